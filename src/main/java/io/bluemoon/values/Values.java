/*
 * Holds app-wide constants and a few mutable static settings. SERVER_URL is not final, so
 * ServerTestBase can point every request at its own server before each test.
 */
package io.bluemoon.values;

public class Values {

    /** the app's own fandom */
    public static final String ARTIST_ID = "342405";

    /**
     * Base URL of the app's server: the system property fandom.server, else this machine.
     */
    public static String SERVER_URL = System.getProperty("fandom.server", "http://localhost:8080/");

    /** usage events go to GAHelper */
    public static boolean USE_GA = true;

    /** the store this build is published in */
    public enum StoreType {
        GOOGLE_PLAY, T_STORE
    }

    /**
     * Not final, like SERVER_URL and USE_GA, so it can be reassigned at run time. It starts as
     * GOOGLE_PLAY.
     */
    public static StoreType STORE_TYPE = StoreType.GOOGLE_PLAY;
}
