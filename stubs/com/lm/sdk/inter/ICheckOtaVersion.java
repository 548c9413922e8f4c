// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

public interface ICheckOtaVersion {
    void checkVersionResult(boolean hasNew, String newVersion);
}
