/*
 * Robolectric tests that drive the board input method service end to end. Each test builds the
 * service, binds it to an EditText through a proxied InputConnection and lays its input view out
 * 320 px wide. It then feeds synthetic touch events to the gesture overlay or clicks the service's
 * own views. It asserts on the field's text and cursor, on started activities and on stored
 * preferences. Strokes are replayed from raw gesture libraries by write and draw. Text checks poll
 * the main looper with real sleeps until the expected result appears. The fields b, field, input,
 * overlay and time are shared by all helpers.
 */
package at.appscore.gboard_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {

	private board b;
	private EditText field;
	private View input;
	private GestureOverlayView overlay;
	/**
	 * Simulated event clock, starting at the current uptime. draw and press advance it, so later
	 * strokes carry later event times, with a 500 ms gap after a stroke and a 100 ms gap after a
	 * press.
	 */
	private long time = SystemClock.uptimeMillis();

	/**
	 * Default shared preferences, as written by the settings screens; gprefs() further down reads
	 * the service's own named preferences file instead.
	 */
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Only onCreate is run on the new service, and the input binding is done by hand in
	 * startInput.
	 */
	private void start(int imeOptions) {
		b = Robolectric.buildService(board.class).create().get();
		startInput(imeOptions);
	}

	/**
	 * Each call builds a new Activity with a new focused EditText, so a second call rebinds the
	 * same service to a fresh, empty field.
	 */
	private void startInput(int imeOptions) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		field = new EditText(activity);
		activity.setContentView(field);
		field.requestFocus();
		// A single-line TextView hands Enter key events to its editor action listener, while a
		// multi-line one takes them as a newline; enterShowsTheFieldsActionAndSendsIt checks both
		// cases.
		field.setSingleLine(imeOptions != 0);
		field.setImeOptions(imeOptions);
		EditorInfo info = new EditorInfo();
		info.inputType = EditorInfo.TYPE_CLASS_TEXT;
		info.imeOptions = imeOptions;
		InputConnection real = field.onCreateInputConnection(info);
		// As a remote connection: calls from board's gesture thread run on the main looper, and key
		// events reach the focused field.
		InputConnection connection = (InputConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { InputConnection.class }, (proxy, method, args) -> {
					// sendKeyEvent becomes a dispatch on the field so that the field's own key
					// handling, including editor actions, runs. Every other method goes to the
					// real connection. A call from another thread is posted to the main looper and
					// blocks in get() until the test idles that looper, which is why the waiting
					// helpers keep idling it.
					Callable<Object> target = method.getName().equals("sendKeyEvent")
							? () -> field.dispatchKeyEvent((KeyEvent) args[0])
							: () -> method.invoke(real, args);
					if (Looper.myLooper() == Looper.getMainLooper())
						return target.call();
					FutureTask<Object> call = new FutureTask<>(target);
					new Handler(Looper.getMainLooper()).post(call);
					return call.get();
				});
		// doStartInput is looked up on InputMethodService itself, not on board, and called with
		// restarting set to false. After this call the service holds the proxy as its current
		// connection and info as its editor info.
		ReflectionHelpers.callInstanceMethod(InputMethodService.class, b, "doStartInput",
				ClassParameter.from(InputConnection.class, connection), ClassParameter.from(EditorInfo.class, info),
				ClassParameter.from(boolean.class, false));
		// The view is built only on a test's first startInput. Later calls keep the same views, so
		// references from key(), suggestion() and overlay stay valid.
		if (input == null) {
			input = b.onCreateInputView();
			overlay = (GestureOverlayView) input.findViewById(R.id.gestures);
			// The input view shows in the service's own window (the overlay's callbacks need one).
			b.setInputView(input);
			// A new Binder gives the service window a token before it is shown.
			ReflectionHelpers.callInstanceMethod(b.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
			b.getWindow().show();
		}
		b.onStartInputView(info, false);
		// Idling runs work that onStartInputView posted, such as label changes, waiting speech
		// text or activity starts.
		idle();
		// The 320 px width is the basis for the border taps at x 5 and 315 and for the percentages
		// checked in dragTheSignBoxMovesTheSplitAndCapitalLines.
		input.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float x, float y, long down) {
		// Every event of one gesture shares the downTime of its ACTION_DOWN, while its event time
		// is the current clock value.
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		overlay.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger's stroke through the given points (overlay coordinates), 10 ms apart. */
	private void draw(float... xy) {
		// The text is recorded before the stroke so that the loop below can tell when the stroke's
		// writes have arrived.
		String before = field == null ? "" : field.getText().toString();
		long down = time;
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1], down);
		// xy holds interleaved x,y pairs and must contain at least one point. Each pair after the
		// first becomes an ACTION_MOVE 10 ms after the previous event, and the last pair is
		// repeated as the ACTION_UP.
		for (int i = 2; i < xy.length; i += 2) {
			time += 10;
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], down);
		}
		time += 10;
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], down);
		time += 500;
		// Advancing the looper clock by 1 s runs any delayed callbacks the overlay queued for the
		// finished stroke.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// board recognises on its own thread, which hands its writes to the main looper
		for (int i = 0, settled = 0; i < 60 && settled < 8; i++) {
			if (field != null && !before.equals(field.getText().toString()))
				settled++;
			LockSupport.parkNanos(15000000);
			idle();
		}
	}

	/** A press at one point held for the given time; moves are sent every 50 ms. */
	private void press(float x, float y, long hold) {
		long down = time;
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		// One ACTION_MOVE is sent every 50 ms up to the hold time. A 50 ms press gets one move,
		// and an 800 ms hold gets 16.
		for (long t = 50; t <= hold; t += 50) {
			time = down + t;
			touch(MotionEvent.ACTION_MOVE, x, y, down);
		}
		time = down + hold;
		touch(MotionEvent.ACTION_UP, x, y, down);
		time += 100;
		idle();
	}

	/** Waits for the gesture thread's writes to reach the field. */
	private void assertText(String expected) throws InterruptedException {
		// The assertion after waiting makes a timeout fail with the actual text in the message.
		waitUntil(() -> expected.equals(field.getText().toString()));
		assertEquals(expected, field.getText().toString());
	}

	/** Idles the main looper for up to 2 s of real time until the background work is done. */
	private void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds of a 20 ms sleep plus an idle, about 2 s in all. On timeout it returns
		// quietly, and the caller's own assertion decides the result.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	private String started() {
		// getNextStartedActivity removes the intent it returns, so successive calls walk through
		// the activity starts in order. The call fails if nothing more was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tapWritesSpaceAndBorderTapsMoveTheCursor() throws Exception {
		// Taps in the middle write spaces. A tap at x 5 on the left border moves the cursor from 2
		// to 1. Two taps at x 315 on the right border move it from 1 to 3.
		start(0);
		press(100, 100, 50);
		press(100, 100, 50);
		assertText("  ");
		field.setText("abc");
		field.setSelection(2);
		press(5, 100, 50);
		assertEquals(1, field.getSelectionStart());
		press(315, 100, 50);
		press(315, 100, 50);
		assertEquals(3, field.getSelectionStart());
	}

	/** board's own views: 0 Abc, 1 Numbers, 2 AbcNum, 3 ABC, 4 Sign, 5 Enter, 6 Dot, 7 Settings, 8 AbcSym, 9 rec. */
	private View key(int index) {
		// Key views are the children of the overlay's first child, in the order listed above.
		return ((ViewGroup) overlay.getChildAt(0)).getChildAt(index);
	}

	private TextView suggestion(int index) {
		// Suggestion views sit at even positions in the bar's inner group, so the children between
		// them are skipped; suggestion(7) is child 14.
		return (TextView) ((ViewGroup) ((ViewGroup) input.findViewById(R.id.sl_sug)).getChildAt(0)).getChildAt(2 * index);
	}

	private void tapCentre(View v) {
		// The centre is computed from the view's bounds, and press treats these values as overlay
		// coordinates.
		press((v.getLeft() + v.getRight()) / 2, (v.getTop() + v.getBottom()) / 2, 50);
	}

	@Test
	public void enterShowsTheFieldsActionAndSendsIt() throws Exception {
		start(EditorInfo.IME_ACTION_SEARCH);
		List<KeyEvent> sent = new ArrayList<>();
		field.setOnEditorActionListener((v, action, event) -> sent.add(event));
		// Idling for 100 ms gives the service time to relabel the Enter key for the field's IME
		// action.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Search", ((Button) key(5)).getText().toString());
		key(5).performClick();
		idle();
		assertEquals(KeyEvent.KEYCODE_ENTER, sent.get(0).getKeyCode());

		// The same service is rebound to a multi-line field with no action. The key then reads
		// Enter, and clicking it inserts a newline.
		startInput(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Enter", ((Button) key(5)).getText().toString());
		key(5).performClick();
		assertText("\n");
	}

	@Test
	public void dotKeyWritesPeriodAndCommaAndColonsInSymbolMode() throws Exception {
		start(0);
		// A click on the dot key writes a period and a long click writes a comma. After key 8
		// switches to symbol mode, the same two actions write a colon and a semicolon.
		key(6).performClick();
		key(6).performLongClick();
		key(8).performClick();
		key(6).performClick();
		key(6).performLongClick();
		assertText(".,:;");
	}

	@Test
	public void longPressRepeatsTheLastSign() throws Exception {
		start(0);
		press(100, 100, 50);
		// The first tap writes one space, and the 800 ms hold adds the rest of the five expected
		// spaces by repeating it.
		press(100, 100, 800);
		assertText("     ");
	}

	@Test
	public void dragTheSignBoxMovesTheSplitAndCapitalLines() throws Exception {
		start(0);
		View sign = key(4);
		float x = (sign.getLeft() + sign.getRight()) / 2, y = (sign.getTop() + sign.getBottom()) / 2;
		long down = time;
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		// The box is held still at its centre for 13 moves, 650 ms. The last two moves and the
		// release go 32 px left and 30 px down.
		for (int i = 1; i <= 15; i++) {
			time = down + 50 * i;
			touch(MotionEvent.ACTION_MOVE, x - (i > 13 ? 32 : 0), y + (i > 13 ? 30 : 0), down);
		}
		touch(MotionEvent.ACTION_UP, x - 32, y + 30, down);
		idle();
		SharedPreferences gprefs = RuntimeEnvironment.getApplication().getSharedPreferences("Gboard", 0);
		// The split is stored as a percentage of the 320 px width. Example: if x - 32 is 128, the
		// stored value is 128 * 100 / 320 = 40. The capital line is stored as a percentage of the
		// key row's height.
		assertEquals((int) (x - 32) * 100 / 320, gprefs.getInt("abcnum", 0));
		assertEquals((int) (y + 30) * 100 / ((View) sign.getParent()).getHeight(), gprefs.getInt("capital", 0));
		// After the drag, the sign box is placed 25 px left of the new split position.
		assertEquals((int) (x - 32) - 25, key(4).getLeft());
	}

	@Test
	public void idleSuggestionBarShowsTheSymbolsAndWritesATappedOne() throws Exception {
		// The symbol for slot 1 is stored before the service starts, so the idle bar shows it.
		// Slots 0 and 7 keep their defaults.
		prefs().edit().putString("sug_1", "#").commit();
		start(0);
		assertEquals(",", suggestion(0).getText().toString());
		assertEquals("#", suggestion(1).getText().toString());
		assertEquals(";", suggestion(7).getText().toString());
		suggestion(1).performClick();
		assertText("#");
	}

	@Test
	public void serviceOpensTheUpsellAndSettingsButtonLongPressOpensSettings() {
		start(0);
		// Creating the service already starts the upsell activity, so it is the first start in the
		// queue.
		assertEquals(GetFull.class.getName(), started());
		key(7).performLongClick();
		assertEquals(settings.class.getName(), started());
	}

	private SharedPreferences gprefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Gboard", 0);
	}

	private int colour(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	private int backgroundPixel() {
		// This works only while the keyboard background is a bitmap, because the cast fails for
		// the flat ColorDrawable of the simple background. That is why the last part of
		// looksFollowTheSettings checks the ColorDrawable directly.
		return ((BitmapDrawable) overlay.getChildAt(0).getBackground()).getBitmap().getPixel(2, 2);
	}

	@Test
	public void signBoxOpensSpeechAndThePhraseIsWrittenAtTheNextStart() throws Exception {
		// The recognizer is registered together with an ACTION_RECOGNIZE_SPEECH intent filter, so
		// a query for speech recognition finds it and the sign box can open Speech.
		ComponentName recognizer = new ComponentName("org.example.voice", "org.example.voice.Recognizer");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(recognizer);
		IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(recognizer, filter);
		start(0);
		tapCentre(key(4));
		assertEquals(Speech.class.getName(), started());
		// A phrase stored under "speech" before the next startInput is written into the new field,
		// and the stored value is then cleared to "".
		gprefs().edit().putString("speech", "hello world ").commit();
		startInput(0);
		assertText("hello world ");
		assertEquals("", gprefs().getString("speech", null));
	}

	@Test
	public void looksFollowTheSettings() throws Exception {
		start(0);
		// The first three checks cover the default look: a fixed background colour and letter-mode
		// key colours. Key 8 then switches to symbol mode, which changes its label, its text
		// colour and key 0's picture.
		assertEquals(0xFFF5F0E1, backgroundPixel());
		assertEquals(colour(R.color.GN), ((TextView) key(8)).getCurrentTextColor());
		assertEquals(R.drawable.abc, shadowOf(key(0).getBackground()).getCreatedFromResId());
		key(8).performClick();
		assertEquals("!?@|123", ((TextView) key(8)).getText().toString());
		assertEquals(colour(R.color.OR), ((TextView) key(8)).getCurrentTextColor());
		assertEquals(R.drawable.sym, shadowOf(key(0).getBackground()).getCreatedFromResId());

		// An 8 x 8 picture in one solid colour makes any pixel of the scaled background show that
		// colour.
		File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "back.png");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF123456);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		prefs().edit().putString("backimg", "custom background").putString("background_path", picture.getPath())
				.putBoolean("help", false).commit();
		startInput(0);
		assertEquals(0xFF123456, backgroundPixel());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) key(0).getBackground()).getColor());

		// The simple background with red 10, green 20 and blue 30 replaces the picture with a flat
		// colour drawable.
		prefs().edit().putBoolean("simple", true).putInt("red", 10).putInt("green", 20).putInt("blue", 30).commit();
		startInput(0);
		assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) overlay.getChildAt(0).getBackground()).getColor());
	}

	@Test
	public void myBoardWithoutGesturesSaysSoAndItsLabelOpensTheBuilder() {
		start(0);
		// Key 7 switches to MyBoard. No own-gesture file exists in this test, so the overlay shows
		// a notice, and key 8, which now shows the MyBoard label, opens the builder.
		key(7).performClick();
		assertEquals("MyBoard", ((TextView) key(8)).getText().toString());
		ArrayList<View> found = new ArrayList<>();
		overlay.findViewsWithText(found, "No gestures found!", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		key(8).performClick();
		assertEquals(GestureBuilderActivity.class.getName(), started());
	}

	@Test
	public void recButtonAsksOnceThenSwitchesLearningOnAndOff() {
		start(0);
		// The first click asks through a dialog. Its positive button turns learning on, and the
		// second click turns learning off without asking.
		key(9).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(gprefs().getBoolean("learnword", false));
		key(9).performClick();
		assertFalse(gprefs().getBoolean("learnword", true));
	}

	/** Draws the stroke stored under name in a raw library as a finger would: scaled, shifted, wobbling. */
	private void write(int raw, String name, float left, float top, float size, float stretch) {
		// The first stroke of the first gesture stored under name is used. It is scaled so that
		// the larger side of its bounding box becomes size, and x is also multiplied by stretch.
		// Example: a 200 x 100 box with size 80 gives a scale of 0.4, so a point 50 px right of
		// the box's left edge lands about 20 px right of left. Each coordinate also gets up to 1
		// px of jitter from a Random seeded with the name's hash, so every run draws the same
		// points.
		GestureLibrary library = GestureLibraries.fromRawResource(RuntimeEnvironment.getApplication(), raw);
		library.load();
		GestureStroke stroke = library.getGestures(name).get(0).getStrokes().get(0);
		float scale = size / Math.max(stroke.boundingBox.width(), stroke.boundingBox.height());
		Random wobble = new Random(name.hashCode());
		float[] xy = new float[stroke.points.length];
		for (int i = 0; i < xy.length; i += 2) {
			xy[i] = left + (stroke.points[i] - stroke.boundingBox.left) * scale * stretch + wobble.nextFloat() * 2 - 1;
			xy[i + 1] = top + (stroke.points[i + 1] - stroke.boundingBox.top) * scale + wobble.nextFloat() * 2 - 1;
		}
		draw(xy);
	}

	private void write(int raw, String name) {
		// The default places the stroke in an 80 px box with its top-left corner at (40, 45),
		// unstretched.
		write(raw, name, 40, 45, 80, 1);
	}

	@After
	public void removeOwnGestures() {
		// The relative path is resolved against the working directory and matches the file the
		// builder writes. The directory can only be deleted once it is empty.
		new File("sdcard/gestures").delete();
		new File("sdcard").delete();
	}

	@Test
	public void drawnLettersAreWrittenAndCapitalsAboveTheCapitalLine() throws Exception {
		start(0);
		write(R.raw.gestures_ol, "48");
		write(R.raw.gestures_ol, "36");
		// The third letter is drawn with its top at y 5 instead of 45, high enough to be written
		// as a capital.
		write(R.raw.gestures_or, "29", 40, 5, 80, 1);
		assertText("thA");
	}

	@Test
	public void digitsRightOfTheSplit() throws Exception {
		start(0);
		// Both digits are drawn with their left edge at x 215, right of the default split, so they
		// are read as digits.
		write(R.raw.gestures_num, "9", 215, 30, 90, 1);
		write(R.raw.gestures_num, "16", 215, 30, 90, 1);
		assertText("29");
	}

	@Test
	public void symbolModeWritesSymbolsAndItsSpecialCases() throws Exception {
		start(0);
		key(8).performClick();
		write(R.raw.gestsym_ol, "1063");
		write(R.raw.gestsym_or, "1064");
		write(R.raw.gestsym_ul, "2221");
		write(R.raw.gestsym_or, "1128");
		// The same symbol is drawn again, three times wider than tall.
		write(R.raw.gestsym_ol, "1063", 30, 60, 60, 3);
		// The last three are hand-made strokes: a line straight down, the same line straight up,
		// and a diagonal down to the right.
		draw(80, 40, 81, 70, 80, 100, 81, 130);
		draw(81, 130, 80, 100, 81, 70, 80, 40);
		draw(40, 40, 71, 69, 100, 101, 130, 130);
		assertText("?@\u221a\u20ac=!\u00a1\\");
	}

	@Test
	public void quickTextModeWritesTheSavedTextOfADrawnLetter() throws Exception {
		prefs().edit().putString("29", "Kind regards").commit();
		start(0);
		// A long click on key 8 switches to QuickText. A drawn letter then writes the text stored
		// under that gesture's name.
		key(8).performLongClick();
		assertEquals("QuickText", ((TextView) key(8)).getText().toString());
		write(R.raw.gestures_or, "29");
		assertText("Kind regards");
	}

	@Test
	public void ownGestureFromTheBuilderIsWrittenInMyBoard() throws Exception {
		GestureBuilderActivity builder = Robolectric.buildActivity(GestureBuilderActivity.class).setup().get();
		// overlay is pointed at the builder's own overlay so that write draws the gesture there.
		// start() replaces it afterwards with the keyboard's overlay.
		overlay = (GestureOverlayView) builder.findViewById(R.id.gestures_overlay);
		write(R.raw.gestures_ol, "30", 60, 60, 150, 1);
		((EditText) builder.findViewById(R.id.gesture_name)).setText("bye");
		builder.findViewById(R.id.done).performClick();
		start(0);
		key(7).performClick();
		// The gesture is drawn again smaller, in another place and 1.1 times wider, and
		// recognition still finds the saved name.
		write(R.raw.gestures_ol, "30", 50, 40, 90, 1.1f);
		assertText("bye");
	}

	@Test
	public void strokesDeleteToTheLeftAndRunForwardToTheRight() throws Exception {
		start(0);
		write(R.raw.gestures_ol, "48");
		write(R.raw.gestures_ol, "36");
		// A stroke to the left removes one letter, turning "th" into "t".
		draw(150, 80, 120, 82, 90, 80, 60, 81);
		assertText("t");
		write(R.raw.gestures_ol, "36");
		// After the letter is written again, a stroke to the right turns "th" into "than ", as the
		// assertion shows.
		draw(40, 80, 80, 82, 120, 80, 160, 81);
		assertText("than ");
	}

	@Test
	public void tappingTheSignBoxAfterALetterCyclesItsDiacritics() throws Exception {
		start(0);
		// After the letter, each tap on the sign box replaces it with the next diacritic from its
		// list. The suggestion bar shows the current one.
		write(R.raw.gestures_or, "29");
		assertText("a");
		tapCentre(key(4));
		assertText("\u00e4");
		assertEquals("\u00e4", suggestion(1).getText().toString());
		tapCentre(key(4));
		assertText("\u00e1");
	}

	private File userDict(String words) throws Exception {
		// The file goes in this directory under external storage and replaces any earlier content.
		// The service reads it as the user dictionary.
		File dir = new File(Environment.getExternalStorageDirectory(), "G-board Lite");
		dir.mkdirs();
		File file = new File(dir, "UserDict");
		FileOutputStream out = new FileOutputStream(file);
		out.write(words.getBytes());
		out.close();
		return file;
	}

	@Test
	public void suggestionBarOffersUserAndBuiltInWordsAndWritesATappedOne() throws Exception {
		userDict("thursday\n");
		start(0);
		write(R.raw.gestures_ol, "48");
		write(R.raw.gestures_ol, "36");
		assertText("th");
		idle();
		// The user-dictionary word is offered before the built-in one. Tapping it writes the word
		// followed by a space.
		assertEquals("thursday", suggestion(0).getText().toString());
		assertEquals("than", suggestion(1).getText().toString());
		suggestion(0).performClick();
		assertText("thursday ");
	}

	private static String read(File file) {
		try {
			// The file is decoded with the platform's default charset.
			return new String(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void movingTheCursorLearnsNoWordWhileLearningIsOff() throws Exception {
		userDict("hello\n");
		start(0);
		write(R.raw.gestures_ol, "48");
		write(R.raw.gestures_ol, "36");
		write(R.raw.gestures_ul, "33");
		assertText("the");
		// board.UserDict is a static list shared by all tests in the process. Waiting for at least
		// two entries makes sure the dictionary has loaded before the cursor moves.
		waitUntil(() -> board.UserDict.size() >= 2);
		b.onUpdateSelection(3, 3, 0, 0, 0, 3);
		// With learning off, this wait runs its full 2 s, and the list keeps only its loaded
		// entries.
		waitUntil(() -> board.UserDict.contains("the"));
		assertEquals(List.of("", "hello"), board.UserDict);
	}

	@Test
	public void learnedWordsAreWrittenToTheUserDictionaryWhenInputEnds() throws Exception {
		File file = userDict("hello\n");
		gprefs().edit().putBoolean("learnword", true).commit();
		start(0);
		write(R.raw.gestures_ol, "48");
		write(R.raw.gestures_ol, "36");
		write(R.raw.gestures_ul, "33");
		press(100, 100, 50);
		assertText("the ");
		// A third entry shows that the word was learned. onFinishInputView then writes the list
		// back to the file.
		waitUntil(() -> board.UserDict.size() >= 3);
		b.onFinishInputView(true);
		waitUntil(() -> read(file).contains("the"));
		assertEquals("hello\nthe\n", read(file));
	}
}
