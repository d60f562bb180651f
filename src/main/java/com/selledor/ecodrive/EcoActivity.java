/*
 * Base activity for the eco-drive screens. It holds the shared session, an optional branded
 * header, a single progress dialog and the error dialogs. onCreate ends the screen when the
 * session has no EcoDriveObjBean and marks the window secure. setContentView either places the
 * layout below a brand navigation bar or sets it directly. progressDialog holds at most one
 * dialog, opened by showProgress or showHorizontalProgress and cleared by hideProgress, or by
 * syncHideProgress from other threads, while error dialogs are built by id and get their text from
 * args under EXTRA_DIALOG_MESSAGE.
 */
package com.selledor.ecodrive;

import com.torlelor.uc.mycar.SessionBean;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.EDThemeUtils;

import java.util.HashMap;

public abstract class EcoActivity extends Activity {

	protected static final String PROGRESS_DIALOG_MESSAGE = "progress.message";
	protected static final String PROGRESS_DIALOG_SHOWN = "progress.shown";
	protected static final int MENU_TUTORIAL = 100;
	protected static final String EXTRA_DIALOG_MESSAGE = "ecodrive.dialog.message";
	
	/*error dialog*/
	protected static final int DIALOG_ERROR = 100;
	protected static final int DIALOG_ERROR_WITH_CLOSING = 200;
	protected static final int DIALOG_NO_CONNECTION = 300;
	protected static final int DIALOG_DISCLAIMER = 400;
	
	/**
	 * Built when the activity object is constructed on the main thread, so runnables posted from
	 * any thread run on the UI thread.
	 */
	protected final Handler handler = new Handler();
	
	// base layout
	protected RelativeLayout baseLayout;
	// header layout
	protected RelativeLayout header;
	// back button relative
	protected RelativeLayout backRelative;
	// back button
	protected ImageView backButton;
	// refresh button relative layout
	protected RelativeLayout refreshRelative;
	// refresh button
	protected Button refreshButton;
	// header activity title
	protected TextView title;

	
	/** progress dialog */
	protected ProgressDialog progressDialog;
	/** Boolean progress dialog, true=show, false=hide */
	protected boolean progressShown;
	protected Integer idProgressBarMessage;
	
	protected boolean mFinishOnErrorDialog = true;
	
	protected HashMap<String, Object> session = SessionBean.getInstance().getSession();
	
	// eco drive object
	protected EcoDriveObjBean ecoDriveObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Finishes at once without the shared object; subclasses check isFinishing after calling
		// this, as BadgeActivity does.
		ecoDriveObj = (EcoDriveObjBean)session.get("ECO_DRIVE_OBJ");
		if(ecoDriveObj==null){
			finish();
			return;
		}
		
		// requestWindowFeature must precede any setContentView. FLAG_SECURE keeps the window out
		// of screenshots and off non-secure displays.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Super-app mode: the navigation bar for the session object's brand code sits on top, and
		// the inflated layout is placed below it in a RelativeLayout.
		if(Constants.LAUNCH_SUPER_APP){
			
			LayoutInflater inflater = getLayoutInflater();
			baseLayout = new RelativeLayout(this);
			ecoDriveObj = (EcoDriveObjBean)session.get("ECO_DRIVE_OBJ");
			header = (RelativeLayout) inflater.inflate(EDThemeUtils.getNavigationBarLayout(ecoDriveObj.getBrandCode()),null);
			// The fixed id lets the BELOW rule reference the header.
			header.setId(1234);
			
			View my_view = inflater.inflate(layoutResID, null);
			baseLayout.addView(header);
			baseLayout.addView(my_view);
			
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.BELOW, 1234);
			my_view.setLayoutParams(lp);
			
