// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

import com.lm.sdk.mode.HistoryDataBean;

public interface IHistoryListenerLite {
    void clearHistory();
    void error(int code);
    void noNewDataAvailable();
    void progress(double progress, HistoryDataBean bean);
    void success();
}
