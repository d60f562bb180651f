/*
 * Runnable that logs the account-linking delegate notification, then sends the given HomeFragment
 * back to its garage tab with animation.
 */
package com.torlelor.uc.fragments;

import com.torlelor.common.logs.MessageUtility;

class NotifyDefaultFragmentRunnable implements Runnable
{
	final HomeFragment homeFragment;
	
	NotifyDefaultFragmentRunnable(HomeFragment homeFragment)
	{
		this.homeFragment = homeFragment;
	}
	
	@Override
	public void run()
	{
		MessageUtility.inlineDebug("ACCOUNT", "delegate notified");
		homeFragment.setDefaultFragment();
	}
}
