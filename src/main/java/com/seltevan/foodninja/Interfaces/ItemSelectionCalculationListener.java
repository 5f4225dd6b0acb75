/*
 * Reports a calculated balance with its item ids, and a minimum-requirement pass or fail.
 */
package com.seltevan.foodninja.Interfaces;

import java.util.ArrayList;

public interface ItemSelectionCalculationListener {
    void onPriceCalculatedListener(double balance, ArrayList<String> itemIds);
    void onMinRequirementCheckListener(boolean passed);
}
