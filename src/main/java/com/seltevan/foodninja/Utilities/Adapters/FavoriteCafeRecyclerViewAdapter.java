/*
 * Fills RecyclerView rows for a list of favourite cafes with each cafe's title, its cuisine names
 * joined by commas, its first uploaded image and a status line. The content of that status line
 * depends on the oti value given to the constructor. The caller passes the Activity, which is used
 * for inflating rows, reading resources and scoping Glide. It also passes the list, kept as given
 * rather than copied, and a FavouriteCafeSelection listener. onCreateViewHolder inflates a row,
 * onBindViewHolder fills it from the item at that position, and the view holder sends taps back to
 * the listener with the tapped item.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeCuisineTypeData;
import com.seltevan.foodninja.DataModels.UserFavoriteCafeData;
import com.seltevan.foodninja.Interfaces.FavouriteCafeSelection;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.NinjaMethod;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCafeRecyclerViewAdapter extends RecyclerView.Adapter<FavoriteCafeRecyclerViewAdapter.FavoriteCafeViewHolder>
{
    private Activity activity;
    private List<UserFavoriteCafeData> favoriteCafeDataList;
    private FavouriteCafeSelection cafeSelectionListener;
    /**
     * Chooses the branch that fills the time text in onBindViewHolder. Any value other than 1 or 3
     * leaves that text and its colour untouched.
     */
    private int oti;

    /**
     * Stores the arguments without checking them. The list must be non-null, because getItemCount
     * and every bind read it directly.
     */
    public FavoriteCafeRecyclerViewAdapter(Activity activity,
                                           int oti,
                                           FavouriteCafeSelection cafeSelectionListener,
                                           ArrayList<UserFavoriteCafeData> favoriteCafeDataList)
    {
        this.activity = activity;
        this.favoriteCafeDataList = favoriteCafeDataList;
        this.cafeSelectionListener = cafeSelectionListener;
        this.oti = oti;
    }

    @Override
    public FavoriteCafeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing parent with attachToRoot false applies the row layout's params while leaving
        // RecyclerView to attach the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_favourite_restaurant, parent, false);
        return new FavoriteCafeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteCafeViewHolder holder, int position)
    {

        // Each favourite must carry a cafe profile, because every step of this bind reads fields
        // through getCafeProfileByCafeProfileId.
        holder.cafeTitleTextView.setText(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getTitle());

        // The cuisine list must be non-null. combineCuisineType returns a single name as it is and
        // joins several names with ", ".
        holder.cafeCategoryTextView.setText(combineCuisineType(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getCafeToCuisineTypesById()));

        // A null or empty upload list shows the bundled default_shop drawable straight away. Glide
        // is asked for a URL only when at least one upload exists.
        if (favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getUploadsById() == null || favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getUploadsById().size() == 0)
        {
            holder.cafeImageView.setImageResource(R.drawable.default_shop);
        }
        else
        {
            // default_shop serves both as the placeholder while the image loads and as the image
            // shown on failure. DiskCacheStrategy.ALL caches both the downloaded and the
            // transformed image.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_shop)
                    .error(R.drawable.default_shop)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            // Only the first upload is used. The URL is the API_HOST_IMAGE string, then
            // "cafe_profiles/", the profile's upload id, "/", and the upload's prefix, name and
            // extension as prefix-name.extension. For example, upload id 12 with prefix "p", name
            // "front" and extension "jpg" gives ".../cafe_profiles/12/p-front.jpg".
            Glide.with(activity)
                    .load(activity.getString(R.string.API_HOST_IMAGE)
                            + "cafe_profiles/"
                            + favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getUploadId()
                            + "/"
                            + favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getUploadsById().get(0).getFilePrefix() + "-" + favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getUploadsById().get(0).getName()
                            + "."
                            + favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getUploadsById().get(0).getExtension())
                    .apply(options)
                    .into(holder.cafeImageView);

        }
        // oti is the order type: 1 shows delivery times, 3 shows takeaway collection times
        if(oti==1)
        {
            // Delivery mode checks isbOnline. It passes 1 to getEstimatedTimeMins, the same value
            // oti holds in this branch.
            if(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().isbOnline())
            {
                // An open cafe's text is grey, also in a row recycled from a closed one.
                holder.cafeTimeTextView.setText(NinjaMethod.getEstimatedTimeMins(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstDeliveryTime(),1));
                holder.cafeTimeTextView.setTextColor(activity.getResources().getColor(R.color.grey_text));
            }
            else
            {
                holder.cafeTimeTextView.setText("Closed now");
                holder.cafeTimeTextView.setTextColor(activity.getResources().getColor(android.R.color.holo_red_light));
            }
        }
        else if(oti==3)
        {
            // Takeaway mode checks isbTakeawayOnline rather than isbOnline, so a cafe can show as
            // open for one order type and closed for the other.
            if(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().isbTakeawayOnline())
            {
                // Text and colour are set here only when both the collection time and the
                // collection distance are present.
                if(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionTime()!=null && favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionDistance()!=null)
                {
                    // Joins the estimate, formatted with 3 as the time mode, and the distance in
                    // km with " - ".
                    holder.cafeTimeTextView.setText(NinjaMethod.getEstimatedTimeMins(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionTime(),3) +" - "+NinjaMethod.getDistanceInKM(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionDistance()));
                    holder.cafeTimeTextView.setTextColor(activity.getResources().getColor(R.color.grey_text));
                }
            }
            else
            {
                // With both values present the text reads "Closed. Opens in <time> - <distance>".
                // Otherwise it reads "Closed. " followed by the formatted distance.
                if(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionTime()!=null && favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionDistance()!=null)
                    holder.cafeTimeTextView.setText( "Closed. Opens in "+NinjaMethod.getEstimatedTimeMins(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionTime(),3)+" - "+NinjaMethod.getDistanceInKM(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionDistance()) );
                else
                    holder.cafeTimeTextView.setText( "Closed. "+NinjaMethod.getDistanceInKM(favoriteCafeDataList.get(position).getCafeProfileByCafeProfileId().getEstCollectionDistance()) );

                // Both closed variants share the red colour, set once after the text is chosen.
                holder.cafeTimeTextView.setTextColor(activity.getResources().getColor(android.R.color.holo_red_light));
            }

        }
    }

    @Override
    public int getItemCount()
    {
        return this.favoriteCafeDataList.size();
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not repeat findViewById.
     * It also makes the whole row respond to taps.
     */
    class FavoriteCafeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView cafeTitleTextView;
        ImageView cafeFavoriteImage;
        TextView cafeCategoryTextView;
        ImageView cafeImageView;
        TextView cafeTimeTextView;

        public FavoriteCafeViewHolder(View view)
        {
            super(view);
            cafeTitleTextView = view.findViewById(R.id.favourite_foodName);
            cafeFavoriteImage = view.findViewById(R.id.favourite_love);
            cafeCategoryTextView = view.findViewById(R.id.favourite_category);
            cafeImageView = view.findViewById(R.id.favourite_restaurantImage);
            cafeTimeTextView = view.findViewById(R.id.favourite_time);
            // The listener is set on the root view, so a tap anywhere in the row counts as a
            // selection.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition() can be NO_POSITION (-1) during a layout change; such a tap is
            // ignored.
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The listener receives the fixed source tag "favourite" and the list's own object at
            // the current adapter position.
            cafeSelectionListener.onCafeSelectedListener("favourite",favoriteCafeDataList.get(this.getAdapterPosition()));
        }
    }

    /**
     * For several entries, every name but the last gets ", " appended. For example, Thai, Indian
     * and Pizza give "Thai, Indian, Pizza".
     */
    private String combineCuisineType(List<CafeCuisineTypeData> cafeCuisineTypeData)
    {
        String cuisineTypeString = "";

        // A single entry returns its name directly. An empty list skips the loop and returns "".
        if(cafeCuisineTypeData.size()==1)
        {
            return cafeCuisineTypeData.get(0).getCuisineTypesByCafeCuisineTypeId().getName();
        }
        else
        {
            for(int i=0;i<cafeCuisineTypeData.size();i++)
            {
                // Only the final index is written without a trailing separator.
                if(cafeCuisineTypeData.size()-1!=i)
                {
                    cuisineTypeString = cuisineTypeString.concat(cafeCuisineTypeData.get(i).getCuisineTypesByCafeCuisineTypeId().getName()+", ");
                }
                else
                {
                    cuisineTypeString = cuisineTypeString.concat(cafeCuisineTypeData.get(i).getCuisineTypesByCafeCuisineTypeId().getName());
                }

            }
        }
        return cuisineTypeString;
    }
}
