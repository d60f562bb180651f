/*
 * Shows a camera preview by inflating the activity layout, finding the CameraFragment declared in
 * it and giving it an anonymous CameraHost. The fragment gets all of its camera settings from that
 * host and sends its callbacks to it. Apart from this, the activity's lifecycle only passes calls
 * on to Activity.
 */
package com.torlelor.uc.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.torlelor.uc.R;
import com.commonsware.cwac.camera.CameraFragment;
import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.DeviceProfile;
import com.commonsware.cwac.camera.PictureTransaction;

public class CameraHelperActivity extends Activity {

    /**
     * Package-visible reference to the layout's camera fragment, set once in onCreate and not read
     * again in this class.
     */
    CameraFragment cameraFragment;

    /**
     * Finds the camera Fragment & sets its camera host.
     * @param savedInstanceState: Bundle that has a previous state. Null if there isn't one.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_helper);
        // setContentView must run first so that the fragment declared in the layout exists to be
        // found; if the id resolves to a fragment of another type, the cast throws
        // ClassCastException.
        cameraFragment = (CameraFragment) getFragmentManager().findFragmentById(R.id.camera_fragment);
        // Every callback in this host except handleException returns null, 0 or false, or has an
        // empty body. Exceptions passed to handleException are logged; failures passed to
        // onCameraFail are dropped without any action.
        cameraFragment.setCameraHost(new CameraHost() {
            @Override
            public Camera.Parameters adjustPictureParameters(PictureTransaction xact, Camera.Parameters parameters) {
                // The passed-in parameters are not returned; the host hands back null for both
                // picture and preview adjustments.
                return null;
            }

            @Override
            public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
                return null;
            }

            @Override
            public void autoFocusAvailable() {

            }

            @Override
            public void autoFocusUnavailable() {

            }

            @Override
            public void configureRecorderAudio(int cameraId, MediaRecorder recorder) {

            }

            @Override
            public void configureRecorderOutput(int cameraId, MediaRecorder recorder) {

            }

            @Override
            public void configureRecorderProfile(int cameraId, MediaRecorder recorder) {

            }

            @Override
            public int getCameraId() {
                // Camera index 0 in android.hardware.Camera numbering is always requested,
                // whatever the device offers.
                return 0;
            }

            @Override
            public DeviceProfile getDeviceProfile() {
                return null;
            }

            @Override
            public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
                return null;
            }

            @Override
            public Camera.Size getPreferredPreviewSizeForVideo(int deviceHeight, int deviceWidth, int displayOrientation, Camera.Parameters parameters, Camera.Size backupSize) {
                return null;
            }

            @Override
            public Camera.Size getPreviewSize(int displayOrientation, int deviceHeight, int deviceWidth, Camera.Parameters parameters) {
                return null;
            }

            @Override
            public RecordingHint getRecordingHint() {
                return null;
            }

            @Override
            public Camera.ShutterCallback getShutterCallback() {
                return null;
            }

            @Override
            public void handleException(Exception e) {
                // The tag matches the class name, so camera errors can be filtered in logcat by
                // "CameraHelperActivity".
                Log.e("CameraHelperActivity", "Camera error", e);
            }

            @Override
            public float maxPictureCleanupHeapUsage() {
                // A zero heap budget is reported for picture cleanup.
                return 0;
            }

            @Override
            public boolean mirrorFFC() {
                // Front-facing camera images are reported as not to be mirrored.
                return false;
            }

            @Override
            public void onAutoFocus(boolean b, Camera camera) {

            }

            @Override
            public void onCameraFail(FailureReason reason) {

            }

            @Override
            public void saveImage(PictureTransaction xact, Bitmap bitmap) {

            }

            @Override
            public void saveImage(PictureTransaction xact, byte[] image) {

            }

            @Override
            public boolean useFullBleedPreview() {
                return false;
            }

            // Single-shot mode is reported as off, as is full-bleed preview above.
            @Override
            public boolean useSingleShotMode() {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond Activity.onResume; preview start and stop are left to the fragment.
        super.onResume();
    }
}
