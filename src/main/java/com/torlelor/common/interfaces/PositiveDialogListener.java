/*
 * Callback whose ok method receives the DialogInterface of the dialog that raised it.
 */
package com.torlelor.common.interfaces;

import android.content.DialogInterface;

public interface PositiveDialogListener
{
	void ok(DialogInterface dialog);
}
