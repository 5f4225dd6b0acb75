package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltevan.foodninja.Activities.RestaurantActivities.DishActivity;
import com.seltevan.foodninja.DataModels.Menu.MenuItemsData;
import com.seltevan.foodninja.DataModels.UserData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {

    private CheckOutActivity open() {
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.cartOrderData != null && activity.itemAdapter != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1400dp")
    public void quoteRemoveAndEditLines() throws Exception {
        Cart.fill("+64210000801");
        CheckOutActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The server's quote for 1 soup ($14.50) and 2 dumpling plates
        assertEquals("There are 3 items in your carts", text(root, R.id.checkout_title_tv));
        assertEquals("$32.50", text(root, R.id.checkout_subtotal));
        assertEquals("$" + String.format("%.2f", activity.cartOrderData.getTotalAmount()), text(root, R.id.checkout_price));
        RecyclerView list = activity.findViewById(R.id.checkout_itemList);
        assertEquals("With Regular", text(list.getChildAt(0), R.id.preOrder2_description));
        assertEquals("x $9.00 = $18.00", text(list.getChildAt(1), R.id.preOrder2_price_count));
        screenshot(root, "target/checkout.png");

        // Remove the dumplings: confirm, and the rest is quoted again
        list.getChildAt(1).findViewById(R.id.preOrder2_remove_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> activity.cartOrderData.getItemsToOrder().size() == 1);
        assertEquals(1, UserData.orderDetailDataArrayList.size());
        assertEquals("$14.50", text(root, R.id.checkout_subtotal));

        // Tapping the soup opens it in the dish screen for editing
        list.getChildAt(0).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("EDIT_CART_ITEM", false));
        assertEquals(0, edit.getIntExtra("EDIT_CART_POSITION", -1));
        assertEquals(Long.valueOf(101), ((MenuItemsData) edit.getParcelableExtra("MENU_ITEM_DATA")).getId());
    }

    static void screenshot(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
