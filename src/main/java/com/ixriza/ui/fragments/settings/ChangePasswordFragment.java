/*
 * Validates and submits a password change, with the request running asynchronously.
 * onChangeButtonClicked checks the fields, sets inProgress and relabels the button, then enqueues
 * the call. The callback clears inProgress and restores the label before reporting. wasSuccess
 * links the callback to showMessage's Dismiss handler.
 */
package com.ixriza.ui.fragments.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.BaseResponse;
import com.ixriza.util.EditTextUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Password change form. It requires all three fields to be non-blank and the two new entries to
 * match. It then calls IxrizaAPI.updatePassword and shows the result in a dialog; after success,
 * dismissing the dialog leaves the screen.
 */
public class ChangePasswordFragment extends Fragment {

    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;

    @BindView(R.id.change_button)
    Button changeButton;

    /**
     * Blocks a second submission while one is running. It is set before validation and cleared on
     * each exit: both validation failures and both callback paths.
     */
    boolean inProgress = false;
    /**
     * Read by the Dismiss handler in showMessage; only the success branch sets it.
     */
    boolean wasSuccess = false;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        ButterKnife.bind(this, view);

        initUi();

        return view;
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClicked(Button button) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any field's window token works here, because all three share the fragment's window.
        // Hiding the keyboard before popping keeps it from staying up over the previous screen.
        imm.hideSoftInputFromWindow(oldPassword.getWindowToken(), 0);
        getFragmentManager().popBackStackImmediate();
    }

    private void initUi() {
        // Runs each time the view is created, so a view rebuilt from the back stack accepts taps
        // on the change button again.
        inProgress = false;
    }

    @OnClick(R.id.change_button)
    void onChangeButtonClicked(Button button) {
        // Fields return to the normal style before each attempt, so error marks from an earlier
        // try don't linger.
        EditTextUtil.toNormalField(oldPassword);
        EditTextUtil.toNormalField(newPassword);
        EditTextUtil.toNormalField(confirmPassword);

        if (!inProgress) {
            inProgress = true;
            changeButton.setText("UPDATING...");

            // Blank means empty after trimming, so a field holding only spaces counts as missing
            // and all three fields are marked.
            if (oldPassword.getText().toString().trim().length() == 0 || newPassword.getText().toString().trim().length() == 0 || confirmPassword.getText().toString().trim().length() == 0) {
                showMessage("All Fields Required", "You must complete all fields to change your password.");
                EditTextUtil.toErrorField(oldPassword);
                EditTextUtil.toErrorField(newPassword);
                EditTextUtil.toErrorField(confirmPassword);
                inProgress = false;
                changeButton.setText("CHANGE PASSWORD");
                return;
            }

            // This comparison uses the untrimmed text, so "secret1 " and "secret1" do not match.
            // The untrimmed values are also what the request sends.
            if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                showMessage("New Passwords Must Match", "The new passwords entered do not match.");
                EditTextUtil.toErrorField(newPassword);
                EditTextUtil.toErrorField(confirmPassword);
                inProgress = false;
                changeButton.setText("CHANGE PASSWORD");
                return;
            }

            Call<BaseResponse> updateCall = IxrizaAPI.updatePassword(oldPassword.getText().toString(), newPassword.getText().toString(), confirmPassword.getText().toString());
            updateCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                    // The dialog needs getActivity(), so reporting stops if the fragment is no
                    // longer attached. The flag and label are reset first either way.
                    inProgress = false;
                    changeButton.setText("CHANGE PASSWORD");
                    if (!isAdded()) return;

                    // There are two failure levels. isSuccess() is false for a non-2xx HTTP
                    // status, which is reported with the status message. A 2xx response whose body
                    // did not succeed is reported with the body's message.
                    if (response.isSuccess()) {
                        if (response.body().succeeded()) {
                            wasSuccess = true;
                            Log.d(TAG, "Success");
                            showMessage("Password Updated", "Your password has been successfully changed!");
                        } else {
                            Log.e(TAG, response.code() + " " + response.message());
                            showMessage("Password Not Updated", response.body().message);
                        }
                    } else {
                        Log.e(TAG, response.code() + " " + response.message());
                        showMessage("Password Not Updated", response.message());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed request shows no dialog; the user only sees the button label change
                    // back.
                    t.printStackTrace();
                    inProgress = false;
                    changeButton.setText("CHANGE PASSWORD");
                }
            });
        }
    }

    private void showMessage(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title)
            .setMessage(message)
            .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (wasSuccess) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
            });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    private static final String TAG = "ChangePasswordFragment";
}
