/*
 * Shows a loading screen over home until the user's VIN request has finished successfully, and
 * then fades itself out and removes itself. It follows GetUserVINsHelper in two ways: as an
 * Observer it reacts to each update, and a runnable checks the helper's state every 15 seconds in
 * case no update comes. A failed request shows an error panel, and if there is no data connection
 * a connectivity dialog opens once. The polling stops when removal starts or when the view is
 * destroyed.
 */
package com.torlelor.uc.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.DialogHelper;

import java.util.Observable;
import java.util.Observer;

public class FragmentHomeLoader extends Fragment implements Observer {

    ProgressBar progress;
    TextView mainErrrMessage;
    View errorContainer;
    Handler handler;
    Runnable runnable;
    /**
     * Set once the success path has run; after that an update removes the fragment directly
     * instead of animating again.
     */
    private boolean loaded = false;
    /**
     * Set when removal starts; the polling runnable checks it and stops rescheduling itself.
     */
    private boolean removedFromHome = false;
    /**
     * Keeps the no-connection dialog to one showing per fragment instance.
     */
    private boolean errorConnectivityShowed = false;
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;

    }

    boolean active = false;
    @Override
    public void onPause() {
        super.onPause();
        active=false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        active = true;
        View view = inflater.inflate(R.layout.fragment_home_loader, container, false);

        // Registered here and removed in onDestroyView, so updates come only while the view
        // exists.
        GetUserVINsHelper.addNewObserver(this);

        mainErrrMessage = (TextView)view.findViewById(R.id.error_message_label);
        progress = (ProgressBar)view.findViewById(R.id.main_progress);
        errorContainer = view.findViewById(R.id.error_container);

        errorContainer.setVisibility(View.GONE);

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each run either begins the exit animation or schedules itself again, so at most
                // one check is pending at a time.
                if (removedFromHome) {
                    return;
                }

                if (ApplicationContextProvider.ApplicationIsForeground && LoginDataInterface.getInstance().isLoggedIn()) {
                    MessageUtility.inlineDebug("HOME_LOADER", "CHECK WITH RETRY");

                    // Loading finishes only when the request has completed without failing; while
                    // the app is in the background or logged out, it waits for the next retry.
                    if (GetUserVINsHelper.requestIsFinished() && !GetUserVINsHelper.requestIsFailed()) {
                        loadAnimation();
                    } else {
                        retryWithDelay();
                    }
                } else {
                    retryWithDelay();
                }
            }
        };

        // Same cleanup as the friends screen: sad-face text becomes ", ", line breaks are removed,
        // and the first letter is upper-cased.
        String error_text_message = getString(R.string.MG_01_01);
        error_text_message = error_text_message.replace(" :( ", ", ");
        error_text_message = error_text_message.replace(" :(", ", ");
        error_text_message = error_text_message.replace(":(", ", ");
        error_text_message = error_text_message.replace(" :-( ", ", ");
        error_text_message = error_text_message.replace(" :-(", ", ");
        error_text_message = error_text_message.replace(":-(", ", ");
        error_text_message = error_text_message.replace(" \n ", " ");
        error_text_message = error_text_message.replace(" \n", " ");
        error_text_message = error_text_message.replace("\n", "");
        error_text_message = error_text_message.substring(0,1).toUpperCase() + error_text_message.substring(1);
        mainErrrMessage.setText(error_text_message);


        // If the request had already failed before this view was created, the error panel is shown
        // at once with no animation.
        if(GetUserVINsHelper.requestIsFailed()){
            progress.setVisibility(View.GONE);
            errorContainer.setAlpha(1.f);
            errorContainer.setVisibility(View.VISIBLE);

            checkConnectivity();
        }


        // Polling is started even in the failed case, so a later success can still take down the
        // loader.
        retryWithDelay();


        return view;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Updates that arrive before the view exists or after it is gone are ignored, because the
        // branches below use view fields.
        if(getView()==null){
            return;
        }

        MessageUtility.inlineDebug("HOME_LOADER", "CHECK WITH UPDATE");


        // The first success runs the fade-out; if loadAnimation already ran while the fragment was
        // inactive, loaded is true and the fragment is removed directly the next time it is
        // active.
        if(GetUserVINsHelper.requestIsFinished() && !GetUserVINsHelper.requestIsFailed()){
            if(!loaded) {
                loadAnimation();
            }
            else{
                if(active && getActivity()!=null && !getActivity().isFinishing()){
                    handler.removeCallbacks(runnable);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
            }
        }else if(GetUserVINsHelper.requestIsFinished() && GetUserVINsHelper.requestIsFailed()){

            // Fades the error panel in while the spinner fades out.
            loadFailAnimation();
        }else{
            // An update with the request still running is shown as an error here, without
            // animation.
            progress.setVisibility(View.GONE);
            errorContainer.setAlpha(1.f);
            errorContainer.setVisibility(View.VISIBLE);

            checkConnectivity();
        }




    }

    /**
     * The flags are set before the activity check, so even a call made while inactive stops the
     * polling and sends later updates down the direct-removal path.
     */
    private synchronized void loadAnimation(){
        removedFromHome = true;
        loaded = true;

        if(!active || getActivity()==null || getActivity().isFinishing()){
            return;
        }

        MessageUtility.inlineDebug("HOME_LOADER","LOAD ANIMATION");

        removedFromHome = true;

        // Fades the whole view out over 300 ms after a 200 ms delay, and then removes the fragment
        // if it is still active.
        this.getView().animate().alpha(0.f).setDuration(300).setStartDelay(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(active && getActivity()!=null){
                    getActivity().getSupportFragmentManager().beginTransaction().remove(FragmentHomeLoader.this).commit();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(active && getActivity()!=null){
                    handler.removeCallbacks(runnable);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(FragmentHomeLoader.this).commit();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        MessageUtility.inlineDebug("HOME_LOADER","CHECK WITH RESUME");
    }

    private void checkConnectivity(){
        if(getActivity()==null) return;
        ConnectivityChecker checker = new ConnectivityChecker(getActivity());

        // The dialog opens only once, only while active, and only when no data connection is
        // found.
        if(!checker.isDataConnectionAvailable() && active && !errorConnectivityShowed){
            DialogHelper.getErrorMessageDialog(getActivity(),getActivity().getString(R.string.HMI_TXT_1307),getActivity().getString(R.string.HMI_TXT_1312_OK),null).show();
            errorConnectivityShowed = true;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops any pending check before the view goes; errors while unregistering the observer
        // are ignored, so the view can still be destroyed.
        handler.removeCallbacks(runnable);
        try {
            GetUserVINsHelper.getHelper().deleteObserver(this);
        }catch (Exception e){

        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        active = false;
        super.onSaveInstanceState(outState);
    }

    private void  loadFailAnimation(){
        errorContainer.setVisibility(View.VISIBLE);
        errorContainer.setAlpha(0.0f);
        errorContainer.animate().alpha(1.0f).setDuration(300);
        progress.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress.setVisibility(View.GONE);
            }
        });

        checkConnectivity();

    }


    private void retryWithDelay(){
        // The pending run is removed first, so a retry replaces any scheduled check instead of
        // adding a second one.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,15000);
    }
}
