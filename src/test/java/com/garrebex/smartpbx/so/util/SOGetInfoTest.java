/*
 * Drives the SO validation checks, naisenValidationChecklist for extension orders and
 * gaisenValidationChecklist for outside-line orders. Orders are written as single-quoted JSON and
 * decoded with JSONIC, and each reply's result and message codes are checked along with the rows
 * the checks reserve or flag. The checks open their own connections, so the test connection keeps
 * autocommit and every inserted row is visible to them. setUp clears the database and adds two VM
 * resource type masters; the VMs inserted later point at id 1, the 0 to 199 range. Further tests
 * cover the reply builders, masking of passwords in the log, connection use on lookup failure, and
 * the SO send id sequence.
 */
package com.garrebex.smartpbx.so.util;

import static com.garrebex.smartpbx.TestSupport.insert;
import static com.garrebex.smartpbx.TestSupport.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrebex.smartpbx.TestSupport;
import com.garrebex.smartpbx.so.json.SOGetResponseJson;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_gai;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOInputResultRequest;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.concurrent.Callable;

import net.arnx.jsonic.JSON;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SO checks on the test database; the checks open their own connections (conn = null). */
public class SOGetInfoTest {

	private Connection db;

	@Before
	public void setUp() throws Exception {
		db = TestSupport.connect();
		TestSupport.clear(db);
		insert(db, "vm_resource_type_master", "vm_dicide_under", 0, "vm_dicide_top", 199);
		insert(db, "vm_resource_type_master", "vm_dicide_under", 200, "vm_dicide_top", 999);
	}

	@After
	public void tearDown() throws Exception {
		db.close();
	}

	private static SOGetResponseJson_nai nai(String json) {
		// Single quotes become double quotes, so the Java literals stay readable; no value in them
		// can contain a single quote.
		return JSON.decode(json.replace('\'', '"'), SOGetResponseJson_nai.class);
	}

	private static SOGetResponseJson_gai gai(String json) {
		return JSON.decode(json.replace('\'', '"'), SOGetResponseJson_gai.class);
	}

	/**
	 * Every reply carries the result code, the first message code and the fixed sender system id.
	 */
	private static void assertReply(String result, String code, SOInputResultRequest reply) {
		assertEquals(result, reply.result);
		assertEquals(code, reply.messageInfo.get(0).messageCodes);
		assertEquals("07431", reply.requestHeader.senderSystemId);
	}

	/** A live N number N100000002 with a VM and the extensions 21301 and 21302. */
	private long changeSo(String webEntryId, String soType) throws Exception {
		// The so_info row ties the web entry id to the N number that the check looks up.
		insert(db, "so_info", "so_number_reserved", webEntryId, "so_type", soType, "n_number", "N100000002");
		// Site digits 2 and terminal digits 3 match extension numbers such as 21301 (site 21,
		// terminal 301); ch_num 100 feeds the channel score.
		long n = insert(db, "n_number_info", "n_number_name", "N100000002", "site_digit", 2, "terminal_digit", 3, "ch_num", 100);
		insert(db, "vm_info", "n_number_info_id", n, "vm_resource_type_master_id", 1L, "vm_status", 1);
		for (String term : new String[] { "301", "302" }) {
			insert(db, "extension_number_info", "n_number_info_id", n, "extension_number", "21" + term,
					"location_number", "21", "terminal_number", term, "terminal_type", 1, "supply_type", 2);
		}
		return n;
	}

	/**
	 * A change order with every change flag off, one site S1 and VPN unused ('02'); each test
	 * appends its own extBaseInfo and extension or GW orders.
	 */
	private static final String CHANGE = "'changeInfo':{'changeAppType':'1','userInfoChange':'0','outlineServiceSetChange':'0',"
			+ "'optionChange':'0','channelBasicInfoChange':'0','isPhonePCInfo':{'pcAdd':'0','pcDel':'0'},"
			+ "'voipGwInfo':{'voipGwAdd':'0','voipGwDel':'0','voipGwChannelNoChange':'0','voipGwOtherChange':'0'}},"
			+ "'siteOrderInfo':{'siteCount':1,'siteInfo':[{'siteId':'S1'}]},'optionInfo':{'vpnService':{'useYn':'02'}}";

