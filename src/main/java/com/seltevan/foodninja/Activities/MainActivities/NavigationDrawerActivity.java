/*
 * Runs the main screen: a navigation drawer whose items swap the restaurant, favourites, orders,
 * settings and about fragments into one container, with the toolbar title showing the delivery or
 * takeaway address while home is shown. onCreate wires the drawer and opens the fragment named by
 * the launching intent, or the restaurant list. For signed-in accounts it also sends the device
 * token. onResume restores the title and reloads the primary address from preferences when it
 * changed and the order list is empty. Anonymous users get a login dialog, whose Facebook path and
 * address requests report back through onSuccess and onError, told apart by request code.
 */
package com.seltevan.foodninja.Activities.MainActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.foodninja.Activities.ApplicationClass.NinjaFirebaseInstanceIDService;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.AboutFragment;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.FavouriteFragment;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.OrderFragment;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.RestaurantFragment;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.SettingsFragment;
import com.seltevan.foodninja.Activities.UserProfilesActivities.SignInActivity;
import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.DeviceTokenResultListener;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Interfaces.OnFacebookClickedListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.CafeListCachePreferences;
import com.seltevan.foodninja.Utilities.FacebookLoginUtil;
import com.seltevan.foodninja.Utilities.LoginDialogUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.NinjaMethod;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One instance takes drawer item clicks, HTTP replies, the login dialog's Facebook click and
 * device-token results, so every callback below shares the fields of this activity.
 */
