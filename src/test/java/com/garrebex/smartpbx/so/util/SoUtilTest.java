/*
 * Checks SoUtil and SoParamFormatCheck against settings loaded once for the class. The AES test
 * encrypts text in an openssl child process with the configured password, then decrypts it. The
 * other tests check IPv4 format rules and the VM channel sizing arithmetic.
 */
package com.garrebex.smartpbx.so.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoUtilTest {

	@BeforeClass
	public static void load() {
		// Fills SoProperties.PropertiesValue before any test, since the AES test reads its
		// password from there.
		SoProperties.getInstance();
	}

	/** Values made by the openssl command that the Aes class comment names decrypt. */
	@Test
	public void aesDecryptReadsOpensslValues() throws Exception {
		// The -a and -A flags make openssl write base64 on a single line.
		Process p = new ProcessBuilder("openssl", "enc", "-aes-256-cbc", "-pbkdf2", "-a", "-A",
				"-pass", "pass:" + SoProperties.PropertiesValue.CUSCON_AES_PASSWORD).start();
		p.getOutputStream().write("pbxtest-ログイン".getBytes(StandardCharsets.UTF_8));
		// openssl reads until end of input, so without this close readAllBytes would wait forever.
		p.getOutputStream().close();
		String encrypted = new String(p.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
		assertEquals(0, p.waitFor());
		assertEquals("pbxtest-ログイン", SoUtil.aesDecrypt(encrypted));
		assertNull(SoUtil.aesDecrypt(null));
	}

	@Test
	public void ipAddressFormatIsPlainDottedIpv4() {
		assertTrue(SoParamFormatCheck.isIpAddressFormat("192.168.0.255", "item"));
		assertFalse(SoParamFormatCheck.isIpAddressFormat("192.168.0.256", "item"));
		// An octet with a leading zero is rejected.
		assertFalse(SoParamFormatCheck.isIpAddressFormat("192.168.00.1", "item"));
		assertFalse(SoParamFormatCheck.isIpAddressFormat("192.168.0.1/24", "item"));
		assertFalse(SoParamFormatCheck.isIpAddressFormat("192.168.0", "item"));
		assertFalse(SoParamFormatCheck.isIpAddressFormat(null, "item"));
	}

	/** Defaults: at least 100 base channels, 10 % of the extension IDs rounded up to 100. */
	@Test
	public void vmSizingKeepsTheBaseChannels() {
		assertEquals(100, SoUtil.calculateTotalChannelNum(2, 0));
		assertEquals(160, SoUtil.calculateTotalChannelNum(1501, 0));
		assertEquals(102, SoUtil.calculateScoreForVmResource(100, 2));
		assertEquals(190, SoUtil.calculateTotalChannelNumFromnNumberOfExten(130, 2, 1501));
		assertTrue(SoUtil.validateDelAllChNum(130, 2, 30));
		// For 130 and 2, 30 is accepted and 31 is not.
		assertFalse(SoUtil.validateDelAllChNum(130, 2, 31));
	}
}
