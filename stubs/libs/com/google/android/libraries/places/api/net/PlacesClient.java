// Stand-in for Google Places (a Google server that cannot be reached here): the client; the app makes one but asks it nothing.
package com.google.android.libraries.places.api.net;

/**
 * Empty here; the real PlacesClient declares fetch and autocomplete requests.
 */
public class PlacesClient {
}
