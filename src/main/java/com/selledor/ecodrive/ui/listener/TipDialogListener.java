package com.selledor.ecodrive.ui.listener;

/**
 * Asked to show the eco tip for a driving category.
 */
public interface TipDialogListener {

	void showTipDialog(int tip);
}
