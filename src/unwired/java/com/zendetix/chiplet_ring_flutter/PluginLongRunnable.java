/*
 * Runnable that hands a plugin and a long to runAutoHistoryCompletionFallback when mode is 0, or
 * to requestRssiRead2 for any other mode. The long is fixed when the object is built, so the
 * handler sees that value, not one taken at run time.
 */
package com.zendetix.chiplet_ring_flutter;

public final class PluginLongRunnable implements Runnable {
    public final long timestamp;
    public final ChipletRingFlutterPlugin plugin;
    public final int mode;
    public PluginLongRunnable(ChipletRingFlutterPlugin plugin, int mode, long timestamp) {
        this.mode = mode;
        this.plugin = plugin;
        this.timestamp = timestamp;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ChipletRingFlutterPlugin.runAutoHistoryCompletionFallback(plugin, timestamp);
                break;
            default:
                ChipletRingFlutterPlugin.requestRssiRead2(plugin, timestamp);
                break;
        }
    }
}
