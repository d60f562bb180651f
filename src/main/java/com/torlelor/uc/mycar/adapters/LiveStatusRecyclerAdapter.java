/*
 * Binds a list of LiveStatus label/value pairs into live_status_row_layout rows. Each row is
 * classified by comparing its label with localized strings. The electric-charging label shows the
 * remaining charge time and opens the charge screen on click. Another label shows its description,
 * and one value turns orange when it contains a given text. Any other row goes through the fuel
 * check: it gets an arrow and a Telepass click handler when the label is fuel level and the
 * default vehicle has a Telepass token. Because holders are recycled, every bind resets the
 * visibility, color and listener state that an earlier row may have left.
 */
package com.torlelor.uc.mycar.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.dto.LiveStatus;

import java.util.Date;
import java.util.List;

public class LiveStatusRecyclerAdapter extends RecyclerView.Adapter<LiveStatusRecyclerAdapter.LiveStatusViewHolder> {

    private static final String TAG = LiveStatusRecyclerAdapter.class.getName();

    /**
     * Holds one row's views; the same holder is rebound to different positions as the list
     * scrolls.
     */
    public class LiveStatusViewHolder extends RecyclerView.ViewHolder {

        protected RelativeLayout parent;
        protected UCLTextView field;
        protected UCLTextView value;
        protected UCLTextView description;
        protected UCLTextView remaining;
        ImageView rightArrow;
        ImageView batteryCharging;
        ViewGroup.LayoutParams arrowLayoutParams;

        LiveStatusViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            field = (UCLTextView) itemView.findViewById(R.id.profile_field);
            value = (UCLTextView) itemView.findViewById(R.id.profile_value);
            description = (UCLTextView) itemView.findViewById(R.id.profile_value_description);
            remaining = (UCLTextView) itemView.findViewById(R.id.profile_value_remaining);
            rightArrow = (ImageView) itemView.findViewById(R.id.live_status_row_right_arrow);
            batteryCharging = (ImageView) itemView.findViewById(R.id.image_battery_charging);
            // The arrow's params from the inflated layout are kept so that a row moved onto
            // centerLayoutParams can be put back later.
            arrowLayoutParams = rightArrow.getLayoutParams();
        }
    }

    private List<LiveStatus> profileData;
    private RelativeLayout.LayoutParams centerLayoutParams;

    public LiveStatusRecyclerAdapter(List<LiveStatus> profileData) {
        this.profileData = profileData;
        // One params object, built once, pins the arrow to the end edge and centers it vertically;
        // it is used on charging rows that have no remaining time to show.
        centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        centerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    @Override
    public LiveStatusViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_status_row_layout, viewGroup, false);
        return new LiveStatusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LiveStatusViewHolder liveStatusViewHolder, int i) {

        Context context = liveStatusViewHolder.itemView.getContext();
        LiveStatus profileInfo = profileData.get(i);
        liveStatusViewHolder.field.setText(profileInfo.getField());
        String mainValue = profileInfo.getValue();
            // Matching is by exact label text against the current resources, so a label produced
            // in another language, or with different casing here, falls into the generic branch.
            if (profileInfo.getField().equals(context.getString(R.string.BEV_MC_03))) {
                liveStatusViewHolder.description.setVisibility(View.GONE);
                String bevRemaningTime = profileInfo.getDescription();
                // A null or empty description means there is no remaining charge time: the battery
                // icon and remaining text are hidden, the value stays light blue and the arrow is
                // centered.
                if (bevRemaningTime == null || bevRemaningTime.isEmpty()) {
                    liveStatusViewHolder.batteryCharging.setVisibility(View.GONE);
                    liveStatusViewHolder.remaining.setVisibility(View.GONE);
                    liveStatusViewHolder.value.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
                    liveStatusViewHolder.rightArrow.setLayoutParams(centerLayoutParams);
                }else{
                    liveStatusViewHolder.batteryCharging.setVisibility(View.VISIBLE);
                    liveStatusViewHolder.remaining.setVisibility(View.VISIBLE);
                    liveStatusViewHolder.remaining.setText(bevRemaningTime);
                    // This restores the arrow's original params in case this holder last showed a
                    // charging row without remaining time.
                    liveStatusViewHolder.rightArrow.setLayoutParams(liveStatusViewHolder.arrowLayoutParams);
                    liveStatusViewHolder.value.setTextColor(ContextCompat.getColor(context, R.color.mycar_battery_green));
                }
                liveStatusViewHolder.rightArrow.setVisibility(View.VISIBLE);
                // On the charging row the whole row opens the charge screen, whether or not a
                // remaining time is shown.
                liveStatusViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        goToMyCarSection(arg0.getContext());
                    }
                });
            } else {
                // For every other label, this first undoes what a charging row may have set on a
                // reused holder, then applies that label's own extras.
                liveStatusViewHolder.value.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
                liveStatusViewHolder.description.setVisibility(View.GONE);
                liveStatusViewHolder.remaining.setVisibility(View.GONE);
                liveStatusViewHolder.rightArrow.setVisibility(View.GONE);
                liveStatusViewHolder.batteryCharging.setVisibility(View.GONE);
                liveStatusViewHolder.itemView.setOnClickListener(null);
                if(profileInfo.getField().equals(context.getString(R.string.BEV_MC_08))){
                    liveStatusViewHolder.description.setText(profileInfo.getDescription());
                    liveStatusViewHolder.description.setVisibility(View.VISIBLE);
                }else if(profileInfo.getField().equalsIgnoreCase(context.getString(R.string.MC_MYCAR_02))
                        && !TextUtils.isEmpty(mainValue)
                        && !mainValue.equals(context.getString(R.string.mycar_not_available))
                        && mainValue.contains(context.getString(R.string.MC_MYCAR_02C))){
                    // The orange highlight applies only when the value is present, is not the "not
                    // available" text and contains the MC_MYCAR_02C text.
                    liveStatusViewHolder.value.setTextColor(ContextCompat.getColor(context, R.color.orange));
                }else{
                    checkIfFuelLevel(profileInfo, liveStatusViewHolder);
                }
            }
        // The value text is set after the branches, so every row shows its value whatever branch
        // ran.
        liveStatusViewHolder.value.setText(mainValue);

    }

    private void checkIfFuelLevel(LiveStatus profileInfo, LiveStatusViewHolder liveStatusViewHolder) {
        CommonLoginDataInterface loginDataInterface = CommonLoginDataInterface.getInstance();

        // Any null link in the chain (interface, login data, default vehicle) leaves this false,
        // and then no fuel row becomes clickable.
        boolean isTelepassActive = false;

        if(loginDataInterface != null){
            LoginData loginData = loginDataInterface.getLoginData();
            if(loginData != null){
                VINObject vinObj = loginData.getDefaultVINObject();
                if(vinObj != null){
                    isTelepassActive = !TextUtils.isEmpty(vinObj.getTelepassToken());
                }
            }
        }
        // The fuel label resource is title-cased and compared ignoring case, so the row label only
        // needs to match the words, not their capitalization.
        if(profileInfo.getField().equalsIgnoreCase(Utils.toTitleCase(liveStatusViewHolder.itemView.getContext().getString(R.string.mycar_fuel_level))) && isTelepassActive){
            liveStatusViewHolder.rightArrow.setVisibility(View.VISIBLE);
            // This replaces the null listener set in onBindViewHolder, so only a matching fuel row
            // is clickable.
            setFuelInProgress(liveStatusViewHolder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return profileData.size();
    }

    public void setList(List<LiveStatus> profileData){
        this.profileData = profileData;
        // A full data-set refresh rebinds every visible row against the new list.
        this.notifyDataSetChanged();
    }

    private void setFuelInProgress(final View itemView){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login data is read again at click time, not at bind time, so the choice
                    // reflects the payment code stored when the user taps; a missing link ends the
                    // click silently.
                    CommonLoginDataInterface commonLoginData = CommonLoginDataInterface.getInstance();
                    if(commonLoginData == null)
                        return;

                    LoginData loginData = commonLoginData.getLoginData();
                    if(loginData == null)
                        return;

                    VINObject vinObj = loginData.getDefaultVINObject();
                    if(vinObj == null)
                        return;

                    String trxCode = vinObj.getTelepassFuelPaymentCode();
                    long trxCodeExpirationDate = vinObj.getTelepassFuelPaymentExpiration();
                    //No valid transaction code, so go to GASS PAGE
                    if(TextUtils.isEmpty(trxCode) || trxCodeExpirationDate <= new Date().getTime()){
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already on top of
                        // the stack instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setAction("com.torlelor.uc.telepass.GASS_PAGE");
                        itemView.getContext().startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setAction("com.torlelor.uc.telepass.GASS_CODE_PAGE");
                        itemView.getContext().startActivity(intent);
                    }
                }
            });
    }

    private void goToMyCarSection(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.torlelor.uc.myecontrol.CHARGE_NOW");
        // Restricting the intent to this app's package means only this app's CHARGE_NOW handler
        // can receive it.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

}