	@Test
	public void newSetupPassesAndAnExistingNNumberIsRefused() throws Exception {
		insert(db, "so_info", "so_number_reserved", "WE0000000001", "so_type", "1", "n_number", "N100000001");
		// A VM with no N number and status 1, for the new setup to be placed on.
		insert(db, "vm_info", "vm_resource_type_master_id", 1L, "vm_status", 1);
		String json = "{'responseHeader':{'sequenceNo':'7'},'soNumReserved':'WE0000000001','order':{"
				+ "'extBaseInfo':{'siteNumDigit':'2','termNumDigit':'3','allChadd':'0'},"
				+ "'extOrderInfo':{'extNumCount':2,'extInfo':["
				+ "{'orderType':'01','siteNum':'21','termNum':'301','termType':'1','supplyType':'1','siteId':'S1'},"
				+ "{'orderType':'01','siteNum':'21','termNum':'302','termType':'2','supplyType':'2','siteId':'S1'}]},"
				+ "'siteOrderInfo':{'siteCount':1,'siteInfo':[{'siteId':'S1'}]},"
				+ "'optionInfo':{'vpnService':{'useYn':'02'}}}}";
		SOInputResultRequest reply = new SOGetInfo().naisenValidationChecklist(nai(json), null);
		// A passing order gets 00000 with I020302, and the reply echoes the sequence number and
		// the SO number.
		assertReply("00000", "I020302", reply);
		assertEquals("7", reply.requestHeader.sequenceNo);
		assertEquals("WE0000000001", reply.soNumReserved);

		// Once the N number exists, the same order is refused with E0301.
		insert(db, "n_number_info", "n_number_name", "N100000001");
		reply = new SOGetInfo().naisenValidationChecklist(nai(json), null);
		assertReply("E0301", "E020303", reply);
	}

	@Test
	public void changeAddReservesTheNewExtensionNumber() throws Exception {
		long n = changeSo("WE0000000002", "2");
		String json = "{'soNumReserved':'WE0000000002','order':{" + CHANGE + ","
				+ "'extBaseInfo':{'siteNumDigitChangeType':'0','allChChangeType':'0'},"
				+ "'extOrderInfo':{'extNumCount':1,'extNumAddCount':'1','extInfo':["
				+ "{'orderType':'01','siteNum':'21','termNum':'303','termType':'2','supplyType':'2','siteId':'S1'}]}}}";
		assertReply("00000", "I020302", new SOGetInfo().naisenValidationChecklist(nai(json), null));
		// The added extension, site 21 plus terminal 303, is reserved as 21303 against the N
		// number.
		assertEquals(n, ((Number) query(db, "SELECT n_number_info_id FROM reserved_call_number_info WHERE reserved_call_number = '21303'")).longValue());
	}

	@Test
	public void changeChangeAddsChannelsUpToTheVmLimit() throws Exception {
		changeSo("WE0000000006", "6");
		String json = "{'soNumReserved':'WE0000000006','order':{" + CHANGE + ","
				+ "'extBaseInfo':{'siteNumDigitChangeType':'0','allChChangeType':'1','allChadd':'%s'}}}";
		// 50 extra channels stay within the VM's range and pass.
		assertReply("00000", "I020302", new SOGetInfo().naisenValidationChecklist(nai(String.format(json, "50")), null));
		// 100 + 150 channels and 2 extension IDs score 252, over the VM's top of 199
		assertReply("A0399", "I020302", new SOGetInfo().naisenValidationChecklist(nai(String.format(json, "150")), null));
	}

	@Test
	public void changeDeleteFlagsTheExtension() throws Exception {
		changeSo("WE0000000007", "7");
		String json = "{'soNumReserved':'WE0000000007','order':{" + CHANGE + ","
				+ "'extBaseInfo':{'siteNumDigitChangeType':'0','allChChangeType':'0'},"
				+ "'extOrderInfo':{'extNumCount':1,'extNumDelCount':'1','extInfo':["
				+ "{'orderType':'02','siteNum':'21','termNum':'302'}]}}}";
		assertReply("00000", "I020302", new SOGetInfo().naisenValidationChecklist(nai(json), null));
		// Only the deleted extension 21302 is flagged; 21301 keeps a null flag.
		assertEquals(Boolean.TRUE, query(db, "SELECT so_activation_reserve_flag FROM extension_number_info WHERE extension_number = '21302'"));
		assertEquals(null, query(db, "SELECT so_activation_reserve_flag FROM extension_number_info WHERE extension_number = '21301'"));
	}

