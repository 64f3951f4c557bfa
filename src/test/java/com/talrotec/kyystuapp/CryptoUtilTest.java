/*
 * Checks CryptoUtil's two-way form, encrypt and decrypt, and its one-way forms, encode and hash,
 * without Android.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import com.talrotec.kyystuapp.utils.CryptoUtil;

import org.junit.Test;

public class CryptoUtilTest {

    private final CryptoUtil crypto = new CryptoUtil();

    @Test
    public void encryptAndDecryptArePairedAsUpperCaseHex() {
        // The input mixes digits, @, a space and Chinese characters, so the round trip also covers
        // non-ASCII text.
        String cipher = crypto.encrypt("1700000000000@3 学霸");
        assertTrue(cipher.matches("[0-9A-F]+"));
        assertEquals("1700000000000@3 学霸", crypto.decrypt(cipher));
        assertNotEquals(cipher, crypto.encrypt("1700000000000@4 学霸"));
    }

    @Test
    public void foreignOrBrokenTextDecryptsToNothing() {
        // Hex text that this CryptoUtil did not produce, text that is not hex, and null each
        // decrypt to the empty string rather than throwing.
        assertEquals("", crypto.decrypt("81D0401EDCCD3E0D8C4E27E79303ACCD43B32FC7AFB818B7AEBDA19BD9410A3E7B806730C78DECCDF4355DB45A5AE31345BACE01F3BB4E9C91949AA2358A002AA1B812248F453CD2C089D31E733FDCF4F151E25055EC35390261243B1DBF6BF1"));
        assertEquals("", crypto.decrypt("XYZ"));
        assertEquals("", crypto.decrypt(null));
    }

    @Test
    public void passwordFormAndSignAreStableOneWayForms() {
        assertEquals(crypto.encode("123456"), crypto.encode("123456"));
        assertNotEquals(crypto.encode("123456"), crypto.encode("123457"));
        // hash gives 64 characters for this input, and differs from encode of the same text.
        assertEquals(64, crypto.hash("a@4@1.0@20260101@u").length());
        assertNotEquals(crypto.hash("a"), crypto.encode("a"));
    }
}