public class NavigationDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
    HttpResultListener, OnFacebookClickedListener, DeviceTokenResultListener {

    /**
     * Container that every fragment is added to or replaced in; the drawer slide listener also
     * shifts it sideways.
     */
    FrameLayout mainView;
    private NavigationView navigationView;
    FragmentManager fm;
    Toolbar toolbar;
    /**
     * Login prompt shown to anonymous users; it gets this activity as listener, so its Facebook
     * button arrives in onFBClickedListener.
     */
    private LoginDialogUtil loginDialogUtil;
    private UserSharedPreferences preferences;
    private NinjaLoadingView loadingView;
    private static int ORDER_ACCEPTANCE_HTTP = 11;
    private FacebookLoginUtil facebookLoginUtil;
    private CafeListCachePreferences cafeListCachePreferences;
    /**
     * Static flag read in onActivityResult: when true, activity results go to SettingsFragment's
     * callback manager instead of the login util's.
     */
    public static boolean connectFacebook;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A checked item other than home hides the toolbar title, as onNavigationItemSelected does
        // for those items; with home checked or nothing checked, the title shows the address for
        // the current order type.
        if (getCheckedItem() != null) {
            if ((getCheckedItem().getItemId() != R.id.nav_home)) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }else {
                // Order types 1 and 2 show the delivery address; any other value shows the
                // takeaway address.
                if(RestaurantFragment.orderTypeId == 1 || RestaurantFragment.orderTypeId == 2){
                    toolbar.setTitle(UserData.selectedAddress);
                }else{
                    toolbar.setTitle(UserData.selectedTakeawayAddress);
                }

            }
        } else {
            if(RestaurantFragment.orderTypeId == 1 || RestaurantFragment.orderTypeId == 2){
                toolbar.setTitle(UserData.selectedAddress);
            }else{
                toolbar.setTitle(UserData.selectedTakeawayAddress);
            }
        }

        // After the primary address changes, the selected address fields are reloaded from
        // preferences only once the order list is empty; until then the old address stays.
        // Resetting the flag makes this run once per change, and the cached cafe list is cleared
        // along with it.
        if(UserData.changePrimaryAddress && UserData.orderDetailDataArrayList.size() == 0){
            UserData.selectedAddressId = preferences.getStringData("USER_ADDRESS_ID");
            UserData.selectedAddress = preferences.getStringData("USER_ADDRESS");
            UserData.selectedAddressObject = preferences.getStringData("USER_ADDRESS_OBJECT");
            UserData.selectedDeliveryInstruction = preferences.getStringData("USER_DELIVERY_INSTRUC");
            UserData.changePrimaryAddress = false;
            cafeListCachePreferences.clearData();
        }
    }

    /**
     * Set by a first back press and cleared by a delayed Handler post; while it is true, the next
     * back press finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each util gets this activity both as context and as the listener for its results.
        loginDialogUtil = new LoginDialogUtil(this, this);
        facebookLoginUtil = new FacebookLoginUtil(this, this);

         preferences = UserSharedPreferences.getInstance(this);
         loadingView = new NinjaLoadingView(this);
         cafeListCachePreferences = CafeListCachePreferences.getInstance(this);

        fm = getSupportFragmentManager();
        mainView = findViewById(R.id.mainView);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Added alongside the toggle below; the drawer calls both listeners for every event.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener(){
        // slideOffset goes from 0 when closed to 1 when open, so a 300 px drawer at offset 0.5
        // moves the content 150 px, keeping it against the drawer's edge.
        @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            // Push the main content aside along with the drawer
            mainView.setTranslationX(slideOffset * drawerView.getWidth());

            // Keeps the drawer drawn above the content that is being translated under it.
            drawer.bringChildToFront(drawerView);

            // Invalidate the layout
            drawer.requestLayout();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Rebuilding the options menu on open and on close refreshes the action bar items for
            // the drawer state.
            NavigationDrawerActivity.this.supportInvalidateOptionsMenu();
            // An anonymous user who opens the drawer is shown the login dialog straight away.
            if (preferences.getStringData("LOGIN_TYPE").equals("ANONYMOUS")) {
                showAnonymousDialog();
                NavigationDrawerActivity.this.supportInvalidateOptionsMenu();
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            NavigationDrawerActivity.this.supportInvalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    });
        // The toggle links the toolbar's menu icon to the drawer; syncState sets the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        TextView versionCode = findViewById(R.id.nav_version);
        versionCode.setText("v1.0.33");
        // The header's back row, wired further down, only closes the drawer.
        View headerView = navigationView.getHeaderView(0);

        LinearLayout backLayout = headerView.findViewById(R.id.navigationDrawer_back_layout);

        navigationView.setNavigationItemSelectedListener(this);

        //------------------ open the requested fragment, or the restaurant list by default
         if (getIntent().hasExtra("FRAGMENT_ID")) {
            // FRAGMENT_ID holds a menu item id; checking that item and passing it to
            // onNavigationItemSelected opens its fragment as a tap would, then the intent's title
            // replaces the one set there.
            int fragementID = getIntent().getIntExtra("FRAGMENT_ID",0);
            String title = getIntent().getStringExtra("FRAGMENT_TITLE");
            navigationView.getMenu().findItem(fragementID).setChecked(true);
            onNavigationItemSelected(navigationView.getMenu().findItem(fragementID));
            getSupportActionBar().setTitle(title);
         }else if(fm.getBackStackEntryCount() == 0){
             RestaurantFragment restaurantFragment = new RestaurantFragment();
             fm.beginTransaction().add(R.id.mainView, restaurantFragment, "RESTAURANT_FRAGMENT").commitNow();
             onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
         }

        // A notification launch names its fragment by tag; switchFragment shows it with the
        // intent's title after whatever the block above opened.
        if (getIntent().hasExtra("NOTIFICATION_FRAGMENT")) {
            navigationView.getMenu().findItem(getIntent().getIntExtra("FRAGMENT_ID",0)).setChecked(true);
            switchFragment(getIntent().getStringExtra("FRAGMENT_TAG"), getIntent().getStringExtra("FRAGMENT_TITLE"));
        }

        backLayout.setOnClickListener((v) -> {
            DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
            drawer1.closeDrawer(GravityCompat.START);
        });

        // A signed-in account (phone or Facebook, after sign-in or sign-up) sends this device's
        // token, so the server can push its order notices here
        if (preferences.hasKey("NINJA_TOKEN") && !preferences.getStringData("LOGIN_TYPE").equals("ANONYMOUS")) {
            // This activity is the token listener, so the outcome arrives in
            // onGetDeviceTokenSuccess or onGetDeviceTokenError.
            new NinjaFirebaseInstanceIDService(this, this).refreshServerTokenHttp();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and only closes.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // On a second press within the window the activity finishes.
            if (doubleBackToExitPressedOnce) {
               super.onBackPressed();
               return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // After 2000 ms the flag clears, so presses more than two seconds apart each only show
            // the toast.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce=false, 2000);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go to one callback manager: SettingsFragment's while linking an account there,
        // otherwise the login util's, and that only for the login request code.
        if(connectFacebook){
            SettingsFragment.callbackManager.onActivityResult(requestCode, resultCode, intent);
        }else {
            // Facebook SDK login request code
            if(requestCode == 64206){
                facebookLoginUtil.callbackManager.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_drawer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The plain title style is set first; the home branch switches to the address style
        // further down.
        toolbar.setTitleTextAppearance(this, R.style.Theme_FoodNinja_ActionBar_TitleTextStyle);

        // Home is open to everyone; every other item needs a login type other than ANONYMOUS.
        if (id == R.id.nav_home) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // All fragments are hidden first so that only the one added or replaced below is
            // visible.
            hideFragments();
            toolbar.setEnabled(true);

            if(RestaurantFragment.orderTypeId == 1 || RestaurantFragment.orderTypeId == 2){
                toolbar.setTitle(UserData.selectedAddress);
            }else{
                toolbar.setTitle(UserData.selectedTakeawayAddress);
            }

            toolbar.setTitleTextAppearance(this, R.style.Theme_FoodNinja_ActionBar_TitleAddressTextStyle);

            // With no fragment under the tag, the container's views are cleared and a new one is
            // added with an asynchronous commit; otherwise a fresh instance replaces it with
            // commitNow. Each item below follows the same add-or-replace pattern.
            if (fm.findFragmentByTag("RESTAURANT_FRAGMENT") == null) {
                ((FrameLayout) findViewById(R.id.mainView)).removeAllViews();
                RestaurantFragment restaurantFragment = new RestaurantFragment();
                fm.beginTransaction().add(R.id.mainView, restaurantFragment, "RESTAURANT_FRAGMENT").commit();
            } else {
                RestaurantFragment restaurantFragment = new RestaurantFragment();
                fm.beginTransaction().replace(R.id.mainView, restaurantFragment, "RESTAURANT_FRAGMENT").commitNow();
            }
        } else if (preferences.getStringData("LOGIN_TYPE").equals("ANONYMOUS")) {
            // The refused item is made uncheckable so the drawer does not mark a screen the user
            // could not open.
            item.setCheckable(false);
            showAnonymousDialog();
        } else {
            hideFragments();
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setEnabled(false);
            if (id == R.id.nav_favourites) {
                if (fm.findFragmentByTag("FAVOURITES_FRAGMENT") == null) {
                    FavouriteFragment favouriteFragment = new FavouriteFragment();
                    fm.beginTransaction().add(R.id.mainView, favouriteFragment, "FAVOURITES_FRAGMENT").commit();
                } else {
                    FavouriteFragment favouriteFragment = new FavouriteFragment();
                    fm.beginTransaction().replace(R.id.mainView, favouriteFragment, "FAVOURITES_FRAGMENT").commitNow();
                }
            } else if (id == R.id.nav_orders) {
                if (fm.findFragmentByTag("ORDER_FRAGMENT") == null) {
                    OrderFragment orderFragment = new OrderFragment();
                    fm.beginTransaction().add(R.id.mainView, orderFragment, "ORDER_FRAGMENT").commit();
                } else {
                    OrderFragment orderFragment = new OrderFragment();
                    fm.beginTransaction().replace(R.id.mainView, orderFragment, "ORDER_FRAGMENT").commitNow();
                }
            } else if (id == R.id.nav_settings) {
                // Settings opens only when UserData.isAnonymous is false; otherwise the fragments
                // stay hidden and nothing new is shown.
                if(!UserData.isAnonymous) {
                    if (fm.findFragmentByTag("SETTINGS_FRAGMENT") == null) {
                        SettingsFragment settingsFragment = new SettingsFragment();
                        fm.beginTransaction().add(R.id.mainView, settingsFragment, "SETTINGS_FRAGMENT").commit();
                    } else {
                        SettingsFragment settingsFragment = new SettingsFragment();
                        fm.beginTransaction().replace(R.id.mainView, settingsFragment, "SETTINGS_FRAGMENT").commitNow();
                    }
                }
            } else if (id == R.id.nav_about) {
                if (fm.findFragmentByTag("ABOUT_FRAGMENT") == null) {
                    AboutFragment aboutFragment = new AboutFragment();
                    fm.beginTransaction().add(R.id.mainView, aboutFragment, "ABOUT_FRAGMENT").commit();
                } else {
                    AboutFragment aboutFragment = new AboutFragment();
                    fm.beginTransaction().replace(R.id.mainView, aboutFragment, "ABOUT_FRAGMENT").commitNow();
                }
            }
        }


        // The drawer closes after every selection, the refused anonymous case included; returning
        // true lets the item show as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onSuccess(String response, int requestCode) {
          // A Facebook login reply: the stored address JSON is parsed into AddressData and passed
          // with the response to NinjaMethod.saveUserProfile.
          if (requestCode ==FacebookLoginUtil.FB_LOGIN_REQUEST) {
              loadingView.dismissLoadingOverlay();

              Gson gson = new Gson();
              AddressData addressData = gson.fromJson(UserData.selectedAddressObject,
                      new TypeToken<AddressData>() {
                      }.getType());

              NinjaMethod.saveUserProfile(this, this, preferences, response, addressData);

          } else if (requestCode == NinjaMethod.ANONYMOUS_ADDRESS_HTTP) {
              try {
                  JSONObject jsonObject = new JSONObject(response);
                  JSONObject object = jsonObject.getJSONObject("content");
                  UserData.selectedAddress = object.getString("total");
                  UserData.selectedAddressId = String.valueOf(object.getLong("id"));

                  proceedToHomeScreen();
              }catch (Exception e){
                  e.printStackTrace();
              }
          }
    }

    @Override
    public void onError(String response, int requestCode) {
        // A failed Facebook login sends the user to SignInActivity, flagged to register with the
        // value from the util's getFirebaseToken.
        if (requestCode == FacebookLoginUtil.FB_LOGIN_REQUEST) {
            loadingView.dismissLoadingOverlay();
            Intent intent = new Intent(this, SignInActivity.class);
            intent.putExtra("FROM_ANONYMOUS", true);
            intent.putExtra("FACEBOOK_REGISTER", true);
            intent.putExtra("FACEBOOK_TOKEN", facebookLoginUtil.getFirebaseToken());
            startActivity(intent);

        } else if (requestCode == NinjaMethod.ANONYMOUS_ADDRESS_HTTP) {
            // A failed anonymous address request still restarts the home screen, keeping the
            // address already selected.
            loadingView.dismissLoadingOverlay();

            proceedToHomeScreen();
        }
    }

    @Override
    public void onHttpError(int requestCode) {
        // Failures without a response only remove the overlay, whatever the request code.
        loadingView.dismissLoadingOverlay();
    }



    @Override
    public void onGetDeviceTokenSuccess() {
    }

    @Override
    public void onGetDeviceTokenError(String response) {
        // Token failures are shown to the user; success needs no action here.
        ErrorMessageHttp.show(this, response);
    }

    @Override
    public void onFBClickedListener(Activity mActivity) {
        // The overlay stays until onSuccess, onError or onHttpError dismisses it.
        loadingView.showLoadingOverlay();
        facebookLoginUtil.onClick();
    }

    // The drawer's checked item (NavigationView.getCheckedItem() is not in support library 27)
    private MenuItem getCheckedItem() {
        // Scans only the top-level menu items and returns the first checked one, or null when none
        // is checked, which onResume handles like home.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            if (navigationView.getMenu().getItem(i).isChecked())
                return navigationView.getMenu().getItem(i);
        }
        return null;
    }

    private void hideFragments(){
        // Each fragment is hidden in its own transaction, committed asynchronously.
        for(int i=0; i<fm.getFragments().size(); i++){
            fm.beginTransaction().hide(fm.getFragments().get(i)).commit();
        }
    }

    /**
     * Maps the five tags this activity uses to new fragment instances; any other tag gives null.
     */
    private Fragment fragmentByTag(String tag) {
        switch (tag) {
            case "RESTAURANT_FRAGMENT":
                return new RestaurantFragment();
            case "FAVOURITES_FRAGMENT":
                return new FavouriteFragment();
            case "ORDER_FRAGMENT":
                return new OrderFragment();
            case "SETTINGS_FRAGMENT":
                return new SettingsFragment();
            case "ABOUT_FRAGMENT":
                return new AboutFragment();
            default:
                return null;
        }
    }

    /**
     * Reuses the fragment already registered under the tag, or makes one with fragmentByTag, and
     * in both cases replaces the container's contents with it.
     */
    private void switchFragment(String fragment_tag, String title) {
        hideFragments();
        toolbar.setTitle(title);
        if (fm.findFragmentByTag(fragment_tag) == null) {
            Fragment fragment = fragmentByTag(fragment_tag);
            fm.beginTransaction().replace(R.id.mainView, fragment, fragment_tag).commit();
        } else {
            Fragment fragment = fm.findFragmentByTag(fragment_tag);
            fm.beginTransaction().replace(R.id.mainView, fragment, fragment_tag).commit();
        }
    }

    private void showAnonymousDialog() {
        loginDialogUtil.show();
    }

    private void proceedToHomeScreen() {
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task, this one included, and
        // starts a fresh instance whose onCreate runs again with the new address.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
