/*
 * Asks for the account password when the PIN must be reset, verifies it with the server and, on
 * success, clears the stored PIN and opens a fresh PinEntryFragment. The login button reads the
 * stored email from Persist and calls login. login checks the field, uses inProgress to block
 * overlapping requests, and enqueues an asynchronous IxrizaAPI.login call. The callback restores
 * the button, stops if the fragment is no longer attached, and then either saves the token and
 * password or shows an error. backStackId arrives through the arguments and is passed on to the
 * new PinEntryFragment.
 */
package com.ixriza.ui.fragments.pin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.persistence.Persist;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.LoginResponse;
import com.ixriza.util.EditTextUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 */
public class PinResetFragment extends Fragment {
	private static final String TAG = "PinReset";

	private static final String BACK_STACK_ID = "back_stack_id";
	private String backStackId = null;

	@BindView(R.id.password) EditText password;
	@BindView(R.id.login_button) Button loginButton;
	@BindView(R.id.error_message) TextView errorMessage;

	/**
	 * True from enqueue until onResponse or onFailure runs; while it is set, further login taps
	 * send nothing.
	 */
	private boolean inProgress = false;
	private int numAttempts = 0;

	public PinResetFragment() {
		// Required empty public constructor
	}

	public static PinResetFragment newInstance(String backStackId) {
		PinResetFragment fragment = new PinResetFragment();
		Bundle args = new Bundle();
		args.putString(BACK_STACK_ID, backStackId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			backStackId = getArguments().getString(BACK_STACK_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pin_code_reset, container, false);
		ButterKnife.bind(this, view);
		initUi();
		return view;
	}

	@OnClick(R.id.close_button) void onCloseButtonClicked() {
		// Removes this fragment and then pops the back stack.
		getFragmentManager().beginTransaction().remove(this).commit();
		getFragmentManager().popBackStack();
	}

	@OnClick(R.id.login_button) void onLoginButtonClicked() {
		String emailValue = Persist.getEmail();
		login(emailValue, password);
	}

	private void initUi() {
		numAttempts = 0;
		errorMessage.setVisibility(View.GONE);

		showKeyboard(getActivity());
		password.requestFocus();
	}


	private void showError(String message) {
		errorMessage.setText(message);
		errorMessage.setVisibility(View.VISIBLE);
	}

	private void hideError() {
		errorMessage.setVisibility(View.GONE);
	}

	private void login(String email, final EditText password) {
		EditTextUtil.toNormalField(password);
		hideError();
		// A blank or whitespace-only password marks the field as an error and sends no request.
		if(password.getText().toString().trim().length() == 0) {
			EditTextUtil.toErrorField(password);
			showError("ENTER YOUR PASSWORD");
		} else {
			if (!inProgress) {
				inProgress = true;
				loginButton.setText("VERIFYING...");

				Log.d("Login", "Logging in...");

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(password.getWindowToken(), 0);


				Call<LoginResponse> call = IxrizaAPI.login(email, password.getText().toString());
				call.enqueue(new Callback<LoginResponse>() {
					@Override
					public void onResponse(Response<LoginResponse> response, Retrofit retrofitInstance) {
						// The button is reset before the isAdded check, so it is reset even after
						// a detach; no fragment-manager work follows a detach.
						inProgress = false;
						loginButton.setText("SUBMIT");
						if (!isAdded()) return;
						if (response.isSuccess()) {
							Log.i(TAG, "Verification success");
							// A successful HTTP response still needs a token; without one it is
							// reported as a wrong password.
							if (response.body().token() != null) {
								Persist.saveToken(response.body().token());
								Persist.savePassword(password.getText().toString());
								// Storing null as the pin drops the old PIN before the entry
								// screen opens with fromAlexaIntegration set to false.
								Persist.savePin(null);
								// commitAllowingStateLoss lets the replace go through even if the
								// activity state was already saved when the response arrives.
								getFragmentManager().beginTransaction().replace(R.id.container, PinEntryFragment.newInstance(backStackId, false)).commitAllowingStateLoss();
							} else {
								Log.e(TAG, "Token was null");
								showError("PASSWORD INCORRECT");
							}
						} else {
							Log.e(TAG, response.code() + " " + response.message());
							// A non-success response shows its HTTP status message as the error
							// text.
							showError(response.message());
						}
					}

					@Override
					public void onFailure(Throwable t) {
						t.printStackTrace();
						inProgress = false;
						loginButton.setText("SUBMIT");

						// Network or conversion failures show a generic message.
						showError("UNKNOWN ERROR. TRY AGAIN.");

					}
				});

			}
		}
	}

	public static void showKeyboard(final Context context) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so the keyboard appears only if it was hidden.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hideKeyboard(final Context context) {

		// Sets the window to keep the keyboard hidden, then hides it from the focused view if one
		// exists; any exception, such as a context that is not an Activity, is printed and
		// ignored.
		try {

			((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


			if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}

	}

}
