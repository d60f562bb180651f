/*
 * Runs the app's backend requests on a fixed pool of ten threads and stores each response in the
 * default Realm. Most public request methods check a shared map of operation keys, mark their key
 * as running, build a Request whose URL comes from getURL and whose auth headers come from
 * setHeaders, and queue it on the executor. On the worker thread, handleResponse clears the key
 * and reports failures; on a valid response the method writes the parsed JSON into Realm, clears
 * the key again and calls the listener. Observers also receive an Operation holding the key and a
 * success flag, delivered on that executor thread. Keys are released when a request completes or
 * by a 20-second timer posted from the calling thread, so that thread needs a Looper.
 */
package com.torlelor.gskill.backend;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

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
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.utils.BadgeUtils;
import com.torlelor.gskill.utils.CommunityUtils;
import com.torlelor.gskill.utils.JSONUtils;
import com.torlelor.gskill.utils.PerformanceUtils;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared controller behind every request. Observers registered on the one instance receive an
 * Operation for each finished request, in addition to the BackendControllerListener passed to each
 * call, which may be null.
 */
public class BackendController extends Observable {

    /**
     * Operation keys. The same string marks a request as running in the operations map and names
     * the Operation sent to observers. Detail, trend, performance, suggestion and group-detail
     * keys have an id appended. For example, REQUEST_RETRIEVE_CIRCUIT_DETAILS plus "42" gives
     * REQUEST_RETRIEVE_CIRCUIT_DETAILS42, so requests for different ids don't block each other.
     */
    public static final String REQUEST_RETRIEVE_CIRCUIT = "REQUEST_RETRIEVE_CIRCUIT";
    public static final String REQUEST_RETRIEVE_ROUTE = "REQUEST_RETRIEVE_ROUTE";
    public static final String REQUEST_RETRIEVE_CIRCUIT_DETAILS = "REQUEST_RETRIEVE_CIRCUIT_DETAILS";
    public static final String REQUEST_RETRIEVE_ROUTE_DETAILS = "REQUEST_RETRIEVE_ROUTE_DETAILS";
    public static final String REQUEST_RETRIEVE_VISITED_CIRCUIT = "REQUEST_RETRIEVE_VISITED_CIRCUIT ";
    public static final String REQUEST_RETRIEVE_PERFORMANCE_DETAIL = "REQUEST_RETRIEVE_PERFORMANCE_DETAIL";
    public static final String REQUEST_RETRIEVE_TRENDS = "REQUEST_RETRIEVE_TRENDS";
    public static final String REQUEST_RETRIEVE_GAUGES = "REQUEST_RETRIEVE_GAUGES";
    public static final String REQUEST_RETRIEVE_TIMERS = "REQUEST_RETRIEVE_TIMERS";
    public static final String REQUEST_RETRIEVE_CONFIGURED_BADGES = "REQUEST_RETRIEVE_CONFIGURED_BADGES";
    public static final String REQUEST_RETRIEVE_ASSIGNED_BADGES = "REQUEST_RETRIEVE_ASSIGNED_BADGES";
    public static final String REQUEST_RETRIEVE_GROUPS = "REQUEST_RETRIEVE_GROUPS";
    public static final String REQUEST_RETRIEVE_TIMELINE = "REQUEST_RETRIEVE_TIMELINE";
    public static final String REQUEST_RETRIEVE_GROUP_DETAILS = "REQUEST_RETRIEVE_GROUP_DETAILS";
    public static final String REQUEST_GET_USER_AND_VINS = "REQUEST_GET_USER_AND_VINS";
    public static final String REQUEST_SUGGEST_TRACK = "REQUEST_SUGGEST_TRACK";
    public static final String REQUEST_RETRIEVE_FLAGS = "REQUEST_RETRIEVE_FLAGS";
    public static final String REQUEST_UPDATE_FLAGS = "REQUEST_UPDATE_FLAGS";
    /**
     * Values for the searchType argument of search. Only SEARCH_TYPE_USER changes the request
     * body, by adding a language field.
     */
    public static final String SEARCH_TYPE_PROFILES = "PROFILES";
    public static final String SEARCH_TYPE_GROUPS = "GROUPS";
    public static final String SEARCH_TYPE_USER = "USER";
    /**
     * singleton
     */
    private static BackendController sharedInstance;
    /**
     * lock
     */
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    /**
     * read guards the lookups in operations, and write guards its puts and removals. Inside each
     * lock the map is also synchronized on itself.
     */
    private final Lock read = readWriteLock.readLock();
    private final Lock write = readWriteLock.writeLock();
    private final Lock realmLock = readWriteLock.writeLock();
    /**
     * Maps an operation key to its running flag. Only true is ever stored, and a finished key is
     * removed, so the presence of a key alone means running. The map is shared by the threads that
     * start requests, the executor threads that finish them, and the Handlers that release keys on
     * a timer.
     */
    private HashMap<String, Boolean> operations = new HashMap<String, Boolean>();
    /**
     * context
     */
    private Context context;

    /**
     * Built once in the constructor and never replaced, so every request of the app shares these
     * workers.
     */
    private ExecutorService executor;

    /**
     * At most ten requests run at once. Further runnables wait in the pool's queue until a worker
     * is free.
     */
    private static final int NTHREADS = 10;

    /**
     * Private, so defaultController is the only way to get an instance. The application context
     * kept here is used only to resolve the error strings handed to listeners.
     */
    private BackendController() {
        context = ApplicationContextProvider.getContext();
        executor = Executors.newFixedThreadPool(NTHREADS);
    }

    /**
     * Lazy creation under the class lock. The first caller builds the instance and later callers
     * get the same one, even when called from several threads at once.
     */
    public static synchronized BackendController defaultController() {
        if (sharedInstance == null) {
            sharedInstance = new BackendController();
        }
        return sharedInstance;
    }

    /**
     * Read from DataManager on every call. A runnable that falls back to this value picks up the
     * account current when it runs, not the one current when it was queued.
     */
    private String getFiatID() {
        return DataManager.getDefaultManager().getFiatID();
    }

    /**
     * Same as getFiatID for the current vehicle. The runnables combine both values into a couple
     * id.
     */
    private String getVIN() {
        return DataManager.getDefaultManager().getCurrentVIN();
    }

    /**
     * Adds a Bearer token and the x-fiat_id header, both read at the moment of the call. The
     * performance requests call this on the caller's thread before queuing, so their token is the
     * one current when the request is built. The other methods call it on the worker just before
     * execute().
     */
    private void setHeaders(Request request) {
        String fiatId = DataManager.getDefaultManager().getFiatID();
        String authorization = "Bearer " + DataManager.getDefaultManager().getToken();
        request.setHeaders(
                new UCHeader("Authorization", authorization),
                new UCHeader("x-fiat_id", fiatId)
        );
    }

    /**
     * Builds base/paths.../sec/1.0.0 and appends the query pairs. For example, paths
     * {"circuit","retrieveCircuits"} with params "type","X","fiatID","F1" give
     * base/circuit/retrieveCircuits/sec/1.0.0?type=X&fiatID=F1. The base is fetched from
     * EndpointManager's "gskills_base_url" entry on every call.
     */
    private String getURL(String[] paths, String... params) {
        String gskillUrlIdentifier = EndpointManager.getInstance().getUrl("gskills_base_url");
        Uri.Builder builder = Uri.parse(gskillUrlIdentifier).buildUpon();

        if (paths != null && paths.length > 0) {
            for (int i = 0; i < paths.length; i++) {
                builder.appendPath(paths[i]);
            }
        }
        // The version segments always follow the caller's paths, so callers pass only the resource
        // segments.
        builder.appendPath("sec");
        builder.appendPath("1.0.0");

        // params are key/value pairs; an odd count is ignored
        if (params != null && params.length > 0 && params.length % 2 == 0) {
            for (int i = 0; i < params.length; i += 2) {
                builder.appendQueryParameter(params[i], params[i + 1]);
            }
        }

        return builder.build().toString();
    }

    /**
     * Passes a single empty param, which is an odd count, so the URL gets no query string. The
     * jsonPost callers use this form and hand their name/value pairs to jsonPost instead.
     */
    private String getURL(String[] paths) {
        return getURL(paths, "");
    }

    /**
     * Wraps one segment in an array. For the same odd-count reason, the URL has no query string.
     */
    private String getURL(String path) {
        return getURL(new String[]{path}, "");
    }

    /**
     * Common first step after every request.execute(). It clears the operation key and wraps the
     * response. When the status isn't 200 or BackendResponse rejects the body, it tells the
     * listener and the observers of the failure. The wrapper is returned either way, and callers
     * parse it only when isValidResponse() is true.
     */
    private BackendResponse handleResponse(final String request, final String operation, CustomResponse response, final BackendControllerListener listener) {
        // The key is cleared before any parsing, so a new request for the same key may start while
        // this one is still writing to Realm. Each success path clears the key again afterwards.
        setOperationCompleted(operation);
        BackendResponse backendResponse = new BackendResponse(response);
        MessageUtility.inlineDebug("GSKILL BACKEND", "handle response");
        if (response.getStatusCode() != 200 || !backendResponse.isValidResponse()) {
            String errorStringId = null;
            // A network issue gets its own message, HMI_TXT_1307. Any other failure gets the
            // generic IAM_ERR_M_0000 text, whether or not the backend sent an error code.
            if (response.networkIssue) {
                errorStringId = context.getString(R.string.HMI_TXT_1307);
            } else if (backendResponse.getErrorCode() != null) {
                errorStringId = context.getString(R.string.IAM_ERR_M_0000);
            } else {
                errorStringId = context.getString(R.string.IAM_ERR_M_0000);
            }

            setOperationCompleted(operation);
            if (listener != null) {
                MessageUtility.inlineDebug("GSKILL BACKEND", "listener error!");
                // Listener exceptions are caught and printed here, so a throwing listener can't
                // stop the observer notification below.
                try {
                    listener.onRequestFailed(errorStringId, response.networkIssue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Observers run synchronously on this executor thread, not on the main thread.
            setChanged();
            // Failure events carry no object. With a null operation (search, timeline, group
            // details), observers see an empty name from getOperationName.
            notifyObservers(new Operation(operation, null, false));
        }
        return backendResponse;
    }

    /**
     * Requests finish on several executor threads, and Observable keeps one changed flag. The flag
     * is set and read under one lock, so another thread's notification cannot clear it first.
     */
    @Override
    public void notifyObservers(Object arg) {
        synchronized (this) {
            setChanged();
            super.notifyObservers(arg);
        }
    }

    /**
     * Looks the key up under the read lock. A missing key means not running, so the result is
     * false for a key that was never set or was already released. An exception during the lookup
     * also yields false, because result keeps its initial value.
     */
    public synchronized boolean operationInProgress(String operation) {
        read.lock();
        boolean result = false;
        try {
            synchronized (operations) {
                if (operations.containsKey(operation)) {
                    result = operations.get(operation);
                }
            }
        } catch (Exception e) {

        } finally {
            read.unlock();
        }

        return result;
    }

    /**
     * True while any key starting with the prefix is stored: track detail keys carry the track id
     * after their name.
     */
    public synchronized boolean operationWithPrefixInProgress(String prefix) {
        read.lock();
        try {
            synchronized (operations) {
                for (String key : operations.keySet()) {
                    // This is a plain startsWith test. For example, the prefix
                    // REQUEST_RETRIEVE_CIRCUIT also matches REQUEST_RETRIEVE_CIRCUIT_DETAILS42, so
                    // a running detail download counts for that prefix.
                    if (key.startsWith(prefix)) {
                        return true;
                    }
                }
            }
        } finally {
            read.unlock();
        }
        return false;
    }

    /**
     * Marks the key as running and schedules its release 20000 ms (20 seconds) later, through a
     * Handler bound to the calling thread's Looper. A thread without a Looper can't create that
     * Handler. For this reason, detail and assigned-badge requests started from executor threads
     * are posted to the main Looper first.
     */
    public synchronized void setOperationInProgress(final String operation) {
        write.lock();
        try {
            synchronized (operations) {
                operations.put(operation, true);
            }
        } catch (Exception e) {
        } finally {
            write.unlock();
        }
        // release the operation anyway after a timeout
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setOperationCompleted(operation);

            }
        }, 20000);
    }