	@Test
	public void abolitionNeedsALiveNNumber() throws Exception {
		// An abolition order needs no order body; it is refused until the N number exists.
		insert(db, "so_info", "so_number_reserved", "WE0000000003", "so_type", "3", "n_number", "N100000003");
		SOGetResponseJson_nai so = nai("{'soNumReserved':'WE0000000003'}");
		assertReply("E0301", "E020303", new SOGetInfo().naisenValidationChecklist(so, null));
		insert(db, "n_number_info", "n_number_name", "N100000003");
		assertReply("00000", "I020302", new SOGetInfo().naisenValidationChecklist(so, null));
	}

	@Test
	public void vpnNewSetupNeedsPlainAddressesAndAVmOfItsApGw() throws Exception {
		insert(db, "so_info", "so_number_reserved", "WE0000000012", "so_type", "1", "n_number", "N100000012");
		// The VM is open to VPN and tied to the APGW contract that the order names in
		// apgwContractNum.
		insert(db, "vm_info", "vm_resource_type_master_id", 1L, "vm_status", 1, "vpn_usable_flag", true, "apgw_n_number", "N900000001");
		String json = "{'soNumReserved':'WE0000000012','order':{"
				+ "'extBaseInfo':{'siteNumDigit':'2','termNumDigit':'3','allChadd':'0'},"
				+ "'extOrderInfo':{'extNumCount':1,'extInfo':["
				+ "{'orderType':'01','siteNum':'21','termNum':'301','termType':'1','supplyType':'1','siteId':'S1'}]},"
				+ "'siteOrderInfo':{'siteCount':1,'siteInfo':[{'siteId':'S1'}]},"
				+ "'optionInfo':{'vpnService':{'useYn':'01','useInternet':'01','customerContractNum':'C0000001',"
				+ "'apgwContractNum':'N900000001','apgwFunctionNum':'F0000001','apgwSrcAddress':'%s','vpnCustomerIpAddress':'192.168.10.1'}}}}";
		// An octet with a leading zero is refused with E0308, while the same address without it
		// passes.
		assertReply("E0308", "E020303", new SOGetInfo().naisenValidationChecklist(nai(String.format(json, "10.01.2.3")), null));
		assertReply("00000", "I020302", new SOGetInfo().naisenValidationChecklist(nai(String.format(json, "10.1.2.3")), null));
	}

	@Test
	public void changeAddOfVoipGwsChecksTheSiteDigitsAndReservesTheSites() throws Exception {
		long n = changeSo("WE0000000013", "2");
		// 100 channels and 2 extension IDs + 2 GWs score 104: a bound of 103 needs both GWs counted
		long master = insert(db, "vm_resource_type_master", "vm_dicide_under", 103, "vm_dicide_top", 199);
		try (Statement statement = db.createStatement()) {
			statement.executeUpdate("UPDATE vm_info SET vm_resource_type_master_id = " + master);
		}
		String json = "{'soNumReserved':'WE0000000013','order':{" + CHANGE.replace("'voipGwAdd':'0'", "'voipGwAdd':'1'") + ","
				+ "'extBaseInfo':{'siteNumDigitChangeType':'0','allChChangeType':'0'},"
				+ "'gwOrderInfo':{'gwCount':2,'gwInfo':["
				+ "{'orderType':'1','siteNum':'31','sitePluralCount':'1','supplyType':'1','siteId':'S1','vpnLineType':'01','vpnLineContractNum':null},"
				+ "{'orderType':'1','siteNum':'%s','sitePluralCount':'1','supplyType':'1','siteId':'S1','vpnLineType':'01','vpnLineContractNum':null}]}}}";
		assertReply("E0306", "E020303", new SOGetInfo().naisenValidationChecklist(nai(String.format(json, "321")), null));
		assertEquals(0L, query(db, "SELECT count(*) FROM reserved_call_number_info"));
		assertReply("00000", "I020302", new SOGetInfo().naisenValidationChecklist(nai(String.format(json, "32")), null));
		// Both GW sites, 31 and 32, are reserved against the N number.
		assertEquals(2L, query(db, "SELECT count(*) FROM reserved_call_number_info WHERE n_number_info_id = ?"
				+ " AND reserved_call_number IN ('31', '32')", n));
	}

	private long outsideLineSo(String webEntryId, String commTreeCode) throws Exception {
		// An outside-line SO of type 2 whose comm tree code each test supplies, plus its N number;
		// the returned id is used to check the reservations.
		insert(db, "so_info", "so_number_reserved", webEntryId, "so_type", "2", "n_number", "N100000004",
				"comm_tree_code", commTreeCode);
		return insert(db, "n_number_info", "n_number_name", "N100000004");
	}

