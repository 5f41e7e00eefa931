/*
 * Holds one device and its doors, and can be passed between Android components either as a Parcel
 * or by Java serialization. writeToParcel and the Parcel constructor must handle the fields in the
 * same order and with the same types, since the Parcel stores no field names. CREATOR is how
 * Android calls that constructor. isOwner derives ownership from the doors.
 */
package com.ixriza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Device implements Serializable, Parcelable {
    private String id;
    private String blackbox_code;
    private boolean active;
    private int number_of_entities_controlled;
    private String last_contact;
    private String owner_first_name;
    private String owner_last_name;
    private boolean registered;
    private ArrayList<Door> doors;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return blackbox_code;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getNumberOfEntitiesControlled() {
        return number_of_entities_controlled;
    }

    public void setNumberOfEntitiesControlled(int number_of_entities_controlled) {
        this.number_of_entities_controlled = number_of_entities_controlled;
    }

    public String getLastContact() {
        return last_contact;
    }

    public void setLastContact(String last_contact) {
        this.last_contact = last_contact;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public ArrayList<Door> getDoors() {
        return doors;
    }

    public void setDoors(ArrayList<Door> doors) {
        this.doors = doors;
    }

    /**
     * Null names are joined as text, so a first name Ann with a null last name gives "Ann null".
     */
    public String getOwnerName() {
        return owner_first_name + " " + owner_last_name;
    }

    protected Device(Parcel in) {
        id = in.readString();
        blackbox_code = in.readString();
        // Booleans travel as one byte, 0x01 for true and 0x00 for false, matching writeToParcel.
        active = in.readByte() != 0x00;
        number_of_entities_controlled = in.readInt();
        last_contact = in.readString();
        owner_first_name = in.readString();
        owner_last_name = in.readString();
        registered = in.readByte() != 0x00;
        // A leading flag byte tells a null door list from an empty one; readList rebuilds the
        // doors with Door's class loader.
        if (in.readByte() == 0x01) {
            doors = new ArrayList<Door>();
            in.readList(doors, Door.class.getClassLoader());
        } else {
            doors = null;
        }
    }

    /**
     * True if any door reports ownership; a null or empty door list gives false.
     */
    public boolean isOwner() {
        if (getDoors() == null) {
            return false;
        }

        for (Door door : getDoors()) {
            if (door.isOwner()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(blackbox_code);
        dest.writeByte((byte) (active ? 0x01 : 0x00));
        dest.writeInt(number_of_entities_controlled);
        dest.writeString(last_contact);
        dest.writeString(owner_first_name);
        dest.writeString(owner_last_name);
        dest.writeByte((byte) (registered ? 0x01 : 0x00));
        // Writes 0x00 alone for a null list, or 0x01 followed by the list, which the constructor
        // reads back the same way.
        if (doors == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(doors);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
