/*
 * Shows the simple-mode preference screen and tints each summary with the colour the user has
 * picked. Three seek-bar entries store red, green and blue under the keys red, green and blue, and
 * a checkbox stored under simple turns the mode on. updateSum rebuilds all four summaries from the
 * stored values. It runs in onResume and on each preference change while the activity is resumed,
 * because the listener is registered in onResume and removed in onPause.
 */
package at.appscore.gboard_lite;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class settings_simple extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private SharedPreferences prefs;

	public static final String simple = "simple";
	private CheckBoxPreference P_Simple;
	public static final String red = "red";
	private SeekBarPreference P_Red;
	public static final String green = "green";
	private SeekBarPreference P_Green;
	public static final String blue = "blue";
	private SeekBarPreference P_Blue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_simple);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		P_Simple = (CheckBoxPreference) getPreferenceScreen().findPreference(simple);
		P_Red = (SeekBarPreference) getPreferenceScreen().findPreference(red);
		P_Green = (SeekBarPreference) getPreferenceScreen().findPreference(green);
		P_Blue = (SeekBarPreference) getPreferenceScreen().findPreference(blue);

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

		Spannable text = new SpannableString("Currently This Color");
		// Each channel preview colours the whole text. With red stored as 200 the colour is
		// Color.rgb(200, 0, 0), and a missing key falls back to 0, which shows as black.
		text.setSpan(new ForegroundColorSpan(Color.rgb(prefs.getInt(red, 0), 0, 0)), 0, text.length(),
				0);
		P_Red.setSummary(text);

		text = new SpannableString("Currently This Color");
		text.setSpan(new ForegroundColorSpan(Color.rgb(0, prefs.getInt(green, 0), 0)), 0, text.length(),
				0);
		P_Green.setSummary(text);

		text = new SpannableString("Currently This Color");
		text.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, prefs.getInt(blue, 0))), 0, text.length(),
				0);
		P_Blue.setSummary(text);

		// Only when simple mode is on does the checkbox summary preview the combined colour;
		// otherwise a plain hint replaces it.
		if (prefs.getBoolean(simple, false)) {
			// true simple = on

			text = new SpannableString("This is your Background Color");
			// For red 200, green 100 and blue 0, the text is drawn in Color.rgb(200, 100, 0).
			text.setSpan(new ForegroundColorSpan(Color.rgb(prefs.getInt(red, 0), prefs.getInt(green, 0), prefs
					.getInt(blue, 0))), 0, text.length(), 0);
			P_Simple.setSummary(text);

		} else {
			// false simple = off
			P_Simple.setSummary("please enable on older or slower devices");
		}

	}
}
