/*
 * Shows two tabs, current orders and past orders, each backed by its own page fragment, along with
 * a cart button that opens checkout. On every resume the button is shown with the number of items
 * in the UserData cart list, or hidden when that list is null or empty. The host's options menu is
 * emptied while this screen shows.
 */
package com.seltevan.foodninja.Activities.MainActivities.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.andremion.counterfab.CounterFab;
import com.seltevan.foodninja.Activities.FoodOrderActivities.CheckOutActivity;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.OrderFragments.CurrentOrderFragment;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.OrderFragments.PastOrderFragment;
import com.seltevan.foodninja.DataModels.SystemStatusDTO;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.R;

public class OrderFragment extends Fragment {

    public static SystemStatusDTO systemStatusDTO;

    View orderFragment;
    TabLayout orderTabLayout;
    ViewPager viewPager;
    CounterFab cartFab;

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateView, so cartFab is already bound here. The count is
        // refreshed on each return, which picks up items added or removed on other screens.
        checkCartStatus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderFragment = inflater.inflate(R.layout.fragment_order, container, false);

        orderTabLayout = (TabLayout) orderFragment.findViewById(R.id.order_tabLayout);
        viewPager = (ViewPager) orderFragment.findViewById(R.id.order_viewPager);
        cartFab = (CounterFab) orderFragment.findViewById(R.id.order_cart_fab);

        orderTabLayout.addTab(orderTabLayout.newTab());
        orderTabLayout.addTab(orderTabLayout.newTab());

        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The adapter is already set, so this call fills the tab strip from it: two tabs titled by
        // getPageTitle.
        orderTabLayout.setupWithViewPager(viewPager);

        cartFab.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CheckOutActivity.class);
            startActivity(intent);
        });

        return orderFragment;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        /****
         * clear menu item
         ****/
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Unlike a state adapter, this adapter keeps each created page in the fragment manager, so
     * getItem is called only once per position.
     */
    private class PagerAdapter extends FragmentPagerAdapter{

        FragmentManager fm;

        private PagerAdapter(FragmentManager fm){
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return new CurrentOrderFragment();
                case 1:
                    return new PastOrderFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "CURRENT ORDERS";
                case 1:
                    return "PAST ORDERS";
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void checkCartStatus(){
        // Example: a cart holding three items shows the button with the count 3, while a null or
        // empty list hides it.
        if (UserData.orderDetailDataArrayList != null && UserData.orderDetailDataArrayList.size() != 0) {
            cartFab.show();
            cartFab.setCount(UserData.orderDetailDataArrayList.size());
        } else {
            // Any running animation on the button is cleared before it is hidden.
            cartFab.clearAnimation();
            cartFab.hide();
        }
    }
}
