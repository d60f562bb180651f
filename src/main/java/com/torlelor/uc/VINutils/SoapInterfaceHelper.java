/*
 * Associates a vehicle identification number (VIN) with the user through a SOAP call, then
 * activates a trial or bundle service for it, with an optional JSON request beforehand that
 * decides whether terms must be shown first. associateVIN checks the market and SIM state and
 * hands off to _associateVIN. vinCallback then parses the reply, stores a VINObject and reports a
 * SoapInterfaceHelperState to the HelperEvents callback. beginServiceActivation posts a
 * GetApplications request whose listener either reports SHOW_TC or calls activateService;
 * serviceCallback handles that reply. The entry points store fiatID, VIN, token,
 * privacyFlagManager and requestDate before the asynchronous call, because the callbacks read them
 * back to retry or to save results.
 */
package com.torlelor.uc.VINutils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.Market;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.analytics.AnalyticsManager;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.pcf.NuanceCustomFlags;
import com.torlelor.uc.refreshAndSetToken.RefreshTokenIntentService;
import com.torlelor.uc.registration.PrivacyFlagManager;
import com.torlelor.uc.soapInterfaceHelper.AttributeList_type;
import com.torlelor.uc.soapInterfaceHelper.Enums;
import com.torlelor.uc.soapInterfaceHelper.IServiceEvents;
import com.torlelor.uc.soapInterfaceHelper.OperationResult;
import com.torlelor.uc.soapInterfaceHelper.ResultStatus_type;
import com.torlelor.uc.soapInterfaceHelper.ServiceActivation;
import com.torlelor.uc.soapInterfaceHelper.ServiceActivationSOAPBinding;
import com.torlelor.uc.soapInterfaceHelper.VINAssociationResponse;
import com.torlelor.uc.soapInterfaceHelper.VINAssociationSOAPBinding;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;

/**
 * Each instance owns one progress dialog and one retry counter, and the association and activation
 * paths both use them.
 */
public class SoapInterfaceHelper
{
    /**
     * May be null; getActivity then falls back to the last resumed activity and caches it here.
     */
    private Activity   activity;
    private ProgressDialog progressDialog;
    /**
     * Counts retries of the current request; every success or final failure sets it back to 0.
     */
    private int retryNumber = 0;
    /**
     * A failed request is retried only while retryNumber is below this, so one call can make at
     * most 4 retries, or 5 attempts in all.
     */
    private static int    MAX_RETRY_NUMBER = 4;
    /**
     * Window in ms, measured from requestDate, within which a failure may still be retried. Each
     * attempt resets requestDate, so the window applies per attempt. For example, a failure after
     * 3000 ms is retried, but one after 12000 ms is given up.
     */
    private static int    MS_RETRY         = 10000;
    /**
     * Per-request timeout passed to both SOAP bindings. A failure caused by this 60000 ms timeout
     * arrives after the 10000 ms retry window, so it leads straight to the give-up branch.
     */
    private static int    REQUEST_TIMEOUT  = 60000;
    /**
     * Set just before each SOAP call; the failure branches subtract it from the current time to
     * decide on a retry.
     */
    private Date requestDate;
    /**
     * Public request parameters; each entry point overwrites them, and the callbacks reuse them
     * for retries and for storing the associated VIN.
     */
    public String fiatID;
    public String token;
    public String VIN;
    /**
     * Receives every reported state. It is called without a null check, so it must be non-null
     * whenever a request completes.
     */
    public HelperEvents callback;
    /**
     * Set by associateVIN from stored login data or the SIM country. _associateVIN calls
     * toUpperCase on it, so associateVIN must run before any association attempt, including a
     * retry.
     */
    private String marketUC;
    /**
     * Kept so that a retry from serviceCallback rebuilds the same privacy content.
     */
    private PrivacyFlagManager privacyFlagManager;

    /**
     * States passed to HelperEvents; the association reply yields the first three, the
     * GetApplications reply yields SHOW_TC, and a successful activation yields
     * SERVICE_ACTIVATION_COMPLETED.
     */
    public enum SoapInterfaceHelperState
    {
        CAN_ACTIVATE_TRIAL,
        CAN_ACTIVATE_BUNDLE,
        NO_SERVICE_AVAILABLE,
        SHOW_TC,
        SERVICE_ACTIVATION_COMPLETED;
    }

