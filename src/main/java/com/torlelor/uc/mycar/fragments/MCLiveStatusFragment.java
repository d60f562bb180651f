/*
 * Builds a vehicle live-status screen as a fragment. newInstance packs flags and beans into
 * arguments, and onViewCreated reads them together with the shared session map and login data to
 * decide which panels show and which status list fills the recycler. In UConnect-only mode the
 * list comes from the live-status bean; otherwise it comes from the session's last event when
 * there is one, falling back to the same bean. showCarStatus and
 * populateLiveStatusRecyclerAndShowWarnings read fields that onViewCreated sets first, so they
 * must run after the view lookups and argument parsing. Two click handlers open the warnings
 * screen or, after Play services and GPS checks, the find-my-car screen.
 */
package com.torlelor.uc.mycar.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.adapters.LiveStatusRecyclerAdapter;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.mycar.dto.LiveStatus;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.livestatus.FindMyCarActivity;
import com.torlelor.uc.mycar.ui.livestatus.WarningsActivity;
import com.torlelor.uc.mycar.utils.MyCarStatusHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.List;

public class MCLiveStatusFragment extends Fragment
{
    /**
     * Argument key for the T-Box-only flag; the other argument keys are literal strings, so
     * renaming one means changing it in both newInstance and onViewCreated.
     */
    private static final String IS_T_BOX_ONLY_KEY = "isTBoxOnly";

    /**
     * Shared map from SessionBean, fetched again on each onViewCreated; read here under
     * "MY_CAR_OBJ" and "VEHICLE_LIVE_STATUS".
     */
    protected HashMap<String, Object> session;

    private MyCarStatusHelper myCarStatusHelper;

    private ImageView imageIcon;

    private ImageView markerButton;

    private ImageView lastUpdateIcon;

    private TextView userIndexText;

    private TextView markerNumber;

    private TextView lastUpdateView;

    private RelativeLayout warningButtonLayout;

    private LinearLayout currentStatusLayout;

    private RecyclerView liveStatusRecycler;

    private LiveStatusRecyclerAdapter liveStatusRecyclerAdapter;

    /**
     * Comes from the session, not the arguments, and may be null; in UConnect-only mode a null
     * bean leaves the current-status layout disabled.
     */
    private VehicleLiveStatusBean vehicleLiveStatusBean;

    private UserDataBean userDataBean;

    private boolean isTBoxOnly;

    private boolean isUConnectOnly;

    /**
     * Only ever set to true, and only when the session's MyCarObjBean exists and reports light
     * mode; otherwise it stays at its default false.
     */
    private boolean isMyCarLightEnabled;

    /**
     * Both stay empty strings when there is no login data or no default VIN object.
     */
    private String modelCode;

    private String model;

    /**
     * Both flags are always stored, but a null bean is left out of the bundle, so getSerializable
     * later returns null for it.
     */
    public static MCLiveStatusFragment newInstance(final boolean isTBoxOnly, final boolean isUConnectOnly,
                                                   final UserDataBean userDataBean,
                                                   final VehicleLiveStatusBean vehicleLiveStatusBean)
    {
        final MCLiveStatusFragment fragment = new MCLiveStatusFragment();
        final Bundle args = new Bundle();
        args.putBoolean(IS_T_BOX_ONLY_KEY, isTBoxOnly);
        args.putBoolean("isUConnectOnly", isUConnectOnly);
        if (userDataBean != null)
        {
            args.putSerializable("userDataBeanKey", userDataBean);
        }
        if (vehicleLiveStatusBean != null)
        {
            args.putSerializable("vehicleLiveStatusBeanKey", vehicleLiveStatusBean);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mc_live_status_fragment_layout, container, false);
    }



