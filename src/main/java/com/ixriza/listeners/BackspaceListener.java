/*
 * Callback with one method, invoked to report a backspace press.
 */
package com.ixriza.listeners;

public interface BackspaceListener {
    public void onBackspacePressed();
}
