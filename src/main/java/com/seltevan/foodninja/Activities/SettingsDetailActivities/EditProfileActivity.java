/*
 * Shows and edits the signed-in user's profile and promotion subscription. The form is filled from
 * the profile JSON cached in UserSharedPreferences under USER_JSON_DATA, and each change goes to
 * the server through HttpController, with this activity as HttpResultListener. onSuccess branches
 * on four request identifiers. A successful profile edit or subscription update starts a profile
 * refresh, whose response is cached again and refilled into the form, so the screen always shows
 * the cache. The subscription list and the profile can arrive in either order, so both
 * fillUserDetail and the list handler try to select the user's subscription in the spinner.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.seltevan.foodninja.DataModels.PromoSubData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.GsonUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditProfileActivity extends AppCompatActivity implements HttpResultListener {

    EditText firstNameEditText, lastNameEditText, emailEditText, phoneEditText;
    Spinner promoSubSpinner;
    Button saveButton;
    UserSharedPreferences preferences;
    NinjaLoadingView loadingView;
    /**
     * Indexes line up with spinner positions; once the list has loaded, index 0 is the placeholder
     * entry.
     */
    ArrayList<PromoSubData> promoSubDataArrayList = new ArrayList<>();
    /**
     * subId is the subscription picked in the spinner (null for the placeholder); userSubId is the
     * one stored on the profile (null when the profile has none). The save button compares the
     * two.
     */
    Long subId = null, userSubId = null;

    /**
     * Request identifiers passed to HttpController and matched in onSuccess; they must stay
     * distinct from one another.
     */
    private static int EDIT_USER_PROFILE_REQUEST = 8;
    private static int REFRESH_USER_PROFILE_REQUEST = 9;
    private static int GET_PROMO_SUB_API_REQUEST = 2;
    private static int UPDATE_PROMO_SUB_API_REQUEST = 3;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        preferences = UserSharedPreferences.getInstance(this);
        // The overlay is shown only by editUserProfileHttp and is dismissed by a refresh success
        // or by either error callback.
        loadingView = new NinjaLoadingView(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Edit Profile");

        firstNameEditText = (EditText)findViewById(R.id.edit_profile_firstName);
        lastNameEditText = (EditText)findViewById(R.id.edit_profile_lastName);
        emailEditText = (EditText)findViewById(R.id.edit_profile_email);
        phoneEditText = (EditText)findViewById(R.id.edit_profile_phone);
        promoSubSpinner = (Spinner) findViewById(R.id.promo_sub_spinner);
        saveButton = (Button)findViewById(R.id.edit_profile_save);


        // The list request is started with the thread-pool executor rather than execute(), so it
        // runs alongside the profile requests.
        getPromoSubscriptionListHttp();
        // Fills the form from the cache at once. At this point the subscription list is still
        // empty, so the spinner selection may find no match yet.
        fillUserDetail();

        saveButton.setOnClickListener(v -> {

            // The profile edit is always sent when the input is valid; the subscription update is
            // sent only when the choice differs from the stored one.
            if(checkUserInput()) {
                editUserProfileHttp();

                // Example: userSubId null and subId 4 sends an update; 4 and 4 sends none. The
                // placeholder (subId null) never sends one, so a subscription cannot be cleared
                // from this screen.
                if(userSubId == null && subId != null) { updatePromoSubscriptionHttp(subId); }
                else if(subId != null && !userSubId.equals(subId)) { updatePromoSubscriptionHttp(subId); }
            }
        });


        // Selections made in code through setAdapter or setSelection can also reach this listener,
        // so subId follows them too.
        promoSubSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the "Select a promotion" placeholder, which chooses none
                subId = position > 0 ? promoSubDataArrayList.get(position).getId() : null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, first launch included; the URL uses the
        // USER_ID saved by earlier responses.
        refreshUserProfileHttp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the Up arrow, closes the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSuccess(String result, int requestIdentifier)
    {

        if(requestIdentifier == EDIT_USER_PROFILE_REQUEST)
        {
            // Only drops focus from the four fields; their text stays until the refresh response
            // refills them.
            clearAllEditText();
            refreshUserProfileHttp();
        }
        else if(requestIdentifier == REFRESH_USER_PROFILE_REQUEST)
        {
            // The raw response is cached before parsing, so fillUserDetail reads the new data even
            // if the parse below fails.
            preferences.saveStringData("USER_JSON_DATA", result);
            try
            {
                JSONObject contentObj = new JSONObject(result).getJSONObject("content");
                // USER_ID feeds the URL of the next refresh request.
                preferences.saveStringData("USER_ID", contentObj.getString("id"));
                preferences.saveStringData("USER_NAME", contentObj.getString("firstName"));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            fillUserDetail();
            // The overlay is dismissed here even when parsing failed, and this is the only success
            // branch that dismisses it.
            loadingView.dismissLoadingOverlay();
        }
        else if(requestIdentifier == GET_PROMO_SUB_API_REQUEST)
        {
            // Cleared first so that a repeated response replaces the entries instead of appending
            // to them.
            promoSubDataArrayList.clear();
            GsonUtil.toList(result,new TypeToken<ArrayList<PromoSubData>>(){}.getType(), promoSubDataArrayList);
            PromoSubData defaultPromoSub = new PromoSubData();
            // The placeholder at index 0 keeps list positions equal to spinner positions; the
            // selection listener maps position 0 to null, not to this -1.
            defaultPromoSub.setId(-1L);
            defaultPromoSub.setName("Select a promotion");
            promoSubDataArrayList.add(0,defaultPromoSub);

            ArrayList<String> promoSubArr = new ArrayList<>();
            for(int i = 0; i < promoSubDataArrayList.size(); i++)
            {
                promoSubArr.add(promoSubDataArrayList.get(i).getName());
            }

            // Each entry's name, in list order, becomes a spinner label.
            promoSubSpinner.setAdapter(new ArrayAdapter<String>(
                    this, R.layout.spinner_list_item, promoSubArr));
            // The profile may have been filled before this list came: show its subscription
            for (int i = 0; userSubId != null && i < promoSubDataArrayList.size(); i++) {
                if (userSubId.equals(promoSubDataArrayList.get(i).getId())) promoSubSpinner.setSelection(i);
            }

        }
        else if(requestIdentifier == UPDATE_PROMO_SUB_API_REQUEST)
        {
            // B_SHOW_PROMO_SUB is set to false, then the profile is reloaded so userSubId picks up
            // the new subscription.
            preferences.saveBooleanData("B_SHOW_PROMO_SUB", false);
            refreshUserProfileHttp();
        }


    }

    @Override
    public void onError(String result, int requestIdentifier) {
        // Errors from any of the four requests end here and dismiss the overlay.
        loadingView.dismissLoadingOverlay();
        ErrorMessageHttp.show(this, result);
    }

    @Override
    public void onHttpError(int httpErrorCode) {
        // HTTP-level errors only dismiss the overlay; no message is shown.
        loadingView.dismissLoadingOverlay();
    }

    private boolean checkUserInput()
    {
        // All four checks run, so every empty or bad field is marked at once.
        boolean b = true;

        if(firstNameEditText.getText().length() == 0)
        {
            firstNameEditText.setError("First name cannot be blanked");
            b = false;
        }
        else
        {
            firstNameEditText.setError(null);
        }

        if(lastNameEditText.getText().length() == 0)
        {
            lastNameEditText.setError("Last name cannot be blanked");
            b = false;
        }
        else
        {
            lastNameEditText.setError(null);
        }

        // The length test short-circuits, so the Patterns.EMAIL_ADDRESS full match runs only on
        // non-empty text.
        if(emailEditText.getText().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches())
        {
            emailEditText.setError("Email is invalid");
            b = false;
        }
        else
        {
            emailEditText.setError(null);
        }

        // The phone is only checked for being non-empty; the "+" that fillUserDetail adds already
        // counts as content.
        if(phoneEditText.getText().length() == 0)
        {
            phoneEditText.setError("Phone number is invalid");
            b = false;
        }
        else
        {
            phoneEditText.setError(null);
        }

        return b;
    }


    private void fillUserDetail()
    {
        try
        {
            // If the cache cannot be parsed or lacks a key, the catch stops the fill, and only the
            // fields set before the failing key are updated.
            JSONObject userObj = new JSONObject(preferences.getStringData("USER_JSON_DATA"));
            JSONObject userContentObj = userObj.getJSONObject("content");

            firstNameEditText.setText(userContentObj.getString("firstName"));
            lastNameEditText.setText(userContentObj.getString("lastName"));
            emailEditText.setText(userContentObj.getString("email"));
            // The stored number is shown with a plus prefix, so "6512345678" appears as
            // "+6512345678", and that text is what editUserProfileJsonToString posts back.
            phoneEditText.setText("+".concat(userContentObj.getString("mobileNumber")));

            // isNull is true both when the key is absent and when it holds JSON null.
            if(!userContentObj.isNull("userPromotionSubscriptionId")) {
                userSubId = userContentObj.getLong("userPromotionSubscriptionId");
                // This match finds something only once the list has arrived; otherwise the list
                // handler in onSuccess makes the selection.
                for (int i = 0; i < promoSubDataArrayList.size(); i++) {
                    if (userSubId.equals(promoSubDataArrayList.get(i).getId())) {
                        promoSubSpinner.setSelection(i);
                    }
                }
            }else{
                // A profile without a subscription shows the placeholder.
                promoSubSpinner.setSelection(0);
            }

            // A non-empty fuid locks the email field, and an absent or null fuid unlocks it. A
            // present but empty fuid leaves the enabled state as it was.
            if(!userContentObj.isNull("fuid"))
            {
                if (!userContentObj.getString("fuid").isEmpty())
                {
                    emailEditText.setEnabled(false);
                }
            }
            else{
                emailEditText.setEnabled(true);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    private String editUserProfileJsonToString()
    {
        // If accumulate throws, the partly filled object is still returned and posted.
        JSONObject userProfileObj = new JSONObject();
        try
        {
            userProfileObj.accumulate("firstName",firstNameEditText.getText().toString());
            userProfileObj.accumulate("lastName",lastNameEditText.getText().toString());
            userProfileObj.accumulate("email",emailEditText.getText().toString());
            userProfileObj.accumulate("mobileNumber",phoneEditText.getText().toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return userProfileObj.toString();
    }

    private void editUserProfileHttp()
    {
        // The overlay covers the edit and the refresh it triggers, since only the refresh success
        // dismisses it.
        loadingView.showLoadingOverlay();
        PostOKHttp postOKHttp = new PostOKHttp(EditProfileActivity.this, getString(R.string.USER_PROFILE), editUserProfileJsonToString(), true, true);
        HttpController httpController = new HttpController(EditProfileActivity.this, EditProfileActivity.this, postOKHttp, EDIT_USER_PROFILE_REQUEST);

        httpController.execute();
    }

    private void refreshUserProfileHttp()
    {
        // This constructor takes no body. The URL is USER_PROFILE + "/" + the saved USER_ID.
        PostOKHttp postOKHttp = new PostOKHttp(EditProfileActivity.this, getString(R.string.USER_PROFILE) + "/" + preferences.getStringData("USER_ID"), true);
        HttpController httpController = new HttpController(EditProfileActivity.this, EditProfileActivity.this, postOKHttp, REFRESH_USER_PROFILE_REQUEST);

        httpController.execute();
    }

    private void getPromoSubscriptionListHttp()
    {
        PostOKHttp postOKHttp = new PostOKHttp(EditProfileActivity.this, getString(R.string.GET_PROMO_SUB_ALL), true);
        HttpController httpController = new HttpController(EditProfileActivity.this, EditProfileActivity.this, postOKHttp, GET_PROMO_SUB_API_REQUEST);
        httpController.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updatePromoSubscriptionHttp(Long id)
    {
        try{

            JSONObject promoSubObj = new JSONObject();
            // The body is, for example, {"userPromotionSubscriptionId":4}.
            promoSubObj.accumulate("userPromotionSubscriptionId", id);

            PostOKHttp postOKHttp = new PostOKHttp(EditProfileActivity.this, getString(R.string.UPDATE_PROMO_SUB), promoSubObj.toString(), true, true);
            HttpController httpController = new HttpController(EditProfileActivity.this, EditProfileActivity.this, postOKHttp, UPDATE_PROMO_SUB_API_REQUEST);
            httpController.execute();

        }catch (Exception e){
            // A failure is only printed and no request is sent.
            e.printStackTrace();
        }
    }


    private void clearAllEditText()
    {
        firstNameEditText.clearFocus();
        lastNameEditText.clearFocus();
        emailEditText.clearFocus();
        phoneEditText.clearFocus();
    }

    private String checkZeroError(String phoneNumber)
    {
        StringBuilder strBuilder = new StringBuilder(phoneNumber);
        if(phoneNumber.charAt(3) == '0')
        {
            return strBuilder.deleteCharAt(3).toString();
        }
        return phoneNumber;
    }
}
