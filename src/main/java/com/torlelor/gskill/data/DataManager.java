/*
 * A process-wide singleton that works out the current fiat id, vin and access token, keeps the
 * Realm record linking a user to a vehicle, and tracks the device location. getSession hands the
 * caller's Realm to retrieveSession, which finds or builds the user, the vin and their couple in
 * one write transaction and marks that couple as the logged-in one. The id getters try the login
 * service first, then the secure store, then the logged-in Realm session. Location is read from
 * cached provider fixes, and a single fresh update is requested; its arrival is pushed to
 * Observable observers. The static helpers count or wipe every Realm model on a background task.
 */
package com.torlelor.gskill.data;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.torlelor.common.gskModel.Address;
import com.torlelor.common.gskModel.Badge;
import com.torlelor.common.gskModel.Circuit;
import com.torlelor.common.gskModel.Coordinate;
import com.torlelor.common.gskModel.Data;
import com.torlelor.common.gskModel.ExtraInfo;
import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.Resource;
import com.torlelor.common.gskModel.Route;
import com.torlelor.common.gskModel.TimelineEvent;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.TrackPoint;
import com.torlelor.common.gskModel.Trend;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.gskModel.Vin;
import com.torlelor.common.gskModel.VisitedCircuit;
import com.torlelor.common.gskModel.WayPoint;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Observable;

import static com.torlelor.common.logs.MessageUtility.inlineDebug;
import static com.torlelor.common.logs.MessageUtility.printStackTrace;

/**
 * Extends Observable so setLocationAndNotify can push each delivered Location to registered
 * observers.
 */
public class DataManager extends Observable
{
    /**
     * Created lazily by getDefaultManager under the class lock.
     */
    private static DataManager sharedinstance;

    /**
     * Set after the first single-update request, so later getUserLocation calls ask again only
     * when no cached fix was found.
     */
    private boolean locationRetrieved = false;

    /**
     * The last fix read from a provider or delivered to the listener; it may be null.
     */
    private Location userLocation;

    /**
     * setLocationAndNotify reads this field directly; getUserLocation fills it through
     * getLocationManager before it registers the listener.
     */
    private LocationManager locationManager;

