/*
 * Shows vehicle types as grid cells with a remote icon and a background that marks the selected
 * type. Placeholder entries (isTemp) show no icon and ignore taps. loadedCount counts icons that
 * are finished: temp entries add one when bound, and real entries add one when Picasso reports
 * success or failure. Each Picasso callback passes the running count to loadListener. A tap on a
 * real entry reports the new and previous positions, and then the adapter remembers the new one.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.models.data.VehicleListData;
import com.telvolio.screens.helpers.IntegerCallback;
import com.telvolio.util.AppUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ServiceTypesGridAdapter extends RecyclerView.Adapter<ServiceTypesGridAdapter.ItemHolder> {
    private ArrayList<VehicleListData> vehicles;
    private OnTypeSelectedListener listener;
    private Context context;
    /**
     * Shared by binding and the Picasso callbacks; nothing in this class lowers it.
     */
    private int loadedCount;
    private IntegerCallback loadListener;
    /**
     * Starts at 0 and changes only on taps, never from the isSelected flags of the data.
     */
    private int selectedPosition;
    private LinearLayout.LayoutParams defaultLayoutParams;
    private LinearLayout.LayoutParams lastRowLayoutParams;

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_type_grid_item, parent, false);
        return new ItemHolder(itemView);
    }

    public void bindItemHolder(ItemHolder holder, int position) {
        VehicleListData type = vehicles.get(position);
        // For real entries the icon is fetched asynchronously; the temp branch leaves llMain's
        // visibility as it was.
        if (!type.isTemp()) {
            holder.ivServiceTypeIcon.setVisibility(View.VISIBLE);
            holder.llMain.setVisibility(View.VISIBLE);
            loadLogo(holder.ivServiceTypeIcon, AppUtils.buildCloudinaryUrl(type.getIcon(),context));
        } else {
            // Temp entries count as loaded at once, because no image request is made for them.
            loadedCount++;
            holder.ivServiceTypeIcon.setVisibility(View.INVISIBLE);

        }
        // The background is set in both branches because recycled holders would otherwise keep the
        // previous cell's color.
        if (type.isSelected()) {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.secondaryColorUltraLight));
        } else {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        if (position>getLastRowStart()){
            holder.llMain.setLayoutParams(lastRowLayoutParams);
        } else {
            holder.llMain.setLayoutParams(defaultLayoutParams);
        }
    }

    // Items after this index get the last-row layout params
    private int getLastRowStart() {
        // Worked values: 9 items give 9 - 4 = 5, so positions 6 to 8 get last-row params; 8 items
        // (8 % 3.0 == 2) give 8 - 3 = 5, so positions 6 and 7; 7 items give 7 - 4 = 3, so
        // positions 4 to 6.
        return vehicles.size()-(4-((vehicles.size()%3.0)==2?1:0));
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.ivServiceTypeIcon)
        ImageView ivServiceTypeIcon;
        @BindView(R.id.llMain)
        LinearLayout llMain;



        ItemHolder (View v){
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Placeholders are ignored, and the listener sees the old selectedPosition before it
            // is overwritten.
            if(!vehicles.get(getLayoutPosition()).isTemp()){
                listener.onTypeSelected(getLayoutPosition(), selectedPosition);
                selectedPosition = getLayoutPosition();
            }
        }
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int position, int oldPosition );
    }

    private void loadLogo(ImageView iv, String dataUrl){
        // A null or empty URL skips the load, and then no callback fires, so that entry never adds
        // to loadedCount.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(dataUrl)) {
            Picasso.get().load(dataUrl).fit().centerInside().into(iv, new LogoLoadCallback());
        }
    }

    /**
     * Success and failure are counted alike, so the reported total keeps rising even when an icon
     * fails to load.
     */
    private class LogoLoadCallback implements Callback {
        @Override
        public void onSuccess() {
            loadedCount++;
            AppUtils.logEvent("vehicle Logo", "onSuccess "+loadedCount);
            // loadListener is called without a null check.
            loadListener.onValue(loadedCount);
        }

        @Override
        public void onError(Exception e) {
            loadedCount++;
            AppUtils.logEvent("vehicle Logo", "onError"+loadedCount);
            loadListener.onValue(loadedCount);
        }
    }

}
