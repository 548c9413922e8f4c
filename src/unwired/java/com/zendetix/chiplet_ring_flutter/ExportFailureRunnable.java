/*
 * Carries a q_2 and an exception to a later run(). For mode 0, run() hands both to the local SDK
 * history export error path, and for any other mode to the native SDK log file error path.
 */
package com.zendetix.chiplet_ring_flutter;

import m1.q_2;

public final class ExportFailureRunnable implements Runnable {
    public final int mode;
    public final Exception error;
    public final q_2 sink;
    public ExportFailureRunnable(q_2 sink, Exception error,
        int mode) {
        this.mode = mode;
        this.sink = sink;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
        LocalSdkHistoryExport.sendError(this.sink, this.error);
                break;
            default:
                NativeSdkLogFiles.deliverError(sink, error);
                break;
        }
    }
}
