/*
 * Runs ConfigCreatorSo end to end against a seeded database, the real /etc/asterisk directory and
 * an AmiStandIn listener on AMI port 5038. setUp wipes the database and that directory. It then
 * seeds one N number with its VM, an operator, extensions 201 and 202, and one outside line linked
 * to 201, storing credentials through enc. The tests cover a full deployment with backups and the
 * traffic-log script, the restoring of old files when the AMI login fails, and a VM reset to the
 * default files. Auto-commit is off after the wipe, so tearDown's rollback discards each test's
 * rows.
 */
package com.garrebex.smartpbx.asterisk.config;

import static com.garrebex.smartpbx.TestSupport.enc;
import static com.garrebex.smartpbx.TestSupport.insert;
import static com.garrebex.smartpbx.TestSupport.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrebex.smartpbx.TestSupport;
import com.garrebex.smartpbx.model.db.SoInfo;
import com.garrebex.smartpbx.so.util.SoProperties;
import com.garrebex.smartpbx.stubs.AmiStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Deploys to the local sshd (the PBX VM of the tests) and reloads over the AMI stand-in. */
public class ConfigCreatorSoTest {

	private static final File ETC = new File("/etc/asterisk");
	/**
	 * The fourteen N-level file names expected both in the full deployment and in the VM reset.
	 */
	private static final List<String> N_LEVEL = Arrays.asList("extensions.conf", "extensions_globals.conf",
			"extensions_group.conf", "extensions_incoming.conf", "extensions_inrule.conf", "extensions_out.conf",
			"extensions_outband.conf", "extensions_rule.conf", "extensions_user.conf", "extensions_wait.conf",
			"features.conf", "sip.conf", "sip_user.conf", "voicemail.conf");

	private Connection db;
	/**
	 * Ids of the seeded rows, passed to ConfigCreatorSo and reused in assertions.
	 */
	private long n;
	private long ext201;
	private long ext202;
	private long line;

	@Before
	public void setUp() throws Exception {
		db = TestSupport.connect();
		TestSupport.clear(db);
		// Set after clear, so the wipe is already committed while the seed rows below stay in the
		// transaction that tearDown rolls back.
		db.setAutoCommit(false);
		// An empty config directory lets the tests compare its listing exactly.
		for (File f : ETC.listFiles()) {
			f.delete();
		}
		// Deleted first so the later check that this file is absent means something.
		new File("/tmp/trafficLogCollection.sh").delete();
		n = insert(db, "n_number_info", "n_number_name", "N300000001", "site_digit", 1, "terminal_digit", 2,
				"ch_num", 100, "outside_call_prefix", 1);
		// vm_private_ip_b points at this machine, so deployment goes to the local sshd; the OS
		// login and password are encrypted like stored values.
		insert(db, "vm_info", "n_number_info_id", n, "vm_id", "VM01", "vm_global_ip", "203.0.113.10",
				"vm_private_ip_b", "127.0.0.1", "os_login_id", enc("pbxtest"), "os_password", enc("pbxtest-pw"));
		insert(db, "account_info", "login_id", "operator01", "account_type", 1);
		ext201 = insert(db, "extension_number_info", "n_number_info_id", n, "extension_number", "201",
				"terminal_type", 0, "extension_id", enc("sip201"), "extension_password", enc("pw201"),
				"outbound_flag", true, "call_regulation_flag", true);
		ext202 = insert(db, "extension_number_info", "n_number_info_id", n, "extension_number", "202",
				"terminal_type", 1, "extension_id", enc("sip202"), "extension_password", enc("pw202"));
		// call_time 20 reappears as the Dial timeout in extensions_201_IN.conf, and
		// answerphone_flag adds the VoiceMail step.
		insert(db, "absence_behavior_info", "extension_number_info_id", ext201, "answerphone_flag", true,
				"answerphone_password", "1234", "call_time", 20);
		line = insert(db, "outside_call_info", "n_number_info_id", n, "outside_call_service_type", 2,
				"outside_call_line_type", 1, "outside_call_number", "0312340001", "add_flag", false,
				"sip_id", enc("ocnid"), "sip_password", enc("ocnpw"), "sip_server_address", "192.0.2.5");
		// Linking the line to 201 for both incoming and sending gives the Goto(in_201,...) route
		// and 201's outbound Dial through the line.
		insert(db, "outside_call_incoming_info", "outside_call_info_id", line, "extension_number_info_id", ext201);
		insert(db, "outside_call_sending_info", "outside_call_info_id", line, "extension_number_info_id", ext201);
	}

