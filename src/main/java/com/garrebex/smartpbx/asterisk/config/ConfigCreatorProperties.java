/*
 * Loads the PBX configuration properties file and publishes validated values into the static
 * fields of PropertiesValue, where other code can read them afterwards. The constructor resolves
 * the file path from the CUSCON_HOME environment variable, stores it in a static field and then
 * calls readConfigCreatorProperties, so the path is set before the read. Each key is read as
 * trimmed text through getPropertyForString, or as an int through getPropertyForInt. An int that
 * is missing or non-numeric comes back as Integer.MIN_VALUE, which is negative and fails every
 * range check. Optional keys fall back to DefautPropertiesValue, while required keys raise an
 * exception that is logged and rethrown.
 */
package com.garrebex.smartpbx.asterisk.config;

import com.garrebex.smartpbx.utils.CcfUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigCreatorProperties {

	private static Logger log = Logger
			.getLogger(ConfigCreatorProperties.class);

	/**
	 * Properties.load adds to this table, so a second read on the same instance keeps keys from
	 * the earlier load unless the new file overwrites them.
	 */
	private Properties properties = new Properties();

	/** 設定ファイル名 */
	public static String propertiesFileame = "cuscon.properties";
	/** CUSCON_HOMEからの位置情報 */
	private static String propertiesFilePathFromCusconhome = "config"
			+ File.separator + propertiesFileame;
	/** 設定ファイルの相対または絶対パス情報 */
	private static String propertiesFilePath = null;
	/** 設定ファイル読み込み用ストリーム */
	private FileInputStream fin = null;

	public ConfigCreatorProperties() throws Exception {

		try {

			// When CUSCON_HOME is unset or empty, the path stays relative, e.g.
			// config/cuscon.properties with a '/' separator, and FileInputStream resolves it
			// against the process working directory.
			String path = System.getenv("CUSCON_HOME");

			if ((null == path)
					|| path.equals("")) {

				log.warn("CUSCON_HOME" + " is not available.");

				path = propertiesFilePathFromCusconhome;

			} else {

				path = path + File.separator
						+ propertiesFilePathFromCusconhome;

				log.debug(path);
			}

			setPropertiesFilePath(path);

			readConfigCreatorProperties();

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * properties名
	 */
	public static class PropertiesName {
		/**
		 * Keys looked up in the properties file; both keys ending in _password have their values
		 * masked in debug output by getPropertyForString.
		 */
		public static final String ASTERISK_AMI_PORT = "server_asterisk_ami_port";
		public static final String ASTERISK_AMI_USERNAME = "server_asterisk_ami_username";
		public static final String ASTERISK_AMI_PASSWORD = "server_asterisk_ami_password";
		public static final String ASTERISK_SSH_PORT = "server_asterisk_ssh_port";
		public static final String CONFIG_TEMPLATE_DIR = "cuscon_asterisk_config_template_directory";
		public static final String CONFIG_OUTPUT_DIR = "cuscon_asterisk_config_output_directory";
		public static final String RETRY_MAX_COUNT = "cuscon_retry_max_count";
		public static final String RETRY_INTERVAL = "cuscon_retry_interval";
		public static final String AES_PASSWORD = "cuscon_aes_password";
		public static final String SIP_PORT_IPVOICE_OCN = "cuscon_sip_port_ipvoice_ocn";
		public static final String SIP_PORT_IPVOICE_OTHER = "cuscon_sip_port_ipvoice_other";
	}

	/**
	 * properties デフォルト値
	 */
	public static class DefautPropertiesValue {
		/**
		 * Fallbacks exist only for the AMI port, retry count, retry interval and AES password;
		 * every other key has no default and must be present.
		 */
		public static final int ASTERISK_AMI_PORT = 5038;
		public static final int RETRY_MAX_COUNT = 3;
		public static final int RETRY_INTERVAL = 600;
		public static final String AES_PASSWORD = "aes-password-placeholder";
	}

	/**
	 * properties値
	 */
	public static class PropertiesValue {
		/**
		 * Shared static state: -1 and null mean not yet read. readConfigCreatorProperties assigns
		 * the fields one by one, so a failure on a later key leaves the earlier fields already
		 * updated.
		 */
		public static int ASTERISK_AMI_PORT = -1;
		public static String ASTERISK_AMI_USERNAME = null;
		public static String ASTERISK_AMI_PASSWORD = null;
		public static int ASTERISK_SSH_PORT = -1;
		public static String CONFIG_TEMPLATE_DIR = null;
		public static String CONFIG_OUTPUT_DIR = null;
		public static int RETRY_MAX_COUNT = -1;
		public static int RETRY_INTERVAL = -1;
		public static String AES_PASSWORD = null;
		public static int SIP_PORT_IPVOICE_OCN = -1;
		public static int SIP_PORT_IPVOICE_OTHER = -1;
	}

	/**
	 * 設定ファイルからプロパティ値を取得します。
	 * @throws Exception 
	 */
	public void readConfigCreatorProperties() throws Exception {

		log.debug("read Properties start.");

		try {
			// A path that does not exist raises FileNotFoundException, which the first catch
			// reports together with the resolved path.
			fin = new FileInputStream(propertiesFilePath);
			properties.load(fin);

			// ASTERISK_AMI_PORT
			int amiPort = getPropertyForInt(PropertiesName.ASTERISK_AMI_PORT);

			// A missing or non-numeric port arrives as Integer.MIN_VALUE and, like any negative
			// value, becomes 5038; zero is accepted.
			if (amiPort < 0) {
				amiPort = DefautPropertiesValue.ASTERISK_AMI_PORT;
			}

			PropertiesValue.ASTERISK_AMI_PORT = amiPort;
			log.debug("set value   :" + PropertiesValue.ASTERISK_AMI_PORT);

			// RETRY_MAX_COUNT
			int retryMaxCount = getPropertyForInt(PropertiesName.RETRY_MAX_COUNT);

			// The valid range is 0 to 11 inclusive; e.g. 12 or a missing key both become 3.
			if ((retryMaxCount < 0)
				|| (retryMaxCount > 11)) {

				retryMaxCount = DefautPropertiesValue.RETRY_MAX_COUNT;
			}

			PropertiesValue.RETRY_MAX_COUNT = retryMaxCount;
			log.debug("set value   :" + PropertiesValue.RETRY_MAX_COUNT);

			// RETRY_INTERVAL
			int retryInterval = getPropertyForInt(PropertiesName.RETRY_INTERVAL);

			// The valid range is 1 to 7200, so 0 is rejected here, unlike for the retry count, and
			// falls back to 600.
			if ((retryInterval < 1)
				|| (retryInterval > 7200)) {

				retryInterval = DefautPropertiesValue.RETRY_INTERVAL;
			}

			PropertiesValue.RETRY_INTERVAL = retryInterval;
			log.debug("set value   :" + PropertiesValue.RETRY_INTERVAL);

			//AES_PASSWORD
			String aesPassword = getPropertyForString(PropertiesName.AES_PASSWORD);
			// A missing or empty value, or one over 50 characters, falls back to the default
			// without logging. A 5-character value passes this check and is caught by the next
			// one, which logs before falling back.
			if (aesPassword == null || "".equals(aesPassword) || 50 < aesPassword.length()) {
				aesPassword = DefautPropertiesValue.AES_PASSWORD;
			}
			if (8 > aesPassword.length() || 50 < aesPassword.length()) {
				String message = "文字列は8文字以上50文字以内である必要があります。 :" + PropertiesName.AES_PASSWORD;
				log.info(message);
				aesPassword = DefautPropertiesValue.AES_PASSWORD;
			}
			PropertiesValue.AES_PASSWORD = aesPassword;
			log.debug("set value   :" + "********");


			// ASTERISK_SSH_PORT
			int sshPort = getPropertyForInt(PropertiesName.ASTERISK_SSH_PORT);

			// A missing SSH port has no default and aborts loading, unlike the AMI port. The
			// thrown exception is logged here under E010204 and again by the general catch below.
			if (sshPort < 0) {
				String massage = "次のパラメータが存在しないか、設定値を読み込めませんでした。 " + " パラメータ="
						+ PropertiesName.ASTERISK_SSH_PORT;
				log.error(CcfUtil.message("E010204", String.format(
						"設定ファイルの内容が不正です。\nエラー内容：%s", massage)));

				throw new Exception(massage);
			}

			PropertiesValue.ASTERISK_SSH_PORT = sshPort;
			log.debug("set value   :" + PropertiesValue.ASTERISK_SSH_PORT);

			// CONFIG_TEMPLATE_DIR
			String templateDir = getPropertyForString(PropertiesName.CONFIG_TEMPLATE_DIR);

			// getPropertyForString trims values, so a value made only of spaces becomes empty and
			// is rejected like an absent key.
			if ((templateDir == null)
					|| ("".equals(templateDir))) {

				String massage = "次のパラメータが存在しないか、設定値を読み込めませんでした。 "
						+ " パラメータ="
						+ PropertiesName.CONFIG_TEMPLATE_DIR;

				log.error(CcfUtil.message("E010204", String.format(
						"設定ファイルの内容が不正です。\nエラー内容：%s", massage)));

				throw new Exception(massage);
			}

			PropertiesValue.CONFIG_TEMPLATE_DIR = templateDir;
			log.debug("set value   :" + PropertiesValue.CONFIG_TEMPLATE_DIR);


			// CONFIG_OUTPUT_DIR
			String outputDir = getPropertyForString(PropertiesName.CONFIG_OUTPUT_DIR);

			if ((outputDir == null)
					|| ("".equals(outputDir))) {

				String massage = "次のパラメータが存在しないか、設定値を読み込めませんでした。 "
						+ " パラメータ="
						+ PropertiesName.CONFIG_OUTPUT_DIR;

				log.error(CcfUtil.message("E010204", String.format(
						"設定ファイルの内容が不正です。\nエラー内容：%s", massage)));

				throw new Exception(massage);
			}

			PropertiesValue.CONFIG_OUTPUT_DIR = outputDir;
			log.debug("set value   :" + PropertiesValue.CONFIG_OUTPUT_DIR);

			// ASTERISK_AMI_USERNAME
			String amiUsername = getPropertyForString(PropertiesName.ASTERISK_AMI_USERNAME);

			if ((amiUsername == null)
					|| ("".equals(amiUsername))) {

				String massage = "次のパラメータが存在しないか、設定値を読み込めませんでした。 "
						+ " パラメータ="
						+ PropertiesName.ASTERISK_AMI_USERNAME;

				log.error(CcfUtil.message("E010204", String.format(
						"設定ファイルの内容が不正です。\nエラー内容：%s", massage)));

				throw new Exception(massage);
			}

			PropertiesValue.ASTERISK_AMI_USERNAME = amiUsername;
			log.debug("set value   :" + PropertiesValue.ASTERISK_AMI_USERNAME);


			// ASTERISK_AMI_PASSWORD
			String amiPassword = getPropertyForString(PropertiesName.ASTERISK_AMI_PASSWORD);

			if ((amiPassword == null)
					|| ("".equals(amiPassword))) {

				String massage = "次のパラメータが存在しないか、設定値を読み込めませんでした。 "
						+ " パラメータ="
						+ PropertiesName.ASTERISK_AMI_PASSWORD;

				log.error(CcfUtil.message("E010204", String.format(
						"設定ファイルの内容が不正です。\nエラー内容：%s", massage)));

				throw new Exception(massage);
			}

			PropertiesValue.ASTERISK_AMI_PASSWORD = amiPassword;
			log.debug("set value   :" + "********");

			// SIP_PORT_IPVOICE_OCN
			int ipVoicePortOCN = getPropertyForInt(PropertiesName.SIP_PORT_IPVOICE_OCN);

			// The only check is non-negativity, so 0 passes and the value is stored as given.
			if (ipVoicePortOCN < 0) {
				String massage = "次のパラメータが存在しないか、設定値を読み込めませんでした。 "
						+ " パラメータ="
						+ PropertiesName.SIP_PORT_IPVOICE_OCN;

				log.error(CcfUtil.message("E010204", String.format(
						"設定ファイルの内容が不正です。\nエラー内容：%s", massage)));

				throw new Exception(massage);
			}

			PropertiesValue.SIP_PORT_IPVOICE_OCN = ipVoicePortOCN;
			log.debug("set value   :" + PropertiesValue.SIP_PORT_IPVOICE_OCN);

			// SIP_PORT_IPVOICE_OTHER
			int ipVoicePortOther = getPropertyForInt(PropertiesName.SIP_PORT_IPVOICE_OTHER);

			if (ipVoicePortOther < 0) {
				String massage = "次のパラメータが存在しないか、設定値を読み込めませんでした。 "
						+ " パラメータ="
						+ PropertiesName.SIP_PORT_IPVOICE_OTHER;

				log.error(CcfUtil.message("E010204", String.format(
						"設定ファイルの内容が不正です。\nエラー内容：%s", massage)));

				throw new Exception(massage);
			}

			PropertiesValue.SIP_PORT_IPVOICE_OTHER = ipVoicePortOther;
			log.debug("set value   :" + PropertiesValue.SIP_PORT_IPVOICE_OTHER);



			log.info(CcfUtil.message("I010202", "設定ファイルの読み込みに成功しました。"));

		} catch (FileNotFoundException e) {

			log.error(CcfUtil.message("E010203",
					String.format("設定ファイルの読み込みに失敗しました。\nエラー内容：%s",
					"propertiesファイルが存在しないか、読み込めませんでした。  パス=" + propertiesFilePath)));

			throw e;

		} catch (Exception e) {

			// Besides I/O and parse errors from Properties.load, this also catches the validation
			// exceptions thrown above and logs them under E010203 before rethrowing.
			log.error(CcfUtil.message("E010203",
					String.format("設定ファイルの読み込みに失敗しました。\nエラー内容：%s",
					e.toString())));

			throw e;

		} finally {
			// The stream is closed on every path; the end-of-read debug line after this block runs
			// only when nothing was thrown.
			if (fin != null) {
				fin.close();
			}
		}

		log.debug("read Properties end.");
	}

	private String getPropertyForString(String name) {

		log.debug("read name   :" + name);

		String result = null;

		// An absent key yields null rather than an empty string; present values are trimmed, so
		// surrounding whitespace in the file is ignored.
		if (properties.containsKey(name)) {
			result = properties.getProperty(name);
			result = result.trim();
		}

		// パスワード値はログに出力しない
		log.debug("read result :" + (name.endsWith("_password") ? "********" : result));

		return result;
	}

	private int getPropertyForInt(String name) {

		String str = getPropertyForString(name);
		// Integer.MIN_VALUE marks failure. Integer.parseInt(null) throws NumberFormatException, so
		// a missing key also lands in the catch and returns this marker.
		int result = Integer.MIN_VALUE;

		try {
			result = Integer.parseInt(str);

		} catch (NumberFormatException e) {

			log.warn("propertiesの読み込みに失敗しました。" + name);
			log.warn(e.toString());

			result = Integer.MIN_VALUE;
		}

		return result;
	}

	/**
	 * 設定ファイルの相対または絶対パス情報を設定します。
	 * 
	 * @param path	相対または絶対パス
	 */
	protected void setPropertiesFilePath(String path) {
		log.debug("change propertiesFilePath. path=" + path);
		// The field is static, so changing it changes the path for every instance and for any
		// later read.
		propertiesFilePath = path;
	}
}
