/*
 * Loads the settings screen from the preference_settings XML. While the fragment is attached, it
 * listens to the app's default shared preferences. A change to either of two location keys sends
 * message 301 through Utils.sendServiceMessage. The listener is registered in onCreate and
 * unregistered in onDetach.
 */
package com.ralvelio.sac.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.ralvelio.sac.R;
import com.ralvelio.sac.utils.Utils;

public class SettingsPreferenceFragment extends PreferenceFragment {

	private SharedPreferences _safeDriverPreferences;

	// A new accuracy or continuous-communication value is sent to SacLocationService as a GPS mode
	// change (301), which rereads both.
	private SharedPreferences.OnSharedPreferenceChangeListener mLocationPreferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if ("Location Accuracy".equals(key) || "Continuous_Communication".equals(key)) {
				// The listener calls getActivity(), so it depends on being unregistered in
				// onDetach before the fragment loses its activity.
				Utils.sendServiceMessage(getActivity().getApplicationContext(), 301);
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPreferenceScreen(null);
		addPreferencesFromResource(R.xml.preference_settings);
		_safeDriverPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

		findPreference("WatchMe LockApplication Permission");
		_safeDriverPreferences.registerOnSharedPreferenceChangeListener(mLocationPreferencesListener);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		_safeDriverPreferences.unregisterOnSharedPreferenceChangeListener(mLocationPreferencesListener);
	}

}
