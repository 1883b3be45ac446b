/*
 * Lists vehicle types, restoring the selected index from `AppPreferences` and writing back the
 * selected name. Binding styles each cell by its selected flag and starts a Picasso load for its
 * icon. A tap on the label opens tariff details built from that vehicle's fields. A tap elsewhere
 * on the cell moves the selection, saves the index and name, and calls `listener.onChanged`. Every
 * finished icon load, success or error, adds one to `logoLoadCount` and reports the total through
 * `listener.onValueChanged`; `resetLogoCount` sets it back to zero.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvolio.R;
import com.telvolio.models.data.VehicleListData;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TypefaceLoader;
import com.telvolio.screens.helpers.widgets.ChangeListener;
import com.telvolio.util.AppUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import me.grantland.widget.AutofitTextView;

import java.util.ArrayList;

public class VehicleListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ChangeListener listener;
    private ArrayList<VehicleListData> vehicles;
    /**
     * This index must stay in step with the vehicle whose flag is true, because clicks clear the
     * flag at this index.
     */
    private int selectedIndex = 0;
    /**
     * The number of icon loads finished since creation or the last `resetLogoCount`.
     */
    private int logoLoadCount = 0;

    public VehicleListAdapter(ArrayList<VehicleListData> vehicles, Context context, ChangeListener listener) {
        this.listener = listener;
        this.vehicles = vehicles;
        this.context = context;
        // The list's size is read here, so `vehicles` must be non-null. A stored index that is too
        // large falls back to the first vehicle, for example a stored index of 5 with 3 vehicles
        // gives 0.
        if (AppPreferences.getSelectedVehicleIndex() < vehicles.size()) {
            selectedIndex = AppPreferences.getSelectedVehicleIndex();
        } else {
            selectedIndex = 0;
        }
        // An empty list marks nothing and saves no name.
        if (this.vehicles != null && this.vehicles.size() > 0) {
            vehicles.get(selectedIndex).setSelected(true);
            // The name is saved even when the index did not change, so the stored name matches the
            // current list.
            AppPreferences.setSelectedVehicle(vehicles.get(selectedIndex).getName());
        }
        AppUtils.logEvent("vehList: ", vehicles.toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VehicleViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.car_type_cell, viewGroup, false);
        return new VehicleViewHolder(view, viewType, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVehicle((VehicleViewHolder) holder, position);
    }

    /**
     * Both branches set visibility, typeface and color, because recycled holders keep the last
     * vehicle's styling. Binding a selected vehicle also updates `selectedIndex`.
     */
    public void bindVehicle(VehicleViewHolder holder, int position) {
        holder.labelView.setText(vehicles.get(position).getName());
        if (vehicles.get(position).isSelected()) {
            holder.indicator.setVisibility(View.VISIBLE);
            holder.indicator.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.car_selector));
            holder.labelView.setTypeface(TypefaceLoader.getTypeface(context, "roboto_bold.ttf"));
            holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.black));
            selectedIndex = position;

            AppUtils.logEvent("isSelected value: ", "" + vehicles.get(position).isSelected());
            AppUtils.logEvent("isSelected position: ", "" + position);
            AppUtils.logEvent("tvCarLabel value: ", vehicles.get(position).getName());
        } else {
            // `INVISIBLE` keeps the indicator's space, so labels line up whether or not a row is
            // selected.
            holder.indicator.setVisibility(View.INVISIBLE);
            holder.labelView.setTypeface(TypefaceLoader.getTypeface(context, "roboto_light.ttf"));
            holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.secondaryColor2));


            AppUtils.logEvent("not selected: ", "" + vehicles.get(position).isSelected());
            AppUtils.logEvent("not selected position: ", "" + position);
            AppUtils.logEvent("tvCarLabel value: ", vehicles.get(position).getName());
        }

        // A load starts on every bind with an icon, so each bind whose load finishes adds to
        // `logoLoadCount` again.
        loadLogo(holder.carView, vehicles.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return vehicles != null ? vehicles.size() : 0;
    }

    class VehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView indicator;
        AutofitTextView labelView;
        ImageView carView;

        VehicleViewHolder(View view, int viewType, Context context) {
            super(view);
            view.setOnClickListener(this);
            indicator = itemView.findViewById(R.id.ivIndicator);
            labelView = itemView.findViewById(R.id.tvCarLabel);
            carView = itemView.findViewById(R.id.ivCar);
            // Both the whole cell and the label route to `onClick`, which tells them apart by view
            // id.
            labelView.setOnClickListener(this);
        }

        /**
         * Called when a view has been clicked.
         *
         * @param view The view that was clicked.
         */
        @Override
        public void onClick(View view) {
            // A label tap only opens details and leaves the selection as it is.
            if (view.getId() == R.id.tvCarLabel) {
                Bundle extras = new Bundle();
                // The `"" +` prefix turns every field into a string, and a null field becomes the
                // text "null".
                extras.putString("vehName", "" + vehicles.get(getLayoutPosition()).getName());
                extras.putString("vehPassengers", "" + vehicles.get(getLayoutPosition()).getNum_passenger());
                extras.putString("vehLuggage", "" + vehicles.get(getLayoutPosition()).getLuggage_info());
                extras.putString("vehSmokingInfo", "" + vehicles.get(getLayoutPosition()).getSmoking_info());
                extras.putString("vehCancelInfo", "" + vehicles.get(getLayoutPosition()).getCancal_info());
                extras.putString("vehBaseFare", "" + vehicles.get(getLayoutPosition()).getBase_fare());
                extras.putString("vehPricePerKM", "" + vehicles.get(getLayoutPosition()).getPrice_per_km());
                extras.putString("vehPricePerMin", "" + vehicles.get(getLayoutPosition()).getPrice_per_min());
                extras.putString("vehMinFee", "" + vehicles.get(getLayoutPosition()).getMinimum_fee());
                ActivityNavigator.getInstance().openTarrifVehicle(VehicleListAdapter.this.context, extras);
            } else {
                // Tapping the vehicle that is already selected does nothing: no redraw, no save
                // and no listener call.
                if (selectedIndex != getLayoutPosition()) {
                    vehicles.get(selectedIndex).setSelected(false);
                    vehicles.get(getLayoutPosition()).setSelected(true);
                    // Both the old and the new cell are rebound, so the old cell loses its
                    // indicator and bold label.
                    notifyItemChanged(selectedIndex);
                    notifyItemChanged(getLayoutPosition());
                    AppUtils.logEvent("currentSelected: ", "" + selectedIndex);
                    AppUtils.logEvent("getLayoutPosition: ", "" + getLayoutPosition());
                    // Saving the index lets the next adapter built from the same list restore this
                    // choice in its constructor.
                    AppPreferences.setSelectedVehicleIndex(getLayoutPosition());
                    AppPreferences.setSelectedVehicle(vehicles.get(getLayoutPosition()).getName());
                    listener.onChanged();
                }
            }
        }
    }

    private void loadLogo(ImageView carView, String icon) {
        // A null or empty icon starts no request, so no callback runs and `logoLoadCount` does not
        // change for that bind.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(icon))
            Picasso.get().load(icon).fit().centerInside().into(carView, new LogoLoadCallback());
    }

    public void resetLogoCount() {
        this.logoLoadCount = 0;
    }

    /**
     * Each request gets its own callback, which updates the adapter's shared counter.
     */
    private class LogoLoadCallback implements Callback {

        /**
         * Callback invoked when an image has been successfully loaded. This is useful for
         * performing any operations that require a loaded image.
         */
        @Override
        public void onSuccess() {
            // Success and error both count, so the listener sees how many loads have finished, not
            // how many succeeded.
            VehicleListAdapter.this.logoLoadCount++;
            AppUtils.logEvent("vehicle Logo", "onSuccess " + VehicleListAdapter.this.logoLoadCount);
            VehicleListAdapter.this.listener.onValueChanged(VehicleListAdapter.this.logoLoadCount);
        }

        /**
         * Callback invoked if the image could not be successfully loaded. This is
         * useful for performing any cleanup.
         */
        @Override
        public void onError(Exception e) {
            // A failed load counts the same as a success, so waiting for a total still ends if an
            // icon fails.
            VehicleListAdapter.this.logoLoadCount++;
            AppUtils.logEvent("vehicle Logo", "onError" + VehicleListAdapter.this.logoLoadCount);
            VehicleListAdapter.this.listener.onValueChanged(VehicleListAdapter.this.logoLoadCount);
        }
    }

}
