/*
 * Checks the main activity against a simulated phone. Each test starts with launch, which can
 * register a light sensor first, and then drives the activity with sticky battery broadcasts,
 * light readings and main-looper time. Every helper that acts ends with idle(1), so handlers and
 * dialogs have settled before the assertions run. Ad behaviour is checked only through the
 * StartApp stubs' log lines, which adCalls counts by tag and message.
 */
package com.privadex.lux.faster.battery.charger.prank.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LUX_Battery_Charger_MainActivityTest {
	private final Context phone = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) phone.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * Created once per test instance, so that lux() sends its readings from the same Sensor that
	 * launch registers.
	 */
	private final Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
	private ActivityController<LUX_Battery_Charger_MainActivity> controller;
	private LUX_Battery_Charger_MainActivity activity;

	/**
	 * With lightSensor false the manager has no light sensor, and the activity then shows the
	 * Light Sensor dialog.
	 */
	private void launch(boolean lightSensor) {
		if (lightSensor) {
			shadowOf(sensors).addSensor(light);
		}
		// The package's launcher intent, so the activity starts the way the home screen would
		// start it.
		Intent start = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		controller = Robolectric.buildActivity(LUX_Battery_Charger_MainActivity.class, start).setup();
		activity = controller.get();
		idle(1);
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void battery(Integer level) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		if (level != null) {
			intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		}
		phone.sendStickyBroadcast(intent);
		idle(1);
	}

	private void lux(float value) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] { value }).build());
		idle(1);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the drawable resource id that the view's background was created from, so it can be
	 * compared with R.drawable constants.
	 */
	private int background(int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(1);
	}

	/**
	 * Fails unless the newest dialog is showing with exactly this title and message. The cast
	 * assumes that dialog is an AlertDialog.
	 */
	private AlertDialog dialog(String title, String message) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	private long adCalls(String call) {
		return ShadowLog.getLogsForTag("StartAppAd").stream().filter(log -> log.msg.equals(call)).count();
	}

	@Test
	public void launchShowsTheChargingScreen() {
		launch(true);
		assertTrue(activity.findViewById(R.id.ImageViewBattery).getBackground() instanceof AnimationDrawable);
		assertTrue(activity.findViewById(R.id.top).isShown());
		assertEquals(1, ShadowLog.getLogsForTag("StartAppSDK").size());
		// A true result means the options panel menu is accepted for display.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(activity)));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void batteryBroadcastShowsItsLevelOrMinusOne() {
		launch(true);
		battery(57);
		assertEquals("57%", text(R.id.TextViewInfo));
		battery(null);
		assertEquals("-1%", text(R.id.TextViewInfo));
	}

	@Test
	public void chargingAddsOnePercentEveryTwentySecondsUpTo100() {
		launch(true);
		controller.pause().stop().destroy(); // a closed screen's timer adds nothing more
		launch(true);
		battery(57);
		// 57% plus one 20-second tick gives 58%.
		idle(20);
		assertEquals("58%", text(R.id.TextViewInfo));
		// 99% plus one tick gives 100%, and the following tick leaves it at 100%, so the level
		// stops there.
		battery(99);
		idle(20);
		assertEquals("100%", text(R.id.TextViewInfo));
		idle(20);
		assertEquals("100%", text(R.id.TextViewInfo));
	}

	@Test
	public void fullBatteryShowsItsDialogThreeTimesAtMost() {
		launch(true);
		// After each OK the preference cou reads 2, then 3, then 1. Once three Full dialogs have
		// been shown, the later 100% broadcast brings no fourth one.
		for (int cou : new int[] { 2, 3, 1 }) {
			battery(100);
			lux(300); // a reading brings no second Full dialog
			click(dialog("Charging level", "Full"), AlertDialog.BUTTON_POSITIVE);
			assertEquals(cou, phone.getSharedPreferences("SettingPreference", 0).getInt("cou", 1));
		}
		// After the third dismissal the battery image is the static battery_5 drawable and no
		// longer the animation.
		assertEquals(R.drawable.battery_5, background(R.id.ImageViewBattery));
		battery(100);
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void lightReadingDrivesTheBulbAnimationAndLowLightDialog() {
		launch(true);
		AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.ImageViewBattery).getBackground();
		lux(300);
		assertEquals("LUX: 300", text(R.id.light));
		// The delta of 0 requires getlux to return exactly the last reading.
		assertEquals(300, LUX_Battery_Constant.getlux(), 0);
		assertTrue(animation.isRunning());
		assertEquals(R.drawable.bulb_small_on, background(R.id.bulb));

		// A reading of 10 stops the animation, turns the bulb off and opens the Light dialog. A
		// second low reading while that dialog shows adds no new one.
		lux(10);
		assertFalse(animation.isRunning());
		assertEquals(R.drawable.bulb_small_off, background(R.id.bulb));
		AlertDialog dialog = dialog("Light", "This light is not sufficent for charging");
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		lux(10);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// After OK, the next low reading opens the dialog again, and its Cancel button finishes
		// the activity.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		lux(10);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		click(dialog("Light", "This light is not sufficent for charging"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutLightSensorOkClosesTheScreen() {
		launch(false);
		click(dialog("Light Sensor", "Light Sensor is not available"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	/**
	 * The offset is floorMod(second*1000 - now, 60000), which always falls between 0 and 59999 ms.
	 * For example, if now is 15.5 s past the minute and second is 20, the offset is 4500 ms, so
	 * local time reads exactly :20.000.
	 */
	private void atSecond(int second) {
		// a zone whose clock reads this second for the next one
		TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(second * 1000L - System.currentTimeMillis(), 60000L), "t"));
	}

	@Test
	public void timerShowsAnAdAtSeconds20And40() {
		launch(true);
		// Second 30 must bring no showAd line, while 20 and 40 must each bring at least one.
		for (int second : new int[] { 30, 20, 40 }) {
			long before = adCalls("showAd");
			atSecond(second);
			// 100 ms keeps the local clock inside the chosen second while the timer runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(second != 30, adCalls("showAd") > before);
		}
		controller.pause(); // no ads while the screen is left
		long before = adCalls("showAd");
		atSecond(20);
		// A full simulated minute passes, and still no showAd line is logged while the activity is
		// paused.
		idle(60);
		assertEquals(before, adCalls("showAd"));
	}

	@Test
	public void backShowsTheExitAdAndCloses() {
		launch(true);
		// The stub logs onBackPressed where the SDK would show its exit ad.
		activity.onBackPressed();
		assertEquals(1, adCalls("onBackPressed"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lightListenerOnlyWhileResumed() {
		launch(true);
		// The listener is registered under the activity itself, so it can be checked by that
		// object.
		assertTrue(shadowOf(sensors).hasListener(activity, light));
		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(activity, light));
	}
}
