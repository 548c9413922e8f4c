// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

public interface IBatteryListenerLite {
    void battery(int type, int value);
    void battery_push(int type, int value);
}
