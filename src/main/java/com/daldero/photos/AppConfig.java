/*
 * Static app-wide flags: a constant debug switch and two mutable toggles.
 */
package com.daldero.photos;

/**
 * App-wide configuration flags.
 *
 */
public final class AppConfig {

	public static final Boolean DEBUG = false;
	public static boolean oldSetup = false;
	public static boolean fixedInterval = false;
	

}
