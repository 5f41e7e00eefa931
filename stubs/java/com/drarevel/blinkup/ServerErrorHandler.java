// Stand-in for BlinkUp's ServerErrorHandler (see BlinkupController.java): a setup the server
// refused.
package com.drarevel.blinkup;

public interface ServerErrorHandler {
    void onError(String errorMsg);
}
