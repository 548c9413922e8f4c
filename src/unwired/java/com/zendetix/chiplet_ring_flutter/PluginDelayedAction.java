/*
 * Runnable that, when run, calls one static plugin method picked by mode. Mode 0 resets the BLE
 * session callback, 1 calls emitConnection2, and any other mode runs the next RSSI read.
 */
package com.zendetix.chiplet_ring_flutter;

public final class PluginDelayedAction implements Runnable {
    public final ChipletRingFlutterPlugin plugin;
    public final int mode;
    public PluginDelayedAction(ChipletRingFlutterPlugin plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ChipletRingFlutterPlugin.resetBleSessionCallback(plugin);
                break;
            case 1:
                ChipletRingFlutterPlugin.emitConnection2(plugin);
                break;
            default:
                ChipletRingFlutterPlugin.runNextRssiRead(plugin);
                break;
        }
    }
}
