/*
 * Lists the user's active payment cards from the server and lets the user add one, make one the
 * default, or delete one. Every change ends the same way: the list is cleared and
 * getUserCardListHttp reloads it as request 978, and only that success path dismisses the overlay.
 * Adding goes through AddPaymentCardActivity with request code 927. Make-default and delete arrive
 * from the adapter through onDialogOptionClickListener, are confirmed in a dialog, and post the
 * card id as request 892 or 912. onSuccess and onError tell the responses apart only by these
 * codes.
 */
package com.seltevan.foodninja.Activities.SettingsDetailActivities.Payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.seltevan.foodninja.DataModels.UserCardData;
import com.seltevan.foodninja.Interfaces.DialogOptionOnClickListener;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.PaymentCardListViewAdapter;
import com.seltevan.foodninja.Utilities.GsonUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PaymentDetailActivity extends AppCompatActivity implements HttpResultListener, DialogOptionOnClickListener {

    /**
     * 927 is an activity result code and the other three are HTTP request codes. The HTTP codes
     * must stay distinct from each other for the routing in onSuccess and onError to work.
     */
    private static int ADD_USER_CARD_REQUEST = 927;
    private static int MAKE_PRIMARY_REQUEST = 892;
    private static int DELETE_USER_CARD_REQUEST = 912;
    private static int USER_CARD_LIST_REQUEST = 978;

    ListView paymentCardListView;
    PaymentCardListViewAdapter cardAdapter;
    /**
     * The adapter holds this same instance, so it is cleared and filled in place, never replaced.
     */
    List<UserCardData> userCardDataList = new ArrayList<>();
    NinjaLoadingView loadingView;
    UserSharedPreferences preferences;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);

        paymentCardListView = (ListView) findViewById(R.id.payment_detail_list);

        // Passing this as the DialogOptionOnClickListener lets each row report its option taps
        // back to this screen.
        cardAdapter = new PaymentCardListViewAdapter(PaymentDetailActivity.this,
                R.layout.list_item_payment, userCardDataList, this);

        paymentCardListView.setAdapter(cardAdapter);
        findViewById(R.id.payment_detail_add).setOnClickListener(v -> addCardIntent());

        preferences = UserSharedPreferences.getInstance(this);
        loadingView = new NinjaLoadingView(PaymentDetailActivity.this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Payment");

        getUserCardListHttp();
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        if (requestCode == USER_CARD_LIST_REQUEST){
            // The TypeToken gives Gson the element type, so the JSON array becomes UserCardData
            // objects in the adapter's own list.
            GsonUtil.toList(response, new TypeToken<List<UserCardData>>(){}.getType(), userCardDataList);
            cardAdapter.notifyDataSetChanged();
            loadingView.dismissLoadingOverlay();
        }else if (requestCode == MAKE_PRIMARY_REQUEST){
            // After make-primary or delete, the list is emptied and reloaded instead of edited
            // locally, so the server's new default and remaining cards are what get shown.
            userCardDataList.clear();
            cardAdapter.notifyDataSetChanged();
            getUserCardListHttp();
        }else if (requestCode == DELETE_USER_CARD_REQUEST){
            userCardDataList.clear();
            cardAdapter.notifyDataSetChanged();
            getUserCardListHttp();
        }
        // After make-primary or delete the overlay stays for the reload, which dismisses it.
    }

    @Override
    public void onError(String response, int requestCode) {
        // Only make-primary and delete failures show a message; a failed list request just
        // dismisses the overlay, leaving the list empty.
        if (requestCode == MAKE_PRIMARY_REQUEST ){
            ErrorMessageHttp.show(PaymentDetailActivity.this, response);
        }else if (requestCode == DELETE_USER_CARD_REQUEST){
            ErrorMessageHttp.show(PaymentDetailActivity.this, response);
        }

        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onHttpError(int requestCode) {
        loadingView.dismissLoadingOverlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from AddPaymentCardActivity triggers a reload; a cancelled
        // return leaves the list as it is.
        if (requestCode == ADD_USER_CARD_REQUEST && resultCode == RESULT_OK){
            userCardDataList.clear();
            cardAdapter.notifyDataSetChanged();
            getUserCardListHttp();
        }
    }

    @Override
    public void onDialogOptionClickListener(int position, String setting) {
        showOptionConfirmDialog(setting, position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The message and the Yes action both depend on the option string. Any string other than
     * MAKE_DEFAULT or DELETE gives an empty message, and Yes then does nothing.
     */
    private void showOptionConfirmDialog(final String option, final int position){
        String msg = "";

        if (option.equals("MAKE_DEFAULT")){
            msg = getString(R.string.make_default_card_message);
        }else if (option.equals("DELETE")){
            msg = getString(R.string.delete_card_message);
        }

        new AlertDialog.Builder(PaymentDetailActivity.this)
                .setMessage(msg)
                .setTitle("Payment Card")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (option.equals("MAKE_DEFAULT")){
                            makeCardPrimaryHttp(position);
                        }else if (option.equals("DELETE")){
                            deleteUserCardHttp(position);
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The URL is the USER_CARD_BY_ID string, then the stored USER_ID, then "/active". The overlay
     * shown here is dismissed by any of the three result callbacks.
     */
    private void getUserCardListHttp(){
        loadingView.showLoadingOverlay();
        String requestUrl = getString(R.string.USER_CARD_BY_ID) + preferences.getStringData("USER_ID") + "/active";
        PostOKHttp http = new PostOKHttp(PaymentDetailActivity.this, requestUrl, true);
        HttpController controller = new HttpController(PaymentDetailActivity.this, PaymentDetailActivity.this,
                http, USER_CARD_LIST_REQUEST);

        controller.execute();
    }

    /**
     * position indexes userCardDataList as it stood when the dialog opened, and the body is just
     * {"id": cardId}. No overlay is shown for this request itself; it appears once the reload
     * starts.
     */
    private void makeCardPrimaryHttp(int position){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.accumulate("id", userCardDataList.get(position).getId());

            PostOKHttp http = new PostOKHttp(PaymentDetailActivity.this, getString(R.string.USER_CARD_MAKE_PRIMARY),
                    jsonObject.toString(), true, true);
            HttpController controller = new HttpController(PaymentDetailActivity.this, PaymentDetailActivity.this,
                    http, MAKE_PRIMARY_REQUEST);

            controller.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as makeCardPrimaryHttp, but posts to USER_CARD_HIDE under code 912. The card
     * disappears from view through the reload in onSuccess.
     */
    private void deleteUserCardHttp(int position){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.accumulate("id", userCardDataList.get(position).getId());

            PostOKHttp http = new PostOKHttp(PaymentDetailActivity.this, getString(R.string.USER_CARD_HIDE),
                    jsonObject.toString(), true, true);
            HttpController controller = new HttpController(PaymentDetailActivity.this, PaymentDetailActivity.this,
                    http, DELETE_USER_CARD_REQUEST);

            controller.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 927 matches the check in onActivityResult.
     */
    private void addCardIntent(){
        Intent addCardIntent = new Intent(PaymentDetailActivity.this, AddPaymentCardActivity.class);
        startActivityForResult(addCardIntent, ADD_USER_CARD_REQUEST);
    }

}
