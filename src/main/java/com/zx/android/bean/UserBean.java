/*
 * Holds the logged-in user's profile. Per its class comment, it is both the parsed find_userinfo
 * data and a greenDAO entity. Every field has a getter and a setter, so it can be filled field by
 * field from either source.
 */
package com.zx.android.bean;

/** 登录用户的资料 (user/study_app/find_userinfo 的 data) (greenDAO entity, DAO in db.dao). */
public class UserBean {
    /**
     * A boxed Long so it can stay null before the row exists. In DAOs of the shape shown by
     * CustomerServiceBeanDao, a null key is left unbound so SQLite assigns one, and the new row id
     * is then written back into the entity.
     */
    private Long _id;
    private String nickName;
    private String userPhone;
    private String portrait;
    private String sex;
    private String province;
    private String city;
    private String area;
    private String address;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
