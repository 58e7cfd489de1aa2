/*
 * Flat holder for a single text code.
 */
package com.galnorio.app.bean;

public class LoginOutBean {
    private String code;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
