/*
 * Shows a list of external service cells and a status overlay, choosing which cells are visible
 * from the default vehicle's subscription catalogue. onCreateView fills six containers, two with
 * views taken from the host activity and four with cells built here, then calls updateUI once.
 * updateUI recomputes six availability flags kept in fields, shows or hides each container, and
 * swaps a child fragment into the overlay for the offline, loading, failed or empty cases. While
 * active, the fragment observes the catalogue manager, so each catalogue change reruns updateUI.
 * onResume registers again and refreshes, and onPause unregisters.
 */
package com.torlelor.uc.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.torlelor.common.base.BaseFragment;
import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.OnOneOffClickListener;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.jeniot.JeniotActivity;
import com.torlelor.uc.network.ConnectivityChecker;

import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

public class FragmentThirdPartyServices extends BaseFragment implements Observer {

    /**
     * The six flags are fields, not locals, so a pass of updateUI that finds no default vehicle
     * object reuses the values from the previous pass, or false before any pass has set them.
     */
    private boolean telepassPayEnabled = false;
    private boolean telepassInitEnabled = false;
    /**
     * Log tag built from the runtime class name, used by every log call in this class.
     */
    private String mLogTag = getClass().getSimpleName();
    private boolean jeniotEnable = false;
    private boolean isElviEnabled = false;
    private boolean myEasyChargeEnabled = false;
    private boolean isJuiceBoxEnabled = false;
    /**
     * Gate for updateUI. It is true from onCreateView or onResume until onPause, so observer
     * callbacks that arrive while paused change nothing.
     */
    private boolean active;
    /**
     * Created in onCreateView. updateUI treats a null checker as connected and goes on to the
     * catalogue state.
     */
    private ConnectivityChecker connectivityChecker;

    /**
     * Gives the fragment an empty argument bundle; nothing in this class reads it back.
     */
    public static FragmentThirdPartyServices newInstance() {
        FragmentThirdPartyServices fragment = new FragmentThirdPartyServices();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_third_party_services, container, false);
        // Paired with onPause, which clears it and removes the observer; onResume sets it and
        // registers again.
        active = true;
        try {
            SubscriptionCatalogueManager.getInstance().addObserver(this);
        } catch (Exception e) {
            Log.e(mLogTag, "onCreateView >> exception: " + e.getMessage(), e);
        }

        // Must exist before the updateUI call at the end of this method, which uses it to decide
        // whether to show the offline error overlay.
        connectivityChecker = new ConnectivityChecker(getActivity());

        RelativeLayout telepassPayContainer = v.findViewById(R.id.telepasspay_container);
        // Requires the host to be MainActivity, which supplies this view; a null view leaves the
        // container empty.
        View telepassPayView = ((MainActivity) getActivity()).getTelepassPayView();
        if (telepassPayView != null) {
            // A View can have only one parent, and addView throws IllegalStateException on a view
            // that already has one, so the view is detached from any earlier parent before it is
            // added here.
            if (telepassPayView.getParent() != null) {
                ((ViewGroup) (telepassPayView.getParent())).removeView(telepassPayView);
            }
            telepassPayContainer.addView(telepassPayView);
        }

        RelativeLayout telepassInitContainer = v.findViewById(R.id.telepassinit_container);
        View telepassInitView = ((MainActivity) getActivity()).getTelepassInitView();
        if (telepassInitView != null) {
            if (telepassInitView.getParent() != null) {
                ((ViewGroup) (telepassInitView.getParent())).removeView(telepassInitView);
            }
            telepassInitContainer.addView(telepassInitView);
        }

        RelativeLayout jenoitPayContainer = v.findViewById(R.id.jenoit_container);
        // Each builder creates a new cell on every call. Visibility is not set here but by
        // updateUI.
        View jeniotView = getJeniotView();
        if (jeniotView != null) {
            // The builder returns the service_cell view found inside the cell's own layout, which
            // may still be attached to that layout, so it is detached before moving into this
            // container.
            if (jeniotView.getParent() != null) {
                ((ViewGroup) (jeniotView.getParent())).removeView(jeniotView);
            }
            jenoitPayContainer.addView(jeniotView);
        }

