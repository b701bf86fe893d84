/*
 * Fills spinner rows with a string and an image, like AdaptorSpinner, except that the first entry
 * has no image and the images are shifted by one against the strings. The closed view and the
 * drop-down rows both go through getCustomView, which reuses a recycled row or inflates
 * spinner_item_img.
 */
package com.selririx.text2voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AdaptorSpinnerDialog extends ArrayAdapter<String> {
    private Context ctx;
    private String[] contentArray;
    /**
     * One fewer entry than contentArray is enough, since string i uses image i-1.
     */
    private Integer[] imageArray;
    private LayoutInflater inflater;

    public AdaptorSpinnerDialog(Context context, String[] objects, Integer[] imgArray) {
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
        if (convertView == null){
            convertView = inflater.inflate(R.layout.spinner_item_img, parent, false);
        }
        TextView txt = (TextView) convertView.findViewById(R.id.spinnerTxt);
        txt.setText(contentArray[position]);

        roundImageView nFlag = (roundImageView) convertView.findViewById(R.id.spinnerImg);
        // Position 3, for example, shows imageArray[2]; position 0 takes the else branch.
        if (position > 0){
            nFlag.setImageResource(imageArray[position-1]);
        }
        else{
            // Resource 0 clears the image, which a recycled row would otherwise keep from another
            // position.
            nFlag.setImageResource(0);// no icon for the first entry
        }
        return convertView;
    }

}