			// This calls the View overload, so it does not recurse. initHeaderBar must follow
			// because it looks up views in the header just inflated.
			setContentView(baseLayout);
			initHeaderBar();
		}else{
			// Without super-app mode no header exists, so header, backButton and title stay null.
			getWindow().setContentView(layoutResID);
		}
	}
	
	private void initHeaderBar() {
    	backRelative = (RelativeLayout) header.findViewById(R.id.relative_back);
    	backButton = (ImageView) header.findViewById(R.id.back);
    	title = (TextView) header.findViewById(R.id.title);
    }
	
	/**
	 * Does nothing while a dialog exists or the activity is finishing, so repeated calls show one
	 * dialog. A null resourceId uses the default loading text. The user cannot cancel the dialog.
	 */
	protected void showProgress(Integer resourceId) {
		if (progressDialog == null && !isFinishing()) {
			idProgressBarMessage = resourceId;
			if(resourceId == null){
				progressDialog = ProgressDialog.show(this, "", getResources()
						.getString(R.string.ecodrive_loading), false);
			}else{
				progressDialog = ProgressDialog.show(this, "", getResources()
						.getString(resourceId), false);
			}
			
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressShown = true;
		}
	}

	protected void hideProgress() {
		// Clearing the field lets the next showProgress create a dialog. unlockRotation is called
		// even when none was shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			progressShown = false;
		}
		
		unlockRotation();
		
	}
	
	/**
	 * Rotation is locked before the existence check, so the lock is taken even when a dialog is
	 * already up. max sets the bar's range, and getProgressDialog returns the dialog.
	 */
	protected void showHorizontalProgress(Integer resourceId, int max) {
		lockRotation();
		
		if (progressDialog == null) {
			idProgressBarMessage = resourceId;
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(max);
			if(resourceId == null){
				progressDialog.setMessage(getResources().getString(R.string.ecodrive_loading));
			}else{
				progressDialog.setMessage(getResources().getString(resourceId));
			}
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressShown = true;
		}
	}

	
	/**
	 * For callers off the main thread: the dismissal is posted to handler, while unlockRotation
	 * runs at once on the caller's thread and again inside hideProgress.
	 */
	protected void syncHideProgress() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				hideProgress();
				
			}
		});
		
		unlockRotation();
		
		
	}

	@Override
	protected void onDestroy() {

		// Dismissing a showing dialog before destruction avoids the window manager's leaked-window
		// error.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}
	
	/**
	 * Here we create dialogs
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case DIALOG_ERROR:
			return createErrorDialog(args);
		case DIALOG_ERROR_WITH_CLOSING:
			// If building this dialog throws, the screen ends instead. In super-app mode the
			// delegate's ecoDriveDidFinish is called when the session object exists; otherwise the
			// activity finishes. Returning null means no dialog is shown.
			try{
				return createErrorDialogWithClosing(args);
			}catch(Exception e){
				if(Constants.LAUNCH_SUPER_APP){
					ecoDriveObj = (EcoDriveObjBean)session.get("ECO_DRIVE_OBJ");
					if(ecoDriveObj != null){
						ecoDriveObj.getDelegate().ecoDriveDidFinish(this);
					}else{
						finish();
					}
				}else{
					finish();
				}
				return null;
			}
		case DIALOG_NO_CONNECTION:
			return createNoConnectionDialog();
		default:
			return super.onCreateDialog(id, args);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Dialogs are created once per id and reused, so the current args' message is set again on
		// each show.
		switch (id) {
		case DIALOG_ERROR:
			((AlertDialog) dialog).setMessage(args.getString(EXTRA_DIALOG_MESSAGE));
			break;
		case DIALOG_ERROR_WITH_CLOSING:
			((AlertDialog) dialog).setMessage(args.getString(EXTRA_DIALOG_MESSAGE));
			break;
		default:
			super.onPrepareDialog(id, dialog, args);
		}
	}
	
	/**
	 * Copies the market code, currency symbol, its left placement and the mass format into the
	 * session; the response must carry a user with a market.
	 */
	public void updateUserRecord(GetUserResponse response) {
		session.put(
				"ecodrive.extra.market_code",
				response.getUser().getMarket().getMarketCode()
						.getMarket());
		session.put(
				"ecodrive.extra.currencysymbol",
				response.getUser().getMarket().getCurrencySymbol());
		session.put(
				"ecodrive.extra.currencysymbol.left",
				response.getUser().getMarket()
						.isCurrencySymbolLeft());
		session.put(
				"ecodrive.extra.mass.format", response.getUser()
						.getMarket().getMassFormat());

	}
	
	/**
	 * args must hold EXTRA_DIALOG_MESSAGE. Close only dismisses, while the closing variant below
	 * also finishes the activity.
	 */
	protected Dialog createErrorDialog(Bundle args) {
		AlertDialog.Builder builder;
		AlertDialog dialog;
		builder = new AlertDialog.Builder(this);
		builder.setMessage(args.getString(EXTRA_DIALOG_MESSAGE));
		builder.setCancelable(false).setPositiveButton(
				Utils.getString(this, R.string.ecodrive_alert_close),

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.dismiss();
					}
				});
		dialog = builder.create();
		return dialog;
	}
	
	protected Dialog createErrorDialogWithClosing(Bundle args) {
		AlertDialog.Builder builder;
		AlertDialog dialog;
		builder = new AlertDialog.Builder(this);
		builder.setMessage(args.getString(EXTRA_DIALOG_MESSAGE));
		builder.setCancelable(false).setPositiveButton(
				Utils.getString(this, R.string.ecodrive_alert_close),

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.dismiss();
						finish();
					}
				});

		dialog = builder.create();
		return dialog;
	}

	/**
	 * Fixed no-network message whose button dismisses and finishes the activity.
	 */
	private Dialog createNoConnectionDialog() {
		AlertDialog.Builder builder;
		AlertDialog dialog;

		builder = new AlertDialog.Builder(this);
		builder.setMessage(
				Utils.getString(this, R.string.ecodrive_alert_no_network))
				.setCancelable(false).setPositiveButton(
						Utils.getString(this,
								R.string.ecodrive_alert_close_application),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});

		dialog = builder.create();
		return dialog;
	}
	
	
	
	public void lockRotation() {
    }
	
	public void unlockRotation() {
    }
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}
}
