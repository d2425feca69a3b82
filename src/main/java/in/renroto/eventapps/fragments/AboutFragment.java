/*
 * Shows the about layout as a menu item's screen; newInstance stores the item data in the
 * arguments through withMenuData, where the base class reads it in onCreate.
 */
package in.renroto.eventapps.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.MenuItemData;

public class AboutFragment extends MenuItemFragment<MenuItemData> {

    public static AboutFragment newInstance(MenuItemData menuItemData) {
        return withMenuData(new AboutFragment(), menuItemData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, parent, false);
    }
}
