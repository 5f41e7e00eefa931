/*
 * Sends devices from a real sync response through a Parcel and through Java serialization, and
 * checks that ids, owner fields and the nested door list come back intact. It signs in as the
 * seeded owner account, takes the owned device by id and the other one as the invited device, and
 * compares the parceled copies field by field. Last, it checks that a null door list stays null
 * and an empty one stays empty.
 */
package com.ixriza.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ixriza.TestHost;
import com.ixriza.service.IxrizaAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceParcelTest {

    /**
     * Writing leaves the position at the end, so it is set back to 0 before reading. The finally
     * block recycles the Parcel even when reading throws.
     */
    private static Device parcel(Device device) {
        Parcel p = Parcel.obtain();
        try {
            p.writeParcelable(device, 0);
            p.setDataPosition(0);
            return p.readParcelable(Device.class.getClassLoader());
        } finally {
            p.recycle();
        }
    }

    @Test
    public void syncedDeviceWithDoorsSurvivesParcelAndSerialization() throws Exception {
        TestHost.reset();
        TestHost.signIn("alice@example.com", "secret1");
        ArrayList<Device> devices = IxrizaAPI.sync().execute().body().devices();
        // The sync order is not assumed: whichever of the first two entries has id "2001" is the
        // owned device, and the other is the invited one.
        Device own = devices.get(0).getId().equals("2001") ? devices.get(0) : devices.get(1);
        Device invited = own == devices.get(0) ? devices.get(1) : devices.get(0);

        Device back = parcel(own);
        assertEquals("2001", back.getId());
        assertEquals("BBX-A1001", back.getCode());
        assertEquals("Alice Archer", back.getOwnerName());
        assertTrue(back.isOwner());
        assertEquals(2, back.getDoors().size());
        Door workshop = back.getDoors().get(1);
        assertEquals("3002", workshop.getId());
        assertEquals("Workshop", workshop.getName());
        assertEquals("open", workshop.getState());
        // The second door keeps its own owner flag, so fields of each door are parceled along with
        // the device.
        assertTrue(workshop.isOwner());

        Device bobs = parcel(invited);
        assertFalse(bobs.isOwner());
        assertEquals("Bob's Garage", bobs.getDoors().get(0).getName());

        // Java serialization carries the doors too
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Device and its doors must be Serializable, or writeObject throws
        // NotSerializableException.
        new ObjectOutputStream(bytes).writeObject(own);
        Device read = (Device) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Main Garage", read.getDoors().get(0).getName());

        // A null list and an empty list must stay distinct after the round trip.
        own.setDoors(null);
        assertNull(parcel(own).getDoors());
        own.setDoors(new ArrayList<Door>());
        assertTrue(parcel(own).getDoors().isEmpty());
    }
}
