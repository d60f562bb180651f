package com.torlelor.common.ucSecureStore;

import android.content.Context;

import com.torlelor.common.CipherDBHandlerInterface;
import com.torlelor.common.UCFBAnalytics;
import com.torlelor.common.UserDataInterface;
import com.torlelor.common.ecoSecureStore.Coords;
import com.torlelor.common.ecoSecureStore.Tracking;
import com.torlelor.common.ecodriveModel.AccelerationBandData;
import com.torlelor.common.ecodriveModel.DrivingCategoryScore;
import com.torlelor.common.ecodriveModel.FuelSummary;
import com.torlelor.common.ecodriveModel.GearData;
import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.ecodriveModel.Load;
import com.torlelor.common.ecodriveModel.Saving;
import com.torlelor.common.jeniot.ProductListResponse;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.KeyStoreHelper;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.logs.Log;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton over one encrypted Realm file. Each method but getRealmObject opens the default
 * instance and closes it before returning, so results come back as detached copies or plain values.
 */
public class CipherDBHandler implements CipherDBHandlerInterface {

    public static final String PREF_TRACKING = "ecodrive.tracking";

    /**
     * Holds the last trip index handed out; getNextTripValue reads it but never writes it, so the
     * caller must store the new value.
     */
    public static final String PREF_KEY_TRACKING_INDEX = PREF_TRACKING + ".key.lastTripIndex";

    public static final int LIMIT = 100;

    private Context context;

    private static CipherDBHandler instance;


    public static ContextProviderListener contextProviderListener;

    public interface ContextProviderListener {
        Context getContext();
    }


    /**
     * The Constant TAG.
     */
    private static final String TAG = CipherDBHandler.class.getSimpleName();

    /**
     * The number of trip indexes used before the trip index wraps around.
     */
    public static final int MAX_SAVED_TRIPS = 50;

    /**
     * Constructor of the DB.
     * @param context The current context.
     */
    private CipherDBHandler(Context context) {
        super();
        this.context = context;
    }

    /**
     * Gets the instance of the realm db handler.
     *
     * @return the instance
     */
    public static synchronized CipherDBHandler getInstance() {
        // If getDbPwd throws, instance stays null, null is returned and the next call tries again.
        // Once initDb has passed its first line, instance is kept even if the later Realm setup
        // throws.
        if(instance == null) {
            try {
                byte[] dbPwd = KeyStoreHelper.getDbPwd();
                CipherDBHandler.initDb(ContextApplication.getContext(), dbPwd);
                System.gc();
            } catch (Exception e) {
                MessageUtility.printStackTrace(e);
            }
        }

        return instance;
    }