    /**
     * Registered with requestSingleUpdate on the main looper, so its callbacks run on the main
     * thread; the provider and status callbacks only log.
     */
    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Passes itself along so the update can be removed once a fix arrives.
            setLocationAndNotify(location, this);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            inlineDebug("LOCATION","onStatusChanged() " + provider);
        }

        public void onProviderEnabled(String provider) {
            inlineDebug("LOCATION","onProviderEnabled() " + provider);
        }

        public void onProviderDisabled(String provider) {
            inlineDebug("LOCATION","onProviderDisabled() " + provider);
        }
    };


    /**
     * synchronized so two threads racing on first use cannot create two instances.
     */
    public static synchronized DataManager getDefaultManager(){
        if (sharedinstance == null){
            sharedinstance = new DataManager();
        }
        return sharedinstance;
    }

    /**
     * Building an instance at once reads the cached location and may register a location request;
     * getLocationManager needs ApplicationContextProvider to hold a context by then.
     */
    public DataManager() {
        getUserLocation();
    }

    /**
     * Resolves the system location service once, from the application context.
     */
    public synchronized LocationManager getLocationManager(){
        if (locationManager == null){
            locationManager = (LocationManager)ApplicationContextProvider.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    /**
     * Finds or creates the session for the current fiat id and vin, links it to its user and vin,
     * and marks it as the only logged in session.
     * Returns null if the fiat id or the vin is not available.
     */
    private UserVinCouple retrieveSession(Realm mRealm){
        // Each id goes through its fallback chain, and the getters are called again in later
        // steps, so the lookups repeat.
        if (Functions.stringIsNullOrEmpty(getFiatID()) || Functions.stringIsNullOrEmpty(getCurrentVIN())){
            return null;
        }
        //session is a combination between fiat id and vin (the objectID field is -> fiatID+vin)
        String objectID = getFiatID() + getCurrentVIN();
        // Looked up before the transaction opens; a null result leads to a new couple being built
        // below.
        UserVinCouple s = mRealm.where(UserVinCouple.class).equalTo("objectID",objectID).findFirst();
        // Every write below shares this transaction. On a RuntimeException it is cancelled and the
        // exception rethrown, so the caller never gets a half-written session.
        mRealm.beginTransaction();
        try {

        Vin mVin = mRealm.where(Vin.class).equalTo("vin",getCurrentVIN()).findFirst();

        if (mVin == null){
            mVin = new Vin();
            mVin.setVin(getCurrentVIN());
            // copyToRealmOrUpdate returns the managed copy, and later steps must use that copy
            // rather than the detached object.
            mVin = mRealm.copyToRealmOrUpdate(mVin);
        }

        //if this is a new session create one
        if (s == null){
            s = new UserVinCouple();
            s.setObjectID(objectID);
            s.setVin(mVin);
            s = mRealm.copyToRealmOrUpdate(s);
        }

        // A couple that was found may have no vin linked; it is linked to the current one here.
        if (s.getVin() == null){
            s.setVin(mVin);
        }

        User user = s.getUser();


        //check if user is not null.. if it's null, look it up or create a new one
        if (user == null) {
            user = mRealm.where(User.class).equalTo("fiatID", getFiatID()).findFirst();
            if (user == null) {
                User user1 = new User();
                user1.setFiatID(getFiatID());
                SharedPreferencesHelper pref = new SharedPreferencesHelper();
                user1.setName(pref.getSAMLUserFirstName());
                user1.setSurnname(pref.getSAMLUserLastName());
                user1 = mRealm.copyToRealmOrUpdate(user1);
                s.setUser(user1);
                //add new session
                user1.getVinCouples().add(s);
                user = mRealm.copyToRealmOrUpdate(user1);
            } else {
                s.setUser(user);
            }
        }
        else{
            SharedPreferencesHelper pref = new SharedPreferencesHelper();
            if (Functions.stringIsNullOrEmpty(user.getName())){
                user.setName(pref.getSAMLUserFirstName());
            }

            if (Functions.stringIsNullOrEmpty(user.getSurnname())){
                user.setSurnname(pref.getSAMLUserLastName());
            }
        }

        //check whether the user already has a session for this vin
        boolean found = false;
        // Vins are matched without regard to case. A session with no Vin linked matches none.
        for (UserVinCouple kuser : user.getVinCouples()){
            if (kuser.getVin() != null && kuser.getVin().getVin().equalsIgnoreCase(mVin.getVin())){
                found = true;
                break;
            }
        }

        // When none of the user's couples matches the vin, a new couple carrying the same objectID
        // is stored and added to the user's list.
        if (!found) {
            UserVinCouple newSessionCouple = new UserVinCouple();
            newSessionCouple.setVin(mVin);
            newSessionCouple.setUser(user);
            newSessionCouple.setObjectID(objectID);
            UserVinCouple copyOfUserVinCouple = mRealm.copyToRealmOrUpdate(newSessionCouple);
            user.getVinCouples().add(copyOfUserVinCouple);
        }

        // Links the couple again to the managed user and vin, so the returned record points at
        // stored objects.
        s.setUser(mRealm.copyToRealmOrUpdate(user));
        s.setVin(mVin);

        // Photo and nickname overwrite the stored values only when present, while model and brand
        // are copied even when they are null.
        VINObject mVinObject = LoginDataInterface.getInstance().getVIN(getCurrentVIN());

        if (mVinObject != null){
            if (mVinObject.vehiclePhoto != null)
                s.setCarPicture(mVinObject.vehiclePhoto);
            if (mVinObject.nickName != null)
                s.setNickName(mVinObject.nickName);

            mVin.setModel(mVinObject.modelType);
            mVin.setBrand(mVinObject.brandCode);

            mVin = mRealm.copyToRealmOrUpdate(mVin);
        }

        //set all the sessions not loggedIn
        RealmResults<UserVinCouple> sessions = mRealm.where(UserVinCouple.class).equalTo("loggedIn", true).findAll();

        // Copied into a plain list so the loop walks a fixed snapshot while it changes the very
        // flag the query filtered on.
        ArrayList<UserVinCouple> copySessions = new ArrayList<>();

        copySessions.addAll(sessions);

        if (copySessions.size() > 0){
            for (UserVinCouple ssession : copySessions){
                ssession.setLoggedIn(false);
                mRealm.copyToRealmOrUpdate(ssession);
            }
        }

        //set the current session to logged in
        s.setLoggedIn(true);

        s = mRealm.copyToRealmOrUpdate(s);

        mRealm.commitTransaction();
        } catch (RuntimeException e) {
            if (mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            throw e;
        }

        // Queried again after the commit so the caller gets the stored record from its own Realm;
        // null is returned only by the early exit above.
        return mRealm.where(UserVinCouple.class).equalTo("objectID",objectID).findFirst();
    }

    /**
     * May still return null or empty when the login service, the secure store and the logged-in
     * session all lack a fiat id.
     */
    public String getFiatID(){
        String f = LoginDataInterface.getInstance().getFiatId();

        if (Functions.stringIsNullOrEmpty(f)){
            f = CipherDBHandler.getInstance().getFiatID();
        }

        if (Functions.stringIsNullOrEmpty(f)){
            // Opens and closes its own default Realm, so it does not depend on any Realm the
            // caller holds.
            Realm mRealm = Realm.getDefaultInstance();
            UserVinCouple session = mRealm.where(UserVinCouple.class).equalTo("loggedIn",true).findFirst();

            if (session != null && session.getUser() != null)
                f = session.getUser().getFiatID();
            mRealm.close();
        }

        return f;
    }

    /**
     * Same fallback order as getFiatID, but the last step reads the vin string of the logged-in
     * session's Vin.
     */
    public String getCurrentVIN(){
        String f = LoginDataInterface.getInstance().getDefaultVIN();

        if (Functions.stringIsNullOrEmpty(f)){
            f = CipherDBHandler.getInstance().getDefaultVIN();
        }

        if (Functions.stringIsNullOrEmpty(f)){
            Realm mRealm = Realm.getDefaultInstance();

            UserVinCouple session = mRealm.where(UserVinCouple.class).equalTo("loggedIn",true).findFirst();

            if (session != null && session.getVin() != null)
                f = session.getVin().getVin();
            mRealm.close();
        }

        return f;
    }

    /**
     * Has only two sources; unlike the id getters, there is no Realm fallback.
     */
    public String getToken(){
        String f = LoginDataInterface.getInstance().getAccessToken();

        if (Functions.stringIsNullOrEmpty(f)){
            f = CipherDBHandler.getInstance().getAccessToken();
        }

        return f;
    }



    public void userLogOut(){

    }

    /**
     * retrieveSession begins its own transaction on this Realm, so the caller must not already be
     * inside one. It returns null when the fiat id or the vin is missing.
     */
    public UserVinCouple getSession(Realm realm){
        UserVinCouple session = retrieveSession(realm);
        return session;
    }



    /**
     * Returns a cached fix right away, which may be stale or null; the fresh fix from the single
     * update reaches callers only through the observers.
     */
    public synchronized Location getUserLocation(){
        //get last known location
        LocationManager locationManager = getLocationManager();

        //first try with GPS
        userLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Built up front because both the best-provider lookup and the single-update request use
        // it.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);

        if (userLocation == null) {
            //if no GPS try the network provider
            userLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (userLocation == null) {
                // With enabledOnly set to true, only enabled providers are considered; null means
                // none is enabled.
                String provider = locationManager.getBestProvider(criteria, true);
                if (provider != null) {
                    try {
                        userLocation = locationManager.getLastKnownLocation(provider);
                    } catch (Exception ex) {
                        printStackTrace(ex);
                    }
                }
            }
        }

        //ask for a fresh location update
        if (!locationRetrieved || userLocation == null) {
            locationManager.requestSingleUpdate(criteria, locationListener, Looper.getMainLooper());
            locationRetrieved = true;
        }

        inlineDebug("LOCATION","location: " + userLocation);
        return userLocation;
    }

    /**
     * A null location skips removing the listener but still replaces the stored fix and is passed
     * to observers.
     */
    private void setLocationAndNotify(Location location, LocationListener listener){
        if (location != null) {
            try {
                locationManager.removeUpdates(listener);
            } catch (Exception ex) {
                printStackTrace(ex);
            }

            userLocation = location;
        }

        userLocation = location;

        inlineDebug("LOCATION", "location retrieved: " + location);
        // Observable ignores notifyObservers unless setChanged was called first.
        setChanged();
        notifyObservers(userLocation);
    }

    /**
     * Runs the counting queries on an AsyncTask worker thread and returns without waiting for
     * them.
     */
    public static void printRealmStats(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                printStats();
                return null;
            }
        }.execute();
    }

    /**
     * Opens its own default Realm, so it works on whichever thread calls it, and closes it after
     * logging a row count for each model class.
     */
    private static void printStats(){
        //PRINT STATS
        Realm mRealm = Realm.getDefaultInstance();
        RealmResults<Address> mAddress = mRealm.where(Address.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL Address: " + mAddress.size());

        RealmResults<Badge> mBadge = mRealm.where(Badge.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL Badge: " + mBadge.size());

        RealmResults<Circuit> mCircuit = mRealm.where(Circuit.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL Circuit: " + mCircuit.size());

        RealmResults<Coordinate> mCoordinate = mRealm.where(Coordinate.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL Coordinate: " + mCoordinate.size());

        RealmResults<Data> mData = mRealm.where(Data.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL Data: " + mData.size());

        RealmResults<ExtraInfo> mExtraInfo = mRealm.where(ExtraInfo.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL ExtraInfo: " + mExtraInfo.size());

        RealmResults<Group> mGroups = mRealm.where(Group.class).findAll();
        inlineDebug("GSKILLS REALM","TOTAL Group: " + mGroups.size());

        RealmResults<Performance> mPerformances = mRealm.where(Performance.class).findAll();
        inlineDebug("GSKILLS REALM","TOTAL Performances: " + mPerformances.size());

        RealmResults<Resource> mResource = mRealm.where(Resource.class).findAll();
        inlineDebug("GSKILLS REALM","TOTAL Resource: " + mResource.size());

        RealmResults<Route> mRoute = mRealm.where(Route.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL Route: " + mRoute.size());

        RealmResults<TimelineEvent> mTimelineEvent = mRealm.where(TimelineEvent.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL TimelineEvent: " + mTimelineEvent.size());

        RealmResults<Track> mTrack = mRealm.where(Track.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL Track: " + mTrack.size());

        RealmResults<TrackPoint> mTrackPoint = mRealm.where(TrackPoint.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL TrackPoint: " + mTrackPoint.size());

        RealmResults<Trend> mTrend = mRealm.where(Trend.class).findAll();
        inlineDebug("GSKILLS REALM","TOTAL Trends: " + mTrend.size());

        RealmResults<User> mUser = mRealm.where(User.class).findAll();
        inlineDebug("GSKILLS REALM","TOTAL Users: " + mUser.size());

        RealmResults<UserVinCouple> mSession = mRealm.where(UserVinCouple.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL UserVinCouple: " + mSession.size());

        RealmResults<Vin> mVin = mRealm.where(Vin.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL Vins: " + mVin.size());

        RealmResults<VisitedCircuit> mVisitedCircuit = mRealm.where(VisitedCircuit.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL VisitedCircuit: " + mVisitedCircuit.size());

        RealmResults<WayPoint> mWayPoint = mRealm.where(WayPoint.class).findAll();
        inlineDebug("GSKILLS REALM", "TOTAL WayPoint: " + mWayPoint.size());

        mRealm.close();
    }

    /**
     * Logs the counts, deletes every object in the default Realm in one transaction, then logs the
     * counts again; the caller returns before any of this finishes.
     */
    public static void clearDatabase(){
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                printStats();

                inlineDebug("GSKILLS REALM DELETE", "DELETING RELAM DB");
                Realm mRealm = Realm.getDefaultInstance();
                mRealm.beginTransaction();
                // Removes the objects of every model class, including users, vins and sessions, so
                // a later getSession starts from nothing.
                mRealm.deleteAll();
                mRealm.commitTransaction();
                mRealm.close();
                inlineDebug("GSKILLS REALM DELETE", "REALM DB DELETED");

                printStats();
                return null;
            }
        }.execute();
    }
}
