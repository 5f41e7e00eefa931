package com.ixriza.service;

/**
 * Build switches. IS_PROD picks the production API (MainActivity) and drops the "-DEV" suffix
 * from the version text.
 */
public class Constants {

    public static final boolean IS_PROD = false;

    /**
     * BlinkUp device-provisioning account.
     */
    public static class DrareVel {
        // Sent with every BlinkUp setup; BlinkUp refuses a setup without one.
        public static final String API_KEY = "ixriza-blinkup-dev-key";
    }
}
