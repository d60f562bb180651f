/*
 * Runs token refreshes one at a time and tells the interested callers how each one ends. A request
 * that arrives while a refresh task is running only adds its listener to a queue. Otherwise, if a
 * remembered user is stored, it starts a TokenRefreshAndSetTask whose taskFinished notifies the
 * direct listener and the queue. A KO result with retries allowed reschedules itself through a
 * main-looper Handler instead. Scheduled runs re-enter through executeImmediateRefreshToken, so
 * every retry again allows retries and passes no listener.
 */
package com.torlelor.uc.refreshtokenmanagement;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.torlelor.common.UCFBAnalytics;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.refreshtokenmanagement.enums.ResponseStatus;
import com.torlelor.common.refreshtokenmanagement.interfaces.RefreshTokenListener;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.uc.LandingPage;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;
import java.util.List;

public class RefreshTokenManager {

    /**
     * Listeners of requests that came in while a task was running. They are notified and cleared
     * on OK, or on KO when retries are off. On a retried KO they stay queued for the next
     * attempt's outcome.
     */
    private List<RefreshTokenListener> pendingRefreshCompletionListeners;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RefreshTokenManager instance;
    /**
     * Counts consecutive KO results rescheduled with the short delay. It is reset on OK and after
     * the long delay is chosen.
     */
    private int FAILED_REFRESH_COUNT = 0;
    /**
     * Filled with fromWho to say where a logout started.
     */
    private String pointOfCodePlaceHolder = "%s: executeImmediateRefreshToken()";
    /**
     * Most recently started task; its AsyncTask status is the only signal that a refresh is in
     * progress.
     */
    private TokenRefreshAndSetTask tokenRefreshAndSetTask;
    private Runnable refreshTokenRunnable;
    /**
     * Bound to the main looper so scheduled refreshes start their AsyncTask from the UI thread, as
     * AsyncTask.execute requires.
     */
    private Handler refreshTokenHandler;

