/*
 * In mode 0, a() passes the plugin and the two ints to saveData2 and returns its result. In any
 * other mode it treats target as an f2.s_2 and calls m(start, end, true) on its D field.
 */
package com.zendetix.chiplet_ring_flutter;

import java.io.IOException;

public final class ProtocolSupplier implements I1.a_2 {
    public final int mode;
    public final Object target; // Can be ChipletRingFlutterPlugin or f2.s_2
    public final int start;
    public final int end;

    public ProtocolSupplier(Object target,int start,
        int end, int mode) {
      this.mode = mode;
      this.target = target;
        this.start = start;
        this.end = end;
    }
    @Override
    public final Object a() {
        switch (mode) {
            case 0:
                return ChipletRingFlutterPlugin.saveData2((ChipletRingFlutterPlugin) target, this.start, this.end);
            default:
                f2.s_2 connection = (f2.s_2) target;
                int start = this.start;
                int end = this.end;
                try {
                    connection.D.m(start, end, true);
                } catch (IOException exception) {
                    f2.b errorCode = f2.b.PROTOCOL_ERROR;
                    connection.a(errorCode, errorCode, exception);
                }
                return x1.g_2.a;
        }
    }
}
