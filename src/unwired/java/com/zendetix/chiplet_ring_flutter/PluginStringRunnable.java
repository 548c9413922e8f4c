/*
 * Runnable that passes a plugin and a string to one of three static plugin methods by mode. Mode 0
 * runs a string action, 1 starts the bound-connect watchdog, and any other mode runs the recovery
 * connect timeout.
 */
package com.zendetix.chiplet_ring_flutter;

public final class PluginStringRunnable implements Runnable {
    public final ChipletRingFlutterPlugin plugin;
    public final String text;
    public final int mode;
    public PluginStringRunnable(ChipletRingFlutterPlugin plugin, String text, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.text = text;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ChipletRingFlutterPlugin.runStringAction(plugin, text);
                break;
            case 1:
                ChipletRingFlutterPlugin.runBoundConnectStartWatchdog(plugin, text);
                break;
            default:
                ChipletRingFlutterPlugin.runRecoveryConnectTimeout(plugin, text);
                break;
        }
    }
}
