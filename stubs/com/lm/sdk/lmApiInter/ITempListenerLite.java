// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

public interface ITempListenerLite {
    void testing(int temperature);
    void resultData(int temperature);
    void error(int code);
}
