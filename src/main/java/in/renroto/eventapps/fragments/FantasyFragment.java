/*
 * Runs a registration form for a fantasy game that takes a name, an email and a profession picked
 * from a resource string array. Tapping register validates the three fields, shows a blocking
 * progress dialog and sends them through the Retrofit registrations API. A JSON reply with status
 * 1 carries a user id that, once the user confirms a dialog, is saved to shared preferences and
 * handed to a WebViewFragment that replaces this one. Any other status shows the server's reason,
 * and a failed request or unreadable reply shows a generic failure message. The view fields bound
 * in onCreateView are shared by the listeners and validateForm.
 */
package in.renroto.eventapps.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.api.RestClient;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.menu.FantasyMenuItemData;
import in.renroto.eventapps.menu.FantasyWebViewMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.ui.CustomDialog;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FantasyFragment extends Fragment {

    private static final String KEY_MENU_DATA = "menuData";

    /**
     * Supplies the title and the id of the profession string array; loaded in onCreate from the
     * arguments that newInstance sets.
     */
    private FantasyMenuItemData mFantasyMenuItemData;

    /**
     * Error labels that validateForm shows or hides, one per field.
     */
    private TextView nameErrorView;
    private TextView emailErrorView;
    private TextView professionErrorView;
    private EditText nameEditText;
    private EditText emailEditText;
    private TextView professionText;
    /**
     * Options for the profession picker; the index the picker returns is looked up in this array,
     * so both must come from the same list.
     */
    private String[] professionArray;

    public FantasyFragment() {

    }

    public static FantasyFragment newInstance(MenuItemData fantasyMenuItemData) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MENU_DATA, fantasyMenuItemData);

        FantasyFragment fragment = new FantasyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFantasyMenuItemData = getArguments().getParcelable(KEY_MENU_DATA);

        setHasOptionsMenu(true);
        // Loaded before any view exists so that the picker listener set up in onCreateView can use
        // it.
        professionArray = getResources().getStringArray(mFantasyMenuItemData.getFanOfArray());

        // [Analytics] screen view hit
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(mFantasyMenuItemData.getTitleResId()));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // [/Analytics]
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fantasy, parent, false);

        nameErrorView = (TextView) v.findViewById(R.id.fantasy_name_error_text);
        emailErrorView = (TextView) v.findViewById(R.id.fantasy_email_error_text);
        professionErrorView = (TextView) v.findViewById(R.id.fantasy_profession_error_text);

        emailEditText = (EditText) v.findViewById(R.id.edit_text_fantasy_email);
        nameEditText = (EditText) v.findViewById(R.id.edit_text_fantasy_name);
        professionText = (TextView) v.findViewById(R.id.text_view_fantasy_profession);

        final TextView registerView = (TextView) v.findViewById(R.id.fantasy_register);
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateForm returns true when any field has an error, so the request is sent
                // only when it returns false; invalid input just leaves the error labels showing.
                if (!validateForm()) {
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setIndeterminate(true);
                    // Not cancelable, so the user cannot resubmit or leave the form while the
                    // request is pending; the success and failure callbacks both dismiss it.
                    dialog.setCancelable(false);
                    dialog.setMessage(getString(R.string.please_wait));
                    dialog.show();

                    // Build the API request
                    RestClient.getRegistrationsApi(getActivity()).register(nameEditText.getText().toString(), emailEditText.getText().toString(), professionText.getText().toString(), new Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            dialog.dismiss();
                            // The raw body bytes become a string using the platform default
                            // charset before being parsed as JSON.
                            String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                // Comparing the string form accepts a status given either as the
                                // number 1 or as the string "1"; a missing status key throws and
                                // ends in the generic failure dialog.
                                if (jsonObject.get("status").toString().equals("1")) {
                                    // Declared final so the dialog button listener below can
                                    // capture it.
                                    final int user_id = jsonObject.getInt("user_id");

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(R.string.user_registration_success_dialog_msg)
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();

                                                    // The id is saved under user_registration_id in the
                                                    // private registration preferences file; apply
                                                    // writes it in the background.
                                                    SharedPreferences sp = getActivity().getSharedPreferences("registration", Context.MODE_PRIVATE);
                                                    sp.edit().putInt("user_registration_id", user_id).apply();

                                                    // The web view gets its load URL, share URL and
                                                    // share text as resource ids, plus the new user id.
                                                    FantasyWebViewMenuItemData.Builder fantasyWebViewMenuItemBuilder = new FantasyWebViewMenuItemData.Builder();
                                                    fantasyWebViewMenuItemBuilder.setTitle(R.string.nav_title_fantasy);
                                                    fantasyWebViewMenuItemBuilder.setLoadURLResId(R.string.load_url_after_registration);
                                                    fantasyWebViewMenuItemBuilder.setShareURLResId(R.string.cricketallstars2015);
                                                    fantasyWebViewMenuItemBuilder.setUserId(user_id);
                                                    fantasyWebViewMenuItemBuilder.setShareContentResId(R.string.share_description_fantasy);

                                                    WebViewFragment fragment = WebViewFragment.newInstance(fantasyWebViewMenuItemBuilder.build());


                                                    // Replaces whatever is in R.id.container, removing
                                                    // this form; the transaction is not added to the
                                                    // back stack.
                                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    // For any status other than 1 the reply's reason text is shown
                                    // as sent; a missing reason key throws and goes to the generic
                                    // failure path.
                                    builder.setMessage(jsonObject.get("reason").toString())
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            } catch (Exception e) {
                                Log.e("EventApp", "FantasyFragment: success: Exception: " + e);
                                failure(null); // the user is told, as when the request fails
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            dialog.dismiss();
                            // The activity may be gone if the user left before the reply arrived;
                            // in that case no dialog is built.
                            if (getActivity() != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(getString(R.string.registration_failed_msg))
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                        }
                    });
                }
            }
        });

        professionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a list dialog over the profession options; setValue receives the chosen
                // index and copies that entry into the profession field, which validateForm later
                // checks for being non-empty.
                final CustomDialog customDialog = CustomDialog.newInstance(new SpinnerDialogInterface() {
                    @Override
                    public void setValue(int value) {
                        professionText.setText(professionArray[value]);
                    }

                    @Override
                    public void reloadData() {

                    }
                }, professionArray);

                customDialog.show(getActivity().getSupportFragmentManager(), "dialog");

            }

        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setActionBarTitle(getString(mFantasyMenuItemData.getTitleResId()));
    }

    /**
     * Returns true when at least one field is invalid. All three fields are checked every time, so
     * every error label is updated in a single pass instead of stopping at the first problem.
     */
    private boolean validateForm() {
        String emailString, nameString, professionString;
        boolean hasError = false;
        emailString = emailEditText.getText().toString();
        nameString = nameEditText.getText().toString();
        professionString = professionText.getText().toString();

        // Name
        if (!TextUtils.isEmpty(nameString)) {
            nameErrorView.setVisibility(View.GONE);
        } else {

            hasError = true;
            nameErrorView.setVisibility(View.VISIBLE);
        }

        // Email
        if (!TextUtils.isEmpty(emailString)) {
            // The email is checked in two stages with different messages: empty text gets the
            // fill-in message, while non-empty text that does not match Patterns.EMAIL_ADDRESS,
            // such as abc with no @ sign, gets the format message.
            emailErrorView.setVisibility(View.GONE);
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Matcher matcher = emailPattern.matcher(emailString);
            if (matcher.matches()) {
                emailErrorView.setVisibility(View.GONE);
            } else {
                hasError = true;
                // The label text is set on each failure because this one view shows two different
                // messages.
                emailErrorView.setText(getResources().getString(R.string.register_email_validate_error_label));
                emailErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            hasError = true;
            emailErrorView.setText(getResources().getString(R.string.register_blank_error_please_fill_label));
            emailErrorView.setVisibility(View.VISIBLE);
        }

        //Profession
        if (!TextUtils.isEmpty(professionString)) {
            // In this code the profession text is set only by the picker's setValue, so it stays
            // empty until the user picks an option.
            professionErrorView.setVisibility(View.GONE);
        } else {
            hasError = true;
            professionErrorView.setVisibility(View.VISIBLE);
        }

        return hasError;
    }
}
