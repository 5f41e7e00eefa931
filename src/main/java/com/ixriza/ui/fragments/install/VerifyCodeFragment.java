/*
 * Takes a device code, typed by the user or returned from a scanning screen, and once it passes a
 * length check adds SetupWifiFragment on top of itself. The scan button opens CodeScanFragment
 * with this fragment as target and FRAGMENT_CODE as request code. onActivityResult copies the code
 * extra that comes back into the text field. Errors are shown by showError in a label that each
 * verify press hides again.
 */
package com.ixriza.ui.fragments.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;

public class VerifyCodeFragment extends Fragment {

    /**
     * Request code shared by onScanButtonClicked and onActivityResult; a result with any other
     * code is ignored.
     */
    private static int FRAGMENT_CODE = 105;

    @BindView(R.id.error_message)
    TextView errorMessage;

    @BindView(R.id.blackbox_code)
    EditText blackboxCode;

    @BindView(R.id.verify_button)
    Button verifyButton;


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setup_verify, container, false);
        ButterKnife.bind(this, v);
        initUi();
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        blackboxCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with a non-null intent and a non-null code extra changes the field.
        if( requestCode == FRAGMENT_CODE && resultCode == Activity.RESULT_OK ) {
            if (data != null) {

                String message=data.getStringExtra("code");

                if(message != null){
                    Log.v("VerifyCode", "Data passed from Child fragment = " + message);
                    blackboxCode.setText(message);
                }
            }
        }
    }

    @OnClick(R.id.verify_button)
    public void verifyButtonClicked(View v) {

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(blackboxCode.getWindowToken(), 0);

        // The error label is hidden before validation, so only the message from this press can
        // remain visible.
        errorMessage.setVisibility(View.GONE);

        // The checks run on trimmed input. Blank input shows the missing-code message, fewer than
        // 16 characters shows the length message, and 16 or more proceeds; for example, 15
        // characters fails.
        if (blackboxCode.getText().toString().trim().equalsIgnoreCase("")) {
            showError("You must enter your Blackbox code.");
        } else if(blackboxCode.getText().toString().trim().length() < 16) {
            showError("The Blackbox code must be 16 exactly characters.");
        } else {
            // add rather than replace keeps this fragment beneath the Wi-Fi screen, and back
            // removes the Wi-Fi screen again.
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment, SetupWifiFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @OnClick(R.id.scan_button)
    void onScanButtonClicked() {
        Fragment fragment = CodeScanFragment.newInstance();
        // With this fragment as target and FRAGMENT_CODE as request code, a result delivered to
        // the target arrives in onActivityResult above.
        fragment.setTargetFragment(this, FRAGMENT_CODE);

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment, fragment )
                .addToBackStack(null)
                .commit();
    }

    private void initUi() {
        blackboxCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }


    /**
     * Shows the label with the given message; verifyButtonClicked hides it again on the next
     * press.
     */
    private void showError(String message) {
        errorMessage.setText(message);
        errorMessage.setVisibility(View.VISIBLE);
    }

}
