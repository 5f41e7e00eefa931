/*
 * Plain holder of a timezone's name, label, abbreviation and integer offset.
 */
package com.ixriza.models;

public class Timezone {
    public String timezone_name;
    public String timezone_label;
    public String timezone_abbreviation;
    public int timezone_offset;
}
