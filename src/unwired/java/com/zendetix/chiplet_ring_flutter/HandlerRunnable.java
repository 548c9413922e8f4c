/*
 * Runnable whose mode is fixed by which constructor is used. The plugin-and-text form sets mode 0,
 * and run() passes the plugin, text and supplier to runTaggedCallback. The supplier-handler-sink
 * form sets mode 1, and run() hands them to NativeSdkLogFiles.runBackgroundTask. The two Object
 * fields hold different types per mode and are cast back in run().
 */
package com.zendetix.chiplet_ring_flutter;

import android.os.Handler;

import m1.q_2;

public final class HandlerRunnable implements Runnable {
    public final I1.a_2 supplier;
    public final Object handler;
    public final Object sink;
    public final int mode;
    public HandlerRunnable(ChipletRingFlutterPlugin plugin, String text,
        I1.a_2 supplier) {
        this.mode = 0;
        this.handler = plugin;
        this.sink = text;
        this.supplier = supplier;
    }

    public HandlerRunnable(I1.a_2 supplier,Handler handler, q_2 sink) {
        this.mode = 1;
        this.supplier = supplier;
        this.handler = handler;
        this.sink = sink;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
        ChipletRingFlutterPlugin.runTaggedCallback((ChipletRingFlutterPlugin) this.handler, (String) this.sink, this.supplier);
            break;
            default:
                Handler handler = (Handler) this.handler;
                q_2 sink = (q_2) this.sink;
                NativeSdkLogFiles.runBackgroundTask(supplier, handler, sink);
                break;
        }
    }
}
