/*
 * Holder for an int status and an int viewFlag under data. Both read 0 when unset, and data stays
 * null unless it is set.
 */
package com.galnorio.app.bean;

public class FlagBean {
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int viewFlag;

        public int getViewFlag() { return viewFlag; }
        public void setViewFlag(int viewFlag) { this.viewFlag = viewFlag; }
    }
}
