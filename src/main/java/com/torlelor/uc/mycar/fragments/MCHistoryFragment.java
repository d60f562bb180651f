/*
 * Shows a vehicle's event timeline as a vertical list of rows, one per signal, and adds them five
 * at a time as the user scrolls near the bottom. Timeline data arrives through SessionBean
 * observer updates while the fragment is resumed, or from RetrieveVehicleTimelineExecutor after a
 * warning is deleted. In either case manageViewHistory clears the list and starts paging again
 * from the first signal. Each row starts a LoadLumXmlTask; its callback counts the loaded row in
 * flag and fills the row through populateElementToScrollView. Scroll, touch and layout listeners
 * call manageAnimationArrow, which appends the next batch only when all five rows of the current
 * batch have loaded and the bottom is within 10 pixels of view.
 */
package com.torlelor.uc.mycar.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.Log;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.task.DeleteVehicleSignalWarningTask;
import com.torlelor.uc.mycar.backend.task.LoadLumXmlTask;
import com.torlelor.uc.mycar.backend.task.LoadPngImageTask;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.dto.VehicleTimelineBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.network.executors.RetrieveVehicleTimelineExecutor;
import com.torlelor.uc.mycar.network.interfaces.RetrieveVehicleTimelineListener;
import com.torlelor.uc.mycar.ui.component.CustomScrollView;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.history.HistoryDetailsActivity;
import com.torlelor.uc.mycar.ui.history.NextCarServiceActivity;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.MyCarStringBuilder;
import com.torlelor.uc.mycar.utils.Utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an Observer of SessionBean from onResume to onPause. The header (last update time,
 * model, nickname) is filled once in onViewCreated, while the timeline rows are rebuilt on demand.
 */
public class MCHistoryFragment extends Fragment implements Observer{

    /**
     * Despite its name, this is the LinearLayout that receives the inflated rows. Its height,
     * compared with the visible height of scrollViewContent, decides when the bottom has been
     * reached.
     */
    private LinearLayout scrollView;
    /**
     * Index in the signal list of the next row to add. It is reset to 0 on a full redraw, and
     * addHistoryRows moves it to one past the last row it added.
     */
    private int lastLumIndex;
    private MyCarObjBean myCarObj;
    /**
     * Holds the delete mode read from or written to a row's tag. The tag of each row's content
     * view, not this field, carries that row's state between its long click and its next click.
     */
    private Boolean deletePressed = false;
    private ProgressBar progress;
    private UserDataBean userDataBean;
    private VehicleTimelineBean vehicleTimelineBean;
    private VehicleLiveStatusBean vehicleLiveStatusBean;
    /**
     * Number of rows in the current batch whose LUM data has loaded. manageAnimationArrow asks for
     * the next batch only when this equals 5, and then resets it.
     */
    private int flag = 0;
    /**
     * Scrolling container that wraps scrollView; the listeners set in manageAnimationScrollView
     * drive paging from it.
     */
    private CustomScrollView scrollViewContent;

