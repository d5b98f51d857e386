/*
 * Builds activation-guide CSV files from rows inserted for each test, checks their nine lines, and
 * delivers them to an Apache FtpServer embedded in this JVM. Its user and port come from
 * SoProperties, and its home is the filesystem root, so an upload lands in the configured put
 * directory, where the test reads it. The creators write into a local temporary directory first. A
 * successful upload leaves the file only in the put directory. After a failed upload the local
 * file stays until removeFileForCuscon deletes it. The DAO tests check decryption and no-data
 * results, and the pool test checks isolation. Each test runs in a transaction that tearDown rolls
 * back, while one FTP server serves the whole class.
 */
package com.garrebex.smartpbx.so.kaian;

import static com.garrebex.smartpbx.TestSupport.enc;
import static com.garrebex.smartpbx.TestSupport.insert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrebex.smartpbx.TestSupport;
import com.garrebex.smartpbx.model.db.Inet;
import com.garrebex.smartpbx.model.db.SiteAddressInfo;
import com.garrebex.smartpbx.model.db.SoInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.model.SoDBAccessInfo;
import com.garrebex.smartpbx.so.model.VpnOderChangeInfo;
import com.garrebex.smartpbx.so.model.dao.SiteAddressInfoDAO;
import com.garrebex.smartpbx.so.model.dao.SoInfoDAO;
import com.garrebex.smartpbx.so.util.SoProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The activation guide on the test database, delivered to an FTP server in this JVM. */
public class KaianTest {

	/**
	 * Static: one server is started in startFtp and stopped in stopFtp, and all tests share it.
	 */
	private static FtpServer ftp;

	private Connection db;
	private long n;
	private long so;
	private long extA;
	private long extB;
	private long siteB;

	@BeforeClass
	public static void startFtp() throws Exception {
		SoProperties.getInstance();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		// Bound to loopback on the configured port, the same setting the creators read when they
		// connect.
		listener.setServerAddress("127.0.0.1");
		listener.setPort(SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PORT);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(SoProperties.PropertiesValue.SERVER_KAIAN_FTP_USERNAME);
		user.setPassword(SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PASSWORD);
		// A home of "/" makes the FTP paths resolve as absolute local paths, which is why
		// put(name) can find the delivered file.
		user.setHomeDirectory("/");
		// Without WritePermission, the server would refuse the upload's writes.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
	}

	@AfterClass
	public static void stopFtp() {
		ftp.stop();
	}

	@Before
	public void setUp() throws Exception {
		db = TestSupport.connect();
		TestSupport.clear(db);
		db.setAutoCommit(false);
		// Emptied so that the existence checks on the put directory only reflect this test.
		for (File f : new File(SoProperties.PropertiesValue.SERVER_KAIAN_PUT_DIRECTORY).listFiles()) {
			f.delete();
		}
		n = insert(db, "n_number_info", "n_number_name", "N0312345678", "ch_num", 8);
		// The fixed receive_date appears in the SO line as 2024/01/02 03:04:05.
		so = insert(db, "so_info", "so_number_reserved", "WE20240001", "so_type", "1", "n_number", "N0312345678",
				"receive_date", Timestamp.valueOf("2024-01-02 03:04:05"), "so_info", enc("{\"order\":{}}"));
		insert(db, "account_info", "n_number_info_id", n, "account_type", 2, "login_id", "admin01", "password", "AdmPass1");
		// siteB's decrypted fields fill the last five columns of EXT_B; extA has no site, so those
		// columns stay empty.
		siteB = insert(db, "site_address_info", "n_number_info_id", n, "zip_code", enc("100-0001"),
				"address", enc("Chiyoda 1-1"), "building_name", enc("Bldg 3F"), "support_staff", enc("Yamada"),
				"contact_info", enc("03-0000-0000"));
		// The expected lines show the terminal types as 0 and 1, and supply types 3 and 2 as 13
		// and 12.
		extA = extension("201", 0, 3, "sip201", "pw201", null, "1234", "user201", "UsrPw201");
		extB = extension("202", 1, 2, "sip202", "pw202", siteB, "5678", "user202", "UsrPw202");
	}

