// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.engine;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

import android.os.Handler;
import android.os.Looper;

// While started, ticks 60 times a second on the main looper: scene, HUD, then queued runnables.
public class Engine {
	/**
	 * Each tick hands scene and HUD a fixed 1/60 s, unlike AndEngine's update thread, which passes
	 * the measured elapsed time.
	 */
	private static final float TICK_SECONDS = 1 / 60f;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private Scene mScene;
	private boolean mRunning;
	private int mTick;
	private final Runnable mTickRunnable = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mTick = 0;
			this.postTick();
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTickRunnable);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	// Delays of 16 or 17 ms so that 60 ticks take exactly 1000 ms.
	private void postTick() {
		final long delay = (this.mTick + 1) * 1000L / 60 - this.mTick * 1000L / 60;
		this.mTick = (this.mTick + 1) % 60;
		this.mHandler.postDelayed(this.mTickRunnable, delay);
	}

	private void onTick() {
		this.postTick();
		if (this.mScene != null) {
			this.mScene.onUpdate(TICK_SECONDS);
		}
		if (this.mCamera.hasHUD()) {
			this.mCamera.getHUD().onUpdate(TICK_SECONDS);
		}
		final List<Runnable> runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
		this.mUpdateThreadRunnables.clear();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
	}

	// The HUD gets the touch first as given, then the scene shifted by the camera's origin.
	public boolean onTouch(final TouchEvent pTouchEvent) {
		if (this.mCamera.hasHUD() && this.mCamera.getHUD().onSceneTouchEvent(pTouchEvent)) {
			return true;
		}
		return this.mScene != null && this.mScene.onSceneTouchEvent(TouchEvent.obtain(pTouchEvent.getX() + this.mCamera.getMinX(), pTouchEvent.getY() + this.mCamera.getMinY(), pTouchEvent.getAction()));
	}
}
