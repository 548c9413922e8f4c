/*
 * Runnable with two uses chosen by mode. Mode 0 passes the plugin and the int to
 * runOneKeySelfInspection. Any other mode treats target as an io.flutter.plugin.platform.d_2,
 * reaches its channel holder and invokes "SystemChrome.systemUIChange" with one boolean argument
 * taken from flags.
 */
package com.zendetix.chiplet_ring_flutter;

import java.util.Arrays;

import m1.r_2;

public final class SystemUiRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int flags;
    public SystemUiRunnable(Object target,int flags,
        int mode) {
        this.mode = mode;
        this.target = target;
        this.flags = flags;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ChipletRingFlutterPlugin.runOneKeySelfInspection((ChipletRingFlutterPlugin) this.target,(int) this.flags);
                break;
            default:
                S0.b channelHolder = ((io.flutter.plugin.platform.d_2) target).b.b;
                // Only the 4 bit of flags matters here. When it is clear, as with flags 0 or 2,
                // the argument is true; when it is set, as with flags 4 or 6, it is false.
                if ((flags & 4) == 0) {
                    ((r_2) channelHolder.e_3).a("SystemChrome.systemUIChange", Arrays.asList(true), null);
                } else {
                    ((r_2) channelHolder.e_3).a("SystemChrome.systemUIChange", Arrays.asList(false), null);
                }
                break;
        }
    }
}
