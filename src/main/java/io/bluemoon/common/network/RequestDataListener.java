/*
 * Base for the callbacks of RequestData.request, all of which run on the main thread; only
 * OnDownloadComplete must be overridden.
 */
package io.bluemoon.common.network;

/**
 * Callbacks of one RequestData request, in this order: OnThreadStart, onNetworkConnected, then
 * OnDownloadComplete or OnFail, then OnThreadEnd.
 */
public abstract class RequestDataListener {

    public void OnThreadStart() {
        // nothing unless a request overrides it
    }

    /**
     * Called once the server has answered, before the answer is handed on.
     */
    public void onNetworkConnected() {
        // nothing unless a request overrides it
    }

    /**
     * @param result the answer's "result" value as a string: a code for RequestDataHelper or an
     *               object's JSON text
     * @param rawJson the whole answer
     */
    public abstract void OnDownloadComplete(String result, String rawJson);

    /**
     * Runs when the download threw or the status was not 200; OnDownloadComplete is skipped then,
     * but OnThreadEnd still follows.
     */
    public void OnFail() {
        // nothing unless a request overrides it
    }

    public void OnThreadEnd() {
        // nothing unless a request overrides it
    }
}
