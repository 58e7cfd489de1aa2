/*
 * Holder for three lists, unCollect, tenderList and collectList, that all share one element type.
 * Each element carries an int borrowId and String fields for name, times, amounts, interest,
 * capital, time limit and rate. There is no top-level status, and each list is null until it is
 * set.
 */
package com.galnorio.app.bean;

import java.util.List;

public class AppUnCollectBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Because the three lists share UnCollectBean, changing that class changes the shape that
         * is read for all three at once.
         */
        private List<UnCollectBean> unCollect;
        private List<UnCollectBean> tenderList;
        private List<UnCollectBean> collectList;

        public List<UnCollectBean> getUnCollect() { return unCollect; }
        public void setUnCollect(List<UnCollectBean> unCollect) { this.unCollect = unCollect; }
        public List<UnCollectBean> getTenderList() { return tenderList; }
        public void setTenderList(List<UnCollectBean> tenderList) { this.tenderList = tenderList; }
        public List<UnCollectBean> getCollectList() { return collectList; }
        public void setCollectList(List<UnCollectBean> collectList) { this.collectList = collectList; }

        /**
         * borrowId is the only int field, and every other field is a String, so amounts and dates
         * are not parsed here.
         */
        public static class UnCollectBean {
            private int borrowId;
            private String bidName;
            private String repayTime;
            private String repayAccount;
            /**
             * interest, capital and repayAccount are independent Strings, and nothing here checks
             * that they add up.
             */
            private String interest;
            private String capital;
            private String timeLimit;
            private String tenderTime;
            /**
             * apr is a String here, unlike the double apr in the list beans.
             */
            private String apr;

            public int getBorrowId() { return borrowId; }
            public void setBorrowId(int borrowId) { this.borrowId = borrowId; }
            public String getBidName() { return bidName; }
            public void setBidName(String bidName) { this.bidName = bidName; }
            public String getRepayTime() { return repayTime; }
            public void setRepayTime(String repayTime) { this.repayTime = repayTime; }
            public String getRepayAccount() { return repayAccount; }
            public void setRepayAccount(String repayAccount) { this.repayAccount = repayAccount; }
            public String getInterest() { return interest; }
            public void setInterest(String interest) { this.interest = interest; }
            public String getCapital() { return capital; }
            public void setCapital(String capital) { this.capital = capital; }
            public String getTimeLimit() { return timeLimit; }
            public void setTimeLimit(String timeLimit) { this.timeLimit = timeLimit; }
            public String getTenderTime() { return tenderTime; }
            public void setTenderTime(String tenderTime) { this.tenderTime = tenderTime; }
            public String getApr() { return apr; }
            public void setApr(String apr) { this.apr = apr; }
        }
    }
}
