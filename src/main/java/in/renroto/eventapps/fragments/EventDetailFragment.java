/*
 * Displays one event, described by an EventInfo of resource ids passed in the arguments, makes the
 * links in its HTML text tappable, and sets a fixed events title in onResume.
 */
package in.renroto.eventapps.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;

import java.io.Serializable;

/**
 * Shows an event's background image and its HTML details text.
 */
public class EventDetailFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreateView for the EventInfo.
     */
    private static final String ARG_OBJECT = "object";

    public static EventDetailFragment newInstance(final EventInfo eventInfo) {
        final EventDetailFragment fragment = new EventDetailFragment();
        final Bundle args = new Bundle();
        // EventInfo is Serializable so it can go into the Bundle and come back when the fragment
        // is recreated from its arguments.
        args.putSerializable(ARG_OBJECT, eventInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.events_details_fragment, container, false);
        final EventInfo eventInfo = (EventInfo) getArguments().getSerializable(ARG_OBJECT);

        final TextView detailsTV = (TextView) contentView.findViewById(R.id.event_details_text);

        // Without an EventInfo the image and text keep whatever the layout defines, but the link
        // handling below is still applied.
        if (eventInfo != null) {
            contentView.findViewById(R.id.event_details_bakground_image).setBackgroundResource(eventInfo.getImageResId());
            detailsTV.setText(Html.fromHtml(getString(eventInfo.getDetailHtmlResId())));
        }

        // LinkMovementMethod makes taps on the links produced by Html.fromHtml open them; without
        // it the links would show but not respond.
        detailsTV.setMovementMethod(LinkMovementMethod.getInstance());

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)getActivity()).setActionBarTitle(getString(R.string.nav_title_events));
    }

    /**
     * Holds only two resource ids, which are resolved against the app's resources when the
     * fragment view is built.
     */
    public static class EventInfo
        implements Serializable
        {
            private int imageResId;
            private int detailHtmlResId;

            /**
             * The parameter order is the HTML text id first and the image id second, the reverse
             * of the field order above.
             */
            public EventInfo(final int detailHtmlResId, final int imageResId) {
                this.detailHtmlResId = detailHtmlResId;
                this.imageResId = imageResId;
            }

            public int getDetailHtmlResId() {
                return detailHtmlResId;
            }

            public int getImageResId() {
                return imageResId;
            }
    }
}
