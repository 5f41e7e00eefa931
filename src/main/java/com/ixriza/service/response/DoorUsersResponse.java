/*
 * Returns the users list from the single Payload of a door users reply, or a new empty list when
 * no payload arrived.
 */
package com.ixriza.service.response;

import com.ixriza.models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class DoorUsersResponse extends BaseResponse implements Serializable {

    private Payload data;

    public ArrayList<User> users(){
        if (data == null) {
            return new ArrayList<>();
        }
        return data.users;
    }

}