	private long extension(String number, int terminalType, int supplyType, String sipId, String sipPw, Long site,
			String answerphone, String login, String password) throws Exception {
		long id = insert(db, "extension_number_info", "n_number_info_id", n, "extension_number", number,
				"location_number", "001", "terminal_number", number, "terminal_type", terminalType, "supply_type", supplyType,
				"extension_id", enc(sipId), "extension_password", enc(sipPw), "site_address_info_id", site);
		// The answerphone password and the type 3 account's login and password appear as
		// consecutive columns after the SIP id and password.
		insert(db, "absence_behavior_info", "extension_number_info_id", id, "answerphone_password", answerphone);
		insert(db, "account_info", "n_number_info_id", n, "extension_number_info_id", id, "account_type", 3,
				"login_id", login, "password", password);
		return id;
	}

	@After
	public void tearDown() throws Exception {
		db.rollback();
		db.close();
	}

	/**
	 * The global IP and FQDN show up in the PBX-Info line; the private address is loopback.
	 */
	private static VpnOderChangeInfo vpn() {
		VmInfo vm = new VmInfo();
		vm.setFqdn("pbx1.example.jp");
		vm.setVmGlobalIp("203.0.113.10");
		vm.setVmPrivateIpB(Inet.valueOf("127.0.0.1"));
		return new VpnOderChangeInfo(vm);
	}