    /**
     * A null key returns at once. This is how search, timeline and group-detail calls pass through
     * handleResponse without a key. Removing a missing key changes nothing, so one request may
     * call this several times.
     */
    public void setOperationCompleted(String operation) {
        if (operation == null) return;
        write.lock();
        try {
            synchronized (operations) {
                if (operations.containsKey(operation)) {
                    operations.remove(operation);
                }
            }
        } catch (Exception e) {

        } finally {
            write.unlock();
        }
    }

    /**
     * Uses the stored account and vehicle and starts the request at once.
     */
    public Runnable retrieveTracks(final TrackUtils.TrackType type, final BackendControllerListener listener) {
        return retrieveTracks(getFiatID(), getVIN(), type, listener);
    }

    /**
     * Uses the stored account and vehicle. With start=false the runnable comes back unqueued for
     * the caller to run, but the key is marked as running now.
     */
    public Runnable retrieveTracks(final TrackUtils.TrackType type, final BackendControllerListener listener, boolean start) {
        return retrieveTracks(getFiatID(), getVIN(), type, listener, start);
    }

    /**
     * Same as the full form with start=true.
     */
    public Runnable retrieveTracks(String fiatID, String vin, final TrackUtils.TrackType type, final BackendControllerListener listener) {
        return retrieveTracks(fiatID, vin, type, listener, true);
    }

