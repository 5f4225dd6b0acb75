/*
 * ArrayAdapter for saved payment cards; each row shows a brand icon, the card number, a primary
 * label and an edit link. The primary card shows its label and a bold black number, while other
 * cards hide the label and use grey normal text. Tapping edit opens a bottom DialogPlus sheet
 * filled by PaymentCardDialogOptionAdapter. A choice is reported to the
 * DialogOptionOnClickListener as the card's position together with MAKE_DEFAULT or DELETE, and the
 * listener makes the actual change.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.foodninja.DataModels.UserCardData;
import com.seltevan.foodninja.Interfaces.DialogOptionOnClickListener;
import com.seltevan.foodninja.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.List;

public class PaymentCardListViewAdapter extends ArrayAdapter {
    private Context context;
    /**
     * Row layout inflated for each card; it must contain the four payment_list ids looked up in
     * getView.
     */
    private int resource;
    /**
     * The same list handed to the ArrayAdapter superclass; getCount reads it directly.
     */
    private List<UserCardData> userCardDataList;
    /**
     * Receives the option chosen in the dialog; this adapter never changes the list itself.
     */
    private DialogOptionOnClickListener listener;


    public PaymentCardListViewAdapter(@NonNull Context context, int resource, List<UserCardData> userCardDataList,
                                      DialogOptionOnClickListener listener) {
        super(context, resource, userCardDataList);
        this.context = context;
        this.listener = listener;
        this.userCardDataList = userCardDataList;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return userCardDataList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView.
        View rowView = LayoutInflater.from(context).inflate(resource, parent, false);

        ImageView cardImage = rowView.findViewById(R.id.payment_list_cardImage);
        TextView cardNumText = rowView.findViewById(R.id.payment_list_cardNumber);
        TextView editText = rowView.findViewById(R.id.payment_list_edit);
        TextView primaryText = rowView.findViewById(R.id.payment_list_primary);

        /*if card is the default card, show the primary label*/
        if (userCardDataList.get(position).isbPrimary()) {
            primaryText.setVisibility(View.VISIBLE);
        }else{
            primaryText.setVisibility(View.GONE);
        }

        cardNumText.setText(userCardDataList.get(position).getNumber());

        // Both branches set the typeface and the colour, so a row's look depends only on
        // isbPrimary.
        if (userCardDataList.get(position).isbPrimary()) {
            cardNumText.setTypeface(null, Typeface.BOLD);
            cardNumText.setTextColor(context.getResources().getColor(android.R.color.black));
        } else {
            cardNumText.setTypeface(null, Typeface.NORMAL);
            cardNumText.setTextColor(context.getResources().getColor(R.color.grey_text));
        }

        // The card type must be non-null here, because matchCardTypeImage switches on it.
        cardImage.setImageDrawable(context.getDrawable(matchCardTypeImage(userCardDataList.get(position).getUserCardTypesByUserProfileId().getType())));

        /*On option text clicked*/
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is built, so the dialog reports the position
                // the row had at that time.
                showOptionDialog(position);
            }
        });

        return rowView;
    }

    /**
     * Same mapping as in PEXCardListAdapter: exact, case-sensitive names, and everything else maps
     * to the unknown icon.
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

    /**
     * cardPosition passes through unchanged; the position clicked in the dialog chooses the
     * action.
     */
    private void showOptionDialog(final int cardPosition) {
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setExpanded(false)
                .setGravity(Gravity.BOTTOM)
                .setHeader(R.layout.dialog_payment_header)
                .setFooter(R.layout.dialog_payment_footer)
                .setContentHolder(new ListHolder())
                .setMargin(20, 0, 20, 0)
                .setAdapter(new PaymentCardDialogOptionAdapter(context))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull DialogPlus dialog, @NonNull Object item, @NonNull View view, int position) {
                        // Positions 0 and 1 follow the order of PaymentCardDialogOptionAdapter's
                        // array; any other position only dismisses the dialog.
                        if (position == 0) {
                            listener.onDialogOptionClickListener(cardPosition, "MAKE_DEFAULT");
                        } else if (position == 1) {
                            listener.onDialogOptionClickListener(cardPosition, "DELETE");
                        }

                        // Dismisses after every item click, including clicks that map to no
                        // action.
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }
}
