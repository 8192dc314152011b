/*
 * Runs a whole cold start under Robolectric with native graphics on a 360x640 dp xhdpi screen. The
 * launcher is looked up through the package manager instead of being named, and the test polls
 * until that activity starts another one, which must be MainActivity. MainActivity is then built
 * from that same intent and checked for its drawer and its fragment container. Its window is then
 * drawn into a bitmap and saved as a PNG.
 */
package eu.valriza.education.worldmilitarymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity as the manifest names it, lets the splash load the
 * data, goes on to MainActivity and saves a picture of the screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestTMApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
	@Test
	public void launcherGoesOnToMainWithDrawerAndScreen() throws Exception {
		TMApplication app = (TMApplication) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent's component, so the test follows whichever
		// activity the manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).setup();
		Intent next = null;
		// Up to 600 rounds of 50 ms, about 30 s, for the loading to finish and start the next
		// screen; if nothing starts, next stays null and the assertion below fails with a
		// NullPointerException.
		for (int i = 0; i < 600 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.findViewById(ViewIds.drawer_layout));
		assertNotNull(main.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container));

		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if the target directory does not exist,
		// the stream fails to open and the test fails.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
