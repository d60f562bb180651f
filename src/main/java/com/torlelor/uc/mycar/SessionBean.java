package com.torlelor.uc.mycar;

import com.torlelor.uc.mycar.models.MyCarLastEvent;

import java.util.HashMap;
import java.util.Observable;

/**
 * Bean class to save temporary data shared between screens.
 */
public class SessionBean extends Observable {

    /**
     * String keys into the shared session map.
     */
    public static final String USERID_KEY = "USER_ID";
    public static final String TOKEN_KEY = "TOKEN";
    public static final String SERVICE_SECTION_NAME = "SERVICE_SECTION_NAME";
    public static final String INIT_KEY = "INIT";
    public static final String SCREEN_WIDTH_KEY = "SCREEN_WIDTH";
    public static final String FB_NICKNAME_KEY = "FB_NICKNAME";
    public static final String TW_NICKNAME_KEY = "TW_NICKNAME";
    public static final String GP_NICKNAME_KEY = "GP_NICKNAME";
    public static final String FIRST_ACCESS_KEY = "FIRST_ACCESS";
    public static final String FIRST_APP_ACCESS_KEY = "FIRST_APP_ACCESS";
    public static final String ACTIVITY2STATE_MAP_KEY = "ACTIVITY2STATE_MAP";
    public static final String IS_SESSION_EXPIRED_KEY = "IS_SESSION_EXPIRED";
    public static final String IS_DEVICE_UNREGISTERED_KEY = "IS_DEVICE_UNREGISTERED";
    public static final String LOCATION = "LOCATION";
    public static final String ADDRESS_WORKSHOP = "ADDRESS_WORKSHOP";
    public static final String WORKSHOPS = "WORKSHOPS";
    public static final String IS_VALID_TOKEN_KEY = "IS_VALID_TOKEN";


    // MyCar keys
    public static final String MY_ECONTROL_OBJ = "MY_ECONTROL_OBJ";
    public static final String TELEPASS_PAY_OBJ = "TELEPASS_PAY_OBJ";
    public static final String TELEPASS_INIT_OBJ = "TELEPASS_INIT_OBJ";
    public static final String USER_DATA = "USER_DATA";
    public static final String VEHICLE_LIVE_STATUS = "VEHICLE_LIVE_STATUS";
    public static final String VEHICLE_TIMELINE = "VEHICLE_TIMELINE";
    public static final String MY_CAR_OBJ = "MY_CAR_OBJ";
    public static final String MY_JOURNEY_OBJ = "MY_JOURNEY_OBJ";

    /**
     * A lazily created process-wide singleton; every screen shares the same session map and
     * observers.
     */
    private static SessionBean instance;

    private String user_name;
    private String macroCategory;
    private HashMap<String, Object> session = new HashMap<>();
    private MyCarLastEvent myCarLastEvent;

    /**
     * Gets the singleton instance of the bean.
     *
     * @return the instance
     */
    public static SessionBean getInstance(){
        if (instance == null) {
            instance = new SessionBean();
        }
        return instance;
    }

    /**
     * Gets user name.
     *
     * @return the user name
     */
    public String getUser_name() {
        // A null or empty name is reported as "Default", so callers never receive null.
        if (user_name==null||user_name.equals("")){
            return "Default";
        } else
            return user_name;
    }

    /**
     * Sets user name.
     *
     * @param user_name the user name
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Gets macro category.
     *
     * @return the macro category
     */
    public String getMacroCategory() {
        return macroCategory;
    }

    /**
     * Sets macro category.
     *
     * @param macroCategory the macro category
     */
    public void setMacroCategory(String macroCategory) {
        this.macroCategory = macroCategory;
    }

    /**
     * Gets session.
     *
     * @return the session
     */
    public HashMap<String, Object> getSession() {
        // Returns the live map, not a copy, so any change made through it is visible to every
        // screen.
        return session;
    }

    /**
     * Gets my car last event.
     *
     * @return the my car last event
     */
    public MyCarLastEvent getMyCarLastEvent() {
        return myCarLastEvent;
    }

    /**
     * Sets my car last event.
     *
     * @param myCarLastEvent the my car last event
     */
    public void setMyCarLastEvent(MyCarLastEvent myCarLastEvent) {
        this.myCarLastEvent = myCarLastEvent;
        // Observers receive the new event, possibly null, as the notification argument.
        notifyObservers(myCarLastEvent);
    }

    /**
     * Notify observers
     */
    public void notifyObservers() {
        // Observable delivers nothing unless its changed flag is set. Both overrides set it first,
        // so every call reaches the observers.
        setChanged();
        super.notifyObservers();
    }

    /**
     * Notify observers with arguments.
     *
     * @param arg0 the argument contain into notification
     */
    @Override
    public void notifyObservers(Object arg0) {
        setChanged();
        super.notifyObservers(arg0);
    }

    /**
     * Clears the cached user data from the session.
     */
    public void clearUserData(){
        // Only these four entries and the last event are dropped; the other keys stay in the map.
        // No observer is notified of this clearing.
        session.remove(ADDRESS_WORKSHOP);
        session.remove(USER_DATA);
        session.remove(VEHICLE_TIMELINE);
        session.remove(VEHICLE_LIVE_STATUS);
        myCarLastEvent = null;
    }
}
