/*
 * Renders each kind of menu screen inside MainActivity and checks what it shows and which intents
 * its links and share action start. show passes a MenuItemData to showMenuItem, runs the queued
 * fragment transaction and returns the container fragment's view. addApp registers an activity
 * with the shadow package manager so that chooser and view intents can resolve to an app, and
 * nextStartedUrl and sharedText read the started intents back. NoMapMainActivity swaps in
 * Resources whose map_latitude is empty, so the contact screen can be checked without a map
 * position.
 */
package in.renroto.eventapps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.renroto.eventapps.fragments.EventDetailFragment;
import in.renroto.eventapps.menu.ContactUs2MenuItemData;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.StaticGalleryMenuItemData;
import in.renroto.eventapps.menu.StaticLayoutMenuItemData;
import in.renroto.eventapps.menu.StaticWebViewContentMenuItemData;
import in.renroto.eventapps.menu.VenueMenuItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Suffix expected at the end of every shared text except the one offered to Facebook; it
     * begins with a space so it follows the URL directly.
     */
    private static final String PLAYSTORE = " (download Bouncers CC android app: https://play.google.com/store/apps/details?id=in.renroto.eventapps.bouncerscc)";

    /**
     * JUnit builds a new test instance for each test method, so every test starts from a freshly
     * set-up MainActivity; aboutShowsItsText relies on the screen shown right after setup.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private View show(MainActivity activity, MenuItemData item) {
        activity.showMenuItem(item);
        // Without this idle the transaction from showMenuItem is still queued, and
        // findFragmentById would return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Makes the shadow package manager resolve exactly this intent to an activity named after the
     * package; "com.example.mail" resolves to com.example.mail.Main.
     */
    private static void addApp(String pkg, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only activities
     * started since the last call; it returns null when a click started nothing.
     */
    private String nextStartedUrl() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    // The text the share chooser offers to the app of the given package
    private static String sharedText(Activity activity, String pkg) {
        // peek leaves the chooser intent in place, so sharedText can be called more than once for
        // the same share.
        Intent chooser = shadowOf(activity).peekNextStartedActivity();
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The loop keeps the first intent, starting from EXTRA_INTENT and then the initial intents
        // in order, whose package equals pkg. If none matches it ends on the last initial intent,
        // or on EXTRA_INTENT when that array is empty.
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            intent = pkg.equals(intent.getPackage()) ? intent : (Intent) p;
        }
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String detailsText(View screen) {
        return ((TextView) screen.findViewById(R.id.event_details_text)).getText().toString();
    }

    @Test
    public void aboutShowsItsText() {
        // The screen after setup is the about screen, and the first child of its root view holds
        // about_text.
        TextView text = (TextView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.container).getView()).getChildAt(0);
        assertEquals(main.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void sponsorsAndGalleryLoadTheirPagesShowingLoadingFromStartToFinish() {
        // Menu items 5 and 4 are the gallery and sponsors web pages, as the loaded URLs show.
        WebView gallery = (WebView) show(main, MenuProvider.MENU_ITEMS.get(5));
        assertEquals("http://www.bouncerscc.com/gallery", shadowOf(gallery).getLastLoadedUrl());
        WebView sponsors = (WebView) show(main, MenuProvider.MENU_ITEMS.get(4));
        assertEquals("http://www.bouncerscc.com/sponsors", shadowOf(sponsors).getLastLoadedUrl());

        // The test fires the web view client's start and finish callbacks itself, one after the
        // other.
        shadowOf(sponsors).getWebViewClient().onPageStarted(sponsors, "http://www.bouncerscc.com/sponsors", null);
        // The toast reference is kept so the finish callback can be checked against the same
        // toast.
        Toast loading = ShadowToast.getLatestToast();
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(loading).isCancelled());
        shadowOf(sponsors).getWebViewClient().onPageFinished(sponsors, "http://www.bouncerscc.com/sponsors");
        assertTrue(shadowOf(loading).isCancelled());
    }

    @Test
    public void shareSendsUrlAndContentButFacebookOnlyTheUrl() {
        // Both packages resolve the same text/plain ACTION_SEND intent, so each can receive the
        // shared text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        addApp("com.example.mail", send);
        addApp("com.facebook.katana", send);
        show(main, MenuProvider.MENU_ITEMS.get(4));

        shadowOf(main).clickMenuItem(R.id.action_share);
        // Other apps get the lead-in text, the page URL and PLAYSTORE, while Facebook gets the
        // bare URL.
        assertEquals("Check this out on the Bouncers CC app http://www.bouncerscc.com/sponsors" + PLAYSTORE, sharedText(main, "com.example.mail"));
        assertEquals("http://www.bouncerscc.com/sponsors", sharedText(main, "com.facebook.katana"));
    }

    @Test
    public void genericHolderLoadsAndSharesTheUrlOfItsIntentOrFinishes() {
        String url = "http://www.renroto.com/match/7";
        ActivityController<GenericFragmentHolderActivity> controller = Robolectric.buildActivity(GenericFragmentHolderActivity.class,
                new Intent().putExtra("fragmentIdentification", 1).putExtra("url", url)).setup();
        GenericFragmentHolderActivity holder = controller.get();
        assertEquals(url, shadowOf((WebView) holder.findViewById(R.id.web_view)).getLastLoadedUrl());
        addApp("com.example.mail", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        shadowOf(holder).clickMenuItem(R.id.action_share);
        // Here the text before the URL is empty, so the share is a single space, the URL and
        // PLAYSTORE.
        assertEquals(" " + url + PLAYSTORE, sharedText(holder, "com.example.mail"));
        GenericFragmentHolderActivity restored = NavigationTest.restoredAfterProcessDeath(controller);
        assertEquals(url, shadowOf((WebView) restored.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A holder started with no extras finishes during setup.
        assertTrue(Robolectric.buildActivity(GenericFragmentHolderActivity.class).setup().get().isFinishing());
    }

    @Test
    public void contactMapLinkOpensMapsWhenAMapsAppIsThere() {
        View contact = show(main, MenuProvider.MENU_ITEMS.get(6));
        // The navigate text is visible because the map_latitude resource is not empty, unlike in
        // NoMapMainActivity.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.contact_navigate_tv).getVisibility());
        contact.performClick();
        // The tap goes to the contact root view; no app resolves the maps intent yet, so nothing
        // starts.
        assertNull(nextStartedUrl());

        String maps = "http://maps.google.com/maps?q=12.9716,77.5946(Bouncers CC)&z=15";
        // The app is registered for this exact ACTION_VIEW intent, so the next tap must build the
        // same URL for the intent to resolve.
        addApp("com.google.android.apps.maps", new Intent(Intent.ACTION_VIEW, Uri.parse(maps)));
        contact.performClick();
        assertEquals(maps, nextStartedUrl());
    }

    // MainActivity on a flavor without a map position (empty map_latitude)
    public static class NoMapMainActivity extends MainActivity {
        /**
         * Created on the first call and then reused, so every getResources call returns the same
         * object.
         */
        private Resources mResources;

        @Override
        public Resources getResources() {
            if (mResources == null) {
                Resources base = super.getResources();
                // The new Resources is built from the base assets, display metrics and
                // configuration, and overrides only getString(int).
                mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only map_latitude is blanked; every other id goes to the normal lookup.
                        return id == R.string.map_latitude ? "" : super.getString(id);
                    }
                };
            }
            return mResources;
        }
    }

    @Test
    public void contactWithoutMapPositionHidesTheNavigateText() {
        NoMapMainActivity noMap = Robolectric.buildActivity(NoMapMainActivity.class).setup().get();
        View contact = show(noMap, MenuProvider.MENU_ITEMS.get(6));
        assertEquals(View.GONE, contact.findViewById(R.id.contact_navigate_tv).getVisibility());
        // With no position the contact view gets no click listener at all, so a tap cannot start
        // anything.
        assertFalse(contact.hasOnClickListeners());
    }

    @Test
    public void contactUs2LinksOpenTheWebOrTheApps() {
        View contact = show(main, new ContactUs2MenuItemData.Builder()
                .setTitle(R.string.nav_title_contact)
                .setContactWebsiteResId(R.string.contact_us_website)
                .setContactFacebookResId(R.string.contact_us_facebook)
                .setContactTwitterResId(R.string.contact_us_twitter)
                .setContactPoweredByRenroto(R.string.contact_us_powered_by_renroto_link)
                .build());
        // links and urls are matched by index; with neither app installed, each link opens its web
        // URL.
        int[] links = {R.id.contact_us_web_layout, R.id.contact_us_facebook_layout, R.id.contact_us_twitter_layout, R.id.contact_us_powered_by_renroto};
        String[] urls = {"http://bouncerscc.com", "https://www.facebook.com/bouncerscc", "https://twitter.com/bouncerscc", "http://www.renroto.com"};
        for (int i = 0; i < links.length; i++) {
            contact.findViewById(links[i]).performClick();
            assertEquals(urls[i], nextStartedUrl());
        }

        // Once both packages are installed, the Facebook and Twitter links open app URIs instead
        // of web pages.
        for (String pkg : new String[]{"com.facebook.katana", "com.twitter.android"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = pkg;
            app.versionCode = 3002850;
            shadowOf(main.getPackageManager()).installPackage(app);
        }
        contact.findViewById(R.id.contact_us_facebook_layout).performClick();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/bouncerscc", nextStartedUrl());
        contact.findViewById(R.id.contact_us_twitter_layout).performClick();
        assertEquals("twitter://user?user_id=bouncerscc", nextStartedUrl());
    }

    @Test
    public void staticGalleryShowsItsImagesAndATapOpensTheLink() {
        ViewGroup images = (ViewGroup) show(main, new StaticGalleryMenuItemData.Builder()
                .setTitle(R.string.nav_title_gallery)
                .setGalleryImageArray(R.array.static_gallery_images)
                .setGalleryImageLinksArray(R.array.static_gallery_links)
                .build()).findViewById(R.id.static_gallery_container);
        // The two images come from the gallery image array, one child view per image; child 1
        // shows the sponsors image and links to the sponsors page.
        assertEquals(2, images.getChildCount());
        assertEquals(R.mipmap.sponsors, shadowOf(((ImageView) images.getChildAt(1)).getDrawable()).getCreatedFromResId());
        images.getChildAt(1).performClick();
        assertEquals("http://www.bouncerscc.com/sponsors", nextStartedUrl());
    }

    @Test
    public void staticLayoutShowsTheGivenLayout() {
        View screen = show(main, new StaticLayoutMenuItemData.Builder()
                .setTitle(R.string.nav_title_contact)
                .setLayoutId(R.layout.fragment_contact)
                .build());
        // The fragment's root view is the given layout, whose root id is contact_map_layout.
        assertEquals(R.id.contact_map_layout, screen.getId());
    }

    @Test
    public void staticWebViewContentShowsTheHtmlOfItsString() {
        WebView screen = (WebView) show(main, new StaticWebViewContentMenuItemData.Builder()
                .setTitle(R.string.nav_title_about)
                .setWebViewStringResId(R.string.venue_details)
                .build());
        // The HTML of venue_details is passed to loadDataWithBaseURL unchanged.
        assertEquals("<b>Bouncers Ground</b><br/>Bangalore, India", shadowOf(screen).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void venueShowsTheVenueDetailsAsText() {
        // The expected text is the rendered form of the HTML checked in the static web view test:
        // the bold tags drop and <br/> becomes a line break.
        assertEquals("Bouncers Ground\nBangalore, India", detailsText(show(main, new VenueMenuItemData.Builder().setTitle(R.string.nav_title_about).build())));
    }

    @Test
    public void eventDetailShowsImageAndHtmlTextUnderEventsTitle() {
        // The fragment is put in the container directly, with no menu item; the idle after the
        // commit runs the transaction.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                EventDetailFragment.newInstance(new EventDetailFragment.EventInfo(R.string.venue_details, R.mipmap.gallery))).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The background image view is passed to detailsText, so event_details_text must be inside
        // it.
        View screen = main.findViewById(R.id.event_details_bakground_image);
        assertEquals(R.mipmap.gallery, shadowOf(screen.getBackground()).getCreatedFromResId());
        assertEquals("Bouncers Ground\nBangalore, India", detailsText(screen));
        // Showing the fragment sets the action bar title to "Events".
        assertEquals("Events", main.getSupportActionBar().getTitle());
    }
}
