/*
 * Runs as a Robolectric test but only prints and saves screenshots. It resolves the package's
 * launcher activity and its input method service through the package manager, as the system would.
 * It starts the activity and binds the service to a bare EditText with the same reflective
 * doStartInput call the keyboard tests use. shot() then lays out and renders each view to a PNG.
 */
package at.appscore.gboard_lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start command (not a test): starts the manifest's launcher activity and binds its input
 * method service to a text field, as Android does, and saves a screenshot of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first activity matching ACTION_MAIN with CATEGORY_LAUNCHER in this package is used;
		// if none matches, get(0) throws.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();
		System.out.println("Started launcher activity " + launcher.activityInfo.name + ": " + shot(activity.getWindow().getDecorView(), "start-screen.png", true));

		// The service is found by the android.view.InputMethod action, which is the action input
		// method services declare.
		ResolveInfo ime = app.getPackageManager().queryIntentServices(new Intent("android.view.InputMethod").setPackage(app.getPackageName()), 0).get(0);
		InputMethodService service = Robolectric.buildService(Class.forName(ime.serviceInfo.name).asSubclass(InputMethodService.class)).create().get();
		EditText field = new EditText(app);
		EditorInfo info = new EditorInfo();
		info.inputType = EditorInfo.TYPE_CLASS_TEXT;
		InputConnection connection = field.onCreateInputConnection(info);
		// doStartInput must come before onStartInputView so that the service has a connection and
		// an EditorInfo when it builds its state.
		ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
				ClassParameter.from(InputConnection.class, connection), ClassParameter.from(EditorInfo.class, info),
				ClassParameter.from(boolean.class, false));
		View input = service.onCreateInputView();
		service.onStartInputView(info, false);
		// Idling runs the work the service posted while starting, so the screenshot shows the
		// settled keyboard.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started input method service " + ime.serviceInfo.name + ": " + shot(input, "keyboard.png", false));
	}

	private static String shot(View view, String name, boolean fullScreen) throws Exception {
		android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// The width is always the screen width. A full screen also gets the exact screen height,
		// while the keyboard is measured to the height it asks for.
		view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(fullScreen ? screen.heightPixels : 0, fullScreen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Bitmap.createBitmap rejects a height of 0, so a view that measured no height still gets
		// a one-pixel-high image.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The relative name is resolved against the working directory, and the absolute path is
		// returned for printing.
		File file = new File(name).getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}
}
