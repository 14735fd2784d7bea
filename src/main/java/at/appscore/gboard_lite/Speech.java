package at.appscore.gboard_lite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user speak, lists the recognizer's candidate phrases, and stores the tapped one under
 * "speech" in the "Gboard" preferences before closing.
 */
public class Speech extends Activity {

	/**
	 * Matched in onActivityResult to recognise the recognizer's reply.
	 */
	private static final int VOICE_RECOGNITION_REQUEST = 0x00010101;

	private ListView mList;
	
	private ArrayList<String> mMatches;
	
	private SharedPreferences.Editor editor;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speech);

		mList = (ListView) findViewById(R.id.SpeechList);

		//Read the keyboard-settings...
		SharedPreferences mSettings = getSharedPreferences("Gboard",MODE_PRIVATE);
		editor = mSettings.edit();
		
		//Define the ListItemClick-listener
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The chosen phrase is stored with a trailing space, and commit writes it before the
			// screen closes.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//Save the word that is clicked on
				editor.putString("speech", mMatches.get(position)+" ");
				editor.commit();
				finish();
			}
		});

		// Check to see if a recognition activity is present
		PackageManager pm = getPackageManager();
		// With no activity handling ACTION_RECOGNIZE_SPEECH, starting the recognizer would throw,
		// so this check must come first.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			//Get the voicepad started
			speakToMe();
		} else {
			//Or notify the user that voice-recognition isn't supported
			Toast.makeText(this, "Sorry, Speech-Recognizer not present", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Starts the voice recognizer.
	 */
	public void speakToMe() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Please speak slowly and enunciate clearly.");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Any other outcome, such as a cancelled recognizer, closes the screen instead of leaving
		// an empty list.
		if (requestCode == VOICE_RECOGNITION_REQUEST
				&& resultCode == RESULT_OK) {

			// Fill the list view with the strings the recognizer thought it could have heard
			mMatches = intent
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			mList.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, mMatches));
		} else {
			finish();
		}
	}
}
