/*
 * Shows a ranked table of fielding records for one venue and builds a short text summary for
 * sharing. When the view is created, fetchAndDisplayData draws a header row, then uses the cached
 * JSON from preferences or, if there is none, requests it over the network and caches the raw
 * reply; refreshData skips the cache and always goes to the network. displayData parses the JSON
 * into FieldingStat objects, sorts them by total dismissals and fills up to MAX_RECORDS rows built
 * by getTableRow. The sorted list is kept in mStats, which getShareData reads to name the top
 * three, so the share text reflects only the last successful display.
 */
package in.renroto.eventapps.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.api.RestClient;
import in.renroto.eventapps.interfaces.GroundRecordFragmentBehaviour;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class GroundFieldingRecordsFragment extends Fragment implements GroundRecordFragmentBehaviour {

    ///////////////////////////////////////////////////////////////////////////
    // Inner class
    ///////////////////////////////////////////////////////////////////////////

    private class FieldingStat {

        private String playerName; // from player_map node, name field
        /**
         * Holds the sum of two JSON fields, so the table and share text never show them
         * separately.
         */
        private int catches; // from fielding_stats node, catches + caught_behinds fields
        private int throwsForRO; // from fielding_stats node, runouts_as + runouts_un fields
        private int stumps; // from fielding_stats node, stumps fields

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public int getCatches() {
            return catches;
        }

        public void setCatches(int catches) {
            this.catches = catches;
        }

        public int getThrowsForRO() {
            return throwsForRO;
        }

        public void setThrowsForRO(int throwsForRO) {
            this.throwsForRO = throwsForRO;
        }

        public int getStumps() {
            return stumps;
        }

        public void setStumps(int stumps) {
            this.stumps = stumps;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Static Constants
    ///////////////////////////////////////////////////////////////////////////

    private static final int ROW_INDEX_SERIAL = 0;
    /**
     * These indexes must match the order in which getTableRow adds its five cells; reordering the
     * cells there without updating these puts values under the wrong headings.
     */
    private static final int ROW_INDEX_PLAYER_NAME = 1;
    private static final int ROW_INDEX_CATCHES = 2;// catches + caught behinds
    private static final int ROW_INDEX_THROWS_FOR_RUNOUT = 3;
    private static final int ROW_INDEX_STUMPS = 4;

    /**
     * Caps only the rows drawn; mStats still keeps every parsed player.
     */
    private static final int MAX_RECORDS = 50;

    /**
     * Both use width 0 so that the weights alone split the row width. With one weight-3 name cell
     * and four weight-1 cells the total is 7, so the name column gets 3/7 and each other column
     * 1/7.
     */
    private static final TableRow.LayoutParams LAYOUT_PARAM_WEIGHT_ONE;
    private static final TableRow.LayoutParams LAYOUT_PARAM_WEIGHT_THREE;
    static {
        LAYOUT_PARAM_WEIGHT_ONE = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        LAYOUT_PARAM_WEIGHT_THREE = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.0f);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fragment Overridden Methods
    ///////////////////////////////////////////////////////////////////////////

    private TableLayout mTableLayout;

    /**
     * Null until displayData succeeds; getShareData treats null or empty as "no data" and falls
     * back to a generic message.
     */
    private List<FieldingStat> mStats;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public GroundFieldingRecordsFragment() {
    }

    /**
     * Builds the view tree in code instead of inflating a layout. The table must exist before
     * fetchAndDisplayData runs, because that method clears it and adds rows to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ScrollView scrollView = new ScrollView(getActivity());
        // Disables the over-scroll glow and the faded edges so the table borders stay sharp at the
        // ends of the scroll.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setFadingEdgeLength(0);

        mTableLayout = new TableLayout(getActivity());
        // ScrollView is a FrameLayout subclass, so its child takes FrameLayout params;
        // WRAP_CONTENT height lets the table grow past the screen and be scrolled.
        mTableLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView.addView(mTableLayout);


        fetchAndDisplayData(getActivity(), true);

        return scrollView;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implements GroundRecordFragmentBehaviour interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public String getShareData(Context context) {
        StringBuilder sb = new StringBuilder();

        // Reached before any data has been shown, after a failed fetch or parse, or when no player
        // row was valid.
        if (mStats == null || mStats.size() == 0) {
            sb.append("Check out ")
                    .append(context.getString(R.string.app_name))
                    .append(" Fielding Records, download app from Playstore now: ")
                    .append(context.getString(R.string.playstore_link));
        } else {
            sb.append(context.getString(R.string.app_name))
                    .append(" Fielding Records: ");

            // mStats is already sorted by total descending, so the first entries are the leaders.
            // With only two stats the loop stops at two and prints #1 and #2.
            for (int i = 0; i < mStats.size() && i < 3; i++) {
                FieldingStat thisStat = mStats.get(i);
                sb.append('#').append(i + 1)
                        .append(' ').append(thisStat.getPlayerName())
                        .append('(').append(thisStat.getCatches()).append(" C, ")
                        .append(thisStat.getThrowsForRO()).append(" RO, ")
                        .append(thisStat.getStumps()).append(" St)")
                        .append(' ');
            }

            sb.append(" - ")
                    .append(getString(R.string.playstore_link));
        }

        return sb.toString();
    }

    @Override
    public void refreshData(Context context) {
        // Passing false clears the cached records first, so a refresh always hits the network even
        // when a cached copy exists.
        fetchAndDisplayData(context, false);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Non-Overridden Code
    ///////////////////////////////////////////////////////////////////////////

    private void fetchAndDisplayData(final Context context, boolean useLocal) {
        // Old rows are removed and the header is added before any data arrives, so during a
        // network request the user sees only the heading row.
        mTableLayout.removeAllViews();
        mStats = null; // shared only while the table shows them
        mTableLayout.addView(getTableRow(context, true)); // heading

        final SharedPreferences sp = context.getSharedPreferences
                ("ground_records", Context.MODE_PRIVATE);
        String fieldingRecordsString = null;

        if (useLocal) {
            fieldingRecordsString = sp.getString("fielding_records", null);
        } else {
            // Storing null removes the key, so if this refresh then fails, the next onCreateView
            // finds no cache and fetches again instead of showing the old data.
            sp.edit().putString("fielding_records", null).apply();
        }

        // here the venue address is fixed for fetching records
        // case when there is no local data then fetch from server
        if (fieldingRecordsString == null) {
            // The venue comes from a fixed string resource; it is the only filter value sent with
            // the request.
            String venueAddressValue = context.getString(R.string.ground_records_venue_address_value);
            // Dismissed in both success and failure, so it never stays on screen after the request
            // finishes.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setMessage(getString(R.string.ground_records_progress_dialog_message));
            dialog.show();

            // Sends the record type "overall_fielding_stats" and the key/value pair
            // "venue_address" with the venue from resources; the reply arrives in the callback
            // below.
            RestClient.getRecordsApi(getActivity()).getRecords("overall_fielding_stats",
                    "venue_address", venueAddressValue, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    dialog.dismiss();
                    // Decodes the raw body bytes with the platform default charset; the result is
                    // expected to be the same JSON that displayData parses.
                    String responseString = new String(((TypedByteArray)response.getBody()).getBytes());
                    Log.d("EventApp", "GroundFieldingRecordsFragment: getRecords: success: " + responseString);
                    // Caches the raw reply before parsing it, so the next onCreateView with
                    // useLocal true shows it without a network call.
                    sp.edit().putString("fielding_records", responseString).apply();
                    displayData(context, responseString); // call display data
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.dismiss();
                    // getActivity() is null once the fragment is detached, which can happen while
                    // the request is in flight.
                    if (getActivity() != null) {
                        ((MainActivity)getActivity()).showStatsFetchFailDialog();
                    }
                    Log.d("EventApp", "GroundFieldingRecordsFragment: getRecords: failure: " + error);
                }
            });
        } else {
            // we got the data in local, so show it.
            displayData(context, fieldingRecordsString);
        }
    }

    // data is supposed to be by now fetched from server or local storage
    private void displayData(Context context, String dataString) { // called only from fetchAndDisplayData()
        // On a parse error only the header row stays in the table and mStats stays null, as
        // fetchAndDisplayData left it.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(dataString);
        } catch (JSONException e) {
            Log.e("EventApp", "GroundFieldingRecordsFragment: fetchAndDisplayData: data from prefs file could not be parsed to json", e);
            return;
        }

        // generate list of stat objects
        List<FieldingStat> statsList = new ArrayList<>();
        // helper
        JSONArray fieldingStatsArray = jsonObject.optJSONArray("fielding_stats");
        // Maps each player_id string to a player object; the stats rows carry only the id, and the
        // name is looked up here.
        JSONObject playerMapObj = jsonObject.optJSONObject("player_map");

        // A missing or empty array ends the method without setting mStats, so sharing falls back
        // to the generic text.
        if (fieldingStatsArray == null || fieldingStatsArray.length() <= 0) {
            return;
        }

        for (int i = 0; i < fieldingStatsArray.length(); i++) {
            try {
                JSONObject thisStatsObject = fieldingStatsArray.getJSONObject(i);
                // Throws JSONException when player_id is absent; the catch below logs it and skips
                // only this row.
                String thisPlayerId = thisStatsObject.getString("player_id");
                // Stats whose id has no entry in the map are skipped, so they appear neither in
                // the table nor in the share text.
                JSONObject thisPlayerObj = playerMapObj.optJSONObject(thisPlayerId);

                if (thisPlayerObj == null) {
                    Log.e("EventApp", "GroundFieldingRecordsFragment: displayData: player object not found in map, for player_id: "
                            + thisPlayerId + ", continue...");
                    continue;
                }
                // till here valid player found.

                 // create a new stat object for this iteration
                FieldingStat newStat = new FieldingStat();
                // A player object without a name shows "-" rather than an empty cell.
                newStat.setPlayerName(thisPlayerObj.optString("name", "-"));

                //cathes + caught_behinds
                try {
                    // A missing field counts as 0, so catches "2" plus caught_behinds "1" gives 3.
                    // If either value is not a plain integer, the whole sum falls back to 0, not
                    // just that field.
                    int catches =  Integer.parseInt(thisStatsObject.optString("catches", "0"))
                            + Integer.parseInt(thisStatsObject.optString("caught_behinds", "0"));
                    newStat.setCatches(catches);
                } catch (NumberFormatException e) {
                    newStat.setCatches(0);
                }

                // runouts_as + runouts_un
                try {
                    // Same rule as catches: the two run-out fields are added, and any unparsable
                    // value makes the total 0.
                    int throwsForRO = Integer.parseInt(thisStatsObject.optString("runouts_as", "0"))
                            + Integer.parseInt(thisStatsObject.optString("runouts_un", "0"));
                    newStat.setThrowsForRO(throwsForRO);
                } catch (NumberFormatException e) {
                    newStat.setThrowsForRO(0);
                }

                //stumps
                try {
                    // A missing stumps field yields 0, and a non-integer value also ends as 0.
                    int stumps =  Integer.parseInt(thisStatsObject.optString("stumps", "0"));
                    newStat.setStumps(stumps);
                } catch (NumberFormatException e) {
                    newStat.setStumps(0);
                }

                // insert this row as new stat object into list
                statsList.add(newStat);

            } catch (JSONException e) {
                Log.e("EventApp", "GroundFieldingRecordsFragment: displayData: fielding stats row could not be parsed, index: " + i, e);
            }
        }

        // sort the generated list of stat objects
        Comparator<FieldingStat> comparator = new Comparator<FieldingStat>() {
            @Override
            public int compare(FieldingStat lhs, FieldingStat rhs) {
                // Orders by total dismissals, highest first. If lhs totals 5 and rhs totals 8 the
                // result is 3, a positive value, so rhs sorts ahead of lhs.
                return (rhs.getCatches() + rhs.getThrowsForRO() + rhs.getStumps()) -
                        (lhs.getCatches() + lhs.getThrowsForRO() + lhs.getStumps());
            }
        };

        // Collections.sort is stable, so players with equal totals keep the order they had in the
        // JSON array.
        Collections.sort(statsList, comparator);
        // Stores the full sorted list, not just the rows drawn below.
        mStats = statsList; // save this to be used in getShareData()

        // now build the table views for sorted list items
        for (int j = 0; j < MAX_RECORDS && j < statsList.size(); j++) {
            FieldingStat thisStat = statsList.get(j);
            TableRow thisTableRow = getTableRow(context, false);

            ((TextView)(thisTableRow.getChildAt(ROW_INDEX_SERIAL))).setText(String.format(context.getString(R.string.blank_string), j + 1)); // serial no.
            ((TextView)(thisTableRow.getChildAt(ROW_INDEX_PLAYER_NAME))).setText(thisStat.getPlayerName()); // player name
            ((TextView)(thisTableRow.getChildAt(ROW_INDEX_CATCHES))).setText(String.format(context.getString(R.string.blank_string), thisStat.getCatches())); // catches
            ((TextView)(thisTableRow.getChildAt(ROW_INDEX_THROWS_FOR_RUNOUT))).setText(String.format(context.getString(R.string.blank_string), thisStat.getThrowsForRO())); // throws for ro
            ((TextView)(thisTableRow.getChildAt(ROW_INDEX_STUMPS))).setText(String.format(context.getString(R.string.blank_string), thisStat.getStumps())); // stumps

            // add new row to table
            mTableLayout.addView(thisTableRow);
        }
    }


    /**
     * Builds one five-cell row in the order given by the ROW_INDEX constants. Header cells get
     * their label and the header style; data cells are left without text for displayData to fill
     * by index.
     */
    private TableRow getTableRow(Context context, boolean isHeader) {
        TableRow tableRow = new TableRow(context);
        TextView tv = new TextView(context);

        // margin hack
        LAYOUT_PARAM_WEIGHT_ONE.setMargins(
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border));

        LAYOUT_PARAM_WEIGHT_THREE.setMargins(
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border));

        // This color shows only in the gaps left by the cell margins.
        tableRow.setBackgroundResource(R.color.ground_record_divider_color);

        // Serial-number cell; it uses the header background even in data rows, as does the name
        // cell.
        tv.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        tv.setBackgroundResource(R.color.ground_record_header_bg_color);
        if (isHeader) {
            tv.setText(R.string.record_heading_serial_no);
            tv.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            tv.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        tv.setGravity(Gravity.CENTER);
        tableRow.addView(tv);

        tv = new TextView(context);
        tv.setLayoutParams(LAYOUT_PARAM_WEIGHT_THREE);
        tv.setBackgroundResource(R.color.ground_record_header_bg_color);
        if (isHeader) {
            tv.setText(R.string.record_heading_player_name);
            tv.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            tv.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        // Extra padding gives long names room inside the wider weight-3 cell.
        tv.setPadding(
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name));
        tv.setGravity(Gravity.CENTER);
        tableRow.addView(tv);

        tv = new TextView(context);
        tv.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            tv.setBackgroundResource(R.color.ground_record_header_bg_color);
            tv.setText(R.string.record_heading_player_catches);
            tv.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            // Data cells in the catches and stumps columns share one color and the run-out column
            // uses another, so the numeric columns alternate.
            tv.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            tv.setTextAppearance(context, R.style.GroundRecordsNormal);
        }

        tv.setGravity(Gravity.CENTER);
        tableRow.addView(tv);


        tv = new TextView(context);
        tv.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            tv.setBackgroundResource(R.color.ground_record_header_bg_color);
            tv.setText(R.string.record_heading_player_runouts);
            tv.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            tv.setBackgroundResource(R.color.ground_record_second_column_bg_color);
            tv.setTextAppearance(context, R.style.GroundRecordsNormal);
        }

        tv.setGravity(Gravity.CENTER);
        tableRow.addView(tv);

        tv = new TextView(context);
        tv.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            tv.setBackgroundResource(R.color.ground_record_header_bg_color);
            tv.setText(R.string.record_heading_player_stumps);
            tv.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            tv.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            tv.setTextAppearance(context, R.style.GroundRecordsNormal);
        }

        tv.setGravity(Gravity.CENTER);
        tableRow.addView(tv);

        // Returned with all five cells attached; callers reach them through getChildAt with the
        // ROW_INDEX constants.
        return tableRow;
    }
}
