/*
 * Holds one user's account fields and derives display names and a pending state from the first and
 * last names.
 */
package com.ixriza.models;

import java.io.Serializable;

public class User implements Serializable {
    private String access_level;
    private String first_name;
    private String email_address;
    private String id;
    private String last_name;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email_address;
    }

    public boolean isPending() {
        // A user lacking either name counts as pending.
        return first_name == null || first_name.equalsIgnoreCase("") || last_name == null || last_name.equalsIgnoreCase("");
    }

    public String getFullName() {
        // Falls back to first_name alone, which may itself be null or empty.
        if (first_name != null && !first_name.equalsIgnoreCase("") && last_name != null && !last_name.equalsIgnoreCase("")) {
            return first_name + " " + last_name;
        } else {
            return first_name;
        }
    }

    public String getOwnerName() {
        if (last_name != null && last_name.length() > 0) {
            // Shortens the last name to its initial, so "Ann" and "Lee" give "Ann L.".
            return first_name + " " + last_name.substring(0, 1) + ".";
        } else {
            return first_name;
        }
    }
}
