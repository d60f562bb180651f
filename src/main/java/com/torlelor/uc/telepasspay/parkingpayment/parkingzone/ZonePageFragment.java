/*
 * Lets the user pick the parking zone for the car's position before setting a parking. Zones come
 * from the 'data' extra or, when it is absent, from ParkingZoneHelper.getZones via
 * parkingZoneListener; both paths end in fillRecyclerView. A single zone opens SetParkingActivity
 * at once, while several zones show one row each plus an all-zones row, each routed by
 * nextIconClickListener. onResume closes the screen when login data is missing or a parking is
 * still active, and a 'finish' extra closes it on creation or on a new intent.
 */
package com.torlelor.uc.telepasspay.parkingpayment.parkingzone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.logs.Log;
import com.torlelor.gflibrary.utils.Constants.ErrorCodes;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.telepasspay.parkingpayment.data.ZonePageRecyclerViewData;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Data;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Feature;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.ParkingZoneResponse;
import com.torlelor.uc.telepasspay.parkingpayment.dialog.NoParkingZonesDialog;
import com.torlelor.uc.telepasspay.parkingpayment.model.ZoneClickListener;
import com.torlelor.uc.telepasspay.parkingpayment.model.ZonePageAdapter;
import com.torlelor.uc.telepasspay.parkingpayment.model.ZonePageRecyclerViewItemType;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.helper.ParkingZoneHelper;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.helper.ParkingZoneListener;
import com.torlelor.uc.telepasspay.parkingpayment.setextendparking.SetParkingActivity;
import com.torlelor.uc.utils.DialogHelper;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZonePageFragment extends GenericFragment  {
  private static final String TAG = ZonePageFragment.class.getName();

  private RecyclerView recyclerView;
  private LatLng carPosition;
  private UCProgressDialog progressBar;
  private ParkingZoneHelper parkingZoneHelper;
  private boolean goBack = false;

  //listeners
  private ZoneClickListener nextIconClickListener = new ZoneClickListener() {
    // Both targets receive the tapped row and the car position, so carPosition must be set before
    // any row can be clicked. fillRecyclerView sets it before building the adapter.
    @Override
    public void onClicked(ZonePageRecyclerViewData data) {
      Intent intent = new Intent();
      intent.putExtra("data", data);
      intent.putExtra("lat", carPosition.latitude);
      intent.putExtra("lon", carPosition.longitude);
      switch (data.getItemType()) {
        // The SINGLE_LINE row holds every feature and opens the map of all zones. Each DOUBLE_LINE
        // row holds one feature and goes straight to setting the parking.
        case SINGLE_LINE:
          intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          intent.setClass(ZonePageFragment.this, ParkingPaymentFullscreenMapFragment.class);
          startActivity(intent);
          break;
        case DOUBLE_LINE:
          intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          intent.setClass(ZonePageFragment.this, SetParkingActivity.class);
          startActivity(intent);
          break;
      }
    }
  };

    private ParkingZoneListener parkingZoneListener= new ParkingZoneListener() {
        @Override
        public void onSuccess(ParkingZoneResponse parkingZoneResponse, LatLng lng) {
            // A response that arrives after the activity began finishing or was destroyed is
            // dropped, so no dialog or list is touched on a closed screen.
            if (!isRunning()) {
                return;
            }

            progressBar.dismiss();
            Data data = parkingZoneResponse.getData();
            // A reply without data counts as no zones. A data object with an empty feature list
            // reaches the same dialog through fillRecyclerView.
            if (data==null){
                showNoParkingZones();
            }else {
                fillRecyclerView(lng, data.getFeatures());
            }
        }

        @Override
        public void onFailure(BaseEventData response) {
            if (!isRunning()) {
                return;
            }
            // The fallback to (0, 0) keeps carPosition non-null for later readers such as
            // nextIconClickListener.
            if (carPosition == null) {
                carPosition = new LatLng(0.0, 0.0);
            }
            progressBar.dismiss();
            String logMessage = "[onFailed] error code:";
            Log.e(TAG,logMessage+response);
            // Code 901 shows the same no-zones dialog as an empty answer, and three known error
            // codes get their own single-button dialogs. Any other error shows a generic dialog
            // only when the response carries a message resource id; otherwise it is only logged.
            switch (response.getErrorCode()) {
                case 901:
                    showNoParkingZones();
                    break;
                case ErrorCodes.STOLEN_VEHICLE:
                    showSingleChoiceAlertDialog(getString(R.string.PU_01_01), getString(R.string.PU_01_02),getString(R.string.PU_01_03));
                    break;
                case ErrorCodes.PRIVACY_MODE:
                    showSingleChoiceAlertDialog(getString(R.string.PU_03_01), getString(R.string.PU_03_02),getString(R.string.PU_03_03));
                    break;
                case ErrorCodes.NO_DATA_AVAILABLE:
                    showSingleChoiceAlertDialog(getString(R.string.PU_07_01),getString(R.string.PU_07_02),getString(R.string.PU_07_03));
                    break;
                default:
                    if (response.getResId()!=0) {
                        DialogHelper.getErrorMessageDialog(ZonePageFragment.this , getString(response.getResId()), getString(R.string.HMI_TXT_1312_OK), null).show();
                    }
                    break;
            }
        }
    };

  /**
   * The only button closes the dialog, and the user stays on this screen.
   */
  private void showSingleChoiceAlertDialog(String title, String message, String okText) {
    DialogHelper.getSingleChoiceAlertDialog(ZonePageFragment.this, title, message,
        okText,new DialogHelper.PositiveDialogListener() {
      @Override
            public void ok(DialogInterface dialog) {
        dialog.dismiss();
      }}).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent=ZonePageFragment.this.getIntent();
    Log.d(TAG, "[onCreate]");
    // A 'finish' extra ends the activity before any layout is set or request is made, and the
    // return keeps the rest of onCreate from running.
    if (intent.getBooleanExtra("finish",false)) {
      Log.d(TAG, "[onCreate] finish flag exists");
      ZonePageFragment.this.finish();
      return;
    }
    // When 'goback' is true, closing the no-zones dialog also performs a back press.
    goBack = intent.getBooleanExtra("goback", false);
    setContentView(R.layout.parking_payment_zone_page_fragment);
    setTitle(R.string.TLP_11_01);
    setRefreshButtonClickListener(refreshButtonClickListener);

    recyclerView = findViewById(R.id.parking_payment_zone_page_recycler_view);
    // This declares that item changes do not alter the RecyclerView's own size, which lets it skip
    // relayout of itself when the adapter content changes.
    recyclerView.setHasFixedSize(true);

    progressBar = UCProgressDialog.getSmallProgressDialog(this, null, null);

    parkingZoneHelper = new ParkingZoneHelper(this, this);

    ArrayList<Feature> features = intent.getParcelableArrayListExtra("data");
    double lat = intent.getDoubleExtra("lat", 0);
    double lon = intent.getDoubleExtra("lon", 0);

    //no data from intent
    if (null == features) {
        // Without a feature list, zones are fetched for the vehiclePosition extra. The progress
        // dialog stays until a listener callback dismisses it.
        progressBar.show();
        parkingZoneHelper.getZones(parkingZoneListener,(VehiclePosition)intent.getParcelableExtra("vehiclePosition"));
    } else {
      // Coordinates default to 0 when the lat or lon extra is missing.
      fillRecyclerView(new LatLng(lat, lon), features);
    }
  }



  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.refreshButtonClickListener = null;
    this.nextIconClickListener = null;
    this.parkingZoneListener = null;
  }

  @Override
  protected void onNewIntent(Intent intent) {
      // An intent delivered to the running instance with finish=true closes it; its other extras
      // are not read.
      if (intent.getBooleanExtra("finish",false)) {
          finish();
      }
      super.onNewIntent(intent);
  }

    @Override
    protected void onResume() {
        super.onResume();
        LoginDataInterface dataInterface = LoginDataInterface.getInstance();
        if (dataInterface == null) {
            Log.d(TAG, "[onResume] loginDataInterface null");
            finish();
            return;
        }
        VINObject selectedVIN = dataInterface.getDefaultVINObject();
        // Starting at 1 makes a missing VIN count as an expiry 1 ms after the epoch, which is long
        // past, so the screen stays open.
        long expiration = 1;
        if (selectedVIN != null) {
            // The value is compared with new Date().getTime(), so it is read as epoch
            // milliseconds. An expiry one hour ahead finishes the screen, while one a minute ago
            // does not.
            expiration = selectedVIN.getTelepassParkingExpiration();
        }
        Log.d(TAG, "[onResume] expiration" + expiration);
        // 0 == no active parking
        if (expiration != 0 && expiration > new Date().getTime()) {
            //something went really wrong, there is already an active parking, finish
            finish();
        }
    }

    private void fillRecyclerView(LatLng lng, List<Feature> features){
    //populate list
    if (null == features || features.isEmpty()) {
        showNoParkingZones();
      return;
    }
    this.carPosition = lng;

    List<ZonePageRecyclerViewData> listToBeSet = new ArrayList<>();
    for (Feature feature : features) {
      // One DOUBLE_LINE row is built per feature from its authority name and zone description, and
      // the row carries the feature itself.
      listToBeSet.add(new ZonePageRecyclerViewData(ZonePageRecyclerViewItemType.DOUBLE_LINE, feature.getProperties().getAuthorityName(), feature.getProperties().getZoneDescription(), feature));
    }


    // With exactly one zone there is nothing to choose: its row goes straight to
    // SetParkingActivity and this screen finishes, so back does not return to a one-item list.
    if (1 == features.size()) {
      Intent intent = new Intent();
      intent.putExtra("data", listToBeSet.get(0));
      intent.putExtra("lat", lng.latitude);
      intent.putExtra("lon", lng.longitude);
      intent.setClass(this, SetParkingActivity.class);
      startActivity(intent);
      finish();
    } else {

      //set all region list
      findViewById(R.id.parking_payment_zone_page_white_tab).setVisibility(View.VISIBLE);
      findViewById(R.id.view4).setVisibility(View.VISIBLE);

      // The extra SINGLE_LINE row is appended last and holds the full feature list for the
      // all-zones map.
      listToBeSet.add(new ZonePageRecyclerViewData(ZonePageRecyclerViewItemType.SINGLE_LINE, getString(R.string.TLP_11_04), features));
      ZonePageAdapter adapter = new ZonePageAdapter(listToBeSet, nextIconClickListener);
      recyclerView.setAdapter(adapter);
    }
  }

  //listener
  private View.OnClickListener refreshButtonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      progressBar.show();
      // The refresh uses the one-argument getZones, without the vehiclePosition that onCreate
      // passed.
      parkingZoneHelper.getZones(parkingZoneListener);
    }
  };

  private boolean isRunning() {
    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on isFinishing
    // alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return !isFinishing() && !isDestroyed();
    }

    return !isFinishing();
  }

  private void showNoParkingZones() {
    NoParkingZonesDialog dialog = new NoParkingZonesDialog(this);
    dialog.show();
    // The dialog is shown before its listeners are set. Taps outside it do not close it, so the OK
    // button is the intended way out.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnOkClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This listener takes the place of the dialog's own close, so it closes the dialog.
        dialog.cancel();
        if (ZonePageFragment.this.goBack) {
          onBackPressed();
        }
      }
    });
  }
}
