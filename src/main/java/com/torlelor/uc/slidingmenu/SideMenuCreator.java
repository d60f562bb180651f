/*
 * Builds a left-side sliding navigation menu for an activity, fills its list from login, vehicle
 * and preference state, and turns taps on list rows into fragment pushes or activity launches.
 * Most taps only record a target id in idToOpen and toggle the menu; the screen switch happens
 * afterwards in onClosed through updateMainContent, which does nothing when that target is already
 * the current one. The class observes LoginDataInterface and SubscriptionCatalogueManager and
 * rebuilds the list on the UI thread whenever they notify, and stopObserving removes these
 * registrations. createSideMenu has to run before toggle, getMenu, onClosed, update or
 * updateAdapterList, because they use the menu, list and adapter it creates.
 */
package com.torlelor.uc.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.SideMenuActivity;
import com.torlelor.uc.fragments.FragmentAccountLinking;
import com.torlelor.uc.fragments.FragmentContactCustSupport;
import com.torlelor.uc.fragments.FragmentFBCheckin;
import com.torlelor.uc.fragments.FragmentFriends;
import com.torlelor.uc.fragments.FragmentInformationAndVersioning;
import com.torlelor.uc.fragments.FragmentNotificationList;
import com.torlelor.uc.fragments.FragmentServiceContainer;
import com.torlelor.uc.fragments.FragmentServicesStatus;
import com.torlelor.uc.fragments.FragmentSettings;
import com.torlelor.uc.fragments.FragmentSubscriptions;
import com.torlelor.uc.fragments.HomeFragment;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.pcf.NuanceCustomFlags;
import com.torlelor.uc.profilemanagement.activities.ProfileActivity;
import com.torlelor.uc.profilemanagement.fragments.PasswordProfileFragment;
import com.torlelor.uc.tutorial.activities.NewTutorialActivity;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Observable;
import java.util.Observer;

