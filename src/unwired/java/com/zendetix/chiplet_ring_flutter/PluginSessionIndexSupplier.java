/*
 * Holds a plugin, a value, an int and a mode, and a() routes them to one of four static handlers
 * by mode, casting value to the type that handler expects. Modes 0 to 2 read value as an
 * AndroidOtaSession and report OTA progress, PHY recovery progress or a device state change. Any
 * other mode reads it as a HistoryTrialTask and builds a history-trial error result.
 */
package com.zendetix.chiplet_ring_flutter;

public final class PluginSessionIndexSupplier implements I1.a_2 {
    public final ChipletRingFlutterPlugin plugin;
    public final Object value; // Can be AndroidOtaSession or HistoryTrialTask
    public final int index;
    public final int mode;

    public PluginSessionIndexSupplier(ChipletRingFlutterPlugin plugin, Object value, int index, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.value = value;
        this.index = index;
    }

    @Override
    public final Object a() {
        switch (mode) {
            case 0:
                {
                // Precondition: modes 0 to 2 need an AndroidOtaSession in value. Otherwise this
                // cast throws ClassCastException when a() runs, not when the object is built.
                AndroidOtaSession session = (AndroidOtaSession) value;
                int index = this.index;
                return ChipletRingFlutterPlugin$startOtaUpgrade$1.runOnProgress(plugin, session, index);
                }
            case 1:
                {
                AndroidOtaSession session = (AndroidOtaSession) value;
                int index = this.index;
                return ChipletRingFlutterPlugin$startPhyRecoveryUpgrade$1.runProgress(plugin, session, index);
                }
            case 2:
                {
                AndroidOtaSession session = (AndroidOtaSession) value;
                int index = this.index;
                return ChipletRingFlutterPlugin$startPhyRecoveryUpgrade$1.runDeviceStateChange(plugin, session, index);
                }
            default:
                {
                ChipletRingFlutterPlugin.HistoryTrialTask task = (ChipletRingFlutterPlugin.HistoryTrialTask) value;
                int index = this.index;
                return ChipletRingFlutterPlugin$historyTrialListener$1.errorResult(plugin, task, index);
                }
        }
    }
}
