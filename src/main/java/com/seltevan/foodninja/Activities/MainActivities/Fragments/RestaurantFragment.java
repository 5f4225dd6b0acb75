package com.seltevan.foodninja.Activities.MainActivities.Fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltevan.foodninja.Activities.RestaurantActivities.RestaurantDetailActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.AddressDetailActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.UserAddressActivity;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;
import com.seltevan.foodninja.DataModels.SystemStatusDTO;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.CafeSelectionListener;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.RestaurantRecyclerViewAdapter;
import com.seltevan.foodninja.Utilities.CafeListCachePreferences;
import com.seltevan.foodninja.Utilities.GsonUtil;
import com.seltevan.foodninja.Utilities.NinjaMethod;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home screen: the cafes for the selected address and order type, kept in
 * CafeListCachePreferences until the address changes. The address in the toolbar title opens the
 * address choice (the toolbar is enabled only while home shows).
 */
public class RestaurantFragment extends Fragment implements HttpResultListener, CafeSelectionListener {
    // 1 delivery, 3 takeaway
    public static int orderTypeId = 1;
    public static SystemStatusDTO systemStatusDTO = new SystemStatusDTO();
    public static boolean deliverySystem = true;
    public static boolean takeawaySystem = true;

    // The cafe list's request code is CAFE_LIST_REQUEST + the order type it was asked for
    private static final int CAFE_LIST_REQUEST = 400;
    private static final int SYSTEM_STATUSES_REQUEST = 410;
    private static final int SELECT_LOCATION_REQUEST = 411;
    private static final int EDIT_ADDRESS_REQUEST = 412;
    private static final int CAFE_REQUEST = 990;

    private UserSharedPreferences preferences;
    private CafeListCachePreferences cafeListCachePreferences;
    private SwipeRefreshLayout refreshLayout;
    private RadioGroup orderTypeGroup;
    private RestaurantRecyclerViewAdapter adapter;
    private ArrayList<CafeProfileData> cafeList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View restaurantFragment = inflater.inflate(R.layout.fragment_restaurant, container, false);
        preferences = UserSharedPreferences.getInstance(getContext());
        cafeListCachePreferences = CafeListCachePreferences.getInstance(getContext());

        // After a start the address is only in the preferences (a guest's is never on the server)
        if (UserData.selectedAddress.isEmpty()) {
            UserData.selectedAddressId = preferences.getStringData("USER_ADDRESS_ID");
            UserData.selectedAddress = preferences.getStringData("USER_ADDRESS");
            UserData.selectedAddressObject = preferences.getStringData("USER_ADDRESS_OBJECT");
            UserData.selectedDeliveryInstruction = preferences.getStringData("USER_DELIVERY_INSTRUC");
        }
        // Takeaway starts at the delivery address until another one is picked
        if (UserData.selectedTakeawayAddress.isEmpty()) {
            UserData.selectedTakeawayAddress = UserData.selectedAddress;
            UserData.selectedTakeawayAddressObject = UserData.selectedAddressObject;
        }

