/*
 * Runs the sign-up screen for either a Facebook-started or a phone/password registration, then
 * signs the new user in and routes them onward. The button's click handler validates the form and
 * posts a registration request with flag 102. onSuccess then chains the calls: on 102 it stores
 * the login token and login type and requests the profile with flag 100. On 100 it saves the
 * profile and opens either the home screen or the address screen. The form mode, the Facebook
 * token and the shared UserData statics tie the click handler to these callbacks, so the form must
 * stay as submitted until the chain ends.
 */
package com.seltevan.foodninja.Activities.UserProfilesActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.github.ybq.android.spinkit.style.FoldingCube;
import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.NinjaMethod;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Receives every network result for this screen through HttpResultListener, and tells the requests
 * apart only by the integer flag passed to each HttpController.
 */
public class SignUpActivity extends AppCompatActivity implements HttpResultListener
{
    ProgressBar progressBar;
    Button signUpButton;
    EditText firstNameEditText,lastNameEditText,emailEditText,phoneNumberEditText,passwordEditText;
    UserSharedPreferences preferences;
    NinjaLoadingView loadingView;
    /**
     * Set once in onCreate from the FACEBOOK_REGISTER extra; it picks both the request body in the
     * click handler and which token onSuccess stores for flag 102.
     */
    boolean facebookRegistration = false;
    TextInputLayout passwordTIL;
    /**
     * Read from the FACEBOOK_TOKEN extra and saved as NINJA_TOKEN after registration succeeds; it
     * stays empty for phone sign-up.
     */
    String facebookToken = "";

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so the custom fonts apply to every view inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Starts Crashlytics through Fabric before the rest of the screen is built.
        Fabric.with(this,new Crashlytics());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Sign Up");

        loadingView = new NinjaLoadingView(this);
        preferences = UserSharedPreferences.getInstance(this);

        firstNameEditText = (EditText) findViewById(R.id.signUp_firstName);
        lastNameEditText = (EditText) findViewById(R.id.signUP_lastName);
        emailEditText = (EditText) findViewById(R.id.signUp_email);
        phoneNumberEditText = (EditText) findViewById(R.id.signUp_phoneNumber);
        passwordEditText = (EditText) findViewById(R.id.signUp_password);
        signUpButton = (Button) findViewById(R.id.signUp_submit);
        passwordTIL = (TextInputLayout) findViewById(R.id.signUp_password_til);

        progressBar = (ProgressBar) findViewById(R.id.signUp_progressBar);
        progressBar.setIndeterminateDrawable(new FoldingCube());


        // In Facebook mode the fields are prefilled from the UserData statics set before this
        // screen opened, and the phone number is locked so the registered number cannot change.
        if(getIntent().hasExtra("FACEBOOK_REGISTER"))
        {
            facebookRegistration = true;

            firstNameEditText.setText(UserData.firstName);
            lastNameEditText.setText(UserData.lastName);
            phoneNumberEditText.setText(UserData.phoneNumber);
            phoneNumberEditText.setEnabled(false);

            facebookToken = getIntent().getStringExtra("FACEBOOK_TOKEN");

            // Hiding the password layout also turns off the password check, because
            // checkInputField tests this layout's visibility.
            passwordTIL.setVisibility(View.GONE);

            // UserData.email must not be null here, because isEmpty is called on it; an empty
            // email leaves the field blank for the user to type.
            if(!UserData.email.isEmpty())
            {
                emailEditText.setText(UserData.email);
            }
        }

        // The phone is shown with a leading "+" and locked; the submit path later reads this text
        // back, "+" included, into UserData.phoneNumber.
        if(getIntent().hasExtra("PHONE_SIGNUP"))
        {
            phoneNumberEditText.setText("+" + UserData.phoneNumber);
            phoneNumberEditText.setEnabled(false);
        }

