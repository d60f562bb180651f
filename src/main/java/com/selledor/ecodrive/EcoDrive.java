/*
 * Shows one vehicle's eco-driving dashboard: a plot of its journeys, a gallery of totals and
 * averages, the eco index title and a panel of upload messages. onCreate reads credentials from
 * the intent, from the session's EcoDrive object or from demo data, and builds the views with
 * selectLayout and then drawLayout. Outside demo mode, onResume runs updateJourneys, which pulls
 * journeys changed since the newest local one into Realm; on success it calls printPlot, starts
 * the upload service and launches the badge task. mJourneys is the shared state: the plot, the
 * gallery averages, the journey dialog and the badge parameters all read it. While the activity is
 * resumed, a broadcast receiver passes upload progress to parseUploadServiceMessage and badge
 * texts to dialogs, and START_UPDATE_GRAPHIC starts a fresh sync.
 */
package com.selledor.ecodrive;

import com.torlelor.uc.mycar.SessionBean;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.ecodriveModel.DrivingCategoryScore;
import com.torlelor.common.ecodriveModel.FuelSummary;
import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.ui.DialogHelper;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.facebook.android.Facebook;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.selledor.ecodrive.adapter.EcoIndexAdapter;
import com.selledor.ecodrive.adapter.InformationPanelAdapter;
import com.selledor.ecodrive.badge.BadgeService;
import com.selledor.ecodrive.brandization.BrandManager;
import com.selledor.ecodrive.computation.EcoIndexCalculator;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.location.LocationStore;
import com.selledor.ecodrive.model.Vehicle;
import com.selledor.ecodrive.model.service.fleet.SynchFleetDataRequest;
import com.selledor.ecodrive.model.service.journey.GetJourneysModifiedSinceRequest;
import com.selledor.ecodrive.model.service.journey.GetJourneysModifiedSinceResponse;
import com.selledor.ecodrive.model.service.journey.GetTrendBaseLineRequest;
import com.selledor.ecodrive.model.service.journey.GetTrendBaselineResponse;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.receiver.EcodriveBroadcastReceivedListener;
import com.selledor.ecodrive.receiver.EcodriveUploadReceiver;
import com.selledor.ecodrive.ui.EcoTipDialog;
import com.selledor.ecodrive.ui.JourneyDetailsDialog;
import com.selledor.ecodrive.ui.LoadDialog;
import com.selledor.ecodrive.ui.listener.TipDialogListener;
import com.selledor.ecodrive.util.EcoDriveStringBuilder;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.util.RuntimePreferenceUtils;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.EDThemeUtils;
import com.selledor.ecodrive.utils.MessageUtility;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Main Activity Eco Drive
 */
public class EcoDrive extends EcoActivity implements EcodriveBroadcastReceivedListener {

    private static final String TAG = EcoDrive.class.getSimpleName();

    /**
     * Ids for the options menu items. onCreateOptionsMenu adds the update, settings and logout
     * entries, and onOptionsItemSelected switches on these values.
     */
    private static final int MENU_MAP = 1;
    private static final int MENU_SETTINGS = 2;
    private static final int MENU_ABOUT = 3;
    private static final int MENU_DEBUG = 4;
    private static final int MENU_LOGOUT = 5;
    private static final int MENU_UPDATE = 6;
    /**
     * Ids for managed dialogs, routed through onCreateDialog and onPrepareDialog. A badge
     * broadcast may name one of these by number. Its value 0 (logout) also marks that no id was
     * given, and then the badge dialog is used instead.
     */
    private static final int DIALOG_LOGOUT = 0;
    private static final int DIALOG_NO_FOUND_JOURNEYS = 1;
    private static final int DIALOG_DEBUG_MAP = 3;
    private static final int DIALOG_SHOW_MAP = 2;
    private static final int DIALOG_TIP = 5;
    private static final int DIALOG_JOURNEY_DETAIL = 4;
    private static final int DIALOG_BADGE = 6;
    private static final int DIALOG_LOAD = 7;

    /**
     * Bundle keys. ECO_INDEX_RESULT keeps the index across recreation so it is not computed again.
     * ECO_TIP_POSITION carries the tip index to the tip dialog. PLOT_TAG lets printPlot find an
     * existing plot view in its container.
     */
    private static final String ECO_INDEX_RESULT = "eco_index_result";
    private static final String ECO_TIP_POSITION = "tip_position";
    private static final String PLOT_TAG = "plot";
    private static final int REQUEST_CODE_ECODRIVE = 3;
    /**
     * Drives the gallery auto-scroll in portrait. A java.util.Timer cannot be restarted once
     * cancelled, so after the first touch on the gallery, or after onDestroy, no further scrolling
     * is scheduled.
     */
    private final Timer mTimer = new Timer();
    private SharedPreferences mSharedPreference = null;
    /**
     * Cached eco index, where -1 means not yet computed or restored. It is saved across
     * configuration changes and sent to the badge service.
     */
    private int mEcoIndexResult = -1;
    /**
     * Created with the activity on the main thread, so runnables posted here from the timer thread
     * and from network callbacks update views on that thread.
     */
    private final Handler mHandler = new Handler();
    private ArrayList<String> mMessageBadgesList = new ArrayList<>();
    private HashMap<String, String> mHashMapLocale;
    /**
     * Journeys of the current vehicle in start-time order, detached from Realm so they stay
     * readable after the Realm instance closes. The plot's point indexes map directly into this
     * array.
     */
    private Journey[] mJourneys;
    /**
     * Backs the upload information panel. It is set to null after each fade-out, so
     * updateInformationPanel builds a fresh one for the next batch of messages.
     */
    private InformationPanelAdapter<String> mInformationPanelAdapter;
    /**
     * True once the user closes the information panel. While it is set, new upload messages are
     * dropped and the pending fade-out is skipped. Only the START_UPDATE_GRAPHIC message clears
     * it.
     */
    private boolean mIsClosed;
    private CountDownTimer mCounterDownTimer;
    private RelativeLayout mRelativeLayoutPanelInformation;
    private Button mButtonPanel;
    private AdapterView mAdapterViewUpload;
    private ProgressBar mProgressBarPanelInformation;
    private Dialog mDialog;
    private TextView mTextViewIndex;
    private Gallery mGallery;
    private ImageButton mImageButtonMap;
    private ImageButton mImageButtonBadge;
    private Plot plot;
    private LinearLayout mLinearLayoutPlot;
    private ImageView mImageViewLoadLogo;
    private Context mContext;
    private boolean isSharedBadge;
    private String mVehicleName;
    private String mAuthToken;
    private String mUserId;
    private String mVehicleNip;
    private String mVehicleId;
    private boolean isProfessionalVehicle;
    private int vehicleLoad;
    private String mFleetCode;
    private String mModelId;
    private ImageButton mImageButtonEcoVille;
    /**
     * Set when a sync returns zero journeys. updateInformationPanel then turns the upload
     * service's no-file message into a closing error dialog.
     */
    private boolean mJourneyNotFound;
    private boolean shouldShowEcodriveBanner;
    private Button mLoadButton;
    private String mMarketCode;
    /**
     * The banner views exist only in the large layout. Elsewhere they stay null, and the
     * last-update text is skipped.
     */
    private LinearLayout ecodriveBanner;
    private ImageView lastUpdateIcon;
    private TextView lastUpdateLabel;
    EcodriveUploadReceiver ecodriveUploadReceiver;
    private String mVehicleFuelTypeId;

