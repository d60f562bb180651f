/*
 * Shows the default vehicle's photo, nickname and model above a list of service statuses for it.
 * onCreateView fills that header once, from the login data and either the cached photo or a
 * download. onResume, and resume() after a delay, both lead to _resume, which rebuilds the list in
 * one of three ways: from the subscription manager's local data, from a server fetch through a
 * listener when that data is empty, or from a single demo row in demo mode. A progress bar and an
 * empty-state text share the list's place and are shown or hidden as each path finishes. When demo
 * mode is off and there is no default vehicle, onResume leaves the screen by popping the back
 * stack.
 */
package com.torlelor.uc.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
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
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.VINObjectUtil;
import com.torlelor.uc.brandization.BrandManager;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.subscriptions.ServiceStatus;
import com.torlelor.uc.subscriptions.ServicesStatusArrayAdapter;
import com.torlelor.uc.subscriptions.Subscription;
import com.torlelor.uc.subscriptions.SubscriptionManager;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentServicesStatus extends Fragment {

    /**
     * _resume looks this up again and replaces the adapter each time; the server listener reads
     * these fields when it fires, so it uses whatever the latest _resume set.
     */
    private ListView subscriptionsListView;
    private ServicesStatusArrayAdapter subscriptionsArrayAdapter;
    /**
     * These are not assigned in this class; staticTrialInfoClickListener dereferences both, so
     * they must be set before that listener can run.
     */
    ImageView trialInfoExpandImage;
    TextView trialInfoDetails;
    /**
     * Hides the expiring-subscription banner; it does nothing when the fragment has no view, as
     * before onCreateView or after the view is destroyed.
     */
    private View.OnClickListener closeTopBanner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(getView() != null) {
                View topLayer = getView().findViewById(R.id.top_layer_subscription_expiring);
                topLayer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Toggles the trial details open or closed, with alpha 0 meaning closed. The tapped view stays
     * unclickable until the details' animation ends, so a second tap can't start the opposite
     * slide midway and leave the translation offset.
     */
    private View.OnClickListener staticTrialInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.setClickable(false);

            // This converts 25 dp to pixels; at density 2 it is 50 px, the distance the details
            // slide down on opening and back up on closing.
            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, getResources().getDisplayMetrics());
            // An exact float comparison works because the closing branch animates alpha to exactly
            // 0.0f.
            if(trialInfoDetails.getAlpha() == 0.0f) {
                trialInfoDetails.animate().alpha(1.0f).translationYBy(pixel).setDuration(300).setListener(new Animator.AnimatorListener() {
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
                // The arrow turns to 270 when open and back to 90 when closed, in parallel with
                // the slide; it has no listener, so only the details' animation re-enables clicks.
                trialInfoExpandImage.animate().rotation(270).setDuration(300).start();
            } else {
                trialInfoDetails.animate().alpha(0.0f).translationYBy(-pixel).setDuration(300).setListener(new Animator.AnimatorListener() {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_services_status, container, false);

        ImageView carImageRound = (ImageView)view.findViewById(R.id.cv_car_image_round);

        // Outside demo mode the header comes from the stored default vehicle; demo mode uses a
        // fixed image, model text and demo nickname.
        if(!LoginDataInterface.getInstance().demoModeOn) {

            // With no default vehicle the empty-state text is shown at once; _resume later resets
            // its alpha to 0 before choosing what to show.
            if (LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()) == null) {
                TextView emptyText = (TextView) view.findViewById(R.id.subscription_empty_txt);
                emptyText.setText(R.string.HMI_TXT_0528);
                emptyText.setAlpha(1f);
            }
            // The cropped photo is looked up under the path the photo processor stores it. It is
            // used only if the cache entry is valid; otherwise the image is fetched through
            // updateViewWithDownloadedCarImage.
            BitmapCache bitmapCache = PhotoProcessorTask.getImage(PhotoProcessorTask.getDefaultVINImagePath());
            Bitmap bitmap = null;
            if (bitmapCache != null && bitmapCache.isValid()) {
                bitmap = bitmapCache.getBitmap();

            }
            VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
            if (vin != null) {
                // A valid cached photo takes precedence, and the download is used only when there
                // is none.
                if (bitmap != null) {
                    carImageRound.setImageBitmap(bitmap);
                } else
                    updateViewWithDownloadedCarImage(carImageRound, vin);

                // A null or empty nickname falls back to a default label string.
                if(vin != null && !Functions.stringIsNullOrEmpty(vin.nickName)) {
                    TextView subscription_nickname = (TextView) view.findViewById(R.id.subscription_nickname);
                    subscription_nickname.setText(vin.nickName);
                } else {
                    TextView subscription_nickname = (TextView) view.findViewById(R.id.subscription_nickname);
                    subscription_nickname.setText(R.string.HMI_TXT_0503);
                }

                String type = vin.version;
                TextView model = (TextView) view.findViewById(R.id.subscription_car_model);
                model.setText(BrandManager.getVehicleModelName(vin));
            } else {
                TextView model = (TextView) view.findViewById(R.id.subscription_car_model);
                // Without a default vehicle the model label gets a fixed model text instead of one
                // from BrandManager.
                model.setText("FIAT 500X");
            }
        } else {
            carImageRound.setImageResource(R.drawable.img_vehicle_334_500x);
            TextView model = (TextView)view.findViewById(R.id.subscription_car_model);
            model.setText("FIAT 500X");
            TextView nickname = (TextView)view.findViewById(R.id.subscription_nickname);
            nickname.setText(getActivity().getString(R.string.HMI_TXT_0503_demo));

        }

        return view;
    }

    /**
     * Delegates loading the vehicle image into the view to VINObjectUtil, passing the logged-in
     * account id with the vehicle.
     */
    private void updateViewWithDownloadedCarImage(final ImageView view, VINObject vin) {
        final String fiatId = LoginDataInterface.getInstance().getFiatId();
        VINObjectUtil.setVehicleImage(view, fiatId, vin);
    }

    /**
     * Reloads the list 250 ms later on the calling thread's looper. The foreground and login check
     * runs when the delay expires, not at the call, so logging out or going to the background in
     * the meantime skips the reload.
     */
    public void resume() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ApplicationContextProvider.ApplicationIsForeground && (LoginDataInterface.getInstance().isLoggedIn() || LoginDataInterface.getInstance().demoModeOn)) {
                    _resume();
                }
            }
        },250);
    }
    /**
     * Needs a created view, since getView() is dereferenced directly; called before onCreateView
     * or after the view is destroyed, it throws.
     */
    private void _resume() {

        subscriptionsListView = (ListView) getView().findViewById(R.id.subscriptions_listview);
        // The list starts hidden and the empty text transparent but laid out, so whichever path
        // finishes can reveal or fade them in.
        subscriptionsListView.setVisibility(View.GONE);
        subscriptionsArrayAdapter = new ServicesStatusArrayAdapter(getActivity());

        final ProgressBar subscriptionListProgressBar = (ProgressBar) getView().findViewById(R.id.subscription_list_progressbar);
        subscriptionListProgressBar.setVisibility(View.VISIBLE);
        subscriptionListProgressBar.setAlpha(1f);

        final TextView emptyText = (TextView) getView().findViewById(R.id.subscription_empty_txt);
        emptyText.setAlpha(0f);
        emptyText.setVisibility(View.VISIBLE);

        if(!LoginDataInterface.getInstance().demoModeOn) {
            final ArrayList<ServiceStatus> localData = com.torlelor.uc.subscriptions.SubscriptionManager.getInstance().getSubscriptionList();
            // Local data is shown at once without a fade; only an empty local list leads to the
            // server path.
            if(localData.size() > 0) {
                subscriptionsListView.setVisibility(View.VISIBLE);
                subscriptionListProgressBar.setVisibility(View.GONE);
                subscriptionsArrayAdapter.setData(localData);
                subscriptionsListView.setAdapter(subscriptionsArrayAdapter);
            } else {
                // The listener is registered before the fetch is started, so a result can't arrive
                // unheard; if a fetch is already running, the listener waits for that one instead
                // of starting another.
                com.torlelor.uc.subscriptions.SubscriptionManager.getInstance().setOnSubscriptionListAvailableListener(new SubscriptionManager.OnSubscriptionListAvailableListener() {
                    public void onSubscriptionListAvailable(ArrayList<Subscription> serverData) {
                        subscriptionListProgressBar.setVisibility(View.GONE);
                        subscriptionListProgressBar.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                subscriptionListProgressBar.setVisibility(View.GONE);
                            }
                        });
                        subscriptionsListView.setAlpha(0f);
                        subscriptionsListView.setVisibility(View.VISIBLE);
                        subscriptionsListView.animate().alpha(1f).setDuration(300);
                        // serverData decides only between rows and the empty message; the rows
                        // themselves are read from the manager.
                        if (serverData.size() > 0) {
                            subscriptionsListView.setVisibility(View.VISIBLE);
                            // The rows are the catalogue's service groups, as on the local path.
                            subscriptionsArrayAdapter.setData(SubscriptionManager.getInstance().getSubscriptionList());
                            subscriptionsListView.setAdapter(subscriptionsArrayAdapter);
                        } else {
                            // Clearing the adapter removes rows from an earlier load before the
                            // "empty" message fades in.
                            subscriptionsListView.setAdapter(null);
                            emptyText.setText(R.string.HMI_TXT_0527);
                            emptyText.animate().alpha(1f).setDuration(300).start();

                        }

                    }

                    // A failed fetch hides both the progress bar and the list and fades in an
                    // error text in the empty-text slot.
                    public void onSubscriptionListError()
                    {
                        subscriptionListProgressBar.setVisibility(View.GONE);
                        subscriptionsListView.setVisibility(View.GONE);
                        emptyText.setText(R.string.HMI_TXT_1502);
                        emptyText.animate().alpha(1f).setDuration(300).start();
                    }
                });
                if (!com.torlelor.uc.subscriptions.SubscriptionManager.getInstance().isSubscriptionListPerforming()) {
                    com.torlelor.uc.subscriptions.SubscriptionManager.getInstance().retrieveSubscriptionListFromServer();
                }
            }
        } else {
                // Demo mode shows the list without touching the subscription manager: the demo
                // subscription becomes one service row that ends when it ends.
                subscriptionListProgressBar.setVisibility(View.GONE);
                List<ServiceStatus> subscriptionList = new ArrayList<>();
                Subscription demoSubscription = Subscription.demoSubscription();
                SubscriptionCatalogueItem demoService = new SubscriptionCatalogueItem();
                demoService.setName(demoSubscription.getSubscriptionName());
                demoService.setEndDate(demoSubscription.getExpiryDate());
                ServiceStatus demoServiceStatus = new ServiceStatus();
                demoServiceStatus.setName(demoSubscription.getSubscriptionName());
                demoServiceStatus.setSubscriptions(Collections.singletonList(demoService));
                subscriptionList.add(demoServiceStatus);
                subscriptionsListView.setVisibility(View.VISIBLE);
                subscriptionsArrayAdapter.setData(subscriptionList);
                subscriptionsListView.setAdapter(subscriptionsArrayAdapter);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MessageUtility.inlineDebug("SUBSCRIPTION_FRAGMENT", "onResume(");

        // The list reloads immediately when there is a default vehicle or demo mode is on;
        // resume() offers the delayed, guarded variant.
        if (LoginDataInterface.getInstance().demoModeOn || LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()) != null) {
            this._resume();
        } else {
            FragmentManager f = getFragmentManager();
            // With more than two entries, everything from index 1 upward is popped inclusively,
            // leaving only the bottom entry; with 4 entries, entries 1, 2 and 3 go. Otherwise only
            // the top entry is popped.
            if(f.getBackStackEntryCount() > 2) {
                FragmentManager.BackStackEntry b = f.getBackStackEntryAt(1);
                f.popBackStack(b.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else
                f.popBackStack();
        }
    }
}
