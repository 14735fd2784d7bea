/*
 * Settings screen for 36 text entries, one for each letter a to z and each digit 0 to 9. They are
 * stored under keys dia_a to dia_z and dia_0 to dia_9 in the default shared preferences. onCreate
 * binds a field to each entry, and updateSum copies every stored text into the matching summary,
 * so the list shows current values without opening each editor. Summaries refresh when the screen
 * resumes and, while the listener is registered between onResume and onPause, after every
 * preference change.
 */
package at.appscore.gboard_lite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class settings_diacritics extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Key constants must match the keys in R.xml.settings_diacritics exactly; a mismatch makes
	 * findPreference return null.
	 */
	public static final String GA = "dia_a";
	public static final String GB = "dia_b";
	public static final String GC = "dia_c";
	public static final String GD = "dia_d";
	public static final String GE = "dia_e";
	public static final String GF = "dia_f";
	public static final String GG = "dia_g";
	public static final String GH = "dia_h";
	public static final String GI = "dia_i";
	public static final String GJ = "dia_j";
	public static final String GK = "dia_k";
	public static final String GL = "dia_l";
	public static final String GM = "dia_m";
	public static final String GN = "dia_n";
	public static final String GO = "dia_o";
	public static final String GP = "dia_p";
	public static final String GQ = "dia_q";
	public static final String GR = "dia_r";
	public static final String GS = "dia_s";
	public static final String GT = "dia_t";
	public static final String GU = "dia_u";
	public static final String GV = "dia_v";
	public static final String GW = "dia_w";
	public static final String GX = "dia_x";
	public static final String GY = "dia_y";
	public static final String GZ = "dia_z";
	/**
	 * These digit constants share the names G1 to G8 with settings_basic but hold dia_ keys, not
	 * that class's sug_ keys, so the two sets address separate entries.
	 */
	public static final String G0 = "dia_0";
	public static final String G1 = "dia_1";
	public static final String G2 = "dia_2";
	public static final String G3 = "dia_3";
	public static final String G4 = "dia_4";
	public static final String G5 = "dia_5";
	public static final String G6 = "dia_6";
	public static final String G7 = "dia_7";
	public static final String G8 = "dia_8";
	public static final String G9 = "dia_9";

	/**
	 * One field per key, in the same order as the constants; each is bound once in onCreate, and
	 * its summary is set only in updateSum.
	 */
	private EditTextPreference GestA;
	private EditTextPreference GestB;
	private EditTextPreference GestC;
	private EditTextPreference GestD;
	private EditTextPreference GestE;
	private EditTextPreference GestF;
	private EditTextPreference GestG;
	private EditTextPreference GestH;
	private EditTextPreference GestI;
	private EditTextPreference GestJ;
	private EditTextPreference GestK;
	private EditTextPreference GestL;
	private EditTextPreference GestM;
	private EditTextPreference GestN;
	private EditTextPreference GestO;
	private EditTextPreference GestP;
	private EditTextPreference GestQ;
	private EditTextPreference GestR;
	private EditTextPreference GestS;
	private EditTextPreference GestT;
	private EditTextPreference GestU;
	private EditTextPreference GestV;
	private EditTextPreference GestW;
	private EditTextPreference GestX;
	private EditTextPreference GestY;
	private EditTextPreference GestZ;
	private EditTextPreference Gest0;
	private EditTextPreference Gest1;
	private EditTextPreference Gest2;
	private EditTextPreference Gest3;
	private EditTextPreference Gest4;
	private EditTextPreference Gest5;
	private EditTextPreference Gest6;
	private EditTextPreference Gest7;
	private EditTextPreference Gest8;
	private EditTextPreference Gest9;
 	/**
 	 * Read handle used by updateSum; the listener itself is registered on the screen's own
 	 * preferences.
 	 */
 	private SharedPreferences prefs;
	

