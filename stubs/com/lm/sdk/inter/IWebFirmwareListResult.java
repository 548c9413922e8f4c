// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

import com.lm.sdk.mode.Firmware;
import java.util.List;

public interface IWebFirmwareListResult {
    void firmwareListResult(List<Firmware> list);
    void serviceError(String message);
}
