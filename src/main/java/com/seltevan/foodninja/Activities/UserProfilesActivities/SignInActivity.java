package com.seltevan.foodninja.Activities.UserProfilesActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.FacebookLoginUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.NinjaMethod;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sign in with phone and password, or with Facebook; leads to sign-up. An unknown Facebook account
 * (FACEBOOK_REGISTER) is asked for its phone number here and goes on to the Facebook sign-up.
 */
public class SignInActivity extends AppCompatActivity implements HttpResultListener
{
    private static final int PROFILE_REQUEST = 100;

    EditText phoneNumberEditText,passwordEditText;
    Button signInButton,facebookButton,signUpButton;
    UserSharedPreferences preferences;
    NinjaLoadingView loadingView;
    FacebookLoginUtil facebookLoginUtil;
    // A guest signing in: its address goes to the account
    boolean fromAnonymous = false;
    boolean facebookRegistration = false;
    String facebookToken = "";
    // The session before a phone sign-in, back in place if the sign-in is refused
    String previousToken,previousLoginType;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.sign_in_title);

        preferences = UserSharedPreferences.getInstance(this);
        loadingView = new NinjaLoadingView(this);
        facebookLoginUtil = new FacebookLoginUtil(this, this);

        phoneNumberEditText = (EditText) findViewById(R.id.signIn_phoneNumber);
        passwordEditText = (EditText) findViewById(R.id.signIn_password);
        signInButton = (Button) findViewById(R.id.signIn_submit);
        facebookButton = (Button) findViewById(R.id.signIn_facebook);
        signUpButton = (Button) findViewById(R.id.signIn_signUp);

        fromAnonymous = getIntent().getBooleanExtra("FROM_ANONYMOUS", false);

        if(getIntent().hasExtra("FACEBOOK_REGISTER"))
        {
            showFacebookRegistration(getIntent().getStringExtra("FACEBOOK_TOKEN"));
        }

        signInButton.setOnClickListener(view -> {

            String phoneNumber = phoneNumberEditText.getText().toString();

            if(phoneNumber.isEmpty())
            {
                phoneNumberEditText.setError(getString(R.string.sign_in_phone_mandatory));
            }

            else if(facebookRegistration)
            {
                // SignUpActivity shows the Facebook account's phone number locked
                UserData.phoneNumber = phoneNumber;

                Intent intent = new Intent(this, SignUpActivity.class);
                intent.putExtra("FACEBOOK_REGISTER", true);
                intent.putExtra("FACEBOOK_TOKEN", facebookToken);
                startActivity(intent);
                finish();
            }

            else
            {
                previousToken = preferences.getStringData("NINJA_TOKEN");
                previousLoginType = preferences.getStringData("LOGIN_TYPE");
                preferences.saveStringData("LOGIN_TYPE", "PHONE");
                preferences.saveStringData("NINJA_TOKEN", encodeUserData(phoneNumber, passwordEditText.getText().toString()));

                PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.GET_USER_PROFILE_BY_LOGIN), true);
                new HttpController(this, this, postOKHttp, PROFILE_REQUEST).execute();

                loadingView.showLoadingOverlay();
            }
        });

        facebookButton.setOnClickListener(view -> {
            loadingView.showLoadingOverlay();
            facebookLoginUtil.onClick();
        });

        signUpButton.setOnClickListener(view -> {

            Intent intent = new Intent(this, SignUpActivity.class);

            // A phone number typed here is carried on, locked
            if(phoneNumberEditText.getText().length() != 0)
            {
                UserData.phoneNumber = phoneNumberEditText.getText().toString().replace("+", "");
                intent.putExtra("PHONE_SIGNUP", true);
            }

            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook SDK login request code
        if(requestCode == 64206)
        {
            facebookLoginUtil.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(String result, int flag)
    {
        if(flag == PROFILE_REQUEST || flag == FacebookLoginUtil.FB_LOGIN_REQUEST)
        {
            if(flag == PROFILE_REQUEST)
            {
                // EditPasswordActivity checks the current password against it
                preferences.saveStringData("USER_PASSWORD", passwordEditText.getText().toString());
            }

            if(fromAnonymous)
            {
                AddressData addressData = new Gson().fromJson(UserData.selectedAddressObject, AddressData.class);
                NinjaMethod.saveUserProfile(this, this, preferences, result, addressData);
            }

            else
            {
                loadingView.dismissLoadingOverlay();
                saveUserProfile(result);
            }
        }

        else if(flag == NinjaMethod.ANONYMOUS_ADDRESS_HTTP)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(result).getJSONObject("content");

                UserData.selectedAddress = jsonObject.getString("total");
                UserData.selectedAddressId = String.valueOf(jsonObject.getLong("id"));
            }

            catch(Exception exception)
            {
                exception.printStackTrace();
            }

            startNewTask(NavigationDrawerActivity.class);
        }
    }

    @Override
    public void onError(String result, int flag)
    {
        loadingView.dismissLoadingOverlay();

        if(flag == FacebookLoginUtil.FB_LOGIN_REQUEST)
        {
            // An unknown Facebook account signs up
            showFacebookRegistration(facebookLoginUtil.getFirebaseToken());
        }

        else if(flag == NinjaMethod.ANONYMOUS_ADDRESS_HTTP)
        {
            startNewTask(NavigationDrawerActivity.class);
        }

        else
        {
            preferences.saveStringData("NINJA_TOKEN", previousToken);
            preferences.saveStringData("LOGIN_TYPE", previousLoginType);

            ErrorMessageHttp.show(this, result);
        }
    }

    @Override
    public void onHttpError(int flag)
    {
        loadingView.dismissLoadingOverlay();
    }

    // Only the phone number is asked here; SignUpActivity takes the rest
    private void showFacebookRegistration(String token)
    {
        facebookRegistration = true;
        facebookToken = token;

        phoneNumberEditText.setHint(R.string.sign_in_facebook_register);
        passwordEditText.setVisibility(View.GONE);
        facebookButton.setVisibility(View.GONE);
        signUpButton.setVisibility(View.GONE);
        signInButton.setText(R.string.sign_in_continue);
    }

    // The profile and its primary address, as SignUpActivity stores them; with no address yet the
    // first one is asked for
    private void saveUserProfile(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result).getJSONObject("content");
            preferences.saveStringData("USER_JSON_DATA", result);

            preferences.saveStringData("USER_ID", jsonObject.getString("id"));
            preferences.saveStringData("USER_NAME", jsonObject.getString("firstName"));
            preferences.saveStringData("USER_UID", jsonObject.getString("uid"));
            preferences.saveStringData("USER_FUID", jsonObject.getString("fuid"));

            UserData.isAnonymous = false;

            JSONArray jsonArray = jsonObject.getJSONArray("userAddressesById");

            for(int i=0;i<jsonArray.length();i++)
            {
                jsonObject = jsonArray.getJSONObject(i);

                if(jsonObject.getBoolean("bPrimary"))
                {
                    preferences.saveStringData("USER_ADDRESS", jsonObject.getString("total"));
                    preferences.saveStringData("USER_ADDRESS_ID", String.valueOf(jsonObject.getLong("id")));
                    preferences.saveStringData("USER_ADDRESS_OBJECT", jsonObject.toString());
                    preferences.saveStringData("USER_DELIVERY_INSTRUC", jsonObject.getString("deliveryInstructions"));

                    UserData.selectedAddress = preferences.getStringData("USER_ADDRESS");
                    UserData.selectedAddressId = preferences.getStringData("USER_ADDRESS_ID");
                    UserData.selectedAddressObject = preferences.getStringData("USER_ADDRESS_OBJECT");
                    UserData.selectedDeliveryInstruction = preferences.getStringData("USER_DELIVERY_INSTRUC");
                }
            }

            startNewTask(jsonArray.length() != 0 ? NavigationDrawerActivity.class : UserDeliveryAddressActivity.class);
        }

        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void startNewTask(Class<?> activity)
    {
        Intent intent = new Intent(this, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private String encodeUserData(String username,String password)
    {
        if(username.contains("+"))
        {
            username = username.substring(1);
        }

        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }
}
