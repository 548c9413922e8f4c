/*
 * Builds an error payload map with the keys code, message and reason, where reason separates busy
 * refusals from other SDK errors.
 */
package com.zendetix.chiplet_ring_flutter;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class QuickCheckErrorPayloadKt {
    public static final Map<String, Object> quickCheckErrorPayload(int code, String rawMessage) {
        String reason;
        // A null message becomes "Unknown error", so neither the busy comparison nor the message
        // entry sees null.
        String message = rawMessage != null ? rawMessage : "Unknown error";

        // Code 4 with a busy message is reported as "busy"
        if (code == 4 && (message.equals("繁忙，不执行") || message.equals("繁忙，不能执行"))) {
            reason = "busy";
        } else {
            reason = "sdk_error";
        }

        return MapsKt.mapOf(
                new Pair("code", code),
                new Pair("message", message),
                new Pair("reason", reason)
        );
    }

}
