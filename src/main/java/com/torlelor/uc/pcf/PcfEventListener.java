/*
 * Receives PCF events, routes them first by type and then by code to private handlers, and turns
 * most of them into a log text posted through a MessageHandler to the current PCF-enabled
 * activity. Sign-in success and Bluetooth device events go to PcfStartLinkManager, which decides
 * whether to start the link. A sign-in failure, or a sign-out that is part of a sign-out/sign-in
 * cycle, schedules a delayed sign-in on a one-shot Timer. Link connect and disconnect share the
 * connectedVIN field: connect resolves it and notifies eco-drive, and disconnect clears it and
 * notifies both car helpers, each on the UI thread of the last resumed activity.
 */
package com.torlelor.uc.pcf;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.torlelor.common.UCFBAnalytics;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.uc.LandingPage;
import com.torlelor.uc.LockScreenActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.mycar.integration.helper.InterfaceHelper;
import com.torlelor.uc.refreshtokenmanagement.RefreshTokenManager;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;
import com.selledor.ecodrive.integration.helper.InterfaceEcoDriveHelper;
import com.telmevo.commons.event.IEvent;
import com.telmevo.commons.event.IEventListener;
import com.telmevo.pcf.core.global.ConstCode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to PCF events and dispatches them to the matching handlers.
 */
public class PcfEventListener extends PcfEventListenerBase implements IEventListener 
{
	public static final String TYPE_ACL_REFRESH_FAILED = "acl_refresh_failed";
	private static int WAIT_TIME_FOR_PCF_SIGNOUT_SIGNIN = 4000;
	private final String TYPE_LOG = "log";
	private final String LINK_CONNECTED = "Link connected";
	private final String LINK_DISCONNECTED = "Link disconnected";
	private final String LINK_FAILED = "Link failed";
	private final String LINK_STOPPED = "Link stopped";
	private final String LINK_LISTENING = "Link listening";
	/**
	 * VIN of the vehicle on the active link: it starts empty, linkConnectedEvent sets it, and
	 * linkDisconnectedEvent sets it to null.
	 */
	private String connectedVIN = "";

	/**
	 * Built with the no-argument Handler constructor, so messages from notifyMessage run on the
	 * Looper of the thread that constructs this listener, and that thread must have a Looper.
	 */
	private MessageHandler handler = new MessageHandler();
	
	/**
	 * Construct method.
	 */
	public PcfEventListener()
	{

	}
	
	/**
	 * Dispatches the event by type (100 link, 200 user, 300 device).
	 * @param event PCF event.
	 */
	@Override
	public void onEvent(IEvent event) 
	{
		switch (event.getType())
		{
		case ConstCode.EventType.USER:
			onUserEvent(event);
			break;
		case ConstCode.EventType.PCF_LINK:
			onLinkEvent(event);
			break;
		case ConstCode.EventType.DEVICE:
			onDeviceEvent(event);
			break;
		// Any event type other than the three above is only logged and posted, as are unknown
		// codes in each per-type switch below.
		default:
			onDefaultEvent(event);
		}
	}

	/**
	 * Method for control user event.
	 */
	private void onUserEvent(IEvent event) 
	{
		switch (event.getCode())
		{
		case ConstCode.UserCode.SIGNIN_SUCCESS:
			signInSuccessEvent(event);
			break;
		case ConstCode.UserCode.SIGNIN_PROCESSING:
			signInProcessingEvent();
			break;
		case ConstCode.UserCode.SIGNIN_FAILED:
			signInFailedEvent(event);
			break;
		case ConstCode.UserCode.SIGNOUT:
			signOutEvent(event);
			break;
		default:
			onDefaultEvent(event);
		}
	}
	
	/**
	 * Method for singIn event.
	 */
	private void signInSuccessEvent(IEvent event)
	{
		// PcfStartLinkManager starts the link only when the stored preferences mark the signed-in
		// user as having an active service.
		PcfStartLinkManager.getInsance().signinSucessEvent();
		notifyMessage(TYPE_LOG, "Signin success");
		MessageUtility.inlineDebug("PCF_EVENT", "Sign in success");
	}
	
	/**
	 * Method for sign in event and update the UI.
	 */
	private void signInProcessingEvent()
	{
		MessageUtility.inlineDebug("PCF_EVENT", "Sign in processing");
		notifyMessage(TYPE_LOG, "Signin processing");
	}
	
