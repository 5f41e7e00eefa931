/*
 * Gives the toggle events from the single Payload of a history reply, or a new empty list when no
 * payload arrived.
 */
package com.ixriza.service.response;

import com.ixriza.models.Event;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryResponse extends BaseResponse implements Serializable {

    private Payload data;

    public ArrayList<Event> events() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data.toggle_events;
    }
}
