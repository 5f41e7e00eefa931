package com.ixriza.service;

import android.content.Context;

/**
 * The environment API calls go to. The base URL of each environment is a setting (a system
 * property), never a fixed address: STAGING, which a non-production build uses, points at the
 * stand-in server on this machine unless ixriza.staging.url names another.
 */
public class CurrentEnvironment {

    private static final String STAGING_URL = "http://localhost:8080/";
    // Placeholder; a production build sets ixriza.production.url.
    private static final String PRODUCTION_URL = "https://api.ixriza.example/";

    private static EnvironmentType current = defaultEnvironment();

    private static EnvironmentType defaultEnvironment() {
        return Constants.IS_PROD ? EnvironmentType.PRODUCTION : EnvironmentType.STAGING;
    }

    /**
     * Starts from the build's environment: PRODUCTION when IS_PROD, STAGING otherwise.
     */
    public static void initializeEnvironment(Context context) {
        current = defaultEnvironment();
    }

    public static void switchToEnvironment(Context context, EnvironmentType type) {
        current = type;
    }

    /**
     * Read on every call, so a changed setting takes effect with the next request. Ends with "/".
     */
    public static String baseUrl() {
        if (current == EnvironmentType.PRODUCTION) {
            return System.getProperty("ixriza.production.url", PRODUCTION_URL);
        }
        return System.getProperty("ixriza.staging.url", STAGING_URL);
    }
}
