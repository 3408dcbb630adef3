/*
 * Callbacks for registering a view with skin attributes, either as a list of DynamicAttr or as one
 * attribute name with its resource id.
 */
package com.zx.android.listener;

import android.view.View;

import com.zx.android.entity.DynamicAttr;

import java.util.List;

/**
 * 换肤：登记需要随主题更新属性的控件
 */
public interface IDynamicNewView {
    void dynamicAddView(View view, List<DynamicAttr> pDAttrs);

    void dynamicAddView(View view, String attrName, int attrValueResId);

    /**
     * Same as the single-attribute form, but also takes a sub-module name.
     */
    void dynamicAddView(View view, String subModuleName, String attrName, int attrValueResId);
}
