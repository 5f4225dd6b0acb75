// Stand-in for Google Places (a Google server that cannot be reached here): the search screen; with no server to search it ends with RESULT_ERROR.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;
    // Play services' code for a network error
    private static final int NETWORK_ERROR = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always fails here, unlike the real search screen.
        setResult(RESULT_ERROR, new Intent()
                .putExtra(Autocomplete.EXTRA_STATUS_CODE, NETWORK_ERROR)
                .putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, "The Places server cannot be reached"));
        finish();
    }
}
