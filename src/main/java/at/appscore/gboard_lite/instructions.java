/*
 * Shows the instructions layout, whose button opens the app's store listing through an ACTION_VIEW
 * intent. On each creation it also pops a what's-new dialog, unless the boolean "new" in the
 * private "Gboard" preferences file is already true. Both dialog buttons set that flag, so the
 * dialog stops appearing once either is pressed. The flag lives in a separate file from the
 * default preferences that the settings screens use.
 */
package at.appscore.gboard_lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class instructions extends Activity {
		
	/**
	 * Editor on the same "Gboard" file that Gprefs reads; the dialog buttons write the
	 * acknowledgement flag through it with a synchronous commit.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences Gprefs;
		
	protected void onCreate (Bundle savedInstanceState) {
	    super.onCreate (savedInstanceState);
	    setContentView (R.layout.instructions);
	    
	    Gprefs = getSharedPreferences("Gboard",MODE_PRIVATE);
	    editor = getSharedPreferences("Gboard",MODE_PRIVATE).edit();	
	    
	    Button GetFull = (Button) findViewById(R.id.getfull);
	    GetFull.setOnClickListener(new View.OnClickListener() {
		 	public void onClick(View v) {
		 		// The activity is not finished here, so it stays on the back stack behind the
		 		// store listing.
		 		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=at.appscore.gboard"));
		 		startActivity(marketIntent);
		 	}
	    });

	    // Show the "new functions" dialog until it has been acknowledged once
	    if (!Gprefs.getBoolean("new",false)==true) {
	    	onCreateFunctions();
		}

	}

	
	/**
	 * Builds the dialog and shows it at once with show() instead of showDialog, so the activity
	 * neither manages nor restores it. Closing it without a button, for example with Back, leaves
	 * the flag false, so it shows again on the next creation.
	 */
	protected Dialog onCreateFunctions() {
    	AlertDialog dialog;
    	// The message text size is changed only after show(), once the dialog's message view
    	// exists.
    	dialog = new AlertDialog.Builder(this)
    	.setTitle("NEW Functions:")
    	.setMessage(Html.fromHtml("<b>________Version 1.6________</b><br><br>" +
    			"<font color=#00bb00><b>+ Learnable UserDictionary!</b></font><br>" +
    			"tap the <i>'rec-symbol'</i> in the left corner to activate. Afterwards G-board learns entered words " +
    			"and sort them by usage.<br>(Lite version limited to 100 words)<br><br>"+
    			"<font color=#00bb00><b>+ New background!</b></font><br><br>"+
    			"<font color=#00bb00><b>+ Some bug fixes</b></font><br><br>"+
    			"<font color=#00bb00><b>+ Draw your own gestures now!</b></font><br>" +
    			"tap the settings button and switch to <i>'MyBoard'</i><br>(Lite version limited to 3 gestures)<br><br>"+

    			
    			"<font color=#00bb00><b>+ Speech Recognition!</b></font><br>tap the microphone on the colored button<br><br>"+
    			"<font color=#00bb00><b>+ Movable Cursor!</b></font><br>tap the left (to move back) or right (to move forward) border of G-board<br><br>"+
    			"<font color=#00bb00><b>+ Switch back!</b></font><br>automatically switching back after drawing a symbol"
    			))

    	.setPositiveButton("see Instructions", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			// Only writes the flag; the dialog closes by default and the instructions stay on
    			// screen.
    			editor.putBoolean("new",true).commit();
		}
	}).setNegativeButton("back to G-board", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			// Writes the flag before finish() closes the instructions and returns to the
    			// previous screen.
    			editor.putBoolean("new",true).commit();
    			finish();
    		}
    	} ).show();
   ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(15);
   return dialog;

}	
}
