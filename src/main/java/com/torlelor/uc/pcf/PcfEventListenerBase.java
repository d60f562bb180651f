package com.torlelor.uc.pcf;

/**
 * Base class for the PCF event listener.
 * @category Nuance
 * @category Bluetooth
 */
public class PcfEventListenerBase 
{
	/**
	 * Milliseconds to wait before the sign-in that follows a sign-out-and-sign-in. The value is
	 * shared by all instances.
	 */
	private static int WAIT_TIME_FOR_PCF_SIGNOUT_SIGNIN = 4000;
	
	public PcfEventListenerBase()
	{
		
	}
	
	/**
	 * Method for obtain Time for System for Sign out / Sign in for Nuance.
	 * @return Value of time.
	 */
	public static synchronized int getWaitTimeForPcfSignOutSignIn()
	{
		return WAIT_TIME_FOR_PCF_SIGNOUT_SIGNIN;
	}
	
	/**
	 * Method for set Time for System for Sign out / Sign in for Nuance.
	 * @param waitTime Time to pause Sign out/ in.
	 */
	public static synchronized void setWaitTimeForPcfSignOutSignIn(int waitTime)
	{
		// Negative values are clamped to 0, e.g. -500 becomes 0, so Timer.schedule never gets a
		// negative delay.
		if (waitTime < 0)
		{
			WAIT_TIME_FOR_PCF_SIGNOUT_SIGNIN = 0;
		}
		else	
		{
			WAIT_TIME_FOR_PCF_SIGNOUT_SIGNIN = waitTime;
		}
	}	
}
