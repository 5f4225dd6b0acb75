/*
 * Final screen after checkout. It shows the layout's default state, or a declined icon, message
 * and button label when the ORDER_STATUS extra is exactly "UNPAID". The button's target follows
 * the same extra. "paid" in any case, or no extra at all, opens the orders section of
 * NavigationDrawerActivity and finishes this screen. "unpaid" in any case restarts
 * NavigationDrawerActivity in a cleared task without section extras. Any other status value leaves
 * the button with no action. Back is ignored, so the button is the only way out.
 */
package com.seltevan.foodninja.Activities.FoodOrderActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OrderCompleteActivity extends AppCompatActivity {

    Button viewOrder;
    ImageView statusIcon;
    TextView statusTextView;
    /**
     * Starts as an empty string so the equals checks in the click handler work before any extra is
     * read.
     */
    String status = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its configured fonts to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_complete);
        statusIcon = findViewById(R.id.orderComplete_iv);
        statusTextView = findViewById(R.id.orderComplete_tv);
        viewOrder = findViewById(R.id.orderComplete_viewOrder);

        if (getIntent().hasExtra("ORDER_STATUS")) {
            status = getIntent().getStringExtra("ORDER_STATUS");
            // Case-sensitive here, while the click handler compares ignoring case; "unpaid" in
            // lower case keeps the default layout but still gets the cleared-task navigation.
            if (status.equals("UNPAID")) {
                statusIcon.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.order_incomplete));
                statusTextView.setText("Sorry, Your transaction has been declined.");
                viewOrder.setText("Restaurant List");
            }
        }
        viewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().hasExtra("ORDER_STATUS")) {
                    if (status.equalsIgnoreCase("paid")) {
                        Intent mainActivity = new Intent(OrderCompleteActivity.this, NavigationDrawerActivity.class);
                        mainActivity.putExtra("FRAGMENT_ID", R.id.nav_orders);
                        mainActivity.putExtra("FRAGMENT_TITLE", "My Orders");
                        startActivity(mainActivity);
                        finish();
                    } else if (status.equalsIgnoreCase("unpaid")) {
                        Intent mainActivity = new Intent(OrderCompleteActivity.this, NavigationDrawerActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this activity and every earlier one, so
                        // no finish() call is needed in this branch.
                        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainActivity);
                    }
                } else {
                    Intent mainActivity = new Intent(OrderCompleteActivity.this, NavigationDrawerActivity.class);
                    mainActivity.putExtra("FRAGMENT_ID", R.id.nav_orders);
                    mainActivity.putExtra("FRAGMENT_TITLE", "My Orders");
                    startActivity(mainActivity);
                    finish();
                }
            }
        });
    }

    /**
     * Left empty so the back key does nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
