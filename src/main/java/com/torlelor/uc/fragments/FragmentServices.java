/*
 * Builds the services screen and keeps it in step with the subscription catalogue of the default
 * vehicle. onCreateView inflates the layout and moves service views held by MainActivity into
 * their containers. It also adds two gap-filler banners, tagged by service type, and a skills
 * cell. updateUI works out which services are available, shows or hides each container, and fills
 * an overlay container with a loader or error child fragment according to connectivity and
 * catalogue state. The fragment observes SubscriptionCatalogueManager from onCreateView/onResume
 * until onPause, and every notification reruns updateUI. resume() arms a flag so that a later
 * onResume shows an error dialog once, for gap-filler error code 5010 or 5011.
 */
package com.torlelor.uc.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.common.util.SubscriptionCatalogueUtils.ServiceType;
import com.torlelor.gflibrary.remotemanagement.RemoteManagementActivity;
import com.torlelor.gflibrary.safetyandsecurity.BannerProvider;
import com.torlelor.gflibrary.safetyandsecurity.SafetyAndSecurityActivity;
import com.torlelor.gskill.GSkillHomeActivity;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelperBase;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.utils.DialogHelper;

import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer callbacks and lifecycle methods all lead into updateUI, which rebuilds every visibility
 * decision from current state, so calling it repeatedly gives the same result for the same data.
 */
public class FragmentServices extends Fragment implements Observer {

    static final String PRODUCT_CODE = "ProductCode";

    /**
     * These flags start true and are overwritten in updateUI only when the default VIN object is
     * found. If no VIN object is found, the previous values (initially true) decide which
     * containers stay visible.
     */
    boolean mycarEnabled = true;
    boolean ecodriveEnabled = true;
    boolean gskillsEnabled = true;
    boolean tomtomEnabled = true;
    /**
     * Set true in onCreateView and onResume, and false in onPause. updateUI returns at once while
     * it is false, so observer notifications that arrive while the fragment is paused do not touch
     * the views.
     */
    boolean active = false;
    boolean myjourneyEnabled = true;

    boolean activeSubscriptionOK = false;
    boolean tomtomActive = false;
    String activeSubscriptionID = "";
    boolean isSubscriptionListDetailsPerforming = false;
    private String mLogTag = this.getClass().getSimpleName();
    private boolean performingSubscriptionDetailRequest = false;
    private ConnectivityChecker connectivityChecker;
    /**
     * Set by resume() and cleared by onResume only after a dialog has actually been shown. If
     * onResume finds no matching error code, the flag stays armed for the next resume.
     */
    private boolean showGfErrorDialog = false;
    private boolean myEControlEnabled = true;

    /**
     * Holds both banners. updateUI finds each banner by its ServiceType tag, so the tags set in
     * onCreateView must match the ones looked up there.
     */
    private LinearLayout gapFillerServices;

