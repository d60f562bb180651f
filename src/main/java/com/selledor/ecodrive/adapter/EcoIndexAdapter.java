/*
 * Renders a fixed five-row list from one array of averages. Row 0 is an overview of distance,
 * fuel, cost and CO2 taken from avg[0] to avg[3], avg[8] and avg[9]. Rows 1 to 4 each show a star
 * rating and a five-level coloured icon for acceleration (avg[4]), deceleration (avg[5]), gear
 * (avg[6]) and speed (avg[7]). Units, currency and the unit-setting bean are read from the shared
 * SessionBean map on each bind of row 0. Constants.LAUNCH_SUPER_APP switches icon sets, background
 * colour, text styling and the optional imperial conversion.
 */
package com.selledor.ecodrive.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.model.DistanceFormat;
import com.selledor.ecodrive.model.FuelEfficiencyFormat;
import com.selledor.ecodrive.model.MassFormat;
import com.selledor.ecodrive.model.VolumeFormat;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.MessageUtility;

import java.text.DecimalFormat;
import java.util.HashMap;

public class EcoIndexAdapter extends BaseAdapter {

    /**
     * Each icon array runs from worst to best: index 0 for under 1.5 stars up to index 4 for 4.5
     * or more, so all eight arrays must keep five entries in the same order.
     */
    private int[] image_speed = {
            R.drawable.ecodrive_speed_red, R.drawable.ecodrive_speed_orange,
            R.drawable.ecodrive_speed_yellow, R.drawable.ecodrive_speed_light_green,
            R.drawable.ecodrive_speed_dark_green
    };

    private int[] image_acceleration = {
            R.drawable.ecodrive_acceleration_red, R.drawable.ecodrive_acceleration_orange,
            R.drawable.ecodrive_acceleration_yellow, R.drawable.ecodrive_acceleration_light_green,
            R.drawable.ecodrive_acceleration_dark_green
    };

    private int[] image_deceleration = {
            R.drawable.ecodrive_deceleration_red, R.drawable.ecodrive_deceleration_orange,
            R.drawable.ecodrive_deceleration_yellow, R.drawable.ecodrive_deceleration_light_green,
            R.drawable.ecodrive_deceleration_dark_green
    };

    private int[] image_gear = {
            R.drawable.ecodrive_gear_red, R.drawable.ecodrive_gear_orange,
            R.drawable.ecodrive_gear_yellow, R.drawable.ecodrive_gear_light_green,
            R.drawable.ecodrive_gear_dark_green
    };

    /**
     * Same five-level order as the standard arrays, used instead of them whenever
     * Constants.LAUNCH_SUPER_APP is set.
     */
    private int[] image_speed_superapp = {
            R.drawable.ecodrive_graphics_superapp_ecodrive_speed_red, R.drawable.ecodrive_graphics_superapp_ecodrive_speed_orange,
            R.drawable.ecodrive_graphics_superapp_ecodrive_speed_yellow, R.drawable.ecodrive_graphics_superapp_ecodrive_speed_light_green,
            R.drawable.ecodrive_graphics_superapp_ecodrive_speed_dark_green
    };

    private int[] image_acceleration_superapp = {
            R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_red, R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_orange,
            R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_yellow, R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_light_green,
            R.drawable.ecodrive_graphics_superapp_ecodrive_acceleration_dark_green
    };

    private int[] image_deceleration_superapp = {
            R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_red, R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_orange,
            R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_yellow, R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_light_green,
            R.drawable.ecodrive_graphics_superapp_ecodrive_deceleration_dark_green
    };

    private int[] image_gear_superapp = {
            R.drawable.ecodrive_graphics_superapp_ecodrive_gear_red, R.drawable.ecodrive_graphics_superapp_ecodrive_gear_orange,
            R.drawable.ecodrive_graphics_superapp_ecodrive_gear_yellow, R.drawable.ecodrive_graphics_superapp_ecodrive_gear_light_green,
            R.drawable.ecodrive_graphics_superapp_ecodrive_gear_dark_green
    };


