/*
 * Callback pair with no arguments, one for an error and one for success.
 */
package com.galnorio.app.Interface;

public interface NetWorkFragmentState {
    void netWorkerror();

    void netWorkOk();
}
