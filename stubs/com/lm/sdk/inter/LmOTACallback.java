// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

public interface LmOTACallback {
    void onDeviceStateChange(int state);
    void onProgress(int sent, int percent);
    void onComplete();
}
