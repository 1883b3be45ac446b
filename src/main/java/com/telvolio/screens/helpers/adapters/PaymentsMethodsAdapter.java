/*
 * Lists a user's payment options, such as cards and cash, as rows with a tick or add icon, the
 * masked number, and a delete icon where one is allowed. Row taps go to a listener set through
 * setListener, together with the tapped position and the last row that bindCard marked as
 * selected. The adapter itself never changes the list. bindCard chooses the icons and their
 * visibility from the card type and the default flag, and for cards also from the saved payment
 * method.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.PassengerApp;
import com.telvolio.R;
import com.telvolio.models.response.GetCardResponse;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;
import me.grantland.widget.AutofitTextView;

import java.util.ArrayList;

public class PaymentsMethodsAdapter extends RecyclerView.Adapter {

    private ArrayList<GetCardResponse.Data> cards;
    private Context context;
    private PaymentMethodListener listener;
    /**
     * Stays 1000 until bindCard binds a default row that it shows ticked. After that it holds the
     * position of the last such row bound, and it is never reset.
     */
    private int selectedPosition = 1000;

    public interface PaymentMethodListener{
        public void onSelectClicked(int position, int lastSelectedPosition, GetCardResponse.Data card);
        public void onDeleteClicked(int position, int lastSelectedPosition, GetCardResponse.Data card);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvValue) AutofitTextView tvValue;
        @BindView(R.id.ivSelected) ImageView ivSelected;
        @BindView(R.id.ivCardIcon)
        ImageView ivCardIcon;
        @BindView(R.id.ivDelete) ImageView  ivDelete;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A tap on the text, the tick or the card icon counts as select, and delete goes to its
         * own callback. The listener must be set through setListener before a row is clicked,
         * because it is called without a null check.
         */
        @OnClick({R.id.tvValue, R.id.ivSelected, R.id.ivCardIcon, R.id.ivDelete })
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvValue:
                case R.id.ivSelected:
                case R.id.ivCardIcon:
                    listener.onSelectClicked(getLayoutPosition(), selectedPosition, cards.get(getLayoutPosition()));
                    break;
                case R.id.ivDelete:
                    listener.onDeleteClicked(getLayoutPosition(), selectedPosition, cards.get(getLayoutPosition()));
                    break;
            }
        }

    }

    public PaymentsMethodsAdapter(Context context, ArrayList<GetCardResponse.Data> cards) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payment_methods, parent, false);
        return new ItemHolder(view);
    }

    public void bindCard(ItemHolder holder, int position) {
        GetCardResponse.Data card = cards.get(position);
        // The type comparisons ignore case, so "card" and "CARD" also take this branch.
        if (card.getCard_type().equalsIgnoreCase("Card")) {
            holder.ivCardIcon.setVisibility(View.VISIBLE);
            if (card.getIsDefault()) {
                // A default card is ticked only while the saved payment method equals "stripe",
                // ignoring case. Otherwise it shows as unchecked and does not move
                // selectedPosition.
                if (AppPreferences.getPaymentMethod().equalsIgnoreCase("stripe")) {
                    selectedPosition = position;
                    holder.ivSelected.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.png_tick_icon));
                }else {
                    holder.ivSelected.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.uncheck_signup));
                }
            }else {
                holder.ivSelected.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.uncheck_signup));
            }
            // A last4 of 4242 makes the row read "****4242".
            holder.tvValue.setText("****" + card.getLast4());
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.delete_card));
        } else if (card.getCard_type().equalsIgnoreCase("Cash")) {
            holder.ivCardIcon.setVisibility(View.GONE);
            if (card.getIsDefault()) {
                selectedPosition = position;
                holder.ivSelected.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.png_tick_icon));
            }else {
                holder.ivSelected.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.uncheck_signup));
            }
            holder.tvValue.setText(card.getMaskedNumber());
            // INVISIBLE keeps the icon's space in the layout, whereas GONE removes it.
            holder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            // A row of any other type is matched on whether its masked number equals the string
            // resource paymentmethodslistfragment_cash_txt, read from the application context. If
            // getPaypalLinked is true, the row is selectable and deletable. Otherwise it shows an
            // add icon.
            if(card.getMaskedNumber().equalsIgnoreCase(PassengerApp.getAppContext().getString(R.string.paymentmethodslistfragment_cash_txt))){
                if(card.getPaypalLinked()){
                    if (card.getIsDefault()) {
                        selectedPosition = position;
                        holder.ivSelected.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.png_tick_icon));
                    }else {
                        holder.ivSelected.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.uncheck_signup));
                    }
                    holder.ivDelete.setVisibility(View.VISIBLE);
                }else{
                    // This drawable is not tinted, unlike the tick and uncheck icons.
                    holder.ivSelected.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add_new_card));
                    holder.ivDelete.setVisibility(View.GONE);
                }
                holder.ivCardIcon.setVisibility(View.GONE);
                holder.tvValue.setText(card.getMaskedNumber());
            }else{
                holder.ivCardIcon.setVisibility(View.GONE);
                // Any remaining row is shown as an add entry with no delete icon, and it never
                // moves selectedPosition.
                holder.ivSelected.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add_new_card));
                holder.tvValue.setText(card.getMaskedNumber());
                holder.ivDelete.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Replaces the listener for every holder, including holders already created, because holders
     * read this adapter field at click time.
     */
    public void setListener(PaymentMethodListener listener){
        this.listener = listener;
    }

}
