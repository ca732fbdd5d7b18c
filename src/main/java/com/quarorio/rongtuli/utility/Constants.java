package com.quarorio.rongtuli.utility;

public class Constants {

    /**
     * Ends with a slash, so append relative paths without a leading one.
     */
    public static final String BASE="https://app-assets.example/";

    /**
     * The backgrounds server: BASE, unless the system property rongtuli.base names another one
     * (such as the stand-in in stubs/ on this machine).
     */
    public static String base() {
        return System.getProperty("rongtuli.base", BASE);
    }

}
