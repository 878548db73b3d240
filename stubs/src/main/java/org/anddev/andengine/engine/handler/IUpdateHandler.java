// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
