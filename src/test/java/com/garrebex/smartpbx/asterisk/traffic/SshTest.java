package com.garrebex.smartpbx.asterisk.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrebex.smartpbx.so.util.SoProperties;

import org.junit.Test;

/** Commands on the local sshd (the PBX VM of the tests), whose keys are in the test known_hosts. */
public class SshTest {

	private static Ssh ssh(String host) {
		SoProperties.getInstance();
		return new Ssh(host, "pbxtest", "pbxtest-pw", SoProperties.PropertiesValue.SERVER_ASTERISK_SSH_PORT);
	}

	@Test(timeout = 20000)
	public void outputLargerThanThePipeIsReadWhole() throws Exception {
		String out = ssh("127.0.0.1").exec("seq 1 50000", 0, 1);
		assertEquals(288894, out.length());
		assertTrue(out.endsWith("\n49999\n50000\n"));
	}

	/** known_hosts names the server as 127.0.0.1, not as localhost. */
	@Test
	public void aHostMissingFromKnownHostsIsRefused() throws Exception {
		try {
			ssh("localhost").exec("true", 0, 1);
			fail("the host key must be checked");
		} catch (Exception e) {
			assertTrue(e.toString(), e.getMessage().contains("HostKey: localhost"));
		}
	}
}
