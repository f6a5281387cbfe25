/*
 * Gives the tests a Java entry point to the native library's call log; AppRun.newProcess loads the
 * library before the first read.
 */
package com.meltavex.theone;

/**
 * Reads back what the native stand-in (stubs/native/game.c) was told: one line a call, since the
 * last read. The library is loaded by TheOneActivity's static block.
 */
public final class NativeGame {
	private NativeGame() {
	}

	public static native String calls();
}
