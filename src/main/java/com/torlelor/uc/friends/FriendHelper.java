/*
 * Sends requests about a vehicle's secondary-user invitations and its substitution count to remote
 * endpoints, and reports each outcome through the FriendHelperEvents delegate. Each public method
 * reads the logged-in user's id, access token and default VIN from LoginDataInterface and fills an
 * EndpointManager URL. It attaches Authorization and x-fiat_id headers and starts an asynchronous
 * Request whose result goes to a dedicated RequestListener field. Each listener parses the JSON
 * body, treats a status value of 0 as success and calls the matching delegate callback. The
 * delegate is the only state the methods share, and no call order is required between them.
 */
package com.torlelor.uc.friends;

import android.os.AsyncTask;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to handle all friend operations request
 */

public class FriendHelper extends Observable {

    /**
     * Substitution count reported whenever the server gives no usable one: non-200 responses,
     * unparsable bodies, nonzero status, or a missing or unreadable availableSubstitutions value.
     */
    private static final int DEFAULT_FLORIN_NUMBER = 11;

    //region Variables
    public FriendHelper.FriendHelperEvents delegate;
    //endregion

    //region Public Methods

    public FriendHelper(FriendHelper.FriendHelperEvents delegate) {
        // The delegate may be null; every listener checks it before calling, so a null delegate
        // silently drops all results.
        this.delegate = delegate;
    }

