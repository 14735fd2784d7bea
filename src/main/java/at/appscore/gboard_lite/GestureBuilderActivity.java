package at.appscore.gboard_lite;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Draws and names an own gesture for MyBoard and saves it to the library the keyboard reads. The
 * Lite version keeps at most 3 gestures.
 */
public class GestureBuilderActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener {

	private Gesture mGesture;
	private EditText mName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_gesture);

		mName = (EditText) findViewById(R.id.gesture_name);
		((GestureOverlayView) findViewById(R.id.gestures_overlay)).addOnGesturePerformedListener(this);
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addGesture();
			}
		});
	}

	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		mGesture = gesture;
	}

	private void addGesture() {
		if (mName.getText().length() == 0) {
			mName.setError(getString(R.string.error_missing_name));
			return;
		}
		if (mGesture == null) {
			return;
		}
		// The same file that board loads for MyBoard.
		GestureLibrary store = GestureLibraries.fromFile("sdcard/gestures");
		store.load();
		if (store.getGestureEntries().size() >= 3) {
			// Lite version limited to 3 gestures
			Intent intent = new Intent();
			intent.setClass(this, GetFull.class);
			startActivity(intent);
			return;
		}
		store.addGesture(mName.getText().toString(), mGesture);
		store.save();
		Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
		finish();
	}
}
