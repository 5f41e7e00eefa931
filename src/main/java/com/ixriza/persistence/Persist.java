/*
 * Keeps the sign-in session, lock settings, time zone, door-list positions and walkthrough flag as
 * key/value pairs in the default SharedPreferences. Each read or write looks the preferences up
 * afresh through prefs(). Writes go through apply(), which updates the in-memory values at once
 * and writes to disk in the background, so a get straight after a save already sees the new value.
 * A key that was never written gets the getter's own default: null for most strings, false for
 * most flags, true for showOwnedDoors and 0 for both door indexes.
 */
package com.ixriza.persistence;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixriza.App;

/**
 * Small values kept between launches, in the app's default SharedPreferences. Every method needs
 * App.getContext(), so none works before the application's onCreate has run.
 */
public class Persist {

    /**
     * These strings are the keys on disk; renaming one makes the value saved under the old name
     * unreachable.
     */
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";
    private static final String PIN = "pin";
    private static final String FINGERPRINT_ENABLED = "fingerprint_enabled";
    private static final String PIN_CODE_LOCK_ENABLED = "pin_code_lock_enabled";
    private static final String TIMEZONE = "timezone";
    private static final String SHOW_OWNED_DOORS = "show_owned_doors";
    private static final String LAST_DOOR = "last_door";
    private static final String LAST_INVITED_DOOR = "last_invited_door";
    private static final String WALKTHROUGH_SHOWN = "walkthrough_shown";

    /**
     * Nothing is cached here; every call asks PreferenceManager again, so there is no instance to
     * reset or share.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * Each put opens its own editor, so saving several values is several separate apply() calls
     * rather than one atomic batch.
     */
    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    // Session

    public static void saveToken(String token) {
        putString(TOKEN, token);
    }

    public static String getToken() {
        return prefs().getString(TOKEN, null);
    }

    /**
     * After this, getToken() is null again, which LoginActivity reads as signed out.
     */
    public static void removeToken() {
        prefs().edit().remove(TOKEN).apply();
    }

    public static void saveUserId(String userId) {
        putString(USER_ID, userId);
    }

    public static String getUserId() {
        return prefs().getString(USER_ID, null);
    }

    public static void saveEmail(String email) {
        putString(EMAIL, email);
    }

    public static String getEmail() {
        return prefs().getString(EMAIL, null);
    }

    public static void savePassword(String password) {
        putString(PASSWORD, password);
    }

    public static String getPassword() {
        return prefs().getString(PASSWORD, null);
    }

    // Security

    public static void savePin(String pin) {
        putString(PIN, pin);
    }

    public static String getPin() {
        return prefs().getString(PIN, null);
    }

    /**
     * A null or empty pin counts as no pin.
     */
    public static boolean hasPin() {
        // A pin of "0000" counts as set; one of "" does not, even though savePin stored it.
        String pin = getPin();
        return pin != null && pin.length() > 0;
    }

    public static void enableFingerprint(boolean enabled) {
        putBoolean(FINGERPRINT_ENABLED, enabled);
    }

    public static boolean fingerprintEnabled() {
        return prefs().getBoolean(FINGERPRINT_ENABLED, false);
    }

    public static void enablePinCodeLock(boolean enabled) {
        putBoolean(PIN_CODE_LOCK_ENABLED, enabled);
    }

    public static boolean pinCodeLockEnabled() {
        return prefs().getBoolean(PIN_CODE_LOCK_ENABLED, false);
    }

    // Time

    public static void saveTimezone(String timezone) {
        putString(TIMEZONE, timezone);
    }

    /**
     * Falls back to the same zone as the Settings default.
     */
    public static String getTimezone() {
        // Also the value returned when saveTimezone was given null, because a null string put
        // removes the key.
        return prefs().getString(TIMEZONE, "America/New_York");
    }

    // Doors

    /**
     * True while the owned doors are shown, false for the invited ones. Owned is the default.
     */
    public static boolean showOwnedDoors() {
        return prefs().getBoolean(SHOW_OWNED_DOORS, true);
    }

    /**
     * Same name as the getter; the boolean argument picks the write. Passing false switches the
     * list to invited doors.
     */
    public static void showOwnedDoors(boolean owned) {
        putBoolean(SHOW_OWNED_DOORS, owned);
    }

    public static void saveLastDoor(int index) {
        putInt(LAST_DOOR, index);
    }

    /**
     * The stored index is not checked here against how many doors there are; 0 is the first door
     * when nothing was saved.
     */
    public static int getLastDoor() {
        return prefs().getInt(LAST_DOOR, 0);
    }

    /**
     * Kept apart from LAST_DOOR so the owned and invited lists each remember their own position
     * when the user flips between them.
     */
    public static void saveLastInvitedDoor(int index) {
        putInt(LAST_INVITED_DOOR, index);
    }

    public static int getLastInvitedDoor() {
        return prefs().getInt(LAST_INVITED_DOOR, 0);
    }

    // Walkthrough

    public static boolean walkthroughShown() {
        return prefs().getBoolean(WALKTHROUGH_SHOWN, false);
    }

    public static void walkthroughShown(boolean shown) {
        putBoolean(WALKTHROUGH_SHOWN, shown);
    }
}
