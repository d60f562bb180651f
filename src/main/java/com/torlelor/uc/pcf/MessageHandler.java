/*
 * Passes each message's data Bundle to the PcfEnabledActivity that is current when the message is
 * handled, and drops the message when none is current.
 */
package com.torlelor.uc.pcf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.PcfEnabledActivity;

/**
 * Handler that forwards PCF messages to the current PCF enabled activity.
 */
public class MessageHandler extends Handler 
{
	@Override
	public void handleMessage (Message msg)
	{
		MessageUtility.inlineDebug("PCF","Handlemessage in mEssageHandler");
		
		PcfEnabledActivity activity = PcfEnabledActivity.getCurrentActivity();
		Bundle data = msg.getData();
		// Without a current activity the bundle is discarded; nothing keeps it for later delivery.
		if (activity !=null)
		{
			MessageUtility.inlineDebug("PCF","calling onPcfMessageReceived for "+activity.getClass().getName());
			activity.onPcfMessageReceived(data);
		}
		
		
	}

}
