// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.mode;

public class VersionBean {
    private String download, fileName, version;

    public String getDownload() { return download; }
    public void setDownload(String v) { download = v; }
    public String getFileName() { return fileName; }
    public void setFileName(String v) { fileName = v; }
    public String getVersion() { return version; }
    public void setVersion(String v) { version = v; }
}
