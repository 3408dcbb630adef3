/*
 * Wraps the cart lines of queryShopping's data in one list, read through getList.
 */
package com.zx.android.bean;

import java.util.List;

/** "data" of product/study_app/queryShopping. */
public class ShoppingCartListBean {
    private List<ShoppingCartBean> list;

    public List<ShoppingCartBean> getList() {
        return list;
    }
}
