/*
 * Binds each cafe of a list to a row showing its title, its cuisine names, its first upload's
 * image and a time line chosen by the order type. A tapped row's cafe goes to the selection
 * listener. The list is held by reference and read on every bind and click. oti, set through
 * setOrderTypeId, decides on each bind which open flag and which time the row shows.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeCuisineTypeData;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;
import com.seltevan.foodninja.Interfaces.CafeSelectionListener;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.NinjaMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's cafes, with the time line of the order type oti (1 delivery, 3 takeaway); a
 * tap reports the cafe to the listener.
 */
public class RestaurantRecyclerViewAdapter extends RecyclerView.Adapter<RestaurantRecyclerViewAdapter.RestaurantViewHolder> {
    private Activity activity;
    private List<CafeProfileData> cafeList;
    private CafeSelectionListener cafeSelectionListener;
    /**
     * Stays 0 until setOrderTypeId is called, and the bind treats 0 like any non-3 value: it uses
     * the delivery flag and delivery time.
     */
    private int oti;

    public RestaurantRecyclerViewAdapter(Activity activity, CafeSelectionListener cafeSelectionListener, List<CafeProfileData> cafeList) {
        this.activity = activity;
        this.cafeSelectionListener = cafeSelectionListener;
        this.cafeList = cafeList;
    }

    public void setOrderTypeId(int oti) {
        this.oti = oti;
    }

    @Override
    public RestaurantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RestaurantViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_restaurant, parent, false));
    }

    @Override
    public void onBindViewHolder(RestaurantViewHolder holder, int position) {
        CafeProfileData cafe = cafeList.get(position);
        holder.nameTextView.setText(cafe.getTitle());

        // Cuisine names are joined with commas in list order, so Thai and Indian give "Thai,
        // Indian" and a cafe with no cuisines gives an empty line.
        List<String> cuisines = new ArrayList<>();
        for (CafeCuisineTypeData cuisine : cafe.getCafeToCuisineTypesById())
            cuisines.add(cuisine.getCuisineTypesByCafeCuisineTypeId().getName());
        holder.categoryTextView.setText(TextUtils.join(", ", cuisines));

        // The same image address as the favourites: host, cafe_profiles/, upload id, prefix-name.extension
        if (cafe.getUploadsById() == null || cafe.getUploadsById().size() == 0) {
            holder.cafeImageView.setImageResource(R.drawable.default_shop);
        } else {
            // The folder is the cafe's upload id, but the file name parts come from the first
            // entry of its uploads. A failed load falls back to the same default image as a cafe
            // with no uploads.
            Glide.with(activity)
                    .load(activity.getString(R.string.API_HOST_IMAGE) + "cafe_profiles/" + cafe.getUploadId() + "/"
                            + cafe.getUploadsById().get(0).getFilePrefix() + "-" + cafe.getUploadsById().get(0).getName()
                            + "." + cafe.getUploadsById().get(0).getExtension())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_shop).error(R.drawable.default_shop))
                    .into(holder.cafeImageView);
        }

        // Only 3 reads the takeaway flag; every other value, 4 included, reads the delivery flag.
        boolean online = oti == 3 ? cafe.isbTakeawayOnline() : cafe.isbOnline();
        // A closed cafe shows only the closed text. An open one shows minutes, plus the distance
        // for takeaway: a collection time 25 minutes ahead and 1500 metres give "25 mins - 1.5
        // km".
        if (!online)
            holder.timeTextView.setText(R.string.cafe_closed_text);
        else if (oti == 3)
            holder.timeTextView.setText(NinjaMethod.getEstimatedTimeMins(cafe.getEstCollectionTime(), 3) + " - " + NinjaMethod.getDistanceInKM(cafe.getEstCollectionDistance()));
        else
            holder.timeTextView.setText(NinjaMethod.getEstimatedTimeMins(cafe.getEstDeliveryTime(), 1));
    }

    @Override
    public int getItemCount() {
        return cafeList.size();
    }

    /**
     * Each row's whole view is the click target, so a tap anywhere on the row reports its cafe.
     */
    class RestaurantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cafeImageView;
        TextView nameTextView, categoryTextView, timeTextView;

        RestaurantViewHolder(View view) {
            super(view);
            cafeImageView = view.findViewById(R.id.restaurant_image);
            nameTextView = view.findViewById(R.id.restaurant_name);
            categoryTextView = view.findViewById(R.id.restaurant_category);
            timeTextView = view.findViewById(R.id.restaurant_time);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row whose item was removed, or not yet laid out, has NO_POSITION (-1), which would
            // make the list lookup below throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            CafeProfileData cafe = cafeList.get(getAdapterPosition());
            // The id goes as its string form alongside the whole cafe.
            cafeSelectionListener.onCafeSelectedListener(String.valueOf(cafe.getId()), cafe);
        }
    }
}
