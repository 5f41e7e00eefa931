/*
 * Describes one row of a settings list, either a header or a titled entry with an optional
 * subtitle.
 */
package com.ixriza.models;

public class SettingItem {
    public int index;
    public String title;
    public String subtitle;
    public boolean isHeader;

    public SettingItem(int index, String title) {
        this.title = title;
        this.index = index;
        // Rows made without the flag are never headers.
        this.isHeader =false ;
    }

    public SettingItem(int index, String title, boolean isHeader) {
        this.title = title;
        this.index = index;
        this.isHeader = isHeader;
    }


    public int getIndex() {
        return this.index;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so a subtitle can be chained onto construction, as in new SettingItem(2,
     * "Tone").setSubtitle(...).
     */
    public SettingItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
