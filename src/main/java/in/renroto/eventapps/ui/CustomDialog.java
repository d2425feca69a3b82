/*
 * Reuses SelectLeagueCustomDialog's arguments and view as a plain list of the given values. The
 * header refresh button is hidden once the parent has built the view.
 */
package in.renroto.eventapps.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renroto.eventapps.R;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;

/**
 * A dialog to pick one of the given values: {@link SelectLeagueCustomDialog} without its leagues refresh button
 */
public class CustomDialog extends SelectLeagueCustomDialog {

    public static CustomDialog newInstance(SpinnerDialogInterface spinnerDialogInterface, String[] values) {
        CustomDialog dialog = new CustomDialog();
        // A parent instance is built only so its arguments bundle can be copied; the third
        // argument, -1, is passed through unchanged.
        dialog.setArguments(SelectLeagueCustomDialog.newInstance(spinnerDialogInterface, values, -1).getArguments());
        // The callback is set on the returned dialog itself, and the temporary parent instance is
        // dropped.
        dialog.mSpinnerDialogInterface = spinnerDialogInterface;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super.onCreateView, so the button already exists in the inflated view.
        rootView.findViewById(R.id.custom_dialog_header_refresh_button).setVisibility(View.GONE);
        return rootView;
    }
}
