/*
 * Stand-in for the CWAC camera library's SimpleCameraHost (com.commonsware.cwac.camera): a CameraHost
 * with plain defaults (back camera, parameters unchanged, largest picture, preview size nearest the
 * view), and its Builder.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.List;

public class SimpleCameraHost implements CameraHost {

    private final Context ctxt;
    private boolean fullBleed = true;

    public SimpleCameraHost(Context ctxt) {
        this.ctxt = ctxt.getApplicationContext() != null ? ctxt.getApplicationContext() : ctxt;
    }

    protected Context getContext() {
        return ctxt;
    }

    @Override
    public Camera.Parameters adjustPictureParameters(PictureTransaction xact, Camera.Parameters parameters) {
        return parameters;
    }

    @Override
    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
        return parameters;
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
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        return new DeviceProfile();
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (best == null || s.width * s.height > best.width * best.height) {
                    best = s;
                }
            }
        }
        return best;
    }

    @Override
    public Camera.Size getPreferredPreviewSizeForVideo(int displayOrientation, int width, int height,
            Camera.Parameters parameters, Camera.Size deviceHint) {
        return deviceHint;
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                // The supported size with the nearest area wins, and aspect ratio and
                // displayOrientation are ignored. The library's SimpleCameraHost picks the size
                // whose aspect ratio best matches the view.
                if (best == null || Math.abs(s.width * s.height - width * height)
                        < Math.abs(best.width * best.height - width * height)) {
                    best = s;
                }
            }
        }
        return best;
    }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.STILL_ONLY;
    }

    @Override
    public Camera.ShutterCallback getShutterCallback() {
        return null;
    }

    @Override
    public void handleException(Exception e) {
        Log.e("SimpleCameraHost", "camera exception", e);
    }

    @Override
    public float maxPictureCleanupHeapUsage() {
        return 1.0f;
    }

    @Override
    public boolean mirrorFFC() {
        return false;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    @Override
    public void onCameraFail(FailureReason reason) {
        Log.e("SimpleCameraHost", "camera failure: " + reason);
    }

    @Override
    public void saveImage(PictureTransaction xact, Bitmap bitmap) {
    }

    /**
     * Drops the JPEG bytes. The library's SimpleCameraHost writes them to a photo file.
     */
    @Override
    public void saveImage(PictureTransaction xact, byte[] image) {
    }

    @Override
    public boolean useFullBleedPreview() {
        return fullBleed;
    }

    @Override
    public boolean useSingleShotMode() {
        return false;
    }

    public static class Builder {
        private final SimpleCameraHost host;

        public Builder(Context ctxt) {
            this(new SimpleCameraHost(ctxt));
        }

        public Builder(SimpleCameraHost host) {
            this.host = host;
        }

        public Builder useFullBleedPreview(boolean fullBleed) {
            host.fullBleed = fullBleed;
            return this;
        }

        public SimpleCameraHost build() {
            return host;
        }
    }
}
