/*
 * Shows the user's vehicles in a list. setData sorts the VINObjects into status groups and reloads
 * the adapter in that group order. getView then renders each row by sorting the vehicle into a
 * VinTypes state, which picks the status text, image, background colour and visibilities. Rows
 * cache their child views in a VinViewHolder stored as the view tag. This way a recycled row skips
 * the findViewById lookups. Both the ordering and the row state read LoginDataInterface for the
 * waiting-for-activation check. getView also reads it for the default VIN and the user id passed
 * to the image loader.
 */
package com.torlelor.uc.VINutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.brandization.BrandManager;
import com.torlelor.uc.customViews.CVWhiteCorner;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link android.widget.ArrayAdapter} that manages rendering of a list of {@link VINObject}s.
 */
public class VINArrayAdapter extends ArrayAdapter<VINObject> {

    /**
     * A list of possible statuses that a VIN can be in. Each status requires slightly different user interface
     */
    private enum VinTypes {
        BT_DETECTED,
        TRIAL_ACTIVE,
        TRIAL_AVAILABLE,
        SUBSCRIPTION_ACTIVE,
        WAITING_FOR_TRIAL,
        NO_ACTIVE_SUBSCRIPTION
    }

    public int selectedRow;

    private Context context;
    private final LayoutInflater mInflater;
    /**
     * Used to turn pixel dimensions into text sizes: e.g. a dimension of 36 px on a density 2.0
     * screen gives a size of 18.
     */
    private float screenDensity;

