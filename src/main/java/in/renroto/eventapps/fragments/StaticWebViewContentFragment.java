/*
 * Shows a menu item's HTML, held in a string resource, in a WebView that is the root of the
 * inflated layout.
 */
package in.renroto.eventapps.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import in.renroto.eventapps.R;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.StaticWebViewContentMenuItemData;

/**
 * Shows the HTML of a string resource in a WebView
 */
public class StaticWebViewContentFragment extends MenuItemFragment<StaticWebViewContentMenuItemData> {

    public static StaticWebViewContentFragment newInstance(MenuItemData menuItemData) {
        return withMenuData(new StaticWebViewContentFragment(), menuItemData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web_view, parent, false);
        // With a null base URL the page has no site of its own, so relative links in the HTML have
        // nothing to resolve against; the text is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, getString(mMenuItemData.getWebViewStringResId()), "text/html", "utf-8", null);
        return webView;
    }
}
