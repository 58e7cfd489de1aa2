/*
 * Holder for a card-unbind response: an int status, a message, and two mobile number Strings under
 * data.
 */
package com.galnorio.app.bean;

public class BankcardUnbindBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Unlike AccountBean, this field uses a capital M, so the keys the two beans expect differ
         * by case.
         */
        private String securityMobileNum;
        private String mobileNum;

        public String getSecurityMobileNum() { return securityMobileNum; }
        public void setSecurityMobileNum(String securityMobileNum) { this.securityMobileNum = securityMobileNum; }
        public String getMobileNum() { return mobileNum; }
        public void setMobileNum(String mobileNum) { this.mobileNum = mobileNum; }
    }
}