    public SoapInterfaceHelper(HelperEvents callback, Activity activity)
    {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Falls back to ApplicationContextProvider.lastActivityResumed only when no activity is held.
     * Once that is cached it is never refreshed, so later calls keep using the same activity even
     * after it finishes.
     */
    private Activity getActivity()
    {
        if(this.activity == null)
        {
            this.activity = ApplicationContextProvider.lastActivityResumed;
        }

        return this.activity;
    }

    /**
     * Builds the SOAP HTTP headers in the order id, bearer Authorization, then Connection: close.
     * The logging loops mask the Authorization header by matching its key.
     */
    private List<HeaderProperty> getHeader(String fiatID, String accessToken)
    {
        HeaderProperty fiat = new HeaderProperty("x-fiat_id",fiatID);
        HeaderProperty contentType = new HeaderProperty("Authorization","Bearer " + accessToken);

        List<HeaderProperty> list = new ArrayList<HeaderProperty>();
        list.add(fiat);
        list.add(contentType);
        list.add(new HeaderProperty("Connection", "close"));

        return list;
    }

    /**
     * Single completion hook. It is called once per successful reply branch, and not at all on
     * error dialogs, SIM failures, cancellation or missing activity.
     */
    public interface HelperEvents {
        public void HelperDidFinishWithState(SoapInterfaceHelperState state, SoapInterfaceHelper helper);
    }

    /**
     * Handles three cases: no dialog yet, a dialog bound to the current activity, or one bound to
     * another activity. The message is applied only when an existing dialog is reused; a new
     * dialog is created with null title and message.
     */
    private void showProgress(String message)
    {
        if (this.getActivity() == null)
        {
            MessageUtility.inlineDebug("DEBUG_SERVICE_ACT", "showprogress no activity");
            hideProgress();
            return;
        }

        if(progressDialog == null)
        {
            // Without an activity the method has already returned above, so the dialog always gets
            // a non-null context here.
            progressDialog = UCProgressDialog.getSmallProgressDialog(this.getActivity(), null, null);
            progressDialog.show();
        }
        else if(progressDialog.getContext() == this.getActivity())
        {
            progressDialog.setMessage(message);
            if(!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }
        else
        {
            // A dialog belongs to the activity it was created with, so it is dismissed and rebuilt
            // for the current one rather than reused.
            progressDialog.dismiss();
            progressDialog = UCProgressDialog.getSmallProgressDialog(this.getActivity(), null, null);
            progressDialog.show();
        }
    }

    /**
     * Dismisses and drops the dialog only when an activity exists and is not finishing. Otherwise
     * the reference stays, and the next showProgress compares its context to decide whether to
     * reuse it.
     */
    private void hideProgress()
    {
        if(progressDialog != null && getActivity() != null && !getActivity().isFinishing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Handles the association reply. A non-null Result with no Exception counts as an answer from
     * the service, even one carrying an error status. Anything else counts as a transport failure
     * and may be retried.
     */
    IServiceEvents vinCallback = new IServiceEvents()
    {
        @Override
        public void Starting() {
            // Do nothing
        }

        @Override
        public void Completed(OperationResult completionResult) {

            // Always true; passed on so that each user and VIN refresh below runs with a token
            // check.
            Boolean check_token = true;
            if(completionResult.Exception == null && completionResult.Result != null)
            {



                // Result is cast without a type check, so the binding must deliver a
                // VINAssociationResponse here.
                VINAssociationResponse vinAssociationResponse = (VINAssociationResponse)completionResult.Result;

                // Status _0 is the only value the branches below treat as success.
                if(vinAssociationResponse.ResultStatus.Status==com.torlelor.uc.soapInterfaceHelper.Enums.status_type._0){
                    MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## VIN ASSOCIATION COMPLETED");
                }else{
                    MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## ERROR VIN ASSOCIATION");
                }
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "Result status: "+vinAssociationResponse.ResultStatus.Status);
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "Result message: "+vinAssociationResponse.ResultStatus.ErrorDescription);
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "status code: "+vinAssociationResponse.ResultStatus.ErrorCode);
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "#####################################");

                // The counter is reset and progress hidden before any state is reported or dialog
                // shown, so the callback sees a settled helper.
                retryNumber = 0;
                hideProgress();

                if(vinAssociationResponse.ResultStatus.Status==com.torlelor.uc.soapInterfaceHelper.Enums.status_type._0){

                    VINObject aVin = new VINObject(VIN);

                    // Starts with no active service. Availability is set only for a primary user
                    // with no associated offer: HasOptBundle N gives TRIAL and Y gives BUNDLE.
                    // Every other combination leaves the VINObject default.
                    aVin.setHasActiveService(VINObject.ServiceType.NONE);
                    if (vinAssociationResponse.AlreadySecondary != Enums.AlreadySecondary_type.Y){
                        if(vinAssociationResponse.HasAssociatedOffer == Enums.HasAssociatedOffer_type.N && vinAssociationResponse.HasOptBundle == Enums.HasOptBundle_type.N) {
                            aVin.setServiceAvailable(VINObject.ServiceType.TRIAL);
                        }
                        else if(vinAssociationResponse.HasAssociatedOffer == Enums.HasAssociatedOffer_type.N && vinAssociationResponse.HasOptBundle == Enums.HasOptBundle_type.Y) {
                            aVin.setServiceAvailable(VINObject.ServiceType.BUNDLE);
                        }
                    }

                    // Attribute ids are matched case-insensitively. Unknown ids are ignored, and a
                    // repeated id overwrites the value read earlier.
                    if (vinAssociationResponse.VINAssAttribute!=null){
                        for(AttributeList_type  currentElem: vinAssociationResponse.VINAssAttribute){
                            if (currentElem.AttributeId.equalsIgnoreCase("MODELCODE")){
                                aVin.modelType=currentElem.AttributeValue;
                            }else if (currentElem.AttributeId.equalsIgnoreCase("MODELDESCRIPTION")){
                                aVin.modelDescription=currentElem.AttributeValue;
                            }else if (currentElem.AttributeId.equalsIgnoreCase("VERSION")){
                                aVin.version=currentElem.AttributeValue;
                            }else if (currentElem.AttributeId.equalsIgnoreCase("MODELYEAR")){
                                aVin.modelYear=currentElem.AttributeValue;
                            }else if (currentElem.AttributeId.equalsIgnoreCase("BRANDCODE")){
                                aVin.brandCode=currentElem.AttributeValue;
                            }else if (currentElem.AttributeId.equalsIgnoreCase("BRANDDESCRIPTION")){
                                aVin.brandDescription=currentElem.AttributeValue;
                            }
                        }
                    }

                    // The user type is set below, after the object has been added here and
                    // published as lastAssociatedVIN.
                    LoginDataInterface.getInstance().addVin(aVin);

                    GetUserVINsHelper.getHelper().lastAssociatedVIN = aVin;

                    // A VIN the user already holds as secondary becomes FRIEND; every other
                    // success becomes MASTER.
                    if (vinAssociationResponse.AlreadySecondary == Enums.AlreadySecondary_type.Y){
                        aVin.setUserType(VINObject.UserType.FRIEND);
                    }else{
                        aVin.setUserType(VINObject.UserType.MASTER);
                    }

                    // Picks the reported state. For example, AlreadySecondary N,
                    // HasAssociatedOffer N and HasOptBundle Y set BUNDLE and report
                    // CAN_ACTIVATE_BUNDLE. Any other availability reports CAN_ACTIVATE_TRIAL.
                    // AlreadySecondary Y or HasAssociatedOffer Y reports NO_SERVICE_AVAILABLE.
                    if(vinAssociationResponse.AlreadySecondary != Enums.AlreadySecondary_type.Y && vinAssociationResponse.HasAssociatedOffer == Enums.HasAssociatedOffer_type.N) {
                        if(aVin.getServiceAvailable() == VINObject.ServiceType.BUNDLE)
                            callback.HelperDidFinishWithState(SoapInterfaceHelperState.CAN_ACTIVATE_BUNDLE, SoapInterfaceHelper.this);
                        else
                            callback.HelperDidFinishWithState(SoapInterfaceHelperState.CAN_ACTIVATE_TRIAL, SoapInterfaceHelper.this);
                    } else {
                        callback.HelperDidFinishWithState(SoapInterfaceHelperState.NO_SERVICE_AVAILABLE, SoapInterfaceHelper.this);
                    }

                    // Runs 1500 ms after the callback returns. new Handler() binds to the looper
                    // of the thread running Completed, so that thread must have one. The whole
                    // block is skipped if the app is in the background or the user has logged out
                    // by then.
                    new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (ApplicationContextProvider.ApplicationIsForeground && LoginDataInterface.getInstance().isLoggedIn()){

                                    // Schedules setting the access token only when it is neither
                                    // completed nor already in progress, so a second schedule is
                                    // not queued.
                                    if(NuanceCustomFlags.getInstance().getSetAccessTokenState() != NuanceCustomFlags.SETACCESSTOKEN_COMPLETED && NuanceCustomFlags.getInstance().getSetAccessTokenState() != NuanceCustomFlags.SETACCESSTOKEN_IN_PROGRESS) {
                                        RefreshTokenIntentService.scheduleImmediateSetAccessToken("VIN_ASSOCIATION_COMPLETE");
                                    }

                                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM","VIN ASSOCIATION COMPLETED"));
                                    GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(true);
                                    // The default VIN is set after the refresh is started. The
                                    // encrypted store is updated only when it already holds user
                                    // rows.
                                    LoginDataInterface.getInstance().setDefaultVIN(VIN);
                                    if(CipherDBHandler.getInstance().getUserDataCount() > 0){
                                        CipherDBHandler.getInstance().updateDefaultVIN(VIN);
                                    }
                                }
                            }
                        }, 1500);
                }else{
                    // Error codes are matched case-insensitively in both underscore and hyphen
                    // form. The 501 and 502 branches only show a dialog and do not refresh the
                    // user's VINs, unlike the two branches after them.
                    if(vinAssociationResponse.ResultStatus.ErrorCode!=null&&(vinAssociationResponse.ResultStatus.ErrorCode.equalsIgnoreCase("CVP_501") || vinAssociationResponse.ResultStatus.ErrorCode.equalsIgnoreCase("CVP-501"))){
                        if (getActivity() != null) {
                            Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                    getActivity().getString(R.string.HMI_TXT_0639),
                                    getActivity().getString(R.string.HMI_TXT_1312_OK),
                                    null);
                            dialog.show();
                        }
                    }else if(vinAssociationResponse.ResultStatus.ErrorCode!=null&&(vinAssociationResponse.ResultStatus.ErrorCode.equalsIgnoreCase("CVP_502") || vinAssociationResponse.ResultStatus.ErrorCode.equalsIgnoreCase("CVP-502"))){
                        if (getActivity() != null) {
                            // The description is lowercased and searched for the token, so any
                            // description containing it, in any case, picks the specific dialog.
                            if(!Functions.stringIsNullOrEmpty(vinAssociationResponse.ResultStatus.ErrorDescription)&&(vinAssociationResponse.ResultStatus.ErrorDescription.toLowerCase().contains("negative_warranty")||vinAssociationResponse.ResultStatus.ErrorDescription.equalsIgnoreCase("negative_warranty"))){
                                Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                        getActivity().getString(R.string.negative_warranty_error),
                                        getActivity().getString(R.string.HMI_TXT_1312_OK),
                                        null);
                                dialog.show();
                            }else {
                                Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                        getActivity().getString(R.string.vin_association_error_cvp_502),
                                        getActivity().getString(R.string.HMI_TXT_1312_OK),
                                        null);
                                dialog.show();
                            }
                        }
                    }else if(Functions.stringIsNullOrEmpty(vinAssociationResponse.ResultStatus.ErrorDescription)){
                        if (getActivity() != null) {
                            Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                    getActivity().getString(R.string.IAM_ERR_M_0000),
                                    getActivity().getString(R.string.HMI_TXT_1312_OK),
                                    null);
                            dialog.show();
                        }
                        AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM","VIN ASSOCIATION COMPLETED WITH ERROR"));
                        GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(check_token);
                    }else{
                        if (getActivity() != null) {
                            // Descriptions are tested in order, and the first match picks the
                            // dialog. The second test embeds the current VIN; for example, VIN
                            // "ABC123" looks for "vin abc123 not present in db".
                            if(!Functions.stringIsNullOrEmpty(vinAssociationResponse.ResultStatus.ErrorDescription) && (vinAssociationResponse.ResultStatus.ErrorDescription.toLowerCase().contains("vin does not exsist") || vinAssociationResponse.ResultStatus.ErrorDescription.equalsIgnoreCase("vin does not exsist"))){
                                Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                        getActivity().getString(R.string.IAM_ERR_M_0000),
                                        getActivity().getString(R.string.HMI_TXT_1312_OK),
                                        null);
                                dialog.show();
                            }else if(!Functions.stringIsNullOrEmpty(vinAssociationResponse.ResultStatus.ErrorDescription)&&(vinAssociationResponse.ResultStatus.ErrorDescription.toLowerCase().contains(("vin "+VIN+" not present in db").toLowerCase()) || vinAssociationResponse.ResultStatus.ErrorDescription.equalsIgnoreCase("vin "+VIN+" not present in db"))){
                                Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                        getActivity().getString(R.string.vin_association_error_cvp_502),
                                        getActivity().getString(R.string.HMI_TXT_1312_OK),
                                        null);
                                dialog.show();
                            }else if(!Functions.stringIsNullOrEmpty(vinAssociationResponse.ResultStatus.ErrorDescription)&&(vinAssociationResponse.ResultStatus.ErrorDescription.toLowerCase().contains("negative_warranty") || vinAssociationResponse.ResultStatus.ErrorDescription.equalsIgnoreCase("negative_warranty"))){
                                Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                        getActivity().getString(R.string.negative_warranty_error),
                                        getActivity().getString(R.string.HMI_TXT_1312_OK),
                                        null);
                                dialog.show();
                            }else {
                                Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                        getActivity().getString(R.string.IAM_ERR_M_0000),
                                        getActivity().getString(R.string.HMI_TXT_1312_OK),
                                        null);
                                dialog.show();
                            }
                        }
                        // The analytics attribute carries the raw error description so the failing
                        // case can be told apart.
                        AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM","VIN ASSOCIATION COMPLETED WITH ERROR: "+vinAssociationResponse.ResultStatus.ErrorDescription));
                        GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(check_token);
                    }
                }
            }
            else
            {
                // Elapsed ms since the attempt began; this and retryNumber decide between retrying
                // and giving up.
                long time = (new Date()).getTime() - requestDate.getTime();

                MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## ERROR ");
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "EXCEPTION ERROR VIN ASSOCIATION");
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "time: "+time);
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "ERROR: " + MessageUtility.getExceptionLocalizedMessage(completionResult.Exception));
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "#####################################");

                if(time < MS_RETRY && retryNumber < MAX_RETRY_NUMBER)
                {
                    //retry
                    retryNumber++;
                    // _associateVIN resets requestDate, so each retry gets a fresh 10000 ms
                    // window. It also calls showProgress, which reuses the dialog still on screen.
                    _associateVIN(fiatID, VIN, token);
                }
                else
                {
                    // Gives up: refreshes the user's VINs, hides progress and resets the counter.
                    // The dialog is shown only for an activity that is not finishing. No state is
                    // reported to the callback.
                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM","VIN ASSOCIATION FAILED AND RETRY"));
                    GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(check_token);
                    hideProgress();
                    retryNumber = 0;
                    if (getActivity() != null)
                    {
                        if (!getActivity().isFinishing())
                        {
                            Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                    getActivity().getString(R.string.IAM_ERR_M_0000),
                                    getActivity().getString(R.string.HMI_TXT_1312_OK),
                                    null);
                            dialog.show();
                        }
                    }
                }
            }
        }
    };

    /**
     * Sends one association attempt using the stored marketUC. Exceptions thrown while starting
     * the call are handled here; replies and transport failures arrive later in vinCallback.
     */
    private void _associateVIN(String fiatID, String VIN, String token)
    {


        if (getActivity() == null)
        {
            MessageUtility.inlineDebug("DEBUG_SERVICE_ACT", "_associatevin no activity");
            hideProgress();
            return;
        }
        // Uppercases again, because retries enter here directly, and records the market in
        // LoginDataInterface so it matches what is sent.
        marketUC= marketUC.toUpperCase();
        LoginDataInterface.getInstance().setMarketUC(marketUC);
        showProgress(getActivity().getString(R.string.HMI_TXT_0637));
        this.fiatID = fiatID;
        this.token = token;
        this.VIN = VIN;
        // Must be set before the call so the failure branch in vinCallback has a start time.
        requestDate = new Date();

        // Endpoint looked up by key from EndpointManager; vinCallback receives the outcome.
        VINAssociationSOAPBinding vinAssociationSOAPBinding =
                new VINAssociationSOAPBinding(vinCallback,
                        EndpointManager.getInstance().getUrl("vinAssociationProcess"),
                        REQUEST_TIMEOUT);

        List<HeaderProperty> listHeaderProp = getHeader(fiatID,token);
        vinAssociationSOAPBinding.httpHeaders = listHeaderProp;

        MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## BEGIN VIN ASSOCIATION");
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "HEADERS:");
        for (HeaderProperty propertyElement: listHeaderProp){
            // the bearer token is not written to the log
            MessageUtility.inlineDebug("VIN_ASSOCIATION", propertyElement.getKey()+": "+("Authorization".equalsIgnoreCase(propertyElement.getKey()) ? "***" : propertyElement.getValue()));
        }
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "VALUES:");
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "VIN: "+VIN+" fiatID: "+fiatID+" market: "+marketUC);

        MessageUtility.inlineDebug("VIN_ASSOCIATION", "#####################################");

        try
        {
            vinAssociationSOAPBinding.VINAssociationAsync(VIN, fiatID, marketUC);
        }
        catch(Exception ex)
        {
            hideProgress();
            if (getActivity() != null)
            {
                Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                        getActivity().getString(R.string.IAM_ERR_M_0000),
                        getActivity().getString(R.string.HMI_TXT_1312_OK),
                        null);
                dialog.show();
            }
            MessageUtility.printStackTrace(ex);
        }
    }

    /**
     * Entry point for association. It resolves the market, validates the SIM against the known
     * market codes, and starts the request only when the SIM state is neither INVALID nor NO_SIM.
     * Both rejections show a dialog and report no state.
     */
    public void associateVIN(String fiatID, String VIN, String token)
    {

        if (getActivity() == null)
        {
            MessageUtility.inlineDebug("DEBUG_SERVICE_ACT", "associatevin no activity");
            hideProgress();
            return;
        }
        // Prefers the market stored at login and falls back to the SIM country only when that is
        // null or empty.
        marketUC = LoginDataInterface.getInstance().getMarketUC();
        if (Functions.stringIsNullOrEmpty(marketUC)){
            marketUC = Functions.getSIMCountry();
        }
        String[] availableMarkets=null;

        if (LoginDataInterface.getInstance().getAvailableMarkets()!=null){
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "check market begin");
            // The array is sized from the list, and codes are copied in iteration order. It stays
            // null when no markets were parsed, and null is then passed to getSIMState.
            availableMarkets=new String[LoginDataInterface.getInstance().getAvailableMarkets().size()];
            int i=0;
            for(Market elem:LoginDataInterface.getInstance().getAvailableMarkets()){
                availableMarkets[i]=elem.marketCode;
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "check market: "+elem.marketCode);
                i++;
            }
        }else{
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "no market parsed");
        }

        Functions.SIM_STATE sim_state = Functions.getSIMState(availableMarkets);
        if(sim_state == Functions.SIM_STATE.INVALID)
        {
            Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                    getActivity().getString(R.string.HMI_TXT_1316),
                    getActivity().getString(R.string.HMI_TXT_1312_OK),
                    null);
            dialog.show();
        }
        else if(sim_state == Functions.SIM_STATE.NO_SIM)
        {
            Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                    getActivity().getString(R.string.HMI_TXT_0397),
                    getActivity().getString(R.string.HMI_TXT_1312_OK),
                    null);
            dialog.show();
        }
        else
        {
            // Uppercased here before _associateVIN uppercases it again; both produce the same
            // value.
            marketUC=marketUC.toUpperCase();
            _associateVIN(fiatID, VIN, token);
        }
    }

    /**
     * Handles the activation reply with the same retry rules as vinCallback and shares the same
     * retryNumber.
     */
    IServiceEvents serviceCallback = new IServiceEvents()
    {
        @Override
        public void Starting() {
            // Do nothing
        }

        @Override
        public void Completed(OperationResult completionResult) {

            Boolean check_token = true;
            if(completionResult.Exception == null && completionResult.Result != null)
            {
                // Result is cast directly to ResultStatus_type, so this binding must deliver a
                // bare status.
                ResultStatus_type resultStatus = (ResultStatus_type)completionResult.Result;
                if(resultStatus.Status==Enums.status_type._0){
                    MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## TRIAL ACTIVATION COMPLETED");
                }else{
                    MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## ERROR TRIAL ACTIVATION");
                }
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "Result status: "+resultStatus.Status);
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "Result message: "+resultStatus.ErrorDescription);
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "Error code: "+resultStatus.ErrorCode);
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "#####################################");

                hideProgress();
                if(resultStatus.Status==Enums.status_type._0){
                    // Marks the VIN as waiting for activation using the fiat id held by
                    // LoginDataInterface, not the fiatID field. The state is reported before the
                    // refresh starts.
                    LoginDataInterface.getInstance().setVinWaitsForServiceActivation(VIN, LoginDataInterface.getInstance().getFiatId(), true);
                    callback.HelperDidFinishWithState(SoapInterfaceHelperState.SERVICE_ACTIVATION_COMPLETED, SoapInterfaceHelper.this);
                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM","BUNDLE ACTIVATION COMPLETED"));
                    GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(check_token);
                    LoginDataInterface.getInstance().setDefaultVIN(VIN);
                }else if(Functions.stringIsNullOrEmpty(resultStatus.ErrorDescription)){
                    if (getActivity() != null) {
                        Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                getActivity().getString(R.string.IAM_ERR_M_0000),
                                getActivity().getString(R.string.HMI_TXT_1312_OK),
                                null);
                        dialog.show();
                    }
                }else{
                    if (getActivity() != null) {
                        Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                getActivity().getString(R.string.IAM_ERR_M_0000),
                                getActivity().getString(R.string.HMI_TXT_1312_OK),
                                null);
                        dialog.show();
                    }
                }
                retryNumber = 0;
            }
            else
            {
                long time = (new Date()).getTime() - requestDate.getTime();
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## ERROR ");
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "EXCEPTION ERROR TRIAL ACTIVATION");
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "time: "+time);
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "ERROR: " + MessageUtility.getExceptionLocalizedMessage(completionResult.Exception));
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "#####################################");

                if(time < MS_RETRY && retryNumber < MAX_RETRY_NUMBER)
                {
                    //retry
                    hideProgress();
                    retryNumber++;
                    activateService(fiatID, VIN, token, privacyFlagManager);
                }
                else
                {
                    // Final failure: the counter is reset, the generic dialog is shown and VINs
                    // are refreshed. No state is reported.
                    hideProgress();
                    retryNumber = 0;
                    if (getActivity() != null)
                    {
                        Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                                getActivity().getString(R.string.IAM_ERR_M_0000),
                                getActivity().getString(R.string.HMI_TXT_1312_OK),
                                null);
                        dialog.show();
                    }
                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM","BUNDLE ACTIVATION COMPLETED WITH ERROR"));
                    GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(check_token);
                }
            }
        }
    };

    /**
     * Sends the activation request to the trialActivationProcess endpoint for both trial and
     * bundle. The activity name is chosen from the availability stored on the VINObject, so the
     * VIN must already be held by LoginDataInterface.
     */
    public void activateService(String fiatID, String VIN, String token, PrivacyFlagManager privacyFlagManager)
    {


        if (getActivity() == null)
        {
            MessageUtility.inlineDebug("DEBUG_SERVICE_ACT", "activateservice no activity");
            hideProgress();
            return;
        }

        // Set before any early failure so serviceCallback can measure elapsed time on retry.
        requestDate = new Date();
        showProgress(getActivity().getString(R.string.HMI_TXT_0638));
        this.VIN = VIN;
        this.fiatID = fiatID;
        this.token = token;
        // Overwrites any manager stored earlier; a null argument therefore clears it for later
        // retries too.
        this.privacyFlagManager=privacyFlagManager;

        ServiceActivationSOAPBinding vinAssociationSOAPBinding =
                new ServiceActivationSOAPBinding(serviceCallback,
                        EndpointManager.getInstance().getUrl("trialActivationProcess"),
                        REQUEST_TIMEOUT);

        List<HeaderProperty> listHeaderProp = getHeader(fiatID,token);
        vinAssociationSOAPBinding.httpHeaders = listHeaderProp;

        MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## BEGIN TRIAL ACTIVATION");
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "HEADERS:");
        for (HeaderProperty propertyElement: listHeaderProp){
            // the bearer token is not written to the log
            MessageUtility.inlineDebug("VIN_ASSOCIATION", propertyElement.getKey()+": "+("Authorization".equalsIgnoreCase(propertyElement.getKey()) ? "***" : propertyElement.getValue()));
        }
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "VALUES:");
        MessageUtility.inlineDebug("VIN_ASSOCIATION", "VIN: "+VIN+" fiatID: "+fiatID);

        MessageUtility.inlineDebug("VIN_ASSOCIATION", "#####################################");

        try
        {
            // If getVIN yields null, the dereference below throws inside this try and ends in the
            // generic error dialog.
            VINObject aVin = LoginDataInterface.getInstance().getVIN(VIN);
            ServiceActivation sA=new ServiceActivation();
            sA.VIN=VIN;
            sA.FiatID=fiatID;
            // PrivacyContent is sent only when a manager was supplied; otherwise the field is left
            // unset.
            if (this.privacyFlagManager!=null){
                sA.PrivacyContent=this.privacyFlagManager.buildPrivacyFlagArray();
            }else{
                MessageUtility.inlineDebug("VIN_ASSOCIATION", "PF is null");
            }

            // The terms flag is always Y on this request.
            sA.flagTC = Enums.flagTC_type.Y;
            // BUNDLE availability sends BUNDLE_ACTIVATION; any other value, including NONE, sends
            // TRIAL_ACTIVATION.
            if(aVin.getServiceAvailable() == VINObject.ServiceType.BUNDLE)
                sA.ActivityName = "BUNDLE_ACTIVATION";
            else
                sA.ActivityName = "TRIAL_ACTIVATION";

            vinAssociationSOAPBinding.ServiceActivationAsync(sA);
        }
        catch(Exception ex)
        {
            hideProgress();
            if (getActivity() != null)
            {
                Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                        getActivity().getString(R.string.IAM_ERR_M_0000),
                        getActivity().getString(R.string.HMI_TXT_1312_OK),
                        null);
                dialog.show();
            }
            MessageUtility.printStackTrace(ex);
        }
    }

    /**
     * Decides from the GetApplications JSON reply whether terms must be shown or activation can
     * proceed directly.
     */
    RequestListener getApplicationRequestListener = new RequestListener() {
        @Override
        public void onRequestFinished(CustomResponse response) {
            hideProgress();

            MessageUtility.inlineDebug("GETAPPLICATION", "status:"+response.getStatusCode());
            MessageUtility.inlineDebug("GETAPPLICATION", "response:"+response.getBody());

            MessageUtility.inlineDebug("NOTIFICATIONS", "######## RESPONSE GET APPLICATIONS");
            MessageUtility.inlineDebug("NOTIFICATIONS", response.getBody());
            MessageUtility.inlineDebug("NOTIFICATIONS", "statusLine: "+response.getStatusLine());
            MessageUtility.inlineDebug("NOTIFICATIONS", "status: "+response.getStatusCode());
            MessageUtility.inlineDebug("NOTIFICATIONS", "#####################################");

            // An unparsable body leaves jsonObject null and leads to SHOW_TC. Each field is then
            // read independently, with the defaults -1, null and null.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response.getBody());
            } catch (JSONException e) {
            }

            if (jsonObject!=null){
                int RESP_STATUS=-1;
                try {
                    RESP_STATUS=jsonObject.getJSONObject("GetApplicationsResponse").getJSONObject("ResultStatus").getInt("Status");
                } catch (JSONException e) {
                }
                String ERROR_DESCRIPTION=null;
                try {
                    ERROR_DESCRIPTION=jsonObject.getJSONObject("GetApplicationsResponse").getJSONObject("ResultStatus").getString("ErrorDescription");
                } catch (JSONException e) {
                }
                JSONArray APPLICATIONS=null;
                try {
                    APPLICATIONS=jsonObject.getJSONObject("GetApplicationsResponse").getJSONArray("Application");
                } catch (JSONException e) {
                }
                String currentAppName=null;
                // With status 0, any listed application whose name equals one of the two names
                // below skips the terms and activates directly. For example, a list holding only
                // {"ApplicationName":"X"}, or no list at all, reports SHOW_TC.
                if (RESP_STATUS==0){
                    boolean application_is_DRIVE = true;
                    if (APPLICATIONS!=null){
                        // Missing or empty names are skipped, and names are compared
                        // case-insensitively.
                        for (int i=0; i<APPLICATIONS.length(); i++){
                            currentAppName=null;
                            try {
                                currentAppName=APPLICATIONS.getJSONObject(i).getString("ApplicationName");
                            } catch (JSONException e) {
                            }
                            MessageUtility.inlineDebug("GETAPPLICATION", "found:"+currentAppName);
                            if (!Functions.stringIsNullOrEmpty(currentAppName)){
                                if (currentAppName.equalsIgnoreCase("SUPERAPP") || currentAppName.equalsIgnoreCase("DRIVEUCONNECT")){
                                    application_is_DRIVE = false;
                                }
                            }
                        }
                    }
                    if (application_is_DRIVE) {
                        callback.HelperDidFinishWithState(SoapInterfaceHelperState.SHOW_TC, SoapInterfaceHelper.this);
                    }else{
                        // Passes null, which replaces the stored privacyFlagManager, so this
                        // request and its retries carry no PrivacyContent.
                        activateService(fiatID, VIN, token, null);
                    }
                } else {
                    // A non-zero or unreadable status reports SHOW_TC whatever the description
                    // holds.
                    if (!Functions.stringIsNullOrEmpty(ERROR_DESCRIPTION)) {
                        callback.HelperDidFinishWithState(SoapInterfaceHelperState.SHOW_TC, SoapInterfaceHelper.this);
                    }else{
                        callback.HelperDidFinishWithState(SoapInterfaceHelperState.SHOW_TC, SoapInterfaceHelper.this);
                    }
                }
            }else{
                callback.HelperDidFinishWithState(SoapInterfaceHelperState.SHOW_TC, SoapInterfaceHelper.this);
            }

        }

        // Cancellation only hides progress; the callback is not told.
        @Override
        public void onRequestCancelled() {
            hideProgress();
        }
    };

    /**
     * Entry point for activation. It stores the request parameters, then posts GetApplications.
     * The body uses the fiat id held by LoginDataInterface, while the headers use the fiatID
     * argument.
     */
    public void beginServiceActivation(String fiatID, String VIN, String token, PrivacyFlagManager privacyFlagManager) {

        if (getActivity() == null)
        {
            MessageUtility.inlineDebug("DEBUG_SERVICE_ACT", "begin service activation no activity");
            hideProgress();
            return;
        }


        this.fiatID = fiatID;
        this.token = token;
        this.VIN = VIN;
        this.privacyFlagManager = privacyFlagManager;

        showProgress(getActivity().getString(R.string.HMI_TXT_0638));

        JSONObject innerObject = new JSONObject();
        JSONObject outerObject = new JSONObject();

        try {
            innerObject.put("fcaId",LoginDataInterface.getInstance().getFiatId());
            innerObject.put("ApplicationRequester","SUPERAPP");
            outerObject.put("GetApplications", innerObject);
        } catch (JSONException e) {
            hideProgress();
            Dialog dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                    getActivity().getString(R.string.IAM_ERR_M_0000),
                    getActivity().getString(R.string.HMI_TXT_1312_OK),
                    null);
            dialog.show();
            MessageUtility.printStackTrace(e);
            return;
        }

        Request request = new Request(getApplicationRequestListener, null);
        request = (Request) request.jsonPost(EndpointManager.getInstance().getUrl("getApplication"), outerObject);
        request.setHeaders(new UCHeader("Authorization","Bearer "+token),new UCHeader("x-fiat_id",fiatID));
        // Runs on the shared thread-pool executor, so this request does not wait behind serial
        // AsyncTasks.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void allowDifferentHostnameSSL(){
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier()
        {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
    }

}
