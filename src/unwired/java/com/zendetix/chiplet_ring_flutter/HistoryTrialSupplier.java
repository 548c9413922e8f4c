/*
 * Binds a history trial task to the plugin so that a() builds one of three results through the
 * history trial listener handlers. Mode 0 gives cleared history, 1 gives success, and any other
 * mode gives no new data. Each handler takes the task before the plugin, the reverse of the
 * constructor's order.
 */
package com.zendetix.chiplet_ring_flutter;

public final class HistoryTrialSupplier implements I1.a_2 {
    public final int mode;

    public final ChipletRingFlutterPlugin plugin;

    public final ChipletRingFlutterPlugin.HistoryTrialTask task;

    public HistoryTrialSupplier (ChipletRingFlutterPlugin plugin, ChipletRingFlutterPlugin.HistoryTrialTask task, int mode) {
      this.mode = mode;
        this.plugin = plugin;
        this.task = task;
    }
    @Override
    public final Object a() {
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin$historyTrialListener$1.clearHistoryResult(task, plugin);
            case 1:
                return ChipletRingFlutterPlugin$historyTrialListener$1.successResult(task, plugin);
            default:
                return ChipletRingFlutterPlugin$historyTrialListener$1.noNewDataResult(task, plugin);
        }
    }

}
