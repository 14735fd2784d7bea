/*
 * Displays the static myboard_instructions layout and holds no state or input handling.
 */
package at.appscore.gboard_lite;

import android.app.Activity;
import android.os.Bundle;

public class MyBoardInstructions extends Activity
{
	 protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.myboard_instructions);
	    }
}
