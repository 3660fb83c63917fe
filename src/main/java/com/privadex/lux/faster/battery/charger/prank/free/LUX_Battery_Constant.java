/*
 * Static holder for the latest lux reading, set and read without an instance.
 */
package com.privadex.lux.faster.battery.charger.prank.free;

public class LUX_Battery_Constant {
	public static void setlux(float lux) {
		LUX_Battery_Constant.lux = lux;
	}
	public static float getlux() {
		return lux;
	}
	static float lux;
	

}