    /**
     * In demo mode the journeys come from Utils, and the intent and saved state are not read.
     * Otherwise saved state is restored first, any exception there finishes the activity, and then
     * the intent extras are read. When the session flags that the vehicle has no journeys,
     * drawLayout is skipped and only the no-journey dialog is shown, so the view fields that
     * drawLayout fills stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity has been finished. Get out of here...
        if (isFinishing()) {
            return;
        }

        mEcoIndexResult = -1;
        // Read later by startUploadBinService to decide whether the automatic upload runs.
        mSharedPreference = SecurePreferencesHelper.getInstance().getSecurePrefs();
        ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
        ecodriveUploadReceiver = new EcodriveUploadReceiver(this);

        // setContentView happens inside this call, so every findViewById below and in drawLayout
        // depends on it running first.
        selectLayout();
        mContext = EcoDrive.this;

        if (ecoDriveObj != null && ecoDriveObj.isDemoMode()) {
            mJourneys = Utils.loadDemoJourneys();
        } else {
            try {
                getState(savedInstanceState);
            } catch (Exception ex) {
                finish();
            }

            final Intent intent = getIntent();
            getExtraIntentData(intent);
        }

        if (session != null && session.get("NO_JOURNEY_FOR_VEHICLE") != null) {
            showDialog(DIALOG_NO_FOUND_JOURNEYS);
        } else {
            drawLayout();
        }
    }

    private void getExtraIntentData(Intent intent) {
        mAuthToken = intent.getStringExtra("ecodrive.extra.auth.token");
        mVehicleId = intent.getStringExtra("ecodrive.extra.vehicle");
        mVehicleName = intent.getStringExtra("ecodrive.extra.vehicle_name");
        mModelId = intent.getStringExtra("ecodrive.car.model.id");
        mUserId = intent.getStringExtra("ecodrive.extra.userid");
        mVehicleNip = intent.getStringExtra("ecodrive.extra.nip_vehicle");
        // isProfessionalVehicle defaults to false and vehicleLoad to -1 when the extra is absent.
        // Both go unchanged to the upload service, and vehicleLoad also goes to the load dialog.
        isProfessionalVehicle = intent.getBooleanExtra("ecodrive.extra.vehicle.isprofessional", false);
        vehicleLoad = intent.getIntExtra("ecodrive.extra.load.vehicle", -1);
        mFleetCode = intent.getStringExtra("ecodrive.extra.fleet");
        // The host opens this screen with a bare intent: the token, vehicle and model (the eco
        // model code the host gives) then come from the session's EcoDrive object.
        if (mAuthToken == null && ecoDriveObj != null) {
            mAuthToken = ecoDriveObj.getEcoDriveToken();
        }
        if (mVehicleId == null && ecoDriveObj != null) {
            mVehicleId = ecoDriveObj.getVehicleId();
        }
        if (mModelId == null && ecoDriveObj != null) {
            mModelId = ecoDriveObj.getModelCode();
        }
        // The market code falls back from the intent to the session, and then to UK when it is
        // null or empty. calculateAVGEfficiency reads it to choose the efficiency formula.
        mMarketCode = intent.getStringExtra("ecodrive.extra.market_code");
        if(mMarketCode == null){
            mMarketCode = (String) session.get("ecodrive.extra.market_code");
            if(mMarketCode == null)
                mMarketCode = "UK";
            if(mMarketCode.equals(""))
                mMarketCode = "UK";
        }
        // Afterwards the session holds this intent's fuel type id, or null when the extra is
        // absent, so a value left by an earlier screen does not linger. The same id is passed to
        // the gallery adapter.
        session.put("EXTRA_VEHICLE_FUEL_TYPE_ID", null);
        mVehicleFuelTypeId = intent.getStringExtra("EXTRA_VEHICLE_FUEL_TYPE_ID");
        session.put("EXTRA_VEHICLE_FUEL_TYPE_ID", mVehicleFuelTypeId);
    }

    protected Vehicle mVehicle;

    private void getSessionData() {
        EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) SessionBean.getInstance().getSession().get("ECO_DRIVE_OBJ");
        mAuthToken = ecoDriveObj.getToken();
        mVehicleId = ecoDriveObj.getFiatId();
        mVehicleName = "";
        mUserId = "";
        mVehicleNip = "";
    }


    /**
     * Appends one upload message to the information panel. Once a sync has found no journeys, the
     * no-file message instead opens the closing error dialog and stops there. Otherwise the panel
     * and its spinner are made visible again unless the user closed them, and the message is added
     * to the adapter. While the panel is closed nothing is added at all.
     */
    @SuppressWarnings("deprecation")

