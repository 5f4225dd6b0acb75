// Stand-in for Google Places (a Google server that cannot be reached here): how the search screen is shown.
package com.google.android.libraries.places.widget.model;

/**
 * Only OVERLAY here; the real enum also has FULLSCREEN.
 */
public enum AutocompleteActivityMode {
    OVERLAY
}
