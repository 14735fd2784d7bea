package at.appscore.gboard_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private SharedPreferences gprefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Gboard", 0);
	}

	@Test
	public void startScreenShowsNewFunctionsOnceAndOpensStore() {
		instructions a = Robolectric.buildActivity(instructions.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gprefs().getBoolean("new", false));
		assertTrue(a.isFinishing());

		((Button) a.findViewById(R.id.getfull)).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("id=at.appscore.gboard"));
	}
}
