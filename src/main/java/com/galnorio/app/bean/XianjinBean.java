/*
 * Two-level data nesting: the code and message sit at getData().getData(), and each call may
 * return null.
 */
package com.galnorio.app.bean;

public class XianjinBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }
    public void setData(DataBeanX data) { this.data = data; }

    /**
     * The suffix X keeps this wrapper apart from the innermost class named DataBean.
     */
    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() { return data; }
        public void setData(DataBean data) { this.data = data; }

        public static class DataBean {
            private String code;
            private String message;

            public String getCode() { return code; }
            public void setCode(String code) { this.code = code; }
            public String getMessage() { return message; }
            public void setMessage(String message) { this.message = message; }
        }
    }
}
