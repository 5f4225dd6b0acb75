/*
 * RecyclerView adapter for the items of an order. Each row shows the quantity, the name, the
 * chosen options as With a, b, the unit and line prices, and any customer remark. When preOrder is
 * true a remove control appears; tapping it asks for confirmation and then passes the row's
 * position to OrderItemSelectionListener. A tap on the row itself goes to
 * ListViewItemOnClickListener. getTotalItemPrice sums the line prices of the same list and rounds
 * the sum to cents.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevan.foodninja.DataModels.Order.ServerOrderDetailData;
import com.seltevan.foodninja.Interfaces.ListViewItemOnClickListener;
import com.seltevan.foodninja.Interfaces.OrderItemSelectionListener;
import com.seltevan.foodninja.R;

import java.util.ArrayList;

public class PreOrderItemListViewAdapter extends RecyclerView.Adapter<PreOrderItemListViewAdapter.OrderViewHolder> {
    private Context context;
    /**
     * Row layout; it must contain the preOrder2 ids looked up in OrderViewHolder.
     */
    private int resource;
    /**
     * True shows the remove control on every row; false hides it on every row.
     */
    private boolean preOrder;
    private ArrayList<ServerOrderDetailData> orderDetailDataArrayList;
    /**
     * Both listeners are set only by the six-argument constructor; the four-argument one leaves
     * them null.
     */
    private OrderItemSelectionListener listener;
    private ListViewItemOnClickListener selectListener;

    public PreOrderItemListViewAdapter(Context context, int resource, ArrayList<ServerOrderDetailData> orderDetailDataArrayList,
                                       boolean preOrder) {
        this.context = context;
        this.resource = resource;
        this.preOrder = preOrder;
        this.orderDetailDataArrayList = orderDetailDataArrayList;
    }

    public PreOrderItemListViewAdapter(Context context, int resource, ArrayList<ServerOrderDetailData> orderDetailDataArrayList,
                                       boolean preOrder, OrderItemSelectionListener listener, ListViewItemOnClickListener selectListener) {
        this.context = context;
        this.resource = resource;
        this.preOrder = preOrder;
        this.orderDetailDataArrayList = orderDetailDataArrayList;
        this.listener = listener;
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        holder.bindItem(orderDetailDataArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return orderDetailDataArrayList.size();
    }

    /**
     * position is the adapter position read at tap time. On Confirm it goes to the listener, and
     * this adapter does not change the list itself; Cancel only closes the dialog.
     */
    private void showRemoveConfirmationDialog(int position, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("Remove selected order item?")
                .setTitle(title)
                .setPositiveButton("Confirm", (dialog, which) -> {
                    listener.removeOrderItemListener(position);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.cancel();
                });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /*Function to replace the shown text of the option selection*/
    private String replaceMenuItemText(String selectedOptions) {
        // Example: Cheese;Bacon; loses its trailing semicolon and becomes With Cheese, Bacon. Only
        // one trailing semicolon is removed, and replaceAll treats the semicolon as a literal
        // regex character.
        String selected;

        selected = "With ";

        //eliminate the ';' at the end if exist
        if (selectedOptions.endsWith(";")) {
            selectedOptions = selectedOptions.substring(0, selectedOptions.length() - 1);
        }

        //replace all ';' with ',' and a space
        selected += selectedOptions.replaceAll(";", ", ");

        return selected;
    }

    /*Function that calculate total item price for pre-order option*/
    public double getTotalItemPrice() {
        // Sums the overall line prices and rounds to cents: 3.333 + 4.1 = 7.433, times 100 is
        // 743.3, Math.round gives 743, and dividing by 100 gives 7.43. An empty list returns 0.
        double total = 0;

        //loop and calculate total price of product selected
        for (ServerOrderDetailData orderDetail : orderDetailDataArrayList) {
            total += orderDetail.getOverallItemPrice();
        }

        total = Math.round(total * 100);
        total = total / 100;

        return total;
    }

    /**
     * Looks up the row's views once; bindItem refills them and sets both click listeners again
     * each time a row is bound.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView countTextView, titleTextView, menuItemTextView, priceTextView, remarkTextView;
        RelativeLayout removeLayout;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);

            countTextView = itemView.findViewById(R.id.preOrder2_item_count);
            titleTextView = itemView.findViewById(R.id.preOrder2_item_name);
            menuItemTextView = itemView.findViewById(R.id.preOrder2_description);
            priceTextView = itemView.findViewById(R.id.preOrder2_price_count);
            removeLayout = itemView.findViewById(R.id.preOrder2_remove_layout);
            remarkTextView = itemView.findViewById(R.id.preOrder2_remark);
        }

        public void bindItem(ServerOrderDetailData orderDetail) {

            countTextView.setText(String.valueOf(orderDetail.getQuantity()));

            if (!preOrder) {
                removeLayout.setVisibility(View.GONE);
            } else {
                removeLayout.setVisibility(View.VISIBLE);
            }

            titleTextView.setText(orderDetail.getMenuItemName());
            titleTextView.setTypeface(Typeface.DEFAULT_BOLD);

            // Rows are recycled, so a line with no options or no instructions clears the text of an
            // earlier item. A null value throws here.
            if (!orderDetail.getMenuItemOptionsNames().isEmpty()) {
                menuItemTextView.setText(replaceMenuItemText(orderDetail.getMenuItemOptionsNames()));
            } else {
                menuItemTextView.setText("");
            }

            if (!orderDetail.getCustomerInstructions().isEmpty()) {
                String remarkText = "Remark: " + orderDetail.getCustomerInstructions();
                remarkTextView.setText(remarkText);
            } else {
                remarkTextView.setText("");
            }

            // The unit price is the line total divided by the quantity, e.g. a total of 9.0 with
            // quantity 3 shows x $3.00 = $9.00; both numbers use the default locale's format.
            String priceText = "x $" + String.format("%.2f", orderDetail.getOverallItemPrice() / orderDetail.getQuantity()) + " = $"
                    + String.format("%.2f", orderDetail.getOverallItemPrice());
            priceTextView.setText(priceText);

            // A new listener replaces the old one on each bind, so it closes over the current
            // orderDetail, while the position is read at tap time rather than at binding.
            removeLayout.setOnClickListener(v -> {
                /*Function to remove selected item from array list of selected preOrder*/
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                showRemoveConfirmationDialog(getAdapterPosition(), orderDetail.getMenuItemName());
            });

            // Row taps are ignored when no selectListener was given; an empty string is sent as
            // the second argument.
            itemView.setOnClickListener(v -> {
                if (selectListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                    selectListener.onItemClickListener(getAdapterPosition(), "");
            });
        }
    }
}
