/*
 * Shows a password-reset screen with an email field, a send button and a message line.
 * onCreateView inflates the layout and binds the fields through ButterKnife before initUi runs,
 * since initUi uses a bound view. A tap on send clears the error styling, hides the keyboard,
 * rejects a blank address and then sends the reset request asynchronously through IxrizaAPI. The
 * inProgress flag blocks a second request until either callback clears it, and all outcomes are
 * reported through showError.
 */
package com.ixriza.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.ixriza.R;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.BaseResponse;
import com.ixriza.util.EditTextUtil;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PasswordResetFragment extends Fragment {
    // UI fields
    @BindView(R.id.reset_title)      TextView mTitle;
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.email)            EditText mEmailET;
    @BindView(R.id.logo)             ImageView mLogoIV;
    @BindView(R.id.message)          TextView mMessageTV;
    @BindView(R.id.send_button)      Button resetButton;

    // status fields
    private boolean inProgress= false;


    // static init
    public static PasswordResetFragment newInstance() {
        // The fragment takes no arguments, so a plain instance is enough.
        return new PasswordResetFragment();
    }

    /*****************************************************/
    // Region Fragment Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_password_reset, container, false);
        // Binding must happen before initUi, which uses mTitle.
        ButterKnife.bind(this, v);
        initUi();
        return v;
    }

    /**
     * Focus changes on the email field are only logged.
     */
    @OnFocusChange(R.id.email)
    void onEmailFocusChanged(View v, boolean focused){
        Log.e("PasswordResetFragment","onEmailFocusedChanged");
    }

    @OnClick(R.id.send_button)
    public void sendButtonClicked(View v){
        // The field is first reset to normal styling, so error styling left from an earlier
        // attempt goes away before the new checks run.
        EditTextUtil.toNormalField(mEmailET);

        Log.e("PasswordReset","Resetting password...");
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);
        // The length check uses the trimmed text, so an input of only spaces counts as empty and
        // shows the prompt instead of sending a request.
        if(mEmailET.getText().toString().trim().length()==0) {
            PasswordResetFragment.this.showError("Please enter your email address.");
            EditTextUtil.toErrorField(mEmailET);
            return;
        }

        // prevent double submission
        if(inProgress)return;
        // The flag is set before the request is queued, and both onResponse and onFailure clear
        // it, so further taps return early only while a request is outstanding.
        inProgress = true;

        // Send reset request and handle result
        resetButton.setText("REQUESTING...");
        IxrizaAPI.resetPassword(mEmailET.getText().toString()).enqueue(new Callback<BaseResponse>() {
            @Override public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                // The flag and the button label are restored before the isAdded check, so they are
                // reset even if the fragment has left its activity.
                inProgress = false;
                resetButton.setText("SEND RESET LINK");
                // When the fragment is no longer added, getActivity() can return null, so no
                // further UI feedback is given.
                if (!isAdded()) return;

                // A non-success HTTP status is reported with the status message the response
                // carries, and the field is marked as an error.
                if(!response.isSuccess()){
                    Log.e("ForgetPasswordFragment",response.code()+" "+response.message());
                    EditTextUtil.toErrorField(mEmailET);
                    PasswordResetFragment.this.showError("Oops. "+response.message());
                    return;
                }

                // parse response
                if(response.body().succeeded()){
                    Log.d("ForgetPasswordFragment","Success");
                    mEmailET.setText("");
                    // The keyboard is hidden again on success, after the field has been cleared.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);
                    // showError is used for the success text as well, so it appears with the same
                    // styling as errors.
                    PasswordResetFragment.this.showError("Success! Check your email.");
                }else{
                    EditTextUtil.toErrorField(mEmailET);
                    PasswordResetFragment.this.showError(response.body().message);
                }

            }

            // Handle Failure
            @Override public void onFailure(Throwable t) {
                // A request that fails without a response restores the flag and the button label
                // in the same way as onResponse, then shows a generic retry message.
                t.printStackTrace();
                inProgress = false;
                resetButton.setText("SEND RESET LINK");
                PasswordResetFragment.this.showError("We could not complete your request. Try again.");

            }
        });
    }

    // End Region
    /*****************************************************/

    @Override public void onDetach() {super.onDetach();}

    /*****************************************************/
    // Region Private Helpers

    // Call initial UI methods
    private void initUi(){
        // eat touch event
        mTitle.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch on the title, so touches on it are not passed
            // on.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Sets the text, makes it white and shows the message view. Nothing in this class hides it
     * again, so each message replaces the previous one.
     */
    private void showError(String message){
        mMessageTV.setText(message);
        mMessageTV.setTextColor(Color.WHITE);
        mMessageTV.setVisibility(View.VISIBLE);
    }
    // End helpers
    /*****************************************************/
}
