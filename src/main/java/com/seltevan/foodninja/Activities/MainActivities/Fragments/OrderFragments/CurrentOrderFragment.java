/*
 * Loads the user's current orders from the server into a swipe-to-refresh list. onCreateView
 * builds the views and an adapter over orderDataArrayList, then onViewCreated starts the first
 * request, and each pull-down starts another. getCurrentOrderHttp empties the list, shows the
 * spinner and runs a POST through HttpController under request code 9. The answer comes back
 * through the HttpResultListener callbacks, which fill the list or show an error and always stop
 * the spinner. The request needs refreshLayout and orderAdapter, so it can only run after
 * onCreateView has set them.
 */
package com.seltevan.foodninja.Activities.MainActivities.Fragments.OrderFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltevan.foodninja.DataModels.Order.OrderData;
import com.seltevan.foodninja.Interfaces.HttpResultListener;
import com.seltevan.foodninja.Networks.ErrorMessageHttp;
import com.seltevan.foodninja.Networks.HttpController;
import com.seltevan.foodninja.Networks.PostOKHttp;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.Adapters.OrderRecyclerViewAdapter;
import com.seltevan.foodninja.Utilities.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CurrentOrderFragment extends Fragment implements HttpResultListener {


    View currentOrderFragment;
    SwipeRefreshLayout refreshLayout;
    /**
     * Tags this fragment's request so onSuccess parses only matching responses.
     */
    private static int GET_CURRENT_ORDER_REQUEST = 9;
     RecyclerView orderRecyclerView;
     OrderRecyclerViewAdapter orderAdapter;
    ArrayList<OrderData> orderDataArrayList = new ArrayList<>();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the adapter and refresh layout it uses are already set.
        getCurrentOrderHttp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        currentOrderFragment = inflater.inflate(R.layout.fragment_current_order, container, false);
        refreshLayout = currentOrderFragment.findViewById(R.id.currentOrder_refreshLayout);
        orderRecyclerView = currentOrderFragment.findViewById(R.id.currentOrder_recyclerView);

        // The adapter gets the same list the HTTP callbacks fill, with flag true;
        // PastOrderFragment passes false.
        orderAdapter = new OrderRecyclerViewAdapter(getActivity(),orderDataArrayList, true);
        orderRecyclerView.setAdapter(orderAdapter);


        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(orderRecyclerView.getContext(),DividerItemDecoration.VERTICAL);
        orderRecyclerView.addItemDecoration(dividerItemDecoration);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentOrderHttp();
            }
        });
        return currentOrderFragment;
    }

    @Override
    public void onSuccess(String results, int requestCode) {
        // The list was emptied when the request started, so this fills it with the parsed
        // OrderData entries before the adapter is told to redraw.
        if(requestCode == GET_CURRENT_ORDER_REQUEST){
            GsonUtil.toList(results, new TypeToken<ArrayList<OrderData>>() {
            }.getType(), orderDataArrayList);
            orderAdapter.notifyDataSetChanged();
        }
        // Stops the spinner for every request code, not only this one.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error, int requestCode) {
        // The list stays empty after an error, because it was cleared when the request started.
        ErrorMessageHttp.show(getContext(), error);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpError(int requestCode) {
        // Stops the spinner without showing a message, leaving the list empty.
        refreshLayout.setRefreshing(false);
    }
    /**
     * Clears the list and notifies the adapter first so old orders are not shown while loading,
     * and sets the spinner so the first load shows it as a pull-down does.
     */
    private void getCurrentOrderHttp() {
        orderDataArrayList.clear();
        orderAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        PostOKHttp orderHttp = new PostOKHttp(getActivity(), getString(R.string.GET_CURRENT_ORDER), true);
        new HttpController(getActivity(), this, orderHttp, GET_CURRENT_ORDER_REQUEST).execute();
    }


}
