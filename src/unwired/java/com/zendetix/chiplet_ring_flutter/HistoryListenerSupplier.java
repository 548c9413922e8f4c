/*
 * On a(), passes target and an int to one of three static handlers by mode and returns the result.
 * Mode 0 handles an RSSI result, 1 an auto-history listener error, and any other mode reads the
 * collection period value.
 */
package com.zendetix.chiplet_ring_flutter;

import m1.q_2;

public final class HistoryListenerSupplier implements I1.a_2 {
    public final Object target; // Can be ChipletRingFlutterPlugin or q_2
    public final int index;
    public final int mode;
    public HistoryListenerSupplier(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }
    @Override
    public final Object a() {
        // Target must match mode: a ChipletRingFlutterPlugin for 0 and 1, and a q_2 otherwise, or
        // the cast throws ClassCastException.
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin.onGetRssiResult((ChipletRingFlutterPlugin) target, index);
            case 1:
                return ChipletRingFlutterPlugin$ensureAutoHistoryListener$1.invokeError((ChipletRingFlutterPlugin) target, index);
            default:
                return ChipletRingFlutterPlugin.readCollectionPeriodValue((q_2) target, index);
        }
    }

}