    /**
     * Order matters here: the session and the view lookups come first, because showCarStatus and
     * the recycler setup read those fields. The click listeners are attached even when there are
     * no arguments; in that case no flag or bean is read and the recycler stays empty.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Fetched before anything else, because the light-mode check and the status bean both read
        // this map.
        session = SessionBean.getInstance().getSession();

        final MyCarObjBean myCarObjBean = (MyCarObjBean) session.get("MY_CAR_OBJ");
        if (myCarObjBean != null)
        {
            if (myCarObjBean.isMyCarLightEnabled())
            {
                isMyCarLightEnabled = true;
            }
        }

        final LinearLayout statusButtonLayout = (LinearLayout) view.findViewById(R.id.status_button_layout);
        final LinearLayout findMyCarLayout = (LinearLayout) view.findViewById(R.id.find_my_car_layout);
        currentStatusLayout = (LinearLayout) view.findViewById(R.id.my_car_current_status_layout);
        warningButtonLayout = (RelativeLayout) view.findViewById(R.id.warning_button_layout);

        liveStatusRecycler = (RecyclerView) view.findViewById(R.id.live_status_recylcer);

        imageIcon = (ImageView) view.findViewById(R.id.my_car_current_status_icon);
        markerButton = (ImageView) view.findViewById(R.id.warnings_bck);
        lastUpdateIcon = (ImageView) view.findViewById(R.id.my_car_last_update_icon);
        userIndexText = (TextView) view.findViewById(R.id.my_car_current_status);
        markerNumber = (TextView) view.findViewById(R.id.warnings_number_button);
        lastUpdateView = (TextView) view.findViewById(R.id.my_car_last_info_update);

        myCarStatusHelper = new MyCarStatusHelper();

        // Without arguments every flag keeps its default, and neither showCarStatus nor the
        // recycler population runs.
        if (getArguments() != null)
        {
            userDataBean = (UserDataBean) getArguments().getSerializable("userDataBeanKey");
            vehicleLiveStatusBean = (VehicleLiveStatusBean) session.get("VEHICLE_LIVE_STATUS");

            isTBoxOnly = getArguments().getBoolean(IS_T_BOX_ONLY_KEY, false);
            // T-Box-only hides both the current-status block and the warning button;
            // populateLiveStatusRecyclerAndShowWarnings then skips the warning bubble to match.
            if (isTBoxOnly)
            {
                currentStatusLayout.setVisibility(View.GONE);
                warningButtonLayout.setVisibility(View.GONE);
            }

            isUConnectOnly = getArguments().getBoolean("isUConnectOnly", false);

            // Login data or its default VIN object may be absent; either case yields empty model
            // strings, not an exception.
            VINObject defaultVINObject = null;
            if (CommonLoginDataInterface.getInstance().getLoginData() != null)
            {
                defaultVINObject = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
            }

            modelCode = (defaultVINObject != null) ? defaultVINObject.modelType : "";
            // The display name is derived by BrandManager from the VIN's model type, series and
            // brand code.
            model = (defaultVINObject != null) ? BrandManager.getModelName(defaultVINObject.modelType, defaultVINObject.series, defaultVINObject.brandCode) : "";

            // The shared status button is relabelled as the find-my-car action, and the status
            // layout is enabled only when a status bean exists.
            if (isUConnectOnly)
            {
                final ImageView actionButtonIcon = (ImageView) view.findViewById(R.id.status_button_icon);
                final TextView actionButtonLabel = (TextView) view.findViewById(R.id.status_button_label);

                actionButtonLabel.setText(getString(R.string.mycar_find_my_car));
                actionButtonIcon.setImageResource(R.drawable.mycar_find_my_car_marker);

                showCarStatus(vehicleLiveStatusBean != null);
                populateLiveStatusRecyclerAndShowWarnings(
                        myCarStatusHelper.createCarInfoList(getActivity(), model,
                                vehicleLiveStatusBean, markerButton,
                                markerNumber, lastUpdateIcon, lastUpdateView));
            }
            else
            {
                // In every other mode the status button is hidden and the current-status layout is
                // always disabled.
                statusButtonLayout.setVisibility(View.GONE);

                showCarStatus(false);
                // A last event from the session takes priority and feeds the TSP list builder,
                // which gets the model code too; only when it is null does the bean-based list
                // with its marker and last-update views get used.
                final MyCarLastEvent myCarLastEvent = SessionBean.getInstance().getMyCarLastEvent();
                if (myCarLastEvent != null)
                {
                    populateLiveStatusRecyclerAndShowWarnings(
                            myCarStatusHelper.createCarInfoListFromTSP(getActivity(), modelCode, model, myCarLastEvent));
                }
                else
                {
                    populateLiveStatusRecyclerAndShowWarnings(
                            myCarStatusHelper.createCarInfoList(getActivity(), model,
                                    vehicleLiveStatusBean, markerButton,
                                    markerNumber, lastUpdateIcon, lastUpdateView));
                }
            }
        }

        warningButtonLayout.setOnClickListener(new OnOneOffClickListener()
        {
            @Override
            public void onOneClick(final View v)
            {
                // Opens the warnings screen; nothing is passed in the intent, so that screen must
                // find its data on its own.
                final Intent intent = new Intent(getActivity(), WarningsActivity.class);
                // fixme revisit this since request code is not used here
                startActivityForResult(intent, 0);
            }
        });

        statusButtonLayout.setOnClickListener(new OnOneOffClickListener()
        {
            @Override
            public void onOneClick(final View v)
            {
                final DialogViewer dv = new DialogViewer(getActivity());
                // Play services is checked before location, so a device lacking it sees only the
                // update dialog and GPS is never queried.
                if (GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS)
                {
                    final Dialog noPlayServicesDialog = dv.showBasicDialog(DialogViewer.UPDATE_GOOGLE_LIBRARY_ID, 0, null);
                    noPlayServicesDialog.show();
                }
                else
                {
                    final LocationManager manager = (LocationManager)getActivity().getSystemService( Context.LOCATION_SERVICE );
                    // Only the GPS provider counts; network location being on does not stop the
                    // GPS-disabled dialog.
                    final boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if(!gpsEnabled)
                    {
                        final String msg = getResources().getString(R.string.mycar_gps_not_ebabled);
                        final Dialog finGpsDisableDialog = dv.showBasicDialog(DialogViewer.GPS_DISABLED, 0,msg);
                        finGpsDisableDialog.show();
                    }
                    else
                    {
                        // Both checks passed, so the find-my-car screen is started with an intent
                        // that carries no extras.
                        final Intent findMyCarActivity = new Intent(getActivity(), FindMyCarActivity.class);
                        startActivity(findMyCarActivity);
                    }

                }
            }
        });
    }


    /**
     * The given flag is applied to the current-status layout in both modes; light mode also hides
     * the warning button even when the fragment is not T-Box-only.
     */
    private void showCarStatus(final boolean isCarStatusEnabled)
    {
        // MyCar Light shows its own status and hides the warnings button
        if (isMyCarLightEnabled)
        {
            myCarStatusHelper.showMyCarLightCurrentStatus(imageIcon, userIndexText, vehicleLiveStatusBean);
            warningButtonLayout.setVisibility(View.GONE);
        }
        else
        {
            myCarStatusHelper.showCurrentCarStatus(getActivity(), imageIcon, userIndexText, vehicleLiveStatusBean, userDataBean);
        }
        currentStatusLayout.setEnabled(isCarStatusEnabled);
    }

    /**
     * Creates the adapter on the first call, or again if the recycler has lost its adapter, and
     * otherwise hands the new list to the existing one. It then shows the warning bubble from the
     * live-status bean, not from the list passed in, so a TSP-based list still takes its warning
     * count from that bean.
     */
    private void populateLiveStatusRecyclerAndShowWarnings(final List<LiveStatus> liveStatuses)
    {
        // The adapter and layout manager are set up once per view. Later calls just replace the
        // list, which keeps the recycler's existing adapter.
        if (liveStatusRecyclerAdapter == null || liveStatusRecycler.getAdapter() == null)
        {
            liveStatusRecyclerAdapter = new LiveStatusRecyclerAdapter(liveStatuses);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            liveStatusRecycler.setLayoutManager(linearLayoutManager);
            liveStatusRecycler.setAdapter(liveStatusRecyclerAdapter);
        }
        else
        {
            liveStatusRecyclerAdapter.setList(liveStatuses);
        }

        // Skipped in T-Box-only mode, because the warning button layout was hidden earlier in
        // onViewCreated.
        if (!isTBoxOnly)
        {
            myCarStatusHelper.showBubbleIfHasWarnings(vehicleLiveStatusBean, markerButton, markerNumber);
        }
    }
}
