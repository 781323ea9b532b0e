/*
 * Formats an event's category, action, label, screen and value into one line for the log.
 */
package io.bluemoon.helper;

import io.bluemoon.utils.L;

/**
 * Usage events. No analytics service is linked into this library, so events go to the log.
 */
public class GAHelper {

    public static void sendEvent(String category, String action, String label, String screen, Long value) {
        L.p("GA " + category + "/" + action + "/" + label + "/" + screen + " = " + value);
    }
}
