/*
 * Holder for the details of one bid: a model with limits and flags, plus a coupon list. The coupon
 * list's element type is a nested class of RedListBean, so this bean reads that class's shape. The
 * model keeps some amounts both as text and as double.
 */
package com.galnorio.app.bean;

import java.util.List;

public class BidDetailBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private ModelBean model;
        /**
         * The field name is spelled coucoupnList, and the accessors match it, so renaming it
         * changes the key that is read.
         */
        private List<RedListBean.DataBean.ListBean> coucoupnList;

        public ModelBean getModel() { return model; }
        public void setModel(ModelBean model) { this.model = model; }
        public List<RedListBean.DataBean.ListBean> getCoucoupnList() { return coucoupnList; }
        public void setCoucoupnList(List<RedListBean.DataBean.ListBean> coucoupnList) { this.coucoupnList = coucoupnList; }

        public static class ModelBean {
            /**
             * bidPasswordFlag is false unless it is set.
             */
            private boolean bidPasswordFlag;
            /**
             * alsoNeedStr and lowestAccountStr sit beside the doubles alsoNeed and lowestAccount;
             * nothing here keeps each pair in step, so one can be set without the other.
             */
            private String alsoNeedStr;
            private String lowestAccountStr;
            private String mostAccount;
            private String useMoney;
            /**
             * The doubles read 0.0 when unset, so a minimum of 0.0 may mean either no limit or no
             * data.
             */
            private double lowestAccount;
            private double alsoNeed;
            private double effectiveTenderMoney;

            public boolean isBidPasswordFlag() { return bidPasswordFlag; }
            public void setBidPasswordFlag(boolean bidPasswordFlag) { this.bidPasswordFlag = bidPasswordFlag; }
            public String getAlsoNeedStr() { return alsoNeedStr; }
            public void setAlsoNeedStr(String alsoNeedStr) { this.alsoNeedStr = alsoNeedStr; }
            public String getLowestAccountStr() { return lowestAccountStr; }
            public void setLowestAccountStr(String lowestAccountStr) { this.lowestAccountStr = lowestAccountStr; }
            public String getMostAccount() { return mostAccount; }
            public void setMostAccount(String mostAccount) { this.mostAccount = mostAccount; }
            public String getUseMoney() { return useMoney; }
            public void setUseMoney(String useMoney) { this.useMoney = useMoney; }
            public double getLowestAccount() { return lowestAccount; }
            public void setLowestAccount(double lowestAccount) { this.lowestAccount = lowestAccount; }
            public double getAlsoNeed() { return alsoNeed; }
            public void setAlsoNeed(double alsoNeed) { this.alsoNeed = alsoNeed; }
            public double getEffectiveTenderMoney() { return effectiveTenderMoney; }
            public void setEffectiveTenderMoney(double effectiveTenderMoney) { this.effectiveTenderMoney = effectiveTenderMoney; }
        }
    }
}
