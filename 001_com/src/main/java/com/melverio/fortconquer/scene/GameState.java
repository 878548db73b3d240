/*
 * The battle's phase: running, passed, or failed.
 */
package com.melverio.fortconquer.scene;

public enum GameState {
	GAME_RUNNING, GAME_PASS, GAME_FAIL
}
