/*
 * Runs the app's main screen: a navigation drawer lists MenuProvider.MENU_ITEMS, and picking an
 * entry replaces the fragment in the container with that item's screen. onCreate builds the list
 * adapter, the click listener and the drawer toggle. On a fresh start it then opens either the
 * notifications screen, when launched with a notificationId extra and the notifications item is
 * enabled, or the first menu item. Each screen's fragment is made by reflection from a static
 * newInstance(MenuItemData) on the class the item names. The drawer toggle is kept in step through
 * onPostCreate, onConfigurationChanged and onOptionsItemSelected.
 */
package in.renroto.eventapps;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.NotificationMenuItemData;
import in.renroto.eventapps.utils.Utils;

/**
 * MainActivity - the navigation drawer of {@link MenuProvider#MENU_ITEMS} and the screen of the picked item
 */
public class MainActivity extends FragmentHolderActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.drawer_list);
        // The adapter and the click listener both index MenuProvider.MENU_ITEMS, so a row's
        // position is also the position of its item in that list.
        mDrawerList.setAdapter(new ArrayAdapter<MenuItemData>(this, R.layout.drawer_list_item, MenuProvider.MENU_ITEMS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list offers one and inflates a new row only
                // otherwise.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);
                MenuItemData item = getItem(position);
                ((ImageView) row.findViewById(R.id.drawer_item_icon)).setImageResource(item.getMenuIconResId());
                ((TextView) row.findViewById(R.id.drawer_item_title)).setText(item.getTitleResId());
                return row;
            }
        });
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMenuItem(MenuProvider.MENU_ITEMS.get(position));
                // Marks the tapped row as checked so the drawer highlights the current screen,
                // then closes the drawer.
                mDrawerList.setItemChecked(position, true);
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });

        // The toggle listens to the drawer so the action bar home icon follows its open and closed
        // state; the two strings describe those states.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Runs only on a fresh start: after recreation the fragment manager restores the previous
        // screen, and showing an item here would replace it.
        if (savedInstanceState == null) {
            // -1 is the default when the launching intent has no notificationId extra, so it means
            // the app was opened normally.
            long notificationId = getIntent().getLongExtra("notificationId", -1);
            if (notificationId != -1 && Utils.isNotificationsItemEnabled()) {
                showNotification(notificationId);
            } else {
                showMenuItem(MenuProvider.MENU_ITEMS.get(0));
                mDrawerList.setItemChecked(0, true);
            }
        }
    }

    // Shows the notifications screen with the dialog of the given notification
    private void showNotification(long notificationId) {
        // Takes the title and icon from the first NotificationMenuItemData in the menu and builds
        // a new item that adds the notification id; if no item has that type, nothing is shown.
        for (MenuItemData item : MenuProvider.MENU_ITEMS) {
            if (item instanceof NotificationMenuItemData) {
                showMenuItem(new NotificationMenuItemData.Builder()
                        .setTitle(item.getTitleResId())
                        .setMenuIconResId(item.getMenuIconResId())
                        .setNotificationId(notificationId)
                        .build());
                return;
            }
        }
    }

    // The screen of a menu item is made by its fragment class's static newInstance(MenuItemData)
    public void showMenuItem(MenuItemData item) {
        try {
            // Invokes the static newInstance(MenuItemData) of the item's fragment class with a
            // null receiver; if the method is missing or the result is not a Fragment, an
            // exception is thrown, only logged, and the current screen stays.
            Fragment fragment = (Fragment) item.getFragment().getMethod("newInstance", MenuItemData.class).invoke(null, item);
            // replace removes whatever fragment is in R.id.container, so one menu screen is shown
            // at a time.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } catch (Exception e) {
            Log.e("EventApp", "MainActivity: showMenuItem: could not create fragment " + item.getFragment(), e);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer after state restore, so a drawer left open shows
        // the open icon.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on so the toggle can update its drawable.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes a home button tap to open or close the drawer; other items go to the
        // default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void showStatsFetchFailDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.stats_fetch_fail_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