	@Test
	public void ipVoiceReservesItsNumbersAndRefusesARepeatedIsp() throws Exception {
		long n = outsideLineSo("WE0000000008", "00800");
		String json = "{'soNumReserved':'WE0000000008','order':{'constDate':'20250401','serviceType':'2','serviceCount':2,'phoneInfo':["
				+ "{'ispType':'1','extPhoneNum':'0312340001','sipId':'s1','sipPw':'p1'},"
				+ "{'ispType':'%s','extPhoneNum':'0312340002','sipId':'s2','sipPw':'p2'}]}}";
		assertReply("00000", "I020302", new SOGetInfo().gaisenValidationChecklist(gai(String.format(json, "2")), null));
		// Both phone numbers are reserved; the same order with the ISP type repeated is refused
		// with E0311.
		assertEquals(2L, query(db, "SELECT count(*) FROM reserved_call_number_info WHERE n_number_info_id = ?", n));
		assertReply("E0311", "E020303", new SOGetInfo().gaisenValidationChecklist(gai(String.format(json, "1")), null));
	}

	@Test
	public void plus050RefusesARepeatedNumber() throws Exception {
		long n = outsideLineSo("WE0000000009", "00700");
		String json = "{'soNumReserved':'WE0000000009','order':{'constDate':'20250401','serviceType':'1','serviceCount':2,'phoneInfo':["
				+ "{'extPhoneNum':'05012340001','sipId':'s1','sipPw':'p1'},{'extPhoneNum':'%s','sipId':'s2','sipPw':'p2'}]}}";
		// Repeating a number within one order is refused with E0321 before anything is reserved.
		assertReply("E0321", "E020303", new SOGetInfo().gaisenValidationChecklist(gai(String.format(json, "05012340001")), null));
		assertEquals(0L, query(db, "SELECT count(*) FROM reserved_call_number_info"));
		assertReply("00000", "I020302", new SOGetInfo().gaisenValidationChecklist(gai(String.format(json, "05012340002")), null));
		assertEquals(2L, query(db, "SELECT count(*) FROM reserved_call_number_info WHERE n_number_info_id = ?", n));
	}

	@Test
	public void aPhoneEntryMissingForAServiceIsAMissingParameter() throws Exception {
		outsideLineSo("WE0000000014", "00800");
		String json = "{'soNumReserved':'WE0000000014','order':{'constDate':'20250401','serviceType':'2','serviceCount':2,'phoneInfo':["
				+ "{'ispType':'1','extPhoneNum':'0312340001','sipId':'s1','sipPw':'p1'}]}}";
		// serviceCount says 2 while only one phone entry is present, which gives E0102.
		assertReply("E0102", "E020303", new SOGetInfo().gaisenValidationChecklist(gai(json), null));
	}

	/** With no SO row both checks answer E0399 and log the order. */
	@Test
	public void aRefusedOrderIsLoggedWithoutItsPasswords() {
		StringWriter log = new StringWriter();
		// A message-only layout, so the logged JSON can be searched as plain text.
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		Logger.getLogger(SOGetInfo.class).addAppender(appender);
		try {
			new SOGetInfo().gaisenValidationChecklist(gai("{'soNumReserved':'WE0000000015','order':{'constDate':'20250401',"
					+ "'serviceType':'2','serviceCount':1,'phoneInfo':[{'extPhoneNum':'0312340001','sipId':'s1','sipPw':'sip-secret'}]}}"), null);
			new SOGetInfo().naisenValidationChecklist(nai("{'soNumReserved':'WE0000000015','order':{'guidanceInfo':{'kaianPass':'guide-secret'}}}"), null);
		} finally {
			// Removed in finally, so later tests do not write into this buffer.
			Logger.getLogger(SOGetInfo.class).removeAppender(appender);
		}
		String text = log.toString();
		// The SIP and guide passwords are replaced by eight asterisks, and other fields such as
		// sipId are logged as they are.
		assertTrue(text, text.contains("\"sipPw\":\"********\"") && text.contains("\"kaianPass\":\"********\""));
		assertTrue(text, text.contains("\"sipId\":\"s1\""));
		assertFalse(text, text.contains("secret"));
	}

