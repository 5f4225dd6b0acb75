/*
 * Shows the invoice for one order passed in through the launching Intent, and lets the user place
 * the same order again. onCreate binds the views, reads the order and calls setupDetail.
 * setupDetail fills the price, customer, payment and timing views. For an order whose status is
 * DELIVERING it also connects a Google API client; onConnected then loads the map, and a handler
 * re-fetches the order on a timer to move the driver marker. Every network reply comes back
 * through onSuccess, onError or onHttpError and is routed by the request code it was sent with.
 * The reorder button copies the server's rebuilt cart into the shared UserData cart before opening
 * checkout.
 */
package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevan.foodninja.DataModels.CartOrderData;
import com.seltevan.foodninja.DataModels.DeliveriesData;
import com.seltevan.foodninja.DataModels.Order.OrderCustomerDetailData;
import com.seltevan.foodninja.DataModels.Order.OrderData;
import com.seltevan.foodninja.DataModels.Order.OrderDeliveryDetailData;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;
import com.seltevan.foodninja.DataModels.Order.ServerOrderDetailData;
import com.seltevan.foodninja.DataModels.Order.OrderPaymentDetailData;
import com.seltevan.foodninja.DataModels.Order.OrderTakeawayDetailData;
import com.seltevan.foodninja.DataModels.SystemStatusDTO;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.OrderItemListViewAdapter;
import com.seltevan.foodninja.Utilities.HashMapUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.SetListViewHeight;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own HTTP listener, map-ready callback and Google API connection listener, so every
 * asynchronous result arrives back on this same instance.
 */
public class OrderInvoiceActivity extends AppCompatActivity implements HttpResultListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Polling task for the driver position. It is set only when the order is delivering, and
     * onDestroy removes it from handler so it stops rescheduling itself.
     */
    private Runnable runnable;
    NinjaLoadingView loadingView;

