package com.seltevan.foodninja.Activities.RestaurantActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.andremion.counterfab.CounterFab;
import com.google.gson.Gson;
import com.seltevan.foodninja.Activities.FoodOrderActivities.CheckOutActivity;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeMenuData;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;
import com.seltevan.foodninja.DataModels.MenuCategoryFragmentData;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.MenuCategoryViewPagerAdapter;
import com.seltevan.foodninja.Utilities.ConstantValues;
import com.seltevan.foodninja.Utilities.FacebookLoginUtil;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A cafe: one MenuFragment tab per menu. Started from the home list and the favourites (request
 * code 990, RESULT_OK when the favourite changed) and from checkout's "add item".
 */
public class RestaurantDetailActivity extends AppCompatActivity implements HttpResultListener {
    // Read by MenuFragment and passed on to DishActivity
    public static boolean systemServiceStatus = true;
    public static int orderTypeId = 1;
    public static Long selectedEstTime = 0L;
    public static Long selectedDate = 0L;
    public static FacebookLoginUtil facebookLoginUtil;

    private static final int FAVORITE_REQUEST = 991;
    // Facebook SDK login request code
    private static final int FACEBOOK_LOGIN_REQUEST = 64206;

    private CafeProfileData cafeProfileData;
    private ViewPager viewPager;
    private CounterFab cartFab;
    private List<MenuCategoryFragmentData> menuCategoryFragmentDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_detail);

        // Checkout's reorder path sends no order type or times: the cart's own are kept
        cafeProfileData = getIntent().getParcelableExtra("RESTAURANT_DATA");
        orderTypeId = getIntent().getIntExtra("ORDER_TYPE_ID", UserData.selectedOrderTypeId);
        selectedDate = getIntent().getLongExtra("SELECTED_DATE", UserData.selectedDate);
        selectedEstTime = getIntent().getLongExtra("SELECTED_TIME", UserData.selectedEstDeliveryTime);
        systemServiceStatus = getIntent().getBooleanExtra("SYSTEM_SERVICE", true);
        boolean reorderFlag = getIntent().getBooleanExtra("REORDER_FLAG", false);
        // DishActivity prices the dish and builds the pre-order from this one
        ConstantValues.orderTypeId = orderTypeId;
        facebookLoginUtil = new FacebookLoginUtil(this, this);

        setTitle(cafeProfileData.getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        for (CafeMenuData cafeMenuData : cafeProfileData.getMenusById()) {
            if (cafeMenuData.isbActive()) {
                MenuCategoryFragmentData data = new MenuCategoryFragmentData();
                data.setCafeMenuData(cafeMenuData);
                menuCategoryFragmentDataList.add(data);
            }
        }

        // The template of every cart line from this cafe; the menu follows the tab shown
        OrderDetailData orderDetailData = new OrderDetailData();
        orderDetailData.setCafeProfileId(cafeProfileData.getId());
        if (menuCategoryFragmentDataList.size() != 0)
            orderDetailData.setMenuId(menuCategoryFragmentDataList.get(0).getCafeMenuData().getId());

        // Dishes open only while the cafe takes orders of this type; a scheduled order is for later
        boolean onlineStatus = orderTypeId == 1 ? cafeProfileData.isbOnline()
                : orderTypeId != 3 || cafeProfileData.isbTakeawayOnline();

        viewPager = findViewById(R.id.restaurant_detail_viewpager);
        viewPager.setAdapter(new MenuCategoryViewPagerAdapter(getSupportFragmentManager(), menuCategoryFragmentDataList,
                orderDetailData, new ArrayList<>(), reorderFlag, onlineStatus));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                orderDetailData.setMenuId(menuCategoryFragmentDataList.get(position).getCafeMenuData().getId());
            }
        });
        ((TabLayout) findViewById(R.id.restaurant_detail_tabs)).setupWithViewPager(viewPager);

        // The cart button, as on My Orders
        cartFab = findViewById(R.id.restaurant_detail_cart_fab);
        cartFab.setOnClickListener(view -> startActivity(new Intent(this, CheckOutActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checkout reads the cart's cafe from SELECTED_CAFE, so it follows the cart, not browsing
        if (UserData.orderDetailDataArrayList.size() == 0
                || cafeProfileData.getId().equals(UserData.orderDetailDataArrayList.get(0).getCafeProfileId()))
            UserSharedPreferences.getInstance(this).saveStringData("SELECTED_CAFE", new Gson().toJson(cafeProfileData));
        if (UserData.orderDetailDataArrayList.size() != 0) {
            cartFab.show();
            cartFab.setCount(UserData.orderDetailDataArrayList.size());
        } else {
            cartFab.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A guest has no favourites
        if (!UserData.isAnonymous) {
            menu.add(Menu.NONE, FAVORITE_REQUEST, Menu.NONE, cafeProfileData.isUserFavorite()
                    ? R.string.favourite_remove : R.string.favourite_add)
                    .setIcon(cafeProfileData.isUserFavorite() ? R.drawable.love_filled : R.drawable.love_outline)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == FAVORITE_REQUEST) {
            String url = getString(cafeProfileData.isUserFavorite() ? R.string.USER_FAVORITE_CAFE_HIDE : R.string.USER_FAVORITE_CAFE);
            String body = "{\"cafeProfileId\":" + cafeProfileData.getId() + "}";
            new HttpController(this, this, new PostOKHttp(this, url, body, true, cafeProfileData.isUserFavorite()), FAVORITE_REQUEST).execute();
            return true;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FACEBOOK_LOGIN_REQUEST)
            facebookLoginUtil.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // The Facebook login started from a page's login dialog answers to the page shown
    private MenuFragment currentPage() {
        return menuCategoryFragmentDataList.get(viewPager.getCurrentItem()).getFragment();
    }

    @Override
    public void onSuccess(String data, int requestCode) {
        if (requestCode == FAVORITE_REQUEST) {
            cafeProfileData.setUserFavorite(!cafeProfileData.isUserFavorite());
            invalidateOptionsMenu();
            // The favourites and home lists reload
            setResult(RESULT_OK);
        } else {
            currentPage().onSuccess(data, requestCode);
        }
    }

    @Override
    public void onError(String data, int requestCode) {
        if (requestCode == FAVORITE_REQUEST)
            ErrorMessageHttp.show(this, data);
        else
            currentPage().onError(data, requestCode);
    }

    @Override
    public void onHttpError(int requestCode) {
        if (requestCode != FAVORITE_REQUEST)
            currentPage().onHttpError(requestCode);
    }
}
