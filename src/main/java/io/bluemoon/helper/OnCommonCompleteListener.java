/*
 * A callback with no arguments, called when some operation finishes.
 */
package io.bluemoon.helper;

public interface OnCommonCompleteListener {
    void OnComplete();
}
