/*
 * Callbacks of one RequestArrayData page: OnParseData on the worker thread, then OnDownloadSuccess
 * on the main thread after the adapter update; neither runs on a failed download.
 */
package io.bluemoon.common.network;

import java.util.ArrayList;

public abstract class RequestArrayDataListener<T> {

    /**
     * Runs on the worker thread: fills arrTemp from the answer.
     *
     * @return anything the success call should get as additionalDataFromParsing
     */
    public abstract Object OnParseData(ArrayList<T> arrTemp, String rawJson);

    public abstract void OnDownloadSuccess(RequestBundle<T> requestBundle, ArrayList<T> arrTemp, Object additionalDataFromParsing);
}
