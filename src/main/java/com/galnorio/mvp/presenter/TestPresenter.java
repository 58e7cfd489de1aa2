/*
 * An IPresenter whose constructor and lifecycle callbacks do nothing; it ignores the AppComponent
 * it receives and keeps no state.
 */
package com.galnorio.mvp.presenter;

import me.jessyan.art.di.component.AppComponent;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public class TestPresenter implements IPresenter {

    public TestPresenter(AppComponent appComponent) {
    }

    @Override
    public void onStart(IView view) {
    }

    @Override
    public void onDestroy() {
    }
}
