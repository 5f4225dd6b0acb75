/*
 * Shows a menu item's option groups as expandable headers, each with radio or checkbox rows for
 * its options, and keeps the chosen options and their price total in step with the user's taps.
 * Child lists are found by looking up each header's id in the sparse array. Selection state lives
 * in each child's selected flag, on the same objects the caller passed in. Drawing a child row
 * applies default choices (or, in edit mode, only recomputes the total), then re-checks the
 * group's minimum and reports overall validity. A tap goes through buttonStateChanged, which
 * updates the flags, reports the new total and redraws the list, and that redraw repeats those
 * checks.
 */
package com.seltevan.foodninja.Utilities.Adapters;

import android.content.Context;
import android.text.Html;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevan.foodninja.DataModels.Menu.MenuItemOptionData;
import com.seltevan.foodninja.Interfaces.ItemSelectionCalculationListener;
import com.seltevan.foodninja.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuItemExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<MenuItemOptionData> menuItemsDataHeaderList;
    private LongSparseArray<List<MenuItemOptionData>> menuItemOptionChildLSA;
    private ItemSelectionCalculationListener calculationListener;

    /**
     * Group and child indexes of the last tapped button. Both stay -1 until the first tap, and
     * while they do, setDefaultSelection keeps applying default options.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    /**
     * Reused by every price calculation: it is cleared and refilled, and the same list instance is
     * handed to the listener each time.
     */
    private ArrayList<String> selectedOptionItemList = new ArrayList<>();

    /**
     * When true, drawing a row applies no defaults and only recomputes the total from the
     * selections already present.
     */
    private boolean editBool = false;

    /**
     * Holds the result of the last scan over all groups' valid flags in checkMinSelection; it
     * becomes false once any scanned group is below its minimum.
     */
    private boolean valid = false;

    public MenuItemExpandableListViewAdapter(Context context, List<MenuItemOptionData> menuItemDataList,
                                             LongSparseArray<List<MenuItemOptionData>> menuItemOptionChildLSA, ItemSelectionCalculationListener calculationListener, boolean editBool){

        this.context = context;
        this.menuItemsDataHeaderList = menuItemDataList;
        this.menuItemOptionChildLSA = menuItemOptionChildLSA;
        this.calculationListener = calculationListener;
        this.editBool = editBool;
    }

    @Override
    public int getGroupCount() {
        return menuItemsDataHeaderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are keyed by the header's id, not its position, so every header id needs an
        // entry in the sparse array.
        return menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menuItemsDataHeaderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return menuItemsDataHeaderList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call, and the recycled view passed in is not
        // reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_header_dish, parent, false);

        TextView textHeader = convertView.findViewById(R.id.dish_header_title);
        TextView textHeaderSelection = convertView.findViewById(R.id.dish_header_selection);

        textHeader.setText(menuItemsDataHeaderList.get(groupPosition).getName());
        // The label is chosen in two passes. This first pass handles option type 1 and gives every
        // other case an "Optional to max" label, which the type-2 checks below overwrite. For type
        // 1 with min 1 and max 1 the text is "Select 1".
        if (menuItemsDataHeaderList.get(groupPosition).getMinRequiredItems() > 0 && menuItemsDataHeaderList.get(groupPosition).getOptionTypeId() == 1L){
            textHeaderSelection.setText("Select " +menuItemsDataHeaderList.get(groupPosition).getMaxRequiredItems());
        }
        else{
            textHeaderSelection.setText("Optional to " +menuItemsDataHeaderList.get(groupPosition).getMaxRequiredItems());
        }

        // For type 2, min 0 and max 3 gives "Optional to 3", min 1 and max 3 gives "Select 1 to
        // 3", and min and max both 2 gives "Select 2".
        if (menuItemsDataHeaderList.get(groupPosition).getMinRequiredItems() == 0 && menuItemsDataHeaderList.get(groupPosition).getOptionTypeId() == 2L){
            textHeaderSelection.setText("Optional to " +menuItemsDataHeaderList.get(groupPosition).getMaxRequiredItems());
        }
        else if(menuItemsDataHeaderList.get(groupPosition).getMinRequiredItems() > 0 && menuItemsDataHeaderList.get(groupPosition).getOptionTypeId() == 2L &&  menuItemsDataHeaderList.get(groupPosition).getMinRequiredItems() != menuItemsDataHeaderList.get(groupPosition).getMaxRequiredItems()){
            textHeaderSelection.setText("Select " +menuItemsDataHeaderList.get(groupPosition).getMinRequiredItems() +" to " +menuItemsDataHeaderList.get(groupPosition).getMaxRequiredItems());
        }
        else if (menuItemsDataHeaderList.get(groupPosition).getMinRequiredItems() == menuItemsDataHeaderList.get(groupPosition).getMaxRequiredItems() && menuItemsDataHeaderList.get(groupPosition).getOptionTypeId() == 2L){
            textHeaderSelection.setText("Select " +menuItemsDataHeaderList.get(groupPosition).getMaxRequiredItems());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {


        // The row layout depends on the group's option type string; only the radio and checkbox
        // types get a row inflated here.
        if (menuItemsDataHeaderList.get(groupPosition).getMenuItemOptionTypesByOptionTypeId().getType().equals("radio")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dish_radio_button, parent, false);

            TextView textChild = convertView.findViewById(R.id.dish_item_name);
            TextView priceChild = convertView.findViewById(R.id.dish_item_price);
            RadioButton radioButton = convertView.findViewById(R.id.dish_item_radiobutton);

            textChild.setSelected(true);

            // The price is shown with two decimals, so 1.5 becomes "$1.50".
            String priceText = "$" + String.format("%.2f", menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).getPrice());
            // Outside edit mode, defaults are applied as long as no tap has happened yet. In edit
            // mode only the total is recomputed from the current flags.
            if (!editBool) {
                setDefaultSelection(groupPosition);
            } else {
                calculateSelectedTotalPrice();
            }

            // The price color comes from the child's selected flag rather than the button state,
            // with one color for selected rows and another for unselected.
            if (menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).isbSelected()) {
                textChild.setText(Html.fromHtml(menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).getName() + "<font color='#E71D30'>" + "     " + priceText + "</font>"));
            } else {
                textChild.setText(Html.fromHtml(menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).getName() + "<font color='#B2B2B2'>" + "     " + priceText + "</font>"));
            }
            // Runs on every child draw, so the group's valid flag and the overall validity are
            // refreshed whenever the list redraws.
            checkMinSelection(groupPosition);

            // The group index rides in the tag and the child index replaces the view id.
            // buttonStateChanged reads both back, so the two must stay in step.
            radioButton.setTag(groupPosition);
            radioButton.setId(childPosition);
            radioButton.setChecked(menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).isbSelected());

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonStateChanged(view);
                }
            });

        }
        else if (menuItemsDataHeaderList.get(groupPosition).getMenuItemOptionTypesByOptionTypeId().getType().equals("checkbox")) {
            // Follows the same steps as the radio branch, with a checkbox layout and its own view
            // ids.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dish_checkbox, parent, false);

            TextView textChild = convertView.findViewById(R.id.dish_item2_name);
            TextView priceChild = convertView.findViewById(R.id.dish_item2_price);
            CheckBox checkBox = convertView.findViewById(R.id.dish_item2_checkbox);

            textChild.setSelected(true);

            String priceText = "$" + String.format("%.2f", menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).getPrice());

            if (!editBool) {
                setDefaultSelection(groupPosition);
            } else {
                calculateSelectedTotalPrice();
            }

            if (menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).isbSelected()) {
                textChild.setText(Html.fromHtml(menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).getName() + "<font color='#E71D30'>" + "     " + priceText + "</font>"));
            } else {
                textChild.setText(Html.fromHtml(menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).getName() + "<font color='#B2B2B2'>" + "     " + priceText + "</font>"));
            }
            checkMinSelection(groupPosition);

            checkBox.setTag(groupPosition);
            checkBox.setId(childPosition);
            checkBox.setChecked(menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(childPosition).isbSelected());

            checkBox.setOnClickListener(this::buttonStateChanged);

            }
        return convertView;
        }


    /**
     * Handles a tap on either button type. It first counts the group's selected children, then
     * applies that type's rule, recomputes the total and redraws all rows.
     */
    private void buttonStateChanged(View view) {
        selectedGroup = (int) view.getTag();
        selectedChild = view.getId();
        int count = 0;

        for (int ct = 0; ct < menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).size(); ct++){
            if (menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).get(ct).isbSelected()){
                count++;
            }
        }

        // Radio rule: when the group already holds max selections, all its children are cleared
        // before the tapped one is selected, so with max 1 and one chosen the choice swaps. Below
        // max the tap just adds a selection, and tapping a selected radio leaves it selected.
        if (menuItemsDataHeaderList.get(selectedGroup).getMenuItemOptionTypesByOptionTypeId().getType().equals("radio")){
            if (count == (menuItemsDataHeaderList.get(selectedGroup).getMaxRequiredItems())){
                clearButtonSelection();
                menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).get(selectedChild).setbSelected(true);

            } else {
                menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).get(selectedChild).setbSelected(true);
            }
         }
        else if (menuItemsDataHeaderList.get(selectedGroup).getMenuItemOptionTypesByOptionTypeId().getType().equals("checkbox")){

            // Checkbox rule: a tap on a selected row always deselects it, while an unselected row
            // is selected only when the count is not yet max.
            if (menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).get(selectedChild).isbSelected()){
                menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).get(selectedChild).setbSelected(false);
            }
            else {
                if (count == (menuItemsDataHeaderList.get(selectedGroup).getMaxRequiredItems())){
                    // Maximum already reached; ignore the new selection
                }
                else {
                    menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).get(selectedChild).setbSelected(true);
                }
            }
        }
        calculateSelectedTotalPrice();
        notifyDataSetChanged();
    }

    /**
     * Clears every child in selectedGroup, so selectedGroup must be set before this is called.
     */
    private void clearButtonSelection(){
        for(int ct=0; ct< menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).size(); ct++){
            menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(selectedGroup).getId()).get(ct).setbSelected(false);
        }
    }

    /**
     * Acts on the given group only, marking each child flagged as default that is not yet
     * selected, then reports the new total.
     */
    private void setDefaultSelection(int groupPosition){
        // After the first tap both indexes are set, so defaults are not applied again, even for
        // groups drawn later, and a default the user cleared is not restored.
        if (selectedGroup == -1 && selectedChild == -1){
            boolean applied = false;
            for(int ct=0; ct< menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).size(); ct++){
                if (menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(ct).isbDefault()
                        && !menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(ct).isbSelected()){
                    menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(ct).setbSelected(true);
                    applied = true;
                }
            }
            calculateSelectedTotalPrice();
            // Only a newly applied default redraws the rows; the redraw calls this again, which
            // then finds nothing to apply, so the redraws stop.
            if (applied)
                notifyDataSetChanged();
        }
    }

    /**
     * Sums the prices of the selected children across every group, not just one, so the total
     * covers all of the item's chosen options.
     */
    private void calculateSelectedTotalPrice(){
        selectedOptionItemList.clear();
        double totalAmount = 0;
        for(int counter=0; counter < menuItemsDataHeaderList.size(); counter++){
            for(int counter2=0; counter2 < menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(counter).getId()).size(); counter2++){
                if (menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(counter).getId()).get(counter2).isbSelected()){
                    totalAmount = totalAmount + menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(counter).getId()).get(counter2).getPrice();
                    try {
                        // Each selected option becomes a one-entry map rendered as text, so id 7
                        // named Cheese gives "{7=Cheese}".
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(counter).getId()).get(counter2).getId().toString(), menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(counter).getId()).get(counter2).getName());
                        selectedOptionItemList.add(map.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The listener receives the total and the reused list after every recompute, including the
        // recomputes triggered by drawing rows.
        calculationListener.onPriceCalculatedListener(totalAmount, selectedOptionItemList);

    }

    /**
     * Counts the group's selected children and marks the group valid when the count reaches its
     * minimum, so a minimum of 0 is always met.
     */
    private void checkMinSelection(int groupPosition){
        int count = 0;
        for(int ct=0; ct< menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).size(); ct++){
            if (menuItemOptionChildLSA.get(menuItemsDataHeaderList.get(groupPosition).getId()).get(ct).isbSelected()){
                count++;
            }
        }

        if (count>=menuItemsDataHeaderList.get(groupPosition).getMinRequiredItems()){
            menuItemsDataHeaderList.get(groupPosition).setbValid(true);
        }
        else {
            menuItemsDataHeaderList.get(groupPosition).setbValid(false);
        }
        
        // Scans the groups in order and stops at the first invalid one. Groups whose rows have not
        // been drawn keep whatever valid flag they already hold, and with no groups at all, valid
        // keeps its previous value.
        for(int group_count=0; group_count<menuItemsDataHeaderList.size(); group_count++){
            valid = menuItemsDataHeaderList.get(group_count).isbValid();
            if (!valid){
                break;
            }
        }
        calculationListener.onMinRequirementCheckListener(valid);
    }

    /**
     * The list itself treats no row as selectable; selection changes come only through the button
     * listeners set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
