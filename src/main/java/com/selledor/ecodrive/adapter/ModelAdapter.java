/*
 * Supplies a list of registry models to an Android list or grid, with one inflated row per model
 * showing a stored picture and the commercial name. Callers fill the list through setModels or
 * addModel, and each of these calls notifyDataSetChanged so the view redraws.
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
import com.selledor.ecodrive.model.registry.Model;
import com.selledor.ecodrive.util.Utils;

import java.util.ArrayList;

public class ModelAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Model> models;

    public ModelAdapter(Context c) {
        mContext = c;
        models = new ArrayList<Model>();

    }

    @Override
    public int getCount() {       
    	return models.size();
    }

    @Override
    public Model getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell models apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        Model currentModel = models.get(position);

        if(view == null) {            
            LayoutInflater layoutInflater = LayoutInflater.from (this.mContext);            
            view = layoutInflater.inflate(R.layout.ecodrive_car_item_2, parent,false);
        }

        ImageView imageView = (ImageView)view.findViewById(R.id.car_image);



        // createFromPath returns null when the file is missing or cannot be decoded, and
        // setImageDrawable(null) then leaves the image empty.
        BitmapDrawable bd = (BitmapDrawable) BitmapDrawable.createFromPath(Utils.getImageStoragePath(this.mContext, currentModel.getId(), "8"));

        imageView.setImageDrawable(bd);


        TextView txtName = (TextView)view.findViewById(R.id.car_text_name);
        txtName.setText(currentModel.getCommercialName());




        return view;
    }

    public void setModels(ArrayList<Model> models) {
    	// The adapter keeps the passed list itself, so later addModel calls append to the caller's
    	// list.
    	this.models = models;
    	notifyDataSetChanged();
    }

    public void addModel(Model model) {
    	this.models.add(model);
    	notifyDataSetChanged();
    }

}
