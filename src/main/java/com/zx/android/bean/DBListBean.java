/*
 * Holds one cached list response as a database row: an id, the key it is stored under and the JSON
 * text, each with a plain getter and setter.
 */
package com.zx.android.bean;

/** 列表缓存: 键对应 JSON (findListStr/saveList) (greenDAO entity, DAO in db.dao). */
public class DBListBean {
    private Long _id;
    private String key;
    /**
     * Kept as raw text, so it must be parsed into list beans outside this class.
     */
    private String json;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
