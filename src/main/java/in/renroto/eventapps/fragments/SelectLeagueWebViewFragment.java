/*
 * Shows the web page of one league from a list and lets the user switch leagues. The league table
 * comes from Utils.getLeaguesData, and the selected column index is kept in the default shared
 * preferences. loadLeague shows the selected name and loads its URL. Tapping the name opens
 * SelectLeagueCustomDialog, which reports a choice through setValue and can request a fresh table
 * through reloadData. The share action sends the league name, screen title, page URL and store
 * text as plain text.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import in.renroto.eventapps.R;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.interfaces.WebViewLoader;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.SelectLeagueMenuItemData;
import in.renroto.eventapps.ui.SelectLeagueCustomDialog;
import in.renroto.eventapps.utils.Constants;
import in.renroto.eventapps.utils.Utils;

/**
 * Shows the web page of the chosen league; the league is picked in {@link SelectLeagueCustomDialog}
 */
public class SelectLeagueWebViewFragment extends MenuItemFragment<SelectLeagueMenuItemData> implements SpinnerDialogInterface {
    /**
     * Two-dimensional: the first index picks a field row such as Constants.INDEX_LEAGUE_NAME, the
     * second picks the league, so each column holds one league.
     */
    private String[][] mLeaguesData;
    private SharedPreferences mPrefs;
    private TextView mLeagueNameView;
    private WebView mWebView;

    public static SelectLeagueWebViewFragment newInstance(MenuItemData menuItemData) {
        return withMenuData(new SelectLeagueWebViewFragment(), menuItemData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_league_web_view, parent, false);

        mLeagueNameView = (TextView) v.findViewById(R.id.select_league_name);
        mLeagueNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this fragment as the dialog's callback, the names row as the choices and
                // the current selection to mark.
                SelectLeagueCustomDialog.newInstance(SelectLeagueWebViewFragment.this,
                        mLeaguesData[Constants.INDEX_LEAGUE_NAME], getSelectedPosition())
                        .show(getActivity().getSupportFragmentManager(), "dialog");
            }
        });

        mWebView = (WebView) v.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Reports page start and finish to the hosting activity, which must implement
        // WebViewLoader or this cast throws.
        mWebView.setWebViewClient(new WebViewFragment.LoadingWebViewClient((WebViewLoader) getActivity()));

        // mPrefs and mLeaguesData must both be set before loadLeague, which reads both.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        reloadData();
        loadLeague();
        return v;
    }

    private int getSelectedPosition() {
        // Defaults to 0, the first league, while nothing has been chosen; the stored index must
        // stay within the table's columns.
        return mPrefs.getInt(Constants.PREFS_KEY_SELECTED_LEAGUE, 0);
    }

    // The page URL of the selected league, made from its row that getWebViewOpenFrom() names
    private String getLeagueURL() {
        // The load URL resource is a format string filled with the selected league's value; e.g. a
        // format "page?id=%s" with "7" in that row gives "page?id=7".
        return String.format(getString(mMenuItemData.getLoadURL()),
                mLeaguesData[mMenuItemData.getWebViewOpenFrom()][getSelectedPosition()]);
    }

    private void loadLeague() {
        mLeagueNameView.setText(mLeaguesData[Constants.INDEX_LEAGUE_NAME][getSelectedPosition()]);
        mWebView.loadUrl(getLeagueURL());
    }

    /**
     * Implementation of {@link SpinnerDialogInterface} interface
     */
    @Override
    public void setValue(int value) {
        // apply writes to disk later, but the in-memory preferences already hold the new value, so
        // loadLeague right after reads the new index.
        mPrefs.edit().putInt(Constants.PREFS_KEY_SELECTED_LEAGUE, value).apply();
        loadLeague();
    }

    @Override
    public void reloadData() {
        // Rebuilds the whole table from the item's three resources; the stored selection is left
        // unchanged.
        mLeaguesData = Utils.getLeaguesData(getActivity(), mMenuItemData.getLeagueIds(),
                mMenuItemData.getLeagueNames(), mMenuItemData.getLeagueEmbedCodes());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the share action; setHasOptionsMenu in the base class makes the framework call
        // this.
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // Shares the same URL that getLeagueURL builds for loading the current league.
            sendIntent.putExtra(Intent.EXTRA_TEXT, mLeaguesData[Constants.INDEX_LEAGUE_NAME][getSelectedPosition()] + " "
                    + getString(mMenuItemData.getTitleResId()) + ": " + getLeagueURL()
                    + " (download " + getString(R.string.app_name) + " app: "
                    + getString(mMenuItemData.getSharePlayStoreResId()) + ")");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            // true marks the tap as handled; any other item falls through to the default handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
