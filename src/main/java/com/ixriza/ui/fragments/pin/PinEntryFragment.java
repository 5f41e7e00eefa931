/*
 * Shows a four-box PIN screen that checks an entered PIN against the stored one or, when none is
 * stored, collects a new PIN twice before allowing save. onCreate reads the arguments and the
 * stored PIN. onCreateView binds the views and calls initUi, which picks the title, instructions
 * and buttons for the mode. Each digit's after-text hook moves focus to the next box, and the
 * fourth box triggers gatherDigits, which compares the joined digits and either reports through
 * onPinCodeEnteredListener or advances the set/confirm flow. Saving replaces this screen with
 * PinSavedFragment.
 */
package com.ixriza.ui.fragments.pin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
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
import butterknife.OnTextChanged;

import com.ixriza.R;
import com.ixriza.listeners.BackspaceListener;
import com.ixriza.listeners.OnPinCodeEnteredListener;
import com.ixriza.persistence.Persist;
import com.ixriza.ui.custom.PinCodeEditText;
import com.ixriza.util.AppUtil;
import com.ixriza.util.StringUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class PinEntryFragment extends Fragment {

	private static final String TAG = "PinEntry";

	/**
	 * Receives success, failure and reset callbacks from gatherDigits; callers assign it directly,
	 * and when it is null success and failure are only logged.
	 */
	public OnPinCodeEnteredListener onPinCodeEnteredListener;

	@BindView(R.id.title) TextView title;
	@BindView(R.id.instructions) TextView instructions;

	@BindView(R.id.save_button) Button saveButton;
	@BindView(R.id.close_button) Button closeButton;

	@BindView(R.id.digit1) PinCodeEditText digit1;
	@BindView(R.id.digit2) PinCodeEditText digit2;
	@BindView(R.id.digit3) PinCodeEditText digit3;
	@BindView(R.id.digit4) PinCodeEditText digit4;

	/**
	 * PIN read from Persist in onCreate; in enter mode gatherDigits compares entries against it.
	 */
	private String currentPinCode;

	/**
	 * First entry in set mode: null until four digits arrive, then the value the second entry must
	 * match and the one handed to PinSavedFragment.
	 */
	private String confirmPinCode;

	private String pinCode;

	private boolean fromAlexaIntegration = false;

	/**
	 * Set by updateButton; onSaveButtonClicked ignores taps until the confirmation matched.
	 */
	private boolean buttonEnabled = false;
	/**
	 * Selects enter mode (check against currentPinCode) or set mode (enter and confirm a new PIN).
	 */
	private boolean hasPin = false;
	/**
	 * Only increments; once it reaches 3 the boxes stop being cleared and the listener is asked
	 * for a reset.
	 */
	private int failedAttempts = 0;

	private static final String FROM_ALEXA_INTEGRATION = "from_alexa";
	private static final String BACK_STACK_ID = "back_stack_id";
	private String backStackId;

	public PinEntryFragment() {
		// Required empty public constructor
	}

	/**
	 * Arguments go into a Bundle so they survive fragment recreation; onCreate reads them back.
	 */
	public static PinEntryFragment newInstance(String backStackId, boolean fromAlexaIntegration) {
		PinEntryFragment fragment = new PinEntryFragment();
		Bundle args = new Bundle();
		args.putBoolean(FROM_ALEXA_INTEGRATION, fromAlexaIntegration);
		args.putString(BACK_STACK_ID, backStackId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			fromAlexaIntegration = getArguments().getBoolean(FROM_ALEXA_INTEGRATION);
			backStackId = getArguments().getString(BACK_STACK_ID);
		}

		// Any exception while reading the stored PIN drops the screen into set mode.
		try {
			hasPin = Persist.hasPin();
			currentPinCode = Persist.getPin();
		} catch (Exception ex) {
			ex.printStackTrace();
			hasPin = false;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pin_code, container, false);
		// Binding must come before initUi, which touches the bound views.
		ButterKnife.bind(this, view);
		initUi();
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@OnClick(R.id.close_button) void onCloseButtonClicked() {
		getFragmentManager().popBackStack();
	}

	@OnClick(R.id.save_button) void onSaveButtonClicked() {
		// The save button stays clickable while grey, so this flag is what blocks a save before a
		// matching confirmation.
		if(buttonEnabled) {
			hideKeyboard();
			goToSavedView();
		}
	}

	@OnTextChanged(value = R.id.digit1, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onFirstDigitChanged(CharSequence text)	{
		// Only a non-empty numeric entry advances focus; clearing a box also fires this hook with
		// length 0 and is ignored.
		if(text.length() > 0 && StringUtil.isNumeric(text.toString())) {
			digit2.requestFocus();
		}
	}

	@OnTextChanged(value = R.id.digit2, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onSecondDigitChanged(CharSequence text)	{
		if(text.length() > 0 && StringUtil.isNumeric(text.toString())) {
			digit3.requestFocus();
		}
	}

	@OnTextChanged(value = R.id.digit3, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onThirdDigitChanged(CharSequence text)	{
		if(text.length() > 0 && StringUtil.isNumeric(text.toString())) {
			digit4.requestFocus();
		}
	}

	@OnTextChanged(value = R.id.digit4, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onFourthDigitChanged(CharSequence text)	{
		// The fourth digit triggers the whole-PIN check; clearAllDigits re-enters here with empty
		// text, which does nothing.
		if(text.length() > 0 && StringUtil.isNumeric(text.toString())) {
			gatherDigits();
		}
	}

	private void initUi() {
		digit1.requestFocus();
		showKeyboard();
		Resources resources = getActivity().getResources();
		// Enter mode hides close and save, so a correct PIN is the only way forward from this
		// screen.
		if(hasPin) {
			title.setText(resources.getString(R.string.pin_code_title_enter));
			closeButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			if(fromAlexaIntegration) {
				instructions.setText(resources.getString(R.string.pin_code_instructions_enter_alexa));
			} else {
				instructions.setText(resources.getString(R.string.pin_code_instructions_enter));
			}
		} else {
			title.setText(resources.getString(R.string.pin_code_title_set));
			closeButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			if(fromAlexaIntegration) {
				instructions.setText(resources.getString(R.string.pin_code_instructions_set_alexa));
			} else {
				instructions.setText(resources.getString(R.string.pin_code_instructions_set));
			}
		}
		updateButton(false);

		// Backspace in boxes two to four moves focus one box back; the first box has no earlier
		// box to go to.
		digit2.setBackspaceListener(new BackspaceListener() {
			@Override
			public void onBackspacePressed() {
				digit1.requestFocus();
			}
		});
		digit3.setBackspaceListener(new BackspaceListener() {
			@Override
			public void onBackspacePressed() {
				digit2.requestFocus();
			}
		});
		digit4.setBackspaceListener(new BackspaceListener() {
			@Override
			public void onBackspacePressed() {
				digit3.requestFocus();
			}
		});
	}

	private void gatherDigits() {
		// Example: boxes holding 1, 2, 3 and 4 give pinCode "1234".
		pinCode = digit1.getText().toString()
				+ digit2.getText().toString()
				+ digit3.getText().toString()
				+ digit4.getText().toString();

		if(hasPin) {
			if(currentPinCode.equalsIgnoreCase(pinCode)) {
				if (fromAlexaIntegration) {
					hideKeyboard();
					clearAllDigits();
					// In the fromAlexaIntegration flow a correct PIN opens another app package
					// instead of calling the listener.
					AppUtil.openApp(getActivity(), "com.amazon.dee.app");
				} else {
					hideKeyboard();
					pinCode = null;
					clearAllDigits();
					if (onPinCodeEnteredListener != null) {
						onPinCodeEnteredListener.onPinCodeSuccess();
					} else {
						Log.e(TAG, "You need to implement OnPinCodeEnteredListener to handle callbacks");
					}
				}
			} else {
				if (onPinCodeEnteredListener != null) {
					onPinCodeEnteredListener.onPinCodeFailed();
				} else {
					Log.e(TAG, "You need to implement OnPinCodeEnteredListener to handle callbacks");
				}
				instructions.setText("Incorrect pin.");
				failedAttempts++;
				// Example: the first and second mismatches clear the boxes for another try; on the
				// third, failedAttempts is 3, the digits stay, and onPinNeedsReset gets
				// backStackId.
				if (failedAttempts < 3) {
					pinCode = null;
					clearAllDigits();
				} else {
					if (onPinCodeEnteredListener != null) {
						onPinCodeEnteredListener.onPinNeedsReset(backStackId);
					}
				}
			}
		} else {
			// Set mode takes two passes: the first stores the entry as confirmPinCode and asks for
			// confirmation, the second compares against it.
			if(confirmPinCode == null) {
				confirmPinCode = pinCode;
				pinCode = null;
				requestPinConfirmation();
			} else {
				// A match only enables the save button; the PIN itself is passed on later by
				// goToSavedView.
				if(pinCode.equalsIgnoreCase(confirmPinCode)) {
					hideKeyboard();
					updateButton(true);
				} else {
					// confirmPinCode is kept on mismatch, so the next four digits are compared
					// against the same first entry.
					instructions.setText("Pin codes do not match. Try again.");
					pinCode = null;
					clearAllDigits();
				}
			}
		}
	}

	private void requestPinConfirmation() {
		Resources resources = getActivity().getResources();
		instructions.setText(resources.getString(R.string.pin_code_instructions_confirm));
		clearAllDigits();
	}

	private void clearAllDigits() {
		digit1.setText("");
		digit2.setText("");
		digit3.setText("");
		digit4.setText("");
		digit1.requestFocus();
	}

	/**
	 * Records the state in buttonEnabled and swaps the background between orange and grey; the
	 * button's own enabled state is left unchanged.
	 */
	private void updateButton(boolean enable) {
		this.buttonEnabled = enable;
		Resources resources = getActivity().getResources();
		if(enable) {
			saveButton.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.orange_button, null));
		} else {
			saveButton.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.gray_button, null));
		}
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(digit1, InputMethodManager.SHOW_IMPLICIT);
	}
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
	}

	private void goToSavedView() {
		// The transaction replaces the fragment, so this one leaves the container when the saved
		// screen appears.
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.container, PinSavedFragment.newInstance(confirmPinCode, backStackId, fromAlexaIntegration))
				.commit();
	}
}
