/*
 * Holds one list's view, adapter, URL options and paging flags; RequestArrayData reads and updates
 * it across a request's threads, and reset() restarts paging.
 */
package io.bluemoon.common.network;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;

/**
 * Paging state of one list and the request options that go into its URL.
 */
public class RequestBundle<T> {

    public View view;
    public BaseAdapter adapter;

    /**
     * Insertion-ordered, so options keep the order they were put in; putting an existing key again
     * replaces the value but keeps its place.
     */
    public LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    /** pages loaded since the last reset; the next request asks for this page */
    public int page = 0;
    public long lastTargetID = 0;
    public boolean isRefreshing = false;
    public boolean isEndOfList = false;
    public boolean isLoadingSucceedOneTime = false;
    /** the answer replaces the adapter's rows instead of being appended */
    public boolean isPullFromStart = false;

    public RequestBundle(Context context, View view, BaseAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    public <V> void put(String key, V value) {
        params.put(key, value);
    }

    /**
     * Starts paging over from the first page.
     */
    public void reset() {
        // isRefreshing, isPullFromStart and params are left as they are.
        page = 0;
        lastTargetID = 0;
        isEndOfList = false;
        isLoadingSucceedOneTime = false;
    }
}
