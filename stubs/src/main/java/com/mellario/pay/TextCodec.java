/*
 * Stand-in for the pay SDK's com.mellario.pay.TextCodec, written from its caller DataProcess
 * (encode, decode): Base64 text. Loading it loads the SDK's native library "paydata"
 * (stubs/src/main/c/paydata.c) that holds DataProcess.Encrypt/Decrypt.
 */
package com.mellario.pay;

import java.util.Base64;

public class TextCodec {

	static {
		System.loadLibrary("paydata");
	}

	public static String encode(byte[] data) {

		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {

		return Base64.getDecoder().decode(text);
	}
}