	/**
	 * The text must end in a newline. Splitting with limit -1 keeps the empty last piece, which
	 * subList then drops, so "a\nb\n" gives [a, b].
	 */
	private static List<String> lines(File file) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.endsWith("\n"));
		return Arrays.asList(text.split("\n", -1)).subList(0, text.split("\n", -1).length - 1);
	}

	private static File local(String name) {
		return new File(SoProperties.PropertiesValue.CUSCON_KAIAN_TEMPORARY_DIRECTORY, name);
	}

	private static File put(String name) {
		return new File(SoProperties.PropertiesValue.SERVER_KAIAN_PUT_DIRECTORY, name);
	}

	private static final String EXT_A = "Extension-Info,1,0,,,001,201,13,,sip201,pw201,1234,user201,UsrPw201,,,,,";
	private static final String EXT_B = "Extension-Info,2,1,,,001,202,12,,sip202,pw202,5678,user202,UsrPw202,100-0001,Chiyoda 1-1,Bldg 3F,Yamada,03-0000-0000";

	private void assertGuide(List<String> lines, String soLinePattern) {
		assertEquals(9, lines.size());
		assertTrue(lines.get(0).startsWith("#Record-Type,Record-Number,SO-Number,"));
		assertTrue(lines.get(3).startsWith("#Record-Type,Record-Number,Extension-Terminal-Type,"));
		assertTrue(lines.get(4), lines.get(4).matches(soLinePattern));
		assertEquals("PBX-Administrator-Info,1,admin01,AdmPass1," + SoProperties.PropertiesValue.CUSCON_KAIAN_LOGIN_URL, lines.get(5));
		// The trailing 8 is the ch_num inserted for the N number.
		assertEquals("PBX-Info,1,203.0.113.10,pbx1.example.jp,,,5060,5061,8", lines.get(6));
		assertEquals(EXT_A, lines.get(7));
		assertEquals(EXT_B, lines.get(8));
	}

	@Test
	public void guideForAnSoIsWrittenAndDelivered() throws Exception {
		List<Long> ids = new ArrayList<>(Arrays.asList(extB, extA));
		KaianCreator creator = KaianCreator.getInstance();
		String name = creator.outputCsvFileToLocal(db, so, 0, n, ids, vpn());
		// The file name is the N number followed by a fourteen-digit timestamp.
		assertTrue(name, name.matches("N0312345678_\\d{14}\\.csv"));
		assertEquals(Arrays.asList(extA, extB), ids);
		assertGuide(lines(local(name)),
				"SO-Info,1,,,WE20240001,1,2024/01/02 03:04:05,\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2},N0312345678");

		byte[] bytes = Files.readAllBytes(local(name).toPath());
		creator.uploadFile(db, so, name);
		assertArrayEquals(bytes, Files.readAllBytes(put(name).toPath()));
		// After the upload, no file with the configured prefix remains under the put name, and the
		// local copy is gone.
		assertFalse(put(SoProperties.PropertiesValue.SERVER_KAIAN_PUT_FILENAME_PREFIX + name).exists());
		assertFalse(local(name).exists());
	}

	@Test
	public void guideForAnNNumberIsWrittenAndDelivered() throws Exception {
		KaianCreatorCuscon creator = KaianCreatorCuscon.getInstance();
		String name = creator.outputCsvFileToLocalForCuscon(db, 0, n, new ArrayList<>(Arrays.asList(extA, extB)), vpn());
		// Without an SO, the SO number, the type and both dates stay empty.
		assertGuide(lines(local(name)), "SO-Info,1,,,,,,,N0312345678");
		creator.uploadFileForCuscon(db, n, name);
		assertTrue(put(name).exists());
		assertFalse(local(name).exists());
	}

	/** Port 1 refuses the connection; the second server refuses at its greeting, as a full server does. */
	@Test(timeout = 30000)
	public void uploadToAnUnreachableOrRefusingServerRaises() throws Exception {
		// Counts every connection made to the refusing server.
		AtomicInteger greetings = new AtomicInteger();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// One port above the shared server, so both can listen at the same time.
		listener.setPort(SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PORT + 1);
		factory.addListener("default", listener.createListener());
		factory.setFtplets(new HashMap<>(Collections.singletonMap("full", new DefaultFtplet() {
			@Override
			public FtpletResult onConnect(FtpSession session) throws FtpException {
				// past ten refusals the client is greeted, so a client that never gives up ends at login
				if (greetings.incrementAndGet() > 10) {
					return FtpletResult.DEFAULT;
				}
				session.write(new DefaultFtpReply(530, "Sorry, the maximum number of clients are already connected."));
				return FtpletResult.DISCONNECT;
			}
		})));
		FtpServer full = factory.createServer();
		full.start();
		KaianCreatorCuscon creator = KaianCreatorCuscon.getInstance();
		String name = creator.outputCsvFileToLocalForCuscon(db, 0, n, new ArrayList<>(Arrays.asList(extA)), vpn());
		Integer port = SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PORT;
		// Port 1 has no listener, so the connection is refused; the second port answers each
		// connection with a 530 and disconnects. The static port is restored in finally so the
		// following tests reach the shared server again.
		for (int refusing : new int[] { 1, port + 1 }) {
			SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PORT = refusing;
			try {
				creator.uploadFileForCuscon(db, n, name);
				fail("the upload must fail");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("開通案内の配置に失敗しました。"));
			} finally {
				SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PORT = port;
			}
		}
		full.stop();
		// One first attempt plus each retry reached the refusing server: with a retry maximum of
		// 3, that would be four greetings.
		assertEquals(1 + SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT, greetings.get());
		// The failed uploads leave the local file in place until removeFileForCuscon deletes it.
		assertTrue(local(name).exists());
		creator.removeFileForCuscon(db, n, name);
		assertFalse(local(name).exists());
	}

	@Test
	public void soInfoDaoDecryptsTheSo() throws Exception {
		// The DAO returns the so_info column decrypted, and a null activation result stays null.
		Result<List<SoInfo>> result = new SoInfoDAO().executeSqlSelect(db, "SELECT * FROM so_info WHERE so_info_id = " + so);
		assertEquals(0, result.getRetCode());
		assertEquals("{\"order\":{}}", result.getData().get(0).getSoInfo());
		assertNull(result.getData().get(0).getActivationResultInfo());
		// An id with no row still gives return code 0, with an empty list rather than an error.
		result = new SoInfoDAO().executeSqlSelect(db, "SELECT * FROM so_info WHERE so_info_id = " + (so + 1));
		assertEquals(0, result.getRetCode());
		assertTrue(result.getData().isEmpty());
	}

	@Test
	public void siteAddressDaoDecryptsOrGivesNoData() throws Exception {
		Result<SiteAddressInfo> result = new SiteAddressInfoDAO().getSiteAddressInfoById(db, siteB);
		assertEquals(0, result.getRetCode());
		assertEquals("Chiyoda 1-1", result.getData().getAddress());
		assertEquals("03-0000-0000", result.getData().getContactInfo());
		result = new SiteAddressInfoDAO().getSiteAddressInfoById(db, siteB + 1);
		assertEquals(0, result.getRetCode());
		assertNull(result.getData());
		// Once delete_flag is set, the lookup gives no data, the same as for a missing id.
		db.createStatement().execute("UPDATE site_address_info SET delete_flag = true");
		assertNull(new SiteAddressInfoDAO().getSiteAddressInfoById(db, siteB).getData());
	}

	@Test
	public void dbAccessInfoHandsOutPooledConnections() throws Exception {
		SoDBAccessInfo info = new SoDBAccessInfo();
		info.setDBConfig();
		// Closing the connection through try-with-resources hands it back before closeDataSrc
		// shuts the pool.
		try (Connection c = info.getConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT 1")) {
			assertTrue(rs.next());
			assertEquals(Connection.TRANSACTION_READ_COMMITTED, c.getTransactionIsolation());
		}
		info.closeDataSrc();
	}
}
