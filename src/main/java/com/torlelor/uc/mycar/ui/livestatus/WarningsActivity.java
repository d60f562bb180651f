/*
 * Lists the car's current warnings in pages of five and lets the user refresh them. onCreate binds
 * the views and controls, and onPostCreate shows driver and car info and renders the first page
 * from the live status bean stored in the session. manageViewWarnings inflates one row per signal
 * and starts a LoadLumXmlTask for each; populateElementToScrollView fills a row and makes it open
 * WarningDetailsActivity. Scrolling to the bottom loads the next page, and a refresh runs
 * LoadVehicleLiveStatusTask with a 30 second cancel timer.
 */
package com.torlelor.uc.mycar.ui.livestatus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.backend.task.LoadLumXmlTask;
import com.torlelor.uc.mycar.backend.task.LoadPngImageTask;
import com.torlelor.uc.mycar.backend.task.LoadVehicleLiveStatusTask;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.enums.LiveStatusCalls;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.CustomScrollView;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.contact.ContactRoadAssistanceActivity;
import com.torlelor.uc.mycar.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WarningsActivity extends MycarActivity {
    private static final String TAG = WarningsActivity.class.getName();

    private LoadLumXmlTask loadLumXmlTask;

    /**
     * Source of the last-update timestamp shown above the list; taken from the session in
     * onCreate.
     */
    public VehicleLiveStatusBean vehicleLiveStatusBean;
    private UserDataBean userDataBean;

    private ProgressBar           progressBarUserInfo;
    public RelativeLayout progressBarRefresh;
    private LinearLayout          contentScrollView;
    private CustomScrollView      customScrollView;
    private RelativeLayout        contentSmile;
    private RelativeLayout        erase;
    private RelativeLayout        callContact;
    private RelativeLayout        contactRoadAssistance;
    private ProgressBar           progressBarScrollView;

    /**
     * Index of the first signal not yet shown. manageViewWarnings advances it by up to five, and a
     * refresh resets it to 0.
     */
    private int                   lastLumIndex          = 0;

    /**
     * True when no refresh is running, so back closes the screen. It is false while a refresh
     * runs, and back then cancels the refresh instead.
     */
    private boolean               backPressed;
    /**
     * Set when a refresh starts, so the next manageViewWarnings clears the old rows before
     * rendering.
     */
    private boolean               refreshPressed;

    /**
     * Static paging gate shared by every instance. Scrolling loads a page only while it equals 5,
     * and this class resets it to 0 when it renders or clears pages.
     */
    public static int             flag;
    private AnimationSet          set;
    private List<SignalBean>      signals;
    private MyCarObjBean          myCarObj;
    private LoadVehicleLiveStatusTask vehicleLiveStatusTask;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mycar_activity_warnings_levels);
        title.setText(R.string.mycar_title_warningsPageB1);
        title.setTypeface(fontRegular);
        progressBarUserInfo = (ProgressBar) findViewById(R.id.progress_bar_user_info);
        contentScrollView = (LinearLayout) findViewById(R.id.scroolview_warnings_levels);
        customScrollView = (CustomScrollView) findViewById(R.id.scroolview_content);
        contentSmile = (RelativeLayout) findViewById(R.id.content_smile);
        erase = (RelativeLayout) findViewById(R.id.erase);
        callContact = (RelativeLayout) findViewById(R.id.call);
        contactRoadAssistance = (RelativeLayout) findViewById(R.id.contact_road_assistance);
        progressBarRefresh = (RelativeLayout) findViewById(R.id.request_handler_layout_warning_level);
        userDataBean = (UserDataBean) session.get("USER_DATA");
        vehicleLiveStatusBean = (VehicleLiveStatusBean) session.get("VEHICLE_LIVE_STATUS");

        footerBarSearch();

        backRelative.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // While a refresh runs, back cancels the task and its timeout instead of leaving,
                // and re-enables the controls through disableAllProgressBar.
                if (backPressed) {
                    finish();
                } else {
                    if (vehicleLiveStatusTask != null) {
                        disableAllProgressBar();
                        vehicleLiveStatusTask.cancel(true);
                    }
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });

        backButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                finish();
            }
        });

        refreshButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Disables refresh and both back controls and clears backPressed, so a back press
                // during the load cancels rather than exits. manageViewWarnings or
                // disableAllProgressBar turn them back on.
                refreshPressed = true;
                refreshButton.setEnabled(false);
                backButton.setEnabled(false);
                backRelative.setEnabled(false);
                backPressed = false;

                progressBarRefresh.setVisibility(View.VISIBLE);

                // Re-reads the car object from the session so the refresh uses the current car.
                myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
                vehicleLiveStatusTask = new LoadVehicleLiveStatusTask(myCarObj,
                        LiveStatusCalls.REFRESHING_MY_CAR, WarningsActivity.this);
                vehicleLiveStatusTask.execute();

                // Timeout: after 30000 ms the task is cancelled, and if it was still running the
                // controls are restored. onPause, onStop and back remove this pending callback.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                                        public void run() {
                                            if (vehicleLiveStatusTask.getStatus() == AsyncTask.Status.RUNNING) {
                                                disableAllProgressBar();
                                            }
                                            vehicleLiveStatusTask.cancel(true);
                                        }
                                    }, 30000L);
            }
        });

        contactRoadAssistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContactRoadAssistanceActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs after onCreate has bound every view and read the session data, so the list can be
     * filled here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        showUserAndCarInfo();

        // Without a live status bean there is nothing to list, so the no-warnings panel is shown
        // and the controls are reset.
        if (vehicleLiveStatusBean != null) {
            signals = vehicleLiveStatusBean.getWarnings();

            erase.setVisibility(View.GONE);
            contentSmile.setVisibility(View.GONE);
            customScrollView.setVisibility(View.VISIBLE);
            customScrollView.setVerticalScrollBarEnabled(false);
            customScrollView.setFadingEdgeLength(0);
            customScrollView.setSmoothScrollingEnabled(false);
            customScrollView.setDrawingCacheEnabled(false);
            // Resets the shared gate, because it is static and may keep a value from an earlier
            // instance.
            WarningsActivity.flag = 0;

            set = new AnimationSet(true);
            manageViewWarnings(signals);
        } else {
            Log.e(TAG, "vehicleLiveStatusBean is null; Showing error dialog.");
            disableAllProgressBar();
            contentSmile.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.text_logo)).setTypeface(fontRegular);
        }

    }

    /**
     * Shows the global error dialog but skips it when the activity is finishing or has no base
     * context.
     */
    public void showGenericErrorDialog() {
        if (getBaseContext() != null && !isFinishing()) {
            viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0L, null).show();
        }
    }

    /**
     * Method used to fill "UserDataBean" with same data coming from response
     *
     * @param userDataBean
     */
    public void fillUserDataBean(UserDataBean userDataBean) {
        // Copies only the last access timestamp and user id into the session bean held here, then
        // hides the user info spinner.
        this.userDataBean.setMyCarLastAccessTimestamp(userDataBean.getMyCarLastAccessTimestamp());
        this.userDataBean.setUserId(userDataBean.getUserId());
        progressBarUserInfo.setVisibility(View.GONE);
    }

    private void showUserAndCarInfo() {
        TextView userInfoNameTextView = (TextView) findViewById(R.id.user_info_name);
        TextView userInfoTypeModelTextView = (TextView) findViewById(R.id.user_info_model);
        userInfoNameTextView.setTypeface(fontBold);
        userInfoTypeModelTextView.setTypeface(fontBold);

        myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
        if (myCarObj != null && myCarObj.getNickName() != null) {
            userInfoNameTextView.setText(myCarObj.getNickName());
        } else {
            userInfoNameTextView.setText(getString(R.string.mycar_default_nickname));
        }

        // Demo mode overrides any nickname with a fixed demo name.
        if (myCarObj != null && myCarObj.isDemoMode()) {
            userInfoNameTextView.setText("Marilyn");
        }

        if (userDataBean != null) {
            userInfoTypeModelTextView.setText(userDataBean.getTypeModel());
        } else {
            userInfoTypeModelTextView.setText(getResources().getString(R.string.mycar_not_available));
        }
    }

    public void manageViewWarnings(List<SignalBean> signals) {
        // After a refresh, old rows are removed and paging restarts from the first signal.
        if (refreshPressed) {
            if (contentScrollView != null) {
                contentScrollView.removeAllViews();
                lastLumIndex = 0;
                WarningsActivity.flag = 0;
            }
        }

        int i;

        try {
            TextView lastUpdate = (TextView) findViewById(R.id.user_info_last_update);
            ImageView check = (ImageView) findViewById(R.id.mycar_check);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());
            // The last-update line uses the same dd/MM/yyyy - HH:mm format as the detail screen.
            String ts = simpleDateFormat.format(Utils.fromTimestampStringToDate(vehicleLiveStatusBean.getLastUpdateTimestamp()));
            lastUpdate.setText(getResources().getString(R.string.mycar_last_update) + " " + ts);
            check.setVisibility(View.VISIBLE);
            lastUpdate.setTypeface(fontRegular);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

            // NO WARNINGS
            if (signals == null || signals.size() <= 0) {
                contentSmile.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.text_logo)).setTypeface(fontRegular);
            } else {
                contentSmile.setVisibility(View.GONE);
                // Renders at most five signals from lastLumIndex. With 12 signals, successive
                // calls show 0 to 4, then 5 to 9, then 10 and 11, leaving lastLumIndex at 12 so
                // later calls add nothing.
                for (i = lastLumIndex; i < (lastLumIndex + 5); i++) {
                    if (i >= signals.size()) {
                        break;
                    }
                    // The row is added disabled and empty; rows are filled by
                    // populateElementToScrollView, which also sets up the tap target.
                    final View warning = inflater.inflate(R.layout.mycar_warning, null);
                    warning.setEnabled(false);
                    contentScrollView.addView(warning);
                    SignalBean temp = signals.get(i);
                    try {
                        loadLumXmlTask = new LoadLumXmlTask(this, WarningsActivity.this, temp, warning);
                        // From API 13 the tasks run on the shared thread pool, so the rows of one
                        // page load concurrently rather than one after another as plain execute
                        // does on newer platforms.
                        if (Build.VERSION.SDK_INT >= 13) {
                            loadLumXmlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            loadLumXmlTask.execute();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception WarningsActivity - step Load Lum: " + e.getMessage());
                        viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0L, null).show();
                    }
                }
                // After a break or a full page, i is the next unshown index.
                lastLumIndex = i;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception WarningsActivity: " + e.getMessage());
            Log.e(TAG, e.getMessage());
            showGenericErrorDialog();
        }

        // Whatever happened above, the spinners are hidden and all controls are re-enabled, ending
        // any refresh state.
        progressBarUserInfo.setVisibility(View.GONE);
        progressBarRefresh.setVisibility(View.INVISIBLE);
        backPressed = true;
        refreshPressed = false;
        backButton.setEnabled(true);
        backRelative.setEnabled(true);
        refreshButton.setEnabled(true);

        // Installs the scroll listener that loads the next page.
        manageAnimationScrollView();

    }

    /**
     * Appends to the list the paging reads from, so the new signals appear in later pages.
     */
    public void populateListWarnings(SignalBean[] warnings) {
        for (SignalBean signalBean : warnings) {
            signals.add(signalBean);
        }
    }

    public void populateElementToScrollView(final SignalBean signalBean, View warnings) {
        ImageView icon = (ImageView) warnings.findViewById(R.id.warning_icon);
        // The icon URL is built as in the detail screen, with ".svg" replaced by ".png".
        if (signalBean != null && signalBean.getLum() != null && signalBean.getLum().getImgBaseURL() != null && signalBean.getLum().getImage() != null) {
            Log.d(TAG, "populateElementToScrollView LoadPngImageTask: " + signalBean.getLum().getImgBaseURL() + "/"
                    + signalBean.getLum().getImage().replace(".svg", ".png"));
            LoadPngImageTask loadPngImageTask = new LoadPngImageTask(this, signalBean.getLum().getImgBaseURL() + "/"
                    + signalBean.getLum().getImage().replace(".svg", ".png"), icon);
            loadPngImageTask.execute();
        } else {
            Log.d(TAG, "Lum is null");
        }
        TextView title = (TextView) warnings.findViewById(R.id.warning_name);
        TextView subtitle = (TextView) warnings.findViewById(R.id.warning_address);
        subtitle.setTypeface(fontRegular);

        subtitle.setText(getResources().getString(R.string.mycar_elapsed_time) + ": ");
        TextView content = (TextView) warnings.findViewById(R.id.warning_date);
        content.setTypeface(fontRegular);
        // Elapsed time runs from the signal timestamp to now, formatted by Utils.printDifference.
        if (signalBean.getTimestamp() != null) {
            content.setText(Utils.printDifference(WarningsActivity.this, Utils.fromTimestampStringToDate(
                    signalBean.getTimestamp()), new Date(System.currentTimeMillis())));
        }


        RelativeLayout contentWarning = (RelativeLayout) warnings.findViewById(R.id.content_warning);
        contentWarning.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View temp) {
                Intent intent = new Intent(WarningsActivity.this, WarningDetailsActivity.class);
                // The signal travels to WarningDetailsActivity as a serializable extra under the
                // key that screen reads.
                intent.putExtra("WARNING_DETAIL", signalBean);
                WarningsActivity.this.startActivityForResult(intent, 0);
            }
        });
        // Re-enables the tap area now that its click listener is set.
        contentWarning.setEnabled(true);
    }

    private void manageAnimationScrollView() {
        // Checks on every move event; returning false leaves the scrolling itself to the scroll
        // view.
        customScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    manageAnimationWarning();
                }
                return false;
            }
        });
    }

    private void manageAnimationWarning() {
        final int scrollViewHeight = customScrollView.getHeight();
        // Loads the next page when the visible bottom is within 10 px of the content bottom and
        // the gate equals 5. Example: with an 800 px viewport and content 2000 px high, it fires
        // once getCurrentY reaches 1190, since 1190 + 800 >= 1990.
        if ((customScrollView.getCurrentY() + scrollViewHeight) >= (contentScrollView.getHeight()  - 10) && WarningsActivity.flag == 5) {
            // reload
            WarningsActivity.flag = 0;
            manageViewWarnings(signals);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back control: exit only when no refresh runs; otherwise cancel the
        // refresh and its pending timeout.
        if (backPressed) {
            super.onBackPressed();
        } else {
            if (vehicleLiveStatusTask != null) {
                disableAllProgressBar();
                vehicleLiveStatusTask.cancel(true);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Restores the idle state: hides both spinners, makes back leave the screen again and
     * re-enables every control.
     */
    public void disableAllProgressBar() {
        progressBarUserInfo.setVisibility(View.GONE);
        progressBarRefresh.setVisibility(View.INVISIBLE);
        backPressed = true;
        refreshPressed = false;
        backButton.setEnabled(true);
        backRelative.setEnabled(true);
        refreshButton.setEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending refresh timeout; the task itself is not cancelled here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same timeout removal as onStop, so the timer does not fire while the screen is paused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
