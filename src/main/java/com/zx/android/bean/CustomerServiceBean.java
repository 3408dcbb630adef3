/*
 * Holds one set of customer-service and site contact settings as string fields, plus a numeric _id
 * kept apart from the string id. It can be built empty and filled through setters, or filled at
 * once through the all-fields constructor. Either way the accessors only store and return values.
 */
package com.zx.android.bean;

public class CustomerServiceBean {

    /**
     * Boxed Long, so unlike a primitive it can be null, which is the value the no-argument
     * constructor leaves it with.
     */
    private Long _id;
    private String id;//主键
    private String websiteName;//网址名称
    private String telephone;//联系电话
    private String hotline;//客服热线
    private String recordNo;//备案号
    private String downLoadAndroid;//app下载连接(android)
    private String scanner;//扫描二维码
    private String serviceHead;//客服标题
    private String serviceBody;//客服内容
    /**
     * The four extend fields carry no meaning in this class; they are stored and returned
     * verbatim.
     */
    private String extend2;//扩展2()
    private String extend3;//扩展3()
    private String extend4;//扩展4()
    private String extend1;//扩展1()

    /**
     * Assigns each argument to the field of the same name and does nothing else. The parameter
     * order puts extend2, extend3 and extend4 before extend1, so a positional call that lists the
     * extends as 1, 2, 3, 4 would shift each one into the wrong field.
     */
    public CustomerServiceBean(Long _id, String id, String websiteName, String telephone, String hotline, String recordNo, String downLoadAndroid, String scanner, String serviceHead, String serviceBody, String extend2, String extend3, String extend4, String extend1) {
        this._id = _id;
        this.id = id;
        this.websiteName = websiteName;
        this.telephone = telephone;
        this.hotline = hotline;
        this.recordNo = recordNo;
        this.downLoadAndroid = downLoadAndroid;
        this.scanner = scanner;
        this.serviceHead = serviceHead;
        this.serviceBody = serviceBody;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend1 = extend1;
    }

    /**
     * Leaves every field null; callers fill only what they need through the setters.
     */
    public CustomerServiceBean() {
    }

    /**
     * The leading underscore is kept in the accessor name, so standard bean introspection reports
     * this property as _id.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public String getDownLoadAndroid() {
        return downLoadAndroid;
    }

    public void setDownLoadAndroid(String downLoadAndroid) {
        this.downLoadAndroid = downLoadAndroid;
    }

    public String getScanner() {
        return scanner;
    }

    public void setScanner(String scanner) {
        this.scanner = scanner;
    }

    public String getServiceHead() {
        return serviceHead;
    }

    public void setServiceHead(String serviceHead) {
        this.serviceHead = serviceHead;
    }

    public String getServiceBody() {
        return serviceBody;
    }

    public void setServiceBody(String serviceBody) {
        this.serviceBody = serviceBody;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }
}
