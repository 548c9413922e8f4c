// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

import java.util.List;

public interface IBloodOxygenListenerLite {
    void success();
    void error(int code, String message);
    void progress(int progress);
    void stopQ2();
    void resultData(int bloodOxygen, int perfusion, int progress);
    void waveformData(int seq, int count, String data, List<String[]> list);
}
