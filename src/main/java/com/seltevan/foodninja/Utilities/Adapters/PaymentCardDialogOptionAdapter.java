/*
 * Fixed two-entry adapter for the card option dialog: position 0 is Make Default and position 1 is
 * Delete. PaymentCardListViewAdapter's click handler depends on that order when it turns a click
 * position into an action.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevan.foodninja.R;

public class PaymentCardDialogOptionAdapter extends BaseAdapter {
    /**
     * Reordering this array changes which action each dialog position triggers.
     */
    private String[] optionArray = {"Make Default", "Delete"};
    private Context context;

    public PaymentCardDialogOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return optionArray.length;
    }

    @Override
    public Object getItem(int position) {
        return optionArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time, and its text is the option at that index.
        View rowView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item_payment_card_edit_option, parent, false);

        TextView optionText = rowView.findViewById(R.id.payment_edit_textview);
        optionText.setText(optionArray[position]);

        return rowView;
    }
}
