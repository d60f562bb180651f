/*
 * Hosts one fragment container, with a home fragment at the bottom of the back stack and pushed
 * fragments added above it, and drives the title bar, badge and side menu from the back stack
 * depth. The `active` flag gates every navigation step: lifecycle callbacks open and close it, and
 * changeMainContent closes it and reopens it 250 ms later unless state has been saved.
 * onBackStackChanged refreshes the title bar after each change and builds a new home whenever the
 * depth falls to one or less without the stored home on top. The back button and the left
 * title-bar button share one pop path, with a confirmation dialog when a FragmentNotification has
 * its save button enabled. createMainView must run before updateTitleBar or showTopLeftButton,
 * because they use the views and menu it assigns.
 */
package com.torlelor.uc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.fragments.FragmentNotification;
import com.torlelor.uc.fragments.HomeFragment;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.slidingmenu.SideMenuCreator;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.UCChronometer;

public class SideMenuActivity extends PcfEnabledActivity implements
        FragmentManager.OnBackStackChangedListener {

    /**
     * Back stack name given to every home entry by changeMainContent; it is not assigned here, and
     * if it stays null, home entries are unnamed and updateTitleBar shows the logo instead of a
     * title.
     */
    public static String HOME_PAGE_TAG;

    protected SideMenuActivityListener listener;
    private int lastLeftMenuDrawableID;
    /**
     * True only when the saved bundle holds a non-zero expiration date that
     * Functions.isExpiredOrExpiring rejects; a missing key reads as 0 and leaves it false.
     */
    private boolean resumedFromSavedInstance = false;
    public TextView notificationCount;
	/**
	 * Navigation gate: while false, changeMainContent, pushFragment and updateTitleBar return at
	 * once.
	 */
	private boolean active = false;
	/**
	 * Depth expected after the last transaction, compared in onBackStackChanged to detect pops.
	 * Example: at depth 2 pushFragment sets 3, the push lands at depth 3, the values match and
	 * nothing is resumed; a later pop to 2 differs from 3, so the revealed fragment's onResume is
	 * called.
	 */
	private int backStackEntryCount = 0;
	
	private SideMenuCreator menu;

    private TextView titleVersion;
	
	private TextView titleLabel;
	private String lastTitle;
	/**
	 * Current home instance; onBackStackChanged compares it by identity with the fragment on top
	 * of the container.
	 */
	public HomeFragment homeFragment;
	private ImageView titleLogo;

	private ImageButton menuLeftButton;

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the gate here turns navigation and title updates into no-ops until onStart or
		// onResume opens it again.
		active = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            MessageUtility.inlineDebug("TEST_RESUME", "MAIN CREATE SAVEDINSTANCE");
            long expireDate = savedInstanceState.getLong(MainActivity.KEY_EXPIRATION_DATE, 0);

            if (expireDate != 0 && !Functions.isExpiredOrExpiring(expireDate))
                resumedFromSavedInstance = true;
            // Opens the gate before super.onCreate restores the saved fragment state.
            active = true;
        }
		super.onCreate(savedInstanceState);
	}

    public void createMainView(){
		active = true;
		// Emptying the back stack first makes the new home the only entry, at depth one.
		clearMainContent();
		setContentView(R.layout.main);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        menu = new SideMenuCreator(this, this);
        menu.createSideMenu();

        FragmentManager fm = getSupportFragmentManager();

        if (!resumedFromSavedInstance) fm.getBackStackEntryCount();

        MessageUtility.inlineDebug("FRAGMENT_DEBUG", "fragment home created");
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.mainActivity = this;
        // changeMainContent closes the gate for 250 ms after committing.
        changeMainContent(homeFragment, HOME_PAGE_TAG);
        this.homeFragment = homeFragment;

        LoginDataInterface.printLoginData("LOGIN");
		
		titleLabel = (TextView)findViewById(R.id.txt_activity_title);
        titleVersion = (TextView) findViewById(R.id.txt_version_logo);
        titleLogo = (ImageView)findViewById(R.id.logo);
        notificationCount = (TextView) findViewById(R.id.side_notification_icon_number);
		
		// Reopens the gate that changeMainContent just closed, so the updateTitleBar call at the
		// end is not skipped.
		active = true;
		
		if (findViewById(R.id.main_btn_menu) != null)
			findViewById(R.id.main_btn_menu).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onActionBarLeft();
				}
			});
		
		// Swiping cannot open the menu; onActionBarLeft enables sliding just before it toggles the
		// menu.
		menu.getMenu().setSlidingEnabled(false);
        
        titleLabel = (TextView)findViewById(R.id.txt_activity_title);
        titleVersion = (TextView) findViewById(R.id.txt_version_logo);
        titleLogo = (ImageView)findViewById(R.id.logo);
        // menuLeftButton is assigned only here, and updateTitleBar and showTopLeftButton need it.
        menuLeftButton = (ImageButton) findViewById(R.id.main_btn_menu);
        
    	updateTitleBar();
	}
	
	/**
	 * Pops every entry at once, because a null name with POP_BACK_STACK_INCLUSIVE pops the whole
	 * stack, and clears the right-side title elements; with an empty stack nothing is changed, not
	 * even the right elements.
	 */
	private void clearMainContent(){
		FragmentManager fm = getSupportFragmentManager();
		
		if (fm.getBackStackEntryCount() > 0){
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			removeRightElements();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        // At depth one the old home entry is popped first, so home is not stacked on itself.
        // If onBackStackChanged already rebuilt home, the gate is closed and nothing more is done.
        if (active && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            clearMainContent();
            if (!active) return;
        }

        // At any other depth, or with the gate closed, a new home still replaces the container's
        // fragments and adds one more home entry on top; changeMainContent ignores it while the
        // gate is closed.
        MessageUtility.inlineDebug("FRAGMENT_DEBUG", "locale changed");
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.mainActivity = this;
        changeMainContent(homeFragment, HOME_PAGE_TAG);
        this.homeFragment = homeFragment;
	}
	
	private void changeMainContent(Fragment destinationFragment, String backStateName){
        if (!active) return;
        // Predicts depth one so that the change caused by this commit does not make
        // onBackStackChanged resume the fragment again.
        backStackEntryCount = 1;
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        UCChronometer d = new UCChronometer();
        d.reset();
        d.setName("changeMainContent replace");
        d.start();
		// replace removes every fragment in the container, unlike pushFragment's add.
		transaction.replace(R.id.fragment_layout_super, destinationFragment);
        d.partial();
        d.logTime("UCMAINTIME");

		// A null name falls back to HOME_PAGE_TAG, so every entry made here carries the home name.
		if (backStateName != null) transaction.addToBackStack(backStateName);
		else transaction.addToBackStack(HOME_PAGE_TAG);
		
		UCChronometer d1 = new UCChronometer();
        d1.reset();
        d1.setName("changeMainContent commit");
        d1.start();
		transaction.commit();
		d1.partial();
        d1.logTime("UCMAINTIME");
        
        // block further navigation until re-enabled after a short delay
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				
				// If state was saved in the meantime, the gate stays closed until onStart or
				// onResume reopens it, since committing a transaction after onSaveInstanceState
				// throws.
				if (!getSupportFragmentManager().isStateSaved()) active = true;
			}
		}, 250);
        
        active = false;
	}
	
	public void pushFragment(Fragment destinationFragment, String backStateName){
        pushFragment(destinationFragment, backStateName, true);
    }
	/**
	 * Adds above the current fragment, so the fragments below stay in the container and reappear
	 * when this entry is popped.
	 */
	public void pushFragment(Fragment destinationFragment, String backStateName, boolean addToBackStack){
		if (!active) return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_layout_super, destinationFragment);
        // Depth this push will reach, recorded before the commit so onBackStackChanged sees no pop
        // when the push lands.
        backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount() + 1;
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Without a back stack entry the fragment sits on top but the depth does not change, so no
		// title update or back handling follows for it.
		if(addToBackStack) if (backStateName != null) transaction.addToBackStack(backStateName); else transaction.addToBackStack(null);
        UCChronometer d1 = new UCChronometer();
        d1.reset();
        d1.setName("pushFragment commit");
        d1.start();
		transaction.commit();
		d1.partial();
        d1.logTime("UCMAINTIME");
		
		enableTouch(false, false);
		enableTouch(true, true);
	}
	
	/**
	 * Returns the fragment most recently added to the container, which is the top one after
	 * pushFragment, or null when the container is empty.
	 */
	public Fragment getCurrentFragment(){
		return getSupportFragmentManager().findFragmentById(R.id.fragment_layout_super);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

        // With unread notifications the badge is shown only when home is on top and left as it is
        // otherwise; with none it is hidden.
        if (notificationCount != null) {
            if (NotificationManager.defaultManager().getUnreadNotificationCount() > 0) {
                if (getCurrentFragment() instanceof HomeFragment) notificationCount.setVisibility(View.VISIBLE);
            } else notificationCount.setVisibility(View.GONE);
        }

		active = true;

		FragmentManager fm = getSupportFragmentManager();

		// An empty back stack on resume gets a new home; the gate was opened just above, so
		// changeMainContent proceeds.
		if (fm.getBackStackEntryCount() < 1){
            MessageUtility.inlineDebug("FRAGMENT_DEBUG", "pus home fragment - there is no fragment");
			HomeFragment homeFragment = new HomeFragment();
			homeFragment.mainActivity = this;
			this.homeFragment = homeFragment;
            changeMainContent(homeFragment, HOME_PAGE_TAG);
        }
		
		enableTouch(true, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Closes the gate before state is saved, so no later call begins a transaction against
		// saved state.
		active = false;
		super.onSaveInstanceState(outState);
	}
	
	public void updateTitleBar() {

		// Returns while the gate is closed, so the title may lag until the next back stack change.
		if (!active) return;

        FragmentManager fm = getSupportFragmentManager();

        String backStackName = null;
        
        // The title comes from the name of the top entry, whichever call made it.
        if (fm.getBackStackEntryCount() > 0){
        	int backStackID = fm.getBackStackEntryCount() - 1;
        	backStackName = fm.getBackStackEntryAt(backStackID).getName();
        }

        // Depth one or less counts as home: menu icon, badge rule as in onResume, and the side
        // menu reset; deeper levels show the back arrow and hide the badge.
        if (fm.getBackStackEntryCount() <= 1){
        	menuLeftButton.setImageResource(R.drawable.toggle_menu_icon);
            if (NotificationManager.defaultManager().getUnreadNotificationCount() > 0) {
                if (getCurrentFragment() instanceof HomeFragment) notificationCount.setVisibility(View.VISIBLE);
            } else notificationCount.setVisibility(View.GONE);
        	menu.userGoBackToHome();
        } else {
        	menuLeftButton.setImageResource(R.drawable.backward);
            notificationCount.setVisibility(View.GONE);
        }	
        
        // A named top entry shows its name as the title; an unnamed one, for example a push with a
        // null name, shows the logo even above home.
        if (backStackName != null){
        	titleLabel.setText(backStackName);
        	titleLabel.setVisibility(View.VISIBLE);
			titleLogo.setVisibility(View.INVISIBLE);
            titleVersion.setVisibility(View.GONE);
        }
        else{
        	titleLabel.setVisibility(View.GONE);
			titleLogo.setVisibility(View.VISIBLE);
            titleVersion.setVisibility(View.GONE);
		}
		
	}
	
	private void onActionBarLeft() {

        MessageUtility.inlineDebug("TEST_FREEZE", "CLICK");
        final FragmentManager fm = getSupportFragmentManager();

        final Fragment f = fm.findFragmentById(R.id.fragment_layout_super);

        // At home the left button opens or closes the side menu, turning on the sliding that
        // createMainView turned off.
        if (fm.getBackStackEntryCount() <= 1) { // Case main
        	menu.getMenu().setSlidingEnabled(true);
        	menu.toggle();
            MessageUtility.inlineDebug("TEST_FREEZE", "TOGGLE");
        } else { // Case push
            // A FragmentNotification with its save button enabled asks first; the positive choice
            // pops and the negative one does nothing.
            if (f instanceof FragmentNotification) {
                if (((FragmentNotification) f).btnSave.isEnabled()) {
                    Button b = ((FragmentNotification) f).btnSave;
                    DialogHelper.getDefaultAlertDialog(this, getResources().getString(R.string.NM_04_01),
                            getResources().getString(R.string.NM_04_02),
                            getResources().getString(R.string.NM_04_03),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A null listener always allows the pop; otherwise canGoBack
                                    // can veto it. popBackStack is asynchronous, so
                                    // onBackStackChanged updates the title afterwards.
                                    if (listener == null || listener.canGoBack()) {
                                        removeRightElements();
                                        fm.popBackStack();
                                    }
                                }
                            },
                            getResources().getString(R.string.NM_04_04),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    ).show();
                } else {
                    if (listener == null || listener.canGoBack()) {
                        removeRightElements();
                        fm.popBackStack();
                    }
                }
            } else {
                // For other fragments a signed-out user finishes the activity instead of popping.
                if (LoginDataInterface.getInstance().isLoggedIn()) {
                    if (listener == null || listener.canGoBack()) {
                        removeRightElements();
                        fm.popBackStack();
                    }
                    MessageUtility.inlineDebug("TEST_FREEZE", "BACKSTACK");
                } else {
                    finish();
                }
            }
        }
    }

	@Override
	public void onPcfMessageReceived(Bundle bundle)
	{
		// PCF messages are only logged here.
		MessageUtility.inlineDebug("PCF", "called onPcfMessageReceived in sidemenuactivity");
	}
	
	@Override
	public void onBackPressed() {
		final FragmentManager fm = getSupportFragmentManager();

		final Fragment f = fm.findFragmentById(R.id.fragment_layout_super);
		
		// At home, back resets the side menu, then logs out in demo mode or otherwise sends the
		// task to the background, leaving the activity alive.
		if (fm.getBackStackEntryCount() <= 1) {
			menu.userGoBackToHome();

            if (LoginDataInterface.getInstance().demoModeOn) {
                ApplicationContextProvider.performLogout();
            } else {
                moveTaskToBack(true);
            }
		} else{
            // Deeper levels follow the same rules as onActionBarLeft.
            if (f instanceof FragmentNotification) {
                if (((FragmentNotification) f).btnSave.isEnabled()) {
                    Button b = ((FragmentNotification) f).btnSave;
                    DialogHelper.getDefaultAlertDialog(this, getResources().getString(R.string.NM_04_01),
                            getResources().getString(R.string.NM_04_02),
                            getResources().getString(R.string.NM_04_03),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (listener == null || listener.canGoBack()) {
                                        removeRightElements();
                                        fm.popBackStack();
                                    }
                                }
                            },
                            getResources().getString(R.string.NM_04_04),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    ).show();
                } else {
                    if (listener == null || listener.canGoBack()) {
                        removeRightElements();
                        fm.popBackStack();
                    }
                }
            } else {
                if (LoginDataInterface.getInstance().isLoggedIn()) {
                    enableTouch(false, false);
                    if (listener == null || listener.canGoBack()) {
                        removeRightElements();
                        fm.popBackStack();
                    }
                    enableTouch(true, true);
                } else {
                    finish();
                }
            }
        }
	}

	@Override
	public void onBackStackChanged() {
		// Ignored while finishing, so a closing activity starts no new home transaction.
		if (!isFinishing()){
			updateTitleBar();
			
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_layout_super);
			
			// Three cases: the stored home on top only refreshes its action bar; depth one or less
			// with another fragment or none on top gets a new home; a depth that differs from the
			// recorded prediction (a pop) resumes the revealed fragment by hand, because fragments
			// added below were never paused.
			if (f == homeFragment) homeFragment.updateActionBar();
            else if (getSupportFragmentManager().getBackStackEntryCount() <= 1){
                MessageUtility.inlineDebug("FRAGMENT_DEBUG", "on back state change create home");
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.mainActivity = this;
                this.homeFragment = homeFragment;
                changeMainContent(homeFragment, HOME_PAGE_TAG);
            } else if (f != null && backStackEntryCount != getSupportFragmentManager().getBackStackEntryCount()) {
                f.onResume();
            }

            // Records the real depth for the next comparison and makes sure the left button is
            // visible.
            backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            showTopLeftButton(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Replaces the return animation with these two resources.
		overridePendingTransition(R.anim.activity_open_scale, R.anim.slide_out_bottom);
		// Only a result carrying a true pcfSignOutSignIn extra triggers the PCF sign out and sign
		// in.
		if(data!=null && data.getExtras()!=null && data.getExtras().getBoolean("pcfSignOutSignIn"))
			PcfWrapperService.signOutAndSignIn("ACCOUNT LINKING");
	}

	public SideMenuCreator getMenuCreator() {
		return menu;
	}
	
	/**
	 * Hides the soft keyboard of the focused view's window, then leaves nickname editing on home
	 * if it is active.
	 */
	public void hideKeyboard() {
		if(getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		if (homeFragment != null && homeFragment.isNicknameInEditMode()) homeFragment.showHideEditNickName(false);
	}
	
	public void goToHomeTab(int index){
		// Does nothing until a home fragment exists.
		if(homeFragment != null) homeFragment.pageSwiper(index, false);
	}
	
	public void showTopLeftButton(boolean show){
		// Needs createMainView to have assigned menuLeftButton.
		if (show) menuLeftButton.setVisibility(View.VISIBLE);
		else menuLeftButton.setVisibility(View.GONE);
	}
	
	public void enableTouch(boolean hide, boolean touch){
	}

	/**
	 * Lets the shown fragment veto pops from both the back button and the left title-bar button.
	 */
	public static interface SideMenuActivityListener {
		boolean canGoBack();
	}
	
	public SideMenuActivityListener getListener() {
		return listener;
	}

	public void setListener(SideMenuActivityListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Replaces any right-side element with el; a null el just clears the container.
	 */
	public void addRightCustomElement(View el) {
		
		removeRightElements();
		
		if (el != null) {
			// A view can have only one parent and addView throws otherwise, so el is detached
			// first.
			if (el.getParent() != null) ((ViewGroup)el.getParent()).removeView(el);

			try {
				// Layouts without the container are skipped, and failures while adding are
				// swallowed.
				RelativeLayout container = (RelativeLayout) findViewById(R.id.right_elements);
				if (container != null) container.addView(el);
			} catch (Exception ex) { }

		}
	}
	
	/**
	 * No-op when the current layout has no right_elements container.
	 */
	public void removeRightElements() {
		
		RelativeLayout container = (RelativeLayout) findViewById(R.id.right_elements);
		
		if (container != null) {
			try {
				container.removeAllViews();
			} catch (Exception ex) { }
		}
	}
}