    /**
     * Initializes the DB.
     * @param context The current context.
     * @param encryptionKey The encryption key to store the data.
     */
    private static synchronized void initDb(Context context, byte[] encryptionKey) {
        // The handler is assigned before the Realm is configured, so a failure further down still
        // leaves a non-null instance.
        instance = new CipherDBHandler(context);
        boolean openInstance = true;
        // Realm.init must run before any RealmConfiguration is built.
        Realm.init(context);


        // Set this as the default Realm Configuration
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("new_db.realm")
                .schemaVersion(Constants.REALM_SCHEMA_VERSION)
                .encryptionKey(encryptionKey)
                .migration(new RealmMigration() {
                    // Every step checks the current schema before changing it, so a single pass
                    // upgrades a file from any older schema version and running it twice changes
                    // nothing.
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

                        if (oldVersion < newVersion) {

                            // With no schema available, nothing is migrated and the change is only
                            // logged.
                            if (realm.getSchema() != null) {
                                // for new Field in VINObject - Contract Type
                                if (realm.getSchema().get("VINObject") != null && !realm.getSchema().get("VINObject").hasField("contractType")) {
                                    realm.getSchema().get("VINObject").addField("contractType", String.class);
                                }

                                if(realm.getSchema().get("EmergencyContact")!=null)
                                {
                                    if(!realm.getSchema().get("EmergencyContact").hasField("isSuspended"))
                                    {
                                        realm.getSchema().get("EmergencyContact").addField("isSuspended",Boolean.class);
                                    }

                                    if(!realm.getSchema().get("EmergencyContact").hasField("suspensionDate"))
                                    {
                                        realm.getSchema().get("EmergencyContact").addField("suspensionDate",String.class);
                                    }
                                }

                                if(realm.getSchema().get("ProductListResponse")==null)
                                {
                                    // Classes created here start empty; only the fields added
                                    // below are added in this migration.
                                    realm.getSchema().create("ProductListResponse");
                                }

                                // for Electric vehicle
                                if (realm.getSchema().get("ElectricVehicle") == null) {
                                    realm.getSchema().create("ElectricVehicle");
                                }

                                // for Electric vehicle data
                                if (realm.getSchema().get("ElectricVehicle") != null && !realm.getSchema().get("ElectricVehicle").hasField("dateEventBatteryLevel")) {
                                    realm.getSchema().get("ElectricVehicle").addField("dateEventBatteryLevel", String.class);
                                }

                                // for remember me dialog status
                                if (realm.getSchema().get("RememberMeStatus") == null) {
                                    realm.getSchema().create("RememberMeStatus");
                                }

                                if (realm.getSchema().get("RememberMeStatus") != null) {
                                    if(!realm.getSchema().get("RememberMeStatus").hasField("mShowDialog"))
                                        realm.getSchema().get("RememberMeStatus").addField("mShowDialog", Boolean.class, FieldAttribute.REQUIRED);
                                    if(!realm.getSchema().get("RememberMeStatus").hasField("mVin"))
                                        realm.getSchema().get("RememberMeStatus").addField("mVin", String.class, FieldAttribute.PRIMARY_KEY);
                                }
                                // new field in the product list item
                                if(realm.getSchema().get("ProductListItem") != null && !realm.getSchema().get("ProductListItem").hasField("encryptionKeyParameter"))
                                {
                                    realm.getSchema().get("ProductListItem").addField("encryptionKeyParameter",String.class);
                                }
                            }else{
                                MessageUtility.inlineDebug(TAG,"realm schema is null");
                            }

                        }

                    }
                })
                .build();
        Realm.setDefaultConfiguration(config);





