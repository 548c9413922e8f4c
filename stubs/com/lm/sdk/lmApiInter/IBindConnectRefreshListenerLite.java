// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.lmApiInter;

import com.lm.sdk.mode.SystemControlLiteBean;

public interface IBindConnectRefreshListenerLite {
    void appBind(SystemControlLiteBean bean);
    void appConnect(SystemControlLiteBean bean);
    void appRefresh(SystemControlLiteBean bean);
}