public class SideMenuCreator implements SlidingMenu.OnClosedListener, SlidingMenu.OnOpenListener,
        SlidingMenu.OnOpenedListener, Observer {
    private static final String TAG = SideMenuCreator.class.getSimpleName();
    private String mLogTag = getClass().getSimpleName();

    private Activity context;
    private SlidingMenu menu;
    private ListView menuList;
    /**
     * Adapter currently set on menuList; it is replaced on each rebuild, and the open listener and
     * update read this field at call time, so they always notify the newest adapter.
     */
    private MenuListLoader.SampleAdapter menuAdapter;
    /**
     * Loader behind the current adapter, kept so that it can be removed from NotificationManager's
     * observers when a rebuild replaces it or when stopObserving runs.
     */
    private MenuListLoader menuLoader;
    /**
     * Subtype id of the screen the last tap asked for, read when the menu finishes closing;
     * updateMainContent ignores values of zero or below.
     */
    private int idToOpen;
    /**
     * Subtype id last switched to by updateMainContent or reset by userGoBackToHome, compared with
     * idToOpen so a repeated choice of the same screen pushes nothing.
     */
    private int idCurrentlyOpened;
    private boolean forceReloaded;
    /**
     * Set by generateMenuList to whether the third-party services row was added to the list.
     */
    private boolean thirdPartServicesButtonEnabled;
    private SideMenuActivity sideActivity;

    public SideMenuCreator(Activity context, SideMenuActivity sideActivity) {
        this.context = context;
        this.sideActivity = sideActivity;
        this.thirdPartServicesButtonEnabled = true;
        // Registration happens here, in the constructor, so that later login data changes lead to
        // update and a rebuild of the list.
        LoginDataInterface.getInstance().addObserver(this);
        // The catalogue registration is wrapped so that a failure there is only logged, and the
        // object is still built with the login observer already in place.
        try {
            SubscriptionCatalogueManager.getInstance().addObserver(this);
        } catch (Exception e) {
            Log.e(mLogTag, "SideMenuCreator >> exception: " + e.getMessage(), e);
        }
    }

    public void createSideMenu() {
        // Both ids start at home, so a close with no tap in between finds them equal and changes
        // no screen.
        idToOpen = MenuListLoader.ITEM_SUBTYPE_HOME;
        idCurrentlyOpened = MenuListLoader.ITEM_SUBTYPE_HOME;
        menu = new SlidingMenu(context);
        menu.setMode(SlidingMenu.LEFT);
        // Margin touch mode on both the content and the menu layers means a drag has to begin at
        // the screen margin.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow_menu);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(context, SlidingMenu.SLIDING_CONTENT);
        // The menu layout is set here, and it must be set before the list lookup below, which
        // finds the list view through the activity.
        menu.setMenu(R.layout.slidingmenu_layout);

        menu.setOnClosedListener(this);

        // Runs when closing begins: with unread notifications the badge is shown only if the home
        // fragment is on screen; with zero unread its visibility is left as it was.
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {

                MessageUtility.inlineDebug("MENU", "Menu Closed");
                if (NotificationManager.defaultManager().getUnreadNotificationCount() > 0) {
                    if (sideActivity.getCurrentFragment() instanceof HomeFragment)
                        sideActivity.notificationCount.setVisibility(View.VISIBLE);
                    else
                        sideActivity.notificationCount.setVisibility(View.GONE);
                }
            }
        });

        menu.setOnOpenListener(this);
        menu.setOnOpenedListener(this);

        menuList = (ListView) context.findViewById(R.id.sliding_menu_listview);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View componentClicked, int position, long rowId) {
                final MainActivity activity = (MainActivity) context;
                // Rows are dispatched by the Integer tag on the clicked view, not by position, so
                // the row order built in generateMenuList can change without touching this switch.
                int componentClickedIndex = (Integer) componentClicked.getTag();
                switch (componentClickedIndex) {
                    // Most cases only store the target and toggle; the fragment is pushed later by
                    // onClosed once the close animation ends.
                    case MenuListLoader.ITEM_SUBTYPE_NOTIFICATION: // notifications
                        idToOpen = MenuListLoader.ITEM_SUBTYPE_NOTIFICATION;
                        toggle();
                        break;
                    case MenuListLoader.ITEM_SUBTYPE_ACCOUNT_LINKING: // account linking
                        // Account linking opens only after the access-token step has completed or
                        // in demo mode; otherwise the tap is ignored and the menu stays open.
                        if (NuanceCustomFlags.getInstance().getSetAccessTokenState() == NuanceCustomFlags.SETACCESSTOKEN_COMPLETED || LoginDataInterface.getInstance().demoModeOn) {
                            idToOpen = MenuListLoader.ITEM_SUBTYPE_ACCOUNT_LINKING;
                            toggle();
                        }
                        break;
                    // The literal 6 matches the id the tutorial row is added with in
                    // generateMenuList; this row starts its activity at once and leaves idToOpen
                    // alone, so the close that follows pushes no fragment.
                    case 6: // tutorial
                        Intent intent = new Intent(activity, NewTutorialActivity.class);

                        intent.putExtra("backButtonEnabled", true);

                        activity.startActivity(intent);
                        toggle();
                        break;
                    case MenuListLoader.ITEM_SUBTYPE_INFO_AND_VERSIONING: // information
                        idToOpen = MenuListLoader.ITEM_SUBTYPE_INFO_AND_VERSIONING;
                        toggle();
                        break;
                    case MenuListLoader.ITEM_SUBTYPE_CONTACT_CUSTOMER_SUPPORT: // customer support
                        idToOpen = MenuListLoader.ITEM_SUBTYPE_CONTACT_CUSTOMER_SUPPORT;
                        toggle();
                        break;
                    case MenuListLoader.ITEM_SUBTYPE_PROFILE: // change password / profile
                        idToOpen = MenuListLoader.ITEM_SUBTYPE_PROFILE;
                        toggle();
                        break;
                    case MenuListLoader.ITEM_SUBTYPE_HOME: // home
                        idToOpen = MenuListLoader.ITEM_SUBTYPE_HOME;
                        toggle();
                        break;
                    case MenuListLoader.ITEM_SUBTYPE_SETTING: // settings
                        idToOpen = MenuListLoader.ITEM_SUBTYPE_SETTING;
                        toggle();
                        break;
                    // Logout does not toggle the menu; control goes straight to the activity.
                    case MenuListLoader.ITEM_SUBTYPE_LOGOUT: // logout
                        activity.logout(null);
                        break;
                    // Both ids share one gate: demo mode alone passes, since && binds tighter than
                    // ||; otherwise a default VIN is needed that has an active service and a user
                    // type other than FRIEND.
                    case MenuListLoader.ITEM_SUBTYPE_SUBSCRIPTIONS: // subscriptions
                    case MenuListLoader.ITEM_SUBTYPE_SERVICES_STATUS: // services status
                        VINObject vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
                        if (LoginDataInterface.getInstance().demoModeOn || vinObject != null && vinObject.getHasActiveService() != VINObject.ServiceType.NONE && vinObject.getUserType() != VINObject.UserType.FRIEND) {
                            idToOpen = componentClickedIndex;
                            toggle();
                        }
                        break;
                    // Friends needs a MASTER user, which is stricter than the subscription gate,
                    // where any user type other than FRIEND passes.
                    case MenuListLoader.ITEM_SUBTYPE_FRIENDS: // friends
                        vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
                        if (LoginDataInterface.getInstance().demoModeOn || vinObject != null && vinObject.getHasActiveService() != VINObject.ServiceType.NONE && vinObject.getUserType() == VINObject.UserType.MASTER) {
                            idToOpen = MenuListLoader.ITEM_SUBTYPE_FRIENDS;
                            toggle();
                        }
                        break;
                    case MenuListLoader.ITEM_SUBTYPE_FBCHECKIN: // Facebook check-in
                        idToOpen = MenuListLoader.ITEM_SUBTYPE_FBCHECKIN;
                        toggle();
                        break;
                    // idToOpen is set, but updateMainContent has no case for this id, so the close
                    // only records it; the switch to the services tab is done right here on the
                    // home fragment.
                    case MenuListLoader.ITEM_SUBTYPE_THIRDPARTY_SERVICES: // third party services
                        idToOpen = MenuListLoader.ITEM_SUBTYPE_THIRDPARTY_SERVICES;
                        MessageUtility.inlineDebug("THIRDPARTY_DEBUG", "Third Party Services button clicked");
                        toggle();
                        // open the "Services" tab of the service container
                        FragmentServiceContainer.setLastSelectedTab(1);
                        activity.homeFragment.onClickTabServices(null);
                        break;
                }
            }
        });

        // First build of the list; update and updateAdapterList later rebuild it the same way.
        menuAdapter = generateMenuList().getAdapter();
        menuList.setAdapter(menuAdapter);

        // This replaces the open listener set to this class earlier, so it also runs this class's
        // onOpen. It is registered here, after menuAdapter exists, because it calls
        // notifyDataSetChanged on that adapter.
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                SideMenuCreator.this.onOpen();
                sideActivity.notificationCount.setVisibility(View.GONE);
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each call creates a new loader with rows in display order, re-points menuLoader to it and
     * refreshes thirdPartServicesButtonEnabled.
     */
    private MenuListLoader generateMenuList() {
        SharedPreferencesHelper defaults = new SharedPreferencesHelper();

        String name = "";
        // The first name gets a leading space and only its first letter upper-cased, so the
        // greeting reads as the greeting text, a space, the name and a comma; with no stored name
        // the comma follows the greeting text directly.
        if (!Functions.stringIsNullOrEmpty(defaults.getSAMLUserFirstName()))
            name = " " + Functions.onlyFirstLetterToUpperCase(defaults.getSAMLUserFirstName());
        // The tutorial row is left out in demo mode.
        boolean willShowTutorial = !LoginDataInterface.getInstance().demoModeOn;
        boolean hasGapFiller = false;
        boolean hasUCLive = false;
        int iconId = 0;
        // The loader this one replaces stops listening, so only the menu shown follows the
        // notification count.
        NotificationManager.defaultManager().deleteObserver(menuLoader);
        // This local named menu hides the SlidingMenu field of the same name within this method,
        // so every add below goes to the new loader.
        MenuListLoader menu = menuLoader = new MenuListLoader(context);

        // With no default VIN, gap filler and live service stay false and hasFriends keeps the
        // value reported by the login data.
        VINObject vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        boolean hasFriends  = LoginDataInterface.getInstance().hasFriends();
        if (vinObject != null) {
            hasGapFiller = vinObject.hasGapFiller();
            hasUCLive = vinObject.hasUCLive();
            // With a VIN present, the friends row also needs the live service; for example,
            // hasFriends true but hasUCLive false hides the row.
            hasFriends = hasFriends && hasUCLive;
        }

        // category 0: top greeting entry
        menu.add(MenuListLoader.ITEM_TYPE_HEADER, 2, context.getString(R.string.HMI_TXT_0400) + name + ",", iconId);

        String caption;
        int id;
        // With gap filler the subscriptions row is swapped for the services status row; both ids
        // lead to the same gate in the click handler and in updateMainContent.
        if (hasGapFiller) {
            caption = context.getString(R.string.SM_04_01);
            id = MenuListLoader.ITEM_SUBTYPE_SERVICES_STATUS;
        } else {
            caption = context.getString(R.string.HMI_TXT_0501);
            id = MenuListLoader.ITEM_SUBTYPE_SUBSCRIPTIONS;
        }
        // category 1: common entries
        menu.add(MenuListLoader.ITEM_TYPE_FIELD, id, caption, R.drawable.sliding_menu_new_subscriptions);


        if (hasFriends && !LoginDataInterface.getInstance().demoModeOn) {
            iconId = R.drawable.sliding_menu_friend;

            caption = context.getString(R.string.FRIENDS);

            menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_FRIENDS, caption, iconId);
        }
        
        if (!LoginDataInterface.getInstance().demoModeOn) {
            iconId = R.drawable.fb_checkin_icon;

            caption = context.getString(R.string.facebook_checkin);

            menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_FBCHECKIN, caption, iconId);
        }

        // Demo mode gets no profile row; with gap filler a profile row is added, and otherwise a
        // password-change row is added only for non-social logins.
        if (!LoginDataInterface.getInstance().demoModeOn) {
            if (hasGapFiller){
                iconId = R.drawable.sliding_menu_profile;
                caption = context.getString(R.string.SM_04_02);
                menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_PROFILE, caption, iconId);
            } else {

                if (!defaults.isLoginTypeSocial()) {
                    iconId = R.drawable.sliding_menu_new_change_pwd;
                    menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_PROFILE, context.getString(R.string.HMI_TXT_0402), iconId);
                }
            }
        }

        iconId = R.drawable.sliding_menu_new_logout;
        // The logout row keeps the same id in both modes and differs only in its caption.
        if (LoginDataInterface.getInstance().demoModeOn) {
            menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_LOGOUT, context.getString(R.string.HMI_TXT_0410), iconId);
        } else {
            menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_LOGOUT, context.getString(R.string.HMI_TXT_0403), iconId);
        }

        // category 2: separator
        menu.add(MenuListLoader.ITEM_TYPE_SEPARATOR, MenuListLoader.ITEM_SUBTYPE_SEPARATOR, "", 0);

        // The row and the flag are set together, so the flag always matches what the list shows.
        if (FragmentServiceContainer.shouldThirdPartyServicesDisplay()){
            iconId = R.drawable.ic_third_party_service;

            caption = context.getString(R.string.UM_03);
            menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_THIRDPARTY_SERVICES, caption, iconId);

            thirdPartServicesButtonEnabled = true;
        }else{
            thirdPartServicesButtonEnabled = false;
        }

        iconId = R.drawable.sliding_menu_notifications;
        caption = context.getString(R.string.SM_04_03);
        menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_NOTIFICATION, caption, iconId);

        if (willShowTutorial) {
            iconId = R.drawable.sliding_menu_tutorial;

            caption = context.getString(R.string.HMI_TXT_0405);
            // Tutorial row id 6 matches the literal case in the click handler.
            menu.add(MenuListLoader.ITEM_TYPE_FIELD, 6, caption, iconId);
        }

        iconId = R.drawable.sliding_menu_new_cust_support;

        caption = context.getString(R.string.HMI_TXT_0406);

        menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_CONTACT_CUSTOMER_SUPPORT, caption, iconId);
        iconId = R.drawable.sliding_menu_new_info;
        caption = context.getString(R.string.HMI_TXT_0407);

        menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_INFO_AND_VERSIONING, caption, iconId);

        iconId = R.drawable.sliding_menu_setting;
        caption = context.getString(R.string.HMI_TXT_0408);
        menu.add(MenuListLoader.ITEM_TYPE_FIELD, MenuListLoader.ITEM_SUBTYPE_SETTING, caption, iconId);
        return menu;
    }

    /**
     * Resets both ids to home; without this, after Settings was opened and the user went back home
     * some other way, idCurrentlyOpened would still be SETTING and a new tap on Settings would
     * push nothing.
     */
    public void userGoBackToHome() {
        idToOpen = MenuListLoader.ITEM_SUBTYPE_HOME;
        idCurrentlyOpened = MenuListLoader.ITEM_SUBTYPE_HOME;
    }

    /**
     * An animated toggle; when it ends in a closed menu, onClosed runs and applies idToOpen.
     */
    public void toggle() {
        menu.toggle(true);
    }

    public SlidingMenu getMenu() {
        return menu;
    }

    /**
     * Runs after the close finishes: the content switch happens first, then sliding is turned off
     * so the menu can't be dragged open while closed; onOpen turns it back on.
     */
    @Override
    public void onClosed() {
        updateMainContent();
        getMenu().setSlidingEnabled(false);
        if (NotificationManager.defaultManager().getUnreadNotificationCount() > 0) {
            if (sideActivity.getCurrentFragment() instanceof HomeFragment)
                sideActivity.notificationCount.setVisibility(View.VISIBLE);
            else
                sideActivity.notificationCount.setVisibility(View.GONE);
        }
    }

    /**
     * The guard needs a positive target that differs from the current one, e.g. tapping Settings
     * twice pushes FragmentSettings on the first close and nothing on the second.
     * idCurrentlyOpened is updated before the switch, so it is recorded even when a gate fails or
     * no case matches, as for HOME and third-party services.
     */
    public void updateMainContent() {
        if (idToOpen > 0 && idCurrentlyOpened != idToOpen) {
            idCurrentlyOpened = idToOpen;
            final MainActivity activity = (MainActivity) context;
            switch (idToOpen) {
                case MenuListLoader.ITEM_SUBTYPE_NOTIFICATION: // notifications
                    // Each push gets the row's caption in upper case as its title.
                    activity.pushFragment(new FragmentNotificationList(), activity.getString(R.string.SM_04_03).toUpperCase());
                    break;
                case MenuListLoader.ITEM_SUBTYPE_ACCOUNT_LINKING: // account linking
                    activity.pushFragment(new FragmentAccountLinking(), activity.getString(R.string.HMI_TXT_0401).toUpperCase());
                    break;
                case MenuListLoader.ITEM_SUBTYPE_CONTACT_CUSTOMER_SUPPORT: // customer support
                    activity.pushFragment(new FragmentContactCustSupport(), activity.getString(R.string.HMI_TXT_0406).toUpperCase());
                    break;
                case MenuListLoader.ITEM_SUBTYPE_INFO_AND_VERSIONING: // information
                    activity.pushFragment(new FragmentInformationAndVersioning(), activity.getString(R.string.HMI_TXT_0407).toUpperCase());
                    break;
                case MenuListLoader.ITEM_SUBTYPE_SETTING: // settings
                    activity.pushFragment(new FragmentSettings(), activity.getString(R.string.HMI_TXT_0408).toUpperCase());
                    break;
                case MenuListLoader.ITEM_SUBTYPE_SUBSCRIPTIONS: // subscriptions
                case MenuListLoader.ITEM_SUBTYPE_SERVICES_STATUS: // services status
                    // The gate from the click handler is checked again because login state can
                    // change between the tap and the end of the close.
                    VINObject vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
                    if (LoginDataInterface.getInstance().demoModeOn || vinObject != null && vinObject.getHasActiveService() != VINObject.ServiceType.NONE && vinObject.getUserType() != VINObject.UserType.FRIEND) {

                        final Fragment nextFragment;
                        String title;
                        // The one id pair shares a gate but picks a different fragment and title
                        // here.
                        if (idToOpen == MenuListLoader.ITEM_SUBTYPE_SERVICES_STATUS) {
                            nextFragment = new FragmentServicesStatus();
                            title = activity.getString(R.string.SM_04_01).toUpperCase();
                        } else {
                            nextFragment = new FragmentSubscriptions();
                            title = activity.getString(R.string.HMI_TXT_0501).toUpperCase();
                        }
                        activity.pushFragment(nextFragment, title);

                    }
                    break;
                case MenuListLoader.ITEM_SUBTYPE_PROFILE: // change password / profile
                    // With gap filler the profile opens as a separate activity; otherwise the
                    // password fragment is pushed, matching the caption chosen in
                    // generateMenuList.
                    if (hasGapFillerService()) {
                        Intent profileIntent = new Intent(context, ProfileActivity.class);
                        context.startActivity(profileIntent);
                    } else {
                        activity.pushFragment(new PasswordProfileFragment(), activity.getString(R.string.HMI_TXT_0402).toUpperCase());
                    }
                    break;
                case MenuListLoader.ITEM_SUBTYPE_FRIENDS: // friends
                    vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
                    if (LoginDataInterface.getInstance().demoModeOn || vinObject != null && vinObject.getHasActiveService() != VINObject.ServiceType.NONE && vinObject.getUserType() == VINObject.UserType.MASTER) {
                        activity.pushFragment(new FragmentFriends(), activity.getString(R.string.FRIENDS).toUpperCase());
                    } break;
                case MenuListLoader.ITEM_SUBTYPE_FBCHECKIN: // Facebook check-in
                    activity.pushFragment(new FragmentFBCheckin(), activity.getString(R.string.facebook_checkin).toUpperCase());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns false when there is no default VIN, so the password fragment is used in that case.
     */
    private boolean hasGapFillerService() {
        VINObject vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        boolean result = false;
        if (vinObject != null)
            result = vinObject.hasGapFiller();
        return result;
    }

    @Override
    public void update(final Observable observable, Object data) {
        // The check runs on the notifying thread before the rebuild is posted, and no rebuild is
        // posted while a logout is in progress.
        if (ApplicationContextProvider.isPerformingLogout)
            return;
        // Notifications can arrive off the UI thread, so the rebuild and the adapter refresh are
        // posted to it.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageUtility.inlineDebug(TAG, " in runOnUiThread");
                if (observable instanceof LoginDataInterface)
                    MessageUtility.inlineDebug(TAG, " isFriendsPresent " + ((LoginDataInterface) observable).hasFriends());
                // The list is rebuilt from scratch, so rows follow the new login, vehicle and
                // subscription state.
                updateAdapterList();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onOpen() {
        // Turns sliding back on after onClosed disabled it; this also runs through the open
        // listener that replaced this one in createSideMenu.
        getMenu().setSlidingEnabled(true);
        /* Try to hide the keyboard on opening the SlidingMenu */
        sideActivity.hideKeyboard();
    }

    @Override
    public void onOpened() {
        /* Try to hide the keyboard */
        sideActivity.hideKeyboard();
    }

    /**
     * Stops this creator and its current loader from listening to the shared managers, once the
     * activity holding the menu is destroyed.
     */
    public void stopObserving() {
        LoginDataInterface.getInstance().deleteObserver(this);
        SubscriptionCatalogueManager.getInstance().deleteObserver(this);
        // Only the newest loader needs removal here, since generateMenuList already removed each
        // earlier one when it was replaced.
        NotificationManager.defaultManager().deleteObserver(menuLoader);
    }

    /**
     * Replaces the adapter on the list; the open listener reads the menuAdapter field each time,
     * so it then refreshes this new adapter.
     */
    public void updateAdapterList() {
        menuAdapter = generateMenuList().getAdapter();
        menuList.setAdapter(menuAdapter);
    }
}
