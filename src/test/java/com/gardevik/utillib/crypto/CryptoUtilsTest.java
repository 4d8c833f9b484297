package com.gardevik.utillib.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {
    @Test
    public void desRoundTrip() {
        String key = "0123456789abcdef01234567";
        String iv = "01234567";
        String cipher = CryptoUtils.desEncode(key, iv, "admin:secret");
        assertNotEquals("admin:secret", cipher);
        assertEquals("admin:secret", CryptoUtils.desDecode(key, iv, cipher));
    }
}
