/*
 * Takes the icmp sequence number out of one line of ping output, and returns ICMP_EXTRACT_ERROR
 * (-1) for any line it cannot parse.
 */
package ru.melmemex.ping.core.utils;

import android.util.Log;

public class StringUtils {
    public static final int ICMP_EXTRACT_ERROR = -1;

    private static final String TAG = "StringUtils";

    public static int extractIcmSeq(String dynamicText) {
        try {
            if (dynamicText == null || dynamicText.trim().length() == 0) {
                return ICMP_EXTRACT_ERROR;
            }

            // Lower-casing makes the "bytes" check case-insensitive.
            dynamicText = dynamicText.toLowerCase();

            if (!dynamicText.contains("bytes")) {
                return ICMP_EXTRACT_ERROR;
            }

            String[] split = dynamicText.split(":");

            // A line with "bytes" but no colon, such as ping's "56(84) bytes of data." header,
            // ends here with -1.
            if (split.length > 1) {
                return Integer.parseInt(
                                split[1]
                                        .trim()
                                        .split(" ")[0]
                                        .split("=")[1]
                );
            }
            else {
                return ICMP_EXTRACT_ERROR;
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Error on extract icmp seq from " + dynamicText, e);
            return ICMP_EXTRACT_ERROR;
        }
    }
}
