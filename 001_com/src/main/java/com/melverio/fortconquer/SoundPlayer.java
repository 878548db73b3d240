package com.melverio.fortconquer;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plays the game's sounds by number from assets sfx/<number>.ogg while sound is on. A number
 * without a file plays nothing.
 */
public class SoundPlayer {

	private final Context mContext;
	private final SoundPool mPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	/** Sound number to the pool's id, 0 when the file is missing. */
	private final HashMap<Integer, Integer> mIds = new HashMap<Integer, Integer>();

	public SoundPlayer(Context context) {
		mContext = context;
	}

	public void play(int sound) {
		play(sound, 0);
	}

	public void play(int sound, int loop) {
		if (!PreferenceStore.isSoundEnabled(mContext)) {
			return;
		}
		Integer id = mIds.get(sound);
		if (id == null) {
			try {
				id = mPool.load(mContext.getAssets().openFd("sfx/" + sound + ".ogg"), 1);
			} catch (IOException e) {
				id = 0;
			}
			mIds.put(sound, id);
		}
		if (id != 0) {
			mPool.play(id, 1f, 1f, 1, loop, 1f);
		}
	}
}
