/*
 * Loads one properties file, found through the CUSCON_HOME environment variable, and validates it
 * into public static fields that the rest of the program reads. A lazily created singleton runs
 * the load from its private constructor. getInstance triggers Inner's class initialisation, and
 * the constructor sets the static file path and calls readSoProperties. readSoProperties walks the
 * keys in a fixed order through getPropertyForString, getPropertyForInt and getPropertyForDouble.
 * PropertiesName holds the key strings, DefautPropertiesValue the fallbacks for tunable numbers
 * and optional addresses, and PropertiesValue receives each accepted result. A missing or
 * malformed required item aborts the whole load with an exception, while an out-of-range tunable
 * item is logged as a warning and replaced by its default.
 */
package com.garrebex.smartpbx.so.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Only Inner creates an instance, because the constructor is private, so one object exists per
 * class loader. The loaded Properties table and the stream field belong to that object, while the
 * file path and every loaded result are static.
 */
public class SoProperties { 

	/**
	 * Static so that getInstance can log an initialisation failure even when no instance could be
	 * built.
	 */
	private static Logger log = Logger.getLogger(SoProperties.class);	
	
	/**
	 * Raw key/value table filled by Properties.load and queried by the three getters. A second
	 * call to readSoProperties loads into this same table, so a key removed from the file keeps
	 * the value it had after the earlier load.
	 */
	private Properties properties = new Properties();
	/**
	 * propertiesFilePathFromCusconhome is computed from this name once, during class
	 * initialisation. Assigning a different name later, even though the field is public and
	 * non-final, does not change which file the constructor opens.
	 */
	public static String propertiesFileame = "cuscon.properties";
	/**
	 * Relative path of the form config, separator, file name, built with the platform separator;
	 * on Unix-like systems it reads config/cuscon.properties. The constructor either prefixes it
	 * with CUSCON_HOME or uses it as is, in which case it resolves against the process working
	 * directory.
	 */
	private static String propertiesFilePathFromCusconhome = "config" + File.separator + propertiesFileame;
	
	/**
	 * Written only through setPropertiesFilePath and null until the constructor runs.
	 * readSoProperties opens whatever path this holds at the moment it is called.
	 */
	private static String propertiesFilePath = null; 
	/**
	 * Kept as a field so the finally block in readSoProperties can close it after either a
	 * successful load or a thrown item failure; each load assigns a new stream.
	 */
	private FileInputStream fin = null;
	
	/**
	 * Holder class: the JVM initialises it, and so runs the SoProperties constructor, only on the
	 * first read of theInstance. Class initialisation runs once and is serialised across threads,
	 * so concurrent first callers share one instance without explicit locking.
	 */
	private static class Inner {
		private static SoProperties theInstance = new SoProperties();
	}
	
	/**
	 * Returns the single instance, loading and validating the file on the first call only. A
	 * RuntimeException from the constructor reaches here wrapped in ExceptionInInitializerError,
	 * which is logged and rethrown. Under the JVM rules for a failed class initialisation, later
	 * calls receive NoClassDefFoundError instead, which this catch does not intercept, and the
	 * file is not read again.
	 */
	public static SoProperties getInstance() {
		SoProperties theInstance = null;
		try {
			// Reading this field is the step that triggers Inner's initialisation, and with it the
			// file load, on the first call.
			theInstance = Inner.theInstance;
		}catch(ExceptionInInitializerError e) {
			log.error("SoProperties init error!!!"+e.toString());
			throw e;
		}
		
		return theInstance;
	}

	/**
	 * Works out the file location, then loads and validates the file. Any exception, including the
	 * first invalid item, is logged and replaced by a RuntimeException whose message carries no
	 * detail, so the specific cause is found only in the log lines written before it.
	 */
	private SoProperties() {

		try {
			// Example: with CUSCON_HOME set to /opt/cuscon, the path becomes
			// /opt/cuscon/config/cuscon.properties on Unix. An unset or empty variable falls
			// through to the relative path config/cuscon.properties.
			String home = System.getenv("CUSCON_HOME");
			// The null test precedes equals, so an unset variable never causes a
			// NullPointerException. A value made only of spaces is not empty and is used as given.
			if (null != home && !home.equals("")) {
				home += File.separator + propertiesFilePathFromCusconhome;
			} else {
				home = propertiesFilePathFromCusconhome;
			}
			// The path must be stored before readSoProperties runs, because that method opens the
			// file named by this static field and takes no argument.
			setPropertiesFilePath(home);
			readSoProperties();
		} catch (Exception e) {
			log.error(e.toString());
			throw new RuntimeException("Singleton constructor failure!");
		}
	}
	
	/**
	 * プロパティ項目クラス
	 *
	 */
	public static class PropertiesName{
		/**
		 * Keys are matched exactly and case-sensitively against the file. Several differ in
		 * spelling from their constant names: CUSCON_VOIP_GW_RANDOM_WORD_LENGTH reads
		 * cuscon_voipgw_random_word_length, and the two BACE constants read keys spelled base.
		 */
		public static final String SERVER_WEB_ENTRY_HOST = "server_web_entry_host";
		public static final String SERVER_WEB_ENTRY_HTTP_PORT = "server_web_entry_http_port";
		public static final String SERVER_WEB_ENTRY_HTTP_METHOD_3 = "server_web_entry_http_method_3";
		public static final String SERVER_WEB_ENTRY_HTTP_METHOD_4 = "server_web_entry_http_method_4";
		public static final String SERVER_WEB_ENTRY_HTTP_METHOD_5 = "server_web_entry_http_method_5";
		public static final String SERVER_WEB_ENTRY_HTTP_TIMEOUT = "server_web_entry_http_timeout";
		public static final String SERVER_KAIAN_HOST = "server_kaian_host";
		public static final String SERVER_KAIAN_FTP_PORT = "server_kaian_ftp_port";
		public static final String SERVER_KAIAN_FTP_USERNAME = "server_kaian_ftp_username";
		/**
		 * Every key whose text contains the lowercase word password has its value masked in
		 * getPropertyForString's debug output. That covers this key, the database, AES,
		 * auto-setting FTP and encryption passwords, and the numeric password length keys as well.
		 */
		public static final String SERVER_KAIAN_FTP_PASSWORD = "server_kaian_ftp_password";
		public static final String SERVER_KAIAN_PUT_DIRECTORY = "server_kaian_put_directory";
		public static final String SERVER_KAIAN_PUT_FILENAME_PREFIX = "server_kaian_put_filename_prefix";
		public static final String SERVER_DB_DVIVER = "server_db_dviver";
		public static final String SERVER_DB_URL = "server_db_url";
		public static final String SERVER_DB_USERNAME = "server_db_username";
		public static final String SERVER_DB_PASSWORD = "server_db_password";
		public static final String SERVER_DB_POOL_MAX_ACTIVE = "server_db_pool_max_active";
		public static final String SERVER_DB_POOL_MAX_IDLE = "server_db_pool_max_idle";
		public static final String SERVER_DB_POOL_MAX_WAIT = "server_db_pool_max_wait";
		public static final String SERVER_ASTERISK_STATIC_ROUTE_DIR_PATH = "server_asterisk_static_route_dir_path";
		public static final String CUSCON_STATIC_ROUTE_TEMPORARY_DIRECTORY = "cuscon_static_route_temporary_directory";
		public static final String SERVER_ASTERISK_PACKET_FILTER_DIR_PATH = "server_asterisk_packet_filter_dir_path";
		public static final String CUSCON_PACKET_FILTER_TEMPORARY_DIRECTORY = "cuscon_packet_filter_temporary_directory";
		public static final String CUSCON_SIP_UA_PREFIX_LENGTH = "cuscon_sip_ua_prefix_length";
		public static final String CUSCON_SIP_UA_PASSWORD_LENGTH = "cuscon_sip_ua_password_length";
		public static final String CUSCON_ANSWERPHONE_PASSWORD_LENGTH = "cuscon_answerphone_password_length";
		public static final String CUSCON_KAIAN_TEMPORARY_DIRECTORY = "cuscon_kaian_temporary_directory";
		
		public static final String CUSCON_USERNAME_DEFAULT_LENGTH = "cuscon_username_default_length";
		public static final String CUSCON_USERNAME_PASSWORD_DEFAULT_LENGTH = "cuscon_username_password_default_length";
		public static final String CUSCON_USERNAME_PASSWORD_EXPIRE = "cuscon_username_password_expire";
				
		public static final String CUSCON_VM_LOW_ALERT_THRESHOLD = "cuscon_vm_low_alert_threshold";
		public static final String CUSCON_VPN_VM_LOW_ALERT_THRESHOLD = "cuscon_vpn_vm_low_alert_threshold";
		public static final String CUSCON_WHOLESALE_VM_LOW_ALERT_THRESHOLD = "cuscon_wholesale_vm_low_alert_threshold";
		
		public static final String CUSCON_RETRY_MAX_COUNT = "cuscon_retry_max_count";
		public static final String CUSCON_RETRY_INTERVAL = "cuscon_retry_interval";
		
		/**
		 * readSoProperties treats this key as a required item of 8 to 50 characters. Its value is
		 * never written to the log, because both the getter and the set-value line print a mask
		 * instead.
		 */
		public static final String CUSCON_AES_PASSWORD = "cuscon_aes_password";
		