    /**
     * Fills the {userId}, {vin} and {invitationType} placeholders, with the type fixed to ALL.
     * String.replace throws on a null replacement, so the fiat id and the resolved VIN must be
     * non-null.
     */
    public void retrieveSecondaryUserInvitations(String vin) {
        String userId = LoginDataInterface.getInstance().getFiatId();
        String token = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

        // A null vin falls back to the default VIN, so callers can ask about the default vehicle
        // without looking it up.
        if (vin == null) {
            vin = LoginDataInterface.getInstance().getDefaultVIN();
        }

        String url = EndpointManager.getInstance().getUrl("retrieve_invitations");
        url = url.replace("{userId}", userId).replace("{vin}", vin).replace("{invitationType}", "ALL");

        // The builder result is cast back to Request so headers can be set on it and it can be
        // executed.
        Request request = (Request) new Request(retrieveSecondaryUserInvitationsListener, ApplicationContextProvider.getContext())
                .get(url);
        request.setHeaders(new UCHeader("Authorization", token), new UCHeader("x-fiat_id", userId));

        // Running on THREAD_POOL_EXECUTOR lets this request run alongside the others instead of
        // queuing behind them on AsyncTask's serial executor; the outcome arrives later through
        // the listener.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Always targets the default VIN: it is written into the URL and also sent with userId in the
     * JSON POST body.
     */
    public void retrieveSubstitutions(){
        String userId = LoginDataInterface.getInstance().getFiatId();
        String token = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

        String url = EndpointManager.getInstance().getUrl("retrieve_substitution");
        url = url.replace("{userId}", userId).replace("{vin}", LoginDataInterface.getInstance().getDefaultVIN()).replace("{invitationType}", "ALL");

        Request request = (Request) new Request(retrieveSubstitutionsListener, ApplicationContextProvider.getContext())
                .jsonPost(url, "userId", userId, "vin", LoginDataInterface.getInstance().getDefaultVIN());
        request.setHeaders(new UCHeader("Authorization", token), new UCHeader("x-fiat_id", userId));

        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the invitation body from the default vehicle, the user's profile data and the given
     * secondary email; success or failure comes back through
     * createSecondaryUserInvitationListener.
     */
    public void createSecondaryUserInvitation(String email) {
        String transactionId = FirebaseInstanceId.getInstance().getId();
        // A null or empty instance id becomes "", so the transaction id is then just the
        // millisecond timestamp; otherwise the timestamp is appended, e.g. id "x1" at time 5000
        // gives "x15000".
        if ( Functions.stringIsNullOrEmpty(transactionId))
           transactionId = "";
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        transactionId += System.currentTimeMillis();
        // The default VIN must have a VINObject, since modelType and brandCode are read from it
        // below; the "" + prefix turns those values into strings, giving "null" for a null field.
        VINObject vinObj = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance()
                .getDefaultVIN());
        String userId = LoginDataInterface.getInstance().getFiatId();
        String token = "Bearer " + LoginDataInterface.getInstance().getAccessToken();
        String url = EndpointManager.getInstance().getUrl("create_invitations");

        String marketUC = LoginDataInterface.getInstance().getMarketUC();
        // Market falls back to "IT" when the stored value is null or empty.
        if (Functions.stringIsNullOrEmpty(marketUC))
            marketUC = "IT";

        // "serie" and "version" are sent as fixed constants; invitationId joins fiat id, default
        // VIN and a fresh millisecond reading with underscores, e.g. "u1_V9_5000", and that
        // reading can differ from the one in transactionId.
        Request request = (Request) new Request(createSecondaryUserInvitationListener, ApplicationContextProvider.getContext())
                .jsonPost(url,
                        "transactionId", transactionId,
                        "primaryFiatId", userId,
                        "primaryName", sharedPreferencesHelper.getSAMLUserFirstName(),
                        "primarySurname", sharedPreferencesHelper.getSAMLUserLastName(),
                        "model", "" + vinObj.modelType,
                        "brand", "" + vinObj.brandCode,
                        "serie", "0",
                        "version", "14R",
                        "primaryLanguage", LoginDataInterface.getInstance().getUserLanguage(),
                        "secondaryEmail", email,
                        "vin", LoginDataInterface.getInstance().getDefaultVIN(),
                        "marketUC", marketUC,
                        "invitationId", LoginDataInterface.getInstance().getFiatId() + "_" + LoginDataInterface.getInstance().getDefaultVIN() + "_" + System.currentTimeMillis()
                );
        request.setHeaders(new UCHeader("Authorization", token), new UCHeader("x-fiat_id", userId));

        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The friend's invitationId becomes the final path segment of the delete URL, so friend must
     * be non-null. Unlike the other calls, this request also sends a transactionId header, built
     * as in createSecondaryUserInvitation, plus JSON content headers.
     */
    public void deleteSecondaryUserInvitation(Friend friend) {
        String transactionId = FirebaseInstanceId.getInstance().getId();
        if (Functions.stringIsNullOrEmpty(transactionId))
            transactionId = "";
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        transactionId += System.currentTimeMillis();
        String userId = LoginDataInterface.getInstance().getFiatId();
        String token = "Bearer " + LoginDataInterface.getInstance().getAccessToken();
        String url = EndpointManager.getInstance().getUrl("delete_invitations");

        url = url + "/" + friend.invitationId;

        Request request = (Request) new Request(deleteSecondaryUserInvitationListener, ApplicationContextProvider.getContext())
                .delete(url);
        request.setHeaders(new UCHeader("Authorization", token), new UCHeader("x-fiat_id", userId),
                new UCHeader("transactionId", transactionId),
                new UCHeader("Content-Type", "application/json"),
                new UCHeader("Media-Type", "application/json"));

        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    //endregion

    //region Listeners
    private RequestListener retrieveSecondaryUserInvitationsListener = new RequestListener() {
        @Override
        public void onRequestFinished(CustomResponse response) {
            // Success needs HTTP 200, a body that parses as JSON, and resultStatus.status equal to
            // 0. statusCode starts at 1, so a missing field counts as failure. Every error
            // callback here passes null for both arguments.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {

                JSONObject result = null;
                try {
                    result = new JSONObject(response.getBody());
                } catch (JSONException e) {
                }
                if (result != null) {
                    int statusCode = 1;
                    try {
                        statusCode = result.getJSONObject("resultStatus").getInt("status");
                    } catch (JSONException e) {
                    }
                    String errorCode = null;
                    try {
                        errorCode = result.getJSONObject("resultStatus").getString("errorCode");
                    } catch (JSONException e) {
                    }
                    if (statusCode == 0) {
                        // When status is 0 but there is no "invitations" key, an empty list is
                        // delivered.
                        if (result.has("invitations")) {
                            ArrayList<Friend> listInvitations = new ArrayList<Friend>();
                            // If an element fails to parse, the loop stops and an error is
                            // reported instead of a partial list.
                            try {
                                JSONArray invitations = result.getJSONArray("invitations");
                                for (int i = 0; i < invitations.length(); i++) {
                                    // Each element goes through Friend.parseJSON; only friends
                                    // whose status is not CANCELLED, IN_CANCEL or ERROR are kept.
                                    Friend friend = Friend.parseJSON(invitations.getJSONObject(i));
                                    // take only the active invitations
                                    if (friend.status != Friend.FriendStatus.CANCELLED
                                            && friend.status != Friend.FriendStatus.IN_CANCEL
                                            && friend.status != Friend.FriendStatus.ERROR) {
                                        listInvitations.add(friend);
                                    }
                                }

                                // sort the list
                                Collections.sort(listInvitations, new Comparator<Friend>() {
                                    @Override
                                    public int compare(Friend lhs, Friend rhs) {
                                        // Order comes entirely from Friend.compareTo;
                                        // Collections.sort is stable, so friends that compare
                                        // equal keep their server order.
                                        return lhs.compareTo(rhs);
                                    }
                                });

                            } catch (JSONException e) {
                                // Any JSONException while reading the array or an element discards
                                // the partial list; the return stops the completed callback from
                                // also firing.
                                if (delegate != null) {
                                    delegate.retrieveSecondaryUserInvitationsError(null, null);
                                }
                                return;
                            }
                            if (delegate != null) {
                                delegate.retrieveSecondaryUserInvitationsCompleted(listInvitations);
                            }
                        } else if (delegate != null) {
                            delegate.retrieveSecondaryUserInvitationsCompleted(new ArrayList<Friend>());
                        }
                    } else {
                        if (delegate != null) {
                            delegate.retrieveSecondaryUserInvitationsError(null, null);
                        }
                    }
                } else {
                    if (delegate != null) {
                        delegate.retrieveSecondaryUserInvitationsError(null, null);
                    }
                }
            } else {
                if (delegate != null) {
                    delegate.retrieveSecondaryUserInvitationsError(null, null);
                }
            }
        }

        // Cancellation calls no delegate method, so a caller waiting on this request gets neither
        // success nor error.
        @Override
        public void onRequestCancelled() {

        }
    };

    private RequestListener retrieveSubstitutionsListener = new RequestListener() {
        @Override
        public void onRequestFinished(CustomResponse response) {
            // default number of florins

            int florinNumber = DEFAULT_FLORIN_NUMBER;

            // This listener never reports an error: every failure path hands the delegate
            // DEFAULT_FLORIN_NUMBER, so callers cannot tell a real count of 11 from a failure.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                JSONObject result = null;
                try {
                    result = new JSONObject(response.getBody());
                } catch (JSONException e) {
                }
                if (result != null) {
                    int statusCode = 1;
                    try {
                        statusCode = result.getJSONObject("resultStatus").getInt("status");
                    } catch (JSONException e) {
                    }
                    String errorCode = null;
                    try {
                        errorCode = result.getJSONObject("resultStatus").getString("errorCode");
                    } catch (JSONException e) {
                    }
                    if (statusCode == 0) {
                        try {
                            // A numeric availableSubstitutions, e.g. 3, is used directly.
                            // Otherwise a second attempt reads it as a string and parses it, so
                            // "7" gives 7. If both fail, including when florinDetails is missing,
                            // florinNumber keeps its default of 11 even though status was 0.
                            florinNumber = result.getJSONObject("florinDetails").getInt("availableSubstitutions");

                        } catch (Exception e) {
                            try {
                                florinNumber = Integer.parseInt(result.getJSONObject("florinDetails").getString("availableSubstitutions"));
                            }
                            catch (Exception es){}
                        }

                        if (delegate != null) {
                            delegate.retrieveSubstitutionsCompleted(florinNumber);
                        }
                    } else {
                        if (delegate != null) {
                            delegate.retrieveSubstitutionsCompleted(DEFAULT_FLORIN_NUMBER);
                        }
                    }
                } else {
                    if (delegate != null) {
                        delegate.retrieveSubstitutionsCompleted(DEFAULT_FLORIN_NUMBER);
                    }
                }
            } else {
                if (delegate != null) {
                    delegate.retrieveSubstitutionsCompleted(DEFAULT_FLORIN_NUMBER);
                }
            }
        }

        // Cancellation calls no delegate method, so no count is reported for a cancelled request.
        @Override
        public void onRequestCancelled() {

        }
    };

    private RequestListener createSecondaryUserInvitationListener = new RequestListener() {
        @Override
        public void onRequestFinished(CustomResponse response) {
            // Success needs HTTP 200, a JSON body and status.statusCode equal to 0. This response
            // nests its status under "status", not "resultStatus" as the retrieve calls do. Errors
            // pass null for both arguments.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {

                JSONObject result = null;
                try {
                    result = new JSONObject(response.getBody());
                } catch (JSONException e) {
                }
                if (result != null) {
                    int statusCode = 1;
                    try {
                        statusCode = result.getJSONObject("status").getInt("statusCode");
                    } catch (JSONException e) {
                    }
                    String errorCode = null;
                    try {
                        errorCode = result.getJSONObject("status").getString("errorCode");
                    } catch (JSONException e) {
                    }
                    if (statusCode == 0) {
                        if (delegate != null) {
                            delegate.createSecondaryUserInvitationsCompleted();
                        }
                    } else {
                        if (delegate != null) {
                            delegate.createSecondaryUserInvitationsError(null, null);
                        }
                    }
                } else {
                    if (delegate != null) {
                        delegate.createSecondaryUserInvitationsError(null, null);
                    }
                }
            } else {
                if (delegate != null) {
                    delegate.createSecondaryUserInvitationsError(null, null);
                }
            }
        }

        // Cancellation calls no delegate method.
        @Override
        public void onRequestCancelled() {

        }
    };

