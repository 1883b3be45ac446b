package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;

import java.util.List;

/**
 * Country dialling codes for a spinner, each shown as "+code" beside the phone icon. The views are
 * bound onto the adapter itself for the row being built.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    @BindView(R.id.ivMobileNumber)
    ImageView ivMobileNumber;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;

    public CustomSpinnerAdapter(Context context, List<String> countryCodes) {
        super(context, R.layout.item_custom_spinner, countryCodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_custom_spinner, parent, false);
        ButterKnife.bind(this, view);
        tvCountryCode.setText("+" + getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
