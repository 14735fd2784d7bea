/*
 * Lets the user view and edit a word list kept in a text file on external storage, one word per
 * line. onResume reads the file into mDict and binds it to the list, and row taps open a menu to
 * move, add, edit or delete a word, working only on mDict. onPause writes at most the first 100
 * rows back, stores the file's modification time under "dictmod" and sets board.LOAD_DICT. A move
 * takes two taps: the first takes the word out and sets mChange, and the next tap inserts it at
 * the tapped row.
 */
package at.appscore.gboard_lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

public class UserDictList extends Activity {
	private String ExtPath;
	/**
	 * True from choosing Change Position until the next row tap; meanwhile the word is out of
	 * mDict, held in mWord2Change with its old index in mPos2Change.
	 */
	private boolean mChange;
	private ArrayList<String> mDict;
	private ListView mList;
	private ArrayAdapter<String> mListAdapter;
	private SharedPreferences.Editor editor;
	private String mWord2Change;
	private int mPos2Change;
	private Button mB_2,mB_3,mB_4,mB_5,mB_6;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_dict);

		ExtPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		mDict = new ArrayList<String>();

		SharedPreferences mSettings = getSharedPreferences("Gboard",
				MODE_PRIVATE);
		editor = mSettings.edit();

		mList = (ListView) findViewById(R.id.UserDict);

		mB_2 = (Button) findViewById(R.id.b_2);
		mB_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Scrolls up by 20% of the list size, at least 2 rows; e.g. 30 words gives 6 rows,
				// and 5 words gives 1, raised to 2.
				int newpos= (int)(0.2d*mDict.size());
				if (newpos<2)newpos=2;
				mList.setSelection(mList.getFirstVisiblePosition()-newpos);
			}
		});
		mB_3 = (Button) findViewById(R.id.b_3);
		mB_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Scrolls up by 10% of the list size, at least 1 row; e.g. 25 words gives (int)2.5
				// = 2.
				int newpos= (int)(0.1d*mDict.size());
				if (newpos<1)newpos=1;
				mList.setSelection(mList.getFirstVisiblePosition()-newpos);
			}
		});
		mB_4 = (Button) findViewById(R.id.b_4);
		mB_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Selects three rows before the middle; e.g. 20 words selects row 20/2-3 = 7.
				// Lists of six or fewer words do not move.
				if (mDict.size()>6) mList.setSelection(mDict.size()/2-3);
			}
		});
		mB_5 = (Button) findViewById(R.id.b_5);
		mB_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int newpos= (int)(0.1d*mDict.size());
				if (newpos<1)newpos=1;
				mList.setSelection(mList.getFirstVisiblePosition()+newpos);
			}
		});
		mB_6 = (Button) findViewById(R.id.b_6);
		mB_6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int newpos= (int)(0.2d*mDict.size());
				if (newpos<2)newpos=2;
				mList.setSelection(mList.getFirstVisiblePosition()+newpos);
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Second tap of a move: the held word takes the tapped index, and the tapped word
				// and all after it shift down one.
				if (mChange) {
					mDict.add(position, mWord2Change);
					mListAdapter.notifyDataSetChanged();
					mChange = false;
				} else {
					Edit(position).show();
				}
			}
		});

	}

	@Override
	protected void onResume() {

		// Load the dictionary
		super.onResume();
		// Cleared so each resume rebuilds the list from the file instead of adding to what is in
		// memory.
		mDict.clear();

		BufferedInputStream is = null;
		// Lines are counted first with a separate LineNumberReader, and the count stays 0 if the
		// file can't be opened. getLineNumber counts line ends, and onPause ends every word with
		// one.
		int LINELENGTH = 0;
		try {
			is = new BufferedInputStream(new FileInputStream(ExtPath
					+ "/G-board Lite/UserDict"));
			LineNumberReader lnr = new LineNumberReader(new FileReader(
					ExtPath + "/G-board Lite/UserDict"));
			lnr.skip(Long.MAX_VALUE);
			LINELENGTH = lnr.getLineNumber();
			lnr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (is != null) {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			try {

				int y = 0;
				// Reads exactly the counted number of lines from the second stream.
				while (LINELENGTH > y) {
					mDict.add(reader.readLine());
					y++;
				}

				reader.close();
				// A word left mid-move was saved back in onPause, so the move goes on.
				if (mChange)
					mDict.remove(mWord2Change);
			} catch (IOException ex) {
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// The new adapter wraps the same mDict, so later edits show after notifyDataSetChanged.
		mListAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mDict);
		mList.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		// Save the dictionary
		super.onPause();
		// A word being moved is saved at its old row until a new one is tapped.
		if (mChange)
			mDict.add(mPos2Change, mWord2Change);
		// An empty list is not written, so the file keeps its previous contents.
		if (mDict.size() > 0) {
			String data = "";
			// Only the first 100 rows are saved; e.g. with 120 words rows 0 to 99 are written and
			// the rest are gone at the next load.
			for (int i = 0; i < mDict.size() && i < 100; i++) {
				data += mDict.get(i) + "\n";
			}
			File root = Environment.getExternalStorageDirectory();
			File file = null;
			FileOutputStream out = null;
			// If external storage can't be written, nothing is saved and no preference or flag
			// changes.
			if (root.canWrite()) {
				File dir = new File(ExtPath + "/G-board Lite");
				dir.mkdirs();

				file = new File(dir, "UserDict");
				try {
					// FileOutputStream truncates the file, so the write replaces the whole list.
					out = new FileOutputStream(file);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					return;
				}

				try {
					out.write(data.getBytes());
					SharedPreferences mSettings = getSharedPreferences(
							"Gboard", MODE_PRIVATE);
					editor = mSettings.edit();
					// The modification time and board.LOAD_DICT are set only after the write
					// succeeds.
					editor.putLong("dictmod", file.lastModified());
					editor.commit();
					board.LOAD_DICT = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Builds the action menu for row pos; each choice changes mDict and the list is then
	 * refreshed.
	 */
	protected AlertDialog Edit(final int pos) {
		final CharSequence[] items = { "Change Position", "Add Word",
				"Edit Word", "Delete Word" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("What to do?");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					// The word leaves mDict now, and its text and index are kept for the next row
					// tap.
					mWord2Change = mDict.get(pos);
					mPos2Change = pos;
					mDict.remove(pos);
					mChange = true;
					Toast.makeText(getApplicationContext(),
							"Choose new Position...", Toast.LENGTH_LONG)
							.show();
				} else if (item == 1) {
					// An empty word makes addeditWord insert at pos without removing the row
					// there.
					addeditWord(pos, "");
				} else if (item == 2) {
					addeditWord(pos, mDict.get(pos));
				} else {
					mDict.remove(pos);
				}
				mListAdapter.notifyDataSetChanged();
			}
		});
		return builder.create();
	}

	/**
	 * Shows a text box prefilled with word. On Ok or an editor action the text goes to index pos,
	 * replacing that row when word is non-empty and inserting before it when word is empty.
	 */
	protected Dialog addeditWord(final int pos, final String word) {

		final EditText input = new EditText(this);

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// A SHOW_FORCED toggle raises the soft keyboard, and the same toggle in both confirm
			// handlers flips it back.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setText(word);
		// Puts the cursor after the prefilled text.
		input.setSelection(input.getText().length());
		final AlertDialog alert=new AlertDialog.Builder(this)
				.setTitle("Add Word...").setView(input)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								imm.toggleSoftInput(
										InputMethodManager.SHOW_FORCED,
										0);
								// Adding at row 3 leaves the old row 3 as row 4; editing row 3
								// swaps its text in place.
								if (!word.equals(""))
									mDict.remove(pos);
								mDict.add(pos, input.getText().toString());
								mListAdapter.notifyDataSetChanged();
							}
						}).show();
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				imm.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
				if (!word.equals(""))
					mDict.remove(pos);
				mDict.add(pos, input.getText().toString());
				mListAdapter.notifyDataSetChanged();
				// The dialog is dismissed by hand here, since an editor action, unlike the Ok
				// button, does not close it.
				alert.dismiss();
				return false;
			}
		});
		return alert;
	}
}
