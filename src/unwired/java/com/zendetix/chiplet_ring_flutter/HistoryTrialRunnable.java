/*
 * Runnable whose mode decides how trial and plugin are read. Mode 0 casts them to a
 * HistoryTrialTask and a ChipletRingFlutterPlugin and runs the history trial completion. Any other
 * mode casts trial to q_2 and passes it, with plugin uncast, to NativeSdkLogFiles.deliverSuccess.
 */
package com.zendetix.chiplet_ring_flutter;

import m1.q_2;

public final class HistoryTrialRunnable implements Runnable {
    public final int mode;
    public final Object trial;
    public final Object plugin;

    public HistoryTrialRunnable(int mode, Object trial, Object plugin) {
        this.mode = mode;
        this.trial = trial;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ChipletRingFlutterPlugin.runHistoryTrialCompletion(
                        (ChipletRingFlutterPlugin.HistoryTrialTask) trial,
                        (ChipletRingFlutterPlugin) plugin
                );
                break;
            default:
                NativeSdkLogFiles.deliverSuccess((q_2) trial, plugin);
                break;
        }
    }
}
