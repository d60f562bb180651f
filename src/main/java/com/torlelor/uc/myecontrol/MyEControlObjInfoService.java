/*
 * Builds the charging service cell for the home page and sends its clicks to the current delegate.
 * State is shared through the app-wide session map under "MY_ECONTROL_OBJ", which holds a
 * MyEControlObjBean with the delegate and the built cell view. provideInfoToMyEControl must run
 * before getHomePageView: until then the session is null and no view is returned, and the view's
 * click reads the delegate from the stored bean. User data arrives through the
 * RetrieveUserDataListener callback and is passed to the delegate on click.
 */
package com.torlelor.uc.myecontrol;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.uc.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.network.interfaces.RetrieveUserDataListener;
import com.torlelor.uc.mycar.ui.TabActivity;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.util.HashMap;

public class MyEControlObjInfoService implements MyEControlObj, RetrieveUserDataListener {
	/**
	 * Cell built by the last getHomePageView, cleared on release; the failure callback and
	 * updateHomePageView use it, so it must be built by then.
	 */
	private UCLServiceCell serviceCell;
	/**
	 * Null until the first provideInfoToMyEControl, which is how getHomePageView tells that setup
	 * has not happened.
	 */
	private HashMap<String, Object> session;
	/**
	 * Latest user data from onUserDataRetrieved. The click listeners read this field at click
	 * time, so data that arrives after the cell is built is still passed on.
	 */
	private UserDataBean userDataBean;

	@Override
	public View getHomePageView() {
		if(session == null)
			return null;
		
		final MyEControlObjBean myEControlObj = (MyEControlObjBean)session.get("MY_ECONTROL_OBJ");
		// The delegate is cast to Activity, so whoever calls provideInfoToMyEControl must pass an
		// Activity or this throws ClassCastException.
		serviceCell = new UCLServiceCell((Activity)myEControlObj.getDelegate(), null,
				R.drawable.ic_echarge, ContextApplication.getContext().getString(R.string.BEV_UM_01),
					ContextApplication.getContext().getString(R.string.BEV_UM_02));
		View view = serviceCell.getView();		
		view.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				myEControlObj.getDelegate().myEControlShouldPresent(TabActivity.class, userDataBean);								
			}
		});
		serviceCell.setEnabled(true);
		serviceCell.showProgress(false);
		
		// Storing the view lets a later provideInfoToMyEControl rebind its click to a new delegate
		// without rebuilding the cell.
		myEControlObj.setUiView(view);
		return view;
	}

	@Override
	public void provideInfoToMyEControl(MyEControlInterface meci) {
		MyEControlObjBean myEControlObj;
		if(session == null){
			myEControlObj = new MyEControlObjBean();
		}
		else{
			// An existing bean is reused so that the built view carries over when the delegate
			// changes.
			myEControlObj = (MyEControlObjBean)session.get("MY_ECONTROL_OBJ");
			if(myEControlObj == null)
				myEControlObj = new MyEControlObjBean();
		}
		myEControlObj.setDelegate(meci);
		
		session = SessionBean.getInstance().getSession();
		session.put("MY_ECONTROL_OBJ", myEControlObj);
		// The cell already exists, so only its click target is switched to the new delegate.
		if(myEControlObj.getUiView() != null){
			updateHomePageView();
		}				
	}

	@Override
	public void releaseMyEControl(MyEControlInterface meci) {
		// Only the delegate that goes away is let go, with the cell built on it; a newer one stays.
		if(session != null && session.get("MY_ECONTROL_OBJ") != null
				&& ((MyEControlObjBean)session.get("MY_ECONTROL_OBJ")).getDelegate() == meci){
			session.remove("MY_ECONTROL_OBJ");
			serviceCell = null;
		}
	}

	@Override
	public void onUserDataRetrieved(UserDataBean userDataBean) {
		this.userDataBean = userDataBean;		
	}

	@Override
	public void onUserDataRetrieveFailed() {
		// Restores the cell to enabled with no spinner; serviceCell must already have been built
		// by getHomePageView.
		serviceCell.showProgress(false);
		serviceCell.setEnabled(true);		
	}
	
	/**
	 * Replaces the click listener on the stored view with one bound to the bean's current
	 * delegate. The view is cast to RelativeLayout, so the cell's view must be one.
	 */
	private void updateHomePageView() {
		final MyEControlObjBean myEControlObj = (MyEControlObjBean)session.get("MY_ECONTROL_OBJ");
		if(myEControlObj == null)
			return;
		
		if(myEControlObj.getUiView() != null) {
	        RelativeLayout rLayout = (RelativeLayout)myEControlObj.getUiView();
	        rLayout.setOnClickListener(new OnOneOffClickListener() {
				
				@Override
				public void onOneClick(View v) {
					myEControlObj.getDelegate().myEControlShouldPresent(TabActivity.class, 
							userDataBean);
				}
			});
			serviceCell.showProgress(false);
			myEControlObj.setUiView(rLayout);
		}
	}
}
