package com.seltevan.foodninja.Activities.UserProfilesActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher: a signed-in user goes on home; otherwise sign in, sign up or browse as a guest.
 */
public class LandingActivity extends AppCompatActivity
{
    UserSharedPreferences preferences;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        preferences = UserSharedPreferences.getInstance(this);
        // UserData lives only as long as the process: the stored session fills it again
        UserData.isAnonymous = preferences.getStringData("LOGIN_TYPE").equals("ANONYMOUS");

        if(!preferences.getStringData("NINJA_TOKEN").isEmpty() && !preferences.getStringData("LOGIN_TYPE").isEmpty())
        {
            UserData.selectedAddress = preferences.getStringData("USER_ADDRESS");
            UserData.selectedAddressId = preferences.getStringData("USER_ADDRESS_ID");
            UserData.selectedAddressObject = preferences.getStringData("USER_ADDRESS_OBJECT");
            UserData.selectedDeliveryInstruction = preferences.getStringData("USER_DELIVERY_INSTRUC");

            startNewTask(NavigationDrawerActivity.class);
            return;
        }

        setContentView(R.layout.activity_landing);

        findViewById(R.id.landing_signIn).setOnClickListener(view -> startActivity(new Intent(this, SignInActivity.class)));
        findViewById(R.id.landing_signUp).setOnClickListener(view -> startActivity(new Intent(this, SignUpActivity.class)));
        findViewById(R.id.landing_guest).setOnClickListener(view -> signInAnonymously());
    }

    // A guest is an anonymous Firebase user: its ID token is the session until it signs in or up
    private void signInAnonymously()
    {
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(task -> {
            if(task.isSuccessful())
            {
                task.getResult().getUser().getIdToken(true).addOnCompleteListener(tokenTask -> {
                    if(tokenTask.isSuccessful())
                    {
                        UserData.anonymousToken = tokenTask.getResult().getToken();
                        UserData.isAnonymous = true;
                        preferences.saveStringData("LOGIN_TYPE", "ANONYMOUS");
                        preferences.saveStringData("NINJA_TOKEN", UserData.anonymousToken);

                        // The guest's delivery address is kept on the phone until it has an account
                        startNewTask(UserDeliveryAddressActivity.class);
                    }
                });
            }
        });
    }

    private void startNewTask(Class<?> activity)
    {
        Intent intent = new Intent(this, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
