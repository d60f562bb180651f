/*
 * Shows car pictures in a list, one inflated ecodrive_car_item row per Car, from an array replaced
 * through either setCollection overload. getView decodes each car's raw image resource into a
 * fresh bitmap on every bind and closes the stream afterwards. Until a collection is set the count
 * is zero and nothing is drawn.
 */
package com.selledor.ecodrive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selledor.ecodrive.R;
import com.selledor.ecodrive.ui.model.car.Car;
import com.selledor.ecodrive.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FiatCarAdapter extends BaseAdapter {

    private Context mContext;
    private Car cars[];
    /**
     * Holds a bitmap only during one getView call and is cleared once the ImageView has it.
     */
    private Bitmap bitmap;

    public FiatCarAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCount() {
        return cars != null ? cars.length : 0;
    }

    @Override
    public Car getItem(int position) {
        return cars[position];
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;

        if (convertView == null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.ecodrive_car_item, parent, false);
        } else {
            itemView = (LinearLayout) convertView;
        }

        if (cars != null && cars[position] != null) {

            ImageView image = (ImageView) itemView.findViewById(R.id.car_image);

            // The stream is opened per bind, so a recycled row is always redecoded for its new
            // car.
            InputStream instr = mContext.getResources().openRawResource(cars[position].getImgResources());

            bitmap = bitmap(instr);

            image.setImageBitmap(bitmap);

            //clear InputStream
            try {
                instr.close();
            } catch (IOException e) {
                Utils.printError(e);
            }
            bitmap = null;
        }
        return itemView;
    }

    private Bitmap bitmap(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }


    /**
     * A null array is ignored and the current cars stay.
     */
    public void setCollection(Car[] cars) {
        if (cars != null) {
            this.cars = cars;
        }
    }

    /**
     * A non-empty list is copied into a new array, an empty list clears the cars so getCount
     * returns 0, and a null list changes nothing.
     */
    public void setCollection(ArrayList<Car> carList) {
        if (carList != null && carList.size() > 0) {

            this.cars = new Car[carList.size()];

            int j = 0;
            for (Car car : carList) {
                this.cars[j] = car;
                j++;
            }
        } else if (carList != null && carList.size() == 0) {
            this.cars = null;
        }
    }
}
