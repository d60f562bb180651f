package com.torlelor.common.interfaces;

/**
 * Implemented by whatever reacts to the keyboard DONE action.
 */
public interface OnSoftKeyboardDonePressedListener {
	/**
	 * Define method that is called when DONE is pressed on software keyboard from EditText
	 */
	void onDonePressed();
}
