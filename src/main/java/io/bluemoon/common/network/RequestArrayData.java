/*
 * Runs one paged list request. The download and listener.OnParseData run on the shared
 * RequestData.worker. A main-thread post then ends the refresh state and, only when a body came
 * back, deliver updates the RequestBundle and calls the listener. The bundle is the shared paging
 * state: its isRefreshing is true from the call until that post runs, and page and isEndOfList
 * change only in deliver. A failed download leaves page as it was, so asking again repeats the
 * same page.
 */
package io.bluemoon.common.network;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Downloads one page of a list, parses it on the worker thread and hands it to the bundle's
 * adapter on the main thread.
 */
public class RequestArrayData {

    private static RequestArrayData instance = new RequestArrayData();

    public static RequestArrayData get() {
        return instance;
    }

    public <T> void request(String url, RequestBundle<T> requestBundle, RequestArrayDataListener<T> listener) {
        request(url, requestBundle, true, listener);
    }

    /**
     * @param isAddToAdapter false leaves the bundle's adapter untouched; the listener gets the
     *                       items alone
     */
    public <T> void request(final String url, final RequestBundle<T> requestBundle, final boolean isAddToAdapter, final RequestArrayDataListener<T> listener) {
        // Built from the main looper, so request may be called from any thread and the posted
        // block still runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        requestBundle.isRefreshing = true;
        RequestData.worker.execute(new Runnable() {
            @Override
            public void run() {
                String raw = null;
                try {
                    raw = RequestData.download(url);
                } catch (IOException e) {
                    System.out.println("RequestArrayData 에러 : " + e);
                }
                final ArrayList<T> arrTemp = new ArrayList<T>();
                // Parsing is skipped when the download failed; a non-200 status counts as a
                // failure because download returns null.
                final Object additional = raw == null ? null : listener.OnParseData(arrTemp, raw);
                final boolean isSucceed = raw != null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        requestBundle.isRefreshing = false;
                        if (requestBundle.view instanceof PullToRefreshBase)
                            ((PullToRefreshBase<?>) requestBundle.view).onRefreshComplete();
                        if (isSucceed)
                            deliver(requestBundle, isAddToAdapter, listener, arrTemp, additional);
                    }
                });
            }
        });
    }

    /**
     * An empty page marks the end of the list, and page is still advanced by one in that case.
     * Example: the request for page 3 comes back empty, so isEndOfList becomes true and page
     * becomes 4. onRemovedAllData follows OnDownloadSuccess only for a page that had items and
     * lost all of them to the filter.
     */
    @SuppressWarnings("unchecked")
    private <T> void deliver(RequestBundle<T> bundle, boolean isAddToAdapter, RequestArrayDataListener<T> listener, ArrayList<T> arrTemp, Object additional) {
        boolean isRemovedAll = false;
        if (arrTemp.isEmpty()) {
            bundle.isEndOfList = true;
        } else if (listener instanceof RequestArrayDataSelectingListener) {
            RequestArrayDataSelectingListener<T> selecting = (RequestArrayDataSelectingListener<T>) listener;
            for (Iterator<T> it = arrTemp.iterator(); it.hasNext(); ) {
                if (selecting.isRemoveCondition(it.next()))
                    it.remove();
            }
            isRemovedAll = arrTemp.isEmpty();
        }
        bundle.page++;
        bundle.isLoadingSucceedOneTime = true;

        if (isAddToAdapter && bundle.adapter instanceof ArrayAdapter) {
            // clear() and addAll() notify the adapter themselves
            ArrayAdapter<T> adapter = (ArrayAdapter<T>) bundle.adapter;
            if (bundle.isPullFromStart)
                adapter.clear();
            adapter.addAll(arrTemp);
        }
        bundle.isPullFromStart = false;

        listener.OnDownloadSuccess(bundle, arrTemp, additional);
        if (isRemovedAll)
            ((RequestArrayDataSelectingListener<T>) listener).onRemovedAllData();
    }
}
