/*
 * Collects card number, expiry, CVV and the name on the card, then posts them to the server to
 * save a payment card. The CardForm checks its three fields, and one shared TextWatcher runs
 * checkCardValue after every edit, so the save button is enabled only while all three are valid.
 * Save also requires a non-empty name. jsonToString builds the body and addUserCardHttp sends it
 * as request 42. On success the caller gets RESULT_OK with CARD_ADDED true and the screen closes.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities.Payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braintreepayments.cardform.view.CardForm;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddPaymentCardActivity extends AppCompatActivity implements HttpResultListener {

    private static int ADD_USER_CARD_REQUEST = 42;

    CardForm cardForm;
    NinjaLoadingView loadingView;
    Button saveCardButton;
    EditText userNameEditText;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_card);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Add Card");

        loadingView = new NinjaLoadingView(AddPaymentCardActivity.this);

        cardForm = (CardForm) findViewById(R.id.add_card_cardForm);
        saveCardButton = (Button) findViewById(R.id.add_card_save);
        userNameEditText = (EditText) findViewById(R.id.add_card_name);
        // Marking card, CVV and expiry as required makes the form's validity checks cover all
        // three; setup binds the form to this activity.
        cardForm.cardRequired(true)
                .cvvRequired(true)
                .expirationRequired(true)
                .setup(AddPaymentCardActivity.this);

        // One watcher on all three fields, so a change in any of them rechecks all three together.
        cardForm.getCardEditText().addTextChangedListener(cardTextWatcher);
        cardForm.getExpirationDateEditText().addTextChangedListener(cardTextWatcher);
        cardForm.getCvvEditText().addTextChangedListener(cardTextWatcher);

        saveCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a name of a single space passes. The error is
                // cleared after the request has been started.
                if (userNameEditText.getText().toString().length() != 0){
                    addUserCardHttp();
                    userNameEditText.setError(null);
                }else {
                    userNameEditText.setError("Invalid name");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item finishes without setResult, so the caller sees RESULT_CANCELED and
        // PaymentDetailActivity does not reload.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // Only request 42 is handled. The CARD_ADDED extra and RESULT_OK are what the calling
        // screen tests before it refreshes.
        if (requestCode == ADD_USER_CARD_REQUEST){
            loadingView.dismissLoadingOverlay();
            Toast.makeText(this, "Added payment card", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("CARD_ADDED", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onError(String response, int requestCode) {
        loadingView.dismissLoadingOverlay();
        ErrorMessageHttp.show(this, response);
    }

    @Override
    public void onHttpError(int requestCode) {
        loadingView.dismissLoadingOverlay();
    }

    /**
     * The button's enabled state and colour always change together: primary colour when all three
     * fields are valid, grey otherwise.
     */
    private void checkCardValue(){
        if (cardForm.getCardEditText().isValid()
                && cardForm.getExpirationDateEditText().isValid()
                && cardForm.getCvvEditText().isValid()){
            saveCardButton.setEnabled(true);
            saveCardButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }else {
            saveCardButton.setEnabled(false);
            saveCardButton.setBackgroundColor(getResources().getColor(R.color.grey_text));
        }
    }

    private TextWatcher cardTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            checkCardValue();
        }
    };

    /**
     * The expiry is the month and year as CardForm returns them, joined by a slash. If a put
     * fails, the trace is printed and the partly filled object is still sent.
     */
    private String jsonToString(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("number", cardForm.getCardNumber());
            jsonObject.accumulate("expiryDate", cardForm.getExpirationMonth()+ "/" +cardForm.getExpirationYear());
            jsonObject.accumulate("cvv", cardForm.getCvv());
            jsonObject.accumulate("nameOnCard",userNameEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * The request is started before the overlay is shown. All three result callbacks dismiss it.
     */
    private void addUserCardHttp(){
        PostOKHttp http = new PostOKHttp(AddPaymentCardActivity.this, getString(R.string.USER_CARD_ADD), jsonToString(), true);
        HttpController controller = new HttpController(AddPaymentCardActivity.this, AddPaymentCardActivity.this,
                http, ADD_USER_CARD_REQUEST);
        controller.execute();

        loadingView.showLoadingOverlay();
    }

}
