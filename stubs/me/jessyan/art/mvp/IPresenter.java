// Stand-in for the MVPArt library (not served by any registry): only the members this app calls.
package me.jessyan.art.mvp;

public interface IPresenter {
    void onStart(IView view);

    void onDestroy();
}