		public static final String CUSCON_SIP_PORT_IPVOICE_OCN = "cuscon_sip_port_ipvoice_ocn";
		
		public static final String CUSCON_SIP_PORT_IPVOICE_OTHER = "cuscon_sip_port_ipvoice_other";
		
		public static final String SERVER_DB_TIMEOUT  = "server_db_timeout";
		public static final String CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY = "cuscon_asterisk_config_default_directory";
		public static final String CUSCON_VOIP_GW_RANDOM_WORD_LENGTH = "cuscon_voipgw_random_word_length";
		
		public static final String CUSCON_KAIAN_SSL_PORT = "cuscon_kaian_ssl_port";
		public static final String CUSCON_KAIAN_UDP_PORT = "cuscon_kaian_udp_port";
		public static final String CUSCON_KAIAN_LOGIN_URL = "cuscon_kaian_login_url";
		public static final String CUSCON_VM_CHANNEL_RATE = "cuscon_vm_channel_rate";
		public static final String CUSCON_VM_TERMINAL_RATE = "cuscon_vm_terminal_rate";
		public static final String CUSCON_VM_CHANNEL_BACE_VALUE = "cuscon_vm_channel_base_value";
		public static final String CUSCON_VM_CHANNEL_BACE_RATE = "cuscon_vm_channel_base_rate";
		public static final String CUSCON_TERMINAL_ROUNDING_UP_NUMBER = "cuscon_terminal_rounding_up_number";
		public static final String CUSCON_ACTIVATION_WAIT_MIN = "cuscon_activation_wait_min";
		/**
		 * Read as a required integer of at least 1000 with no upper limit and no constant in
		 * DefautPropertiesValue. A smaller, missing or unparsable value aborts the load.
		 */
		public static final String HTTP_THREAD_TIMER = "http_thread_timer"; 
		
		public static final String VM_TRANSFER_DISPLAY_TERM = "vm_transfer_display_term";
		public static final String VM_TRANSFER_TMP_PATH = "vm_transfer_tmp_path";
		public static final String SERVER_ASTERISK_VOICEMAIL_BASE_PATH = "server_asterisk_voicemail_base_path";
		
		public static final String SERVER_ASTERISK_CDR_FILE_PATH = "server_asterisk_cdr_file_path";
		
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_1 = "server_sip_phone_auto_setting_address_1";
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_2 = "server_sip_phone_auto_setting_address_2";
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3 = "server_sip_phone_auto_setting_address_3";
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4 = "server_sip_phone_auto_setting_address_4";
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT = "server_sip_phone_auto_setting_ftp_port";
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_PATH = "server_sip_phone_auto_setting_path";
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME = "server_sip_phone_auto_setting_ftp_username";
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD = "server_sip_phone_auto_setting_ftp_password";
		public static final String CUSCON_SIP_PHONE_AUTO_SETTING_ENC_PASSWORD = "cuscon_sip_phone_auto_setting_enc_password";
		public static final String CUSCON_SIP_PHONE_AUTO_SETTING_ENC_CMD = "cuscon_sip_phone_auto_setting_enc_cmd";
		public static final String CUSCON_SIP_PHONE_AUTO_SETTING_TEMPLATE_DIRECTORY = "cuscon_sip_phone_auto_setting_template_directory";
		public static final String CUSCON_SIP_PHONE_AUTO_SETTING_OUTPUT_DIRECTORY = "cuscon_sip_phone_auto_setting_output_directory";
		
		public static final String CUSCON_TRAFFIC_LOG_DIR_PATH = "cuscon_traffic_log_dir_path";
		public static final String CUSCON_TRAFFIC_LOG_FILE = "cuscon_traffic_log_file";
		public static final String SERVER_ASTERISK_SSH_PORT = "server_asterisk_ssh_port";
		/**
		 * The key text ends in filePath with an uppercase P, so a file entry written all in
		 * lowercase is not found and the load stops at this item.
		 */
		public static final String CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH = "cuscon_traffic_collection_script_template_filePath";
		public static final String MUSIC_ENCODE_TEMPORARY_DIRECTORY = "music_encode_temporary_directory";
		public static final String MUSIC_DEFAULT_HOLD_PATH = "music_default_hold_path";
		public static final String MUSIC_HOLD_FILE_PATH = "music_hold_file_path";
}
	
	/**
	 * Fallbacks that readSoProperties applies, after logging a warning, when a tunable value is
	 * missing, unparsable or outside its range. Only items handled as tunable take these values. A
	 * required item aborts the load even where a constant here shares its name. A substituted
	 * value is stored in PropertiesValue exactly like a valid one.
	 */
	public static class DefautPropertiesValue{

		/**
		 * Used when the configured timeout is below 0, above 7200 or unreadable; for example 9000
		 * becomes 180, while 0 and 7200 are kept.
		 */
		public static final int SERVER_WEB_ENTRY_HTTP_TIMEOUT = 180;
		/**
		 * Applies when the prefix length lies outside 1 to 10, so an entry of 0 or 11 is replaced
		 * by 5.
		 */
		public static final int CUSCON_SIP_UA_PREFIX_LENGTH = 5;
		/**
		 * Applies when the SIP UA password length lies outside 1 to 32; 40 becomes 8.
		 */
		public static final int CUSCON_SIP_UA_PASSWORD_LENGTH = 8;
		/**
		 * Applies outside 3 to 8; an entry of 2 or 9 becomes 4.
		 */
		public static final int CUSCON_ANSWERPHONE_PASSWORD_LENGTH = 4;
		
		/**
		 * The username and user password lengths both fall back to 8 when outside 5 to 40; 4 or 41
		 * becomes 8.
		 */
		public static final int CUSCON_USERNAME_DEFAULT_LENGTH = 8;
		public static final int CUSCON_USERNAME_PASSWORD_DEFAULT_LENGTH = 8;
		/**
		 * Applies when the expiry lies outside 1 to 730, so 0 or 731 becomes 180.
		 */
		public static final int CUSCON_USERNAME_PASSWORD_EXPIRE = 180;
		
		/**
		 * Applies when the general threshold lies outside 1 to 100; 0 or 101 becomes 10.
		 */
		public static final int CUSCON_VM_LOW_ALERT_THRESHOLD = 10;
		public static final int CUSCON_VPN_VM_LOW_ALERT_THRESHOLD = 5;
		public static final int CUSCON_WHOLESALE_VM_LOW_ALERT_THRESHOLD = 5;
		
		/**
		 * Applies outside 0 to 11. Zero retries is a valid setting, and 12 becomes 3.
		 */
		public static final int CUSCON_RETRY_MAX_COUNT = 3;
		/**
		 * Applies when the interval lies outside 1 to 7200; 0 becomes 600.
		 */
		public static final int CUSCON_RETRY_INTERVAL = 600;
		
		/**
		 * Applied only when the value is below 1 or unreadable, since the port has no upper bound
		 * check; 0 becomes 9060.
		 */
		public static final int CUSCON_SIP_PORT_IPVOICE_OCN = 9060;
		
		/**
		 * Same rule as the other SIP port: below 1 or unreadable becomes 8060.
		 */
		public static final int CUSCON_SIP_PORT_IPVOICE_OTHER = 8060;
		
		/**
		 * Applies when the database timeout lies outside 1 to 120; 121 becomes 5.
		 */
		public static final int SERVER_DB_TIMEOUT = 5;
		
		/**
		 * The two rate defaults apply outside 0 to 100, including the -1022.0 that
		 * getPropertyForDouble returns for unreadable text.
		 */
		public static final double CUSCON_VM_CHANNEL_RATE = 1.0;
		public static final double CUSCON_VM_TERMINAL_RATE = 1.0;
		/**
		 * Applies when the base value lies outside 0 to 1000; 1001 becomes 100.
		 */
		public static final int CUSCON_VM_CHANNEL_BACE_VALUE = 100;
		/**
		 * Applies when the base rate lies outside 0 to 1; 1.5 becomes 0.1.
		 */
		public static final double CUSCON_VM_CHANNEL_BACE_RATE = 0.1;
		/**
		 * Only a lower limit of 22 is checked; 21 becomes 25, while any larger value is kept.
		 */
		public static final int CUSCON_VOIP_GW_RANDOM_WORD_LENGTH = 25;
		/**
		 * Applies outside 1 to 1000; 0 becomes 100.
		 */
		public static final int CUSCON_TERMINAL_ROUNDING_UP_NUMBER = 100;
		/**
		 * Applies outside 0 to 300; 301 becomes 30, and 0 is kept.
		 */
		public static final int CUSCON_ACTIVATION_WAIT_MIN = 30;
		
		/**
		 * Null defaults make addresses 3 and 4 optional. A missing or blank entry leaves the
		 * stored value null without a warning, so code that reads them has to allow for null.
		 */
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3 = null;
		public static final String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4 = null;
		
		public static final String CUSCON_TRAFFIC_LOG_DIR_PATH = "/usr/local/bin/smartpbx_shell";
		public static final String CUSCON_TRAFFIC_LOG_FILE = "trafficLogCollection_*.csv";
		public static final String CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH = "/usr/local/cuscon/trafficCollection";
}
	
	/**
	 * プロパティ項目値
	 *
	 */
	public static class PropertiesValue{