    public VINArrayAdapter(Context context) {
        // The built-in layout id only satisfies the ArrayAdapter constructor; getView inflates
        // R.layout.single_vin itself.
        super(context, android.R.layout.simple_list_item_2);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Linear scan over the current items comparing vin with equals, so an empty adapter returns
     * false.
     */
    public boolean vinAlreadyPresent(String vin) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).vin.equals(vin))
                return true;
        }
        return false;
    }

    /**
     * Rearranges the 'vins' so that they are organised in groups in the following order:
     *  1. BT-detected
     *  2. service available
     *  3. waiting for service activation
     *  4. trial active
     *  5. subscription active
     *  6. other
     *
     * After the reordering the list view is refreshed.
     *
     * @param vins - the vehicles to be rearranged
     */
    private void orderVins(List<VINObject> vins) {

        // A null list leaves the current contents and display untouched; an empty list clears the
        // adapter.
        if (vins == null) return;

        ArrayList<VINObject> orderedVins = new ArrayList<>();
        ArrayList<VINObject> btDetected = new ArrayList<>();
        ArrayList<VINObject> serviceAvailable = new ArrayList<>();
        ArrayList<VINObject> vinIsWaitingForServiceActivation = new ArrayList<>();
        ArrayList<VINObject> trialActive = new ArrayList<>();
        ArrayList<VINObject> subscriptionActive = new ArrayList<>();
        ArrayList<VINObject> other = new ArrayList<>();

        // The first matching test decides the bucket, so each vehicle lands in one bucket only.
        // For example, a Bluetooth-detected vehicle with an active trial goes to btDetected. A
        // waiting vehicle that also has a service available goes to the waiting bucket, not
        // serviceAvailable.
        for (int i = 0; i < vins.size(); i++) {
            VINObject vinObject = vins.get(i);
            if (vinObject.bluetoothDetected) {
                btDetected.add(vinObject);
            } else if (LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(vinObject.vin, LoginDataInterface.getInstance().getFiatId())) {
                vinIsWaitingForServiceActivation.add(vinObject);
            } else if (vinObject.getServiceAvailable() != VINObject.ServiceType.NONE) {
                serviceAvailable.add(vinObject);
            } else if (vinObject.getHasActiveService() == VINObject.ServiceType.TRIAL ||
                    vinObject.getHasActiveService() == VINObject.ServiceType.BUNDLE) {
                trialActive.add(vinObject);
            } else if (vinObject.getHasActiveService() == VINObject.ServiceType.SUBSCRIPTION) {
                subscriptionActive.add(vinObject);
            } else {
                other.add(vinObject);
            }
        }
        // The buckets are appended in their display order, and within each bucket the input order
        // is kept.
        orderedVins.addAll(btDetected);
        orderedVins.addAll(serviceAvailable);
        orderedVins.addAll(vinIsWaitingForServiceActivation);
        orderedVins.addAll(trialActive);
        orderedVins.addAll(subscriptionActive);
        orderedVins.addAll(other);

        // The adapter's contents are replaced wholesale by the ordered list, then
        // notifyDataSetChanged redraws the list.
        clear();
        for (VINObject orderedVin : orderedVins) {
            add(orderedVin);
        }
        notifyDataSetChanged();
    }

    /**
     * Public entry point; the ordering rules of orderVins apply, including a null list being
     * ignored.
     */
    public void setData(List<VINObject> vins) {
        orderVins(vins);
    }

    /**
     * Cached child views of one inflated single_vin row, set in getView and reused when the row is
     * recycled.
     */
    static class VinViewHolder {
        TextView carModel;
        UCLTextView vinStatus;
        ImageView defaultVinCheckIcon;
        ImageView carPhoto;
        ImageView forwardButton;
        TextView newBTCar;
        UCLTextView liveServicesLabel;
        ImageView waitIcon;
        CVWhiteCorner whiteCorner;
        ImageView whiteCornerLogo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        VinViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching lets the row take the parent's
            // layout parameters while the list attaches it itself.
            v = mInflater.inflate(R.layout.single_vin, parent, false);
            holder = new VinViewHolder();
            holder.carModel = (TextView) v.findViewById(R.id.cv_carName);
            holder.liveServicesLabel = (UCLTextView) v.findViewById(R.id.live_services_label);
            holder.newBTCar = (TextView) v.findViewById(R.id.cv_getStarted);
            holder.vinStatus = (UCLTextView) v.findViewById(R.id.cv_vinStatus);
            holder.defaultVinCheckIcon = (ImageView) v.findViewById(R.id.change_vehicle_check);
            holder.forwardButton = (ImageView) v.findViewById(R.id.img_cv_forward);
            holder.carPhoto = (ImageView) v.findViewById(R.id.cv_car_image_round);
            holder.waitIcon = (ImageView) v.findViewById(R.id.cv_wait_icon);
            holder.whiteCorner = (CVWhiteCorner) v.findViewById(R.id.cv_white_corner);
            holder.whiteCornerLogo = (ImageView) v.findViewById(R.id.cv_white_corner_logo);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (VinViewHolder) v.getTag();
        }

        VINObject vinObject = getItem(position);

        // Restores the visibilities and wait icon alpha that the BT_DETECTED and WAITING_FOR_TRIAL
        // branches below change, since a recycled row may carry them from an earlier vehicle.
        holder.carPhoto.setVisibility(View.VISIBLE);
        holder.waitIcon.setAlpha(0F);
        holder.whiteCorner.setVisibility(View.VISIBLE);
        holder.whiteCornerLogo.setVisibility(View.VISIBLE);
        holder.carModel.setVisibility(View.VISIBLE);

        String modelName = BrandManager.getVehicleModelName(vinObject);
        if (!TextUtils.isEmpty(modelName)) {
            holder.carModel.setText(BrandManager.getVehicleModelName(vinObject));
        } else {
            holder.carModel.setText(vinObject.vin);
            holder.carModel.setText("FIAT 500X");
        }

        // Builds up to two lines: with both services the label is the UC Live string, a newline,
        // then the gap filler string; with neither it is empty.
        StringBuilder liveServicesText = new StringBuilder();
        if (vinObject!=null && vinObject.hasUCLive()) {
            liveServicesText.append(context.getString(R.string.CVH_01_03));
            liveServicesText.append("\n");
        }

        if (vinObject!=null && vinObject.hasGapFiller()) {
            liveServicesText.append(context.getString(R.string.CVH_01_04));
        }
        holder.liveServicesLabel.setTextAndSubscriptPartialText(liveServicesText.toString(), context.getString(R.string.registered_character));

        String currentFiatId = LoginDataInterface.getInstance().getFiatId();

        /**
         * Flag for cars that have the gap filler but not UC Live
         */
        boolean hasEmptyMulalaCategories = false;

        holder.newBTCar.setVisibility(View.INVISIBLE);
        holder.forwardButton.setVisibility(View.VISIBLE);

        SubscriptionCatalogue subscriptionCatalogue = null;
        // The catalogue lookup and the gap-filler-only flag need a non-empty vin; otherwise the
        // catalogue stays null and the flag false, so the 5011 branch below can't be taken.
        if (!TextUtils.isEmpty(vinObject.vin)) {
            String vin = vinObject.vin;
            subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vin);
            if (vinObject.hasGapFiller() && !vinObject.hasUCLive()) {
                hasEmptyMulalaCategories = true;
            }

        }

        /**
         * Set vinTypes state
         */
        VinTypes vinTypes;
        // The first match wins. For example, a vehicle that is not Bluetooth-detected or waiting,
        // has service available NONE and active service BUNDLE becomes TRIAL_ACTIVE. It becomes
        // NO_ACTIVE_SUBSCRIPTION instead when it has the gap filler without UC Live and a valid
        // catalogue reports error code 5011. Vehicles matching no test also end in
        // NO_ACTIVE_SUBSCRIPTION.
        if (vinObject.bluetoothDetected) {
            vinTypes = VinTypes.BT_DETECTED;
        } else if (LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(vinObject.vin, LoginDataInterface.getInstance().getFiatId())) {
            vinTypes = VinTypes.WAITING_FOR_TRIAL;
        } else if (vinObject.getServiceAvailable() == VINObject.ServiceType.BUNDLE){
            vinTypes = VinTypes.TRIAL_AVAILABLE;
        }else if (hasEmptyMulalaCategories
                && subscriptionCatalogue != null
                && subscriptionCatalogue.isValid()
                && subscriptionCatalogue.getGapFillerErrorCode() == 5011) {
            vinTypes = VinTypes.NO_ACTIVE_SUBSCRIPTION;
        }  else if ((vinObject.getServiceAvailable() == VINObject.ServiceType.NONE) && (vinObject.getHasActiveService() == VINObject.ServiceType.BUNDLE)) {
            vinTypes = VinTypes.TRIAL_ACTIVE;
        } else {
            vinTypes = VinTypes.NO_ACTIVE_SUBSCRIPTION;
        }

        // The normal size is set on every bind because the NO_ACTIVE_SUBSCRIPTION branch shrinks
        // the text, and a recycled row would otherwise keep the smaller size.
        holder.vinStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getDimension(R.dimen.textSizeNormal_2) / screenDensity);
        // The check icon must be set before the switch, because the NO_ACTIVE_SUBSCRIPTION branch
        // sizes its padding from this visibility; a null default VIN hides it.
        if (LoginDataInterface.getInstance().getDefaultVIN() != null && LoginDataInterface.getInstance().getDefaultVIN().equals(vinObject.vin)) {
            holder.defaultVinCheckIcon.setVisibility(View.VISIBLE);
        } else {
            holder.defaultVinCheckIcon.setVisibility(View.INVISIBLE);
        }

        switch (vinTypes) {
            case BT_DETECTED:
                // The vin is read from the name of the current Bluetooth device, and the generic
                // string is used only when that and the vehicle's own vin are both empty.
                String vinFromBTDevice = Functions.getVinFromBluetoothName(BlueToothManager.getDefaultManager().getCurrentDeviceName());

                if (Functions.stringIsNullOrEmpty(vinFromBTDevice) && Functions.stringIsNullOrEmpty(vinObject.vin)) {
                    String newBTCarTxt = context.getString(R.string.CVH_01_01).toLowerCase();
                    // Sets the first letter of the string as uppercase
                    newBTCarTxt = newBTCarTxt.substring(0, 1).toUpperCase() + newBTCarTxt.substring(1);
                    holder.carModel.setText(newBTCarTxt);
                } else {
                    holder.carModel.setText(context.getString(R.string.HMI_TXT_1201));
                }
                holder.carModel.setVisibility(View.VISIBLE);
                holder.vinStatus.setText("");
                holder.newBTCar.setVisibility(View.VISIBLE); //show "Get Started" button;
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.cv_trial_available_background));
                // A detected car has no photo, services label or white corner, so these are hidden
                // and the "Get Started" text is shown instead.
                holder.carPhoto.setVisibility(View.INVISIBLE);
                holder.liveServicesLabel.setVisibility(View.INVISIBLE);
                holder.whiteCorner.setVisibility(View.INVISIBLE);
                holder.whiteCornerLogo.setVisibility(View.INVISIBLE);

                break;
            case TRIAL_AVAILABLE:
                VINObjectUtil.setVehicleImage(holder.carPhoto, currentFiatId, vinObject, 120, 120, false);
                holder.vinStatus.setText(context.getString(R.string.CVH_02_01));
                holder.vinStatus.setSingleLine(false);
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.cv_trial_available_background));
                break;
            case TRIAL_ACTIVE:
                VINObjectUtil.setVehicleImage(holder.carPhoto, currentFiatId, vinObject, 120, 120, false);
                // Shows the nickname when set, otherwise clears any text left from a recycled row.
                holder.vinStatus.setText(!TextUtils.isEmpty(vinObject.nickName)?vinObject.nickName:"");
                holder.forwardButton.setVisibility(View.INVISIBLE);
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.cv_trial_active_background));
                break;
            case SUBSCRIPTION_ACTIVE:
                VINObjectUtil.setVehicleImage(holder.carPhoto, currentFiatId, vinObject, 120, 120, false);
                if (!Functions.stringIsNullOrEmpty(vinObject.nickName)) {
                    holder.vinStatus.setText(vinObject.nickName);
                } else {
                    holder.vinStatus.setText("");
                }
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.cv_trial_active_background));
                break;
            case NO_ACTIVE_SUBSCRIPTION:
                VINObjectUtil.setVehicleImage(holder.carPhoto, currentFiatId, vinObject, 120, 120, false);
                holder.forwardButton.setVisibility(View.INVISIBLE);
                holder.vinStatus.setTextAndSubscriptPartialText(context.getString(R.string.CVH_03_01), context.getString(R.string.registered_character));
                holder.vinStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getDimension(R.dimen.textSizeSmall_3) / screenDensity);
                // The right padding makes room for the check icon only when it is visible, e.g.
                // zero padding for a non-default vehicle.
                holder.vinStatus.setPadding(0, 0, holder.defaultVinCheckIcon.getVisibility() == View.VISIBLE ? context.getResources().getDimensionPixelSize(R.dimen.medium_margin1) : 0, 0);
                // New layout parameters replace the status view's current ones, adding a bottom
                // margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.small_margin1));
                holder.vinStatus.setLayoutParams(layoutParams);
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.cv_trial_no_active_subscription));
                break;
            case WAITING_FOR_TRIAL:
                holder.vinStatus.setText(context.getString(R.string.HMI_TXT_1204));
                // A plain white background image plus the fully shown wait icon stand in for the
                // car photo while activation is pending.
                holder.carPhoto.setImageResource(R.drawable.white_50_bg);
                holder.carPhoto.invalidate();
                holder.carPhoto.setAlpha(1F);
                holder.waitIcon.setAlpha(1F);
                holder.forwardButton.setVisibility(View.INVISIBLE);
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.cv_trial_waiting_background));
                break;
            default:
                holder.vinStatus.setSingleLine(true);
                break;
        }

        // An empty brand code is passed as null, and the logo is set after the switch so every row
        // state gets it.
        String brandFromVinObject = !Functions.stringIsNullOrEmpty(vinObject.brandCode) ? vinObject.brandCode : null;
        BrandManager.setBrandLogoForChangeVehicleItem(brandFromVinObject, holder.whiteCornerLogo);

        return v;
    }
}
