/*
 * Shows the user's saved addresses, fetched from the server by the stored USER_ID, and in
 * selection mode lets a tap pick the delivery address. onCreate builds the adapter over
 * addressDataList and calls connectUserAddressHttp, which sends request 729; onSuccess parses the
 * reply into that same list, refreshes the adapter and, when the static
 * UserData.changePrimaryAddress flag is set, copies the primary address into preferences. Adding
 * an address opens AddressDetailActivity with request code 23, and a RESULT_OK return clears the
 * list and reloads it. In selection mode that reload picks the new address by its text and
 * finishes. Chosen addresses reach callers through static UserData fields, since the result Intent
 * is always empty.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities.Address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.GeoCityData;
import com.seltevan.foodninja.DataModels.GeoStateData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.AddressListViewAdapter;
import com.seltevan.foodninja.Utilities.GsonUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UserAddressActivity extends AppCompatActivity implements HttpResultListener {

    private static int NEW_ADDRESS_REQUEST = 20;

    ListView addressListView;
    TextView addNewAddress;
    /**
     * The one list the adapter is built over and that GsonUtil.toList is given as its target, so
     * it must be cleared or filled in place and never replaced by another instance.
     */
    List<AddressData> addressDataList = new ArrayList<>();
    AddressListViewAdapter adapter;
    UserSharedPreferences preferences;
    NinjaLoadingView loadingView;

    /**
     * Set by the mere presence of the SELECT_LOCATION extra, even if its value is false. It turns
     * item taps into pick-and-return, sends back and up to NavigationDrawerActivity in a fresh
     * task, and is passed to the adapter.
     */
    private boolean selectLocation = false;
    /**
     * Raised only after AddressDetailActivity returns RESULT_OK, so the next successful 729
     * response knows it is the reload that follows an addition; onSuccess lowers it before acting
     * on it.
     */
    private boolean addNewAddressFlag = false;
    private boolean editAddressFlag = false;
    /**
     * Address text returned under NEW_ADDRESS. compareNewAddedAddress matches it exactly against
     * getTotal() of the reloaded entries.
     */
    private String newAddress = "";
    private Gson gson = new Gson();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font replacement to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);

        // getSupportActionBar is used without a null check, so the activity's theme must provide
        // an action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("My Address");

        loadingView = new NinjaLoadingView(UserAddressActivity.this);

        // Places may be initialized only once per process; the guard skips the call when it has
        // already been done.
        if (!Places.isInitialized()) {
            Places.initialize(
                    getApplicationContext(),
                    getString(R.string.google_map_api_key)
            );
        }

        if (getIntent().hasExtra("SELECT_LOCATION")){
            selectLocation = true;
        }

        if (getIntent().hasExtra("EDIT_ADDRESS")){
            editAddressFlag = getIntent().getBooleanExtra("EDIT_ADDRESS", false);
        }

        preferences = UserSharedPreferences.getInstance(this);
        addressListView = (ListView) findViewById(R.id.myAddress_listView);
        addNewAddress = (TextView) findViewById(R.id.myAddress_add);

        adapter = new AddressListViewAdapter(UserAddressActivity.this, R.layout.list_item_my_address, addressDataList, selectLocation);
        addressListView.setAdapter(adapter);

        connectUserAddressHttp();

        // Request code 23 here must match the check in onActivityResult. EXISTING_ADD_NEW_ADDRESS
        // tells AddressDetailActivity what kind of request it is handling.
        addNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addAddressIntent = new Intent(UserAddressActivity.this, AddressDetailActivity.class);
                addAddressIntent.putExtra("EXISTING_ADD_NEW_ADDRESS", true);
                startActivityForResult(addAddressIntent, 23);
            }
        });

        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside selection mode a tap does nothing here. In selection mode the entry's id
                // as a string, full text, Gson JSON and delivery instructions go into static
                // UserData fields, and the caller gets an empty RESULT_OK intent, so it must read
                // the choice from UserData.
                if (selectLocation){
                    UserData.selectedAddressId = String.valueOf(addressDataList.get(position).getId());
                    UserData.selectedAddress = addressDataList.get(position).getTotal();
                    UserData.selectedAddressObject = new Gson().toJson(addressDataList.get(position));
                    UserData.selectedDeliveryInstruction = addressDataList.get(position).getDeliveryInstructions();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 23 is the request code used when opening AddressDetailActivity for a new address
        if (requestCode == 23 && resultCode == RESULT_OK){
            newAddress = data.getStringExtra("NEW_ADDRESS");
            addNewAddressFlag = true;
            // The list is emptied and the view refreshed before request 729 runs again, so the
            // reload starts from an empty list and the screen shows no stale rows meanwhile.
            addressDataList.clear();
            adapter.notifyDataSetChanged();
            connectUserAddressHttp();
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // 729 is the user address list request
        if (requestCode == 729){
            // The reply is a JSON array of AddressData. It is parsed straight into the list the
            // adapter already holds, so a notify is all the view needs.
            GsonUtil.toList(response, new TypeToken<ArrayList<AddressData>>(){}.getType(), addressDataList);
            adapter.notifyDataSetChanged();

            // The static flag is reset right after checkPrimaryAddress, so the copy into
            // preferences runs once for each time the flag is raised.
            if (UserData.changePrimaryAddress){
                checkPrimaryAddress();
                UserData.changePrimaryAddress = false;
            }

            // Both flags must hold. Only the reload that follows an addition in selection mode
            // selects the new address and returns at once, sparing the user a second tap.
            if (selectLocation && addNewAddressFlag){
                addNewAddressFlag = false;
                compareNewAddedAddress(newAddress);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }

        }

        // Dismissed for any successful request code; onError and onHttpError dismiss it too, so
        // every outcome ends the overlay shown by connectUserAddressHttp.
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onError(String response, int requestCode) {
        ErrorMessageHttp.show(this, response);
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onHttpError(int requestCode) {
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item lands here. In selection mode it restarts NavigationDrawerActivity with
        // CLEAR_TASK|NEW_TASK, which drops the whole back stack instead of returning to the
        // caller; otherwise the screen just finishes.
        if (selectLocation){
            Intent intent = new Intent(UserAddressActivity.this, NavigationDrawerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Mirrors onOptionsItemSelected. super.onBackPressed is never called, so the screen finishes
     * only in the non-selection branch.
     */
    @Override
    public void onBackPressed() {
        if (selectLocation){
            Intent intent = new Intent(UserAddressActivity.this, NavigationDrawerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            finish();
        }
    }

    /**
     * Shows the overlay, appends the stored USER_ID to the USER_ADDRESS_BY_ID string to build the
     * URL, and runs it as request 729 with this activity as the result listener.
     */
    private void connectUserAddressHttp(){
        loadingView.showLoadingOverlay();
        String requestUrl = getString(R.string.USER_ADDRESS_BY_ID) + preferences.getStringData("USER_ID");
        PostOKHttp http = new PostOKHttp(UserAddressActivity.this, requestUrl, true);
        HttpController controller = new HttpController(UserAddressActivity.this, UserAddressActivity.this, http, 729);
        controller.execute();
    }

    /**
     * Checks every entry, and each one marked primary has its id, text, JSON and delivery
     * instructions saved to preferences. If several are primary, the last one wins; if none is,
     * nothing is saved. The UserData selection is overwritten only while
     * UserData.orderDetailDataArrayList is empty, so an order in progress keeps its chosen
     * address.
     */
    private void checkPrimaryAddress(){
        for (int i =0; i< addressDataList.size(); i++){
            if (addressDataList.get(i).isbPrimary()){
                preferences.saveStringData("USER_ADDRESS_ID", String.valueOf(addressDataList.get(i).getId()));
                preferences.saveStringData("USER_ADDRESS", addressDataList.get(i).getTotal());
                preferences.saveStringData("USER_ADDRESS_OBJECT", gson.toJson(addressDataList.get(i)));
                preferences.saveStringData("USER_DELIVERY_INSTRUC", addressDataList.get(i).getDeliveryInstructions());

                if (UserData.orderDetailDataArrayList.size() == 0){
                    UserData.selectedAddressId = String.valueOf(addressDataList.get(i).getId());
                    UserData.selectedAddress = addressDataList.get(i).getTotal();
                    UserData.selectedDeliveryInstruction = addressDataList.get(i).getDeliveryInstructions();
                    UserData.selectedAddressObject = gson.toJson(addressDataList.get(i));
                }
            }
        }
    }

    /**
     * Reads the address from the "content" object of the given JSON. Required keys use get* and
     * throw when absent or mistyped; creationDate uses optLong and falls back to 0, and the city
     * and state objects may be missing.
     */
    private void addNewAddressToList(String jsonObjectString){
        try {
            JSONObject contentObject = new JSONObject(jsonObjectString).getJSONObject("content");
            AddressData addressData = new AddressData();

            addressData.setId(contentObject.getLong("id"));
            addressData.setTotal(contentObject.getString("total"));
            addressData.setUnitNumber(contentObject.getString("unitNumber"));
            addressData.setAddressOne(contentObject.getString("addressOne"));
            addressData.setAddressTwo(contentObject.getString("addressTwo"));
            addressData.setPostcode(contentObject.getString("postcode"));
            addressData.setGpsLatitude(contentObject.getDouble("gpsLatitude"));
            addressData.setGpsLongitude(contentObject.getDouble("gpsLongitude"));
            addressData.setDeliveryInstructions(contentObject.getString("deliveryInstructions"));
            addressData.setCreationDate(contentObject.optLong("creationDate"));
            addressData.setbPrimary(contentObject.getBoolean("bPrimary"));
            addressData.setbActive(contentObject.getBoolean("bActive"));

            // For a primary address, only its id is written to preferences here, not its text or
            // JSON.
            if (addressData.isbPrimary()){
                preferences.saveStringData("USER_ADDRESS_ID", String.valueOf(addressData.getId()));
            }

            JSONObject geoCityJsonObj = contentObject.optJSONObject("geoCityByCityId");
            if (geoCityJsonObj != null){
                GeoCityData cityData = new GeoCityData();

                cityData.setId(geoCityJsonObj.getLong("id"));
                cityData.setName(geoCityJsonObj.getString("name"));
                cityData.setStateId(geoCityJsonObj.getInt("stateId"));
                cityData.setAdministrativeAreaLevel(geoCityJsonObj.getInt("administrativeAreaLevel"));
                cityData.setCountry("country");

                addressData.setGeoCityByCityId(cityData);
            }

            JSONObject geoStateJsonObj = contentObject.optJSONObject("geoStateByStateId");
            if (geoStateJsonObj != null){
                GeoStateData stateData = new GeoStateData();

                stateData.setId(geoStateJsonObj.getLong("id"));
                stateData.setName(geoStateJsonObj.getString("name"));
                stateData.setCode(geoStateJsonObj.getString("code"));
                stateData.setCountry(geoStateJsonObj.getString("country"));

                addressData.setGeoStateByStateId(stateData);
            }

            addressDataList.add(addressData);

            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first pass saves the primary address to preferences, as checkPrimaryAddress does, but
     * leaves UserData alone. The second pass selects the first entry whose text equals
     * addressTitle exactly. For example, with NEW_ADDRESS "12 Main St" and entries "5 Oak Rd" and
     * "12 Main St", index 1 is selected. With no match the selection stays as it was, yet
     * onSuccess still returns RESULT_OK.
     */
    private void compareNewAddedAddress(String addressTitle){
        for (int i = 0; i< addressDataList.size(); i++){
            if (addressDataList.get(i).isbPrimary()){
                preferences.saveStringData("USER_ADDRESS_ID", String.valueOf(addressDataList.get(i).getId()));
                preferences.saveStringData("USER_ADDRESS", addressDataList.get(i).getTotal());
                preferences.saveStringData("USER_ADDRESS_OBJECT", gson.toJson(addressDataList.get(i)));
                preferences.saveStringData("USER_DELIVERY_INSTRUC", addressDataList.get(i).getDeliveryInstructions());
            }
        }

        for (int i = 0; i < addressDataList.size(); i++){
            // equals is called on getTotal(), so every entry checked before the match needs
            // non-null text.
            if (addressDataList.get(i).getTotal().equals(addressTitle)){
                UserData.selectedAddressId = String.valueOf(addressDataList.get(i).getId());
                UserData.selectedAddress = addressDataList.get(i).getTotal();
                UserData.selectedDeliveryInstruction = addressDataList.get(i).getDeliveryInstructions();
                UserData.selectedAddressObject = gson.toJson(addressDataList.get(i));
                break;
            }
        }
    }
}
