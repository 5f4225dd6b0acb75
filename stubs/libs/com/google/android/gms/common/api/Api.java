// Stand-in for Google Play services (the Play services host app, which cannot be had here): an API a client asks for.
package com.google.android.gms.common.api;

public class Api {
}
