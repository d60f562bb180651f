package com.torlelor.uc.pcf;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.utils.SharedPreferencesHelper;

/**
 * This class is for control strategies of link manager.
 * @category Nuance
 * @category Bluetooth
 */
public class PcfStartLinkManager 
{
	/**
	 * Created lazily; getInsance is synchronized, so only one instance is ever made.
	 */
	private static PcfStartLinkManager instance;
	
	public static synchronized PcfStartLinkManager getInsance()
	{
		if (instance == null)
		{
			instance = new PcfStartLinkManager();
		}
		
		return instance;
	}
	
	/**
	 * Method for start link event complete SignIn.
	 */
	public synchronized void signinSucessEvent()
	{
		MessageUtility.inlineDebug("PCF_START_LINK MANAGER", "SIGN IN EVENT");
	
		// On sign-in, the link starts only if the active-service flag for this user id is stored
		// in shared preferences.
		if (userHasActiveService(LoginDataInterface.getInstance().getFiatId()))
		{
			MessageUtility.inlineDebug("PCF_START_LINK MANAGER", "USER HAS ACTIVE SERVICE");
			MessageUtility.inlineDebug("PCF_START_LINK MANAGER", "START_LINK");
			PcfWrapperService.startLink();
		}
	}
	
	/**
	 * Method for start link event complete SignOut.
	 */
	public synchronized void signOutEvent()
	{
		MessageUtility.inlineDebug("PCF_START_LINK MANAGER", "SIGN OUT EVENT");
	}

	/**
	 * Method for check if service was activated for saving preferences.
	 */
	public synchronized void servicesActivatedEvent()
	{
		// Stores the active service for the current user first, so later sign-in and Bluetooth
		// events also start the link. If the user is already signed in, the link starts now.
		MessageUtility.inlineDebug("PCF_START_LINK MANAGER", "servicesActivatedEvent()");
		
		// User has active service
		saveActiveServiceForUser(LoginDataInterface.getInstance().getFiatId(), true);
		
		// Is signed in?
		if (PcfWrapperService.isUserSignedIn())
		{
			MessageUtility.inlineDebug("PCF_START_LINK MANAGER", "start link executed ater 3in1");
			PcfWrapperService.startLink();
		}
	}
	
	/**
	 * Method for starting the link on a Bluetooth event.
	 */
	public synchronized void bluetoothEvent()
	{
		MessageUtility.inlineDebug("PCF_START_LINK MANAGER", "bluetoothEvent()");
		
		// Both conditions are needed: a signed-in session and a stored active service.
		if (PcfWrapperService.isUserSignedIn() && userHasActiveService(LoginDataInterface.getInstance().getFiatId()))
		{
			MessageUtility.inlineDebug("PCF_START_LINK MANAGER", "start link executed on BT event");
			PcfWrapperService.startLink();
		}
	}
	
	/**
	 * Method for each user you save Active Service in "Shared Preferences".
	 * @param fiatId (Id of user).
	 * @param hasUserService User has a service to be saved (true or false).
	 */
	private void saveActiveServiceForUser(String fiatId, boolean hasUserService)
	{
		// Uses a new helper on each call. The flag is stored separately for each user id.
		SharedPreferencesHelper helper = new SharedPreferencesHelper();
		helper.setUSerHasActiveService(hasUserService, fiatId);
	}
	
	/**
	 * Method to check if user has Active Service.
	 * @param fiatId Id of user
	 * @return True if the user has active service.
	 */
	private boolean userHasActiveService(String fiatId)
	{
		SharedPreferencesHelper helper = new SharedPreferencesHelper();
		return helper.getUSerHasActiveService(fiatId);
	}
	
	
}
