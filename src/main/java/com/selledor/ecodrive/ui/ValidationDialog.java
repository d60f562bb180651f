/*
 * Dialog that shows a validation message, with the e-mail address on a second line when one has
 * been set, and an OK button that closes the dialog and passes the stored token to the listener.
 * Setters may be called before or after show(): the text view exists only after onCreate, so
 * showMessage runs both from setEmail and at the end of onCreate.
 */
package com.selledor.ecodrive.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selledor.ecodrive.R;
import com.selledor.ecodrive.ui.listener.ValidationDialogListener;

/**
 * Asks the user to validate the e-mail address before going on. A retail user taps through with the
 * token ({@link #setToken}); a fleet user is shown the address ({@link #setEmail}).
 */
public class ValidationDialog extends Dialog {

	private String mToken;
	private String mEmail;
	private ValidationDialogListener mListener;
	private TextView mMessage;

	public ValidationDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ecodrive_dialog_validation);
		// Stays null until onCreate, which makes showMessage a no-op for a setEmail call made
		// before the dialog is shown.
		mMessage = (TextView) findViewById(R.id.tv_validation_message);
		Button ok = (Button) findViewById(R.id.button_validation_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the listener runs, and the listener gets null when
				// setToken was never called.
				dismiss();
				if (mListener != null) {
					mListener.onTapValidationDialog(mToken);
				}
			}
		});
		// Applies any address set before the dialog was created.
		showMessage();
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setEmail(String email) {
		mEmail = email;
		showMessage();
	}

	public void setListener(ValidationDialogListener listener) {
		mListener = listener;
	}

	private void showMessage() {
		if (mMessage != null) {
			String text = getContext().getString(R.string.ecodrive_validation_message);
			// With no address only the plain message is shown; otherwise the address follows on a
			// new line.
			mMessage.setText(mEmail == null ? text : text + "\n" + mEmail);
		}
	}
}