	/** The reply builders answer with the code they are given, not one left from another call. */
	@Test
	public void aReplyCarriesTheCodeItIsGiven() {
		SOGetResponseJson so = new SOGetResponseJson();
		// The three builders return the codes they were given, and
		// validationNaisenForSOGetInfoResponse answers with message code E020304.
		assertReply("E0305", "E020303", new SOGetInfo().hissuParamCheckError(so, "E0305"));
		assertReply("E0399", "E020304", new SOGetInfo().validationNaisenForSOGetInfoResponse(nai("{}"), "E0399"));
		assertReply("E0311", "E020303", new SOGetInfo().validationGaisenForSOGetInfoResponse(gai("{}"), "E0311"));
	}

	/** A missing N number fails each lookup before it opens a connection of its own. */
	@Test
	public void aMissingNNumberLeavesNoConnectionOpen() throws Exception {
		SOGetDataConnection data = new SOGetDataConnection();
		// The baseline includes the test's own connection, which stays open throughout.
		long before = backends();
		for (Callable<?> lookup : Arrays.<Callable<?>>asList(
				() -> data.getExtensionNumberForAdd("N199999999", "21301", null),
				() -> data.getExtensionNumberForDelete("N199999999", "21301", null),
				() -> data.checkIfVoIPGwExtensionNumberInfoExist("21", "1", "N199999999"),
				() -> data.getMaxVoIpGwPluralCount(null, "21", "N199999999"),
				() -> data.getExtensionNumberInfoId("N199999999", "21301", null, null))) {
			try {
				lookup.call();
				fail("the N number is missing");
			} catch (SQLException e) {
				// N番に紐付くN番情報IDが存在しません。
			}
		}
		// a closed connection leaves pg_stat_activity a moment later
		for (int i = 0; i < 50 && backends() > before; i++) {
			Thread.sleep(100);
		}
		// Any connection a failing lookup left open would keep the count above the baseline.
		assertTrue(backends() <= before);
	}

	private long backends() throws Exception {
		// Counts the server sessions connected to the test database.
		return (Long) query(db, "SELECT count(*) FROM pg_stat_activity WHERE datname = current_database()");
	}

	@Test
	public void hissuParamCheckRepliesMissingParameter() {
		SOGetResponseJson so = new SOGetResponseJson();
		so.responseHeader.sequenceNo = "42";
		so.soNumReserved = "WE0000000010";
		SOInputResultRequest reply = new SOGetInfo().hissuParamCheck(so);
		assertReply("E0102", "E020303", reply);
		// The missing-parameter reply still echoes the request's sequence number.
		assertEquals("42", reply.requestHeader.sequenceNo);
		assertTrue(reply.messageInfo.get(0).messageMemo.contains("必須パラメータがnullです。"));
	}

	@Test
	public void activationDateIsTheConstructionDate() {
		// The extension order takes its date from order.orderInfo.constDate, while the
		// outside-line order reads order.constDate.
		assertEquals("20250401", new SOGetInfo().getActivationDataNaisen(nai("{'order':{'orderInfo':{'constDate':'20250401'}}}")));
		// A null construction date gives an empty string, not null.
		assertEquals("", new SOGetInfo().getActivationDataGaisen(gai("{'order':{'constDate':null}}")));
	}

	@Test
	public void lastSoSendIdIsStoredOnTheSo() throws Exception {
		insert(db, "so_info", "so_number_reserved", "WE0000000011", "so_type", "1");
		SOGetInfo info = new SOGetInfo();
		// Each call takes the next ten-digit, zero-padded value from so_send_id_seq and stores it
		// on the SO; the expected values assume the sequence yields 1 at this point.
		assertEquals("0000000001", info.getLastSoSendId("WE0000000011"));
		assertEquals("0000000001", query(db, "SELECT last_so_send_id FROM so_info WHERE so_number_reserved = 'WE0000000011'"));
		assertEquals("0000000002", info.getLastSoSendId("WE0000000011"));
		// the database's error reaches the caller, not a NullPointerException from the cleanup
		try (Statement statement = db.createStatement()) {
			// Renaming the sequence makes the next lookup fail inside the database; the finally
			// block renames it back so it survives for later runs.
			statement.execute("ALTER SEQUENCE so_send_id_seq RENAME TO so_send_id_seq_moved");
			try {
				info.getLastSoSendId("WE0000000011");
				fail("the sequence is missing");
			} catch (SQLException e) {
				// The SQLException names the sequence, so the database's own error is what reached
				// the caller.
				assertTrue(e.getMessage(), e.getMessage().contains("so_send_id_seq"));
			} finally {
				statement.execute("ALTER SEQUENCE so_send_id_seq_moved RENAME TO so_send_id_seq");
			}
		}
	}
}
