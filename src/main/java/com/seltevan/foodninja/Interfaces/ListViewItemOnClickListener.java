/*
 * Callback giving the clicked list position and its associated string value.
 */
package com.seltevan.foodninja.Interfaces;

public interface ListViewItemOnClickListener {
    void onItemClickListener(int position, String value);
}
