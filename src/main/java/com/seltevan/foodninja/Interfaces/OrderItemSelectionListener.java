/*
 * Callback asking the implementer to remove the order item at a position.
 */
package com.seltevan.foodninja.Interfaces;

public interface OrderItemSelectionListener {
    void removeOrderItemListener(int position);
}
