/*
 * Drives a charging-style screen from the ambient light sensor. Readings of 250 lux or more run a
 * battery animation and turn the bulb on, and lower readings show a warning dialog. A battery
 * broadcast receiver and a 20-second timer both write the static level, which is shown as a
 * percentage. The latest lux value is copied into LUX_Battery_Constant. Sensor listening and the
 * per-second ad timer run only between onResume and onPause, while the receiver and level timer
 * last from onCreate until onDestroy.
 */
package com.privadex.lux.faster.battery.charger.prank.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Calendar;

public class LUX_Battery_Charger_MainActivity extends Activity implements SensorEventListener {

	int timeHour, timeMinutes, timeSec, timeAmPm;
	ImageView imgViewBattery,bulb_on_off;
	TextView txtViewInfo;

	RelativeLayout top;

	private int nextLevel = 0;
	/**
	 * Static, so both batteryInfoReceiver and levelTimer write it, and it keeps its value across
	 * activity instances in the same process.
	 */
	public static int level;
	/**
	 * Starts at 1 so that only the first sensor reading is copied into valueoflux.
	 */
	public int count = 1;
	public int valueoflux = 0;
	private Boolean canShowLightDialog = true;
	/**
	 * Cleared after the third full-charge dialog, so later broadcasts at 100% no longer show one.
	 */
	private	Boolean fullcharging = true;
	private StartAppAd startAppAd = new StartAppAd(this);


	int x;
	private SensorManager mSensorMgr;
	private Sensor mLight;

	private TextView mLightTxt;
	private AnimationDrawable frameAnimation;

    Calendar c;
    CountDownTimer countDownTimer, levelTimer;
    SharedPreferences prefs;

