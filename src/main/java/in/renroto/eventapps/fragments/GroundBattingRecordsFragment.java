/*
 * Shows a ranked table of batting statistics for one venue, inside a scrolling view built entirely
 * in code. fetchAndDisplayData either reuses a JSON response cached in private SharedPreferences
 * or requests it through RestClient under a progress dialog, caching the raw body on success.
 * displayData then parses that string into BattingStat objects, sorts them by runs and fills rows
 * made by getTableRow. The parsed list is kept in mStats so getShareData can build share text from
 * the top entries, and refreshData drops the cache and forces a new request. The table must exist
 * (onCreateView) before any fetch runs, since fetchAndDisplayData writes into mTableLayout.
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
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.api.RestClient;
import in.renroto.eventapps.interfaces.GroundRecordFragmentBehaviour;

import java.text.DecimalFormat;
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

public class GroundBattingRecordsFragment extends Fragment implements GroundRecordFragmentBehaviour {

    /**
     * Only the first 50 sorted players get table rows; mStats still keeps every parsed player.
     */
    private static final int MAX_RECORDS = 50;
    /**
     * Child positions inside each TableRow; they must match the order in which getTableRow adds
     * its seven TextViews, since displayData looks cells up by these indexes and casts them to
     * TextView.
     */
    private static final int ROW_INDEX_SERIAL = 0;
    private static final int ROW_INDEX_PLAYER_NAME = 1;
    private static final int ROW_INDEX_MATCHES = 2;
    private static final int ROW_INDEX_RUNS = 3;
    private static final int ROW_INDEX_HIGHEST_SCORE = 4;
    private static final int ROW_INDEX_AVERAGE = 5;
    private static final int ROW_INDEX_STRIKE_RATE = 6;

    /**
     * Shared by every cell of every row and re-margined on each getTableRow call. Width 0 with a
     * weight lets TableRow split the width by weight: six columns weigh 1 and the name column 3,
     * total 9, so the name gets 3/9 of the row and every other column 1/9.
     */
    private static final LayoutParams LAYOUT_PARAM_WEIGHT_ONE = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    private static final LayoutParams LAYOUT_PARAM_WEIGHT_THREE = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3);
    /**
     * Drops trailing zeros and keeps at most one decimal: 45.678 shows as "45.7" and 30.0 as "30".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("###.#");

    /**
     * Created in onCreateView and reused by every fetch; each fetch clears and rebuilds its rows.
     */
    private TableLayout mTableLayout;

    private List<BattingStat> mStats;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ScrollView is a FrameLayout, which is why the table gets FrameLayout.LayoutParams; a
        // wrap_content height lets the table grow past the screen and scroll.
        ScrollView scrollView = new ScrollView(getActivity());
        // Turning off overscroll and the fading edge keeps the table edges free of the glow and
        // fade effects.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setFadingEdgeLength(0);

        mTableLayout = new TableLayout(getActivity());
        mTableLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        scrollView.addView(mTableLayout);

        // Reads any cached response first, so an earlier result shows with no network call.
        fetchAndDisplayData(getActivity(), true);
        return scrollView;
    }

    /**
     * With showFromSharedPrefs true it reads the cached string under "batting_records"; with false
     * it removes it, which leaves battingRecordsString null and so always goes to the network.
     * Either way the table is first reset to a single header row, so repeated calls never stack
     * rows.
     */
    private void fetchAndDisplayData(final Context context, boolean showFromSharedPrefs) {
        mTableLayout.removeAllViews();
        mStats = null; // shared only while the table shows them
        mTableLayout.addView(getTableRow(context, true));
        final SharedPreferences sp = context.getSharedPreferences(
                "ground_records",
                Context.MODE_PRIVATE);

        String battingRecordsString = null;
        if (showFromSharedPrefs) {
            battingRecordsString = sp.getString(
                    "batting_records",
                    null);
        } else {
            // Passing null to putString removes the key, so if the refresh request then fails
            // there is no cache and the next onCreateView fetches again.
            sp.edit()
                    .putString("batting_records",
                            null)
                    .apply();
        }

        if (battingRecordsString == null) {
            String venueAddressValue = context.getString(R.string.ground_records_venue_address_value);
            // Indeterminate dialog shown until either callback runs; both callbacks dismiss it.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setMessage(getString(R.string.ground_records_progress_dialog_message));
            dialog.show();
            // Asks for overall batting stats filtered by the venue_address value taken from
            // resources.
            RestClient.getRecordsApi(getActivity()).getRecords(
                    "overall_batting_stats",
                    "venue_address",
                    venueAddressValue,
                    new Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            dialog.dismiss();
                            // The body bytes are turned into a String as-is and cached before
                            // parsing, so even a body that later fails to parse is stored and
                            // reread on the next onCreateView.
                            String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                            Log.d("EventApp", "GroundBattingRecordsFragment: getRecords: success: " + responseString);

                            sp.edit()
                                    .putString("batting_records",
                                            responseString)
                                    .apply();

                            // Parses the same string just cached, so a fresh fetch and a cached
                            // read fill the table through one path.
                            displayData(context, responseString);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            dialog.dismiss();
                            // The callback can arrive after the fragment has left its activity,
                            // when getActivity returns null; the check avoids casting null. The
                            // cast assumes the host is MainActivity.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).showStatsFetchFailDialog();
                            }
                            Log.d("EventApp", "GroundBattingRecordsFragment: getRecords: failure: " + retrofitError);
                        }
                    }
            );
        } else {
            displayData(context, battingRecordsString);
        }
    }

    /**
     * Expects an object with a "batting_stats" array of per-player rows and a "player_map" object
     * keyed by player_id. An unparsable string only logs and returns, leaving just the header row
     * and mStats null; an empty or missing array also leaves mStats null.
     */
    private void displayData(Context context, String battingRecordsString) {
        JSONObject battingRecordsJson;

        try {
            battingRecordsJson = new JSONObject(battingRecordsString);
        } catch (JSONException e) {
            Log.e("EventApp", "GroundBattingRecordsFragment: fetchAndDisplayData: data from prefs file could not be parsed to json", e);
            return;
        }

        List<BattingStat> statsList = new ArrayList<>();

        JSONArray battingStatsArray = battingRecordsJson.optJSONArray("batting_stats");
        JSONObject playerMapObject = battingRecordsJson.optJSONObject("player_map");
        if (battingStatsArray != null && battingStatsArray.length() > 0) {
            for (int i = 0; i < battingStatsArray.length(); i++) {
                try {
                    JSONObject thisStatsObject = battingStatsArray.getJSONObject(i);
                    // getString throws when player_id is absent, and the outer catch then skips
                    // this row with its index logged; a numeric id is turned into its string form.
                    String thisPlayerId = thisStatsObject.getString("player_id");
                    JSONObject thisPlayerObj = playerMapObject.optJSONObject(thisPlayerId);
                    // Rows whose player has no entry in player_map are dropped instead of shown
                    // nameless.
                    if (thisPlayerObj == null) {
                        Log.e("EventApp", "GroundBattingRecordsFragment: displayData: player object not found in map, for player_id: " + thisPlayerId + ", continue...");
                        continue;
                    }

                    BattingStat newStat = new BattingStat();
                    newStat.setPlayerName(thisPlayerObj.optString("name", "-"));

                    // Each figure is read with optString and then parsed, so both JSON numbers and
                    // numeric strings work; a missing key gives "0", and a value that does not
                    // parse, such as "12.5" for matches, falls back to 0 rather than dropping the
                    // row.
                    try {
                        int matches = Integer.parseInt(thisStatsObject.optString("match", "0"));
                        newStat.setMatches(matches);
                    } catch (NumberFormatException e) {
                        newStat.setMatches(0);
                    }

                    try {
                        int runs = Integer.parseInt(thisStatsObject.optString("runs", "0"));
                        newStat.setRuns(runs);
                    } catch (NumberFormatException e) {
                        newStat.setRuns(0);
                    }

                    try {
                        int highestScore = Integer.parseInt(thisStatsObject.optString("highest_score", "0"));
                        newStat.setHighestScore(highestScore);
                    } catch (NumberFormatException e) {
                        newStat.setHighestScore(0);
                    }

                    try {
                        double average = Double.parseDouble(thisStatsObject.optString("batting_average", "0"));
                        newStat.setAverage(average);
                    } catch (NumberFormatException e) {
                        newStat.setAverage(0d);
                    }

                    try {
                        double strikeRate = Double.parseDouble(thisStatsObject.optString("batting_strike_rate", "0"));
                        newStat.setStrikeRate(strikeRate);
                    } catch (NumberFormatException e) {
                        newStat.setStrikeRate(0d);
                    }

                    statsList.add(newStat);
                } catch (JSONException e) {
                    Log.e("EventApp", "GroundBattingRecordsFragment: displayData: batting stats row could not be parsed, index: " + i, e);
                }
            }

            // Sorts by runs descending, then by matches descending on a tie. With lhs at 120 runs
            // and rhs at 150, compare gives 30, so lhs goes after rhs; with both at 120 runs and
            // matches 5 (lhs) and 7 (rhs), it gives 2, so the player with 7 matches ranks first.
            Comparator<BattingStat> comparator = new Comparator<BattingStat>() {
                @Override
                public int compare(BattingStat lhs, BattingStat rhs) {
                    return rhs.getRuns() == lhs.getRuns() ? rhs.getMatches() - lhs.getMatches() : rhs.getRuns() - lhs.getRuns();
                }
            };

            Collections.sort(statsList, comparator);
            // Set only after sorting, so getShareData reads the same order as the table.
            mStats = statsList;

            // Stops at whichever ends first, the list or MAX_RECORDS; serial numbers start at 1
            // and follow the sorted order.
            for (int i = 0; i < statsList.size() && i < MAX_RECORDS; i++) {
                BattingStat thisStat = statsList.get(i);
                TableRow thisTableRow = getTableRow(context, false);

                ((TextView) thisTableRow.getChildAt(ROW_INDEX_SERIAL)).setText(String.format(context.getString(R.string.blank_string), i + 1));
                ((TextView) thisTableRow.getChildAt(ROW_INDEX_PLAYER_NAME)).setText(thisStat.getPlayerName());
                ((TextView) thisTableRow.getChildAt(ROW_INDEX_MATCHES)).setText(String.format(context.getString(R.string.blank_string), thisStat.getMatches()));
                ((TextView) thisTableRow.getChildAt(ROW_INDEX_RUNS)).setText(String.format(context.getString(R.string.blank_string), thisStat.getRuns()));
                ((TextView) thisTableRow.getChildAt(ROW_INDEX_HIGHEST_SCORE)).setText(String.format(context.getString(R.string.blank_string), thisStat.getHighestScore()));
                ((TextView) thisTableRow.getChildAt(ROW_INDEX_AVERAGE)).setText(DECIMAL_FORMAT.format(thisStat.getAverage()));
                ((TextView) thisTableRow.getChildAt(ROW_INDEX_STRIKE_RATE)).setText(DECIMAL_FORMAT.format(thisStat.getStrikeRate()));

                mTableLayout.addView(thisTableRow);
            }
        }
    }

    /**
     * Builds one seven-column row; for the header each cell gets its heading text and header
     * style, while data rows leave text empty for displayData to fill. The row background is the
     * divider colour and every cell has the same margin on all four sides, so the row shows
     * through the gaps as cell borders.
     */
    private TableRow getTableRow(Context context, boolean isHeader) {
        TableRow row = new TableRow(context);

        TextView col = new TextView(context);
        // getDimension returns pixels as a float; the int cast truncates it. These margins are set
        // again on the shared params each time a row is built.
        LAYOUT_PARAM_WEIGHT_ONE.setMargins(
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border)
        );
        LAYOUT_PARAM_WEIGHT_THREE.setMargins(
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int) context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border)
        );

        //noinspection ResourceType
        row.setBackgroundResource(R.color.ground_record_divider_color);

        // SERIAL number
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_serial_no);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER);
        row.addView(col);

        // PLAYER name
        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_THREE);
        if (isHeader) {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_name);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        // Only the name column gets padding, keeping long names off the cell edges.
        col.setPadding(
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name)
        );
        col.setGravity(Gravity.CENTER);
        row.addView(col);

        // PLAYED matches
        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_matches);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER);
        row.addView(col);

        // RUNS scored
        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_runs);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_second_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER);
        row.addView(col);

        // HIGHEST score
        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_highest_score);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER);
        row.addView(col);

        // AVERAGE score
        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_average);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_second_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER);
        row.addView(col);

        // STRIKE_RATE scored
        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeader) {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_strike_rate);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            //noinspection ResourceType
            col.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER);
        row.addView(col);

        return row;
    }

    @Override
    public String getShareData(Context context) {
        StringBuilder sb = new StringBuilder();
        if (mStats == null || mStats.size() == 0) {
            sb.append("Check out ")
                    .append(context.getString(R.string.app_name))
                    .append(" Batting Records, download app from Playstore now: ")
                    .append(context.getString(R.string.playstore_link));
        } else {
            sb.append(context.getString(R.string.app_name))
                    .append(" Batting Records: ");
            for (int i = 0; i < mStats.size() && i < 3; i++) {
                BattingStat thisStat = mStats.get(i);
                sb.append("#")
                        .append(i + 1)
                        .append(" ")
                        .append(thisStat.getPlayerName())
                        .append("(").append(thisStat.getRuns())
                        .append(" R) ");
            }
            sb.append(" - ")
                    .append(getString(R.string.playstore_link));
        }

        return sb.toString();
    }

    @Override
    public void refreshData(Context context) {
        fetchAndDisplayData(context, false);
    }

    /**
     * Holds one parsed row; numeric fields keep their parsed value or 0 when parsing failed, and
     * playerName falls back to "-" when the map entry has no name.
     */
    private class BattingStat {
        private String playerName;
        private int matches;
        private int runs;
        private int highestScore;
        private double average;
        private double strikeRate;

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public int getMatches() {
            return matches;
        }

        public void setMatches(int matches) {
            this.matches = matches;
        }

        public int getRuns() {
            return runs;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public int getHighestScore() {
            return highestScore;
        }

        public void setHighestScore(int highestScore) {
            this.highestScore = highestScore;
        }

        public double getAverage() {
            return average;
        }

        public void setAverage(double average) {
            this.average = average;
        }

        public double getStrikeRate() {
            return strikeRate;
        }

        public void setStrikeRate(double strikeRate) {
            this.strikeRate = strikeRate;
        }
    }
}
