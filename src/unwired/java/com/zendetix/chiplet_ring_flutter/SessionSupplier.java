/*
 * Holds a q_2 and a mode. a() passes the q_2 to resetBleSessionDone for mode 0,
 * cancelHistoryTrialResult for mode 1, or configureHistoryTrialCallback for any other mode,
 * returning that method's result.
 */
package com.zendetix.chiplet_ring_flutter;

import m1.q_2;

public final class SessionSupplier implements I1.a_2 {
    public final q_2 sink;
    public final int mode;
    public SessionSupplier(q_2 sink, int mode) {
      this.mode = mode;
      this.sink = sink;
    }
    @Override
    public final Object a() {
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin.resetBleSessionDone(sink);
            case 1:
                return ChipletRingFlutterPlugin.cancelHistoryTrialResult(sink);
            default:
                return ChipletRingFlutterPlugin.configureHistoryTrialCallback(sink);
        }
    }
}
