package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

/**
 * Adapter to show the places result list
 */
public class PlacesResultAdapter extends ArrayAdapter<PlacesResult> {
    private class PlacesResultViewHolder {
        TextView nameView;
        TextView addressView;
    }

    private Context context;
    private ArrayList<PlacesResult> results;

    public PlacesResultAdapter(Context context, ArrayList<PlacesResult> resultList) {
        super(context, R.layout.list_item_places, resultList);
        // Keeps the same list instance the superclass holds, so changes to that list show up in
        // both.
        this.results = resultList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows rather than a NullPointerException.
        return results != null ? results.size() : 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     * @param position The position of the item within the adapter's data set of the item whose view
     *                 we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     *
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlacesResultViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_item_places, null, false);
            holder = new PlacesResultViewHolder();
            holder.nameView = convertView.findViewById(R.id.placeNameTv);
            holder.addressView = convertView.findViewById(R.id.placeAddressTv);

            convertView.setTag(holder);
        } else {
            holder = (PlacesResultViewHolder) convertView.getTag();
        }
        // Hides the divider on the last row only. It is set on every bind because a recycled row
        // may carry the hidden state from another position.
        if(position == results.size()-1)
            convertView.findViewById(R.id.lineViewPlaces).setVisibility(View.GONE);
        else
            convertView.findViewById(R.id.lineViewPlaces).setVisibility(View.VISIBLE);

        holder.nameView.setText(results.get(position).name);
        holder.addressView.setText(results.get(position).address);
        // The raw value is divided by 1000 and rounded to one decimal place: 12345 → 12.345 →
        // 123.45 → 123 → 12.3.
        String distance = "" + (Math.round(AppUtils.distanceBetween(results.get(position).latitude, results.get(position).longitude,
                AppPreferences.getPickUpLocation().latitude, AppPreferences.getPickUpLocation().longitude)/1000f*10d)/10d);
        return convertView;
    }
}
