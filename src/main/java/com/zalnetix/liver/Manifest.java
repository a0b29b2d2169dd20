/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.zalnetix.liver;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.zalnetix.liver.permission.JPUSH_MESSAGE";
	}
}