    protected void updateInformationPanel(final String message) {
        if (message.trim().equals(Utils.getString(mContext, R.string.ecodrive_no_file)) && mJourneyNotFound) {
            Bundle b = new Bundle();
            b.putString("ecodrive.dialog.message", getString(R.string.ecodrive_no_journeys_car));
            showDialog(DIALOG_ERROR_WITH_CLOSING, b);
            return;
        }

        if ((!mRelativeLayoutPanelInformation.isShown()) && (!mIsClosed)) {
            mRelativeLayoutPanelInformation.setVisibility(View.VISIBLE);
            if (mProgressBarPanelInformation != null && (!mProgressBarPanelInformation.isShown())) {
                mProgressBarPanelInformation.setVisibility(View.VISIBLE);
            }

        }


        if (!mIsClosed) {
            // The adapter is nulled after each fade-out, so it is rebuilt and attached to the list
            // again here.
            if (mInformationPanelAdapter == null) {
                mInformationPanelAdapter = new InformationPanelAdapter<String>(
                        getApplicationContext(), R.layout.ecodrive_information_panel_layout);
                this.mAdapterViewUpload.setAdapter(mInformationPanelAdapter);
            }

            mInformationPanelAdapter.add(message);
            mInformationPanelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks the layout by screen size and applies the super-app styling. The large layout is used
     * when the display is at least 540 by 960 in either orientation: 1080x1920 and 1920x1080 both
     * qualify, while 480x800 gets the default layout.
     */
    private void selectLayout() {

        final Display display = getWindowManager().getDefaultDisplay();

        if (((display.getWidth() >= 540) && (display.getHeight() >= 960)) ||
                ((display.getWidth() >= 960) && (display.getHeight() >= 540))) {
            setContentView(R.layout.ecodrive_540_x_960);

            ecodriveBanner = (LinearLayout) findViewById(R.id.ecodrive_banner);

            lastUpdateIcon = (ImageView) findViewById(R.id.ic_info_white);
            lastUpdateLabel = (TextView) findViewById(R.id.user_info_last_update);

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.graphics_frame1);
            if (Constants.LAUNCH_SUPER_APP)
                frameLayout.setBackgroundColor(getResources().getColor(R.color.ecodrive_graphic_blue));
        } else {
            setContentView(R.layout.ecodrive_ecodrive);

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.graphics_frame2);
            if (Constants.LAUNCH_SUPER_APP)
                frameLayout.setBackgroundColor(getResources().getColor(R.color.ecodrive_graphic_blue));
        }

        // the info icon only exists in the large layout
        if (lastUpdateIcon != null) {
            lastUpdateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        PackageManager pm = getPackageManager();
                        // The dialog texts are looked up by name in the com.torlelor.uc package. If
                        // that package is not installed, NameNotFoundException is caught and no
                        // dialog appears.
                        Resources res = pm.getResourcesForApplication("com.torlelor.uc");
                        int title = res.getIdentifier("mycar_442_05", "string", "com.torlelor.uc");
                        int message = res.getIdentifier("mycar_442_06", "string", "com.torlelor.uc");
                        int okMessage = res.getIdentifier("mycar_442_07", "string", "com.torlelor.uc");

                        DialogHelper.getSingleChoiceDialog(EcoDrive.this, getResources().getString(title)
                                , getResources().getString(message)
                                , getResources().getString(okMessage),
                                new DialogHelper.PositiveDialogListener() {
                                    @Override
                                    public void ok(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.content_topbar);
        if (Constants.LAUNCH_SUPER_APP) {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.ecodrive_header));

            LinearLayout sliderLayout = (LinearLayout) findViewById(R.id.slider_layout);
            // Converts 220 density-independent pixels to pixels, rounding to the nearest value. At
            // density 2.0 this gives 440.5, which the cast turns into 440.
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (220 * scale + 0.5f);

            if (sliderLayout != null) {
                sliderLayout.setPadding(0, pixels, 0, 0);
            }

            EcoDriveObjBean bean = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
            // The slider is hidden for brand codes that EDThemeUtils does not report as EcoDrive.
            if (!EDThemeUtils.isEcoDrive(bean.getBrandCode())) {
                sliderLayout.setVisibility(View.GONE);
            }

            // Both back views hand control to the host's delegate instead of finishing the
            // activity here.
            backRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ecoDriveObj.getDelegate().ecoDriveDidFinish(EcoDrive.this);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ecoDriveObj.getDelegate().ecoDriveDidFinish(EcoDrive.this);
                }
            });
            RelativeLayout logoLayout = (RelativeLayout) findViewById(R.id.footer_logo);
            logoLayout.setVisibility(View.VISIBLE);
            // The brand footer needs the session object. Without that object the activity
            // finishes.
            if (ecoDriveObj != null) {
                MessageUtility.inlineDebug(this.getPackageName(), "ecoDriveObj.getBrandCode(): " + ecoDriveObj.getBrandCode());
                BrandManager.setBrandFooterUI(ecoDriveObj.getBrandCode(), logoLayout, this);
            } else {
                finish();
            }
        } else {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.ecodrive_cyan));
        }
    }

    /**
     * Binds the dashboard views and their listeners after selectLayout has set the content view.
     * The index title starts with the brand's no-value text and is replaced later by fillData,
     * setEcoIndexValues or the session value. printPlot adds the plot into mLinearLayoutPlot
     * later.
     */
    private void drawLayout() {
        mTextViewIndex = (TextView) findViewById(R.id.ecoindex_title);
        mTextViewIndex.setText(EDThemeUtils.getEcoIndexNoValue(ecoDriveObj.getBrandCode()));
        if (Constants.LAUNCH_SUPER_APP) {
            mTextViewIndex.setTextColor(getResources().getColor(R.color.ecodrive_white));
            mTextViewIndex.setTypeface(null, Typeface.NORMAL);
        } else {
            mTextViewIndex.setTextColor(getResources().getColor(R.color.ecodrive_white));
            mTextViewIndex.setTypeface(Utils.getTypeface(mContext, "Franks.ttf"));
        }

        final Display display = getWindowManager().getDefaultDisplay();
        // The auto-scrolling gallery is wired only in portrait. Otherwise mGallery stays null and
        // setupGallery skips it.
        final boolean isPortrait = Utils.isPortrait(display);
        if (isPortrait) {
            mGallery = (Gallery) findViewById(R.id.ecoindex_gallery);
            if (Constants.isLAUNCH_SUPER_APP()) {
                mGallery.setBackgroundColor(getResources().getColor(R.color.ecodrive_graphic_blue));
            }
            final long period = 3000;
            // Every 3 s, after a first delay of 3 s, the timer thread posts a fling to the main
            // thread. Below position 4, a fling with a negative x velocity of two screen widths
            // moves on to later items. From position 4 on, a positive fling of five widths throws
            // the gallery back toward the start, so it cycles through its items.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mGallery.getSelectedItemPosition() < 4) {
                                mGallery.onFling(null, null, -2 * Utils.getDisplayWidthPixels(EcoDrive.this), 0);
                            } else {
                                mGallery.onFling(null, null, 5 * Utils.getDisplayWidthPixels(EcoDrive.this), 0);
                            }
                        }
                    });
                }
            }, period, period);
        }

        mLinearLayoutPlot = (LinearLayout) findViewById(R.id.plot_container);
        mImageViewLoadLogo = (ImageView) findViewById(R.id.logo_load);
        mImageButtonBadge = (ImageButton) findViewById(R.id.badge);
        // The badge screen gets the vehicle and token, preferring the intent values and falling
        // back to the session object. The model id travels under the brand_code extra.
        mImageButtonBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EcoDrive.this, BadgeActivity.class);
                if (mVehicleId != null) {
                    intent.putExtra("ecodrive.extra.vehicle", mVehicleId);
                } else {
                    intent.putExtra("ecodrive.extra.vehicle", ecoDriveObj.getVehicleId());
                }
                if (mAuthToken != null) {
                    intent.putExtra("ecodrive.extra.auth.token", mAuthToken);
                } else {
                    intent.putExtra("ecodrive.extra.auth.token", ecoDriveObj.getEcoDriveToken());
                }
                intent.putExtra("ecodrive.extra.brand_code", mModelId);

                EcoDrive.this.startActivity(intent);
            }
        });
        mImageButtonEcoVille = (ImageButton) findViewById(R.id.button_ecoville);
        mImageButtonEcoVille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EcoDrive.this, EcovilleActivity.class);
                EcoDrive.this.startActivity(intent);
            }
        });

        mLoadButton = (Button) findViewById(R.id.load_menu_btn);
        // The load button is visible only for model ids 263 and 21, so DIALOG_LOAD can be reached
        // only for those models.
        if (mModelId != null && (mModelId.equals("263") || mModelId.equals("21"))) {
            mLoadButton.setVisibility(View.VISIBLE);
        } else {
            mLoadButton.setVisibility(View.INVISIBLE);
        }

        mLoadButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(DIALOG_LOAD);
                    }
                });
            }
        });
        mRelativeLayoutPanelInformation = (RelativeLayout) findViewById(R.id.layout_label_upload);
        View view = findViewById(R.id.listview_upload);

        // The upload list is a ListView or a Gallery depending on the layout. Both are
        // AdapterViews, so the panel code works with either one.
        if (view instanceof ListView) {
            mAdapterViewUpload = (ListView) view;
        } else if (view instanceof Gallery) {
            mAdapterViewUpload = (Gallery) view;
        }

        if (mInformationPanelAdapter == null) {
            mInformationPanelAdapter = new InformationPanelAdapter<String>(
                    getApplicationContext(), R.layout.ecodrive_information_panel_layout);
            mAdapterViewUpload.setAdapter(mInformationPanelAdapter);
        }

        mProgressBarPanelInformation = (ProgressBar) findViewById(R.id.progress_upload);
        mProgressBarPanelInformation.setVisibility(View.VISIBLE);

        mButtonPanel = (Button) findViewById(R.id.close_button_information);
        // Closing the panel sets mIsClosed, so later upload messages and the pending fade-out are
        // ignored. It also cancels any running countdown.
        mButtonPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRelativeLayoutPanelInformation != null) {
                    mIsClosed = true;
                    mRelativeLayoutPanelInformation.setVisibility(View.INVISIBLE);
                    if (mCounterDownTimer != null)
                        mCounterDownTimer.cancel();

                }
            }
        });

    }


    /**
     * Saves the eco index (-1 when not computed) and the progress state. A null message id is
     * stored as -1 so that getState can show the default progress text.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mEcoIndexResult != -1) {
            outState.putInt(ECO_INDEX_RESULT, mEcoIndexResult);
        } else {
            outState.putInt(ECO_INDEX_RESULT, -1);
        }

        outState.putBoolean("progress.shown", progressShown);
        if (idProgressBarMessage == null) {
            outState.putInt("progress.message", -1);
        } else {
            outState.putInt("progress.message", idProgressBarMessage);
        }
    }

    /**
     * Restores state before the framework restores the view state. A failure here finishes the
     * activity.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            getState(savedInstanceState);
        } catch (Exception ex) {
            finish();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The no-journey flag is checked first, as in onCreate, so views that drawLayout never bound
     * are not touched. Demo mode only redraws the plot from the demo journeys. Otherwise a journey
     * sync starts, and the index title is set from the session in the super app or fetched from
     * the server otherwise. The receiver registration is undone in onPause, so broadcasts arrive
     * only while the activity is resumed.
     */
    @Override
    protected void onResume() {

        if (session != null && session.get("NO_JOURNEY_FOR_VEHICLE") != null) {
            showDialog(DIALOG_NO_FOUND_JOURNEYS);
        } else if(ecoDriveObj != null && ecoDriveObj.isDemoMode()) {
            printPlot();
        }else {
            this.updateJourneys();
            if(Constants.LAUNCH_SUPER_APP) {
                EcoDriveObjBean bean = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
                String ecoIndex = EcoDriveStringBuilder.appendStrings(getString(EDThemeUtils.getEcoIndexName(bean.getBrandCode())).toUpperCase(), " ", bean.getEcoIndexValue());
                mTextViewIndex.setText(ecoIndex);
            }else{
                performGetTrendBaseline();
            }
        }
        // Upload and badge messages reach onReceived while the dashboard is shown.
        IntentFilter filter = new IntentFilter("com.selledor.ecodrive.upload.message");
        filter.addAction("com.selledor.ecodrive.badge.message");
        // From API 33 a receiver registered at runtime needs an export flag. RECEIVER_NOT_EXPORTED
        // limits it to this app's own broadcasts, on top of the custom permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ecodriveUploadReceiver, filter, Constants.CUSTOM_PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ecodriveUploadReceiver, filter, Constants.CUSTOM_PERMISSION, null);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so each resume and pause registers and
        // unregisters the receiver once.
        unregisterReceiver(ecodriveUploadReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the gallery timer thread so that it posts nothing after the activity is destroyed.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The super app adds no options menu items. The settings item is added but kept hidden.
        if (!Constants.LAUNCH_SUPER_APP) {
            menu.add(0, MENU_UPDATE, 0, getString(R.string.ecodrive_update)).setIcon(R.drawable.ecodrive_ic_menu_refresh);

            menu.add(0, MENU_SETTINGS, 0, getString(R.string.ecodrive_settings)).setIcon(R.drawable.ecodrive_ic_menu_preferences).setVisible(false);

            menu.add(0, MENU_LOGOUT, 0, getString(R.string.ecodrive_logout)).setIcon(R.drawable.ecodrive_menu_icon_logout);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // MENU_SETTINGS has no case of its own and falls through to the default, which does
        // nothing.
        switch (item.getItemId()) {
            case MENU_MAP:
                final Intent intentMain = new Intent(this, EcoMapActivity.class);
                this.startActivity(intentMain);
                break;
            case MENU_DEBUG:
                showDialog(DIALOG_DEBUG_MAP);
                break;
            case MENU_LOGOUT:
                showDialog(DIALOG_LOGOUT, null);
                break;
            case MENU_UPDATE:
                updateJourneys();
                break;
            default:
                // do nothing
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirming logs out of Facebook on a worker thread, clears remember-me and finishes the
     * activity. The standalone app also opens the Login screen first. The builder is not
     * cancelable, so the dialog closes only through its buttons.
     */
    private Dialog createLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.ecodrive_back_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ecodrive_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                facebookLogout();

                RuntimePreferenceUtils.clearRememberMe(EcoDrive.this);
                if (!Constants.LAUNCH_SUPER_APP) {
                    Intent intent = new Intent(EcoDrive.this, Login.class);
                    EcoDrive.this.startActivity(intent);
                }
                EcoDrive.this.finish();
            }
        });
        builder.setNegativeButton(R.string.ecodrive_negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        return builder.create();
    }

    /**
     * Runs the Facebook logout off the main thread. An IOException is ignored, so the logout in
     * the app goes ahead either way.
     */
    private void facebookLogout() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final Facebook facebook = new Facebook();
                    facebook.logout(mContext);
                } catch (IOException ex) {
                }
            }
        }).start();
    }

    /**
     * These are managed dialogs: the framework calls this method once per id and reuses the
     * instance, and it runs onPrepareDialog before each showing. Ids not handled here, such as
     * DIALOG_ERROR_WITH_CLOSING, go to the base activity.
     */
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        Dialog dialog;

        switch (id) {
            case DIALOG_LOGOUT:
                dialog = this.createLogoutDialog();
                break;
            case DIALOG_NO_FOUND_JOURNEYS:
                dialog = this.createNoJourneyDialog();
                break;
            case DIALOG_DEBUG_MAP:
                dialog = this.createDebugMapDialog();
                break;
            case DIALOG_SHOW_MAP:
                dialog = this.createMapDialog();
                break;
            case DIALOG_TIP:
                // The tip dialog is built for the current model. onPrepareDialog then sets which
                // tip text it shows.
                dialog = new EcoTipDialog(mContext, mModelId);
                break;
            case DIALOG_JOURNEY_DETAIL:
                dialog = this.createJourneyDialog();
                break;
            case DIALOG_BADGE:
                dialog = this.createBadgeDialog(args);
                break;
            case DIALOG_LOAD:
                dialog = new LoadDialog(mContext, mAuthToken, mVehicleId, vehicleLoad);
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

    /**
     * Builds the badge alert around the message that onReceived puts in args under
     * ecodrive.dialog.message. args must therefore be non-null when this dialog is first shown.
     */
    private Dialog createBadgeDialog(Bundle args) {
        Utils.d("found at least 1 message");
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(R.string.ecodrive_badge_alert_title);
        dialog.setMessage(args.getString("ecodrive.dialog.message"));
        dialog.setButton(getString(R.string.ecodrive_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    /**
     * Refreshes the reused dialogs before each showing. The journey detail dialog takes the
     * journey at the index the plot reported, so that index must lie within mJourneys. Its tip
     * listener opens the tip dialog with the chosen position in a bundle.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
            case DIALOG_JOURNEY_DETAIL:
                final Journey journey = mJourneys[args.getInt("journey")];
                JourneyDetailsDialog v = (JourneyDetailsDialog) dialog;
                v.setJourney(journey, true);
                v.setMarketCode(mMarketCode);
                v.setToken(mAuthToken);
                v.setVehicle(mVehicleId);
                v.setOnTipDialogListener(new TipDialogListener() {
                    @Override
                    public void showTipDialog(int position) {
                        final Bundle b = new Bundle();
                        b.putInt(ECO_TIP_POSITION, position);
                        showDialog(DIALOG_TIP, b);
                    }
                });
                v.resetGallerySelection();
                break;
            case DIALOG_TIP:
                ((EcoTipDialog) dialog).setTextFromIndex(args.getInt(ECO_TIP_POSITION));
                break;
            case DIALOG_BADGE:
                break;
            default:
                super.onPrepareDialog(id, dialog, args);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing Home stops the badge service. Every key, Home included, still goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            stopBadgeService();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the gallery with the values from getAVGParameter, which needs a non-empty mJourneys;
     * printPlot calls this only in that case. Any touch cancels the auto-scroll timer for good.
     * Returning false lets the gallery still handle the touch itself.
     */
    private void setupGallery(final Gallery gallery) {
        if (gallery != null) {
            gallery.setAdapter(new EcoIndexAdapter(this, getAVGParameter(),
                    mVehicleFuelTypeId));
            gallery.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTimer.cancel();
                    return false;
                }
            });
        }
    }

    /**
     * Restores the cached eco index and, if a progress dialog was showing, shows it again. A
     * stored -1 stands for the default message. A null bundle, as on first launch, leaves
     * everything unchanged.
     */
    private void getState(Bundle bundle) {
        if (bundle != null) {
            mEcoIndexResult = bundle.getInt(ECO_INDEX_RESULT, -1);
            boolean showDialog = bundle.getBoolean("progress.shown");
            if (showDialog) {
                int message = bundle.getInt("progress.message");
                if (message == -1) {
                    showProgress(null);
                } else {
                    showProgress(message);
                }

            }
        }
    }

    /**
     * Builds a debug dialog whose buttons start or stop the location service, delete the stored
     * positions, or export them to a file.
     */
    private Dialog createDebugMapDialog() {
        mDialog = new Dialog(this);
        mDialog.setTitle("DEBUG MAP functions");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        Button buttonStartLoc;
        Button buttonStopLoc;
        Button buttonShowMap;
        Button buttonWriteDB;
        Button buttonDeleteDB;

        buttonStartLoc = new Button(this);
        buttonStartLoc.setText("Start Service ");
        buttonStartLoc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The service is addressed by its action plus this package, because Android
                // requires service intents to be explicit from API 21.
                final Intent intent = new Intent();
                intent.setAction("ACTION_ECODRIVE_LOCATION");
                intent.setPackage(getPackageName());
                EcoDrive.this.startService(intent);
                mDialog.dismiss();
            }
        });
        linearLayout.addView(buttonStartLoc,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonStopLoc = new Button(this);
        buttonStopLoc.setText("Stop Service ");
        buttonStopLoc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.setAction("ACTION_ECODRIVE_LOCATION");
                intent.setPackage(getPackageName());
                EcoDrive.this.stopService(intent);
                mDialog.dismiss();
            }
        });
        linearLayout.addView(buttonStopLoc,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        buttonDeleteDB = new Button(this);
        buttonDeleteDB.setText(" Delete position DB ");
        buttonDeleteDB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocationStore db = new LocationStore(getBaseContext());
                db.deleteAll();
                mDialog.dismiss();
            }
        });
        linearLayout.addView(buttonDeleteDB,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));


        buttonShowMap = new Button(this);
        buttonShowMap.setText(" Show MAP ");
        buttonShowMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(EcoDrive.this, EcoMapActivity.class);
                intent.putExtra("debug", true);
                EcoDrive.this.startActivity(intent);
                mDialog.dismiss();
            }
        });

        buttonWriteDB = new Button(this);
        buttonWriteDB.setText(" Export DB localization");
        buttonWriteDB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocationStore db = new LocationStore(mContext);
                try {
                    db.exportToFile();
                } catch (Exception e) {
                    Utils.printError(e);
                }
            }
        });
        linearLayout.addView(buttonWriteDB,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(linearLayout);

        return mDialog;
    }


    /**
     * Two buttons open EcoMapActivity. They differ only in the test_location extra, which is false
     * for the first button and true for the second.
     */
    private Dialog createMapDialog() {
        mDialog = new Dialog(this);
        mDialog.setTitle("Mappa");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        Button buttons;

        buttons = new Button(this);
        buttons.setText("Mappa con punti");
        buttons.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intentMain = new Intent(EcoDrive.this, EcoMapActivity.class);
                intentMain.putExtra("test_location", false);
                EcoDrive.this.startActivity(intentMain);
                mDialog.dismiss();

            }
        });

        linearLayout.addView(buttons,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        buttons = new Button(this);
        buttons.setText("Mappa con linee");
        buttons.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intentMain = new Intent(EcoDrive.this, EcoMapActivity.class);
                intentMain.putExtra("test_location", true);
                EcoDrive.this.startActivity(intentMain);

                mDialog.dismiss();
            }
        });
        linearLayout.addView(buttons,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(linearLayout);
        return mDialog;
    }

    public void showMap(View view) {
        final Intent intent = new Intent(EcoDrive.this, EcoMapActivity.class);
        EcoDrive.this.startActivity(intent);
    }

    /**
     * Syncs the journeys of mVehicleId incrementally. It asks the server only for journeys changed
     * after the newest local LastModified plus one second, so that journey is not fetched again.
     * With no local journeys it asks for those changed within the last year. On success, changed
     * journeys replace their local copies, mJourneys is reloaded, and the plot, upload service and
     * badge analysis follow. Each failure shows the closing server-error dialog.
     */
    private void updateJourneys() {
        Log.d(TAG, "updateJourneys");
        // The progress display is queued on the main handler. hideProgress in each callback closes
        // it again.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgress(null);
            }
        });

        // setup parameters
        final String vehicleId = mVehicleId;

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Journey> result = realm
                .where(Journey.class)
                .equalTo("vehicleId", vehicleId)
                .findAllSorted("LastModified", Sort.ASCENDING);
        Calendar lastModified;
        // Example: a newest local LastModified of 10:00:00 gives a request from 10:00:01. An empty
        // table gives the current time minus one year.
        if (result != null && result.size() > 0) {
            lastModified = result.get(result.size() - 1).getLastModified();
            lastModified.add(Calendar.SECOND, 1);
        } else {
            lastModified = Calendar.getInstance();
            lastModified.add(Calendar.YEAR, -1);
        }
        // This Realm instance is closed before the request, because the success callback opens its
        // own instance on the main thread.
        realm.close();

        GetJourneysModifiedSinceRequest getJourneysModifiedSinceRequest = new GetJourneysModifiedSinceRequest();
        // The token and vehicle fall back to the session object when the intent gave none.
        if (mAuthToken != null) {
            getJourneysModifiedSinceRequest.setAuthToken(mAuthToken);
        } else {
            getJourneysModifiedSinceRequest.setAuthToken(ecoDriveObj.getEcoDriveToken());
        }
        if (vehicleId != null) {
            getJourneysModifiedSinceRequest.setVehicleId(vehicleId);
        } else {
            getJourneysModifiedSinceRequest.setVehicleId(ecoDriveObj.getVehicleId());
        }
        getJourneysModifiedSinceRequest.setModifiedDateUTC(lastModified);
        getJourneysModifiedSinceRequest.setListener(new NetworkServiceListener<GetJourneysModifiedSinceResponse>() {

            // All three failure callbacks do the same thing: log, then hide progress and show the
            // closing server-error dialog on the main thread.
            @Override
            public void requestFailed(int result) {
                Utils.hardLong(TAG + " >> getJourneyModifiedSince >> onErrorResponse >> !statusCode<" + result + ">!");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        final Bundle b = new Bundle();
                        b.putString("ecodrive.dialog.message", getString(R.string.ecodrive_error_server));
                        showDialog(DIALOG_ERROR_WITH_CLOSING, b);
                    }
                });
            }

            @Override
            public void requestFailed(Throwable error) {
                Utils.hardLong(TAG + " >> getJourneyModifiedSince >> onErrorResponse >> !statusCode<" + ((error != null) && (error.getLocalizedMessage() != null) ? error.getLocalizedMessage() : "NA") + ">!");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        final Bundle b = new Bundle();
                        b.putString("ecodrive.dialog.message", getString(R.string.ecodrive_error_server));
                        showDialog(DIALOG_ERROR_WITH_CLOSING, b);
                    }
                });
            }

            @Override
            public void requestFault(Fault fault) {
                Utils.hardLong(TAG + " >> getJourneyModifiedSince >> onErrorResponse >> !statusCode<" + ((fault != null) && (fault.getFault() != null) ? fault.getFault() : "NA") + ">!");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        final Bundle b = new Bundle();
                        b.putString("ecodrive.dialog.message", getString(R.string.ecodrive_error_server));
                        showDialog(DIALOG_ERROR_WITH_CLOSING, b);
                    }
                });
            }

            @Override
            public void requestPerformed(final GetJourneysModifiedSinceResponse responseData) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "getJourneyModifiedSince >> onResponse >> !response<" + String.valueOf(responseData) + ">!");

                        final Realm realm = Realm.getDefaultInstance();

                        // Update Database
                        JSONArray responseJourneysJson;
                        try {
                            // The response's journeys are written out with Jackson and read back
                            // as a JSONArray, which is the form that Realm's
                            // createOrUpdateObjectFromJson accepts.
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
                            StringWriter sw = new StringWriter();
                            mapper.writeValue(sw, responseData.getJourneys());

                            responseJourneysJson = new JSONArray(sw.toString());
                            Utils.shortLong(TAG + " >> getJourneyModifiedSince >> onResponse >> new journeys [" + responseJourneysJson.length() + "]");

                            RealmQuery<Journey> query = null;
                            // Builds a query matching any returned JourneyId. For ids A and B it
                            // becomes equalTo(A).or().equalTo(B). With an empty response the query
                            // stays null and no delete runs.
                            for (int i = 0; i < responseJourneysJson.length(); ++i) {
                                String responseJourneyId = responseJourneysJson.getJSONObject(i).getString("JourneyId");
                                if (query == null)
                                    query = realm.where(Journey.class);

                                if (i > 0)
                                    query = query.or();

                                query = query.equalTo("JourneyId", responseJourneyId);
                            }

                            if (query != null) {
                                // Local copies that match are removed with cascadeDelete in one
                                // transaction, before the fresh versions are written in a second
                                // one.
                                Iterator<Journey> iterator = query.equalTo("vehicleId", vehicleId).findAll().iterator();
                                realm.beginTransaction();
                                while (iterator.hasNext()) {
                                    Journey journey = iterator.next();
                                    journey.cascadeDelete();
                                }
                                realm.commitTransaction();
                            }

                            realm.beginTransaction();
                            for (int i = 0; i < responseJourneysJson.length(); ++i) {
                                // Each created journey is tagged with vehicleId, which the reload
                                // query below filters on.
                                Journey journey = realm.createOrUpdateObjectFromJson(Journey.class, responseJourneysJson.getJSONObject(i));
                                journey.setVehicleId(vehicleId);
                            }
                            realm.commitTransaction();
                        } catch (JSONException ex) {
                            Log.e(TAG, "getJourneyModifiedSince >> onResponse >> JSONException", ex);
                            MessageUtility.printStackTrace(ex);
                        } catch (IOException ex) {
                            Log.e(TAG, "getJourneyModifiedSince >> onResponse >> IOException", ex);
                            MessageUtility.printStackTrace(ex);
                        }
                        // If an exception left a transaction open, it is rolled back here, so the
                        // reads below and realm.close run outside a transaction.
                        if (realm.isInTransaction())
                            realm.cancelTransaction();

                        RealmResults<Journey> results = realm.where(Journey.class).equalTo("vehicleId", vehicleId).findAllSorted("StartTime", Sort.ASCENDING);
                        // copyFromRealm detaches the results, so mJourneys stays usable after
                        // realm.close.
                        mJourneys = realm.copyFromRealm(results).toArray(new Journey[0]);
                        Utils.shortLong(TAG +" >> getJourneyModifiedSince >> onResponse >> Total number of Journeys ["+mJourneys.length+"]");

                        Date lastModified = null;
                        // Taken from the last result in StartTime order, and shown in the banner
                        // as day/month/year followed by hour:minute.
                        if (results.size() > 0) {
                            lastModified = results.last().getLastModified().getTime();
                        }
                        realm.close();

                        if (ecodriveBanner != null && lastModified != null) {
                            ecodriveBanner.setVisibility(View.VISIBLE);
                            String date = Utils.fromTimestampLongToDate(lastModified.getTime(), "dd/MM/yyyy - HH:mm");
                            lastUpdateLabel.setText(getString(R.string.UPB_01) + " " + date);
                        }

                        // Zero journeys open the no-journey dialog, whose OK button finishes the
                        // activity. The flag also changes how updateInformationPanel treats the
                        // no-file message.
                        if (mJourneys.length == 0) {
                            mJourneyNotFound = true;
                            showDialog(DIALOG_NO_FOUND_JOURNEYS);
                        } else {
                            mJourneyNotFound = false;
                            // The automatic path lets the stored preferences decide whether the
                            // upload service starts.
                            startUploadBinService(true);
                            printPlot();

                            //starting analysis of last journeys to find out matched badges
                            new BadgeServiceLaunchTask().execute(getApplicationContext());
                        }
                        hideProgress();
                    }
                });

            }

        });
        NetworkService.getInstance().executeRequest(getJourneysModifiedSinceRequest);
    }

    /**
     * Draws the journey plot once. With journeys, the first call builds the Plot, hides the
     * loading logo, puts the plot into the container and fills the gallery. Later calls keep the
     * existing plot. Without journeys, it hides the container and shows the loading logo instead.
     */
    private void printPlot() {
        if (mJourneys != null && mJourneys.length > 0) {
            if (plot == null) {
                plot = new Plot(mJourneys, this);
                plot.setTag(PLOT_TAG);
                plot.setPlotListener(new Plot.PlotListener() {
                    @Override
                    public void tapOnPoint(int pointIndex) {
                        final Bundle b = new Bundle();
                        b.putInt("journey", pointIndex);
                        showDialog(DIALOG_JOURNEY_DETAIL, b);
                    }
                });
                if (mLinearLayoutPlot != null) {

                    if (mImageViewLoadLogo != null && (mImageViewLoadLogo.getVisibility() == View.VISIBLE)) {
                        mImageViewLoadLogo.setVisibility(View.INVISIBLE);
                    }

                    // If the container is already visible, the plot is added only when a view
                    // tagged PLOT_TAG is there to be replaced.
                    if (mLinearLayoutPlot.getVisibility() == View.VISIBLE) {
                        View plot_view = mLinearLayoutPlot.findViewWithTag(PLOT_TAG);
                        if (plot_view != null) {
                            mLinearLayoutPlot.removeView(plot_view);
                            mLinearLayoutPlot.addView(plot);
                            mLinearLayoutPlot.invalidate();
                        }
                    } else {
                        mLinearLayoutPlot.setVisibility(View.VISIBLE);
                        mLinearLayoutPlot.addView(plot);
                        mLinearLayoutPlot.invalidate();
                    }
                }
                setupGallery(mGallery);
            } else {
                Log.d(getClass().getSimpleName(), "Journeys plot was already drawn. No need to re-draw.");
            }
        } else {
            if (mLinearLayoutPlot != null && mLinearLayoutPlot.getVisibility() == View.VISIBLE) {
                mLinearLayoutPlot.setVisibility(View.INVISIBLE);
            }

            if (mImageViewLoadLogo != null && (mImageViewLoadLogo.getVisibility() != View.VISIBLE)) {
                mImageViewLoadLogo.setVisibility(View.VISIBLE);
            }
        }

    }

    private Dialog createJourneyDialog() {
        return new JourneyDetailsDialog(this);
    }

    /**
     * Sums mJourneys into the ten values the gallery adapter shows, at the indexes noted in the
     * array. Distance, CO2 emitted and the four category scores come only from journeys with a
     * conventional fuel summary. Fuel and cost add both the conventional and the alternate
     * summaries. The category averages divide by the full journey count, so a journey without a
     * conventional summary counts as zero there. mJourneys must be non-empty.
     */
    private double[] getAVGParameter() {
        double avgSpeed = 0;
        double total_fuel = 0;
        double total_cost = 0;
        double total_Distance = 0;
        double totalAGG = 0;
        double totalEF = 0;
        double totalECO = 0;
        double totalCO = 0;
        double total_CO2_saved = 0;
        double total_CO2_emitted = 0;
        for (Journey j : mJourneys) {
            FuelSummary f = j.getConventionalFuelSummary();
            if (f != null) {
                total_fuel += f.getFuelConsumed();
                total_cost += f.getCost();
                total_Distance += j.getDistance();
                total_CO2_emitted += j.getCO2Emitted();
                // The scores are read by position, so there must be at least four. Score 0 feeds
                // the average at index 6, score 1 at 7, score 2 at 4 and score 3 at 5.
                DrivingCategoryScore[] drivingCategoryScores = j.getDrivingCategoryScores();
                totalECO += (float) drivingCategoryScores[0].getScore();
                totalCO += (float) drivingCategoryScores[1].getScore();
                totalAGG += (float) drivingCategoryScores[2].getScore();
                totalEF += (float) drivingCategoryScores[3].getScore();
            }
            FuelSummary fSummary = j.getAlternateFuelSummary();
            if (fSummary != null) {
                total_fuel += fSummary.getFuelConsumed();
                total_cost += fSummary.getCost();
            }
            if (j.getAlternateFuelSaving() != null) {
                total_CO2_saved += j.getAlternateFuelSaving().getCO2();
            }

        }
        avgSpeed = calculateAVGEfficiency(total_Distance, total_fuel);

        // Example: two journeys of 100 and 200 distance using 8 and 12 fuel give index 0 = 300,
        // index 2 = 20 and index 1 = 15 in the US/UK form. Eco scores of 70 and 90 give index 6 =
        // 80.
        double[] matrixEcoindex = new double[]{total_Distance, // 0
                avgSpeed, // 1
                total_fuel, // 2
                total_cost, // 3
                totalAGG / mJourneys.length, // 4
                totalEF / mJourneys.length, // 5
                totalECO / mJourneys.length, // 6
                totalCO / mJourneys.length, // 7
                total_CO2_emitted, // 8
                total_CO2_saved // 9
        };

        return matrixEcoindex;

    }
    /**
     * Returns distance per unit of fuel for the standalone app when the market is US or UK or no
     * market code is set. Everywhere else it returns fuel per 100 distance units, as 100 divided
     * by the ratio. Example: 300 over 20 gives 15, or about 6.67 in the other form. Double
     * division does not throw: zero fuel gives Infinity, and zero for both values gives NaN.
     */
    private double calculateAVGEfficiency(double dis, double fuel){
        double result = (dis/fuel);
        MessageUtility.inlineDebug(getPackageName(), "calculateAVGEfficiency: " + result + "------"+ dis + "---"+ fuel);
        if(!Constants.LAUNCH_SUPER_APP && (mMarketCode == null || mMarketCode.equals("US") || mMarketCode.equals("UK")))
            return result;
        return ((1/ result) * 100);
    }



    /**
     * Computes the index from mJourneys only when none is cached (-1). It then writes the brand's
     * index name and the value into the title, upper-cased in the super app.
     */
    private void setEcoIndexValues() {
        if (mEcoIndexResult == -1) {
            mEcoIndexResult = EcoIndexCalculator.computeEcoIndex(mJourneys);
        }
        if (Constants.LAUNCH_SUPER_APP) {
            String ecoIndex = EcoDriveStringBuilder.appendStrings(getString(EDThemeUtils.getEcoIndexName(ecoDriveObj.getBrandCode())).toUpperCase(), " ", mEcoIndexResult);
            mTextViewIndex.setText(ecoIndex);
        } else {
            String ecoIndex = EcoDriveStringBuilder.appendStrings(getString(EDThemeUtils.getEcoIndexName(ecoDriveObj.getBrandCode())), " ", mEcoIndexResult);
            mTextViewIndex.setText(ecoIndex);
        }
    }

    /**
     * Starts the upload service with this screen's credentials and vehicle data. A manual start
     * always runs. The automatic start runs when the vehicle has no NIP or the upload preference
     * is true, which is its default. Example: a NIP that is set together with upload false skips
     * the start.
     */
    private void startUploadBinService(boolean automatic) {
        final Intent intent = new Intent(this, UploadBinService.class);
        intent.putExtra("ecodrive.extra.auth.token", mAuthToken);
        intent.putExtra("ecodrive.extra.vehicle", mVehicleId);
        intent.putExtra("ecodrive.extra.nip_vehicle", mVehicleNip);
        intent.putExtra("ecodrive.extra.vehicle.isprofessional", isProfessionalVehicle);
        intent.putExtra("ecodrive.extra.load.vehicle", vehicleLoad);
        intent.putExtra("ecodrive.extra.fleet", mFleetCode);
        if (!automatic) {
            com.torlelor.common.util.Utils.startSafeService(this, intent);
        } else {
            mSharedPreference.getBoolean("automatic_upload", true);
            boolean know_vehicle = mSharedPreference.getBoolean("upload", true);
            if (mVehicleNip == null || know_vehicle) {
                com.torlelor.common.util.Utils.startSafeService(this, intent);
            }
        }
    }


    private void stopBadgeService() {
        Intent intent = new Intent(this, BadgeService.class);
        stopService(intent);
    }


    /**
     * OK finishes the activity. Back presses and outside taps are disabled, so that button is the
     * only way out.
     */
    private Dialog createNoJourneyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.ecodrive_no_found_journey_title);
        builder.setPositiveButton(getString(R.string.ecodrive_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Dispatches the messages sent by the upload service. START_TIMER schedules the fade-out while
     * the panel is open, and STOP_PROGRESSBAR_UPLOAD hides the spinner. START_UPDATE_GRAPHIC
     * reopens the panel logic and reloads the journeys and the index. Any other text goes to the
     * panel. A START_TIMER that arrives while the panel is closed reaches updateInformationPanel,
     * which adds nothing while mIsClosed is set.
     */
    private void parseUploadServiceMessage(String message) {

        if (message.equals("START_TIMER") && !mIsClosed) {

            // The 2.5 s countdown is followed by another 2.2 s through postDelayed, about 4.7 s in
            // all before the fade. Both steps re-check the panel state, so closing the panel in
            // between stops the fade. onTick does nothing.
            mCounterDownTimer = new CountDownTimer(2500, 1000) {

                public void onFinish() {
                    Utils.d("countdown end");

                    if (mRelativeLayoutPanelInformation != null && mRelativeLayoutPanelInformation.isShown()) {

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!mIsClosed) {

                                    mRelativeLayoutPanelInformation.setAnimation(AnimationUtils.loadAnimation(EcoDrive.this, R.anim.ecodrive_fadeout));
                                    mRelativeLayoutPanelInformation.setVisibility(View.INVISIBLE);

                                    // The adapter is cleared and dropped only when the fade-out
                                    // ends. updateInformationPanel builds a new one for the next
                                    // message.
                                    mRelativeLayoutPanelInformation.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                                        @SuppressWarnings("deprecation")
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @SuppressWarnings("deprecation")
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            mInformationPanelAdapter.clear();
                                            mInformationPanelAdapter.notifyDataSetChanged();
                                            mInformationPanelAdapter = null;
                                            mRelativeLayoutPanelInformation.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }
                            }
                        }, 2200L);
                        Utils.d("animation posted");


                    }
                }

                public void onTick(long millisUntilFinished) {
                }
            }.start();


        } else {
            if (message.equals("STOP_PROGRESSBAR_UPLOAD")) {
                if (mProgressBarPanelInformation != null && mProgressBarPanelInformation.isShown()) {
                    mProgressBarPanelInformation.setVisibility(View.INVISIBLE);
                }
            } else {
                if (message.equals("START_UPDATE_GRAPHIC")) {
                    // Clearing mIsClosed lets the panel show again for the next upload batch.
                    mIsClosed = false;
                    unlockRotation();
                    updateJourneys();

                    if (Constants.LAUNCH_SUPER_APP) {
                        EcoDriveObjBean bean = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
                        String ecoIndex = EcoDriveStringBuilder.appendStrings(getString(EDThemeUtils.getEcoIndexName(bean.getBrandCode())).toUpperCase(), " ", bean.getEcoIndexValue());
                        mTextViewIndex.setText(ecoIndex);
                    } else {
                        performGetTrendBaseline();
                    }

                } else {
                    updateInformationPanel(message);
                }
            }
        }
    }


    /**
     * Sends a fleet synchronization for the given code with empty fleet URLs. Each outcome is only
     * logged.
     */
    private void synchFleetDataRequest(final String fleetCode) {

        SynchFleetDataRequest synchFleetDataRequest = new SynchFleetDataRequest();
        synchFleetDataRequest.setAuthToken(mAuthToken);
        synchFleetDataRequest.setFleetCode(fleetCode);
        synchFleetDataRequest.setFleetUrl("");
        synchFleetDataRequest.setFleetUrlData("");

        synchFleetDataRequest.setListener(new NetworkServiceListener<Void>() {
            @Override
            public void requestFailed(int result) {
                Utils.hardLong("FLEET SYNCH FAILED  error state " + result);
            }

            @Override
            public void requestFailed(Throwable error) {
                Utils.hardLong("FLEET SYNCH FAILED " + error.getMessage());
            }

            @Override
            public void requestFault(Fault fault) {
                Utils.hardLong("FLEET SYNCH FAILED " + fault.getFault() + " " + fault.getAdditionalInfo());
            }

            @Override
            public void requestPerformed(Void responseData) {
                Utils.hardLong("FLEET SYNCH DONE");
            }
        });
        // setup request
        NetworkService.getInstance().executeRequest(synchFleetDataRequest);
    }


    /**
     * Receives the upload and badge broadcasts registered in onResume. Upload messages go to
     * parseUploadServiceMessage. A non-empty badge message is shown on the main thread in the
     * dialog named by dialog_id, or in the badge dialog when that extra is 0 or missing.
     */
    @Override
    public void onReceived(Context context, Intent intent) {

        if (intent.getAction().trim().equals("com.selledor.ecodrive.upload.message")) {

            parseUploadServiceMessage(intent.getStringExtra("MESSAGE"));
        } else if (intent.getAction().trim().equals("com.selledor.ecodrive.badge.message")) {
            Utils.d("BADGE INTENT " + intent.getStringExtra("MESSAGE"));
            final int dialog_id = intent.getIntExtra("dialog_id", 0);
            final String message = intent.getStringExtra("MESSAGE");


            if (message != null && message.length() > 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Bundle b = new Bundle();
                        b.putString("ecodrive.dialog.message", message);
                        if (dialog_id != 0) {
                            showDialog(dialog_id, b);
                        } else {
                            showDialog(DIALOG_BADGE, b);
                        }
                    }
                });
            }
        }
    }


    /**
     * Fetches the server's eco index for the vehicle. Success and every failure pass through
     * manageResponse, with failures passing null. fillData then runs on the main thread, and any
     * exception it throws is only logged.
     */
    protected void performGetTrendBaseline() {

        MessageUtility.inlineDebug(getPackageName(), "Method - performGetTrendBaseline");

        GetTrendBaseLineRequest request = new GetTrendBaseLineRequest();
        request.setAuthToken(mAuthToken);
        request.setVehicleId(mVehicleId);
        request.setListener(new NetworkServiceListener<GetTrendBaselineResponse>() {

            @Override
            public void requestPerformed(GetTrendBaselineResponse responseData) {
                Utils.d("GET TREND BASELINE PERFORMED");
                manageResponse(responseData);
            }

            private void manageResponse(final GetTrendBaselineResponse responseData) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fillData(responseData);
                        } catch (Exception ex) {
                            Utils.hardLong("Exception: " + ex.getMessage());
                        }

                    }

                });
            }

            @Override
            public void requestFault(Fault fault) {
                manageResponse(null);
            }

            @Override
            public void requestFailed(Throwable error) {
                manageResponse(null);
            }

            @Override
            public void requestFailed(int result) {
                manageResponse(null);
            }
        });
        NetworkService.getInstance().executeRequest(request);
    }

    /**
     * A null response, which comes from any failed request, shows the not-available text.
     * Otherwise the title shows the brand's index name and the server's index, not upper-cased.
     */
    private void fillData(GetTrendBaselineResponse getTrendBaselineResponse) {
        if (getTrendBaselineResponse != null) {
            String ecoIndex = EcoDriveStringBuilder.appendStrings(getString(EDThemeUtils.getEcoIndexName(ecoDriveObj.getBrandCode())), " ", getTrendBaselineResponse.getEcoIndex());
            mTextViewIndex.setText(ecoIndex);
        } else {
            mTextViewIndex.setText(R.string.ecodrive_not_available);
        }
    }


    /**
     * Starts the badge service off the main thread after a successful sync. The intent carries the
     * cached eco index (-1 when none was computed), the vehicle id and, when there are journeys,
     * per-journey stars and distances.
     */
    private class BadgeServiceLaunchTask extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(final Context... contexts) {
            launchBadgeService();
            return null;
        }

        private void launchBadgeService() {
            final Intent intent = new Intent(EcoDrive.this, BadgeService.class);
            Utils.d("launchBadgeService: isSharedBadge " + isSharedBadge);
            intent.putExtra("ecodrive.extra.vehicle.ecoindex", mEcoIndexResult);
            getBadgeParameter(intent);
            intent.putExtra("ecodrive.extra.vehicle", mVehicleId);

            com.torlelor.common.util.Utils.startSafeService(EcoDrive.this, intent);
        }

        /**
         * Scales each journey's eco index by 5/100 into a star value and counts the journeys at 4
         * or above. Example: indexes 80, 60 and 95 give 4.0, 3.0 and 4.75, so journeys_total is 2.
         * journeys_half is 80% of the journey count, rounded: 3 journeys give 2.4, which rounds to
         * 2.
         */
        private void getBadgeParameter(final Intent intent) {
            if (mJourneys != null && mJourneys.length > 0) {
                int ecophileJourney = 0;
                intent.putExtra("ecodrive.extra.vehicle.journey.tot", mJourneys.length);
                intent.putExtra("ecodrive.extra.journeys_half", Math.round(mJourneys.length * 0.8f));
                float[] floatArray = new float[mJourneys.length];
                double[] distanceArray = new double[mJourneys.length];
                int i = 0;
                for (final Journey journey : mJourneys) {
                    final float ecoScore = (float) journey.getEcoIndex();
                    // save scores
                    floatArray[i] = (ecoScore / 100) * 5;
                    distanceArray[i] = journey.getDistance();
                    if (floatArray[i] >= 4) {
                        ecophileJourney++;
                    }
                    i++;
                }
                intent.putExtra("ecodrive.extra.journeys_total", ecophileJourney);
                intent.putExtra("ecodrive.extra.vehicle.journey.stars", floatArray);
                intent.putExtra("ecodrive.extra.vehicle.journey.distance", distanceArray);
            }
        }
    }


}
