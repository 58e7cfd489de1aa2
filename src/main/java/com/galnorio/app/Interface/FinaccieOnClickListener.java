/*
 * Single-method callback that hands one String to whatever implements it.
 */
package com.galnorio.app.Interface;

public interface FinaccieOnClickListener {
    void onClickListener(String str);
}
