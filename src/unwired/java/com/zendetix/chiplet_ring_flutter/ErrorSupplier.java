/*
 * Pairs a q_2 with a Throwable so that a() passes both to the read-collection-period error handler
 * for mode 0, or to the set-collection-period error handler otherwise, and returns that handler's
 * result.
 */
package com.zendetix.chiplet_ring_flutter;

import m1.q_2;

public final class ErrorSupplier implements I1.a_2 {
    public final int mode;
    public final q_2 sink;
    public final Throwable error;

    public ErrorSupplier(q_2 sink, Throwable error,
        int mode) {
      this.mode = mode;
      this.sink = sink;
      this.error = error;
    }
    @Override
    public final Object a() {
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin.handleReadCollectionPeriodError(this.error, this.sink);
            default:
                return ChipletRingFlutterPlugin.setCollectionPeriodError(this.error, this.sink);
        }
    }

}
