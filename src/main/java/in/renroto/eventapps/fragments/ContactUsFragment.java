/*
 * Shows a contact screen whose map row, when a map position is configured in string resources,
 * opens that position in a maps app. newInstance stores the menu data in the arguments, onCreate
 * reads it and logs an analytics screen view, onCreateView either wires or hides the map link, and
 * onResume sets the action bar title from the same data.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.ContactUsMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;

public class ContactUsFragment extends Fragment {
    private static final String KEY_MENU_DATA = "menuData";

    private ContactUsMenuItemData mContactUsMenuItemData;

    public ContactUsFragment() {

    }

    /**
     * Builds the fragment with the menu data in its arguments; onCreate reads them back without a
     * null check, so this factory is the way to create it.
     */
    public static ContactUsFragment newInstance(MenuItemData menuItemData) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MENU_DATA, menuItemData);

        ContactUsFragment fragment = new ContactUsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContactUsMenuItemData = getArguments().getParcelable(KEY_MENU_DATA);

        setHasOptionsMenu(true);

        // [Analytics] screen view hit
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mContactUsMenuItemData.getTitleResId()));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // [/Analytics]
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_contact, parent, false);

        // An empty latitude string switches the map off: the row gets no listener and the navigate
        // hint is hidden instead. Only the latitude is tested, not the longitude.
        if (!TextUtils.isEmpty(getString(R.string.map_latitude)))
            v.findViewById(R.id.contact_map_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuilder stringMapBuilder = new StringBuilder();
                    stringMapBuilder.append("http://maps.google.com/maps?q=");
                    stringMapBuilder.append(getString(R.string.map_latitude));
                    stringMapBuilder.append(",");
                    stringMapBuilder.append(getString(R.string.map_longitude));
                    stringMapBuilder.append("(");
                    stringMapBuilder.append(getString(R.string.app_name));
                    stringMapBuilder.append(")&z=15");

                    Log.d("EventApp", "ContactUsFragment: OnCreateView: Contact: Map: Url: " + stringMapBuilder.toString());
                    Uri gmmIntentUri = Uri.parse(stringMapBuilder.toString());

                    Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                    mapIntent.setData(gmmIntentUri);
                    // startActivity runs only when some installed app resolves the intent, so with
                    // no handler a tap does nothing instead of throwing.
                    if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(mapIntent);
                    }
                }
            });
        else
            v.findViewById(R.id.contact_navigate_tv).setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onResume() {
        // The title is applied again on every resume; the host must be MainActivity for the cast
        // below.
        super.onResume();

        ((MainActivity)getActivity()).setActionBarTitle(getString(mContactUsMenuItemData.getTitleResId()));
    }
}
