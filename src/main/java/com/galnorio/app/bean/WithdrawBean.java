/*
 * Holder with an int status, a message and data that holds a text token plus one nested record of
 * withdrawal details. Reach those details through getData().getWithdraw(), which may be null at
 * either step.
 */
package com.galnorio.app.bean;

/**
 * The nested class is called WithdrawBean1 because Java forbids a member class from sharing the
 * name of a class that encloses it.
 */
public class WithdrawBean {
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
         * Stored as given and never generated or checked here.
         */
        private String antirepetitionToken;
        private WithdrawBean1 withdraw;

        public String getAntirepetitionToken() { return antirepetitionToken; }
        public void setAntirepetitionToken(String antirepetitionToken) { this.antirepetitionToken = antirepetitionToken; }
        public WithdrawBean1 getWithdraw() { return withdraw; }
        public void setWithdraw(WithdrawBean1 withdraw) { this.withdraw = withdraw; }

        /**
         * Money fields are doubles and the card details are text; no field is computed from
         * another.
         */
        public static class WithdrawBean1 {
            private int status;
            private String bankName;
            private String securityCardNum;
            /**
             * This field and noDrawMoney and useMoney below are set separately, so no sum relation
             * holds between them.
             */
            private double drawMoney;
            private double noDrawMoney;
            private double useMoney;
            private int bankInfoId;

            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getBankName() { return bankName; }
            public void setBankName(String bankName) { this.bankName = bankName; }
            public String getSecurityCardNum() { return securityCardNum; }
            public void setSecurityCardNum(String securityCardNum) { this.securityCardNum = securityCardNum; }
            public double getDrawMoney() { return drawMoney; }
            public void setDrawMoney(double drawMoney) { this.drawMoney = drawMoney; }
            public double getNoDrawMoney() { return noDrawMoney; }
            public void setNoDrawMoney(double noDrawMoney) { this.noDrawMoney = noDrawMoney; }
            public double getUseMoney() { return useMoney; }
            public void setUseMoney(double useMoney) { this.useMoney = useMoney; }
            public int getBankInfoId() { return bankInfoId; }
            public void setBankInfoId(int bankInfoId) { this.bankInfoId = bankInfoId; }
        }
    }
}
