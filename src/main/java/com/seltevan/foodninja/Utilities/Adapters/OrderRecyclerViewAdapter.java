/*
 * Binds a list of orders into RecyclerView rows, one row per OrderData, and opens the invoice
 * screen when a row is tapped. onBindViewHolder takes the shop title and image from the cafe
 * profile of the first order detail, and the total from the first payment detail, so each order
 * must carry at least one of each. It also shows a formatted creation date, an order-type badge
 * and a status whose colour depends on the status id. The list and the currentOrder flag are kept
 * by reference. The flag is not used for display; it is only forwarded to the invoice activity.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltevan.foodninja.Activities.FoodOrderActivities.OrderInvoiceActivity;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;
import com.seltevan.foodninja.DataModels.Order.OrderData;
import com.seltevan.foodninja.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<OrderRecyclerViewAdapter.OrderViewHolder> {
    /**
     * Serves as the inflater context, the source of strings and colours, the Glide scope and the
     * starter of the invoice activity.
     */
    private Activity activity;
    /**
     * Kept by reference, not copied: changes the caller makes to this list show up only after the
     * adapter is notified.
     */
    private ArrayList<OrderData> orderDataArrayList;
    /**
     * Not read while binding; it is passed unchanged as the CURRENT_ORDER extra when a row is
     * tapped.
     */
    private boolean currentOrder;

    public OrderRecyclerViewAdapter(Activity activity, ArrayList<OrderData> orderDataArrayList, boolean currentOrder) {
        this.activity = activity;
        this.orderDataArrayList = orderDataArrayList;
        this.currentOrder = currentOrder;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_orders, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        OrderData orderData = orderDataArrayList.get(position);

        // get(0) means an order with an empty detail list throws here; only the first detail's
        // cafe profile names the restaurant.
        holder.restaurantNameTextView.setText(orderData.getOrderDetailsById().get(0).getCafeProfileByCafeProfileId().getTitle());
        // The uid is wrapped in bold black font tags that Html.fromHtml renders, so the label
        // reads Order # followed by the id in bold.
        String orderIdText = "Order #<b><font color='#000000'>" + orderData.getUid() + "</font></b>";
        holder.orderIdTextView.setText(Html.fromHtml(orderIdText));
        holder.dateTextView.setText(getOrderCreationDate(orderData.getCreationDate()));
        // Two-decimal total of the first payment detail, e.g. 12.5 becomes $12.50; String.format
        // uses the default locale's decimal mark.
        holder.priceTextView.setText("$" + String.format("%.2f", orderData.getOrderPaymentDetailsById().get(0).getTotalAmount()));
        // Underscores in the status name become spaces, e.g. A_B is shown as A B.
        holder.orderStatusTextView.setText(orderData.getOrderPublicStatusesByPublicStatusId().getStatus().replace("_", " "));

        // An image is loaded only when the profile has at least one upload; a null or empty upload
        // list falls through to the default drawable.
        if (orderData.getOrderDetailsById().get(0).getCafeProfileByCafeProfileId().getUploadsById() != null &&
                orderData.getOrderDetailsById().get(0).getCafeProfileByCafeProfileId().getUploadsById().size() != 0) {
            // The same default_shop drawable is the placeholder while loading and the fallback on
            // failure; DiskCacheStrategy.ALL caches both the source and the transformed image.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_shop)
                    .error(R.drawable.default_shop)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            // The URL below is the image host string, then cafe_profiles/, the profile's upload
            // id, a slash, and prefix-name.extension of the first upload, e.g. prefix p, name n
            // and extension jpg end in /p-n.jpg.
            CafeProfileData cafeProfile = orderData.getOrderDetailsById().get(0).getCafeProfileByCafeProfileId();

            //build image url
            String imgUrl = activity.getString(R.string.API_HOST_IMAGE) + "cafe_profiles/" + cafeProfile.getUploadId() + "/" +
                    cafeProfile.getUploadsById().get(0).getFilePrefix() + "-" + cafeProfile.getUploadsById().get(0).getName() + "." +
                    cafeProfile.getUploadsById().get(0).getExtension();

            Glide.with(activity).load(imgUrl).apply(options).into(holder.foodImage);
        } else {
            // Holders are recycled, so without this branch a row could keep the image of an
            // earlier order.
            holder.foodImage.setImageResource(R.drawable.default_shop);
        }

        // Type ids 1 and 2 get the delivery text on a grey background; any other id gets the
        // take-away text on yellow.
        if (!(orderData.getOrderTypesByTypeId().getId().equals(1L) || orderData.getOrderTypesByTypeId().getId().equals(2L))) {
            holder.orderTypeTextView.setText(holder.itemView.getContext().getString(R.string.take_away_order_text));
            holder.orderTypeTextView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.round_corner_yellow));
        } else {
            holder.orderTypeTextView.setText(holder.itemView.getContext().getString(R.string.delivery_order_text));
            holder.orderTypeTextView.setBackground(holder.itemView.getResources().getDrawable(R.drawable.round_corner_grey));
        }

        // Status id 6 uses cancel_red, 5 uses success_green, and every other id uses
        // pending_yellow; each branch sets a colour so a recycled row never keeps an old one.
        if (orderData.getOrderPublicStatusesByPublicStatusId().getId() == 6) {
            holder.orderStatusTextView.setTextColor(activity.getResources().getColor(R.color.cancel_red));
        } else if (orderData.getOrderPublicStatusesByPublicStatusId().getId() == 5) {
            holder.orderStatusTextView.setTextColor(activity.getResources().getColor(R.color.success_green));
        } else {
            holder.orderStatusTextView.setTextColor(activity.getResources().getColor(R.color.pending_yellow));
        }
    }

    @Override
    public int getItemCount() {
        return orderDataArrayList.size();
    }

    /**
     * ms must be non-null because it is unboxed for new Date; the result has an English
     * three-letter month, a two-digit day and a four-digit year, in the default time zone.
     */
    private String getOrderCreationDate(Long ms) {
        String dateText = "";

        Date date = new Date(ms);

        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

        dateText = formatter.format(date);

        return dateText;
    }

    /**
     * Looks up the row's views once and acts as the click listener for the whole row.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView foodImage;
        TextView orderIdTextView, restaurantNameTextView, dateTextView, priceTextView, orderStatusTextView,orderTypeTextView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            foodImage = itemView.findViewById(R.id.order_foodImage);
            orderIdTextView = itemView.findViewById(R.id.order_id);
            restaurantNameTextView = itemView.findViewById(R.id.order_restaurantName);
            dateTextView = itemView.findViewById(R.id.order_date);
            priceTextView = itemView.findViewById(R.id.order_price);
            orderStatusTextView = itemView.findViewById(R.id.order_status);
            orderTypeTextView = itemView.findViewById(R.id.order_type);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the list is changing; such a tap is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Reads the order at the holder's current adapter position, not at the position it was
            // bound at, so taps after inserts or removals open the matching order.
            OrderData orderData = orderDataArrayList.get(getAdapterPosition());

            //start order invoice activity
            Intent orderInvoiceIntent = new Intent(activity, OrderInvoiceActivity.class);
            orderInvoiceIntent.putExtra("ORDER_DATA", orderData);
            orderInvoiceIntent.putExtra("CURRENT_ORDER", currentOrder);
            // The invoice screen receives the order under ORDER_DATA and the flag under
            // CURRENT_ORDER.
            activity.startActivity(orderInvoiceIntent);
        }
    }
}
