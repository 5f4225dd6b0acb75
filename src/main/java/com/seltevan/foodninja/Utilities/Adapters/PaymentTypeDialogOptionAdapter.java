/*
 * Lists payment types in a dialog. Active types get a text row with their description, and
 * inactive ones get an empty placeholder view. Every type still counts in getCount, so click
 * positions match indexes in the list given at construction, inactive types included.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevan.foodninja.DataModels.Payment.PaymentTypeData;
import com.seltevan.foodninja.R;

import java.util.ArrayList;

public class PaymentTypeDialogOptionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PaymentTypeData> paymentType;

    public PaymentTypeDialogOptionAdapter(Context context,ArrayList<PaymentTypeData> paymentType) {
        this.context = context;
        this.paymentType = paymentType;


    }

    @Override
    public int getCount() {
        return paymentType.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PaymentTypeData itself, so a click handler can read the chosen type.
        return paymentType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An inactive type gets an empty row with no height, so it is not shown.
        if(paymentType.get(position).isbActive()) {
            // convertView is overwritten, not reused, so each call builds a fresh view.
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item_payment_card_edit_option, parent, false);
            TextView optionText = convertView.findViewById(R.id.payment_edit_textview);
            optionText.setText(paymentType.get(position).getDescription());
        } else {
            convertView = new View(context);
        }
        return convertView;
    }
}
