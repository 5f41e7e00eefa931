package com.ixriza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One garage door of a device. Travels inside Device's parcel list and its Java serialization.
 * The parcel layout is defined by the field order shared between the Parcel constructor and
 * writeToParcel.
 */
public class Door implements Serializable, Parcelable {
    private String id;
    private String name;
    // "open" or "closed"
    private String state;
    private boolean is_owner;

    public Door() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isOwner() {
        return is_owner;
    }

    protected Door(Parcel in) {
        id = in.readString();
        name = in.readString();
        state = in.readString();
        is_owner = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(state);
        dest.writeByte((byte) (is_owner ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Door> CREATOR = new Parcelable.Creator<Door>() {
        @Override
        public Door createFromParcel(Parcel in) {
            return new Door(in);
        }

        @Override
        public Door[] newArray(int size) {
            return new Door[size];
        }
    };
}
