// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

public interface IBloodPressureAPPListenerLite {
    void stop();
    void progress(int value);
    void resultData(int heartRate, int systolic, int diastolic);
    void error(int code);
    void waveformData(byte config, byte count, String data);
    void success();
}
