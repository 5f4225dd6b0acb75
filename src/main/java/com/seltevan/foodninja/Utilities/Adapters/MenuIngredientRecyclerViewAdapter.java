/*
 * Shows a menu item's ingredients as tappable rows, each with a name and an image that Glide loads
 * from a static image host using the ingredient id. The selection is stored on each
 * MenuItemIngredientData through its selected flag, not in the adapter. A tap flips that flag and
 * rebinds the row, so the name turns colorPrimary when selected or black when not. It then reports
 * the position to the listener with the tag "ALLERGY". The flags change on the caller's own
 * objects, so the caller can read the chosen ingredients from its list.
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
import com.seltevan.foodninja.DataModels.Menu.MenuItemIngredientData;
import com.seltevan.foodninja.Interfaces.ListViewItemOnClickListener;
import com.seltevan.foodninja.R;

import java.util.List;

public class MenuIngredientRecyclerViewAdapter extends RecyclerView.Adapter<MenuIngredientRecyclerViewAdapter.MenuIngredientViewHolder>
{
    private Activity activity;
    private List<MenuItemIngredientData> menuItemIngredientDataList;
    private ListViewItemOnClickListener itemOnClickListener;
    private int selectedPosition = -1;

    public MenuIngredientRecyclerViewAdapter(Activity activity,
                                             List<MenuItemIngredientData> menuItemIngredientDataList,
                                             ListViewItemOnClickListener itemOnClickListener)
    {
        this.activity = activity;
        this.menuItemIngredientDataList = menuItemIngredientDataList;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public MenuIngredientViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_menu_ingredient, parent, false);
        return new MenuIngredientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuIngredientViewHolder holder, int position)
    {
        holder.menuIngredientName.setText(menuItemIngredientDataList.get(position).getName());
        // The image URL is API_HOST_IMAGE_STATIC, then "ingredient_types/android/", the ingredient
        // id and ".jpg". For example, id 7 gives ".../ingredient_types/android/7.jpg". No
        // placeholder or error image is set.
        Glide.with(activity)
                .load(activity.getString(R.string.API_HOST_IMAGE_STATIC)
                        +"ingredient_types/android/"
                        +menuItemIngredientDataList.get(position).getId()
                        +".jpg")
                .into(holder.menuIngredientImageView);



        // Both colours are set on every bind, so a recycled holder never keeps the previous
        // ingredient's colour.
        if(menuItemIngredientDataList.get(position).isSelected())
        {
            holder.menuIngredientName.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }
        else
        {
            holder.menuIngredientName.setTextColor(activity.getResources().getColor(android.R.color.black));
        }

    }

    @Override
    public int getItemCount()
    {
        return this.menuItemIngredientDataList.size();
    }

    // Toggles the selection state of the ingredient at the given position
    private void checkItemPosition(int position)
    {
        // Each branch flips the flag and then calls notifyItemChanged. That makes RecyclerView
        // rebind only this row, and onBindViewHolder then applies the colour for the new state.
        if(menuItemIngredientDataList.get(position).isSelected())
        {
            this.menuItemIngredientDataList.get(position).setSelected(false);
            notifyItemChanged(position);
        }
        else
        {
            this.menuItemIngredientDataList.get(position).setSelected(true);
            notifyItemChanged(position);
        }
    }

    /**
     * Looks up the ingredient image and name views once per inflated row, and listens for taps on
     * the whole row.
     */
    class MenuIngredientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView menuIngredientImageView;
        TextView menuIngredientName;

        public MenuIngredientViewHolder(View view)
        {
            super(view);
            menuIngredientImageView = view.findViewById(R.id.menu_ingredient_image);
            menuIngredientName = view.findViewById(R.id.menu_ingredient_name);
            // The root view takes the clicks, so a tap on either the image or the name toggles the
            // ingredient.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The toggle runs before the listener, so the listener sees the new isSelected state.
            // A tap while the holder has no position (-1, during layout changes) is ignored.
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            checkItemPosition(this.getAdapterPosition());
            itemOnClickListener.onItemClickListener(this.getAdapterPosition(),"ALLERGY");
        }
    }
}
