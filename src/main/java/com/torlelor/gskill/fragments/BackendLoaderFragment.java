/*
 * Shows a loading screen while a backend request runs, then swaps the host's result fragment or an
 * error screen into its child container. The host, a BackendLoaderInterface set through
 * setListener, starts the work in startCallback; outcomes arrive through onRequestExecuted,
 * onRequestFailed or, for observed operations, update. Each outcome is stored first. The active
 * flag, true from onCreateView or onResume until onPause or onStop, decides whether the outcome is
 * shown now or replayed by the next onResume.
 */
package com.torlelor.gskill.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.Functions;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class BackendLoaderFragment extends FragmentBase implements BackendControllerListener, Observer, ErrorFragment.ErrorFragmentListener {

    private BackendLoaderInterface listener;

    private boolean active = true;

    /**
     * Latest outcome, kept so onResume can replay it; only a retry clears requestCompleted.
     */
    private boolean requestCompleted = false;
    private boolean requestsucceeded = false;
    private boolean networkIssue;
    private String error;
    private JSONObject response;

    private boolean isVinNull = false;

    public BackendLoaderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.active = true;

        View view = inflater.inflate(R.layout.gskills_backend_loader_fragment, container, false);

        Bundle args = getArguments();
        if (args != null){
             this.isVinNull = args.getBoolean(LoaderFragment.VIN_IS_NULL, false);
        }

        // Forwards the flag to the first spinner only; a missing argument counts as false.
        Bundle bArgs = new Bundle();
        bArgs.putBoolean(LoaderFragment.VIN_IS_NULL, this.isVinNull);
        LoaderFragment loaderFragment = new LoaderFragment();
        loaderFragment.setArguments(bArgs);
        getChildFragmentManager().beginTransaction().replace(R.id.container, loaderFragment).commit();

        // Runs on every view creation, so a recreated view issues a new request with afterError
        // false.
        if (listener != null)
            listener.startCallback(this, false);

        return view;
    }

    @Override
    public void onResume() {

        this.active = true;

        super.onResume();

        // Replays on every resume, not just the first, so the result or error fragment is
        // committed again each time. A failure the host declined to show was already rewritten as
        // a success with a null response.
        if (this.requestCompleted) {
            if (requestsucceeded)
                onRequestExecuted(this.response);
            else
                onRequestFailed(this.error, this.networkIssue);
        }

    }

    @Override
    public void onPause() {

        this.active = false;

        super.onPause();
    }


    @Override
    public void onStop()
    {
        this.active = false;
        super.onStop();
    }

    public BackendLoaderInterface getListener() {
        return listener;
    }

    public void setListener(BackendLoaderInterface listener) {
        this.listener = listener;
    }

    /**
     * Asks the host for the result fragment on the UI thread; nothing changes if the host returns
     * null or the fragment went inactive between posting and running.
     */
    public void showFragmentToShow() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentBase fragmentBase = listener != null ? listener.getFragmentToShow(BackendLoaderFragment.this) : null;
                    if (active && listener != null && fragmentBase != null) {
                        MessageUtility.inlineDebug("GSKILL LOADER","fragment transaction!!!");
                        getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).replace(R.id.container, fragmentBase).commit();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestExecuted(JSONObject result) {
        // Recorded before the checks, so a result arriving while paused or before the view exists
        // is still shown by onResume.
        this.requestCompleted = true;
        this.requestsucceeded = true;
        this.response = result;

        if (getActivity() != null && !getActivity().isFinishing()) {

            if (getView() != null && active) {

                MessageUtility.inlineDebug("GSKILL LOADER","onRequestExecuted");
                showFragmentToShow();
            }
        }
    }

    @Override
    public void onRequestFailed(final String error, boolean networkIssue) {

        this.requestCompleted = true;
        this.requestsucceeded = false;
        this.error = error;
        this.networkIssue = networkIssue;

        if (getActivity() != null && !getActivity().isFinishing()) {


            if (getView() != null && active) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Paused or stopped since the post: the stored failure is shown by onResume.
                        if (!active)
                            return;

                        // When the host declines to show errors, the failure is handled as a
                        // success with a null result, which overwrites the stored outcome; a null
                        // listener falls through to the error screen.
                        if (listener != null && !listener.showError(BackendLoaderFragment.this)) {
                            onRequestExecuted(null);
                        }
                        else {

                            MessageUtility.inlineDebug("GSKILL LOADER","request failed!!!");

                            ErrorFragment mErrorFragment = new ErrorFragment();
                            mErrorFragment.setListener(BackendLoaderFragment.this);
                            if (!Functions.stringIsNullOrEmpty(error))
                                mErrorFragment.setErrorString(error);
                            getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).replace(R.id.container, mErrorFragment).commit();
                        }
                    }
                });
            }
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only an argument whose class is exactly BackendController.Operation is handled; the
        // host's operationComplete decides whether it ends the request, which is then reported
        // with a null result.
        if (arg.getClass().equals(BackendController.Operation.class)){
            BackendController.Operation op = (BackendController.Operation) arg;
            if (listener != null && listener.operationComplete(op)){
                onRequestExecuted(null);
            }
        }
    }

    @Override
    public void onRetryButtonClicked(ErrorFragment is) {
        if (listener != null) {
            // Clearing the flag keeps a resume during the retry from replaying the old failure;
            // the new spinner gets no arguments, so the VIN_IS_NULL flag never hides its bar.
            this.requestCompleted = false;
            listener.startCallback(this, true);

            LoaderFragment loaderFragment = new LoaderFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.container, loaderFragment).commit();
        }
    }

    @Override
    public boolean shouldShowRetryButton(ErrorFragment is) {
        if (listener != null)
            return listener.showRetry(this);
        return false;
    }
}
