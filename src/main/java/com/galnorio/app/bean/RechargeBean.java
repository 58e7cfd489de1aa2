/*
 * Holder with an int status, a message and data that holds one bank card with its own status, bank
 * name and card number. Read it as getData().getBankCard(), which may be null at either step.
 */
package com.galnorio.app.bean;

public class RechargeBean {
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
        private BankCardBean bankCard;

        public BankCardBean getBankCard() { return bankCard; }
        public void setBankCard(BankCardBean bankCard) { this.bankCard = bankCard; }

        public static class BankCardBean {
            /**
             * An int that defaults to 0 when unset.
             */
            private int status;
            private String bankName;
            private String securityCardNum;

            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getBankName() { return bankName; }
            public void setBankName(String bankName) { this.bankName = bankName; }
            public String getSecurityCardNum() { return securityCardNum; }
            public void setSecurityCardNum(String securityCardNum) { this.securityCardNum = securityCardNum; }
        }
    }
}
