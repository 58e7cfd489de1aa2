/*
 * Fragment base that stores the attached context as mcontext in onAttach and offers a shared Gson
 * plus a loading dialog built on first show.
 */
package com.galnorio.mvp.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

public class BaseFragment extends Fragment {
    public Context mcontext;
    public Gson gson = new Gson();
    private ProgressDialog loadDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
    }

    public void showLoadDialog() {
        if (loadDialog == null) {
            // Uses mcontext, so the dialog can be shown only after onAttach has run.
            loadDialog = new ProgressDialog(mcontext);
            loadDialog.setMessage("加载中...");
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * Safe to call before any show, since a null dialog is skipped.
     */
    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
