/*
 * Fragment for the history tab that inflates the tab's layout and passes it to the hosting
 * TabActivity, which registers the view and fills it in.
 */
package com.torlelor.uc.mycar.ui.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.ui.TabActivity;

/**
 * History tab view.
 */
public class HistoryFragment extends Fragment {

	/** Argument key for the section number. */
	public static final String ARG_SECTION_NUMBER = "section_number";
	
	/** current tab */
	private TabActivity tabActivity;
	
	/** View of the history tab. */
	private View historyView;
	
	/**
	 * Android uses this constructor when it recreates the fragment, which leaves tabActivity null.
	 */
	public HistoryFragment() {
	}
	
	/**
	 * @param tabActivity activity hosting the tabs
	 */
	@SuppressLint("ValidFragment")
	public HistoryFragment(TabActivity tabActivity) {
		this.tabActivity = tabActivity;
	}
	
	
	/** {@inheritDoc} */
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		historyView = inflater.inflate(R.layout.mycar_activity_history, container, false);

		// Without a host reference the tab cannot be filled, so the hosting activity is finished.
		if (tabActivity == null) {
				getActivity().finish();
		} else {
			// The view is registered before historyTab is called, and both receive the same
			// inflated instance.
			this.tabActivity.setHistoryView(historyView);
			this.tabActivity.historyTab(historyView);
		}

		return historyView;
	}
}
