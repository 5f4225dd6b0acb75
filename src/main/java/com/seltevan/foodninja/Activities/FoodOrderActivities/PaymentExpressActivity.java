/*
 * Hosts the payment gateway page in a WebView and reports the order's payment outcome to the
 * caller as an activity result. onCreate loads the PAYMENT_EXPRESS_URI extra and keeps all
 * navigation inside the WebView. Each page that finishes with a URL lacking "paymentexpress"
 * requests the ORDER_ID order through HttpController. onSuccess reads the first payment detail's
 * status: "paid" in any case gives RESULT_OK, while any other status or any parse failure gives
 * RESULT_CANCELED, and the screen finishes. onError and onHttpError finish without setting a
 * result, so the caller receives RESULT_CANCELED. Back is ignored.
 */
package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltevan.foodninja.DataModels.Order.OrderData;
import com.seltevan.foodninja.DataModels.Order.OrderPaymentDetailData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PaymentExpressActivity extends AppCompatActivity implements HttpResultListener {

    WebView webView;
    NinjaLoadingView loadingView;
    UserSharedPreferences preferences;

    /**
     * Defaults to 0 when the ORDER_ID extra is absent, and the lookup then asks for that id.
     */
    Long orderId;
    /**
     * Tags the order lookup so that onSuccess can tell its reply apart from any other request id.
     */
    private static int ORDER_STATUS_REQUEST = 818;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_express);

        //Setup the actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Payment Express");

        loadingView = new NinjaLoadingView(this);
        preferences = UserSharedPreferences.getInstance(this);

        String paymentURI = getIntent().getStringExtra("PAYMENT_EXPRESS_URI");
        orderId = getIntent().getLongExtra("ORDER_ID", 0);

        webView = findViewById(R.id.payment_express_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks each page console message as handled, so none reaches the
                // system log.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loads every requested URL in this same WebView; returning true stops the default
                // handling, which could hand the link to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("REQUEST URL", url);
                // Once the payment page is left, query the order's payment status
                if (!url.contains("paymentexpress")) {
                    // The URL is the GET_ORDER_BY_ID resource with the id appended; for id 42 it
                    // ends in "42". Each qualifying page finish, such as several redirects, starts
                    // its own lookup.
                    String URL = getString(R.string.GET_ORDER_BY_ID) + orderId;
                    PostOKHttp http = new PostOKHttp(PaymentExpressActivity.this, URL, true);
                    new HttpController(PaymentExpressActivity.this, PaymentExpressActivity.this, http, ORDER_STATUS_REQUEST).execute();
                }
            }
        });
        webView.loadUrl(paymentURI);
    }

    /**
     * Empties the shared cart list, drops the stored SELECTED_CAFE and blanks the cart address id,
     * address and delivery instruction held on UserData.
     */
    private void clearCart() {
        UserData.orderDetailDataArrayList.clear();
        preferences.removeData("SELECTED_CAFE");
        UserData.cartAddressId = "";
        UserData.cartAddress = "";
        UserData.cartDeliveryInstruction = "";
    }

    @Override
    public void onSuccess(String result, int requestID) {
        // Replies for any other request id are ignored, and the screen stays open.
        if (requestID == ORDER_STATUS_REQUEST) {
            try {
                JSONObject resultObj = new JSONObject(result);
                // A reply without a "content" object throws here, and the catch closes the screen
                // as cancelled.
                JSONObject content = resultObj.getJSONObject("content");
                Gson gson = new Gson();
                OrderData orderData = gson.fromJson(content.toString(),
                        new TypeToken<OrderData>() {
                        }.getType());
                if (orderData != null) {
                    // Reads only the first payment detail; an empty list throws and is caught,
                    // which closes the activity as cancelled.
                    OrderPaymentDetailData orderPaymentDetailData = orderData.getOrderPaymentDetailsById().get(0);
                    String status = orderPaymentDetailData.getPaymentStatusesByPaymentStatusId().getStatus();
                    // The comparison ignores case, so "PAID" or "Paid" also yields RESULT_OK; any
                    // other status, including "unpaid", yields RESULT_CANCELED.
                    if (status.equalsIgnoreCase("paid")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onError(String error, int requestID) {
        // Shows the error and closes this screen without a result, as onHttpError does; back is
        // off here, so staying would leave the user stuck.
        ErrorMessageHttp.show(this, error);
        finish();
    }

    @Override
    public void onHttpError(int requestID) {
        // With no setResult call, the caller's onActivityResult receives RESULT_CANCELED and no
        // data.
        finish();
    }

    /**
     * Ignores back, so the screen closes only through onSuccess, onError or onHttpError.
     */
    @Override
    public void onBackPressed() {
    }
}
