/*
 * Shows the live matches of each league given by Utils.getLeaguesData, one section per league, and
 * opens or shares a match when its row or share button is tapped. Creating the view first asks
 * LeaguesDataFetcher for the leagues and, whether that succeeds or fails, builds the sections; the
 * refresh menu item rebuilds them the same way. Each section starts with a waiting note and is
 * filled or removed by its own asynchronous Retrofit call. The response counter, live flag and
 * round number are shared by all callbacks of one load, so the last response can decide whether to
 * show a single no-live-matches message.
 */
package in.renroto.eventapps.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.GenericFragmentHolderActivity;
import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.api.RenrotoLeagueApis;
import in.renroto.eventapps.api.LeaguesDataFetcher;
import in.renroto.eventapps.api.RestErrorHandler;
import in.renroto.eventapps.menu.LiveMatchesMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class LiveMatchesFragment extends Fragment {

	/**
	 * Read from the "menuData" argument in onCreate; supplies the title and the league ids, names
	 * and embed codes.
	 */
	private LiveMatchesMenuItemData menuItemData;
	private LinearLayout mLiveMatchesContainer;
	/**
	 * Set by any success callback of the current round that finds a live match; reset at each
	 * load.
	 */
	private boolean HAS_ANY_LIVE_MATCHES = false;
	/**
	 * Number of leagues in the current load; the no-live-matches check acts only when the response
	 * count equals it.
	 */
	private int TOTAL_LEAGUES;
	/**
	 * Counts responses of the current round, success or failure, each counted once before any
	 * parsing.
	 */
	private int TOTAL_LEAGUES_DATA_API_ATTEMPTED = 0;
	/**
	 * Bumped at each load; a callback whose captured round differs drops its response, so an older
	 * load cannot touch the rebuilt list or the counters.
	 */
	private int mLoadRound = 0;
	
	private static final String MATCH_STATUS_INNINGS_1_COMPLETE = "innings1_complete";
	private static final String MATCH_STATUS_INNINGS_1 = "innings1";
	private static final String MATCH_STATUS_INNINGS_2 = "innings2";

	/**
	 * Stores the menu data under "menuData"; onCreate reads it back as LiveMatchesMenuItemData, so
	 * the item passed must be of that type or the read fails.
	 */
	public static LiveMatchesFragment newInstance(MenuItemData menuItemData) {
		Bundle arguments = new Bundle();
		arguments.putParcelable("menuData", menuItemData);

		LiveMatchesFragment fragment = new LiveMatchesFragment();
		fragment.setArguments(arguments);
		return fragment;
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Throws if the fragment was made without newInstance, since getArguments is then null.
		menuItemData = getArguments().getParcelable("menuData");

		// The screen name is set on the tracker before the screen view is sent, so the hit carries
		// it.
		setHasOptionsMenu(true);

		// Get tracker.
		((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(menuItemData.getTitleResId()));
		// Send a screen view.
		((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The container must be assigned before the fetch starts, because both fetch callbacks end
		// in loadLiveMatches, which writes into it.
		View returnView = inflater.inflate(R.layout.fragment_live_matches, container, false);

		mLiveMatchesContainer = (LinearLayout) returnView.findViewById(R.id.live_matches_container);

		// The fetched league array is not read: the fetch only decides when loading begins, and a
		// failure still loads with whatever Utils.getLeaguesData returns.
		LeaguesDataFetcher leaguesDataFetcher = new LeaguesDataFetcher(new LeaguesDataFetcher.LeaguesDataFetchListener() {

			@Override
			public void onSuccess(JSONArray leaguesArray) {
				loadLiveMatches();
			}

			@Override
			public void onFailure() {
				loadLiveMatches();
			}
		});
		
		leaguesDataFetcher.fetchLeagues(getContext());

		return returnView;
	}

	@Override
	public void onResume() {
		// The cast below requires the host activity to be MainActivity; any other host throws
		// ClassCastException when the fragment resumes.
		super.onResume();
		((MainActivity) getActivity()).setActionBarTitle(getString(menuItemData.getTitleResId()));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    setHasOptionsMenu(true);
	}	
	
	/**
	 * The refresh and share entries of this menu are handled in onOptionsItemSelected.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {        
	    // Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.ground_records_menu, menu);
	    super.onCreateOptionsMenu(menu, inflater);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Refresh reruns the whole load and starts a new round; share sends the app invite text.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked
	        	Activity activity = getActivity();
	        	activity.finish(); //Pop to previous activity
	            return true;
	        case R.id.action_refresh:
	        	loadLiveMatches();
	            return true;	
	        case R.id.action_share:
	        	onShareClick();
	            return true;	            
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}	
	
	/**
	 * Sends the app name and store link as plain text through ACTION_SEND without a chooser;
	 * startActivity throws if no app handles it.
	 */
	private void onShareClick() {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Download "+getString(R.string.app_name)+" app to view LIVE matches: "+getString(R.string.playstore_link));
		sendIntent.setType("text/plain");
		startActivity(sendIntent);

	}	

	private void loadLiveMatches() {
		
		if (getActivity() == null) {
			return; // the screen was left before the leagues came
		}
		// Clearing first means a refresh drops every section, including ones still waiting.
		mLiveMatchesContainer.removeAllViews();

		// a reload starts counting responses afresh, and only its own responses count
		TOTAL_LEAGUES_DATA_API_ATTEMPTED = 0;
		HAS_ANY_LIVE_MATCHES = false;
		// Each callback captures this value; comparing it to mLoadRound later tells whether the
		// response still belongs to the current load.
		final int loadRound = ++mLoadRound;

		// Row 0 holds the league ids sent to the API and row 1 the names shown as section titles,
		// index by index.
		final String[][] leaguesData = Utils.getLeaguesData(getActivity(), menuItemData.getLeagueIds(), menuItemData.getLeagueNames(),
				menuItemData.getLeagueEmbedCodes());

		// When the outer array is empty nothing is shown at all; when it has rows but no leagues
		// the empty-text note is shown instead.
		if (leaguesData.length > 0) {
			if (leaguesData[0].length > 0) {
				// Set before any call is made, so no response is compared against the previous
				// round's total.
				TOTAL_LEAGUES = leaguesData[0].length;
				RestAdapter.Builder builder = new RestAdapter.Builder();
				// The adapter is built per load; FULL logging writes each request and response
				// body to the log.
				builder.setEndpoint(getActivity().getString(R.string.renroto_league_apis_domain)).setErrorHandler(new RestErrorHandler())
						.setLogLevel(RestAdapter.LogLevel.FULL);
				RestAdapter restAdapter = builder.build();
				RenrotoLeagueApis renrotoLeagueApis = restAdapter.create(RenrotoLeagueApis.class);

				// Both listeners are shared by all rows of this load; each reads the match id or
				// share text from the tapped view's tag.
				final View.OnClickListener matchRowOnClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String apiEncodedMatchId = (String) v.getTag();

						Intent intent = new Intent(getContext(), GenericFragmentHolderActivity.class);
						intent.putExtra("fragmentIdentification", GenericFragmentHolderActivity.FRAGMENT_ID_WEBVIEW);
						// The match link format is filled with the match id from the row tag and
						// opened in the web view fragment.
						intent.putExtra("url", String.format(getString(R.string.renroto_match_link_format), apiEncodedMatchId));

						getContext().startActivity(intent);

					}
				};

				final View.OnClickListener shareOnClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						// The tag holds the share text built when the row was made.
						sendIntent.putExtra(Intent.EXTRA_TEXT, (String) view.getTag());
						sendIntent.setType("text/plain");
						startActivity(sendIntent);						
					}
				};

				// The output drops seconds and the day's leading zero: a value with day 05 and
				// time 19:30:05 prints as day 5, a short month name, the year and 19:30.
				final SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				final SimpleDateFormat outputSdf = new SimpleDateFormat("d MMM yyyy HH:mm");                

				for (int x = 0; x < leaguesData[0].length; x++) {

					final int currentPos = x;
                    // Each section is added at once, so sections keep the league order whatever
                    // order the responses arrive in.
                    final LinearLayout containerLayout = new LinearLayout(getActivity());
                    containerLayout.setOrientation(LinearLayout.VERTICAL);
                    final LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    containerLayout.setLayoutParams(containerLayoutParams);

                    final TextView leagueNameTV = new TextView(getActivity());
                    leagueNameTV.setText(leaguesData[1][x]);
                    leagueNameTV.setTextAppearance(getActivity(), R.style.LiveMatchLeagueTitle);
                    leagueNameTV.setBackgroundColor(getResources().getColor(R.color.material_accent));
                    containerLayout.addView(leagueNameTV);

                    final TextView pleaseWaitTV = new TextView(getActivity());
                    pleaseWaitTV.setText(R.string.please_wait);
                    pleaseWaitTV.setTextAppearance(getActivity(), R.style.LiveMatchPleaseWait);
                    containerLayout.addView(pleaseWaitTV);
                    
                    mLiveMatchesContainer.addView(containerLayout);

					renrotoLeagueApis.getLiveAndRecentMatches(getString(R.string.renroto_league_apis_apikey), leaguesData[0][x], new Callback<Response>() {

						@Override
						public void success(Response response, Response unusedResponse) {
							if (getActivity() == null || loadRound != mLoadRound) {
								return; // the screen was left, or refreshed since
							}
							
							// Counted before parsing, so a malformed body still moves the count
							// toward TOTAL_LEAGUES.
							TOTAL_LEAGUES_DATA_API_ATTEMPTED++;
							
							containerLayout.removeView(pleaseWaitTV);

							// The body bytes are decoded with the platform default charset; the
							// cast expects the body to be a TypedByteArray.
							String jsonStr = new String(((TypedByteArray) response.getBody()).getBytes());
							try {
								Log.d("EventApp", jsonStr);
								JSONObject jObj = new JSONObject(jsonStr);
								JSONArray matchesJArray = jObj.getJSONArray("matches");
								// teams_map maps the ids listed in each match's teams array to
								// team objects carrying a name.
								JSONObject teamsMapJObj = jObj.getJSONObject("teams_map");

								if (matchesJArray.length() > 0) {

									JSONObject matchJObj;
                                    String matchStatus;
                                    int liveMatchesCount = 0;

									for (int y = 0; y < matchesJArray.length(); y++) {

										matchJObj = matchesJArray.getJSONObject(y);
                                        matchStatus = matchJObj.getString("match_status");

                                        // We will show only INNINGS_1, INNNGS_2, INNINGS_1_COMPLETE matches
                                        if(MATCH_STATUS_INNINGS_1.equals(matchStatus) || MATCH_STATUS_INNINGS_1_COMPLETE.equals(matchStatus)
                                                || MATCH_STATUS_INNINGS_2.equals(matchStatus)) {

                                            // liveMatchesCount is per league and decides whether
                                            // this section stays; HAS_ANY_LIVE_MATCHES spans all
                                            // leagues of the round.
                                            liveMatchesCount ++;

                                            HAS_ANY_LIVE_MATCHES = true;

                                            StringBuilder matchNamSB = new StringBuilder();

                                            String apiEncodedMatchId = matchJObj.getString("id");

                                            LayoutInflater inflator = getActivity().getLayoutInflater();
                                            View newView = inflator.inflate(R.layout.row_match, null);
                                            // The row tag carries the id that
                                            // matchRowOnClickListener uses to build the match
                                            // link.
                                            newView.setTag(apiEncodedMatchId);

                                            // Only the first two entries of teams are read; a
                                            // missing entry or team id throws JSONException and
                                            // drops the whole section.
                                            JSONObject tempTeamJObj = teamsMapJObj.getJSONObject(matchJObj.getJSONArray("teams").getString(0));
                                            TextView textView = (TextView) newView.findViewById(R.id.match_row_team_a_name_tv);
                                            textView.setText(tempTeamJObj.getString("name"));

                                            // matchNamSB ends as "A vs. B - date", the first value
                                            // of the share format.
                                            matchNamSB.append(tempTeamJObj.getString("name"));
                                            matchNamSB.append(" vs. ");

                                            tempTeamJObj = teamsMapJObj.getJSONObject(matchJObj.getJSONArray("teams").getString(1));
                                            textView = (TextView) newView.findViewById(R.id.match_row_team_b_name_tv);
                                            textView.setText(tempTeamJObj.getString("name"));

                                            matchNamSB.append(tempTeamJObj.getString("name"));

                                            textView = (TextView) newView.findViewById(R.id.match_row_location);
                                            textView.setText(matchJObj.getString("venue_address"));

                                            String formattedDt = matchJObj.getString("date");
                                            try {
                                                // On a parse failure the raw API string is kept and
                                                // shown.
                                                formattedDt = outputSdf.format(inputSdf.parse(formattedDt));
                                            } catch (ParseException e) {
                                                Log.e("EventApp", "LiveMatchFragment: failed to parse match date to required format: ", e);
                                            }
                                            textView = (TextView) newView.findViewById(R.id.match_row_time);
                                            textView.setText(formattedDt);

                                            matchNamSB.append(" - ").append(formattedDt);

                                            ImageButton shareButton = (ImageButton) newView.findViewById(R.id.match_row_share_button);

                                            // The share format gets three values: the match name,
                                            // the match link and the store link.
                                            shareButton.setTag(String.format(getString(R.string.live_matches_match_share_format),
                                                    matchNamSB.toString(), String.format(getString(R.string.renroto_match_link_format), apiEncodedMatchId),
                                                    getString(R.string.playstore_link)));

                                            shareButton.setOnClickListener(shareOnClickListener);

											newView.setOnClickListener(matchRowOnClickListener);

                                            containerLayout.addView(newView);
                                        }
									}

                                    // Example: a league with three matches, none in an innings
                                    // status, leaves the count at 0, so its section, already
                                    // without the waiting note, is removed.
                                    if(liveMatchesCount == 0) {

                                        // So, none of the matches were live for this tournament.
                                        // Let's remove the container then
                                        mLiveMatchesContainer.removeView(containerLayout);
                                    }

                                    // Called on every path after the counter moves, so whichever
                                    // response comes last runs the final check.
                                    checkAndShowNoLiveMatchesMessage();

								} else {
									// An empty matches array removes the section just as a league
									// with no live match does.
									mLiveMatchesContainer.removeView(containerLayout);
                                    checkAndShowNoLiveMatchesMessage();
								}

							} catch (JSONException e) {

								Log.e("EventApp", "LiveMatchesFragment: fetch live matches: tournament: " + leaguesData[0][currentPos]
										+ ": Failed to parse api response to json", e);

								// Removes the section together with any rows already added from
								// earlier matches of this response.
								mLiveMatchesContainer.removeView(containerLayout);
								checkAndShowNoLiveMatchesMessage();
							}

						}

						@Override
						public void failure(RetrofitError error) {
							if (getActivity() == null || loadRound != mLoadRound) {
								return; // the screen was left, or refreshed since
							}
							// A failed call counts as answered, so the final check can still fire.
							TOTAL_LEAGUES_DATA_API_ATTEMPTED++;

							Log.e("EventApp", "LiveMatchesFragment: failure fetching live matches: "+error);
							mLiveMatchesContainer.removeView(containerLayout);
							checkAndShowNoLiveMatchesMessage();
						}
					});

				}

			} else {

				// No calls are made in this case, so checkAndShowNoLiveMatchesMessage never runs
				// and this note stays.
				TextView emptyTv = new TextView(getActivity());
				emptyTv.setText(R.string.live_matches_empty_text);

				mLiveMatchesContainer.addView(emptyTv);
			}

		}
	}

    /**
     * Acts only when every league of the round has answered. Example: three leagues answer with
     * two live matches, then a failure, then none live; the third answer makes the count 3, the
     * flag is already true, so the one remaining section stays. Had none been live, the container
     * is cleared and one centred message replaces it.
     */
    private synchronized void checkAndShowNoLiveMatchesMessage() {

        if(TOTAL_LEAGUES_DATA_API_ATTEMPTED == TOTAL_LEAGUES) {

            if(!HAS_ANY_LIVE_MATCHES) {

                mLiveMatchesContainer.removeAllViews();

                TextView noLiveMatchesTV = new TextView(getActivity());
                noLiveMatchesTV.setText(R.string.no_live_matches);
                noLiveMatchesTV.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                mLiveMatchesContainer.addView(noLiveMatchesTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }


}
