/*
 * Runs the checkout screen. It posts the cart held in UserData to the pre-order endpoint, shows
 * the priced CartOrderData that comes back, and lets the user change the promo code, loyalty
 * points, delivery instruction, time slot and payment method. Most of these changes post the
 * pre-order again so the server recomputes the totals. Every HTTP call goes through HttpController
 * with a request code, and replies come back to onSuccess, onError or onHttpError, which branch on
 * that code. State is shared through static UserData fields and UserSharedPreferences keys such as
 * SELECTED_CAFE, CAFE_CLOSED, TODAY_DATE and B_SHOW_PROMO_SUB. Placing an order calls
 * makeOrderHttp, then either opens the Payment Express screen for a result or, for nonce payments,
 * goes straight to OrderCompleteActivity.
 */
package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.seltevan.foodninja.Activities.MainActivities.Fragments.RestaurantFragment;
import com.seltevan.foodninja.Activities.RestaurantActivities.DishActivity;
import com.seltevan.foodninja.Activities.RestaurantActivities.RestaurantDetailActivity;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeTimeScheduleData;
import com.seltevan.foodninja.DataModels.CartOrderData;
import com.seltevan.foodninja.DataModels.Menu.MenuItemsData;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;
import com.seltevan.foodninja.DataModels.Payment.PaymentTypeData;
import com.seltevan.foodninja.DataModels.PromoSubData;
import com.seltevan.foodninja.DataModels.SystemStatusDTO;
import com.seltevan.foodninja.DataModels.TimeSlotsData;
import com.seltevan.foodninja.DataModels.UserCardData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Interfaces.ListViewItemOnClickListener;
import com.seltevan.foodninja.Interfaces.OnTimePickerSelectedListener;
import com.seltevan.foodninja.Interfaces.OrderItemSelectionListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.PEXCardListAdapter;
import com.seltevan.foodninja.Utilities.Adapters.PaymentTypeDialogOptionAdapter;
import com.seltevan.foodninja.Utilities.Adapters.PreOrderItemListViewAdapter;
import com.seltevan.foodninja.Utilities.ConstantValues;
import com.seltevan.foodninja.Utilities.GsonUtil;
import com.seltevan.foodninja.Utilities.HashMapUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.NinjaMethod;
import com.seltevan.foodninja.Utilities.ScheduleTimePickerDialog;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity implements every callback interface it needs, so passing `this` to HttpController,
 * the item adapter, the Braintree fragment, the map, the Google API client and the time picker
 * routes all of their results back into this class.
 */
