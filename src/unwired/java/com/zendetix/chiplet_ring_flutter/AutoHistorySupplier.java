/*
 * On a(), calls one of three auto-history listener handlers with the plugin, chosen by mode, and
 * returns its result. Mode 0 handles no new data, 1 handles clearing history, and any other mode
 * handles success.
 */
package com.zendetix.chiplet_ring_flutter;

public final class AutoHistorySupplier implements I1.a_2 {
    public final int mode;

    public final ChipletRingFlutterPlugin plugin;

    public AutoHistorySupplier (ChipletRingFlutterPlugin plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;

    }
    @Override
    public final Object a() {
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin$ensureAutoHistoryListener$1.invokeNoNewData(plugin);
            case 1:
                return ChipletRingFlutterPlugin$ensureAutoHistoryListener$1.invokeClearHistory(plugin);
            default:
                return ChipletRingFlutterPlugin$ensureAutoHistoryListener$1.invokeSuccess(plugin);
        }
    }


}
