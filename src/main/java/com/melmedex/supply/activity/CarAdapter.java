/*
 * Binds CarItem objects, each a name and an image resource, into rows of car_spinner_row for a
 * spinner. Both the closed view and the dropdown rows go through initView. initView reuses a
 * recycled row when it gets one and fills the row's image and text from the item at that position.
 */
package com.melmedex.supply.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmedex.supply.R;

import java.util.ArrayList;

public class CarAdapter extends ArrayAdapter<CarItem> {

    public CarAdapter(Context context, ArrayList<CarItem> carList){
        // The 0 layout resource is never used, because initView inflates the rows itself.
        super(context,0, carList);
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position,@Nullable View convertView,@NonNull ViewGroup parent){
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is passed in; a reused row has its image
        // and text overwritten below.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.car_spinner_row,parent,false
            );
        }

        ImageView imageViewCar = convertView.findViewById(R.id.image_view_car);
        TextView textViewName = convertView.findViewById(R.id.text_view_car);

        CarItem currentItem = getItem(position);

        if(currentItem != null) {
            imageViewCar.setImageResource(currentItem.getCarImage());
            textViewName.setText(currentItem.getCarName());
        }

        return convertView;
    }
}
