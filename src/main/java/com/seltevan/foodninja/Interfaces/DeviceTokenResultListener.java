/*
 * Reports whether obtaining the device token succeeded, or why it failed.
 */
package com.seltevan.foodninja.Interfaces;

public interface DeviceTokenResultListener {
    void onGetDeviceTokenSuccess();
    void onGetDeviceTokenError(String message);
}
