package com.ixriza.ui.custom;

import android.support.v4.app.Fragment;

/**
 * A fragment that is offered the activity's back presses first. Once started it registers itself
 * with its activity, when that activity implements BackHandlerInterface.
 */
public abstract class BackHandlerFragment extends Fragment {

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandlerFragment backHandlerFragment);
    }

    /**
     * @return true if the back press was handled here, false to let the activity handle it
     */
    public abstract boolean onBackPressed();

    public abstract String getTagText();

    @Override
    public void onStart() {
        super.onStart();
        // The fragment started last is the one shown, so it takes the back presses.
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
