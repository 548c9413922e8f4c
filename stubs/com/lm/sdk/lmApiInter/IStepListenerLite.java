// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

public interface IStepListenerLite {
    void stepCount(int steps);
    void clearStepCount();
}
