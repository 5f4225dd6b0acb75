/*
 * Loads the user's past orders from the server into a swipe-to-refresh list. onCreateView builds
 * the views and an adapter over orderDataArrayList, then onViewCreated starts the first request,
 * and each pull-down starts another. getPastOrderHttp empties the list, shows the spinner and runs
 * a POST through HttpController under request code 5. The HttpResultListener callbacks either
 * parse the response into the list or show an error, and each callback stops the spinner. Because
 * the request touches refreshLayout and orderAdapter, it must not run before onCreateView has
 * assigned them.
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
import com.seltevan.foodninja.Utilities.NinjaLoadingView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PastOrderFragment extends Fragment implements HttpResultListener {

    View pastOrderFragment;
    NinjaLoadingView loadingView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView pastOrderRecyclerView;
    OrderRecyclerViewAdapter orderAdapter;

    /**
     * Request code 5 keeps this fragment's responses apart in onSuccess.
     */
    private static int GET_PAST_ORDER_REQUEST = 5;

    ArrayList<OrderData> orderDataArrayList = new ArrayList<>();



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By now onCreateView has created the adapter and refresh layout that the request uses.
        getPastOrderHttp();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        pastOrderFragment = inflater.inflate(R.layout.fragment_past_order, container, false);
        pastOrderRecyclerView = pastOrderFragment.findViewById(R.id.pastOrder_recyclerView);
        refreshLayout = pastOrderFragment.findViewById(R.id.pastOrder_refreshLayout);
        loadingView = new NinjaLoadingView(getContext());

        // The adapter wraps the list the callbacks fill, with flag false where
        // CurrentOrderFragment passes true.
        orderAdapter = new OrderRecyclerViewAdapter(getActivity(),orderDataArrayList, false);
        pastOrderRecyclerView.setAdapter(orderAdapter);

        pastOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(pastOrderRecyclerView.getContext(),DividerItemDecoration.VERTICAL);
        pastOrderRecyclerView.addItemDecoration(dividerItemDecoration);

        // A pull-down repeats the whole load: clear, show the spinner, request again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPastOrderHttp();
            }
        });

        return pastOrderFragment;
    }
    @Override
    public void onSuccess(String results, int requestCode) {
        // Fills the list, emptied when the request began, with the parsed OrderData entries, then
        // redraws.
        if (requestCode == GET_PAST_ORDER_REQUEST) {
            GsonUtil.toList(results, new TypeToken<ArrayList<OrderData>>() {
            }.getType(), orderDataArrayList);
            orderAdapter.notifyDataSetChanged();

        }
        // Runs for any request code, so the spinner always stops.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String error, int requestCode) {
        // After an error the list remains empty, since it was cleared at request start.
        ErrorMessageHttp.show(getContext(), error);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpError(int requestCode) {
        // Ends the spinner without a message, and the list stays empty.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Clearing and notifying before the request hides stale orders, and setting the spinner here
     * covers the first load, where no pull-down has started it.
     */
    private void getPastOrderHttp() {
        orderDataArrayList.clear();
        orderAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        PostOKHttp orderHttp = new PostOKHttp(getActivity(), getString(R.string.GET_PAST_ORDER), true);
        new HttpController(getActivity(), this, orderHttp, GET_PAST_ORDER_REQUEST).execute();
    }
}