    private Context mContext;
    /**
     * Stays null in super-app mode because the constructor loads it only otherwise, so every
     * setTypeface call in that mode receives null.
     */
    private Typeface mFrankTypeface;

    /**
     * One decimal place, used for distances and per-distance figures: 123.456 becomes "123.5".
     */
    private DecimalFormat mKmFormat = new DecimalFormat("#0.0");

    /**
     * Two decimal places, used for fuel volume, cost and mass: 12.5 becomes "12.50".
     */
    private DecimalFormat mKgFormat = new DecimalFormat("#0.00");
    private String fuelTypeId;

    //EcoDriveObjBean
    protected EcoDriveObjBean ecoDriveObj;

    //Session
    protected HashMap<String, Object> session =  SessionBean.getInstance().getSession();
    /**
     * Averages indexed as described above; the overview reads up to avg[9], so at least ten
     * entries are needed.
     */
    private double[] avg;

    public EcoIndexAdapter(Context mContext, double[] avg, String fuelTypeId) {

        this.mContext = mContext;
        this.avg = avg;
        this.fuelTypeId = fuelTypeId;
        Utils.hardLong("EcoIndexAdapter fuelTypeId: "+fuelTypeId);
        if(!Constants.LAUNCH_SUPER_APP){
            this.mFrankTypeface = Utils.getTypeface(mContext, "Franks.ttf");
        }
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Object getItem(int whichItem) {
        return null;
    }

    @Override
    public long getItemId(int whichItem) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop the overview's LinearLayout from coming back as convertView for a
        // RelativeLayout row, where the casts in prepareOverviewItem and prepareVisualItem would
        // fail.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int whichItem, View convertView, ViewGroup parent) {


        // Position 0 always gets the overview and every other position a rating row, matching
        // getItemViewType.
        View view = whichItem == 0 ? prepareOverviewItem(convertView) : prepareVisualItem(whichItem, convertView);

        return view;
    }

