import android.app.Activity;

import com.selravan.kids.KidsHost;
import com.teldalia.kt.utils.PreferenceUtil;
import com.wk.parents.Campus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.tracker.TrackerServer;

/**
 * The start runner (not a test): `mvn test -Dtest=Launch` starts the campus and tracker server
 * replacements on 127.0.0.1, points the app's settings at them, starts the launcher Activity of
 * the manifest through its Intent, lets it run, and prints the Activity in front and the texts
 * that it shows. With `-Dlaunch=kids` it starts the kids server replacement instead and makes
 * the host's calls of the kids SDK (EQCServer.start, login, openZainaer).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Activity front;
		if ("kids".equals(System.getProperty("launch"))) {
			System.out.println("kids server replacement: command port " + KidsHost.startServer().commandPort());
			front = KidsHost.launch("13800138000", "kidsdemo");
		} else {
			System.out.println("campus server replacement: " + Campus.server().url());
			TrackerServer tracker = new TrackerServer(new File("stubs/data/tracker.json"));
			tracker.start();
			System.setProperty("tracker.server", tracker.url());
			PreferenceUtil.setUrl2(RuntimeEnvironment.getApplication(), String.valueOf(tracker.socketPort()));
			System.out.println("tracker server replacement: " + tracker.url());
			front = Campus.launch();
		}
		System.out.println("Activity in front: " + front.getClass().getName());
		for (String text : Campus.texts(front.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
