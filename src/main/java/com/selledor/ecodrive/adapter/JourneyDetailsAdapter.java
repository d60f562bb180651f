/*
 * Feeds a list with the details of one driving journey: row 0 is an overview card (start date, eco
 * index with stars, distance, fuel, cost and CO2), and rows 1 to 4 each show one driving category
 * with stars, a five-level icon and a tip text. Market, fuel type and currency settings are read
 * once from the shared session map in the constructor. The journey arrives through setJourney,
 * which posts it to the handler; until then getCount is 0 and no row is built.
 * Constants.LAUNCH_SUPER_APP switches to other drawables, black text and a second rating bar, and
 * there a nonzero unit setting turns the overview into miles, gallons and pounds. Tapping a
 * category icon reaches the listener given to setTipDialogListener.
 */
package com.selledor.ecodrive.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelor.common.ecodriveModel.Journey;
import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.computation.MeasureConverter;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.model.DistanceFormat;
import com.selledor.ecodrive.model.FuelEfficiencyFormat;
import com.selledor.ecodrive.model.MassFormat;
import com.selledor.ecodrive.model.SymbolMap;
import com.selledor.ecodrive.model.VolumeFormat;
import com.selledor.ecodrive.ui.listener.TipDialogListener;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.EDThemeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class JourneyDetailsAdapter extends BaseAdapter {

	/**
	 * Indexes into the array returned by getDrivingCategoryScores, whose order (gear, speed,
	 * acceleration, deceleration) differs from the row order used in prepareVisualItem.
	 */
	private static final int POSITION_GEAR = 0, POSITION_SPEED = 1, POSITION_ACCELERATION = 2, POSITION_DECELERATION = 3;
	/**
	 * Each icon array holds five drawables from the worst star band to the best; the set*Logo
	 * methods pick the index from the stars.
	 */
	private int image_speed[] =
			{ R.drawable.ecodrive_speed_red, R.drawable.ecodrive_speed_orange, R.drawable.ecodrive_speed_yellow, R.drawable.ecodrive_speed_light_green, R.drawable.ecodrive_speed_dark_green };
	private int image_acceleration[] =
			{ R.drawable.ecodrive_acceleration_red, R.drawable.ecodrive_acceleration_orange, R.drawable.ecodrive_acceleration_yellow,
					R.drawable.ecodrive_acceleration_light_green, R.drawable.ecodrive_acceleration_dark_green };
	private int image_deceleration[] =
			{ R.drawable.ecodrive_deceleration_red, R.drawable.ecodrive_deceleration_orange, R.drawable.ecodrive_deceleration_yellow,
					R.drawable.ecodrive_deceleration_light_green, R.drawable.ecodrive_deceleration_dark_green };
	private int image_gear[] = { R.drawable.ecodrive_gear_red, R.drawable.ecodrive_gear_orange, R.drawable.ecodrive_gear_yellow,
			R.drawable.ecodrive_gear_light_green, R.drawable.ecodrive_gear_dark_green };

	/**
	 * Used in place of the plain arrays whenever Constants.LAUNCH_SUPER_APP is true.
	 */
	private int image_speed_superapp[] = { R.drawable.ecodrive_graphics_superapp_ecodrive_speed_red, R.drawable.ecodrive_graphics_superapp_ecodrive_speed_orange,
			R.drawable.ecodrive_graphics_superapp_ecodrive_speed_yellow, R.drawable.ecodrive_graphics_superapp_ecodrive_speed_light_green, R.drawable.ecodrive_graphics_superapp_ecodrive_speed_dark_green };
	private int image_acceleration_superapp[] = { R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_red, R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_orange,
			R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_yellow, R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_light_green, R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_dark_green };
	private int image_deceleration_superapp[] = { R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_red, R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_orange,
			R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_yellow, R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_light_green, R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_dark_green };
	private int image_gear_superapp[] = { R.drawable.ecodrive_graphics_superapp_ecodrive_gear_red, R.drawable.ecodrive_graphics_superapp_ecodrive_gear_orange,
			R.drawable.ecodrive_graphics_superapp_ecodrive_gear_yellow, R.drawable.ecodrive_graphics_superapp_ecodrive_gear_light_green, R.drawable.ecodrive_graphics_superapp_ecodrive_gear_dark_green };


	/**
	 * Created without a Looper argument, so it posts to the thread that constructs the adapter;
	 * setJourney relies on this to apply the journey there.
	 */
	private final Handler handler = new Handler();

	/**
	 * Shared session map, read for settings in the constructor and again for ECO_DRIVE_OBJ while
	 * drawing and on icon taps.
	 */
	protected HashMap<String, Object> session;

	/**
	 * Filled only when the overview row is drawn in the super app; the icon click handler falls
	 * back to the session when it is still null.
	 */
	protected EcoDriveObjBean ecoDriveObj;

	private Context mContext;

	private Journey mJourney;

	/**
	 * One decimal for distances, efficiency and cost, for example 12.34 shows as "12.3"; mKgFormat
	 * keeps two, so 3.456 shows as "3.46".
	 */
	private DecimalFormat mKmFormat;
	private DecimalFormat mKgFormat;

	private Typeface mFrankTypeface;

	private TipDialogListener mListener;

	/**
	 * The value "4" hides the fuel usage fields and relabels the CO2 field in every branch of
	 * prepareOverviewItem.
	 */
	private String fuelTypeId;

	/**
	 * Replaced by "UK" in prepareOverviewItem when null or empty; "UK" selects imperial gallons in
	 * the super app path, and any value goes to SymbolMap and MeasureConverter otherwise.
	 */
	private String marketCode;
		
	/**
	 * Unit labels for the market, looked up again each time the overview row is drawn outside the
	 * super app.
	 */
	private HashMap<String, String> mMap;
	/**
	 * Decides where currencySymbol goes around the cost in the overview row.
	 */
	boolean isCurrencySymbolLeft;
	String currencySymbol;

	
	/**
	 * Copies the session values into fields once, so later changes to those session keys do not
	 * reach an adapter that already exists.
	 */
	public JourneyDetailsAdapter(Context context) {
		super();
		SessionBean bean = SessionBean.getInstance();
		session = bean.getSession();
		mKmFormat = new DecimalFormat("#0.0");
		mKgFormat = new DecimalFormat("#0.00");
		mContext = context;
		fuelTypeId=(String) session.get("EXTRA_VEHICLE_FUEL_TYPE_ID");
		marketCode = (String) session.get("ecodrive.extra.market_code");
		isCurrencySymbolLeft = (Boolean) session.get("ecodrive.extra.currencysymbol.left");
		currencySymbol=(String) session.get("ecodrive.extra.currencysymbol");
	}

	/**
	 * Returns false because isEnabled turns off the overview row while the category rows stay
	 * enabled.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * One overview row plus four category rows; with no journey the list is empty, so neither
	 * prepare method runs while mJourney is null.
	 */
	@Override
	public int getCount() {
		if (mJourney != null)
			return 5;
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The two types keep ListView from handing a category layout to row 0 or the overview layout
	 * to the other rows; the count must stay equal to getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return 0;
		else
			return 1;
	}

	/**
	 * Row 0 is the overview card; rows 1 to 4 pass their own position so prepareVisualItem can
	 * choose the category.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retval = null;
		if (position == 0) {

			retval = prepareOverviewItem(convertView);
		} else {

			retval = prepareVisualItem(position, convertView);
		}
		return retval;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only the overview row is not selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		if (position == 0)
			return false;
		return true;
	}

	/**
	 * Fills the overview card in metric units first; in the super app with a nonzero unit setting,
	 * or outside it when a conventional fuel summary exists, later setText calls overwrite those
	 * texts, so this order of steps has to stay.
	 */
	private View prepareOverviewItem(View view) {
		if (marketCode == null) {
			marketCode = "UK";
		}
		if (marketCode.equals("")) {
			marketCode = "UK";
		}
		
		View retval = null;

		// Super app backgrounds are set only on a newly inflated view; a recycled view already has
		// them from its first bind.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			retval = inflater.inflate(R.layout.ecodrive_journey_details_overview_item, null);

			if (Constants.LAUNCH_SUPER_APP){
				LinearLayout contentDialog = (LinearLayout) retval.findViewById(R.id.content_title);
				contentDialog.setBackgroundColor(mContext.getResources().getColor(R.color.ecodrive_graphic_gray));
				contentDialog = (LinearLayout) retval.findViewById(R.id.content_dialog);
				contentDialog.setBackgroundColor(mContext.getResources().getColor(R.color.ecodrive_graphic_gray));
			}
		} else {
			retval = view;
		}

		TextView title = (TextView) retval.findViewById(R.id.title);
		title.setText(Utils.getString(mContext, R.string.ecodrive_journey_details));
		title.setTypeface(mFrankTypeface);
		TextView date = (TextView) retval.findViewById(R.id.journey_date);
		date.setTypeface(mFrankTypeface);
		// Formats the start time in the journey's own time zone, not the device's default zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		sdf.setTimeZone(mJourney.getStartTime().getTimeZone());
		date.setText(sdf.format(mJourney.getStartTime().getTime()));
		TextView ecoIndexLabel = (TextView) retval.findViewById(R.id.ecoindex_label);
		TextView ecoIndex = (TextView) retval.findViewById(R.id.journey_ecoindex);
		ecoIndex.setTypeface(mFrankTypeface);
		ecoIndex.setText(Integer.toString(mJourney.getEcoIndex()));
		// Maps the 0 to 100 eco index onto five stars, so an index of 73 gives 3.65 stars.
		float stars = mJourney.getEcoIndex() / 100.0f * 5f;
		
		// In the super app the first bar is hidden and the variable is pointed at ecostars2, so
		// the rating goes to the bar that is visible.
		RatingBar ecostars_rating = (RatingBar) retval.findViewById(R.id.ecostars);
		if(Constants.LAUNCH_SUPER_APP){
			ecostars_rating.setVisibility(View.GONE);
			ecostars_rating =  (RatingBar) retval.findViewById(R.id.ecostars2);
			ecostars_rating.setVisibility(View.VISIBLE);
		}
		ecostars_rating.setRating(stars);

		// Index 0 is the weighted fuel used in litres and index 1 the weighted efficiency per 100
		// km; see getFuelDetailsValue.
		double fuel[] = getFuelDetailsValue(mJourney);
		TextView total_dist_label = (TextView) retval.findViewById(R.id.journey_total_distance_label);
		total_dist_label.setTypeface(mFrankTypeface);
		TextView total_dist = (TextView) retval.findViewById(R.id.journey_total_distance);
		total_dist.setTypeface(mFrankTypeface);
		total_dist.setText(mKmFormat.format(mJourney.getDistance()) + " " + DistanceFormat.Kilometers.getSymbol(mContext));
		TextView journey_avg_fuel_label = (TextView) retval.findViewById(R.id.journey_avg_fuel_label);
		journey_avg_fuel_label.setTypeface(mFrankTypeface);
		TextView journey_used_fuel_label = (TextView) retval.findViewById(R.id.journey_used_fuel_label);
		journey_used_fuel_label.setTypeface(mFrankTypeface);
		TextView avg_fuel = (TextView) retval.findViewById(R.id.journey_avg_fuel);
		avg_fuel.setTypeface(mFrankTypeface);
		avg_fuel.setText(mKmFormat.format(fuel[1]) + " " + FuelEfficiencyFormat.LitresPerHundredKm.getSymbol(mContext));
		TextView used_fuel = (TextView) retval.findViewById(R.id.journey_used_fuel);
		used_fuel.setTypeface(mFrankTypeface);
		used_fuel.setText(mKgFormat.format(fuel[0]) + " " + VolumeFormat.Litres.getSymbol(mContext));
		TextView journey_fuel_cost_label = (TextView) retval.findViewById(R.id.journey_fuel_cost_label);
		journey_fuel_cost_label.setTypeface(mFrankTypeface);
		TextView fuel_cost = (TextView) retval.findViewById(R.id.journey_fuel_cost);
		fuel_cost.setTypeface(mFrankTypeface);

		// The cost is formatted with one decimal and the symbol placed by isCurrencySymbolLeft: a
		// cost of 12.34 with "$" gives "$ 12.3" on the left or "12.3 $" on the right.
		String symbolCost;
		if (isCurrencySymbolLeft)	
			symbolCost=String.format("%s "+mKmFormat.format(mJourney.getCost()), currencySymbol);
		else {
			symbolCost=String.format(mKmFormat.format(mJourney.getCost()) + " %s", currencySymbol);
		}
		fuel_cost.setText(symbolCost);
		
		TextView co2_emit_label = (TextView) retval.findViewById(R.id.co2_emetted_label);
		co2_emit_label.setTypeface(mFrankTypeface);
		TextView co2_emit = (TextView) retval.findViewById(R.id.co2_emetted_cost);
		co2_emit.setTypeface(mFrankTypeface);
		co2_emit.setText(mKgFormat.format(mJourney.getCO2Emitted()) + " Kg");
		// For fuel type "4" the average and used fuel fields are hidden, leaving distance, cost
		// and CO2.
		if (fuelTypeId != null && fuelTypeId.equals("4")) {
			journey_avg_fuel_label.setVisibility(View.GONE);
			avg_fuel.setVisibility(View.GONE);
			journey_used_fuel_label.setVisibility(View.GONE);
			used_fuel.setVisibility(View.GONE);
			co2_emit_label.setText(R.string.ecodrive_co2_label);
			co2_emit.setText(mKgFormat.format(mJourney.getCO2Emitted()) + " Kg");
		}
		if(Constants.LAUNCH_SUPER_APP){
			title.setText(title.getText().toString().toUpperCase());
			title.setTextColor(mContext.getResources().getColor(android.R.color.black));
			
			ecoIndex.setTextColor(mContext.getResources().getColor(android.R.color.black));
			date.setTextColor(mContext.getResources().getColor(android.R.color.black));
			ecoIndexLabel.setTextColor(mContext.getResources().getColor(android.R.color.black));
			ecoIndexLabel.setTypeface(null, Typeface.NORMAL);
			
			total_dist_label.setTextSize(14f);
			total_dist_label.setTypeface(null, Typeface.BOLD);
			total_dist_label.setTextColor(mContext.getResources().getColor(android.R.color.black));
			total_dist.setTextSize(14f);
			total_dist.setTextColor(mContext.getResources().getColor(android.R.color.black));

			journey_avg_fuel_label.setTextSize(14f);
			journey_avg_fuel_label.setTypeface(null, Typeface.BOLD);
			journey_avg_fuel_label.setTextColor(mContext.getResources().getColor(android.R.color.black));
			avg_fuel.setTextSize(14f);
			avg_fuel.setTextColor(mContext.getResources().getColor(android.R.color.black));

			journey_used_fuel_label.setTextSize(14f);
			journey_used_fuel_label.setTypeface(null, Typeface.BOLD);
			journey_used_fuel_label.setTextColor(mContext.getResources().getColor(android.R.color.black));
			used_fuel.setTextSize(14f);
			used_fuel.setTextColor(mContext.getResources().getColor(android.R.color.black));

			journey_fuel_cost_label.setTextSize(14f);
			journey_fuel_cost_label.setTypeface(null, Typeface.BOLD);
			journey_fuel_cost_label.setTextColor(mContext.getResources().getColor(android.R.color.black));
			fuel_cost.setTextSize(14f);
			fuel_cost.setTextColor(mContext.getResources().getColor(android.R.color.black));

			co2_emit_label.setTextSize(14f);
			co2_emit_label.setTypeface(null, Typeface.BOLD);
			co2_emit_label.setTextColor(mContext.getResources().getColor(android.R.color.black));
			co2_emit.setTextSize(14f);
			co2_emit.setTextColor(mContext.getResources().getColor(android.R.color.black));
			
			// Read at draw time and kept in the field, where the icon click handler in
			// prepareVisualItem will also find it.
			ecoDriveObj = (EcoDriveObjBean)session.get("ECO_DRIVE_OBJ");
			if (ecoDriveObj != null) {
				ecoIndexLabel.setText(EDThemeUtils.getEcoIndexName(ecoDriveObj.getBrandCode()));
			}
			
			// A nonzero unit setting turns the metric texts into imperial ones; 0.621 miles per km
			// turns 100 km into 62.1 miles.
			if (ecoDriveObj != null && ecoDriveObj.getGeneralUnitMeasuremen() != 0){
				//distance unit
				double miles = mJourney.getDistance()*0.621;
		        total_dist.setText(mKmFormat.format(miles) + " " + DistanceFormat.Miles.getSymbol(mContext));
		        
		        
		        // UK uses imperial gallons and miles per gallon: 6 litres over 100 km gives 1.32
		        // gallons and 62.1 / 1.3198 = 47.05, shown as "47.1".
		        if(marketCode.equals("UK")){
		    		//fuel combined used and average consumption 
		    		double usedfuel = fuel[0]*0.219969;//gallon
		    		used_fuel.setText(mKgFormat.format(usedfuel) + " " + VolumeFormat.GallonsUK.getSymbol(mContext));
		    		avg_fuel.setText(mKmFormat.format(miles/usedfuel) + " " + FuelEfficiencyFormat.MilesPerGallonUK.getSymbol(mContext));
				}else{
					//fuel combine used and average consumption
					double usedfuel = fuel[0]*0.264;//gallon
		    		used_fuel.setText(mKgFormat.format(usedfuel) + " " + VolumeFormat.GallonsUS.getSymbol(mContext));

		    		double avefuel = (fuel[1]*0.264)/0.621;//gallon/100miles = (litres*0.264)/0.621miles
		    		avg_fuel.setText(mKmFormat.format(avefuel) + " " + FuelEfficiencyFormat.GallonsPerHundredMileUS.getSymbol(mContext));	
				}
		        
				if(fuelTypeId!=null && fuelTypeId.equals("4")){
					journey_avg_fuel_label.setVisibility(View.GONE);
					avg_fuel.setVisibility(View.GONE);
					journey_used_fuel_label.setVisibility(View.GONE);
					used_fuel.setVisibility(View.GONE);
					co2_emit_label.setText(R.string.ecodrive_co2_label);
				}

		        //Weights measured in LBS rather than Kgs.
		        double lbs = mJourney.getCO2Emitted()*2.2046;
		        // 10 kg of CO2 becomes 22.046, shown as "22.05" with the pounds symbol.
		        co2_emit.setText(mKgFormat.format(lbs) + " " + MassFormat.Pounds.getSymbol(mContext));
			}
		}else {
			// Outside the super app, efficiency and volume are converted for the market by
			// MeasureConverter and labelled from SymbolMap; the cost is rewritten with two
			// decimals and the symbol always on the left, replacing the text set above.
			if (mJourney.getConventionalFuelSummary() != null) {
				mMap = SymbolMap.getInstance(mContext).getPropertiesByCode(marketCode);
				// convert efficiency value
				avg_fuel.setText(mKmFormat.format(MeasureConverter.convert(marketCode, fuel[1],
						MeasureConverter.EFFICIENCY)) + " " + mMap.get("FuelEfficiencyFormat"));
						
				used_fuel.setText(mKgFormat.format(MeasureConverter.convert(marketCode, fuel[0],
						MeasureConverter.VOLUME)) + " " 
						+ mMap.get("VolumeFormat"));
				fuel_cost.setText(mMap.get("CurrencySymbol") + " "
						+ mKgFormat.format(mJourney.getCost()));
			}
			// Hides the fuel fields for type "4" again in this branch and writes the CO2 text back
			// in kilograms.
			if (fuelTypeId != null && fuelTypeId.equals("4")) {
				journey_avg_fuel_label.setVisibility(View.GONE);
				avg_fuel.setVisibility(View.GONE);
				journey_used_fuel_label.setVisibility(View.GONE);
				used_fuel.setVisibility(View.GONE);
				co2_emit_label.setText(R.string.ecodrive_co2_label);
				co2_emit.setText(mKgFormat.format(mJourney.getCO2Emitted()) + " Kg");
			}
		}
		return retval;
	}
	
	/**
	 * Builds category row position 1 to 4: the title comes from string array entry position - 1,
	 * and the stars, icon and tip come from the matching category score.
	 */
	private View prepareVisualItem(final int position, View view) {
		View retval = null;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			retval = inflater.inflate(R.layout.ecodrive_journey_details_visual_item, null);
		} else {
			retval =  view ;
		}
		
		if(Constants.LAUNCH_SUPER_APP){
			retval.setBackgroundColor(mContext.getResources().getColor(R.color.ecodrive_graphic_gray));
			LinearLayout linearLayout = (LinearLayout)retval.findViewById(R.id.content_title);
			linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ecodrive_graphic_gray));
		}

		TextView title = (TextView) retval.findViewById(R.id.title);
		String[] indexList = mContext.getResources().getStringArray(R.array.ecodrive_index_params);
		title.setText(indexList[position - 1]);
		title.setTypeface(mFrankTypeface);		
		
		if(Constants.LAUNCH_SUPER_APP) {
			title.setTextColor(mContext.getResources().getColor(android.R.color.black));
		}

		ImageView item_logo = (ImageView) retval.findViewById(R.id.item_logo);
		// A new listener is set on every bind and replaces the one from the view's last use, so
		// the captured position always matches the row shown.
		item_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tip dialog opens only when EDThemeUtils.isEcoDrive accepts the brand code;
				// with no EcoDriveObjBean anywhere it is given null.
				EcoDriveObjBean obj = ecoDriveObj != null ? ecoDriveObj : (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
				if (EDThemeUtils.isEcoDrive(obj != null ? obj.getBrandCode() : null)){
					mListener.showTipDialog(position);
				}
			}
		});

		float stars = 0f;
		RatingBar ecostars = (RatingBar) retval.findViewById(R.id.ecostars);
		if(Constants.LAUNCH_SUPER_APP)
		{
			ecostars.setVisibility(View.GONE);
			ecostars = (RatingBar) retval.findViewById(R.id.ecostars2);
			ecostars.setVisibility(View.VISIBLE);
		}
		ecostars.setMax(1);
		ecostars.setStepSize(0.1f);
		// nposition 0 to 3 picks acceleration, deceleration, gear and speed in turn; the default
		// case handles 3.
		int nposition = position-1;
		// row order: acceleration, deceleration, gear, speed
		switch (nposition) {
		case 0:
			// Each case reads its score through the POSITION_ constants, because the score array
			// is ordered differently from the rows.
			stars = Utils.getStars((float) mJourney.getDrivingCategoryScores()[POSITION_ACCELERATION].getScore());
			setAccelerationLogo(item_logo,stars);
			break;
		case 1:
			stars = Utils.getStars((float) mJourney.getDrivingCategoryScores()[POSITION_DECELERATION].getScore());
			setDecelerationLogo(item_logo,stars);
			break;		
		case 2:
			stars = Utils.getStars((float) mJourney.getDrivingCategoryScores()[POSITION_GEAR].getScore());
			setGearLogo(item_logo,stars);
			break;
		default:
			stars = Utils.getStars((float) mJourney.getDrivingCategoryScores()[POSITION_SPEED].getScore());
			setSpeedLogo(item_logo,stars);
			break;
		}
		ecostars.setRating(stars);
		Utils.hardLong("Stars " + stars);

		TextView stars_desc_label = (TextView) retval.findViewById(R.id.label_ecostars);
		if(Constants.LAUNCH_SUPER_APP)
		{
			stars_desc_label.setTextColor(mContext.getResources().getColor(android.R.color.black));
		}
		// Passes the category index, not the list position, so setText chooses the tip array for
		// the same category.
		setText(stars_desc_label, nposition, stars);
		return retval;
	}

	/**
	 * The journey is stored and the list is told to redraw together, later, on the handler's
	 * thread. This lets callers on other threads hand in a journey.
	 */
	public void setJourney(final Journey journey) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// mJourney is written only here, so getCount goes from 0 to 5 at the same moment
				// notifyDataSetChanged asks the list to redraw.
				mJourney = journey;
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sums the conventional and alternate summaries, weighting fuel and efficiency by each ratio
	 * while cost is added unweighted: 5 L at ratio 0.8 plus 10 L at ratio 0.2 gives 4 + 2 = 6 L.
	 * With both summaries null all three values stay 0.
	 */
	private double[] getFuelDetailsValue(Journey item) {
		double fuels[] = { 0, 0, 0 };
		if (item.getConventionalFuelSummary() != null) {
			double ratio = item.getConventionalFuelSummary().getRatio();
			fuels[0] += item.getConventionalFuelSummary().getFuelConsumed() * ratio;
			fuels[1] += item.getConventionalFuelSummary().getEfficiency() * ratio;
			fuels[2] += item.getConventionalFuelSummary().getCost();
		}
		if (item.getAlternateFuelSummary() != null) {
			double ratio = item.getAlternateFuelSummary().getRatio();
			fuels[0] += item.getAlternateFuelSummary().getFuelConsumed() * ratio;
			fuels[1] += item.getAlternateFuelSummary().getEfficiency() * ratio;
			fuels[2] += item.getAlternateFuelSummary().getCost();
		}
		return fuels;
	}

	/**
	 * Sorts the stars into three bands, 0 to 2, above 2 to 3, and above 3 to 5, and shows that
	 * entry of the category's tip array; the bands assume stars from 0 to 5.
	 */
	private void setText(TextView text, int position, float stars) {
		String retval = null;
		int pos = -1;
		if (stars <= 2.0f && stars >= 0.0f) {
			pos = 0;
		} else if (stars > 2.0f && stars <= 3.0f) {
			pos = 1;
		} else if (stars > 3.0f && stars <= 5.0f) {
			pos = 2;
		}

		text.setTypeface(mFrankTypeface);
		// position here is the category index 0 to 3 from prepareVisualItem, not the list
		// position.
		switch (position) {
		case 0:
			retval = mContext.getApplicationContext().getResources().getStringArray(R.array.ecodrive_acceleration_tip)[pos];
			text.setText(retval);
			break;
		case 1:
			retval = mContext.getApplicationContext().getResources().getStringArray(R.array.ecodrive_deceleration_tip)[pos];
			text.setText(retval);
			break;
		case 2:
			retval = mContext.getApplicationContext().getResources().getStringArray(R.array.ecodrive_gear_tip)[pos];
			text.setText(retval);
			break;
		case 3:
			retval = mContext.getApplicationContext().getResources().getStringArray(R.array.ecodrive_speed_tip)[pos];
			text.setText(retval);
			break;
		}
	}
	

	/**
	 * Must be called before a category icon is tapped, since the click handler calls this listener
	 * once the brand check passes.
	 */
	public void setTipDialogListener(TipDialogListener listener) {
		mListener = listener;
	}
	
	/**
	 * Five bands with edges at 1.5, 2.5, 3.5 and 4.5 pick the icon, so 3.65 stars shows index 3
	 * and 4.5 or more shows index 4.
	 */
	private void setDecelerationLogo(ImageView item_logo,float stars)
	{
		if(stars < 1.5){
			item_logo.setImageResource(
				Constants.LAUNCH_SUPER_APP?image_deceleration_superapp[0]:image_deceleration[0]);
		}else if(stars >= 1.5 && stars < 2.5){
			item_logo.setImageResource(
				Constants.LAUNCH_SUPER_APP?image_deceleration_superapp[1]:image_deceleration[1]);
		}else if(stars >= 2.5 && stars < 3.5){
			item_logo.setImageResource(
				Constants.LAUNCH_SUPER_APP?image_deceleration_superapp[2]:image_deceleration[2]);
		}else if(stars >= 3.5 && stars < 4.5){
			item_logo.setImageResource(
				Constants.LAUNCH_SUPER_APP?image_deceleration_superapp[3]:image_deceleration[3]);
		}else if(stars >= 4.5){
			item_logo.setImageResource(
				Constants.LAUNCH_SUPER_APP?image_deceleration_superapp[4]:image_deceleration[4]);
		}
	}
	
	/**
	 * Uses the same star bands as setDecelerationLogo, picking from the speed icon arrays.
	 */
	private void setSpeedLogo(ImageView item_logo,float stars)
	{
		if(stars < 1.5){
			item_logo.setImageResource(
				Constants.LAUNCH_SUPER_APP?image_speed_superapp[0]:image_speed[0]);
		}else if(stars >= 1.5 && stars < 2.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_speed_superapp[1]:image_speed[1]);
		}else if(stars >= 2.5 && stars < 3.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_speed_superapp[2]:image_speed[2]);
		}else if(stars >= 3.5 && stars < 4.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_speed_superapp[3]:image_speed[3]);
		}else if(stars >= 4.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_speed_superapp[4]:image_speed[4]);
		}
	}
	
	/**
	 * Uses the same star bands as setDecelerationLogo, picking from the gear icon arrays.
	 */
	private void setGearLogo(ImageView item_logo,float stars)
	{
		if(stars < 1.5){
			item_logo.setImageResource(
				Constants.LAUNCH_SUPER_APP?image_gear_superapp[0]:image_gear[0]);
		}else if(stars >= 1.5 && stars < 2.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_gear_superapp[1]:image_gear[1]);
		}else if(stars >= 2.5 && stars < 3.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_gear_superapp[2]:image_gear[2]);
		}else if(stars >= 3.5 && stars < 4.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_gear_superapp[3]:image_gear[3]);
		}else if(stars >= 4.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_gear_superapp[4]:image_gear[4]);
		}
	}
	
	/**
	 * Uses the same star bands as setDecelerationLogo, picking from the acceleration icon arrays.
	 */
	private void setAccelerationLogo(ImageView item_logo,float stars)
	{
		if(stars < 1.5){
			item_logo.setImageResource(
				Constants.LAUNCH_SUPER_APP?image_acceleration_superapp[0]:image_acceleration[0]);
		}else if(stars >= 1.5 && stars < 2.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_acceleration_superapp[1]:image_acceleration[1]);
		}else if(stars >= 2.5 && stars < 3.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_acceleration_superapp[2]:image_acceleration[2]);
		}else if(stars >= 3.5 && stars < 4.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_acceleration_superapp[3]:image_acceleration[3]);
		}else if(stars >= 4.5){
			item_logo.setImageResource(
					Constants.LAUNCH_SUPER_APP?image_acceleration_superapp[4]:image_acceleration[4]);
		}
	}
}