        //Re-try opening instance as in some devices, there is delay in opening the instance
        int i = 0;
        // Up to three attempts, each failed one followed by a 500 ms wait, so at most about 1.5 s
        // is spent here.
        while (openInstance && i < 3) {
            i++;
            Realm mRealmInstance = null;
            try {
                mRealmInstance = Realm.getDefaultInstance();
            } catch (Exception e) {
                MessageUtility.printStackTrace(e);
            }
            if (mRealmInstance != null) {
                openInstance = false;
                mRealmInstance.close();
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MessageUtility.inlineDebug(TAG, e.getMessage());
                }
            }

        }

        // All three attempts failed: the whole file is deleted, losing every stored object,
        // and a fresh empty file is opened. If this last open throws, the exception reaches
        // getInstance, which only logs it.
        if (openInstance) {
            UCFBAnalytics.logEvent("realm_deleted", null);
            Realm.deleteRealm(config);
            Realm mRealmInstance = Realm.getDefaultInstance();
            mRealmInstance.close();
        }
    }


    /**
     * Get the next trip value for tracking. Wraps back to 1 every MAX_SAVED_TRIPS trips.
     * @return next trip
     */
    public static int getNextTripValue() {
        // Returns -1 when no index was ever stored.
        int lastValue = SecurePreferencesHelper.getInstance().getSecurePrefs().getInt(PREF_KEY_TRACKING_INDEX, -1);
        MessageUtility.inlineDebug(TAG, "getNextTripValue lastValue:"+lastValue);

        // The int is promoted to double, so this is the same as checking for zero. Examples: 49
        // gives 50, 50 gives 1, 0 gives 1, and the unset default -1 gives 0, so the very first
        // trip is numbered 0.
        if (lastValue % MAX_SAVED_TRIPS == 0.0)
            lastValue = 1;
        else
            lastValue++;


        return lastValue;
    }

    /**
     * Inserts the user in the DB.
     * @param fiatId The Fiat ID of the user.
     * @param username The username of the user.
     * @param rememberMe An integer indicating if the user selected the remember me option.
     */
    @Override
    public void insertUser(final String fiatId, final String username, final int rememberMe){
        // An existing user row is left unchanged and this call is ignored. The count and the
        // insert run in separate Realm instances, not in one transaction.
        if(this.getUserDataCount() == 0) {
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        UserData userTrack = new UserData();
                        userTrack.setFiatId(fiatId);
                        userTrack.setUsername(username);
                        userTrack.setRememberMe(rememberMe);
                        realm.insertOrUpdate(userTrack);

                    }
                });
            } finally {
                if (realm != null)
                    realm.close();
            }
        }
    }

    @Override
    public void updateTokenData(final String accessToken, final String encryptedToken, final String refreshToken, final long expiration){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // Only the first UserData row is read; the class is treated as holding a
                    // single user.
                    UserData userTrack = realm.where(UserData.class).findFirst();

                    if(userTrack==null){
                        userTrack = realm.copyToRealm(new UserData());
                    }

                    userTrack.setAccessToken(accessToken);
                    userTrack.setEncryptedToken(encryptedToken);
                    userTrack.setRefreshToken(refreshToken);
                    userTrack.setExpiration(expiration);
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    @Override
    public void updateAuthorizationCode(final String authorizationCode){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    UserData userTrack = realm.where(UserData.class).findFirst();

                    if(userTrack==null){
                        userTrack = realm.copyToRealm(new UserData());
                    }

                    userTrack.setAuthCode(authorizationCode);
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Removes the user from the DB.
     */
    @Override
    public void deleteUser(){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.delete(UserData.class);
                }
            });

        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Gets the number of users in the DB.
     * @return The number of users in the DB.
     */
    @Override
    public int getUserDataCount(){

        Realm realm = Realm.getDefaultInstance();

        // Build the query looking at all users:
        RealmQuery<UserData> query = realm.where(UserData.class);

        // Count the number of users
        long result = query.count();

        realm.close();

        return (int)result;
    }

    /**
     * Method used to update the current fiat ID of the user.
     * @param fiatId The new Fiat ID of the user.
     */
    @Override
    public void updateFiatID(final String fiatId){
        // A null or empty id is ignored.
        if(fiatId != null && fiatId.length()>0) {
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        UserData userData = realm.where(UserData.class).findFirst();

                        // The same id is a no-op, so tokens and other user fields are kept.
                        if(userData!=null && fiatId.equals(userData.getFiatId()))
                            return;

                        // A different id replaces the row with one holding only the new fiatId, so
                        // username, tokens and the default VIN are dropped.
                        UserData userTrackNew = new UserData();
                        userTrackNew.setFiatId(fiatId);
                        if (userData != null) {
                            userData.deleteFromRealm();
                        }
                        realm.insert(userTrackNew);
                    }
                });
            } finally {
                if (realm != null)
                    realm.close();
            }
        }
    }

    /**
     * Gets the usar data from the DB.
     * @return The user data in the DB.
     */
    @Override
    public UserDataInterface getUserData(){
        Realm realm = Realm.getDefaultInstance();

        UserData userTrack = realm.where(UserData.class).findFirst();

        if(userTrack!=null) {
            // Loads and detaches the row so the returned object stays readable after the Realm is
            // closed. Returns null when no user is stored.
            userTrack.load();
            userTrack = realm.copyFromRealm(userTrack);
        }

        realm.close();

        return userTrack;
    }


    /**
     * Returns a detached copy of the VIN object matching the default VIN, or null when there is no
     * default VIN or no match. Each getDefaultVIN call opens and closes its own Realm instance.
     */
    public VINObject getDefaultVINObject()
    {
        Realm realm = Realm.getDefaultInstance();

        VINObject vinObject=null;
        if(getDefaultVIN()!=null)
        {
            VINObject object = realm.where(VINObject.class).equalTo("vin", getDefaultVIN()).findFirst();
            if(object!=null)
            {
                vinObject = realm.copyFromRealm(object);
            }
        }

        realm.close();
        return vinObject;
    }


    @Override
    public void printDBSummaryLog (String DB_TAG) {
    }

    /**
     * Gets the default VIN of the user stored in the DB.
     * @return The default VIN in the DB.
     */
    @Override
    public String getDefaultVIN(){
        String defaultVIN = null;
        UserDataInterface userData = getUserData();
        if(userData!=null){
            defaultVIN = userData.getDefaultVin();
        }

        return defaultVIN;
    }

    /**
     * Updates the default VIN in the DB.
     * @param defaultVIN The default VIN that should be stored in the DB.
     */
    @Override
    public void updateDefaultVIN(final String defaultVIN){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    UserData userTrack = realm.where(UserData.class).findFirst();

                    if(userTrack==null){
                        userTrack = realm.copyToRealm(new UserData());
                    }

                    userTrack.setDefaultVin(defaultVIN);
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Get all the VINs from the DB.
     * @return All the VINs stored in the DB.
     */
    public List<VINObject> getVINs(){
        Realm realm = Realm.getDefaultInstance();

        RealmResults<VINObject> results  = realm.where(VINObject.class).findAll();
        List<VINObject> vinObjectList = null;
        // Returns null rather than an empty list when no VIN is stored.
        if (results != null&&!results.isEmpty()){
            vinObjectList = realm.copyFromRealm(results);
        }
        realm.close();

        return vinObjectList;
    }

    /**
     * Updates the username in the DB.
     * @param username The username to store in the DB.
     */
    public void updateUsername(final String username){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    UserData userTrack = realm.where(UserData.class).findFirst();

                    if(userTrack==null){
                        userTrack = realm.copyToRealm(new UserData());
                    }


                    userTrack.setUsername(username);
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * In the case that the DB contains the user returns the user's Fiat ID.
     * @return The Fiat ID of the user.
     */
    public String getFiatID(){

        String fiatId = null;

        UserDataInterface userData = getUserData();

        if(userData!=null){
            fiatId = userData.getFiatId();
        }

        return fiatId;
    }


    /**
     * In the case that the DB contains the user returns an access token.
     * @return The access token of the user.
     */
    public String getAccessToken() {

        String mAccessToken = null;

        UserDataInterface userData = getUserData();
        if (userData != null) {
            mAccessToken = userData.getAccessToken();
        }

        return mAccessToken;

    }

    /**
     * The listener gets the managed user row, or null, and may use it only during the callback,
     * since the Realm is closed right after. No write transaction is open during the call.
     */
    public void startRealmOperation (RealmListener listener) {
        Realm realm = Realm.getDefaultInstance();

        UserData userTrack = realm.where(UserData.class).findFirst();

        if(userTrack!=null) {
            userTrack.load();
        }

        listener.executeRealmOp(userTrack);

        realm.close();
    }

    /**
     * Gets a list with the tracked coordinates saved in the DB.
     * @param fiatID The Fiat ID related to the positions that want to be searched.
     * @param vin The vin that owns the positions that want to be searched.
     * @param from The date from which the positions want to be searched.
     * @param to The date to which the positions want to be searched.
     * @return  list with the coordinates saved in the DB, sorted by date.
     */
    public ArrayList<Coords> getPath(String fiatID, String vin, long from,long to){
        Log.d(TAG, "getPath: fiatid[" + fiatID + "]" + 
                " vin[" + vin + "]" + 
                " dateStart[" + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(from) + "]"
                + " dateEnd[" + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(to) + "]");

        ArrayList<Coords> arrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();

        try {

            // Matches fiatId and VIN exactly, with both date bounds included, oldest point first.
            RealmResults<Tracking> realmResults = realm.where(Tracking.class).equalTo("fiatId",fiatID).equalTo("VIN",vin).between("date",from,to).findAllSorted("date",Sort.ASCENDING);

            if(realmResults.size()>0){
                for(Tracking tracking:realmResults)
                   arrayList.add(new Coords(tracking.getLatitude(),tracking.getLongitude()));
            }
        }catch (RealmException e){
            Log.d(TAG,"Error occurred: "+e.getMessage());
        }finally {
            realm.close();
        }
        Log.d(TAG,"getPath result:"+arrayList);

        return arrayList;
    }

    /**
     * Stores the current location of the user.
     * @param fiatID The Fiat ID of the user.
     * @param vin The VIN related to the stored location.
     * @param latitude The latitude of the current location.
     * @param longitude The longitude of the current location.
     * @param trip The tracking index number
     */
    public void saveItemTrack(String fiatID, String vin, double latitude, double longitude, int trip){
        // Stamps the point with the current time.
        saveItemTrack(fiatID, vin, latitude, longitude, trip, System.currentTimeMillis());
    }



    /**
     * Stores the current location of the user.
     * @param fiatID The Fiat ID of the user.
     * @param vin The VIN related to the stored location.
     * @param latitude The latitude of the current location.
     * @param longitude The longitude of the current location.
     * @param trip The tracking index number
     * @param date The time of the stored location.
     */
    public void saveItemTrack(String fiatID, String vin, double latitude, double longitude,
                              int trip, long date){
        Log.d(TAG, "saveItemTrack: fiatid[" + fiatID + "]" + 
                " vin[" + vin + "]" + " latitude[" + latitude + "]"
                + " longitude[" + longitude + "]" 
                + " Time [" + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(System.currentTimeMillis()) + "]");


        final Tracking track = new Tracking();
        track.setFiatId(fiatID);
        track.setVIN(vin);
        track.setDate(date);
        track.setLatitude(latitude);
        track.setLongitude(longitude);
        track.setTrip(trip);
        Realm db = Realm.getDefaultInstance();

        // A null instance gets one more try after 200 ms; if that also fails, the point is dropped
        // and only logged.
        if(db != null){
            db.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    realm.insert(track);
                }
            });
            db.close();
        }
        else {
            MessageUtility.inlineDebug(TAG, "saveItemTrack: Error occurred Exception: db is null");
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MessageUtility.inlineDebug(TAG, e.getMessage());
            }

            Realm db2 = Realm.getDefaultInstance();

            if(db2 != null){
                db2.executeTransaction(new Realm.Transaction() {

                    @Override
                    public void execute(Realm realm) {
                        realm.insert(track);
                    }
                });
                db2.close();
            }
            else {
                MessageUtility.inlineDebug(TAG, "saveItemTrack: Error occurred Exception: db2 is null");
            }
        }



    }

    /**
     * Deletes all trackings for a given trip.
     * @param nextValue The trip index whose positions are deleted.
     */
    public void deletePositionsForTrip(final int nextValue) {
        Log.d(TAG, "deletePositionsForTrip " + nextValue);
        Realm db = Realm.getDefaultInstance();


        if(db != null){
            db.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // Removes every position with this trip index, whatever its fiatId or VIN.
                    realm.where(Tracking.class).equalTo("trip", nextValue).findAll().deleteAllFromRealm();
                }
            });
            db.close();
        }
        else {
            MessageUtility.inlineDebug(TAG, "Error occurred Exception: db is null");
        }

    }

    /**
     * Method that counts the tracked positions stored in the DB.
     * @param fiatID The Fiat Id of the user.
     * @param vin The vin of the positions we want to search.
     * @param from The date from which the positions want to be searched.
     * @param to The date to which the positions want to be searched.
     * @return The number of positions in the search parameters.
     */
    public int getPathSize(String fiatID,String vin,long from,long to){
        Log.d(TAG, "getPathSize: fiatid[" + fiatID + "]" + " vin[" + vin + "]" + " dateStart[" + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(from) + "]"
                + " dateEnd[" + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(to) + "]");

        int size = 0;

        Realm realm = Realm.getDefaultInstance();
        try {
            // Counts the same points getPath returns: matching fiatId and VIN, both date bounds
            // included.
            size = (int) realm.where(Tracking.class).equalTo("fiatId",fiatID).equalTo("VIN",vin).between("date",from,to).count();

            // The count over all dates is only logged and does not affect the result.
            int length = (int) realm.where(Tracking.class).equalTo("fiatId",fiatID).equalTo("VIN",vin).count();

            if (length > 0) {
                Log.d("OP5158 TEST", "getPathSize all:" + length);
            } else {
                Log.d("OP5158 TEST", "getPathSize all: none");
            }
        }catch (RealmException e){
            Log.d(TAG,"Error occurred: "+e.getMessage());
        }finally {
            realm.close();
        }

        Log.d(TAG, "getPathSize result: " + size);
        return size;
    }

    /**
     * Removes all data stored in the DB.
     */
    public void deleteAll(){
        Realm realm = null;


        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Clears every class, including the tracking and journey data that
                    // clearDataForLogout keeps.
                    realm.deleteAll();
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Removes all data in the DB for logout.
     */
    public void clearDataForLogout(){
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // These objects are kept on logout
                    Set<String> skipDeleteObjsSet = new HashSet<>();
                    skipDeleteObjsSet.add(Tracking.class.getName());
                    skipDeleteObjsSet.add(ServiceAvailableDialogStatus.class.getName());
                    skipDeleteObjsSet.add(ReminderDialogStatus.class.getName());
                    skipDeleteObjsSet.add(GCMNotifications.class.getName());
                    skipDeleteObjsSet.add(Journey.class.getName());
                    skipDeleteObjsSet.add(DrivingCategoryScore.class.getName());
                    skipDeleteObjsSet.add(FuelSummary.class.getName());
                    skipDeleteObjsSet.add(Saving.class.getName());
                    skipDeleteObjsSet.add(AccelerationBandData.class.getName());
                    skipDeleteObjsSet.add(GearData.class.getName());
                    skipDeleteObjsSet.add(Load.class.getName());
                    skipDeleteObjsSet.add(ProductListResponse.class.getName());

                    // Every class not listed above, UserData included, is emptied in this one
                    // transaction.
                    Set<Class<? extends RealmModel>> realmObjects = realm.getConfiguration().getRealmObjectClasses();

                    for (Class cl : realmObjects) {
                        // getCanonicalName is compared with getName, which match only for
                        // top-level classes. A nested class added to the list would still be
                        // deleted.
                        if (skipDeleteObjsSet.contains(cl.getCanonicalName()))
                            continue;
                        else
                            realm.delete(cl);
                    }
                }
            });

        } finally {
            if (realm != null)
                realm.close();
        }
    }

    public void saveElectricVehicle(final ElectricVehicle electricVehicle){
        Realm realm = null;


            try {
                realm = Realm.getDefaultInstance();

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Only a RealmException is caught and logged; other exceptions reach the
                        // caller. The class has no key and getElectricVehicle reads the first row,
                        // so the previous status is replaced.
                        realm.delete(ElectricVehicle.class);
                        realm.insertOrUpdate(electricVehicle);
                    }
                });
            } catch (RealmException realmException) {
                MessageUtility.inlineDebug(TAG, realmException.getMessage());
            } finally {
                if (realm != null)
                    realm.close();
            }
    }


    public ElectricVehicle getElectricVehicle() {

        Realm realm = Realm.getDefaultInstance();

        // Returns a detached copy of the first stored vehicle, or null when none is stored.
        ElectricVehicle electricVehicle = realm.where(ElectricVehicle.class).findFirst();

        if(electricVehicle!=null) {
            electricVehicle.load();
            electricVehicle = realm.copyFromRealm(electricVehicle);
        }

        realm.close();
        return electricVehicle;
    }

    public void saveChargingSchedules(final List<ChargingSchedule> schedules){
        Realm realm = null;


        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // The old schedules are removed in the same transaction as the inserts, so a
                    // failed insert rolls back and the previous schedules stay. An empty list
                    // clears them all.
                    realm.where(ChargingSchedule.class).findAll().deleteAllFromRealm();

                    for(ChargingSchedule schedule : schedules)
                    {
                        realm.insert(schedule);
                    }
                }
            });
        } catch (RealmException realmException) {
            MessageUtility.inlineDebug(TAG, realmException.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }


    /**
     * Never returns null; with no stored schedules the list is empty.
     */
    public List<ChargingSchedule> getChargingSchedules() {

        Realm realm = Realm.getDefaultInstance();

        RealmResults<ChargingSchedule> schedules = realm.where(ChargingSchedule.class).findAll();
        List<ChargingSchedule> list = new ArrayList<>();

        if(schedules!=null) {
            schedules.load();
            list = realm.copyFromRealm(schedules);
        }

        realm.close();
        return list;
    }


    public <E extends RealmObject> void insertOrUpdateRealmObject(final RealmObject object, Class<E> clazz) {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(object);
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Removes every stored object of the given class.
     */
    public <E extends RealmModel> void deleteRealmObject(final Class<E> clazz) {
        Realm realm = null;


        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(clazz);
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * The Realm is left open on the calling thread, as the caller runs the query after return.
     */
    public <E extends RealmModel> RealmQuery<E> getRealmObject(Class<E> clazz) {
        Realm realm = Realm.getDefaultInstance();

        return realm.where(clazz);
    }

    /**
     * The object must be managed by a Realm. It is loaded and then detached, so the copy outlives
     * the Realm closed here.
     */
    public RealmObject copyFromRealm(RealmObject object){
        Realm realm = Realm.getDefaultInstance();
        object.load();
        RealmObject trimmedObject = realm.copyFromRealm(object);
        realm.close();

        return trimmedObject;
    }

    /**
     * Callback for startRealmOperation; the user row it receives is valid only during the call.
     */
    public interface RealmListener {
        void executeRealmOp(UserData userData);
    }

}
