/*
 * Downloads the XML description for one signal's lum entry, parses it into the signal bean, and
 * hands the bean and its row view back to the screen that started the task. onPreExecute raises a
 * flag counter on the TabActivity or WarningsActivity passed as context. doInBackground makes one
 * authenticated GET with the client built in the constructor. onPostExecute fills that screen's
 * row and hides its progress bar, or otherwise notifies a listener. Errors are logged and
 * swallowed, so the bean keeps its original lum when the download or the parse fails, and the
 * client is shut down after its one request.
 */
package com.torlelor.uc.mycar.backend.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.rest.parser.XmlParser;
import com.torlelor.uc.mycar.dto.LumBean;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.TabActivity;
import com.torlelor.uc.mycar.ui.livestatus.WarningsActivity;
import com.torlelor.uc.mycar.utils.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * The LoadLumXmlTask.
 */

public class LoadLumXmlTask extends AsyncTask<Void, Void, Void> {

    /**
     * Raw parameter name for the Apache client's connection timeout, set directly on the client's
     * params in the constructor.
     */
    public static final String CONNECTION_TIMEOUT = "http.connection.timeout";
    /**
     * Values are in milliseconds, so 20000 means 20 seconds for connecting and 20 seconds of read
     * inactivity.
     */
    public static final int CONNECT_TIMEOUT = 20000; //20 seconds
    public static final int READ_RESPONSE_TIMEOUT = 20000; //20 seconds

    private static final String TAG = LoadLumXmlTask.class.getName();

    private HashMap<String, Object> session = SessionBean.getInstance().getSession();
    private Context context;
    /**
     * Used only in instanceof checks to pick a branch, while context is what gets cast, so callers
     * must pass the same activity for both or the cast throws ClassCastException.
     */
    private Object objectClass;
    private SignalBean signalBean;
    private Bitmap bitmap;
    private View view;
    private XmlParser xmlParser;
    /**
     * Read in the constructor; createConnection reads its id and token for request headers, so it
     * must be non-null whenever the lum has a URL.
     */
    private MyCarObjBean myCarObj;
    /**
     * One client per task instance; its connection manager is shut down in createConnection's
     * finally block, so the client cannot serve a second request.
     */
    private HttpClient httpClient;
    private LoadLumXmlListener loadLumXmlListener;