        // Nothing is sent unless every field passes checkInputField; both branches post to
        // REGISTER_CUSTOMER with flag 102, so one onSuccess branch handles either kind of
        // registration.
        signUpButton.setOnClickListener(view ->
        {
            if(checkInputField())
            {
                if(facebookRegistration)
                {
                    // Only email and names come from the form; mobile number, fuid and password
                    // are taken from UserData as it stood before this screen.
                    UserData.email = emailEditText.getText().toString();
                    // Facebook gives no names here: the ones typed are sent
                    UserData.firstName = firstNameEditText.getText().toString();
                    UserData.lastName = lastNameEditText.getText().toString();

                    JSONObject jsonObject = new JSONObject();

                    try
                    {
                        jsonObject.accumulate("firstName",UserData.firstName);
                        jsonObject.accumulate("lastName",UserData.lastName);
                        jsonObject.accumulate("mobileNumber",UserData.phoneNumber);
                        jsonObject.accumulate("email",UserData.email);
                        // The Firebase instance ID token goes in as deviceToken so the server
                        // receives this device's registration token with the account.
                        jsonObject.accumulate("deviceToken", FirebaseInstanceId.getInstance().getToken());
                        jsonObject.accumulate("fuid",UserData.uuid);
                        jsonObject.accumulate("password",UserData.password);
                        jsonObject.accumulate("mobileOs",1);
                    }

                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }

                    PostOKHttp postOKHttp = new PostOKHttp(SignUpActivity.this,getString(R.string.REGISTER_CUSTOMER),jsonObject.toString(),false);
                    // 102, whose answer stores the Facebook token before the profile is fetched
                    HttpController httpController = new HttpController(SignUpActivity.this,SignUpActivity.this,postOKHttp,102);
                    httpController.execute();

                    // The overlay is shown after the request starts and is dismissed only in the
                    // callbacks, so it covers the screen for the whole register-then-fetch chain.
                    loadingView.showLoadingOverlay();
                }

                else
                {
                    JSONObject jsonObject = new JSONObject();

                    UserData.firstName = firstNameEditText.getText().toString();
                    UserData.lastName = lastNameEditText.getText().toString();
                    // This copies the field text as shown, so in phone sign-up it includes the "+"
                    // added in onCreate.
                    UserData.phoneNumber = phoneNumberEditText.getText().toString();
                    UserData.password = passwordEditText.getText().toString();

                    try
                    {
                        jsonObject.accumulate("firstName",UserData.firstName);
                        jsonObject.accumulate("lastName",UserData.lastName);
                        jsonObject.accumulate("mobileNumber",UserData.phoneNumber);
                        // Unlike the Facebook branch, the email is sent straight from the field
                        // and UserData.email is left unchanged.
                        jsonObject.accumulate("email",emailEditText.getText().toString());
                        jsonObject.accumulate("password",UserData.password);
                        jsonObject.accumulate("deviceToken", FirebaseInstanceId.getInstance().getToken());
                        jsonObject.accumulate("mobileOs",1);
                    }

                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }

                    PostOKHttp postOKHttp = new PostOKHttp(SignUpActivity.this,getString(R.string.REGISTER_CUSTOMER),jsonObject.toString(),false);
                    HttpController httpController = new HttpController(SignUpActivity.this,SignUpActivity.this,postOKHttp,102);
                    httpController.execute();

                    loadingView.showLoadingOverlay();
                }
            }
        });
    }

    /**
     * Every menu item, the home/up arrow included, simply closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the request flag: 102 is registration, 100 is the profile fetch, 103 also
     * leads to the profile fetch, and NinjaMethod.ANONYMOUS_ADDRESS_HTTP is the anonymous-address
     * result.
     */
    @Override
    public void onSuccess(String result, int flag)
    {
        AddressData addressData;

        if(flag == 102)
        {
            if(facebookRegistration)
            {
                // Facebook accounts keep the token that came with the intent as NINJA_TOKEN.
                preferences.saveStringData("NINJA_TOKEN",facebookToken);
                preferences.saveStringData("LOGIN_TYPE","FACEBOOK");
            }

            else
            {
                preferences.saveStringData("LOGIN_TYPE","PHONE");
                // Phone accounts store a Basic credential built from the current form text; both
                // values are written before the profile request below is issued.
                preferences.saveStringData("NINJA_TOKEN",encodeUserData(phoneNumberEditText.getText().toString(),passwordEditText.getText().toString()));
            }

            PostOKHttp postOKHttp = new PostOKHttp(SignUpActivity.this,getString(R.string.GET_USER_PROFILE_BY_LOGIN),true);
            HttpController httpController = new HttpController(SignUpActivity.this,SignUpActivity.this,postOKHttp,100);
            httpController.execute();
        }

        else if(flag == 100)
        {

            // A user who was browsing anonymously already has a chosen address in
            // UserData.selectedAddressObject; it is parsed back into AddressData and handed over
            // with the profile.
            if(UserData.isAnonymous)
            {
                Gson gson = new Gson();
                Type address_type = new TypeToken<AddressData>()
                {
                }.getType();

                addressData = gson.fromJson(UserData.selectedAddressObject,address_type);

                // This activity is passed as the listener, and the ANONYMOUS_ADDRESS_HTTP branch
                // below handles a result with that flag.
                NinjaMethod.saveUserProfile(SignUpActivity.this,this,preferences,result,addressData);
            }

            else
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // The whole raw response is stored before parsing, so USER_JSON_DATA holds the
                    // profile even if a later getString throws.
                    preferences.saveStringData("USER_JSON_DATA",result);

                    jsonObject = jsonObject.getJSONObject("content");

                    // Each getString throws if its key is missing; the catch below then prints the
                    // error and no screen is opened.
                    preferences.saveStringData("USER_ID",jsonObject.getString("id"));
                    preferences.saveStringData("USER_NAME",jsonObject.getString("firstName"));
                    preferences.saveStringData("USER_UID",jsonObject.getString("uid"));
                    preferences.saveStringData("USER_FUID",jsonObject.getString("fuid"));

                    loadingView.dismissLoadingOverlay();


                    UserData.isAnonymous = false;

                    // A profile with at least one address goes home; one with none is sent to
                    // UserDeliveryAddressActivity to add one.
                    if(jsonObject.getJSONArray("userAddressesById").length() != 0)
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("userAddressesById");

                        for(int i=0;i<jsonArray.length();i++)
                        {
                            jsonObject = jsonArray.getJSONObject(i);

                            // Every address with bPrimary true overwrites the stored one, so if
                            // two are marked primary the later one in the array wins; if none is
                            // primary, nothing is stored but home still opens.
                            if(jsonObject.getBoolean("bPrimary"))
                            {
                                preferences.saveStringData("USER_ADDRESS",jsonObject.getString("total"));
                                preferences.saveStringData("USER_ADDRESS_ID",String.valueOf(jsonObject.getLong("id")));
                                preferences.saveStringData("USER_ADDRESS_OBJECT",jsonObject.toString());
                                preferences.saveStringData("USER_DELIVERY_INSTRUC",jsonObject.getString("deliveryInstructions"));

                                // The UserData statics are reloaded from the just-written
                                // preferences, so memory and storage hold the same selected
                                // address.
                                UserData.selectedAddress = preferences.getStringData("USER_ADDRESS");
                                UserData.selectedAddressId = preferences.getStringData("USER_ADDRESS_ID");
                                UserData.selectedAddressObject = preferences.getStringData("USER_ADDRESS_OBJECT");
                                UserData.selectedDeliveryInstruction = preferences.getStringData("USER_DELIVERY_INSTRUC");

                            }
                        }

                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from home
                        // cannot return to the sign-up form.
                        Intent newIntent = new Intent(SignUpActivity.this,NavigationDrawerActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(newIntent);
                    }

                    else
                    {
                        Intent newIntent = new Intent(SignUpActivity.this,UserDeliveryAddressActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(newIntent);
                    }
                }

                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }

        }

        else if(flag == 103)
        {
            // Flag 103 skips the token step and goes straight to the profile fetch with flag 100.
            PostOKHttp postOKHttp = new PostOKHttp(SignUpActivity.this,getString(R.string.GET_USER_PROFILE_BY_LOGIN),true);
            HttpController httpController = new HttpController(SignUpActivity.this,SignUpActivity.this,postOKHttp,100);
            httpController.execute();
        }

        else if(flag == NinjaMethod.ANONYMOUS_ADDRESS_HTTP)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject("content");

                UserData.selectedAddress = jsonObject.getString("total");
                UserData.selectedAddressId = String.valueOf(jsonObject.getLong("id"));

                Intent newIntent = new Intent(SignUpActivity.this,NavigationDrawerActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failed request except the anonymous-address call drops the login type, clears the stored
     * preferences and shows the server message, leaving the user on the form.
     */
    @Override
    public void onError(String result, int flag)
    {
        if(flag == 100)
        {
            preferences.removeData("LOGIN_TYPE");
            loadingView.dismissLoadingOverlay();
            preferences.clearData();

            ErrorMessageHttp.show(SignUpActivity.this,result);
        }
        else if(flag == NinjaMethod.ANONYMOUS_ADDRESS_HTTP)
        {
            loadingView.dismissLoadingOverlay();

            Intent newIntent = new Intent(SignUpActivity.this,NavigationDrawerActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }

        else
        {
            preferences.removeData("LOGIN_TYPE");
            loadingView.dismissLoadingOverlay();
            preferences.clearData();

            ErrorMessageHttp.show(SignUpActivity.this,result);
        }
    }

    /**
     * On transport-level failure only the overlay is removed and no message is shown here.
     */
    @Override
    public void onHttpError(int flag)
    {
        loadingView.dismissLoadingOverlay();
    }

    /**
     * Every field is checked without stopping at the first failure, so all errors show at once;
     * for example empty last name and a 5-character password flag both fields and return false.
     */
    private boolean checkInputField()
    {
        boolean bValid = true;

        if(firstNameEditText.getText().length() == 0)
        {
            firstNameEditText.setError("First name is mandatory");
            bValid =   false;
        }

        if(lastNameEditText.getText().length() == 0)
        {
            lastNameEditText.setError("Last name is mandatory");
            bValid =   false;
        }

        if(emailEditText.getText().length() == 0)
        {
            emailEditText.setError("Email address is mandatory");
            bValid =   false;
        }

        else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches())
        {
            emailEditText.setError("Email address format is invalid");
            bValid =   false;
        }

        if(phoneNumberEditText.getText().length() == 0)
        {
            phoneNumberEditText.setError("Phone number is mandatory");
            bValid =   false;
        }

        // Applies only when the password layout is shown; for example "abc12345" (8 chars) passes
        // and "abc1234" fails.
        if(passwordTIL.getVisibility() == View.VISIBLE) {
            if (passwordEditText.getText().length() < 8) {
                passwordEditText.setError("Password must at least 8 character");
                bValid = false;
            }
        }

        // Old error marks are cleared only when the whole form is valid; while any field fails,
        // earlier marks on fixed fields stay.
        if(bValid)
        {
            firstNameEditText.setError(null);
            lastNameEditText.setError(null);
            passwordEditText.setError(null);
            emailEditText.setError(null);
            phoneNumberEditText.setError(null);
        }
        return bValid;
    }

    /**
     * Builds an HTTP Basic credential, "Basic " plus Base64 of "username:password"; for example
     * "+60123" and "secret12" become the Base64 of "60123:secret12".
     */
    private String encodeUserData(String username,String password)
    {
        String base64EncodeString = "";

        // If the text contains "+", its first character is removed; this matches the "+" that
        // onCreate puts at the front of a phone sign-up number.
        if(username.contains("+"))
        {
            username = username.substring(1,username.length());
        }

        String signStringFormat = username + ":" + password;

        // NO_WRAP keeps the Base64 on one line, as a header value needs; getBytes uses the
        // platform default charset.
        base64EncodeString = Base64.encodeToString(signStringFormat.getBytes(),Base64.NO_WRAP);

        return "Basic " + base64EncodeString;
    }
}
