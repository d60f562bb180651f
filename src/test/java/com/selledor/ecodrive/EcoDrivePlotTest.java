/*
 * Renders the dashboard's plot with native graphics on a fixed 360×640 dp xxhdpi screen and checks
 * that the date labels stay readable. The frame view is drawn into a bitmap, and every pixel of
 * one row just under the dates is compared with the date colour. contrast and luminance compute
 * the WCAG contrast ratio, and each pixel must reach at least 3:1.
 */
package com.selledor.ecodrive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The dashboard's plot as drawn: the journeys' dates along its bottom can be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EcoDrivePlotTest extends EcoDriveServerTest {

    @Test
    public void datesStandOutFromTheFrameAndThePlotsArea() throws Exception {
        register();
        String car = createVehicle();
        uploadJourney(car, System.currentTimeMillis() - 2 * 86400000L, 50, 50, 50, 50);
        uploadJourney(car, System.currentTimeMillis() - 86400000L, 50, 50, 50, 50); // two journeys: the area under them is filled
        Activity dashboard = Robolectric.buildActivity(EcoDrive.class, tapEcoDriveCell(signIn())).setup().get();
        ViewGroup container = dashboard.findViewById(R.id.plot_container);
        await(() -> container.findViewWithTag("plot") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View frame = dashboard.findViewById(R.id.graphics_frame1);
        // The bitmap is the frame's laid-out size, so a pixel coordinate in it matches one on the
        // screen.
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));
        // the dates lie along the bottom, over the filled area and the frame: both must stand out from the date colour
        int date = dashboard.getColor(R.color.ecodrive_header);
        // At xxhdpi the density is 3, so the row is 18 px above the bottom edge.
        int y = drawn.getHeight() - (int) (6 * dashboard.getResources().getDisplayMetrics().density); // under the dates, above the notches
        for (int x = 0; x < drawn.getWidth(); x++) {
            // The message names the failing column.
            assertTrue("x=" + x, contrast(date, drawn.getPixel(x, y)) >= 3);
        }
    }

    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        // The ratio runs from 1 to 21: white against black gives 1.05 / 0.05 = 21.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        double[] v = {Color.red(c), Color.green(c), Color.blue(c)};
        for (int i = 0; i < 3; i++) {
            v[i] /= 255;
            // Converts an sRGB channel to linear light: 0.5 becomes ((0.5 + 0.055) / 1.055)^2.4 ≈
            // 0.214, while values at or below 0.03928 are only divided by 12.92.
            v[i] = v[i] <= 0.03928 ? v[i] / 12.92 : Math.pow((v[i] + 0.055) / 1.055, 2.4);
        }
        // The weights sum to 1, so white gives 1 and black gives 0.
        return 0.2126 * v[0] + 0.7152 * v[1] + 0.0722 * v[2];
    }
}
