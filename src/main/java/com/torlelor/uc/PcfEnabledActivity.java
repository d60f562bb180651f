/*
 * Keeps a static reference to whichever PCF-enabled activity is currently in front, set in
 * onCreate and onResume and cleared in onPause. The same three entry points read the
 * "section_to_open" extra: a positive value is copied into the static sectionToOpen only while
 * logged in, and the extra is then overwritten with -1 so a given intent yields its section just
 * once.
 */
package com.torlelor.uc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;

/** 
 *	Base for PCF enabled activities:
 *	 - BaseActivity --> PcfEnabledActivity --> feature Activities
 */
public abstract class PcfEnabledActivity extends BaseActivity {

	/**
	 * Shared by all subclasses; it is null between one activity's onPause and the next one's
	 * onCreate or onResume.
	 */
	public static PcfEnabledActivity currentActivity;
	
	public static PcfEnabledActivity getCurrentActivity(){
		return currentActivity;
	}

    /**
     * -1 means no section is pending; only positive values are ever stored here.
     */
    public static int sectionToOpen = -1;
	
	protected static void setCurrentActivity(PcfEnabledActivity currentActivity){
		PcfEnabledActivity.currentActivity=currentActivity;
		if(currentActivity!=null)
            MessageUtility.inlineDebug("ACTIVITY", "setCurrentActivity to: "+PcfEnabledActivity.currentActivity.getClass().getCanonicalName());
        else
            MessageUtility.inlineDebug("ACTIVITY", "setCurrentActivity to null ");
    }

    public abstract void onPcfMessageReceived(Bundle msgBundle);

    protected void onResume() {
        // Set before super.onResume, so code run by the superclass's resume already sees this
        // activity as current.
        setCurrentActivity(this);
        super.onResume();
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            MessageUtility.inlineDebug("NOTIFICATIONS", "resume extras: "+extras.toString());
            int section = extras.getInt("section_to_open", -1);
            // Zero and negative values are ignored; when logged out, the extra is left unchanged
            // and can still apply on a later resume.
            if(section>0){
                if(LoginDataInterface.getInstance().isLoggedIn()){
                    sectionToOpen = section;
                    // Overwrites the stored intent's extra so resuming again with the same intent
                    // does not reopen the section.
                    getIntent().putExtra("section_to_open", -1);
                }
            }
        }
        else{
            MessageUtility.inlineDebug("NOTIFICATIONS", "resume extras: null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            MessageUtility.inlineDebug("NOTIFICATIONS", "create extras: "+extras.toString());
            int section = extras.getInt("section_to_open", -1);
            if(section>0){
                if(LoginDataInterface.getInstance().isLoggedIn()) {
                    sectionToOpen = section;
                    getIntent().putExtra("section_to_open", -1);
                }
            }
        }
        else{
            MessageUtility.inlineDebug("NOTIFICATIONS", "create xtras: null");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if(extras!=null){
            MessageUtility.inlineDebug("NOTIFICATIONS", "on new intent extras: " + extras.toString());
            int section = extras.getInt("section_to_open", -1);
            if(section>0) {
                if(LoginDataInterface.getInstance().isLoggedIn()) {
                    sectionToOpen = section;
                    // Writes -1 into the newly delivered intent, not into the one returned by
                    // getIntent.
                    intent.putExtra("section_to_open", -1);
                }
            }
        }
        else{
            MessageUtility.inlineDebug("NOTIFICATIONS", "on new intent extras: null");
        }
    }

    @Override
    protected void onPause() {
		// Cleared before super.onPause, so anything reading currentActivity during the pause sees
		// null.
		setCurrentActivity(null);
		super.onPause();
	}
	
	
	
	@Override
    protected void onStart() {

		super.onStart();
        printVersionSideLogo();
	}

    protected void printVersionSideLogo() {
        TextView txtVersion = (TextView)findViewById(R.id.txt_version_logo);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
