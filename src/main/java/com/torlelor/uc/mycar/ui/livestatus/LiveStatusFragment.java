/*
 * Shows the live status tab. It inflates the live status layout and hands the view to the owning
 * TabActivity to fill. Once the activity is created, it asks that TabActivity to start its
 * background loads for entering the car screen. Both steps need the TabActivity given to the
 * constructor.
 */
package com.torlelor.uc.mycar.ui.livestatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.enums.LiveStatusCalls;
import com.torlelor.uc.mycar.ui.TabActivity;

public class LiveStatusFragment extends Fragment {
	
	private TabActivity tabActivity;
	private View liveStatusView;
	
	public LiveStatusFragment() {
		super();
	}

    public LiveStatusFragment(TabActivity tabAct) {
      super();
      tabActivity = tabAct;
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        liveStatusView = inflater.inflate(R.layout.mycar_activity_live_status, container,
                false);
        
        // Only the one-argument constructor sets tabActivity. A copy rebuilt by the framework
        // through the empty constructor has none, so the host activity is closed.
        if (tabActivity == null) {
            getActivity().finish();
        } else {
        	tabActivity.setLiveStatusView(liveStatusView);
        	tabActivity.livestatusTab(liveStatusView);
        }

	    return liveStatusView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	if (tabActivity == null) {
            getActivity().finish();
        } else {
			tabActivity.startAsyncThreads(LiveStatusCalls.ENTERING_MY_CAR);
		}
    }

    
}
