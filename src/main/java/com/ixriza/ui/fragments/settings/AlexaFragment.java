/*
 * Shows an integration intro screen with two actions. Close pops the back stack. Continue swaps in
 * a PinEntryFragment created with "alexa" and true, wired to the hosting MainActivity as its PIN
 * listener.
 */
package com.ixriza.ui.fragments.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.ui.MainActivity;
import com.ixriza.ui.fragments.pin.PinEntryFragment;

public class AlexaFragment extends Fragment {
    private static final String TAG = "Alexa";

    public AlexaFragment() {
        // Required empty public constructor
    }

    public static AlexaFragment newInstance() {
        return new AlexaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_integrations_alexa, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    // region Cross Cutting Controls
    @OnClick(R.id.close_button)
    void onCloseButtonClicked() {
        // popBackStack is asynchronous, so the screen leaves after the current click handling
        // finishes.
        getFragmentManager().popBackStack();
    }
    // endregion
    
    @OnClick(R.id.continue_button)
    void onContinueButtonClicked() {
        PinEntryFragment fragment = PinEntryFragment.newInstance("alexa", true);
        // The host activity is cast to MainActivity, so hosting this fragment in any other
        // activity throws ClassCastException when continue is tapped.
        fragment.onPinCodeEnteredListener = (MainActivity)getActivity();
        FragmentManager fragmentManager = getFragmentManager();
        // The transaction is recorded under the name "alexa", so going back, or popping by that
        // name, returns to this screen.
        fragmentManager.beginTransaction().replace(R.id.container, fragment)
            .addToBackStack("alexa")
            .commit();
    }

}
