/*
 * Shows one menu item passed in the launching intent and lets the user choose options, a count and
 * instructions, then adds it to or updates it in a cart held in static UserData fields. The item's
 * flat option list is split into active groups and their active children for the expandable list
 * adapter. The adapter calls back with the extra option price and whether the required choices are
 * met, which drives the shown price and the cart button colour. The cart button validates each
 * group and posts a pre-order JSON of the whole cart plus this line under request code 391. Only a
 * successful reply changes the cart list, and a success dialog then closes the screen after 1.5
 * seconds.
 */
package com.seltevan.foodninja.Activities.RestaurantActivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.util.LongSparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seltevan.foodninja.DataModels.Menu.MenuItemOptionData;
import com.seltevan.foodninja.DataModels.Menu.MenuItemsData;
import com.seltevan.foodninja.DataModels.Order.OrderDetailData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Interfaces.ItemSelectionCalculationListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.MenuItemExpandableListViewAdapter;
import com.seltevan.foodninja.Utilities.ConstantValues;
import com.seltevan.foodninja.Utilities.HashMapUtil;
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.seltevan.foodninja.Utilities.SetExpandableListViewHeightUtil;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity registers itself both as the adapter's selection listener and as the HTTP callback
 * target.
 */
public class DishActivity extends AppCompatActivity implements ItemSelectionCalculationListener,
        HttpResultListener {

    /**
     * Starts at 1 for a new item, is replaced by the stored quantity in edit mode, and is never
     * allowed below 1 by the minus button.
     */
    private int itemCount = 1;
    /**
     * Once checkAddressChanged sets this to true, nothing in this class sets it back to false, so
     * later calls keep reporting a change.
     */
    private boolean changed = false;

    Dialog successDialog;
    Double defaultPrice, unitPrice;
    MenuItemsData menuItemsData;
    UserSharedPreferences preferences;
    NinjaLoadingView loadingView;
    /**
     * Stays null until onStart assigns it; showAddToCartSuccess posts it and onDestroy removes it.
     */
    Runnable runnable;
    Handler handler;

    ExpandableListView dishExpandableListView;
    List<MenuItemOptionData> menuItemOptionGroupList;
    /**
     * Maps each group option's id to its list of child options, filled alongside
     * menuItemOptionGroupList.
     */
    LongSparseArray<List<MenuItemOptionData>> menuItemOptionChildLSA;
    MenuItemExpandableListViewAdapter menuItemAdapter;
    LinearLayout addCountLayout;
    LinearLayout minusCountLayout;
    EditText instructionEditText;
    TextView totalPriceTextView;
    TextView itemCountTextView;
    LinearLayout addToCartLayout;
    TextView addToCartTextView;
    ImageView dishImageView;
    TextView dishDescription;
    ScrollView scrollView;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;

    private OrderDetailData orderDetailData;
    private Long selectedDate, selectedEstDeliveryTime;
    /**
     * Index of the cart line being edited; it is used directly as a list index in onSuccess and
     * preOrderJsonString, so edit mode needs a valid position.
     */
    int editItemPos = -1;
    boolean editBool, reorderFlag;


    public DishActivity() {
        preferences = UserSharedPreferences.getInstance(this);
        // Both prices start at zero; unitPrice stays zero until the adapter reports an option
        // price, and the count buttons fall back to defaultPrice while it is zero.
        defaultPrice = unitPrice = 0.0;
        menuItemOptionGroupList = new ArrayList<>();
        menuItemOptionChildLSA = new LongSparseArray<>();
        handler = new Handler();
        editBool = reorderFlag = false;

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish);

        loadingView = new NinjaLoadingView(this);
        setupViewWithAnimation();

        // Both parcelable extras are dereferenced a few lines below, so MENU_ITEM_DATA and
        // CART_MENU_DATA must be present; the two times default to 0 when absent.
        menuItemsData = getIntent().getParcelableExtra("MENU_ITEM_DATA");
        orderDetailData = getIntent().getParcelableExtra("CART_MENU_DATA");
        reorderFlag = getIntent().getBooleanExtra("REORDER_FLAG", false);
        selectedEstDeliveryTime = getIntent().getLongExtra("EST_DELIVERY_TIME", 0L);
        selectedDate = getIntent().getLongExtra("EST_DATE", 0L);

        // Copies the item's category, id and name onto the order line so they go into the
        // pre-order JSON and the duplicate check.
        orderDetailData.setMenuCategoryId(menuItemsData.getMenuCategoryId());
        orderDetailData.setMenuItemId(menuItemsData.getId());
        orderDetailData.setMenuItemName(menuItemsData.getName());


        //Toolbar settings
        Toolbar toolbar = findViewById(R.id.dish_app_bar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = findViewById(R.id.dish_collapsinglayout);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // The name goes on the collapsing layout because the action bar's own title is turned off
        // just above.
        collapsingToolbarLayout.setTitle(menuItemsData.getName());
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.black));

        successDialog = new Dialog(this);

        //get view
        dishImageView = findViewById(R.id.dish_image);
        scrollView = findViewById(R.id.dish_scrollView);
        dishDescription = findViewById(R.id.dish_description);
        instructionEditText = findViewById(R.id.dish_optional_instruction);
        addCountLayout = findViewById(R.id.dish_add_count);
        minusCountLayout = findViewById(R.id.dish_minus_count);
        dishExpandableListView = findViewById(R.id.dish_listView);
        itemCountTextView = findViewById(R.id.dish_itemCount);
        totalPriceTextView = findViewById(R.id.dish_price);
        addToCartLayout = findViewById(R.id.dish_addToCart);
        addToCartTextView = findViewById(R.id.dish_addToCart_textView);

        //scroll stuff
        dishExpandableListView.setFocusable(false);

        // Edit mode restores the stored selections, instructions and count before the adapter is
        // built, so the adapter sees the option selected flags. It also reuses the order type the
        // cart was created with.
        if (getIntent().hasExtra("EDIT_CART_ITEM")) {
            editBool = true;
            editItemPos = getIntent().getIntExtra("EDIT_CART_POSITION", -1);
            addToCartTextView.setText("Save Item");
            ConstantValues.orderTypeId = UserData.selectedOrderTypeId;
            setSelectedInput();
        }


        // get the listview
        getMenuItemOptionGroup();
        // The activity is passed both as the context and as the listener that receives price and
        // requirement callbacks.
        menuItemAdapter = new MenuItemExpandableListViewAdapter(this,
                menuItemOptionGroupList, menuItemOptionChildLSA, this, editBool);
        dishExpandableListView.setAdapter(menuItemAdapter);
        expandListView(menuItemAdapter);

        if (menuItemsData.getUploadsById().size() != 0) {
            // Only the first active upload is loaded, because the loop stops at it. If none is
            // active, the image view keeps its layout default. The URL is the image host, then the
            // upload id, then prefix-name.extension.
            for (int i = 0; i < menuItemsData.getUploadsById().size(); i++) {
                if (menuItemsData.getUploadsById().get(i).isbActive()) {
                    String imageUrl = getString(R.string.API_HOST_IMAGE) + "cafe_menus/menu_items/"
                            + menuItemsData.getUploadId() + "/"
                            + menuItemsData.getUploadsById().get(i).getFilePrefix() + "-"
                            + menuItemsData.getUploadsById().get(i).getName() + "."
                            + menuItemsData.getUploadsById().get(i).getExtension();
                    Glide.with(this).load(imageUrl)
                            .into(dishImageView);
                    break;
                }
            }
        }

        // order types 1 and 2 use the delivery price, all others the takeaway price
        if (ConstantValues.orderTypeId != 1 && ConstantValues.orderTypeId != 2)
            defaultPrice = menuItemsData.getTakeawayPrice();
        else
            defaultPrice = menuItemsData.getDeliveryPrice();

        // For example, a default price of 12.5 with one item displays "$12.50".
        String dishPriceDisplay = "$" + String.format("%.2f", (defaultPrice * itemCount));
        totalPriceTextView.setText(dishPriceDisplay);
        dishDescription.setText(menuItemsData.getDescription());

        //change toolbar's background when it is not expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers whether the black background is showing, so that the switch back to
            // transparent happens only once when leaving the collapsed state.
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset reaches minus the total scroll range when fully collapsed. For
                // example, a range of 300 and an offset of -300 sum to 0, so the toolbar turns
                // black.
                if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                    isShow = true;
                    toolbar.setBackgroundColor(getResources().getColor(android.R.color.black));
                } else if (isShow) {
                    isShow = false;
                    toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });

        // scroll stuff
        dishExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so groups cannot be collapsed and the
                // height set by expandListView stays correct.
                return true;
            }
        });


        // button listeners
        addCountLayout.setOnClickListener((View v) -> {
            itemCount++;
            itemCountTextView.setText(itemCount + " items");
            // For example, a unit price of 14.0 with the count raised to 3 stores and shows 42.00.
            double totalPrice = unitPrice != 0 ? unitPrice * itemCount : defaultPrice * itemCount;
            orderDetailData.setQuantity(itemCount);
            orderDetailData.setPrice(totalPrice);
            totalPriceTextView.setText("$" + String.format("%.2f", totalPrice));
        });

        minusCountLayout.setOnClickListener((View v) -> {
            // Decrements first and then clamps. From 1 the count drops to 0 and is reset to 1 with
            // "1 item". From 3 it goes to 2 and shows "2 items".
            itemCount--;
            if (itemCount == 1)
                itemCountTextView.setText(itemCount + " item");
            if (itemCount < 1) {
                itemCount = 1;
                itemCountTextView.setText(itemCount + " item");
            } else if (itemCount > 1) {
                itemCountTextView.setText(itemCount + " items");
            }
            double totalPrice = unitPrice != 0 ? unitPrice * itemCount :
                    defaultPrice * itemCount;
            orderDetailData.setQuantity(itemCount);
            orderDetailData.setPrice(totalPrice);
            totalPriceTextView.setText("$" + String.format("%.2f", totalPrice));
        });

        addToCartLayout.setOnClickListener((View v) -> {
            // Nothing is sent if any option group still lacks a required choice.
            if (validateMenuOptionItem()) {
                // A reorder keeps the cart's existing address and instructions instead of copying
                // the current selection; so does a cart already bound, which checkAddressChanged
                // then compares with the selection.
                if (!reorderFlag && UserData.orderDetailDataArrayList.size() == 0) {
                    if (ConstantValues.orderTypeId == 1 ||
                            ConstantValues.orderTypeId == 2) {
                        UserData.cartAddressId = UserData.selectedAddressId;
                        UserData.cartAddress = UserData.selectedAddress;
                        UserData.cartDeliveryInstruction = UserData.selectedDeliveryInstruction;
                    } else {
                        UserData.cartAddress = UserData.selectedTakeawayAddress;
                        UserData.cartAddressId = UserData.selectedAddressId;
                        UserData.cartDeliveryInstruction = UserData.selectedDeliveryInstruction;
                    }
                }

                if (getIntent().hasExtra("EDIT_CART_ITEM")) {
                    orderDetailData.setCustomerInstructions(instructionEditText.getText().toString());
                    orderDetailData.setQuantity(itemCount);
                }

                orderDetailData.setCustomerInstructions(instructionEditText.getText().toString());
                // The cart list itself is changed only in onSuccess once the server accepts the
                // pre-order.
                makePreOrderHttp();
            }
        });


        // scroll stuff
        instructionEditText.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            // Runs on both gaining and losing focus. It collapses the app bar and scrolls to the
            // list's height plus the field's on-screen position, so the field stays visible above
            // the keyboard.
            appBarLayout.setExpanded(false, true);
            int[] location = new int[]{0, 0};
            instructionEditText.getLocationOnScreen(location);
            scrollView.scrollTo(dishExpandableListView.getWidth() + location[0],
                    dishExpandableListView.getHeight() + location[1]);
        });
        instructionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Repeats the same scroll on every text change, so the field follows the text as
                // it grows.
                int[] location = new int[]{0, 0};
                instructionEditText.getLocationOnScreen(location);
                scrollView.scrollTo(dishExpandableListView.getWidth() + location[0],
                        dishExpandableListView.getHeight() + location[1]);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Assigns the dismiss runnable before any click can happen, so showAddToCartSuccess always
        // has it to post.
        closeSuccessDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending dismiss so it does not run against the dialog after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }


    @Override
    public void onSuccess(String result, int requestCode) {
        // Both the pre-order request and the cafe-by-id request use code 391, so a success from
        // either takes this path.
        if (requestCode == 391) {
            if (!getIntent().hasExtra("EDIT_CART_ITEM")) {
                addOrderToCart();
            } else {
                // Replaces the edited line in place, keeping its position in the cart.
                UserData.orderDetailDataArrayList.set(editItemPos, orderDetailData);
                showAddToCartSuccess();
            }
        }
        // The overlay is dismissed whatever the request code was.
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onError(String result, int requestCode) {
        if (requestCode == 391) {
            try {
                // The error body is read as JSON. A resultCode of -516 reports the item
                // unavailable, -526 reports the time slot unavailable, and any other code reports
                // the cafe unavailable. If parsing fails, only the stack trace is printed.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("resultCode") == -516)
                    Toast.makeText(this, getString(R.string.cafe_menu_item_unavailable_message), Toast.LENGTH_SHORT).show();
                else if (jsonObject.getInt("resultCode") == -526)
                    Toast.makeText(this, getString(R.string.time_slot_unavailable_message), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, getString(R.string.cafe_unavailable_message), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Errors for other request codes go to the shared HTTP error display.
            ErrorMessageHttp.show(this, result);
        }
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public void onHttpError(int requestCode) {
        // A transport failure only removes the overlay; no message is shown here.
        loadingView.dismissLoadingOverlay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the home/up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPriceCalculatedListener(double price, ArrayList<String> menuOptionSelected) {
        // The adapter reports only the options' extra cost. For example, a default of 10.00 with
        // 2.50 of options gives a unit price of 12.50, and with 2 items the total is $25.00.
        unitPrice = defaultPrice + price;
        double totalPrice = unitPrice * itemCount;
        totalPriceTextView.setText("$" + String.format("%.2f", totalPrice));
        orderDetailData.setMenuItemOptionsList(menuOptionSelected);
        // The stored price is the total for the current count; the count buttons update it too.
        orderDetailData.setPrice(totalPrice);
    }

    @Override
    public void onMinRequirementCheckListener(boolean isEnough) {
        // Only changes the button colour; the cart click still runs validateMenuOptionItem on its
        // own.
        changeCartColor(isEnough);
    }

    /**
     * Clears every option's selected flag first, then sets it on each option whose id appears
     * among the keys of the stored options map. This way only the cart line's choices show as
     * selected.
     */
    private void setMenuItemOptionSelection() {
        for (int i = 0; i < menuItemsData.getMenuItemOptionsById().size(); i++)
            menuItemsData.getMenuItemOptionsById().get(i).setbSelected(false);

        if (orderDetailData.getMenuItemOptionsList().size() != 0) {
            ArrayList<Long> menuItemOptionsList = HashMapUtil.stringHMtoKeyLongList(orderDetailData.getMenuItemOptionsList());
            for (int j = 0; j < menuItemOptionsList.size(); j++) {
                Long id = menuItemOptionsList.get(j);
                for (int k = 0; k < menuItemsData.getMenuItemOptionsById().size(); k++) {
                    if (id.equals(menuItemsData.getMenuItemOptionsById().get(k).getId())) {
                        menuItemsData.getMenuItemOptionsById().get(k).setbSelected(true);
                    }
                }
            }
        }
    }

    // get menu option groups that are active and belongs to this menu item
    private void getMenuItemOptionGroup() {
        // An option counts as a group only when it is both a group and active.
        // LongSparseArray.append is fastest with ascending ids but still places out-of-order keys
        // correctly.
        for (int i = 0; i < menuItemsData.getMenuItemOptionsById().size(); i++) {
            if (menuItemsData.getMenuItemOptionsById().get(i).isbGroup() &&
                    menuItemsData.getMenuItemOptionsById().get(i).isbActive()) {
                menuItemOptionGroupList.add(menuItemsData.getMenuItemOptionsById().get(i));
                menuItemOptionChildLSA.append(menuItemsData.getMenuItemOptionsById().get(i).getId(),
                        getMenuItemOptionChild(menuItemsData.getMenuItemOptionsById().get(i).getId()));
            }
        }
    }

    // get menu item option children that are active and have the same group id
    private List<MenuItemOptionData> getMenuItemOptionChild(Long id) {
        List<MenuItemOptionData> temp = new ArrayList<>();
        for (int i = 0; i < menuItemsData.getMenuItemOptionsById().size(); i++) {
            // Each non-group option needs a non-null group id, since equals is called on it.
            if (!menuItemsData.getMenuItemOptionsById().get(i).isbGroup() &&
                    menuItemsData.getMenuItemOptionsById().get(i).getGroupId().equals(id) &&
                    menuItemsData.getMenuItemOptionsById().get(i).isbActive())
                temp.add(menuItemsData.getMenuItemOptionsById().get(i));
        }


        return temp;
    }

    // expand the listview that are nest in scrollview
    private void expandListView(MenuItemExpandableListViewAdapter adapter) {
        // Each group is expanded before the full height is measured, so the list nested in the
        // ScrollView shows all rows without scrolling itself.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            dishExpandableListView.expandGroup(i);

        SetExpandableListViewHeightUtil.setAllListViewHeight(dishExpandableListView);
        dishExpandableListView.setFocusable(true);
    }

    private void showAddToCartSuccess() {
        // The no-title feature must be requested before setContentView on the dialog.
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        successDialog.setContentView(R.layout.overlay_cart_success);

        successDialog.show();
        // After 1.5 seconds the runnable from onStart dismisses the dialog and finishes the
        // activity.
        handler.postDelayed(runnable, 1500);
    }

    /**
     * A cart line matches only with the same menu id, instructions, item name and an equal options
     * map. On a match, the count is added to that line and the search stops; for example, an
     * existing quantity of 2 plus 3 becomes 5. A true result tells addOrderToCart not to append a
     * new line.
     */
    private boolean checkDuplicateItem(int itemCount) {
        boolean matchFound = false;

        for (int i = 0; i < UserData.orderDetailDataArrayList.size(); i++) {
            OrderDetailData object = UserData.orderDetailDataArrayList.get(i);

            if (object.getMenuId().equals(orderDetailData.getMenuId()))
                matchFound = object.getCustomerInstructions().equals(orderDetailData.getCustomerInstructions()) &&
                        orderDetailData.getMenuItemName().equals(object.getMenuItemName());
            if (matchFound)
                matchFound = orderDetailData.getMenuItemOptionsList().equals(object.getMenuItemOptionsList());
            if (matchFound) {
                int totalQuantity = itemCount + UserData.orderDetailDataArrayList.get(i).getQuantity();
                UserData.orderDetailDataArrayList.get(i).setQuantity(totalQuantity);
                break;
            }
        }

        return matchFound;
    }

    /**
     * Delivery types (1 and 2) compare addresses only when the cart already has an address id,
     * while other types always compare. For a first item, the click listener has just copied the
     * selection into the cart, so they match.
     */
    private boolean checkAddressChanged() {
        if (ConstantValues.orderTypeId == 1 ||
                ConstantValues.orderTypeId == 2) {
            if (!UserData.cartAddressId.isEmpty()) {
                if (!UserData.cartAddress.equals(UserData.selectedAddress))
                    changed = true;
            }
        } else {
            if (!UserData.cartAddress.equals(UserData.selectedTakeawayAddress))
                changed = true;
        }

        return changed;
    }

    private void showChangeAddressDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title_notice))
                .setMessage(getString(R.string.different_address_alert_message))
                .setPositiveButton("Continue", (DialogInterface dialogInterface, int which) -> {
                    // Continue empties the whole cart, rebinds it to the selected address and adds
                    // only this line. Cancel leaves the cart untouched and the screen open.
                    UserData.orderDetailDataArrayList.clear();
                    UserData.cartAddressId = UserData.selectedAddressId;
                    if (ConstantValues.orderTypeId == 1 ||
                            ConstantValues.orderTypeId == 2) {
                        UserData.cartAddress = UserData.selectedAddress;
                    } else {
                        UserData.cartAddress = UserData.selectedTakeawayAddress;
                    }
                    UserData.cartDeliveryInstruction = UserData.selectedDeliveryInstruction;
                    orderDetailData.setCustomerInstructions(instructionEditText.getText().toString());
                    orderDetailData.setQuantity(itemCount);
                    UserData.orderDetailDataArrayList.add(orderDetailData);

                    showAddToCartSuccess();
                })
                .setNegativeButton("Cancel", (DialogInterface dialogInterface, int which) -> dialogInterface.cancel())
                .create()
                .show();
    }

    private void getCafeByIdHttp() {
        // The cafe profile id is appended to the endpoint path, and the reply goes through the
        // same 391 handling as a pre-order.
        PostOKHttp httpTask = new PostOKHttp(this, getString(R.string.CAFE_PROFILE_BY_ID) + orderDetailData.getCafeProfileId(), true);
        HttpController httpController = new HttpController(this, this, httpTask, 391);
        httpController.execute();
    }

    private void makePreOrderHttp() {
        // The body is built before the request starts; the overlay shows while the request is
        // pending and is removed by whichever callback arrives.
        PostOKHttp httpTask = new PostOKHttp(this, getString(R.string.MAKE_PRE_ORDER_REQUEST), preOrderJsonString(), true);
        HttpController httpController = new HttpController(this, this, httpTask, 391);
        httpController.execute();
        loadingView.showLoadingOverlay();
    }


    private void addOrderToCart() {
        // Stores the order type and times with the cart; edit mode later reads them back.
        UserData.selectedOrderTypeId = ConstantValues.orderTypeId;
        UserData.selectedEstDeliveryTime = selectedEstDeliveryTime;
        UserData.selectedDate = selectedDate;

        // With an unchanged address the line is merged or appended at once; otherwise the dialog
        // decides.
        if (!checkAddressChanged()) {
            if (!checkDuplicateItem(itemCount))
                UserData.orderDetailDataArrayList.add(orderDetailData);

            showAddToCartSuccess();
        } else
            showChangeAddressDialog();
    }


    private String preOrderJsonString() {
        JSONObject itemsToOrder, jsonObject = new JSONObject();
        try {
            JSONArray items = new JSONArray();

            if (UserData.orderDetailDataArrayList.size() != 0) {
                for (OrderDetailData object : UserData.orderDetailDataArrayList) {
                    // The line being edited is sent once, as edited, below
                    if (editBool && object == UserData.orderDetailDataArrayList.get(editItemPos))
                        continue;
                    itemsToOrder = new JSONObject();
                    itemsToOrder.put("cafeProfileId", object.getCafeProfileId());
                    itemsToOrder.put("menuId", object.getMenuId());
                    itemsToOrder.put("menuCategoryId", object.getMenuCategoryId());
                    itemsToOrder.put("menuItemId", object.getMenuItemId());
                    itemsToOrder.put("menuItemName", object.getMenuItemName());
                    itemsToOrder.put("menuItemOptionsList", HashMapUtil.stringToJsonHM(object.getMenuItemOptionsList()));
                    itemsToOrder.put("quantity", object.getQuantity());
                    itemsToOrder.put("customerInstructions", object.getCustomerInstructions());

                    items.put(itemsToOrder);
                }

            }

            // The current line is always appended last.
            itemsToOrder = new JSONObject();

            itemsToOrder.put("cafeProfileId", orderDetailData.getCafeProfileId());
            itemsToOrder.put("menuId", orderDetailData.getMenuId());
            itemsToOrder.put("menuCategoryId", orderDetailData.getMenuCategoryId());
            itemsToOrder.put("menuItemId", orderDetailData.getMenuItemId());
            itemsToOrder.put("menuItemName", orderDetailData.getMenuItemName());
            itemsToOrder.put("menuItemOptionsList", HashMapUtil.stringToJsonHM(orderDetailData.getMenuItemOptionsList()));
            itemsToOrder.put("quantity", orderDetailData.getQuantity());
            itemsToOrder.put("customerInstructions", orderDetailData.getCustomerInstructions());

            items.put(itemsToOrder);

            // On a key not yet present, accumulate behaves like put.
            jsonObject.accumulate("userProfileId", preferences.getStringData("USER_ID"));
            jsonObject.accumulate("orderTypeId", ConstantValues.orderTypeId);

            // Types 1 and 2 send the cart address id, and types 3 and 4 send the takeaway address.
            // Types 2 and 4 also send a time: the intent's value when adding, or the stored cart
            // time when editing. Any other type sends neither.
            switch (ConstantValues.orderTypeId) {
                case 1:
                    jsonObject.accumulate("userAddressId", UserData.cartAddressId);
                    break;
                case 2:
                    jsonObject.accumulate("userAddressId", UserData.cartAddressId);
                    if (!getIntent().hasExtra("EDIT_CART_ITEM"))
                        jsonObject.accumulate("estDeliveryTime", selectedEstDeliveryTime);
                    else
                        jsonObject.accumulate("estDeliveryTime", UserData.selectedEstDeliveryTime);
                    break;
                case 3:
                    jsonObject.accumulate("totalAddress", UserData.selectedTakeawayAddress);
                    break;
                case 4:
                    jsonObject.accumulate("totalAddress", UserData.selectedTakeawayAddress);
                    if (!getIntent().hasExtra("EDIT_CART_ITEM"))
                        jsonObject.accumulate("estCollectionTime", selectedEstDeliveryTime);
                    else
                        jsonObject.accumulate("estCollectionTime", UserData.selectedEstDeliveryTime);
                    break;
            }

            jsonObject.accumulate("deliveryInstructions", UserData.cartDeliveryInstruction);
            jsonObject.accumulate("itemsToOrder", items);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * A stored quantity below 1 becomes the count but leaves the count label unchanged.
     */
    private void setSelectedInput() {
        //get and set selected menuItemOptions
        setMenuItemOptionSelection();
        //get and set customer instr
        instructionEditText.setText(orderDetailData.getCustomerInstructions());
        //get and set count
        itemCount = orderDetailData.getQuantity();
        if (itemCount == 1) {
            itemCountTextView.setText(itemCount + " item");
        } else if (itemCount > 1) {
            itemCountTextView.setText(itemCount + " items");
        }
    }


    private void setupViewWithAnimation() {
        Fade fade = new Fade();
        fade.setDuration(500);
        getWindow().setEnterTransition(fade);
    }

    private boolean validateMenuOptionItem() {
        // Collapses the app bar, then reports only the first group, in list order, that is not
        // valid.
        appBarLayout.setExpanded(false, true);
        for (int i = 0; i < menuItemOptionGroupList.size(); i++) {
            if (!menuItemOptionGroupList.get(i).isbValid()) {
                Toast.makeText(this, "Sorry, you need to make required choices at " +
                        menuItemOptionGroupList.get(i).getName() + " first.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void changeCartColor(boolean enough) {
        if (!enough)
            addToCartLayout.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        else
            addToCartLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    private void closeSuccessDialog() {
        // finishAfterTransition plays the exit transition, if one is set, before the activity
        // closes.
        runnable = () -> {
            successDialog.dismiss();
            finishAfterTransition();
        };
    }

}
