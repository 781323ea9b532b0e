/*
 * Base fragment that inflates its layout only once and calls initViews on that first inflation
 * alone. Every later onCreateView returns the same root view.
 */
package io.bluemoon.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment built from one layout; initViews finds its views. The view is built once and kept,
 * so a fragment whose view is destroyed (a pager page far away) comes back as it was.
 */
public abstract class FragmentBase extends Fragment {

    private int layoutResID;
    private View rootView;
    /** true until the fragment has made its first load */
    protected boolean isReset = true;

    public FragmentBase(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(layoutResID, container, false);
            // initViews runs once per fragment instance, so its set-up, listeners and first loads
            // are not repeated when the view comes back.
            initViews(inflater, rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract void initViews(LayoutInflater inflater, View v);

    protected abstract FandomBaseActivity getRealActivity();
}
