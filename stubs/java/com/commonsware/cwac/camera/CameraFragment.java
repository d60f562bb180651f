/*
 * Stand-in for the CWAC camera library's CameraFragment (com.commonsware.cwac.camera), which no
 * registry serves. It opens the device camera named by its CameraHost while resumed, shows the preview
 * in a SurfaceView, and hands taken pictures (JPEG bytes and/or a Bitmap) to the host.
 */
package com.commonsware.cwac.camera;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class CameraFragment extends Fragment {

    private CameraHost host;
    private Camera camera;
    private SurfaceView preview;
    private String flashMode;

    public void setCameraHost(CameraHost host) {
        this.host = host;
    }

    public CameraHost getCameraHost() {
        return host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preview = new SurfaceView(getActivity());
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera != null) {
                    camera.stopPreview();
                }
            }
        });
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host == null || camera != null) {
            return;
        }
        int id = host.getCameraId();
        if (id < 0) {
            host.onCameraFail(CameraHost.FailureReason.NO_CAMERAS_REPORTED);
            return;
        }
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(getDisplayOrientation());
            // This stub never asks the host for getPreviewSize or getPictureSize, so the camera
            // keeps its default sizes. The library's camera view sets both from the host.
            Camera.Parameters params = host.adjustPreviewParameters(camera.getParameters());
            if (params != null) {
                if (flashMode != null) {
                    params.setFlashMode(flashMode);
                }
                camera.setParameters(params);
            }
            if (preview != null) {
                startPreview(preview.getHolder());
            }
        } catch (RuntimeException e) {
            host.onCameraFail(CameraHost.FailureReason.UNKNOWN);
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            host.handleException(e);
        }
    }

    public void takePicture(final boolean needBitmap, final boolean needByteArray) {
        // With no open camera this stub does nothing. The library throws IllegalStateException
        // when the preview has not started.
        if (camera == null) {
            return;
        }
        final PictureTransaction xact = new PictureTransaction(host).needBitmap(needBitmap).needByteArray(needByteArray);
        Camera.Parameters params = host.adjustPictureParameters(xact, camera.getParameters());
        if (params != null) {
            camera.setParameters(params);
        }
        camera.takePicture(host.getShutterCallback(), null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // saveImage runs here, on the camera callback, with the data as taken. In the
                // library it runs on a background thread after the image is processed.
                if (needByteArray) {
                    host.saveImage(xact, data);
                }
                if (needBitmap && data != null) {
                    host.saveImage(xact, BitmapFactory.decodeByteArray(data, 0, data.length));
                }
                if (!host.useSingleShotMode() && camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    public void autoFocus() {
        if (camera != null) {
            camera.autoFocus(host);
        }
    }

    public String getFlashMode() {
        if (flashMode == null && camera != null) {
            flashMode = camera.getParameters().getFlashMode();
        }
        return flashMode;
    }

    public void setFlashMode(String mode) {
        flashMode = mode;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    /** Degrees the preview turns for the current display rotation, as Camera.setDisplayOrientation wants. */
    public int getDisplayOrientation() {
        int degrees = 0;
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Math.max(host.getCameraId(), 0), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
