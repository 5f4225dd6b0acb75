/*
 * Supplies ViewPager pages, one per MenuCategoryFragmentData entry, and each page is the fragment
 * instance already stored in that entry. getItem fills that fragment's arguments with the entry's
 * menu data. It also adds the order, filter list, reorder flag and online status given to the
 * constructor, so every page gets the same cart and filter state. getPageTitle uses each entry's
 * menu title as the tab label.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seltevan.foodninja.DataModels.MenuCategoryFragmentData;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;

import java.util.ArrayList;
import java.util.List;

public class MenuCategoryViewPagerAdapter extends FragmentPagerAdapter
{
    private List<MenuCategoryFragmentData> menuCategoryFragmentDataList;
    private OrderDetailData orderDetailData;
    /**
     * This same list is put into every page's bundle.
     */
    private ArrayList<String> filterType;
    private boolean reorderFlag;
    private boolean onlineStatus;
    private Long estDate = 0L;
    private Long estDeliveryTime = 0L;

    public MenuCategoryViewPagerAdapter(FragmentManager fm
            , List<MenuCategoryFragmentData> menuCategoryFragmentDataList
            , OrderDetailData orderDetailData
            , ArrayList<String> filterType
            , boolean reorderFlag
            , boolean onlineStatus
    )
    {
        super(fm);
        this.menuCategoryFragmentDataList = menuCategoryFragmentDataList;
        this.orderDetailData = orderDetailData;
        this.filterType = filterType;
        this.onlineStatus = onlineStatus;
        this.reorderFlag = reorderFlag;
    }

    @Override
    public int getCount()
    {
        // The number of pages follows the size of the list.
        return this.menuCategoryFragmentDataList.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Delegating to super keeps PagerAdapter's default of POSITION_UNCHANGED. As a result,
        // notifyDataSetChanged does not replace pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position)
    {
        // The keys are fixed strings, and the page fragment has to read the same names to get
        // these values.
        Bundle args = new Bundle();
        args.putBoolean("ONLINE_STATUS", onlineStatus);
        args.putParcelable("CAFE_MENU_DATA",this.menuCategoryFragmentDataList.get(position).getCafeMenuData());
        args.putParcelable("CART_MENU_DATA",this.orderDetailData);
        args.putBoolean("REORDER_FLAG",this.reorderFlag);
        args.putStringArrayList("RESTAURANT_FILTER", filterType);
        // The arguments go onto the fragment instance held in the list, and that same instance is
        // returned, so the list owns the page fragments.
        this.menuCategoryFragmentDataList.get(position).getFragment().setArguments(args);
        return this.menuCategoryFragmentDataList.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return this.menuCategoryFragmentDataList.get(position).getCafeMenuData().getTitle();
    }

    public void setEstDate(Long estDate){
        this.estDate = estDate;
    }

    public void setEstDeliveryTime(Long estTime){
        this.estDeliveryTime = estTime;
    }
}