    public MCHistoryFragment() {
        lastLumIndex = 0;
    }
    /**
     * The beans are stored as arguments only when userDataBean is not null. Otherwise the fragment
     * has no arguments, and both fields stay null until an observer update supplies them.
     */
    public static MCHistoryFragment newInstance(UserDataBean userDataBean, VehicleLiveStatusBean vehicleLiveStatusBean) {
        MCHistoryFragment fragment = new MCHistoryFragment();
        if (userDataBean != null) {
            Bundle args = new Bundle();
            args.putSerializable("userDataBeanKey", userDataBean);
            args.putSerializable("vehicleLiveStatusBeanKey", vehicleLiveStatusBean);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mc_history_fragment_layout, container, false);
        return  v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (LinearLayout) view.findViewById(R.id.history_scroll_view);
        scrollViewContent  = (CustomScrollView) view.findViewById(R.id.history_scroll_view_content);
        progress = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The spinner shows only while retrieveVehicleTimeline waits for the server.
        progress.setVisibility(View.GONE);

        // Read from the shared session map; populateElementToScrollView uses it to tell demo mode
        // from live data.
        myCarObj = (MyCarObjBean) SessionBean.getInstance().getSession().get("MY_CAR_OBJ");
        if (getArguments() != null) {
            userDataBean = (UserDataBean) getArguments().getSerializable("userDataBeanKey");
            vehicleLiveStatusBean = (VehicleLiveStatusBean) getArguments().getSerializable("vehicleLiveStatusBeanKey");
        }
        // The last-update line and its icon are shown only when live status was passed in. Utils
        // converts its timestamp string, which is then formatted as dd/MM/yyyy - HH:mm into the
        // MC_MYCAR_01 template.
        if(vehicleLiveStatusBean!=null){
            UCLTextView date = (UCLTextView) view.findViewById(R.id.my_car_last_info_update);
            ImageView backLastUpdate = (ImageView) view.findViewById(R.id.my_car_last_update_icon);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());
            Date lastUpdate = Utils.fromTimestampStringToDate(vehicleLiveStatusBean.getLastUpdateTimestamp());
            String dateString = sdf.format(lastUpdate);
            date.setText(String.format(Locale.getDefault(),getString(R.string.MC_MYCAR_01),dateString));
            backLastUpdate.setVisibility(View.VISIBLE);
        }

        // Login data may be absent; in that case the model text stays empty and the nickname falls
        // back to the HMI_TXT_0503 string.
        VINObject vinObject = null;
        if(CommonLoginDataInterface.getInstance().getLoginData() != null) {
            vinObject = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        }
        String modelTxt = "";
        if (vinObject != null) {
            modelTxt = BrandManager.getModelName(vinObject.modelType, vinObject.series, vinObject.brandCode);
        }
        String nickName=getString(R.string.HMI_TXT_0503);
        if (vinObject != null) {
            // A null or empty nickname also falls back to HMI_TXT_0503.
            nickName = (!TextUtils.isEmpty(vinObject.nickName)) ? vinObject.nickName : getString(R.string.HMI_TXT_0503);
        }

