package com.mellario.payment.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** DataProcess through TextCodec and the native Encrypt/Decrypt (plain JUnit: the library binds to one class loader). */
public class DataProcessTest {

	@Test
	public void encryptedTextDiffersAndDecryptsBack() {
		for (String text : new String[] { "coins=2500", "无尽之战", "" }) {
			String sealed = DataProcess.encryptString(text);
			assertNotEquals(text, sealed);
			assertEquals(text, DataProcess.decryptString(sealed));
		}
	}

	@Test
	public void nullAndNonBase64GiveNull() {
		assertNull(DataProcess.encryptString(null));
		assertNull(DataProcess.decryptString(null));
		assertNull(DataProcess.decryptString("not base64!"));
	}
}
