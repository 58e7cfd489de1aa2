/*
 * Callback with one method that passes a boolean named signToday to its implementer.
 */
package com.galnorio.app.Interface;

public interface BagOnclick {
    void bagOnclickListener(boolean signToday);
}
