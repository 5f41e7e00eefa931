/*
 * Runs the sign-in screen. It inflates fragment_login, binds its views through ButterKnife,
 * prefills the stored email and shows the version label. A login tap validates both fields, then
 * sends the credentials through IxrizaAPI.login asynchronously. When the response carries a token,
 * it saves the token, user id, email and password with Persist and replaces the host activity with
 * either the walkthrough or the main activity. The inProgress flag is set before the request and
 * cleared in both callbacks. Validation, server and network errors all end in showError.
 */
package com.ixriza.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.ixriza.E;
import com.ixriza.R;
import com.ixriza.persistence.Persist;
import com.ixriza.service.Constants;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.LoginResponse;
import com.ixriza.ui.MainActivity;
import com.ixriza.ui.SetupActivity;
import com.ixriza.ui.WalkthroughActivity;
import com.ixriza.util.EditTextUtil;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LoginFragment extends Fragment {
    @BindView(R.id.login_container)
    LinearLayout loginContainer;
    @BindView(R.id.version)
    TextView mVersionTV;
    @BindView(R.id.email)
    EditText mEmailET;
    @BindView(R.id.password)
    EditText mPasswordET;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.reset_password_button)
    Button mResetPasswordButton;
    @BindView(R.id.setup_button)
    Button mSetupButton;
    @BindView(R.id.redeem_button)
    Button mRedeemButton;
    @BindView(R.id.message)
    TextView mMessageTV;
    @BindView(R.id.logo)
    ImageView mLogoIV;
    private int MAX_FAILED_ATTEMPTS = 3;
    private int numFailedAttempts = 0;
    /**
     * True from the moment a login request is queued until one of its callbacks runs;
     * loginButtonClicked sends nothing while it is set.
     */
    private boolean inProgress= false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before initUi, which reads the bound fields mEmailET, mVersionTV and
        // mSetupButton.
        ButterKnife.bind(this, view);
        initUi();
        return view;
    }

    /**
     * With busy true, hides both the reset-password and setup buttons. With false, it only shows
     * setup and leaves the reset button as it was.
     */
    private void updateUi(boolean busy) {
        if(busy) {
            mResetPasswordButton.setVisibility(View.GONE);
            mSetupButton.setVisibility(View.GONE);
        } else {
            mSetupButton.setVisibility(View.VISIBLE);
        }
    }

    private void initUi() {
        updateUi(false);
        mEmailET.setText(Persist.getEmail());
        // In a non-production build the label gets a -DEV suffix after the version text.
        mVersionTV.setText(E.getVersionInfo() + (Constants.IS_PROD ? "" : "-DEV")); // set the version text
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnFocusChange({R.id.email, R.id.password})
    void onFocusChanged(View view, boolean hasFocus) {
        // Only logs, and only when either field loses focus.
        if(!hasFocus) {
            Log.e("LoginFragment", "onFocusedChanged");
        }
    }

    @OnClick(R.id.login_button)
    public void loginButtonClicked(View view) {
        getContext().getTheme();
        // Clears any error styling left from an earlier attempt before validating again.
        EditTextUtil.toNormalField(mEmailET);
        EditTextUtil.toNormalField(mPasswordET);
        // Uses trim so whitespace-only input such as "   " counts as empty. The email is checked
        // first, so only one error shows per tap. The untrimmed text is what gets sent and saved.
        if (mEmailET.getText().toString().trim().length() == 0) {
            EditTextUtil.toErrorField(mEmailET);
            showError("Please enter an email address.");
            return;
        } else
        if (mPasswordET.getText().toString().trim().length() == 0) {
            EditTextUtil.toErrorField(mPasswordET);
            showError("Please enter your password.");
            return;
        }
        // Taps that arrive while a request is pending pass validation but send nothing.
        if(!inProgress) {
            inProgress = true;
            loginButton.setText("SIGNING IN...");
            Log.d("Login", "Logging in...");
            mSetupButton.setVisibility(View.GONE);
            mResetPasswordButton.setVisibility(View.VISIBLE);
            // Hides the soft keyboard using the email field's window token.
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);
            mEmailET.clearFocus();
            updateUi(false);
            IxrizaAPI.login(mEmailET.getText().toString(),
                    mPasswordET.getText().toString()).enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Response <LoginResponse> response, Retrofit retrofit) {
                            // The flag and button label are reset before the isAdded check, so
                            // they recover even if the fragment was detached meanwhile. Everything
                            // after the check needs an attached fragment because it uses
                            // getActivity.
                            inProgress = false;
                            loginButton.setText("LOG IN");
                            if (!isAdded()) return;
                            if (response.isSuccess()) {
                                Log.d("LoginFragment", "Success");
                                // A successful HTTP status still counts as a failed login when the
                                // body has no token.
                                if (response.body().token() != null) {
                                    Persist.showOwnedDoors(true);
                                    Persist.saveToken      (response.body().token());
                                    Persist.saveUserId     (response.body().userid);
                                    Persist.saveEmail      (mEmailET.getText().toString());
                                    Persist.savePassword   (mPasswordET.getText().toString());
                                    // Only the first successful login takes the walkthrough
                                    // branch. That branch sets the shown flag before leaving, so
                                    // later logins go straight to MainActivity.
                                    if(Persist.walkthroughShown()) {
                                        // launch the main activity
                                        Intent i = new Intent(getActivity(), MainActivity.class);
                                        getActivity().startActivity(i);
                                        // Finishing the host activity keeps Back from returning to
                                        // the login screen.
                                        getActivity().finish();
                                    } else {
                                        // launch the walkthrough
                                        Persist.walkthroughShown(true);
                                        Intent i = new Intent(getActivity(), WalkthroughActivity.class);
                                        startActivity(i);
                                        getActivity().finish();
                                    }
                                } else {
                                    Log.e("LoginFragment", "Token was null");
                                    showError("Sorry, that login info is not correct.");
                                    return;
                                }
                            } else {
                                Log.e("LoginFragment", response.code() + " " + response.message());
                                // Shows the HTTP status message from the response as the error
                                // text.
                                showError(response.message());
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            inProgress = false;
                            loginButton.setText("LOG IN");
                            t.printStackTrace();
                            showError("We could not complete your request. Try again.");
                        }
                    });
        }
    }

    @OnClick(R.id.setup_button)
    public void setupButtonClicked(View view) {
        startActivity(new Intent(getActivity(), SetupActivity.class));
    }

    @OnClick(R.id.redeem_button)
    public void redeemButtonClicked(View view) {
    }

    @OnClick(R.id.reset_password_button)
    public void resetPasswordButtonClicked(View view) {
        // Adds the reset fragment on top of fragment_container instead of replacing the login
        // fragment. It also puts the transaction on the back stack, so Back returns to login.
        getFragmentManager().
            beginTransaction().
            add(R.id.fragment_container, PasswordResetFragment.newInstance()).
            addToBackStack(null).
        commit();
    }

    /**
     * Makes the message visible in white; nothing in this class hides it again.
     */
    private void showError(String message) {
        mMessageTV.setText(message);
        mMessageTV.setTextColor(Color.WHITE);
        mMessageTV.setVisibility(View.VISIBLE);
    }
}
