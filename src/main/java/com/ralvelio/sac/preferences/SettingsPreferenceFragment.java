package com.ralvelio.sac.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.ralvelio.sac.R;

public class SettingsPreferenceFragment extends PreferenceFragment {

	private SharedPreferences _safeDriverPreferences;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPreferenceScreen(null);
		addPreferencesFromResource(R.xml.preference_settings);
		// The application context keeps this handle from holding the activity. The default shared
		// preferences are the file that this preference screen writes to.
		_safeDriverPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

		findPreference("WatchMe LockApplication Permission");

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
