/*
 * Supplies spinner rows that pair each string with an image, for both the closed spinner and its
 * drop-down list. getView and getDropDownView both hand off to getCustomView. That method inflates
 * spinner_item_img only when no recycled row is given, then fills the text and image from the two
 * arrays at the same position.
 */
package com.selririx.text2voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AdaptorSpinner extends ArrayAdapter<String> {
    private Context ctx;
    private String[] contentArray;
    /**
     * Drawable resource ids, read by the same index as contentArray, so it needs at least as many
     * entries as there are strings.
     */
    private Integer[] imageArray;
    private LayoutInflater inflater;

    public AdaptorSpinner(Context context, String[] objects,Integer[] imgArray) {
        super(context, R.layout.spinner_item_img, R.id.spinnerTxt, objects);
        this.ctx = context;
        contentArray = objects;
        imageArray = imgArray;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled row keeps its views and just gets new text and
        // image below.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.spinner_item_img, parent, false);
        }
        TextView txt = (TextView) convertView.findViewById(R.id.spinnerTxt);
        txt.setText(contentArray[position]);


        roundImageView nFlag = (roundImageView) convertView.findViewById(R.id.spinnerImg);
        nFlag.setImageResource(imageArray[position]);


        return convertView;
    }

}
