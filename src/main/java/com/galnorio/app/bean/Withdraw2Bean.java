/*
 * Flat holder for an int status and a text message, with no data object.
 */
package com.galnorio.app.bean;

public class Withdraw2Bean {
    private int status;
    private String msg;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
