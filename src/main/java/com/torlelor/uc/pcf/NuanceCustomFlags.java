package com.torlelor.uc.pcf;

import com.torlelor.common.logs.MessageUtility;

import java.util.Observable;

/**
 * This class is for Nuance Flag.
 * @category Nuance
 * @category Control 
 */
public class NuanceCustomFlags extends Observable
{

	/**
	 * Created lazily by getInstance; the class lock ensures concurrent first calls get the same
	 * object.
	 */
	private static NuanceCustomFlags instance;
	
	/**
	 * Not initiated flag.
	 */
	public static final int SETACCESSTOKEN_NOT_INITIATED = 0;
	/**
	 * In progress flag.
	 */
	public static final int SETACCESSTOKEN_IN_PROGRESS = 1;
	/**
	 * Completed flag.
	 */
	public static final int SETACCESSTOKEN_COMPLETED = 2;
	/**
	 * Failed flag.
	 */
	public static final int SETACCESSTOKEN_FAILED = 3;
	
	/**
	 * Time of sign in retry.
	 */
	public static final int SIGN_IN_RETRY_WAITING_TIME = 5000;
	
	/**
	 * Time of sign out / sign in.
	 */
	public static final int SIGN_OUT_SIGN_IN_WAITING_TIME = 4000;
	
	/**
	 * Flag for performing the set access token in background.
	 */
	public boolean performSetAccessTokenInBackground = false;
	
	/**
	 * Holds one of the four SETACCESSTOKEN_ codes. The setter stores any int, but it only logs
	 * values 0 to 3.
	 */
	private int setAccessTokenState = SETACCESSTOKEN_NOT_INITIATED;

	private NuanceCustomFlags()
	{
		
	}

	/**
	 * Creation of single object.
	 * @return instance.
	 */
	public static synchronized NuanceCustomFlags getInstance()
	{
		if (instance  == null)
		{
			instance = new NuanceCustomFlags();
		}
		
		return instance;
	}
	
	/**
	 * Method for reset all global variable.
	 */
	public synchronized void reset()
	{
		performSetAccessTokenInBackground = false;
		// Goes through the setter so observers are also told about the reset.
		setSetAccessTokenState(SETACCESSTOKEN_NOT_INITIATED);
	}
	
	
	/**
	 * Method for obtain Nuance access token state.
	 * @return int with state. 
	 * @see method (setSetAccessTokenState) the result 
	 */
	public synchronized int getSetAccessTokenState()
	{
		return setAccessTokenState;
	}
	
	/**
	 * Method for change state Nuance access token state.
	 * @param setAccessTokenState State Nuance access.
	 */
	public synchronized void setSetAccessTokenState(int setAccessTokenState) 
	{
		// Logs the old state and then the new one. Values outside 0 to 3 log nothing.
		switch (this.setAccessTokenState) 
		{
		case SETACCESSTOKEN_NOT_INITIATED:
			MessageUtility.inlineDebug("SETACCESSTOKEN", "setaccessTokenState is: not initiated");
			break;
		case SETACCESSTOKEN_IN_PROGRESS:
			MessageUtility.inlineDebug("SETACCESSTOKEN", "setaccessTokenState is: in progress");
			break;
		case SETACCESSTOKEN_COMPLETED:
			MessageUtility.inlineDebug("SETACCESSTOKEN", "setaccessTokenState is: completed");
			break;
		case SETACCESSTOKEN_FAILED:
			MessageUtility.inlineDebug("SETACCESSTOKEN", "setaccessTokenState is: failed");
			break;
		
		}
		
		switch (setAccessTokenState) 
		{
		case SETACCESSTOKEN_NOT_INITIATED:
			MessageUtility.inlineDebug("SETACCESSTOKEN", "Setting setaccessTokenState to: not initiated");
			break;
		case SETACCESSTOKEN_IN_PROGRESS:
			MessageUtility.inlineDebug("SETACCESSTOKEN", "Setting setaccessTokenState to: in progress");
			break;
		case SETACCESSTOKEN_COMPLETED:
			MessageUtility.inlineDebug("SETACCESSTOKEN", "Setting setaccessTokenState to: completed");
			break;
		case SETACCESSTOKEN_FAILED:
			MessageUtility.inlineDebug("SETACCESSTOKEN", "Setting setaccessTokenState to: failed");
			break;
		
		}
		
		this.setAccessTokenState = setAccessTokenState;
		
		// Observers are notified on every call, even when the state is unchanged. They run on the
		// calling thread while this monitor is held.
		setChanged();
		notifyObservers();
	}
	
}
