package com.seltevan.foodninja.Activities.MainActivities.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.UserAddressActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.EditPasswordActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.EditProfileActivity;
import com.seltevan.foodninja.Activities.SettingsDetailActivities.Payment.PaymentDetailActivity;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The settings list: profile, password, addresses, payment cards, notifications, Facebook.
 */
public class SettingsFragment extends Fragment implements HttpResultListener {
    public static CallbackManager callbackManager = CallbackManager.Factory.create();

    private static final int FACEBOOK_CONNECT_REQUEST = 420;

    private UserSharedPreferences preferences;
    private TextView facebookTextView;
    private String facebookUid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View settingsFragment = inflater.inflate(R.layout.fragment_settings, container, false);
        preferences = UserSharedPreferences.getInstance(getContext());

        settingsFragment.findViewById(R.id.settings_edit_profile).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), EditProfileActivity.class)));
        settingsFragment.findViewById(R.id.settings_change_password).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), EditPasswordActivity.class)));
        settingsFragment.findViewById(R.id.settings_addresses).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), UserAddressActivity.class);
            intent.putExtra("EDIT_ADDRESS", true);
            startActivity(intent);
        });
        settingsFragment.findViewById(R.id.settings_payment).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), PaymentDetailActivity.class)));

        // Read by NinjaFirebaseMessagingService before it shows a push notice (on until turned off)
        Switch notificationSwitch = settingsFragment.findViewById(R.id.settings_notification);
        notificationSwitch.setChecked(preferences.getBooleanData("USER_NOTIFICATION"));
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                preferences.saveBooleanData("USER_NOTIFICATION", isChecked));

        facebookTextView = settingsFragment.findViewById(R.id.settings_facebook);
        showFacebookState();
        facebookTextView.setOnClickListener(v -> connectFacebook());
        return settingsFragment;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    private void showFacebookState() {
        boolean connected = !preferences.getStringData("USER_FUID").isEmpty();
        facebookTextView.setText(connected ? R.string.settings_facebook_connected : R.string.settings_facebook);
        facebookTextView.setEnabled(!connected);
    }

    /**
     * Links a Facebook account to this account: the Facebook login (its result comes through
     * NavigationDrawerActivity to callbackManager while connectFacebook is set), its Firebase uid,
     * then USER_FACEBOOK_CONNECT.
     */
    private void connectFacebook() {
        NavigationDrawerActivity.connectFacebook = true;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                NavigationDrawerActivity.connectFacebook = false;
                FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken()))
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful())
                                sendFacebookUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
                        });
            }

            @Override
            public void onCancel() {
                NavigationDrawerActivity.connectFacebook = false;
            }

            @Override
            public void onError(FacebookException error) {
                NavigationDrawerActivity.connectFacebook = false;
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
    }

    private void sendFacebookUid(String uid) {
        try {
            facebookUid = uid;
            String body = new JSONObject().put("fuid", uid).toString();
            PostOKHttp okHttp = new PostOKHttp(getActivity(), getString(R.string.USER_FACEBOOK_CONNECT), body, true, true);
            new HttpController(getActivity(), this, okHttp, FACEBOOK_CONNECT_REQUEST).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        if (requestCode == FACEBOOK_CONNECT_REQUEST) {
            preferences.saveStringData("USER_FUID", facebookUid);
            showFacebookState();
        }
    }

    @Override
    public void onError(String response, int requestCode) {
        ErrorMessageHttp.show(getContext(), response);
    }

    @Override
    public void onHttpError(int requestCode) {
    }
}
