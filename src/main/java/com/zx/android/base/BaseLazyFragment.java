/*
 * Lets a subclass build its view inside initLazy. onCreateView saves the inflater and the
 * container, calls initLazy, and returns whatever setContentView stored as rootView, so a subclass
 * that never calls it returns no view.
 */
package com.zx.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose view is whatever initLazy passes to setContentView.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected Activity activity;
    private ViewGroup container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;
        initLazy(savedInstanceState);
        return rootView;
    }

    protected void initLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int resId) {
        // This works only during or after onCreateView, which sets layoutInflater. The container
        // supplies layout params without the view being attached to it.
        setContentView(layoutInflater.inflate(resId, container, false));
    }

    public void setContentView(View view) {
        rootView = view;
    }

    public View getContentView() {
        return rootView;
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view tree is not kept alive by this fragment.
        rootView = null;
        container = null;
    }
}