        RelativeLayout myEasyChargeContainer = v.findViewById(R.id.my_easy_charge_container);
        View myEasyChargeView = getMyEasyChargeView();
        if (myEasyChargeView != null) {
            if (myEasyChargeView.getParent() != null) {
                ((ViewGroup) (myEasyChargeView.getParent())).removeView(myEasyChargeView);
            }
            myEasyChargeContainer.addView(myEasyChargeView);
        }

        RelativeLayout elviContainer = v.findViewById(R.id.elvi_container);
        View elviView = getElviView();
        if (elviView != null) {
            if (elviView.getParent() != null) {
                ((ViewGroup) (elviView.getParent())).removeView(elviView);
            }
            elviContainer.addView(elviView);
        }

        RelativeLayout juiceboxContainer = v.findViewById(R.id.juicebox_container);
        View juiceboxView = getJuiceboxView();
        if (juiceboxView != null) {
            if (juiceboxView.getParent() != null) {
                ((ViewGroup) (juiceboxView.getParent())).removeView(juiceboxView);
            }
            juiceboxContainer.addView(juiceboxView);
        }
        // The first pass sets container visibility and the overlay; the active check inside cannot
        // stop it here because active was just set.
        updateUI(v);
        return v;
    }

    /**
     * Builds the cell from two drawables and a title string, and wires its click to open an
     * activity within this app. The returned view is the inner service_cell view, which holds the
     * listener and is enabled explicitly.
     */
    public View getJeniotView() {
        UCLServiceCell serviceCell = new UCLServiceCell(getContext(), null, R.drawable.ic_generali, R.drawable.jeniot_logo, getString(R.string.GS_01));
        serviceCell.setBackgroundImage(R.drawable.bg_jeniot);
        final View view = serviceCell.getView().findViewById(R.id.service_cell);
        view.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                Intent intent = new Intent(getActivity(), JeniotActivity.class);
                startActivity(intent);
            }
        });
        view.setEnabled(true);
        return view;
    }

    public View getElviView() {
        UCLServiceCell serviceCell = new UCLServiceCell(getContext(), null, R.drawable.ic_elvi, getString(R.string.CS_EV_01), getString(R.string.CS_EV_02));
        serviceCell.setBackgroundImage(R.drawable.cell_background_engie);
        final View cardView = serviceCell.getView().findViewById(R.id.service_cell);
        // Sets the background on the returned inner view as well as through setBackgroundImage, so
        // the cell shows the same drawable either way.
        cardView.setBackground(getContext().getDrawable(R.drawable.cell_background_engie));
        cardView.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Opens an ACTION_VIEW intent on a URI parsed from a string resource, so the
                // target depends only on that resource's value.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.easygate_package_name)));
                startActivity(intent);
            }
        });
        cardView.setEnabled(true);

        return cardView;
    }

    public View getMyEasyChargeView() {
        UCLServiceCell serviceCell = new UCLServiceCell(getContext(), null, R.drawable.ic_my_easy_charge, getString(R.string.CS_EC_01), getString(R.string.CS_EC_02));
        serviceCell.setBackgroundImage(R.drawable.my_easy_charge_background);
        final View view = serviceCell.getView().findViewById(R.id.service_cell);
        view.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Passes the package name string to startNewActivity from the base class.
                // requireNonNull makes a detached fragment fail here with NullPointerException
                // rather than inside that call.
                startNewActivity(Objects.requireNonNull(getActivity()), getString(R.string.my_easy_charge_package_name));
            }
        });
        view.setEnabled(true);
        return view;
    }

    public View getJuiceboxView() {
        UCLServiceCell serviceCell = new UCLServiceCell(getContext(), null, R.drawable.ic_juicebox, getString(R.string.CS_JP_01), getString(R.string.CS_JP_02));
        serviceCell.setBackgroundImage(R.drawable.cell_background_enelx);
        final View view = serviceCell.getView().findViewById(R.id.service_cell);
        view.setBackground(getContext().getDrawable(R.drawable.cell_background_enelx));
        view.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                startNewActivity(Objects.requireNonNull(getActivity()), getString(R.string.juicebox_package_name));
            }
        });
        view.setEnabled(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        try {
            // onPause removes the observer, so it is added again here. The following updateUI then
            // picks up any catalogue change missed while paused.
            SubscriptionCatalogueManager.getInstance().addObserver(this);
        } catch (Exception e) {
            Log.e(mLogTag, "onResume >> exception: " + e.getMessage(), e);
        }
        updateUI(getView());
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause and before the observer is removed, so a catalogue
        // notification that arrives during the pause finds active false and returns at once.
        active = false;
        super.onPause();
        try {
            SubscriptionCatalogueManager.getInstance().deleteObserver(FragmentThirdPartyServices.this);
        } catch (Exception e) {
            Log.e(mLogTag, "onPause >> exception: " + e.getMessage(), e);
        }
    }

    /**
     * Synchronized because it runs both from lifecycle callbacks and from update, which is called
     * on whatever thread notifies the observers.
     */
    public synchronized void updateUI(View view) {
        // Returns without touching views when there is no view yet or any more, the activity is
        // finishing, or the fragment is paused.
        if (view == null || getActivity().isFinishing() || !active) {
            return;
        }
        RelativeLayout telepassPayContainer = view.findViewById(R.id.telepasspay_container);
        RelativeLayout telepassInitContainer = view.findViewById(R.id.telepassinit_container);
        RelativeLayout jenoitPayContainer = view.findViewById(R.id.jenoit_container);
        RelativeLayout myEasyChargeContainer = view.findViewById(R.id.my_easy_charge_container);
        RelativeLayout elviPayContainer = view.findViewById(R.id.elvi_container);
        RelativeLayout juiceboxPayContainer = view.findViewById(R.id.juicebox_container);

        // The default VIN picks the vehicle. If no object matches it, the whole flag block is
        // skipped and earlier flag values stay in force.
        VINObject vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        if (vinObject != null) {
            SubscriptionCatalogue subCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vinObject.vin);
            // temporary is true when the vehicle reports no active service type, and it is passed
            // to every isServiceAvailable query below.
            boolean temporary = vinObject.getHasActiveService() == VINObject.ServiceType.NONE;
            jeniotEnable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Generali, temporary);
            // Counts subscriptions whose id is in the pay-service id list; an invalid catalogue
            // counts 0. For example, one matching subscription gives size 1, and the pay container
            // becomes visible.
            long size = (subCatalogue.isValid() ? subCatalogue.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getTelepasspayServices()).count() : 0);
            telepassPayEnabled = size > 0;
            // The init flag uses a contains match on the id. If nothing matches, it falls back to
            // the accept-dialog service id, so either subscription shows the init container.
            size = (subCatalogue.isValid() ? subCatalogue.getSubscriptions().where().contains("id", SubscriptionCatalogueUtils.getTelepasspayInitService()).count() : 0);
            if (size > 0) {
                telepassInitEnabled = true;
            } else {
                size = (subCatalogue.isValid() ? subCatalogue.getSubscriptions().where().contains("id", SubscriptionCatalogueUtils.getTelepassAcceptDialogService()).count() : 0);
                telepassInitEnabled = size > 0;
            }

            myEasyChargeEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.MyEasyCharge, temporary);
            isElviEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.ELVI, temporary);
            isJuiceBoxEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.JuiceBox, temporary);
        }

        // Each container is VISIBLE when its flag is set and GONE otherwise, so hidden cells take
        // no space in the layout.
        if (telepassPayEnabled) {
            telepassPayContainer.setVisibility(View.VISIBLE);
        } else {
            telepassPayContainer.setVisibility(View.GONE);
        }
        if (telepassInitEnabled) {
            telepassInitContainer.setVisibility(View.VISIBLE);
        } else {
            telepassInitContainer.setVisibility(View.GONE);
        }
        if (jeniotEnable) {
            jenoitPayContainer.setVisibility(View.VISIBLE);
        } else {
            jenoitPayContainer.setVisibility(View.GONE);
        }
        if (isElviEnabled) {
            elviPayContainer.setVisibility(View.VISIBLE);
        } else {
            elviPayContainer.setVisibility(View.GONE);
        }
        if (isJuiceBoxEnabled) {
            juiceboxPayContainer.setVisibility(View.VISIBLE);
        } else {
            juiceboxPayContainer.setVisibility(View.GONE);
        }
        if (myEasyChargeEnabled) {
            myEasyChargeContainer.setVisibility(View.VISIBLE);
        } else {
            myEasyChargeContainer.setVisibility(View.GONE);
        }

        // In demo mode the overlay is hidden whatever the catalogue state, and no child fragment
        // is swapped in.
        if (LoginDataInterface.getInstance().demoModeOn) {
            view.findViewById(R.id.overlay_containera).setVisibility(View.GONE);
        } else {
            FragmentManager fm = getChildFragmentManager();
            MessageUtility.inlineDebug("CATALOGUE", "services. update ui state: " + SubscriptionCatalogueManager.getInstance().getState());
            View overlay = view.findViewById(R.id.overlay_containera);
            // The overlay is shown up front, and only the LOADED case with at least one service
            // hides it again. A state that no case handles leaves it visible with its current
            // child fragment.
            overlay.setVisibility(View.VISIBLE);
            // A missing data connection takes priority over the catalogue state, so the error
            // fragment appears even when the catalogue is loaded.
            if (connectivityChecker != null && !connectivityChecker.isDataConnectionAvailable()) {
                FragmentError errorFragment = new FragmentError();
                fm.beginTransaction().replace(R.id.overlay_containera, errorFragment).commit();
            } else {
                switch (SubscriptionCatalogueManager.getInstance().getState()) {
                    case LOADING:
                        FragmentLoader loadingFragment = new FragmentLoader();
                        fm.beginTransaction().replace(R.id.overlay_containera, loadingFragment).commit();
                        break;
                    case LOADED: {
                        // Reads the manager's current catalogue, not the per-VIN one used for the
                        // flags, to get the gap-filler data.
                        SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue();
                        // The no-services message appears only when all six flags are false. One
                        // visible cell is enough to hide the overlay.
                        if (!telepassInitEnabled && !telepassPayEnabled && !jeniotEnable && !myEasyChargeEnabled && !isJuiceBoxEnabled && !isElviEnabled) {
                            view.findViewById(R.id.overlay_containera).setVisibility(View.VISIBLE);
                            FragmentError noServiceAvailable = new FragmentError();
                            noServiceAvailable.setMessage(getString(R.string.no_available_services).toUpperCase(), true);
                            // The default message is replaced only when the catalogue is valid and
                            // has a gap filler. Code 5000 uses one fixed string, 5010 and 5011 go
                            // through getGfErrorMessage, and any other code keeps the default
                            // text.
                            if (subscriptionCatalogue != null && subscriptionCatalogue.isValid() && subscriptionCatalogue.hasGapFiller()) {
                                int gfError = subscriptionCatalogue.getGapFillerErrorCode();
                                if (gfError == 5000) {
                                    noServiceAvailable.setMessage(getString(R.string.MG_01_01).toUpperCase(), true);
                                } else if (gfError == 5010 || gfError == 5011) {
                                    String textG = getGfErrorMessage(subscriptionCatalogue.getGapFillerErrorCode());
                                    // The registered character string is passed so that it is
                                    // rendered as a subscript within the message text.
                                    noServiceAvailable.setMessage(UCLTextView.getTextWithSubscriptPartialText(ContextApplication.getContext(), textG, ContextApplication.getContext().getString(R.string.registered_character)), true);
                                }
                            }
                            fm.beginTransaction().replace(R.id.overlay_containera, noServiceAvailable).commit();
                        } else {
                            view.findViewById(R.id.overlay_containera).setVisibility(View.GONE);
                        }
                        break;
                    }
                    case FAILED:
                        // FAILED shows the error fragment without calling setMessage, unlike the
                        // empty-catalogue case.
                        FragmentError errorFragment = new FragmentError();
                        fm.beginTransaction().replace(R.id.overlay_containera, errorFragment).commit();
                        break;
                }
            }
        }
    }

    /**
     * Maps a gap-filler code to message text: 5011 gives PU_05_02 and 5010 gives PU_09_02. Any
     * other code logs a warning and returns an empty string.
     */
    private String getGfErrorMessage(int gfError) {
        String textG = "";
        if (gfError == 5011) {
            textG = getString(R.string.PU_05_02);
        } else if (gfError == 5010) {
            textG = getString(R.string.PU_09_02);
        } else {
            Log.w(mLogTag, "getGfErrorMessage >> error message not implemented for !errorCode<" + gfError + ">!");
        }
        return textG;
    }

    @Override
    public void update(Observable o, Object arg) {
        updateUI(getView());
    }
}
