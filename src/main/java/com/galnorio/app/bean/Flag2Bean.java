/*
 * Holder for a single int status that reads 0 when unset.
 */
package com.galnorio.app.bean;

public class Flag2Bean {
    private int status;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
