/*
 * Maps a device type code string to an OTA type name by the first character of the trimmed
 * string.
 */
package com.zendetix.chiplet_ring_flutter;

public final class ChipletRingFlutterPluginKt {
    // The first character of the trimmed type code selects the OTA type.
    public static final String resolveAndroidOtaType(String typeCode) {
        String trimmed = typeCode != null ? kotlin.text.StringsKt.trim(typeCode).toString() : null;
        // A null code and an empty result both leave this null.
        Character firstChar = null;
        if (trimmed != null && trimmed.length() != 0) {
            firstChar = trimmed.charAt(0);
        }
        if (firstChar != null && firstChar.charValue() == '7') {
            return "amota";
        }
        // For example, "7..." gives "amota", and "1..." or "2..." gives "phy". Any other first
        // character, such as '5', gives "nordic". A null first character gives "unknown".
        if ((firstChar == null || firstChar.charValue() != '1') && (firstChar == null || firstChar.charValue() != '2')) {
            return firstChar == null ? "unknown" : "nordic";
        }
        return "phy";
    }
}
