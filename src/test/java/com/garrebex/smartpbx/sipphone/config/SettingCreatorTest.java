/*
 * Checks SettingCreator, which writes encrypted per-MAC .cfg files for SIP phone auto-setting into
 * a directory on the auto-setting servers. Here both servers are the local sshd, so that directory
 * is a local path the test lists and reads. Each test empties the directory and inserts an N
 * number whose VM FQDN becomes SIP_SERVER. The database runs without autocommit on a connection
 * the creator shares, and tearDown rolls it back. A create call is followed by a commit or a
 * rollback: the new files are already in place after create, and rollback puts back the files that
 * were there before.
 */
package com.garrebex.smartpbx.sipphone.config;

import static com.garrebex.smartpbx.TestSupport.enc;
import static com.garrebex.smartpbx.TestSupport.insert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garrebex.smartpbx.TestSupport;
import com.garrebex.smartpbx.command.CommandExec;
import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.so.util.SoProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.exec.ExecuteException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Auto-setting servers 1 and 2 are the local sshd; both serve the same remote directory. */
public class SettingCreatorTest {

	/**
	 * The bytes of a file already on the server; byte-for-byte comparisons against them show
	 * whether a file was restored.
	 */
	private static final byte[] KNOWN = "previous file".getBytes(StandardCharsets.UTF_8);

	private Connection db;
	private File remote;
	private long n;

	@Before
	public void setUp() throws Exception {
		db = TestSupport.connect();
		TestSupport.clear(db);
		// With autocommit off, tearDown's rollback discards every inserted row, and the creator
		// sees the uncommitted rows because it is handed this same connection.
		db.setAutoCommit(false);
		remote = new File(SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_PATH);
		// Emptied so that remoteFiles only reports what the test's own calls left.
		for (File f : remote.listFiles()) {
			f.delete();
		}
		n = insert(db, "n_number_info", "n_number_name", "N400000001");
		insert(db, "vm_info", "n_number_info_id", n, "fqdn", "pbx4.example.jp", "vm_private_ip_b", "127.0.0.1");
	}

	@After
	public void tearDown() throws Exception {
		db.rollback();
		db.close();
	}

	/**
	 * The SIP id, password and MAC are stored encrypted and derived from the number, so filled can
	 * predict the decrypted file: 201 gives sip201 and pw201.
	 */
	private long extension(String number, String mac, boolean autoSetting) throws Exception {
		return insert(db, "extension_number_info", "n_number_info_id", n, "extension_number", number,
				"extension_id", enc("sip" + number), "extension_password", enc("pw" + number),
				"terminal_mac_address", enc(mac), "automatic_setting_flag", autoSetting, "auto_setting_type", 0);
	}

	/**
	 * A TreeSet, so the comparison ignores the order of the directory listing.
	 */
	private TreeSet<String> remoteFiles() {
		return new TreeSet<>(Arrays.asList(remote.list()));
	}

	private void place(String name, byte[] bytes) throws Exception {
		Files.write(new File(remote, name).toPath(), bytes);
	}

