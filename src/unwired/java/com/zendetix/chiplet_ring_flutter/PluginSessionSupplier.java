/*
 * Binds a plugin, an OTA session and a mode so a later call to a() passes both objects to one of
 * four static OTA handlers and returns its value: 0 fails a custom firmware preparation, 1 runs
 * the OTA completion, and 2 runs the latest-version check.
 */
package com.zendetix.chiplet_ring_flutter;

public final class PluginSessionSupplier implements I1.a_2 {
    public final ChipletRingFlutterPlugin plugin;
    public final AndroidOtaSession session;
    public final int mode;
    public PluginSessionSupplier(ChipletRingFlutterPlugin plugin, AndroidOtaSession session, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.session = session;
    }
    @Override
    public final Object a() {
        // Any mode other than 0 to 2, such as 3 or -1, falls to the default branch and runs the
        // PHY recovery completion.
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin$prepareCustomFirmware$1.failCustomFirmware(plugin, session);
            case 1:
                return ChipletRingFlutterPlugin$startOtaUpgrade$1.runOnComplete(plugin, session);
            case 2:
                return ChipletRingFlutterPlugin$startOtaUpgrade$1.runIsLatestVersion(plugin, session);
            default:
                return ChipletRingFlutterPlugin$startPhyRecoveryUpgrade$1.runComplete(plugin, session);
        }
    }
}
