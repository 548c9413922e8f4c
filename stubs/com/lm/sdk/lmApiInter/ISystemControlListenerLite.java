// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

public interface ISystemControlListenerLite {
    void setCollection(boolean success);
    void getCollection(int interval);
    void setSerialNum(boolean success);
    void getSerialNum(String serial);
    void setBlueToolName(boolean success);
    void readBlueToolName(int state, String name);
    void reset();
}
