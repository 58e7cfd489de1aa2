/*
 * Holder for a reward list that sits three levels down: getData().getData().getLottLst(). Each
 * entry has an int id and String fields for the time, type, a field named rewardopert, and status.
 * It has no response status, so a caller learns of failure only from null layers.
 */
package com.galnorio.app.bean;

import java.util.List;

public class Award2Bean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }
    public void setData(DataBeanX data) { this.data = data; }

    public static class DataBeanX {
        /**
         * The inner DataBean has the same name as many other beans' nested classes, but it belongs
         * only to Award2Bean.DataBeanX.
         */
        private DataBean data;

        public DataBean getData() { return data; }
        public void setData(DataBean data) { this.data = data; }

        public static class DataBean {
            private List<LottLstBean> lottLst;

            public List<LottLstBean> getLottLst() { return lottLst; }
            public void setLottLst(List<LottLstBean> lottLst) { this.lottLst = lottLst; }

            /**
             * rewardStatus and rewardType are Strings here, so any comparison against them must be
             * done on text.
             */
            public static class LottLstBean {
                private int id;
                private String rewardTimeDate;
                private String rewardType;
                private String rewardopert;
                private String rewardStatus;

                public int getId() { return id; }
                public void setId(int id) { this.id = id; }
                public String getRewardTimeDate() { return rewardTimeDate; }
                public void setRewardTimeDate(String rewardTimeDate) { this.rewardTimeDate = rewardTimeDate; }
                public String getRewardType() { return rewardType; }
                public void setRewardType(String rewardType) { this.rewardType = rewardType; }
                public String getRewardopert() { return rewardopert; }
                public void setRewardopert(String rewardopert) { this.rewardopert = rewardopert; }
                public String getRewardStatus() { return rewardStatus; }
                public void setRewardStatus(String rewardStatus) { this.rewardStatus = rewardStatus; }
            }
        }
    }
}
