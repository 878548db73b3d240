package com.mellario.payment.android.util;

import com.mellario.pay.TextCodec;

public class DataProcess {
	
	/**
	 * 字符串加密
	 * 
	 * @param s
	 *            待加密字符串
	 * @return 加密后的字符串
	 */
	public static native String Encrypt(String s);

	/**
	 * 字符串解密
	 * 
	 * @param s
	 *            待解密字符串
	 * @return 解密后的字符串
	 */
	public static native String Decrypt(String s);

	/**
	 * 字符串加密接口
	 * 
	 * @param pStr
	 *            待加密字符
	 * @return 返回加密后的字符串
	 */
	public static String encryptString(String pStr) {
		if (pStr != null) {
			try {
				byte[] sResult = pStr.getBytes("utf-8");
				// Native Encrypt gets TextCodec text, and its output is encoded again, so
				// decryptString must undo both layers in reverse.
				sResult = Encrypt(TextCodec.encode(sResult)).getBytes("utf-8");
				return TextCodec.encode(sResult);
			} catch (Exception e) {
				// Any failure, like null input, returns null.
				return null;
			}
		}
		return null;
	}

	/**
	 * 字符串解密接口
	 * 
	 * @param pStr
	 *            待解密字符
	 * @return 返回解密后的字符串
	 */
	public static String decryptString(String pStr) {
		if (pStr != null) {
			try {
				// Layers come off in reverse order: outer TextCodec, native Decrypt, then inner
				// TextCodec back to UTF-8.
				String sResult = Decrypt(new String(TextCodec.decode(pStr)));
				return new String(TextCodec.decode(sResult), "utf-8");
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