public class CheckOutActivity extends AppCompatActivity implements HttpResultListener, OrderItemSelectionListener,
        PaymentMethodNonceCreatedListener, ListViewItemOnClickListener,OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnTimePickerSelectedListener{
    /**
     * Request codes tag each HTTP call or started activity. onSuccess, onError and
     * onActivityResult tell replies apart only by these values, so each one must stay distinct
     * within its channel. All eighteen values here currently differ.
     */
    private static int PAYMENT_EXPRESS_API_REQUEST = 100;
    private static int PAYMENT_EXPRESS_CALLBACK = 110;
    /**
     * Used as the HTTP request code for the order POST when paymentId is 4 or 5. Its reply carries
     * the new order id, which is then used to ask for a Payment Express URL.
     */
    private static int PAYMENT_EXPRESS_URL_REQUEST = 1010;
    /**
     * Activity request code for the Braintree drop-in screen. Its result is read in
     * onActivityResult.
     */
    private static int BRAINTREE_API_REQUEST = 876;
    private static int GET_CAFE_PROFILE_REQUEST = 235;
    private static int GET_CLIENT_TOKEN = 256;
    private static int MAKE_PREORDER_REQUEST = 294;
    private static int NINJA_POINT_DISCOUNT_REQUEST = 308;
    /**
     * Used as the HTTP request code for the order POST when paying with a Braintree nonce. Success
     * goes straight to OrderCompleteActivity, with no further payment step.
     */
    private static int BRAINTREE_PAYMENT_CALLBACK = 387;
    private static int GET_MENU_ITEMS_REQUEST = 902;
    private static int PEX_CARD_LIST_REQUEST = 948;
    private static int GET_PROMO_SUB_API_REQUEST = 2132;
    private static int UPDATE_PROMO_SUB_API_REQUEST = 1293;
    private static int SCHEDULE_TIMETABLE_HTTP = 9;
    /**
     * Tags cafe-profile fetches whose reply refreshes SELECTED_CAFE and the cart's estimated
     * collection time, then draws the order again.
     */
    private static int GET_OVP_REQUEST_CODE = 1281;
    /**
     * Tags the pre-order that prices a time slot picked in the schedule dialog. The slot is
     * committed to UserData only when this request succeeds.
     */
    private static int CHANGE_TIME_SCHEDULE_REQUEST = 9323;
    private static int GET_ACTIVE_PAYMENT_TYPES = 8712;
    private static int SYSTEM_STATUSES_HTTP = 1239;
    /**
     * tempDate, tempTime and tempOti hold the picker's choice while its pre-order is in flight.
     * They are copied into UserData only on a successful CHANGE_TIME_SCHEDULE_REQUEST, so a
     * rejected slot leaves the previous selection in place.
     */
    private static Long tempDate;
    private static Long tempTime;
    private static int tempOti;
    /**
     * Index into UserData.orderDetailDataArrayList of the cart item being edited. It is set on
     * item click and read when the menu item reply arrives. It stays -1 until an item is clicked.
     */
    private static int editItemPosition = -1;
    /**
     * Zoom level used by both camera moves in onMapReady.
     */
    private static final int DEFAULT_ZOOM = 16;

    UserSharedPreferences preferences;
    TextView subtotalTextView;
    RelativeLayout deliveryFeeLayout;
    RecyclerView itemListView;
    TextView earnedRewardPoints;
    TextView addressTextView;
    TextView estDeliveryTimeTextView;
    RelativeLayout promoCodeLayout;
    RelativeLayout etaLayout;
    ImageView paymentIcon;
    TextView paymentTypeTextView;
    EditText promoCodeET;
    TextView promoCodeTextView;
    TextView promoCodeDiscountTextView;
    TextView currentPointTextView;
    TextView gstPriceTextView;
    TextView selectedPointAmountTextView;
    TextView deliveryFeeTextView;
    RelativeLayout deliveryInstructionLayout;
    TextView deliveryInstructionTextView;
    TextView processingFeeTextView;
    RelativeLayout paymentLayout;
    /**
     * An empty string means no promo code is applied. The Apply control toggles between applying
     * the text in promoCodeET and clearing it, and setupOrderDetail empties it again when the
     * server reports a promotion error.
     */
    String promoCode = "";
    TextView surchargeTextView;
    ImageView deliveryQuestion;
    ImageView processingFeeQuestion;
    /**
     * Starts as UserData.cartDeliveryInstruction and is sent in every pre-order and order body.
     */
    String deliveryInstruction = "";
    /**
     * Filled from the GET_CLIENT_TOKEN reply. Both the drop-in screen and the PayPal flow hand it
     * to Braintree, so it is empty until that reply has arrived.
     */
    String clientToken = "";
    /**
     * Braintree nonce from the drop-in or PayPal flow. Checkout requires it to be non-empty when
     * paymentId is neither 4 nor 5.
     */
    String paymentNonce = "";
    TextView discountTextView;
    TextView totalPriceTextView;
    CheckBox ninjaPointCheckBox;
    RelativeLayout ninjaPointLayout;
    RelativeLayout discountLayout;
    TextView ninjaPointWarningTextView;
    TextView promoCodeWarningTextView;
    TextView applyTextView;
    TextView removePromoTextView;
    RelativeLayout applyLayout;
    RelativeLayout warningLayout;
    RelativeLayout surchargeLayout;
    RelativeLayout addItemLayout;
    ScrollView scrollView;
    PreOrderItemListViewAdapter itemAdapter;
    /**
     * The latest priced cart, taken from a pre-order reply or from the reorder intent. It is null
     * until one of those arrives, which the points checkbox listener and onTimeNotSelectedListener
     * check for.
     */
    CartOrderData cartOrderData;
    /**
     * Id of the order created by PAYMENT_EXPRESS_URL_REQUEST. It is passed to the Payment Express
     * URL request and to PaymentExpressActivity.
     */
    Long orderId;
    /**
     * Saved Payment Express card chosen by the user. null means a new card. It is sent as
     * userCardId only when paymentId is 5.
     */
    Long pexCardId;
    /**
     * Points amount sent as userLoyaltyPointsAmountToUse in every body. checkNinjaPointStatus sets
     * it to 0 while the points checkbox is unchecked.
     */
    double ninjaPoint = 0.00;
    /**
     * Display-only cap on usable points, recomputed by setupOrderDetail as the smaller of the
     * point balance and the adapter's item total. It is never sent to the server.
     */
    double njPoint = -1.00;
    TextView earnedRewardDescription;
    /**
     * Selected payment type id, where 0 means none chosen yet. The nonce listener sets 2, the
     * drop-in result sets 3, the A2A choice sets 4, and the Payment Express card choices set 5.
     * The checkout button branches on this value.
     */
    int paymentId = 0;
    /**
     * Field rather than local so the subscription dialog's own button listener can dismiss it.
     * Other dialogs in this class shadow it with a local variable of the same name.
     */
    AlertDialog alertDialog;
    /**
     * Kept in step with promoNameList. Position i in the subscription spinner maps to element i
     * here when reading the subscription id.
     */
    ArrayList<PromoSubData> promoSubDataArrayList = new ArrayList<>();
    private Long subId;
    /**
     * Set by callInitAPI when the intent carries REORDER. It hides add-item, makes the item list
     * read-only, and makes back and up clear the cart before finishing.
     */
    private boolean reorderFlag = false;
    ArrayList<CafeTimeScheduleData> cafeTimeScheduleDataArrayList = new ArrayList<>();
    RelativeLayout checkOutLayout;
    CheckBox agreementCheckBox;
    TextView agreementTextView;

    /**
     * At most one last-call countdown exists. null means none is running, which is the condition
     * startCountDownTimer checks before creating one.
     */
    private CountDownTimer countDownTimer;
    TextView lastOrderTV;
    TextView changeETATextView;


    NinjaLoadingView loadingView;
    MapView mapView;
    /**
     * Rebuilt by buildGoogleApiClient on every setupOrderDetail. Once it connects, onConnected
     * asks the MapView for the map.
     */
    GoogleApiClient googleApiClient;
    GoogleMap googleMap;

    ArrayList<String> promoNameList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom fonts apply to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Only binds views and wires listeners. The first pricing call happens in onStart through
     * callInitAPI, so cartOrderData is still null when this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);
        loadingView = new NinjaLoadingView(this);
        preferences = UserSharedPreferences.getInstance(this);
        scrollView = findViewById(R.id.checkout_scrollView);
        addItemLayout = findViewById(R.id.checkout_addItem);
        promoCodeLayout = findViewById(R.id.checkout_promoCode);
        subtotalTextView = findViewById(R.id.checkout_subtotal);
        deliveryFeeTextView = findViewById(R.id.checkout_deliveryFee);
        deliveryQuestion = findViewById(R.id.checkout_delivery_question);
        processingFeeQuestion = findViewById(R.id.checkout_processing_question);
        processingFeeTextView = findViewById(R.id.checkout_processingFee);
        earnedRewardDescription = findViewById(R.id.checkout_totalEarn_text);
        itemListView = findViewById(R.id.checkout_itemList);
        earnedRewardPoints = findViewById(R.id.checkout_points);
        addressTextView = findViewById(R.id.checkout_address);
        promoCodeET = findViewById(R.id.checkout_promoCode_label);
        promoCodeTextView = findViewById(R.id.checkout_promo_textView);
        promoCodeDiscountTextView = findViewById(R.id.checkout_promo);
        selectedPointAmountTextView = findViewById(R.id.checkout_ninja_point);
        deliveryInstructionTextView = findViewById(R.id.checkout_delivery_instruction);
        deliveryInstructionLayout = findViewById(R.id.checkout_addDelivery);
        paymentLayout = findViewById(R.id.checkout_changePayment_layout);
        gstPriceTextView = findViewById(R.id.checkout_gst);
        surchargeTextView = findViewById(R.id.checkout_surcharge);
        paymentIcon = findViewById(R.id.checkout_cardImage);
        paymentTypeTextView = findViewById(R.id.checkout_paymenttype);
        estDeliveryTimeTextView = findViewById(R.id.checkout_estTime);
        agreementTextView = findViewById(R.id.checkout_agreement_text);
        currentPointTextView = findViewById(R.id.checkout_current_text);
        discountTextView = findViewById(R.id.checkout_discount);
        checkOutLayout = findViewById(R.id.checkout_submit_layout);
        totalPriceTextView = findViewById(R.id.checkout_price);
        surchargeLayout = findViewById(R.id.checkout_surcharge_layout);
        agreementCheckBox = findViewById(R.id.checkout_agreement);
        ninjaPointCheckBox = findViewById(R.id.checkout_pointForward);
        ninjaPointLayout = findViewById(R.id.checkout_point_layout);
        discountLayout = findViewById(R.id.checkout_discount_layout);
        promoCodeWarningTextView = findViewById(R.id.checkout_promoCode_warning_tv);
        ninjaPointWarningTextView = findViewById(R.id.checkout_point_warning_tv);
        removePromoTextView = findViewById(R.id.checkout_promo_remove_tv);
        etaLayout = findViewById(R.id.checkout_eta_layout);
        deliveryFeeLayout = findViewById(R.id.checkout_delivery_layout);
        applyLayout = findViewById(R.id.checkout_apply_layout);
        warningLayout = findViewById(R.id.checkout_warning_layout);
        applyTextView = findViewById(R.id.checkout_apply_tv);
        changeETATextView = findViewById(R.id.checkout_change_estTime);
        lastOrderTV = findViewById(R.id.checkout_lastcall_tv);

        mapView = findViewById(R.id.checkout_addr_map);
        // MapView needs the activity's lifecycle forwarded to it. onCreate is passed here, and
        // onResume, onPause and onDestroy are passed in the matching overrides below.
        mapView.onCreate(savedInstanceState);

        // Installs the upper-case and no-whitespace filters before the user can type a promo code.
        initPromoETInput();

        deliveryInstruction = UserData.cartDeliveryInstruction;
        deliveryQuestion.setOnClickListener(NinjaMethod::showDeliveryFeeTooltip);
        // For order types 3 and 4 the tooltip shows the minimum order value when the total is
        // non-zero, and the takeaway fee text when it is zero. Every other type gets the delivery
        // minimum-order tooltip. This listener reads cartOrderData.
        processingFeeQuestion.setOnClickListener(view -> {
            if (UserData.selectedOrderTypeId == 3 || UserData.selectedOrderTypeId == 4){
                if (cartOrderData.getTotalAmount()!=0)
                    NinjaMethod.showTakeawayMinOrderTooltip(view, cartOrderData.getMinOrderValue());
                else
                    NinjaMethod.showTakeawayFeeTooltip(view);
            }
            else
                NinjaMethod.showDeliveryMinOrderTooltip(view, cartOrderData.getMinOrderValue());
        });

        // In reorder mode the cafe profile is fetched first. The GET_CAFE_PROFILE_REQUEST reply
        // saves it to SELECTED_CAFE and then opens RestaurantDetailActivity. Otherwise the cached
        // cafe opens directly with the current order type, date and time. FLAG_ACTIVITY_CLEAR_TOP
        // reuses an existing detail activity in the back stack and finishes the activities above
        // it.
        addItemLayout.setOnClickListener(view -> {
            if (reorderFlag){
                try {
                    getCafeByIdHttp(GET_CAFE_PROFILE_REQUEST);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                Intent addItemIntent = new Intent(this, RestaurantDetailActivity.class);
                addItemIntent.putExtra("RESTAURANT_DATA", selectedCafe());
                addItemIntent.putExtra("ORDER_TYPE_ID", UserData.selectedOrderTypeId);
                addItemIntent.putExtra("SELECTED_DATE", UserData.selectedDate);
                addItemIntent.putExtra("SELECTED_TIME", UserData.selectedEstDeliveryTime);
                addItemIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(addItemIntent);
            }
        });

        deliveryInstructionLayout.setOnClickListener(view -> {
            showDeliveryInstructionDialog();
        });

        paymentLayout.setOnClickListener(view -> {
            getActivePaymentTypesHttp();
        });

        // Does nothing while the field is empty. With no code applied, it takes the trimmed text,
        // locks the field and disables the points checkbox, so promo and points are not used
        // together. With a code applied, it undoes all of that. Either way the pre-order is posted
        // again so the server prices the cart with or without the code.
        applyLayout.setOnClickListener(view -> {
            if (promoCodeET.getText().length() != 0) {
                if (promoCode.isEmpty()) {
                    promoCode = promoCodeET.getText().toString().trim();
                    NinjaMethod.hideKeyboard(view);
                    promoCodeET.clearFocus();
                    applyTextView.setText(getString(R.string.remove_text));
                    ninjaPointCheckBox.setEnabled(false);
                    ninjaPointCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_text)));
                    promoCodeET.setEnabled(false);
                } else {
                    promoCodeET.setEnabled(true);
                    promoCodeET.setText("");
                    promoCode = "";
                    applyTextView.setText(getString(R.string.apply_text));
                    ninjaPointCheckBox.setEnabled(true);
                    ninjaPointCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                }
                warningLayoutVisibility();

                makePreOrderHttp(MAKE_PREORDER_REQUEST);
            }
        });

        // Scrolls the page down to the item list's height on focus change and on each keystroke
        // below. ScrollView only scrolls vertically, so the width argument has no effect.
        promoCodeET.setOnFocusChangeListener((view, b) -> {
            scrollView.scrollTo(itemListView.getWidth(), itemListView.getHeight());
        });

        promoCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                scrollView.scrollTo(itemListView.getWidth(), itemListView.getHeight());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Checks run in this order: terms agreement, then the closed-cafe guard, then the
        // promotion-subscription gate, then the payment method. A failing check stops the chain
        // with a toast or a dialog.
        checkOutLayout.setOnClickListener(view -> {
            if (agreementCheckBox.isChecked()) {
                // CAFE_CLOSED holds cafe ids joined by ", ", written by showOverTimeDialog. For
                // example, "12, 40" splits into ["12", "40"], so a type 1 or 3 order from cafe 40
                // shows the over-time dialog instead of ordering, as long as TODAY_DATE still
                // formats as "Today".
                if (preferences.hasKey("CAFE_CLOSED") && preferences.hasKey("TODAY_DATE")) {
                    ArrayList<String> closedCafeList = new ArrayList<>(Arrays.asList(preferences.getStringData("CAFE_CLOSED").split(", ")));
                    Long todayDate = Long.parseLong(preferences.getStringData("TODAY_DATE"));

                    if ((cartOrderData.getOrderTypeId()==1||cartOrderData.getOrderTypeId()==3)&&closedCafeList.contains(UserData.orderDetailDataArrayList.get(0).getCafeProfileId().toString())
                            && NinjaMethod.getDateString(todayDate).equals("Today")) {
                        showOverTimeDialog();
                        return;
                    }
                }
                // Ordering is gated by whether the key exists, not by its stored value. The key is
                // written when the user already has a subscription, picks "do not show", or
                // completes a subscription update. Until then the tap opens the subscription
                // dialog, which returns at once when promoNameList is empty.
                if (preferences.hasKey("B_SHOW_PROMO_SUB")) {
                    // Ids 5 and 4 create the order first and then pay through a Payment Express
                    // page. Other ids send the Braintree nonce with the order itself.
                    if (paymentId == 5||paymentId == 4) {
                        makeOrderHttp(PAYMENT_EXPRESS_URL_REQUEST);
                    } else {
                        if (!paymentNonce.isEmpty()) {
                            makeOrderHttp(BRAINTREE_PAYMENT_CALLBACK);
                        } else {
                            Toast.makeText(this, "Please select your payment type", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    showSubscriptionPromoDialog(promoNameList);
                }
            } else {
                Toast.makeText(this, "You did not agree out Terms & Conditions", Toast.LENGTH_SHORT).show();
            }
        });

        // Ignored until a priced cart exists. When checked, checkNinjaPointStatus sets ninjaPoint
        // and re-posts the pre-order. When unchecked, it zeroes ninjaPoint, and the re-post here
        // reprices the cart without points.
        ninjaPointCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (cartOrderData!=null) {
                checkNinjaPointStatus();
                if (!b){
                    makePreOrderHttp(NINJA_POINT_DISCOUNT_REQUEST);
                }

            }
        });

        // The Braintree card and PayPal choices need the client token
        getClientTokenHttp();

        changeETATextView.setOnClickListener(view -> {
            // Opens the schedule for the cafe of the first item in the priced cart.
            getScheduleTimeTable(cartOrderData.getItemsToOrder().get(0).getCafeProfileId());
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Cancels and nulls the countdown so a later render can start a fresh one. It also removes any
     * loading overlay left by a request still in flight.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        loadingView.dismissLoadingOverlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Disconnects the most recent API client so it sends no more callbacks to this destroyed
        // activity.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        loadingView.dismissLoadingOverlay();
    }

    /**
     * callInitAPI runs on every start, not just the first. Coming back from a dish edit or the
     * restaurant detail screen therefore reprices the cart with whatever changed there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        callInitAPI();
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.terms_agreement));
        // Characters from offset 15 to the end become a link that opens a URL joined from the
        // API_LINKS_URL and TNC string resources. The LinkMovementMethod set below is what makes
        // the span receive taps.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.API_LINKS_URL) + getString(R.string.TNC)));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
            }
        }, 15, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same range as the link so it reads as clickable.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 15, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextView.setText(spannableString);
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Every menu item, including the up arrow, is treated as back. In reorder mode the cart built
     * from the reorder is discarded before the screen closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (reorderFlag) {
            clearCart();
            finish();
        }else{
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same reorder handling as the up arrow, so both exits leave UserData without the
        // reorder's items.
        if (reorderFlag) {
            clearCart();
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Branches on the request code. Each branch parses the "content" object or list from the
     * reply, and parse errors are only logged. The overlay is dismissed after every branch,
     * including codes that match none.
     */
    @Override
    public void onSuccess(String responseBody, int requestCode) {
        // Parses the priced cart, draws it and reapplies the points state. If points are checked,
        // checkNinjaPointStatus posts NINJA_POINT_DISCOUNT_REQUEST, and that reply draws the cart
        // without calling it again, which ends the loop. Types 1 and 3 then refetch the cafe with
        // the new subtotal.
        if (requestCode == MAKE_PREORDER_REQUEST) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");

                cartOrderData = new Gson().fromJson(jsonObject.toString(), CartOrderData.class);

                setupOrderDetail(cartOrderData);

                checkNinjaPointStatus();


                if (UserData.selectedOrderTypeId == 3 ||UserData.selectedOrderTypeId == 1){
                    getCafeByIdHttp(GET_OVP_REQUEST_CODE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == GET_CAFE_PROFILE_REQUEST){
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                // SELECTED_CAFE is written before the intent is built, because selectedCafe()
                // reads it back from preferences for the RESTAURANT_DATA extra.
                preferences.saveStringData("SELECTED_CAFE", jsonObject.toString());
                Intent detailIntent = new Intent(this, RestaurantDetailActivity.class);
                detailIntent.putExtra("RESTAURANT_DATA", selectedCafe());
                detailIntent.putExtra("REORDER_FLAG", reorderFlag);
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(detailIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == GET_CLIENT_TOKEN) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                clientToken = jsonObject.getString("token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == BRAINTREE_PAYMENT_CALLBACK) {
            Intent intent = new Intent(this, OrderCompleteActivity.class);
            clearCart();
            startActivity(intent);
            finish();
        } else if (requestCode == GET_MENU_ITEMS_REQUEST) {
            MenuItemsData menuItemsData = null;
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                menuItemsData = new Gson().fromJson(
                        jsonObject.toString(),
                        new TypeToken<MenuItemsData>() {
                        }.getType()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            editItemIntent(menuItemsData);
        } else if (requestCode == GET_ACTIVE_PAYMENT_TYPES) {
            ArrayList<PaymentTypeData> paymentTypeDataArrayList = new ArrayList<>();
            GsonUtil.toList(
                    responseBody,
                    new TypeToken<ArrayList<PaymentTypeData>>() {
                    }.getType(),
                    paymentTypeDataArrayList
            );
            // Removes inactive types in place, and i-- compensates for the shift after each
            // removal. For [A active, B inactive, C inactive], removing B at i=1 moves C to index
            // 1, i drops to 0, and the loop checks index 1 again and removes C.
            for (int i = 0; i < paymentTypeDataArrayList.size(); i++) {
                if (!paymentTypeDataArrayList.get(i).isbActive()){
                    paymentTypeDataArrayList.remove(i);
                    i--;
                }
            }
            showPaymentTypeOptionDialog(paymentTypeDataArrayList);

        } else if (requestCode == PAYMENT_EXPRESS_URL_REQUEST) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                orderId = jsonObject.getLong("id");

                if (paymentId==5){
                    getPaymentExpressUrlHttp(String.valueOf(orderId));
                }
                else if (paymentId==4){
                    getPaymentExpressA2AUrlHttp(String.valueOf(orderId));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (requestCode == PAYMENT_EXPRESS_API_REQUEST) {
            // Opens the returned URI in PaymentExpressActivity. That screen's result comes back to
            // onActivityResult as PAYMENT_EXPRESS_CALLBACK.
            try {
                loadingView.dismissLoadingOverlay();
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                Intent detailIntent = new Intent(this, PaymentExpressActivity.class);
                detailIntent.putExtra("ORDER_ID", orderId);
                detailIntent.putExtra("PAYMENT_EXPRESS_URI", jsonObject.getString("URI"));
                startActivityForResult(detailIntent, PAYMENT_EXPRESS_CALLBACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PEX_CARD_LIST_REQUEST) {
            ArrayList<UserCardData> cardList = new ArrayList<>();
            GsonUtil.toList(
                    responseBody,
                    new TypeToken<ArrayList<UserCardData>>() {
                    }.getType(),
                    cardList
            );
            // If saved cards exist, the user picks one from the list. If none exist, the new-card
            // option is selected straight away.
            if (cardList.size() != 0) {
                showPEXCardListDialog(cardList);
            }else{
                paymentId = 5;
                paymentTypeTextView.setText("Payment Express Credit Card");
            }

        } else if (requestCode == GET_PROMO_SUB_API_REQUEST) {

            // Both lists are cleared and rebuilt together so their indexes stay aligned for the
            // spinner.
            promoSubDataArrayList.clear();
            GsonUtil.toList(
                    responseBody,
                    new TypeToken<ArrayList<PromoSubData>>() {
                    }.getType(),
                    promoSubDataArrayList
            );
            promoNameList.clear();
            for (int i = 0; i < promoSubDataArrayList.size(); i++) {
                promoNameList.add(promoSubDataArrayList.get(i).getName());
            }

        } else if (requestCode == UPDATE_PROMO_SUB_API_REQUEST) {
            // Writing the key lets the next checkout tap skip the subscription dialog.
            preferences.saveBooleanData("B_SHOW_PROMO_SUB", false);
        } else if (requestCode == NINJA_POINT_DISCOUNT_REQUEST) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                // Draws the points-adjusted cart without calling checkNinjaPointStatus, which
                // would post this request again.
                cartOrderData = new Gson().fromJson(jsonObject.toString(), CartOrderData.class);
                setupOrderDetail(cartOrderData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (requestCode == SCHEDULE_TIMETABLE_HTTP) {
            try{
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONArray jsonArray = jsonObject.getJSONArray("content");
                cafeTimeScheduleDataArrayList = new Gson().fromJson(
                                jsonArray.toString(),
                                new TypeToken<ArrayList<CafeTimeScheduleData>>() {}.getType()
                        );
                // The cafe's current estimate is delivery time for types 1 and 2 and collection
                // time otherwise. When present, it is inserted as the first slot of the first day.
                // Any day with no slots gets a placeholder slot with time 0, so the picker always
                // has a row to show.
                Long collectionDate;
                if (UserData.selectedOrderTypeId==1||UserData.selectedOrderTypeId==2)
                    collectionDate = selectedCafe().getEstDeliveryTime();
                else
                    collectionDate = selectedCafe().getEstCollectionTime();
                if (collectionDate!=null){
                    cafeTimeScheduleDataArrayList.get(0).getTimeSlots().add(0, new TimeSlotsData(NinjaMethod.getEstimatedTimeMins(collectionDate, 3), collectionDate));
                }
                for (int i=0;i<cafeTimeScheduleDataArrayList.size();i++){
                    if (cafeTimeScheduleDataArrayList.get(i).getTimeSlots().size()==0){
                        cafeTimeScheduleDataArrayList.get(i).getTimeSlots().add(new TimeSlotsData("No time slot available", 0L));
                    }
                }

                // The picker gets the current order type, date and time as its starting selection.
                // A choice comes back through onTimeSelectedListener, and a dismissal through
                // onTimeNotSelectedListener.
                ScheduleTimePickerDialog scheduleTimePickerDialog = new ScheduleTimePickerDialog(this, this, UserData.selectedOrderTypeId, collectionDate, cafeTimeScheduleDataArrayList, UserData.selectedDate, UserData.selectedEstDeliveryTime);
                scheduleTimePickerDialog.showTimePicker();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (requestCode == GET_OVP_REQUEST_CODE) {
            try{
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                // Stores the refreshed cafe and copies its estimated collection time into the cart
                // before redrawing. On this redraw selectedCafe() is non-null, so setupOrderDetail
                // runs the last-call check instead of fetching again.
                preferences.saveStringData("SELECTED_CAFE", jsonObject.toString());
                cartOrderData.setEstCollectionTime(selectedCafe().getEstCollectionTime());
                setupOrderDetail(cartOrderData);
                loadingView.dismissLoadingOverlay();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (requestCode == CHANGE_TIME_SCHEDULE_REQUEST) {
            // The slot was accepted, so the temporary picker values become the current selection
            // before the redraw reads UserData.
            UserData.selectedDate = tempDate;
            UserData.selectedEstDeliveryTime = tempTime;
            UserData.selectedOrderTypeId = tempOti;
            try{
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                cartOrderData = new Gson().fromJson(jsonObject.toString(), CartOrderData.class);
                setupOrderDetail(cartOrderData);
                checkNinjaPointStatus();

                if (UserData.selectedOrderTypeId == 3 ||UserData.selectedOrderTypeId == 1){
                    getCafeByIdHttp(GET_OVP_REQUEST_CODE);
                }

                if (preferences.hasKey("CAFE_CLOSED")) {
                    ArrayList<String> closedCafeList = new ArrayList<>(Arrays.asList(preferences.getStringData("CAFE_CLOSED").split(", ")));

                    // && binds tighter than ||. The last-call text is hidden when the cart's cafe
                    // is not in the closed list, or when neither the new date nor the new time
                    // formats as "Today".
                    if (!closedCafeList.contains(UserData.orderDetailDataArrayList.get(0).getCafeProfileId().toString()) ||
                            !NinjaMethod.getDateString(tempDate).equals("Today") && !NinjaMethod.getDateString(tempTime).equals("Today"))
                            lastOrderTV.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (requestCode == SYSTEM_STATUSES_HTTP) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("content");
                SystemStatusDTO systemStatusDTO = new Gson().fromJson(jsonObject.toString(), new TypeToken<SystemStatusDTO>() {}.getType());

                if (!systemStatusDTO.isDeliveryScheduled() && (UserData.selectedOrderTypeId == 1 || UserData.selectedOrderTypeId == 2)) {
                    changeETATextView.setVisibility(View.GONE);
                } else{
                    changeETATextView.setVisibility(View.VISIBLE);
                }

                if (!systemStatusDTO.isTakeawayScheduled() && (UserData.selectedOrderTypeId == 3 || UserData.selectedOrderTypeId == 4)) {
                    changeETATextView.setVisibility(View.GONE);
                } else{
                    changeETATextView.setVisibility(View.VISIBLE);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        loadingView.dismissLoadingOverlay();
    }

    /**
     * The server body is read as JSON with a resultCode. -526 opens the over-time dialog for every
     * request code. Otherwise, a failed first pricing shows a toast and closes the screen, a
     * failed slot change does nothing more so the old slot stays, and any other failure shows the
     * server message and closes. A body that is not JSON is only logged.
     */
    @Override
    public void onError(String response, int requestCode) {
        if (requestCode == MAKE_PREORDER_REQUEST){
            try {
                if (new JSONObject(response).getInt("resultCode")==-526) {
                    showOverTimeDialog();
                } else {
                    Toast.makeText(this, getString(R.string.cafe_unavailable_message), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == CHANGE_TIME_SCHEDULE_REQUEST){
            try {
                if (new JSONObject(response).getInt("resultCode")==-526) {
                    showOverTimeDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                if (new JSONObject(response).getInt("resultCode")==-526)
                    showOverTimeDialog();
                else {
                    ErrorMessageHttp.show(this, response);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingView.dismissLoadingOverlay();
    }

    /**
     * Any transport-level failure closes the checkout screen.
     */
    @Override
    public void onHttpError(int requestCode) {
        loadingView.dismissLoadingOverlay();
        finish();
    }

    /**
     * Stores the choice and prices it. UserData is updated only in the
     * CHANGE_TIME_SCHEDULE_REQUEST success branch.
     */
    @Override
    public void onTimeSelectedListener(Long date, Long time, String dateText, String timeText, Long estimatedTime, int orderTypeId) {
        tempDate = date;
        tempTime = time;
        tempOti = orderTypeId;
        changeTimeSchedulePreOrderHttp(orderTypeId, time);
    }

    @Override
    public void onTimeNotSelectedListener() {
        // If the picker is dismissed before any cart has been priced, there is nothing to show, so
        // the screen closes.
        if (cartOrderData == null) finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BRAINTREE_API_REQUEST) {
            if (resultCode == RESULT_OK) {
                // A drop-in card result supplies the nonce, the method's icon and its description,
                // and sets paymentId 3. A cancelled drop-in leaves the previous selection
                // untouched.
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                paymentNonce = result.getPaymentMethodNonce().getNonce();
                paymentIcon.setImageDrawable(getDrawable(result.getPaymentMethodType().getDrawable()));
                paymentTypeTextView.setText(result.getPaymentMethodNonce().getDescription());
                paymentTypeTextView.setTextColor(getResources().getColor(android.R.color.black));
                paymentId = 3;
            }
        } else if (requestCode == PAYMENT_EXPRESS_CALLBACK) {
            loadingView.dismissLoadingOverlay();
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, OrderCompleteActivity.class);
                intent.putExtra("ORDER_STATUS", "PAID");
                clearCart();
                startActivity(intent);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                Intent intent = new Intent(this, OrderCompleteActivity.class);
                intent.putExtra("ORDER_STATUS", "UNPAID");
                clearCart();
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Called by BraintreeFragment when the PayPal authorisation started from the payment dialog
     * produces a nonce. It sets paymentId 2.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        paymentTypeTextView.setText(paymentMethodNonce.getDescription());
        paymentTypeTextView.setTextColor(getResources().getColor(android.R.color.black));
        paymentNonce = paymentMethodNonce.getNonce();
        paymentId = 2;
    }

    /**
     * Removing the last item also clears the cart address and instruction fields and closes
     * checkout. Otherwise the remaining items are priced again.
     */
    @Override
    public void removeOrderItemListener(int index) {
        UserData.orderDetailDataArrayList.remove(index);
        if (UserData.orderDetailDataArrayList.size()==0){
            UserData.cartAddressId = "";
            UserData.cartDeliveryInstruction = "";
            UserData.cartAddress = "";
            finish();
        }else{
            makePreOrderHttp(MAKE_PREORDER_REQUEST);
        }
    }

    /**
     * Editing is disabled in reorder mode. The position is remembered because the menu item reply,
     * handled in onSuccess, needs it to open DishActivity. The overlay is shown here because
     * getMenuItemHttp does not show it.
     */
    @Override
    public void onItemClickListener(int position, String imageUrl) {
        if (!reorderFlag) {
            loadingView.showLoadingOverlay();
            editItemPosition = position;
            getMenuItemHttp(UserData.orderDetailDataArrayList.get(position).getMenuItemId());
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The map is requested only after the API client connects. getMapAsync then calls
        // onMapReady.
        mapView.getMapAsync(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.setTrafficEnabled(false);

        googleMap.setIndoorEnabled(false);

        googleMap.setBuildingsEnabled(false);

        googleMap.getUiSettings().setAllGesturesEnabled(true);

        googleMap.getUiSettings().setZoomControlsEnabled(true);




        LatLng workShopLatLng;

        // Types 1 and 2 centre on the cart's GPS coordinates. Every other type uses the pickup
        // coordinates.
        if(UserData.selectedOrderTypeId==1||UserData.selectedOrderTypeId==2)
            workShopLatLng = new LatLng(cartOrderData.getGpsLatitude(), cartOrderData.getGpsLongitude());
        else
            workShopLatLng = new LatLng(cartOrderData.getPickupGpsLatitude(), cartOrderData.getPickupGpsLongitude());


        googleMap.addMarker(new MarkerOptions().position(workShopLatLng).title("Cafe location"));
        // The first move centres on the point at DEFAULT_ZOOM. The second keeps that target and
        // zoom and adds a 30° bearing and 45° tilt.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(workShopLatLng, DEFAULT_ZOOM));

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(googleMap.getCameraPosition().target) // Create a camera with the desired Tilt and Bearing.
                .zoom(DEFAULT_ZOOM)
                .bearing(30)
                .tilt(45)
                .build()));
    }

    /**
     * A reorder draws the cart parcelled in the intent without any server call. Otherwise the cart
     * in UserData is priced. In both cases the subscription state is checked next, which prepares
     * the checkout gate.
     */
    private void callInitAPI() {
        if (getIntent().hasExtra("REORDER")){
            reorderFlag = true;
            addItemLayout.setVisibility(View.GONE);
            cartOrderData = getIntent().getParcelableExtra("REORDER_CART_DATA");
            setupOrderDetail(cartOrderData);
        }else
            makePreOrderHttp(MAKE_PREORDER_REQUEST);
        checkPromotionSubscription();
    }

    private void getScheduleTimeTable(Long cafeProfileId) {
        loadingView.showLoadingOverlay();

        // Asks for the scheduled variant of the current order family. For example, when
        // ConstantValues.orderTypeId is 1 or 2, oti=2 is sent, and when it is 3 or 4, oti=4 is
        // sent. This reads ConstantValues, not UserData.selectedOrderTypeId.
        int orderTypeId = ConstantValues.orderTypeId==3||ConstantValues.orderTypeId==4 ? 4 : 2;
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.CAFE_PROFILE_BY_ID) + cafeProfileId + "/schedules?oti=" + (orderTypeId) +"&uai="+ UserData.selectedAddressId, true);
        new HttpController(this, this, postOKHttp, SCHEDULE_TIMETABLE_HTTP).execute();
    }

    private void getMenuItemHttp(Long menuItemId) {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.CAFE_MENU_ITEMS_BY_MENU_ID) + menuItemId, true);
        new HttpController(this, this, postOKHttp, GET_MENU_ITEMS_REQUEST).execute();
    }

    /**
     * The body always comes from the current UserData and screen fields. The request code only
     * controls how onSuccess handles the reply. The overlay is shown only for
     * MAKE_PREORDER_REQUEST, so points repricing runs without it.
     */
    private void makePreOrderHttp(int requestCode) {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.MAKE_PRE_ORDER_REQUEST), preOrderJsonString(), true);
        new HttpController(this, this, postOKHttp, requestCode).execute();
        if (requestCode == MAKE_PREORDER_REQUEST)
            loadingView.showLoadingOverlay();
    }

    /**
     * Same body as a normal pre-order, but the order type and time come from the picker instead of
     * UserData.
     */
    private void changeTimeSchedulePreOrderHttp(int orderTypeId, Long time) {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.MAKE_PRE_ORDER_REQUEST), timeSlotPreOrderJsonString(orderTypeId, time), true);
        new HttpController(this, this, postOKHttp, CHANGE_TIME_SCHEDULE_REQUEST).execute();
        loadingView.showLoadingOverlay();
    }

    /**
     * The request code decides the follow-up in onSuccess: PAYMENT_EXPRESS_URL_REQUEST continues
     * to Payment Express, and BRAINTREE_PAYMENT_CALLBACK finishes at once.
     */
    private void makeOrderHttp(int requestCode) {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.MAKE_ORDER_REQUEST), orderJsonString(), true);
        new HttpController(this, this, postOKHttp, requestCode).execute();
        loadingView.showLoadingOverlay();
    }

    /**
     * Builds the cafe URL from the first cart item's cafe id. Types 1 and 2 send uai as the cart
     * address id, and other types send tda as the URL-encoded takeaway address. Both add oti and
     * ovp set to the subtotal, for example "…/12?uai=45&oti=1&ovp=18.5". This needs a priced
     * cartOrderData for the subtotal.
     */
    private void getCafeByIdHttp(int requestCode) throws UnsupportedEncodingException {
        StringBuilder URLBuilder = new StringBuilder(getString(R.string.CAFE_PROFILE_BY_ID) +
                UserData.orderDetailDataArrayList.get(0).getCafeProfileId());

        if (UserData.selectedOrderTypeId == 1 || UserData.selectedOrderTypeId == 2) {
            URLBuilder.append("?uai=");
            URLBuilder.append(UserData.cartAddressId);
            URLBuilder.append("&oti=");
            URLBuilder.append(UserData.selectedOrderTypeId);
            URLBuilder.append("&ovp=");
            URLBuilder.append(cartOrderData.getSubtotalAmount());
        } else {
            URLBuilder.append("?tda=");
            URLBuilder.append(URLEncoder.encode(UserData.selectedTakeawayAddress, "UTF-8"));
            URLBuilder.append("&oti=");
            URLBuilder.append(UserData.selectedOrderTypeId);
            URLBuilder.append("&ovp=");
            URLBuilder.append(cartOrderData.getSubtotalAmount());
        }

        PostOKHttp postOKHttp = new PostOKHttp(this, URLBuilder.toString(), true);
        new HttpController(this, this, postOKHttp, requestCode).execute();
        if (requestCode == GET_CAFE_PROFILE_REQUEST)
            loadingView.showLoadingOverlay();
    }

    /**
     * Same URL shape, but the takeaway branch encodes the address passed in, and the delivery
     * branch sends the cart's order type instead of UserData's. setupOrderDetail uses it when no
     * cafe is cached.
     */
    private void getCafeByIdHttp(int requestCode, String address) throws UnsupportedEncodingException {
        StringBuilder URLBuilder = new StringBuilder(getString(R.string.CAFE_PROFILE_BY_ID) +
                UserData.orderDetailDataArrayList.get(0).getCafeProfileId());

        if (UserData.selectedOrderTypeId == 1 || UserData.selectedOrderTypeId == 2) {
            URLBuilder.append("?uai=");
            URLBuilder.append(UserData.cartAddressId);
            URLBuilder.append("&oti=");
            URLBuilder.append(cartOrderData.getOrderTypeId());
            URLBuilder.append("&ovp=");
            URLBuilder.append(cartOrderData.getSubtotalAmount());
        } else {
            URLBuilder.append("?tda=");
            URLBuilder.append(URLEncoder.encode(address, "UTF-8"));
            URLBuilder.append("&oti=");
            URLBuilder.append(UserData.selectedOrderTypeId);
            URLBuilder.append("&ovp=");
            URLBuilder.append(cartOrderData.getSubtotalAmount());
        }

        PostOKHttp postOKHttp = new PostOKHttp(this, URLBuilder.toString(), true);
        new HttpController(this, this, postOKHttp, requestCode).execute();
        if (requestCode == GET_CAFE_PROFILE_REQUEST)
            loadingView.showLoadingOverlay();
    }


    private void getClientTokenHttp() {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.GET_CLIENT_TOKEN), true);
        new HttpController(this, this, postOKHttp, GET_CLIENT_TOKEN).execute();
    }

    private void getActivePaymentTypesHttp() {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.PAYMENT_TYPES_ACTIVE), true);
        new HttpController(this, this, postOKHttp, GET_ACTIVE_PAYMENT_TYPES).execute();
        loadingView.showLoadingOverlay();
    }

    private void getPaymentExpressCardHttp() {
        String urlStr = getString(R.string.USER_PEX_CARD_LIST);
        // The "uid" token in the URL template is replaced with the stored user id.
        // THREAD_POOL_EXECUTOR lets this AsyncTask run alongside others instead of waiting on the
        // default serial executor.
        urlStr =  urlStr.replace("uid", preferences.getStringData("USER_ID"));
        PostOKHttp postOKHttp = new PostOKHttp(this, urlStr, true);
        new HttpController(this, this, postOKHttp, PEX_CARD_LIST_REQUEST).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        loadingView.showLoadingOverlay();
    }

    private void getPaymentExpressUrlHttp (String orderId) {
        try {
            JSONObject params = new JSONObject();
            // The body is {"id": orderId}, with the id passed as a string. The reply's content.URI
            // is the page to open.
            params.accumulate("id", orderId);
            PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.PAYMENT_EXPRESS_CARD), params.toString(), true);
            new HttpController(this, this, postOKHttp, PAYMENT_EXPRESS_API_REQUEST).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.showLoadingOverlay();
    }

    private void updatePromoSubscriptionHttp(Long id) {
        // Posts the spinner's subscription id. The success branch then stores B_SHOW_PROMO_SUB.
        loadingView.showLoadingOverlay();
        try {
            JSONObject params = new JSONObject();
            params.accumulate("userPromotionSubscriptionId", id);
            PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.UPDATE_PROMO_SUB), params.toString(), true, true);
            new HttpController(this, this, postOKHttp, UPDATE_PROMO_SUB_API_REQUEST).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body and reply code as the card request, so both end in PaymentExpressActivity. Only
     * the endpoint differs.
     */
    private void getPaymentExpressA2AUrlHttp (String orderId) {
        try {
            JSONObject params = new JSONObject();
            params.accumulate("id", orderId);
            PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.PAYMENT_EXPRESS_A2A), params.toString(), true);
            new HttpController(this, this, postOKHttp, PAYMENT_EXPRESS_API_REQUEST).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.showLoadingOverlay();
    }

    private void getPromoSubscriptionListHttp() {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.GET_PROMO_SUB_ALL), true);
        new HttpController(this, this, postOKHttp, GET_PROMO_SUB_API_REQUEST).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getSystemStatusesHttp() {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.SYSTEM_STATUSES_ALL), true);
        new HttpController(this, this, postOKHttp, SYSTEM_STATUSES_HTTP).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Items go into itemsToOrder, and the address and time fields depend on the order type. Type 1
     * sends userAddressId, type 2 also sends estDeliveryTime, type 3 sends totalAddress, and type
     * 4 also sends estCollectionTime. Any other type gets none of these. A JSON error is logged,
     * and whatever was built so far is returned.
     */
    private String preOrderJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            for (OrderDetailData orderItem : UserData.orderDetailDataArrayList) {
                JSONObject itemJsonObject = new JSONObject();
                itemJsonObject.put("cafeProfileId", orderItem.getCafeProfileId());
                itemJsonObject.put("menuId", orderItem.getMenuId());
                itemJsonObject.put("menuCategoryId", orderItem.getMenuCategoryId());
                itemJsonObject.put("menuItemId", orderItem.getMenuItemId());
                itemJsonObject.put("menuItemName", orderItem.getMenuItemName());
                // Each item's option list is converted through HashMapUtil.stringToJsonHM before
                // it is added to the item object.
                itemJsonObject.put("menuItemOptionsList", HashMapUtil.stringToJsonHM(orderItem.getMenuItemOptionsList()));
                itemJsonObject.put("quantity", orderItem.getQuantity());
                itemJsonObject.put("customerInstructions", orderItem.getCustomerInstructions());
                jsonArray.put(itemJsonObject);
            }

            jsonObject.accumulate("userProfileId", preferences.getStringData("USER_ID"));
            jsonObject.accumulate("orderTypeId", UserData.selectedOrderTypeId);
            switch (UserData.selectedOrderTypeId) {
                case 1:
                    jsonObject.accumulate("userAddressId", UserData.cartAddressId);
                    break;
                case 2:
                    jsonObject.accumulate("userAddressId", UserData.cartAddressId);
                    jsonObject.accumulate("estDeliveryTime", UserData.selectedEstDeliveryTime);
                    break;
                case 3:
                    jsonObject.accumulate("totalAddress", UserData.selectedTakeawayAddress);
                    break;
                case 4:
                    jsonObject.accumulate("totalAddress", UserData.selectedTakeawayAddress);
                    jsonObject.accumulate("estCollectionTime", UserData.selectedEstDeliveryTime);
                    break;
            }
            jsonObject.accumulate("promotionCode", promoCode);
            jsonObject.accumulate("deliveryInstructions", deliveryInstruction);
            jsonObject.accumulate("userLoyaltyPointsAmountToUse", ninjaPoint);
            jsonObject.accumulate("itemsToOrder", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Matches preOrderJsonString field for field, except that the order type and the time for
     * types 2 and 4 come from the arguments. This lets a candidate slot be priced before it is
     * committed.
     */
    private String timeSlotPreOrderJsonString(int orderTypeId, Long time) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            for (OrderDetailData orderItem : UserData.orderDetailDataArrayList) {
                JSONObject itemJsonObject = new JSONObject();
                itemJsonObject.put("cafeProfileId", orderItem.getCafeProfileId());
                itemJsonObject.put("menuId", orderItem.getMenuId());
                itemJsonObject.put("menuCategoryId", orderItem.getMenuCategoryId());
                itemJsonObject.put("menuItemId", orderItem.getMenuItemId());
                itemJsonObject.put("menuItemName", orderItem.getMenuItemName());
                itemJsonObject.put("menuItemOptionsList", HashMapUtil.stringToJsonHM(orderItem.getMenuItemOptionsList()));
                itemJsonObject.put("quantity", orderItem.getQuantity());
                itemJsonObject.put("customerInstructions", orderItem.getCustomerInstructions());
                jsonArray.put(itemJsonObject);
            }

            jsonObject.accumulate("userProfileId", preferences.getStringData("USER_ID"));
            jsonObject.accumulate("orderTypeId", orderTypeId);
            switch (orderTypeId) {
                case 1:
                    jsonObject.accumulate("userAddressId", UserData.cartAddressId);
                    break;
                case 2:
                    jsonObject.accumulate("userAddressId", UserData.cartAddressId);
                    jsonObject.accumulate("estDeliveryTime", time);
                    break;
                case 3:
                    jsonObject.accumulate("totalAddress", UserData.selectedTakeawayAddress);
                    break;
                case 4:
                    jsonObject.accumulate("totalAddress", UserData.selectedTakeawayAddress);
                    jsonObject.accumulate("estCollectionTime", time);
                    break;
            }
            jsonObject.accumulate("promotionCode", promoCode);
            jsonObject.accumulate("deliveryInstructions", deliveryInstruction);
            jsonObject.accumulate("userLoyaltyPointsAmountToUse", ninjaPoint);
            jsonObject.accumulate("itemsToOrder", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Extends the pre-order body with paymentTypeId and nonceFromTheClient. The nonce is sent even
     * when empty, as it is for Payment Express. userCardId is added only for paymentId 5 with a
     * saved card chosen.
     */
    private String orderJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            for (OrderDetailData orderItem : UserData.orderDetailDataArrayList) {
                JSONObject itemJsonObject = new JSONObject();
                itemJsonObject.put("cafeProfileId", orderItem.getCafeProfileId());
                itemJsonObject.put("menuId", orderItem.getMenuId());
                itemJsonObject.put("menuCategoryId", orderItem.getMenuCategoryId());
                itemJsonObject.put("menuItemId", orderItem.getMenuItemId());
                itemJsonObject.put("menuItemName", orderItem.getMenuItemName());
                itemJsonObject.put("menuItemOptionsList", HashMapUtil.stringToJsonHM(orderItem.getMenuItemOptionsList()));
                itemJsonObject.put("quantity", orderItem.getQuantity());
                itemJsonObject.put("customerInstructions", orderItem.getCustomerInstructions());
                jsonArray.put(itemJsonObject);
            }

            jsonObject.accumulate("userProfileId", preferences.getStringData("USER_ID"));
            jsonObject.accumulate("orderTypeId", UserData.selectedOrderTypeId);
            switch (UserData.selectedOrderTypeId) {
                case 1:
                    jsonObject.accumulate("userAddressId", UserData.cartAddressId);
                    break;
                case 2:
                    jsonObject.accumulate("userAddressId", UserData.cartAddressId);
                    jsonObject.accumulate("estDeliveryTime", UserData.selectedEstDeliveryTime);
                    break;
                case 3:
                    jsonObject.accumulate("totalAddress", UserData.selectedTakeawayAddress);
                    break;
                case 4:
                    jsonObject.accumulate("totalAddress", UserData.selectedTakeawayAddress);
                    jsonObject.accumulate("estCollectionTime", UserData.selectedEstDeliveryTime);
                    break;
            }
            jsonObject.accumulate("promotionCode", promoCode);
            jsonObject.accumulate("deliveryInstructions", deliveryInstruction);
            jsonObject.accumulate("userLoyaltyPointsAmountToUse", ninjaPoint);
            jsonObject.accumulate("paymentTypeId", paymentId);
            jsonObject.accumulate("nonceFromTheClient", paymentNonce);
            jsonObject.accumulate("itemsToOrder", jsonArray);
            if (paymentId == 5&&pexCardId!=null)
            jsonObject.accumulate("userCardId", pexCardId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The single drawing routine, called after every pricing reply, after a reorder and after a
     * cafe refresh. It also triggers the last-call check or a cafe fetch, and rebuilds the map
     * client.
     */
    private void setupOrderDetail(CartOrderData cartOrderData) {
        // Outside reorder mode, this activity is passed as the remove listener and the click
        // listener so items can be deleted and edited. The reorder adapter is built without them.
        if (!reorderFlag) {
            itemAdapter = new PreOrderItemListViewAdapter(this, R.layout.list_item_pre_order2, cartOrderData.getItemsToOrder(), true, this, this);
            itemListView.setAdapter(itemAdapter);
        }else{
            itemAdapter = new PreOrderItemListViewAdapter(this, R.layout.list_item_pre_order2, cartOrderData.getItemsToOrder(), false);
            itemListView.setAdapter(itemAdapter);
        }
        itemListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        itemListView.setHasFixedSize(true);
        // A promotion error while a code is applied resets the promo controls exactly as Remove
        // does, so the next pre-order is sent without the code.
        if (cartOrderData.getPromotionCodeErr() != null && !promoCode.isEmpty()) {
            Toast.makeText(this, cartOrderData.getPromotionCodeErr(), Toast.LENGTH_SHORT).show();
            promoCode = "";
            promoCodeET.setText("");
            promoCodeET.setEnabled(true);
            promoCodeET.clearFocus();
            applyTextView.setText(getString(R.string.apply_text));
            ninjaPointCheckBox.setEnabled(true);
            ninjaPointCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            warningLayout.setVisibility(View.GONE);
        }

        // Amounts use two decimals in the default locale, for example 18.5 becomes "$18.50".
        subtotalTextView.setText("$" + String.format("%.2f", cartOrderData.getSubtotalAmount()));
        deliveryFeeTextView.setText("$" + String.format("%.2f", cartOrderData.getDeliveryFee()));
        processingFeeTextView.setText("$" + String.format("%.2f", cartOrderData.getProcessingFee()));
        totalPriceTextView.setText("$" + String.format("%.2f", cartOrderData.getTotalAmount()));
        gstPriceTextView.setText("$" + String.format("%.2f", cartOrderData.getGstAmount()) + "]");
        currentPointTextView.setText("(Currently you have " + cartOrderData.getUserLoyaltyPointsAmount() + " pts)");

        // For example, a balance of 50 with an item total of 32.5 shows "32.50 pts". A balance of
        // 10 shows "10.00 pts".
        if (cartOrderData.getUserLoyaltyPointsAmount()>=itemAdapter.getTotalItemPrice())
            njPoint = itemAdapter.getTotalItemPrice();
        else
            njPoint = cartOrderData.getUserLoyaltyPointsAmount();


        selectedPointAmountTextView.setText(String.format("%.2f", njPoint) + " pts");
        // With no points, the checkbox is greyed out and disabled. It is not re-enabled here when
        // points appear later.
        if (cartOrderData.getUserLoyaltyPointsAmount() <= 0) {
            ninjaPointCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_text)));
            ninjaPointCheckBox.setEnabled(false);
        }

        if (UserData.cartDeliveryInstruction != null && !UserData.cartDeliveryInstruction.isEmpty()) {
            deliveryInstruction = UserData.cartDeliveryInstruction;
            deliveryInstructionTextView.setText(UserData.cartDeliveryInstruction);
        }

        // The surcharge text is set in both branches, but the row is made visible only for a
        // non-zero amount.
        if (cartOrderData.getSurchargeAmount() != 0) {
            surchargeLayout.setVisibility(View.VISIBLE);
            surchargeTextView.setText("$" + String.format("%.2f", cartOrderData.getSurchargeAmount()));
        } else {
            surchargeTextView.setText("$" + String.format("%.2f", cartOrderData.getSurchargeAmount()));
        }

        // A non-zero discount shows the discount row with the promotion code. A zero discount
        // hides the row.
        if (cartOrderData.getDiscountAmount() != 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountTextView.setText("- $" + String.format("%.2f", cartOrderData.getDiscountAmount()));
            promoCodeDiscountTextView.setText(cartOrderData.getPromotionCode() + "]");
        } else {
            discountLayout.setVisibility(View.GONE);
            discountTextView.setText("$" + String.format("%.2f", cartOrderData.getDiscountAmount()));
        }

        TextView titleTextView = findViewById(R.id.checkout_title_tv);

        // Counts quantities, not lines. Two of one item plus one of another gives 3, which selects
        // the plural sentence.
        if (getItemQuantity(cartOrderData) > 1)
            titleTextView.setText("There are " + getItemQuantity(cartOrderData) + " items in your carts");
        else {
            titleTextView.setText("There are " + getItemQuantity(cartOrderData) + " item in your cart");
        }

        if (!UserData.cartDeliveryInstruction.isEmpty()) {
            deliveryInstructionTextView.setText(UserData.cartDeliveryInstruction);
        }
        earnedRewardPoints.setText(cartOrderData.getUserLoyaltyPointsAmountEarned() + " pts");


        // Types 3 and 4 show the pickup address and the collection date and time. Type 1 shows
        // minutes from now. Type 2 shows the delivery date and time.
        if (cartOrderData.getOrderTypeId() == 3 || cartOrderData.getOrderTypeId() == 4) {
            hideLayoutsForTakeAway();
            addressTextView.setText(cartOrderData.getPickupAddress());
            estDeliveryTimeTextView.setText(NinjaMethod.getDateString(cartOrderData.getEstCollectionTime()) + ", " + NinjaMethod.getTimeString(cartOrderData.getEstCollectionTime()));
        } else if (cartOrderData.getOrderTypeId() == 1) {
            addressTextView.setText(UserData.cartAddress);
            estDeliveryTimeTextView.setText(getEstimatedTimeMins(cartOrderData.getEstDeliveryTime()));
        } else if (cartOrderData.getOrderTypeId() == 2) {
            addressTextView.setText(UserData.cartAddress);
            estDeliveryTimeTextView.setText(NinjaMethod.getDateString(cartOrderData.getEstDeliveryTime()) + ", " + NinjaMethod.getTimeString(cartOrderData.getEstDeliveryTime()));
        }

        // With a cached cafe, the last-call check runs. Without one, the cafe is fetched with the
        // cart's address, and the GET_OVP_REQUEST_CODE reply stores it and redraws, which then
        // reaches the last-call check.
        if (selectedCafe()!=null){
            checkLastCallStatus();
        }else{
            try {
                getCafeByIdHttp(GET_OVP_REQUEST_CODE, cartOrderData.getTotalAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Change ETA is shown unless RestaurantFragment.systemStatusDTO reports that scheduling is
        // off for the cart's order family, 1 and 2 or 3 and 4.
        changeETATextView.setVisibility(View.VISIBLE);
        if (!RestaurantFragment.systemStatusDTO.isDeliveryScheduled()&&(cartOrderData.getOrderTypeId()==1||cartOrderData.getOrderTypeId()==2))
            changeETATextView.setVisibility(View.GONE);

        if (!RestaurantFragment.systemStatusDTO.isTakeawayScheduled()&&(cartOrderData.getOrderTypeId()==3||cartOrderData.getOrderTypeId()==4))
            changeETATextView.setVisibility(View.GONE);

        // A new client is built on each redraw, replacing the previous one. Connecting it
        // triggers onConnected, which loads the map.
        buildGoogleApiClient();
    }

    private int getItemQuantity(CartOrderData cartOrderData){
        int itemQuantity = 0;
        for (int i=0;i<cartOrderData.getItemsToOrder().size(); i++){
            itemQuantity += cartOrderData.getItemsToOrder().get(i).getQuantity();
        }
        return itemQuantity;
    }

    /**
     * Confirm writes the text to both UserData and the field and then reprices the cart.
     * setCancelable(false) means only the two buttons close the dialog.
     */
    private void showDeliveryInstructionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_edittext, null);
        builder.setTitle("Enter your delivery instruction");

        builder.setView(dialogView);

        EditText dialogEditText = dialogView.findViewById(R.id.dialog_editText);

        dialogEditText.setLetterSpacing(0);

        if (UserData.cartDeliveryInstruction != null && !UserData.cartDeliveryInstruction.isEmpty()) {
            dialogEditText.setText(UserData.cartDeliveryInstruction);
        }

        // The same text goes to UserData so it survives leaving checkout, and to the field so the
        // next body sends it.
        builder.setPositiveButton("Confirm", (dialogInterface, i) -> {
            UserData.cartDeliveryInstruction = dialogEditText.getText().toString();
            deliveryInstruction = dialogEditText.getText().toString();
            deliveryInstructionTextView.setText(deliveryInstruction);
            makePreOrderHttp(MAKE_PREORDER_REQUEST);
        });

        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            dialogInterface.cancel();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.grey_text));
    }


    private void showPromoCodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_edittext, null);
        builder.setTitle("Enter your promotion code");

        builder.setView(dialogView);

        // Strips whitespace from typed or pasted input
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String filteredStringBuilder = "";
            for (int i = start; i < end; i++) {
                char currentChar = source.charAt(i);
                if (!Character.isWhitespace(currentChar))
                    filteredStringBuilder += currentChar;
            }
            return filteredStringBuilder;
        };

        EditText dialogEditText = dialogView.findViewById(R.id.dialog_editText);
        dialogEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        dialogEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), filter});
        dialogEditText.setAllCaps(true);
        dialogEditText.setText(promoCode);

        builder.setPositiveButton("Confirm", (dialogInterface, i) -> {
        });

        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            dialogInterface.cancel();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.grey_text));
    }

    private void showNinjaPointDialog(CartOrderData cartOrderData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_ninja_point, null);
        builder.setTitle("Enter ninja point amount");

        builder.setView(dialogView);
        TextView pointTextView = dialogView.findViewById(R.id.dialog_point_textView);

        pointTextView.setText("Currently you have " + cartOrderData.getUserLoyaltyPointsAmount() + " ninja points.");

        EditText dialogEditText = dialogView.findViewById(R.id.dialog_point_editText);
        dialogEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogEditText.setText(String.valueOf(ninjaPoint));

        dialogEditText.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_DEL)
                dialogEditText.setText("");
            return false;
        });

        builder.setPositiveButton("Confirm", (dialogInterface, i) -> {

            ninjaPoint = Double.parseDouble(dialogEditText.getText().toString());
            dialogEditText.setText(String.valueOf(ninjaPoint));
            makePreOrderHttp(MAKE_PREORDER_REQUEST);
        });

        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            dialogInterface.cancel();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (dialogEditText.getText().length() != 0) {
                Double inputPoint = Double.parseDouble(dialogEditText.getText().toString());
                if (cartOrderData.getUserLoyaltyPointsAmount() < inputPoint) {
                    Toast.makeText(this, "Insufficient point, you have maximum " +
                            cartOrderData.getUserLoyaltyPointsAmount() + " pts", Toast.LENGTH_SHORT).show();
                } else {
                    selectedPointAmountTextView.setText(inputPoint + " pts");
                    ninjaPoint = Double.parseDouble(dialogEditText.getText().toString());
                    makePreOrderHttp(MAKE_PREORDER_REQUEST);
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.grey_text));
    }

    /**
     * Uses a bottom sheet with header and footer rows. A tap branches on the type string and id:
     * Braintree id 3 opens the drop-in, other Braintree types start PayPal, Payment Express id 5
     * loads saved cards after 600 ms, and id 4 selects A2A directly.
     */
    private void showPaymentTypeOptionDialog(ArrayList<PaymentTypeData> paymentTypeData) {
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setExpanded(false)
                .setGravity(Gravity.BOTTOM)
                .setHeader(R.layout.dialog_payment_type_header)
                .setFooter(R.layout.dialog_payment_footer)
                .setContentHolder(new ListHolder())
                .setMargin(20, 0, 20, 0)
                .setAdapter(new PaymentTypeDialogOptionAdapter(this, paymentTypeData))
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // Position -1 is the header and position size() the footer; only rows are types.
                    if (position != -1 && position < paymentTypeData.size()) {
                        if (paymentTypeData.get(position).getType().contains("BRAINTREE")){
                            if (paymentTypeData.get(position).getId()==3) {
                                onBraintreeSubmit(view);
                                dialog1.dismiss();
                            } else {
                                try {
                                    // The PayPal nonce comes back through
                                    // onPaymentMethodNonceCreated. If BraintreeFragment rejects
                                    // the client token, the exception is logged and the sheet
                                    // stays open.
                                    PayPal.authorizeAccount(BraintreeFragment.newInstance(this, clientToken));
                                    dialog1.dismiss();
                                } catch (InvalidArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else if (paymentTypeData.get(position).getType().contains("PAYMENTEXPRESS")){
                            if (paymentTypeData.get(position).getId()==5) {
                                new Handler().postDelayed(() -> getPaymentExpressCardHttp(), 600);
                                dialog1.dismiss();
                            } else if (paymentTypeData.get(position).getId()==4){
                                // A2A needs no card or nonce, so choosing it only sets paymentId
                                // and the label.
                                paymentId = 4;
                                paymentTypeTextView.setText("Payment Express A2A");
                                dialog1.dismiss();

                            }
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Tapping a row selects that saved card and shows an icon matching its card type. The footer's
     * new-card button selects card payment with pexCardId cleared, so the order body omits
     * userCardId.
     */
    private void showPEXCardListDialog(ArrayList<UserCardData> cardList) {
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setExpanded(false)
                .setGravity(Gravity.BOTTOM)
                .setHeader(R.layout.dialog_payment_card_header)
                .setFooter(R.layout.dialog_payment_card_footer)
                .setContentHolder(new ListHolder())
                .setMargin(20, 0, 20, 0)
                .setAdapter(new PEXCardListAdapter(this, cardList))
                .setOnItemClickListener((dialog, item, view, position) -> {
                    if (position != -1) {
                        paymentId = 5;
                        pexCardId = cardList.get(position).getId();
                        paymentIcon.setImageDrawable(getResources().getDrawable(matchCardTypeImage(cardList.get(position).getUserCardTypesByUserProfileId().getType())));
                        paymentTypeTextView.setText(cardList.get(position).getNumber());
                        paymentTypeTextView.setTextColor(getResources().getColor(android.R.color.black));
                        dialog.dismiss();

                    }
                }).create();
        Button button = dialogPlus.getFooterView().findViewById(R.id.pe_new_card);
        button.setOnClickListener(view -> {
            paymentId = 5;
            paymentTypeTextView.setText("Payment Express Credit Card");
            pexCardId = null;
            dialogPlus.dismiss();
        });
        dialogPlus.show();
    }

    /**
     * Adds the first cart item's cafe to CAFE_CLOSED, skipping duplicates. The old list is first
     * dropped if TODAY_DATE no longer formats as "Today". For example, "12" stored yesterday
     * becomes "40". TODAY_DATE is then set to the cart's estimated time, and OK opens the schedule
     * picker.
     */
    private void showOverTimeDialog() {
        ArrayList<String> closedCafeList;
        if (preferences.hasKey("CAFE_CLOSED")) {
            closedCafeList = new ArrayList<>(Arrays.asList(preferences.getStringData("CAFE_CLOSED").split(", ")));
        }else{
            closedCafeList = new ArrayList<>();
        }

        if (preferences.hasKey("TODAY_DATE")) {
            Long todayDate = Long.parseLong(preferences.getStringData("TODAY_DATE"));
            if (!NinjaMethod.getDateString(todayDate).equals("Today"))
                closedCafeList.clear();
        }
        if(!closedCafeList.contains(UserData.orderDetailDataArrayList.get(0).getCafeProfileId().toString()))
                closedCafeList.add(UserData.orderDetailDataArrayList.get(0).getCafeProfileId().toString());

        preferences.saveStringData("CAFE_CLOSED", TextUtils.join(", ", closedCafeList));
        // Types 3 and 4 store the collection time, and types 1 and 2 the delivery time. The
        // checkout guard and this method compare that value against "Today".
        if (cartOrderData.getOrderTypeId()==3||cartOrderData.getOrderTypeId()==4){
            preferences.saveStringData("TODAY_DATE", cartOrderData.getEstCollectionTime().toString());
        }else{
            if (cartOrderData.getOrderTypeId()==1||cartOrderData.getOrderTypeId()==2){
                preferences.saveStringData("TODAY_DATE", cartOrderData.getEstDeliveryTime().toString());
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("UH-OH")
                .setMessage(Html.fromHtml("Selected time slot is <b>no longer</b> available. Please kindly check our next earliest collection time that we offer before going to the payment."))
                .setNeutralButton("OK", (dialogInterface, i) -> {
                    getScheduleTimeTable(selectedCafe().getId());
                })
                .create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                .setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Opens the drop-in with PayPal disabled, since PayPal is a separate choice in the payment
     * sheet. The amount uses Locale.ENGLISH so the decimal mark is always ".", for example 23.5
     * becomes "23.50". The result returns as BRAINTREE_API_REQUEST.
     */
    public void onBraintreeSubmit(View v) {
        DropInRequest dropInRequest = new DropInRequest()
                .disablePayPal()
                .clientToken(clientToken)
                .amount(String.format(Locale.ENGLISH, "%.2f", cartOrderData.getTotalAmount()));
        startActivityForResult(dropInRequest.getIntent(this), BRAINTREE_API_REQUEST);
    }

    private String getEstimatedTimeMins(Long time) {
        // Integer division drops seconds. A time 25 min 40 s ahead gives "25 mins", and a past
        // time gives a negative count.
        long eta = time - new Date().getTime();
        return eta / (60 * 1000) + " mins";
    }

    /**
     * Parses the SELECTED_CAFE JSON again on each call, so callers see the most recently stored
     * cafe. setupOrderDetail treats a null result as no cafe cached.
     */
    private CafeProfileData selectedCafe() {
        return new Gson().fromJson(
                preferences.getStringData("SELECTED_CAFE"),
                new TypeToken<CafeProfileData>() {
                }.getType()
        );
    }

    /**
     * Sends the cart entry at editItemPosition together with the fetched menu data, so
     * DishActivity can edit that entry in place.
     */
    private void editItemIntent(MenuItemsData menuItemsData) {
        Intent detailIntent = new Intent(this, DishActivity.class);
        detailIntent.putExtra("EDIT_CART_ITEM", true);
        detailIntent.putExtra("EDIT_CART_POSITION", editItemPosition);
        detailIntent.putExtra("MENU_ITEM_DATA", menuItemsData);
        detailIntent.putExtra("CART_MENU_DATA", UserData.orderDetailDataArrayList.get(editItemPosition));
        startActivity(detailIntent);
    }

    /**
     * Also removes SELECTED_CAFE so the next cart does not start with this cafe's cached profile.
     */
    private void clearCart() {
        UserData.orderDetailDataArrayList.clear();
        preferences.removeData("SELECTED_CAFE");
        UserData.cartAddressId = "";
        UserData.cartAddress = "";
        UserData.cartDeliveryInstruction = "";
    }

    /**
     * Matching is exact and case-sensitive. Any other name, including lower-case forms, gets the
     * unknown-card icon.
     */
    private int matchCardTypeImage(String type) {
        switch (type) {
            case "MASTERCARD":
                return R.drawable.bt_ic_mastercard;
            case "VISA":
                return R.drawable.bt_ic_visa;
            case "UNIONPAY":
                return R.drawable.bt_ic_unionpay;
            case "AMEX":
                return R.drawable.bt_ic_amex;
            case "JCB":
                return R.drawable.bt_ic_jcb;
            default:
                return R.drawable.bt_ic_unknown;
        }
    }

    /**
     * The stored user JSON decides this. If it has no subscription id, the list is fetched for the
     * checkout dialog. Otherwise B_SHOW_PROMO_SUB is written and the gate opens. If parsing fails,
     * only a log entry is written and the key stays unset.
     */
    private void checkPromotionSubscription() {
        try {
            JSONObject userJsonObject = new JSONObject(preferences.getStringData("USER_JSON_DATA"));
            if (userJsonObject.getJSONObject("content").isNull("userPromotionSubscriptionId")) {
                getPromoSubscriptionListHttp();
            } else {
                preferences.saveBooleanData("B_SHOW_PROMO_SUB", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSubscriptionPromoDialog(ArrayList<String> promoNameList) {
        // An empty list shows nothing. Because the checkout gate still waits for the key, the tap
        // ends here.
        if (promoNameList.size()==0) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_promo_subscription, null);
        builder.setTitle("Promotion Subscription");
        builder.setView(mView);
        Spinner spinner = mView.findViewById(R.id.dialog_promo_sub_spinner);
        Button button = mView.findViewById(R.id.dialog_promo_sub_btn);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, promoNameList));
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The spinner position indexes the parallel promoSubDataArrayList to get
                        // the subscription id.
                        subId = promoSubDataArrayList.get(position).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                }
        );
        // Writing the key here stops this dialog from appearing on later checkouts.
        builder.setPositiveButton("Do not show me this message again", (dialogInterface, i) -> {
            preferences.saveBooleanData("B_SHOW_PROMO_SUB", false);
        });
        // The inline button sends the chosen subscription, and the key is written only when that
        // request succeeds.
        button.setOnClickListener(view -> {
            updatePromoSubscriptionHttp(subId);
            alertDialog.dismiss();
        });
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(8.0f);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Used for types 3 and 4. It hides the delivery instruction and delivery fee rows and renames
     * the ETA title for pickup.
     */
    private void hideLayoutsForTakeAway() {
        TextView etaTitleTextView = (TextView) findViewById(R.id.checkout_eta_title);
        changeETATextView.setVisibility(View.VISIBLE);
        deliveryInstructionLayout.setVisibility(View.GONE);
        etaTitleTextView.setText(getString(R.string.eta_pickup_text));
        deliveryFeeLayout.setVisibility(View.GONE);
    }

    /**
     * Filters run in order, upper-casing first and then stripping whitespace. Pasting " save 10 "
     * therefore becomes "SAVE10".
     */
    private void initPromoETInput() {
        // Strips whitespace from typed or pasted input
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String filteredStringBuilder = "";
            for (int i = start; i < end; i++) {
                char currentChar = source.charAt(i);
                if (!Character.isWhitespace(currentChar))
                    filteredStringBuilder += currentChar;
            }
            return filteredStringBuilder;
        };

        promoCodeET.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        promoCodeET.setFilters(new InputFilter[]{new InputFilter.AllCaps(), filter});
        promoCodeET.setAllCaps(true);
    }


    /**
     * The old client is disconnected before it is replaced, so only the newest client's
     * onConnected reaches the map. connect() is asynchronous, and the map loads from onConnected.
     */
    protected synchronized void buildGoogleApiClient() {
        if (googleApiClient != null)
            googleApiClient.disconnect();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }


    /**
     * When checked, it locks the promo field, uses the smaller of the balance and the item total,
     * and reprices without the overlay. For example, a balance of 50 with a total of 32.5 uses
     * 32.5. When unchecked, it unlocks the field and zeroes the points, and the caller decides
     * whether to reprice.
     */
    private void checkNinjaPointStatus() {
        if (ninjaPointCheckBox.isChecked()) {
            promoCodeET.setEnabled(false);
            if (cartOrderData.getUserLoyaltyPointsAmount()>=itemAdapter.getTotalItemPrice())
                ninjaPoint = itemAdapter.getTotalItemPrice();
            else
                ninjaPoint = cartOrderData.getUserLoyaltyPointsAmount();
            makePreOrderHttp(NINJA_POINT_DISCOUNT_REQUEST);
        } else {
            promoCodeET.setEnabled(true);
            ninjaPoint = 0.0;
        }
        warningLayoutVisibility();
    }

    /**
     * Shown whenever points or a promo code is in use, and hidden only when neither is.
     */
    private void warningLayoutVisibility() {
        if (!ninjaPointCheckBox.isChecked() && promoCode.isEmpty())
            warningLayout.setVisibility(View.GONE);
        else
            warningLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies only to types 1 and 3 when the cafe has a last-order time. Minutes are truncated, so
     * 30 min 59 s counts as 30 and starts the countdown, while 45 minutes hides the text. A time
     * already passed shows 00:00 and opens the over-time dialog.
     */
    private void checkLastCallStatus(){
        Long todayDate = new Date().getTime();
        if (selectedCafe().getLastOrderTimeForToday()!=null&&(cartOrderData.getOrderTypeId()==1||cartOrderData.getOrderTypeId()==3)) {

            Long timeLeft = selectedCafe().getLastOrderTimeForToday() - todayDate;
            if (timeLeft > 0) {
                if ((timeLeft / (1000 * 60)) <= 30) {
                    startCountDownTimer(timeLeft);
                    lastOrderTV.setVisibility(View.VISIBLE);
                }else{
                    lastOrderTV.setVisibility(View.GONE);
                }
            } else {
                lastOrderTV.setVisibility(View.VISIBLE);
                lastOrderTV.setText(Html.fromHtml("LAST CALL for today order in <b>00:00</b> mins"));
                showOverTimeDialog();
            }
        }
    }


    /**
     * A new timer is created only when none is running, so repeated redraws do not stack timers.
     * Each one-second tick shows MM:SS. For example, 754000 ms gives 12 minutes and 754 − 720 = 34
     * seconds, shown as "12:34". When it finishes, it shows 00:00 and opens the over-time dialog.
     */
    private void startCountDownTimer(Long time) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millis) {
                    String text = "LAST CALL for today order in <b>" + (String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millis),
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))) +
                            "</b> mins";

                    lastOrderTV.setText(Html.fromHtml(text));
                }

                @Override
                public void onFinish() {
                    lastOrderTV.setText(Html.fromHtml("LAST CALL for today order in <b>00:00</b> mins"));
                    showOverTimeDialog();
                }
            }.start();
        }
    }

}
