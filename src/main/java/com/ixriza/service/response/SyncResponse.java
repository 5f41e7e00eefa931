/*
 * Returns the devices list from the single Payload of a sync reply, or a new empty list when none
 * arrived.
 */
package com.ixriza.service.response;

import com.ixriza.models.Device;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncResponse extends BaseResponse implements Serializable {

    private Payload data;

    public ArrayList<Device> devices(){
        if (data == null) {
            return new ArrayList<>();
        }
        return data.devices;
    }
}
