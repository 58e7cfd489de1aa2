/*
 * Holder with an int status, a message and a data object. The data object carries two separate
 * groups of fields, GopayBean and FuiouBean, and either one can be null. Every field in both
 * groups is a String, so amounts, times and flags pass through this class as text, with no
 * parsing, rounding or checks. Callers read data, then whichever group they need, and must
 * null-check at each step.
 */
package com.galnorio.app.bean;

public class Recharge2Bean {
    /**
     * An int, so an unset status reads as 0.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * The two references are independent. Setting one does not clear or fill the other, so both,
     * one or neither may be present.
     */
    public static class DataBean {
        private GopayBean gopay;
        private FuiouBean fuiou;

        public GopayBean getGopay() { return gopay; }
        public void setGopay(GopayBean gopay) { this.gopay = gopay; }
        public FuiouBean getFuiou() { return fuiou; }
        public void setFuiou(FuiouBean fuiou) { this.fuiou = fuiou; }

        /**
         * Nineteen text fields with plain accessors, and no field is derived from another.
         */
        public static class GopayBean {
            private String gopayServerTime;
            private String signType;
            private String tranCode;
            private String merchantID;
            private String merOrderNum;
            /**
             * Both amounts are kept exactly as text. Any arithmetic on them needs an explicit
             * parse by the caller, which can throw for empty or non-numeric text.
             */
            private String tranAmt;
            private String feeAmt;
            private String frontMerUrl;
            private String backgroundMerUrl;
            private String tranDateTime;
            private String isRepeatSubmit;
            private String version;
            private String language;
            private String currencyType;
            private String virCardNoIn;
            private String buyerName;
            /**
             * Kept beside signType as given; nothing here computes or checks it against the other
             * fields.
             */
            private String signValue;
            private String charset;
            private String tranIP;

            public String getGopayServerTime() { return gopayServerTime; }
            public void setGopayServerTime(String gopayServerTime) { this.gopayServerTime = gopayServerTime; }
            public String getSignType() { return signType; }
            public void setSignType(String signType) { this.signType = signType; }
            public String getTranCode() { return tranCode; }
            public void setTranCode(String tranCode) { this.tranCode = tranCode; }
            /**
             * The accessors keep the upper-case ID, so JavaBeans introspection reports the
             * property as merchantID, matching the field.
             */
            public String getMerchantID() { return merchantID; }
            public void setMerchantID(String merchantID) { this.merchantID = merchantID; }
            public String getMerOrderNum() { return merOrderNum; }
            public void setMerOrderNum(String merOrderNum) { this.merOrderNum = merOrderNum; }
            public String getTranAmt() { return tranAmt; }
            public void setTranAmt(String tranAmt) { this.tranAmt = tranAmt; }
            public String getFeeAmt() { return feeAmt; }
            public void setFeeAmt(String feeAmt) { this.feeAmt = feeAmt; }
            public String getFrontMerUrl() { return frontMerUrl; }
            public void setFrontMerUrl(String frontMerUrl) { this.frontMerUrl = frontMerUrl; }
            public String getBackgroundMerUrl() { return backgroundMerUrl; }
            public void setBackgroundMerUrl(String backgroundMerUrl) { this.backgroundMerUrl = backgroundMerUrl; }
            public String getTranDateTime() { return tranDateTime; }
            public void setTranDateTime(String tranDateTime) { this.tranDateTime = tranDateTime; }
            /**
             * The getter and setter are built on the field name isRepeatSubmit, so the property is
             * isRepeatSubmit and not repeatSubmit.
             */
            public String getIsRepeatSubmit() { return isRepeatSubmit; }
            public void setIsRepeatSubmit(String isRepeatSubmit) { this.isRepeatSubmit = isRepeatSubmit; }
            public String getVersion() { return version; }
            public void setVersion(String version) { this.version = version; }
            public String getLanguage() { return language; }
            public void setLanguage(String language) { this.language = language; }
            public String getCurrencyType() { return currencyType; }
            public void setCurrencyType(String currencyType) { this.currencyType = currencyType; }
            public String getVirCardNoIn() { return virCardNoIn; }
            public void setVirCardNoIn(String virCardNoIn) { this.virCardNoIn = virCardNoIn; }
            public String getBuyerName() { return buyerName; }
            public void setBuyerName(String buyerName) { this.buyerName = buyerName; }
            public String getSignValue() { return signValue; }
            public void setSignValue(String signValue) { this.signValue = signValue; }
            public String getCharset() { return charset; }
            public void setCharset(String charset) { this.charset = charset; }
            public String getTranIP() { return tranIP; }
            public void setTranIP(String tranIP) { this.tranIP = tranIP; }
        }

        /**
         * Ten text fields whose names are all in lower case, with accessors that capitalise only
         * the first letter.
         */
        public static class FuiouBean {
            private String mchntorderid;
            private String mchntcd;
            /**
             * Kept as text, like the amounts in GopayBean.
             */
            private String amt;
            private String userid;
            private String idtype;
            private String idno;
            private String name;
            private String backurl;
            private String bankcard;
            private String key;

            public String getMchntorderid() { return mchntorderid; }
            public void setMchntorderid(String mchntorderid) { this.mchntorderid = mchntorderid; }
            public String getMchntcd() { return mchntcd; }
            public void setMchntcd(String mchntcd) { this.mchntcd = mchntcd; }
            public String getAmt() { return amt; }
            public void setAmt(String amt) { this.amt = amt; }
            public String getUserid() { return userid; }
            public void setUserid(String userid) { this.userid = userid; }
            public String getIdtype() { return idtype; }
            public void setIdtype(String idtype) { this.idtype = idtype; }
            public String getIdno() { return idno; }
            public void setIdno(String idno) { this.idno = idno; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getBackurl() { return backurl; }
            public void setBackurl(String backurl) { this.backurl = backurl; }
            public String getBankcard() { return bankcard; }
            public void setBankcard(String bankcard) { this.bankcard = bankcard; }
            public String getKey() { return key; }
            public void setKey(String key) { this.key = key; }
        }
    }
}
