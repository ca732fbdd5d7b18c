package com.quarorio.rongtuli.utility;

public class Constants {

    /**
     * Ends with a slash, so append relative paths without a leading one.
     */
    public static final String BASE="https://app-assets.example/";

}
