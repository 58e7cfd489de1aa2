/*
 * Holder for a list of items, each with a money String, an int status, a ratio String and an int
 * day count. It has no top-level status, and the list sits two levels down under data.data.
 */
package com.galnorio.app.bean;

import java.util.List;

public class AppGetListBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }
    public void setData(DataBeanX data) { this.data = data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            /**
             * money and ratio are Strings and must be parsed before any comparison or maths.
             */
            private String money;
            private int status;
            private String ratio;
            /**
             * An int left unset reads 0.
             */
            private int interestDays;

            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getRatio() { return ratio; }
            public void setRatio(String ratio) { this.ratio = ratio; }
            public int getInterestDays() { return interestDays; }
            public void setInterestDays(int interestDays) { this.interestDays = interestDays; }
        }
    }
}
