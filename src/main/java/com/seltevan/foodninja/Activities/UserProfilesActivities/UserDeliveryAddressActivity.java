/*
 * Asks a signed-in or anonymous user for a delivery address before the home screen. Touching the
 * address field opens AddressDetailActivity, and onActivityResult copies the returned parts into
 * this activity's fields. Confirming either saves those fields locally for an anonymous user and
 * goes home, or posts them with flag 345 and, on success, stores the returned address id before
 * going home. Back is blocked, so the only way out is a confirmed address.
 */
package com.seltevan.foodninja.Activities.UserProfilesActivities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.AddressDetailActivity;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UserDeliveryAddressActivity extends AppCompatActivity implements HttpResultListener
{
    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    Button confirmButton;
    EditText userAddressEditText;
    TextView userNameTextView;

    NinjaLoadingView loadingView;
    UserSharedPreferences preferences;

    /**
     * Request codes that onActivityResult uses to tell which result extras to read.
     */
    static int CURRENT_LOCATION_REQUEST = 202;
    static int ENTER_LOCATION_REQUEST = 310;


    private Address address;
    /**
     * The address parts filled by onActivityResult; they stay at their empty or 0.0 defaults until
     * a result arrives and are then sent or saved as they are.
     */
    private String userAddress = "",deliveryInstruction="",unitNumber="",addressOne="";
    private String cityName="",stateName="",postcode="",addressObject;
    private double userLatitude = 0.0,userLongitude = 0.0;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();

        setContentView(R.layout.activity_user_delivery_address);

        loadingView = new NinjaLoadingView(UserDeliveryAddressActivity.this);
        preferences = UserSharedPreferences.getInstance(UserDeliveryAddressActivity.this);

        getSupportActionBar().setTitle("Your Address");

        userAddressEditText = (EditText) findViewById(R.id.userAddress_address);
        userNameTextView = (TextView) findViewById(R.id.userAddress_name);
        confirmButton = (Button) findViewById(R.id.userAddress_confirm);

        // The greeting uses USER_NAME, which the sign-up profile step saves from firstName;
        // anonymous users see the layout's default text.
        if(!UserData.isAnonymous)
        {
            userNameTextView.setText("Hi " + preferences.getStringData("USER_NAME"));
        }

        // Launching on ACTION_DOWN opens the detail screen once per touch; the current delivery
        // instruction is passed so that screen gets the last value.
        userAddressEditText.setOnTouchListener((view,motionEvent) -> {

            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                Intent intent = new Intent(view.getContext(), AddressDetailActivity.class);
                intent.putExtra("NEW_USER_ADDRESS", true);
                intent.putExtra("DELIVERY_INSTRUC", deliveryInstruction);

                startActivityForResult(intent,ENTER_LOCATION_REQUEST);
            }

            // Returning false lets the EditText still handle the touch itself.
            return false;
        });

        // Only the field's text is checked; an empty field shows a toast and nothing is saved or
        // sent.
        confirmButton.setOnClickListener(view -> {

            userAddress = userAddressEditText.getText().toString();

            if(!userAddress.isEmpty())
            {
                // Anonymous users have no profile id to post against, so the address is kept only
                // on the device and home opens at once.
                if(UserData.isAnonymous)
                {

                    saveUserAddress();

                    Intent intent = new Intent(UserDeliveryAddressActivity.this,NavigationDrawerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }

                else
                {
                    // The body comes from jsonObjectString; flag 345 is the only flag onSuccess
                    // acts on.
                    PostOKHttp postOKHttp = new PostOKHttp(UserDeliveryAddressActivity.this,getString(R.string.USER_ADDRESS),jsonObjectString(),true);
                    HttpController httpController = new HttpController(UserDeliveryAddressActivity.this,UserDeliveryAddressActivity.this,postOKHttp,345);
                    httpController.execute();

                    loadingView.showLoadingOverlay();
                }
            }

            else
            {
                Toast.makeText(UserDeliveryAddressActivity.this,"Please enter your deliver address",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For both request codes, data is read only on RESULT_OK, and then it must be non-null; a
     * cancelled result leaves every field as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CURRENT_LOCATION_REQUEST)
        {
            if(resultCode == RESULT_OK)
            {
                address = data.getParcelableExtra("USER_ADDRESS");
                userLatitude = data.getDoubleExtra("USER_LATITUDE",0.0);
                userLongitude = data.getDoubleExtra("USER_LONGITUDE",0.0);
                deliveryInstruction = data.getStringExtra("DELIVERY_INSTRUCTION");

                // The first address line becomes the display text; sub-locality is stored as city
                // and locality as state.
                userAddress = address.getAddressLine(0);
                cityName = address.getSubLocality();
                stateName = address.getLocality();
                postcode = address.getPostalCode();

                userAddressEditText.setText(userAddress);
            }
        }

        else if(requestCode == ENTER_LOCATION_REQUEST)
        {
            if(resultCode == RESULT_OK)
            {
                // The manual-entry result also carries ADDRESS_OBJECT, which is what later fills
                // USER_ADDRESS_OBJECT.
                unitNumber = data.getStringExtra("UNIQUE_NUM");
                addressOne = data.getStringExtra("ADDRESS_ONE");
                cityName = data.getStringExtra("CITY_NAME");
                stateName = data.getStringExtra("STATE_NAME");
                postcode = data.getStringExtra("POSTCODE");
                userAddress = data.getStringExtra("ADDRESS");
                deliveryInstruction = data.getStringExtra("DELIVERY_INSTRUCTION");
                userLatitude = data.getDoubleExtra("LATITUDE",0.0);
                userLongitude = data.getDoubleExtra("LONGITUDE",0.0);
                addressObject = data.getStringExtra("ADDRESS_OBJECT");

                userAddressEditText.setText(userAddress);
            }
        }
    }

    /**
     * On 345 the server's new address id and the local address fields are stored together in
     * preferences and in UserData.
     */
    @Override
    public void onSuccess(String result, int flag)
    {
        if(flag == 345)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject("content");

                // The id is read as a long and stored as a string, the same form SignUpActivity
                // uses for USER_ADDRESS_ID.
                preferences.saveStringData("USER_ADDRESS_ID",String.valueOf(jsonObject.getLong("id")));
                preferences.saveStringData("USER_ADDRESS",userAddress);
                preferences.saveStringData("USER_ADDRESS_OBJECT",addressObject);
                preferences.saveStringData("USER_DELIVERY_INSTRUC",deliveryInstruction);
                // Home shows and orders for the selected address
                UserData.selectedAddress = userAddress;
                UserData.selectedAddressId = preferences.getStringData("USER_ADDRESS_ID");
                UserData.selectedAddressObject = addressObject;

            }

            catch(Exception exception)
            {
                exception.printStackTrace();
            }

            // The overlay is dismissed and home opens even if parsing threw, in which case the id
            // and address are not stored.
            loadingView.dismissLoadingOverlay();

            Intent intent = new Intent(UserDeliveryAddressActivity.this,NavigationDrawerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * The message is shown and the user stays here, so they can edit and confirm again.
     */
    @Override
    public void onError(String result, int flag)
    {
        ErrorMessageHttp.show(UserDeliveryAddressActivity.this,result);
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onHttpError(int flag)
    {
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onBackPressed()
    {
        // Back navigation is disabled until an address is confirmed.
    }

    /**
     * Saves the address for an anonymous user without an address id; the empty check repeats the
     * one in the click handler.
     */
    private void saveUserAddress() {

        if(!userAddress.isEmpty()) {

            UserData.selectedAddressObject = addressObject;
            UserData.selectedAddress = userAddress;

            preferences.saveStringData("USER_ADDRESS_OBJECT", addressObject);
            preferences.saveStringData("USER_ADDRESS", userAddress);
            preferences.saveStringData("USER_DELIVERY_INSTRUC", deliveryInstruction);
        }
    }

    /**
     * Builds the USER_ADDRESS request body; userProfileId comes from USER_ID, which the sign-up
     * profile step stores, and addressTwo is always sent empty.
     */
    private String jsonObjectString()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.accumulate("total",userAddress);
            jsonObject.accumulate("userProfileId",preferences.getStringData("USER_ID"));
            jsonObject.accumulate("unitNumber",unitNumber);
            jsonObject.accumulate("addressOne",addressOne);
            jsonObject.accumulate("addressTwo","");
            jsonObject.accumulate("postcode",postcode);
            jsonObject.accumulate("stateName",stateName);
            jsonObject.accumulate("cityName",cityName);
            // With no location result, the coordinates go out as their 0.0 defaults.
            jsonObject.accumulate("gpsLatitude",userLatitude);
            jsonObject.accumulate("gpsLongitude",userLongitude);
            jsonObject.accumulate("deliveryInstructions",deliveryInstruction);

        }

        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        return jsonObject.toString();
    }

}
