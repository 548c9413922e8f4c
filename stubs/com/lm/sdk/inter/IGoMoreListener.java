// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

import com.lm.sdk.mode.GoMoreSleep;

public interface IGoMoreListener {
    void overviewOfSleep(GoMoreSleep sleep);
    void sleepStaging(GoMoreSleep sleep);
    void noSleepData();
    void dataUploadFinish();
}
