/*
 * Shows a list of languages as rows with an icon, a title and a checkbox image, and reports
 * checkbox taps to a listener supplied by the caller. RecyclerView calls onCreateViewHolder, which
 * inflates a row and binds its views through ButterKnife. It then calls onBindViewHolder, which
 * fills the row from the shared list. The adapter never changes the selection itself. It only
 * passes the list, the tapped position and the last known selected position to the listener.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.models.data.LanguageDataModel;
import com.telvolio.screens.helpers.widgets.CircularImageView;

import java.util.ArrayList;

public class LanguageUpdateAdapter extends RecyclerView.Adapter{

    private LanguageSelectionListener listener;
    private ArrayList<LanguageDataModel> languages = new ArrayList<>();
    private Context context;
    /**
     * Holds the index of the last bound row whose model is selected, and stays 999 until such a
     * row is bound. Only bindRow updates it, so it reflects rows the RecyclerView has actually
     * bound, not the whole list.
     */
    private int selectedPosition = 999;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivItemIcon)
        CircularImageView ivItemIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivCheckbox)
        ImageView ivCheckbox;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ivCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the adapter's own list reference, the tapped row's layout
                    // position, and selectedPosition as bindRow last set it.
                    listener.onLanguageSelected(languages, getLayoutPosition(), selectedPosition);
                }
            });

        }

    }

    public interface LanguageSelectionListener{
        public void onLanguageSelected(ArrayList<LanguageDataModel> languagesList, int position, int lastSelectedPosition);
    }

    public LanguageUpdateAdapter(Context context, ArrayList<LanguageDataModel> languages, LanguageSelectionListener listener){
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateRow(parent, viewType);
    }

    public ViewHolder inflateRow(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_update_recyclerview_row, parent, false);
        return new ViewHolder(view);
    }

    public void bindRow(ViewHolder holder, int position){
        if(languages.get(position).isSelected()) {
            holder.ivItemIcon.setImageDrawable(languages.get(position).getLanguageIcon());
            holder.tvTitle.setText(languages.get(position).getLanguageTitle());
            holder.ivCheckbox.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_check));
            // Only selected rows set this and unselected rows never reset it, so if two models are
            // selected, the one bound last wins.
            selectedPosition = position;
        }else {
            holder.ivItemIcon.setImageDrawable(languages.get(position).getLanguageIcon());
            holder.tvTitle.setText(languages.get(position).getLanguageTitle());
            holder.ivCheckbox.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_uncheck));
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

}
