import android.app.Activity;

import com.wk.parents.Campus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start runner (not a test): `mvn test -Dtest=Launch` starts the campus server replacement on
 * 127.0.0.1, points the app's setting at it, starts the launcher Activity of the manifest through
 * its Intent, lets it run, and prints the Activity in front and the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		System.out.println("campus server replacement: " + Campus.server().url());
		Activity front = Campus.launch();
		System.out.println("Activity in front: " + front.getClass().getName());
		for (String text : Campus.texts(front.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
