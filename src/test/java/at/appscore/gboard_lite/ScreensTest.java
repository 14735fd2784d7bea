/*
 * Robolectric tests for the app's activities and preference screens, driven the way a finger would
 * drive them: rows are tapped by title, dialog entries are chosen, activity results are delivered
 * and started intents are read. The helpers click, choose, item and word idle the main looper
 * after each step so that posted work has run before the assertions. Some of the state lives
 * outside each test, in the static board.LOAD_DICT, in a relative gesture file and in
 * external-storage files. cleanUp resets the first two after every test.
 */
package at.appscore.gboard_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * This relative path points at the same file GestureBuilderActivity loads and saves.
	 */
	private static final File GESTURES = new File("sdcard/gestures");

	@After
	public void cleanUp() {
		// LOAD_DICT is static, so a value set by one test would otherwise leak into the next. The
		// parent directory can only be removed once it is empty.
		board.LOAD_DICT = false;
		GESTURES.delete();
		GESTURES.getParentFile().delete();
	}

	private SharedPreferences gprefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Gboard", 0);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row titled title in a preference list, as a finger does. */
	private static Preference click(ListView list, String title) {
		// Rows are matched by title text. The click goes through performItemClick with no view,
		// and the first matching row wins.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Preference p = (Preference) adapter.getItem(i);
			if (title.equals(String.valueOf(p.getTitle()))) {
				list.performItemClick(null, i, 0);
				idle();
				return p;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Taps a list preference's row and chooses the entry at index in its dialog. */
	private static void choose(PreferenceActivity a, String title, int index) {
		click(a.getListView(), title);
		// The entry is chosen in the most recently shown alert dialog, which is the list dialog
		// the row just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	private static String summary(PreferenceActivity a, String key) {
		return String.valueOf(a.findPreference(key).getSummary());
	}

	private static Intent next(Activity a) {
		// Each call removes and returns the next intent this activity started, in order.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void startScreenShowsNewFunctionsOnceAndOpensStore() {
		// The new-functions dialog shows on first start. Its negative button records that it was
		// seen and finishes the screen, and the getfull button opens a store page.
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

	@Test
	public void getFullOpensStoreOrCloses() {
		// The getfull button opens the store and leaves the screen open; the no button closes it.
		GetFull a = start(GetFull.class);
		a.findViewById(R.id.getfull).performClick();
		Intent store = next(a);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=at.appscore.gboard", store.getDataString());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.no).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void myBoardInstructionsShowsItsPicture() {
		MyBoardInstructions a = start(MyBoardInstructions.class);
		// The picture is the first child of the single view placed in the content frame.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		ImageView picture = (ImageView) scroll.getChildAt(0);
		assertEquals(R.drawable.myboard_instructions, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void settingsShowsFunctionsAndOpensEveryScreen() {
		settings a = start(settings.class);
		// These values come from the screen's defaults, written when it first opens.
		assertEquals("Diacritic / first suggestion", summary(a, "forward"));
		assertEquals("Space", summary(a, "tap"));
		assertTrue(((EditTextPreference) a.findPreference("switch")).getText().startsWith("1. Pull down the status bar"));
		for (String key : new String[] {"help", "suggestions", "word_suggestions", "symbolback", "myboard"})
			assertTrue(key, prefs().getBoolean(key, false));
		assertFalse(prefs().getBoolean("myboardback", true));

		ListView list = a.getListView();
		click(list, "User dictionary");
		Intent dict = next(a);
		assertEquals(UserDictList.class.getName(), dict.getComponent().getClassName());
		// The flags must be exactly FLAG_ACTIVITY_NEW_TASK, with no other flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, dict.getFlags());

		String[][] screens = {{"Suggestion bar symbols", "settings_basic"}, {"Colors", "settings_colors"},
				{"Diacritics", "settings_diacritics"}, {"QuickText", "settings_quick"}, {"Simple background", "settings_simple"}};
		for (String[] s : screens) {
			click(list, s[0]);
			assertEquals(s[0], "at.appscore.gboard_lite." + s[1], next(a).getComponent().getClassName());
		}
		// MyBoard is a nested preference screen. Its rows live in the list of its own dialog, not
		// in the activity's list.
		PreferenceScreen myBoard = (PreferenceScreen) click(list, "MyBoard");
		click((ListView) myBoard.getDialog().findViewById(android.R.id.list), "MyBoard instructions");
		assertEquals(MyBoardInstructions.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void settingsKeepsSpaceOnForwardOrTap() {
		settings a = start(settings.class);
		// Choosing entry 0 for a single tap, while forward is not Space, brings up a warning. Both
		// the stored value and the summary stay at "2", Space.
		choose(a, "Function for: single tap", 0);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals("Attention! This combination is not possible!", shadowOf(warning).getTitle());
		assertEquals("2", prefs().getString("tap", ""));
		assertEquals("Space", summary(a, "tap"));
		assertEquals("2", ((ListPreference) a.findPreference("tap")).getValue());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Once forward is set to entry 2, Space, the tap can take entry 3, which is stored as "3".
		choose(a, "Function for: stroke to the right", 2);
		choose(a, "Function for: single tap", 3);
		assertEquals("3", prefs().getString("tap", ""));
		assertEquals("Space", summary(a, "forward"));
		assertEquals("Repeat last sign", summary(a, "tap"));
	}

	@Test
	public void settingsStoresPickedBackgroundPicture() {
		settings a = start(settings.class);
		// Entry 1 stores "custom background" and starts a picker for external images, expecting a
		// result.
		choose(a, "Background", 1);
		assertEquals("custom background", prefs().getString("backimg", ""));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "me.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The image is inserted into the shadow media store so that its DATA column yields a file
		// path. That path must end up in background_path and in a toast.
		Uri picture = a.getContentResolver().insert(pick.getData(), image);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		String path = prefs().getString("background_path", "");
		Cursor stored = a.getContentResolver().query(picture, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		assertTrue(stored.moveToFirst());
		assertEquals(stored.getString(0), path);
		assertEquals(path, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void basicShowsSuggestionSymbols() {
		settings_basic a = start(settings_basic.class);
		String[] symbols = {",", "?", "!", "@", "-", "/", ":", ";"};
		for (int i = 0; i < 8; i++)
			assertEquals(symbols[i], summary(a, "sug_" + i));
		// The summary follows a later preference edit without the screen being reopened.
		prefs().edit().putString("sug_3", "#").commit();
		assertEquals("#", summary(a, "sug_3"));
	}

	@Test
	public void colorsShowColorNames() {
		settings_colors a = start(settings_colors.class);
		assertEquals("Green", summary(a, "abccolor"));
		assertEquals("Orange", summary(a, "symcolor"));
		assertEquals("Blue", summary(a, "quickcolor"));
		assertEquals("Lilac", summary(a, "mycolor"));
		// Choosing entry 4 stores the string "4", and the summary turns to the matching colour
		// name.
		choose(a, "Letters", 4);
		assertEquals("4", prefs().getString("abccolor", ""));
		assertEquals("Black", summary(a, "abccolor"));
	}

	@Test
	public void diacriticsShowTheirLists() {
		settings_diacritics a = start(settings_diacritics.class);
		assertEquals(a.getString(R.string.UmlauteA), summary(a, "dia_a"));
		assertEquals("", summary(a, "dia_b"));
		// A value written after the screen opened also shows in that row's summary.
		prefs().edit().putString("dia_9", "⁹").commit();
		for (char c : "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray())
			assertEquals(prefs().getString("dia_" + c, null), summary(a, "dia_" + c));
		assertEquals("⁹", summary(a, "dia_9"));
	}

	@Test
	public void quickShowsItsText() {
		settings_quick a = start(settings_quick.class);
		assertEquals("", summary(a, "29"));
		prefs().edit().putString("29", "Best regards").commit();
		assertEquals("Best regards", summary(a, "29"));
	}

	@Test
	public void simpleColourFollowsSeekBars() {
		settings_simple a = start(settings_simple.class);
		assertEquals("please enable on older or slower devices", summary(a, "simple"));
		ListView list = a.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The seek bar is found inside the red row's view. setProgress persists the value at
			// once, with no touch needed.
			if (adapter.getItem(i) == a.findPreference("red"))
				find(adapter.getView(i, null, list), SeekBar.class).setProgress(200);
		}
		assertEquals(200, prefs().getInt("red", 0));
		assertEquals(Color.rgb(200, 0, 0), colour(a, "red"));
		assertEquals(Color.rgb(0, 230, 0), colour(a, "green"));
		click(list, "Simple background");
		assertTrue(prefs().getBoolean("simple", false));
		// The simple row's colour mixes the three stored values, here red 200 with green and blue
		// at their default 230.
		assertEquals(Color.rgb(200, 230, 230), colour(a, "simple"));
	}

	private static int colour(PreferenceActivity a, String key) {
		// The summary must be a Spanned, and its first ForegroundColorSpan carries the colour.
		Spanned s = (Spanned) a.findPreference(key).getSummary();
		return s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// Depth-first search that includes v itself. It returns the first match in child order, or
		// null when there is none.
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	private static File userDict() {
		return new File(Environment.getExternalStorageDirectory(), "G-board Lite/UserDict");
	}

	private static List<String> words(ListView list) {
		List<String> w = new ArrayList<>();
		// Reads the adapter items, including rows that are scrolled off screen.
		for (int i = 0; i < list.getCount(); i++) w.add((String) list.getItemAtPosition(i));
		return w;
	}

	@Test
	public void userDictLoadsAndJumps() throws Exception {
		StringBuilder file = new StringBuilder();
		// Fifty words, w0 to w49, give the list enough rows to scroll.
		for (int i = 0; i < 50; i++) file.append("w").append(i).append('\n');
		userDict().getParentFile().mkdirs();
		Files.writeString(userDict().toPath(), file);
		UserDictList a = start(UserDictList.class);
		ListView list = a.findViewById(R.id.UserDict);
		assertEquals(50, list.getCount());
		// Each button is pressed in turn, and the list's first visible row must then be the paired
		// value in first.
		int[] buttons = {R.id.b_4, R.id.b_6, R.id.b_3, R.id.b_2, R.id.b_5};
		int[] first = {22, 32, 27, 17, 22};
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			idle();
			assertEquals(first[i], list.getFirstVisiblePosition());
		}
	}

	@Test
	public void userDictEditsWordsAndSavesFirstHundred() throws Exception {
		StringBuilder file = new StringBuilder("alpha\nbeta\ngamma\n");
		// Together with alpha, beta and gamma, the file holds 103 words.
		for (int i = 0; i < 100; i++) file.append("x").append(i).append('\n');
		userDict().getParentFile().mkdirs();
		Files.writeString(userDict().toPath(), file);
		ActivityController<UserDictList> c = Robolectric.buildActivity(UserDictList.class).setup();
		ListView list = c.get().findViewById(R.id.UserDict);

		item(list, 0, 0); // Change Position of alpha ...
		assertEquals("Choose new Position...", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 2, 0); // ... to after gamma
		assertEquals(List.of("beta", "gamma", "alpha"), words(list).subList(0, 3));
		item(list, 1, 3); // Delete gamma
		item(list, 0, 2); // Edit beta
		word("BETA");
		assertEquals(List.of("BETA", "alpha", "x0"), shown(list).subList(0, 3));
		item(list, 1, 1); // Add before alpha
		word("new");
		assertEquals(List.of("BETA", "new", "alpha", "x0"), shown(list).subList(0, 4));

		// LOAD_DICT is cleared so the check below can show that the pause set it again.
		board.LOAD_DICT = false;
		c.pause();
		List<String> saved = Files.readAllLines(userDict().toPath());
		// After the edits the list holds 103 words, BETA, new, alpha and x0 to x99. Only the first
		// 100 are saved, so the file ends at x96.
		assertEquals(100, saved.size());
		assertEquals(List.of("BETA", "new", "alpha", "x0"), saved.subList(0, 4));
		assertEquals("x96", saved.get(99));
		assertTrue(board.LOAD_DICT);
		// The file's modification time is recorded in the named preferences.
		assertEquals(userDict().lastModified(), gprefs().getLong("dictmod", 0));
	}

	@Test
	public void userDictLeftMidMoveOrUnwritableLosesNoWordAndDoesNotCrash() throws Exception {
		userDict().getParentFile().mkdirs();
		Files.writeString(userDict().toPath(), "alpha\nbeta\n");
		ActivityController<UserDictList> c = Robolectric.buildActivity(UserDictList.class).setup();
		ListView list = c.get().findViewById(R.id.UserDict);
		item(list, 0, 0); // Change Position of alpha, left before choosing where
		c.pause();
		// The file still holds both words although one was picked up for moving.
		assertEquals(List.of("alpha", "beta"), Files.readAllLines(userDict().toPath()));
		c.resume();
		list.performItemClick(null, 1, 0); // the move goes on: after beta
		assertEquals(List.of("beta", "alpha"), words(list));

		Files.delete(userDict().toPath());
		// A directory at the file's path makes opening it for writing fail.
		userDict().mkdir(); // can't be opened for writing
		board.LOAD_DICT = false;
		c.pause();
		// The failed save leaves LOAD_DICT false and does not crash.
		assertFalse(board.LOAD_DICT);
	}

	/** The words in the rows that the list shows on screen. */
	private static List<String> shown(ListView list) {
		List<String> w = new ArrayList<>();
		// Reads only the row views currently laid out, so an edit is seen as it is displayed.
		for (int i = 0; i < list.getChildCount(); i++) w.add(String.valueOf(((TextView) list.getChildAt(i)).getText()));
		return w;
	}

	/** Taps the list row and chooses the action at index in the "What to do?" dialog. */
	private static void item(ListView list, int row, int action) {
		// The first step opens the action dialog and the second makes the choice; idling after
		// each lets the dialog appear and the action take effect.
		list.performItemClick(null, row, 0);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		idle();
	}

	/** Types the word into the "Add Word..." dialog and confirms it. */
	private static void word(String w) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The word goes into the first EditText found in the dialog's window.
		find(d.getWindow().getDecorView(), EditText.class).setText(w);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void speechWithoutRecognizerSaysSoAndCloses() {
		Speech a = start(Speech.class);
		// With no activity able to recognise speech, Speech shows a toast and closes itself.
		assertEquals("Sorry, Speech-Recognizer not present", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void speechListsResultsAndStoresTappedPhrase() {
		// The registered ResolveInfo makes the recognizer visible to the package manager. Speech
		// then starts it and waits for a result.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.voice";
		recognizer.activityInfo.name = "com.example.voice.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

		Speech a = start(Speech.class);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hello word", "hello world"))));
		ListView list = a.findViewById(R.id.SpeechList);
		assertEquals(List.of("hello word", "hello world"), words(list));
		list.performItemClick(null, 1, 0);
		// The tapped phrase is stored with a trailing space and Speech finishes.
		assertEquals("hello world ", gprefs().getString("speech", null));
		assertTrue(a.isFinishing());

		Speech cancelled = start(Speech.class);
		// A cancelled result also closes the screen.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
	}

	/** Draws a wobbly "V" on the overlay, DOWN, MOVEs, UP, and waits for the overlay to report it. */
	private static void draw(View overlay) {
		float[][] points = {{40, 40}, {60, 90}, {85, 140}, {110, 185}, {130, 150}, {155, 100}, {180, 55}, {200, 35}};
		// Eight points 20 ms apart, sharing one down time. Advancing the looper clock by 1 s runs
		// the overlay's delayed completion callbacks.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, points[i][0], points[i][1], 0);
			overlay.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void gestureBuilderSavesNamedGesturesUpToThree() {
		// The library starts empty, so four saves run into the limit of three.
		GESTURES.delete();
		for (String name : new String[] {"one", "two", "three", "four"}) {
			GestureBuilderActivity a = start(GestureBuilderActivity.class);
			EditText field = a.findViewById(R.id.gesture_name);
			draw(a.findViewById(R.id.gestures_overlay));
			// Done with an empty name only sets an error on the field; the gesture is saved only
			// after a name is typed.
			a.findViewById(R.id.done).performClick();
			assertEquals(a.getString(R.string.error_missing_name), String.valueOf(field.getError()));
			field.setText(name);
			a.findViewById(R.id.done).performClick();
			GestureLibrary saved = GestureLibraries.fromFile(GESTURES);
			assertTrue(saved.load());
			// The fourth name opens the upsell instead of being saved, and the library keeps its
			// three earlier entries.
			if (name.equals("four")) {
				assertEquals(GetFull.class.getName(), next(a).getComponent().getClassName());
				assertFalse(saved.getGestureEntries().contains("four"));
				assertEquals(3, saved.getGestureEntries().size());
			} else {
				assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
				assertTrue(saved.getGestureEntries().contains(name));
				assertTrue(a.isFinishing());
			}
		}
	}
}
