// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

public interface IVersionListenerLite {
    void versionResult(String software, String hardware);
}
