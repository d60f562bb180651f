/*
 * Lets the user pick a vehicle's default load on a seek bar snapped to five steps, then saves it
 * to the server. onCreate turns the stored load in kilograms into a position from 0 to 100, and
 * each move maps the snapped position back to kilograms through percentToLoad and shows it. Done
 * dismisses the dialog and calls configureLoad, which sends the shown value in an
 * UpdateDefaultLoadRequest through NetworkService while a progress dialog is shown. Each listener
 * callback posts to the main looper to close the progress dialog and show a success or error
 * alert.
 */
package com.selledor.ecodrive.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selledor.ecodrive.R;
import com.selledor.ecodrive.model.service.user.UpdateDefaultLoadRequest;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.ui.custom.component.LoadSeekBar;
import com.selledor.ecodrive.util.Utils;

/**
 * Load dialog.
 */
public class LoadDialog extends Dialog {

	/* ATTRIBUTES */
	private Context mContext;
	
	private LoadSeekBar sbLoad;
	private TextView tvLoad;
	private Button btnDone;
	/**
	 * Holds the kilogram value from the last bar move; configureLoad reads the text view instead,
	 * which shows the same number once the bar has moved.
	 */
	private int payload = 0;
	private int vehicleLoad;

    private String mAuthToken;
    private String mVehicleId;
    private ProgressDialog progress;
    
	private Handler mHandler;

	private Typeface mTypeface;
    
    /* CONSTRUCTORS */
    
    public LoadDialog(Context context) {
        super(context);
        mTypeface = Utils.getTypeface(context, "Franks.ttf");
        mContext = context;
    }
    
    /**
     * Both constructors set mContext, which configureLoad needs for the progress and alert
     * dialogs.
     */
    public LoadDialog(Context context, String token, String id, int load) {
        super(context);
        mTypeface = Utils.getTypeface(context, "Franks.ttf");
        mContext = context;
        mAuthToken = token;
        mVehicleId = id;
        vehicleLoad = load;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	Resources r = getContext().getResources();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ecodrive_dialog_load);
		
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        /* RETRIEVE AND SET THE THEME */
        btnDone = (Button) findViewById(R.id.load_done);
        btnDone.setBackgroundColor(r.getColor(R.color.load_blue));
        btnDone.setTextColor(r.getColor(android.R.color.white));
        btnDone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
                dismiss();
                configureLoad();
			}
		});

        tvLoad = (TextView) findViewById(R.id.settings_load);
        tvLoad.setText(String.valueOf(vehicleLoad));
        
        // convert the load from kg in the percent normalized with an integer from 0 to 100
        double p = vehicleLoad / 10.05;

        // Dividing by 10.05 puts 1005 kg at 100 and rounds everything else to the nearest integer:
        // 500 kg gives 49.75, so 50; 250 kg gives 24.875, so 25; 1 kg gives 0. The listener is
        // attached after this call, so tvLoad keeps the exact stored load until the user moves the
        // bar.
        sbLoad = (LoadSeekBar) findViewById(R.id.seekbar_load);
        sbLoad.setProgress((int) Math.round(p));  // The seekbar accepts only integers
        sbLoad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			// Integer division rounds down to the step below: progress 60 gives 2 * 25 = 50 and a
			// payload of 500 kg, while 99 gives 75 and 750 kg. Setting the snapped value comes
			// back here with a multiple of 25, which maps to itself.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				progress = (progress/25) * 25;  // I don't want to have positions in between
				seekBar.setProgress(progress);  // Snap the thumb down to the step
				payload = percentToLoad(progress);
				tvLoad.setText(String.valueOf(payload));
			}
		});
    }

    /**
     * Runs after dismiss, so the progress and alert dialogs are built on mContext. The load sent
     * is the number in tvLoad, which is either the stored load or the last snapped payload.
     */
    private void configureLoad(){
        progress = ProgressDialog.show(mContext, "", "", true);
		final int newLoad = Integer.parseInt(tvLoad.getText().toString());

		UpdateDefaultLoadRequest request = new UpdateDefaultLoadRequest();
		request.setAuthToken(mAuthToken);
		request.setVehicleId(mVehicleId);
		request.setDefaultLoad(newLoad);

		// Every callback posts its UI work to a Handler on the main looper, so the dialogs are
		// only touched on the main thread whatever thread calls back. The three failure callbacks
		// all end in the same error alert.
		request.setListener(new NetworkServiceListener<Void>() {
			@Override
			public void requestFailed(final int resultCode) {
				Utils.shortLong("REQUEST UPDATE DEFAULT LOAD status " + resultCode);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
                        progress.dismiss();
						showError();
					}
				});
			}

			@Override
			public void requestFailed(final Throwable t) {
				Utils.shortLong("REQUEST UPDATE DEFAULT LOAD Throwable " + t.getLocalizedMessage());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
                        progress.dismiss();
						showError();
					}
				});
			}

			@Override
			public void requestFault(final Fault fault) {
				Utils.shortLong("REQUEST UPDATE DEFAULT LOAD Fault " + fault.getAdditionalInfo());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
                        progress.dismiss();
						showError();
					}
				});
			}

			@Override
			public void requestPerformed(final Void result) {
				Utils.shortLong("REQUEST UPDATE DEFAULT LOAD performed");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
                        progress.dismiss();
                        showSuccess();
					}
				});
				if (result != null) {
					Utils.shortLong("REQUEST UPDATE DEFAULT LOAD - RESULT");
				} else {
					Utils.shortLong("REQUEST UPDATE DEFAULT LOAD - NULL RESULT");
				}
			}

			// The message view exists only once show has built the alert, so the text size is set
			// on the returned dialog; showError does the same.
			private void showSuccess() {
				((TextView) new AlertDialog.Builder(mContext)
						.setMessage(R.string.ecodrive_load_updated)
						.setPositiveButton(R.string.ecodrive_close, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						}).show().findViewById(android.R.id.message)).setTextSize(17);
			}

			private void showError() {
				((TextView) new AlertDialog.Builder(mContext)
						.setMessage(R.string.ecodrive_load_error)
						.setPositiveButton(R.string.ecodrive_close, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						}).show().findViewById(android.R.id.message)).setTextSize(17);
			}
		});
		NetworkService.getInstance().executeRequest(request);
    }
    
    /**
     * Maps the five snapped positions to kilograms. 100 gives 1005, which matches the 10.05
     * divisor in onCreate, and any other value gives 1.
     */
    public int percentToLoad(int percent) {
        int toLoad = 1;
        switch (percent) {
        case 0:
        	toLoad = 1;
            break;
        case 25:
        	toLoad = 250;
            break;
        case 50:
        	toLoad = 500;
            break;
        case 75:
        	toLoad = 750;
            break;
        case 100:
        	toLoad = 1005;
            break;
        }
        
        return toLoad;
    }
}
