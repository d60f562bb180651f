/*
 * Checks where the registration country list comes from. With privacy flags on the StubServer, the
 * list holds IT, GB and DE after an entry with an empty code. With the server's map cleared, it
 * falls back to a larger copy in the app's assets. Each test starts its own server and snapshots
 * CoreRoutes.PRIVACY_FLAGS, and the snapshot is restored afterwards so clearing the map does not
 * leak into later tests. countries() runs DownloadPrivacyFlag, waits for its callback and lists
 * the ISO codes from the static list that the download fills.
 */
package com.torlelor.uc.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torlelor.uc.model.CountryPrivacyFlag;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** Registration's countries and privacy questions: from the server, else from the app's own copy. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFlagDownloadTest {

    private StubServer server;
    /**
     * A LinkedHashMap keeps the server's original insertion order when the entries are put back.
     */
    private final Map<String, String> saved = new java.util.LinkedHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = com.torlelor.uc.AppStart.startStubServer();
        // The snapshot is taken after the server has started, so it holds the map exactly as the
        // server serves it.
        saved.putAll(CoreRoutes.PRIVACY_FLAGS);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing before putAll also removes keys a test may have added, rather than only
        // restoring removed ones.
        CoreRoutes.PRIVACY_FLAGS.clear();
        CoreRoutes.PRIVACY_FLAGS.putAll(saved);
    }

    @Test
    public void serverMarketsMakeTheCountryList() throws Exception {
        // The entry with the empty code comes first on both the server path and the fallback path.
        assertEquals("[, IT, GB, DE]", countries());
    }

    @Test
    public void withoutServerDataTheAppsOwnCopyIsUsed() throws Exception {
        CoreRoutes.PRIVACY_FLAGS.clear();
        // the copy in assets: one row per market, two for a market with two languages
        assertEquals("[, IT, GB, DE, FR, ES, CH, CH]", countries());
    }

    private static String countries() throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        // The constructor argument is true in both tests, so both the server path and the fallback
        // run with the same setting.
        new DownloadPrivacyFlag(true).setDownloadListener(new DownloadPrivacyFlag.PFDownloadListener() {
            @Override
            public void onDownloadCompleted(JSONObject privacyFlags, String date) {
                outcome.set("completed");
            }

            @Override
            public void onCompletePrivacyFlagsRetrieved(String date, String country, String language) {
                outcome.set("retrieved");
            }

            @Override
            public void onDownloadError(String message) {
                outcome.set("error " + message);
            }
        }).download(RuntimeEnvironment.getApplication());
        // The loop waits at most about 5 s. Only "retrieved" passes, so both the server path and
        // the fallback must end in onCompletePrivacyFlagsRetrieved rather than onDownloadCompleted
        // or an error.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("retrieved", outcome.get());
        List<String> codes = new ArrayList<>();
        // countryPrivacyFlags is a static field, read once the callback has arrived. It holds
        // whatever the download in this call filled in.
        for (CountryPrivacyFlag flag : DownloadPrivacyFlag.countryPrivacyFlags) {
            codes.add(flag.getIsoCountryCode());
        }
        return codes.toString();
    }
}
