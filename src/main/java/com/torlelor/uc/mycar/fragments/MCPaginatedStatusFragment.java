/*
 * Builds a swipeable status panel of up to four pages (live levels, doors, tyres and 12 V
 * battery), each with a warning flag and a last-update date. Data comes from the fragment
 * arguments, the session's last vehicle event, and the live-status bean used in UConnect-only
 * mode. updateViewPager clears the pager adapter, the decorated indicators and the date banner,
 * then the update methods append one page each through addFragment, so index i means the same page
 * in every widget. The fragment observes SessionBean only while resumed: bean updates are stored,
 * and any other notification rebuilds the pages from the stored values.
 */
package com.torlelor.uc.mycar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.ModelCodes;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.adapters.MCPaginatedStatusPagerAdapter;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.models.Tyre;
import com.torlelor.uc.mycar.models.VehicleStatus;
import com.torlelor.uc.mycar.ui.component.MCDecoratedPageIndicatorView;
import com.torlelor.uc.mycar.ui.component.MCModifiedDateBannerView;
import com.torlelor.uc.mycar.ui.component.MCPageIndicatorView;
import com.torlelor.uc.mycar.ui.livestatus.level.DetailLevelsFragment;
import com.torlelor.uc.mycar.ui.livestatus.level.HomeLevelsFragment;
import com.torlelor.uc.mycar.utils.Constants;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * MCPaginatedStatusFragment
 * <b>
 * Fragment that displays the four widget that represent
 * Live State, Doors, Tires and Battery Status. Managed by a View Pager.  
 * </b>
 */
public class MCPaginatedStatusFragment extends Fragment implements Observer,MCPageIndicatorView.PageIndicatorObserver,MCDecoratedPageIndicatorView.PageIndicatorObserver
{

	/**
	 * Values a pending notification redirect can hold; updateViewPager maps each one to a page
	 * index.
	 */
	private static final String BATTERY_FAILURE = "<battery_failure>";
	private static final String TIRE_PRESSURE_FAILURE = "<tirePressure_failure>";
	private static final String EV_BATTERY_FAILURE = "<ev_battery_failure>";

	public static final String NOTIFICATION_REDIRECT_KEY = "notificationRedirect";

	/**
	 * Selected page index; it survives rebuilds, so a refresh reopens the page the user was on
	 * unless a redirect overrides it.
	 */
	private int currentPage = 0 ;
	
	private UserDataBean userDataBean;
	private VehicleLiveStatusBean vehicleLiveStatusBean;
	
	private MyCarLastEvent myCarLastEvent;
	private ViewPager 					viewPager;
	private MCPaginatedStatusPagerAdapter 	pagerAdapter;
	private MCDecoratedPageIndicatorView decoratedIndicatorView;
	private MCPageIndicatorView			pageIndicatorView;
	private MCModifiedDateBannerView dateBannerView;
	private UCLTextView pageTitle;
	private boolean isTBoxOnly;
	private boolean isUConnectOnly;
	private boolean isEcontrol;
	
	
	/**
	 * Null beans are left out of the bundle, so getSerializable later returns null for them rather
	 * than failing.
	 */
	public static MCPaginatedStatusFragment newInstance(boolean isTBoxOnly, boolean isUConnectOnly, UserDataBean userDataBean,
			VehicleLiveStatusBean vehicleLiveStatusBean) {
		MCPaginatedStatusFragment myFragment = new MCPaginatedStatusFragment();

		Bundle args = new Bundle();
		args.putBoolean("isTBoxOnly", isTBoxOnly);
		args.putBoolean("isUConnectOnly", isUConnectOnly);
		if(userDataBean != null) {
		args.putSerializable("userDataBeanKey", userDataBean);
		}
		if(vehicleLiveStatusBean != null) {
		args.putSerializable("vehicleLiveStatusBeanKey", vehicleLiveStatusBean);
		}
		myFragment.setArguments(args);

		return myFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isTBoxOnly = getArguments().getBoolean("isTBoxOnly");
		isUConnectOnly = getArguments().getBoolean("isUConnectOnly");
		userDataBean = (UserDataBean)getArguments().getSerializable("userDataBeanKey");
		vehicleLiveStatusBean = (VehicleLiveStatusBean)getArguments().getSerializable("vehicleLiveStatusBeanKey");
		// The last event is read once here; after that only SessionBean notifications received in
		// update replace it.
		myCarLastEvent = SessionBean.getInstance().getMyCarLastEvent();
		VINObject objVinData=null;
		boolean isConnected=false;
		if(CommonLoginDataInterface.getInstance().getLoginData()!=null)
			objVinData = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
		// isConnected ends true only when a default VIN exists and its active service is NONE; it
		// stays false when login data or the VIN is missing.
		if(objVinData!=null){
			if(objVinData.getHasActiveService()!=VINObject.ServiceType.NONE){
				isConnected=false;
			}else{
				isConnected=true;
			}
		}
		isEcontrol = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.MyEControl,isConnected);
		return inflater.inflate(R.layout.mc_paginated_status_fragment_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		viewPager 					= (ViewPager)view.findViewById(R.id.new_view_pager);
		viewPager.setVisibility(View.VISIBLE);
		// A limit of 4 is at least the page count, so every page fragment stays alive while
		// swiping.
		viewPager.setOffscreenPageLimit(4);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position) 
			{
				MCPaginatedStatusFragment.this.pageSelected(position);
			}
			
