/*
 * Shows the settings screen: the layout's toolbar becomes the action bar,
 * SettingsPreferenceFragment fills fragment_container, and the up arrow closes the activity.
 */
package com.ralvelio.sac.preferences;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvelio.sac.R;
import com.ralvelio.sac.utils.Utils;

public class SettingsPreference extends AppCompatActivity {

	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preferencefragment_settings);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Utils.lollipopInterface(this);

		// getSupportActionBar() is non-null here only because setSupportActionBar ran above.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// getFragmentManager() is the framework manager, so the fragment placed here is a
		// framework fragment rather than an androidx one.
		getFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsPreferenceFragment()).commit();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
