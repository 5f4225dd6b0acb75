/*
 * Shows the user's favourite cafes on two pager tabs, delivery and takeaway, filled by two HTTP
 * requests that share this fragment as listener and are told apart by request id. Creating the
 * view restores a missing address choice from preferences, wires the pager and tabs, builds the
 * order-type dialog and starts both requests. Each success refills one list, rebuilds the pages
 * and custom tab views, and removes the loading overlay once neither request is pending. The
 * isLoaded flag gates the dialog so that only user tab changes made with a non-empty cart prompt
 * it. Much of the state lives in static fields of UserData and RestaurantFragment.
 */
package com.seltevan.foodninja.Activities.MainActivities.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevan.foodninja.Activities.MainActivities.Fragments.FavoriteFragments.DeliveryFavoriteFragment;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.FavoriteFragments.TakeawayFavoriteFragment;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.DataModels.UserFavoriteCafeData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.GsonUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.NinjaMethod;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment implements HttpResultListener {

    View favouriteFragment;
    TabLayout tabLayout;
    ViewPager viewPager;

    private NinjaLoadingView loadingView;
    /**
     * These list objects are handed to the pages by newInstance and refilled in place on each
     * response.
     */
    ArrayList<UserFavoriteCafeData> deliveryFavoriteCafeList = new ArrayList<>();
    ArrayList<UserFavoriteCafeData> takeawayFavoriteCafeList = new ArrayList<>();

    /**
     * False while loading and during programmatic tab selection; hasReloaded sets it true two
     * seconds later, and only then can a tab change show the dialog.
     */
    private boolean isLoaded = false;
    private AlertDialog otiSwitchDialog;
    /**
     * One pending flag per request; the overlay is dismissed only when both are false.
     */
    private boolean deliveryIsLoading = false;
    private boolean takeawayIsLoading = false;

    /**
     * Passed with each request and echoed back to the callbacks to pick which list a response
     * fills.
     */
    public static int FAVORITE_DELIVERY_CAFE_REQUEST = 35;
    public static int FAVORITE_TAKEAWAY_CAFE_REQUEST = 36;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        favouriteFragment = inflater.inflate(R.layout.fragment_favourite, container, false);

        setupWindowAnimations();

        UserSharedPreferences userSharedPreferences = UserSharedPreferences.getInstance(getContext());

        loadingView = new NinjaLoadingView(getContext());

        //REFRESH LAYOUT
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) favouriteFragment.findViewById(R.id.favourite_refreshLayout);

        //Prevent fragment get reloaded while diversion happens
        setRetainInstance(true);

        //initialize value
        if (UserData.selectedAddressId == null){
            // Runs only when no address is selected in memory yet, so an in-memory choice always
            // wins over the saved one.
            UserData.selectedAddressId = userSharedPreferences.getStringData("USER_ADDRESS_ID");
            UserData.selectedAddress = userSharedPreferences.getStringData("USER_ADDRESS");
            UserData.selectedDeliveryInstruction = userSharedPreferences.getStringData("USER_DELIVERY_INSTRUC");
        }

        viewPager = (ViewPager) favouriteFragment.findViewById(R.id.favorite_viewPager);
        tabLayout = (TabLayout) favouriteFragment.findViewById(R.id.favorite_tabLayout);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());

        // The listener is registered before the adapter is set, so the tab strip is filled from
        // the adapter when setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);

        // Must exist before any tab can be selected, because onTabSelected reads it.
        initOtiSwitchDialog();

        callFavoriteCafeApi();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The isShowing check also stops the dialog's own Cancel handler, which reselects
                // a tab while the dialog is still up, from reopening it.
                if (isLoaded && UserData.orderDetailDataArrayList != null && UserData.orderDetailDataArrayList.size() != 0 && !otiSwitchDialog.isShowing()){
                    otiSwitchDialog.show();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The swipe spinner is stopped at once because the loading overlay shows progress instead.
        // isLoaded is cleared so the tab reselection after reloading does not prompt.
        refreshLayout.setOnRefreshListener(() -> {
            isLoaded = false;
            refreshLayout.setRefreshing(false);
            callFavoriteCafeApi();
            hasReloaded();
        });


        return favouriteFragment;
    }

    private void hasReloaded() {
        // The Handler is bound to the looper of the thread that creates it. Example: a call at
        // time t makes a tab change at t+1500 ms stay silent, while one at t+2500 ms can prompt.
        // Each call schedules its own delayed task.
        new Handler().postDelayed(() -> { if (!isLoaded){ isLoaded = true;} }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        /****
         * clear menu item
         ****/
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSuccess(String response, int requestId) {

        // Each response clears and refills only its own list, so one reply arriving twice replaces
        // rather than duplicates entries. The tab selections that follow are not the user's, so
        // the switch dialog stays off until setupTabItem's delay turns it back on.
        isLoaded = false;
        // An id that matches neither constant fills no list but still rebuilds the pages and the
        // tabs.
        if (requestId == FAVORITE_DELIVERY_CAFE_REQUEST){

            deliveryFavoriteCafeList.clear();
            deliveryIsLoading = false;

            // The list is cleared first and then passed to GsonUtil.toList with the element type
            // of the list.
            GsonUtil.toList(response, new TypeToken<ArrayList<UserFavoriteCafeData>>(){}.getType(), deliveryFavoriteCafeList);
        }
        else if (requestId == FAVORITE_TAKEAWAY_CAFE_REQUEST){
            takeawayFavoriteCafeList.clear();
            takeawayIsLoading = false;

            GsonUtil.toList(response, new TypeToken<ArrayList<UserFavoriteCafeData>>(){}.getType(), takeawayFavoriteCafeList);
        }

        // Because getItemPosition returns POSITION_NONE, this makes the pager drop its pages and
        // recreate them through getItem with the current lists.
        viewPager.getAdapter().notifyDataSetChanged();
        // When the adapter changes, the tab strip rebuilds its tabs from the adapter and loses the
        // custom views, so they are inflated again after every response.
        setupTabItem();

        // Example: if delivery replies first, the takeaway flag is still true and the overlay
        // stays; the takeaway reply then clears the last flag and dismisses it.
        if (!deliveryIsLoading && !takeawayIsLoading) {
            loadingView.dismissLoadingOverlay();
        }

    }

    @Override
    public void onError(String error, int requestId) {
        // The overlay is dismissed even if the other request is still pending; the pending flags
        // are left as they were.
        loadingView.dismissLoadingOverlay();
        ErrorMessageHttp.show(getContext(), error);
    }

    @Override
    public void onHttpError(int requestId) {
        // Only the overlay is removed here; no message is shown.
        loadingView.dismissLoadingOverlay();
    }

    private void setupWindowAnimations() {
        Fade fade = new Fade();
        // The 500 ms fade is set on the host activity's window, so it applies to activity
        // transitions started from that window, not only from this fragment.
        fade.setDuration(500);
        getActivity().getWindow().setExitTransition(fade);
    }

    private void callFavoriteCafeApi() {
        // Both flags are raised before either request starts, so the first reply cannot find both
        // false and dismiss the overlay while the other request is still pending.
        takeawayIsLoading = true;
        deliveryIsLoading = true;

        loadingView.showLoadingOverlay();

        NinjaMethod.connectFavoriteCafeHttp(getContext(), 1, this, FAVORITE_DELIVERY_CAFE_REQUEST);
        NinjaMethod.connectFavoriteCafeHttp(getContext(), 3, this, FAVORITE_TAKEAWAY_CAFE_REQUEST);
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {

        FragmentManager fm;

        private PagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getItemPosition(Object object) {
            // Always recreate pages so refreshed lists are shown
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each page receives the shared list object as it stands when the pager
                    // creates it.
                    return DeliveryFavoriteFragment.newInstance(deliveryFavoriteCafeList);
                case 1:
                    return TakeawayFavoriteFragment.newInstance(takeawayFavoriteCafeList);
                default:
                    // Not reached while getCount returns 2.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    private void setupTabItem() {
        // No parent is given because the inflated view is handed to the tab as its custom view.
        RelativeLayout deliveryLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_item_layout, null);
        TextView deliveryTextView = deliveryLayout.findViewById(R.id.tab_item_tv);
        deliveryTextView.setText(R.string.delivery_order_text);

        ImageView imageView = deliveryLayout.findViewById(R.id.tab_item_iv);
        imageView.setImageDrawable(getContext().getDrawable(R.drawable.bike));

        tabLayout.getTabAt(0).setCustomView(deliveryLayout).setTag("tab_option_delivery");

        RelativeLayout takeawayLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_item_layout, null);
        TextView takeawayTextView = takeawayLayout.findViewById(R.id.tab_item_tv);
        takeawayTextView.setText(R.string.take_away_order_text);

        ImageView takeawayImg = takeawayLayout.findViewById(R.id.tab_item_iv);
        takeawayImg.setImageDrawable(getContext().getDrawable(R.drawable.takeaway));

        tabLayout.getTabAt(1).setCustomView(takeawayLayout).setTag("tab_option_takeaway");

        // Reads a static field of RestaurantFragment, which must already hold a value. When the
        // tab strip is hidden, both pages remain in the pager.
        if (RestaurantFragment.systemStatusDTO.isTakeawayAsap()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // With items in the cart, the tab matching the cart's order type is selected while
        // isLoaded is false, so the dialog stays closed. Example: order type 2 selects tab 0, and
        // order type 3 selects tab 1.
        if (tabLayout.getChildCount() != 0 && UserData.orderDetailDataArrayList != null && UserData.orderDetailDataArrayList.size() != 0) {
            if (UserData.selectedOrderTypeId == 1 || UserData.selectedOrderTypeId == 2) {
                tabLayout.getTabAt(0).select();
            } else {
                tabLayout.getTabAt(1).select();
            }
        }

        // If no takeaway address is set, it defaults to the selected delivery address and its
        // object.
        if (UserData.selectedTakeawayAddress.isEmpty()){
            UserData.selectedTakeawayAddress = UserData.selectedAddress;
            UserData.selectedTakeawayAddressObject = UserData.selectedAddressObject;
        }

        // Re-enables the dialog two seconds after this programmatic setup.
        hasReloaded();
    }

    private void initOtiSwitchDialog() {
        // The dialog cannot be cancelled by back or outside taps, so the user must choose.
        // Continue empties the cart and sets order type 1. Cancel returns to the tab that matches
        // the cart's order type.
        otiSwitchDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.dialog_title_notice))
                .setMessage(getString(R.string.different_order_type_alert_message))
                .setCancelable(false)
                .setPositiveButton("Continue", ((dialogInterface, i) -> {
                    UserData.orderDetailDataArrayList.clear();
                    UserData.selectedOrderTypeId = 1;
                }))
                .setNegativeButton("Cancel", (dialogInterface, i) -> {
                    if (UserData.selectedOrderTypeId == 1 || UserData.selectedOrderTypeId == 2) {
                        tabLayout.getTabAt(0).select();
                    } else {
                        tabLayout.getTabAt(1).select();
                    }
                    dialogInterface.cancel();
                }).create();
    }
}
