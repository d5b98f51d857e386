package com.garrebex.smartpbx.so.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class SoPropertiesTest {

	@Test
	public void loadsTheShippedSettings() {
		SoProperties.getInstance();
		assertEquals("jdbc:postgresql://127.0.0.1:5432/smartpbx", SoProperties.PropertiesValue.SERVER_DB_URL);
		assertEquals(Integer.valueOf(1), SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT);
		assertEquals("pbx-test-aes-password", SoProperties.PropertiesValue.CUSCON_AES_PASSWORD);
		assertEquals(null, SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3);
	}

	/**
	 * The load is final for a JVM, so a bad file is read by a JVM of its own. The AES password is
	 * mandatory too: no key of the code's own stands in for it.
	 */
	@Test
	public void aMissingMandatoryKeyFailsTheLoad() throws Exception {
		for (String key : new String[] { "server_db_url", "cuscon_aes_password" }) {
			Path home = Files.createTempDirectory("cuscon");
			Files.createDirectories(home.resolve("config"));
			List<String> lines = Files.readAllLines(new File("config/cuscon.properties").toPath(), StandardCharsets.ISO_8859_1)
					.stream().filter(l -> !l.startsWith(key + "=")).collect(Collectors.toList());
			Files.write(home.resolve("config/cuscon.properties"), lines, StandardCharsets.ISO_8859_1);
			ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"-cp", System.getProperty("java.class.path"), Load.class.getName());
			pb.environment().put("CUSCON_HOME", home.toString());
			pb.redirectErrorStream(true);
			Process p = pb.start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(out, 3, p.waitFor());
			assertTrue(out, out.contains("[E010204]") && out.contains(key));
		}
	}

	/** Loads the settings in a child JVM: exit code 0 on success, 3 on failure. */
	public static class Load {
		public static void main(String[] args) {
			try {
				SoProperties.getInstance();
			} catch (Throwable e) {
				System.exit(3);
			}
			System.exit(0);
		}
	}
}
