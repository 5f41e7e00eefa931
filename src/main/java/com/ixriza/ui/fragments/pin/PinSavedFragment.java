/*
 * Confirms a newly chosen PIN code and stores that code as soon as the fragment is created.
 * newInstance packs the code, a back-stack name and the fromAlexaIntegration flag into the
 * arguments. onCreate reads them and saves the code, and onCreateView binds the views and picks
 * the texts. The close and done handlers then use the same state to decide where to go.
 * hideKeyboard needs the fragment's view, so both handlers work only after onCreateView.
 */
package com.ixriza.ui.fragments.pin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.models.Settings;
import com.ixriza.persistence.Persist;
import com.ixriza.ui.fragments.MainFragment;
import com.ixriza.util.AppUtil;

public class PinSavedFragment extends Fragment {
    private static final String TAG = "PinSaved";

    /**
     * These keys are shared by newInstance and onCreate; renaming one on only one side silently
     * loses that value.
     */
    private static final String BACK_STACK_ID = "back_stack_id";
    private static final String FROM_ALEXA_INTEGRATION = "from_alexa";
    private static final String PIN_CODE = "pin_code";

    @BindView(R.id.done_button)
    Button doneButton;
    @BindView(R.id.instructions)
    TextView instructions;

    private String pinCode;
    private boolean fromAlexaIntegration = false;
    private String backStackId = null;
    // region LifeCycle

    public static PinSavedFragment newInstance(String pin_code, String back_stack_id, boolean fromAlexaIntegration) {
        PinSavedFragment fragment = new PinSavedFragment();
        Bundle args = new Bundle();
        args.putString(PIN_CODE, pin_code);
        args.putString(BACK_STACK_ID, back_stack_id);
        args.putBoolean(FROM_ALEXA_INTEGRATION, fromAlexaIntegration);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this constructor and restores only the arguments bundle,
     * which is why every input travels through newInstance.
     */
    public PinSavedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pinCode = getArguments().getString(PIN_CODE);
            // A missing flag reads as false, so the default texts and navigation apply.
            fromAlexaIntegration = getArguments().getBoolean(FROM_ALEXA_INTEGRATION);
            backStackId = getArguments().getString(BACK_STACK_ID);
        }


        // This runs on every onCreate, including when the system recreates the fragment, so the
        // code is stored again each time. It goes both to Persist and into the cached Settings,
        // which are then saved.
        Persist.savePin(pinCode);
        Settings settings = Settings.cached(getActivity());
        settings.pin_code = this.pinCode;
        Settings.save(getActivity(), settings);
        Log.e(TAG, "BACK STACK ID = " + backStackId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pin_code_saved, container, false);

        ButterKnife.bind(this, view);
        initUi();

        return view;
    }

    // endregion LifeCycle

    // region Injection
    // region Cross Cutting Controls

    @OnClick(R.id.close_button)
    void onCloseButtonClicked() {
        hideKeyboard();
        getFragmentManager().popBackStack();
    }

    // endregion Cross Cutting Controls

    // region Buttons

    @OnClick(R.id.done_button)
    void onDoneButtonClicked() {
        close();
    }

    // endregion Buttons
    // endregion Injection

    // region UI

    private void initUi() {

        Resources res = getActivity().getResources();
        // Without the flag, the instruction and button texts from the layout stay unchanged.
        if (fromAlexaIntegration) {
            instructions.setText(res.getString(R.string.pin_code_instructions_saved_alexa));
            doneButton.setText(res.getString(R.string.pin_code_alexa_button));
        }
    }

    // endregion UI

    // region Helpers

    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED. getView() is
        // null before onCreateView.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void close() {
        hideKeyboard();

        // There are three exits. With the flag set, another app is opened by its package name and
        // the back stack is left alone. A back-stack id equal to "main" in any case, e.g. "Main",
        // replaces the container with a new MainFragment without adding a back-stack entry. Any
        // other id pops back to the entry of that name.
        if (fromAlexaIntegration) {
            AppUtil.openApp(getActivity(), "com.amazon.dee.app");
        } else if (backStackId.equalsIgnoreCase("main")) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, new MainFragment()).commit();
        } else {
            Log.i(TAG, "Popping back to " + backStackId);
            // POP_BACK_STACK_INCLUSIVE also removes the named entry itself, not only the entries
            // above it. If no entry has that name, nothing is popped.
            getFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // endregion Helpers
}
