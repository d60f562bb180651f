package com.selledor.ecodrive.ui.listener;

/**
 * Told when the user taps through the e-mail validation dialog.
 */
public interface ValidationDialogListener {

	void onTapValidationDialog(String authToken);
}
