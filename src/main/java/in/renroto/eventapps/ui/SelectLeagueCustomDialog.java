/*
 * Shows league names in a dialog, highlights the current choice and reports a tapped row's index
 * back through a SpinnerDialogInterface listener. newInstance puts the names and the selected
 * index into the fragment arguments. It keeps the listener as a field and, when the listener is a
 * Fragment, also as the target fragment, which onCreate falls back to. onCreateView builds the
 * list from the arguments. The refresh button fetches leagues again, tells the listener to reload,
 * and puts a new adapter on the same list.
 */
package in.renroto.eventapps.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import in.renroto.eventapps.R;
import in.renroto.eventapps.api.LeaguesDataFetcher;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLeagueCustomDialog extends DialogFragment {

    /**
     * A plain field, so it is empty when the system recreates the fragment; that is why onCreate
     * reads the target fragment when it is null.
     */
    SpinnerDialogInterface mSpinnerDialogInterface;

    /**
     * Arguments survive recreation, unlike the listener field; a selectedPos outside 0 to length-1
     * highlights no row, since only an equal row index is highlighted.
     */
    public static SelectLeagueCustomDialog newInstance(SpinnerDialogInterface spinnerDialogInterface, String[] leagueNames, int selectedPos) {
        SelectLeagueCustomDialog frag = new SelectLeagueCustomDialog();
        frag.mSpinnerDialogInterface = spinnerDialogInterface;
        if (spinnerDialogInterface instanceof Fragment) {
            // the fragment manager keeps the target, so a dialog made again finds its listener
            frag.setTargetFragment((Fragment) spinnerDialogInterface, 0);
        }
        Bundle args = new Bundle();
        args.putStringArray("mLeagueNames", leagueNames);
        args.putInt("selectedPos", selectedPos);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mSpinnerDialogInterface == null) {
            mSpinnerDialogInterface = (SpinnerDialogInterface) getTargetFragment();
        }
        if (mSpinnerDialogInterface == null) {
            // made again by the system without its listener: close, it is opened again from its screen
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window accepts this only before its content is set, so it runs ahead of inflating
        // the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.custom_dialog, container, false);
        final ListView spinnerListView = (ListView) rootView.findViewById(R.id.custom_dialog_list_view);
        final String[] leagueNames = getArguments().getStringArray("mLeagueNames");
        int selectedPos = getArguments().getInt("selectedPos");
        SelectLeagueCustomDialogAdapter selectLeagueCustomDialogAdapter = new SelectLeagueCustomDialogAdapter(getActivity(), leagueNames, selectedPos);
        spinnerListView.setAdapter(selectLeagueCustomDialogAdapter);

        spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
                // The position indexes the adapter the list has now, so after a refresh it points
                // into the refreshed names, not the ones in the arguments.
                mSpinnerDialogInterface.setValue(position);
                getDialog().cancel();
            }
        });
        View customDialogDoneButton = rootView.findViewById(R.id.custom_dialog_done_button);
        customDialogDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done only closes the dialog; the listener learns of a choice only through a row
                // tap.
                getDialog().cancel();
            }
        });

        ImageButton refreshImageButton = (ImageButton) rootView.findViewById(R.id.custom_dialog_header_refresh_button);
        refreshImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaguesDataFetcher leaguesDataFetcher = new LeaguesDataFetcher(new LeaguesDataFetcher.LeaguesDataFetchListener() {
                    @Override
                    public void onSuccess(JSONArray data) {
                        // Called before parsing, so the listener is told to reload even if the
                        // names below fail to parse.
                        mSpinnerDialogInterface.reloadData();
                        // Sized to the response so list row i shows JSON object i; for example
                        // three objects give three rows.
                        String[] leaguesNames = new String[data.length()];
                        try {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                leaguesNames[i] = jsonObject.getString(Constants.JSON_KEY_LEAGUES_LEAGUE_NAME);
                            }
                            // After a refresh the highlight goes to row 0, whatever was chosen
                            // before.
                            SelectLeagueCustomDialogAdapter selectLeagueCustomDialogAdapter = new SelectLeagueCustomDialogAdapter(getActivity(), leaguesNames, 0);
                            spinnerListView.setAdapter(selectLeagueCustomDialogAdapter);
                        } catch (JSONException e) {
                            // On a parse failure the previous adapter stays on the list.
                            Log.e(Constants.TAG, "SelectLeagueCustomDialog: refresh: onSuccess: failed to parse names from response: ", e);
                        }
                    }

                    // A failed fetch leaves the list unchanged and does not call reloadData.
                    @Override
                    public void onFailure() {
                    }
                });
                leaguesDataFetcher.fetchLeagues(getContext());
            }
        });

        getDialog().setCanceledOnTouchOutside(true);
        return rootView;
    }
}