	/**
	 * Method for sing in failed and update the UI.
	 */
	private void signInFailedEvent(final IEvent event)
	{
		notifyMessage(TYPE_LOG, "Signin failed: " + event.getReason().getMessage());
		MessageUtility.inlineDebug("PCF_EVENT", "Sign in failed: " + event.getCode()+" - "+event.getReason().getMessage());
		
		// One-shot retry: the task cancels its own Timer after it runs once, so the timer thread
		// ends. Each new failure schedules its own retry, so repeated failures retry every 5000 ms
		// while the user stays logged in.
		final Timer timer = new Timer();
		
		timer.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{
				MessageUtility.inlineDebug("PCF_EVENT", "SignIn failed previously. Trying again.");
				timer.cancel();
				// Login is checked when the task runs, not when it is scheduled, so a logout
				// during the wait stops the retry.
				if (LoginDataInterface.getInstance().isLoggedIn())
				{
					PcfWrapperService.signIn();
				}
			}
			
		}, NuanceCustomFlags.SIGN_IN_RETRY_WAITING_TIME);
	}
	
	/**
	 * Initializes the sign out event.
	 * @param event PCF sign out event.
	 */
	private void signOutEvent(IEvent event) 
	{
		PcfStartLinkManager.getInsance().signOutEvent();
		
		notifyMessage(TYPE_LOG, "Signout event:" + event.getReason().getMessage());
        MessageUtility.inlineDebug("PCF_EVENT", "Signout event reason message:" + event.getReason().getMessage());
        MessageUtility.inlineDebug("PCF_EVENT", "Signout event reason code:" + event.getReason().getCode());
        
        // This PcfWrapperService flag marks the sign-out as half of a sign-out/sign-in cycle.
        // Clearing it before scheduling means only this one sign-out is followed by a new sign-in.
        if (PcfWrapperService.performingSignOutAndSignIn)
        {
        	PcfWrapperService.performingSignOutAndSignIn = false;
        	
        	MessageUtility.inlineDebug("PCF_EVENT", "signout caused by signoutandsignin, performing a new signin in 4000");
        	// The delay comes from PcfEventListenerBase.getWaitTimeForPcfSignOutSignIn(). It is
        	// 4000 ms unless changed, and negative settings are stored as 0, while the log text
        	// above always says 4000.
        	final Timer timer = new Timer();
    		
    		timer.schedule(new TimerTask() 
    		{
    			@Override
    			public void run() 
    			{
    				MessageUtility.inlineDebug("PCF_EVENT", "DELAYED: signout caused by signoutandsignin, performing a new signin");
    				timer.cancel();
    				if (LoginDataInterface.getInstance().isLoggedIn())
    				{
    					PcfWrapperService.signIn();
    				}
    			}
    			
    		}, PcfEventListener.getWaitTimeForPcfSignOutSignIn());
        }
        
        
        // Only a reason code of 2 whose message contains "Failed Authentication" reaches the
        // recovery below; for any other sign-out, handling ends here.
        if (event.getReason().getCode() == 2 && event.getReason().getMessage().contains("Failed Authentication"))
        {
        	// With no stored user sessions (a count of 0 or less), the user is logged out to
        	// LandingPage with an error text and an analytics event. Otherwise a token refresh
        	// starts at once, tagged with this class's simple name.
        	int sessionsCount = CipherDBHandler.getInstance().getUserDataCount();
        	
        	if (sessionsCount <= 0)
        	{
	        	ApplicationContextProvider.performLogout(ContextApplication.getContext().getString(R.string.IAM_ERR_M_0000),LandingPage.class);
				UCFBAnalytics.logEvent("logout_pcf_sign_out", null);
        	}
        	else
        	{
        		// Launch automatic token refresh
        		RefreshTokenManager.getInstance().executeImmediateRefreshToken(getClass().getSimpleName());
        	}
        }
	}
	
	
	/**
	 * Method for handling device events.
	 * @param event PCF device event.
	 */
	private void onDeviceEvent(IEvent event) 
	{
		// The reason message is read once and appended to every device log text.
		String tmp = event.getReason().getMessage();
		switch (event.getCode())
		{
		case ConstCode.DeviceCode.NO_DEVICE:
			MessageUtility.inlineDebug("PCF_EVENT", "EvNODEVICE:" + tmp);
			notifyMessage(TYPE_LOG, "EvNODEVICE" + tmp);
			break;
		case ConstCode.DeviceCode.BLUETOOTH:
			MessageUtility.inlineDebug("PCF_EVENT", "EvBLUETOOTH:" + tmp);
			notifyMessage(TYPE_LOG, "EvBLUETOOTH:" + tmp);
			// Bluetooth is the only device code that can start the link: PcfStartLinkManager
			// starts it only if the user is signed in and has an active service.
			PcfStartLinkManager.getInsance().bluetoothEvent();
			break;
		case ConstCode.DeviceCode.EXTERNAL_ACCESSORY:
			MessageUtility.inlineDebug("PCF_EVENT", "EvEXTACCESSORY:" + tmp);
			notifyMessage(TYPE_LOG, "EvEXTACCESSORY" + tmp);
			break;
		case ConstCode.DeviceCode.SOCKET:
			MessageUtility.inlineDebug("PCF_EVENT", "EvSOCKET:" + tmp);
			notifyMessage(TYPE_LOG, "EvSOCKET" + tmp);
			break;
		default:
			onDefaultEvent(event);
		}
	}
	
	/**
	 * Method for check link status.
	 * @param event link current event.
	 */
	private void onLinkEvent(IEvent event) 
	{
		switch (event.getCode())
		{
		case ConstCode.PcfLinkCode.CONNECTED:
			linkConnectedEvent();
			break;
		case ConstCode.PcfLinkCode.DISCONNECTED:
			linkDisconnectedEvent(event);
			break;
		case ConstCode.PcfLinkCode.START_FAILED:
			linkStartFailedEvent(event);
			break;
		case ConstCode.PcfLinkCode.STOPPED:
			linkStoppedEvent(event);
			break;
		case ConstCode.PcfLinkCode.LISTENING:
			linkListening();
			break;
		default:
			onDefaultEvent(event);
		}
	}
	
	/**
	 * Method for link connection.
	 */
	private void linkConnectedEvent() 
	{
		// The VIN falls back in three steps: the Bluetooth manager's current device name, then the
		// PCF peer name, then the login's default VIN. Example: if the current device name yields
		// no VIN but the peer name does, the peer name also becomes the Bluetooth manager's
		// current and unfiltered device name.
		connectedVIN = Functions.getVinFromBluetoothName(BlueToothManager.getDefaultManager().getCurrentDeviceName());

		String name = PcfWrapperService.getConnectedPeerName();
		String address = PcfWrapperService.getConnectedPeerAddress();
		MessageUtility.inlineDebug("PCF_EVENT", LINK_CONNECTED + "-" + name + "-" + address);
		notifyMessage(TYPE_LOG, LINK_CONNECTED + "-" + name + "-" + address);

		if (Functions.stringIsNullOrEmpty(connectedVIN))
		{
			connectedVIN = Functions.getVinFromBluetoothName(name);
			BlueToothManager.getDefaultManager().setCurrentDeviceName(name);
			BlueToothManager.getDefaultManager().setCurrentUnfilteredDeviceName(name);
		}

		if (Functions.stringIsNullOrEmpty(connectedVIN))
		{
			connectedVIN = LoginDataInterface.getInstance().getDefaultVIN();
		}

		MessageUtility.inlineDebug("PCF_EVENT", "CONNECTED VIN SET TO: " + connectedVIN);

		// Moves the PCF service to the foreground while the link is up. A RemoteException is
		// ignored, so connect handling continues without it, and disconnect and stop undo this.
		if (PcfWrapperService.getPcfBinderInstance() != null)
		{
			try 
			{
				PcfWrapperService.getPcfBinderInstance().startForeground();
			}
			catch (RemoteException e) 
			{
				// Nothing to do
			}
		}		

		MessageUtility.inlineDebug("MY_CAR_ECO_DRIVE", "ecodrive: pcf connected - pre ui thread");
		// Eco-drive is told only when some activity has been resumed, and only on that activity's
		// UI thread. The runnable reads connectedVIN when it runs, not when it is posted.
		if(ApplicationContextProvider.lastActivityResumed != null)
		{
			ApplicationContextProvider.lastActivityResumed.runOnUiThread(new Runnable() {

				@Override
				public void run() 
				{
					MessageUtility.inlineDebug("MY_CAR_ECO_DRIVE", "ecodrive: pcf connected - " + connectedVIN);
					InterfaceEcoDriveHelper.getInstance().vehicleConnected(connectedVIN);
				}
				
			});
		}
	}
	
	/**
	 * Method for link disconnection.
	 */
	private void linkDisconnectedEvent(IEvent event) 
	{
		MessageUtility.inlineDebug("PCF_EVENT", LINK_DISCONNECTED + ":" + event.getReason().getMessage());
		notifyMessage(TYPE_LOG, LINK_DISCONNECTED);

		// Leaves the foreground, matching the startForeground call made on connect.
		if (PcfWrapperService.getPcfBinderInstance() != null)
		{
			try 
			{
				PcfWrapperService.getPcfBinderInstance().stopForeground();
			}
			catch (RemoteException e) 
			{
				// Nothing to do
			}
		}
		
		// Clears the superapp lock flag and closes LockScreenActivity if it is the last resumed
		// activity.
		LoginDataInterface.getInstance().setLockSuperapp(false);
		if (ApplicationContextProvider.lastActivityResumed != null
				&& ApplicationContextProvider.lastActivityResumed.getClass()== LockScreenActivity.class){
			ApplicationContextProvider.lastActivityResumed.finish();
		}

		// A logout on disconnect happens only when the login data asks for one.
		if (LoginDataInterface.getInstance().shoudldPerformLogoutOnPCFDisconnectEvent())
		{
			ApplicationContextProvider.performLogout(ContextApplication.getContext().getString(R.string.HMI_TXT_1308),LandingPage.class);
			UCFBAnalytics.logEvent("logout_pcf_disc", null);
		}
		
		// The copy is taken before connectedVIN is nulled, so both posted runnables report the VIN
		// of the link that just dropped.
		final String currentVIN = connectedVIN;
		
		connectedVIN = null;

		MessageUtility.inlineDebug("MY_CAR_ECO_DRIVE", "PCF disconnected - true - true");
		
		MessageUtility.inlineDebug("MY_CAR_ECO_DRIVE", "mycar: pcf disconnected - pre ui thread");
		// The my-car and eco-drive helpers are notified in two separate posts to the same UI
		// thread, my-car first. Neither runs if no activity was resumed.
		if(ApplicationContextProvider.lastActivityResumed != null)
		{
			ApplicationContextProvider.lastActivityResumed.runOnUiThread(new Runnable() {

				@Override
				public void run() 
				{
					MessageUtility.inlineDebug("MY_CAR_ECO_DRIVE", "mycar: pcf disconnected - " + currentVIN);
					InterfaceHelper.getInstance().pcfDisconnected(currentVIN);
				}

			});
		}

		MessageUtility.inlineDebug("MY_CAR_ECO_DRIVE", "ecodrive: pcf disconnected - pre ui thread");
		if(ApplicationContextProvider.lastActivityResumed != null)
		{
			ApplicationContextProvider.lastActivityResumed.runOnUiThread(new Runnable() {

				@Override
				public void run() 
				{
					MessageUtility.inlineDebug("MY_CAR_ECO_DRIVE", "ecodrive: pcf disconnected - " + currentVIN);
					InterfaceEcoDriveHelper.getInstance().pcfDisconnected(currentVIN);
				}

			});
		}
	}
	
	/**
	 * Method for link listening event.
	 */
	private void linkListening() 
	{
		MessageUtility.inlineDebug("PCF_EVENT", LINK_LISTENING);
		notifyMessage(TYPE_LOG, LINK_LISTENING);
	}
	
	/**
	 * Method for link start failed event.
	 */
	private void linkStartFailedEvent(IEvent event) 
	{
		// A start failure is only logged and posted; nothing is retried and the foreground state
		// is not changed here.
		MessageUtility.inlineDebug("PCF_EVENT", LINK_FAILED + ":" + event.getReason().getMessage());
		notifyMessage(TYPE_LOG, LINK_FAILED);
	}
	
	/**
	 * Method for link stopped event.
	 */
	private void linkStoppedEvent(IEvent event) 
	{
		MessageUtility.inlineDebug("PCF_EVENT", LINK_STOPPED + ":" + event.getReason().getMessage());
		// A stopped link gets the same foreground and lock-screen cleanup as a disconnect. It
		// keeps connectedVIN, does not log out and does not notify the car helpers.
		if (PcfWrapperService.getPcfBinderInstance() != null)
		{
			try 
			{
				PcfWrapperService.getPcfBinderInstance().stopForeground();
			}
			catch (RemoteException e) 
			{
				// Nothing to do
			}
		}
		
		LoginDataInterface.getInstance().setLockSuperapp(false);
		if (ApplicationContextProvider.lastActivityResumed != null
				&& ApplicationContextProvider.lastActivityResumed.getClass()== LockScreenActivity.class){
			ApplicationContextProvider.lastActivityResumed.finish();
		}
		
		notifyMessage(TYPE_LOG, LINK_STOPPED);
	}
	
	/**
	 * Logs and notifies an event that has no specific handling.
	 * @param event PCF Event.
	 */
	private void onDefaultEvent(IEvent event) 
	{
		// getReason() is used without a null check, so every event routed here must carry a
		// reason.
		notifyMessage(TYPE_LOG, "default:" + event.getReason().getMessage());
		MessageUtility.inlineDebug("PCF_EVENT", "default:" + event.getReason().getMessage());
	}

	
	/**
	 * This method notifies to the UI the message that must be shown.
	 * @param message Key of the bundle entry.
	 * @param code Text to be sent.
	 */
	private void notifyMessage(String message, String code)
	{
		// The parameter names are reversed in use: message is the bundle key (always TYPE_LOG
		// here) and code is the text stored under it. The Message is taken from the handler's pool
		// and delivered to MessageHandler, which passes the bundle to the current PCF-enabled
		// activity.
		MessageUtility.inlineDebug("dev_test_pcf_messages", message+" - "+code);
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString(message, code);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

}
