/*
 * Shows one cafe's menu as an expandable list of categories and items, and opens a dish screen
 * when an orderable item is tapped. onCreateView reads the fragment arguments and starts either a
 * plain or a filtered menu request. Both requests answer through onSuccess or onError with
 * GET_MENU_CATEGORY_REQUEST, where the JSON is parsed into menuCategoryDataList, pruned and bound
 * to the adapter. The same callbacks also handle Facebook login and anonymous address responses,
 * which end on the sign-in or home screen. State is shared through static fields of
 * RestaurantDetailActivity (orderTypeId, systemServiceStatus, facebookLoginUtil) and UserData (the
 * cart list, anonymity, the selected address).
 */
package com.seltevan.foodninja.Activities.RestaurantActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.Activities.UserProfilesActivities.SignInActivity;
import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeMenuData;
import com.seltevan.foodninja.DataModels.Menu.MenuCategoryData;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Interfaces.OnFacebookClickedListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.MenuExpandableListViewAdapter;
import com.seltevan.foodninja.Utilities.FacebookLoginUtil;
import com.seltevan.foodninja.Utilities.GsonUtil;
import com.seltevan.foodninja.Utilities.LoginDialogUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.NinjaMethod;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MenuFragment extends Fragment implements HttpResultListener, OnFacebookClickedListener {

    View menuFragment;
    ExpandableListView expandableListView;
    private ProgressBar progressBar;
    private NinjaLoadingView loadingView;
    List<MenuCategoryData> menuCategoryDataList = new ArrayList<>();
    private OrderDetailData orderDetailData;
    private CafeMenuData cafeMenuData;
    private boolean isOnline;
    /**
     * Both the plain and the filtered menu request use this one code, so onSuccess and onError
     * treat their responses the same way.
     */
    private static int GET_MENU_CATEGORY_REQUEST = 902;
    /**
     * Holds query fragments copied from the RESTAURANT_FILTER argument; removeSearchParam edits it
     * in place before the URL is built.
     */
    private ArrayList<String> filterType = new ArrayList<>();
    /**
     * Read from the arguments and forwarded unchanged to DishActivity.
     */
    private boolean reorderFlag = false;
    private LoginDialogUtil loginDialogUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        menuFragment = inflater.inflate(R.layout.fragment_menu, container, false);
        // The arguments bundle must be present and hold these keys; addAll on the next lines
        // throws NullPointerException if the RESTAURANT_FILTER list is absent.
        this.isOnline = getArguments().getBoolean("ONLINE_STATUS");
        this.cafeMenuData = getArguments().getParcelable("CAFE_MENU_DATA");
        this.orderDetailData = getArguments().getParcelable("CART_MENU_DATA");
        this.filterType.addAll(getArguments().getStringArrayList("RESTAURANT_FILTER"));
        this.reorderFlag = getArguments().getBoolean("REORDER_FLAG");

        loginDialogUtil = new LoginDialogUtil(getActivity(),this);
        expandableListView = (ExpandableListView) menuFragment.findViewById(R.id.menu_listview);
        progressBar = (ProgressBar) menuFragment.findViewById(R.id.menu_pb);
        loadingView = new NinjaLoadingView(getContext());

        // An empty filter list fetches the whole menu; any entry, even one later stripped as a
        // search parameter, takes the filtered path.
        if(filterType.size() == 0){
            getMenuItemHttp();
        }else{
            getFilteredMenuItemHttp();
        }

        //Listener to capture event when the child item is clicked
        expandableListView.setOnChildClickListener((expandableListView, view, i, i2, l) -> {
            // The service-wide flag is checked before the cafe's own online state, so a service
            // outage shows the order-type message even for an online cafe.
            if(RestaurantDetailActivity.systemServiceStatus) {
                if (isOnline) {
                    proceedToMenuScreen(i, i2);
                }else{
                    Toast.makeText(getContext(),getString(R.string.cafe_unavailable_message),Toast.LENGTH_SHORT).show();
                }
            }else{
                toastOfflineMessage();
            }
            // Returning false leaves the click unconsumed for the list view.
            return false;
        });
        return menuFragment;
    }

    @Override
    public void onSuccess(String data, int requestCode) {
        if(requestCode == GET_MENU_CATEGORY_REQUEST) {
            // The response is a JSON array of categories, each carrying its items, parsed into the
            // list passed in.
            GsonUtil.toList(data, new TypeToken<List<MenuCategoryData>>() {
            }.getType(), menuCategoryDataList);
            // Pruning runs before the adapter is built, so group and child positions reported by
            // the click listener index the pruned list.
            removeNotActiveMenu();
            MenuExpandableListViewAdapter adapter = new MenuExpandableListViewAdapter(getActivity(), menuCategoryDataList, RestaurantDetailActivity.orderTypeId);
            // Setting the list adapter for the ExpandableListView
            expandableListView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }else if(requestCode == FacebookLoginUtil.FB_LOGIN_REQUEST){
            loadingView.dismissLoadingOverlay();
            // The selected address is kept in UserData as a JSON string and parsed here for saving
            // with the profile.
            AddressData addressData = (new Gson()).fromJson(UserData.selectedAddressObject, new TypeToken<AddressData>(){}.getType());
            NinjaMethod.saveUserProfile(getContext(), this, UserSharedPreferences.getInstance(getContext()), data, addressData);
        }else if(requestCode == NinjaMethod.ANONYMOUS_ADDRESS_HTTP){
            try {
                // Expects a "content" object with "total" and "id"; if parsing fails the trace is
                // printed and no navigation happens.
                JSONObject address = new JSONObject(data).getJSONObject("content");
                UserData.selectedAddress = address.getString("total");
                UserData.selectedAddressId = String.valueOf(address.getLong("id"));
                proceedToHomeScreen();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String data, int requestCode) {
        // The progress bar is hidden for every request code, not only the menu request.
        progressBar.setVisibility(View.GONE);
        if(requestCode == GET_MENU_CATEGORY_REQUEST) {
            ErrorMessageHttp.show(getActivity(), data);
        }else if(requestCode == FacebookLoginUtil.FB_LOGIN_REQUEST){
            loadingView.dismissLoadingOverlay();
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            intent.putExtra("FROM_ANONYMOUS", true);
            intent.putExtra("FACEBOOK_REGISTER", true);
            // A failed Facebook login sends the user to sign-in in registration mode, carrying the
            // token held by the shared login util.
            intent.putExtra("FACEBOOK_TOKEN", RestaurantDetailActivity.facebookLoginUtil.getFirebaseToken());
            startActivity(intent);
        }else if(requestCode == NinjaMethod.ANONYMOUS_ADDRESS_HTTP){
            loadingView.dismissLoadingOverlay();
            // Even when saving the anonymous address fails, the user still lands on the home
            // screen.
            proceedToHomeScreen();
        }else {
            loadingView.dismissLoadingOverlay();
            ErrorMessageHttp.show(getActivity(), data);
        }
    }

    @Override
    public void onHttpError(int requestCode) {
        // A transport-level failure clears both indicators whatever the request was.
        progressBar.setVisibility(View.GONE);
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onFBClickedListener(Activity activity) {
        // The overlay shown here is dismissed by the Facebook login branches of onSuccess, onError
        // or onHttpError.
        loadingView.showLoadingOverlay();
        RestaurantDetailActivity.facebookLoginUtil.onClick();
    }

    private void getMenuItemHttp() {
        progressBar.setVisibility(View.VISIBLE);
        // The URL is the configured base string, then the menu id, then "/items"; the final
        // argument is passed as true to PostOKHttp.
        PostOKHttp postOKHttp = new PostOKHttp(
                getActivity(),
                getActivity().getString(R.string.CAFE_MENU_CATEGORY_GET_BY_MENU_ID)+cafeMenuData.getId()+"/items",
                true);
        new HttpController(getActivity(),this,postOKHttp,GET_MENU_CATEGORY_REQUEST).execute();
    }

    private void getFilteredMenuItemHttp() {
        progressBar.setVisibility(View.VISIBLE);
        // Entries containing "q=" or "cctif=" are dropped first, so they never reach the URL.
        removeSearchParam();
        // Example: with filters "&a=1" and "&b=2" the result is base + id + "/items?a=1&b=2";
        // replace removes every "&" in the first fragment, not only a leading one.
        String urlFilter = getActivity().getString(R.string.CAFE_MENU_CATEGORY_GET_BY_MENU_ID)+cafeMenuData.getId()+"/items"+"?";

        if(filterType.size() != 0){
            for(int i=0; i< filterType.size(); i++){
                // The first fragment follows "?" so its "&" is stripped; the others are appended
                // in order as they are.
                if(i == 0 && filterType.get(0).contains("&")) {
                    urlFilter = urlFilter.concat(filterType.get(0).replace("&", ""));
                }else {
                    urlFilter = urlFilter.concat(filterType.get(i));
                }
            }
        }

        PostOKHttp postOKHttp = new PostOKHttp(
                getActivity(),urlFilter,true);
        new HttpController(getActivity(),this,postOKHttp,GET_MENU_CATEGORY_REQUEST).execute();
    }

    /**
     * Shown when the cart holds items from another cafe; Continue opens the dish with the same
     * extras as proceedToMenuScreen, and Cancel returns to the menu unchanged.
     */
    private void showErrorDialog(int groupPosition, int childPosition) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String message = getString(R.string.error_restaurant_message);
        String title = "Error";

        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton("Continue", (dialogInterface, i) -> {
                    // Continuing empties the shared cart before opening the dish, so the new item
                    // never sits with items from another cafe.
                    UserData.orderDetailDataArrayList.clear();
                    Intent intent = new Intent(getActivity(), DishActivity.class);
                    // Uses positions captured from the click, which index the pruned list that was
                    // bound to the adapter.
                    intent.putExtra("MENU_ITEM_DATA", menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition));
                    intent.putExtra("CART_MENU_DATA", orderDetailData);
                    intent.putExtra("REORDER_FLAG", reorderFlag);
                    intent.putExtra("EST_DELIVERY_TIME", RestaurantDetailActivity.selectedEstTime);
                    intent.putExtra("EST_DATE", RestaurantDetailActivity.selectedDate);
                    // The fragment may have detached by the time the button is tapped, in which
                    // case no screen opens.
                    if (getActivity() != null) {
                        startActivity(intent, ActivityOptionsCompat
                                .makeSceneTransitionAnimation(getActivity()).toBundle());
                    }
                })
                .setNegativeButton("Cancel", (dialogInterface, i) -> {
                    //Canceling dialog, will take user back to the menu
                    dialogInterface.dismiss();
                });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Prunes in four passes in this order: hidden or inactive categories, hidden or inactive
     * items, items with a zero price for the current order type, then categories left empty. The
     * empty check must come last so categories emptied by the item passes are removed too. Each
     * removal steps the index back so the element that shifts into its place is still checked; for
     * example [A inactive, B], removing A at 0 makes i -1, then 0 checks B.
     */
    private void removeNotActiveMenu(){

        for(int i=0; i<menuCategoryDataList.size();i++){
            if(!menuCategoryDataList.get(i).isbActive() || !menuCategoryDataList.get(i).isbVisible()){
                menuCategoryDataList.remove(i);
                i--;
            }
        }

        for(int i=0; i<menuCategoryDataList.size();i++){
            for(int j=0; j<menuCategoryDataList.get(i).getMenuItemsById().size(); j++){
                if(!menuCategoryDataList.get(i).getMenuItemsById().get(j).isbActive() || !menuCategoryDataList.get(i).getMenuItemsById().get(j).isbVisible()){
                    menuCategoryDataList.get(i).getMenuItemsById().remove(j);
                    j--;
                }
            }
        }

        for(int i=0; i<menuCategoryDataList.size();i++){
            for(int j=0; j<menuCategoryDataList.get(i).getMenuItemsById().size(); j++){
                // Order types 1 and 2 are priced by delivery price, every other type by takeaway
                // price; a zero price means the item is not offered for that type.
                if(RestaurantDetailActivity.orderTypeId == 1 || RestaurantDetailActivity.orderTypeId == 2) {
                    if(menuCategoryDataList.get(i).getMenuItemsById().get(j).getDeliveryPrice() == 0) {
                        menuCategoryDataList.get(i).getMenuItemsById().remove(j);
                        j--;
                    }
                }else {
                    if(menuCategoryDataList.get(i).getMenuItemsById().get(j).getTakeawayPrice() == 0) {
                        menuCategoryDataList.get(i).getMenuItemsById().remove(j);
                        j--;
                    }
                }
            }
        }
        //Loop to remove empty categories
        for(int i=0; i<menuCategoryDataList.size();i++){
            if(menuCategoryDataList.get(i).getMenuItemsById().size() == 0){
                menuCategoryDataList.remove(i);
                i--;
            }
        }

    }

    /**
     * Removes, in place, every entry containing "q=" or "cctif="; stepping the index back after a
     * removal keeps adjacent matches from being skipped.
     */
    private void removeSearchParam(){
        for(int i=0; i<filterType.size();i++){
            if(filterType.get(i).contains("q=") || filterType.get(i).contains("cctif=")){
                filterType.remove(i);
                i--;
            }
        }
    }

    private void toastOfflineMessage() {
        // Uses the same split on order type as the price pruning: 1 or 2 is delivery, anything
        // else take-away.
        if(RestaurantDetailActivity.orderTypeId == 1 || RestaurantDetailActivity.orderTypeId == 2) {
            Toast.makeText(getContext(), "Delivery service is not available at the moment. Please try again later.", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getContext(), "Take-away service is not available at the moment. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void proceedToHomeScreen(){
        Intent intent = new Intent(getActivity(), NavigationDrawerActivity.class);
        // NEW_TASK with CLEAR_TASK discards the current back stack so the home screen becomes its
        // root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Only items with status id 1 can be ordered; anonymous users get the login dialog instead of
     * the dish screen. A signed-in user with an empty cart goes straight to the dish. With a
     * non-empty cart, the dish opens directly only if this menu belongs to the cafe of the cart's
     * items.
     */
    private void proceedToMenuScreen(int groupPosition, int childPosition){
        if(menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition).getMenuItemStatusId() == 1) {
            if (UserData.isAnonymous) {
                loginDialogUtil.show();
            }else{
                if (UserData.orderDetailDataArrayList.size() != 0) {
                    // Only the first cart entry is compared; the Continue path of showErrorDialog
                    // clears the cart before a dish from another cafe opens.
                    if (cafeMenuData.getCafeProfileId().equals(UserData.orderDetailDataArrayList.get(0).getCafeProfileId())) {
                        Intent intent = new Intent(getActivity(), DishActivity.class);
                        intent.putExtra("MENU_ITEM_DATA", menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition));
                        intent.putExtra("CART_MENU_DATA", orderDetailData);
                        intent.putExtra("REORDER_FLAG", reorderFlag);
                        intent.putExtra("EST_DELIVERY_TIME", RestaurantDetailActivity.selectedEstTime);
                        intent.putExtra("EST_DATE", RestaurantDetailActivity.selectedDate);
                        startActivity(intent, ActivityOptionsCompat
                                .makeSceneTransitionAnimation(getActivity()).toBundle());
                    } else {
                        //Cart already holds items from a different cafe
                        showErrorDialog(groupPosition, childPosition);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), DishActivity.class);
                    intent.putExtra("MENU_ITEM_DATA", menuCategoryDataList.get(groupPosition).getMenuItemsById().get(childPosition));
                    intent.putExtra("CART_MENU_DATA", orderDetailData);
                    intent.putExtra("REORDER_FLAG", reorderFlag);
                    intent.putExtra("EST_DELIVERY_TIME", RestaurantDetailActivity.selectedEstTime);
                    intent.putExtra("EST_DATE", RestaurantDetailActivity.selectedDate);
                    startActivity(intent, ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity()).toBundle());
                }
            }
        }else{
            // Any status other than 1 is treated as sold out.
            Toast.makeText(getActivity(),"Sorry, this item has sold out currently.",Toast.LENGTH_SHORT).show();
        }
    }

}