    /**
     * Instantiates a new LoadLumXmlTask.
     *
     * @param context     the context
     * @param objectClass the object class
     */
    public LoadLumXmlTask(Context context, Object objectClass, SignalBean signalBean, View view) {
        this.context = context;
        this.objectClass = objectClass;
        this.signalBean = signalBean;
        this.view = view;
        xmlParser = new XmlParser();
        myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
        httpClient = new DefaultHttpClient();
        // The connection and read timeouts are set on this client.
        httpClient.getParams().setParameter(CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), READ_RESPONSE_TIMEOUT);
    }


    @Override
    protected void onPreExecute() {
        if (objectClass instanceof TabActivity) {
            // Each task started from these screens adds one to the screen's flag; this task never
            // lowers it.
            Log.d(TAG, "((TabActivity)context).flag manageAnimationArrow: " + ((TabActivity) context).flag);
            ((TabActivity) context).flag++;
        } else if (objectClass instanceof WarningsActivity) {
            ((WarningsActivity) context).flag++;
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            createConnection();
        } catch (IOException e) {
            Log.e(TAG, "--------------------------------------------");
            Log.e(TAG, "catch: " + e.getMessage());
            Log.e(TAG, "--------------------------------------------");
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // onPostExecute runs on the UI thread, so the runnables below run at once; the row is
        // filled with the bean, updated or not, whatever the download result.
        if (objectClass instanceof TabActivity) {

            ((TabActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TabActivity) context).populateElementToScrollView(signalBean, view, bitmap);
                }
            });

            ((ProgressBar) view.findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);

        }else if(objectClass instanceof WarningsActivity){

            ((WarningsActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WarningsActivity) context).populateElementToScrollView(signalBean, view);
                }
            });

            TextView tv = (TextView) view.findViewById(R.id.warning_name);
            // The title is replaced only when the lum has a non-empty one, so a failed parse
            // leaves the existing text.
            if(signalBean != null && signalBean.getLum() != null && signalBean.getLum().getTitle() != null && signalBean.getLum().getTitle().length() > 0) {
                tv.setText(signalBean.getLum().getTitle());
            }
            ((ProgressBar) view.findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
            ((RelativeLayout) view.findViewById(R.id.content_warning)).setEnabled(true);

        }else if (loadLumXmlListener != null) {
            // Reached only when objectClass is neither screen type; bitmap is passed as-is.
            loadLumXmlListener.onLumXmlLoaded(signalBean, view, bitmap);
        }
    }

    /**
     * Create connection.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void createConnection() throws IOException {

        Log.d(TAG, "createConnection [START]");

        try {
            // Without a lum, no request is made and the bean passes through unchanged.
            if (signalBean.getLum() != null) {
                String urlToInvoke = signalBean.getLum().getXmlURL();
                Log.d(TAG, "LoadLumXmlTask urlToInvoke: " + urlToInvoke);

                HttpGet httpget = new HttpGet(urlToInvoke);
                httpget.setHeader("Accept-Encoding", "application/xhtml+xml");
                httpget.setHeader("Accept-Charset", "UTF-8");
                httpget.setHeader("x-fiat_id", myCarObj.getFiatId());
                // The session token is sent as the Authorization value exactly as stored,
                // alongside the car object's id header.
                httpget.setHeader("Authorization", myCarObj.getToken());

                HttpResponse response = httpClient.execute(httpget);
                int statusCode = response.getStatusLine().getStatusCode();
                Log.d(TAG, "JSON response statusCode: " + statusCode);

                // Only HTTP 200 is parsed; any other status is logged and the lum stays as it was.
                if (statusCode == HttpStatus.SC_OK) {
                    String jsonResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.d(TAG, "JSON response: " + jsonResponse);
                    try {
                        // The body, read as UTF-8 text, is parsed together with the current lum,
                        // and the parser's result replaces the bean's lum.
                        LumBean lumBean = xmlParser.xmlToLum(jsonResponse, signalBean.getLum());
                        signalBean.setLum(lumBean);
                    } catch (Exception e) {
                        // Parse errors are only logged, so the old lum is kept.
                        Log.e(TAG, "Error parse lum - [" + e.getMessage() + "]");
                    }
                } else {
                    Log.e(TAG, "statusCode: " + statusCode + " - URL - " + urlToInvoke);
                }
            }

        } catch (SocketTimeoutException e) {
            // Timeouts from the 20-second limits end up in this branch or the next one.
            Log.e(TAG, "SocketTimeoutException: " + e.getMessage());
            MessageUtility.printStackTrace(e);
        } catch (ConnectTimeoutException e) {
            Log.e(TAG, "ConnectTimeoutException: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: Error during service create lum connection", e);
        } finally {
            IOUtil.close((InputStream) null);
            IOUtil.close((OutputStream) null);
            // Runs whether or not the request succeeded and releases the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        Log.d(TAG, "createConnection[END]");
    }

    /**
     * Sets the load lum xml listener.
     *
     * @param loadLumXmlListener the new load lum xml listener
     */
    public void setLoadLumXmlListener(LoadLumXmlListener loadLumXmlListener) {
        this.loadLumXmlListener = loadLumXmlListener;
    }

    /**
     * The listener interface for receiving loadLumXml events.
     * The class that is interested in processing a loadLumXml
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's {@link LoadLumXmlTask#setLoadLumXmlListener(LoadLumXmlListener)} method. When
     * the loadLumXml event occurs, that object's appropriate
     * method is invoked.
     */
    public interface LoadLumXmlListener {

        /**
         * On lum xml loaded.
         *
         * @param signalBean the signal bean
         * @param view       the view
         * @param bitmap    the bitmap
         */
        void onLumXmlLoaded(SignalBean signalBean, View view, Bitmap bitmap);
    }
}
