// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

import java.util.List;

public interface IHeartListenerLite {
    void success();
    void error(int code, String message);
    void progress(int progress);
    void stopHeart();
    void waveformData(int seq, int count, String data, List<String[]> list);
    void rriData(int seq, int count, String data);
    void resultData(int heartRate, int variability, int stress, int temperature);
}
