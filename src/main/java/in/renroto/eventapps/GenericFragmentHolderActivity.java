/*
 * Hosts a single web-view screen opened from an intent that carries an integer
 * "fragmentIdentification" extra and a "url" extra. If the id extra is missing the activity closes
 * at once. Otherwise the same URL is used both to load the page and to share it, and the page is
 * shown with an up button.
 */
package in.renroto.eventapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import in.renroto.eventapps.fragments.WebViewFragment;
import in.renroto.eventapps.menu.NotificationWebViewMenuItemData;

public class GenericFragmentHolderActivity extends FragmentHolderActivity {

    public static final int FRAGMENT_ID_WEBVIEW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_fragment_holder_activity);

        int fragmentIdentification = getIntent().getIntExtra("fragmentIdentification", -1);
        // Only -1, the default when the extra is absent, is rejected; every other value falls
        // through to the web view.
        if (fragmentIdentification == -1) {
            finish();
        } else {
            Fragment fragment;
            NotificationWebViewMenuItemData.Builder builder = new NotificationWebViewMenuItemData.Builder();
            builder.setTitle(R.string.app_name);
            builder.setShareContentResId(R.string.share_description_empty);
            builder.setLoadURLString(getIntent().getStringExtra("url"));
            builder.setShareURLString(getIntent().getStringExtra("url"));
            fragment = WebViewFragment.newInstance(builder.build());

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // The fragment is added on every creation, with no check of savedInstanceState.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.genericfragmentholderactivity_container, fragment)
                    .commit();
        }
    }
}
