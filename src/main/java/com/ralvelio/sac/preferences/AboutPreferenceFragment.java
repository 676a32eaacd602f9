/*
 * Builds the about screen from the preference_about XML and attaches click listeners to two
 * entries found by key. Tapping the version entry shows a dialog inflated from the version_dialog
 * layout. The company entry's listener takes the click and does nothing else. onCreate also
 * creates a communication manager from the app version string and the application context.
 */
package com.ralvelio.sac.preferences;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.sac.R;

public class AboutPreferenceFragment extends PreferenceFragment {

	private SharedPreferences _safeDriverPreferences;


	private SmartCommunicationManager mSmartCommunicationManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the screen first makes the XML below load into a fresh hierarchy instead of
		// adding to an existing one.
		setPreferenceScreen(null);
		addPreferencesFromResource(R.xml.preference_about);

		// findPreference returns null when the XML has no entry with this key, and the listener
		// calls below rely on both entries existing.
		Preference wmversion = (Preference) findPreference("WatchMe Version App");
		Preference wmcompany = (Preference) findPreference("Ralvelio Company Info");	

		mSmartCommunicationManager = new SmartCommunicationManager("YOUR_API_KEY",
				ApplicationIdentity.SAC, getResources().getString(R.string.app_version), getActivity().getApplicationContext());

		wmversion.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				onCreateVersionDialog();

				return true;
			}
		});
		
		wmcompany.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {

				return true;
			}
		});
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}

	public Dialog onCreateVersionDialog() {


		// builder.show creates the dialog and displays it at once, so the Dialog returned is
		// already visible.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(R.layout.version_dialog);


		return builder.show();
	}
}