    private RequestListener deleteSecondaryUserInvitationListener = new RequestListener() {
        @Override
        public void onRequestFinished(CustomResponse response) {
            // Success needs HTTP 200, a JSON body and a top-level integer "status" of 0; this
            // response carries its status fields at the root. A missing status leaves statusCode
            // at 1, which is reported as an error with null arguments.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {

                JSONObject result = null;
                try {
                    result = new JSONObject(response.getBody());
                } catch (JSONException e) {
                }
                if (result != null) {
                    int statusCode = 1;
                    try {
                        statusCode = result.getInt("status");
                    } catch (JSONException e) {
                    }
                    String errorCode = null;
                    try {
                        errorCode = result.getString("errorCode");
                    } catch (JSONException e) {
                    }
                    if (statusCode == 0) {
                        if (delegate != null) {
                            delegate.deleteSecondaryUserInvitationsCompleted();
                        }
                    } else {
                        if (delegate != null) {
                            delegate.deleteSecondaryUserInvitationsError(null, null);
                        }
                    }
                } else {
                    if (delegate != null) {
                        delegate.deleteSecondaryUserInvitationsError(null, null);
                    }
                }
            } else {
                if (delegate != null) {
                    delegate.deleteSecondaryUserInvitationsError(null, null);
                }
            }
        }

