/*
 * Callback whose cancel method receives the DialogInterface of the dialog that raised it.
 */
package com.torlelor.common.interfaces;

import android.content.DialogInterface;

public interface NegativeDialogListener
{
	void cancel(DialogInterface dialog);
}
