// Stand-in for BlinkUp's TokenStatusCallback (see BlinkupController.java): the outcome of polling
// whether the device reached the server.
package com.drarevel.blinkup;

import org.json.JSONObject;

public interface TokenStatusCallback {
    void onSuccess(JSONObject json);

    void onError(String errorMsg);

    void onTimeout();
}
