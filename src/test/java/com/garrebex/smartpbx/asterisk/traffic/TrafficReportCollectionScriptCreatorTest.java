/*
 * Seeds an N number whose VM login points at the local sshd, runs the traffic report collection
 * script creator on the configured template, and reads back the script staged at /tmp to check the
 * substituted values. setUp clears the database and deletes the staged file before each test, so
 * only this run's output can satisfy the reads. The rows from nNumberWithVm must exist before
 * create runs, because create passes only the N number's name.
 */
package com.garrebex.smartpbx.asterisk.traffic;

import static com.garrebex.smartpbx.TestSupport.enc;
import static com.garrebex.smartpbx.TestSupport.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrebex.smartpbx.TestSupport;
import com.garrebex.smartpbx.so.util.SoProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Stages the script on the local sshd (the PBX VM of the tests); /tmp is the VM's /tmp. */
public class TrafficReportCollectionScriptCreatorTest {

	/**
	 * The creator stages the script here on the VM; because the VM is this machine, the test reads
	 * the file directly.
	 */
	private static final File REMOTE = new File("/tmp/trafficLogCollection.sh");

	private Connection db;
	private String template;

	@Before
	public void setUp() throws Exception {
		db = TestSupport.connect();
		TestSupport.clear(db);
		template = SoProperties.PropertiesValue.CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH;
		// Deleting beforehand means the reads below only see what this test's run wrote; a false
		// return for a missing file is ignored.
		REMOTE.delete();
	}

	@After
	public void tearDown() throws Exception {
		db.close();
	}

	/** An N number whose VM is the local sshd. */
	private long nNumberWithVm(String nNumber, int chNum) throws Exception {
		// The returned id links the VM and extension rows; ch_num reappears in the script as
		// ALL_CHANNEL.
		long n = insert(db, "n_number_info", "n_number_name", nNumber, "ch_num", chNum);
		// The login id and password are stored through enc, and they match the account the local
		// sshd accepts.
		insert(db, "vm_info", "n_number_info_id", n, "vm_private_ip_b", "127.0.0.1",
				"os_login_id", enc("pbxtest"), "os_password", enc("pbxtest-pw"));
		return n;
	}

	private void create(String nNumber, boolean soRemoveFlg) throws Exception {
		// Passes the configured SSH port, traffic log directory and AES password; soRemoveFlg
		// chooses between the full script and the removal stub.
		new TrafficReportCollectionScriptCreator().createTrafficReportCollectionScript(nNumber, db, template,
				SoProperties.PropertiesValue.SERVER_ASTERISK_SSH_PORT, 1, 1,
				SoProperties.PropertiesValue.CUSCON_TRAFFIC_LOG_DIR_PATH,
				SoProperties.PropertiesValue.CUSCON_AES_PASSWORD, soRemoveFlg);
	}

	@Test
	public void scriptHoldsTheVoipGwLocations() throws Exception {
		long n = nNumberWithVm("N200000001", 120);
		// Each row holds the location number, the multi-use index, the extra channels and the SIP
		// id. Location 31 appears twice, so its channels add up: 4 + 3 gives EXTRA_CHANNEL1=7, and
		// location 32 stays at 2. The last id is cut to its first fifteen characters, giving
		// sip-id-longer-t.
		Object[][] gws = { { "31", 1, 4, "gw31a" }, { "31", 2, 3, "gw31b" }, { "32", 1, 2, "sip-id-longer-than-fifteen" } };
		for (Object[] gw : gws) {
			// The extension number joins the location, "0" and the index, giving 3101, 3102 and
			// 3201.
			insert(db, "extension_number_info", "n_number_info_id", n, "extension_number", gw[0] + "0" + gw[1],
					"location_number", gw[0], "location_num_multi_use", gw[1], "extra_channel", gw[2],
					"terminal_type", 3, "extension_id", enc((String) gw[3]));
		}
		insert(db, "extension_number_info", "n_number_info_id", n, "extension_number", "201", "location_number", "20",
				"terminal_type", 0, "extension_id", enc("phone201"));

		create("N200000001", false);

		String script = new String(Files.readAllBytes(REMOTE.toPath()), StandardCharsets.UTF_8);
		assertTrue(script, script.contains("N_NUMBER_INFO_ID=" + n + "\n"));
		assertTrue(script, script.contains("ALL_CHANNEL=120\n"));
		assertTrue(script, script.contains("LOCATION_NUMBER1='31'\nLOCATION_NUMBER2='32'\n"));
		assertTrue(script, script.contains("EXTRA_CHANNEL1=7\nEXTRA_CHANNEL2=2\n"));
		assertTrue(script, script.contains("-e 'gw31a' -e 'gw31b' |"));
		assertTrue(script, script.contains("-e 'sip-id-longer-t' |"));
		assertFalse(script, script.contains("phone201") || script.contains("LOCATION_NUMBER3"));
		// No %NAME% token of two or more capitals or underscores may remain, so every placeholder
		// in the template was replaced.
		assertFalse(script, script.matches("(?s).*%[A-Z_]{2,}%.*"));
		// No per-N-number working copy may be left next to the template.
		assertFalse(new File(template + ".N200000001").exists());
	}

	@Test
	public void soRemovalStagesOnlyTheShellLine() throws Exception {
		nNumberWithVm("N200000002", 100);
		create("N200000002", true);
		// With the removal flag, the staged file is exactly the shell line with no trailing
		// newline.
		assertEquals("#!/bin/sh", new String(Files.readAllBytes(REMOTE.toPath()), StandardCharsets.UTF_8));
	}
}
