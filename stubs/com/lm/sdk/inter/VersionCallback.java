// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

public interface VersionCallback {
    void success(String version, String description);
    void error();
}
