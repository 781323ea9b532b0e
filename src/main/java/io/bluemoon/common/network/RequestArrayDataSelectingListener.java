/*
 * deliver runs the filter on the main thread, after parsing and before the adapter and
 * OnDownloadSuccess see the page; an empty page is never filtered.
 */
package io.bluemoon.common.network;

/**
 * A list listener that drops the parsed items matching isRemoveCondition before they are added.
 */
public abstract class RequestArrayDataSelectingListener<T> extends RequestArrayDataListener<T> {

    public abstract boolean isRemoveCondition(T item);

    /**
     * Called when a non-empty page lost all its items to isRemoveCondition.
     */
    public abstract void onRemovedAllData();
}
