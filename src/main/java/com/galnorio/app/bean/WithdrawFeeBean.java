/*
 * Holder whose data carries two fees as text, not numbers.
 */
package com.galnorio.app.bean;

public class WithdrawFeeBean {
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Unlike the double fee fields in WithdrawRecordBean, both fees here stay as text and must
         * be parsed before any arithmetic, which fails on empty text.
         */
        private String withdrawFee;
        private String toWithdrawFee;

        public String getWithdrawFee() { return withdrawFee; }
        public void setWithdrawFee(String withdrawFee) { this.withdrawFee = withdrawFee; }
        public String getToWithdrawFee() { return toWithdrawFee; }
        public void setToWithdrawFee(String toWithdrawFee) { this.toWithdrawFee = toWithdrawFee; }
    }
}
