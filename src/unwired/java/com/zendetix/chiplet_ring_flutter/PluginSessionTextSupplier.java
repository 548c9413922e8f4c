/*
 * Captures a plugin, an OTA session, a string and a mode, and on a() passes all three objects to
 * one of three static handlers chosen by mode, returning the handler's result. Mode 0 applies an
 * SDK version while preparing SDK firmware, 1 reports an OTA error, and any other value describes
 * an upgrade.
 */
package com.zendetix.chiplet_ring_flutter;

public final class PluginSessionTextSupplier implements I1.a_2 {
    public final int mode;
    public final ChipletRingFlutterPlugin plugin;
    public final String text;
    public final AndroidOtaSession session;

    public PluginSessionTextSupplier(ChipletRingFlutterPlugin plugin, AndroidOtaSession session, String text, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.session = session;
        this.text = text;
    }

    @Override
    public final Object a() {
        // Each case copies the fields into locals inside its own braced block, so the same local
        // names can be reused per case without clashing.
        switch (mode) {
            case 0:
                {
                AndroidOtaSession session = this.session;
                String text = this.text;
                return ChipletRingFlutterPlugin$prepareSdkFirmware$1.applySdkVersion(plugin, session, text);
                }
            case 1:
                {
                AndroidOtaSession session = this.session;
                String text = this.text;
                return ChipletRingFlutterPlugin$startOtaUpgrade$1.runError(plugin, session, text);
                }
            default:
                {
                AndroidOtaSession session = this.session;
                String text = this.text;
                return ChipletRingFlutterPlugin$startOtaUpgrade$1.runUpgradeDescribe(plugin, session, text);
                }
        }
    }
}
