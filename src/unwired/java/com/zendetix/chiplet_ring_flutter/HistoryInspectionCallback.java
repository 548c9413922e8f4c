/*
 * Implements I1.l_2 for the one-key self-inspection flow. invoke casts its argument to q_2 and
 * passes it, with the stored code, timestamp and plugin, to invokeOneTestErrorCode, returning that
 * result; a non-q_2 argument throws ClassCastException.
 */
package com.zendetix.chiplet_ring_flutter;

import m1.q_2;

public final class HistoryInspectionCallback implements I1.l_2 {
    public final int code;
    public final long timestamp;
    public final ChipletRingFlutterPlugin plugin;

    public HistoryInspectionCallback(ChipletRingFlutterPlugin plugin,int code, long timestamp) {
      this.code = code;
      this.timestamp = timestamp;
      this.plugin = plugin;
    }
    @Override
    public final Object invoke(Object obj) {
      ChipletRingFlutterPlugin plugin = this.plugin;
      q_2 result = (q_2) obj;
        return ChipletRingFlutterPlugin$handleOneKeySelfInspection$3.invokeOneTestErrorCode(code, timestamp, plugin, result);
    }

}
