/*
 * Stand-in for android.net.http.AndroidHttpClient, which the platform dropped (API 23) and
 * android-all does not hold: an Apache HttpClient 4.5 client with the user agent given, closed
 * by shutting its connection manager down. Only the members the app calls.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient(String userAgent) {
        super();
        getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
