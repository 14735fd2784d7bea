/*
 * Shows four color lists, keyed abccolor, symcolor, quickcolor and mycolor, each with the name
 * from R.array.colors at its stored index as its summary. Summaries refresh on resume, and on each
 * change while the listener is registered.
 */
package at.appscore.gboard_lite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class settings_colors extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String abc = "abccolor";
	public static final String sym = "symcolor";
	public static final String quick = "quickcolor";
	public static final String my = "mycolor";
	
	private ListPreference P_Abc;
	private ListPreference P_Sym;
	private ListPreference P_Quick;
	private ListPreference P_My;
	private SharedPreferences prefs;
	private String[] Colors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_colors);

		// Labels indexed by the stored list values.
		Colors = getResources().getStringArray(R.array.colors);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		P_Abc = (ListPreference) getPreferenceScreen()
				.findPreference(abc);
		P_Sym = (ListPreference) getPreferenceScreen()
				.findPreference(sym);
		P_Quick = (ListPreference) getPreferenceScreen()
				.findPreference(quick);
		P_My = (ListPreference) getPreferenceScreen()
				.findPreference(my);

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
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// A change to any key re-parses all four values.
		updateSum();
	}

	void updateSum() {
		// Each stored value must be a numeric string within the bounds of Colors. Example:
		// abccolor "3" shows Colors[3], while an unset key gives "" and parseInt throws.
		P_Abc.setSummary(Colors[Integer.parseInt(prefs.getString(abc, ""))]);
		P_Sym.setSummary(Colors[Integer.parseInt(prefs.getString(sym, ""))]);
		P_Quick.setSummary(Colors[Integer.parseInt(prefs.getString(quick, ""))]);
		P_My.setSummary(Colors[Integer.parseInt(prefs.getString(my, ""))]);
	}
}