		/**
		 * All fields start null and are assigned only by readSoProperties, one by one in the order
		 * it checks them. If the load aborts partway, the items already processed keep their new
		 * values and the rest stay null, or keep values from an earlier load. The fields are
		 * public and mutable, so any code can overwrite them after loading.
		 */
		public static String SERVER_WEB_ENTRY_HOST = null;
		/**
		 * Numeric items are boxed. Unboxing one while it is still null, before a successful load,
		 * throws NullPointerException.
		 */
		public static Integer SERVER_WEB_ENTRY_HTTP_PORT = null;
		public static String SERVER_WEB_ENTRY_HTTP_METHOD_3 = null;
		public static String SERVER_WEB_ENTRY_HTTP_METHOD_4 = null;
		public static String SERVER_WEB_ENTRY_HTTP_METHOD_5 = null;
		public static Integer SERVER_WEB_ENTRY_HTTP_TIMEOUT = null;
		public static String SERVER_KAIAN_HOST = null;
		public static Integer SERVER_KAIAN_FTP_PORT = null;
		public static String SERVER_KAIAN_FTP_USERNAME = null;
		public static String SERVER_KAIAN_FTP_PASSWORD = null;
		public static String SERVER_KAIAN_PUT_DIRECTORY = null;
		public static String SERVER_KAIAN_PUT_FILENAME_PREFIX = null;
		public static String SERVER_DB_DVIVER = null;
		public static String SERVER_DB_URL = null;
		public static String SERVER_DB_USERNAME = null;
		public static String SERVER_DB_PASSWORD = null;
		public static Integer SERVER_DB_POOL_MAX_ACTIVE = null;
		public static Integer SERVER_DB_POOL_MAX_IDLE = null;
		public static Integer SERVER_DB_POOL_MAX_WAIT = null;
		public static String SERVER_ASTERISK_STATIC_ROUTE_DIR_PATH = null;
		public static String CUSCON_STATIC_ROUTE_TEMPORARY_DIRECTORY = null;
		public static String SERVER_ASTERISK_PACKET_FILTER_DIR_PATH = null;
		public static String CUSCON_PACKET_FILTER_TEMPORARY_DIRECTORY = null;
		public static Integer CUSCON_SIP_UA_PREFIX_LENGTH = null;
		public static Integer CUSCON_SIP_UA_PASSWORD_LENGTH = null;
		public static Integer CUSCON_ANSWERPHONE_PASSWORD_LENGTH = null;
		public static String CUSCON_KAIAN_TEMPORARY_DIRECTORY = null;
		public static Integer CUSCON_USERNAME_DEFAULT_LENGTH = null;
		public static Integer CUSCON_USERNAME_PASSWORD_DEFAULT_LENGTH = null;
		public static Integer CUSCON_USERNAME_PASSWORD_EXPIRE = null;
		public static Integer CUSCON_VM_LOW_ALERT_THRESHOLD = null;
		public static Integer CUSCON_VPN_VM_LOW_ALERT_THRESHOLD = null;
		public static Integer CUSCON_WHOLESALE_VM_LOW_ALERT_THRESHOLD = null;
		public static Integer CUSCON_RETRY_MAX_COUNT = null;
		public static Integer CUSCON_RETRY_INTERVAL = null;
		/**
		 * Assigned only after both length checks pass, so a non-null value here is always 8 to 50
		 * characters long.
		 */
		public static String CUSCON_AES_PASSWORD = null;
		
		public static Integer CUSCON_SIP_PORT_IPVOICE_OCN = null; 
		public static Integer CUSCON_SIP_PORT_IPVOICE_OTHER = null; 
		public static Integer SERVER_DB_TIMEOUT = null;
		public static String VM_TRANSFER_DISPLAY_TERM = null;
		public static String VM_TRANSFER_TMP_PATH = null;
		public static String SERVER_ASTERISK_VOICEMAIL_BASE_PATH = null;
		
		public static String SERVER_ASTERISK_CDR_FILE_PATH = null;
		public static String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_1 = null;
		public static String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_2 = null;
		/**
		 * May stay null after a successful load, because addresses 3 and 4 are optional and
		 * default to null.
		 */
		public static String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3 = null;
		public static String SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4 = null;
		public static Integer SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT = null;
		public static String SERVER_SIP_PHONE_AUTO_SETTING_PATH = null;
		public static String SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME = null;
		public static String SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD = null;
		/**
		 * After a successful load both rates lie between 0 and 100 and the base rate between 0 and
		 * 1, since out-of-range values are replaced.
		 */
		public static Double CUSCON_VM_CHANNEL_RATE = null;
		public static Double CUSCON_VM_TERMINAL_RATE = null;
		public static Integer CUSCON_VM_CHANNEL_BACE_VALUE = null;
		public static Double CUSCON_VM_CHANNEL_BACE_RATE = null;

		public static String CUSCON_SIP_PHONE_AUTO_SETTING_ENC_PASSWORD = null;
		public static String CUSCON_SIP_PHONE_AUTO_SETTING_ENC_CMD = null;
		/**
		 * Non-null after a successful load and then at least 1000, because smaller values abort
		 * the load instead of defaulting.
		 */
		public static Integer HTTP_THREAD_TIMER = null;
		public static String CUSCON_SIP_PHONE_AUTO_SETTING_TEMPLATE_DIRECTORY = null;
		public static String CUSCON_SIP_PHONE_AUTO_SETTING_OUTPUT_DIRECTORY = null;
		public static String CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY = null;
		public static Integer CUSCON_VOIP_GW_RANDOM_WORD_LENGTH = null;
		
		public static Integer CUSCON_KAIAN_SSL_PORT = null;
		public static Integer CUSCON_KAIAN_UDP_PORT = null;
		public static String CUSCON_KAIAN_LOGIN_URL = null;

		public static Integer CUSCON_TERMINAL_ROUNDING_UP_NUMBER = null;
		public static Integer CUSCON_ACTIVATION_WAIT_MIN = null;
		
		public static Integer SERVER_ASTERISK_SSH_PORT = null;
		
		public static String CUSCON_TRAFFIC_LOG_DIR_PATH = null;
		public static String CUSCON_TRAFFIC_LOG_FILE = null;
		public static String CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH = null;
		
		public static String MUSIC_ENCODE_TEMPORARY_DIRECTORY = null;
		public static String MUSIC_DEFAULT_HOLD_PATH = null;
		public static String MUSIC_HOLD_FILE_PATH = null;
}
	
