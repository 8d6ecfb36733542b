/*
 * Keeps one start and end time shared by every caller: start resets both values, and stop moves
 * only the end.
 */
package com.tasogo.comm;

/** Times the last upload. */
public class UploadTimer {

	private static long startMillis = System.currentTimeMillis();
	private static long endMillis = startMillis;

	static void start() {
		startMillis = System.currentTimeMillis();
		endMillis = startMillis;
	}

	static void stop() {
		endMillis = System.currentTimeMillis();
	}

	/** Seconds the last upload took. */
	public static long getElapsedSeconds() {
		// Integer division truncates, so 2,999 ms gives 2.
		return (endMillis - startMillis) / 1000;
	}
}
