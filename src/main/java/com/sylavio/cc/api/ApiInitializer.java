package com.sylavio.cc.api;

/**
 * The start-up steps LoadingActivity runs before its first request.
 */
public class ApiInitializer {

    /** Brings back the sign-in of the last run. */
    public static void prepare() {
        UserManager.restore();
    }

    /** Makes the device id that every request carries. */
    public static void configure() {
        ConfigValues._deviceid();
    }

    /** Requests are sent one by one as the screens make them: nothing to start. */
    public static void start() {
    }
}