	/**
	 * プロパティファイルを読み込む。
	 * @throws Exception
	 */
	public void readSoProperties() throws Exception {
		
		log.debug("readSoProperties start.");
		
		// Every item follows one of two patterns. A required item that is missing, blank or out of
		// range logs E010204 and throws, which stops the method before any later key is read. A
		// tunable item logs a warning and takes its DefautPropertiesValue constant. Either way,
		// the accepted value is written to PropertiesValue immediately, before the next key is
		// looked up.
		try {
			
			// Opens the path held by the static field. If that path is null or the file cannot be
			// opened, the constructor throws, the catch logs E010203 and the exception propagates
			// with no PropertiesValue field changed.
			fin = new FileInputStream(propertiesFilePath);
			// Properties.load on a byte stream reads ISO 8859-1 text with the standard escapes, so
			// characters outside Latin-1 in values must be written as Unicode escapes.
			properties.load(fin);
			
			/* サーバ設定:Webエントリ-HOST名 */
			String serverWebEntryHost = getPropertyForString(PropertiesName.SERVER_WEB_ENTRY_HOST);
			// Because getPropertyForString trims, a value made only of spaces arrives as an empty
			// string and is rejected here together with an absent key, which arrives as null.
			if (null == serverWebEntryHost || "".equals(serverWebEntryHost)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_WEB_ENTRY_HOST;
				// The same text is logged under E010204 here and again under E010203 by the outer
				// catch, so a single bad item produces two error lines.
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_WEB_ENTRY_HOST = serverWebEntryHost;
			log.debug("set value   :" + PropertiesValue.SERVER_WEB_ENTRY_HOST);

			/* サーバ設定:WebエントリーHttpポート */
			int serverWebEntryPort = getPropertyForInt(PropertiesName.SERVER_WEB_ENTRY_HTTP_PORT);
			// A missing or unparsable port arrives from getPropertyForInt as Integer.MIN_VALUE and
			// fails this test. Zero is accepted, and there is no upper bound.
			if (0 > serverWebEntryPort) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_WEB_ENTRY_HTTP_PORT;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_WEB_ENTRY_HTTP_PORT = serverWebEntryPort;
			log.debug("set value   :" + PropertiesValue.SERVER_WEB_ENTRY_HTTP_PORT);
			
			/* サーバ設定:Webエントリーhttpメソッド3 */
			String serverWebEntry_method_3 = getPropertyForString(PropertiesName.SERVER_WEB_ENTRY_HTTP_METHOD_3);
			if (null == serverWebEntry_method_3 || "".equals(serverWebEntry_method_3)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_WEB_ENTRY_HTTP_METHOD_3;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_WEB_ENTRY_HTTP_METHOD_3 = serverWebEntry_method_3;
			log.debug("set value   :" + PropertiesValue.SERVER_WEB_ENTRY_HTTP_METHOD_3);

			/* サーバ設定:Webエントリーhttpメソッド4 */
			String serverWebEntry_method_4 = getPropertyForString(PropertiesName.SERVER_WEB_ENTRY_HTTP_METHOD_4);
			if (null == serverWebEntry_method_4 || "".equals(serverWebEntry_method_4)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_WEB_ENTRY_HTTP_METHOD_4;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_WEB_ENTRY_HTTP_METHOD_4 = serverWebEntry_method_4;
			log.debug("set value   :" + PropertiesValue.SERVER_WEB_ENTRY_HTTP_METHOD_4);

			/* サーバ設定:Webエントリーhttpメソッド5 */
			String serverWebEntry_method_5 = getPropertyForString(PropertiesName.SERVER_WEB_ENTRY_HTTP_METHOD_5);
			if (null == serverWebEntry_method_5 || "".equals(serverWebEntry_method_5)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_WEB_ENTRY_HTTP_METHOD_5;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_WEB_ENTRY_HTTP_METHOD_5 = serverWebEntry_method_5;
			log.debug("set value   :" + PropertiesValue.SERVER_WEB_ENTRY_HTTP_METHOD_5);

			/* サーバ設定:WebエントリーHttpタイムアウト　 */
			int serverWebEntryHttpTimeout = getPropertyForInt(PropertiesName.SERVER_WEB_ENTRY_HTTP_TIMEOUT);
			// Not fatal: the warning names the key and 180 is used instead. For example, -5 or
			// 10000 both end as 180, while 0 and 7200 pass unchanged.
			if (0 > serverWebEntryHttpTimeout || 7200 < serverWebEntryHttpTimeout) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_WEB_ENTRY_HTTP_TIMEOUT;
				log.warn(massage);
				serverWebEntryHttpTimeout = DefautPropertiesValue.SERVER_WEB_ENTRY_HTTP_TIMEOUT;
			}
			PropertiesValue.SERVER_WEB_ENTRY_HTTP_TIMEOUT = serverWebEntryHttpTimeout;
			log.debug("set value   :" + PropertiesValue.SERVER_WEB_ENTRY_HTTP_TIMEOUT);

			/* サーバ設定:カイアンHOST名 */
			String kaianHost = getPropertyForString(PropertiesName.SERVER_KAIAN_HOST);
			if (null == kaianHost || "".equals(kaianHost)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_KAIAN_HOST;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_KAIAN_HOST = kaianHost;
			log.debug("set value   :" + PropertiesValue.SERVER_KAIAN_HOST);
			
			/* サーバ設定:カイアンFTPサーバポート */
			int kaianFtpPort = getPropertyForInt(PropertiesName.SERVER_KAIAN_FTP_PORT);
			if (0 > kaianFtpPort) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_KAIAN_FTP_PORT;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_KAIAN_FTP_PORT = kaianFtpPort;
			log.debug("set value   :" + PropertiesValue.SERVER_KAIAN_FTP_PORT);
			
			/* サーバ設定:カイアンFTPサーバユーザ名 */
			String kaianFtpUsername = getPropertyForString(PropertiesName.SERVER_KAIAN_FTP_USERNAME);
			if (null == kaianFtpUsername || "".equals(kaianFtpUsername)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_KAIAN_FTP_USERNAME;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_KAIAN_FTP_USERNAME = kaianFtpUsername;
			log.debug("set value   :" + PropertiesValue.SERVER_KAIAN_FTP_USERNAME);
			
			/* サーバ設定:カイアンFTPサーバパスワード */
			String kaianFtpPassword = getPropertyForString(PropertiesName.SERVER_KAIAN_FTP_PASSWORD);
			if (null == kaianFtpPassword || "".equals(kaianFtpPassword)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_KAIAN_FTP_PASSWORD;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_KAIAN_FTP_PASSWORD = kaianFtpPassword;
			// The password is never echoed; the set-value line prints a fixed mask instead of the
			// field.
			log.debug("set value   :********");
			
			/* サーバ設定:カイアンFTPサーバ送信先ディレクトリ */
			String kaianFtpPutDirectory = getPropertyForString(PropertiesName.SERVER_KAIAN_PUT_DIRECTORY);
			if (null == kaianFtpPutDirectory || "".equals(kaianFtpPutDirectory)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_KAIAN_PUT_DIRECTORY;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_KAIAN_PUT_DIRECTORY = kaianFtpPutDirectory;
			log.debug("set value   :" + PropertiesValue.SERVER_KAIAN_PUT_DIRECTORY);
			
			/* サーバ設定:カイアンFTPサーバ送信ファイル名接頭辞 */
			String kaianFtpFileNamePrefix = getPropertyForString(PropertiesName.SERVER_KAIAN_PUT_FILENAME_PREFIX);
			if (null == kaianFtpFileNamePrefix || "".equals(kaianFtpFileNamePrefix)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_KAIAN_PUT_FILENAME_PREFIX;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_KAIAN_PUT_FILENAME_PREFIX = kaianFtpFileNamePrefix;
			log.debug("set value   :" + PropertiesValue.SERVER_KAIAN_PUT_FILENAME_PREFIX);
			
			/* サーバ設定:データベース接続ドライバ */
			String dbDriver = getPropertyForString(PropertiesName.SERVER_DB_DVIVER);
			if (null == dbDriver || "".equals(dbDriver)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_DB_DVIVER;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_DB_DVIVER = dbDriver;
			log.debug("set value   :" + PropertiesValue.SERVER_DB_DVIVER);
			
			/* サーバ設定:データベース接続先URL */
			String dbUrl = getPropertyForString(PropertiesName.SERVER_DB_URL);
			if (null == dbUrl || "".equals(dbUrl)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_DB_URL;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_DB_URL = dbUrl;
			log.debug("set value   :" + PropertiesValue.SERVER_DB_URL);
			
			/* サーバ設定:データベース接続ユーザ名 */
			String dbUserName = getPropertyForString(PropertiesName.SERVER_DB_USERNAME);
			if (null == dbUserName || "".equals(dbUserName)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_DB_USERNAME;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_DB_USERNAME = dbUserName;
			log.debug("set value   :" + PropertiesValue.SERVER_DB_USERNAME);
			
			/* サーバ設定:データベース接続パスワード */
			String dbPassword = getPropertyForString(PropertiesName.SERVER_DB_PASSWORD);
			if (null == dbPassword || "".equals(dbPassword)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_DB_PASSWORD;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_DB_PASSWORD = dbPassword;
			log.debug("set value   :********");
			
			/* サーバ設定:データベースコネクションプール同時接続数 */
			int dbPoolMaxActive = getPropertyForInt(PropertiesName.SERVER_DB_POOL_MAX_ACTIVE);
			// Pool sizes must lie in 0 to 999 and are required, so 1000 aborts the load rather
			// than being replaced by a default.
			if (0 > dbPoolMaxActive || 999 < dbPoolMaxActive) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_DB_POOL_MAX_ACTIVE;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_DB_POOL_MAX_ACTIVE = dbPoolMaxActive;
			log.debug("set value   :" + PropertiesValue.SERVER_DB_POOL_MAX_ACTIVE );
			
			/* サーバ設定:データベースコネクションプール最大アイドル数 */
			int dbPoolMaxIdle = getPropertyForInt(PropertiesName.SERVER_DB_POOL_MAX_IDLE);
			if (0 > dbPoolMaxIdle || 999 < dbPoolMaxIdle) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_DB_POOL_MAX_IDLE;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_DB_POOL_MAX_IDLE = dbPoolMaxIdle; 
			log.debug("set value   :" + PropertiesValue.SERVER_DB_POOL_MAX_IDLE );
			
			/* サーバ設定:データベース接続待ち時間 */
			int dbPoolMaxWait = getPropertyForInt(PropertiesName.SERVER_DB_POOL_MAX_WAIT);
			// The wait accepts 0 to 100000. Unlike the HTTP timeout, it has no default, so an
			// invalid entry stops the load.
			if (0 > dbPoolMaxWait || 100000 < dbPoolMaxWait) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_DB_POOL_MAX_WAIT;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_DB_POOL_MAX_WAIT = dbPoolMaxWait;
			log.debug("set value   :" + PropertiesValue.SERVER_DB_POOL_MAX_WAIT );
			
			/*サーバ設定:アスタリスクのstaticrouteディレクトリ */
			String asteriskStaticRouteDirPath = getPropertyForString(PropertiesName.SERVER_ASTERISK_STATIC_ROUTE_DIR_PATH);
			if (null == asteriskStaticRouteDirPath || "".equals(asteriskStaticRouteDirPath)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_ASTERISK_STATIC_ROUTE_DIR_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_ASTERISK_STATIC_ROUTE_DIR_PATH = asteriskStaticRouteDirPath;
			log.debug("set value   :" + PropertiesValue.SERVER_ASTERISK_STATIC_ROUTE_DIR_PATH);

			/* staticrouteの一時ディレクトリ */
			String staticRouteTemporaryDirectory = getPropertyForString(PropertiesName.CUSCON_STATIC_ROUTE_TEMPORARY_DIRECTORY);
			if (null == staticRouteTemporaryDirectory || "".equals(staticRouteTemporaryDirectory)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_STATIC_ROUTE_TEMPORARY_DIRECTORY;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_STATIC_ROUTE_TEMPORARY_DIRECTORY = staticRouteTemporaryDirectory;
			log.debug("set value   :" + PropertiesValue.CUSCON_STATIC_ROUTE_TEMPORARY_DIRECTORY);
			
			/* サーバ設定:アスタリスクのパケットフィルタディレクトリ */
			String asteriskPacketFilterDirPath = getPropertyForString(PropertiesName.SERVER_ASTERISK_PACKET_FILTER_DIR_PATH);
			if (null == asteriskPacketFilterDirPath || "".equals(asteriskPacketFilterDirPath)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_ASTERISK_PACKET_FILTER_DIR_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_ASTERISK_PACKET_FILTER_DIR_PATH = asteriskPacketFilterDirPath;
			log.debug("set value   :" + PropertiesValue.SERVER_ASTERISK_PACKET_FILTER_DIR_PATH);
			
			/* パケットフィルタの一時ディレクトリ */
			String packetFilterTemporaryDirectory = getPropertyForString(PropertiesName.CUSCON_PACKET_FILTER_TEMPORARY_DIRECTORY);
			if (null == packetFilterTemporaryDirectory || "".equals(packetFilterTemporaryDirectory)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
						+ "パラメータ=" + PropertiesName.CUSCON_PACKET_FILTER_TEMPORARY_DIRECTORY;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_PACKET_FILTER_TEMPORARY_DIRECTORY = packetFilterTemporaryDirectory;
			log.debug("set value   :" + PropertiesValue.CUSCON_PACKET_FILTER_TEMPORARY_DIRECTORY);
	
			/* アスタリスク設定のデフォルトディレクトリ */
			String asteriskDefaultConfigDir = getPropertyForString(PropertiesName.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY);
			if (null == asteriskDefaultConfigDir || "".equals(asteriskDefaultConfigDir)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY = asteriskDefaultConfigDir;
			log.debug("set value   :" + PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY );
			
			/* cuscon:カイアンSSLポート*/
			int kaianSllPort = getPropertyForInt(PropertiesName.CUSCON_KAIAN_SSL_PORT);
			// These two ports must be at least 1, so a value of 0, which the web entry, FTP and
			// SSH ports accept, aborts the load here.
			if (1 > kaianSllPort) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_KAIAN_SSL_PORT;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_KAIAN_SSL_PORT = kaianSllPort;
			log.debug("set value   :" + PropertiesValue.CUSCON_KAIAN_SSL_PORT);
			
			/* cuscon:カイアンUDPポート*/
			int kaianUdpPort = getPropertyForInt(PropertiesName.CUSCON_KAIAN_UDP_PORT);
			if (1 > kaianUdpPort) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_KAIAN_UDP_PORT;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_KAIAN_UDP_PORT = kaianUdpPort;
			log.debug("set value   :" + PropertiesValue.CUSCON_KAIAN_UDP_PORT);
			
			/* cuscon:カイアンログインURL*/
			String kaianLoginUrl = getPropertyForString(PropertiesName.CUSCON_KAIAN_LOGIN_URL);
			if (null == kaianLoginUrl || "".equals(kaianLoginUrl)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_KAIAN_LOGIN_URL;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_KAIAN_LOGIN_URL = kaianLoginUrl;
			log.debug("set value   :" + PropertiesValue.CUSCON_KAIAN_LOGIN_URL);
			
			/* cuscon:SIP UA 接頭辞文字数 */
			int sipUaPrefixLength = getPropertyForInt(PropertiesName.CUSCON_SIP_UA_PREFIX_LENGTH);
			// Tunable: 1 to 10 is allowed, and anything else, including the MIN_VALUE returned for
			// an absent key, becomes 5 after a warning.
			if (1 > sipUaPrefixLength || 10 < sipUaPrefixLength) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_SIP_UA_PREFIX_LENGTH;
				log.warn(massage);
				sipUaPrefixLength = DefautPropertiesValue.CUSCON_SIP_UA_PREFIX_LENGTH;
			}
			PropertiesValue.CUSCON_SIP_UA_PREFIX_LENGTH = sipUaPrefixLength;
			log.debug("set value   :" + PropertiesValue.CUSCON_SIP_UA_PREFIX_LENGTH);
			
			/* cuscon:SIP UA パスワード文字数 */
			int sipUaPasswordLength = getPropertyForInt(PropertiesName.CUSCON_SIP_UA_PASSWORD_LENGTH);
			if (1 > sipUaPasswordLength || 32 < sipUaPasswordLength) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_SIP_UA_PASSWORD_LENGTH;
				log.warn(massage);
				sipUaPasswordLength = DefautPropertiesValue.CUSCON_SIP_UA_PASSWORD_LENGTH;
			}
			PropertiesValue.CUSCON_SIP_UA_PASSWORD_LENGTH = sipUaPasswordLength;
			log.debug("set value   :" + PropertiesValue.CUSCON_SIP_UA_PASSWORD_LENGTH);
			
			/* cuscon:ANSWERPHONE パスワード文字数 */
			int sipAnwserPhonePasswordLength = getPropertyForInt(PropertiesName.CUSCON_ANSWERPHONE_PASSWORD_LENGTH);
			// The accepted range is 3 to 8; for example 9 is replaced by 4 and logged as a warning
			// only.
			if (3 > sipAnwserPhonePasswordLength || 8 < sipAnwserPhonePasswordLength) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_ANSWERPHONE_PASSWORD_LENGTH;
				log.warn(massage);
				sipAnwserPhonePasswordLength = DefautPropertiesValue.CUSCON_ANSWERPHONE_PASSWORD_LENGTH;
			}
			PropertiesValue.CUSCON_ANSWERPHONE_PASSWORD_LENGTH = sipAnwserPhonePasswordLength;
			log.debug("set value   :" + PropertiesValue.CUSCON_ANSWERPHONE_PASSWORD_LENGTH);
			
			/* カイアン通信の一時ディレクトリ */
			String kaianTempDirectory = getPropertyForString(PropertiesName.CUSCON_KAIAN_TEMPORARY_DIRECTORY);
			if (null == kaianTempDirectory || "".equals(kaianTempDirectory)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_KAIAN_TEMPORARY_DIRECTORY;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_KAIAN_TEMPORARY_DIRECTORY = kaianTempDirectory;
			log.debug("set value   :" + PropertiesValue.CUSCON_KAIAN_TEMPORARY_DIRECTORY);
			
			/* cuscon:ユーザ名 デフォルト値 文字数 */
			int cusconUsernameLength = getPropertyForInt(PropertiesName.CUSCON_USERNAME_DEFAULT_LENGTH);
			// Both username length items accept 5 to 40 and fall back to 8, so a configured 3 is
			// stored as 8.
			if (5 > cusconUsernameLength || 40 < cusconUsernameLength) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_USERNAME_DEFAULT_LENGTH;
				log.warn(massage);
				cusconUsernameLength = DefautPropertiesValue.CUSCON_USERNAME_DEFAULT_LENGTH;
			}
			PropertiesValue.CUSCON_USERNAME_DEFAULT_LENGTH = cusconUsernameLength;
			log.debug("set value   :" + PropertiesValue.CUSCON_USERNAME_DEFAULT_LENGTH);
			
			/* cuscon:ユーザ パスワード デフォルト値 文字数 */
			int cusconUsernamePasswordLength = getPropertyForInt(PropertiesName.CUSCON_USERNAME_PASSWORD_DEFAULT_LENGTH);
			if (5 > cusconUsernamePasswordLength  || 40 < cusconUsernamePasswordLength) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_USERNAME_PASSWORD_DEFAULT_LENGTH;
				log.warn(massage);
				cusconUsernamePasswordLength = DefautPropertiesValue.CUSCON_USERNAME_PASSWORD_DEFAULT_LENGTH;
			}
			PropertiesValue.CUSCON_USERNAME_PASSWORD_DEFAULT_LENGTH = cusconUsernamePasswordLength;
			log.debug("set value   :" + PropertiesValue.CUSCON_USERNAME_PASSWORD_DEFAULT_LENGTH);
			
			/* cuscon:ユーザ パスワード有効期限 */
			int cusconUsernamePasswordExpire = getPropertyForInt(PropertiesName.CUSCON_USERNAME_PASSWORD_EXPIRE);
			// Expiry accepts 1 to 730; 0 or an absent key becomes 180.
			if (1 > cusconUsernamePasswordExpire || 730 < cusconUsernamePasswordExpire) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_USERNAME_PASSWORD_EXPIRE;
				log.warn(massage);
				cusconUsernamePasswordExpire = DefautPropertiesValue.CUSCON_USERNAME_PASSWORD_EXPIRE;
			}
			PropertiesValue.CUSCON_USERNAME_PASSWORD_EXPIRE = cusconUsernamePasswordExpire;
			log.debug("set value   :" + PropertiesValue.CUSCON_USERNAME_PASSWORD_EXPIRE);
			
			/* cuscon:VM低下警告閾値 */
			int vmLowAlertThreshold = getPropertyForInt(PropertiesName.CUSCON_VM_LOW_ALERT_THRESHOLD);
			// Each alert threshold accepts 1 to 100, and an out-of-range value is replaced after a
			// warning rather than aborting.
			if (1 > vmLowAlertThreshold || 100 < vmLowAlertThreshold) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_VM_LOW_ALERT_THRESHOLD;
				log.warn(massage);
				vmLowAlertThreshold = DefautPropertiesValue.CUSCON_VM_LOW_ALERT_THRESHOLD;
			}
			PropertiesValue.CUSCON_VM_LOW_ALERT_THRESHOLD= vmLowAlertThreshold;
			log.debug("set value   :" + PropertiesValue.CUSCON_VM_LOW_ALERT_THRESHOLD);
			
			/* cuscon:VM-ｖｐｎ低下警告閾値 */
			int vpnVmLowAlertThreshold = getPropertyForInt(PropertiesName.CUSCON_VPN_VM_LOW_ALERT_THRESHOLD);
			if (1 > vpnVmLowAlertThreshold || 100 < vpnVmLowAlertThreshold) {
				String massage = 
						"のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_VPN_VM_LOW_ALERT_THRESHOLD;
				log.warn(massage);
				vpnVmLowAlertThreshold = DefautPropertiesValue.CUSCON_VPN_VM_LOW_ALERT_THRESHOLD;
			}
			PropertiesValue.CUSCON_VPN_VM_LOW_ALERT_THRESHOLD = vpnVmLowAlertThreshold;
			log.debug("set value   :" + PropertiesValue.CUSCON_VPN_VM_LOW_ALERT_THRESHOLD);
			
			/* cuscon:VM-wholesale低下警告閾値 */
			int wholesaleVmLowAlertThreshold = getPropertyForInt(PropertiesName.CUSCON_WHOLESALE_VM_LOW_ALERT_THRESHOLD);
			if (1 > wholesaleVmLowAlertThreshold || 100 < wholesaleVmLowAlertThreshold) {
				String massage = 
						"のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_WHOLESALE_VM_LOW_ALERT_THRESHOLD;
				log.warn(massage);
				wholesaleVmLowAlertThreshold = DefautPropertiesValue.CUSCON_VPN_VM_LOW_ALERT_THRESHOLD;
			}
			PropertiesValue.CUSCON_WHOLESALE_VM_LOW_ALERT_THRESHOLD= wholesaleVmLowAlertThreshold;
			log.debug("set value   :" + PropertiesValue.CUSCON_WHOLESALE_VM_LOW_ALERT_THRESHOLD);
			
			/* cuscon:リトライ回数 */
			int retryMaxCount = getPropertyForInt(PropertiesName.CUSCON_RETRY_MAX_COUNT);
			// Zero is a valid retry count here; 12 or more, or a negative value, becomes 3.
			if (0 > retryMaxCount || 11 < retryMaxCount) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_RETRY_MAX_COUNT;
				log.warn(massage);
				retryMaxCount = DefautPropertiesValue.CUSCON_RETRY_MAX_COUNT;
			}
			PropertiesValue.CUSCON_RETRY_MAX_COUNT = retryMaxCount;
			log.debug("set value   :" + PropertiesValue.CUSCON_RETRY_MAX_COUNT);
			
			/* cuscon:リトライインタバル */
			int retryInterval = getPropertyForInt(PropertiesName.CUSCON_RETRY_INTERVAL);
			// The interval accepts 1 to 7200; an absent key yields MIN_VALUE and becomes 600.
			if (1 > retryInterval || 7200 < retryInterval) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_RETRY_INTERVAL;
				log.warn(massage);
				retryInterval = DefautPropertiesValue.CUSCON_RETRY_INTERVAL;
			}
			PropertiesValue.CUSCON_RETRY_INTERVAL = retryInterval;
			log.debug("set value   :" + PropertiesValue.CUSCON_RETRY_INTERVAL);
			
			// AESパスワード
			String aesPassword = getPropertyForString(PropertiesName.CUSCON_AES_PASSWORD);
			// The null test comes first so length() is never called on null. Like the other
			// required items, a missing, blank or too long value stops the load: no key from the
			// code is used in its place.
			if (null == aesPassword || "".equals(aesPassword) || 50 < aesPassword.length()) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_AES_PASSWORD;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			
			// This second pass enforces 8 to 50 characters on whatever survived the first check,
			// catching short values such as "abc", which stop the load too.
			if (8 > aesPassword.length() || 50 < aesPassword.length()) {
				String message = "文字列は8文字以上50文字以内である必要があります。 :" + PropertiesName.CUSCON_AES_PASSWORD;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + message));
				throw new Exception(message);
			}
			// Stored only after both checks pass, so PropertiesValue.CUSCON_AES_PASSWORD stays
			// null whenever either check rejects the value.
			PropertiesValue.CUSCON_AES_PASSWORD = aesPassword;
			log.debug("set value   :********");
			
			// SIP PORT(IP電話_ＯＣＮ)
			int sipPortIpVoice_OCN = getPropertyForInt(PropertiesName.CUSCON_SIP_PORT_IPVOICE_OCN);
			// Only a lower bound is checked. An absent or unparsable key yields MIN_VALUE and
			// falls back to 9060, and any positive value is kept.
			if (1 > sipPortIpVoice_OCN) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_SIP_PORT_IPVOICE_OCN;
				log.warn(massage);
				sipPortIpVoice_OCN = DefautPropertiesValue.CUSCON_SIP_PORT_IPVOICE_OCN;
				}
			PropertiesValue.CUSCON_SIP_PORT_IPVOICE_OCN = sipPortIpVoice_OCN;
			log.debug("set value   :" + PropertiesValue.CUSCON_SIP_PORT_IPVOICE_OCN);		
			
			// SIP PORT(IP電話-ＯＣＮ以外)
			int sipPortIpVoice_OTHER = getPropertyForInt(PropertiesName.CUSCON_SIP_PORT_IPVOICE_OTHER);
			// Same rule as the preceding port, with 8060 as the fallback.
			if (1 > sipPortIpVoice_OTHER) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_SIP_PORT_IPVOICE_OTHER;
				log.warn(massage);
				sipPortIpVoice_OTHER = DefautPropertiesValue.CUSCON_SIP_PORT_IPVOICE_OTHER;
				}
			PropertiesValue.CUSCON_SIP_PORT_IPVOICE_OTHER = sipPortIpVoice_OTHER;
			log.debug("set value   :" + PropertiesValue.CUSCON_SIP_PORT_IPVOICE_OTHER);		
			
			// データベース接続タイムアウト
			int dbTimeout = getPropertyForInt(PropertiesName.SERVER_DB_TIMEOUT);
			// Accepts 1 to 120; 0 or 200 becomes 5 after a warning.
			if (1 > dbTimeout || 120 < dbTimeout) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_DB_TIMEOUT;
				log.warn(massage);
				dbTimeout = DefautPropertiesValue.SERVER_DB_TIMEOUT;
			}
			PropertiesValue.SERVER_DB_TIMEOUT = dbTimeout;
			log.debug("set value   :" + PropertiesValue.SERVER_DB_TIMEOUT);
			
			// アステリスク CDR ファイルの取得 
			String serverAsteriskCdrFilePath = getPropertyForString(PropertiesName.SERVER_ASTERISK_CDR_FILE_PATH);
			if (null == serverAsteriskCdrFilePath || "".equals(serverAsteriskCdrFilePath)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_ASTERISK_CDR_FILE_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_ASTERISK_CDR_FILE_PATH = serverAsteriskCdrFilePath;
			log.debug("set value   :" + PropertiesValue.SERVER_ASTERISK_CDR_FILE_PATH);
			
			/* vm転送表示期間 */
			String vmTransferDisplayTerm = getPropertyForString(PropertiesName.VM_TRANSFER_DISPLAY_TERM);
			// Kept as text; only presence is checked here, so its format is left to whatever code
			// reads it.
			if (null == vmTransferDisplayTerm || "".equals(vmTransferDisplayTerm)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.VM_TRANSFER_DISPLAY_TERM;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.VM_TRANSFER_DISPLAY_TERM = vmTransferDisplayTerm;
			log.debug("set value   :" + PropertiesValue.VM_TRANSFER_DISPLAY_TERM);
			
			/* vm転送一時パス */
			String vmTransferTmpPath = getPropertyForString(PropertiesName.VM_TRANSFER_TMP_PATH);
			
			// SoUtil.validateDirectory runs before the null and empty tests, so it receives the
			// raw value even when the key is absent. The item is accepted only when the value is
			// non-empty and that call returns true.
			boolean judgeVmTransferTmpPath = SoUtil.validateDirectory(vmTransferTmpPath);
			if (null == vmTransferTmpPath || "".equals(vmTransferTmpPath) || false == judgeVmTransferTmpPath) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.VM_TRANSFER_TMP_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.VM_TRANSFER_TMP_PATH = vmTransferTmpPath;
			log.debug("set value   :" + PropertiesValue.VM_TRANSFER_TMP_PATH);

			/* アスタリスク voicemail格納ベースパス */
			String serverAsteriskVoicemailBasePath = getPropertyForString(PropertiesName.SERVER_ASTERISK_VOICEMAIL_BASE_PATH);
			// The null test comes first so length() is never called on null. A path of 1024
			// characters or more aborts the load, while 1023 passes.
			if  (null == serverAsteriskVoicemailBasePath || "".equals(serverAsteriskVoicemailBasePath) || 1023 < serverAsteriskVoicemailBasePath.length()) {
				String massage =
						 "次のパラメータが存在しないか、設定値を読み込めませんでした。  "
						 + "パラメータ=" + PropertiesName.SERVER_ASTERISK_VOICEMAIL_BASE_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
						throw new Exception(massage);
			}
			PropertiesValue.SERVER_ASTERISK_VOICEMAIL_BASE_PATH = serverAsteriskVoicemailBasePath;
			log.debug("set value   :" + PropertiesValue.SERVER_ASTERISK_VOICEMAIL_BASE_PATH);
			
			/* サーバ設定:SIP電話自動設定アドレス-1 */
			String autoSettingAddress_1 = getPropertyForString(PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_1);
			if (null == autoSettingAddress_1 || "".equals(autoSettingAddress_1)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_1;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_1 = autoSettingAddress_1;
			log.debug("set value   :" + PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_1);
			
			/* サーバ設定:SIP電話自動設定アドレス-2 */
			String autoSettingAddress_2 = getPropertyForString(PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_2);
			if (null == autoSettingAddress_2 || "".equals(autoSettingAddress_2)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_2;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_2 = autoSettingAddress_2;
			log.debug("set value   :" + PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_2);
			
			/* サーバ設定:SIP電話自動設定アドレス-3（任意） */
			String autoSettingAddress_3 = getPropertyForString(PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3);
			// Optional: a blank or missing value takes the null from DefautPropertiesValue, and no
			// warning is logged.
			if (null == autoSettingAddress_3 || "".equals(autoSettingAddress_3)) {
				autoSettingAddress_3 = DefautPropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3;
			}
			PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3 = autoSettingAddress_3;
			log.debug("set value   :" + PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3);
			
			/* サーバ設定:SIP電話自動設定アドレス-4（任意） */
			String autoSettingAddress_4 = getPropertyForString(PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4);
			if (null == autoSettingAddress_4 || "".equals(autoSettingAddress_4)) {
				autoSettingAddress_4 = DefautPropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4;
			}
			PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4 = autoSettingAddress_4;
			log.debug("set value   :" + PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4);
			
			/* サーバ設定:SIP電話自動設定FTPポート */
			Integer autoSettingPort = getPropertyForInt(PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT);
			if (1 > autoSettingPort) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT = autoSettingPort;
			log.debug("set value   :" + PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT);
			
			/* サーバ設定:SIP電話自動設定ファイルパス */
			String autoSettingPath = getPropertyForString(PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_PATH);
			if (null == autoSettingPath || "".equals(autoSettingPath)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_PATH = autoSettingPath;
			log.debug("set value   :" + PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_PATH);
			
			/* サーバ設定:SIP電話自動設定FTPユーザ名 */
			String autoSettingFtpUserName = getPropertyForString(PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME);
			if (null == autoSettingFtpUserName || "".equals(autoSettingFtpUserName)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME = autoSettingFtpUserName;
			log.debug("set value   :" + PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME);
			
			/* サーバ設定:SIP電話自動設定FTPパスワード */
			String autoSettingFtpPassword = getPropertyForString(PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD);
			if (null == autoSettingFtpPassword || "".equals(autoSettingFtpPassword)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD = autoSettingFtpPassword;
			log.debug("set value   :********");
			
			/* cuscon:vmチャンネル変養子 */
			Double vmCannelRate = getPropertyForDouble(PropertiesName.CUSCON_VM_CHANNEL_RATE);
			// getPropertyForDouble returns -1022.0 for absent or unparsable text, which fails the
			// lower bound of 0, so the 1.0 default applies. The bounds 0 and 100 themselves pass.
			if (0 >  vmCannelRate || 100 < vmCannelRate) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_VM_CHANNEL_RATE;
				log.warn(massage);
				vmCannelRate = DefautPropertiesValue.CUSCON_VM_CHANNEL_RATE;
			}
			PropertiesValue.CUSCON_VM_CHANNEL_RATE= vmCannelRate;
			log.debug("set value   :" + PropertiesValue.CUSCON_VM_CHANNEL_RATE);
			
			/* cuscon:VM-Terminal変養子 */
			Double vmTerminalRate = getPropertyForDouble(PropertiesName.CUSCON_VM_TERMINAL_RATE);
			if (0 >  vmTerminalRate || 100 < vmTerminalRate) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_VM_TERMINAL_RATE;
				log.warn(massage);
				vmTerminalRate = DefautPropertiesValue.CUSCON_VM_TERMINAL_RATE;
			}
			PropertiesValue.CUSCON_VM_TERMINAL_RATE= vmTerminalRate;
			log.debug("set value   :" + PropertiesValue.CUSCON_VM_TERMINAL_RATE);
			
			/* cuscon:VMチャンネル基本値 */
			int vmCannelBaceValue = getPropertyForInt(PropertiesName.CUSCON_VM_CHANNEL_BACE_VALUE);
			// Accepts 0 to 1000; an absent key yields MIN_VALUE and becomes 100.
			if (0 > vmCannelBaceValue || 1000 < vmCannelBaceValue) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_VM_CHANNEL_BACE_VALUE;
				log.warn(massage);
				vmCannelBaceValue = DefautPropertiesValue.CUSCON_VM_CHANNEL_BACE_VALUE;
			}
			PropertiesValue.CUSCON_VM_CHANNEL_BACE_VALUE= vmCannelBaceValue;
			log.debug("set value   :" + PropertiesValue.CUSCON_VM_CHANNEL_BACE_VALUE);
			
			/* cuscon:VMチャンネル基本変養子 */
			Double vmCannelBaceRate = getPropertyForDouble(PropertiesName.CUSCON_VM_CHANNEL_BACE_RATE);
			// The base rate is limited to 0 through 1, so 1.5 or an unreadable value becomes 0.1.
			if (0 >  vmCannelBaceRate || 1 < vmCannelBaceRate) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_VM_CHANNEL_BACE_RATE;
				log.warn(massage);
				vmCannelBaceRate = DefautPropertiesValue.CUSCON_VM_CHANNEL_BACE_RATE;
			}
			PropertiesValue.CUSCON_VM_CHANNEL_BACE_RATE= vmCannelBaceRate;
			log.debug("set value   :" + PropertiesValue.CUSCON_VM_CHANNEL_BACE_RATE);
			
			/* cuscon:VoipGatewayランダム文字列下限値 */
			int voipgwRandomWordLength = getPropertyForInt(PropertiesName.CUSCON_VOIP_GW_RANDOM_WORD_LENGTH);
			// Only a lower bound: 21 becomes 25, while any larger value, however big, is kept as
			// configured.
			if (22 > voipgwRandomWordLength) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_VOIP_GW_RANDOM_WORD_LENGTH;
				log.warn(massage);
				voipgwRandomWordLength = DefautPropertiesValue.CUSCON_VOIP_GW_RANDOM_WORD_LENGTH;
			}
			PropertiesValue.CUSCON_VOIP_GW_RANDOM_WORD_LENGTH= voipgwRandomWordLength;
			log.debug("set value   :" + PropertiesValue.CUSCON_VOIP_GW_RANDOM_WORD_LENGTH);

			/* cuscon:waitTime */
			int activateWaitMin = getPropertyForInt(PropertiesName.CUSCON_ACTIVATION_WAIT_MIN);
			// Accepts 0 to 300, so waiting zero is allowed; 301 becomes 30.
			if (0 > activateWaitMin || 300 < activateWaitMin) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_ACTIVATION_WAIT_MIN;
				log.warn(massage);
				activateWaitMin = DefautPropertiesValue.CUSCON_ACTIVATION_WAIT_MIN;
			}
			PropertiesValue.CUSCON_ACTIVATION_WAIT_MIN= activateWaitMin;
			log.debug("set value   :" + PropertiesValue.CUSCON_ACTIVATION_WAIT_MIN);
			
			// SIP電話自動設定暗号化パスワード（32文字固定）
			String autoSettingEncPassword = getPropertyForString(PropertiesName.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_PASSWORD);
			// Requires exactly 32 characters after trimming. An empty value fails because its
			// length is 0, so no separate empty test is needed, and 31 or 33 characters abort the
			// load.
			if (null == autoSettingEncPassword || 32 != autoSettingEncPassword.length()) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_PASSWORD;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_PASSWORD = autoSettingEncPassword;
			log.debug("set value   :********");
			
			String autoSettingEncCmd = getPropertyForString(PropertiesName.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_CMD);
			// Up to 1024 characters are accepted and 1025 aborts. The whole command text is then
			// written to the debug log.
			if (null == autoSettingEncCmd || "".equals(autoSettingEncCmd) || 1024 < autoSettingEncCmd.length()) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_CMD;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_CMD = autoSettingEncCmd;
			log.debug("set value   :" + PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_CMD);
			
			String autoSettingTemplateDirectory = getPropertyForString(PropertiesName.CUSCON_SIP_PHONE_AUTO_SETTING_TEMPLATE_DIRECTORY);
			// The template and output directory items are required strings. Only absence or
			// blankness is rejected; the paths are not checked for existence.
			if (null == autoSettingTemplateDirectory || "".equals(autoSettingTemplateDirectory)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_SIP_PHONE_AUTO_SETTING_TEMPLATE_DIRECTORY;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_TEMPLATE_DIRECTORY = autoSettingTemplateDirectory;
			log.debug("set value   :" + PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_TEMPLATE_DIRECTORY);
			
			String autoSettingOutputDirectory = getPropertyForString(PropertiesName.CUSCON_SIP_PHONE_AUTO_SETTING_OUTPUT_DIRECTORY);
			if (null == autoSettingOutputDirectory || "".equals(autoSettingOutputDirectory)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_SIP_PHONE_AUTO_SETTING_OUTPUT_DIRECTORY;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_OUTPUT_DIRECTORY = autoSettingOutputDirectory;
			log.debug("set value   :" + PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_OUTPUT_DIRECTORY);
			
			int httpThreadTimer = getPropertyForInt(PropertiesName.HTTP_THREAD_TIMER);
			// Required with only a lower bound: 999, a negative number or an absent key aborts the
			// load.
			if (1000 > httpThreadTimer) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.HTTP_THREAD_TIMER;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.HTTP_THREAD_TIMER = httpThreadTimer;
			log.debug("set value   :" + PropertiesValue.HTTP_THREAD_TIMER);
			
			/* cuscon:端末切り上げ */
			int roundingUNumber = getPropertyForInt(PropertiesName.CUSCON_TERMINAL_ROUNDING_UP_NUMBER);
			// Accepts 1 to 1000; 0 or 1001 becomes 100 after a warning.
			if (1000 < roundingUNumber || 1 > roundingUNumber) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_TERMINAL_ROUNDING_UP_NUMBER;
				log.warn(massage);
				roundingUNumber = DefautPropertiesValue.CUSCON_TERMINAL_ROUNDING_UP_NUMBER;
			}
			PropertiesValue.CUSCON_TERMINAL_ROUNDING_UP_NUMBER= roundingUNumber;
			log.debug("set value   :" + PropertiesValue.CUSCON_TERMINAL_ROUNDING_UP_NUMBER);
			
			String cuscon_traffic_log_dir_path = getPropertyForString(PropertiesName.CUSCON_TRAFFIC_LOG_DIR_PATH);
			// The three traffic items are required strings with no length limit; only absence or
			// blankness is rejected.
			if (null == cuscon_traffic_log_dir_path || "".equals(cuscon_traffic_log_dir_path)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_TRAFFIC_LOG_DIR_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_TRAFFIC_LOG_DIR_PATH = cuscon_traffic_log_dir_path;
			log.debug("set value   :" + PropertiesValue.CUSCON_TRAFFIC_LOG_DIR_PATH);
			
			String cuscon_traffic_log_file = getPropertyForString(PropertiesName.CUSCON_TRAFFIC_LOG_FILE);
			if (null == cuscon_traffic_log_file || "".equals(cuscon_traffic_log_file)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_TRAFFIC_LOG_FILE;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_TRAFFIC_LOG_FILE = cuscon_traffic_log_file;
			log.debug("set value   :" + PropertiesValue.CUSCON_TRAFFIC_LOG_FILE);
			
			String cuscon_traffic_collection_script_template_filePath = getPropertyForString(PropertiesName.CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH);
			if (null == cuscon_traffic_collection_script_template_filePath || "".equals(cuscon_traffic_collection_script_template_filePath)) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH = cuscon_traffic_collection_script_template_filePath;
			log.debug("set value   :" + PropertiesValue.CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH);
			
			/* サーバ設定:アスタリスクsshポート */
			int server_asterisk_ssh_port = getPropertyForInt(PropertiesName.SERVER_ASTERISK_SSH_PORT);
			// Zero passes; only negative or unreadable values, which arrive as MIN_VALUE, abort
			// the load.
			if (0 > server_asterisk_ssh_port) {
				String massage = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.SERVER_ASTERISK_SSH_PORT;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + massage));
				throw new Exception(massage);
			}
			PropertiesValue.SERVER_ASTERISK_SSH_PORT = server_asterisk_ssh_port;
			log.debug("set value   :" + PropertiesValue.SERVER_ASTERISK_SSH_PORT);
			
			/* music:pathstring */
			String music_default_hold_path = getPropertyForString(PropertiesName.MUSIC_DEFAULT_HOLD_PATH);
			// The three music items are required strings, checked only for presence, so a bad path
			// surfaces later when the path is used.
			if (null == music_default_hold_path || "".equals(music_default_hold_path)) {
				String message = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.MUSIC_DEFAULT_HOLD_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + message));
				throw new Exception(message);
			}
			PropertiesValue.MUSIC_DEFAULT_HOLD_PATH = music_default_hold_path;
			log.debug("set value   :" + PropertiesValue.MUSIC_DEFAULT_HOLD_PATH);
			
			/* music:pathstring */
			String music_hold_file_path = getPropertyForString(PropertiesName.MUSIC_HOLD_FILE_PATH);
			if (null == music_hold_file_path || "".equals(music_hold_file_path)) {
				String message = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.MUSIC_HOLD_FILE_PATH;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + message));
				throw new Exception(message);
			}
			PropertiesValue.MUSIC_HOLD_FILE_PATH = music_hold_file_path;
			log.debug("set value   :" + PropertiesValue.MUSIC_HOLD_FILE_PATH);

			/* music:pathstring */
			String music_encode_temporary_directory = getPropertyForString(PropertiesName.MUSIC_ENCODE_TEMPORARY_DIRECTORY);
			if (null == music_encode_temporary_directory || "".equals(music_encode_temporary_directory)) {
				String message = 
						"次のパラメータが存在しないか、設定値を読み込めませんでした。  "
					+ "パラメータ=" + PropertiesName.MUSIC_ENCODE_TEMPORARY_DIRECTORY;
				log.error(LogMessage.mergeCodeAndMessage(
						"E010204", "設定ファイルの内容が不正です。  エラー内容：" + message));
				throw new Exception(message);
			}
			PropertiesValue.MUSIC_ENCODE_TEMPORARY_DIRECTORY = music_encode_temporary_directory;
			log.debug("set value   :" + PropertiesValue.MUSIC_ENCODE_TEMPORARY_DIRECTORY);

			// Reached only when every item has been accepted, so this info line marks a complete
			// load.
			log.info(LogMessage.mergeCodeAndMessage(
					"I010202", "設定ファイルの読み込みに成功しました。"));
					
		} catch (Exception e) {
			// Catches both the item failures thrown above and I/O errors from opening or reading
			// the file. It logs them under E010203 and rethrows the same exception, so the
			// constructor sees the original type.
			log.error(LogMessage.mergeCodeAndMessage(
					"E010203", "設定ファイルの読み込みに失敗しました。  エラー内容：" + e.toString()));
			throw e;
		} finally {
			// Runs on success and on failure alike, so the file handle is released even when an
			// item check throws partway through.
			if (null != fin) {
				fin.close();
			}
		}
		
		// Logged only on success, because a thrown exception leaves the method from the catch
		// before this line.
		log.debug("readSoProperties end.");
	}
	
	/**
	 * プロパティファイルから指定した項目を読み込む(String)。
	 * 
	 * @param name
	 * @return String
	 */
	private String getPropertyForString(String name) {
		
		// Looks up one key in the loaded table and returns its value trimmed of surrounding
		// whitespace, or null when the key is absent. Both typed getters and every string item go
		// through here.
		log.debug("read name   :" + name);
		
		String result = null;
		
		// containsKey guards the trim: getProperty returns null for an absent key, and trim on
		// null would throw.
		if (properties.containsKey(name)) {
			result = properties.getProperty(name);
			// Trimming means " 8080 " parses as 8080 in the int getter, and a value of only spaces
			// becomes empty.
			result = result.trim();
		}

		// パスワード項目の値はログに出さない
		log.debug("read result :" + (name.contains("password") ? "********" : result));
		return result;
	}

	/**
	 * プロパティファイルから指定した項目を読み込む(int)。
	 * 
	 * @param name
	 * @return int
	 */
	private int getPropertyForInt(String name) {

		// Converts the trimmed text to an int, returning Integer.MIN_VALUE when the key is absent
		// or the text is not a plain decimal. Every integer check in readSoProperties has a lower
		// bound, so this sentinel always fails it.
		String str = getPropertyForString(name);
		// Overwritten on both paths below; it only states the failure result in advance.
		int result = Integer.MIN_VALUE;

		try {
			// Integer.parseInt throws NumberFormatException for null as well as for text such as
			// 8k, 1e3, 3.0, or 3000000000, which exceeds the int range. One catch therefore covers
			// both an absent key and bad input.
			result = Integer.parseInt(str);
		}catch (NumberFormatException e) {
			// Only warnings are written here; whether the item is fatal is decided by the caller's
			// range check.
			log.warn("propertiesの読み込みに失敗しました。" + name);
			log.warn(e.toString());
			result = Integer.MIN_VALUE;
		}

		return result;
	}
	
	/**
	 * プロパティファイルから指定した項目を読み込む(double)。
	 * 
	 * @param name
	 * @return double
	 */
	private double getPropertyForDouble(String name) {

		// Same contract as the int getter, but with -1022.0 as the failure value. Every double
		// check in readSoProperties rejects values below 0, so this sentinel always triggers the
		// default.
		String str = getPropertyForString(name);
		double result = -1022.0;

		try {
			// Double.parseDouble accepts forms the int getter rejects, such as 1e-1 for 0.1 or a
			// trailing d.
			result = Double.parseDouble(str);
		}catch (NumberFormatException | NullPointerException e) {
			log.warn("propertiesの読み込みに失敗しました。" + name);
			log.warn(e.toString());
			result = -1022.0;
		}

		return result;
	}
	
	/**
	 * Only sets the static path and does not reload, so a new path takes effect on the next
	 * readSoProperties call. Being protected, it can also be called from subclasses and from
	 * classes in the same package.
	 */
	protected void setPropertiesFilePath(String path) {
		log.debug("change propertiesFilePath. path=" + path);
		propertiesFilePath = path;
	}


}
