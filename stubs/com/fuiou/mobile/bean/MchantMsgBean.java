// Stand-in for the Fuiou mobile payment SDK (not served by any registry): only the members this app calls.
package com.fuiou.mobile.bean;

public class MchantMsgBean {
    private String orderId;
    private String mchntCd;
    private String amt;
    private String userId;
    private String IDcardType;
    private String IDNo;
    private String userName;
    private String backUrl;
    private String cardNo;
    private String payType;
    private String key;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIDcardType(String IDcardType) {
        this.IDcardType = IDcardType;
    }

    public void setIDNo(String IDNo) {
        this.IDNo = IDNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
