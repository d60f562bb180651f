/*
 * Looks up workshops around a position in the background, then either hands them to a
 * FindWorkshopActivity or, for a TabActivity, only leaves them in the session. onPreExecute
 * cancels the task when offline outside demo mode and, for FindWorkshopActivity, arms a one-shot
 * watchdog. doInBackground puts the request target under invoke_url in the shared session, calls
 * the facade and, on an OK status, copies the reply into a WorkshopBean stored under WORKSHOPS.
 * The timeout flag ties the watchdog to the other steps: the offline path and onPostExecute clear
 * it, and the watchdog shows its error only while it is still set. The response and workshopBean
 * fields carry the outcome from the worker thread to onPostExecute.
 */
package com.torlelor.uc.mycar.backend.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.Log;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.facade.GenericServiceFacade;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.Dealer;
import com.torlelor.uc.mycar.backend.rest.bean.response.WorkshopsResponse;
import com.torlelor.uc.mycar.dto.DealerBean;
import com.torlelor.uc.mycar.dto.InfoBean;
import com.torlelor.uc.mycar.dto.WorkshopBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.TabActivity;
import com.torlelor.uc.mycar.ui.findworkshop.FindWorkshopActivity;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.Scheduler;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

public class LoadWorkshopsTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = LoadWorkshopsTask.class.getName();
    private Context context;
    private Activity activity;
    private MyCarObjBean myCarObj;
    private HashMap<String, Object> session;
    private GenericServiceFacade facade;
    private WorkshopsResponse response;
    private WorkshopBean workshopBean;
    private DialogViewer viewer;
    private ConnectivityManager connectivityManager;

    /**
     * Key into Constants.checkRegionCode; a locale with no entry is itself used as the path
     * segment.
     */
    private String locale;
    private double latitude;
    private double longitude;
    private double distance;
    /**
     * Used here only to be passed back to FindWorkshopActivity.manageViewWorkshops.
     */
    private boolean willRetry;
    private Scheduler scheduler;

    //Timeout Handler
    private boolean timeout = true;
    /**
     * Posts its work to the UI thread, where it acts only if timeout is still true: it closes the
     * progress bars, shows the layout error dialog and cancels the task. The cast to
     * FindWorkshopActivity holds because the watchdog is armed only from that branch of
     * onPreExecute.
     */
    private TimerTask checkTimeout = new TimerTask() {

        @Override
        public void run() {
            activity
                    .runOnUiThread(new Runnable() {
                        public void run() {
                            if (timeout) {
                                Log.d(TAG, "checkTimeout");
                                ((FindWorkshopActivity) activity).disableAllProgressBar();
                                viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null).show();
                                LoadWorkshopsTask.this.cancel(true);
                            }
                        }
                    });
        }
    };

    /**
     * The activity type decides which callbacks run: FindWorkshopActivity gets the watchdog and
     * the results, while TabActivity gets only the offline check and a log line.
     */
    public LoadWorkshopsTask(Activity activity, String locale, double latitude, double longitude, double distance, boolean willRetry) {
        this.context = activity.getApplicationContext();
        this.session = SessionBean.getInstance().getSession();
        this.facade = new GenericServiceFacade(this.context);
        // May be null when the session holds no MY_CAR_OBJ; each use below checks for that.
        this.myCarObj = (MyCarObjBean)session.get("MY_CAR_OBJ");
        this.viewer = new DialogViewer(activity);
        this.activity = activity;
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.locale = locale;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.willRetry = willRetry;

        scheduler = Scheduler.getInstance();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // TabActivity gets only the offline check; no timeout watchdog is armed for it.
        if (activity instanceof TabActivity) {
            // offline and not running in demo mode
            if (connectivityManager.getActiveNetworkInfo() == null && myCarObj != null && !myCarObj.isDemoMode() || connectivityManager.getActiveNetworkInfo() == null && myCarObj == null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null).show();
                        LoadWorkshopsTask.this.cancel(true);
                    }
                });
            }
        } else if (activity instanceof FindWorkshopActivity) {
            // Armed before the offline check, so the offline path below clears timeout itself to
            // keep the watchdog from showing a second dialog later.
            scheduler.scheduleOnce(checkTimeout, 30000);

            // offline and not running in demo mode
            if (connectivityManager.getActiveNetworkInfo() == null && myCarObj != null && !myCarObj.isDemoMode() || connectivityManager.getActiveNetworkInfo() == null && myCarObj == null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so a watchdog that still fires shows nothing.
                        timeout = false;
                        ((FindWorkshopActivity) activity).disableAllProgressBar();
                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null).show();
                        LoadWorkshopsTask.this.cancel(true);
                    }
                });
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String invoke_url = "";
            // Demo mode stores the raw resource id of the bundled dealer data as an Integer; live
            // mode stores a String path.
            if (myCarObj != null && myCarObj.isDemoMode()) {
                invoke_url = R.raw.mycar_dealer_locator + "";
                session.put("invoke_url", Integer.parseInt(invoke_url));
            } else {
                // The brand comes from the login's default VIN; with no VIN object it stays empty
                // and the query carries "brand=".
                VINObject vinObject = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
                String modelSelected = "";
                if (vinObject != null) modelSelected = vinObject.brandDescription.toLowerCase();

                // Maps the locale to a region path segment, falling back to the locale string
                // unchanged when the map has no entry.
                String brand = Constants.checkRegionCode.get(locale);
                brand = brand ==null ? locale : brand;

                Log.d(TAG, "LoadWorkshopsTask: vinObject.brandDescription = " + modelSelected);
                String brandUrlEncode = modelSelected;
                // Any description starting with "alfa " is cut to "alfa". URLEncoder then turns
                // spaces into '+' and escapes reserved characters, so "a b" becomes "a+b".
                if (brandUrlEncode.startsWith("alfa ")) brandUrlEncode = "alfa";
                brandUrlEncode = URLEncoder.encode(brandUrlEncode, "UTF-8");

                // Coordinates and distance go in through double-to-string, so a distance of 50
                // gives "maxDistanceValue=50.0". The unit is km when there is no MyCarObjBean or
                // its unit setting equals GENERAL_UNIT_MEASUREMENT_0, and mi otherwise.
                invoke_url = brand + "?brand=" + brandUrlEncode
                        + "&latitude=" + latitude + "&longitude=" + longitude + "&maxDistanceValue=" + distance + "&maxDistanceUnit="+ (myCarObj == null || myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? "km" : "mi");
                session.put("invoke_url", invoke_url);
            }

            // The facade takes no arguments and relies on invoke_url having been put in the
            // session just above.
            response = (WorkshopsResponse) facade.getWorkshops();

            if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                Log.d(TAG, "LoadWorkshopsTask: lenght response = " + response.getDealers().length);
                fillWorkshopsBean(response);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The no-VIN dialog is chosen when Constants.errorCodes maps the
                            // returned code to an equal value. A code that is not a key gives
                            // null, which equals nothing, so it falls to the generic dialog.
                            // Exceptions while building either dialog are swallowed inside this
                            // UI-thread block.
                            if (response != null && response.getResultStatus() != null && response.getResultStatus().getErrorCode().equals(Constants.errorCodes.get(response.getResultStatus().getErrorCode()))) {
                                viewer.showBasicDialog(DialogViewer.NO_BRAND_DL_201, 0, activity.getResources().getString(R.string.mycar_no_vin_associated)).show();
                            } else {
                                viewer.showBasicDialog(DialogViewer.GENERIC_ERROR_ID, 0, response != null ? response.getResultStatus().getErrorDescription() : null).show();
                            }
                        } catch (Exception e) {}
                    }
                });

                Log.e(TAG, "Generic error - [" + response.getResultStatus().getErrorCode() + "] - " + response.getResultStatus().getErrorDescription());
            }
        } catch (Exception e) {
            // Unlike the timeline task, response is not reset here, so onPostExecute judges by
            // whatever the facade returned.
            Log.e(TAG, "Generic Error on retrieve workshops API", e);
        }
        return null;

    }

    @Override
    protected void onPostExecute(Void none) {
        super.onPostExecute(none);
        if (activity instanceof TabActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // TabActivity has no workshop list: the dealers found stay in the session
                    // ("WORKSHOPS") for the workshop map.
                    Log.d(TAG, "workshops found: " + (workshopBean != null && workshopBean.getDealers() != null ? workshopBean.getDealers().size() : 0));
                }
            });
        } else if (activity instanceof FindWorkshopActivity) {
            // Cleared before posting, so a watchdog that fires from now on does nothing.
            timeout = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success needs a non-null response whose result status is OK. The dealers
                    // then go to the screen in response order, along with the locale, the search
                    // position and willRetry.
                    if (response != null && response.getResultStatus() != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        ((FindWorkshopActivity) activity).manageViewWorkshops(workshopBean.getDealers(), locale, latitude, longitude, willRetry);
                    } else {
                        ((FindWorkshopActivity) activity).showGenericError();
                    }
                }
            });
        }
    }

    /**
     * Copies the reply's search info and then each dealer, field by field, into DTOs, keeping the
     * dealer order of the response. WORKSHOPS is written only at the end, so if any step throws,
     * the error is logged and the session keeps its previous value.
     */
    private void fillWorkshopsBean(WorkshopsResponse response) {
        try {
            workshopBean = new WorkshopBean();
            InfoBean infoBean = new InfoBean();
            infoBean.setBrand(response.getInfo().getBrand());
            infoBean.setCountry(response.getInfo().getCountry());
            infoBean.setLatitude(response.getInfo().getLatitude());
            infoBean.setLongitude(response.getInfo().getLongitude());
            infoBean.setMaxDealers(response.getInfo().getMaxDealers());
            infoBean.setMaxDistanceUnit(response.getInfo().getMaxDistanceUnit());
            infoBean.setMaxDistanceValue(response.getInfo().getMaxDistanceValue());
            infoBean.setServiceFilter(response.getInfo().getServiceFilter());

            List<DealerBean> dealersBean = new LinkedList<DealerBean>();
            for (Dealer dealer : response.getDealers()) {
                DealerBean dealerBean = new DealerBean();
                dealerBean.setAddress(dealer.getAddress());
                dealerBean.setCompanyName(dealer.getCompanyName());
                dealerBean.setEmail(dealer.getEmail());
                dealerBean.setDistance(dealer.getDistance());
                dealerBean.setLatitude(dealer.getLatitude());
                dealerBean.setLongitude(dealer.getLongitude());
                dealerBean.setProvince(dealer.getProvince());
                dealerBean.setTel1(dealer.getTel1());
                dealerBean.setTel2(dealer.getTel2());
                dealerBean.setTown(dealer.getTown());
                dealerBean.setWebSite(dealer.getWebSite());
                dealerBean.setZipCode(dealer.getZipCode());

                dealersBean.add(dealerBean);
            }

            workshopBean.setInfo(infoBean);
            workshopBean.setDealers(dealersBean);

            session.put("WORKSHOPS", workshopBean);
        } catch (Exception e) {
            Log.e(TAG, "ERROR method - fillWorkshopsBean: "+e.getMessage());
        }
    }
}
