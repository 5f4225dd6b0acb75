/*
 * Supplies rows for an AdapterView that lists the user's cards, showing each card's number and a
 * brand icon chosen from the card type string. getView inflates a new row on every call and reads
 * the card by position from the list given at construction; matchCardTypeImage turns the type into
 * a drawable.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.foodninja.DataModels.UserCardData;
import com.seltevan.foodninja.R;

import java.util.ArrayList;

public class PEXCardListAdapter extends BaseAdapter {
    private ArrayList<UserCardData> userCardDataArrayList;
    private Context context;

    public PEXCardListAdapter(Context context, ArrayList<UserCardData> userCardDataArrayList) {
        this.userCardDataArrayList = userCardDataArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userCardDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the card's id, not the UserCardData, so callers of getItem receive that id.
        return userCardDataArrayList.get(position).getId();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; a fresh row is inflated on each call.
        View rowItem = LayoutInflater.from(context).inflate(R.layout.list_item_pex_card, parent, false);

        TextView cardNumberText = rowItem.findViewById(R.id.pex_cardNumber);
        ImageView cardImage = rowItem.findViewById(R.id.pex_cardImage);

        cardNumberText.setText(userCardDataArrayList.get(position).getNumber());
        // getUserCardTypesByUserProfileId must be non-null; with a null type the icon keeps
        // whatever the layout defines.
        if (userCardDataArrayList.get(position).getUserCardTypesByUserProfileId().getType() != null) {
            cardImage.setImageDrawable(context.getDrawable(matchCardTypeImage(userCardDataArrayList.get(position).getUserCardTypesByUserProfileId().getType())));
        }

        return rowItem;
    }

    /**
     * Exact, case-sensitive match on five brand names; any other string, lowercase forms included,
     * gets the unknown icon. type must be non-null, because a switch on a null String throws.
     */
    private int matchCardTypeImage(String type) {
        int resId;

        switch (type) {
            case "MASTERCARD":
                resId = R.drawable.bt_ic_mastercard;
                break;
            case "VISA":
                resId = R.drawable.bt_ic_visa;
                break;
            case "UNIONPAY":
                resId = R.drawable.bt_ic_unionpay;
                break;
            case "AMEX":
                resId = R.drawable.bt_ic_amex;
                break;
            case "JCB":
                resId = R.drawable.bt_ic_jcb;
                break;
            //other -> unknown
            default:
                resId = R.drawable.bt_ic_unknown;
        }

        return resId;
    }
}
