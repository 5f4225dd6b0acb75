/*
 * Outcome callbacks from HttpController, each carrying the originating request code.
 */
package com.seltevan.foodninja.Interfaces;

public interface HttpResultListener {
    void onSuccess(String message, int rc);
    void onError(String message, int rc);
    void onHttpError(int rc);
}
