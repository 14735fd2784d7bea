/*
 * Lists eight text settings, keys sug_0 to sug_7, and shows each one's stored text as its summary.
 * updateSum refreshes all eight summaries on resume. It also runs on every change to the screen's
 * preferences while the listener is registered, between onResume and onPause.
 */
package at.appscore.gboard_lite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class settings_basic extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Each key must exist in R.xml.settings_basic, or findPreference returns null and updateSum
	 * fails on that field.
	 */
	public static final String G1 = "sug_0";
	public static final String G2 = "sug_1";
	public static final String G3 = "sug_2";
	public static final String G4 = "sug_3";
	public static final String G5 = "sug_4";
	public static final String G6 = "sug_5";
	public static final String G7 = "sug_6";
	public static final String G8 = "sug_7";

	private EditTextPreference Gest1;
	private EditTextPreference Gest2;
	private EditTextPreference Gest3;
	private EditTextPreference Gest4;
	private EditTextPreference Gest5;
	private EditTextPreference Gest6;
	private EditTextPreference Gest7;
	private EditTextPreference Gest8;
	private SharedPreferences prefs;
	

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	addPreferencesFromResource(R.xml.settings_basic);
	
	prefs = PreferenceManager.getDefaultSharedPreferences(this);
	
	Gest1 =  (EditTextPreference) getPreferenceScreen().findPreference(G1);
	Gest2 =  (EditTextPreference) getPreferenceScreen().findPreference(G2);
	Gest3 =  (EditTextPreference) getPreferenceScreen().findPreference(G3);
	Gest4 =  (EditTextPreference) getPreferenceScreen().findPreference(G4);
	Gest5 =  (EditTextPreference) getPreferenceScreen().findPreference(G5);
	Gest6 =  (EditTextPreference) getPreferenceScreen().findPreference(G6);
	Gest7 =  (EditTextPreference) getPreferenceScreen().findPreference(G7);
	Gest8 =  (EditTextPreference) getPreferenceScreen().findPreference(G8);
}

@Override
protected void onResume() {
	super.onResume();	
	updateSum();
	// Paired with the removal in onPause, so no callbacks reach a paused screen.
	getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
}

@Override
protected void onPause() {
	super.onPause();
	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
}

@Override
public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
										String key) {
	// Any key triggers a refresh of all eight summaries, not just the changed one.
	updateSum();
}

/**
 * An unset key shows an empty summary, since getString falls back to "".
 */
void updateSum() {

	// Example: if sug_0 holds "hello", the first entry's summary reads "hello".
	Gest1.setSummary(""+prefs.getString(G1, ""));
	Gest2.setSummary(""+prefs.getString(G2, ""));
	Gest3.setSummary(""+prefs.getString(G3, ""));
	Gest4.setSummary(""+prefs.getString(G4, ""));
	Gest5.setSummary(""+prefs.getString(G5, ""));
	Gest6.setSummary(""+prefs.getString(G6, ""));
	Gest7.setSummary(""+prefs.getString(G7, ""));
	Gest8.setSummary(""+prefs.getString(G8, ""));

}
}
