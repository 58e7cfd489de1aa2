/*
 * Holder for one int flag under data; it reads 0 when unset.
 */
package com.galnorio.app.bean;

public class CheckUserBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int checkFlag;

        public int getCheckFlag() { return checkFlag; }
        public void setCheckFlag(int checkFlag) { this.checkFlag = checkFlag; }
    }
}
