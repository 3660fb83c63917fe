/*
 * Runs one launch of the main activity with the inputs taken from system properties and prints a
 * line after each step, then draws the window into target/screen.png. The sensor and the sticky
 * battery intent are set up before the activity is built, so that setup() can find them as it
 * takes the activity through create, start and resume. Each step goes through show, which first
 * runs one simulated second of the main looper and then reads the views.
 */
package com.privadex.lux.faster.battery.charger.prank.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The app's start under Robolectric, playing the phone's part: a light sensor (none when -Dlux= is
 * empty), the sticky battery broadcast with -Dlevel, the launch, then each -Dlux value as a sensor
 * reading, printing what the screen shows after each step. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LUX_Battery_Charger_Launch {

	@Test
	public void start() throws Exception {
		// Sends android.util.Log output to the console next to the printed steps, so the ad stubs'
		// log lines show up there too.
		ShadowLog.stream = System.out;
		String level = System.getProperty("level", ""), lux = System.getProperty("lux", "");
		Context phone = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) phone.getSystemService(Context.SENSOR_SERVICE);
		// The Sensor is always built, but it is registered only when lux is not empty, and that is
		// also the only case in which the loop below sends readings from it.
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		if (!lux.isEmpty()) {
			shadowOf(sensors).addSensor(light);
		}
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// Without -Dlevel the intent carries no EXTRA_LEVEL, and the test class shows that the
		// screen then reads -1%.
		if (!level.isEmpty()) {
			battery.putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(level));
		}
		// Sticky, so a receiver that the activity registers later still gets this intent.
		phone.sendStickyBroadcast(battery);

		Activity activity = Robolectric.buildActivity(LUX_Battery_Charger_MainActivity.class).setup().get();
		show("launch", activity);
		// For example, -Dlux=300,10 gives two readings, printed as the steps lux 300 and lux 10.
		// Float.parseFloat throws on an entry that is blank or not a number.
		for (String value : lux.isEmpty() ? new String[0] : lux.split(",")) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(light, new float[] { Float.parseFloat(value) }).build());
			show("lux " + value, activity);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		show("20 s later", activity);

		View window = activity.getWindow().getDecorView();
		// The decor view's size comes from the layout pass that setup() triggers, and a width or
		// height of zero makes createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream fails to open.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void show(String step, Activity activity) {
		// One second of looper time lets posted runnables and dialogs due by then finish before
		// the texts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// This is the latest dialog ever built, so the isShowing check keeps one that was already
		// dismissed out of the line.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(step + " | " + ((TextView) activity.findViewById(R.id.light)).getText() + " | "
				+ ((TextView) activity.findViewById(R.id.TextViewInfo)).getText()
				+ (dialog != null && dialog.isShowing()
						? " | dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() : ""));
	}
}
