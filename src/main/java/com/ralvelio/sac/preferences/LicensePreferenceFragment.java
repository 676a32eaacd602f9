/*
 * Builds the licenses screen from the preference_licenses XML, sets version summaries on the two
 * library entries and wires four click listeners. The two library entries take the click and do
 * nothing else. The other two call onCreateLicenseDialog with IDs 1 and 2. That method builds and
 * shows an alert dialog with a fixed title, the launcher icon and a license text chosen by ID.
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
import com.ralvelio.locationmanager.managers.SmartLocationManager;
import com.ralvelio.sac.R;

public class LicensePreferenceFragment extends PreferenceFragment {

	private SharedPreferences _safeDriverPreferences;


	private SmartCommunicationManager mSmartCommunicationManager;
	private SmartLocationManager mSmartLocationManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starting from a null screen makes the XML load into a fresh hierarchy.
		setPreferenceScreen(null);
		addPreferencesFromResource(R.xml.preference_licenses);

		Preference cmLib =  (Preference) findPreference("CommunicationLibrarykey");
		Preference lmLib =  (Preference) findPreference("LocationLibrarykey");
		Preference activeAndroid =  (Preference) findPreference("ActiveAndroidkey");
		Preference circularImage =  (Preference) findPreference("CircularImageViewkey");

		mSmartCommunicationManager = new SmartCommunicationManager("YOUR_API_KEY",
				ApplicationIdentity.SAC, getResources().getString(R.string.app_version), getActivity().getApplicationContext());

		// Summaries set here replace any summary the XML gives for these entries.
		cmLib.setSummary("Version 2.02.030323");
		lmLib.setSummary("Version 1.7.3.200122.release");
		cmLib.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				return true;
			}
		});

		lmLib.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				return true;
			}
		});

		activeAndroid.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				onCreateLicenseDialog(1);
				return true;
			}
		});
		
		circularImage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {

				onCreateLicenseDialog(2);
				
				return true;
			}
		});
	}

	/**
	 * Builds, shows and returns the dialog in one call. An ID other than 1 or 2 matches no case,
	 * so that dialog has only a title and an icon, with no message.
	 */
	public Dialog onCreateLicenseDialog(int LibraryID) {


		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


		builder.setTitle(getString(R.string.lpf_title));

		switch (LibraryID) {
		case 1:
			builder.setMessage(getResources().getString(R.string.license_activeandroid));			
			break;
		case 2:
			builder.setMessage(getResources().getString(R.string.license_activeandroid));
			break;
		}

		builder.setIcon(R.mipmap.ic_launcher);

		// show creates and displays the dialog, so the Dialog returned is already on screen.
		return builder.show();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