	/**
	 * Five battery frames; index 4 is applied when a broadcast reports 100% or more.
	 */
	int[] imgViewBatteryIds = { R.drawable.battery_1, R.drawable.battery_2,
			R.drawable.battery_3, R.drawable.battery_4, R.drawable.battery_5 };
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.activity_main);
		showInterstitialAd();
		StartAppAd.showSlider(this);
        prefs = getSharedPreferences("SettingPreference",
                MODE_PRIVATE);

		imgViewBattery = findViewById(R.id.ImageViewBattery);
		bulb_on_off = findViewById(R.id.bulb);
		txtViewInfo = findViewById(R.id.TextViewInfo);
		top = findViewById(R.id.top);

		// The animation resource must be set as the background before the cast below, since
		// getBackground returns whatever drawable the view holds; onSensorChanged starts and stops
		// it.
		imgViewBattery.setBackgroundResource(R.drawable.battery_anim);
		frameAnimation = (AnimationDrawable) imgViewBattery.getBackground();
		txtViewInfo.setTextSize(45);
		txtViewInfo.setTextColor(Color.BLUE);
		mLightTxt = findViewById(R.id.light);
		mSensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		mLight = mSensorMgr.getDefaultSensor(Sensor.TYPE_LIGHT);
		// Unregistered only in onDestroy, so level updates keep arriving while paused; because
		// ACTION_BATTERY_CHANGED is sticky, the current level is delivered right after
		// registering.
		registerReceiver(this.batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// Without a light sensor, a non-cancelable dialog offers only OK, which shows an ad and
		// closes the activity.
		if (mLight == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setTitle("Light Sensor");
            alertDialogBuilder
                    .setMessage("Light Sensor is not available")
                    .setCancelable(false)
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    showInterstitialAd();
                                    dialog.cancel();
                                    finish();

                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
		}

        // restarts itself every second while resumed and shows an ad at seconds 20 and 40
        countDownTimer = new CountDownTimer(1000, 100) {

            // Ticks every 100 ms; timeSec keeps the second of the last tick, so each of 20 and 40
            // shows one ad.
            @Override
            public void onTick(long arg0) {
                c = Calendar.getInstance();
                String sec = formatDigits(c.get(Calendar.SECOND));
                if (sec.equalsIgnoreCase("40") && timeSec != 40) {
                    showInterstitialAd();
                }
                if (sec.equalsIgnoreCase("20") && timeSec != 20) {
                    showInterstitialAd();
                }
                timeSec = c.get(Calendar.SECOND);
            }

            @Override
            public void onFinish() {
                // Restarting from onFinish makes the timer loop; the cancel in onPause is what
                // stops it.
                countDownTimer.start();
            }

        };

		// Only timeSec from this snapshot is read later, as the previous second for the ad check
		// in onTick.
		c = Calendar.getInstance();
		timeHour = c.get(Calendar.HOUR);
		timeMinutes = c.get(Calendar.MINUTE);
		timeSec = c.get(Calendar.SECOND);
		txtViewInfo.setTextSize(45);
		txtViewInfo.setTextColor(Color.BLUE);
		timeAmPm = c.get(Calendar.AM_PM);
        
		// Each 1 s tick redraws level, capped at "100%", and each 20 s finish adds one; for
		// example, 57 shows "57%" for 20 s and then 58. A later battery broadcast overwrites level
		// with the system reading.
		levelTimer = new CountDownTimer(20000, 1000) {

			public void onTick(long millisUntilFinished) {
				if (level < 100) {
					txtViewInfo.setText(level + "%");
				} else if (level >= 100) {
					txtViewInfo.setText("100%");
				}
			}

			public void onFinish() {
				nextLevel = level + 1;
				level = nextLevel;
				// At exactly 100 it draws "100%" before the restart below; onTick shows "100%" for
				// any higher value.
				if (nextLevel == 100) {
					txtViewInfo.setText("100%");
					this.cancel();
				}

				this.start();
			}
		}.start();

	}


    /**
     * Pads to two digits so the second can be compared with "20" and "40": 5 gives "05", 40 stays
     * "40".
     */
    private String formatDigits(long i) {
        return (i < 10) ? ("0" + i) : new Long(i).toString();
    }

	public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The level is -1 when the extra is absent, which the 100% check below ignores.
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			if (level >= 100 && fullcharging == true) {
                imgViewBattery.setBackgroundResource(imgViewBatteryIds[4]);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);

                alertDialogBuilder.setTitle("Charging level");

                alertDialogBuilder
                        .setMessage("Full")
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                // "cou" persists across launches and counts full-charge dialogs: from the default
                // 1 it becomes 2, then 3, and the broadcast that finds 3 resets it to 1 and clears
                // fullcharging. A fresh count therefore gives three dialogs, and a count left at 3
                // by an earlier run gives one.
                if (prefs.getInt("cou", 1) == 3) {
                    Editor editor = prefs.edit();
                    editor.putInt("cou", 1);
                    editor.commit();
                    fullcharging = false;
                } else {
                    int couValue = prefs.getInt("cou", 1);
                    Editor editor = prefs.edit();
                    editor.putInt("cou", couValue+1);
                    editor.commit();
                }

            }
		}
	};
	
	  @Override
	  public void onAccuracyChanged(Sensor sensor, int accuracy) {
	  }

	  @Override
	  public void onSensorChanged(SensorEvent event) {
	    // For TYPE_LIGHT, values[0] is the illuminance in lux; the cast truncates it to an int.
	    int lux = (int) event.values[0];
		// At 250 lux or more the animation runs, the bulb turns on, and the dialog gate reopens
		// for the next dim reading.
		if (lux >= 250) {    
			frameAnimation.start();
			bulb_on_off.setBackgroundResource(R.drawable.bulb_small_on);
			canShowLightDialog = true;

		} else {

			// canShowLightDialog keeps a second low-light dialog from opening until the current one is
			// dismissed; both buttons set it back to true.
			if (canShowLightDialog == true) {
				canShowLightDialog = false;
				bulb_on_off.setBackgroundResource(R.drawable.bulb_small_off);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);

				// set title
				alertDialogBuilder.setTitle("Light");

				// set dialog message
				alertDialogBuilder
						.setMessage("This light is not sufficent for charging")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										canShowLightDialog = true;
										
										dialog.cancel();
									}
								});
				// The same builder gets the message again and a Cancel button beside Ok; Cancel
				// also shows an ad and closes the activity.
				alertDialogBuilder
				.setMessage("This light is not sufficent for charging")
				.setCancelable(false)
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								canShowLightDialog = true;	
								showInterstitialAd();
								finish();
								dialog.cancel();
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
			// The animation stops on every dim reading, whether or not a dialog opened.
			frameAnimation.stop();
		}

	    try {
	    	 

	         mLightTxt.setText("LUX: " + lux);
	         mLightTxt.setTextColor(Color.WHITE);
	         mLightTxt.setTextSize(40);
	         // Shares the latest reading through a static field; the int is widened to float.
	         LUX_Battery_Constant.setlux(lux);
	         
		// Only the first reading after creation is kept in valueoflux, because count then moves
		// past 1.
		if (count == 1) {
				valueoflux = lux;
				count++;
			}
	    }catch(Exception e){Log.e("Errorrrrrrrrr", e.toString());}
	 
	  }
	   
	  @Override
	  public void onBackPressed() {
	      
		// Lets the StartApp SDK act on the back press before the activity finishes.
		startAppAd.onBackPressed();
		finish();
	      super.onBackPressed();
	  }
	  
	  @Override
	  protected void onResume() {
	    super.onResume();
	    // register this class as a listener for the light sensor
		startAppAd.onResume();
	    // Registered at normal rate only while the activity is in the foreground; onPause undoes
	    // this together with the ad timer.
	    mSensorMgr.registerListener(this, mLight, SensorManager.SENSOR_DELAY_NORMAL);
	    countDownTimer.start();

	  }

	  @Override
	  protected void onPause() {
	    super.onPause();
	    // unregister listener  
	    mSensorMgr.unregisterListener(this);
	    countDownTimer.cancel();
	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    unregisterReceiver(batteryInfoReceiver);
	    // levelTimer keeps running through pauses and stops only here.
	    levelTimer.cancel();
	  }

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	public void showInterstitialAd(){	
	
			
			
	     // Shows the current ad and then loads the next one for the following call.
	     startAppAd.showAd(); // show the ad
	    startAppAd.loadAd(); 
			
}
}
