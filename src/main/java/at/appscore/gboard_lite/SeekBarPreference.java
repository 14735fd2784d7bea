/*
 * Puts a 0-255 seek bar under the usual preference row and keeps three things in step: the mValue
 * field, the bar's progress and the stored int. mValue is set first from the stored value or the
 * XML default. onCreateView then builds a new bar at that position each time it is called, and
 * every progress change writes straight back to storage.
 */
package at.appscore.gboard_lite;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A preference with a seek bar over 0-255. The value is stored as an int under the key whenever
 * the bar moves.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private int mValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default attribute is read as an int, and it is 0 when the attribute gives no
		// usable int.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			// mValue is still 0 here when nothing has been set yet, so a missing stored value
			// restores as 0.
			mValue = getPersistedInt(mValue);
		} else {
			mValue = (Integer) defaultValue;
			persistInt(mValue);
		}
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// The standard title and summary view comes first, and the bar is stacked below it in a
		// vertical layout.
		layout.addView(super.onCreateView(parent));
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(255);
		bar.setProgress(mValue);
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar);
		return layout;
	}

	/**
	 * fromUser is ignored, so a setProgress call from code persists exactly like a drag;
	 * simpleColourFollowsSeekBars relies on this.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mValue = progress;
		persistInt(progress);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