        refreshLayout = restaurantFragment.findViewById(R.id.restaurant_refreshLayout);
        RecyclerView recyclerView = restaurantFragment.findViewById(R.id.restaurant_recyclerView);
        adapter = new RestaurantRecyclerViewAdapter(getActivity(), this, cafeList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        orderTypeGroup = restaurantFragment.findViewById(R.id.restaurant_orderType);
        orderTypeGroup.check(orderTypeId == 3 ? R.id.restaurant_takeaway : R.id.restaurant_delivery);
        orderTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            orderTypeId = checkedId == R.id.restaurant_takeaway ? 3 : 1;
            showAddressTitle();
            loadCafeList();
        });

        refreshLayout.setOnRefreshListener(() -> {
            cafeListCachePreferences.clearData();
            loadCafeList();
        });

        getActivity().findViewById(R.id.toolbar).setOnClickListener(v -> changeAddress());

        PostOKHttp statusHttp = new PostOKHttp(getActivity(), getString(R.string.SYSTEM_STATUSES_ALL), true);
        new HttpController(getActivity(), this, statusHttp, SYSTEM_STATUSES_REQUEST).execute();
        return restaurantFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after NavigationDrawerActivity.onResume, which clears the cache for a new address
        loadCafeList();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    private void loadCafeList() {
        String cached = cafeListCachePreferences.getStringData("CAFE_LIST_" + orderTypeId);
        if (!cached.isEmpty()) {
            showCafeList(cached);
            return;
        }
        cafeList.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        PostOKHttp cafeHttp = new PostOKHttp(getActivity(), cafeListUrl(), true);
        new HttpController(getActivity(), this, cafeHttp, CAFE_LIST_REQUEST + orderTypeId).execute();
    }

    private String cafeListUrl() {
        return getString(R.string.CAFE_LIST) + "?oti=" + orderTypeId + NinjaMethod.addressQuery(orderTypeId);
    }

    private void showCafeList(String response) {
        cafeList.clear();
        GsonUtil.toList(response, new TypeToken<ArrayList<CafeProfileData>>() {}.getType(), cafeList);
        adapter.setOrderTypeId(orderTypeId);
        adapter.notifyDataSetChanged();
    }

    private void showAddressTitle() {
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(orderTypeId == 3 ? UserData.selectedTakeawayAddress : UserData.selectedAddress);
    }

    /**
     * An account picks its delivery address from its list; a takeaway address, and a guest's
     * address, are entered on the map without going to the server.
     */
    private void changeAddress() {
        if (orderTypeId == 1 && !UserData.isAnonymous) {
            Intent intent = new Intent(getActivity(), UserAddressActivity.class);
            intent.putExtra("SELECT_LOCATION", true);
            startActivityForResult(intent, SELECT_LOCATION_REQUEST);
            return;
        }
        Intent intent = new Intent(getActivity(), AddressDetailActivity.class);
        if (UserData.isAnonymous) {
            intent.putExtra("ANONYMOUS_EDIT_ADDRESS", true);
            if (orderTypeId == 3)
                intent.putExtra("ANONYMOUS_TAKEAWAY", true);
        } else {
            intent.putExtra("TAKEAWAY_EDIT_ADDRESS", true);
        }
        intent.putExtra("ADDRESS_DATA", NinjaMethod.addressData(orderTypeId));
        startActivityForResult(intent, EDIT_ADDRESS_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As on the favourites: the cafe screen answers RESULT_OK when its favourite changed
        if (requestCode == CAFE_REQUEST && resultCode == Activity.RESULT_OK)
            NinjaMethod.refreshHomeFragment(getFragmentManager());
        if (resultCode != Activity.RESULT_OK || (requestCode != SELECT_LOCATION_REQUEST && requestCode != EDIT_ADDRESS_REQUEST))
            return;
        // UserAddressActivity has set UserData itself; AddressDetailActivity returns the address
        if (requestCode == EDIT_ADDRESS_REQUEST && orderTypeId == 3) {
            UserData.selectedTakeawayAddress = data.getStringExtra("ADDRESS");
            UserData.selectedTakeawayAddressObject = data.getStringExtra("ADDRESS_OBJECT");
        } else if (requestCode == EDIT_ADDRESS_REQUEST) {
            // A guest's delivery address is kept as UserDeliveryAddressActivity keeps it
            UserData.selectedAddress = data.getStringExtra("ADDRESS");
            UserData.selectedAddressObject = data.getStringExtra("ADDRESS_OBJECT");
            UserData.selectedDeliveryInstruction = data.getStringExtra("DELIVERY_INSTRUCTION");
            preferences.saveStringData("USER_ADDRESS", UserData.selectedAddress);
            preferences.saveStringData("USER_ADDRESS_OBJECT", UserData.selectedAddressObject);
            preferences.saveStringData("USER_DELIVERY_INSTRUC", UserData.selectedDeliveryInstruction);
        }
        // onResume follows and reloads the list
        cafeListCachePreferences.clearData();
        showAddressTitle();
    }

    @Override
    public void onCafeSelectedListener(String cafeId, CafeProfileData cafeProfileData) {
        // The same extras as the favourites send
        Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
        intent.putExtra("RESTAURANT_DATA", cafeProfileData);
        intent.putExtra("ORDER_TYPE_ID", orderTypeId);
        intent.putExtra("SYSTEM_SERVICE", orderTypeId == 3 ? takeawaySystem : deliverySystem);
        intent.putExtra("SYSTEM_STATUS", systemStatusDTO);
        startActivityForResult(intent, CAFE_REQUEST, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        if (requestCode == SYSTEM_STATUSES_REQUEST) {
            try {
                JSONObject content = new JSONObject(response).getJSONObject("content");
                systemStatusDTO = new Gson().fromJson(content.toString(), SystemStatusDTO.class);
                deliverySystem = systemStatusDTO.isDeliveryAsap() || systemStatusDTO.isDeliveryScheduled();
                takeawaySystem = systemStatusDTO.isTakeawayAsap() || systemStatusDTO.isTakeawayScheduled();
                // As on the favourites, takeaway is offered only while takeaway ASAP is on
                orderTypeGroup.setVisibility(systemStatusDTO.isTakeawayAsap() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cafeListCachePreferences.saveStringData("CAFE_LIST_" + (requestCode - CAFE_LIST_REQUEST), response);
            // An answer for the order type left meanwhile is only cached
            if (requestCode == CAFE_LIST_REQUEST + orderTypeId) {
                showCafeList(response);
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String response, int requestCode) {
        ErrorMessageHttp.show(getContext(), response);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpError(int requestCode) {
        refreshLayout.setRefreshing(false);
    }
}
