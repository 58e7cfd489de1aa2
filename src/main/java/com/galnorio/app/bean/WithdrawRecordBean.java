/*
 * Holder for a list of withdrawal entries with a total. The list and total are set independently,
 * so withdrawTotal is not computed from the entries. Each entry keeps its amounts as doubles and
 * its id, times, status label and remark as text.
 */
package com.galnorio.app.bean;

import java.util.List;

public class WithdrawRecordBean {
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * A double, so binary rounding applies and cents may not be exact.
         */
        private double withdrawTotal;
        private List<WithdrawListBean> withdrawList;

        public double getWithdrawTotal() { return withdrawTotal; }
        public void setWithdrawTotal(double withdrawTotal) { this.withdrawTotal = withdrawTotal; }
        /**
         * Returns the stored list reference; a null list means it was never set, which differs
         * from an empty list.
         */
        public List<WithdrawListBean> getWithdrawList() { return withdrawList; }
        public void setWithdrawList(List<WithdrawListBean> withdrawList) { this.withdrawList = withdrawList; }

        /**
         * Each entry's amounts are independent fields, and nothing enforces a relation such as
         * receivedSum = withdrawSum − withdrawFee.
         */
        public static class WithdrawListBean {
            /**
             * Kept as text, so ids with leading zeros or values too large for a number survive
             * unchanged.
             */
            private String withdrawId;
            private String bankName;
            private String addTime;
            private String securityCardNum;
            /**
             * Both fee fields are doubles that default to 0.0 when unset.
             */
            private double withdrawFee;
            private double toWithdrawFee;
            private double receivedSum;
            private double withdrawSum;
            private String withdrawStatusStr;
            private String verifyRemark;

            public String getWithdrawId() { return withdrawId; }
            public void setWithdrawId(String withdrawId) { this.withdrawId = withdrawId; }
            public String getBankName() { return bankName; }
            public void setBankName(String bankName) { this.bankName = bankName; }
            public String getAddTime() { return addTime; }
            public void setAddTime(String addTime) { this.addTime = addTime; }
            public String getSecurityCardNum() { return securityCardNum; }
            public void setSecurityCardNum(String securityCardNum) { this.securityCardNum = securityCardNum; }
            public double getWithdrawFee() { return withdrawFee; }
            public void setWithdrawFee(double withdrawFee) { this.withdrawFee = withdrawFee; }
            public double getToWithdrawFee() { return toWithdrawFee; }
            public void setToWithdrawFee(double toWithdrawFee) { this.toWithdrawFee = toWithdrawFee; }
            public double getReceivedSum() { return receivedSum; }
            public void setReceivedSum(double receivedSum) { this.receivedSum = receivedSum; }
            public double getWithdrawSum() { return withdrawSum; }
            public void setWithdrawSum(double withdrawSum) { this.withdrawSum = withdrawSum; }
            public String getWithdrawStatusStr() { return withdrawStatusStr; }
            public void setWithdrawStatusStr(String withdrawStatusStr) { this.withdrawStatusStr = withdrawStatusStr; }
            public String getVerifyRemark() { return verifyRemark; }
            public void setVerifyRemark(String verifyRemark) { this.verifyRemark = verifyRemark; }
        }
    }
}
