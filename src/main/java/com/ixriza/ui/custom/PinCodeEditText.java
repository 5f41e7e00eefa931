package com.ixriza.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.ixriza.listeners.BackspaceListener;

/**
 * One digit of a pin code. Backspace on an empty digit is handed to the BackspaceListener, so
 * the pin screen can move focus back to the previous digit.
 */
public class PinCodeEditText extends EditText {

    private BackspaceListener backspaceListener;

    public PinCodeEditText(Context context) {
        super(context);
    }

    public PinCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackspaceListener(BackspaceListener listener) {
        backspaceListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && getText().length() == 0 && backspaceListener != null) {
            backspaceListener.onBackspacePressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Soft keyboards delete through the input connection rather than with a key
                // event; on an empty digit that delete becomes a backspace key press.
                if (beforeLength == 1 && afterLength == 0 && getText().length() == 0) {
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
