/*
 * Reports PIN entry outcomes: failure, success, or a PIN needing reset.
 */
package com.ixriza.listeners;

public interface OnPinCodeEnteredListener {
    void onPinCodeFailed();
    void onPinCodeSuccess();
    void onPinNeedsReset(String pin);
}
