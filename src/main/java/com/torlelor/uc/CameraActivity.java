/*
 * Hosts a full-bleed camera preview, lets the user cycle the flash and take one picture, and hands
 * the captured bytes to PhotoProcessorTask before returning its result to the caller. onCreate
 * installs a CameraFragment with CustomCameraHost, shows either the portrait or the landscape set
 * of controls, and sizes a framing box with drawCorners. Pressing capture disables the button and
 * asks the fragment for a picture; the shutter callback then opens progressDialog, and saveImage
 * runs the processing task from the UI thread. On success the result is set and the activity
 * finishes through the dialog's dismiss listener; on an error a message is shown and the activity
 * finishes once it is confirmed.
 */
package com.torlelor.uc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.utils.DialogHelper;
import com.commonsware.cwac.camera.CameraFragment;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;

public class CameraActivity extends Activity {
	/**
	 * Stays -1 until a picture is saved, when it takes the fragment's display orientation.
	 */
	int exifRotation= -1;
	private CameraFragment cameraFragment;
	private UCProgressDialog progressDialog;
	/**
	 * Cycles the flash through off, on and auto, updating the pressed button's icon to match; any
	 * other mode, or no flash mode at all, leaves it unchanged.
	 */
	private View.OnClickListener flashEnableListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (cameraFragment != null && cameraFragment.getFlashMode() != null){
				if(cameraFragment.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)){
					cameraFragment.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					((ImageButton)v).setImageDrawable(ContextCompat.getDrawable(CameraActivity.this, R.drawable.flash_on));
				}else if(cameraFragment.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON)){
					cameraFragment.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					((ImageButton)v).setImageDrawable(ContextCompat.getDrawable(CameraActivity.this, R.drawable.flash_auto));
				}else if(cameraFragment.getFlashMode().equals(Camera.Parameters.FLASH_MODE_AUTO)){
					cameraFragment.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					((ImageButton)v).setImageDrawable(ContextCompat.getDrawable(CameraActivity.this, R.drawable.flash_off));
				}
			}
		}
	};
	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken( byte[] data, Camera camera) {

		}
	};
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			// progressDialog is created here, so the completion callbacks that dismiss it rely on
			// the shutter having fired first.
			progressDialog = new UCProgressDialog(CameraActivity.this, "");
			progressDialog.show();
		}
	};

	private View.OnClickListener takePictureListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Disabling the button blocks a second capture while this one is in flight; nothing
			// here enables it again, since every outcome ends by finishing the activity.
			v.setClickable(false);
			cameraFragment.takePicture(true, true);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_camera);
		SimpleCameraHost.Builder builder =
				new SimpleCameraHost.Builder(new CustomCameraHost(this));

		cameraFragment = new CameraFragment();
		cameraFragment.setCameraHost(builder.useFullBleedPreview(true).build());
		getFragmentManager().beginTransaction().replace(R.id.camera_fragment, cameraFragment).commit();

		ImageButton btnCapture = (ImageButton)this.findViewById(R.id.btn_capture_image);
		ImageButton btnCaptureLandscape = (ImageButton)this.findViewById(R.id.btn_capture_image_landscape);
		ImageButton btnFlash = (ImageButton)this.findViewById(R.id.btn_flash);
		ImageButton btnFlashLandscape = (ImageButton)this.findViewById(R.id.btn_flash_landscape);

		View captureView = this.findViewById(R.id.layout_capture_image);
		View captureViewLandscape = this.findViewById(R.id.layout_capture_image_landscape);

		// Only one set of capture and flash controls is visible, chosen by orientation at creation
		// time; both sets share the same listeners.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait
			btnCapture.setVisibility(View.VISIBLE);
			btnFlash.setVisibility(View.VISIBLE);
			captureView.setVisibility(View.VISIBLE);
			btnCaptureLandscape.setVisibility(View.GONE);
			btnFlashLandscape.setVisibility(View.GONE);
			captureViewLandscape.setVisibility(View.GONE);
		} else {
			// Landscape
			btnCaptureLandscape.setVisibility(View.VISIBLE);
			btnFlashLandscape.setVisibility(View.VISIBLE);
			captureViewLandscape.setVisibility(View.VISIBLE);
			btnCapture.setVisibility(View.GONE);
			btnFlash.setVisibility(View.GONE);
			captureView.setVisibility(View.GONE);
		}


		btnCapture.setOnClickListener(takePictureListener);
		btnCaptureLandscape.setOnClickListener(takePictureListener);
		btnFlash.setOnClickListener(flashEnableListener);
		btnFlashLandscape.setOnClickListener(flashEnableListener);
		
		drawCorners();
	}
	
	/**
	 * Takes a View so it can act as a click handler; does nothing before the fragment exists.
	 */
	public void autoFocus(View v){
		if(cameraFragment != null){
			cameraFragment.autoFocus();
		}
	}

	/**
	 * Sizes the framing box and its top and left offsets from the display size. Portrait 1080x1920
	 * gives a box 1080 wide and 652 high, pushed down 633. Landscape 1920x1080 gives a height of
	 * 1920*34/100 = 652, a top offset of (1080-652)/2 = 214, a left offset of (1920-1080)/2 = 420
	 * and a width of 1080, so the box is as wide as the screen height and centred.
	 */
	private void drawCorners() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = 0;
		int height = 0;
		int offsetTop = 0;
		int offsetLeft = 0;

		if(size.y > size.x){
			width = size.x;
			height = size.y*34/100;
			offsetTop = size.y*33/100;
			offsetLeft = 0;
		}
		else{
			width = size.x;
			height = width*34/100;
			offsetTop = (size.y-height)/2;
			offsetLeft = (size.x-size.y)/2;
			width = size.y;
		}
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.corner_layout);
		RelativeLayout offsetLayoutTop = (RelativeLayout) this.findViewById(R.id.corner_layout_offset_top);
		RelativeLayout offsetLayoutLeft = (RelativeLayout) this.findViewById(R.id.corner_layout_offset_left);
		offsetLayoutTop.getLayoutParams().height = offsetTop;
		offsetLayoutTop.invalidate();
		offsetLayoutLeft.getLayoutParams().width = offsetLeft;
		offsetLayoutLeft.invalidate();
		layout.getLayoutParams().height = height;
		layout.getLayoutParams().width = width;
		layout.invalidate();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}
	
	@Override
	protected void onResume() {
		MessageUtility.inlineDebug("UCPHOTO", "ON RESUME - CAMERA OPEN");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	private void showErrorDialog() {
		DialogHelper.getErrorMessageDialog(this, getString(R.string.HMI_TXT_1800b) ,
				getString(R.string.HMI_TXT_1312_OK),
				new DialogHelper.PositiveDialogListener() {
					@Override
					public void ok(DialogInterface dialogInterface) {
						finish();
					}
				}).show();
	}
	
	//CWAC
	class CustomCameraHost extends SimpleCameraHost {
		public CustomCameraHost(Context ctxt) {
			super(ctxt);
		}

		@Override
		public Camera.ShutterCallback getShutterCallback() {
			return shutterCallback;
		}

		@Override
		public void saveImage(PictureTransaction xact, Bitmap bitmap) {
			MessageUtility.inlineDebug("UCPHOTO", "save image bitmap");
		}

		@Override
		public void saveImage(PictureTransaction xact, byte[] image) {
			// Processing is started on the UI thread because it reads the window's display and
			// later touches progressDialog and the activity result.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The task receives the preview's display orientation and the screen size
					// along with the raw bytes and a target path.
					exifRotation = cameraFragment.getDisplayOrientation();
					String path = PhotoProcessorTask.getDefaultVINImagePath();
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int width = size.x;
					int height = size.y;
					PhotoProcessorTask processorTask = new PhotoProcessorTask(CameraActivity.this, image, path, exifRotation, width, height);
					// Runs on the thread-pool executor, so it does not queue behind other
					// AsyncTasks on the default serial executor.
					processorTask
							.setOnCompletedListener(
									new PhotoProcessorTask.OnCompletedListener() {
										@Override
										public void onCompleted(int resultCode, Intent data) {
											MessageUtility.inlineDebug("UCPHOTO", "setresult");
											// The result is set before dismissing, so it is
											// already in place when the dismiss listener finishes
											// the activity.
											setResult(resultCode, data);
											MessageUtility.inlineDebug("UCPHOTO", "set dismiss listener");
											// The dialog is dismissed here, and the listener
											// finishes the activity once it is gone.
											progressDialog.setOnDismissListener(onDismissListener);
											MessageUtility.inlineDebug("UCPHOTO", "dialog dismiss");
											progressDialog.dismiss();
										}

										@Override
										public void onError() {
											// The dismiss listener is cleared first so that
											// dismissing does not finish the activity before the
											// error dialog is read; finishing happens on OK
											// instead.
											progressDialog.setOnDismissListener(null);
											progressDialog.dismiss();
											DialogHelper.getErrorMessageDialog(CameraActivity.this, getString(R.string.IAM_ERR_M_0000) ,
													getString(R.string.HMI_TXT_1312_OK),
													new DialogHelper.PositiveDialogListener() {
														@Override
														public void ok(DialogInterface dialogInterface) {
															finish();
														}
													}).show();
										}

										@Override
										public void onNotEnoughFreeSpace() {
											// Same handling as onError, with the not-enough-space
											// message.
											progressDialog.setOnDismissListener(null);
											progressDialog.dismiss();
											DialogHelper.getErrorMessageDialog(CameraActivity.this, getString(R.string.HMI_TXT_1800) ,
													getString(R.string.HMI_TXT_1312_OK),
													new DialogHelper.PositiveDialogListener() {
														@Override
														public void ok(DialogInterface dialogInterface) {
															finish();
														}
													}).show();
										}
									})
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						}
					});
		}
	}
	/**
	 * Finishes the activity once the progress dialog has been dismissed after a successful
	 * capture.
	 */
	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			MessageUtility.inlineDebug("UCPHOTO", "dismiss listener finish");
			finish();
		}
	};
}
