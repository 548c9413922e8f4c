/*
 * Returns from a() the result of one of three static calls chosen by mode. Mode 0 starts the
 * bound-connect watchdog callback for a plugin, 1 begins a system control timeout with a q_2, and
 * any other mode saves an export archive from a Context.
 */
package com.zendetix.chiplet_ring_flutter;

import android.content.Context;

import m1.q_2;

public final class BoundConnectFailureCallback implements I1.a_2 {
    public final int mode;
    public final String text;

    public final Object context;
    /**
     * This constructor fixes mode 2, so a() on such an object saves an export archive.
     */
    public BoundConnectFailureCallback(Context context, String text) {
        this.mode = 2;
        this.text = text;
        this.context = context;
    }
    @Override
    public final Object a() {
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin.startBoundConnectWatchdogCallback((ChipletRingFlutterPlugin) context, text);
            case 1:
                return ChipletRingFlutterPlugin.beginSystemControlTimeout(text, (q_2) context);
            default:
                return NativeSdkLogFiles.saveExportArchive((Context) context, text);
        }
    }
    public BoundConnectFailureCallback(Object context, String text, int mode) {
        this.mode = mode;
        this.context = context;
        this.text = text;
    }
}
