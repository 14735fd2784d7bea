/*
 * Shows the getfull layout with two buttons: one opens a fixed web address through an ACTION_VIEW
 * intent, and the other closes this screen with finish().
 */
package at.appscore.gboard_lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class GetFull extends Activity{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getfull);

        Button button = (Button) findViewById(R.id.getfull);
        Button button2 = (Button) findViewById(R.id.no);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With ACTION_VIEW and an http Uri, the system picks the app that opens the
                // address, and this activity stays on the back stack.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=at.appscore.gboard"));
                startActivity(myIntent);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
	}
}
