package com.melverio.andplugin;

import android.content.res.AssetManager;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Motions exported from Flash as Motion XML (fl.motion), parsed once and kept by file name.
 * Attributes a key frame leaves out read as 0.
 */
public class FlashMotionCache {

	public static final FlashMotionCache INSTANCE = new FlashMotionCache();

	private static final String TAG = "FlashMotionCache";

	/** The Source element of a motion: where the symbol sits, its bounds and its key frames. */
	public static class MotionInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public float pX;
		public float pY;
		public float pRotation;
		public float pScaleX;
		public float pScaleY;
		/** The symbol's bounds, offset from its registration point. */
		public float left;
		public float top;
		public float width;
		public float height;
		/** The transformation point, as a fraction of width and height. */
		public float geomPointX;
		public float geomPointY;
		public Vector<KeyFrameInfo> keyFrameCache = new Vector<KeyFrameInfo>();
	}

	/** One Keyframe: its frame index and the symbol's offset, rotation, scale and blank flag. */
	public static class KeyFrameInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int index;
		public float pX;
		public float pY;
		public float rotation;
		public float pScaleX;
		public float pScaleY;
		public boolean bBlank;
	}

	private HashMap<String, MotionInfo> mMotionInfos = new HashMap<String, MotionInfo>();

	/**
	 * Parses dir + file and caches it under file. A file that is missing or not readable is
	 * logged and skipped.
	 */
	public void initMotionInfos(AssetManager assets, String dir, String file) {
		try {
			InputStream in = assets.open(dir + file);
			try {
				mMotionInfos.put(file, parse(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "no motion " + dir + file);
		} catch (XmlPullParserException e) {
			Log.w(TAG, "bad motion " + dir + file, e);
		}
	}

	public MotionInfo getMotionInfos(String file) {
		return mMotionInfos.get(file);
	}

	public void saveMotionData(OutputStream out) throws IOException {
		ObjectOutputStream objects = new ObjectOutputStream(out);
		objects.writeObject(mMotionInfos);
		objects.flush();
	}

	/**
	 * Replaces the cache with the one saveMotionData wrote.
	 */
	@SuppressWarnings("unchecked")
	public void restoreMotionData(InputStream in) throws IOException {
		try {
			mMotionInfos = (HashMap<String, MotionInfo>) new ObjectInputStream(in).readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	private static MotionInfo parse(InputStream in) throws XmlPullParserException, IOException {
		MotionInfo info = new MotionInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Source")) {
				info.pX = read(parser, "x");
				info.pY = read(parser, "y");
				info.pRotation = read(parser, "rotation");
				info.pScaleX = read(parser, "scaleX");
				info.pScaleY = read(parser, "scaleY");
			} else if (name.equals("dimensions")) {
				parser.nextTag(); // geom:Rectangle
				info.left = read(parser, "left");
				info.top = read(parser, "top");
				info.width = read(parser, "width");
				info.height = read(parser, "height");
			} else if (name.equals("transformationPoint")) {
				parser.nextTag(); // geom:Point
				info.geomPointX = read(parser, "x");
				info.geomPointY = read(parser, "y");
			} else if (name.equals("Keyframe")) {
				KeyFrameInfo keyFrame = new KeyFrameInfo();
				keyFrame.index = (int) read(parser, "index");
				keyFrame.pX = read(parser, "x");
				keyFrame.pY = read(parser, "y");
				keyFrame.rotation = read(parser, "rotation");
				keyFrame.pScaleX = read(parser, "scaleX");
				keyFrame.pScaleY = read(parser, "scaleY");
				keyFrame.bBlank = "true".equals(parser.getAttributeValue(null, "blank"));
				info.keyFrameCache.add(keyFrame);
			}
		}
		return info;
	}

	private static float read(XmlPullParser parser, String attribute) {
		String value = parser.getAttributeValue(null, attribute);
		return value == null ? 0 : Float.parseFloat(value);
	}
}
