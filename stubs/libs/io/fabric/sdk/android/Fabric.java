// Stand-in for Fabric (a crash-report service that cannot be had here): starting kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Does nothing here; the real one starts the kits.
     */
    public static void with(Context context, Object... kits) {
    }
}