	@After
	public void tearDown() throws Exception {
		db.rollback();
		db.close();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private void createAllConfig() throws Exception {
		// Only the two extension ids and the one line id are passed; the remaining lists are
		// empty.
		ConfigCreatorSo.getInstance().createAllConfig("operator01", null, db, n, Arrays.asList(ext201, ext202),
				new ArrayList<String>(), Collections.singletonList(line), new ArrayList<String>());
	}

	@Test
	public void createAllConfigDeploysAndReloads() throws Exception {
		// The listener accepts user ami with secret ami-pw, so this reload succeeds only if the
		// settings carry the same credentials.
		try (AmiStandIn ami = new AmiStandIn(5038, "ami", "ami-pw")) {
			ami.start();
			createAllConfig();
			assertEquals(1, ami.reloadCount());
		}
		// Each extension adds a sip file plus IN and OUT extension files, and the line adds its
		// sip, registration and OUT-IN files.
		TreeSet<String> expected = new TreeSet<>(N_LEVEL);
		expected.addAll(Arrays.asList("sip_201.conf", "sip_202.conf", "extensions_201_IN.conf", "extensions_202_IN.conf",
				"extensions_201_OUT.conf", "extensions_202_OUT.conf", "sip_0312340001_out.conf",
				"sip_0312340001_out_reg.conf", "extensions_0312340001_OUT-IN.conf"));
		assertEquals(expected, new TreeSet<>(Arrays.asList(ETC.list())));

		assertTrue(read(new File(ETC, "sip_201.conf")).contains("[sip201]\ntype=friend\nhost=dynamic\nsecret=pw201\ncontext=out_201\n"));
		assertTrue(read(new File(ETC, "extensions_201_IN.conf")).contains("exten => 201,1,Dial(SIP/sip201,20)\nexten => 201,n,VoiceMail(201@default,u)\n"));
		assertTrue(read(new File(ETC, "extensions_201_OUT.conf")).contains("exten => _0X.,n,Gosub(call-regulation,s,1(${EXTEN}))\n"
				+ "exten => _0X.,n,Dial(SIP/${EXTEN:1}@0312340001)\n"));
		assertTrue(read(new File(ETC, "sip_0312340001_out_reg.conf")).contains("register => ocnid:ocnpw@192.0.2.5:9060/0312340001"));
		assertTrue(read(new File(ETC, "extensions_0312340001_OUT-IN.conf")).contains("exten => 0312340001,1,Goto(in_201,201,1)"));
		assertTrue(read(new File(ETC, "sip.conf")).contains("bindaddr=127.0.0.1\nexternaddr=203.0.113.10\n"
				+ "disallow=all\nallow=ulaw\n#include sip_0312340001_out_reg.conf\n#include sip_0312340001_out.conf\n#include sip_user.conf\n"));
		assertTrue(read(new File(ETC, "extensions_rule.conf")).contains("exten => _XXX,1,Goto"));

		// Every deployed file gets one backup row, and the voicemail.conf row holds its exact
		// text.
		assertEquals((long) expected.size(), query(db, "SELECT count(*) FROM pbx_file_backup_info"));
		assertEquals(read(new File(ETC, "voicemail.conf")),
				query(db, "SELECT pbx_file_data FROM pbx_file_backup_info WHERE pbx_file_path = '/etc/asterisk/voicemail.conf'"));

		// The script must be in the traffic-log directory with mode 775, and the /tmp file of the
		// same name must be gone again.
		File script = new File(SoProperties.PropertiesValue.CUSCON_TRAFFIC_LOG_DIR_PATH, "trafficLogCollection.sh");
		assertEquals("rwxrwxr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(script.toPath())));
		assertFalse(new File("/tmp/trafficLogCollection.sh").exists());
	}

	@Test
	public void aFailedReloadPutsTheOldFilesBack() throws Exception {
		Files.write(new File(ETC, "sip.conf").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		// A different secret makes the AMI login fail before any reload.
		try (AmiStandIn ami = new AmiStandIn(5038, "ami", "another-secret")) {
			ami.start();
			try {
				createAllConfig();
				fail("the reload must fail");
			} catch (Exception e) {
				assertEquals("AMIの認証（ログイン）に失敗しました。", e.getMessage());
			}
			assertEquals(0, ami.reloadCount());
		}
		// The new files are gone and sip.conf holds its old content again, so the failed reload
		// leaves the directory as it was.
		assertEquals(Arrays.asList("sip.conf"), Arrays.asList(ETC.list()));
		assertEquals("old", read(new File(ETC, "sip.conf")));
		assertFalse(new File("/tmp/trafficLogCollection.sh").exists());
	}

	@Test
	public void vmResetPutsTheDefaultFiles() throws Exception {
		List<String> local = new ArrayList<>();
		List<String> dst = new ArrayList<>();
		List<String> backup = new ArrayList<>();
		List<String> tmp = new ArrayList<>();
		SoProperties.getInstance();
		ConfigCreatorSo creator = ConfigCreatorSo.getInstance();
		// makeFileListForHaishiVM fills the four lists in step; dst gets the fourteen
		// /etc/asterisk targets, extensions.conf first.
		creator.makeFileListForHaishiVM(local, dst, backup, tmp);
		assertEquals(14, dst.size());
		assertEquals("/etc/asterisk/extensions.conf", dst.get(0));
		try (AmiStandIn ami = new AmiStandIn(5038, "ami", "ami-pw")) {
			ami.start();
			creator.executeFileUpload("operator01", db, n, local, dst, backup, tmp, new ArrayList<String>(),
					new ArrayList<String>(), new SoInfo(), null);
			assertEquals(1, ami.reloadCount());
		}
		assertEquals(new TreeSet<>(N_LEVEL), new TreeSet<>(Arrays.asList(ETC.list())));
		// Each deployed file must equal its copy in the default directory; the file name serves as
		// the failure message.
		for (String name : N_LEVEL) {
			assertEquals(name, read(new File(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY, name)),
					read(new File(ETC, name)));
		}
	}
}
