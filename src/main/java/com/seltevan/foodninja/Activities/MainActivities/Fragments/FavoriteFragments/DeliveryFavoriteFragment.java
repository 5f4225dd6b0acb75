/*
 * Shows the delivery favorite cafes handed in through the fragment arguments as a vertical list,
 * and opens the restaurant detail screen for delivery when one is tapped. newInstance stores the
 * list in the arguments bundle, onCreateView copies it into favoriteCafeDataList for the adapter,
 * and the adapter is given this fragment as its FavouriteCafeSelection. When the detail screen
 * comes back with RESULT_OK for request 990, the home fragment is refreshed and the parent
 * FavouriteFragment is asked to reload the delivery favorites over HTTP.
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

public class DeliveryFavoriteFragment extends Fragment implements FavouriteCafeSelection {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Puts the list in the arguments bundle under "FAVORITE_CAFE_LIST", the same key onCreateView
     * reads, so the list is still there when the framework re-creates the fragment.
     */
    public static DeliveryFavoriteFragment newInstance(ArrayList<UserFavoriteCafeData> userFavoriteCafeData) {
        DeliveryFavoriteFragment fragment = new DeliveryFavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("FAVORITE_CAFE_LIST", userFavoriteCafeData);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View deliveryFavoriteFragment;
    /**
     * Filled in onCreateView and passed to the adapter there.
     */
    private ArrayList<UserFavoriteCafeData> favoriteCafeDataList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deliveryFavoriteFragment = inflater.inflate(R.layout.fragment_delivery_favorite, container, false);
        RecyclerView deliveryFavoriteRecyclerView = deliveryFavoriteFragment.findViewById(R.id.favourite_delivery_recyclerView);
        // Replaces rather than appends, so if the view is created again on the same instance the
        // cafes from the arguments are shown once. A missing argument list makes addAll throw.
        favoriteCafeDataList.clear();
        favoriteCafeDataList.addAll(getArguments().getParcelableArrayList("FAVORITE_CAFE_LIST"));
        // Order type 1 matches the ORDER_TYPE_ID this fragment sends in onCafeSelectedListener,
        // and "this" lets taps reach that method.
        deliveryFavoriteRecyclerView.setAdapter(new FavoriteCafeRecyclerViewAdapter(getActivity(), 1, this, favoriteCafeDataList));
        deliveryFavoriteRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return deliveryFavoriteFragment;
    }

    @Override
    public void onCafeSelectedListener(String systemService, UserFavoriteCafeData data ) {
        Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
        intent.putExtra("RESTAURANT_DATA", data.getCafeProfileByCafeProfileId());
        intent.putExtra("ORDER_TYPE_ID", 1);
        intent.putExtra("SYSTEM_SERVICE", RestaurantFragment.deliverySystem);
        intent.putExtra("SYSTEM_STATUS", RestaurantFragment.systemStatusDTO);
        // 990 is the code onActivityResult checks, and the options bundle gives the opening a
        // scene transition.
        startActivityForResult(intent, 990,
                ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the list as it is.
        if (requestCode == 990 && resultCode == Activity.RESULT_OK) {
            // The cast assumes this fragment sits inside a FavouriteFragment and throws
            // ClassCastException under any other parent type.
            FavouriteFragment favouriteFragment = (FavouriteFragment) getParentFragment();
            NinjaMethod.refreshHomeFragment(getFragmentManager());
            // The reload passes order type 1 and the delivery request code, so the parent can tell
            // that the new data is for the delivery list.
            NinjaMethod.connectFavoriteCafeHttp(getContext(), 1, favouriteFragment, FavouriteFragment.FAVORITE_DELIVERY_CAFE_REQUEST);
        }
    }
}
