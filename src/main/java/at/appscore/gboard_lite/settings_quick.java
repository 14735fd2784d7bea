/*
 * Shows the quick-settings preference screen and keeps the text entry stored under key GA visible
 * as its own summary. onCreate loads the layout and finds the entry, onResume refreshes the
 * summary and starts listening, and each change while the activity is resumed refreshes it again.
 */
package at.appscore.gboard_lite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class settings_quick extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private SharedPreferences prefs;

	/**
	 * The same string is the preference key in the XML layout and in shared preferences, so
	 * updateSum reads what the entry writes.
	 */
	public static final String GA = "29";
	private EditTextPreference GestA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_quick);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		GestA = (EditTextPreference) getPreferenceScreen().findPreference(GA);

	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSum();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		updateSum();
	}

	void updateSum() {

		// Shows an empty summary while nothing is stored yet.
		GestA.setSummary(prefs.getString(GA, ""));

	}
}
