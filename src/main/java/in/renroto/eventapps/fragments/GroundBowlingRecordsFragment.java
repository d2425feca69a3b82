/*
 * Shows a venue's bowling records as a scrollable table and supplies share text and a refresh
 * action for them. The raw JSON is cached in shared preferences; when the cache is empty it is
 * fetched over the network, stored, then parsed. Each parsed row becomes a BowlingStat, and the
 * list is sorted by wickets, most first. The first fifty are drawn as table rows, and the sorted
 * list is kept in mStats so getShareData can quote the top three. refreshData drops the cache and
 * repeats the fetch.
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

/**
 * Implements the two callbacks of GroundRecordFragmentBehaviour: getShareData builds text from the
 * loaded stats and refreshData forces a network reload.
 */
public class GroundBowlingRecordsFragment extends Fragment implements GroundRecordFragmentBehaviour {

    /**
     * The same LayoutParams objects are assigned to every cell of every row, so a change to one
     * changes all cells. Width 0 with weights shares the row width by ratio: one weight-three name
     * column plus eight weight-one columns gives the name 3/11 of the row.
     */
    private static final LayoutParams LAYOUT_PARAM_WEIGHT_ONE = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    private static final LayoutParams LAYOUT_PARAM_WEIGHT_THREE = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3.0f);

    /**
     * Created in onCreateView; all rows, including the header, are added to and cleared from this
     * table.
     */
    private TableLayout mTableLayout;
    /**
     * Holds the full sorted list, not just the displayed fifty, and is null until a parse succeeds
     * with at least one array element. getShareData reads it.
     */
    private List<BowlingStat> mStats;

    /**
     * Child positions within a row; they must match the order in which getTableRow adds its nine
     * TextViews.
     */
    private static final int ROW_INDEX_SERIAL = 0, ROW_INDEX_PLAYER_NAME = 1, ROW_INDEX_MATCHES =2,
            ROW_INDEX_OVERS = 3, ROW_INDEX_RUNS = 4, ROW_INDEX_WICKETS = 5, ROW_INDEX_STRIKE_RATE = 6,
            ROW_INDEX_ECONOMY = 7, ROW_INDEX_AVERAGE = 8;

    /**
     * Caps only the rows drawn; the list kept in mStats is not trimmed.
     */
    private static final int MAX_RECORDS = 50;
    // one decimal place for strike rate, economy and average
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("###.#");

    public GroundBowlingRecordsFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view in code, a ScrollView wrapping a TableLayout, then starts loading so the
     * table fills in from cache or network.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ScrollView sv = new ScrollView(getActivity());
        // Together with the zero fading edge below, turns off the overscroll glow and the edge
        // fade on the table.
        sv.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        sv.setFadingEdgeLength(0);

        mTableLayout = new TableLayout(getActivity());
        // FrameLayout params because ScrollView is a FrameLayout and lays out its child with them;
        // the height wraps so the table can grow and scroll.
        mTableLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sv.addView(mTableLayout);

        // The first load prefers the cached JSON, so reopening the screen does not hit the network
        // while a cache entry exists.
        fetchAndDisplayData(getActivity(), true);

        return sv;
    }

    /**
     * With fetchFromDisk true it reads the cached string, and on a miss it fetches from the
     * network. With false it removes the cache first, so the network path always runs. Either way
     * the table is reset to just the header before any data arrives.
     */
    private void fetchAndDisplayData(final Context context, boolean fetchFromDisk) {

        mTableLayout.removeAllViews();
        // Clearing here makes getShareData fall back to its generic text while loading, or if the
        // load or parse fails.
        mStats = null; // shared only while the table shows them
        // The header row goes in first so it is visible during loading and stays at the top when
        // data rows are appended.
        mTableLayout.addView(getTableRow(context, true));

        final SharedPreferences sp = context.getSharedPreferences("ground_records", Context.MODE_PRIVATE);

        String bowlingRecords = null;
        // When fetchFromDisk is false, bowlingRecords stays null, which is what sends control down
        // the network branch below.
        if(fetchFromDisk) {
            bowlingRecords = sp.getString("bowling_records", null);
        } else {
            // null the prefs, so it will fetch data from network
            sp.edit().putString("bowling_records", null).apply();
        }
        // A null string means no cache entry (or a cleared one), so the data must be requested.
        if(bowlingRecords == null) {
            final String venueAddressValue = context.getString(R.string.ground_records_venue_address_value);

            // Shown before the request and dismissed in both callbacks, so it never outlives the
            // call's result.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setMessage(getString(R.string.ground_records_progress_dialog_message));
            dialog.show();
            // Asks the records API for the overall_bowling_stats report, filtered by venue_address
            // set to the venue string resource. The callback receives the raw Response.
            RestClient.getRecordsApi(getActivity()).getRecords("overall_bowling_stats", "venue_address", venueAddressValue, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    dialog.dismiss();
                    // Reads the body as raw bytes, which needs the body to be a TypedByteArray,
                    // and decodes it with the platform default charset.
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    Log.d("EventApp", "GroundBowlingRecordsFragment: getRecords: success: " + responseString);
                    // The raw string is cached before it is parsed, so a body that later fails to
                    // parse is still stored and is read again on the next disk load.
                    sp.edit().putString("bowling_records", responseString).apply();
                    displayData(context, responseString);
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.dismiss();
                    // The fragment may already be detached when the callback fires; the host is
                    // cast to MainActivity to show the failure dialog.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showStatsFetchFailDialog();
                    }
                    Log.d("EventApp", "GroundBowlingRecordsFragment: getRecords: failure: " + error);
                }
            });
        } else {
            // Cache hit: the stored string is parsed straight away, with no dialog and no request.
            displayData(context, bowlingRecords);
        }
    }

    /**
     * Expects an object with a bowling_stats array and a player_map object keyed by player_id.
     * Rows are converted, sorted and drawn in that order. A row whose player is missing from the
     * map, or which lacks player_id, is skipped and logged, and the rest still display.
     */
    private void displayData(Context context, String bowlingRecords) {
        JSONObject obj = null;
        try {
            // If the whole string is not valid JSON, only the header stays and mStats remains
            // null.
            obj = new JSONObject(bowlingRecords);
        } catch (JSONException e) {
            Log.e("EventApp", "GroundBowlingRecordsFragment: fetchAndDisplayData: data from prefs file could not be parsed to json", e);
            return;
        }

        List<BowlingStat> statsList = new ArrayList<BowlingStat>();
        // optJSONArray returns null if the key is missing or is not an array, and the guard below
        // then leaves the table with just its header.
        JSONArray bowlingArray = obj.optJSONArray("bowling_stats");
        JSONObject playerMap = obj.optJSONObject("player_map");

        if(bowlingArray != null && bowlingArray.length() > 0) {
            for (int i = 0; i < bowlingArray.length(); i++) {
                try {
                    JSONObject rowObj = bowlingArray.getJSONObject(i);
                    String playerId = rowObj.getString("player_id");
                    // Looks up the player's details by the row's player_id; names are not carried
                    // in the stats rows themselves.
                    JSONObject playerObject = playerMap.optJSONObject(playerId);
                    if(playerObject == null) {
                        Log.e("EventApp", "GroundBowlingRecordsFragment: displayData: player object not found in map, for player_id: " + playerId + ", continue...");
                        continue;
                    }

                    BowlingStat stat = new BowlingStat();
                    // A missing name is shown as "-".
                    stat.setPlayerName(playerObject.optString("name", "-"));

                    try {
                        // Each numeric field is read as a string with "0" as default and parsed,
                        // and on a parse failure it falls back to 0. For example, "12" gives 12,
                        // while "12.0" or "" throws and gives 0, so one bad field never drops the
                        // row.
                        int matches = Integer.parseInt(rowObj.optString("match", "0"));
                        stat.setMatches(matches);
                    } catch (NumberFormatException ex) {
                        stat.setMatches(0);
                    }
                    // Overs are kept as the text received and shown unchanged; optString returns
                    // an empty string when the key is absent.
                    stat.setOvers(rowObj.optString("overs"));
                    try {
                        int maidens = Integer.parseInt(rowObj.optString("maidens", "0"));
                        stat.setMaidens(maidens);
                    } catch (NumberFormatException ex) {
                        stat.setMaidens(0);
                    }
                    try {
                        int runs = Integer.parseInt(rowObj.optString("runs_conceded", "0"));
                        stat.setRuns(runs);
                    } catch (NumberFormatException ex) {
                        stat.setRuns(0);
                    }
                    try {
                        int wickets = Integer.parseInt(rowObj.optString("wickets", "0"));
                        stat.setWickets(wickets);
                    } catch (NumberFormatException ex) {
                        stat.setWickets(0);
                    }
                    try {
                        // The decimal figures follow the same rule, for example "21.45" gives
                        // 21.45 and "NA" gives 0.0.
                        double strike = Double.parseDouble(rowObj.optString("bowling_strike_rate", "0"));
                        stat.setStrikeRate(strike);
                    } catch (NumberFormatException ex) {
                        stat.setStrikeRate(0);
                    }
                    try {
                        double average = Double.parseDouble(rowObj.optString("bowling_average", "0"));
                        stat.setAverage(average);
                    } catch (NumberFormatException ex) {
                        stat.setAverage(0);
                    }
                    try {
                        double economy = Double.parseDouble(rowObj.optString("bowling_economy", "0"));
                        stat.setEconomy(economy);
                    } catch (NumberFormatException ex) {
                        stat.setEconomy(0);
                    }
                    statsList.add(stat);
                } catch (JSONException e) {
                    Log.e("EventApp", "GroundBowlingRecordsFragment: displayData: bowling stats row could not be parsed, index: " + i, e);
                }
            }
            // Orders by wickets, most first, because the result of rhs minus lhs is positive when
            // rhs has more. Rows with 5 and 3 wickets give 5 then 3.
            Comparator<BowlingStat> comparator = new Comparator<BowlingStat>() {
                @Override
                public int compare(BowlingStat lhs, BowlingStat rhs) {
                    return rhs.getWickets() - lhs.getWickets();
                }
            };
            // Collections.sort is stable, so players with equal wickets keep the order the server
            // sent.
            Collections.sort(statsList, comparator);

            // hold the sorted list, for sharing data
            mStats = statsList;
            // Stops at whichever comes first, the list end or MAX_RECORDS, so at most fifty rows
            // are drawn.
            for(int i=0; i<statsList.size() && i < MAX_RECORDS; i++) {
                BowlingStat stat = statsList.get(i);
                // A fresh data row whose nine TextViews are filled by position through the
                // ROW_INDEX constants.
                TableRow row = getTableRow(context, false);
                ((TextView)row.getChildAt(ROW_INDEX_SERIAL)).setText(String
                        .format(context.getString(R.string.blank_string), i + 1));
                ((TextView)row.getChildAt(ROW_INDEX_PLAYER_NAME)).setText(stat.getPlayerName());
                ((TextView)row.getChildAt(ROW_INDEX_MATCHES)).setText(String
                        .format(context.getString(R.string.blank_string), stat.getMatches()));
                ((TextView)row.getChildAt(ROW_INDEX_OVERS)).setText(stat.getOvers());
                ((TextView)row.getChildAt(ROW_INDEX_RUNS)).setText(String
                        .format(context.getString(R.string.blank_string), stat.getRuns()));
                ((TextView)row.getChildAt(ROW_INDEX_WICKETS)).setText(String
                        .format(context.getString(R.string.blank_string), stat.getWickets()));
                ((TextView)row.getChildAt(ROW_INDEX_STRIKE_RATE)).setText(DECIMAL_FORMAT
                        .format(stat.getStrikeRate()));
                ((TextView)row.getChildAt(ROW_INDEX_AVERAGE)).setText(DECIMAL_FORMAT
                        .format(stat.getAverage()));
                ((TextView)row.getChildAt(ROW_INDEX_ECONOMY)).setText(DECIMAL_FORMAT
                        .format(stat.getEconomy()));
                // Appended after the header and any earlier rows, so on-screen order follows the
                // sorted list.
                mTableLayout.addView(row);
            }
        }
    }

    /**
     * Builds one nine-column row, either the header with heading texts and the header style, or an
     * empty data row for displayData to fill. Columns are added in the order the ROW_INDEX
     * constants expect.
     */
    private TableRow getTableRow(Context context, boolean isHeading) {

        TableRow row = new TableRow(context);
        TextView col = new TextView(context);

        // Margins are recomputed from resources on each call and written into the shared static
        // params. The gap they leave around each cell lets the row's background colour show
        // between cells.
        LAYOUT_PARAM_WEIGHT_ONE.setMargins((int)context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int)context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int)context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int)context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border));
        LAYOUT_PARAM_WEIGHT_THREE.setMargins((int)context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int)context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int)context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border),
                (int)context.getResources().getDimension(R.dimen.ground_record_view_margin_for_border));
        // This colour is only seen through the cell margins, since every cell paints its own
        // background on top.
        row.setBackgroundResource(R.color.ground_record_divider_color);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_serial_no);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            // In data rows the serial and name cells use the header colour, while the stat columns
            // alternate between the first and second column colours.
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        col = new TextView(context);
        // The only weight-three column, giving the name the widest share; its height wraps instead
        // of matching the parent.
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_THREE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_name);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        // Extra padding applies only to the name column, in both header and data rows.
        col.setPadding((int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int) context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name),
                (int)context.getResources().getDimension(R.dimen.ground_record_text_padding_for_name));
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_matches);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            // From here the data cells alternate colours column by column, starting with the first
            // column colour for matches.
            col.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_bowling_overs);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            col.setBackgroundResource(R.color.ground_record_second_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_runs);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            col.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_wickets);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            col.setBackgroundResource(R.color.ground_record_second_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_strike_rate);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            col.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_economy);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            col.setBackgroundResource(R.color.ground_record_second_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        col = new TextView(context);
        col.setLayoutParams(LAYOUT_PARAM_WEIGHT_ONE);
        if (isHeading) {
            col.setBackgroundResource(R.color.ground_record_header_bg_color);
            col.setText(R.string.record_heading_player_average);
            col.setTextAppearance(context, R.style.GroundRecordsHeader);
        } else {
            col.setBackgroundResource(R.color.ground_record_first_column_bg_color);
            col.setTextAppearance(context, R.style.GroundRecordsNormal);
        }
        col.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        row.addView(col);

        // The returned row is not attached yet; callers fill it if needed and add it to
        // mTableLayout.
        return row;
    }

    /**
     * One parsed bowling row. Numeric fields hold 0 when the source value was missing or
     * unparsable, and overs keeps the raw text.
     */
    private class BowlingStat {
        private String playerName;
        private int matches;
        /**
         * Text, not a number, so values are displayed exactly as the server wrote them.
         */
        private String overs;
        private int maidens;
        private int runs;
        private int wickets;
        private double strikeRate;
        private double economy;
        private double average;

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public int getMatches() {
            return matches;
        }

        public void setMatches(int match) {
            this.matches = match;
        }

        public String getOvers() {
            return overs;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public void setMaidens(int maidens) {
            this.maidens = maidens;
        }

        public int getRuns() {
            return runs;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public int getWickets() {
            return wickets;
        }

        public void setWickets(int wickets) {
            this.wickets = wickets;
        }

        public double getStrikeRate() {
            return strikeRate;
        }

        public void setStrikeRate(double strikeRate) {
            this.strikeRate = strikeRate;
        }

        public double getEconomy() {
            return economy;
        }

        public void setEconomy(double economy) {
            this.economy = economy;
        }

        public double getAverage() {
            return average;
        }

        public void setAverage(double average) {
            this.average = average;
        }
    }

    /**
     * Builds share text from mStats. With stats loaded it lists up to the top three by wickets
     * plus the store link, and otherwise it returns a generic invitation with the same link.
     */
    @Override
    public String getShareData(Context context) {
        Log.d("EventApp", "GroundBowlingRecordsFragment: getShareData: mStats: " + mStats);
        StringBuilder sb = new StringBuilder();
        // mStats is null while loading, after a failed fetch or parse, and when the stats array is
        // empty; all of these take the generic branch.
        if(mStats != null && mStats.size() != 0) {
            sb.append(context.getString(R.string.app_name));
            sb.append(" Bowling Records: ");
            // Reads from the sorted list, so for example with three players it yields "#1 A(5 W)
            // #2 B(4 W) #3 C(2 W) ", where each entry ends in a space.
            for(int i=0; i< mStats.size() && i < 3; i++) {
                BowlingStat stat = mStats.get(i);
                sb.append("#");
                sb.append(i+1);
                sb.append(" ");
                sb.append(stat.getPlayerName());
                sb.append("(");
                sb.append(stat.getWickets());
                sb.append(" W) ");
            }
            // Separates the player list from the link that follows.
            sb.append(" - ");
            sb.append(getString(R.string.playstore_link));
        } else {
            // Fallback text that names no players, for when no stats are available to quote.
            sb.append("Check out ");
            sb.append(context.getString(R.string.app_name));
            sb.append(" Bowling Records, download app from Playstore now: ");
            sb.append(context.getString(R.string.playstore_link));
        }
        return sb.toString();
    }

    /**
     * Passing false discards the cached JSON so fresh data is requested, and the table is cleared
     * back to its header in the meantime.
     */
    @Override
    public void refreshData(Context context) {
        fetchAndDisplayData(context, false);
    }
}