        // Cancellation calls no delegate method, so the caller gets no outcome for a cancelled
        // delete.
        @Override
        public void onRequestCancelled() {

        }
    };
    //endregion

    //region Interface
    public interface FriendHelperEvents {
        /**
         * Receives only active invitations, sorted by Friend.compareTo; the list is empty when the
         * response has no "invitations" key.
         */
        void retrieveSecondaryUserInvitationsCompleted(ArrayList<Friend> invitationsList);

        /**
         * FriendHelper passes null for both arguments on every failure, whether HTTP, parsing or
         * status.
         */
        void retrieveSecondaryUserInvitationsError(String errorCode, String errorMessage);

        void createSecondaryUserInvitationsCompleted();

        void createSecondaryUserInvitationsError(String errorCode, String errorMessage);

        /**
         * Called on every outcome of retrieveSubstitutions, with 11 substituted whenever no valid
         * count could be read.
         */
        void retrieveSubstitutionsCompleted(int qty);

        void retrieveSubstitutionsError(String errorCode, String errorMessage);

        /**
         * Fires only when the delete response is HTTP 200 with a top-level status of 0.
         */
        void deleteSecondaryUserInvitationsCompleted();

        void deleteSecondaryUserInvitationsError(String errorCode, String errorMessage);
    }
    //endregion
}
