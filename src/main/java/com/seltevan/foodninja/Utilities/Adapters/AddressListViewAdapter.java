/*
 * Builds one row per AddressData from the given layout, filling in the address text and showing
 * the primary label only for the default address. The select flag, fixed at construction, decides
 * whether each row's edit text is hidden or opens AddressDetailActivity for a result. That call
 * passes the address, its list position and an edit flag as extras. The context must be an
 * Activity, because the click handler casts it to start the activity for a result.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.seltevan.foodninja.Activities.SettingsDetailActivities.Address.AddressDetailActivity;
import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.R;

import java.util.List;

/**
 * Lists the user's addresses and marks the default one. Outside select mode each row's edit text
 * opens the address for editing; in select mode the row click is left to the list.
 */
public class AddressListViewAdapter extends ArrayAdapter<AddressData> {
    // The request code UserAddressActivity reloads its list on
    private static final int EDIT_ADDRESS_REQUEST = 23;
    private Context context;
    private int resource;
    private List<AddressData> addressDataList;
    /**
     * When true, every row hides its edit action.
     */
    private boolean selectLocation;

    public AddressListViewAdapter(@NonNull Context context, int resource, List<AddressData> addressDataList, boolean selectLocation) {
        super(context, resource, addressDataList);
        this.context = context;
        this.resource = resource;
        this.addressDataList = addressDataList;
        this.selectLocation = selectLocation;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a fresh row on each call instead of taking convertView, so no views or listener
        // carry over from an earlier row.
        View rowView = LayoutInflater.from(context).inflate(resource, parent, false);

        TextView addressText = rowView.findViewById(R.id.myAddress_list_address);
        TextView primaryText = rowView.findViewById(R.id.myAddress_list_primary);
        TextView editText = rowView.findViewById(R.id.myAddress_list_edit);

        // position and addressData are final so the anonymous listener below can capture them and
        // send them as extras.
        final AddressData addressData = addressDataList.get(position);
        addressText.setText(addressData.getTotal());
        primaryText.setVisibility(addressData.isbPrimary() ? View.VISIBLE : View.GONE);

        if (selectLocation) {
            editText.setVisibility(View.GONE);
        } else {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddressDetailActivity.class);
                    intent.putExtra("USER_EDIT_ADDRESS", true);
                    // AddressData is Parcelable, so the detail screen gets a parcelled copy; its
                    // edits do not change the object held in this list.
                    intent.putExtra("ADDRESS_DATA", addressData);
                    intent.putExtra("ADDRESS_POSITION", position);
                    ((Activity) context).startActivityForResult(intent, EDIT_ADDRESS_REQUEST);
                }
            });
        }
        return rowView;
    }
}