//    UI ELEMENT
    TextView userNameTextView, userAddressTextView, userPhoneNumberTextView, userCardNumberTextView, restaurantNameTextView, totalPriceTextView,
            subtotalTextView, deliveryFeeTextView, processingFeeTextView, receivedTextView, orderDateTextView, orderIdTextView, gstNumberTextView,
            statusTextView, totalRewardTextView, surchargeTextView, gstTextView, pointTextView, orderStatusLabel, discountAmountTextView, promoCodeTextView;
    LinearLayout discountLayout, surchargeLayout;
    Button placeOrderButton;
    ListView foodListView;
    ImageView userCardImage;
    RelativeLayout pointLayout;
    MapView mapView;
    GoogleMap googleMap;
    /**
     * Built only for delivering orders and otherwise stays null, which is why onDestroy checks it
     * before disconnecting.
     */
    GoogleApiClient googleApiClient;

    /**
     * Taken from the CURRENT_ORDER extra, defaulting to false when the extra is absent.
     */
    boolean currentOrder = false;
    /**
     * Delivery coordinates taken from the first successful poll. A value of 0.0 means not yet
     * captured, so each is written at most once.
     */
    private double oldLat = 0.0, oldLng = 0.0;
    private static final int DEFAULT_ZOOM = 16;
    /**
     * Created in onMapReady and repositioned by updateGoogleMap on each poll result.
     */
    private Marker driverMarker;
    /**
     * Request codes passed to HttpController and compared in onSuccess and onError to tell which
     * call a reply belongs to.
     */
    private static int UPDATE_MAPVIEW_REQUEST = 32, REORDER_REQUEST = 651, SYSTEM_STATUSES_HTTP = 231;

    /**
     * Created along with the activity on the main thread, so the polling runnable and the requests
     * it starts run from there.
     */
    private Handler handler = new Handler();

    /**
     * Order shown on screen, read from the ORDER_DATA parcelable extra. setupDetail and onMapReady
     * dereference it directly, so the extra must be present.
     */
    private OrderData orderData;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the layout's custom fonts are applied to
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_invoice);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Invoice");

        loadingView = new NinjaLoadingView(this);
        foodListView = (ListView)findViewById(R.id.invoice_foodList);
        statusTextView = (TextView)findViewById(R.id.invoice_status_text);
        orderDateTextView = (TextView)findViewById(R.id.invoice_orderDate);
        orderIdTextView = (TextView)findViewById(R.id.invoice_orderId);
        receivedTextView = (TextView)findViewById(R.id.invoice_received);
        userNameTextView = (TextView)findViewById(R.id.invoice_name);
        userPhoneNumberTextView = (TextView)findViewById(R.id.invoice_phoneNumber);
        userAddressTextView = (TextView)findViewById(R.id.invoice_address);
        userCardNumberTextView = (TextView)findViewById(R.id.invoice_cardNumber);
        userCardImage = (ImageView)findViewById(R.id.invoice_cardImage);
        restaurantNameTextView = (TextView)findViewById(R.id.invoice_restaurantName);
        gstNumberTextView = (TextView)findViewById(R.id.invoice_gstNumber);
        subtotalTextView = (TextView)findViewById(R.id.invoice_subtotal);
        deliveryFeeTextView = (TextView)findViewById(R.id.invoice_deliveryFee);
        processingFeeTextView = (TextView)findViewById(R.id.invoice_processingFee);
        totalPriceTextView = (TextView)findViewById(R.id.invoice_totalPrice);
        totalRewardTextView = (TextView)findViewById(R.id.invoice_earnedRewards);
        placeOrderButton = (Button)findViewById(R.id.invoice_sameOrder);
        gstTextView = (TextView) findViewById(R.id.invoice_gst);
        pointTextView = (TextView) findViewById(R.id.invoice_point);
        surchargeTextView = (TextView)findViewById(R.id.invoice_surcharge);
        surchargeLayout = (LinearLayout) findViewById(R.id.invoice_surcharge_layout);
        orderStatusLabel = (TextView)findViewById(R.id.invoice_receive_label);
        pointLayout = (RelativeLayout) findViewById(R.id.invoice_point_layout);
        discountAmountTextView = (TextView) findViewById(R.id.invoice_discount);
        discountLayout = (LinearLayout)findViewById(R.id.invoice_discount_layout);
        promoCodeTextView = (TextView) findViewById(R.id.invoice_promo);
        mapView = (MapView) findViewById(R.id.invoice_mapview);

        // MapView needs the activity lifecycle calls forwarded to it. This call must come before
        // getMapAsync is reached from onConnected.
        mapView.onCreate(savedInstanceState);

        currentOrder = getIntent().getBooleanExtra("CURRENT_ORDER", false);
        orderData = getIntent().getParcelableExtra("ORDER_DATA");

        // Must run after every view is bound and orderData is read, since it fills the views from
        // that order.
        setupDetail();

        // A reorder is sent only when the shared cart is empty, so the returned items never mix
        // with lines already there; otherwise a toast explains the refusal.
        placeOrderButton.setOnClickListener(v -> {
            if (UserData.orderDetailDataArrayList.size() == 0) {
                placeSameOrderHttp(orderData.getId());
            } else {
                Toast.makeText(OrderInvoiceActivity.this, "Sorry, you already have order in your cart.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map resumes drawing along with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the map, drops the API connection if one was built, and cancels any pending poll
        // so the handler no longer calls into this finished activity.
        mapView.onDestroy();
        if (googleApiClient != null)
            googleApiClient.disconnect();
        handler.removeCallbacks(runnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item closes the screen; the only one set up here is the home-up arrow enabled
        // in onCreate.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // Reorder reply: the content object holds the cart rebuilt by the server.
        if (requestCode == REORDER_REQUEST) {
            try {
                JSONObject myResponse = new JSONObject(response);
                myResponse = myResponse.getJSONObject("content");
                CartOrderData cartOrderData = new Gson().fromJson(myResponse.toString(), new TypeToken<CartOrderData> (){}.getType());
                // Each returned item becomes a cart line appended to the shared cart list, which
                // was empty when the request was sent.
                for (int i = 0; i < cartOrderData.getItemsToOrder().size(); i++) {
                    placeSameOrderToCart(cartOrderData.getItemsToOrder().get(i));
                }
                // A takeaway order may have no address id or instructions: they read as 0 and "".
                UserData.cartAddressId = String.valueOf(myResponse.optLong("userAddressId"));
                UserData.cartAddress = myResponse.isNull("totalAddress") ? "" : myResponse.getString("totalAddress");
                UserData.cartDeliveryInstruction = myResponse.isNull("deliveryInstructions") ? "" : myResponse.getString("deliveryInstructions");
                // getInt throws when orderTypeId is missing, which skips the checkout launch
                // below; the overlay is still dismissed after the catch.
                UserData.selectedOrderTypeId = myResponse.getInt("orderTypeId");

                Intent goCheckOut = new Intent(this, CheckOutActivity.class);
                goCheckOut.putExtra("REORDER", true);
                goCheckOut.putExtra("REORDER_CART_DATA", cartOrderData);
                startActivity(goCheckOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingView.dismissLoadingOverlay();
        }
        else if (requestCode == UPDATE_MAPVIEW_REQUEST) {
            try {
                JSONObject myResponse = new JSONObject(response);
                myResponse= myResponse.getJSONObject("content");
                OrderData orderData = new Gson().fromJson(myResponse.toString(), new TypeToken<OrderData> () {}.getType());
                // Taken from the last delivery entry only while still 0.0, so later polls keep the
                // first values; an empty delivery list throws and is only logged.
                if (oldLat == 0.0) oldLat = orderData.getDeliveriesById().get(orderData.getDeliveriesById().size()-1).getDeliveryGpsLatitude();
                if (oldLng == 0.0) oldLng = orderData.getDeliveriesById().get(orderData.getDeliveriesById().size()-1).getDeliveryGpsLongitude();
                // The driver position comes from the first delivery entry and is handed to
                // updateGoogleMap.
                updateGoogleMap(orderData.getDeliveriesById().get(0).getDriverGpsLatitude(), orderData.getDeliveriesById().get(0).getDriverGpsLongitude());
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == SYSTEM_STATUSES_HTTP) {
            try {
                JSONObject myResponse = new JSONObject(response);
                myResponse = myResponse.getJSONObject("content");

                SystemStatusDTO systemStatusDTO = new Gson().fromJson(myResponse.toString(), new TypeToken<SystemStatusDTO> () {}.getType());
                // Order types 1 and 2 are treated as delivery, as in setupDetail. The button hides
                // when either delivery flag is true and shows only when both are false; any other
                // type applies the two takeaway flags the same way.
                if (orderData.getOrderTypesByTypeId().getId() == 1 || orderData.getOrderTypesByTypeId().getId() == 2) {
                    if (systemStatusDTO.isDeliveryAsap() || systemStatusDTO.isDeliveryScheduled()) {
                        placeOrderButton.setVisibility(View.GONE);
                    } else {
                        placeOrderButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (systemStatusDTO.isTakeawayScheduled() || systemStatusDTO.isTakeawayAsap()) {
                        placeOrderButton.setVisibility(View.GONE);
                    } else {
                        placeOrderButton.setVisibility(View.VISIBLE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String response, int requestCode) {
        // Reorder failures map the server resultCode to a message. -516 shows the menu item
        // unavailable text, -526 the time slot text, and any other code the cafe unavailable text;
        // an unparseable body is only logged.
        if (requestCode == REORDER_REQUEST) {
            try {
                JSONObject errorResponse = new JSONObject(response);
                if (errorResponse.getInt("resultCode") == -516) {
                    Toast.makeText (OrderInvoiceActivity.this, getString(R.string.cafe_menu_item_unavailable_message), Toast.LENGTH_SHORT).show();
                } else if (errorResponse.getInt("resultCode") == -526) {
                    Toast.makeText (OrderInvoiceActivity.this, getString(R.string.time_slot_unavailable_message), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText (OrderInvoiceActivity.this, getString(R.string.cafe_unavailable_message), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other request hands the raw error body to ErrorMessageHttp to display.
            ErrorMessageHttp.show(OrderInvoiceActivity.this, response);
        }
        // Runs for every request code, so the overlay shown for a reorder never stays up after an
        // error reply.
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onHttpError(int requestCode) {
        // Transport failures only clear the overlay; no message is shown to the user.
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in the field so updateGoogleMap can move the camera on later polls.
        this.googleMap = googleMap;

        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        this.googleMap.setTrafficEnabled(false);
        this.googleMap.setIndoorEnabled(false);
        this.googleMap.setBuildingsEnabled(false);
        // Gestures are off, so the user cannot pan away from the view the code sets.
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);

        // First centers on the first delivery entry's delivery coordinates at zoom 16. The next
        // move reuses that target and adds a 30 degree bearing and a 45 degree tilt.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(orderData.getDeliveriesById().get(0).getDeliveryGpsLatitude(), orderData.getDeliveriesById().get(0).getDeliveryGpsLongitude()), DEFAULT_ZOOM));

        this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(this.googleMap.getCameraPosition().target)
                        .zoom(DEFAULT_ZOOM)
                        .bearing(30)
                        .tilt(45)
                        .build()));

        // The bag drawable is scaled to 90 by 100 pixels without filtering and placed as a flat
        // marker at the first delivery entry's driver coordinates.
        Bitmap b = ((BitmapDrawable)getResources().getDrawable(R.drawable.map_bag)).getBitmap();
        Bitmap bitmapMarker = Bitmap.createScaledBitmap(b, 90, 100, false);
        LatLng driver = new LatLng(orderData.getDeliveriesById().get(0).getDriverGpsLatitude(), orderData.getDeliveriesById().get(0).getDriverGpsLongitude());
        driverMarker = this.googleMap.addMarker(new MarkerOptions().position(driver).flat(true).icon(BitmapDescriptorFactory.fromBitmap(bitmapMarker)));
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Map loading waits for the API client to connect, and that client is built only for
        // delivering orders.
        mapView.getMapAsync(this);
    }

    @Override
    public void onConnectionSuspended(int i) { }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) { }

    /**
     * Fills every invoice view from orderData and, for delivering orders, prepares live tracking.
     * Order type ids 1 and 2 read delivery details. Any other id reads takeaway details, relabels
     * the fields for pick up and hides the delivery fee row. Customer, payment and order-detail
     * lists are read at index 0, so each must hold at least one entry.
     */
    private void setupDetail() {
        // The status is compared ignoring case here, but exactly in the CANCELED and COMPLETED
        // checks below.
        if (orderData.getOrderPublicStatusesByPublicStatusId().getStatus().equalsIgnoreCase("DELIVERING")) {
            buildGoogleApiClient();
            // Re-fetch the order every 10 seconds to follow the driver's position
            runnable = () -> {
                getOrderByIdHttp(orderData.getId());
                handler.postDelayed(runnable, (10 * 1000));
            };
        } else {
            mapView.setVisibility(View.GONE);
        }
        // The first poll fires after one second; after that the runnable reschedules itself.
        handler.postDelayed(runnable, 1000);

        orderIdTextView.setText("ORDER #"+orderData.getUid());
        orderDateTextView.setText(getOrderCreationDate(orderData.getCreationDate()));
        // Underscores become spaces, so A_B shows as A B.
        statusTextView.setText(orderData.getOrderPublicStatusesByPublicStatusId().getStatus().replace("_", " "));
        if (orderData.getOrderTypesByTypeId().getId().equals(1L) || orderData.getOrderTypesByTypeId().getId().equals(2L)) {
            // For delivery orders the date line is overwritten with the estimated delivery date
            // plus its time, for example ending in (ETA:3:05 PM).
            orderDateTextView.setText(getOrderCreationDate(orderData.getOrderDeliveryDetailsById().get(0).getEstDeliveryTime()) + "\n(ETA:"+getOrderReceivedTime(orderData.getOrderDeliveryDetailsById().get(0).getEstDeliveryTime())+")");
        } else {
            TextView receiveLabel = (TextView)findViewById(R.id.invoice_receive_label);
            receiveLabel.setText("Est. Pick Up Time");
            LinearLayout deliveryFeeLayout = (LinearLayout)findViewById(R.id.invoice_deliveryFee_layout);
            deliveryFeeLayout.setVisibility(View.GONE);
            // Takeaway details are guarded by a size check; with no entry the received text keeps
            // whatever it already shows.
            if (orderData.getOrderTakeawayDetailsById().size() != 0)
                receivedTextView.setText(getOrderDateTime(orderData.getOrderTakeawayDetailsById().get(0).getEstCollectionTime()));
        }

        // Canceled orders show the last update time. Completed orders show the actual collection
        // time when takeaway details exist, or else only the time of day of the actual delivery.
        // Other statuses keep the text set above.
        if (orderData.getOrderPublicStatusesByPublicStatusId().getStatus().equals("CANCELED")) {
            orderStatusLabel.setText("Canceled Time");
            receivedTextView.setText(getOrderDateTime(orderData.getUpdateDate()));
        } else if (orderData.getOrderPublicStatusesByPublicStatusId().getStatus().equals("COMPLETED")) {
            if (orderData.getOrderTakeawayDetailsById().size() != 0) {
                receivedTextView.setText(getOrderDateTime(orderData.getOrderTakeawayDetailsById().get(0).getActualCollectionTime()));
            } else {
                receivedTextView.setText(getOrderReceivedTime(orderData.getOrderDeliveryDetailsById().get(0).getActualDeliveryTime()));
            }
        }

        userNameTextView.setText(orderData.getOrderCustomerDetailsById().get(0).getFirstName() + " " +orderData.getOrderCustomerDetailsById().get(0).getLastName());
        // A plus sign is prefixed to the stored contact number.
        userPhoneNumberTextView.setText("+".concat(orderData.getOrderCustomerDetailsById().get(0).getContactNumber()));

        if (orderData.getOrderTypesByTypeId().getId().equals(1L) || orderData.getOrderTypesByTypeId().getId().equals(2L)) {
            userAddressTextView.setText(orderData.getOrderDeliveryDetailsById().get(0).getTotal());
        } else {
            TextView addressLabel = (TextView)findViewById(R.id.invoice_address_label);
            addressLabel.setText("Pick Up Address");
            if (orderData.getOrderTakeawayDetailsById().size() != 0)
                userAddressTextView.setText(orderData.getOrderTakeawayDetailsById().get(0).getPickupAddress());
        }

        // PayPal shows the part of the reference after the first '=', so ref=abc shows abc; with
        // no '=', indexOf gives -1 and the whole string shows. Credit cards show the linked card
        // number, or the payment type text when no card is linked. Other payment types leave both
        // views as laid out.
        if (orderData.getOrderPaymentDetailsById().get(0).getPaymentTypesByPaymentTypeId().getDescription().equals("PayPal")) {
            userCardImage.setImageDrawable(getDrawable(R.drawable.bt_ic_paypal));
            String full_name = orderData.getOrderPaymentDetailsById().get(0).getRefNumber();
            String gotName = full_name.substring(full_name.indexOf("=") + 1);
            userCardNumberTextView.setText(gotName);
        } else if(orderData.getOrderPaymentDetailsById().get(0).getPaymentTypesByPaymentTypeId().getDescription().equals("Credit card")){
            userCardImage.setImageDrawable(getDrawable(R.drawable.bt_ic_unknown));
            if (orderData.getOrderPaymentDetailsById().get(0).getUserCardsByPaymentCardId() != null) {
                userCardNumberTextView.setText(orderData.getOrderPaymentDetailsById().get(0).getUserCardsByPaymentCardId().getNumber());
            } else {
                userCardNumberTextView.setText(orderData.getOrderPaymentDetailsById().get(0).getPaymentTypesByPaymentTypeId().getDescription());
            }
        }

        // Only the first order line's cafe title is shown as the restaurant name.
        restaurantNameTextView.setText(orderData.getOrderDetailsById().get(0).getCafeProfileByCafeProfileId().getTitle());
        OrderItemListViewAdapter foodListAdapter = new OrderItemListViewAdapter(this, R.layout.list_item_pre_order, orderData.getOrderDetailsById(), false);
        foodListView.setAdapter(foodListAdapter);
        // The list height is set from its item views and focus is turned off, so the list does not
        // take focus from the rest of the page.
        SetListViewHeight.setListViewHeightBasedOnChildren(foodListView);
        foodListView.setFocusable(false);

        // Amounts are shown with two decimals and a dollar prefix: 7.5 becomes $7.50.
        subtotalTextView.setText("$"+String.format("%.2f", orderData.getOrderPaymentDetailsById().get(0).getSubtotalAmount()));
        deliveryFeeTextView.setText("$"+String.format("%.2f", orderData.getOrderPaymentDetailsById().get(0).getDeliveryFee()));
        processingFeeTextView.setText("$"+String.format("%.2f", orderData.getOrderPaymentDetailsById().get(0).getProcessingFee()));
        totalPriceTextView.setText("$"+String.format("%.2f", orderData.getOrderPaymentDetailsById().get(0).getTotalAmount()));
        // Earned loyalty points are shown with a pts suffix.
        totalRewardTextView.setText(orderData.getOrderPaymentDetailsById().get(0).getLoyaltyPointsAmount()+" pts");

        // The discount row shows only for a nonzero amount; for example, 3 shows as - $3.00. The
        // promo code is set only when a promotion is linked.
        if (orderData.getOrderPaymentDetailsById().get(0).getDiscountAmount() != 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountAmountTextView.setText("- $"+String.format("%.2f", orderData.getOrderPaymentDetailsById().get(0).getDiscountAmount()));
            if (orderData.getOrderPaymentDetailsById().get(0).getCafePromotionsByCafePromotionId()!= null) {
                promoCodeTextView.setText(orderData.getOrderPaymentDetailsById().get(0).getCafePromotionsByCafePromotionId().getCode() + "]");
            }
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // The surcharge row is likewise hidden when its amount is zero.
        if (orderData.getOrderPaymentDetailsById().get(0).getSurchargeAmount() != 0) {
            surchargeLayout.setVisibility(View.VISIBLE);
            surchargeTextView.setText("$"+String.format("%.2f", orderData.getOrderPaymentDetailsById().get(0).getSurchargeAmount()));
        } else {
            surchargeLayout.setVisibility(View.GONE);
        }

        // The points-used row is hidden at zero; otherwise the count is shown with its suffix.
        if (orderData.getOrderPaymentDetailsById().get(0).getLoyaltyPointsAmountUsed() == 0) {
            pointLayout.setVisibility(View.GONE);
        } else {
            pointTextView.setText(orderData.getOrderPaymentDetailsById().get(0).getLoyaltyPointsAmountUsed() + " pts]");
        }
        gstTextView.setText("$"+String.format("%.2f", orderData.getOrderPaymentDetailsById().get(0).getGstAmount()) + "]");
        gstNumberTextView.setText(orderData.getSystemGstNumber());
    }

    /**
     * Turns one server order item into a cart line and appends it to
     * UserData.orderDetailDataArrayList. The local orderData is a cart line that shadows the field
     * of the same name. Option maps are converted to strings by HashMapUtil before they are
     * stored.
     */
    private void placeSameOrderToCart(ServerOrderDetailData data) {
        OrderDetailData orderData = new OrderDetailData();
        orderData.setCafeProfileId(data.getCafeProfileId());
        orderData.setId(data.getId());
        orderData.setMenuId(data.getMenuId());
        orderData.setOrderId(data.getOrderId());
        orderData.setCafeProfileByCafeProfileId(data.getCafeProfileByCafeProfileId());
        orderData.setMenuCategoryId(data.getMenuCategoryId());
        orderData.setCustomerInstructions(data.getCustomerInstructions());
        orderData.setMenuItemId(data.getMenuItemId());
        orderData.setMenuItemName(data.getMenuItemName());
        orderData.setQuantity(data.getQuantity());
        orderData.setMenuItemOptionsList(HashMapUtil.hashMapListToStringList(data.getMenuItemOptionsList()));
        UserData.orderDetailDataArrayList.add(orderData);
    }

    /**
     * Formats epoch milliseconds as day, short English month and year in the device's default time
     * zone; a null argument fails when unboxed.
     */
    private String getOrderCreationDate(Long creationDate) {
        Date date = new Date(creationDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return simpleDateFormat.format(date);
    }

    /**
     * Same input and zone, with the 12-hour time added in brackets after the date.
     */
    private String getOrderDateTime(Long creationDate) {
        Date date = new Date(creationDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy (h:mm aa)", Locale.ENGLISH);
        return simpleDateFormat.format(date);
    }

    /**
     * Time only, as 12-hour hours and minutes with an AM/PM marker, for example 3:05 PM.
     */
    private String getOrderReceivedTime(Long creationDate) {
        Date date = new Date(creationDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm aa", Locale.ENGLISH);
        return simpleDateFormat.format(date);
    }

    /**
     * Shows the overlay, then posts a JSON body holding only the order id to the reorder endpoint.
     * The reply arrives in onSuccess or onError under REORDER_REQUEST, and both paths dismiss the
     * overlay.
     */
    private void placeSameOrderHttp(Long id) {
        loadingView.showLoadingOverlay();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("id", id);
            PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.MAKE_REORDER_REQUEST), jsonObject.toString(), true);
            new HttpController(this, this, postOKHttp, REORDER_REQUEST).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the order by appending its id to the order endpoint path; no overlay is shown, since
     * this runs on every poll.
     */
    private void getOrderByIdHttp(Long id) {
        PostOKHttp postOKHttp = new PostOKHttp(this, getString(R.string.MAKE_ORDER_REQUEST) + "/" + id, true);
        new HttpController(this, this, postOKHttp,  UPDATE_MAPVIEW_REQUEST).execute();
    }

    /**
     * Runs on AsyncTask's serial executor, which handles one queued task at a time; the reply sets
     * the reorder button's visibility.
     */
    private void getSystemStatusesHttp() {
        PostOKHttp postOKHttp = new PostOKHttp(OrderInvoiceActivity.this, getString(R.string.SYSTEM_STATUSES_ALL), true);
        new HttpController(OrderInvoiceActivity.this, this, postOKHttp, SYSTEM_STATUSES_HTTP).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }


    /**
     * Builds a client with the location API and connects it. connect returns at once, and
     * onConnected later starts map loading.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * Moves the driver marker to the new point, anchors it at its center and re-centers the camera
     * there at zoom 16. This builder sets no bearing or tilt, so both go back to zero after the
     * first poll.
     */
    private void updateGoogleMap(double lat, double lng) {
        LatLng old = new LatLng(oldLat-0.0009, oldLng+0.0008);
        LatLng newLatLng = new LatLng(lat, lng);

        LatLng driver = new LatLng(lat, lng);
        driverMarker.setPosition(driver);
        driverMarker.setAnchor(0.5f, 0.5f);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(driver)
                        .zoom(DEFAULT_ZOOM)
                        .build()
        ));

    }

}
