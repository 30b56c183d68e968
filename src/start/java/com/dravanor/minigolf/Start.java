package com.dravanor.minigolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game in its host, Robolectric: the application and the launcher activity are created
 * as Android creates them, the main looper runs through the start, and what the screen shows is
 * printed. The first start shows the menu, then the policy dialog after a wait, and closes the
 * dialog; the second start shows the menu once the ad countdown finds no ad.
 */
public class Start {

	public static void main(String[] args) {
		// Robolectric's sandbox reads its classes from this path; androidx.test:monitor comes as an
		// AAR, whose classes the build unpacks beside the others.
		System.setProperty("java.class.path",
				System.getProperty("java.class.path") + File.pathSeparator + System.getProperty("monitor.jar"));
		org.junit.runner.Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w800dp-h480dp-land")
	public static class Run {

		@Test
		public void start() throws InterruptedException {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.dravanor.minigolf");
			System.out.println("Application: " + MiniGolfApp.getAppContext().getClass().getName());

			System.out.println("First start of " + launch.getComponent().getClassName());
			MiniGolfMainActivity first = Robolectric.buildActivity(MiniGolfMainActivity.class, launch).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			show(first);
			System.out.println("... about five seconds later");
			long end = System.currentTimeMillis() + 10000;
			while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " [" + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + "]");
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Holes stored in hole_objects: " + first.countholesinDB());

			System.out.println();
			System.out.println("Second start");
			MiniGolfMainActivity second = Robolectric.buildActivity(MiniGolfMainActivity.class, launch).setup().get();
			show(second);
			System.out.println("... two seconds later");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			show(second);
			System.out.println("Holes stored in hole_objects: " + second.countholesinDB());
		}

		static void show(MiniGolfMainActivity menu) {
			System.out.println("Title: " + ((TextView) menu.findViewById(R.id.title)).getText());
			int[] buttons = {R.id.new_game, R.id.saved_game, R.id.btnstats, R.id.scoreboard, R.id.help, R.id.button_exit};
			for (int id : buttons) {
				Button button = menu.findViewById(id);
				System.out.println("  " + button.getText() + ": " + (button.getVisibility() == View.VISIBLE ? "shown" : "hidden")
						+ ", " + (button.isEnabled() ? "enabled" : "disabled"));
			}
		}
	}
}
