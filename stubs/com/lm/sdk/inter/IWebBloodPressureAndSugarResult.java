// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

public interface IWebBloodPressureAndSugarResult {
    void bloodPressureResult(String diastolic, String systolic);
    void bloodSugarResult(String value);
    void serviceError(String message);
}
