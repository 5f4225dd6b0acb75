/*
 * Callback giving the position and string value of a picked dialog option.
 */
package com.seltevan.foodninja.Interfaces;

public interface DialogOptionOnClickListener {
    void onDialogOptionClickListener(int position, String value);
}
