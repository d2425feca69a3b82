/*
 * Shows a contact screen whose rows open outside links: a website, a Facebook page, a Twitter
 * profile and a powered-by link, each address coming from string resources named by the menu data.
 * newInstance stores that data in the arguments, onCreate reads it back and logs an analytics
 * screen view, onCreateView wires a click listener to each row the layout contains, and onResume
 * sets the action bar title. The listeners read the menu data only when tapped, so it must already
 * have been loaded in onCreate.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.ContactUs2MenuItemData;
import in.renroto.eventapps.menu.MenuItemData;

public class ContactUs2Fragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the menu data and onCreate reads it back; both
     * sides must use the same key.
     */
    private static final String KEY_MENU_DATA = "menuData";

    /**
     * Holds the resource ids for the title and every contact address; set in onCreate and read by
     * onResume and by all the click listeners.
     */
    private ContactUs2MenuItemData mContactUs2MenuItemData;

    public ContactUs2Fragment() {

    }

    /**
     * Create the fragment through this factory rather than the empty constructor: onCreate reads
     * the menu data from the arguments with no null check, so the arguments must be present.
     */
    public static ContactUs2Fragment newInstance(MenuItemData menuItemData) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MENU_DATA, menuItemData);

        ContactUs2Fragment fragment = new ContactUs2Fragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContactUs2MenuItemData = getArguments().getParcelable(KEY_MENU_DATA);

        setHasOptionsMenu(true);

        // [Analytics] screen view hit
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mContactUs2MenuItemData.getTitleResId()));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // [/Analytics]
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_contact2, parent, false);

        // Each row is null-checked below, so a layout that leaves out a row simply gets no
        // listener for it.
        RelativeLayout contactWebLayout = (RelativeLayout) v.findViewById(R.id.contact_us_web_layout);
        RelativeLayout contactFacebookLayout = (RelativeLayout) v.findViewById(R.id.contact_us_facebook_layout);
        RelativeLayout contactTwitterLayout = (RelativeLayout) v.findViewById(R.id.contact_us_twitter_layout);
        View renrotoTextView = v.findViewById(R.id.contact_us_powered_by_renroto);

        if (contactWebLayout != null) {
            contactWebLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is the R.string.http prefix followed directly by the site string
                    // from the menu data, with nothing inserted between them.
                    String baseUrl = getResources().getString(R.string.http);
                    String websiteUrl = getResources().getString(mContactUs2MenuItemData.getContactWebsiteResId());
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(baseUrl).append(websiteUrl);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlBuilder.toString()));

                    startActivity(intent);
                }
            });
        }

        if (contactFacebookLayout != null) {
            contactFacebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;

                    // The web URL is built first because both the newer-app path and the
                    // not-installed path use it.
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(getResources().getString(R.string.https_www));
                    urlBuilder.append(getResources().getString(mContactUs2MenuItemData.getContactFacebookResId()));

                    try {
                        // Looking up the Facebook app's package both tests whether it is
                        // installed, throwing NameNotFoundException if it is not, and yields the
                        // version code that picks between the two deep-link forms.
                        int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                        if (versionCode >= 3002850) { //newer versions of fb app
                            // For app versions at or above the threshold, the full web URL is
                            // wrapped in a facewebmodal link, so the app opens that same page.
                            Uri uri = Uri.parse("fb://facewebmodal/f?href=" + urlBuilder.toString());
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                        } else { //older versions of fb app
                            // Below the threshold the link is built from the page id in
                            // R.string.contact_us_facebook_id instead of the web URL.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + getString(R.string.contact_us_facebook_id)));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuilder.toString())); //normal web url
                    }
                    startActivity(intent);
                }
            });
        }

        if (contactTwitterLayout != null) {
            contactTwitterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    String baseUrl = getResources().getString(R.string.https);
                    String twitterUrl = getResources().getString(mContactUs2MenuItemData.getContactTwitterResId());
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(baseUrl).append(twitterUrl);

                    try {
                        // we try to get the app first, if not installed we get the website
                        getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                        // Reaching this line means the lookup found the Twitter app, so the
                        // profile is opened by the user id in R.string.contact_us_twitter_id
                        // rather than by URL.
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("twitter://user?user_id=" + getString(R.string.contact_us_twitter_id)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    catch (Exception e) {
                        // Any exception from the lookup, not only a missing package, falls back to
                        // the https profile URL built above.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuilder.toString()));
                    }
                    startActivity(intent);
                }
            });
        }

        if (renrotoTextView != null) {
            renrotoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The powered-by resource holds the complete URL; no prefix is added here,
                    // unlike the website and social links.
                    intent.setData(Uri.parse(getString(mContactUs2MenuItemData.getContactPoweredByRenroto())));
                    startActivity(intent);
                }
            });
        }

        return v;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it is restored when the user comes back from
        // another screen; the host activity must be MainActivity for the cast below to succeed.
        super.onResume();

        ((MainActivity)getActivity()).setActionBarTitle(getString(mContactUs2MenuItemData.getTitleResId()));
    }
}
