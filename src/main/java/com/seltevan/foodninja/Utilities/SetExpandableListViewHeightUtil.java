package com.seltevan.foodninja.Utilities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Sizes an ExpandableListView to all its groups and the children of its expanded groups, so the
 * list inside a ScrollView shows every row. Callers expand the groups first.
 */
public class SetExpandableListViewHeightUtil {

    /**
     * Measures each row through the adapter and sets a fixed layout height. It does nothing when
     * there is no adapter.
     */
    public static void setAllListViewHeight(ExpandableListView listView) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        // Rows are measured at the list's width (the screen's before the first layout) with no
        // height limit.
        int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        // AT_MOST lets a row be narrower than the list but never wider.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        int rowCount = 0;
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            boolean expanded = listView.isGroupExpanded(group);
            // A null convertView makes the adapter build a fresh view for every row; none is
            // recycled.
            View groupView = adapter.getGroupView(group, expanded, null, listView);
            groupView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupView.getMeasuredHeight();
            rowCount++;
            // A collapsed group adds only its header row.
            if (!expanded) {
                continue;
            }
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                boolean lastChild = child == adapter.getChildrenCount(group) - 1;
                View childView = adapter.getChildView(group, child, lastChild, null, listView);
                childView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                totalHeight += childView.getMeasuredHeight();
                rowCount++;
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 40px with a 1px divider give 120
        // + 2 = 122. No rows give 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(rowCount - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
