/*
 * Shows a list of trip costs in a RecyclerView, one row per parking or fuel payment. setItems
 * replaces the held list with only the entries whose service code is 12, 16 or 18;
 * onBindViewHolder then picks the icon, title and position text by that code and fills price and
 * date through bindCommon. Icons and titles are loaded once in the constructor, so each bind
 * helper compares against the same Drawable instances and strings and writes a view only when its
 * content differs.
 */
package com.torlelor.uc.telepasspay.tripcost.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.tripcost.data.PointOfService;
import com.torlelor.uc.telepasspay.tripcost.data.TripCostData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripCostAdapter  extends RecyclerView.Adapter<TripCostAdapter.ViewHolder>{

	private final Drawable parkingIcon, fuelIconOBU, fuelIcon;

	private final String parkingTitle, fuelTitle;

	private final Activity activity;

	private final ArrayList<TripCostData> items = new ArrayList<>();


	/**
	 * Resolves all three drawables and both titles once from the activity; the identity checks in
	 * bindFuel and bindParking rely on these being the only instances this adapter sets.
	 */
	public TripCostAdapter(Activity activity){
		this.activity = activity;
		parkingIcon = ContextCompat.getDrawable(activity, R.drawable.telepass_parking_icon);
		fuelIcon = ContextCompat.getDrawable(activity, R.drawable.telepass_fuel);
		fuelIconOBU = ContextCompat.getDrawable(activity, R.drawable.ic_fuel_yellow);
		parkingTitle = activity.getString(R.string.TLP_27_06_BIS);
		fuelTitle = activity.getString(R.string.TLP_27_06);
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		// Create a new view.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myjourney_trip_cost_page_list_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder( ViewHolder holder, final int position) {
		TripCostData item = items.get(position);

		if(item == null)
			return;

		PointOfService pointOfService = item.getPointOfService();

		int serviceCode = item.getServiceCode();
		// Codes 16 and 18 share the fuel layout and differ only in the icon; setItems keeps only
		// these three codes, so rows never reach the default branch.
		switch (serviceCode) {
			case 12: // PARKING
				bindParking(holder, pointOfService);
				bindCommon(holder, item);
				break;
			case 16: // FUEL FROM OBU
				bindFuel(holder, pointOfService, fuelIconOBU);
				bindCommon(holder, item);
				break;
			case 18: //FUEL NO OBU
				bindFuel(holder, pointOfService,fuelIcon);
				bindCommon(holder, item);
				break;
			default:
				return;
		}

		holder.getParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	/**
	 * Clears and refills the held list rather than keeping the caller's list; for example codes
	 * [12, 5, 18] keep the first and third entries in their order. The Integer.valueOf operands
	 * are unboxed, so this is a plain int comparison.
	 */
	public void setItems(List<TripCostData> items){
		this.items.clear();
		List<TripCostData> filteredItems = new ArrayList<TripCostData>();
		for(int i  = 0; i <items.size(); i++) {
			if (items.get(i).getServiceCode() == Integer.valueOf(12) ||  items.get(i).getServiceCode() == Integer.valueOf(18)  ||  items.get(i).getServiceCode() == Integer.valueOf(16)) {
				filteredItems.add(items.get(i));
			}
		}
		this.items.addAll(filteredItems);
	}

	private void bindCommon(ViewHolder holder, TripCostData data){
		// Amount is taken as hundredths and printed by Float's toString: 1250 gives "12.5 €" and
		// 1200 gives "12.0 €".
		String priceText = (float) data.getAmount() / 100 + " \u20ac";
		if(!holder.getMyjourneyTripCostListItemPrice().getText().equals(priceText))
			holder.getMyjourneyTripCostListItemPrice().setText(priceText);
		// paymentDate is passed to Date as epoch milliseconds and formatted day/month/year.
		String dateText = MyJourneyUtil.dateToString(new Date(data.getPaymentDate()), "dd/MM/yyyy");
		if(!holder.getMyjourneyTripCostListItemDate().getText().equals(dateText))
			holder.getMyjourneyTripCostListItemDate().setText(dateText);
	}

	/**
	 * Fills a fuel row; the caller passes fuelIconOBU for code 16 and fuelIcon for code 18.
	 */
	private void bindFuel(ViewHolder holder, PointOfService pointOfService, Drawable drawable){
		// Reference comparison is enough because the adapter only ever sets the drawables created
		// in its constructor.
		if(holder.getMyjourneyTripCostListItemIcon().getDrawable() != drawable)
			holder.getMyjourneyTripCostListItemIcon().setImageDrawable(drawable);

		if(!holder.getMyjourneyTripCostListItemTitle().getText().equals(fuelTitle))
			holder.getMyjourneyTripCostListItemTitle().setText(fuelTitle);

		// Both values come from pointOfService; when it is missing the position is left empty.
		String positionText = pointOfService == null ? "" : pointOfService.getUpperAgreementName() + " - " + pointOfService.getAddress();
		if(!holder.getMyjourneyTripCostListItemPosition().getText().equals(positionText))
			holder.getMyjourneyTripCostListItemPosition().setText(positionText);
	}

	/**
	 * Fills a parking row (code 12) with the parking icon, title and address.
	 */
	private void bindParking(ViewHolder holder, PointOfService pointOfService){
		if(holder.getMyjourneyTripCostListItemIcon().getDrawable() != parkingIcon)
			holder.getMyjourneyTripCostListItemIcon().setImageDrawable(parkingIcon);

		if(!holder.getMyjourneyTripCostListItemTitle().getText().equals(parkingTitle))
			holder.getMyjourneyTripCostListItemTitle().setText(parkingTitle);

		// Parking shows only the address, or nothing when pointOfService is missing.
		String address = pointOfService == null ? "" : pointOfService.getAddress();
		if(!holder.getMyjourneyTripCostListItemPosition().getText().equals(address))
			holder.getMyjourneyTripCostListItemPosition().setText(address);
	}


	/**
	 * Looks up the row's five child views once at creation so each bind reuses them; parent is the
	 * row root itself.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{

		private final View parent;

		private final ImageView myjourneyTripCostListItemIcon;
		private final TextView myjourneyTripCostListItemTitle, myjourneyTripCostListItemDate,
				myjourneyTripCostListItemPosition, myjourneyTripCostListItemPrice;

		public ViewHolder(View itemView) {
			super(itemView);

			this.parent = itemView;

			myjourneyTripCostListItemIcon = itemView.findViewById(R.id.myjourney_trip_cost_list_item_icon);
			myjourneyTripCostListItemTitle = itemView.findViewById(R.id.myjourney_trip_cost_list_item_title);
			myjourneyTripCostListItemDate = itemView.findViewById(R.id.myjourney_trip_cost_list_item_date);
			myjourneyTripCostListItemPosition = itemView.findViewById(R.id.myjourney_trip_cost_list_item_position);
			myjourneyTripCostListItemPrice = itemView.findViewById(R.id.myjourney_trip_cost_list_item_price);

		}

		public View getParent() {
			return parent;
		}

		TextView getMyjourneyTripCostListItemDate() {
			return myjourneyTripCostListItemDate;
		}

		ImageView getMyjourneyTripCostListItemIcon() {
			return myjourneyTripCostListItemIcon;
		}

		TextView getMyjourneyTripCostListItemPosition() {
			return myjourneyTripCostListItemPosition;
		}

		TextView getMyjourneyTripCostListItemPrice() {
			return myjourneyTripCostListItemPrice;
		}

		TextView getMyjourneyTripCostListItemTitle() {
			return myjourneyTripCostListItemTitle;
		}
	}
}
