/*
 * Holder for one String value under data.
 */
package com.galnorio.app.bean;

public class CacheBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * value is null until it is set.
         */
        private String value;

        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
