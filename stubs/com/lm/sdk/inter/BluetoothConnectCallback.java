// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

public interface BluetoothConnectCallback {
    void onConnectReceived(String type, byte[] data);
    void lmBleConnecting(int type);
    void lmBleConnectionSucceeded(int type);
    void lmBleConnectionFailed(int type);
    void onGetRssi(int rssi);
}
