/*
 * Lists merged vehicles in rows that show a picture chosen by model and colour, plus the model,
 * engine and colour names. setAllColors must supply the colour catalogue before rows are drawn,
 * because getView resolves each vehicle's colour through it for both the image path and the colour
 * name. setModels replaces the list and addModel grows it. clean empties the list and also clears
 * the selected brand in the shared session map.
 */
package com.selledor.ecodrive.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.model.registry.Colour;
import com.selledor.ecodrive.model.registry.Vehicle;
import com.selledor.ecodrive.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class VehicleAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MergedVehicle> models;


    private ArrayList<MergedVehicle> modelsStub;
    private ArrayList<String> modelsStubVal;

    /**
     * Session map taken from the SessionBean singleton, so writes made here are seen by other code
     * that holds the same map.
     */
    private HashMap<String, Object> session;

    private Colour[] colours;

    public VehicleAdapter(Context c) {
        mContext = c;
        models = new ArrayList<MergedVehicle>();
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

        // A recycled row is reused as it is; every view below is set again, so no value from an
        // earlier vehicle remains.
        if(view == null) {            
            LayoutInflater layoutInflater = LayoutInflater.from (this.mContext);   
            view = layoutInflater.inflate(R.layout.ecodrive_car_item_2, parent,false);


        }

        ImageView imageView = (ImageView)view.findViewById(R.id.car_image);

        MergedVehicle currentModel = models.get(position);

        Utils.d("GETIMAGE getView obj MergedVehicle " + currentModel.getModelId());


        // The colour id found in the catalogue selects which stored picture of the model is
        // loaded.
        String colourId = Utils.getColorID(colours, currentModel.getColour());



        String path = Utils.getImageStoragePath(this.mContext, currentModel.getModelId(),colourId);

        Utils.d("GETIMAGE COLOUR PATH " + path);



        // When a path exists but the file cannot be decoded, createFromPath returns null and the
        // image is left empty instead of falling back.
        if(path != null) {

            BitmapDrawable bd = (BitmapDrawable) BitmapDrawable.createFromPath(path);
            imageView.setImageDrawable(bd);


        } else {
            // Fall back to the default image when no path exists for the colour
            String pathDefault = Utils.getImageStoragePath(this.mContext, currentModel.getModelId(),"8");
            BitmapDrawable bd = (BitmapDrawable) BitmapDrawable.createFromPath(pathDefault);
            imageView.setImageDrawable(bd);
        }

        TextView txtName = (TextView)view.findViewById(R.id.car_text_name);
        txtName.setText(currentModel.getModelCommercialName());


        TextView txtEngineName = (TextView)view.findViewById(R.id.car_text_engine_name);


        txtEngineName.setText(currentModel.getEngineCommercialName());
        // Forced visible so the row shows the engine name whatever visibility the shared layout or
        // an earlier binding left; VehicleAdapterStub hides these same views.
        txtEngineName.setVisibility(View.VISIBLE);


        TextView txtColorName = (TextView)view.findViewById(R.id.car_text_color_name);
        txtColorName.setText(Utils.searchColourCommercialName(colours, currentModel.getColour()));
        txtColorName.setVisibility(View.VISIBLE);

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
        // Along with emptying the list, this sets the brand selection in the shared session to
        // null, so later readers of that key see no brand chosen.
        session.put("VEHICLE_BRAND_SELECTED",null);
        notifyDataSetChanged();

    }


    public void setAllColors(Colour[] colours) {

        this.colours = colours;

    }

    private void createStubModels() {
        modelsStub = new ArrayList<MergedVehicle>();

        Vehicle v =  new Vehicle();
        Vehicle v2 =  new Vehicle();
        Vehicle v3 =  new Vehicle();

        com.selledor.ecodrive.model.Vehicle vm = new com.selledor.ecodrive.model.Vehicle();

        v.setModelId("FIAT");

        MergedVehicle m1 = new MergedVehicle(v,vm);
        MergedVehicle m2 = new MergedVehicle(v,vm);
        MergedVehicle m3 = new MergedVehicle(v,vm);

    }

}