    private View prepareOverviewItem(View view) {

        String marketCode, massFormat;
        marketCode = (String) session.get("ecodrive.extra.market_code");
        massFormat = (String) session.get("ecodrive.extra.mass.format");

        // A missing or empty market code counts as "UK", which later selects UK gallons in the
        // imperial branch.
        if (marketCode == null) marketCode = "UK";
        if (marketCode.equals("")) marketCode = "UK";

        LinearLayout overviewLayout = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            overviewLayout = (LinearLayout) inflater.inflate(R.layout.ecodrive_ecoindex_overview_item, null);
            // The background colour is set only on inflation, since a recycled overview row
            // already carries it.
            if(Constants.LAUNCH_SUPER_APP){
                overviewLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ecodrive_graphic_blue));
            }
        } else {
            overviewLayout = (LinearLayout) view;
        }


        TextView lastYearDataTextView = (TextView) overviewLayout.findViewById(R.id.last_year_data_note);
        lastYearDataTextView.setTypeface(mFrankTypeface);

        TextView totalDistanceLabelTextView = (TextView) overviewLayout.findViewById(R.id.total_distance_label);
        totalDistanceLabelTextView.setTypeface(mFrankTypeface);

        TextView totalDistanceTextView = (TextView) overviewLayout.findViewById(R.id.total_distance);
        totalDistanceTextView.setTypeface(mFrankTypeface);
        // The metric text is written first; the branches below may overwrite it with imperial
        // values or hide it.
        totalDistanceTextView.setText(mKmFormat.format(avg[0]) + " " + DistanceFormat.Kilometers.getSymbol(mContext));

        TextView avgFuelLabelTextView = (TextView) overviewLayout.findViewById(R.id.avg_fuel_label);
        avgFuelLabelTextView.setTypeface(mFrankTypeface);

        TextView avgFuelTextView = (TextView) overviewLayout.findViewById(R.id.avg_fuel);
        avgFuelTextView.setTypeface(mFrankTypeface);
        avgFuelTextView.setText(mKmFormat.format(avg[1]) + " " + FuelEfficiencyFormat.LitresPerHundredKm.getSymbol(mContext));

        TextView usedFuelLabelTextView = (TextView) overviewLayout.findViewById(R.id.used_fuel_label);
        usedFuelLabelTextView.setTypeface(mFrankTypeface);

        TextView usedFuelTextView = (TextView) overviewLayout.findViewById(R.id.used_fuel);
        usedFuelTextView.setTypeface(mFrankTypeface);
        usedFuelTextView.setText(mKgFormat.format(avg[2]) + " " + VolumeFormat.Litres.getSymbol(mContext));

        TextView fuelCostLabelTextView = (TextView) overviewLayout.findViewById(R.id.fuel_cost_label);
        fuelCostLabelTextView.setTypeface(mFrankTypeface);

        TextView fuelCostTextView = (TextView) overviewLayout.findViewById(R.id.fuel_cost);
        fuelCostTextView.setTypeface(mFrankTypeface);
        String cost;
        // Both currency entries must already be in the session, because the flag is unboxed
        // straight from the map.
        boolean isCurrencySymbolLeft = (Boolean) session.get("ecodrive.extra.currencysymbol.left");
        String currencySymbol = (String) session.get("ecodrive.extra.currencysymbol");
        if (isCurrencySymbolLeft) {
            // The formatted amount is spliced into the format string and only the symbol goes
            // through %s: "€" with 12.5 gives "€ 12.50" on the left or "12.50 €" on the right.
            cost = String.format("%s " + mKgFormat.format(avg[3]), currencySymbol);
        } else {
            cost = String.format(mKgFormat.format(avg[3]) + " %s", currencySymbol);
        }
        fuelCostTextView.setText(cost);

        TextView co2EmettedLabelTextView = (TextView) overviewLayout.findViewById(R.id.co2_emetted_label);
        co2EmettedLabelTextView.setTypeface(mFrankTypeface);

        TextView co2EmettedTextView = (TextView) overviewLayout.findViewById(R.id.co2_emetted_cost);
        co2EmettedTextView.setTypeface(mFrankTypeface);

        //Fuel type "4": hide fuel fields and show the alternative CO2 value
        if (fuelTypeId != null && fuelTypeId.equals("4")) {
            avgFuelLabelTextView.setVisibility(View.GONE);
            avgFuelTextView.setVisibility(View.GONE);
            usedFuelLabelTextView.setVisibility(View.GONE);
            usedFuelTextView.setVisibility(View.GONE);

            co2EmettedLabelTextView.setText(R.string.ecodrive_co2_label);

            co2EmettedTextView.setText(mKgFormat.format(avg[9]) + " Kg");
        } else {
            co2EmettedTextView.setText(mKgFormat.format(avg[8]) + " Kg");
        }

        //Size
        if (Constants.LAUNCH_SUPER_APP) {
            //TextSize
            lastYearDataTextView.setTextSize(16f);
            lastYearDataTextView.setTypeface(null, Typeface.BOLD);

            totalDistanceLabelTextView.setTextSize(14f);
            totalDistanceLabelTextView.setTypeface(null, Typeface.BOLD);
            totalDistanceTextView.setTextSize(14f);

            avgFuelLabelTextView.setTextSize(14f);
            avgFuelLabelTextView.setTypeface(null, Typeface.BOLD);
            avgFuelTextView.setTextSize(14f);

            usedFuelLabelTextView.setTextSize(14f);
            usedFuelLabelTextView.setTypeface(null, Typeface.BOLD);
            usedFuelTextView.setTextSize(14f);

            fuelCostLabelTextView.setTextSize(14f);
            fuelCostLabelTextView.setTypeface(null, Typeface.BOLD);
            fuelCostTextView.setTextSize(14f);

            co2EmettedLabelTextView.setTextSize(14f);
            co2EmettedLabelTextView.setTypeface(null, Typeface.BOLD);
            co2EmettedTextView.setTextSize(14f);

            //General unit measurement: 0 = metric, otherwise imperial
            ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
            if (ecoDriveObj != null) {
                MessageUtility.inlineDebug("EcoIndexAdapter", "" + ecoDriveObj.getGeneralUnitMeasuremen() );
            } else {
                MessageUtility.inlineDebug("EcoIndexAdapter"," ecoDriveObj null" );

            }

            //Change label
            if (ecoDriveObj != null && ecoDriveObj.getGeneralUnitMeasuremen() != 0) {
                double miles = avg[0];
                // Kilometres times 0.621 give miles: 100 km becomes 62.1 followed by the miles
                // symbol.
                miles = miles * 0.621;
                totalDistanceTextView.setText(mKmFormat.format(miles) + " " + DistanceFormat.Miles.getSymbol(mContext));
                if (marketCode.equals("UK")) {
                    // UK gallons are litres times 0.219969, and efficiency is miles divided by
                    // those gallons: 100 km and 10 L give 62.1 / 2.19969, shown as "28.2".
                    double conteEG = avg[2] * 0.219969;
                    //avg[1] fuel
                    //miles distance
                    usedFuelTextView.setText(mKgFormat.format(conteEG) + " " + VolumeFormat.GallonsUK.getSymbol(mContext));
                    avgFuelTextView.setText(mKmFormat.format(miles / conteEG) + " " + FuelEfficiencyFormat.MilesPerGallonUK.getSymbol(mContext));
                } else {
                    // Gallons per 100 miles: (fuel use * gallons) / miles
                    double conteEUA = avg[2] * 0.264;
                    usedFuelTextView.setText(mKgFormat.format(conteEUA) + " " + VolumeFormat.GallonsUS.getSymbol(mContext));
                    // Litres per 100 km become US gallons per 100 miles by scaling the volume by
                    // 0.264 and dividing by 0.621 for the distance: 6.0 gives 1.584 / 0.621, shown
                    // as "2.6".
                    double avg1 = avg[1] * 0.264;
                    double avg2 = avg1/ 0.621;
                    avgFuelTextView.setText(mKmFormat.format(avg2) + " " + FuelEfficiencyFormat.GallonsPerHundredMileUS.getSymbol(mContext));

                }

                // The CO2 source repeats the fuel-type choice, then kilograms times 2.2046 give
                // pounds: 12.5 kg shows "27.56".
                double avg9 = 0;
                //Convert Co2 Kg to lb (pound)
                if (fuelTypeId != null && fuelTypeId.equals("4")) {
                    avgFuelLabelTextView.setVisibility(View.GONE);
                    avgFuelTextView.setVisibility(View.GONE);
                    usedFuelLabelTextView.setVisibility(View.GONE);
                    usedFuelTextView.setVisibility(View.GONE);

                    co2EmettedLabelTextView.setText(R.string.ecodrive_co2_label);

                    avg9 = avg[9];

                } else {
                    avg9 = avg[8];
                }
                avg9 = avg9 * 2.2046;
                co2EmettedTextView.setText(mKgFormat.format(avg9) + " " + MassFormat.Pounds.getSymbol(mContext));

            }
        } else {
            //Fuel type "4": hide fuel fields and show the alternative CO2 value
            if (fuelTypeId != null && fuelTypeId.equals("4")) {
                avgFuelLabelTextView.setVisibility(View.GONE);
                avgFuelTextView.setVisibility(View.GONE);
                usedFuelLabelTextView.setVisibility(View.GONE);
                usedFuelTextView.setVisibility(View.GONE);

                co2EmettedLabelTextView.setText(R.string.ecodrive_co2_label);

                // Outside super-app mode the unit is the session's mass format string, appended
                // after a space.
                co2EmettedTextView.setText(mKgFormat.format(avg[9]) + " " + massFormat);
            } else {
                co2EmettedTextView.setText(mKgFormat.format(avg[8]) + " " + massFormat);
            }
        }

        return overviewLayout;
    }


    private View prepareVisualItem(int which, View view) {
        RelativeLayout itemLayout = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemLayout = (RelativeLayout) inflater.inflate(R.layout.ecodrive_ecoindex_visual_item, null);
        } else {
            itemLayout = (RelativeLayout) view;
        }
        // Unlike the overview row, the background is reapplied on every bind, including recycled
        // rows.
        if(Constants.LAUNCH_SUPER_APP){
            itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ecodrive_graphic_blue));
        }
        ImageView image = (ImageView) itemLayout.findViewById(R.id.item_logo);


        RatingBar rate2 = (RatingBar) itemLayout.findViewById(R.id.rating2);
        rate2.setVisibility(View.VISIBLE);
        // The bar is reconfigured on every bind, so a recycled row always gets the same max and
        // step before its rating is set.
        rate2.setMax(1);
        rate2.setStepSize(0.1f);
        float stars = 0;
        // Positions 1 to 3 map to acceleration, deceleration and gear; the default case covers
        // position 4, speed, since row 0 never reaches this method.
        switch (which) {
            case 1:
                stars = Utils.getStars(avg[4]);
                setAccelerationLogo(image, stars);
                break;
            case 2:
                stars = Utils.getStars(avg[5]);
                setDecelerationLogo(image, stars);
                break;
            case 3:
                stars = Utils.getStars(avg[6]);
                setGearLogo(image, stars);
                break;

            default:
                stars = Utils.getStars(avg[7]);
                setSpeedLogo(image, stars);
                break;
        }

        Utils.hardLong("Stars " + stars);

        rate2.setRating(stars);

        return itemLayout;

    }

    /**
     * Rounds the rating to the nearest icon level: 3.7 falls in [3.5, 4.5) and picks index 3,
     * while anything under 1.5, including 0, picks index 0.
     */
    private void setDecelerationLogo(ImageView image, float stars) {

        if (stars < 1.5) {

            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_deceleration_superapp[0] : image_deceleration[0]);

        } else if (stars >= 1.5F && stars < 2.5F) {

            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_deceleration_superapp[1] : image_deceleration[1]);

        } else if (stars >= 2.5F && stars < 3.5F) {

            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_deceleration_superapp[2] : image_deceleration[2]);

        } else if (stars >= 3.5F && stars < 4.5F) {

            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_deceleration_superapp[3] : image_deceleration[3]);

        } else if (stars >= 4.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_deceleration_superapp[4] : image_deceleration[4]);
        }
    }


    /**
     * Same thresholds as setDecelerationLogo, applied to the speed icon arrays.
     */
    private void setSpeedLogo(ImageView image, float stars) {

        if (stars < 1.5) {

            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_speed_superapp[0] : image_speed[0]);

        } else if (stars >= 1.5F && stars < 2.5F) {

            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_speed_superapp[1] : image_speed[1]);

        } else if (stars >= 2.5F && stars < 3.5F) {

            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_speed_superapp[2] : image_speed[2]);

        } else if (stars >= 3.5F && stars < 4.5F) {

            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_speed_superapp[3] : image_speed[3]);

        } else if (stars >= 4.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_speed_superapp[4] : image_speed[4]);
        }
    }


    /**
     * Same thresholds as setDecelerationLogo, applied to the gear icon arrays.
     */
    private void setGearLogo(ImageView image, float stars) {
        if (stars < 1.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_gear_superapp[0] : image_gear[0]);
        } else if (stars >= 1.5F && stars < 2.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_gear_superapp[1] : image_gear[1]);
        } else if (stars >= 2.5F && stars < 3.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_gear_superapp[2] : image_gear[2]);
        } else if (stars >= 3.5F && stars < 4.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_gear_superapp[3] : image_gear[3]);
        } else if (stars >= 4.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_gear_superapp[4] : image_gear[4]);
        }
    }

    /**
     * Same thresholds as setDecelerationLogo, applied to the acceleration icon arrays.
     */
    private void setAccelerationLogo(ImageView image, float stars) {

        if (stars < 1.5) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_acceleration_superapp[0] : image_acceleration[0]);
        } else if (stars >= 1.5F && stars < 2.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_acceleration_superapp[1] : image_acceleration[1]);
        } else if (stars >= 2.5F && stars < 3.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_acceleration_superapp[2] : image_acceleration[2]);
        } else if (stars >= 3.5F && stars < 4.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_acceleration_superapp[3] : image_acceleration[3]);
        } else if (stars >= 4.5F) {
            image.setImageResource(Constants.LAUNCH_SUPER_APP ? image_acceleration_superapp[4] : image_acceleration[4]);
        }
    }

}
