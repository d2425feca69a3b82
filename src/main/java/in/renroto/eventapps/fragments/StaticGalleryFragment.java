/*
 * Fills a container with one ImageView per entry of the item's image typed array, and on a tap
 * opens the link at the same index with an ACTION_VIEW intent.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.StaticGalleryMenuItemData;

/**
 * Shows the images of a typed array; a tap on one opens its link from the links array
 */
public class StaticGalleryFragment extends MenuItemFragment<StaticGalleryMenuItemData> {

    public static StaticGalleryFragment newInstance(MenuItemData menuItemData) {
        return withMenuData(new StaticGalleryFragment(), menuItemData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_static_gallery, parent, false);
        LinearLayout container = (LinearLayout) v.findViewById(R.id.static_gallery_container);

        TypedArray images = getResources().obtainTypedArray(mMenuItemData.getGalleryImageArray());
        // The links are indexed in step with the images, so this array needs at least as many
        // entries as there are images.
        final String[] links = getResources().getStringArray(mMenuItemData.getGalleryImageLinksArray());
        for (int i = 0; i < images.length(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setAdjustViewBounds(true);
            // An entry that is not a resource reference yields the default 0.
            imageView.setImageResource(images.getResourceId(i, 0));
            // Copied to a final local because the anonymous listener can only capture final
            // values, and the loop variable keeps changing.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[position])));
                }
            });
            container.addView(imageView);
        }
        // Releases the TypedArray once every id has been read; the views keep their images.
        images.recycle();

        return v;
    }
}
