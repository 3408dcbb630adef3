/*
 * Holds four header strings as getter and setter pairs. Nothing here builds a timestamp or key, so
 * each value is null until a caller sets it.
 */
package com.zx.android.bean;

public class HttpHeadBean {
    /**
     * The accessor names keep the leading underscore, so bean introspection reports properties
     * such as _token.
     */
    private String _token;
    private String _app;
    private String _timestamp;
    private String _secKey;

    //标识符
    public String get_token() {
        return _token;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

    //版本号
    public String get_app() {
        return _app;
    }

    public void set_app(String _app) {
        this._app = _app;
    }

    //时间戳
    public String get_timestamp() {
        return _timestamp;
    }

    public void set_timestamp(String _timestamp) {
        this._timestamp = _timestamp;
    }

    //secret
    public String get_secKey() {
        return _secKey;
    }

    public void set_secKey(String _secKey) {
        this._secKey = _secKey;
    }
}
