/*
 * Lists merged vehicles as brand logos only. Each row enlarges the image to 600 by 600 pixels and
 * shows the logo for the brand code mapped from the vehicle's model id. It hides the three text
 * fields that VehicleAdapter fills. It uses the same row layout, list handling and session reset
 * as VehicleAdapter, and callers feed it through setModels or addModel and empty it with clean.
 */
package com.selledor.ecodrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.model.registry.Colour;

import java.util.ArrayList;
import java.util.HashMap;

public class VehicleAdapterStub extends BaseAdapter {

    private Context mContext;
    private ArrayList<MergedVehicle> models;


    private ArrayList<MergedVehicle> modelsStub;
    private ArrayList<String> modelsStubVal;

    private HashMap<String, Object> session;

    private Colour[] colours;

    public VehicleAdapterStub(Context c) {
        mContext = c;
        models = new ArrayList<MergedVehicle>();
        // Session map from the SessionBean singleton; within this class only clean writes to it.
        modelsStubVal = new ArrayList<String>();
        session = SessionBean.getInstance().getSession();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public MergedVehicle getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if(view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from (this.mContext);
            view = layoutInflater.inflate(R.layout.ecodrive_car_item_2, parent,false);


        }

        ImageView imageView = (ImageView)view.findViewById(R.id.car_image);

        // The cast requires the parent of car_image in ecodrive_car_item_2 to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        // Layout widths and heights are in pixels, so the logo's size on screen varies with
        // display density.
        layoutParams.width = 600;
        layoutParams.height = 600;
        imageView.setLayoutParams(layoutParams);


        MergedVehicle currentModel = models.get(position);

        // Constants.checkBrandCode maps a model id to a brand code string, which the switch below
        // compares by exact, case-sensitive equality.
        String checkBrandCode = Constants.checkBrandCode.get(currentModel.getModelId());


        // Show the brand logo; unknown brands get the FIAT logo
        if (checkBrandCode != null) {
            // The null check is needed because a switch on a null String throws
            // NullPointerException. The default case applies only to codes in the map that are not
            // listed here. A model id missing from the map skips the switch and gets the FIAT logo
            // in the else branch.
            switch (checkBrandCode) {
                case "FIAT":

                    imageView.setImageResource(R.drawable.ecodrive_fiat_logo);
                    break;

                case "FIAT_PROFESSIONAL":

                    imageView.setImageResource(R.drawable.ecodrive_fiat_professional);
                    break;

                case "JEEP":

                    imageView.setImageResource(R.drawable.ecodrive_jeep_logo);
                    break;

                case "LANCIA":

                    imageView.setImageResource(R.drawable.ecodrive_lancia_logo);
                    break;

                case "ALFA_ROMEO":

                    imageView.setImageResource(R.drawable.ecodrive_alfa_logo);
                    break;

                case "ABARTH":

                    imageView.setImageResource(R.drawable.ecodrive_abarth_logo);
                    break;
                default:
                    imageView.setImageResource(R.drawable.ecodrive_fiat_logo);
                    break;
            }
        } else {
            imageView.setImageResource(R.drawable.ecodrive_fiat_logo);
        }


        TextView txtName = (TextView)view.findViewById(R.id.car_text_name);
        // All three text views are hidden with GONE rather than INVISIBLE, so they take no space
        // and the row holds only the logo.
        txtName.setVisibility(View.GONE);

        TextView txtEngineName = (TextView)view.findViewById(R.id.car_text_engine_name);
        txtEngineName.setVisibility(View.GONE);

        TextView txtColorName = (TextView)view.findViewById(R.id.car_text_color_name);
        txtColorName.setVisibility(View.GONE);

        return view;
    }

    public void setModels(ArrayList<MergedVehicle> models) {
    	this.models = models;
    	notifyDataSetChanged();
    }

    public void addModel(MergedVehicle model) {
    	this.models.add(model);
    	notifyDataSetChanged();
    }

    public void clean() {
        models.clear();
        // This is the same reset as in VehicleAdapter.clean: after the list empties, the brand
        // selection key in the shared session map is set to null.
        session.put("VEHICLE_BRAND_SELECTED",null);
        notifyDataSetChanged();

    }


    public void setAllColors(Colour[] colours) {

        this.colours = colours;

    }


}
