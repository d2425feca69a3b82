/*
 * Gives a menu item a screen made only of a layout resource: the layout id comes from its
 * StaticLayoutMenuItemData and is inflated with no further setup.
 */
package in.renroto.eventapps.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.StaticLayoutMenuItemData;

/**
 * Shows the layout that its menu item names
 */
public class StaticLayoutFragment extends MenuItemFragment<StaticLayoutMenuItemData> {

    public static StaticLayoutFragment newInstance(MenuItemData menuItemData) {
        return withMenuData(new StaticLayoutFragment(), menuItemData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(mMenuItemData.getLayoutId(), parent, false);
    }
}