        TextView vinModelTv = (UCLTextView) view.findViewById(R.id.vin_model);
        TextView vinNickNameTv = (UCLTextView) view.findViewById(R.id.vin_nickname);
        vinModelTv.setText(modelTxt);
        vinNickNameTv.setText(nickName);
    }

    /**
     * Fetches the timeline again; it is used after a warning is deleted from the list or from the
     * details screen. On success the new bean replaces the old one and the whole list is rebuilt
     * from the first signal. On failure only the generic error dialog is shown, and the current
     * rows stay.
     */
    private void retrieveVehicleTimeline() {
        progress.setVisibility(View.VISIBLE);

        RetrieveVehicleTimelineExecutor executor = new RetrieveVehicleTimelineExecutor(getActivity(), userDataBean);
        executor.setRetrieveVehicleTimelineListener(new RetrieveVehicleTimelineListener() {
            @Override
            public void onVehicleTimelineRetrieved(VehicleTimelineBean vehicleTimelineBean) {
                progress.setVisibility(View.GONE);
                MCHistoryFragment.this.vehicleTimelineBean = vehicleTimelineBean;
                manageViewHistory();
            }

            @Override
            public void onLiveStatusRetrieveFailed() {
                progress.setVisibility(View.GONE);
                showGenericErrorDialog();
            }
        });
        executor.run();
    }

    /**
     * Full redraw: removes every row and resets both paging counters, so addHistoryRows starts
     * again at signal 0 with no loaded rows counted. Rows from before may still be loading, which
     * is why onLumXmlLoaded checks the parent before counting.
     */
    public void manageViewHistory(){
        if (scrollView!=null){
            scrollView.removeAllViews();
            lastLumIndex = 0;
            flag = 0;
        }
        addHistoryRows();
    }

    /**
     * Appends up to five rows from lastLumIndex; flag counts the rows whose LUM has loaded.
     */
    private void addHistoryRows() {
        // Nothing is added without a timeline, or while the fragment is not attached to an
        // activity.
        if(vehicleTimelineBean!=null && getActivity()!=null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // These scroll settings are applied again on every batch.
            scrollViewContent.setVerticalScrollBarEnabled(false);
            scrollViewContent.setFadingEdgeLength(0);
            scrollViewContent.setSmoothScrollingEnabled(false);
            scrollViewContent.setDrawingCacheEnabled(false);
            // Worked example: with 12 signals and lastLumIndex 10, the loop adds indexes 10 and 11
            // and stops at the list size. lastLumIndex then becomes 12, so later calls add
            // nothing.
            int index = lastLumIndex;
            try {
                // adds at most 5 timeline elements per call
                for (; index < lastLumIndex + 5 && index < vehicleTimelineBean.getSignals().size(); index++) {
                    // Inflated without a parent and then added, so the row becomes a direct child
                    // of scrollView. The loaded callback relies on this to tell current rows from
                    // removed ones.
                    View elementScrollView = inflater.inflate(R.layout.mycar_event_section, null);
                    // Rows start disabled; populateElementToScrollView enables the content view
                    // only for TELLTALE signals.
                    elementScrollView.setEnabled(false);
                    scrollView.addView(elementScrollView);
                    RelativeLayout contentDescription = (RelativeLayout) elementScrollView.findViewById(R.id.content_description);
                    AnimationSet set = new AnimationSet(true);
                    // Slides each row's content in from the scroll view's right edge to its own
                    // place over one second. fillAfter keeps it at the end position.
                    Animation animationRight = new TranslateAnimation(scrollViewContent.getRight(), 0.0f, 0.0f, 0.0f);
                    animationRight.setDuration(1000);
                    set.setFillAfter(true);
                    set.addAnimation(animationRight);
                    contentDescription.clearAnimation();
                    contentDescription.startAnimation(set);
                    // Only the row of the final signal gets the dashed image on its second line
                    // view, marking the end of the timeline.
                    if (index == vehicleTimelineBean.getSignals().size() - 1) {
                        ImageView line = (ImageView) elementScrollView.findViewById(R.id.image_line_2);
                        line.setImageResource(R.drawable.mycar_linea_tratt);
                    }
                    // The task is given this row's view. The callback hides the spinner of the
                    // view it receives, counts it if it is still in the list, and fills it from
                    // the signal and bitmap.
                    LoadLumXmlTask loadLumXmlTask = new LoadLumXmlTask(getContext(), this, vehicleTimelineBean.getSignals().get(index), elementScrollView);
                    loadLumXmlTask.setLoadLumXmlListener(new LoadLumXmlTask.LoadLumXmlListener() {

                        @Override
                        public void onLumXmlLoaded(SignalBean signalBean, View view, Bitmap bitmap) {
                            ProgressBar progress = (ProgressBar) view.findViewById(R.id.progressBar);
                            progress.setVisibility(View.INVISIBLE);
                            // a row that a later redraw has removed does not count
                            if (view.getParent() == scrollView) {
                                flag++;
                            }
                            populateElementToScrollView(signalBean, view, bitmap);
                        }
                    });
                    loadLumXmlTask.execute();
                }
            } catch (Exception e) {
                showGenericErrorDialog();
            }
            lastLumIndex = index;
            Log.d(getClass().getSimpleName(), "LAST i: " + index + " - lastLumIndex: " + lastLumIndex + "- flag: "+flag);
            // The listeners are set again after each batch, so a bottom check runs once the new
            // rows are laid out.
            manageAnimationScrollView();
        }

    }

    /**
     * Shown only while the fragment is attached, its activity is not finishing and the fragment is
     * marked visible to the user. The OK button gets no listener.
     */
    private void showGenericErrorDialog() {
        if(getActivity()==null || getActivity().isFinishing()|| !getUserVisibleHint())
            return;
        String errorMessage = getString(R.string.mycar_generic_error_message);
        String errorTitle = getString(R.string.mycar_dialog_error_title);
        String okText = getString(R.string.mycar_ok_button);
        com.torlelor.common.interfaces.PositiveDialogListener clickListener = null;
        DialogHelper.getSingleChoiceAlertDialog(getContext(), errorTitle, errorMessage, okText, clickListener).show();
    }

    private void manageAnimationScrollView() {

        final ViewTreeObserver ob = scrollViewContent.getViewTreeObserver();
        // Removes itself after its first call, so each batch triggers one bottom check after
        // layout.
        ob.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                         @Override
                                         public void onGlobalLayout() {
                                             manageAnimationArrow();
                                             scrollViewContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                         }
                                     }
        );

        // Returns false so the scroll view still handles the gesture; each move event re-checks
        // the bottom.
        scrollViewContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                   manageAnimationArrow();
                }
                return false;
            }
        });

        // When scrolling stops, the bottom is checked again and the custom view's align is called.
        scrollViewContent.setOnScrollStoppedListener(new CustomScrollView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                manageAnimationArrow();
                scrollViewContent.align();
            }
        });

    }

    /**
     * Despite its name, this pages the list. It adds the next batch when the visible bottom is
     * within 10 pixels of the rows' total height and all five rows of the last batch have loaded.
     * Example: a viewport 800 high, scrolled to 1200, over rows 2005 high gives 2000 >= 1995, so
     * the batch is added if flag is 5.
     */
    public void manageAnimationArrow(){
        int height = scrollViewContent.getHeight();
        int scrollY=scrollViewContent.getCurrentY();
        int scrollViewHeight= scrollView.getHeight();
        if (scrollY +height >= scrollViewHeight-10){
            Log.d(getClass().getSimpleName(), "flag manageAnimationArrow: "+flag);
            if(flag==5) {
                // Reset before adding, so the new batch counts from zero.
                flag = 0;
                addHistoryRows();
            }
        }
    }

    /**
     * Fills one timeline row from its signal: icon, date and odometer line, title, bullet and
     * background. It also sets click and long-click behaviour chosen by the signal type (TELLTALE,
     * SERVICE or CUSTOM_SIGNAL). Any exception, including an unexpected null, ends with the
     * generic error dialog.
     */
    public void populateElementToScrollView(final SignalBean signalBean, View elementScrollView, Bitmap bitmap) {
        try {
            final ImageView line1 = (ImageView) elementScrollView.findViewById(R.id.image_line_1);
            final ImageView circle = (ImageView) elementScrollView.findViewById(R.id.image_circle);
            final ImageView icon = (ImageView) elementScrollView.findViewById(R.id.image_icon);
            final TextView issueName = (TextView) elementScrollView.findViewById(R.id.issue_name);
            final NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
            final TextView date = (TextView) elementScrollView.findViewById(R.id.date);
            final RelativeLayout contentDescription = (RelativeLayout) elementScrollView.findViewById(R.id.content_description);

            // A null signal leaves the row with its inflated defaults.
            if (signalBean == null) {
                return;
            }

            // Demo mode uses the bitmap the LUM task supplied. Otherwise a separate task fetches
            // the PNG, with the image name's .svg changed to .png, so base URL b and image x.svg
            // load b/x.png.
            if (myCarObj.isDemoMode()) {
                icon.setImageBitmap(bitmap);
            }
            else  {
            if (signalBean.getLum() != null && signalBean.getLum().getImgBaseURL() != null && signalBean.getLum().getImage() != null) {
                Log.d(getClass().getSimpleName(), "populateElementToScrollView LoadPngImageTask: " + signalBean.getLum().getImgBaseURL() + "/" + signalBean.getLum().getImage().replace(".svg", ".png"));
                new LoadPngImageTask(getContext(), signalBean.getLum().getImgBaseURL() + "/" + signalBean.getLum().getImage().replace(".svg", ".png"), icon).execute();
            } else {
                Log.d(getClass().getSimpleName(), "Lum is null");
            }
        }
            // Only TELLTALE and SERVICE rows with a timestamp get the formatted date and odometer;
            // any other row shows the raw timestamp text.
            if (signalBean.getTimestamp()!=null && (signalBean.getType().equalsIgnoreCase("TELLTALE") || signalBean.getType().equalsIgnoreCase("SERVICE"))) {
                try {
                    //date format dd/MM/yy - HH:mm, followed by the odometer
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm", Locale.getDefault());
                    Date date1 = Utils.fromTimestampStringToDate(signalBean.getTimestamp());
                    String dateString = sdf.format(date1);

                    // Setting 0 means kilometres. Any other value converts to miles by truncating
                    // the odometer to an int and multiplying by 0.621, so 1000 km shows as 621,
                    // with locale grouping.
                    int measurement = SettingsManager.getGeneralUnitMeasurement(getActivity());
                    if (measurement == 0) {
                        date.setText(MyCarStringBuilder.buildString(dateString, " - ", nf.format(signalBean.getOdometer()), " ", getResources().getString(R.string.mycar_km)));
                    } else {
                        date.setText(MyCarStringBuilder.buildString(dateString, " - ", nf.format(signalBean.getOdometer().intValue() * 0.621), " ", getResources().getString(R.string.mycar_mi)));
                    }
                } catch (Exception e) {
                    date.setText("");
                }
            } else {
                date.setText(signalBean.getTimestamp());
            }
            // TELLTALE rows show the LUM title, or the not-available text when there is no title.
            if (signalBean.getType().equalsIgnoreCase("TELLTALE")) {
                if (signalBean.getLum() != null && signalBean.getLum().getTitle() != null && signalBean.getLum().getTitle().length() > 0) {
                    issueName.setText(signalBean.getLum().getTitle());
                } else {
                    issueName.setText(getResources().getString(R.string.mycar_not_available));
                }

                // An off timestamp marks the warning as solved. Solved rows get the solved styling
                // and, outside demo mode, a long click that offers deletion.
                if (signalBean.getOffTimestamp() != null) {
                    contentDescription.setBackgroundResource(R.drawable.mycar_solved_history_item);
                    circle.setImageResource(R.drawable.mycar_solved_bullet);

                    if (myCarObj != null && !myCarObj.isDemoMode()) {
                        //long click on a solved alert shows the delete icon
                        contentDescription.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // The flag is stored in the row content's tag, so the later click
                                // on the same view knows the row is in delete mode.
                                deletePressed = true;
                                view.setTag(deletePressed);

                                // The delete icon is a sibling found through the parent. Tapping
                                // it deletes this signal by id and reloads the timeline once the
                                // task reports success.
                                RelativeLayout iconDelete = (RelativeLayout) ((View) view.getParent()).findViewById(R.id.icon_delete);
                                iconDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DeleteVehicleSignalWarningTask deleteTask = new DeleteVehicleSignalWarningTask(getActivity(), signalBean.getSignalId());
                                        deleteTask.setDeleteWarningListener(new DeleteVehicleSignalWarningTask.DeleteWarningListener() {
                                            @Override
                                            public void onWarningDeleted() {
                                                //reload the timeline from the server
                                                retrieveVehicleTimeline();
                                            }
                                        });
                                        deleteTask.execute();
                                    }
                                });

                                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                animation.setInterpolator(new DecelerateInterpolator());
                                animation.setDuration(1000);
                                animation.setFillAfter(true);

                                iconDelete.clearAnimation();
                                iconDelete.startAnimation(animation);

                                contentDescription.setAlpha(0.4f);
                                // Returning true consumes the long press.
                                return true;

                            }
                        });
                    }

                } else {
                    contentDescription.setBackgroundResource(R.drawable.mycar_unsolved_history_item);
                    circle.setImageResource(R.drawable.mycar_unsolved_bullet);
                }

                // A click either leaves delete mode or opens the details screen. A null tag, as on
                // rows never long-pressed, counts as not being in delete mode.
                contentDescription.setOnClickListener(new OnOneOffClickListener() {
                    @Override
                    public void onOneClick(View view) {

                        deletePressed= (Boolean) view.getTag();
                        Log.d(getClass().getSimpleName(), "deletePressed: " + String.valueOf(deletePressed));
                        if(deletePressed!=null && deletePressed==true) {
                            deletePressed = false;
                            view.setTag(deletePressed);
                            // Leaving delete mode fades the delete icon out and restores full
                            // opacity; this click does not open the details screen.
                            RelativeLayout iconDelete = (RelativeLayout) ((View) view.getParent()).findViewById(R.id.icon_delete);
                            Animation animation = new AlphaAnimation(1.0f, 0.0f);
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.setDuration(1000);
                            animation.setFillAfter(true);
                            iconDelete.clearAnimation();
                            iconDelete.startAnimation(animation);
                            contentDescription.setAlpha(1f);
                        }
                        else{
                            Intent intent = new Intent(getActivity(), HistoryDetailsActivity.class);
                            intent.putExtra("HISTORY_DETAIL", signalBean);
                            // The constant is used as the request code here, and onActivityResult
                            // compares the result code with the same constant.
                            startActivityForResult(intent, Constants.RESULT_REMOVE_SIGNAL_OK);
                        }
                    }
                });

                // Re-enables the content view, which was disabled when the row was inflated.
                contentDescription.setEnabled(true);
            } else if (signalBean.getType().equalsIgnoreCase("SERVICE")) {
                // SERVICE rows get no click handling; they show the description and the service
                // icon.
                issueName.setText(signalBean.getDescription());
                icon.setImageResource(R.drawable.mycar_carservice_icon);
                circle.setImageResource(R.drawable.mycar_cerchio_bianco);

            } else if (signalBean.getType().equalsIgnoreCase("CUSTOM_SIGNAL")) {

                // CUSTOM_SIGNAL rows open NextCarServiceActivity without passing the signal, and
                // they use a dashed first line.
                contentDescription.setOnClickListener(new OnOneOffClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        Intent intent = new Intent(getActivity(), NextCarServiceActivity.class);
                        startActivity(intent);
                    }
                });


                issueName.setText(signalBean.getSignalName());
                icon.setImageResource(R.drawable.mycar_carservice_icon);
                line1.setImageResource(R.drawable.mycar_linea_tratt);
                circle.setImageResource(R.drawable.mycar_cerchio_bianco);

            }
        } catch (Exception e) {
            showGenericErrorDialog();
        }
    }

    /**
     * Only the result code is checked, so any started activity returning RESULT_REMOVE_SIGNAL_OK
     * triggers a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the details screen deleted the warning: reload the timeline from the server
        if (resultCode == Constants.RESULT_REMOVE_SIGNAL_OK) {
            retrieveVehicleTimeline();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observing only while resumed means SessionBean notifications sent while paused never
        // reach update.
        SessionBean.getInstance().addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionBean.getInstance().deleteObserver(this);
    }

    /**
     * A new timeline, user data or live status bean is only stored. The list is redrawn only for
     * notifications whose data is none of these three types, such as null. A stored timeline
     * therefore appears only once such a notification follows.
     */
    @Override
    public void update(Observable observable, Object data) {
        if(observable == SessionBean.getInstance()) {
            if(data instanceof VehicleTimelineBean) {
                vehicleTimelineBean = (VehicleTimelineBean) data;
            }
            else if(data instanceof UserDataBean) {
                userDataBean = (UserDataBean) data;
            }
            else if(data instanceof VehicleLiveStatusBean) {
                vehicleLiveStatusBean = (VehicleLiveStatusBean) data;
            }
            else {
                manageViewHistory();
            }
        }
    }
}
