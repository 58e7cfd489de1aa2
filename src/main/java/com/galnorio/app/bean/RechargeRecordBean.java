/*
 * Holder for a list of recharge entries plus a total. The total and the list are set separately,
 * so nothing makes rechargeTotal equal the sum of the entries.
 */
package com.galnorio.app.bean;

import java.util.List;

public class RechargeRecordBean {
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * A double, so the total carries binary floating-point rounding; values such as 0.1 are
         * not exact.
         */
        private double rechargeTotal;
        /**
         * Null until setList is called; an empty list and a null list are different states.
         */
        private List<RechargeListBean> rechargeList;

        public double getRechargeTotal() { return rechargeTotal; }
        public void setRechargeTotal(double rechargeTotal) { this.rechargeTotal = rechargeTotal; }
        /**
         * Returns the stored list itself, so changes a caller makes to it also change this holder.
         */
        public List<RechargeListBean> getRechargeList() { return rechargeList; }
        public void setRechargeList(List<RechargeListBean> rechargeList) { this.rechargeList = rechargeList; }

        /**
         * Each entry keeps numbers as doubles and its labels, including statusStr and typeStr, as
         * text.
         */
        public static class RechargeListBean {
            private String bankName;
            private String addTime;
            /**
             * Like fee, a double that defaults to 0.0 when unset.
             */
            private double sum;
            private double fee;
            private String statusStr;
            private String typeStr;

            public String getBankName() { return bankName; }
            public void setBankName(String bankName) { this.bankName = bankName; }
            public String getAddTime() { return addTime; }
            public void setAddTime(String addTime) { this.addTime = addTime; }
            public double getSum() { return sum; }
            public void setSum(double sum) { this.sum = sum; }
            public double getFee() { return fee; }
            public void setFee(double fee) { this.fee = fee; }
            public String getStatusStr() { return statusStr; }
            public void setStatusStr(String statusStr) { this.statusStr = statusStr; }
            public String getTypeStr() { return typeStr; }
            public void setTypeStr(String typeStr) { this.typeStr = typeStr; }
        }
    }
}
