/*
 * Lets a signed-in user change their password. A form with current, new and confirmation fields is
 * checked on the device, and the new password is then posted as JSON through HttpController, with
 * this activity passed as the HttpResultListener. The current password is compared with the copy
 * saved in UserSharedPreferences under USER_PASSWORD, not with the server. When a success arrives
 * under identifier 789, the activity does three things: it rebuilds the stored NINJA_TOKEN Basic
 * credential from the login in the cached USER_JSON_DATA and the new password, saves the new
 * password, and closes.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.FoldingCube;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditPasswordActivity extends AppCompatActivity implements HttpResultListener
{
    EditText currentPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    Button saveButton;
    /**
     * Shared preferences instance: read by checkInput for the stored password, written by
     * onSuccess with the new token and password.
     */
    UserSharedPreferences preferences;
    /**
     * Shown when the request starts; each of the three callbacks hides it again.
     */
    ProgressBar progressBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped here, before onCreate inflates the layout, so the views are
        // created through Calligraphy's wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Edit Password");

        preferences = UserSharedPreferences.getInstance(this);

        currentPasswordEditText = (EditText)findViewById(R.id.edit_password_currentPassword);
        newPasswordEditText = (EditText)findViewById(R.id.edit_password_newPassword);
        confirmPasswordEditText = (EditText)findViewById(R.id.edit_password_confirm);
        saveButton = (Button)findViewById(R.id.edit_password_save);
        progressBar = (ProgressBar)findViewById(R.id.edit_password_progressBar);

        // The SpinKit FoldingCube animation replaces the default indeterminate drawable of the
        // progress bar.
        FoldingCube folding = new FoldingCube();
        progressBar.setIndeterminateDrawable(folding);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent when any field fails; checkInput has already put the error
                // messages on the fields.
                if(checkInput()) {

                    try {
                        JSONObject changePasswordObj = new JSONObject();
                        // Only the new password goes into the body, for example
                        // {"password":"newpass123"}; the current password is never sent.
                        changePasswordObj.accumulate("password", newPasswordEditText.getText().toString());

                        progressBar.setVisibility(View.VISIBLE);
                        PostOKHttp postOKHttp = new PostOKHttp(EditPasswordActivity.this, getString(R.string.CHANGE_PASSWORD), changePasswordObj.toString(), true, true);
                        // 789 is the request identifier handed back to onSuccess, which acts only
                        // when it matches.
                        HttpController httpController = new HttpController(EditPasswordActivity.this, EditPasswordActivity.this, postOKHttp, 789);
                        httpController.execute();

                    } catch (Exception e) {
                        // A failure here is only printed; no message is shown to the user.
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the Up arrow, closes the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }


    private boolean checkInput()
    {
        // All four checks run even after one fails, so every bad field shows its own error at
        // once.
        boolean b = true;

        if(currentPasswordEditText.getText().toString().length() < 8)
        {
            currentPasswordEditText.setError("Your password should have at least 8 character");
            b = false;
        }
        else
        {
            currentPasswordEditText.setError(null);
        }

        // Compares with the password saved under USER_PASSWORD. This check sets or clears the same
        // field's error after the length check, so the message left on the field is this check's
        // own, while b keeps any false set above.
        if(!currentPasswordEditText.getText().toString().equals(preferences.getStringData("USER_PASSWORD")))
        {
            currentPasswordEditText.setError("Your current password does not match");
            b = false;
        }
        else
        {
            currentPasswordEditText.setError(null);
        }

        if(newPasswordEditText.getText().toString().length() < 8)
        {
            newPasswordEditText.setError("Password must at least 8 character");
            b = false;
        }
        else
        {
            newPasswordEditText.setError(null);
        }

        // The mismatch error goes only on the confirmation field. An empty new and confirm pair
        // passes here but fails the length check above.
        if(!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString()))
        {
            confirmPasswordEditText.setError("Your confirmation password does not match");
            b = false;
        }
        else
        {
            confirmPasswordEditText.setError(null);
        }

        return b;
    }




    @Override
    public void onSuccess(String result, int requestIdentifier) {
        // The bar is hidden for every identifier, before the identifier is checked.
        progressBar.setVisibility(View.GONE);
        if(requestIdentifier == 789) {
            try {
                JSONObject userData = new JSONObject(preferences.getStringData("USER_JSON_DATA"));
                // The login comes from content.login in the profile JSON cached by the profile
                // screens.
                String email = userData.getJSONObject("content").getString("login");
                // The field still holds the new password here, because finish() runs only after
                // the preferences are written.
                String defaultLoginPass = newPasswordEditText.getText().toString();

                // The new password and the login are used to rebuild the stored credential, so
                // later calls use the changed password.
                preferences.saveStringData("NINJA_TOKEN", encodeUserData(email, defaultLoginPass));
                preferences.saveStringData("USER_PASSWORD", defaultLoginPass);
                Toast.makeText(this, "Password changed successfully", Toast.LENGTH_SHORT).show();
                finish();

            } catch (Exception e) {
                // On a parse failure, preferences are left unchanged, no toast appears and the
                // activity stays open.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(String result, int requestIdentifier) {
        progressBar.setVisibility(View.GONE);
        // The server's error text is passed to ErrorMessageHttp for display.
        ErrorMessageHttp.show(this, result);
    }

    @Override
    public void onHttpError(int httpErrorCode) {
        // HTTP-level errors only hide the bar; no message is shown.
        progressBar.setVisibility(View.GONE);
    }


    private String encodeUserData(String username, String password)
    {
        String login = username;
        // A leading plus is dropped, so "+123456" becomes "123456" before the colon and password
        // are appended.
        if(login.startsWith("+"))
        {
            login = login.substring(1,login.length());
        }

        String user_cred = login + ":" + password;
        // NO_WRAP keeps the encoding on one line so the header value has no line breaks;
        // getBytes() uses the platform default charset.
        String base64 = Base64.encodeToString(user_cred.getBytes(), Base64.NO_WRAP);

        // Example: login "abc" and password "pw" give "abc:pw", which becomes "Basic YWJjOnB3".
        return "Basic " + base64;
    }

}
