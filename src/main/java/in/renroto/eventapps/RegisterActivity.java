/*
 * Collects name, email and profession, checks them, and posts them to the registration endpoint.
 * The profession is picked from a dialog listing the professions string array, not typed. On a
 * server status of "1" it stores the returned user id and a logged-in flag, then replaces itself
 * with the main screen. Any other outcome is shown in a modal alert.
 */
package in.renroto.eventapps;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.renroto.eventapps.api.RestClient;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.ui.CustomDialog;
import in.renroto.eventapps.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * RegisterActivity - the user registers (name, email, profession) before using the app when login is required
 */
public class RegisterActivity extends AppCompatActivity {

    private EditText nameEditText;
    private EditText emailEditText;
    private TextView professionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fantasy);

        nameEditText = (EditText) findViewById(R.id.edit_text_fantasy_name);
        emailEditText = (EditText) findViewById(R.id.edit_text_fantasy_email);
        professionText = (TextView) findViewById(R.id.text_view_fantasy_profession);

        final String[] professions = getResources().getStringArray(R.array.professions);
        professionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the chosen index, which is looked up in the same professions
                // array that was passed to it.
                CustomDialog.newInstance(new SpinnerDialogInterface() {
                    @Override
                    public void setValue(int value) {
                        professionText.setText(professions[value]);
                    }

                    @Override
                    public void reloadData() {
                    }
                }, professions).show(getSupportFragmentManager(), "dialog");
            }
        });

        findViewById(R.id.fantasy_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    register();
                }
            }
        });
    }

    // Shows the error of each field and tells if all of them are right
    private boolean isFormValid() {
        String email = emailEditText.getText().toString();
        TextView emailErrorView = (TextView) findViewById(R.id.fantasy_email_error_text);
        // The email error text is chosen before validation: an empty field gets the fill-in
        // message, any other bad value gets the invalid-email message.
        emailErrorView.setText(TextUtils.isEmpty(email) ? R.string.register_blank_error_please_fill_label : R.string.register_email_validate_error_label);

        // All three checks run before the final && so that every field's error view is updated,
        // not just the first failing one.
        boolean nameValid = showError(R.id.fantasy_name_error_text, !TextUtils.isEmpty(nameEditText.getText()));
        boolean emailValid = showError(R.id.fantasy_email_error_text, Patterns.EMAIL_ADDRESS.matcher(email).matches());
        boolean professionValid = showError(R.id.fantasy_profession_error_text, !TextUtils.isEmpty(professionText.getText()));
        return nameValid && emailValid && professionValid;
    }

    /**
     * Hides the error view when the field is valid and shows it otherwise, and returns the same
     * flag so it can be used inline.
     */
    private boolean showError(int errorViewId, boolean valid) {
        findViewById(errorViewId).setVisibility(valid ? View.GONE : View.VISIBLE);
        return valid;
    }

    private void register() {
        // The non-cancelable progress dialog blocks further taps until a callback dismisses it;
        // both callbacks dismiss it first.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.show();

        RestClient.getRegistrationsApi(this).register(nameEditText.getText().toString(), emailEditText.getText().toString(),
                professionText.getText().toString(), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        dialog.dismiss();
                        try {
                            // The raw body bytes are read by casting to TypedByteArray and parsed
                            // as a JSON object.
                            JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                            // The status is compared as a string, so a numeric 1 and a string "1"
                            // both pass.
                            if (jsonObject.get(Constants.JSON_KEY_STATUS).toString().equals("1")) {
                                // The user id goes to a private preferences file, while the
                                // logged-in flag goes to the default preferences.
                                getSharedPreferences(Constants.PREF_USER_REGISTRATION, MODE_PRIVATE).edit()
                                        .putInt(Constants.PREF_KEY_USER_REGISTRATION_ID, jsonObject.getInt(Constants.JSON_KEY_REGISTRATION_USER_ID)).apply();
                                PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this).edit()
                                        .putBoolean(Constants.PREF_KEY_IS_LOGGED_IN, true).apply();
                                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                                finish();
                            } else {
                                // A non-success reply without a "reason" key throws JSONException
                                // and falls to the generic failure message.
                                showMessage(jsonObject.get("reason").toString());
                            }
                        } catch (JSONException e) {
                            Log.e("EventApp", "RegisterActivity: register: success: JSONException: " + e);
                            showMessage(getString(R.string.registration_failed_msg));
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        dialog.dismiss();
                        showMessage(getString(R.string.registration_failed_msg));
                    }
                });
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
