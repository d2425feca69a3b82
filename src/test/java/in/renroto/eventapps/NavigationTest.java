/*
 * Has one shared helper and one test. restoredAfterProcessDeath rebuilds an activity from its
 * saved state after a Parcel round trip, and the test walks every drawer item, checking its label,
 * the fragment it opens and the action bar title.
 */
package in.renroto.eventapps;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import in.renroto.eventapps.menu.MenuItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    // The activity as the system makes it again from its saved state, after the app's process was ended
    static <T extends Activity> T restoredAfterProcessDeath(ActivityController<T> controller) {
        // pause() comes before saving state, as the system does before ending a process.
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a Parcel and reading it back keeps only parcelable state, with no
        // live objects shared with the old activity.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(Activity.class.getClassLoader());
        // The new activity uses the old one's intent and is set up from the restored bundle.
        T activity = Robolectric.buildActivity((Class<T>) controller.get().getClass(), controller.get().getIntent()).setup(restored).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndSetsItsTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        assertEquals(MenuProvider.MENU_ITEMS.size(), drawer.getAdapter().getCount());

        // Walks the items backwards and ends on item 0; each click must replace the container's
        // fragment with that item's class.
        for (int i = MenuProvider.MENU_ITEMS.size() - 1; i >= 0; i--) {
            MenuItemData item = MenuProvider.MENU_ITEMS.get(i);
            TextView title = (TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.drawer_item_title);
            assertEquals(main.getString(item.getTitleResId()), title.getText().toString());

            drawer.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(item.getFragment(), main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            // The title comes from MenuItemFragment.onResume, which sets it through
            // setActionBarTitle.
            assertEquals(main.getString(item.getTitleResId()), main.getSupportActionBar().getTitle());
        }
    }
}
