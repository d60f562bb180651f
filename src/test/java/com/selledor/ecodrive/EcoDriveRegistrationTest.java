package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selledor.ecodrive.webview.WebViewRegistrationActivity;
import com.torlelor.uc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A signed-in host user the EcoDrive service does not know yet (own class: the module keeps its checks per process). */
@RunWith(RobolectricTestRunner.class)
public class EcoDriveRegistrationTest extends EcoDriveServerTest {

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void userNotOnEcoDriveIsSentToTheRegistrationPage() throws Exception {
        MainActivity host = signIn();
        Intent started = tapEcoDriveCell(host);
        assertEquals(WebViewRegistrationActivity.class.getName(), started.getComponent().getClassName());
        WebViewRegistrationActivity page = Robolectric.buildActivity(WebViewRegistrationActivity.class, started).setup().get();
        WebView web = find(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("registrationLRNoEcoDrive"));
    }
}