@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference tree must be inflated before the lookups below, which search it by key.
		addPreferencesFromResource(R.xml.settings_diacritics);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Each lookup casts to EditTextPreference, so every key in the XML must belong to an
		// EditTextPreference or the cast throws ClassCastException.
		GestA =  (EditTextPreference) getPreferenceScreen().findPreference(GA);
		GestB =  (EditTextPreference) getPreferenceScreen().findPreference(GB);
		GestC =  (EditTextPreference) getPreferenceScreen().findPreference(GC);
		GestD =  (EditTextPreference) getPreferenceScreen().findPreference(GD);
		GestE =  (EditTextPreference) getPreferenceScreen().findPreference(GE);
		GestF =  (EditTextPreference) getPreferenceScreen().findPreference(GF);
		GestG =  (EditTextPreference) getPreferenceScreen().findPreference(GG);
		GestH =  (EditTextPreference) getPreferenceScreen().findPreference(GH);
		GestI =  (EditTextPreference) getPreferenceScreen().findPreference(GI);
		GestJ =  (EditTextPreference) getPreferenceScreen().findPreference(GJ);
		GestK =  (EditTextPreference) getPreferenceScreen().findPreference(GK);
		GestL =  (EditTextPreference) getPreferenceScreen().findPreference(GL);
		GestM =  (EditTextPreference) getPreferenceScreen().findPreference(GM);
		GestN =  (EditTextPreference) getPreferenceScreen().findPreference(GN);
		GestO =  (EditTextPreference) getPreferenceScreen().findPreference(GO);
		GestP =  (EditTextPreference) getPreferenceScreen().findPreference(GP);
		GestQ =  (EditTextPreference) getPreferenceScreen().findPreference(GQ);
		GestR =  (EditTextPreference) getPreferenceScreen().findPreference(GR);
		GestS =  (EditTextPreference) getPreferenceScreen().findPreference(GS);
		GestT =  (EditTextPreference) getPreferenceScreen().findPreference(GT);
		GestU =  (EditTextPreference) getPreferenceScreen().findPreference(GU);
		GestV =  (EditTextPreference) getPreferenceScreen().findPreference(GV);
		GestW =  (EditTextPreference) getPreferenceScreen().findPreference(GW);
		GestX =  (EditTextPreference) getPreferenceScreen().findPreference(GX);
		GestY =  (EditTextPreference) getPreferenceScreen().findPreference(GY);
		GestZ =  (EditTextPreference) getPreferenceScreen().findPreference(GZ);
		// Digit entries are bound after the letters; the order matters only in matching each field
		// to its key.
		Gest0 =  (EditTextPreference) getPreferenceScreen().findPreference(G0);
		Gest1 =  (EditTextPreference) getPreferenceScreen().findPreference(G1);
		Gest2 =  (EditTextPreference) getPreferenceScreen().findPreference(G2);
		Gest3 =  (EditTextPreference) getPreferenceScreen().findPreference(G3);
		Gest4 =  (EditTextPreference) getPreferenceScreen().findPreference(G4);
		Gest5 =  (EditTextPreference) getPreferenceScreen().findPreference(G5);
		Gest6 =  (EditTextPreference) getPreferenceScreen().findPreference(G6);
		Gest7 =  (EditTextPreference) getPreferenceScreen().findPreference(G7);
		Gest8 =  (EditTextPreference) getPreferenceScreen().findPreference(G8);
		Gest9 =  (EditTextPreference) getPreferenceScreen().findPreference(G9);
}

/**
 * Refreshing here covers edits made while the screen was paused, when no callbacks arrive.
 */
@Override
protected void onResume() {
	super.onResume();		
	updateSum();
	// Must stay paired with the unregister call in onPause, or the activity keeps receiving
	// callbacks after leaving the screen.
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
	// The changed key is ignored: all 36 summaries are rewritten on every change, including
	// changes to keys outside this screen.
	updateSum();
}

/**
 * Reads each key with an empty default, so an unset entry shows a blank summary instead of
 * failing; each call does the work for all 36 entries.
 */
void updateSum() {
	// Example: if dia_a holds "xy", the a entry's summary becomes "xy"; if dia_a was never set,
	// the summary is empty.
	GestA.setSummary(""+prefs.getString(GA, ""));	
	GestB.setSummary(""+prefs.getString(GB, ""));
	GestC.setSummary(""+prefs.getString(GC, ""));
	GestD.setSummary(""+prefs.getString(GD, ""));
	GestE.setSummary(""+prefs.getString(GE, ""));
	GestF.setSummary(""+prefs.getString(GF, ""));
	GestG.setSummary(""+prefs.getString(GG, ""));
	GestH.setSummary(""+prefs.getString(GH, ""));
	GestI.setSummary(""+prefs.getString(GI, ""));
	GestJ.setSummary(""+prefs.getString(GJ, ""));
	GestK.setSummary(""+prefs.getString(GK, ""));
	GestL.setSummary(""+prefs.getString(GL, ""));
	GestM.setSummary(""+prefs.getString(GM, ""));
	GestN.setSummary(""+prefs.getString(GN, ""));
	GestO.setSummary(""+prefs.getString(GO, ""));
	GestP.setSummary(""+prefs.getString(GP, ""));
	GestQ.setSummary(""+prefs.getString(GQ, ""));
	GestR.setSummary(""+prefs.getString(GR, ""));
	GestS.setSummary(""+prefs.getString(GS, ""));
	GestT.setSummary(""+prefs.getString(GT, ""));
	GestU.setSummary(""+prefs.getString(GU, ""));
	GestV.setSummary(""+prefs.getString(GV, ""));
	GestW.setSummary(""+prefs.getString(GW, ""));
	GestX.setSummary(""+prefs.getString(GX, ""));
	GestY.setSummary(""+prefs.getString(GY, ""));
	GestZ.setSummary(""+prefs.getString(GZ, ""));
	// Digit summaries follow the letters by the same rule, each reading its own dia_ digit key.
	Gest0.setSummary(""+prefs.getString(G0, ""));
	Gest1.setSummary(""+prefs.getString(G1, ""));
	Gest2.setSummary(""+prefs.getString(G2, ""));
	Gest3.setSummary(""+prefs.getString(G3, ""));
	Gest4.setSummary(""+prefs.getString(G4, ""));
	Gest5.setSummary(""+prefs.getString(G5, ""));
	Gest6.setSummary(""+prefs.getString(G6, ""));
	Gest7.setSummary(""+prefs.getString(G7, ""));
	Gest8.setSummary(""+prefs.getString(G8, ""));
	// Adding an entry needs its key constant, field, lookup in onCreate and line here; skipping
	// the lookup leaves the field null and this method throws.
	Gest9.setSummary(""+prefs.getString(G9, ""));
}
}