    /**
     * Supplies an empty arguments bundle, so getArguments() is non-null for this fragment.
     */
    public static FragmentServices newInstance() {
        final FragmentServices f = new FragmentServices();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Set before the updateUI call near the end of this method, which would otherwise return
        // early because onResume has not run yet.
        active = true;

        if (SubscriptionCatalogueManager.getInstance() != null) {
            SubscriptionCatalogueManager.getInstance().addObserver(this);
        } else {
            MessageUtility.inlineDebug(mLogTag, "onCreateView >> SubscriptionCatalogueManager.getInstance() is null");
        }

        // attachToRoot is false because the returned view is attached to the container by the
        // fragment framework.
        final View rootView = inflater.inflate(R.layout.fragment_services, container, false);

        connectivityChecker = new ConnectivityChecker(getActivity());

        gapFillerServices = rootView.findViewById(R.id.gap_filler_banner_container);

        // Each banner gets a ServiceType tag so that updateUI can show or hide it independently
        // with findViewWithTag.
        View safetyAndSecurityView = BannerProvider.getInstance().getSafetyAndSecurityBanner(getContext(), gapFillerServices);
        safetyAndSecurityView.setTag(SubscriptionCatalogueUtils.ServiceType.GapFillerSafetyAndSecurity);
        gapFillerServices.addView(safetyAndSecurityView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        safetyAndSecurityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared CommonLoginDataInterface is refreshed from LoginDataInterface at
                // click time, just before the activity starts, so it carries the login that is
                // current at that moment.
                CommonLoginDataInterface.getInstance().setLoginData(LoginDataInterface.getInstance());
                final Intent loveJeepIntent = new Intent(getActivity(), SafetyAndSecurityActivity.class);
                startActivity(loveJeepIntent);
            }
        });

        View remoteManagementView = BannerProvider.getInstance().getRemoteManagementBanner(getContext(), gapFillerServices);
        remoteManagementView.setTag(SubscriptionCatalogueUtils.ServiceType.GapFillerRemoteControl);
        gapFillerServices.addView(remoteManagementView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        remoteManagementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonLoginDataInterface.getInstance().setLoginData(LoginDataInterface.getInstance());
                final Intent remoteManagementIntent = new Intent(getActivity(), RemoteManagementActivity.class);
                startActivity(remoteManagementIntent);

            }
        });

        // MainActivity keeps these service views across fragment instances. A View may have only
        // one parent, and addView throws IllegalStateException if it still has one, so each view
        // is first removed from any earlier container.
        final RelativeLayout myCarContainer = (RelativeLayout) rootView.findViewById(R.id.my_car_container);
        if (myCarContainer != null) {
            final View myCarView = ((MainActivity) getActivity()).getMyCarView();
            if (myCarView != null) {
                if (myCarView.getParent() != null) {
                    ((ViewGroup) myCarView.getParent()).removeView(myCarView);
                }
                myCarContainer.addView(myCarView);
            }
        }

        // Same detach-then-attach step as for the car view, applied to the eco-drive view.
        final RelativeLayout ecoDriveContainer = (RelativeLayout) rootView.findViewById(R.id.eco_drive_container);
        final View ecoDriveView = ((MainActivity) getActivity()).getEcoDriveView();
        if (ecoDriveView != null) {
            if (ecoDriveView.getParent() != null) {
                ((ViewGroup) ecoDriveView.getParent()).removeView(ecoDriveView);
            }
            ecoDriveContainer.addView(ecoDriveView);
        }

        final RelativeLayout myJourneyContainer = (RelativeLayout) rootView.findViewById(R.id.my_journey_container);
        final View myJourneyView = ((MainActivity) getActivity()).getMyJourneyView();
        if (myJourneyView != null) {
            if (myJourneyView.getParent() != null) {
                ((ViewGroup) myJourneyView.getParent()).removeView(myJourneyView);
            }
            myJourneyContainer.addView(myJourneyView);
        }

        final RelativeLayout myEControlContainer = (RelativeLayout) rootView.findViewById(R.id.my_econtrol_container);
        // requireNonNull makes a missing activity fail here with a NullPointerException, before
        // getMyEControlView is reached.
        final View myEControlView = Objects.requireNonNull(((MainActivity) getActivity())).getMyEControlView();
        if (myEControlView != null) {
            if (myEControlView.getParent() != null) {
                ((ViewGroup) myEControlView.getParent()).removeView(myEControlView);
            }
            myEControlContainer.addView(myEControlView);
        }

        // The TomTom view is moved the same way, without a null check on the view itself.
        final RelativeLayout tomtomContainer = (RelativeLayout) rootView.findViewById(R.id.tomtom_container);
        final View tomtomView = ((MainActivity) getActivity()).getTomtomView();
        if (tomtomView.getParent() != null) {
            ((ViewGroup) tomtomView.getParent()).removeView(tomtomView);
        }
        tomtomContainer.addView(tomtomView);

        // rootView is passed directly because getView() still returns null until onCreateView has
        // returned.
        updateUI(rootView);

        final RelativeLayout gskillsContainer = (RelativeLayout) rootView.findViewById(R.id.gskill_container);
        // The brand code of the default VIN picks the icon, title and subtitle resources that
        // ThemeUtils returns for the skills cell.
        final String brandCode = LoginDataInterface.getInstance().getDefaultVINObject().getBrandCode();
        final UCLServiceCell skillsCell = new UCLServiceCell(getContext(), /*idView*/null,
                ThemeUtils.getIconRes(brandCode),
                ContextApplication.getContext().getString(ThemeUtils.getTitle(brandCode)),
                ContextApplication.getContext().getString(ThemeUtils.getJeepSkillsSubtitle(brandCode)));
        gskillsContainer.addView(skillsCell.getView());
        gskillsContainer.setOnClickListener(new SingleClickListener(1000L) {
            @Override
            public void onSingleClick(View v) {
                final Intent intent = new Intent(getActivity(), GSkillHomeActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                DataManager.getDefaultManager();
                DataManager.printRealmStats();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // hasActiveService is true unless the VIN reports ServiceType.NONE, and it is passed to
        // every isServiceAvailable check below.
        boolean hasActiveService;
        active = true;
        super.onResume();
        GetUserVINsHelperBase.addNewObserver(this);
        // Registers again after onPause removed this observer; a duplicate registration is ignored.
        if (SubscriptionCatalogueManager.getInstance() != null) {
            SubscriptionCatalogueManager.getInstance().addObserver(this);
        }

        final LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
        if (loginData != null) {
            final VINObject defaultVINObject = loginData.getDefaultVINObject();
            // The Telepass check runs only for a default VIN with gap filler and only after the
            // init-clicked preference has been set.
            if (defaultVINObject != null && defaultVINObject.hasGapFiller() && SharedPreferencesUtil.isTelepassInitClicked()) {
                hasActiveService = defaultVINObject.getHasActiveService() != VINObject.ServiceType.NONE;
                boolean FeatureTelepassPay = SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.GapFillerTelepassPay, hasActiveService);
                boolean FeatureTelepassAccept = SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.GapFillerTelepassAccept, hasActiveService);

                // If neither Telepass service is available yet, gap-filler services are requested
                // again, and the observer registration means the result triggers update(). Once
                // either service is available, the preference is cleared, so later resumes stop
                // issuing the request.
                if (!FeatureTelepassAccept && !FeatureTelepassPay) {
                    GetUserVINsHelperBase.addNewObserver(this);
                    GetUserVINsHelperBase.getHelper().requestGapFillerServices(defaultVINObject);
                } else {
                    SharedPreferencesUtil.setTelepassInitClicked(false);
                }
            }
        }

        // The dialog needs a valid catalogue that has both UC Live and gap filler, an error code
        // of 5010 or 5011, and the flag armed by resume(). For example, code 5000 with the flag
        // set shows nothing and leaves the flag true.
        final SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue();
        if (subscriptionCatalogue != null && subscriptionCatalogue.isValid() && subscriptionCatalogue.hasUCLive() && subscriptionCatalogue.hasGapFiller()) {
            if ((subscriptionCatalogue.getGapFillerErrorCode() == 5011 || subscriptionCatalogue.getGapFillerErrorCode() == 5010) && showGfErrorDialog) {
                final AlertDialog dialog = getGfErrorDialog(subscriptionCatalogue.getGapFillerErrorCode());

                if (dialog != null) {
                    dialog.show();
                    showGfErrorDialog = false;
                }
            }
        }

        // Runs after observer registration, so the screen reflects the catalogue state at resume
        // time.
        updateUI(getView());
    }

    /**
     * Maps 5011 and 5010 to their message strings. Any other code logs a warning and returns the
     * empty string, so callers get blank text rather than null.
     */
    private String getGfErrorMessage(final int errorCode) {
        String message = "";
        if (errorCode == 5011) {
            message = getString(R.string.PU_05_02);
        } else if (errorCode == 5010) {
            message = getString(R.string.PU_09_02);
        } else {
            Log.w(mLogTag, "getGfErrorMessage >> error message not implemented for !errorCode<" + errorCode + ">!");
        }
        return message;
    }

    /**
     * Builds the error dialog for 5011 or 5010, with the message text passed through
     * getTextWithSubscriptPartialText together with the registered character. Other codes return
     * null, which onResume checks before calling show().
     */
    private AlertDialog getGfErrorDialog(final int errorCode) {
        AlertDialog dialog = null;
        if (errorCode == 5011) {
            dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                    getString(R.string.PU_05_01),
                    UCLTextView.getTextWithSubscriptPartialText(ContextApplication.getContext(), getGfErrorMessage(errorCode), ContextApplication.getContext().getString(R.string.registered_character)),
                    getString(R.string.PU_05_03),
                    null);
        } else if (errorCode == 5010) {
            dialog = DialogHelper.getErrorMessageDialog(getActivity(),
                    getString(R.string.PU_09_01),
                    UCLTextView.getTextWithSubscriptPartialText(ContextApplication.getContext(), getGfErrorMessage(errorCode), ContextApplication.getContext().getString(R.string.registered_character)),
                    getString(R.string.PU_09_03),
                    null);
        } else {
            Log.w(mLogTag, "getGfErrorDialog >> dialog not implemented for !errorCode<" + errorCode + ">!");
        }
        return dialog;
    }

    @Override
    public void onPause() {
        // active is cleared before deregistering, so a notification that is already on its way
        // finds updateUI returning early.
        active = false;
        super.onPause();
        if (SubscriptionCatalogueManager.getInstance() != null) {
            SubscriptionCatalogueManager.getInstance().deleteObserver(this);
        } else {
            MessageUtility.inlineDebug(mLogTag, "onPause >> exception: SubscriptionCatalogueManager.getInstance() is null");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        updateUI(getView());
    }

    /**
     * synchronized on this fragment, so overlapping calls from observer notifications and
     * lifecycle methods run one after another. It does nothing for a null root view, a finishing
     * activity, or an inactive fragment.
     */
    public synchronized void updateUI(View rootView) {
        boolean myAssistantAvailable = false;
        boolean hasActiveService;

        if (rootView == null || getActivity().isFinishing() || !active) {
            return;
        }

        // The overlay is shown first and hidden later only when demo mode is on or when loaded
        // services exist.
        rootView.findViewById(R.id.overlay_containera).setVisibility(View.VISIBLE);

        RelativeLayout myCarContainer = (RelativeLayout) rootView.findViewById(R.id.my_car_container);
        RelativeLayout ecoDriveContainer = (RelativeLayout) rootView.findViewById(R.id.eco_drive_container);
        RelativeLayout gskillsContainer = (RelativeLayout) rootView.findViewById(R.id.gskill_container);
        RelativeLayout myJourneyContainer = (RelativeLayout) rootView.findViewById(R.id.my_journey_container);
        RelativeLayout myEControlContainer = (RelativeLayout) rootView.findViewById(R.id.my_econtrol_container);
        RelativeLayout tomtomContainer = (RelativeLayout) rootView.findViewById(R.id.tomtom_container);
        boolean myRemoteCtrlAvailable = false;

        // Availability is worked out for the default VIN only. If no VIN object matches it, the
        // service flags keep their earlier values.
        String vin = LoginDataInterface.getInstance().getDefaultVIN();
        VINObject vinObj = LoginDataInterface.getInstance().getVIN(vin);
        if (vinObj != null) {
            hasActiveService = vinObj.getHasActiveService() != VINObject.ServiceType.NONE;

            // Each flag comes from isServiceAvailable with the VIN's hasActiveService. The TomTom
            // flag below is true if any one of six TomTom service types is available.
            ecodriveEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Ecodrive, hasActiveService);
            gskillsEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Gskill, hasActiveService) && !LoginDataInterface.getInstance().demoModeOn;
            myjourneyEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Myjourney, hasActiveService);
            myEControlEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.MyEControl, hasActiveService);


            // This uses the catalogue for this VIN. The LOADED branch further down uses the
            // manager's no-argument catalogue.
            SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vinObj.vin);
            if (subscriptionCatalogue != null) {
                // The car service is also enabled when the catalogue contains a subscription with
                // the listed id. An invalid catalogue counts as 0, so the availability check alone
                // decides.
                mycarEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Mycar, hasActiveService) || ((subscriptionCatalogue.isValid() ? subscriptionCatalogue.getSubscriptions().where().equalTo("id", "20000008").count() : 0) > 0);
                // A banner is available when at least one subscription id is in the matching list.
                // These locals start false, so both banners stay hidden when there is no catalogue
                // for the VIN.
                myAssistantAvailable = (subscriptionCatalogue.isValid() ? subscriptionCatalogue.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getMyAssistantServices()).count() : 0) > 0;
                myRemoteCtrlAvailable = (subscriptionCatalogue.isValid() ? subscriptionCatalogue.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getMyRemoteControlServices()).count() : 0) > 0;
            }

            // tomtom
            tomtomEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Tomtom, hasActiveService) || SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Tomtom_Places, hasActiveService) || SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Tomtom_Weather, hasActiveService) || SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Tomtom_Traffic, hasActiveService) || SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Tomtom_Speedcam, hasActiveService) || SubscriptionCatalogueManager.getInstance().isServiceAvailable(ServiceType.Tomtom_Speedcam_Feedback, hasActiveService);
        }

        // Demo mode is applied again here so that it also hides the skills cell when no VIN object
        // was found.
        gskillsEnabled = gskillsEnabled && !LoginDataInterface.getInstance().demoModeOn;
        if (mycarEnabled) {
            myCarContainer.setVisibility(View.VISIBLE);
        } else {
            myCarContainer.setVisibility(View.GONE);
        }

        if (ecodriveEnabled) {
            ecoDriveContainer.setVisibility(View.VISIBLE);
        } else {
            ecoDriveContainer.setVisibility(View.GONE);
        }

        if (tomtomEnabled) {
            tomtomContainer.setVisibility(View.VISIBLE);
        } else {
            tomtomContainer.setVisibility(View.GONE);
        }

        if (gskillsEnabled) {
            gskillsContainer.setVisibility(View.VISIBLE);
        } else {
            gskillsContainer.setVisibility(View.GONE);
        }

        if (myjourneyEnabled) {
            myJourneyContainer.setVisibility(View.VISIBLE);
        } else {
            myJourneyContainer.setVisibility(View.GONE);
        }

        if (myEControlEnabled) {
            myEControlContainer.setVisibility(View.VISIBLE);
        } else {
            myEControlContainer.setVisibility(View.GONE);
        }

        // Example: assistant true and remote control false gives a visible container with the
        // safety banner shown and the remote-management banner gone. Both false hides the whole
        // container.
        if (!(myAssistantAvailable || myRemoteCtrlAvailable)) {
            gapFillerServices.setVisibility(View.GONE);
        } else {
            gapFillerServices.setVisibility(View.VISIBLE);
            gapFillerServices.findViewWithTag(SubscriptionCatalogueUtils.ServiceType.GapFillerSafetyAndSecurity).setVisibility((myAssistantAvailable) ? View.VISIBLE : View.GONE);
            gapFillerServices.findViewWithTag(SubscriptionCatalogueUtils.ServiceType.GapFillerRemoteControl).setVisibility((myRemoteCtrlAvailable) ? View.VISIBLE : View.GONE);
        }

        // Demo mode hides the overlay and puts no loader or error fragment in it.
        if (LoginDataInterface.getInstance().demoModeOn) {
            rootView.findViewById(R.id.overlay_containera).setVisibility(View.GONE);
        } else {

            final FragmentManager fragmentManager = getChildFragmentManager();
            MessageUtility.inlineDebug("CATALOGUE", "services. update ui state: " + SubscriptionCatalogueManager.getInstance().getState());
            rootView.findViewById(R.id.overlay_containera).setVisibility(View.VISIBLE);
            // A missing data connection shows FragmentError, whatever the catalogue state is.
            if (connectivityChecker != null && !connectivityChecker.isDataConnectionAvailable()) {
                FragmentError fragmentError = new FragmentError();
                fragmentManager.beginTransaction().replace(R.id.overlay_containera, fragmentError).commit();
            } else {
                // replace() keeps at most one child fragment in the overlay container, and each
                // refresh swaps in a new one.
                switch (SubscriptionCatalogueManager.getInstance().getState()) {
                    case LOADING:
                        FragmentLoader fragmentLoader = new FragmentLoader();
                        fragmentManager.beginTransaction().replace(R.id.overlay_containera, fragmentLoader).commit();

                        break;
                    case LOADED:
                        final SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue();

                        // The overlay is hidden if any of these six flags is true. The journey and
                        // e-control flags do not take part in this check.
                        if (mycarEnabled || ecodriveEnabled || tomtomEnabled || gskillsEnabled || myAssistantAvailable || myRemoteCtrlAvailable) {
                            rootView.findViewById(R.id.overlay_containera).setVisibility(View.GONE);
                        } else {
                            rootView.findViewById(R.id.overlay_containera).setVisibility(View.VISIBLE);
                            FragmentError fragmentError = new FragmentError();
                            // The default text says no services are available. A gap-filler code
                            // of 5000 replaces it with MG_01_01, and 5010 or 5011 with the same
                            // text the dialog uses. Other codes keep the default.
                            fragmentError.setMessage(getString(R.string.no_available_services).toUpperCase(), true);

                            if (subscriptionCatalogue != null && subscriptionCatalogue.isValid() && subscriptionCatalogue.hasGapFiller()) {
                                final int errorCode = subscriptionCatalogue.getGapFillerErrorCode();
                                if (errorCode == 5000) {
                                    fragmentError.setMessage(getString(R.string.MG_01_01).toUpperCase(), true);
                                } else if (errorCode == 5010 || errorCode == 5011) {
                                    fragmentError.setMessage(UCLTextView.getTextWithSubscriptPartialText(ContextApplication.getContext(), getGfErrorMessage(subscriptionCatalogue.getGapFillerErrorCode()), ContextApplication.getContext().getString(R.string.registered_character)), true);
                                }                            }


                            fragmentManager.beginTransaction().replace(R.id.overlay_containera, fragmentError).commit();
                        }

                        break;
                    // Catalogue loading failed, so a FragmentError is shown with no custom
                    // message.
                    case FAILED:
                        FragmentError fragmentError = new FragmentError();
                        fragmentManager.beginTransaction().replace(R.id.overlay_containera, fragmentError).commit();
                        break;
                }
            }
        }
    }

    /**
     * Arms the gap-filler dialog for the next onResume and refreshes the views now. updateUI
     * itself never shows the dialog.
     */
    public void resume() {
        showGfErrorDialog = true;
        updateUI(getView());
    }

}
