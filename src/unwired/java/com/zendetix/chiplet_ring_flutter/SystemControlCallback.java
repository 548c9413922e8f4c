/*
 * Implements I1.l_2 so that invoke(value) passes a plugin, a pending system control operation, a
 * q_2 and the unboxed value to one of two handlers. Mode 0 expects an Integer and completes the
 * operation. Any other mode expects a Boolean and runs the collection period callback; a value of
 * the wrong box type fails the cast.
 */
package com.zendetix.chiplet_ring_flutter;

import m1.q_2;

public final class SystemControlCallback implements I1.l_2 {
    public final int mode;
    public final ChipletRingFlutterPlugin plugin;
    public final ChipletRingFlutterPlugin.PendingSystemControlOperation operation;
    public final q_2 sink;
    public SystemControlCallback(ChipletRingFlutterPlugin plugin, ChipletRingFlutterPlugin.PendingSystemControlOperation operation, q_2 sink,
        int mode) {
      this.mode = mode;
      this.plugin = plugin;
      this.operation = operation;
      this.sink = sink;
    }
    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin.completeSystemControlOperation2(plugin, operation, sink, ((Integer) value).intValue());
            default:
                return ChipletRingFlutterPlugin.setCollectionPeriodCallback(plugin, operation, sink, ((Boolean) value).booleanValue());
        }
    }
}
