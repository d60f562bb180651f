/*
 * Shows the default vehicle's header (photo, nickname and model) and a list of its subscriptions,
 * with a banner that appears when any subscription is expiring. onCreateView fills the header once
 * from the LoginDataInterface singleton, or with fixed demo values when demo mode is on. onResume
 * either pops the back stack when the default VIN has no vehicle record or calls _resume. _resume
 * rebuilds the adapter, shows the progress bar, and then uses SubscriptionManager's cached list if
 * it belongs to the current default VIN; otherwise it registers a listener and starts a server
 * fetch unless one is already running. Every list outcome ends by passing the list, or null, to
 * updateTopBannerWithArray.
 */
package com.torlelor.uc.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.BitmapCache;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.VINObjectUtil;
import com.torlelor.uc.brandization.BrandManager;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.subscriptions.Subscription;
import com.torlelor.uc.subscriptions.SubscriptionManager;
import com.torlelor.uc.subscriptions.SubscriptionsArrayAdapter;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;

public class FragmentSubscriptions extends Fragment {
    /**
     * Looked up again and replaced with a new adapter on every _resume, so they always refer to
     * the current view.
     */
    private ListView subscriptionsListView;
    private SubscriptionsArrayAdapter subscriptionsArrayAdapter;

    /**
     * Targets of staticTrialInfoClickListener's expand/collapse animation.
     */
    TextView trialInfoDetails;
    ImageView trialInfoExpandImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_subscriptions, container, false);
        // The banner starts hidden; only updateTopBannerWithArray shows it, and only once a
        // subscription list is known.
        rootView.findViewById(R.id.top_layer_subscription_expiring).setVisibility(View.GONE);
        // Hides the banner only for the current view; the next _resume recomputes its visibility
        // and may show it again.
        rootView.findViewById(R.id.top_layer_subscription_expiring_x_button).setOnClickListener(closeTopBanner);
        ImageView carImageView= rootView.findViewById(R.id.cv_car_image_round);
        if (!LoginDataInterface.getInstance().demoModeOn){
            // The empty-list text is filled and made opaque only when the default vehicle has a
            // record; _resume later sets it back to transparent and fades it in as needed.
            if (LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()) != null) {
                ((TextView) rootView.findViewById(R.id.subscription_empty_txt)).setText(
                        R.string.HMI_TXT_0528);

                ((TextView) rootView.findViewById(R.id.subscription_empty_txt)).setAlpha(1);
            }
            String defaultVIN = LoginDataInterface.getInstance().getDefaultVIN();
            // The path the photo processor stores the default vehicle's cropped photo under.
            String imagePath = PhotoProcessorTask.getDefaultVINImagePath();

            // When no record exists, no photo or nickname is set and only a fixed model label is
            // shown.
            VINObject vin = LoginDataInterface.getInstance().getVIN(defaultVIN);
            if (vin != null) {
                BitmapCache cachedImage = PhotoProcessorTask.getImage(imagePath);
                // A cached bitmap is used only if it is present and valid; otherwise VINObjectUtil
                // loads the image using the account id and the vehicle record.
                if (cachedImage != null && cachedImage.isValid()) {
                    carImageView.setImageBitmap(cachedImage.getBitmap());
                } else {
                    updateViewWithDownloadedCarImage(carImageView, vin);
                }
                // A null or empty nickname falls back to a generic string resource.
                if (vin!=null&&!Functions.stringIsNullOrEmpty(vin.nickName)) {

                    ((TextView) rootView.findViewById(R.id.subscription_nickname)).setText(vin.nickName);
                } else {
                    ((TextView) rootView.findViewById(R.id.subscription_nickname)).setText(
                            R.string.HMI_TXT_0503);
                }
                String modelType=vin.modelType;
                String version=vin.version;

                ((TextView) rootView.findViewById(R.id.subscription_car_model)).setText(BrandManager.getVehicleModelName(vin));
            } else {
                ((TextView) rootView.findViewById(R.id.subscription_car_model)).setText("FIAT 500X");
            }
        }else{
            // In demo mode there are no account lookups; a bundled drawable, a fixed model label
            // and a demo nickname are used instead.
            carImageView.setImageResource(R.drawable.img_vehicle_334_500x);
            ((TextView) rootView.findViewById(R.id.subscription_car_model)).setText("FIAT 500X");
            ((TextView) rootView.findViewById(R.id.subscription_nickname)).setText(getActivity().getString(R.string.HMI_TXT_0503_demo));
        }
        return rootView;
    }

   private void updateViewWithDownloadedCarImage(ImageView imageView, VINObject object) {
       VINObjectUtil.setVehicleImage(imageView, LoginDataInterface.getInstance().getFiatId(), object);
    }

    /**
     * Defers _resume by 250 ms. It runs only if the view still exists, the app is in the
     * foreground, and the user is logged in or in demo mode. Handler() binds to the calling
     * thread's Looper, so this must be called from a thread that has one.
     */
    public void resume(){

        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getView() != null && ApplicationContextProvider.ApplicationIsForeground && (LoginDataInterface.getInstance().isLoggedIn() || LoginDataInterface.getInstance().demoModeOn)) {
                    _resume();
                }
            }
        },250);
    }

    /**
     * Requires getView() to be non-null; onResume and the check in resume both guarantee this.
     */
    private void _resume(){
        subscriptionsListView = (ListView)getView().findViewById(R.id.subscriptions_listview);
        subscriptionsListView.setVisibility(View.GONE);

        subscriptionsArrayAdapter= new SubscriptionsArrayAdapter(getActivity());
        ProgressBar subscriptionListProgressBar=(ProgressBar)getView().findViewById(R.id.subscription_list_progressbar);
        subscriptionListProgressBar.setVisibility(View.VISIBLE);
        subscriptionListProgressBar.setAlpha(1);


        // The empty-list text is made visible but fully transparent, so the branches below can
        // fade it in with an alpha animation.
        TextView noSubscriptionFoundText=((TextView)getView().findViewById(R.id.subscription_empty_txt));
        noSubscriptionFoundText.setAlpha(0);
        noSubscriptionFoundText.setVisibility(View.VISIBLE);
        // Resets the banner before any list is known; what null yields is decided by
        // SubscriptionManager.atLeastOneSubscriptionExpiring.
        updateTopBannerWithArray(null);
        if(!LoginDataInterface.getInstance().demoModeOn){
            // The cache is reused only when it is non-empty and was fetched for the current
            // default VIN. After switching vehicles the VINs differ and a fresh fetch runs; an
            // empty cached list also forces a refetch.
            if (SubscriptionManager.getInstance().getCachedSubscriptionList().size()>0&&LoginDataInterface.getInstance().getDefaultVIN().equals(SubscriptionManager.getInstance().vinForCachedSubscriptionList)){
                subscriptionsListView.setVisibility(View.VISIBLE);
                subscriptionListProgressBar.setVisibility(View.GONE);
                subscriptionsArrayAdapter.setData(SubscriptionManager.getInstance().getCachedSubscriptionList());
                subscriptionsListView.setAdapter(subscriptionsArrayAdapter);
                updateTopBannerWithArray(SubscriptionManager.getInstance().getCachedSubscriptionList());
            }else {
                // The listener is set before the fetch below is started, so the fetch's result or
                // error has somewhere to go.
                SubscriptionManager.getInstance().setOnSubscriptionListAvailableListener(new SubscriptionManager.OnSubscriptionListAvailableListener() {
                    @Override
                    public void onSubscriptionListAvailable(ArrayList<Subscription> subscriptions) {
                        subscriptionListProgressBar.setVisibility(View.GONE);

                        // Fades the progress bar out over 300 ms and hides it when the fade ends.
                        subscriptionListProgressBar.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                subscriptionListProgressBar.setVisibility(View.GONE);
                            }
                        });

                        // The list goes from alpha 0 to 1 over 300 ms, so it fades in whether or
                        // not it has rows.
                        subscriptionsListView.setAlpha(0);
                        subscriptionsListView.setVisibility(View.VISIBLE);

                        subscriptionsListView.animate().alpha(1.0f).setDuration(300);

                        // An empty result clears the adapter and fades in the no-subscriptions
                        // text instead of showing rows.
                        if (subscriptions.size() > 0) {
                            subscriptionsListView.setVisibility(View.VISIBLE);
                            subscriptionsArrayAdapter.setData(subscriptions);
                            subscriptionsListView.setAdapter(subscriptionsArrayAdapter);
                        } else {
                            subscriptionsListView.setAdapter(null);
                            noSubscriptionFoundText.setText(R.string.HMI_TXT_0527);
                            noSubscriptionFoundText.animate().alpha(1).setDuration(300).start();
                        }
                        updateTopBannerWithArray(subscriptions);
                    }

                    @Override
                    public void onSubscriptionListError() {
                        subscriptionListProgressBar.setVisibility(View.GONE);
                        subscriptionsListView.setVisibility(View.GONE);
                        noSubscriptionFoundText.setText(R.string.HMI_TXT_1502);
                        noSubscriptionFoundText.animate().alpha(1).setDuration(300).start();
                        updateTopBannerWithArray(null);
                    }
                });

                // If a fetch is already running, no second request is made; this relies on that
                // running fetch reporting to the listener set above.
                if (!SubscriptionManager.getInstance().isSubscriptionListPerforming())
                    SubscriptionManager.getInstance().retrieveSubscriptionListFromServer();
            }
        } else {
            // Demo mode shows a single demo subscription without any network call.
            subscriptionListProgressBar.setVisibility(View.GONE);
            ArrayList<Subscription> subscriptions = new ArrayList<>();
            subscriptions.add(Subscription.demoSubscription());

            subscriptionsListView.setVisibility(View.VISIBLE);
            subscriptionsArrayAdapter.setData(subscriptions);
            subscriptionsListView.setAdapter(subscriptionsArrayAdapter);
            updateTopBannerWithArray(subscriptions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageUtility.inlineDebug("SUBSCRIPTION_FRAGMENT","onResume(");
        if (!LoginDataInterface.getInstance().demoModeOn){
            VINObject vin = LoginDataInterface.getInstance().getVIN(
                    LoginDataInterface.getInstance().getDefaultVIN());
            // With no record for the default VIN, the screen leaves itself. If there are more than
            // 2 back-stack entries, it pops from entry 1 upward inclusive, leaving only entry 0;
            // for example, 4 entries become 1. Otherwise it pops just the top entry.
            if (vin == null) {
                FragmentManager manager = this.getFragmentManager();
                if (manager.getBackStackEntryCount() > 2){
                    FragmentManager.BackStackEntry back = manager.getBackStackEntryAt(1);
                    manager.popBackStack(back.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }else{
                    manager.popBackStack();
                }
            }else{
                _resume();
            }
        }else{
            _resume();
        }
    }

    /**
     * Does nothing once the view is gone; otherwise shows the banner only when the manager reports
     * at least one expiring subscription in the list.
     */
    private void updateTopBannerWithArray(ArrayList<Subscription> subscriptions) {
        if (getView()!=null){
            if (SubscriptionManager.getInstance().atLeastOneSubscriptionExpiring(subscriptions)){
                getView().findViewById(R.id.top_layer_subscription_expiring).setVisibility(View.VISIBLE);
            }else{
                getView().findViewById(R.id.top_layer_subscription_expiring).setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener closeTopBanner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getView()!=null){
                getView().findViewById(R.id.top_layer_subscription_expiring).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Toggles based on the details' alpha. At alpha 0 it fades in, slides down 25 dp and rotates
     * the arrow to 270; otherwise it fades out, slides back up and rotates the arrow to 90. The
     * view stays unclickable until the fade ends, so taps cannot stack relative translations.
     */
    private View.OnClickListener staticTrialInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.setClickable(false);
            float dp = 25;
            Resources r = getResources();
            // Converts 25 dp to pixels for this screen; for example, a density of 2.0 gives 50 px.
            float tranlationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
            if (trialInfoDetails.getAlpha() == 0){
                trialInfoDetails.animate().alpha(1).translationYBy(tranlationY).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setClickable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
                trialInfoExpandImage.animate().rotation(270).setDuration(300).start();
            }else{
                trialInfoDetails.animate().alpha(0).translationYBy(-tranlationY).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setClickable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
                trialInfoExpandImage.animate().rotation(90).setDuration(300).start();
            }

        }
    };
}
