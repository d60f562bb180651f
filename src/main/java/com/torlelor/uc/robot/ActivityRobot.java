/*
 * Test screen that repeatedly fetches the federation login page endpoint while toggled on. It
 * appends each outcome, running OK/KO tallies and the latest SIM signal strength to a scrolling
 * text area. The button flips isPerformingRequests. Each loop step runs one GET in an AsyncTask
 * and, from onPostExecute, starts the next step if the same run is still current. A phone state
 * listener registered in onCreate keeps the static signalStrengthValue up to date for the log
 * lines and is unregistered in onDestroy.
 */
package com.torlelor.uc.robot;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.R;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;

public class ActivityRobot extends FragmentActivity {

    /**
     * Set by the button and checked at the start of each loop step, so STOP takes effect once the
     * request in flight has finished.
     */
    private boolean isPerformingRequests = false;
    /**
     * Incremented on the background thread in doInBackground and read by the UI runnables; both
     * are reset on each START.
     */
    private int requestsOK, requestsKO;
    /**
     * Run number, bumped on every START so a request left over from a stopped run cannot continue
     * its chain. Example: run 1 is stopped with a request in flight and START makes this 2; when
     * that request finishes, its captured 1 differs from 2, so it ends instead of feeding a second
     * parallel loop.
     */
    private int loopGeneration = 0;
    private AndroidPhoneStateListener phoneStateListener;
    /**
     * Static, so it is shared across instances; it stays -1 until the first signal-strength
     * callback arrives.
     */
    public static int signalStrengthValue = -1;

    private Button button;
    private EditText textView;
    private ScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot);

        TelephonyManager mTelephonyManager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        // Many events are subscribed, but only onSignalStrengthsChanged is overridden, so the
        // others fall to PhoneStateListener's empty defaults.
        int events = PhoneStateListener.LISTEN_SERVICE_STATE
                | PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR
                | PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR
                | PhoneStateListener.LISTEN_CELL_LOCATION
                | PhoneStateListener.LISTEN_CALL_STATE
                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                | PhoneStateListener.LISTEN_DATA_ACTIVITY
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                | PhoneStateListener.LISTEN_CELL_INFO;
        phoneStateListener = new AndroidPhoneStateListener();
        mTelephonyManager.listen(phoneStateListener, events);

        scrollview = findViewById(R.id.scrollview);
        textView = findViewById(R.id.result_textview);
        button = findViewById(R.id.btn_action);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // START resets the tallies and output, opens a new run number and launches the
                // first request.
                if(!isPerformingRequests){
                    requestsOK = 0;
                    requestsKO = 0;
                    loopGeneration++;
                    isPerformingRequests = true;
                    textView.setText("");
                    performGetLoginPageLoop();
                    button.setText("STOP");
                }
                else{
                    // STOP only clears the flag; the request already running still reports, and
                    // the next loop step then finds the flag false and does nothing.
                    isPerformingRequests = false;
                    button.setText("START");
                }
            }
        });
    }

    private void performGetLoginPageLoop(){

        if(isPerformingRequests){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.append("BEGIN NEW REQUEST (signal strenght (SIM): " + signalStrengthValue + ")\n");
                    scrollview.fullScroll(View.FOCUS_DOWN);
                }
            });

            // Captures the run number at launch so onPostExecute can tell whether this run is
            // still the current one.
            final int generation = loopGeneration;
            // Uses AsyncTask's default serial executor.
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... voids) {

                    final CustomResponse response = new Request().retainClient(true).get(EndpointManager.getInstance().getUrl("federationLoginPage")).execute();

                    // Only status 200 counts as OK; every other code, including other 2xx codes,
                    // counts as KO.
                    if (response.getStatusCode()== 200) {
                        // Request OK
                        requestsOK++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textView.append("REQUEST OK\n" +
                                        "RESPONSE DETAIL: " + response.debugLog + "\n" +
                                        "TOTAL OK: "+ requestsOK + " TOTAL KO: " + requestsKO +
                                        "\n########################\n");
                                scrollview.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                    else{
                        // Request KO
                        requestsKO++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textView.append("REQUEST KO\n" +
                                        "RESPONSE DETAIL: " + response.debugLog + "\n" +
                                        "status line: " + response.getStatusLine() + "\n" +
                                        "TOTAL OK: "+ requestsOK + " TOTAL KO: " + requestsKO +
                                        "\n########################\n");
                                scrollview.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    MessageUtility.inlineDebug("ROBOT", "on post execute");
                    if (generation == loopGeneration) {
                        // The next request starts only after this one completes, so each run has
                        // at most one request in flight.
                        performGetLoginPageLoop();
                    }
                }
            }.execute();
        }

    }

    @Override
    public void onBackPressed() {
        // While a run is active, Back is ignored; the user must press STOP first.
        if(isPerformingRequests){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // LISTEN_NONE stops the telephony service from calling into this destroyed activity.
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    class AndroidPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // GSM strength is an ASU value from 0 to 31, converted to dBm as 2·ASU−113 (ASU 10
            // gives −93 dBm); 99 means unknown and is stored unchanged, so a logged 99 means no
            // reading.
            if (signalStrength.isGsm()) {
                if (signalStrength.getGsmSignalStrength() != 99)
                    signalStrengthValue = signalStrength.getGsmSignalStrength() * 2 - 113;
                else
                    signalStrengthValue = signalStrength.getGsmSignalStrength();
            } else {
                // Non-GSM readings take the CDMA dBm value directly.
                signalStrengthValue = signalStrength.getCdmaDbm();
            }
        }
    }
}
