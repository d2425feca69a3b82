/*
 * Shows the venue details as formatted text with tappable links; the text comes from
 * R.string.venue_details, not from the menu item data.
 */
package in.renroto.eventapps.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.VenueMenuItemData;

/**
 * Shows the venue's details (HTML text)
 */
public class VenueFragment extends MenuItemFragment<VenueMenuItemData> {

    public static VenueFragment newInstance(MenuItemData menuItemData) {
        return withMenuData(new VenueFragment(), menuItemData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.events_details_fragment, parent, false);
        TextView detailsView = (TextView) v.findViewById(R.id.event_details_text);
        // Html.fromHtml turns the string's tags into styled spans, and the link movement method
        // lets a tap on a link span open it.
        detailsView.setText(Html.fromHtml(getString(R.string.venue_details)));
        detailsView.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }
}