    /**
     * Fetches the circuit or route list, replaces the local copy for the account/vehicle couple,
     * and schedules detail downloads for tracks that lack them. If a request with the same key is
     * already running, it returns an empty runnable. A caller that runs that runnable gets no
     * request and no callback.
     */
    public Runnable retrieveTracks(final String fiatID, final String vin, final TrackUtils.TrackType type, final BackendControllerListener listener, boolean start) {

        // Circuits and routes use separate keys, so one list of each kind can be in flight at the
        // same time.
        final String operation = (type == TrackUtils.TrackType.CIRCUIT) ? REQUEST_RETRIEVE_CIRCUIT : REQUEST_RETRIEVE_ROUTE;
        if (operationInProgress(operation)) {
            return new Runnable() {
                @Override
                public void run() {

                }
            };
        }

        MessageUtility.inlineDebug("GSKILLS", "retrieve circuits start");
        final String finalOperation = operation;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = new Request();
                // Routes are requested by account only, while circuits also send the vin. An empty
                // fiatID argument falls back to the stored one when the runnable runs.
                if (type == TrackUtils.TrackType.ROUTE) {
                    request.get(getURL(new String[]{"circuit", "retrieveCircuits"}, "type", type.getStringValue(), "fiatID", Functions.stringIsNullOrEmpty(fiatID) ? getFiatID() : fiatID));
                } else {
                    request.get(getURL(new String[]{"circuit", "retrieveCircuits"}, "type", type.getStringValue(), "fiatID", Functions.stringIsNullOrEmpty(fiatID) ? getFiatID() : fiatID, "vin", vin));
                }

                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("retrieveCircuits", finalOperation, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS", "retrieve circuits response: " + jsonObject);

                    Realm realm = null;
                    try {
                        // If this comes back null, the loop below is skipped. The routes then end
                        // up emptied and every stored Circuit is deleted as stale in the final
                        // step.
                        JSONArray circuitsJSONArray = JSONUtils.getArray(jsonObject, "circuits");

                        realm = Realm.getDefaultInstance();
                        String tempFiatID = fiatID;
                        String tempVin = vin;
                        // Same fallback as the request above. These values form the couple id, so
                        // the lookup targets the same account and vehicle the request used.
                        if (Functions.stringIsNullOrEmpty(tempFiatID)) {
                            tempFiatID = getFiatID();
                        }
                        if (Functions.stringIsNullOrEmpty(tempVin)) {
                            tempVin = getVIN();
                        }

                        // Couples are keyed by fiatID and vin joined together. For example, "F1" +
                        // "V9" gives objectID "F1V9". Without a stored couple nothing is written
                        // and the request is reported as failed in the else branch below.
                        UserVinCouple userVinCouple = realm.where(UserVinCouple.class).equalTo("objectID", tempFiatID + tempVin).findFirst();
                        if (userVinCouple != null) {

                            // First transaction. The couple's routes are deleted outright. For
                            // circuits, every Circuit in the Realm, of any couple, is only
                            // collected as a deletion candidate. Ids the backend returns are
                            // struck off below, and the rest are deleted at the end.
                            realm.beginTransaction();
                            ArrayList<Circuit> trackToDelete = new ArrayList<Circuit>();
                            if (type == TrackUtils.TrackType.ROUTE) {
                                userVinCouple.getRoutes().deleteAllFromRealm();
                            } else {
                                trackToDelete.addAll(realm.where(Circuit.class).findAll());
                            }

                            realm.commitTransaction();

                            if (circuitsJSONArray != null) {
                                for (int i = 0; i < circuitsJSONArray.length(); i++) {

                                    // Each entry is handled in its own transactions, so an error
                                    // on one item doesn't undo the items already saved.
                                    JSONObject trackJSONObject = circuitsJSONArray.getJSONObject(i);
                                    String id = JSONUtils.getString(trackJSONObject, "id");
                                    if (!Functions.stringIsNullOrEmpty(id)) {
                                        RealmQuery<?> trackQuery;
                                        if (type == TrackUtils.TrackType.CIRCUIT) {
                                            trackQuery = realm.where(Circuit.class);
                                        } else {
                                            trackQuery = realm.where(Route.class);
                                        }
                                        // Looked up before any change, so a null result means the
                                        // id is new locally and a wrapper is created further down.
                                        RealmModel updatedTrackModel = (RealmModel) trackQuery.equalTo("objectID", id).findFirst();
                                        // Tracks are keyed by kind and backend id. For example, id
                                        // "42" becomes "#CIRCUIT#42" or "#ROUTE#42". The detail,
                                        // trend and performance code use the same form.
                                        String trackID = (type == TrackUtils.TrackType.CIRCUIT ? "#CIRCUIT#" : "#ROUTE#") + id;
                                        // circuits still returned by the backend are not deleted
                                        if (type == TrackUtils.TrackType.CIRCUIT) {
                                            int index = -1;
                                            for (int q = 0; q < trackToDelete.size(); q++) {
                                                // Matching ignores case and stops at the first hit,
                                                // so each returned id saves at most one candidate
                                                // from deletion.
                                                if (trackToDelete.get(q).getObjectID().equalsIgnoreCase(id)) {
                                                    index = q;
                                                    break;
                                                }
                                            }
                                            if (index >= 0) {
                                                trackToDelete.remove(index);
                                            }
                                        }

                                        Track track = null;
                                        // Second transaction for this item. It finds or creates
                                        // the Track under its prefixed id, refreshes the Track's
                                        // fields from this list entry, and relinks the visits that
                                        // refer to it.
                                        realm.beginTransaction();
                                        track = realm.where(Track.class).equalTo("trackID", trackID).findFirst();
                                        if (track == null) {
                                            track = new Track();
                                            track.setTrackID(trackID);
                                            track = realm.copyToRealmOrUpdate(track);
                                        }
                                        TrackUtils.updateTrackFromJson(track, trackJSONObject, realm);

                                        // VisitedCircuits that refer to this backend id are
                                        // re-pointed at the refreshed Track, and take its kind
                                        // (a visit stored before its track was known has none).
                                        RealmResults<VisitedCircuit> visitedCircuitRealmResults = realm.where(VisitedCircuit.class).equalTo("referenceCircuitID", id).findAll();
                                        if (visitedCircuitRealmResults != null) {
                                            // Copied into a plain list before the loop, so the
                                            // setters below iterate a fixed snapshot and not live
                                            // query results.
                                            ArrayList<VisitedCircuit> visitedCircuits = new ArrayList<VisitedCircuit>(visitedCircuitRealmResults);
                                            for (VisitedCircuit v : visitedCircuits) {
                                                v.setTrack(track);
                                                v.setIsCircuit(type == TrackUtils.TrackType.CIRCUIT);
                                            }
                                        }

                                        // A missing flag leaves suggested false. Only routes use
                                        // this flag.
                                        boolean suggested = false;
                                        try {
                                            suggested = trackJSONObject.getBoolean("validOrSuggested");
                                        } catch (JSONException e) {
                                        }
                                        realm.commitTransaction();

                                        // Third transaction for this item. It creates the Circuit
                                        // or Route wrapper, or updates the existing one. Any
                                        // exception cancels only this transaction, and the loop
                                        // goes on with the next id.
                                        try {
                                            realm.beginTransaction();
                                            if (updatedTrackModel == null) {
                                                MessageUtility.inlineDebug("GSKILLS", "CRATING NEW TRACK");
                                                if (type == TrackUtils.TrackType.CIRCUIT) {
                                                    updatedTrackModel = new Circuit();
                                                    ((Circuit) updatedTrackModel).setObjectID(id);
                                                    ((Circuit) updatedTrackModel).setTrack(track);
                                                } else {
                                                    updatedTrackModel = new Route();
                                                    ((Route) updatedTrackModel).setObjectID(id);
                                                    ((Route) updatedTrackModel).setTrack(track);
                                                    // A new route is added to the couple's list, which
                                                    // was emptied above, and points back to the couple
                                                    // as its session.
                                                    userVinCouple.getRoutes().add((Route) updatedTrackModel);
                                                    ((Route) updatedTrackModel).setSession(userVinCouple);
                                                    ((Route) updatedTrackModel).setSuggested(suggested);

                                                }
                                            } else {
                                                // An existing wrapper keeps the Track it already
                                                // links to, and that Track's id is reset to the
                                                // prefixed form. This replaces the Track found by id
                                                // above for the rest of this item.
                                                if (type == TrackUtils.TrackType.CIRCUIT) {
                                                    track = ((Circuit) updatedTrackModel).getTrack();
                                                } else {
                                                    track = ((Route) updatedTrackModel).getTrack();
                                                    // Existing routes are added back to the couple's
                                                    // list, because the first transaction emptied it.
                                                    // Their suggested flag is refreshed from this
                                                    // response.
                                                    userVinCouple.getRoutes().add((Route) updatedTrackModel);
                                                    ((Route) updatedTrackModel).setSession(userVinCouple);
                                                    ((Route) updatedTrackModel).setSuggested(suggested);
                                                }
                                                if (type == TrackUtils.TrackType.CIRCUIT) {
                                                    track.setTrackID("#CIRCUIT#" + id);
                                                } else {
                                                    track.setTrackID("#ROUTE#" + id);
                                                }
                                            }
                                            realm.copyToRealmOrUpdate(updatedTrackModel);
                                            track = realm.copyToRealmOrUpdate(track);
                                            realm.commitTransaction();
                                            // A detail download is needed when the track never
                                            // received details or isn't flagged as having them.
                                            // retrieveTrackDetail's own key check drops duplicates
                                            // when several tracks trigger at once.
                                            if (track.getLastDetailUpdate() == null || !track.isDetailDownloaded()) {
                                                MessageUtility.inlineDebug("GSKILLS", "DETAILS SHOULD BE DOWNLOADED");
                                                final String finalTrackID = id;
                                                // Posted to the main Looper because
                                                // retrieveTrackDetail marks its key through
                                                // setOperationInProgress, whose Handler needs a
                                                // Looper thread. Executor threads don't have one. No
                                                // listener is passed, so only observers hear the
                                                // result.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        retrieveTrackDetail(type, finalTrackID, null);
                                                    }
                                                });

                                            }
                                        } catch (Exception e) {
                                            MessageUtility.inlineDebug("GSKILLS EXCEPTION", "" + e);
                                            if (realm.isInTransaction()) realm.cancelTransaction();
                                        }
                                    }
                                }
                            }

                            // Final transaction. It flags the list as available for the couple and
                            // deletes the circuit candidates the backend no longer returned. An
                            // exception cancels both steps together.
                            try {
                                realm.beginTransaction();
                                if (type == TrackUtils.TrackType.CIRCUIT) {
                                    MessageUtility.inlineDebug("GSKILLS CIRCUIT", "SET CIRCUIT AVAILABLE");
                                    userVinCouple.setCircuitAvailable(true);
                                } else {
                                    MessageUtility.inlineDebug("GSKILLS ROUTE", "SET ROUTE AVAILABLE");
                                    userVinCouple.setRouteAvailable(true);
                                }

                                for (int i = 0; i < trackToDelete.size(); i++) {
                                    trackToDelete.get(i).deleteFromRealm();
                                }
                                realm.commitTransaction();
                            } catch (Exception e) {
                                MessageUtility.inlineDebug("GSKILLS EXCEPTION", "" + e);
                                if (realm.isInTransaction()) realm.cancelTransaction();
                            }
                        } else {
                            // No couple is stored for this account and vehicle. The request counts
                            // as failed even though the response itself was valid.
                            setOperationCompleted(finalOperation);
                            if (listener != null) {
                                MessageUtility.inlineDebug("GSKILL BACKEND", "listener error!");
                                try {
                                    listener.onRequestFailed(context.getString(R.string.IAM_ERR_M_0000), response.networkIssue);
                                } catch (Exception e) {
                                }
                            }

                            setChanged();
                            notifyObservers(new Operation(finalOperation, null, false));
                            // The finally block below also runs on this return.
                            realm.close();
                            return;
                        }

                    } catch (JSONException e) {
                        // A JSON error is only logged. The success path below still runs, and the
                        // listener gets onRequestExecuted with the raw response.
                        MessageUtility.inlineDebug("GSKILLS EXCEPTION", "" + e);
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    // Success path. The key is cleared a second time after handleResponse's clear,
                    // then the listener and the observers hear of success.
                    setOperationCompleted(finalOperation);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(finalOperation, null, true));
                }
            }
        };
        // Marked on the calling thread before the runnable is queued or returned, so a second call
        // right after this one already sees the key.
        setOperationInProgress(operation);
        if (start) {
            executor.execute(runnable);
        }
        return runnable;
    }

    /**
     * Fetches visited tracks for the stored account and vehicle.
     */
    public void retrieveVisitedTracks(final TrackUtils.VisitedCircuitType type, final BackendControllerListener listener) {
        retrieveVisitedTracks(getFiatID(), getVIN(), type, listener);
    }

    /**
     * Rebuilds the couple's visited-circuit list from the backend and links each visit to its
     * local Circuit or Route track. If the same request is already running, it returns without any
     * callback.
     */
    public void retrieveVisitedTracks(final String fiatID, final String vin, final TrackUtils.VisitedCircuitType type, final BackendControllerListener listener) {
        final String operation = REQUEST_RETRIEVE_VISITED_CIRCUIT;

        if (operationInProgress(operation)) {
            return;
        }

        setOperationInProgress(operation);
        MessageUtility.inlineDebug("GSKILLS VISITED", "retrieve visited circuits start");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String tempFiatId = fiatID;
                String tempVin = vin;
                String tempType = type.getStringValue();

                if (Functions.stringIsNullOrEmpty(tempFiatId)) {
                    tempFiatId = getFiatID();
                }
                if (Functions.stringIsNullOrEmpty(tempVin)) {
                    tempVin = getVIN();
                }
                // An empty type falls back to COMMUNITY.
                if (Functions.stringIsNullOrEmpty(tempType)) {
                    tempType = TrackUtils.VisitedCircuitType.COMMUNITY.getStringValue();
                }

                Request request = new Request();
                // The URL has no query string. fiatID, vin and type are handed to jsonPost as
                // name/value pairs.
                request.jsonPost(getURL(new String[]{"getVisitedCircuits"}), "fiatID", tempFiatId, "vin", tempVin, "type", tempType);

                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("getVisitedCircuits", REQUEST_RETRIEVE_VISITED_CIRCUIT, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS VISITED", "retrieve circuits response: " + jsonObject);


                    Realm realm = null;
                    try {
                        JSONArray circuitsJSONArray = JSONUtils.getArray(jsonObject, "visited_circuit");
                        ArrayList<Track> updatedTracks = new ArrayList<>();
                        realm = Realm.getDefaultInstance();

                        // With no stored couple, observers get a failure, but the listener gets no
                        // call at all.
                        UserVinCouple userVinCouple = realm.where(UserVinCouple.class).equalTo("objectID", tempFiatId + tempVin).findFirst();
                        if (userVinCouple == null) {
                            setOperationCompleted(operation);
                            setChanged();
                            notifyObservers(new Operation(operation, null, false));
                            realm.close();
                            return;
                        }
                        realm.beginTransaction();
                        // Clearing the list only unlinks the visits. The VisitedCircuit objects
                        // stay in the Realm and are found again by id below.
                        userVinCouple.getVisitedCircuits().clear();

                        for (int i = 0; circuitsJSONArray != null && i < circuitsJSONArray.length(); i++) {
                            JSONObject trackJSONObject = circuitsJSONArray.getJSONObject(i);
                            MessageUtility.inlineDebug("GSKILLS VISITED", "START UPDATE: " + trackJSONObject);
                            String id = JSONUtils.getString(trackJSONObject, "id");
                            String performanceID = JSONUtils.getString(trackJSONObject, "performanceID");
                            // Entries missing either id are skipped, because both ids make up the
                            // visit's key.
                            if (Functions.stringIsNullOrEmpty(id) || Functions.stringIsNullOrEmpty(performanceID)) {
                                continue;
                            }

                            // Visit ids join the track id and the performance id. For example,
                            // "42" + "P7" gives "42P7", so the same performance on the same track
                            // maps to one object across refreshes.
                            VisitedCircuit vtrack = realm.where(VisitedCircuit.class).equalTo("visitedCircuitID", id + performanceID).findFirst();
                            if (vtrack == null) {
                                vtrack = new VisitedCircuit();
                                vtrack.setVisitedCircuitID(id + performanceID);
                            }

                            vtrack.setPerformanceID(performanceID);
                            vtrack.setReferenceCircuitID(id);
                            vtrack.setName(JSONUtils.getString(trackJSONObject, "name"));
                            // The performance link is null when that performance isn't stored yet.
                            vtrack.setPerformance(realm.where(Performance.class).equalTo("performanceID", performanceID).findFirst());
                            vtrack.setTimestamp(TrackUtils.stringToDate(JSONUtils.getString(trackJSONObject, "timestamp")));
                            vtrack.setLastUpdate(new Date());
                            // Circuits are tried before routes. If the id matches neither, the
                            // visit gets no track here and isCircuit is not set. retrieveTracks
                            // relinks the visit once its track arrives.
                            Circuit circuit = realm.where(Circuit.class).equalTo("objectID", id).findFirst();
                            Route route = null;
                            if (circuit != null) {
                                MessageUtility.inlineDebug("GSKILLS VISITED", "FOUND CIRCUIT: " + circuit);
                                vtrack.setIsCircuit(true);
                                vtrack.setTrack(circuit.getTrack());
                            } else {
                                route = realm.where(Route.class).equalTo("objectID", id).findFirst();
                                if (route != null) {
                                    MessageUtility.inlineDebug("GSKILLS VISITED", "FOUND ROUTE: " + route);
                                    vtrack.setIsCircuit(false);
                                    vtrack.setTrack(route.getTrack());
                                }
                            }
                            // The managed copy, not vtrack, goes into the couple's list, because a
                            // newly built vtrack is unmanaged.
                            VisitedCircuit managedVT = realm.copyToRealmOrUpdate(vtrack);
                            MessageUtility.inlineDebug("GSKILLS VISITED", "UPDATED: " + trackJSONObject);
                            userVinCouple.getVisitedCircuits().add(managedVT);


                        }
                        // Set on every pass through this block, including when the response has no
                        // entries.
                        userVinCouple.setHistoryAvailable(true);
                        realm.commitTransaction();
                    } catch (JSONException e) {
                        // Only JSON errors are caught here. The success path below then still
                        // runs.
                        MessageUtility.inlineDebug("GSKILLS VISITED", "exception: " + e);
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(operation);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(operation, null, true));
                }
            }
        };
        // Unlike retrieveTracks, the key is marked before the runnable is built, and nothing is
        // returned to the caller.
        executor.execute(runnable);
    }

    /**
     * Downloads one track's details: extra info, way points and track points. It then stamps the
     * track as detailed and geocodes its start. The key includes trackID, so details of different
     * tracks load in parallel, while a repeat request for the same track is dropped.
     */
    public void retrieveTrackDetail(final TrackUtils.TrackType type, final String trackID, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS", "retrieve circuit detail start: " + trackID);

        // Key example: a CIRCUIT request for trackID "42" uses REQUEST_RETRIEVE_CIRCUIT_DETAILS42.
        // trackID is the bare backend id, not the prefixed track id.
        final String detailOperation = ((type == TrackUtils.TrackType.CIRCUIT) ? REQUEST_RETRIEVE_CIRCUIT_DETAILS : REQUEST_RETRIEVE_ROUTE_DETAILS) + trackID;
        if (operationInProgress(detailOperation)) {
            return;
        }

        final String finalOperation = detailOperation;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = new Request();
                // The id is sent bare, and fiatID is always the stored one.
                request.get(getURL(new String[]{"circuit", "retrieveCircuitDetails"}, "id", trackID, "type", type.getStringValue(), "fiatID", DataManager.getDefaultManager().getFiatID()));
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("retrieveCircuitDetails", finalOperation, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS", "retrieve circuit detail response: " + trackID + " : " + jsonObject);
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // circuitDetails and its circuit object are required. Without them a
                        // JSONException skips all writes, and the success path at the end still
                        // runs.
                        JSONObject circuitDetailJSONObject = jsonObject.getJSONObject("circuitDetails");
                        JSONObject trackJSONObject = circuitDetailJSONObject.getJSONObject("circuit");
                        String id = JSONUtils.getString(trackJSONObject, "id");
                        // An empty id ends the run silently. The key is cleared, but neither the
                        // listener nor the observers hear anything.
                        if (Functions.stringIsNullOrEmpty(id)) {
                            setOperationCompleted(finalOperation);
                            realm.close();
                            return;
                        }

                        Track track = null;
                        RealmModel updatedTrackModel = null;
                        // Details are stored only onto a Circuit or Route already saved by
                        // retrieveTracks. When there is none, the request counts as failed with a
                        // null reason.
                        if (type == TrackUtils.TrackType.CIRCUIT) {
                            updatedTrackModel = realm.where(Circuit.class).equalTo("objectID", id).findFirst();
                            if (updatedTrackModel != null) {
                                track = ((Circuit) updatedTrackModel).getTrack();
                            }
                        } else {
                            updatedTrackModel = realm.where(Route.class).equalTo("objectID", id).findFirst();
                            if (updatedTrackModel != null) {
                                track = ((Route) updatedTrackModel).getTrack();
                            }
                        }

                        MessageUtility.inlineDebug("GSKILLS", "GSKILL DETAIL REF TRACK: " + track);
                        if (track == null) {
                            setOperationCompleted(finalOperation);
                            try {
                                if (listener != null) {
                                    listener.onRequestFailed(null, response.networkIssue);
                                }
                            } catch (Exception e) {
                            }

                            setChanged();
                            notifyObservers(new Operation(finalOperation, null, false));
                            realm.close();
                            return;
                        }

                        // Both point arrays are optional. A missing one stays null, and the stored
                        // points of that kind are kept unchanged.
                        JSONArray wayPoints = null;
                        JSONArray trackPoints = null;

                        try {
                            JSONObject wayPointsObject = circuitDetailJSONObject.getJSONObject("way_points");
                            wayPoints = wayPointsObject.getJSONArray("point");
                        } catch (Exception e) {

                        }

                        try {
                            JSONObject trackPointsObject = circuitDetailJSONObject.getJSONObject("track_points");
                            trackPoints = trackPointsObject.getJSONArray("track_point");
                        } catch (Exception e) {

                        }


                        ArrayList<ExtraInfo> infos = new ArrayList<>();

                        // One transaction covers extra info, track fields, points, timestamps and
                        // relinking. Any exception cancels all of it and reports a failure.
                        try {
                            realm.beginTransaction();
                            JSONArray extraInfos = JSONUtils.getArray(circuitDetailJSONObject, "listExtraInfo");
                            // Extra info is always rebuilt from scratch. Entries with an empty
                            // valueUrl are dropped.
                            track.getExtraInfo().deleteAllFromRealm();
                            if (extraInfos != null) {
                                for (int i = 0; i < extraInfos.length(); i++) {
                                    JSONObject extraInfo = extraInfos.getJSONObject(i);
                                    String key = JSONUtils.getString(extraInfo, "key");
                                    String value = JSONUtils.getString(extraInfo, "valueUrl");
                                    MessageUtility.inlineDebug("GSKILL EXTRAINFO", "GSKILL TRACK UPDATING EXTRA INFO: " + extraInfo);
                                    if (!Functions.stringIsNullOrEmpty(value)) {
                                        ExtraInfo extraInfoToSave = new ExtraInfo();
                                        // Ids join the track id and the key. For example,
                                        // "#CIRCUIT#42" + "k1" gives "#CIRCUIT#42k1", so the same
                                        // key on another track gets its own row.
                                        extraInfoToSave.setInfoID(track.getTrackID() + key);
                                        extraInfoToSave.setValue(value);
                                        extraInfoToSave = realm.copyToRealmOrUpdate(extraInfoToSave);
                                        track.getExtraInfo().add(extraInfoToSave);
                                        MessageUtility.inlineDebug("GSKILL EXTRAINFO", "EXTRA INFO UPDATED: " + extraInfoToSave);
                                    }
                                }
                            }
                            TrackUtils.updateTrackFromJson(track, trackJSONObject, realm);
                            MessageUtility.inlineDebug("GSKILL", "GSKILL TRACK UPDATING WAY POINTS: " + wayPoints);
                            if (wayPoints != null) {
                                // Realm doesn't delete linked objects along with their owner. Each
                                // way point's coordinate is therefore deleted before the way
                                // points themselves.
                                for (WayPoint wp : track.getWayPoints()) {
                                    wp.getCoordinate().deleteFromRealm();
                                }
                                track.getWayPoints().deleteAllFromRealm();
                                for (int i = 0; i < wayPoints.length(); i++) {
                                    JSONObject wayPoint = wayPoints.getJSONObject(i);
                                    WayPoint wptoSave = new WayPoint();
                                    // Only points that TrackUtils.updateWayPoint accepts are
                                    // copied to the Realm and linked.
                                    if (TrackUtils.updateWayPoint(realm, wptoSave, wayPoint)) {
                                        wptoSave = realm.copyToRealmOrUpdate(wptoSave);
                                        track.getWayPoints().add(wptoSave);
                                    }
                                }
                            }
                            MessageUtility.inlineDebug("GSKILL", "GSKILL TRACK UPDATING TRACK POINTS: " + trackPoints);
                            if (trackPoints != null) {
                                track.getTrackPoints().deleteAllFromRealm();
                                for (int i = 0; i < trackPoints.length(); i++) {
                                    JSONObject trackPoint = trackPoints.getJSONObject(i);
                                    TrackPoint tptoSave = new TrackPoint();
                                    if (TrackUtils.updateTrackPoint(track, realm, tptoSave, trackPoint)) {
                                        tptoSave = realm.copyToRealmOrUpdate(tptoSave);
                                        track.getTrackPoints().add(tptoSave);

                                        // A track point whose coordinate description equals
                                        // start_point, in any case, becomes the track's start
                                        // point. If several match, the last one wins.
                                        if (tptoSave.getCoordinate().getDescription().equalsIgnoreCase("start_point")) {
                                            track.setStartPoint(tptoSave);
                                        }
                                    }
                                }
                                track = realm.copyToRealmOrUpdate(track);
                            }

                            // Setting these two fields stops retrieveTracks from scheduling this
                            // download again.
                            track.setLastDetailUpdate(new Date());
                            track.setDetailDownloaded(true);

                            Track realmTrack = realm.copyToRealmOrUpdate(track);

                            // The wrapper is relinked to the managed copy of the track.
                            if (type == TrackUtils.TrackType.CIRCUIT) {
                                Circuit circuit = realm.where(Circuit.class).equalTo("objectID", id).findFirst();
                                circuit.setTrack(realmTrack);
                                circuit = realm.copyToRealmOrUpdate(circuit);
                            } else {
                                Route route = realm.where(Route.class).equalTo("objectID", id).findFirst();
                                route.setTrack(realmTrack);
                                route = realm.copyToRealmOrUpdate(route);
                            }

                            // Details are committed before geocoding. If the address step throws,
                            // they stay saved, and the catch below cancels only the address
                            // transaction and reports a failure.
                            realm.commitTransaction();
                            realm.beginTransaction();
                            // getAddressForTrack writes to the realm, so it runs inside its own
                            // transaction. The geocoder lookup happens while that transaction is
                            // open.
                            getAddressForTrack(realmTrack, realm);
                            MessageUtility.inlineDebug("GSKILL", "GSKILL TRACK UPDATED: " + realmTrack.getTrackID());
                            realmTrack = realm.copyToRealmOrUpdate(realmTrack);
                            realm.commitTransaction();


                            setOperationCompleted(finalOperation);
                        } catch (Exception e) {
                            MessageUtility.inlineDebug("GSKILLS EXCEPTION", "GSKILL TRACK UPDATED EXCEPTION " + e);
                            if (realm.isInTransaction()) realm.cancelTransaction();
                            setOperationCompleted(finalOperation);
                            try {
                                if (listener != null) {
                                    listener.onRequestFailed(context.getString(R.string.IAM_ERR_M_0000), response.networkIssue);
                                }
                            } catch (Exception ex) {
                            }

                            setChanged();
                            notifyObservers(new Operation(finalOperation, null, false));
                            realm.close();
                            return;
                        }

                    } catch (JSONException e) {
                        MessageUtility.inlineDebug("GSKILLS EXCEPTION", "exception: " + e);
                    }

                    setOperationCompleted(finalOperation);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    if (type == TrackUtils.TrackType.CIRCUIT) {
                        // The Track is looked up on a realm that is closed right after this call.
                        // Observers run synchronously, so they can read it during notifyObservers
                        // but must not keep it afterwards.
                        notifyObservers(new Operation(finalOperation, realm.where(Track.class).equalTo("trackID", "#CIRCUIT#" + trackID).findFirst(), true));
                    } else {
                        notifyObservers(new Operation(finalOperation, realm.where(Track.class).equalTo("trackID", "#ROUTE#" + trackID).findFirst(), true));
                    }
                    realm.close();
                }
            }
        };
        setOperationInProgress(finalOperation);
        executor.execute(runnable);
    }

    /**
     * Shared runner for the three performance queries. The caller builds and signs the request.
     * This method marks the key, executes the request on the pool, and replaces the matching
     * performances on the track. checkIfRunning decides whether a running key blocks the call. All
     * three callers pass false, so each of their calls runs even while the same key is active.
     */
    private void performPerformanceDetailRequest(final Request request, final String identifier, final String operation, final String trackID, final boolean forLeaderboard, final boolean checkIfRunning, final BackendControllerListener listener) {
        if (operationInProgress(operation)) {
            if (checkIfRunning) {
                return;
            }
        }
        setOperationInProgress(operation);
        MessageUtility.inlineDebug("GSKILLS", "retrieve performnce details");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The request was fully built on the caller's thread, so its URL, body and token
                // reflect the state at that moment.
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse(identifier, operation, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS", "retrieve performance response: " + jsonObject);

                    Realm realm = null;
                    try {
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        JSONArray performances = JSONUtils.getArray(jsonObject, "performances");
                        // Removal only unlinks performances from the track's list. A leaderboard
                        // refresh drops the entries flagged isForLeaderboard. Other refreshes drop
                        // the current user's performances for the current vehicle and leave other
                        // users' entries in place.
                        if (!Functions.stringIsNullOrEmpty(trackID)) {
                            Track track = realm.where(Track.class).equalTo("trackID", trackID).findFirst();
                            if (track != null) {
                                if (forLeaderboard) {
                                    track.getPerformances().removeAll(track.getPerformances().where().equalTo("isForLeaderboard", true).findAll());
                                } else {
                                    track.getPerformances().removeAll(track.getPerformances().where().equalTo("user.fiatID", DataManager.getDefaultManager().getFiatID()).equalTo("vin.vin", DataManager.getDefaultManager().getCurrentVIN()).findAll());
                                }
                            }
                        }

                        ArrayList<String> ids = new ArrayList<String>();
                        // A missing performances array throws here, the transaction is cancelled,
                        // and the success path below still runs.
                        for (int i = 0; i < performances.length(); i++) {
                            JSONObject perf = performances.getJSONObject(i);
                            Performance toAddPerformance = PerformanceUtils.createPerformanceFromJson(realm, trackID, forLeaderboard, perf);
                            ids.add(toAddPerformance.getPerformanceID());
                        }

                        realm.commitTransaction();
                    } catch (Exception e) {
                        if (realm != null && realm.isInTransaction()) realm.cancelTransaction();
                        MessageUtility.inlineDebug("GSKILLS", "exception: " + e);
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    MessageUtility.inlineDebug("GSKILLS", "retrieve performance detail operation completed");
                    setOperationCompleted(operation);
                    MessageUtility.inlineDebug("GSKILLS", "retrieve performance detail operation completed listener: " + listener);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(operation, null, true));
                    MessageUtility.inlineDebug("GSKILLS", "retrieve performance detail observers notified");
                }
            }
        };
        executor.execute(runnable);
    }

    public void retrieveAllSessions(String circuitId, TrackUtils.TrackType type, BackendControllerListener listener) {
        retrieveAllSessions(circuitId, type, getFiatID(), getVIN(), listener);
    }

    /**
     * Fetches the user's performances on one track. The key carries the bare circuitId. Results
     * attach to the track under its prefixed id, for example "42" becomes "#ROUTE#42" for a route.
     */
    public void retrieveAllSessions(String circuitId, TrackUtils.TrackType type, String fiatID, String vin, BackendControllerListener listener) {
        String operation = this.REQUEST_RETRIEVE_PERFORMANCE_DETAIL + circuitId;
        Request request = new Request();

        String tempFiatID = Functions.stringIsNullOrEmpty(fiatID) ? getFiatID() : fiatID;
        String tempVin = Functions.stringIsNullOrEmpty(vin) ? getVIN() : vin;
        // The type is written out as ROUTE or CIRCUIT here instead of using the enum's string
        // value. Any type other than ROUTE is sent as CIRCUIT.
        request.jsonPost(getURL(new String[]{"performance", "retrievePerformanceDetails"}), "circuitId", circuitId, "fiatID", tempFiatID, "vin", tempVin, "type", (type == TrackUtils.TrackType.ROUTE) ? "ROUTE" : "CIRCUIT");
        setHeaders(request);
        performPerformanceDetailRequest(request, "retrievePerformanceDetails", operation,
                (type == TrackUtils.TrackType.ROUTE) ? "#ROUTE#" + circuitId : "#CIRCUIT#" + circuitId, false, false, listener);
    }

    /**
     * Takes the prefixed track id and strips the prefix for the backend, so "#CIRCUIT#42" is sent
     * as circuitId "42". The results replace the track's leaderboard entries, requested in desc
     * order of parameter.
     */
    public void retrieveTrackLeaderboard(String trackID, String parameter, BackendControllerListener listener) {
        String operation = this.REQUEST_RETRIEVE_PERFORMANCE_DETAIL + trackID;
        Request request = new Request();

        request.jsonPost(getURL(new String[]{"performance", "retrievePerformanceDetails"}), "circuitId", trackID.replace("#ROUTE#", "").replace("#CIRCUIT#", ""), "parameter", parameter, "sorting", "desc");
        setHeaders(request);
        performPerformanceDetailRequest(request, "retrievePerformanceDetails", operation, trackID, true, false, listener);
    }

    /**
     * Fetches a single performance. If trackId is empty, nothing is unlinked, and the performance
     * is only created or updated through PerformanceUtils.
     */
    public void retrievePerformanceId(String performanceId, String trackId, BackendControllerListener listener) {
        String operation = this.REQUEST_RETRIEVE_PERFORMANCE_DETAIL + performanceId;
        Request request = new Request();

        request.jsonPost(getURL(new String[]{"performance", "retrievePerformanceDetails"}), "performanceID", performanceId);
        setHeaders(request);
        performPerformanceDetailRequest(request, "retrievePerformanceDetails", operation, trackId, false, false, listener);
    }

    /**
     * Uses the stored account and vehicle.
     */
    public void retrieveTrends(String key, final String trackID, String year, String dataID, String circuitType, final BackendControllerListener listener) {
        retrieveTrends(getFiatID(), getVIN(), key, trackID, year, dataID, circuitType, listener);
    }

    /**
     * Fetches trend points for one key, optionally scoped to a track and a circuit type, and adds
     * them to the Data object named by dataID. The key joins the operation name, trackID and key,
     * so different metrics or tracks load in parallel.
     */
    public void retrieveTrends(final String fiatID, final String vin, final String key, final String trackID, final String year, final String dataID, final String circuitType, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS", "retrieve trend start: " + trackID);

        final String operation = REQUEST_RETRIEVE_TRENDS + trackID + key;
        if (operationInProgress(operation)) {
            return;
        }
        setOperationInProgress(operation);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = new Request();
                // Keys that PerformanceUtils lists as GAUGE are requested as gauges. Every other
                // key, including one missing from the map, is requested as a timer.
                String type = (PerformanceUtils.PERFORMANCES_TREND_TYPES.get(key) == PerformanceUtils.TREND_TYPE.GAUGE) ? "GAUGE" : "TIMER";

                // key/value pairs joined by commas, split into the request params below
                StringBuilder paramsMessage = new StringBuilder();

                paramsMessage.append("vin,");
                paramsMessage.append(Functions.stringIsNullOrEmpty(vin) ? getVIN() : vin);
                paramsMessage.append(",");
                paramsMessage.append("fiatID,");
                paramsMessage.append(Functions.stringIsNullOrEmpty(fiatID) ? getFiatID() : fiatID);
                paramsMessage.append(",");
                paramsMessage.append("type,");
                paramsMessage.append(type);
                paramsMessage.append(",");
                paramsMessage.append("key,");
                paramsMessage.append(key);
                paramsMessage.append(",");
                paramsMessage.append("year,");
                paramsMessage.append(year);

                if (!TextUtils.isEmpty(trackID)) {
                    paramsMessage.append(",");
                    paramsMessage.append("circuitId,");
                    // The track prefix is stripped, so "#ROUTE#42" goes out as circuitId "42".
                    paramsMessage.append(trackID.replace("#ROUTE#", "").replace("#CIRCUIT#", ""));
                }

                if (!TextUtils.isEmpty(circuitType)) {
                    paramsMessage.append(",");
                    paramsMessage.append("circuitType,");
                    paramsMessage.append(circuitType);
                }

                // Splitting gives back alternating names and values. With no track and no circuit
                // type this is ten items, or five pairs. A value containing a comma splits into
                // extra items and shifts every later pair. A null year or key is appended as the
                // text null.
                String[] params = paramsMessage.toString().split(",");

                request.jsonPost(getURL(new String[]{"trends", "getTrends"}), params);
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("getTrends", operation, response, listener);
                if (backendResponse.isValidResponse()) {

                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS", "retrieve trend response: " + trackID + " : " + jsonObject);

                    Realm realm = null;
                    try {
                        realm = Realm.getDefaultInstance();

                        String tempFiatID = fiatID;
                        String tempVin = vin;
                        if (Functions.stringIsNullOrEmpty(tempFiatID)) {
                            tempFiatID = getFiatID();
                        }
                        if (Functions.stringIsNullOrEmpty(tempVin)) {
                            tempVin = getVIN();
                        }

                        // A missing couple makes the calls below throw. The catch then cancels the
                        // transaction, and the success path still runs.
                        UserVinCouple userVinCouple = realm.where(UserVinCouple.class).equalTo("objectID", tempFiatID + tempVin).findFirst();
                        realm.beginTransaction();
                        JSONArray trendJSONArray = JSONUtils.getArray(jsonObject, "trend");
                        Data data = null;
                        Vin vin = userVinCouple.getVin();
                        User user = userVinCouple.getUser();
                        Track track = null;
                        // Looked up by the prefixed id exactly as passed in, unlike the stripped
                        // id sent to the backend.
                        if (!Functions.stringIsNullOrEmpty(trackID)) {
                            track = realm.where(Track.class).equalTo("trackID", trackID).findFirst();
                        }
                        if (!Functions.stringIsNullOrEmpty(dataID)) {
                            data = realm.where(Data.class).equalTo("dataID", dataID).findFirst();
                        }

                        for (int i = 0; i < trendJSONArray.length(); i++) {
                            JSONObject trendJSONObject = trendJSONArray.getJSONObject(i);

                            Trend trend = PerformanceUtils.createTrendFromJson(realm, key, vin, user, track, trendJSONObject);
                            // Trends are attached only when a Data object was found. Any entry
                            // with the same trendID is removed first, so the list keeps one entry
                            // per trendID.
                            if (data != null && trend != null) {
                                Trend trendToDelete = data.getTrends().where().equalTo("trendID", trend.getTrendID()).findFirst();
                                if (trendToDelete != null) {
                                    data.getTrends().remove(trendToDelete);
                                }

                                data.getTrends().add(trend);
                                trend = realm.copyToRealmOrUpdate(trend);
                                data = realm.copyToRealmOrUpdate(data);
                                trend = realm.copyToRealmOrUpdate(trend);
                            }
                        }
                        realm.commitTransaction();
                    } catch (Exception e) {
                        MessageUtility.inlineDebug("GSKILLS EXCEPTION", "RETRIEVE TRENDS EXC: " + e);
                        if (realm.isInTransaction()) realm.cancelTransaction();
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(operation);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(operation, null, true));
                }
            }
        };
        executor.execute(runnable);
    }

    public void retrieveDatas(PerformanceUtils.TREND_TYPE type, final BackendControllerListener listener) {
        retrieveDatas(getFiatID(), getVIN(), type, listener);
    }

    /**
     * Fetches timer or gauge definitions for the couple, stores them through
     * PerformanceUtils.createDataFromJSON, and marks timers and gauges as available. Gauges and
     * timers use separate keys, so both can load together.
     */
    public void retrieveDatas(final String fiatID, final String vin, final PerformanceUtils.TREND_TYPE type, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS DATA", "retrieve Timers start");
        String tempType;
        String tempOperation;
        // GAUGE gets its own key and type. Every other value is treated as TIMER.
        if (type == PerformanceUtils.TREND_TYPE.GAUGE) {
            tempType = "GAUGE";
            tempOperation = REQUEST_RETRIEVE_GAUGES;
        } else {
            tempType = "TIMER";
            tempOperation = REQUEST_RETRIEVE_TIMERS;
        }

        final String finalTempType = tempType;
        final String operation = tempOperation;

        if (operationInProgress(operation)) {
            return;
        }
        setOperationInProgress(operation);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String tempFiatID = fiatID;
                String tempVin = vin;
                if (Functions.stringIsNullOrEmpty(tempFiatID)) {
                    tempFiatID = getFiatID();
                }
                if (Functions.stringIsNullOrEmpty(tempVin)) {
                    tempVin = getVIN();
                }

                Request request = new Request();
                request.jsonPost(getURL(new String[]{"retrieve", "performance", "getTimersAndGauges"}), "vin", tempVin, "fiatID", tempFiatID, "type", finalTempType);
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("getTimersAndGauges", operation, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS DATA", "retrieve " + finalTempType + ": " + jsonObject);

                    Realm realm = null;
                    try {
                        realm = Realm.getDefaultInstance();
                        UserVinCouple userVinCouple = realm.where(UserVinCouple.class).equalTo("objectID", tempFiatID + tempVin).findFirst();
                        realm.beginTransaction();
                        JSONArray timersJSONArray = null;
                        JSONArray gaugesJSONArray = null;

                        // Both arrays are optional. Each array found is stored with the requested
                        // type, whichever array it came from.
                        try {
                            timersJSONArray = jsonObject.getJSONArray("timers");
                        } catch (Exception e) {

                        }

                        try {
                            gaugesJSONArray = jsonObject.getJSONArray("gauges");
                        } catch (Exception e) {

                        }

                        if (timersJSONArray != null) {
                            for (int i = 0; i < timersJSONArray.length(); i++) {
                                JSONObject timerJSONObject = timersJSONArray.getJSONObject(i);
                                PerformanceUtils.createDataFromJSON(realm, finalTempType, userVinCouple, timerJSONObject);
                            }
                        }

                        if (gaugesJSONArray != null) {
                            for (int i = 0; i < gaugesJSONArray.length(); i++) {
                                JSONObject gaugeJSONObject = gaugesJSONArray.getJSONObject(i);
                                PerformanceUtils.createDataFromJSON(realm, finalTempType, userVinCouple, gaugeJSONObject);
                            }
                        }

                        // Set even when both arrays were missing. A missing couple throws here or
                        // earlier, and the transaction is cancelled.
                        userVinCouple.setTimerGaugeAvailable(true);
                        realm.commitTransaction();

                    } catch (Exception e) {
                        MessageUtility.inlineDebug("GSKILLS EXCEPTION", "RETRIEVE DATAS EXC: " + e);
                        if (realm.isInTransaction()) realm.cancelTransaction();
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(operation);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(operation, null, true));
                }
            }
        };
        executor.execute(runnable);
    }

    /**
     * Uses the stored account and vehicle.
     */
    public void retrieveBadges(final boolean assigned, final BackendControllerListener listener) {
        retrieveBadges(assigned, getFiatID(), getVIN(), listener);
    }

    /**
     * Fetches either the badges configured for the vehicle's model or the badges assigned to the
     * account and vehicle. The realm is opened at the start of the runnable because the model is
     * read from it before the request is built.
     */
    public void retrieveBadges(final boolean assigned, final String fiatID, final String vin, final BackendControllerListener listener) {
        String operation;
        MessageUtility.inlineDebug("GSKILLS BADGES", "retrieve configured badges");
        if (assigned) {
            operation = REQUEST_RETRIEVE_ASSIGNED_BADGES;
        } else {
            operation = REQUEST_RETRIEVE_CONFIGURED_BADGES;
        }

        if (operationInProgress(operation)) {
            return;
        }

        final String finalOperation = operation;

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                String uri = assigned ? "getAssignedBadges" : "getConfiguredBadges";
                Request request = new Request();
                String tempFiatID = fiatID;
                String tempVin = vin;
                if (Functions.stringIsNullOrEmpty(tempFiatID)) {
                    tempFiatID = getFiatID();
                }
                if (Functions.stringIsNullOrEmpty(tempVin)) {
                    tempVin = getVIN();
                }
                // Without any vin, no request is sent. The key is cleared, and the listener and
                // the observers get a failure with a null reason.
                if (Functions.stringIsNullOrEmpty(tempVin)) {
                    setOperationCompleted(finalOperation);
                    try {
                        if (listener != null) {
                            listener.onRequestFailed(null, false);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(finalOperation, null, false));
                    realm.close();
                    return;
                }

                // Configured badges depend only on the model, so only the assigned query sends
                // fiatID and vin.
                String model = BadgeUtils.getModelFromVIN(tempVin, realm);

                if (assigned) {
                    request.jsonPost(getURL(new String[]{"retrieve", "badge", uri}), "fiatID", tempFiatID, "vin", tempVin);
                } else {
                    request.get(getURL(new String[]{"retrieve", "badge", uri}, "model", model));
                }

                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse(uri, finalOperation, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS BADGES", "retrieve configured badges: " + jsonObject);

                    try {
                        // take the user
                        UserVinCouple userVinCouple = realm.where(UserVinCouple.class).equalTo("objectID", tempFiatID + tempVin).findFirst();
                        realm.beginTransaction();
                        JSONArray badgesArray = null;

                        // Assigned badges replace the couple's badge list. Configured badges are
                        // added without clearing anything.
                        if (assigned) {
                            badgesArray = JSONUtils.getArray(jsonObject, "badgesAssigned");
                            userVinCouple.getBadges().clear();
                        } else {
                            badgesArray = JSONUtils.getArray(jsonObject, "badges");
                        }


                        for (int i = 0; i < badgesArray.length(); i++) {
                            JSONObject badgeJSONObject = badgesArray.getJSONObject(i);
                            BadgeUtils.createBadgeFromJson(realm, userVinCouple, model, assigned, badgeJSONObject);
                        }
                        MessageUtility.inlineDebug("GSKILLS BADGES", "SET BADGES AVAILABLE TRUE");
                        // Only the assigned query sets the couple's badge flag.
                        if (assigned) {
                            userVinCouple.setBadgeAvailable(true);
                        }

                        realm.copyToRealmOrUpdate(userVinCouple);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        MessageUtility.inlineDebug("GSKILLS EXCEPTION", "RETRIEVE BADGES EXC: " + e);
                        if (realm.isInTransaction()) realm.cancelTransaction();
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(finalOperation);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(finalOperation, null, true));
                } else {
                    // On an invalid response, the realm opened at the start is closed here,
                    // because the try/finally above isn't reached.
                    realm.close();
                }
            }
        };
        // Marked on the calling thread just before the runnable is queued.
        setOperationInProgress(operation);
        executor.execute(runnable);
    }

    /**
     * Searches users or groups by name and stores each hit in Realm. No key is used, so searches
     * never block each other. Success reaches only the listener, not the observers. page is
     * zero-based here: page 0 is sent as offset 1.
     */
    public void search(final String name, final String searchType, final int limit, final int page, final BackendControllerListener listener) {

        MessageUtility.inlineDebug("GSKILLS SEARCH", "SEARCH: " + name);
        final String operation = null;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = new Request();
                String type = searchType;
                JSONObject params = new JSONObject();
                try {
                    params.put("name", name);
                    params.put("type", type);
                    params.put("numResult", limit);
                    params.put("offset", page + 1);
                    // Only user searches send the device's IETF language tag. The comparison with
                    // the type ignores case.
                    if (searchType.equalsIgnoreCase(SEARCH_TYPE_USER)) {
                        params.put("language", Functions.getIETFLanguage());
                    }
                } catch (JSONException ex) {

                }

                request.jsonPost(getURL(new String[]{"search"}), params);
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("search", operation, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS SEARCH", "SEARCH: " + jsonObject);

                    if (response != null) {
                        JSONArray users = JSONUtils.getArray(jsonObject, "user");
                        JSONArray groups = JSONUtils.getArray(jsonObject, "group");

                        // create users or groups
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        if (users != null) {
                            for (int i = 0; i < users.length(); i++) {
                                try {
                                    CommunityUtils.userFromJSON(users.getJSONObject(i), realm);
                                } catch (JSONException e) {
                                    MessageUtility.inlineDebug("GSKILLS SEARCH EXCEPTION", "ex: " + e);
                                }
                            }
                        }

                        if (groups != null) {
                            for (int i = 0; i < groups.length(); i++) {
                                try {
                                    // Groups found by search aren't attached to any couple.
                                    CommunityUtils.createGroupFromJson(realm, null, groups.getJSONObject(i));
                                } catch (JSONException e) {

                                    MessageUtility.inlineDebug("GSKILLS SEARCH EXCEPTION", "ex: " + e);
                                }
                            }
                        }

                        realm.commitTransaction();
                        realm.close();
                    }

                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };

        executor.execute(runnable);
    }

    /**
     * Uses the stored account and vehicle, by passing nulls that the full form replaces.
     */
    public void retrieveGroups(final BackendControllerListener listener) {
        retrieveGroups(null, null, listener);
    }

    /**
     * Rebuilds the couple's group list from "clubs" and marks community data as available. Here
     * the ids are resolved on the calling thread, whereas most other methods resolve them inside
     * the runnable.
     */
    public void retrieveGroups(String fiatId, String vin, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS GROUPS", "retrieve groups");
        String tempFiatID = Functions.stringIsNullOrEmpty(fiatId) ? getFiatID() : fiatId;
        String tempVin = Functions.stringIsNullOrEmpty(vin) ? getVIN() : vin;
        if (operationInProgress(REQUEST_RETRIEVE_GROUPS)) {
            return;
        }
        setOperationInProgress(REQUEST_RETRIEVE_GROUPS);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Request request = new Request();
                request.jsonPost(getURL(new String[]{"groups", "getGroups"}), "fiatId", tempFiatID, "vin", tempVin);
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("getGroups", REQUEST_RETRIEVE_GROUPS, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS GROUPS", "retrieve groups: " + jsonObject);

                    Realm realm = null;
                    try {
                        realm = Realm.getDefaultInstance();
                        // A missing couple makes the calls below throw, and the catch cancels the
                        // transaction.
                        UserVinCouple userVinCouple = realm.where(UserVinCouple.class).equalTo("objectID", tempFiatID + tempVin).findFirst();

                        realm.beginTransaction();
                        JSONArray groupsJSONArray = null;
                        groupsJSONArray = JSONUtils.getArray(jsonObject, "clubs");

                        // The couple's list is emptied and rebuilt from "clubs"; the Group objects
                        // stay, as other couples (the user's own) may list the same group.
                        userVinCouple.getGroups().clear();

                        if (groupsJSONArray != null) {
                            for (int i = 0; i < groupsJSONArray.length(); i++) {
                                JSONObject groupJSONObject = groupsJSONArray.getJSONObject(i);
                                CommunityUtils.createGroupFromJson(realm, userVinCouple, groupJSONObject);
                            }
                        }

                        userVinCouple.setCommunityAvailable(true);
                        realm.copyToRealmOrUpdate(userVinCouple);
                        realm.commitTransaction();

                    } catch (Exception e) {
                        MessageUtility.inlineDebug("GSKILLS EXCEPTION", "RETRIEVE GROUP EXC: " + e);
                        if (realm.isInTransaction()) realm.cancelTransaction();
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(REQUEST_RETRIEVE_GROUPS);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(REQUEST_RETRIEVE_GROUPS, null, true));
                }
            }
        };
        executor.execute(runnable);
    }

    /**
     * Fetches timeline events, up to 100 results. filterKey always goes into the filter, and
     * filterValue only when non-empty. The key is marked without checking for a running request,
     * and handleResponse gets null. After a failed call, the key therefore stays set until the
     * 20-second release.
     */
    public void retrieveTimeline(final String type, final String fiatID, final String filterKey, final String filterValue, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS TIMELINE", "retrieve TIMELINE");
        String operation = REQUEST_RETRIEVE_TIMELINE;
        setOperationInProgress(operation);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = new Request();
                JSONObject params = new JSONObject();
                try {
                    params.put("type", type);
                    params.put("numResult", 100);
                } catch (JSONException ex) {

                }

                if (!Functions.stringIsNullOrEmpty(fiatID)) {
                    try {
                        params.put("fiatID", fiatID);
                    } catch (JSONException ex) {

                    }
                }

                JSONObject filter = new JSONObject();
                try {
                    filter.put("key", filterKey);
                    if (!Functions.stringIsNullOrEmpty(filterValue)) {
                        filter.put("value", filterValue);
                    }
                    params.put("filter", filter);
                } catch (JSONException ex) {

                }


                request.jsonPost(getURL(new String[]{"getTimeline"}), params);
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("getTimeline", null, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS TIMELINE", "retrieve TIMELINE: " + jsonObject);

                    Realm realm = null;
                    try {

                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        // Events are stored only when fiatID is exactly null. Any fiatID, even an
                        // empty one, still sends the request and calls back, but writes nothing.
                        if (fiatID == null) {
                            JSONArray eventsJSONArray = null;
                            eventsJSONArray = JSONUtils.getArray(jsonObject, "event");

                            if (eventsJSONArray != null) {

                                for (int i = 0; i < eventsJSONArray.length(); i++) {
                                    JSONObject eventJSONObject = eventsJSONArray.getJSONObject(i);
                                    // Each event is built with its position i in the response,
                                    // plus the filter it was fetched with.
                                    TimelineEvent event = CommunityUtils.createEventFromJson(realm, i, filterKey, filterValue, eventJSONObject);
                                    if (event != null) {
                                        realm.copyToRealmOrUpdate(event);
                                    }
                                }
                            }
                        }

                        realm.commitTransaction();
                    } catch (Exception e) {
                        MessageUtility.inlineDebug("GSKILLS EXCEPTION", "RETRIEVE GROUP EXC: " + e);
                        if (realm.isInTransaction()) realm.cancelTransaction();
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(REQUEST_RETRIEVE_TIMELINE);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(REQUEST_RETRIEVE_TIMELINE, null, true));
                }
            }
        };
        executor.execute(runnable);
    }

    /**
     * Refreshes one group: its badges from the event badge ids, its members and its resources. No
     * running check is made. The key is marked, then cleared at the end of the runnable whatever
     * the outcome.
     */
    public void retrieveGroupDetails(final String groupID, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS GROUP DETAILS", "retrieve DETAILS: " + groupID);
        final String operation = REQUEST_RETRIEVE_GROUP_DETAILS + groupID;
        setOperationInProgress(operation);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Request request = new Request();
                request.jsonPost(getURL(new String[]{"group", "getGroupDetails"}), "id", groupID);
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("getGroupDetails", null, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS TIMELINE", "retrieve TIMELINE: " + jsonObject);

                    Realm realm = null;
                    try {
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        // The "group" object is required. Without it, the outer catch cancels the
                        // transaction, nothing is written, and the success path still runs.
                        Group g = CommunityUtils.createGroupFromJson(realm, null, jsonObject.getJSONObject("group"));
                        if (g != null) {
                            JSONArray eventsJSONArray = JSONUtils.getArray(jsonObject, "event");
                            RealmList<Badge> groupBadges = new RealmList<>();
                            if (eventsJSONArray != null) {
                                for (int i = 0; i < eventsJSONArray.length(); i++) {
                                    try {
                                        JSONObject eventJSONObject = eventsJSONArray.getJSONObject(i);
                                        MessageUtility.inlineDebug("GSKILLS GROUP", "UPDATING EVENT: " + eventJSONObject);
                                        String badgeId = JSONUtils.getString(eventJSONObject, "badgeId");
                                        if (!Functions.stringIsNullOrEmpty(badgeId)) {
                                            Badge b = realm.where(Badge.class).equalTo("badgeID", badgeId).findFirst();

                                            // unknown badge: build it from its "category-badge-level" id
                                            if (b == null) {
                                                String[] ids = badgeId.split("-");
                                                if (ids.length == 3) {
                                                    // An unknown category becomes "O", while the badge
                                                    // id keeps its original text. For example, "Z-12-3",
                                                    // where Z is not in BADGES_CATEGORY_IDENTIFIERS, is
                                                    // stored as category O, badge 12 and level 3 under
                                                    // id "Z-12-3". Ids that don't split into exactly
                                                    // three parts are skipped.
                                                    if (!Functions.stringArrayContainsValue(BadgeUtils.BADGES_CATEGORY_IDENTIFIERS, ids[0])) {
                                                        ids[0] = "O";
                                                    }
                                                    b = new Badge();
                                                    b.setBadgeID(badgeId);
                                                    b.setIdentifierCategory(ids[0]);
                                                    b.setIdentifierBadge(ids[1]);
                                                    b.setIdentifierLevel(ids[2]);
                                                    b = realm.copyToRealmOrUpdate(b);
                                                }
                                            }

                                            if (b != null) {
                                                groupBadges.add(b);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        MessageUtility.inlineDebug("GSKILLS GROUP", "UPDATING EVENT EXCEPTION: " + e);
                                    }
                                }
                            }
                            // The badge list is replaced only after all events were read. The
                            // group then holds exactly the badges this response named and could
                            // resolve.
                            g.getBadgeList().clear();
                            g.getBadgeList().addAll(groupBadges);
                        }

                        JSONArray members = JSONUtils.getArray(jsonObject, "member");
                        if (members != null) {
                            if (g != null) {
                                // Members are rebuilt only when the response has a member array. A
                                // member's couple is found among that user's couples by vin. A
                                // user already in the list isn't added again, so each user appears
                                // at most once.
                                g.getMemberList().clear();
                            }
                            for (int i = 0; i < members.length(); i++) {
                                try {
                                    JSONObject memberJSONObject = members.getJSONObject(i);
                                    MessageUtility.inlineDebug("GSKILLS GROUP", "UPDATING MEMBER: " + memberJSONObject);
                                    User u = CommunityUtils.userFromJSON(memberJSONObject, realm);
                                    String vin = null;
                                    UserVinCouple userVinCouple = null;
                                    // A member without a vin object, or whose vin has no stored
                                    // couple, is left out of the list.
                                    try {
                                        vin = JSONUtils.getString(memberJSONObject.getJSONObject("vin"), "vin");
                                        userVinCouple = u.getVinCouples().where().equalTo("vin.vin", vin).findFirst();
                                    } catch (Exception e) {

                                    }
                                    if (g != null && userVinCouple != null && g.getMemberList().where().equalTo("user.fiatID", u.getFiatID()).findAll().size() == 0) {
                                        g.getMemberList().add(userVinCouple);
                                    }
                                } catch (JSONException e) {
                                    MessageUtility.inlineDebug("GSKILLS GROUP", "UPDATING MEMBER EXCEPTION: " + e);
                                }
                            }
                        }

                        JSONArray resources = JSONUtils.getArray(jsonObject, "resource");
                        if (resources != null && g != null) {
                            // Resources are deleted and rebuilt. Only entries with a name and a
                            // photoUrl matching Android's WEB_URL pattern are kept. The name also
                            // serves as the resource id, so two resources with the same name share
                            // an id.
                            g.getResources().deleteAllFromRealm();
                            for (int i = 0; i < resources.length(); i++) {
                                try {
                                    JSONObject resource = resources.getJSONObject(i);
                                    MessageUtility.inlineDebug("GSKILLS GROUP", "UPDATING RESOUCE: " + resource);
                                    if (resource != null) {
                                        String title = JSONUtils.getString(resource, "name");
                                        String description = JSONUtils.getString(resource, "description");
                                        String photo = JSONUtils.getString(resource, "photoUrl");
                                        if (!Functions.stringIsNullOrEmpty(title) && !Functions.stringIsNullOrEmpty(photo)) {
                                            if (Patterns.WEB_URL.matcher(photo).matches()) {
                                                Resource toAdd = new Resource();
                                                toAdd.setResourceID(title);
                                                toAdd.setName(title);
                                                toAdd.setDescription(description);
                                                toAdd.setPhotoURL(photo);
                                                toAdd = realm.copyToRealmOrUpdate(toAdd);
                                                g.getResources().add(toAdd);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    MessageUtility.inlineDebug("GSKILLS GROUP", "UPDATING RESOUCE EXCEPTION: " + e);
                                }
                            }
                        }

                        if (g != null) {
                            realm.copyToRealmOrUpdate(g);
                        }

                        realm.commitTransaction();

                    } catch (Exception e) {
                        MessageUtility.inlineDebug("GSKILLS EXCEPTION", "RETRIEVE GROUP EXC: " + e);
                        if (realm.isInTransaction()) realm.cancelTransaction();
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(operation);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(operation, null, true));
                }
                // Runs on both paths, so the key is released even after an invalid response. On
                // success it repeats the earlier clear, which changes nothing.
                setOperationCompleted(operation);
            }
        };
        executor.execute(runnable);
    }

    /**
     * Asks the backend to mark a route as suggested. Once the backend accepts, the local Route's
     * suggested flag is set. Realm errors are swallowed, and the success callbacks still run.
     */
    public void suggestRoute(final String trackID, final String brand, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS", "retrieve trend start: " + trackID);

        final String operation = REQUEST_SUGGEST_TRACK + trackID;
        if (operationInProgress(operation)) {
            return;
        }
        setOperationInProgress(operation);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = new Request();
                // Always sent with type ROUTE and the stored fiatID, whatever the current screen
                // passed as trackID.
                request.get(getURL(new String[]{"route", "suggestTrack"}, "id", trackID, "fiatID", getFiatID(), "type", "ROUTE", "brand", brand));
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("suggestTrack", operation, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS", "retrieve trend response: " + trackID + " : " + jsonObject);
                    Realm realm = null;
                    try {
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        Route r = realm.where(Route.class).equalTo("objectID", trackID).findFirst();
                        if (r != null) {
                            r.setSuggested(true);
                            r = realm.copyToRealmOrUpdate(r);
                        }

                        realm.commitTransaction();

                    } catch (Exception e) {
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(operation);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(operation, null, true));
                }
            }
        };
        executor.execute(runnable);
    }

    /**
     * Reads the user's name, surname, market, and gps and community flags into the local User,
     * creating the User if needed. Unlike setHeaders, the headers use the fiatID argument and add
     * x-gskill_access, with the screen-access flag as text. On success only the listener is told,
     * and observers get nothing.
     */
    public void retrieveUserFlags(final String fiatID, final boolean isGSKillScreenAccess, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS", "retrieve user flags");
        final String operation = REQUEST_RETRIEVE_FLAGS;

        if (operationInProgress(operation)) {
            return;
        }
        setOperationInProgress(operation);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = new Request();
                request.jsonPost(getURL(new String[]{"retrieveUser"}), "fiatId", fiatID);

                String authorization = "Bearer " + DataManager.getDefaultManager().getToken();
                request.setHeaders(
                        new UCHeader("Authorization", authorization),
                        new UCHeader("x-fiat_id", fiatID),
                        new UCHeader("x-gskill_access", String.valueOf(isGSKillScreenAccess))
                );
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("retrieveUser", REQUEST_RETRIEVE_FLAGS, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS", "retrieve user flag: " + fiatID + " : " + jsonObject);
                    Realm realm = null;
                    try {
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        User u = realm.where(User.class).equalTo("fiatID", fiatID).findFirst();
                        // Created before parsing, so the fields below have a managed row to land
                        // on.
                        if (u == null) {
                            u = new User();
                            u.setFiatID(fiatID);
                            u = realm.copyToRealmOrUpdate(u);
                        }
                        JSONObject userObject = jsonObject.getJSONObject("user");
                        if (userObject != null) {
                            u.setName(JSONUtils.getString(userObject, "name", u.getName()));
                            u.setSurnname(JSONUtils.getString(userObject, "surname", u.getSurnname()));
                            u.setMarket(JSONUtils.getString(userObject, "market", u.getMarket()));
                            u.setName(JSONUtils.getString(userObject, "name", u.getName()));
                            u.setFlagGPS(JSONUtils.getBool(userObject, "gps", u.isFlagGPS()));
                            u.setFlagCommunity(JSONUtils.getBool(userObject, "community", u.isFlagCommunity()));
                        }
                        realm.copyToRealmOrUpdate(u);
                        realm.commitTransaction();
                    } catch (Exception e) {
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(REQUEST_RETRIEVE_FLAGS);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                        MessageUtility.printStackTrace(e);
                    }
                }
            }
        };
        executor.execute(runnable);
    }

    /**
     * Sends the new gps and community flags. Only after the backend accepts them are they stored
     * on the local User, which is created if needed. A failed call therefore leaves the local
     * flags unchanged.
     */
    public void updateUserFlags(final String fiatID, final boolean gps, final boolean community, final BackendControllerListener listener) {
        MessageUtility.inlineDebug("GSKILLS", "update user flags");
        final String operation = REQUEST_UPDATE_FLAGS;

        if (operationInProgress(operation)) {
            return;
        }
        setOperationInProgress(operation);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = new Request();
                JSONObject params = new JSONObject();
                try {
                    params.put("fiatId", fiatID);
                    params.put("gps", gps);
                    params.put("community", community);
                } catch (JSONException ex) {
                    MessageUtility.printStackTrace(ex);
                }

                request.jsonPost(getURL(new String[]{"setUserFlags"}), params);
                setHeaders(request);
                CustomResponse response = request.execute();
                BackendResponse backendResponse = handleResponse("setUserFlags", REQUEST_UPDATE_FLAGS, response, listener);
                if (backendResponse.isValidResponse()) {
                    JSONObject jsonObject = backendResponse.getJsonResponse();
                    MessageUtility.inlineDebug("GSKILLS", "update user flag: " + fiatID + " : " + jsonObject);
                    Realm realm = null;
                    try {
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        User u = realm.where(User.class).equalTo("fiatID", fiatID).findFirst();
                        if (u == null) {
                            u = new User();
                            u.setFiatID(fiatID);
                            u = realm.copyToRealmOrUpdate(u);
                        }

                        u.setFlagGPS(gps);
                        u.setFlagCommunity(community);

                        realm.copyToRealmOrUpdate(u);

                        realm.commitTransaction();
                    } catch (Exception e) {
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    setOperationCompleted(REQUEST_UPDATE_FLAGS);
                    try {
                        if (listener != null) {
                            listener.onRequestExecuted(jsonObject);
                        }
                    } catch (Exception e) {
                    }

                    setChanged();
                    notifyObservers(new Operation(REQUEST_UPDATE_FLAGS, null, true));
                }
            }
        };
        executor.execute(runnable);
    }

    /**
     * Geocodes a track's start coordinate into a stored Address. It does so only when the device
     * has a Geocoder and the track has no address yet. It writes through copyToRealmOrUpdate and
     * setAddress, so the caller must hold a write transaction on realm, as retrieveTrackDetail
     * does. Geocoder.getFromLocation blocks the calling thread until it answers.
     */
    public void getAddressForTrack(Track track, Realm realm) {
        MessageUtility.inlineDebug("GSKILL ADDRESS", "START GET ADDRESS: " + track);

        if (Geocoder.isPresent()) {
            if (track.getAddress() == null) {
                MessageUtility.inlineDebug("GSKILL ADDRESS", "GEOCODER IS PRESENT");
                Geocoder geocoder = new Geocoder(ApplicationContextProvider.getContext(), Locale.getDefault());
                List<Address> addresses = null;

                Coordinate start = TrackUtils.getStartCoordinate(track);
                if (start != null) {
                    try {
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "GETTING ADDRESS: " + start);
                        // Asks for at most one result. An IOException leaves addresses null and
                        // the track without an address, to be tried again the next time this runs
                        // for that track.
                        addresses = geocoder.getFromLocation(start.getLatitude(), start.getLongitude(), 1);
                    } catch (IOException e) {

                    }

                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        // The outer check guarantees the track had no address, so a new Address is
                        // always built here.
                        com.torlelor.common.gskModel.Address newAddress = track.getAddress();
                        if (newAddress == null) {
                            newAddress = new com.torlelor.common.gskModel.Address();
                        }

                        // Only non-null parts are copied, and missing parts stay unset.
                        if (address.getAddressLine(0) != null) {
                            newAddress.setAddress(address.getAddressLine(0));
                        }
                        // The id is tied to the track, for example "track_address_#CIRCUIT#42", so
                        // a repeat geocode for the same track updates the same row.
                        newAddress.setAddressID("track_address_" + track.getTrackID());
                        if (address.getAdminArea() != null) {
                            newAddress.setAdminArea(address.getAdminArea());
                        }
                        if (address.getCountryName() != null) {
                            newAddress.setCountry(address.getCountryName());
                        }
                        if (address.getCountryCode() != null) {
                            newAddress.setCountryCode(address.getCountryCode());
                        }
                        if (address.getLocality() != null) {
                            newAddress.setLocality(address.getLocality());
                        }
                        if (address.getPostalCode() != null) {
                            newAddress.setPostalCode(address.getPostalCode());
                        }
                        if (address.getSubAdminArea() != null) {
                            newAddress.setSubAdminArea(address.getSubAdminArea());
                        }
                        if (address.getSubLocality() != null) {
                            newAddress.setSubLocality(address.getSubLocality());
                        }

                        MessageUtility.inlineDebug("GSKILL ADDRESS", "CREATE ADDRESS: " + newAddress);
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "address: " + newAddress.getAddress());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "id: " + newAddress.getAddressID());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "admin area: " + newAddress.getAdminArea());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "country: " + newAddress.getCountry());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "country code: " + newAddress.getCountryCode());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "locality: " + newAddress.getLocality());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "postal code: " + newAddress.getPostalCode());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "sub admin: " + newAddress.getSubAdminArea());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "sub locality: " + newAddress.getSubLocality());
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "OS address: " + address);
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "TRACK: " + track);
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "newAddress: " + newAddress);
                        MessageUtility.inlineDebug("GSKILL ADDRESS", "Realm: " + realm);
                        newAddress = realm.copyToRealmOrUpdate(newAddress);
                        track.setAddress(newAddress);
                    }
                }
            }
        }
    }

    /**
     * Reads an asset file into one string, adding a newline after every line, the last one
     * included. If the file can't be opened, the null stream makes the read step throw, the
     * exception is printed, and the builder's content so far is returned, which is nothing.
     */
    private String getTest(String fileName) {
        MessageUtility.inlineDebug("CATALOGUE", "begin read file");
        AssetManager assetManager = ApplicationContextProvider.getContext().getAssets();

        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(fileName);
        } catch (IOException e) {
            MessageUtility.printStackTrace(e);
        }

        StringBuilder contentBuilder = new StringBuilder();
        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String sCurrentLine;
            while ((sCurrentLine = reader.readLine()) != null) {
                contentBuilder.append(sCurrentLine).append("\n");
            }
            reader.close();
            inputStream.close();
        } catch (Exception e) {
            MessageUtility.printStackTrace(e);

        }
        String jsonString = contentBuilder.toString();
        MessageUtility.inlineDebug("CATALOGUE", "read file: " + jsonString);
        return jsonString;
    }

    /**
     * Loads the session through DataManager with a short-lived realm, then requests the user flags
     * with screen access set to true. When the listener is null, nothing is requested.
     */
    public void executeRetrieveUserFlags(final BackendControllerListener listener) {
        Realm realm = Realm.getDefaultInstance();
        DataManager.getDefaultManager().getSession(realm);
        realm.close();
        if (listener != null) {
            defaultController().retrieveUserFlags(DataManager.getDefaultManager().getFiatID(), true, listener);
        }
    }

    /**
     * Starts the startup refresh: circuit and route lists, gauges and timers, configured badges,
     * then assigned badges, visited tracks and groups. Everything except the assigned badges is
     * queued at once and runs in parallel on the pool. It must be called on a thread with a
     * Looper, because each request marks its key through a Handler.
     */
    public static void performStartRequests() {
        BackendController.defaultController().retrieveTracks(TrackUtils.TrackType.CIRCUIT, null);
        BackendController.defaultController().retrieveTracks(TrackUtils.TrackType.ROUTE, null);
        BackendController.defaultController().retrieveDatas(PerformanceUtils.TREND_TYPE.GAUGE, null);
        BackendController.defaultController().retrieveDatas(PerformanceUtils.TREND_TYPE.TIMER, null);
        // The assigned-badge request waits until the configured one ends, whether it succeeds or
        // fails. It is posted to the main Looper because these callbacks run on an executor
        // thread, where setOperationInProgress can't build its Handler. If configured badges are
        // already loading, this call returns without a callback, and assigned badges are not
        // requested.
        BackendController.defaultController().retrieveBadges(false, new BackendControllerListener() {
            @Override
            public void onRequestExecuted(JSONObject result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BackendController.defaultController().retrieveBadges(true, null);
                    }
                });

            }

            @Override
            public void onRequestFailed(String reason, boolean isConnectionTimeout) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BackendController.defaultController().retrieveBadges(true, null);
                    }
                });
            }
        });

        BackendController.defaultController().retrieveVisitedTracks(TrackUtils.VisitedCircuitType.PROFILE, null);
        BackendController.defaultController().retrieveGroups(null);
    }

    /**
     * Event sent to observers: the operation key, a success flag and an optional object. Only a
     * successful track-detail request attaches an object, the refreshed Track.
     */
    public static class Operation {

        boolean success;
        Object obj;
        String operationName;

        public Operation(String operation, Object object, boolean success) {
            this.operationName = operation;
            this.obj = object;
            this.success = success;
        }

        public Object getObj() {
            return obj;
        }

        /**
         * A null or empty name comes back as "". Observers see this for search, timeline and
         * group-detail failures, whose key is null.
         */
        public String getOperationName() {
            if (Functions.stringIsNullOrEmpty(operationName)) {
                return "";
            }
            return operationName;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
