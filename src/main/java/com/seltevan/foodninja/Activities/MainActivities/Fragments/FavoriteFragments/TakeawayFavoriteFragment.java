/*
 * Shows the takeaway favorite cafes handed in through the fragment arguments as a vertical list,
 * and opens the restaurant detail screen for takeaway when one is tapped. newInstance stores the
 * list in the arguments bundle, onCreateView copies it into favoriteCafeDataList for the adapter,
 * and the adapter is given this fragment as its FavouriteCafeSelection. After the detail screen
 * returns RESULT_OK for request 990, the home fragment is refreshed and the parent
 * FavouriteFragment reloads the takeaway favorites with order type 3.
 */
package com.seltevan.foodninja.Activities.MainActivities.Fragments.FavoriteFragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltevan.foodninja.Activities.MainActivities.Fragments.FavouriteFragment;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.RestaurantFragment;
import com.seltevan.foodninja.Activities.RestaurantActivities.RestaurantDetailActivity;
import com.seltevan.foodninja.DataModels.UserFavoriteCafeData;
import com.seltevan.foodninja.Interfaces.FavouriteCafeSelection;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.FavoriteCafeRecyclerViewAdapter;
import com.seltevan.foodninja.Utilities.NinjaMethod;

import java.util.ArrayList;

public class TakeawayFavoriteFragment extends Fragment implements FavouriteCafeSelection {

    /**
     * Uses the key "FAVORITE_CAFE_LIST", which onCreateView reads back, and keeps the list in
     * arguments so it is still there when the framework re-creates the fragment.
     */
    public static TakeawayFavoriteFragment newInstance(ArrayList<UserFavoriteCafeData> userFavoriteCafeData) {
        TakeawayFavoriteFragment fragment = new TakeawayFavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("FAVORITE_CAFE_LIST", userFavoriteCafeData);
        fragment.setArguments(bundle);
        return fragment;
    }
    private View takeawayFavoriteFragment;
    /**
     * Passed to the adapter in onCreateView.
     */
    private ArrayList<UserFavoriteCafeData> favoriteCafeDataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        takeawayFavoriteFragment = inflater.inflate(R.layout.fragment_takeaway_favorite, container, false);
        RecyclerView takeawayFavoriteRecyclerView = takeawayFavoriteFragment.findViewById(R.id.favourite_takeaway_recyclerView);
        // Refilled from the arguments, so a second onCreateView on the same instance shows each cafe
        // once; a missing argument list makes addAll throw.
        favoriteCafeDataList.clear();
        favoriteCafeDataList.addAll(getArguments().getParcelableArrayList("FAVORITE_CAFE_LIST"));
        // Order type 3 matches the ORDER_TYPE_ID sent in onCafeSelectedListener, and "this" routes
        // taps back to that method.
        takeawayFavoriteRecyclerView.setAdapter(new FavoriteCafeRecyclerViewAdapter(getActivity(), 3, this, favoriteCafeDataList));
        takeawayFavoriteRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return takeawayFavoriteFragment;
    }

    @Override
    public void onCafeSelectedListener(String systemService, UserFavoriteCafeData data) {
        Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
        intent.putExtra("RESTAURANT_DATA", data.getCafeProfileByCafeProfileId());
        intent.putExtra("ORDER_TYPE_ID", 3);
        intent.putExtra("SYSTEM_SERVICE", RestaurantFragment.takeawaySystem);
        intent.putExtra("SYSTEM_STATUS", RestaurantFragment.systemStatusDTO);
        // Request code 990 must match the check in onActivityResult, and the options bundle gives
        // the opening a scene transition.
        startActivityForResult(intent, 990,
                ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 990 reloads the list; a cancel does nothing.
        if (requestCode == 990 && resultCode == Activity.RESULT_OK) {
            // Throws ClassCastException if the parent fragment is of any other type.
            FavouriteFragment favouriteFragment = (FavouriteFragment) getParentFragment();
            NinjaMethod.refreshHomeFragment(getFragmentManager());
            // The parent tells the two lists apart only by this request code.
            NinjaMethod.connectFavoriteCafeHttp(getContext(), 3, favouriteFragment, FavouriteFragment.FAVORITE_TAKEAWAY_CAFE_REQUEST);
        }
    }
}
