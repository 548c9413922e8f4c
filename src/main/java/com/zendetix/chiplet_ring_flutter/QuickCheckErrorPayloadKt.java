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
        String result;
        // A null message becomes "Unknown error", so neither the busy comparison nor the message
        // entry sees null.
        String baseResult = rawMessage != null ? rawMessage : "Unknown error";

        // Code 4 with a busy message is reported as "busy"
        if (code == 4 && (baseResult.equals("繁忙，不执行") || baseResult.equals("繁忙，不能执行"))) {
            result = "busy";
        } else {
            result = "sdk_error";
        }

        Integer codeValue = Integer.valueOf(code);
        return MapsKt.mapOf(
                new Pair("code", codeValue),
                new Pair("message", baseResult),
                new Pair("reason", result)
        );
    }

}
