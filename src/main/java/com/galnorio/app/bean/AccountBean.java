/*
 * Plain data holder for an account summary: an int status and a nested DataBean of balances, a
 * daily flag and a count. Each field has only a getter and a setter, so nothing is checked or
 * derived here.
 */
package com.galnorio.app.bean;

public class AccountBean {
    private int status;
    /**
     * data stays null unless it is set, so a caller must check it before reading any DataBean
     * field.
     */
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private boolean signToday;
        /**
         * The amount fields are Strings, so they are kept exactly as received and must be parsed
         * before any arithmetic is done on them.
         */
        private String total;
        private String recommendMoney;
        private String useMoney;
        private String netEaring;
        private String netMoney;
        /**
         * The field name uses a lowercase "mobile", and the accessors follow that spelling
         * exactly, so a key-matching mapper must see that same spelling.
         */
        private String securitymobileNum;
        /**
         * An int field that is never set reads 0, so an unset value cannot be told apart from a
         * real zero.
         */
        private int redCount;

        public boolean isSignToday() { return signToday; }
        public void setSignToday(boolean signToday) { this.signToday = signToday; }
        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }
        public String getRecommendMoney() { return recommendMoney; }
        public void setRecommendMoney(String recommendMoney) { this.recommendMoney = recommendMoney; }
        public String getUseMoney() { return useMoney; }
        public void setUseMoney(String useMoney) { this.useMoney = useMoney; }
        public String getNetEaring() { return netEaring; }
        public void setNetEaring(String netEaring) { this.netEaring = netEaring; }
        public String getNetMoney() { return netMoney; }
        public void setNetMoney(String netMoney) { this.netMoney = netMoney; }
        public String getSecuritymobileNum() { return securitymobileNum; }
        public void setSecuritymobileNum(String securitymobileNum) { this.securitymobileNum = securitymobileNum; }
        public int getRedCount() { return redCount; }
        public void setRedCount(int redCount) { this.redCount = redCount; }
    }
}
