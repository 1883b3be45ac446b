/*
 * Shows a list of place names, each with a tinted location pin on its left. The adapter keeps its
 * own list `places`, and every count, item lookup and view reads that list rather than the
 * superclass storage. `addAll` grows `places` and then the superclass list, so both stay in step.
 * Item ids are plain positions.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.models.data.Place;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;

public class PlacesAdapter extends ArrayAdapter {
    private class PlacesViewHolder{
        TextView nameView;
    }

    Context context;
    /**
     * Filled from the constructor's list and from `addAll`, and read by `getCount`, `getPlace` and
     * `getView`.
     */
    ArrayList<Place> places;

    public PlacesAdapter(Context context, ArrayList<Place> resultList) {
        super(context, R.layout.places_listview_item, resultList);
        this.context=context;
        // A separate `ArrayList` is made here, so adding to this adapter's `places` does not add
        // to the caller's `resultList` object.
        this.places=new ArrayList<>();
        this.places.addAll(resultList);
    }

    @Override
    public void addAll(Collection collection) {
        // The copy grows first, so the change the superclass notifies is already in getCount.
        this.places.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlace(position);
    }

    public Place getPlace(int position){
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so after an insert before an item that item reports a different id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PlacesViewHolder holder;
        if(view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.places_listview_item, null, false);
            holder = new PlacesViewHolder();
            holder.nameView = view.findViewById(R.id.textViewPlaceItem);
            // The pin is set only when a row is first inflated; a reused row keeps it, so a rebind
            // only changes the text.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getBackgroundTintedDrawable(context, R.drawable.places_location_pin), null, null, null);
            view.setTag(holder);
        } else {
            holder = (PlacesViewHolder) view.getTag();
        }
        // The name comes from `places` at the same position that `getCount` and `getPlace` use.
        holder.nameView.setText(places.get(position).name);
        return view;
    }

}
