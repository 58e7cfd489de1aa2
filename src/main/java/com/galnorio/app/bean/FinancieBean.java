/*
 * Holder for a bid listing: data.bidList gives the entries. Each entry has int id, type and
 * status, a double rate and two double amounts, Strings for the term, progress and end time, and a
 * password flag. It has no response status.
 */
package com.galnorio.app.bean;

import java.util.List;

public class FinancieBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<BidListBean> bidList;

        public List<BidListBean> getBidList() { return bidList; }
        public void setBidList(List<BidListBean> bidList) { this.bidList = bidList; }

        /**
         * This BidListBean is a different type from HomeBean's BidListBean, which has fewer
         * fields, so the two cannot be passed for each other.
         */
        public static class BidListBean {
            private int id;
            private int borrowType;
            private String name;
            /**
             * apr, account and accountYes are doubles and read 0.0 when unset.
             */
            private double apr;
            private String timeLimitFormat;
            private boolean bidPasswordFlag;
            /**
             * schedule is a String, separate from the two amounts; nothing here computes it from
             * accountYes divided by account.
             */
            private String schedule;
            private int status;
            /**
             * overTime is kept as text.
             */
            private String overTime;
            private double account;
            private double accountYes;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getBorrowType() { return borrowType; }
            public void setBorrowType(int borrowType) { this.borrowType = borrowType; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public double getApr() { return apr; }
            public void setApr(double apr) { this.apr = apr; }
            public String getTimeLimitFormat() { return timeLimitFormat; }
            public void setTimeLimitFormat(String timeLimitFormat) { this.timeLimitFormat = timeLimitFormat; }
            public boolean isBidPasswordFlag() { return bidPasswordFlag; }
            public void setBidPasswordFlag(boolean bidPasswordFlag) { this.bidPasswordFlag = bidPasswordFlag; }
            public String getSchedule() { return schedule; }
            public void setSchedule(String schedule) { this.schedule = schedule; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getOverTime() { return overTime; }
            public void setOverTime(String overTime) { this.overTime = overTime; }
            public double getAccount() { return account; }
            public void setAccount(double account) { this.account = account; }
            public double getAccountYes() { return accountYes; }
            public void setAccountYes(double accountYes) { this.accountYes = accountYes; }
        }
    }
}
