/*
 * Plain holder for a login result: a text status, a message and a nested data object that carries
 * the numeric user id. Nothing here checks or converts values.
 */
package com.galnorio.app.bean;

public class LoginBean {
    /**
     * Status is kept as a String here, while the recharge and withdraw holders keep their status
     * as an int.
     */
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Defaults to 0 when never set.
         */
        private int userId;

        public int getUserId() { return userId; }
        public void setUserId(int userId) { this.userId = userId; }
    }
}
