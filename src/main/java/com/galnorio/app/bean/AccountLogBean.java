/*
 * Holder for a list of account log entries inside an int status wrapper. The list sits two levels
 * down, so a caller reads bean.getData().getData().get(i) to reach one entry. Every entry field is
 * a String, and no formatting or parsing is done here.
 */
package com.galnorio.app.bean;

import java.util.List;

public class AccountLogBean {
    private int status;
    /**
     * DataBeanX is the middle layer, and its only content is the entry list.
     */
    private DataBeanX data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DataBeanX getData() { return data; }
    public void setData(DataBeanX data) { this.data = data; }

    public static class DataBeanX {
        /**
         * The list is null until it is set, and it may be empty, so a caller should check both
         * before indexing it.
         */
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        /**
         * One log entry. Its field names mix camelCase and underscores, and each getter and setter
         * copies that spelling, so the two styles must not be made uniform without matching the
         * incoming keys.
         */
        public static class DataBean {
            /**
             * The time is kept as a preformatted String, so sorting it as text follows character
             * order rather than time order.
             */
            private String addtimeFMT;
            private String moneyStr;
            private String use_moneyStr;
            private String drawMoneyStr;
            private String noDrawMoneyStr;
            private String no_use_moneyStr;
            private String collectionStr;
            private String totalStr;
            private String remarkStr;
            private String subTypeStr;

            public String getAddtimeFMT() { return addtimeFMT; }
            public void setAddtimeFMT(String addtimeFMT) { this.addtimeFMT = addtimeFMT; }
            public String getMoneyStr() { return moneyStr; }
            public void setMoneyStr(String moneyStr) { this.moneyStr = moneyStr; }
            public String getUse_moneyStr() { return use_moneyStr; }
            public void setUse_moneyStr(String use_moneyStr) { this.use_moneyStr = use_moneyStr; }
            public String getDrawMoneyStr() { return drawMoneyStr; }
            public void setDrawMoneyStr(String drawMoneyStr) { this.drawMoneyStr = drawMoneyStr; }
            public String getNoDrawMoneyStr() { return noDrawMoneyStr; }
            public void setNoDrawMoneyStr(String noDrawMoneyStr) { this.noDrawMoneyStr = noDrawMoneyStr; }
            public String getNo_use_moneyStr() { return no_use_moneyStr; }
            public void setNo_use_moneyStr(String no_use_moneyStr) { this.no_use_moneyStr = no_use_moneyStr; }
            public String getCollectionStr() { return collectionStr; }
            public void setCollectionStr(String collectionStr) { this.collectionStr = collectionStr; }
            public String getTotalStr() { return totalStr; }
            public void setTotalStr(String totalStr) { this.totalStr = totalStr; }
            public String getRemarkStr() { return remarkStr; }
            public void setRemarkStr(String remarkStr) { this.remarkStr = remarkStr; }
            public String getSubTypeStr() { return subTypeStr; }
            public void setSubTypeStr(String subTypeStr) { this.subTypeStr = subTypeStr; }
        }
    }
}
