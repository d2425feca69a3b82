package in.renroto.eventapps.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.FragmentHolderActivity;
import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.menu.MenuItemData;

/**
 * A screen of a menu item: takes its {@link MenuItemData} from the "menuData" argument, sends the analytics
 * screen view hit and shows the item's title in the action bar
 */
public class MenuItemFragment<T extends MenuItemData> extends Fragment {
    private static final String KEY_MENU_DATA = "menuData";

    protected T mMenuItemData;

    protected static <F extends MenuItemFragment> F withMenuData(F fragment, MenuItemData menuItemData) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MENU_DATA, menuItemData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMenuItemData = getArguments().getParcelable(KEY_MENU_DATA);

        setHasOptionsMenu(true);

        // [Analytics] screen view hit
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mMenuItemData.getTitleResId()));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // [/Analytics]
    }

    @Override
    public void onResume() {
        super.onResume();

        ((FragmentHolderActivity) getActivity()).setActionBarTitle(getString(mMenuItemData.getTitleResId()));
    }
}
