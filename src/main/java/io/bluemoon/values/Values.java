package io.bluemoon.values;

public class Values {

    /** the app's own fandom */
    public static final String ARTIST_ID = "342405";

    /**
     * Base URL of the app's server: the system property fandom.server, else this machine.
     */
    public static String SERVER_URL = System.getProperty("fandom.server", "http://localhost:8080/");
}
