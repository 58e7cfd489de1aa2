/*
 * Callback pair that NetWorkStateReceiver calls to report a network failure or a working network.
 */
package com.galnorio.app.Interface;

public interface NetWorkState {
    void netWorkError();

    void netWorkOk();
}
