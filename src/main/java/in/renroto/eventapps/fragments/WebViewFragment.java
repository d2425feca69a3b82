/*
 * Picks a page URL from the menu item data, loads it in a WebView with JavaScript enabled, and
 * offers a share action built from the same data. getLoadURL chooses by runtime type: a
 * notification item carries ready URL strings, a fantasy item appends its user id to the resource
 * URL, and any other item uses the resource URL as is. LoadingWebViewClient ties page loads to the
 * activity's loading indicator and is also used by SelectLeagueWebViewFragment.
 */
package in.renroto.eventapps.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.renroto.eventapps.R;
import in.renroto.eventapps.interfaces.WebViewLoader;
import in.renroto.eventapps.menu.FantasyWebViewMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.NotificationWebViewMenuItemData;
import in.renroto.eventapps.menu.WebViewMenuItemData;
import in.renroto.eventapps.utils.Utils;

/**
 * Shows a web page: the URL of a {@link WebViewMenuItemData}, the URL string of a
 * {@link NotificationWebViewMenuItemData}, or the page of a registered fantasy user
 */
public class WebViewFragment extends MenuItemFragment<WebViewMenuItemData> {

    public static WebViewFragment newInstance(MenuItemData menuItemData) {
        return withMenuData(new WebViewFragment(), menuItemData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_view, parent, false);

        WebView webView = (WebView) v.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The hosting activity must implement WebViewLoader, otherwise this cast throws.
        webView.setWebViewClient(new LoadingWebViewClient((WebViewLoader) getActivity()));
        webView.loadUrl(getLoadURL());

        return v;
    }

    private String getLoadURL() {
        if (mMenuItemData instanceof NotificationWebViewMenuItemData) {
            return ((NotificationWebViewMenuItemData) mMenuItemData).getLoadURLString();
        } else if (mMenuItemData instanceof FantasyWebViewMenuItemData) {
            // Plain concatenation, e.g. a resource URL ending in "user=" and user id 42 give a URL
            // ending in "user=42".
            return getString(mMenuItemData.getLoadURLResId()) + ((FantasyWebViewMenuItemData) mMenuItemData).getUserId();
        }
        return getString(mMenuItemData.getLoadURLResId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Notification items share their own URL string; every other item shares the URL from
            // its resource.
            String shareURL = mMenuItemData instanceof NotificationWebViewMenuItemData ?
                    ((NotificationWebViewMenuItemData) mMenuItemData).getShareURLString() :
                    getString(mMenuItemData.getShareURLResId());
            Utils.shareContent(getActivity(), getString(mMenuItemData.getShareContentResId()), shareURL);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the activity's loading indicator from the start of a page to its finish
     */
    static class LoadingWebViewClient extends WebViewClient {
        /**
         * Each page event goes to the loader's showLoading; with FragmentHolderActivity as the
         * loader, a long toast is shown on start and cancelled on finish.
         */
        private final WebViewLoader mWebViewLoader;

        LoadingWebViewClient(WebViewLoader webViewLoader) {
            mWebViewLoader = webViewLoader;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebViewLoader.showLoading(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cancels the indicator once the page has finished; if it never finishes, the toast
            // runs for its full long duration.
            mWebViewLoader.showLoading(false);
        }
    }
}