			@Override
			public void onPageScrolled(int position, float start, int end) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		pagerAdapter 					= new MCPaginatedStatusPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		decoratedIndicatorView = (MCDecoratedPageIndicatorView)view.findViewById(R.id.decorated_page_indicator);
		decoratedIndicatorView.setPageObserver(this);
		
		pageIndicatorView = (MCPageIndicatorView)view.findViewById(R.id.page_indicator);
		pageIndicatorView.setPageObserver(this);

		dateBannerView = (MCModifiedDateBannerView)view.findViewById(R.id.date_banner_view);

		pageTitle 			= (UCLTextView) view.findViewById(R.id.page_title);
		
		// Pages are built only after every widget above is looked up, because addFragment and
		// pageSelected use all of them.
		updateViewPager();
	}
	
	private void updateViewPager()
	{		
		// All three lists that addFragment appends to are cleared together, keeping them the same
		// length and in the same order.
		decoratedIndicatorView.removeIndicators();
		pagerAdapter.removeItems();
		viewPager.removeAllViews();
		dateBannerView.clearDateLabels();//Clear date labels list in DateBanner Widget


		// Call order fixes the page indexes: live status 0, doors 1 (skipped when UConnect-only),
		// tyres, then battery, so tyres is 2 or 1 and battery 3 or 2.
		updateLiveStatusFragment();
		updateDoorsFragment();
		updateTiresFragment();
		updateBatteryStatus();

		pagerAdapter.notifyDataSetChanged();
		
		pageIndicatorView.addIndicators(pagerAdapter.getCount());

		// Open the page matching a pending notification redirect (doors page is missing in UConnect only)
		if (SecurePreferencesHelper.getInstance().getSecurePrefs().contains(NOTIFICATION_REDIRECT_KEY)) {
			String redirectKey = SecurePreferencesHelper.getInstance().getSecurePrefs().getString(NOTIFICATION_REDIRECT_KEY, "");
			// The key is removed as soon as it is read, so the redirect is used once and the next
			// rebuild keeps the user's page.
			SecurePreferencesHelper.getInstance().getSecurePrefs().edit().remove(NOTIFICATION_REDIRECT_KEY).apply();
			// An unrecognised key leaves currentPage unchanged.
			switch (redirectKey) {
				case EV_BATTERY_FAILURE:
					currentPage = 0;
					break;
				case TIRE_PRESSURE_FAILURE:
					currentPage = isUConnectOnly ? 1 : 2;
					break;
				case BATTERY_FAILURE:
					currentPage = isUConnectOnly ? 2 : 3;
					break;
			}
		}

		viewPager.setCurrentItem(currentPage);
		// pageSelected is also called directly so the title, indicators and date banner match the
		// page even when setCurrentItem does not move the pager.
		pageSelected(currentPage);
	}
	
	/**
	 * Each call appends one adapter item, one indicator icon and one date label, which keeps the
	 * three indexes aligned.
	 */
	private void addFragment(Fragment fragment, String title, int iconResource, boolean isWarning, String dateLiveStatus)
	{
		pagerAdapter.addItem(fragment, title);
		decoratedIndicatorView.addIndicator(iconResource, isWarning);
		dateBannerView.addDateLabel(dateLiveStatus);

	}
	
	private void updateLiveStatusFragment()
	{
		//update warning flag for fuel or EV battery level
		String dateLevels = null;
		boolean hasFuelWarning = false;
		// The live-status bean is used only in UConnect-only mode when it is present; otherwise
		// this falls through to the last event.
		if(isUConnectOnly && vehicleLiveStatusBean != null){
			dateLevels = vehicleLiveStatusBean.getLastUpdateTimestamp();
			try {
				// A missing or non-numeric fuel value throws NumberFormatException and gives no
				// warning; "25" warns, while "0" and "30" do not.
				Integer fuel = Integer.parseInt(vehicleLiveStatusBean.getFuelValue());
				hasFuelWarning = fuel > 0 && fuel < 30;		
			} catch (NumberFormatException e) {
				hasFuelWarning = false;
			}		
		}	
		else{
			if (myCarLastEvent == null)
				hasFuelWarning = false;
			else {
				VehicleStatus vehicleStatus = myCarLastEvent.getVehicleStatus();
				if (vehicleStatus == null) {
					hasFuelWarning = false;
				} else {//check for eControl
					if (isEcontrol) {
						ElectricVehicle ev = vehicleStatus.getEv();
						if (ev != null) {
							dateLevels = ev.getDateEventBatteryLevel();
							// Battery level is compared as a fraction: 0.25 warns, 0.3 does not.
							hasFuelWarning = ev.getBatteryLevelHV() < 0.3 ? true : false;
						}
					} else {
						dateLevels = vehicleStatus.getDateEventFuel();
						if (vehicleStatus.getAutonomy() == null)
							hasFuelWarning = false;
						else {
							Integer autonomy = vehicleStatus.getAutonomy();
							// Autonomy warns only between 1 and 29; zero counts as no data, not
							// empty.
							hasFuelWarning = autonomy > 0 && autonomy < 30;
						}
					}
				}
			}
		}
		
		// Both branches add the same fragment; only the page title differs.
		if(isEcontrol){
			addFragment(MCLiveStatusFragment.newInstance(isTBoxOnly,isUConnectOnly, userDataBean, vehicleLiveStatusBean),
					"EV BATTERY AND RANGE", 
					R.drawable.mc_page_icon_ekm, 
					hasFuelWarning, dateLevels);

		}else{
		addFragment(MCLiveStatusFragment.newInstance(isTBoxOnly,isUConnectOnly, userDataBean, vehicleLiveStatusBean), 
						getString(R.string.mycar_442_01), 
						R.drawable.mc_page_icon_ekm, 
						hasFuelWarning, dateLevels);
		}
	}
	
	private void updateDoorsFragment()
	{
		// UConnect-only mode has no doors page, which is why redirect and page indexes shift down
		// by one.
		if (!isUConnectOnly)
		{
			VehicleStatus vehicleStatus = (myCarLastEvent != null) ? myCarLastEvent.getVehicleStatus() : null;
			boolean hasOpenDoor = false;
			String datetimeStatusDoors=null;
			if(vehicleStatus!=null && vehicleStatus.getDoors()!=null){
				datetimeStatusDoors=vehicleStatus.getDoors().getDoorsDateEvent();
				// A value of 1 on any of the six openings marks the page with a warning.
				if(vehicleStatus.getDoors().getFrontLeft() == 1 
						|| vehicleStatus.getDoors().getFrontRight() == 1 
						|| vehicleStatus.getDoors().getRearLeft() == 1 
						|| vehicleStatus.getDoors().getRearRight() == 1 
						|| vehicleStatus.getDoors().getRoof() == 1 
						|| vehicleStatus.getDoors().getTrunk() == 1)
				{
					hasOpenDoor = true;
				}
			}

			// The page is added even when the status is null, so the page count depends only on
			// the mode.
			addFragment(MCDoorsFragment.newInstance(vehicleStatus), 
							  getString(R.string.mycar_442_02), 
							  R.drawable.mc_page_icon_doors, 
							  hasOpenDoor,datetimeStatusDoors);
		}
	}
	
	private void updateTiresFragment()
	{
		boolean hasTirePressureWarning = false;

		MyCarObjBean myCarObjBean = (MyCarObjBean)SessionBean.getInstance().getSession().get("MY_CAR_OBJ");
		// The CCAN check decides both how the tyre warning is computed and which screen the tyre
		// page shows.
		boolean isCCANVehicle =  myCarObjBean != null && ModelCodes.isCCANVehicleTyrePressure(myCarObjBean.getModelCode());
		VehicleStatus vehicleStatus = (myCarLastEvent == null) ? null : myCarLastEvent.getVehicleStatus();//may stay null, e.g. in UconnectOnly mode
		String dateStatusTyre=null;
		Tyre tyre;
		if (isUConnectOnly && vehicleLiveStatusBean != null){
			dateStatusTyre=vehicleLiveStatusBean.getLastUpdateTimestamp();
			List<SignalBean> signals = vehicleLiveStatusBean.getSignals();
			if(signals != null) {
				for(SignalBean objSignalValue : signals) {
					// For CCAN, any of the four per-wheel signals with a non-zero value in the
					// user's unit system starts a warning and ends the scan.
					if (isCCANVehicle && (objSignalValue.getSignalCode().equalsIgnoreCase("ISLHF") || objSignalValue.getSignalCode().equalsIgnoreCase("ISLHR")
							|| objSignalValue.getSignalCode().equalsIgnoreCase("ISRHF") || objSignalValue.getSignalCode().equalsIgnoreCase("ISRHR"))){
						// warning as soon as one tyre signal is set
						String tyreValue = myCarObjBean.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ?objSignalValue.getValueEU():objSignalValue.getValueUSA();
						if(tyreValue != null
								&& tyreValue.length() > 0
								&& (Float.parseFloat(tyreValue)
								!= 0))
						{
							hasTirePressureWarning = true;
							break;
						}
					}
					else if (!isCCANVehicle && objSignalValue.getSignalCode().equalsIgnoreCase("011.010.2")){
						if (objSignalValue.getValueEU().equalsIgnoreCase("OFF")){
							hasTirePressureWarning = false;
						}
						else{
							hasTirePressureWarning = true;
						}
						break;
					}

				}
			}
		} else if ((tyre = vehicleStatus == null ?null:vehicleStatus.getTyre()) != null){//work in the same way when we don't have uconnect
			dateStatusTyre=tyre.getDataEventTyre();

			if(isCCANVehicle) {
				// For CCAN, a single wheel that is not at NORMAL_TYRE_PRESSURE is enough to warn.
				hasTirePressureWarning = 	!(tyre.getFrontLeft() == Tyre.NORMAL_TYRE_PRESSURE
						&& tyre.getFrontRight() == Tyre.NORMAL_TYRE_PRESSURE
						&& tyre.getRearLeft() == Tyre.NORMAL_TYRE_PRESSURE
						&& tyre.getRearRight() == Tyre.NORMAL_TYRE_PRESSURE);
			}
			else{
				// For non-CCAN, only the front-left field is compared with the normal value.
				hasTirePressureWarning = (Tyre.NORMAL_TYRE_PRESSURE != (tyre.getFrontLeft()));
			}
		}

		// instance the new Tire screen if the vehicle is CCAN
		Fragment fragment = isCCANVehicle ? DetailLevelsFragment.newInstance(vehicleStatus) : HomeLevelsFragment.newInstance(vehicleStatus,false);
		addFragment(fragment,
				getString(R.string.mycar_442_03),
				R.drawable.mc_page_icon_tires,
				hasTirePressureWarning,dateStatusTyre);

	}
	
	private void updateBatteryStatus()
	{
		// -1 reaches the battery page whenever no reading is found.
		double batteryVoltage = -1;
		boolean isLowVoltage = false;
		// Holds the battery page's date, from the live bean or from the event's battery date.
		String datetimeStatusDoors=null;
		if(isUConnectOnly && vehicleLiveStatusBean != null){
			datetimeStatusDoors=vehicleLiveStatusBean.getLastUpdateTimestamp();
			List<SignalBean> signals = vehicleLiveStatusBean.getSignals();
			if(signals != null){
				for (SignalBean sb : signals) {
					if (sb.getSignalCode().equalsIgnoreCase("BATVL")) {
						if (sb.getValueEU() != null && sb.getValueEU().length() > 0) {
							try {
								batteryVoltage=	Double.parseDouble(sb.getValueEU());
								// Below 11.5 V counts as low: 11.2 warns, 12.1 does not.
								isLowVoltage = batteryVoltage < 11.5;
							} catch (NumberFormatException e) {
								isLowVoltage = false;
							}
						} else {
							isLowVoltage = false;
						}
						// Only the first BATVL signal is read.
						break;
					}
				}
			}
		}else if(myCarLastEvent != null){
			VehicleStatus vehicleStatus = (myCarLastEvent != null) ? myCarLastEvent.getVehicleStatus() : null;
			if (vehicleStatus != null) {
				datetimeStatusDoors= vehicleStatus.getBatteryDateEvent();
				batteryVoltage = vehicleStatus.getBattery();
				isLowVoltage = batteryVoltage < 11.5;
			}
		}
		boolean hasWarning = isLowVoltage;
		addFragment(MCBatteryStatusFragment.newInstance(batteryVoltage), 
						getString(R.string.mycar_442_04),
						R.drawable.mc_page_icon_battery, hasWarning,datetimeStatusDoors);
	}

	/**
	 * The one place that syncs the selected index, page title and date banner; swipes reach it
	 * through the page-change listener.
	 */
	private void pageSelected(int position) 
	{
		currentPage = position;
		decoratedIndicatorView.setSelectedIndex(currentPage);
		pageIndicatorView.setSelectedIndex(currentPage);
		pageTitle.setText(pagerAdapter.getPageTitle(currentPage));
		dateBannerView.updateDateInfo(currentPage, isUConnectOnly);
	}
	
	@Override
	public void onIndicatorClicked(int position)
	{
		// Only the pager is moved here; its page-change listener then calls pageSelected to update
		// the rest.
		viewPager.setCurrentItem(position, true);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Observation runs only from resume to pause, so notifications sent while paused are never
		// received.
		SessionBean.getInstance().addObserver(this);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		SessionBean.getInstance().deleteObserver(this);
	}
	
	
	/**
	 * Observer method from SessionBean posted update.
	 **/
	@Override
	public void update(Observable observable, Object data) 
	{
		// Notifications from any other Observable are ignored.
		if(observable == SessionBean.getInstance()) 
		{
			// Storing a bean does not redraw; the pages change only when a later notification with
			// any other payload, including null, calls updateViewPager.
			if(data instanceof MyCarLastEvent) {
				myCarLastEvent = (MyCarLastEvent)data;
			}
			else if(data instanceof UserDataBean) {
				userDataBean = (UserDataBean)data;
			}
			else if(data instanceof VehicleLiveStatusBean) {
				vehicleLiveStatusBean = (VehicleLiveStatusBean)data;
			}
			else {
				updateViewPager();	
			}
		}
	}
}
