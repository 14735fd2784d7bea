/*
 * Main settings screen holding two list choices, the forward and tap functions, stored as numeric
 * strings that index R.array.function. It requires at least one of them to be index 2 and, when
 * neither is, overwrites the tap choice and shows a warning. A click on the dictionary entry opens
 * UserDictList. When "backimg" becomes "custom background", it launches the gallery picker and
 * saves the picked file path as "background_path". The change listener is active only between
 * onResume and onPause.
 */
package at.appscore.gboard_lite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.widget.Toast;

public class settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	
	public static final String FORWARD = "forward";
	public static final String TAP = "tap";
	public static final String DICT = "userdict";
	
	private ListPreference mListPreference1;
	private ListPreference mListPreference2;
	private PreferenceScreen UserDict;
	private SharedPreferences.Editor editor;
	private String selectedImagePath;
	/**
	 * Labels for the function indices; ValFor and ValTap cache the indices currently stored.
	 */
	private String[] Function;
	private int ValFor;
	private int ValTap;
	private SharedPreferences prefs;
	private static final int SELECT_PICTURE = 1;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		// Writes defaults from R.xml.settings_basic for keys not yet set; readAgain true repeats
		// this on every creation without overwriting existing values.
		PreferenceManager.setDefaultValues(this, R.xml.settings_basic, true);
		Function = getResources().getStringArray(R.array.function);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Stored values must be numeric strings; an absent key yields "" and parseInt throws
		// NumberFormatException.
		ValFor = Integer.parseInt(prefs.getString(FORWARD, ""));
		ValTap = Integer.parseInt(prefs.getString(TAP, ""));
	
		EditTextPreference switchp = (EditTextPreference) getPreferenceScreen().findPreference("switch");

		// API level 14 splits the two sets of input-method switching steps written into this
		// field.
		if(Build.VERSION.SDK_INT<14){
			switchp.setText("1. Tap and hold this text field\n2. select 'Input method'\n3. select 'G-board'");
		}else{
			switchp.setText("1. Pull down the status bar\n2. select 'Input method'\n3. select 'G-board'");	
	  	}
		
		mListPreference1 = (ListPreference) getPreferenceScreen().findPreference(
				FORWARD);
		
		mListPreference2 = (ListPreference) getPreferenceScreen().findPreference(
				TAP);
		
		
		UserDict = (PreferenceScreen) getPreferenceScreen().findPreference(
				DICT);
		

	    UserDict.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

	           @Override
	           public boolean onPreferenceClick(Preference arg0) {
	        	   openUserDict();
	                 // Returning false reports the click as not handled, so the preference's own
	                 // click handling still proceeds.
	                 return false;
	           }
	    });
	
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Uses the indices read in onCreate; later changes reach the summaries through the
		// listener.
		mListPreference1.setSummary(Function[ValFor]);
		mListPreference2.setSummary(Function[ValTap]);
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Re-reads both values on any key change, not only on FORWARD or TAP.
		ValFor = Integer.parseInt(prefs.getString(FORWARD, ""));
		ValTap = Integer.parseInt(prefs.getString(TAP, ""));
		
		// One of the two functions must stay "Space" (index 2)
		if(ValFor!=2 && ValTap!=2){
			editor.putString(TAP, "2");
			editor.commit();
			mListPreference2.setValue("2");
			showDialog(0);
		}
		mListPreference1.setSummary(Function[ValFor]);
		mListPreference2.setSummary(Function[ValTap]);
		// Only a change of "backimg" to exactly "custom background" opens the picker; its result
		// arrives in onActivityResult under SELECT_PICTURE.
		if ("backimg".equals(key) && prefs.getString(key, "").equals("custom background")) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PICTURE);
		}
	}
	
	
	/**
	 * Ignores id and always builds the same warning; showDialog caches it per id, so it is built
	 * once per activity instance.
	 */
	protected Dialog onCreateDialog(int id) {
        return new AlertDialog.Builder(this)
            .setTitle("Attention! This combination is not possible!")
            .setMessage("The 'Function for : single tap' has been changed to 'Space', otherwise you havn't a Spacebar!")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int which ) {
                        }
            })
            .create();
	}
	private void openUserDict(){
	    Intent intent = new Intent();
	    intent.setClass(this, UserDictList.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // A cancelled pick returns a non-OK result and leaves "background_path" unchanged.
	  if (resultCode == RESULT_OK) {  
	    if (requestCode == SELECT_PICTURE) {
	      Uri selectedImageUri = data.getData();
	      selectedImagePath = getPath(selectedImageUri);
	      // Stores the file-system path from getPath and shows the same text in a long toast.
	      editor.putString("background_path",selectedImagePath).commit();
	      Toast.makeText(this, selectedImagePath, Toast.LENGTH_LONG).show();
	     }
	  }
	}

	/**
	 * Resolves a content URI to the MediaStore DATA column of its first row; managedQuery ties the
	 * cursor's lifecycle to this activity.
	 */
	public String getPath(Uri uri) {
	  String[] projection = { MediaStore.Images.Media.DATA };
	  Cursor cursor = managedQuery(uri, projection, null, null, null);
	  int column_index = cursor
	      .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	  cursor.moveToFirst(); 
	  return cursor.getString(column_index);
	}

}
