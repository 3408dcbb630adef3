/*
 * Pairs a skin attribute name with the resource id it is bound to; the constructor sets both
 * public fields.
 */
package com.zx.android.entity;

/**
 * 换肤属性：属性名与资源id
 */
public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
