/*
 * Abstract base activity that wires a screen to a presenter from the art MVP library, with the
 * activity itself as the view. onCreate runs a fixed order: the subclass's initView gives a layout
 * id, ButterKnife binds the views, obtainPresenter builds the presenter, the presenter is started
 * with this activity, and then initData runs. onDestroy undoes the binding and tears down the
 * presenter.
 */
package com.galnorio.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public abstract class IerfaActivity<P extends IPresenter> extends FragmentActivity implements IView {
    protected P mPresenter;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = initView(savedInstanceState);
        // A zero id skips setContentView, so a subclass that returns 0 must set its own content
        // inside initView before binding happens.
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }
        // Binding comes after the content is set, because ButterKnife can only find views that are
        // already in the hierarchy.
        mUnbinder = ButterKnife.bind(this);
        // obtainPresenter must not return null, because the next line calls onStart on its result.
        mPresenter = obtainPresenter();
        mPresenter.onStart(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind is called on the Unbinder stored in onCreate, so onDestroy relies on onCreate
        // having reached the bind step.
        mUnbinder.unbind();
        mPresenter.onDestroy();
    }

    public abstract int initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract P obtainPresenter();

    public void killMyself() {
        finish();
    }
}
