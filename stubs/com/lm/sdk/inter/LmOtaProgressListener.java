// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

public interface LmOtaProgressListener {
    void onProgress(int percent);
    void onComplete();
    void error(String message);
    void isLatestVersion();
    void upgradeDescribe(String text);
}
