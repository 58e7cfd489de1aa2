// Stand-in for the MagicIndicator library (not served by any registry): only the members this app calls.
package net.lucode.hackware.magicindicator;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
