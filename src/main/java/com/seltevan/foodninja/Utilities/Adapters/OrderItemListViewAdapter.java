/*
 * Fills a list with order lines, each showing quantity and item name, the chosen options as a
 * phrase, the price and any customer remark. In pre-order mode each row shows a remove icon that
 * asks for confirmation and then passes the row's position to the selection listener. The total
 * price is summed on demand from the rows' data.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.foodninja.DataModels.Order.ServerOrderDetailData;
import com.seltevan.foodninja.Interfaces.OrderItemSelectionListener;
import com.seltevan.foodninja.R;

import java.util.ArrayList;

public class OrderItemListViewAdapter extends ArrayAdapter {
    private Context context;
    private ArrayList<ServerOrderDetailData> orderDetailDataArrayList;
    private int resource;
    private boolean preOrder;
    private OrderItemSelectionListener listener;

    private double totalItemPrice = 0;

    /**
     * The rows are kept in this adapter's own list rather than handed to ArrayAdapter, so getCount
     * and getView read that list. This constructor sets no listener.
     */
    public OrderItemListViewAdapter(Context context, int resource, ArrayList<ServerOrderDetailData> objects, boolean preOrder) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.preOrder = preOrder;
        orderDetailDataArrayList = objects;
    }

    public OrderItemListViewAdapter(Context context, int resource, ArrayList<ServerOrderDetailData> objects, boolean preOrder, OrderItemSelectionListener onItemRemoveListener) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.preOrder = preOrder;
        orderDetailDataArrayList = objects;
        listener = onItemRemoveListener;
    }

    @Override
    public int getCount() {
        return orderDetailDataArrayList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so the options and remark fields, which are set
        // only when non-empty, never show text left over from another row.
        convertView = LayoutInflater.from(context).inflate(resource, parent, false);

        TextView itemNameText = convertView.findViewById(R.id.preOrder_item_name);
        TextView optionsText = convertView.findViewById(R.id.preOrder_description);
        TextView priceText = convertView.findViewById(R.id.preOrder_price);
        TextView remarkText = convertView.findViewById(R.id.preOrder_instructions);
        ImageView removeIcon = convertView.findViewById(R.id.preOrder_close);

        final ServerOrderDetailData data = orderDetailDataArrayList.get(position);

        // The remove icon is visible only in pre-order mode, though its click listener is attached
        // either way.
        if (!preOrder){
            removeIcon.setVisibility(View.GONE);
        }
        else {
            removeIcon.setVisibility(View.VISIBLE);
        }

        itemNameText.setText(data.getQuantity()+ " x " +data.getMenuItemName());
        itemNameText.setTypeface(Typeface.DEFAULT_BOLD);

        if (!data.getMenuItemOptionsNames().isEmpty()){
            optionsText.setText(replaceMenuItemText(data.getMenuItemOptionsNames()));
        }
        // The overall price is shown with two decimals, so 12.5 becomes "$12.50".
        priceText.setText("$" +String.format("%.2f", data.getOverallItemPrice()));

        if(!data.getCustomerInstructions().isEmpty()){
            remarkText.setText("Remark: " + data.getCustomerInstructions());
        }

        removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showRemoveConfirmationDialog(position, data.getMenuItemName());
            }
        });
        return convertView;
    }

    /**
     * Confirm hands the row position to the listener, which does the removal; Cancel only closes
     * the dialog.
     */
    private void showRemoveConfirmationDialog(final int position, String menuItemName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Remove selected order item?")
                .setTitle(menuItemName)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.removeOrderItemListener(position);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Turns the semicolon list into a phrase by dropping one trailing semicolon and replacing the
     * rest with commas, so "Cheese;Bacon;" gives "With Cheese, Bacon".
     */
    private String replaceMenuItemText(String itemText){
        String string = "With ";
        if (itemText.endsWith(";")){
            itemText = itemText.substring(0, itemText.length()-1);
        }
        return string+itemText.replaceAll(";", ", ");
    }

    // Summed from the rows' data, so redrawing a row does not count it again
    public double getTotalItemPrice(){
        // The field is reset before summing, so repeated calls return the same figure rather than
        // adding up.
        totalItemPrice = 0;
        for (ServerOrderDetailData data : orderDetailDataArrayList) {
            totalItemPrice = totalItemPrice + data.getOverallItemPrice();
        }
        return totalItemPrice;
    }
}
