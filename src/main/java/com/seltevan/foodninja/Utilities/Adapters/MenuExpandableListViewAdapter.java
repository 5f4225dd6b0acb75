/*
 * Shows menu categories as expandable groups and their menu items as children in an
 * ExpandableListView, reading both straight from the list given to the constructor by position.
 * Group rows show the category title with an up or down arrow according to the expansion state.
 * Child rows show the name and description, either a price or "Sold out" depending on the item
 * status, and a chef-recommended icon. orderTypeId picks which of the two prices is displayed.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.foodninja.DataModels.Menu.MenuCategoryData;
import com.seltevan.foodninja.DataModels.Menu.MenuItemsData;
import com.seltevan.foodninja.R;

import java.util.List;

public class MenuExpandableListViewAdapter extends BaseExpandableListAdapter
{
    private Context context;
    private List<MenuCategoryData> menuCategoryDataList;
    /**
     * Values 1 and 2 select the delivery price, and any other value selects the takeaway price.
     */
    private int orderTypeId;

    public MenuExpandableListViewAdapter(Context context
                                        , List<MenuCategoryData> menuCategoryDataList
                                        , int orderTypeId)
    {
        this.context = context;
        this.menuCategoryDataList = menuCategoryDataList;
        this.orderTypeId = orderTypeId;
    }

    @Override
    public int getGroupCount()
    {
        return this.menuCategoryDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Each category's item list must be non-null, because its size is the child count for that
        // group.
        return this.menuCategoryDataList.get(groupPosition).getMenuItemsById().size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return this.menuCategoryDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return this.menuCategoryDataList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds()
    {
        // Reporting false tells the list view not to rely on the category and item ids staying
        // fixed across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call and convertView is never reused. No row therefore
        // carries an arrow, colour or visibility over from another position.
        LayoutInflater inflater = LayoutInflater.from(context);
        View lView = inflater.inflate(R.layout.list_header, parent, false);
        ImageView indicatorIcon = lView.findViewById(R.id.list_header_indicator);
        TextView headerName = lView.findViewById(R.id.list_header_name);

        if(isExpanded)
        {
            indicatorIcon.setImageResource(R.drawable.arrow_up);
        }
        else
        {
            indicatorIcon.setImageResource(R.drawable.arrow_down);
        }

        headerName.setText(this.menuCategoryDataList.get(groupPosition).getTitle());
        return lView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        View lView = inflater.inflate(R.layout.list_item, parent, false);

        TextView itemName = lView.findViewById(R.id.list_item_name);
        TextView itemDescription = lView.findViewById(R.id.list_item_description);
        TextView itemPrice = lView.findViewById(R.id.list_item_price);
        ImageView chefRecommendIcon = lView.findViewById(R.id.list_item_chef);

        itemName.setText(this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).getName());
        itemDescription.setText(this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).getDescription());
        // Status 1 shows a price and status 2 shows "Sold out". Any other status leaves the price
        // view with the text from the list_item layout.
        if(this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).getMenuItemStatusId() == 1)
        {
            // The price is written as "$" plus two decimals. For example, 12.5 becomes "$12.50".
            if(this.orderTypeId == 1 || this.orderTypeId == 2)
            {
                itemPrice.setText("$" + String.format("%.2f", this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).getDeliveryPrice()));
            }
            else
            {
                itemPrice.setText("$" + String.format("%.2f", this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).getTakeawayPrice()));
            }
        }
        else if(this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).getMenuItemStatusId() == 2)
        {
            // Only sold-out rows get colorPrimary. Because rows are never reused, available items
            // keep the layout's own colour.
            itemPrice.setText("Sold out");
            itemPrice.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // GONE removes the icon from the layout entirely, so it takes no space for items that are
        // not recommended.
        if(this.menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).isbChefRecommended())
        {
            chefRecommendIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            chefRecommendIcon.setVisibility(View.GONE);
        }
        return lView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child reports as selectable, which lets the list view deliver child clicks.
        return true;
    }
}