    private RefreshTokenManager() {
        pendingRefreshCompletionListeners = new ArrayList<>();
        refreshTokenHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public synchronized static RefreshTokenManager getInstance() {
        if (instance == null) {
            instance = new RefreshTokenManager();
        }

        return instance;
    }

    /**
     * Starts a refresh with no listener and retries allowed; scheduled runnables call this.
     */
    public void executeImmediateRefreshToken(String fromWho) {
        startRefreshTokenRequest(fromWho, null, true);
    }

    public void startRefreshTokenRequest(final String fromWho, final RefreshTokenListener clientRefreshTokenListener, final boolean canRetry) {
        MessageUtility.inlineDebug(getClass().getSimpleName(), "start refresh token request received from: " + fromWho);

        // The duplicate request starts nothing; a null listener is dropped, so such a caller
        // learns nothing of the outcome.
        if (isARefreshTokenRequestRunning()) {
            MessageUtility.inlineDebug(getClass().getSimpleName(), "Discarding refresh token request from " + fromWho + "but will notify requester upon completion. A request is already running.");
            addPendingClientListenerToBeNotifiedUponCompletion(clientRefreshTokenListener);
            return;
        }

        // Without stored user data no refresh is attempted; the user is logged out and the
        // listener is never called.
        if (!isUserRemembered()) {
            UCFBAnalytics.logEvent("logout_no_rm", null);
            MessageUtility.inlineDebug("REFRESH_SERVICE", "RememberMe not enabled. Perform Logout.");
            logoutUserAndSendDataIfNeeded(String.format(pointOfCodePlaceHolder, fromWho), "Session expired; RememberMe not enabled. Perform Logout.");
            return;
        }


        long expirationDate = LoginDataInterface.getInstance().getExpirationDate();

        MessageUtility.inlineDebug("REFRESH_SERVICE", "CHECKES PRE ---- expired: " + Functions.isExpired(expirationDate) + " - service available: " + LoginDataInterface.getInstance().isServiceAvailable() + " - connection available: " + new ConnectivityChecker(ApplicationContextProvider.getContext()).isDataConnectionAvailable());

        // An expired token with no data connection or with the service marked unavailable triggers
        // a sign-out, but the refresh below is still started.
        if ((Functions.isExpired(expirationDate) && (!new ConnectivityChecker(ApplicationContextProvider.getContext()).isDataConnectionAvailable() || !LoginDataInterface.getInstance().isServiceAvailable()))) {
            MessageUtility.inlineDebug("REFRESH_SERVICE", "Token is expired. Perform PCF Signout.");
            PcfWrapperService.signOut();
        }

        // taskFinished runs on the main thread after the background refresh, so listeners and the
        // counter are touched from that thread.
        tokenRefreshAndSetTask = new TokenRefreshAndSetTask() {
            @Override
            public void taskFinished(TokenRefreshResult result) {
                if (result.getResponseStatus() == ResponseStatus.OK) {
                    // Resetting here makes the next failure series start again with the short
                    // delays.
                    FAILED_REFRESH_COUNT = 0;
                    if (clientRefreshTokenListener != null)
                        clientRefreshTokenListener.onRefreshTokenSuccessful(result.getAccessToken(), result.getRefreshToken(), result.getExpiresIn(), result.getEncryptedToken());
                    for (int i = 0; i < pendingRefreshCompletionListeners.size(); i++)
                        pendingRefreshCompletionListeners.get(i).onRefreshTokenSuccessful(result.getAccessToken(), result.getRefreshToken(), result.getExpiresIn(), result.getEncryptedToken());
                    // Cleared so queued listeners are notified only once.
                    pendingRefreshCompletionListeners.clear();
                } else {
                    // Only KO is handled. INVALID_REFRESH_TOKEN, where TokenRefresh has already
                    // logged out, notifies no listener and leaves the queue as it is.
                    if (result.getResponseStatus() == ResponseStatus.KO) {
                        if (canRetry)
                            performRetryRefreshToken(fromWho);
                        else {
                            if (clientRefreshTokenListener != null)
                                clientRefreshTokenListener.onRefreshTokenFailed(result.getResponseStatus(), result.getResponse());
                            for (int i = 0; i < pendingRefreshCompletionListeners.size(); i++)
                                pendingRefreshCompletionListeners.get(i).onRefreshTokenFailed(result.getResponseStatus(), result.getResponse());
                            pendingRefreshCompletionListeners.clear();
                        }
                    }
                }
            }
        };

        // Must be called on the UI thread; callers and the Handler runnable reach here on the main
        // thread.
        tokenRefreshAndSetTask.execute();
        MessageUtility.inlineDebug(getClass().getSimpleName(), "Starting refresh token request invoked by: " + fromWho);
    }

    /**
     * Gives two short retries, then one long one, in a repeating cycle. Traced: count 0 gives 5 s
     * and count 1; count 1 gives 5 s and count 2; count 2 gives 60 s and count 0.
     */
    private void performRetryRefreshToken(String fromWho) {
        if (FAILED_REFRESH_COUNT < 2) {
            setFutureRefreshToken(fromWho, 5);
            FAILED_REFRESH_COUNT++;
            MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh failed. Count is set to:" + FAILED_REFRESH_COUNT + ". New refresh in 5 seconds.", true, 5);
        } else {
            setFutureRefreshToken(fromWho, 60);
            FAILED_REFRESH_COUNT = 0;
            MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh failed three times. Count is set to:" + FAILED_REFRESH_COUNT + ". New refresh in 60 seconds.", true, 5);
        }
    }

    /**
     * Cancels any earlier schedule first, so at most one delayed refresh is pending. The run is
     * skipped if no application context is available by then.
     */
    public void setFutureRefreshToken(final String fromWho, final long timeToWaitInSeconds) {
        removeScheduledRefreshTokenRequests();

        refreshTokenRunnable = new Runnable() {
            @Override
            public void run() {
                if (ApplicationContextProvider.getContext() != null) {
                    MessageUtility.inlineDebug(getClass().getSimpleName(), "executing scheduled refresh token invoked by: " + fromWho);
                    executeImmediateRefreshToken(fromWho);
                }
            }
        };
        // Converts seconds to milliseconds, for example 5 to 5000.
        refreshTokenHandler.postDelayed(refreshTokenRunnable, timeToWaitInSeconds * 1000);
        MessageUtility.inlineDebug(getClass().getSimpleName(), "Refresh token request has been scheduled by " + fromWho + " at (sec) " + timeToWaitInSeconds);
    }

    public void removeScheduledRefreshTokenRequests() {
        // A null token removes every callback and message posted to this handler.
        refreshTokenHandler.removeCallbacksAndMessages(null);
    }

    private boolean isARefreshTokenRequestRunning() {
        // Null before the first request; a finished task reports FINISHED, so a new request may
        // start.
        return tokenRefreshAndSetTask != null && tokenRefreshAndSetTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    private boolean isUserRemembered() {
        // The user counts as remembered when the secure store holds at least one user data entry.
        return CipherDBHandler.getInstance().getUserDataCount() > 0;
    }

    private void addPendingClientListenerToBeNotifiedUponCompletion(RefreshTokenListener listener) {
        if (listener != null)
            pendingRefreshCompletionListeners.add(listener);
    }

    /**
     * Marks refresh as available, then logs out with a string resource message and returns to
     * LandingPage.
     */
    private void logoutUserAndSendDataIfNeeded(String calledFrom, String reason) {
        MessageUtility.inlineDebug(getClass().getSimpleName(), "Logging out user from: " + calledFrom + " due to: " + reason);
        LoginDataInterface.getInstance().setRefreshAvailable(true);
        MessageUtility.inlineDebug("GB_TEST", reason);
        ApplicationContextProvider.performLogout(ContextApplication.getContext().getString(R.string.HMI_TXT_1308), LandingPage.class);
    }
}
