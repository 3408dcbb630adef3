/*
 * Fragment that forwards dynamic view attribute registrations to its host activity, which must
 * implement IDynamicNewView. onAttach captures the host and an inflater, and each dynamicAddView
 * overload passes its arguments straight to the host.
 */
package com.zx.android.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.zx.android.entity.DynamicAttr;
import com.zx.android.listener.IDynamicNewView;

import java.util.List;

public class ThemeBaseFragment extends Fragment implements IDynamicNewView {

    protected LayoutInflater layoutInflater;
    private IDynamicNewView hostListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        layoutInflater = LayoutInflater.from(activity);
        try {
            // A host that does not implement the interface leaves hostListener null; attaching
            // still succeeds, and any later dynamicAddView call throws a RuntimeException.
            hostListener = (IDynamicNewView) activity;
        } catch (ClassCastException e) {
            hostListener = null;
        }
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        if (hostListener == null)
            throw new RuntimeException("IDynamicNewView should be implements !");
        hostListener.dynamicAddView(view, pDAttrs);
    }

    @Override
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        if (hostListener == null)
            throw new RuntimeException("IDynamicNewView should be implements !");
        hostListener.dynamicAddView(view, attrName, attrValueResId);
    }

    /**
     * @param subModuleName 子模块
     */
    @Override
    public void dynamicAddView(View view, String subModuleName, String attrName, int attrValueResId) {
        if (hostListener == null)
            throw new RuntimeException("IDynamicNewView should be implements !");
        hostListener.dynamicAddView(view, subModuleName, attrName, attrValueResId);
    }
}
