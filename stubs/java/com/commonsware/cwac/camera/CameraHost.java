/*
 * Stand-in for the CWAC camera library's CameraHost (com.commonsware.cwac.camera), which no registry
 * serves: the callbacks through which CameraFragment asks the app about the device camera.
 */
package com.commonsware.cwac.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;

public interface CameraHost extends Camera.AutoFocusCallback {

    enum RecordingHint { STILL_ONLY, VIDEO_ONLY, ANY, NONE }

    enum FailureReason { NO_CAMERAS_REPORTED, UNKNOWN }

    Camera.Parameters adjustPictureParameters(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);

    void autoFocusAvailable();

    void autoFocusUnavailable();

    /**
     * The stub CameraFragment cannot record, so it never calls these recorder callbacks. The
     * library calls them while setting up a MediaRecorder for video.
     */
    void configureRecorderAudio(int cameraId, MediaRecorder recorder);

    void configureRecorderOutput(int cameraId, MediaRecorder recorder);

    void configureRecorderProfile(int cameraId, MediaRecorder recorder);

    int getCameraId();

    DeviceProfile getDeviceProfile();

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Size getPreferredPreviewSizeForVideo(int displayOrientation, int width, int height,
            Camera.Parameters parameters, Camera.Size deviceHint);

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    RecordingHint getRecordingHint();

    Camera.ShutterCallback getShutterCallback();

    void handleException(Exception e);

    float maxPictureCleanupHeapUsage();

    boolean mirrorFFC();

    void onCameraFail(FailureReason reason);

    void saveImage(PictureTransaction xact, Bitmap bitmap);

    void saveImage(PictureTransaction xact, byte[] image);

    boolean useFullBleedPreview();

    boolean useSingleShotMode();
}
