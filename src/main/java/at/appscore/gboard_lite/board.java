/*
 * An Android input method that turns finger gestures drawn over a GestureOverlayView into text,
 * with a row of eight word or symbol suggestions and a small on-disk user dictionary. onCreate
 * loads preferences, the built-in and user gesture libraries and the user dictionary;
 * onCreateInputView builds the board through GboardView and the suggestion strip; onStartInput
 * reads the editor's attributes and calls SetLayout. Each finished gesture goes to
 * onGesturePerformed, which picks a library from the gesture's start point and the mode flags own,
 * Symbol and Quick, then emits text through mSendChar or commitText; taps, long presses and
 * divider drags arrive through onTouch. The composing buffer mComposing, the
 * Suggestion/AltSug/SymSug arrays and UserDict are shared by all these paths, and background
 * AsyncTasks read, merge and write the dictionary.
 */
package at.appscore.gboard_lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for drawn gestures and raw touches on the overlay, for long
 * clicks on the Settings, Dot and AbcSym controls, and for clicks on the eight suggestion views.
 */
public class board extends InputMethodService implements GestureOverlayView.OnGesturePerformedListener,
		View.OnTouchListener, View.OnLongClickListener, View.OnClickListener
	{
	static final boolean DEBUG = false;
	/**
	 * Static handle to the running service, set in onCreate; Backgroundimage uses it to reach the
	 * default preferences when it stores a fallback background choice.
	 */
	public static board Gboard;
	private View mInputView; // Input Method View
	protected ArrayList<Prediction> predictions; // Gesture Listener Results
	private int clickX, clickY;
	private WindowManager window;
	private Display display;
	public static int MYCOLOR, VERSION = 8;
	private SharedPreferences prefs, Gprefs; // My Settings Objects
	/**
	 * Abc_Num is the x pixel of the vertical divider and ABC_abc the y pixel of the horizontal
	 * divider, both derived from the stored percentages "abcnum" and "capital". dip2 holds dip(3),
	 * not dip(2). GoNext is 0..5 for the editor's action, longpress is milliseconds since
	 * touch-down, and count indexes the diacritic cycle.
	 */
	private int Abc_Num, ABC_abc, GboardHeight, GboardWidth, AbcWidth, NumWidth, SignTop, SignLeft, BottomKeys, dip2,
			dip10, dip15, dip25, dip30, dip40, dip35, dip50, dip100, longpress, repeatTime, count, GoNext;
	private boolean mPredictionOn, Help, Simple, Suggestions, WordSuggestions, mSpeechRecognizer;
	private GestureLibrary LibABC_OL, LibABC_OR, LibABC_UL, LibABC_UR, LibNum, LibSym_OL, LibSym_UL, LibSym_OR,
			LibSym_UR, LibOwn;
	/**
	 * Shared dictionary list. readUserDict puts an empty string at index 0, so the merge and write
	 * loops start at index 1 and the suggestion code maps hits on index 0 to symbol fallbacks.
	 */
	public static ArrayList<String> UserDict;
	private String ExtPath, deviceId, Umlaute;
	private InputConnection ic;
	private File file;
	private RelativeLayout board_2;
	private Button Settings, Dot, Enter;
	private TextView Sign, AbcSym, check, NoGest;
	private ImageView Numbers, ABC, AbcNum, Abc, mRec;
	private RelativeLayout.LayoutParams ParamABC, ParamAbcNum, ParamAbc, ParamGboard, ParamSign, ParamNumbers,
			ParamAbcSym, ParamDot, ParamSettings, ParamEnter;;
	private Gesture gesture;
	/**
	 * Letter is the last character sent; Umlaut is the diacritic variant currently shown in its
	 * place.
	 */
	private char Letter, Umlaut;
	/**
	 * own selects the user's own gesture library (labelled MyBoard), Symbol and Quick select the
	 * symbol and quick-text modes, MoveBox is true while the divider crossing is being dragged,
	 * and big makes the next letter uppercase.
	 */
	private boolean Symbol, Quick, own, MoveBox, big, mLearnWord = false, mWarnRec = false;
	private Bitmap currentBackground;
	public static String[] Words, Words2;
	public static boolean LOAD_DICT;
	/**
	 * Suggestion holds the eight texts shown in SugV1..SugV8. SymSug holds the symbol fallbacks,
	 * replaced from the preferences "sug_0".."sug_7" on every onStartInput. AltSug holds diacritic
	 * alternatives and takes priority per slot when non-null.
	 */
	private String[] Suggestion = new String[8];
	private String[] SymSug = { ",", "?", "!", "@", "-", "/", ":", ";" };
	private String[] AltSug = new String[8];
	private SharedPreferences.Editor editor;
	private ArrayList<String> UserDictNew;
	private Handler handler;
	/**
	 * LastSign is the last key code handed to mSendChar and is what long-press repeat and
	 * function("tap"/"forward") option 3 send again. Only Best[0] is written; it keeps the index
	 * of the highest-scoring prediction.
	 */
	private int LastSign, Best[];
	private LinearLayout LL_Sug;
	private HorizontalScrollView SL_Sug;
	public TextView SugV1, SugV2, SugV3, SugV4, SugV5, SugV6, SugV7, SugV8;
	private ImageView Separator1, Separator2, Separator3, Separator4, Separator5, Separator6, Separator7;
	/**
	 * These arrays are parallel and indexed by a colour index 0..4 parsed from the "abccolor",
	 * "symcolor", "quickcolor" or "mycolor" preferences, so each must keep five entries in the
	 * same order.
	 */
	int[] button_color = new int[] { R.drawable.button_pressed, R.drawable.button_pressed_bl,
			R.drawable.button_pressed_or, R.drawable.button_pressed_li, R.drawable.button_pressed_sw };
	int[] button = new int[] { R.drawable.mbutton, R.drawable.mbutton_bl, R.drawable.mbutton_or,
			R.drawable.mbutton_li, R.drawable.mbutton_sw };
	int[] button_gr = new int[] { R.drawable.mbutton_gr, R.drawable.mbutton_bl_gr, R.drawable.mbutton_or_gr,
			R.drawable.mbutton_li_gr, R.drawable.mbutton_sw_gr, };
	int[] settings = new int[] { R.drawable.settings_button, R.drawable.settings_button_bl,
			R.drawable.settings_button_or, R.drawable.settings_button_li, R.drawable.settings_button_sw };
	int[] color = new int[] { R.color.GN, R.color.BL, R.color.OR, R.color.LI, R.color.SW };
	int[] color2 = new int[] { R.color.GN, R.color.BL, R.color.OR, R.color.LI, R.color.WS };
	int[] colorT = new int[] { R.color.GNT, R.color.BLT, R.color.ORT, R.color.LIT, R.color.SWT };
	int[] separator = new int[] { R.drawable.separator, R.drawable.separator_bl, R.drawable.separator_or,
			R.drawable.separator_li, R.drawable.separator_sw };
	GestureOverlayView gestures1;
	float cc, cc2, cc3, cc4, cc5;
	static final boolean PROCESS_HARD_KEYS = true;
	/**
	 * Text being composed in prediction mode; it is shown as composing text and committed on
	 * space, Enter, a suggestion pick or a cursor move.
	 */
	private StringBuilder mComposing = new StringBuilder();


	
	public void onCreate()
		{
		/* Create Setting Instances */
		
		super.onCreate();
		Gboard = this;
		// Refreshed again in onCreateInputView and onStartInput, which is where the working
		// connection is taken from.
		ic = getCurrentInputConnection();
		ExtPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Gprefs = this.getSharedPreferences("Gboard", MODE_PRIVATE);
		editor = this.getSharedPreferences("Gboard", MODE_PRIVATE).edit();

		deviceId = android.provider.Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		/* Set all Standard Settings */
		PreferenceManager.setDefaultValues(this, R.xml.settings, true);
		PreferenceManager.setDefaultValues(this, R.xml.settings_my, true);
		PreferenceManager.setDefaultValues(this, R.xml.settings_colors, true);
		PreferenceManager.setDefaultValues(this, R.xml.settings_diacritics, true);
		PreferenceManager.setDefaultValues(this, R.xml.settings_basic, true);
		PreferenceManager.setDefaultValues(this, R.xml.settings_simple, true);

		/* Create Dips */
		dip100 = dip(100);
		dip50 = dip(50);
		dip40 = dip(40);
		dip35 = dip(35);
		dip30 = dip(30);
		dip25 = dip(25);
		dip15 = dip(15);
		dip10 = dip(10);
		dip2 = dip(3);

		/* Create Handler */
		handler = new Handler();
		
		/* Load Gesture Libraries */
		LibOwn = GestureLibraries.fromFile("sdcard/gestures");
		LibABC_OL = GestureLibraries.fromRawResource(this, R.raw.gestures_ol);
		LibABC_OR = GestureLibraries.fromRawResource(this, R.raw.gestures_or);
		LibABC_UL = GestureLibraries.fromRawResource(this, R.raw.gestures_ul);
		LibABC_UR = GestureLibraries.fromRawResource(this, R.raw.gestures_ur);
		LibNum = GestureLibraries.fromRawResource(this, R.raw.gestures_num);
		LibSym_OL = GestureLibraries.fromRawResource(this, R.raw.gestsym_ol);
		LibSym_OR = GestureLibraries.fromRawResource(this, R.raw.gestsym_or);
		LibSym_UL = GestureLibraries.fromRawResource(this, R.raw.gestsym_ul);
		LibSym_UR = GestureLibraries.fromRawResource(this, R.raw.gestsym_ur);

		// First-run setup: places the vertical divider at 60% of the width and the horizontal
		// divider at 15% of the height, and the "reset" flag stops this from overwriting later
		// drags.
		if (Gprefs.getBoolean("reset", false) == false)
			{
			editor.putInt("abcnum", 60);
			editor.putInt("capital", 15);
			editor.putBoolean("reset", true);
			editor.commit();
			}

		LibABC_OL.load();
		LibABC_OR.load();
		LibABC_UL.load();
		LibABC_UR.load();
		LibSym_OL.load();
		LibSym_OR.load();
		LibSym_UL.load();
		LibSym_UR.load();
		LibNum.load();
		LibOwn.load();
		
		/* Look if Device knows SpeechRecognition */
		PackageManager pm = getPackageManager();
		// A non-empty list of activities for the speech intent turns on the microphone icon in
		// Sign and makes a tap on Sign open the Speech activity.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0)
			{
			mSpeechRecognizer = true;
			}
		else
			mSpeechRecognizer = false;

		// The dictionary is read off the main thread; UserDict is replaced only when onPostExecute
		// runs, so early suggestions may be built without it.
		new readUserDict().execute();
		
		// Starts the GetFull activity each time the service is created, using a new task flag
		// because a service has no activity stack.
		GetFull();
		}


	/* Create Keyboard view */
	public View onCreateInputView()
		{
		ic = getCurrentInputConnection();
		mInputView = getLayoutInflater().inflate(R.layout.main, null);

		/* Create Dips */
		dip100 = dip(100);
		dip50 = dip(50);
		dip40 = dip(40);
		dip35 = dip(35);
		dip30 = dip(30);
		dip25 = dip(25);
		dip15 = dip(15);
		dip10 = dip(10);
		dip2 = dip(3);

		handler = new Handler();

		gestures1 = (GestureOverlayView) mInputView.findViewById(R.id.gestures);
		gestures1.setOnTouchListener(this);
		gestures1.addOnGesturePerformedListener(this);
		// The board layout becomes a child of the overlay, so gestures are drawn on top of the
		// keys and hint images.
		gestures1.addView(GboardView());
		
		LL_Sug = new LinearLayout(this);
		LL_Sug.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LL_Sug.setOrientation(LinearLayout.HORIZONTAL);

		// Each suggestion view is 35dp high with 5px side margins; the strip scrolls horizontally
		// when the eight items are wider than the screen.
		LinearLayout.LayoutParams ParamSugg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dip35);
		ParamSugg.setMargins(5, 0, 5, 0);
		// Only the first suggestion is bold and tinted, because it is the one that function("tap")
		// commits.
		SugV1 = new TextView(this);
		SugV1.setTextSize(16);
		SugV1.setGravity(Gravity.CENTER);
		SugV1.setTypeface(null, Typeface.BOLD);
		SugV1.setMinWidth(dip30);
		SugV1.setOnClickListener(this);
		SugV2 = new TextView(this);
		SugV2.setTextSize(16);
		SugV2.setGravity(Gravity.CENTER);
		SugV2.setMinWidth(dip30);
		SugV2.setOnClickListener(this);
		SugV3 = new TextView(this);
		SugV3.setTextSize(16);
		SugV3.setGravity(Gravity.CENTER);
		SugV3.setMinWidth(dip30);
		SugV3.setOnClickListener(this);
		SugV4 = new TextView(this);
		SugV4.setTextSize(16);
		SugV4.setGravity(Gravity.CENTER);
		SugV4.setMinWidth(dip30);
		SugV4.setOnClickListener(this);
		SugV5 = new TextView(this);
		SugV5.setTextSize(16);
		SugV5.setGravity(Gravity.CENTER);
		SugV5.setMinWidth(dip30);
		SugV5.setOnClickListener(this);
		SugV6 = new TextView(this);
		SugV6.setTextSize(16);
		SugV6.setGravity(Gravity.CENTER);
		SugV6.setMinWidth(dip30);
		SugV6.setOnClickListener(this);
		SugV7 = new TextView(this);
		SugV7.setTextSize(16);
		SugV7.setGravity(Gravity.CENTER);
		SugV7.setMinWidth(dip30);
		SugV7.setOnClickListener(this);
		SugV8 = new TextView(this);
		SugV8.setTextSize(16);
		SugV8.setGravity(Gravity.CENTER);
		SugV8.setMinWidth(dip30);
		SugV8.setOnClickListener(this);
		Separator1 = new ImageView(this);
		Separator2 = new ImageView(this);
		Separator3 = new ImageView(this);
		Separator4 = new ImageView(this);
		Separator5 = new ImageView(this);
		Separator6 = new ImageView(this);
		Separator7 = new ImageView(this);
		// Colour index for the separators; an empty or non-numeric "abccolor" value would throw
		// here, which is why defaults are set in onCreate.
		int abc = Integer.parseInt(prefs.getString("abccolor", ""));
		Separator1.setImageResource(separator[abc]);
		Separator2.setImageResource(separator[abc]);
		Separator3.setImageResource(separator[abc]);
		Separator4.setImageResource(separator[abc]);
		Separator5.setImageResource(separator[abc]);
		Separator6.setImageResource(separator[abc]);
		Separator7.setImageResource(separator[abc]);

		SugV1.setTextColor(getResources().getColor(color2[abc]));

		LL_Sug.addView(SugV1, ParamSugg);
		LL_Sug.addView(Separator1);
		LL_Sug.addView(SugV2, ParamSugg);
		LL_Sug.addView(Separator2);
		LL_Sug.addView(SugV3, ParamSugg);
		LL_Sug.addView(Separator3);
		LL_Sug.addView(SugV4, ParamSugg);
		LL_Sug.addView(Separator4);
		LL_Sug.addView(SugV5, ParamSugg);
		LL_Sug.addView(Separator5);
		LL_Sug.addView(SugV6, ParamSugg);
		LL_Sug.addView(Separator6);
		LL_Sug.addView(SugV7, ParamSugg);
		LL_Sug.addView(Separator7);
		LL_Sug.addView(SugV8, ParamSugg);
		
		// The strip lives in a HorizontalScrollView from the layout; updateCandidates scrolls it
		// back to the start on each update.
		SL_Sug = (HorizontalScrollView) mInputView.findViewById(R.id.sl_sug);
		SL_Sug.addView(LL_Sug);
		updateCandidates();
		if (Suggestions == true)
			{
			LL_Sug.setVisibility(View.VISIBLE);
			}
		else
			LL_Sug.setVisibility(View.GONE);

		// Height and width are measured last so the returned view reflects the current
		// orientation.
		GetHeightWidth();

		return mInputView;
		}


	/* START USING KEYBOARD */
	public void onStartInput(EditorInfo attribute, boolean restarting)
		{
		super.onStartInput(attribute, restarting);
		
		// Reloaded so gestures saved since the last session are recognised; the session also
		// starts outside MyBoard mode.
		LibOwn.load();
		own = false;

		for (int i = 0; i < 8; i++)
			{
			SymSug[i] = prefs.getString("sug_" + i, "");
			}

		Symbol = false;
		Quick = false;

		ic = getCurrentInputConnection();

		// Text left in the "speech" preference is committed once and the preference is emptied, so
		// it is not inserted again in the next session.
		if (Gprefs.contains("speech") == true && Gprefs.getString("speech", "").equals("") == false)
			{
			ic.commitText(Gprefs.getString("speech", ""), 1);
			editor.putString("speech", "").commit();
			}

		mComposing.setLength(0);
		// With the 1000 offset used by mSendChar, this value would make a repeat commit character
		// code 32 (1032 − 1000).
		LastSign = 32 + 1000;
		if (Sign != null)
			{
			Sign.setText("");
			}
		Suggestions = prefs.getBoolean("suggestions", false);
		WordSuggestions = prefs.getBoolean("word_suggestions", false);

		if (restarting == true)
			{
			updateCandidates();
			}

		/* Look which Keyboard Layout is needed */
		switch (attribute.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION))
			{
			case EditorInfo.IME_ACTION_GO:
				GoNext = 1;
				break;
			case EditorInfo.IME_ACTION_NEXT:
				GoNext = 2;
				break;
			case EditorInfo.IME_ACTION_SEARCH:
				GoNext = 3;
				break;
			case EditorInfo.IME_ACTION_SEND:
				GoNext = 4;
				break;
			case EditorInfo.IME_ACTION_DONE:
				GoNext = 5;
				break;
			default:
				GoNext = 0;
			}
		
		// Prediction is on only for plain text fields that are not password, email, URI or filter
		// fields; number and date fields turn it off, and any other class falls to the default
		// branch and keeps the previous value.
		if (Suggestions == true)
			{

			switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS)
				{
				case EditorInfo.TYPE_CLASS_NUMBER:
				case EditorInfo.TYPE_CLASS_DATETIME:
					mPredictionOn = false;

					break;
				case EditorInfo.TYPE_CLASS_TEXT:
					mPredictionOn = true;

					int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
					if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
							|| variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
						{
						mPredictionOn = false;
						}

					if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
							|| variation == EditorInfo.TYPE_TEXT_VARIATION_URI
							|| variation == EditorInfo.TYPE_TEXT_VARIATION_FILTER)
						{
						mPredictionOn = false;
						}
					break;
				default:
					break;
				}
			}
		else
			{
			mPredictionOn = false;
			}

		// Fresh queue of learned words; AddDict puts words here and setUserDict merges them into
		// UserDict.
		UserDictNew = new ArrayList<String>();
		// Applies the stored divider positions and visibility rules now that the input type is
		// known.
		SetLayout();
		}

	public void onStartInputView(EditorInfo info, boolean restarting)
		{
		super.onStartInputView(info, restarting);
		// The dictionary is reloaded when the file changed since the last write (its time is kept
		// as "dictmod"), when LOAD_DICT is set, or when the list holds fewer than two entries,
		// meaning at most the empty placeholder.
		File DictFile = new File(ExtPath + "/G-board Lite", "UserDict");
		if (DictFile.exists())
			{
			if (UserDict == null)
				{
				UserDict = new ArrayList<String>();
				}
			if (DictFile.lastModified() != Gprefs.getLong("dictmod", 0) || LOAD_DICT == true || UserDict.size() < 2)
				{
				if (UserDictNew != null)
					{
					UserDictNew.clear();
					}
				else
					UserDictNew = new ArrayList<String>();
				new readUserDict().execute();
				}
			}

		mLearnWord = Gprefs.getBoolean("learnword", false);
		mWarnRec = Gprefs.getBoolean("warnrec", false);

		// mRec is created in GboardView; the record icon mirrors the saved learning flag.
		if (mLearnWord == true)
			{
			mRec.setImageResource(R.drawable.record);
			}
		else
			mRec.setImageResource(R.drawable.recordnot);
		}

	/**
	 * Recomputes the board geometry from the stored percentages and repositions existing views.
	 * Example with 1 px per dp, width 480 and abcnum 60: Abc_Num = 288, AbcWidth = min(200, 288 −
	 * 30) = 200 because 263 > 200, and NumWidth = 100 because 480 − 288 − 25 = 167 > 100.
	 */
	private void SetLayout()
		{
		Help = prefs.getBoolean("help", false);
		Suggestions = prefs.getBoolean("suggestions", false);
		WordSuggestions = prefs.getBoolean("word_suggestions", false);
		
		if (LL_Sug != null)
			{
			if (mPredictionOn == true)
				{
				LL_Sug.setVisibility(View.VISIBLE);
				}
			else
				LL_Sug.setVisibility(View.GONE);
			}
		

		GetHeightWidth();

		// ConvertPercent truncates, so 60% of 481 px gives 288, not 288.6.
		Abc_Num = ConvertPercent(GboardWidth, Gprefs.getInt("abcnum", 0));
		ABC_abc = ConvertPercent(GboardHeight, Gprefs.getInt("capital", 0));

		BottomKeys = GboardHeight - dip50;

		// The letter hint image is capped at 200dp and otherwise ends 30dp left of the divider so
		// it does not overlap the Sign box.
		if (Abc_Num - dip25 > dip100 * 2)
			{
			AbcWidth = dip100 * 2;
			}
		else
			AbcWidth = Abc_Num - dip30;

		// The number hint image is at most 100dp wide and is right-aligned by the margin set
		// below.
		if (GboardWidth - Abc_Num - dip25 > dip100)
			{
			NumWidth = dip100;
			}
		else
			NumWidth = GboardWidth - Abc_Num - dip25;

		// The mode label spans the width left over after four 50dp slots and starts after the
		// Settings button.
		ParamAbcSym = new RelativeLayout.LayoutParams(GboardWidth - (dip50 * 4), dip35);

		// When the divider is within 25dp of the left edge, the letter hint gets zero width so it
		// is not drawn.
		if (Abc_Num < dip25)
			{
			ParamAbc = new RelativeLayout.LayoutParams(0, BottomKeys);
			ParamNumbers = new RelativeLayout.LayoutParams(NumWidth, BottomKeys);
			}
		else
			{
			ParamAbc = new RelativeLayout.LayoutParams(AbcWidth, BottomKeys);
			ParamNumbers = new RelativeLayout.LayoutParams(NumWidth, BottomKeys);
			}
		
		// Reapplies the background only once GboardView has created the board.
		if (board_2 != null)
			{
			Background(true);
			}

		// ABC is a 3dp-high line from x = 0 to the vertical divider; AbcNum is a 3dp-wide
		// full-height line. The margins below subtract half the thickness so each line is centred
		// on its divider coordinate.
		ParamABC = new RelativeLayout.LayoutParams(Abc_Num, dip2);
		ParamAbcNum = new RelativeLayout.LayoutParams(dip2, GboardHeight);
		ParamSettings = new RelativeLayout.LayoutParams(dip50, dip50);
		ParamDot = new RelativeLayout.LayoutParams(dip50, dip50);
		ParamSign = new RelativeLayout.LayoutParams(dip50, dip50);
		ParamEnter = new RelativeLayout.LayoutParams(dip100, dip50);

		ParamAbc.setMargins(dip10, 0, 0, 0);
		ParamNumbers.setMargins(GboardWidth - NumWidth, 0, 0, 0);
		ParamABC.setMargins(0, ABC_abc - (dip2 / 2), 0, 0);
		ParamAbcNum.setMargins(Abc_Num - (dip2 / 2), 0, 0, 0);
		// Bottom row: Settings at the left, Dot three slots from the right and Enter as a 100dp
		// key at the right edge, all starting at BottomKeys, which is 50dp above the bottom.
		ParamSettings.setMargins(0, BottomKeys, 0, 0);
		ParamDot.setMargins((GboardWidth - (dip50 * 3)), BottomKeys, 0, 0);
		ParamEnter.setMargins((GboardWidth - dip100), BottomKeys, 0, 0);
		ParamAbcSym.setMargins(dip50, BottomKeys + dip15, 0, 0);
		
		// Sign is a 50dp square centred on the divider crossing and clamped to the board; for
		// example, ABC_abc = 20 with dip25 = 25 gives SignTop = 0, and Abc_Num within 25dp of the
		// right edge gives SignLeft = width − 50dp.
		if (ABC_abc < dip25)
			{
			SignTop = 0;
			}
		else
			SignTop = ABC_abc - dip25;

		if (Abc_Num < dip25)
			{
			SignLeft = 0;
			}
		else if (Abc_Num > GboardWidth - dip25)
			{
			SignLeft = GboardWidth - dip50;
			}
		else
			SignLeft = Abc_Num - dip25;

		ParamSign.setMargins(SignLeft, SignTop, 0, 0);

		// These views stay null until GboardView has run, so each update is guarded.
		if (Sign != null)
			{
			Sign.setLayoutParams(ParamSign);
			}
		if (AbcNum != null)
			{
			AbcNum.setLayoutParams(ParamAbcNum);
			}
		if (ABC != null)
			{
			ABC.setLayoutParams(ParamABC);
			}
		if (Abc != null)
			{
			Abc.setLayoutParams(ParamAbc);
			}
		if (Numbers != null)
			{
			Numbers.setLayoutParams(ParamNumbers);
			}

		Handler handler = new Handler();
		// Relabels Enter on the main thread 20 ms later from the GoNext code set in onStartInput.
		handler.postDelayed(new Runnable()
			{
				public void run()
					{
					if (GoNext == 1 && Enter != null)
						{
						Enter.setText("Go");
						}
					else if (GoNext == 2 && Enter != null)
						{
						Enter.setText("Next");
						}
					else if (GoNext == 3 && Enter != null)
						{
						Enter.setText("Search");
						}
					else if (GoNext == 4 && Enter != null)
						{
						Enter.setText("Send");
						}
					else if (GoNext == 5 && Enter != null)
						{
						Enter.setText("Done");
						}
					else if (Enter != null)
						{
						Enter.setText("Enter");
						}
					}
			}, 20);
		}

	/* Control Gestures */
	public void onGesturePerformed(GestureOverlayView overlay, Gesture performed)
		{
		gesture = performed;
		// Recognition runs on a new thread; changes to the Sign preview are posted to the main
		// thread through SetSign and updateCandidates, while text is sent on this thread through
		// the input connection.
		new Thread(new Runnable()
			{
				public void run()
					{
					double[] hit = new double[5];
					Best = new int[5];
					int i;
					// The bounding box and the first point of the first stroke drive every routing
					// decision below.
					RectF GestBox = gesture.getBoundingBox(); // Get Gesture Bounding Box
					ArrayList<GestureStroke> GestStroke = gesture.getStrokes(); // Get Gesture Strokes
					float GestStartX = GestStroke.get(0).points[0]; // Get Start X
					float GestStartY = GestStroke.get(0).points[1]; // Get Start Y

					// MyBoard mode: the names of the user's gestures are appended literally to the
					// composing text.
					if (own == true)
						{
						predictions = LibOwn.recognize(gesture);
						for (i = 0; i < predictions.size(); i++)
							{
							// Picks the highest score above 1; if none exceeds 1, Best[0] stays 0
							// and the later score check rejects the gesture.
							if (predictions.get(i).score > 1 && predictions.get(i).score > hit[0])
								{
								hit[0] = predictions.get(i).score;
								Best[0] = i;
								}
							}

						// A box wider than 70% of the first stroke's length means a nearly
						// straight horizontal swipe; for example, a stroke of length 200 with a
						// box 180 wide passes (180 > 140). The extra start-x test here means only
						// strokes starting right of the box's left edge are caught, and each one
						// deletes.
						if (GestBox.width() > GestStroke.get(0).length * 0.7 && GestStartX > GestBox.left)
							{
							if (GestBox.left < GestStartX)
								{
								mSendChar(KeyEvent.KEYCODE_DEL);
								}
							else if (GestBox.width() > dip50 && GestBox.height() <= dip50)
								{
								function("forward");
								}
							return;
							}
						else
							{
							// count = 1 and LastSign = space after this branch, so diacritic
							// cycling starts at index 1 and a long press repeats a space.
							if (predictions.size() > 0)
								{
								if (predictions.get(Best[0]).score > 1)
									{
									String action = predictions.get(Best[0]).name;
									clearUmlaute();
									mComposing.append(action);
									ic.setComposingText(mComposing, 1);
									updateCandidates();
									SetSign(action.charAt(action.length() - 1));
									LastSign = KeyEvent.KEYCODE_SPACE;
									count = 1;
									}
								}
							}
						}
					else
						{
						// A gesture whose box top lies above the horizontal divider and that
						// starts left of the vertical divider is read as uppercase.
						if (GestBox.top < ABC_abc && GestStartX <= Abc_Num)
							{
							big = true;
							}
						else
							big = false;

						// Gestures starting right of the vertical divider are digits from LibNum,
						// whatever the letter or symbol mode.
						if (GestStartX > Abc_Num)
							{
							predictions = LibNum.recognize(gesture);
							for (i = 0; i < predictions.size(); i++)
								{
								if (predictions.get(i).score > 1 && predictions.get(i).score > hit[0])
									{
									hit[0] = predictions.get(i).score;
									Best[0] = i;
									}
								}

							// Same swipe test as in MyBoard mode: a leftward swipe (start right of
							// the box's left edge) deletes, and a rightward one that is wider than
							// 50dp and at most 50dp high runs the "forward" action chosen in the
							// preferences.
							if (GestBox.width() > GestStroke.get(0).length * 0.7)
								{
								if (GestBox.left < GestStartX)
									{
									mSendChar(KeyEvent.KEYCODE_DEL);
									}
								else if (GestBox.width() > dip50 && GestBox.height() <= dip50)
									{
									function("forward");
									}
								return;
								}
							else
								{
								// Unlike MyBoard mode, this path needs more than one prediction
								// before acting.
								if (predictions.size() > 1)
									{
									if (predictions.get(Best[0]).score > 1)
										{
										String action = predictions.get(Best[0]).name;
										// In Quick mode the gesture name is a preference key whose
										// stored text is committed directly, bypassing the
										// composing buffer.
										if (Quick)
											{
											ic
													.commitText(
															prefs
																	.getString(
																			action, ""),
															1);
											mComposing.setLength(0);
											return;
											}
										// Other gesture names are numeric: key codes below 1000,
										// or 1000 plus a character code, both handled by
										// mSendChar.
										mSendChar(Integer.parseInt(action));
										}
									}
								}
							}
						else if (Symbol == true)
							{
							// Chooses among four symbol libraries by where the stroke starts
							// inside its box: upper half selects the _OL/_OR ones, lower half the
							// _UL/_UR ones, and left or right half selects the L or R one.
							if ((GestStartY - GestBox.top) < (GestBox.bottom - GestStartY))
								{
								if ((GestStartX - GestBox.left) < (GestBox.right - GestStartX))
									{
									predictions = LibSym_OL.recognize(gesture);
									}
								else
									predictions = LibSym_OR.recognize(gesture);
								}
							else
								{
								if ((GestStartX - GestBox.left) < (GestBox.right - GestStartX))
									{
									predictions = LibSym_UL.recognize(gesture);
									}
								else
									predictions = LibSym_UR.recognize(gesture);
								}

							for (i = 0; i < predictions.size(); i++)
								{
								if (predictions.get(i).score > 1 && predictions.get(i).score > hit[0])
									{
									hit[0] = predictions.get(i).score;
									Best[0] = i;
									}
								}

							if (predictions.size() > 1)
								{
								if (predictions.get(Best[0]).score > 1)
									{
									String action = predictions.get(Best[0]).name;

									mComposing.setLength(0);

									// One gesture name produces four different outputs when its
									// box is wider than 50dp, chosen by which side it starts on
									// and whether it is taller than 50dp and starts above the box
									// bottom.
									if ("1033".equals(action) && GestBox.width() > dip50)
										{
										if ((GestStartX - GestBox.left) < (GestBox.right - GestStartX))
											{
											if (GestBox.height() > dip50 && GestStartY < GestBox.bottom)
												{
												mSendChar(1092);
												}
											else
												{
												mSendChar(1045);
												}
											}
										else
											{
											if (GestBox.height() > dip50 && GestStartY < GestBox.bottom)
												{
												mSendChar(1047);
												}
											else
												{
												mSendChar(KeyEvent.KEYCODE_DEL);
												}
											}
										return;
										}
									else if ("1033".equals(action) && GestStartY > GestBox.top)
										{
										// These special cases commit a fixed character code
										// directly, finish any composition, and set LastSign to
										// that code without the 1000 offset.
										Letter = 161;
										ic.finishComposingText();
										ic.commitText("" + Letter, 1);
										SetSign(Letter);
										LastSign = Letter;
										count = 1;
										return;
										}
									else if ("1063".equals(action) && GestBox.width() > GestBox.height())
										{
										Letter = 61;
										ic.finishComposingText();
										ic.commitText("" + Letter, 1);
										SetSign(Letter);
										LastSign = Letter;
										count = 1;
										return;
										}
									else if ("2221".equals(action))
										{
										Letter = 8730;
										ic.finishComposingText();
										ic.commitText("" + Letter, 1);
										SetSign(Letter);
										LastSign = Letter;
										count = 1;
										return;
										}
									else if ("1128".equals(action))
										{
										Letter = 8364;
										ic.finishComposingText();
										ic.commitText("" + Letter, 1);
										SetSign(Letter);
										LastSign = Letter;
										count = 1;
										return;
										}
									else
										mSendChar(Integer.parseInt(action));
									}
								}
							}
						else
							{
							if ((GestStartY - GestBox.top) < (GestBox.bottom - GestStartY))
								{
								if ((GestStartX - GestBox.left) < (GestBox.right - GestStartX))
									{
									predictions = LibABC_OL.recognize(gesture);
									}
								else
									predictions = LibABC_OR.recognize(gesture);
								}
							else
								{
								if ((GestStartX - GestBox.left) < (GestBox.right - GestStartX))
									{
									predictions = LibABC_UL.recognize(gesture);
									}
								else
									predictions = LibABC_UR.recognize(gesture);
								}

							for (i = 0; i < predictions.size(); i++)
								{
								if (predictions.get(i).score > 1 && predictions.get(i).score > hit[0])
									{
									hit[0] = predictions.get(i).score;
									Best[0] = i;
									}
								}

							if (GestBox.width() > GestStroke.get(0).length * 0.7)
								{
								if (GestBox.left < GestStartX)
									{
									mSendChar(KeyEvent.KEYCODE_DEL);
									}
								else if (GestBox.width() > dip50 && GestBox.height() <= dip50)
									{
									function("forward");
									}
								return;
								}
							else
								{
								if (predictions.size() > 1)
									{
									if (predictions.get(Best[0]).score > 1)
										{
										String action = predictions.get(Best[0]).name;
										if (Quick)
											{
											ic
													.commitText(
															prefs
																	.getString(
																			action, ""),
															1);
											mComposing.setLength(0);
											return;
											}
										mSendChar(Integer.parseInt(action));
										}
									}
								}
							}
						}
					}
			}).start();

		}

	/* Stop using Keyboard */
	public void onFinishInput()
		{
		// Ends the session with an empty composing buffer and no diacritic alternatives, and
		// refreshes the suggestion strip.
		super.onFinishInput();
		mComposing.setLength(0);
		clearUmlaute();
		updateCandidates();
		}

	/* Quit using Keyboard */
	public void onFinishInputView(boolean finishingInput)
		{
		super.onFinishInputView(finishingInput);
		
		// Saves the dictionary whenever the keyboard view is hidden; writeUserDict decides whether
		// the file is actually overwritten.
		if (UserDict != null && UserDict.size() > 0)
			new writeUserDict().execute(UserDict);
		}

	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart,
			int candidatesEnd)
		{
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		
		// Any cursor or selection change cancels a diacritic cycle; the "myboardback" and
		// "symbolback" preferences also drop back to letter mode.
		clearUmlaute();
		if (own == true && prefs.getBoolean("myboardback", false))
			{
			own = false;
			Background(false);
			}
		if (Symbol == true && prefs.getBoolean("symbolback", false))
			{
			Symbol = false;
			Background(false);
			}
		// If the cursor moved away from the end of the composing region, for example a tap
		// elsewhere in the text, the word is learned when learning is on and the composition is
		// finished as typed.
		if (mComposing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd))
			{
			if (mLearnWord == true)
				AddDict(mComposing.toString());
			mComposing.setLength(0);
			updateCandidates();
			InputConnection ic = getCurrentInputConnection();
			if (ic != null)
				{
				ic.finishComposingText();
				}
			}
		}

	/* Control Touch Events */
	public boolean onTouch(View v, MotionEvent e)
		{
		int x = (int) e.getX();
		int y = (int) e.getY();
		// Duration of the current touch, used to tell taps (≤ 600 ms) from long presses and to
		// time key repeat.
		longpress = (int) (e.getEventTime() - e.getDownTime());
		switch (e.getAction())
			{
			// The down position decides where a later ACTION_UP tap lands, since the finger may
			// move before lifting.
			case MotionEvent.ACTION_DOWN:
				clickX = x;
				clickY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (MoveBox == false)
					{
					// A tap inside Sign either cycles diacritics for the last letter or, for other
					// characters, opens speech input.
					if ((clickX >= Sign.getLeft() && clickX <= Sign.getRight())
							&& (clickY >= Sign.getTop() && clickY <= Sign.getBottom()))
						{
						// ASCII letters and digits only; their variants come from the
						// "dia_<lowercase letter>" preference, prefixed with the base letter.
						if ((Letter > 64 && Letter < 91) || (Letter > 96 && Letter < 123) || (Letter > 47 && Letter < 58))
							{
							Umlaut = Letter;
							clearUmlaute();
							char letter = Character.toLowerCase(Letter);
							
							// Example: Letter 'a' with "dia_a" = "áà" gives Umlaute "aáà"; an
							// uppercase Letter uppercases the whole string.
							if (prefs.contains("dia_" + letter) && !prefs.getString("dia_" + letter, "").equals(""))
								{
								Umlaute = letter + prefs.getString("dia_" + letter, "");

								if (Character.isUpperCase(Letter))
									{
									Umlaute = Umlaute.toUpperCase();
									}
								}
							// Every variant is also offered in the suggestion strip through
							// AltSug, up to eight.
							if (Umlaute != null)
								{
								for (int i = 0; i < 8; i++)
									{
									if (i < Umlaute.length())
										{
										AltSug[i] = "" + Umlaute.charAt(i);
										}
									}

								// After mSendChar, count is 1, so taps give 'á' (count 2), 'à'
								// (count 3), then count wraps to 0 leaving the base letter, and
								// the next tap restarts at index 0.
								if (count < Umlaute.length())
									{
									Umlaut = Umlaute.charAt(count);
									count++;

									}
								else
									count = 0;
								updateCandidates();
								}

							// The variant replaces the last character: in the composing buffer
							// when predicting, otherwise by deleting one character before the
							// cursor and committing the variant.
							if (mPredictionOn)
								{
								if (mComposing.length() != 0)
									mComposing.deleteCharAt(mComposing.length() - 1);
								ic.setComposingText(mComposing.append(Umlaut), 1);
								}
							else
								{
								ic.deleteSurroundingText(1, 0);
								ic.commitText("" + Umlaut, 1);
								}
							SetSign(Umlaut);
							}
						else
							{
							// Non-letter Sign contents start the Speech activity when a recognizer
							// exists.
							if (mSpeechRecognizer)
								{
								Intent intent = new Intent();
								intent.setClass(this, Speech.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								}
							}
						}
					else if (longpress <= 600)
						{
						// Quick taps in the 35dp edge strips move the cursor left or right;
						// anywhere else the tap runs the configured "tap" action.
						if (clickX < dip35)
							{
							sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
							}
						else if (clickX > GboardWidth - dip35)
							{
							sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
							}
						else
							{
							function("tap");
							}
						}
					}
				else
					{
					// End of a divider drag: SetLayout turns the live positions into layout
					// parameters, and gesture recognition is restored.
					SetLayout();
					gestures1.addOnGesturePerformedListener(this);
					MoveBox = false;
					}
				break;

			case MotionEvent.ACTION_MOVE:
				// A long press (over 600 ms) that starts or stays on Sign drags the divider
				// crossing; gesture listeners are removed so the drag is not recognised as a
				// character.
				if (((MoveBox == true)
						|| (x >= Sign.getLeft() && x <= Sign.getRight() && y >= Sign.getTop() && y <= Sign.getBottom()))
						&& longpress > 600)
					{
					if (MoveBox == false)
						{
						gestures1.removeAllOnGesturePerformedListeners();
						MoveBox = true;
						}

					Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

					// Vibrates only while the press is between 600 and 650 ms, so the buzz marks
					// the start of the drag.
					if (longpress < 650)
						vib.vibrate(50);

					if (y > BottomKeys)
						ABC_abc = BottomKeys;

					// Stores the position as a percentage clamped to 0 or 100 near the edges; for
					// example, x = 240 on a 480 px board stores 50.
					if (x < dip25)
						editor.putInt("abcnum", 0);
					else if (x > GboardWidth - dip25)
						editor.putInt("abcnum", 100);
					else
						editor.putInt("abcnum", (x * 100) / GboardWidth);

					// Near the bottom the horizontal divider is pinned to the top of the bottom
					// key row, (height − 50dp) × 100 / height percent.
					if (y > GboardHeight - (dip25 * 3))
						{
						editor.putInt("capital", ((GboardHeight - dip50) * 100) / GboardHeight);
						}
					else
						editor.putInt("capital", (y * 100) / GboardHeight);

					editor.commit();

					// Reads back the committed percentages so the live layout matches what
					// SetLayout will later produce.
					Abc_Num = ConvertPercent(GboardWidth, Gprefs.getInt("abcnum", 0));
					ABC_abc = ConvertPercent(GboardHeight, Gprefs.getInt("capital", 0));

					// When the crossing sits in the bottom row beside Settings or Dot, Sign is
					// lifted above the row instead of overlapping those keys.
					if (ABC_abc < dip25)
						{
						SignTop = 0;
						}
					else if (ABC_abc > BottomKeys - dip25
							&& (Abc_Num < Settings.getRight() + dip25 || Abc_Num > (Dot.getLeft() - dip25)))
						{
						SignTop = BottomKeys - dip50;
						}
					else
						SignTop = ABC_abc - dip25;

					if (Abc_Num < dip25)
						{
						SignLeft = 0;
						}
					else if (Abc_Num > GboardWidth - dip25)
						{
						SignLeft = GboardWidth - dip50;
						}
					else
						SignLeft = Abc_Num - dip25;

					if (Abc_Num - dip25 > dip100 * 2)
						{
						AbcWidth = dip100 * 2;
						}
					else
						AbcWidth = Abc_Num - dip30;

					if (GboardWidth - Abc_Num - dip25 > dip100)
						{
						NumWidth = dip100;
						}
					else
						NumWidth = GboardWidth - Abc_Num - dip25;

					// Lays out views directly for immediate feedback during the drag; the hint
					// images move only when Help is on.
					AbcNum.layout(Abc_Num - dip2, 0, Abc_Num + dip2, GboardHeight);
					ABC.layout(0, ABC_abc - dip2, Abc_Num, ABC_abc + dip2);
					if (Help == true)
						{
						Abc.layout(dip10, 0, AbcWidth, BottomKeys);
						Numbers.layout(GboardWidth - NumWidth, 0, GboardWidth, BottomKeys);
						}
					Sign.layout(SignLeft, SignTop, SignLeft + dip50, SignTop + dip50);
					}
				// A long press away from Sign repeats LastSign: space and delete repeat on every
				// move event, other keys at most once per 300 ms.
				if (longpress > 600 && MoveBox == false)
					{
					if (LastSign == KeyEvent.KEYCODE_SPACE || LastSign == KeyEvent.KEYCODE_DEL)
						{
						mSendChar(LastSign);
						mComposing.setLength(0);
						}
					else
						{
						// Example: longpress 950 ms and repeatTime 620 ms differ by 330 > 300, so
						// the key is sent again and repeatTime becomes 950.
						if (longpress - repeatTime > 300)
							{
							mSendChar(LastSign);
							repeatTime = longpress;
							}
						}
					}
				else
					repeatTime = 0;
				break;
			}

		return true;
		}

	/**
	 * Central key output. Key codes at or above 1000 carry a character code plus 1000 and are
	 * committed directly (1063 commits character 63); smaller values are Android key codes turned
	 * into characters through their display label.
	 */
	private void mSendChar(int Key)
		{
		clearUmlaute();
		// Committing a raw character finishes any composition first, so the character lands after
		// the composed word.
		if (Key >= 1000)
			{
			ic.finishComposingText();
			Letter = (char) (Key - 1000);
			ic.commitText("" + Letter, 1);
			}
		else
			{
			// The display label of a key code is uppercase, so it is lowercased unless the gesture
			// was drawn in the uppercase zone.
			KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN, Key);
			Letter = e.getDisplayLabel();
			if (big == false)
				Letter = Character.toLowerCase(Letter);
			// In prediction mode letters build up mComposing; space commits the word plus a space
			// (learning it if enabled) and delete trims the buffer before touching the editor
			// text.
			if (mPredictionOn && Symbol == false)
				{
				if (Key == KeyEvent.KEYCODE_SPACE)
					{
					if (mLearnWord == true)
						AddDict(mComposing.toString());
					ic.commitText(mComposing, 1);
					ic.commitText(" ", 1);
					mComposing.setLength(0);
					}
				else if (Key == KeyEvent.KEYCODE_DEL)
					{
					// An empty buffer means the delete must reach text already in the editor.
					if (mComposing.length() < 1)
						{
						keyDownUp(KeyEvent.KEYCODE_DEL);
						}
					else
						mComposing.deleteCharAt(mComposing.length() - 1);
					}
				else if (Key == KeyEvent.KEYCODE_ENTER)
					{
					keyDownUp(KeyEvent.KEYCODE_ENTER);
					mComposing.setLength(0);
					}
				else
					mComposing.append(Letter);
				updateCandidates();
				ic.setComposingText(mComposing, 1);
				}
			else
				{
				// Without prediction, or in Symbol mode, each key goes straight to the editor.
				if (Key == KeyEvent.KEYCODE_SPACE)
					{
					ic.commitText(" ", 1);
					}
				else if (Key == KeyEvent.KEYCODE_DEL)
					{
					keyDownUp(KeyEvent.KEYCODE_DEL);
					}
				else
					{
					ic.commitText("" + Letter, 1);
					}
				}
			}
		// Shared bookkeeping: shows the character in Sign, remembers the key for repeat, and
		// resets the diacritic cycle to index 1.
		SetSign(Letter);
		LastSign = Key;
		count = 1;
		return;
		}

	protected void GoToSettings()
		{
		launchSettings(settings.class);
		}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service context.
	 */
	protected void launchSettings(Class<? extends PreferenceActivity> settingsClass)
		{
		Intent intent = new Intent();
		intent.setClass(this, settingsClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		}

	/**
	 * Builds the board's views once per input view and wires their listeners; geometry is computed
	 * here as well because the board is created inside onCreateInputView.
	 */
	private View GboardView()
		{
		/* Create Layout */
		board_2 = new RelativeLayout(this);
		ParamGboard = new RelativeLayout.LayoutParams(GboardWidth, GboardHeight);
		board_2.setLayoutParams(ParamGboard);

		Abc = new ImageView(this);
		ABC = new ImageView(this);
		AbcNum = new ImageView(this);
		Settings = new Button(this);
		Dot = new Button(this);
		Sign = new TextView(this);
		Enter = new Button(this);
		Numbers = new ImageView(this);
		AbcSym = new TextView(this);
		mRec = new ImageView(this);

		Help = prefs.getBoolean("help", false);
		Simple = prefs.getBoolean("simple", false);

		/* Set Layout */
		AbcSym.setTextSize(20);
		AbcSym.setGravity(Gravity.CENTER_HORIZONTAL);
		Dot.setTextSize(20);
		Dot.setText(".  ,");
		Dot.setTextColor(Color.WHITE);
		Dot.setGravity(Gravity.CENTER);
		Enter.setTextSize(18);
		Enter.setTextColor(Color.WHITE);
		Enter.setGravity(Gravity.CENTER);
		Sign.setText("");
		Sign.setTextSize(30);
		Sign.setTextColor(Color.WHITE);
		Sign.setGravity(Gravity.CENTER);

		// With speech input available, Sign starts with a microphone icon instead of text.
		if (mSpeechRecognizer)
			{
			Drawable img = getResources().getDrawable(R.drawable.ic_voice_search);
			img.setBounds(0, dip10, dip35, dip40);
			Sign.setCompoundDrawables(null, img, null, null);
			}

		Dot.setOnLongClickListener(this);
		Settings.setOnLongClickListener(this);
		AbcSym.setOnLongClickListener(this);

		if (GoNext == 1)
			{
			Enter.setText("Go");
			}
		else if (GoNext == 2)
			{
			Enter.setText("Next");
			}
		else if (GoNext == 3)
			{
			Enter.setText("Search");
			}
		else if (GoNext == 4)
			{
			Enter.setText("Send");
			}
		else if (GoNext == 5)
			{
			Enter.setText("Done");
			}
		else
			{
			Enter.setText("Enter");
			}

		Enter.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
					{
					// With an editor action the composing word is committed first, then an Enter
					// down/up pair carrying FLAG_EDITOR_ACTION is sent so the editor runs Go,
					// Next, Search, Send or Done.
					if (GoNext > 0)
						{
						if (mPredictionOn && Symbol == false)
							{
							if (mLearnWord == true)
								AddDict(mComposing.toString());
							ic.commitText(mComposing, 1);
							ic.finishComposingText();
							mComposing.setLength(0);
							updateCandidates();
							}
						long eventTime = SystemClock.uptimeMillis();
						ic.finishComposingText();
						ic.sendKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD
										| KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));
						ic.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), eventTime, KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD
										| KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));
						}
					else
						{
						// Without an action, Enter commits the composing word and then sends an
						// ordinary Enter key through mSendChar.
						if (mPredictionOn && Symbol == false)
							{
							if (mLearnWord == true)
								{
								AddDict(mComposing.toString());
								}
							ic.commitText(mComposing, 1);
							ic.finishComposingText();
							mComposing.setLength(0);
							}
						mSendChar(KeyEvent.KEYCODE_ENTER);
						}
					}
			});

		// In Symbol mode the Dot key sends the character code 58 through the 1000 offset;
		// otherwise it sends the period key.
		Dot.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
					{
					if (Symbol)
						mSendChar(1058);
					else
						mSendChar(KeyEvent.KEYCODE_PERIOD);
					}
			});

		// Settings toggles MyBoard mode only when the "myboard" preference is enabled; a long
		// press opens the settings instead.
		Settings.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
					{
					if (prefs.getBoolean("myboard", false))
						{
						if (own == false)
							{
							own = true;
							}
						else
							own = false;

						Background(false);
						}
					}
			});

		// Taps cycle modes: letters → Symbol → letters, and Quick → letters. In MyBoard mode the
		// tap opens the gesture builder, and Background(false) then recolours without reloading
		// the image.
		AbcSym.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
					{
					if (own == true)
						GestureBuilder();
					else if (Symbol == false && Quick == false)
						{
						Symbol = true;
						Quick = false;
						}
					else if (Quick == true)
						{
						Quick = false;
						Symbol = false;
						}
					else
						{
						Symbol = false;
						Quick = false;
						}
					Background(false);
					}
			});

		/* Create Background */
		Background(true);

		/* Get Screen Width & Height */
		GetHeightWidth();

		// Same divider and hint-size computation as in SetLayout, needed here because the views
		// are created before SetLayout has positioned them.
		Abc_Num = ConvertPercent(GboardWidth, Gprefs.getInt("abcnum", 0));
		ABC_abc = ConvertPercent(GboardHeight, Gprefs.getInt("capital", 0));

		BottomKeys = GboardHeight - dip50;

		if (Abc_Num - dip25 > dip100 * 2)
			{
			AbcWidth = dip100 * 2;
			}
		else
			AbcWidth = Abc_Num - dip30;

		if (GboardWidth - Abc_Num - dip25 > dip100)
			{
			NumWidth = dip100;
			}
		else
			NumWidth = GboardWidth - Abc_Num - dip25;

		if (Abc_Num < dip25)
			{
			ParamAbc = new RelativeLayout.LayoutParams(0, BottomKeys);
			ParamNumbers = new RelativeLayout.LayoutParams(NumWidth, BottomKeys);
			}
		else
			{
			ParamAbc = new RelativeLayout.LayoutParams(AbcWidth, BottomKeys);
			ParamNumbers = new RelativeLayout.LayoutParams(NumWidth, BottomKeys);
			}

		ParamAbc.setMargins(dip10, 0, 0, 0);
		ParamNumbers.setMargins(GboardWidth - NumWidth, 0, 0, 0);

		/* Add Views to Layout */
		board_2.addView(Abc, ParamAbc);
		board_2.addView(Numbers, ParamNumbers);
		// The divider lines, Sign and bottom keys use layout parameters built in SetLayout.
		board_2.addView(AbcNum, ParamAbcNum);
		board_2.addView(ABC, ParamABC);
		board_2.addView(Sign, ParamSign);
		board_2.addView(Enter, ParamEnter);
		board_2.addView(Dot, ParamDot);
		board_2.addView(Settings, ParamSettings);
		board_2.addView(AbcSym, ParamAbcSym);

		// mRec toggles word learning: switching it on goes through the LearnWords dialog unless
		// its "don't show again" box was ticked before.
		mRec.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
					{
					if (mLearnWord == true)
						{
						mLearnWord = false;
						editor.putBoolean("learnword", mLearnWord).commit();
						Toast toast = Toast.makeText(board.this, "learning words deactivated", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						mRec.setImageResource(R.drawable.recordnot);
						}
					else if (mWarnRec == true)
						{
						mLearnWord = true;
						editor.putBoolean("learnword", mLearnWord).commit();
						Toast toast = Toast.makeText(board.this, "learning words activated", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						mRec.setImageResource(R.drawable.record);
						}
					else
						LearnWords();
					}
			});

		board_2.addView(mRec);

		return board_2;
		}

	/**
	 * Asks before enabling word learning; Accept sets and saves the flag, and a ticked checkbox
	 * also saves "warnrec" so later enables skip the dialog.
	 */
	protected AlertDialog LearnWords()
		{
		final LinearLayout input = new LinearLayout(this);
		final CheckBox Check = new CheckBox(this);
		Check.setText(" Don't show this message again");
		Check.setTextSize(13);
		input.addView(Check);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(
						Html.fromHtml("<font color=" + getResources().getColor(R.color.OR) + ">Learning words?</font>"))
				.setView(input)
				.setMessage(
						Html
								.fromHtml("Should G-board learn your Words?<br><br>NOTE:<br>All typed <font color="
										+ getResources().getColor(R.color.OR) + ">words will be saved</font> in the User Dictionary!"))
				.setPositiveButton("Accept", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
							{
							mLearnWord = true;
							if (Check.isChecked())
								{
								mWarnRec = true;
								editor.putBoolean("warnrec", mWarnRec);
								}
							editor.putBoolean("learnword", mLearnWord).commit();
							mRec.setImageResource(R.drawable.record);
							}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
							{
							/* User clicked Cancel */
							}
					}).create();
		// A service has no activity window, so the dialog is attached to the keyboard's window
		// token as an attached dialog; FLAG_ALT_FOCUSABLE_IM keeps the dialog from taking the
		// input method's place.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.show();
		TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
		tvMsg.setTextSize(16);
		return dialog;
		}

	/**
	 * Builds a confirmation dialog with a checkbox, attached to the keyboard window in the same
	 * way as LearnWords, and returns it without showing it.
	 */
	protected AlertDialog WarnRec()
		{
		LinearLayout input = new LinearLayout(this);
		CheckBox Check = new CheckBox(this);
		Check.setText("Don't show again");
		Check.setTextSize(13);
		input.addView(Check);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(
						Html.fromHtml("<font color=" + getResources().getColor(R.color.BL) + ">Achtung!</font>"))
				.setView(input)
				.setMessage(
						Html
								.fromHtml("1x <font color="
										+ getResources().getColor(R.color.BL)
										+ "><b>2</b></font> f\u00fcr 3 anfordern?<br><br>"
										+ "<font color="
										+ getResources().getColor(R.color.BL)
										+ "><b>Hinweis:</b><br></font>Bei Vertragskunden von A1, Orange, T-Mobile und telering erfolgt die Abrechnung \u00fcber die Telefonrechnung, alle anderen Handykunden ben\u00f6tigen eine einmalige Anmeldung auf:<br><a href=http://www.paybox.at/content/7006/Privat/Services/HANDY-Fahrschein/Beschreibung>www.paybox.at</a>"))
				.setPositiveButton("Accept", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
							{
							}
					}).setNegativeButton("Abbrechen", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
							{
							/* User clicked Cancel */
							}
					});
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return dialog;
		}

	/**
	 * Returning true consumes each long click so no ordinary click follows.
	 */
	public boolean onLongClick(View v)
		{
		if (v == Settings)
			{
			GoToSettings();
			}
		if (v == Dot)
			{
			if (Symbol)
				mSendChar(1059);
			else
				mSendChar(KeyEvent.KEYCODE_COMMA);
			}

		// Long-pressing the mode label toggles Quick mode and ends any composition, since quick
		// text is committed whole.
		if (v == AbcSym)
			{
			if (Quick)
				{
				Quick = false;
				Symbol = false;
				}
			else
				{
				Quick = true;
				Symbol = false;
				}

			mComposing.setLength(0);
			ic.finishComposingText();
			updateCandidates();
			Background(false);
			}

		return true;
		}

	/**
	 * Integer percentage of a pixel length, truncated; for example, (480 × 15) / 100 = 72.
	 */
	private static int ConvertPercent(int full, int percent)
		{
		return (full * percent) / 100;
		}

	/**
	 * Runs the action the user assigned to a tap or a rightward swipe: the preference value "1" is
	 * next diacritic or accept suggestion, "2" is space and "3" is repeat of LastSign; any other
	 * value does nothing.
	 */
	private void function(String keyword)
		{
		if (prefs.getString(keyword, "").equals("1"))
			{
			// While diacritic alternatives are active, the action advances the same cycle as
			// tapping Sign.
			if (Umlaute != null)
				{
				if (count < Umlaute.length())
					{
					Umlaut = Umlaute.charAt(count);
					count++;
					}
				else
					count = 0;
				if (mPredictionOn)
					{
					if (mComposing.length() != 0)
						mComposing.deleteCharAt(mComposing.length() - 1);
					ic.setComposingText(mComposing.append(Umlaut), 1);
					}
				else
					{
					ic.deleteSurroundingText(1, 0);
					ic.commitText("" + Umlaut, 1);
					}
				SetSign(Umlaut);
				}
			else if (mPredictionOn)
				{
				// When the first slot holds a word, it is committed, learned and followed by a
				// space; when it holds the first symbol fallback, that symbol is committed
				// instead.
				if (Suggestion[0].equals("" + SymSug[0]) == false)
					{
					ic.commitText(Suggestion[0], 1);
					AddDict(Suggestion[0]);
					mComposing.setLength(0);
					mSendChar(KeyEvent.KEYCODE_SPACE);
					}
				else
					{
					// Finishing the composition keeps the typed text, and a space just before the
					// cursor is removed so the symbol attaches to the word.
					ic.finishComposingText();
					mComposing.setLength(0);
					if (ic.getTextBeforeCursor(1, 0).equals(" "))
						{
						ic.deleteSurroundingText(1, 0);
						}
					ic.commitText(SymSug[0], 1);
					}
				}
			else
				{
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(SymSug[0], 1);
				}
			}
		else if (prefs.getString(keyword, "").equals("2"))
			{
			mSendChar(KeyEvent.KEYCODE_SPACE);
			}
		else if (prefs.getString(keyword, "").equals("3"))
			{
			mSendChar(LastSign);
			}
		}

	/**
	 * Fills the eight suggestion slots, either from dictionary matches for the composing word or
	 * from the symbol fallbacks; AltSug entries take their slot first.
	 */
	private void updateCandidates()
		{
		if (Suggestions)
			if (SL_Sug != null)
				{
				int i2 = 0;
				// Word matching needs word suggestions enabled and a non-empty composing buffer.
				if (WordSuggestions == true && mComposing.length() != 0)
					{
					Words = new String[0];
					if ((mComposing.charAt(0) > 64 && mComposing.charAt(0) < 91)
							|| (mComposing.charAt(0) > 96 && mComposing.charAt(0) < 123))
						{
						// The resource id is computed as an offset from dict_en_a by the first
						// letter, so the per-letter arrays must have consecutive ids in a..z
						// order; a non-letter start leaves only the user dictionary.
						int DictABC = R.array.dict_en_a + (Character.toLowerCase(mComposing.charAt(0)) - 97);
						Words = getResources().getStringArray(DictABC);
						}

					int ii;
					int[] Sugg;
					int[] hit = new int[8];
					int[] sugg = new int[8];

					// User words come first, so on equal scores they win over bundled words; index
					// 0 is the empty placeholder from readUserDict.
					if (UserDict != null)
						{
						String[] WordsTemp = new String[UserDict.size() + Words.length];
						for (int i = 0; i < UserDict.size(); i++)
							{
							WordsTemp[i] = UserDict.get(i);
							}
						for (int i = 0; i < Words.length; i++)
							{
							WordsTemp[UserDict.size() + i] = Words[i];
							}
						Words = new String[UserDict.size() + Words.length + 10];
						Words = WordsTemp.clone();
						WordsTemp = null;
						}

					if (Words.length > 0)
						{
						Sugg = new int[Words.length];
						int[] Sug = new int[mComposing.length()];
						// The score counts positions where the lowercase characters match; words
						// shorter than the input score 0. For the input "hte", "the" scores 1
						// (only e matches) and "hat" scores 1 (only h).
						for (int i = 0; i < Words.length; i++)
							{
							if (Words[i].length() >= mComposing.length())
								{
								for (ii = 0; ii < mComposing.length(); ii++)
									{
									if (ii < Words[i].length())
										{
										if (Character.toLowerCase(mComposing.charAt(ii)) == Character.toLowerCase(Words[i]
												.charAt(ii)))
											{
											Sug[ii] = 1;
											}
										else
											Sug[ii] = 0;
										}
									}
								for (int iii = 0; iii < mComposing.length(); iii++)
									{
									Sugg[i] += Sug[iii];
									}
								}
							else
								Sugg[i] = 0;

							// Each slot takes a word only when its score is strictly higher than
							// the slot's current best and the word is not already in an earlier
							// slot, so ties keep the earlier word.
							if (Sugg[i] > hit[0])
								{
								hit[0] = Sugg[i];
								sugg[0] = i;
								}
							if (Sugg[i] > hit[1] && i != sugg[0])
								{
								hit[1] = Sugg[i];
								sugg[1] = i;
								}
							if (Sugg[i] > hit[2] && i != sugg[0] && i != sugg[1])
								{
								hit[2] = Sugg[i];
								sugg[2] = i;
								}
							if (Sugg[i] > hit[3] && i != sugg[0] && i != sugg[1] && i != sugg[2])
								{
								hit[3] = Sugg[i];
								sugg[3] = i;
								}
							if (Sugg[i] > hit[4] && i != sugg[0] && i != sugg[1] && i != sugg[2] && i != sugg[3])
								{
								hit[4] = Sugg[i];
								sugg[4] = i;
								}
							if (Sugg[i] > hit[5] && i != sugg[0] && i != sugg[1] && i != sugg[2] && i != sugg[3]
									&& i != sugg[4])
								{
								hit[5] = Sugg[i];
								sugg[5] = i;
								}
							if (Sugg[i] > hit[6] && i != sugg[0] && i != sugg[1] && i != sugg[2] && i != sugg[3]
									&& i != sugg[4] && i != sugg[5])
								{
								hit[6] = Sugg[i];
								sugg[6] = i;
								}
							if (Sugg[i] > hit[7] && i != sugg[0] && i != sugg[1] && i != sugg[2] && i != sugg[3]
									&& i != sugg[4] && i != sugg[5] && i != sugg[6])
								{
								hit[7] = Sugg[i];
								sugg[7] = i;
								}
							}
						// A slot that found no match keeps index 0; with the user dictionary
						// loaded that is the empty placeholder, which is shown as the symbol
						// fallback for that position.
						for (int i = 0; i < 8; i++)
							{
							if (AltSug[i] != null)
								{
								Suggestion[i] = AltSug[i];
								}
							else
								{
								// i2 advances only for slots not taken by AltSug, so the matches
								// fill the remaining slots in rank order.
								if (Words[sugg[i2]].equals(""))
									{
									Suggestion[i] = "" + SymSug[i2];
									}
								else
									Suggestion[i] = Words[sugg[i2]];
								i2++;
								}
							}

						// A capitalised input capitalises the first letter of each suggested word,
						// but not of diacritic alternatives.
						if (Character.isUpperCase(mComposing.charAt(0)))
							for (int i = 0; i < 8; i++)
								{
								if (Suggestion[i].length() > 0 && AltSug[i] == null)
									Suggestion[i] = Suggestion[i].substring(0, 1).toUpperCase()
											+ Suggestion[i].substring(1);
								}
						}
					}
				else
					{
					// Without word matching, the slots show AltSug entries where present and
					// symbol fallbacks elsewhere.
					for (int i = 0; i < 8; i++)
						{
						if (AltSug[i] != null)
							{
							Suggestion[i] = AltSug[i];
							}
						else
							{
							Suggestion[i] = "" + SymSug[i2];
							i2++;
							}
						}
					}

				// The views are updated through the main-thread handler because this method is
				// also reached from the gesture thread.
				handler.post(new Runnable()
					{
						public void run()
							{
							SL_Sug.scrollTo(0, 0);
							SugV1.setText(Suggestion[0]);
							SugV2.setText(Suggestion[1]);
							SugV3.setText(Suggestion[2]);
							SugV4.setText(Suggestion[3]);
							SugV5.setText(Suggestion[4]);
							SugV6.setText(Suggestion[5]);
							SugV7.setText(Suggestion[6]);
							SugV8.setText(Suggestion[7]);
							}
					});
				}
		}

	/**
	 * Recolours the board for the current mode from its colour preference and, when pic is true,
	 * reloads the background image or the solid "simple" colour.
	 */
	void Background(boolean pic)
		{
		Help = prefs.getBoolean("help", false);
		Simple = prefs.getBoolean("simple", false);
		
		// The "no gestures" overlay is removed on every call and added back only if MyBoard mode
		// still has an empty library.
		if (NoGest != null)
			board_2.removeView(NoGest);

		if (pic == true)
			{
			if (Simple)
				{
				board_2.setBackgroundColor(Color.rgb(prefs.getInt("red", 0), prefs.getInt("green", 0), prefs.getInt(
						"blue", 0)));
				}
			else
				board_2.setBackgroundDrawable(Backgroundimage());
			}

		// MyBoard mode hides the divider lines and hint images and uses the "mycolor" palette.
		if (own)
			{
			if (LibOwn.getGestureEntries().isEmpty() || LibOwn == null)
				{
				NoGest = new TextView(this);
				NoGest.setTextSize(20);
				NoGest.setGravity(Gravity.CENTER);
				NoGest.setText("No gestures found!\n\nClick on 'MyBoard' to create your own gesture");
				NoGest.setTextColor(getResources().getColor(R.color.SW));
				NoGest.setLayoutParams(new RelativeLayout.LayoutParams(GboardWidth, BottomKeys));
				NoGest.setBackgroundColor(0x88FFFFFF);
				board_2.addView(NoGest);
				}

			// parseInt needs a numeric preference string; the value indexes the five-entry
			// drawable and colour arrays.
			int my = Integer.parseInt(prefs.getString("mycolor", ""));

			ABC.setBackgroundColor(Color.TRANSPARENT);
			AbcNum.setBackgroundColor(Color.TRANSPARENT);
			Sign.setBackgroundDrawable(getResources().getDrawable(button_color[my]));
			Dot.setBackgroundDrawable(getResources().getDrawable(button[my]));
			Enter.setBackgroundDrawable(getResources().getDrawable(button_gr[my]));
			Settings.setBackgroundDrawable(getResources().getDrawable(settings[my]));
			AbcSym.setText("MyBoard");
			Dot.setText(".  ,");
			AbcSym.setTextColor(getResources().getColor(color[my]));
			gestures1.setGestureColor(getResources().getColor(color[my]));
			gestures1.setUncertainGestureColor(getResources().getColor(colorT[my]));

			Abc.setBackgroundColor(Color.TRANSPARENT);
			Numbers.setBackgroundColor(Color.TRANSPARENT);

			if (Separator1 != null)
				{
				Separator1.setImageResource(separator[my]);
				Separator2.setImageResource(separator[my]);
				Separator3.setImageResource(separator[my]);
				Separator4.setImageResource(separator[my]);
				Separator5.setImageResource(separator[my]);
				Separator6.setImageResource(separator[my]);
				Separator7.setImageResource(separator[my]);

				SugV1.setTextColor(getResources().getColor(color2[my]));
				}
			}
		else if (Symbol)
			{
			// Symbol mode shows the symbol hint images when Help is on and labels the Dot key for
			// the symbols it sends.
			int sym = Integer.parseInt(prefs.getString("symcolor", ""));

			ABC.setBackgroundResource(Color.TRANSPARENT);
			AbcNum.setBackgroundColor(getResources().getColor(color[sym]));
			Sign.setBackgroundDrawable(getResources().getDrawable(button_color[sym]));
			Dot.setBackgroundDrawable(getResources().getDrawable(button[sym]));
			Enter.setBackgroundDrawable(getResources().getDrawable(button_gr[sym]));
			Settings.setBackgroundDrawable(getResources().getDrawable(settings[sym]));
			Dot.setText(":  ;");
			AbcSym.setTextColor(getResources().getColor(color[sym]));
			AbcSym.setText("!?@|123");
			gestures1.setGestureColor(getResources().getColor(color[sym]));
			gestures1.setUncertainGestureColor(getResources().getColor(colorT[sym]));
			if (Help == true)
				{
				if (Simple)
					{
					Abc.setBackgroundDrawable(getResources().getDrawable(R.drawable.symsim));
					Numbers.setBackgroundDrawable(getResources().getDrawable(R.drawable.numberssim));
					}
				else
					{
					Abc.setBackgroundDrawable(getResources().getDrawable(R.drawable.sym));
					Numbers.setBackgroundDrawable(getResources().getDrawable(R.drawable.numbers));
					}
				}
			else
				{
				Abc.setBackgroundColor(Color.TRANSPARENT);
				Numbers.setBackgroundColor(Color.TRANSPARENT);
				}

			Separator1.setImageResource(separator[sym]);
			Separator2.setImageResource(separator[sym]);
			Separator3.setImageResource(separator[sym]);
			Separator4.setImageResource(separator[sym]);
			Separator5.setImageResource(separator[sym]);
			Separator6.setImageResource(separator[sym]);
			Separator7.setImageResource(separator[sym]);

			SugV1.setTextColor(getResources().getColor(color2[sym]));
			}
		else if (Quick)
			{
			// Quick mode uses the letter hint images with the "quickcolor" palette.
			int quick = Integer.parseInt(prefs.getString("quickcolor", ""));

			ABC.setBackgroundResource(Color.TRANSPARENT);
			AbcNum.setBackgroundColor(getResources().getColor(color[quick]));
			Sign.setBackgroundDrawable(getResources().getDrawable(button_color[quick]));
			Dot.setBackgroundDrawable(getResources().getDrawable(button[quick]));
			Enter.setBackgroundDrawable(getResources().getDrawable(button_gr[quick]));
			Settings.setBackgroundDrawable(getResources().getDrawable(settings[quick]));
			Dot.setText(".  ,");
			AbcSym.setTextColor(getResources().getColor(color[quick]));
			AbcSym.setText("QuickText");
			gestures1.setGestureColor(getResources().getColor(color[quick]));
			gestures1.setUncertainGestureColor(getResources().getColor(colorT[quick]));
			if (Help == true)
				{
				if (Simple)
					{
					Abc.setBackgroundDrawable(getResources().getDrawable(R.drawable.abcsim));
					Numbers.setBackgroundDrawable(getResources().getDrawable(R.drawable.numberssim));
					}
				else
					{
					Abc.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc));
					Numbers.setBackgroundDrawable(getResources().getDrawable(R.drawable.numbers));
					}
				}
			else
				{
				Abc.setBackgroundColor(Color.TRANSPARENT);
				Numbers.setBackgroundColor(Color.TRANSPARENT);
				}

			Separator1.setImageResource(separator[quick]);
			Separator2.setImageResource(separator[quick]);
			Separator3.setImageResource(separator[quick]);
			Separator4.setImageResource(separator[quick]);
			Separator5.setImageResource(separator[quick]);
			Separator6.setImageResource(separator[quick]);
			Separator7.setImageResource(separator[quick]);

			SugV1.setTextColor(getResources().getColor(color2[quick]));
			}
		else
			{
			// Letter mode is the only one that draws the horizontal divider line in colour.
			int abc = Integer.parseInt(prefs.getString("abccolor", ""));

			ABC.setBackgroundDrawable(getResources().getDrawable(color[abc]));
			AbcNum.setBackgroundColor(getResources().getColor(color[abc]));
			Sign.setBackgroundDrawable(getResources().getDrawable(button_color[abc]));
			Dot.setBackgroundDrawable(getResources().getDrawable(button[abc]));
			Enter.setBackgroundDrawable(getResources().getDrawable(button_gr[abc]));
			Settings.setBackgroundDrawable(getResources().getDrawable(settings[abc]));
			Dot.setText(".  ,");
			AbcSym.setTextColor(getResources().getColor(color[abc]));
			AbcSym.setText("Abc|123");
			gestures1.setGestureColor(getResources().getColor(color[abc]));
			gestures1.setUncertainGestureColor(getResources().getColor(colorT[abc]));

			if (Help)
				{
				if (Simple)
					{
					Abc.setBackgroundDrawable(getResources().getDrawable(R.drawable.abcsim));
					Numbers.setBackgroundDrawable(getResources().getDrawable(R.drawable.numberssim));
					}
				else
					{
					Abc.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc));
					Numbers.setBackgroundDrawable(getResources().getDrawable(R.drawable.numbers));
					}
				}
			else
				{
				Abc.setBackgroundColor(Color.TRANSPARENT);
				Numbers.setBackgroundColor(Color.TRANSPARENT);
				}

			if (Separator1 != null)
				{
				Separator1.setImageResource(separator[abc]);
				Separator2.setImageResource(separator[abc]);
				Separator3.setImageResource(separator[abc]);
				Separator4.setImageResource(separator[abc]);
				Separator5.setImageResource(separator[abc]);
				Separator6.setImageResource(separator[abc]);
				Separator7.setImageResource(separator[abc]);

				SugV1.setTextColor(getResources().getColor(color2[abc]));
				}
			}
		}

	/**
	 * Measures the board: half the screen height in landscape, two fifths in portrait, capped at
	 * 190dp. Example: portrait height 800 gives 800 / 5 × 2 = 320, which is then capped, for
	 * instance to 285 at 1.5 px per dp.
	 */
	void GetHeightWidth()
		{
		window = (WindowManager) getSystemService(WINDOW_SERVICE);
		display = window.getDefaultDisplay();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		if (display.getWidth() > display.getHeight())
			{
			GboardHeight = display.getHeight() / 2;
			}
		else
			GboardHeight = (display.getHeight() / 5 * 2);

		if (GboardHeight > dip(190))
			GboardHeight = dip(190);

		GboardWidth = display.getWidth();
		}

	/**
	 * Converts dp to pixels with the current display density, truncating to int.
	 */
	private int dip(int dip)
		{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
		}

	private void GestureBuilder()
		{
		Intent intent = new Intent();
		intent.setClass(this, GestureBuilderActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		}

	/**
	 * Posted to the main thread because gesture recognition calls it from a worker thread; a space
	 * or code 0 shows the microphone icon instead of text when speech input is available.
	 */
	private void SetSign(final char sign)
		{
		handler.post(new Runnable()
			{
				public void run()
					{
					if ((mSpeechRecognizer) && ((sign + "").equals(" ") || sign <= 0))
						{
						Sign.setText("");
						Drawable img = getResources().getDrawable(R.drawable.ic_voice_search);
						img.setBounds(0, dip10, dip35, dip40);
						Sign.setCompoundDrawables(null, img, null, null);
						}
					else
						{
						Sign.setText(sign + "");
						Sign.setCompoundDrawables(null, null, null, null);
						}
					}
			});

		}

	/**
	 * Each suggestion view follows the same three cases for its slot index, then the whole strip
	 * is refreshed.
	 */
	public void onClick(View v)
		{
		if (v == SugV1)
			{
			// A slot equal to its own symbol fallback is treated as a symbol: the composition is
			// finished, a preceding space is removed and the symbol is committed.
			if (Suggestion[0].equals("" + SymSug[0]) == true)
				{
				ic.finishComposingText();
				mComposing.setLength(0);
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(Suggestion[0], 1);
				}
			else if (AltSug[0] != null)
				{
				// A diacritic alternative replaces the last composed character rather than
				// committing.
				mComposing.deleteCharAt(mComposing.length() - 1);
				ic.setComposingText(mComposing.append(AltSug[0]), 1);
				}
			else
				{
				// A word pick commits the suggestion in place of the composition, learns it and
				// appends a space through mSendChar.
				clearUmlaute();
				ic.commitText(Suggestion[0], 1);
				AddDict(Suggestion[0]);
				mComposing.setLength(0);
				mSendChar(KeyEvent.KEYCODE_SPACE);
				}
			}
		if (v == SugV2)
			{
			if (Suggestion[1].equals("" + SymSug[1]) == true)
				{
				ic.finishComposingText();
				mComposing.setLength(0);
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(Suggestion[1], 1);
				}
			else if (AltSug[1] != null)
				{
				mComposing.deleteCharAt(mComposing.length() - 1);
				ic.setComposingText(mComposing.append(AltSug[1]), 1);
				}
			else
				{
				clearUmlaute();
				ic.commitText(Suggestion[1], 1);
				AddDict(Suggestion[1]);
				mComposing.setLength(0);
				mSendChar(KeyEvent.KEYCODE_SPACE);
				}
			}
		if (v == SugV3)
			{
			if (Suggestion[2].equals("" + SymSug[2]) == true)
				{
				ic.finishComposingText();
				mComposing.setLength(0);
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(Suggestion[2], 1);
				}
			else if (AltSug[2] != null)
				{
				mComposing.deleteCharAt(mComposing.length() - 1);
				ic.setComposingText(mComposing.append(AltSug[2]), 1);
				}
			else
				{
				clearUmlaute();
				ic.commitText(Suggestion[2], 1);
				AddDict(Suggestion[2]);
				mComposing.setLength(0);
				mSendChar(KeyEvent.KEYCODE_SPACE);
				}
			}
		if (v == SugV4)
			{
			if (Suggestion[3].equals("" + SymSug[3]) == true)
				{
				ic.finishComposingText();
				mComposing.setLength(0);
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(Suggestion[3], 1);
				}
			else if (AltSug[3] != null)
				{
				mComposing.deleteCharAt(mComposing.length() - 1);
				ic.setComposingText(mComposing.append(AltSug[3]), 1);
				}
			else
				{
				clearUmlaute();
				ic.commitText(Suggestion[3], 1);
				AddDict(Suggestion[3]);
				mComposing.setLength(0);
				mSendChar(KeyEvent.KEYCODE_SPACE);
				}
			}
		if (v == SugV5)
			{
			if (Suggestion[4].equals("" + SymSug[4]) == true)
				{
				ic.finishComposingText();
				mComposing.setLength(0);
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(Suggestion[4], 1);
				}
			else if (AltSug[4] != null)
				{
				mComposing.deleteCharAt(mComposing.length() - 1);
				ic.setComposingText(mComposing.append(AltSug[4]), 1);
				}
			else
				{
				clearUmlaute();
				ic.commitText(Suggestion[4], 1);
				AddDict(Suggestion[4]);
				mComposing.setLength(0);
				mSendChar(KeyEvent.KEYCODE_SPACE);
				}
			}
		if (v == SugV6)
			{
			if (Suggestion[5].equals("" + SymSug[5]) == true)
				{
				ic.finishComposingText();
				mComposing.setLength(0);
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(Suggestion[5], 1);
				}
			else if (AltSug[5] != null)
				{
				mComposing.deleteCharAt(mComposing.length() - 1);
				ic.setComposingText(mComposing.append(AltSug[5]), 1);
				}
			else
				{
				clearUmlaute();
				ic.commitText(Suggestion[5], 1);
				AddDict(Suggestion[5]);
				mComposing.setLength(0);
				mSendChar(KeyEvent.KEYCODE_SPACE);
				}
			}
		if (v == SugV7)
			{
			if (Suggestion[6].equals("" + SymSug[6]) == true)
				{
				ic.finishComposingText();
				mComposing.setLength(0);
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(Suggestion[6], 1);
				}
			else if (AltSug[6] != null)
				{
				mComposing.deleteCharAt(mComposing.length() - 1);
				ic.setComposingText(mComposing.append(AltSug[6]), 1);
				}
			else
				{
				clearUmlaute();
				ic.commitText(Suggestion[6], 1);
				AddDict(Suggestion[6]);
				mComposing.setLength(0);
				mSendChar(KeyEvent.KEYCODE_SPACE);
				}
			}
		if (v == SugV8)
			{
			if (Suggestion[7].equals("" + SymSug[7]) == true)
				{
				ic.finishComposingText();
				mComposing.setLength(0);
				if (ic.getTextBeforeCursor(1, 0).equals(" "))
					{
					ic.deleteSurroundingText(1, 0);
					}
				ic.commitText(Suggestion[7], 1);
				}
			else if (AltSug[7] != null)
				{
				mComposing.deleteCharAt(mComposing.length() - 1);
				ic.setComposingText(mComposing.append(AltSug[7]), 1);
				}
			else
				{
				clearUmlaute();
				ic.commitText(Suggestion[7], 1);
				AddDict(Suggestion[7]);
				mComposing.setLength(0);
				mSendChar(KeyEvent.KEYCODE_SPACE);
				}
			}
		updateCandidates();
		}

	/**
	 * A fresh array of nulls means no slot has a diacritic alternative, which is how
	 * updateCandidates tests AltSug.
	 */
	private void clearUmlaute()
		{
		Umlaute = null;
		AltSug = new String[8];
		}

	/**
	 * Chooses the background bitmap from the "backimg" and "background_path" preferences and
	 * stores "paper1" as the choice whenever no usable image is found.
	 */
	private Drawable Backgroundimage()
		{
		file = null;
		if (prefs.contains("background_path"))
			{
			file = new File(prefs.getString("background_path", ""));
			}

		if (prefs.contains("backimg"))
			{
			// A "backimg" value that does not contain "custom background" is looked up as a
			// drawable resource name.
			if (prefs.getString("backimg", "").contains("custom background") == false)
				{
				int res = getResources().getIdentifier(prefs.getString("backimg", ""), "drawable", getPackageName());
				currentBackground = BitmapFactory.decodeResource(getResources(), res);
				}
			else if (file != null)
				{
				// A custom background whose file no longer exists falls back to the bundled
				// default and saves that choice.
				if (file.exists())
					{
					currentBackground = decodeFile(file);
					file = null;
					}
				else
					{
					PreferenceManager.getDefaultSharedPreferences(Gboard).edit().putString("backimg", "paper1").commit();
					int res = getResources().getIdentifier("paper1", "drawable", getPackageName());
					currentBackground = BitmapFactory.decodeResource(getResources(), res);
					}
				}
			else
				{
				PreferenceManager.getDefaultSharedPreferences(Gboard).edit().putString("backimg", "paper1").commit();
				int res = getResources().getIdentifier("paper1", "drawable", getPackageName());
				currentBackground = BitmapFactory.decodeResource(getResources(), res);
				}
			}
		else if (file != null)
			{
			// A path without a "backimg" entry is loaded and recorded as the custom background.
			currentBackground = decodeFile(file);
			PreferenceManager.getDefaultSharedPreferences(Gboard).edit().putString("backimg", "custom background")
					.commit();
			file = null;
			}
		else
			{
			PreferenceManager.getDefaultSharedPreferences(Gboard).edit().putString("backimg", "paper1").commit();
			int res = getResources().getIdentifier("paper1", "drawable", getPackageName());
			currentBackground = BitmapFactory.decodeResource(getResources(), res);
			}
		return new BitmapDrawable(currentBackground);
		}

	/**
	 * Opens an image from a content URI and decodes it at half size, returning null when the URI
	 * cannot be opened.
	 */
	public Bitmap readBitmap(Uri selectedImage)
		{
		Bitmap bm = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2; // 1-Full, 2-Half, 4-Quarter, 8-Eighth...

		AssetFileDescriptor fileDescriptor = null;
		try
			{
			fileDescriptor = this.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
			}
		catch (FileNotFoundException e)
			{
			e.printStackTrace();
			}
		finally
			{
			try
				{
				if (fileDescriptor != null)
					{
					// The descriptor is closed after decoding; an IOException leaves whatever
					// bitmap was already decoded.
					bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
					// scaled size
					fileDescriptor.close();
					}
				}
			catch (IOException e)
				{
				e.printStackTrace();
				}
			}
		return bm;
		}

	/**
	 * Decodes an image file scaled down by a power of two, keeping both sides near 400 px or more;
	 * returns null when the file cannot be read.
	 */
	private Bitmap decodeFile(File f)
		{
		Bitmap bitmap = null;
		try
			{
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 400;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Doubles the scale while halving again would keep both sides at 400 or more. Example:
			// 1600×1200 gives scale 2 (800×600), and stops since 400×300 falls below 400 in
			// height.
			while (true)
				{
				if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale / 2 < REQUIRED_SIZE)
					{
					break;
					}
				scale *= 2;
				}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			} catch (IOException e)
			{
			}
		return bitmap;
		}

	/**
	 * Reads the dictionary file into a new list whose first entry is an empty placeholder; any
	 * failure yields an empty list.
	 */
	private class readUserDict extends AsyncTask<Void, Void, ArrayList<String>>
		{
		protected ArrayList<String> doInBackground(Void... params)
			{
			String line;
			ArrayList<String> Dict = new ArrayList<String>();

			BufferedInputStream is = null;
			int lines = 0;
			try
				{
				is = new BufferedInputStream(new FileInputStream(ExtPath + "/G-board Lite/UserDict"));

				// Counts the lines first, then reads exactly that many lines, so the list size is
				// the line count plus one.
				LineNumberReader lnr = new LineNumberReader(new FileReader(ExtPath + "/G-board Lite/UserDict"));
				lnr.skip(Long.MAX_VALUE);
				lines = lnr.getLineNumber();
				lnr.close();
				} catch (FileNotFoundException e)
				{
				e.printStackTrace();
				Dict.clear();
				} catch (IOException e)
				{
				e.printStackTrace();
				Dict.clear();
				}

			if (is != null)
				{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				try
					{
					int y = 0;
					Dict.add("");
					while (y < lines)
						{
						line = reader.readLine();
						Dict.add(line);
						y++;
						}
					reader.close();
					} catch (IOException e)
					{
					Dict.clear();
					} finally
					{
					try
						{
						is.close();
						} catch (IOException e)
						{
						Dict.clear();
						}
					}
				}
			else
				Dict.clear();
			return Dict;
			}

		/**
		 * Runs on the main thread and swaps in the new list whole.
		 */
		protected void onPostExecute(ArrayList<String> result)
			{
			UserDict = result;
			}
		}

	/**
	 * Writes UserDict back to the file and records its modification time so onStartInputView does
	 * not reload the file it just wrote.
	 */
	private class writeUserDict extends AsyncTask<ArrayList<String>, Void, Void>
		{
		int lines = 0;

		protected Void doInBackground(ArrayList<String>... Dict)
			{
			try
				{
				LineNumberReader lnr = new LineNumberReader(new FileReader(ExtPath + "/G-board Lite/UserDict"));
				lnr.skip(Long.MAX_VALUE);
				lines = lnr.getLineNumber();
				lnr.close();
				} catch (FileNotFoundException e1)
				{
				e1.printStackTrace();
				} catch (IOException e)
				{
				e.printStackTrace();
				}
			// The file is overwritten only when the list holds more than the placeholder and has
			// at least as many entries as the file has lines; for example, a 50-line file is kept
			// when the list has 30 entries.
			if (Dict[0].size() > 1 && lines <= Dict[0].size())
				{
				String data = "";
				// Writes at most entries 1..99, skipping words shorter than 2 or longer than 49
				// characters, one per line.
				for (int i = 1; i < Dict[0].size() && i < 100; i++)
					{
					if (Dict[0].get(i).length() > 1 && Dict[0].get(i).length() < 50)
						data += Dict[0].get(i) + "\n";
					}
				File root = Environment.getExternalStorageDirectory();
				if (root.canWrite())
					{
					File dir = new File(ExtPath + "/G-board Lite");
					dir.mkdirs();
					File file = new File(dir, "UserDict");
					FileOutputStream out = null;
					try
						{
						out = new FileOutputStream(file);
						} catch (FileNotFoundException e)
						{
						e.printStackTrace();
						return null;
						}
					try
						{
						out.write(data.getBytes());

						SharedPreferences.Editor editor = board.this.getSharedPreferences("Gboard", MODE_PRIVATE).edit();
						editor.putLong("dictmod", file.lastModified()).commit();
						} catch (IOException e)
						{
						e.printStackTrace();
						}
					try
						{
						out.close();
						} catch (IOException e)
						{
						e.printStackTrace();
						}
					}
				}
			return null;
			}
		}

	/**
	 * Queues a word for learning only when external storage is writable and the word has more than
	 * two characters; the mRec icon shows whether storage can be written.
	 */
	private void AddDict(String word)
		{
		if (Environment.getExternalStorageDirectory().canWrite())
			{
			mRec.setImageResource(R.drawable.record);
			// Lowercased so a word typed capitalised merges with its dictionary entry.
			if (word.length() > 2)
				{
				UserDictNew.add(0, word.toLowerCase());
				new setUserDict().execute(UserDictNew, UserDict);
				}
			}
		else
			mRec.setImageResource(R.drawable.recordnot);
		}

	/**
	 * Merges new words (Dict[0]) into the dictionary list (Dict[1]) in place, moving known words
	 * one step toward the front.
	 */
	private class setUserDict extends AsyncTask<ArrayList<String>, Void, ArrayList<String>>
		{
		protected ArrayList<String> doInBackground(ArrayList<String>... Dict)
			{
			for (int i = 0; i < Dict[0].size(); i++)
				{
				boolean found = false;
				for (int ii = 1; ii < Dict[1].size(); ii++)
					{
					if (Dict[1].get(ii).equals(Dict[0].get(i)))
						{
						// Example: ["", a, b, c] with word c found at index 3 inserts c at 2 to
						// get ["", a, c, b, c], then removes index 4, leaving ["", a, c, b]; a
						// word at index 1 stays put.
						if (ii > 1)
							{
							Dict[1].add(ii - 1, Dict[0].get(i));
							Dict[1].remove(ii + 1);
							}
						found = true;
						break;
						}
					}
				// Unknown words go to the middle of a list longer than six entries, otherwise to
				// the end.
				if (!found)
					{
					if (Dict[1].size() > 6)
						{
						Dict[1].add(Dict[1].size() / 2, Dict[0].get(i));
						}
					else
						Dict[1].add(Dict[1].size(), Dict[0].get(i));
					}
				}
			return Dict[1];
			}

		/**
		 * Clears the queue and publishes the merged list on the main thread.
		 */
		protected void onPostExecute(ArrayList<String> result)
			{
			UserDictNew.clear();
			UserDict = result;
			}
		}

	/**
	 * Sends a key press and release through the input connection current at call time.
	 */
	private void keyDownUp(int keyEventCode)
		{
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
		}
	
	/**
	 * Starts the GetFull activity in a new task, as needed when starting from a service.
	 */
	private void GetFull()
		{
		Intent intent = new Intent();
		intent.setClass(this, GetFull.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		}
	}