	/** The remote file decrypted with openssl and the configured key. */
	private String decrypt(String name) throws Exception {
		// Decrypts with AES-256-CBC and a PBKDF2 key derived from the configured password. stdout
		// is read to the end before waitFor, so the process cannot stall on a full pipe; a nonzero
		// exit fails the test.
		Process p = new ProcessBuilder("openssl", "enc", "-d", "-aes-256-cbc", "-pbkdf2", "-pass",
				"pass:" + SoProperties.PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_PASSWORD,
				"-in", new File(remote, name).getPath()).start();
		String plain = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor());
		return plain;
	}

	/**
	 * The MAC goes in without separators: 00-11-22-33-44-66 of extension 202 gives
	 * MAC_ADDRESS=001122334466, the same text as the file name 001122334466.cfg.
	 */
	private static String filled(String mac, String number) {
		return "# SIP phone auto-setting\nMAC_ADDRESS=" + mac + "\nSIP_SERVER=pbx4.example.jp\nSIP_ID=sip" + number
				+ "\nSIP_PASSWORD=pw" + number + "\nEXTENSION_NUMBER=" + number + "\nN_NUMBER=N400000001\n";
	}

	@Test
	public void changedExtensionsGetTheirFilesAndASwitchedOffPhoneLosesItsFile() throws Exception {
		long e1 = extension("201", "00:11:22:33:44:55", true);
		long e2 = extension("202", "00-11-22-33-44-66", true);
		// e3 has auto-setting off, and its file is placed beforehand so the test can see it
		// disappear.
		long e3 = extension("203", "00:11:22:33:44:77", false);
		place("001122334477.cfg", KNOWN);
		SettingCreator creator = new SettingCreator();
		// The third entry carries e3's MAC, and the expected listing no longer holds
		// 001122334477.cfg.
		creator.createSipAutoSettingFile("operator01", db, n, Arrays.asList(
				new SettingCreatorData(null, false, null, e1), new SettingCreatorData(null, false, null, e2),
				new SettingCreatorData("00:11:22:33:44:77", true, 0, e3)));
		creator.commitSipAutoSettingFile();
		assertEquals(new TreeSet<>(Arrays.asList("001122334455.cfg", "001122334466.cfg")), remoteFiles());
		assertEquals(filled("001122334455", "201"), decrypt("001122334455.cfg"));
		assertEquals(filled("001122334466", "202"), decrypt("001122334466.cfg"));
	}

	@Test
	public void soProcessingDeletesTheFileOfADeletedExtension() throws Exception {
		place("0011223344AA.cfg", KNOWN);
		place("0011223344BB.cfg", KNOWN);
		SettingCreator creator = new SettingCreator();
		ExtensionNumberInfo deleted = new ExtensionNumberInfo();
		// The MAC is given in lower case, yet 0011223344AA.cfg is removed and 0011223344BB.cfg
		// stays, so the file name is matched in upper case.
		deleted.setTerminalMacAddress("00:11:22:33:44:aa");
		AutoSettingCreastorService service = new AutoSettingCreastorService();
		// The VM and N number rows come from the service lookups; the empty id list means no file
		// is written, only the deleted extension's file is removed.
		creator.createSipAutoSettingFileForSo(db, service.getVmInfoByNNumberInfoId(db, n),
				service.getNNumberInfoByNNumberInfoId(db, n), new ArrayList<Long>(), Collections.singletonList(deleted));
		creator.commitSipAutoSettingFile();
		assertEquals(new TreeSet<>(Arrays.asList("0011223344BB.cfg")), remoteFiles());
	}

	@Test
	public void rollbackPutsThePreviousFilesBack() throws Exception {
		long e1 = extension("201", "00:11:22:33:44:55", true);
		long e2 = extension("202", "00:11:22:33:44:66", true);
		place("001122334455.cfg", KNOWN);
		SettingCreator creator = new SettingCreator();
		creator.createSipAutoSettingFile(null, db, n, Arrays.asList(
				new SettingCreatorData("00:11:22:33:44:55", true, 0, e1), new SettingCreatorData(null, false, null, e2)));
		// The file for 202 exists and decrypts before any commit or rollback, because create
		// writes straight into the directory.
		assertEquals(filled("001122334466", "202"), decrypt("001122334466.cfg"));
		creator.rollbackSipAutoSettingFile();
		// After rollback the newly written 202 file is gone, and 201's file holds its previous
		// bytes again.
		assertEquals(new TreeSet<>(Arrays.asList("001122334455.cfg")), remoteFiles());
		assertArrayEquals(KNOWN, Files.readAllBytes(new File(remote, "001122334455.cfg").toPath()));
	}

	/** The second file's backup path is taken by a folder, so the backup fails on server 1 after the first file moved. */
	@Test
	public void aBackupFailingHalfwayPutsTheMovedFileBack() throws Exception {
		long e1 = extension("201", "00:11:22:33:44:55", true);
		long e2 = extension("202", "00:11:22:33:44:66", true);
		place("001122334455.cfg", KNOWN);
		place("001122334466.cfg", KNOWN);
		// A directory sits at the second file's .bak name, so moving that file to its backup fails
		// once the first file has already moved.
		File taken = new File(remote, "001122334466.cfg.bak");
		new File(taken, "kept").mkdirs();
		try {
			new SettingCreator().createSipAutoSettingFile(null, db, n, Arrays.asList(
					new SettingCreatorData(null, false, null, e1), new SettingCreatorData(null, false, null, e2)));
			fail("the backup must fail");
		} catch (Exception e) {
			// 自動設定サーバ上のファイルの移動(退避)に失敗しました。
		} finally {
			// The inner file is deleted first, because File.delete fails on a non-empty directory;
			// doing it in finally keeps the folder from lingering when an assertion fails.
			new File(taken, "kept").delete();
			taken.delete();
		}
		// Both files hold their earlier bytes, so the first, already moved file was put back.
		assertArrayEquals(KNOWN, Files.readAllBytes(new File(remote, "001122334455.cfg").toPath()));
		assertArrayEquals(KNOWN, Files.readAllBytes(new File(remote, "001122334466.cfg").toPath()));
	}

	@Test
	public void aFailingOpensslCommandRaises() throws Exception {
		SoProperties.getInstance();
		try {
			// The input file does not exist, so openssl exits nonzero and commons-exec raises
			// ExecuteException.
			CommandExec.getInstance().execOpenSslCommand("0123456789abcdef0123456789abcdef", "missing.plain", "missing.cfg");
			fail("openssl must fail on a missing input file");
		} catch (ExecuteException e) {
			// exit code 1
		}
	}
}
