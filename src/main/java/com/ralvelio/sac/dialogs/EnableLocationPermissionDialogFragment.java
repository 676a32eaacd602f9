/*
 * Builds a two-button alert dialog from string resources. The positive button opens the
 * SettingsPreference activity, and the negative button only closes the dialog.
 */
package com.ralvelio.sac.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ralvelio.sac.R;
import com.ralvelio.sac.preferences.SettingsPreference;

public class EnableLocationPermissionDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() supplies the context, so this works only while the fragment is attached to
        // an activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.elpdf_title))
                .setMessage(getString(R.string.elpdf_message))
                .setPositiveButton(getString(R.string.e_gps_df_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The intent is built with the application context but started from the
                        // activity, so the new screen opens in the current task and needs no
                        // FLAG_ACTIVITY_NEW_TASK.
                        getActivity().startActivity(new Intent(getActivity().getApplicationContext(), SettingsPreference.class));
                    }
                })
                .setNegativeButton(getString(R.string.e_gps_df_negative_button), new DialogInterface.OnClickListener() {
                    // Left empty because AlertDialog dismisses itself after any button click.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }
}
