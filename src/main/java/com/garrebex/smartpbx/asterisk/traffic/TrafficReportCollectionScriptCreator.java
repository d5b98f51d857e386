/*
 * Builds a shell script that collects channel traffic for one N番 and uploads it to that number's
 * VM. The main method reads the VM address and encrypted OS credentials, queries per-location
 * extra-channel sums and extension IDs, and fills the template placeholders. It writes the result
 * next to the template with the number appended, sends it by SFTP to /tmp, and then deletes the
 * local copy. With the removal flag set, the script body is only a shell declaration. The query
 * helpers build SQL by concatenation, and string values go through sqlStringFormat.
 */
package com.garrebex.smartpbx.asterisk.traffic;

import com.garrebex.smartpbx.encrypt.Aes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.apache.oro.text.perl.Perl5Util;

/**
 * <pre>
 * 説明：   対象VMのトラヒック収集シェルスクリプトを作成する
 * 
 * 処理概要
 * ・雛形のスクリプトファイルを読み込み
 * ・DB情報からシェルスクリプト要素を本体
 * ・作成したスクリプトファイルを対象VMに送信する
 * </pre>
 */
public class TrafficReportCollectionScriptCreator {

	private static Logger log = Logger.getLogger(TrafficReportCollectionScriptCreator.class);

	/**
	 * Used only by substitute, which sqlStringFormat relies on for quote and backslash escaping.
	 */
	private Perl5Util perl = new Perl5Util();
	/**
	 * The same charset is used for reading the template and for writing the generated script.
	 */
	private static String CHAR_CODE = "UTF-8";
	/**
	 * Remote directory the script is uploaded into; combined with the template's base name in the
	 * main method.
	 */
	private static final String TMP_PATH = "/tmp/";
	/**
	 * 利用チャネル取得用コマンドのgrep条件に使うSIPアカウントIDを切り詰める桁数。
	 */
	private static final int SIP_ID_TRIM_LENGTH = 15;

	/**
	 * トラヒック収集用script作成および送信メイン処理
	 * 
	 * @param n_number
	 *            N番
	 * @param dbConnection
	 * @param traffic_collection_script_template_filePath
	 *            collection script templete file path
	 * @param server_asterisk_ssh_port
	 * @param cuscon_retry_max_count
	 *            cuscon_retry_max_count
	 * @param cuscon_retry_interval
	 *            cuscon_retry_interval
	 * @param cuscon_traffic_log_dir_path
	 *            cuscon_traffic_log_dir_path
	 * @param aesPassword
	 *            aesPassword
	 * @throws Exception
	 */
	public void createTrafficReportCollectionScript(String n_number, Connection dbConnection,
			String traffic_collection_script_template_filePath, int server_asterisk_ssh_port, int cuscon_retry_max_count,
			int cuscon_retry_interval, String cuscon_traffic_log_dir_path, String aesPassword, boolean soRemoveFlg)
					throws Exception {

		log.debug("[START] createTrafficReportCollectionScript");

		// The query joins N_NUMBER_INFO and VM_INFO on the ID and skips deleted rows on either
		// side; only the first returned row is used below.
		ArrayList<Hashtable<String, String>> vmList = getVM_infoByNNumber(n_number, dbConnection);
		// An unknown or deleted number returns quietly, with nothing written or uploaded and no
		// exception for the caller.
		if (vmList.size() == 0) {
			log.warn("対象VMが存在しないため、トラヒック収集スクリプトの更新は行いません N番 = " + n_number);
			// 処理中断
			return;
		}
		Hashtable<String, String> ht = vmList.get(0);

		// N番情報IDの取得(以降の処理で利用)
		int N_NUMBER_INFO_ID = Integer.parseInt(ht.get("N_NUMBER_INFO_ID"));
		// VM IPアドレスの取得(送信に利用)
		String VM_PRIVATE_IP_B = ht.get("VM_PRIVATE_IP_B");
		// /で区切られるルーティングプレフィックス情報を削除
		if (VM_PRIVATE_IP_B.indexOf("/") != -1) {
			VM_PRIVATE_IP_B = VM_PRIVATE_IP_B.substring(0, VM_PRIVATE_IP_B.indexOf("/"));
		}

		// OSログインIDの取得(送信に利用)
		String OS_LOGIN_ID = ht.get("OS_LOGIN_ID");
		// OSログインPWの取得(送信に利用)
		String OS_PASSWORD = ht.get("OS_PASSWORD");

		// 受信したデータは暗号化されているため、ここで複合化する。
		Aes aes = new Aes(aesPassword);
		// Both values are decrypted with the same key before being handed to SftpWrapper.
		OS_LOGIN_ID = aes.decrypt(OS_LOGIN_ID);
		OS_PASSWORD = aes.decrypt(OS_PASSWORD);

		log.debug("N番 = [" + n_number + "] , " + "VM IPアドレス = [" + VM_PRIVATE_IP_B + "] ");
		// The password is masked in the log; only the decrypted login ID is written out.
		log.debug("OS_LOGIN_ID = " + OS_LOGIN_ID + " ,  OS_PASSWORD = ********");

		// テンプレートと編集結果のテキスト
		String templateContents = null;

		// The normal path builds the full script; the removal path replaces the remote script with
		// one that does nothing.
		if (!soRemoveFlg) {

			// VOIP GWのSIPエクステンションに関連するEXTENSION_NUMBER_INFOレコードを取得
			ArrayList<Hashtable<String, String>> voipGwExtraChannelList = getVoipGwExtraChannel(N_NUMBER_INFO_ID,
					dbConnection);

			// VOIP GWのSIPエクステンションIDに関連するN_NUMBER_INFOレコードの追加チャネル数を合算し拠点番号とセットにした単位<br>
			ArrayList<LocationInfoBean> locationInfoList = new ArrayList<LocationInfoBean>();

			// One LocationInfoBean per location row, kept in the location_number order of the
			// query; setLocationInfo numbers locations in this order.
			for (Hashtable<String, String> ht1 : voipGwExtraChannelList) {
				String LOCATION_NUMBER = ht1.get("LOCATION_NUMBER");
				int extraChannel = 0;
				try {
					// An unparsable or missing sum leaves 0, e.g. when every extra_channel in the
					// group is NULL the SQL SUM is NULL, parseInt throws, and the location gets 0
					// extra channels.
					extraChannel = Integer.parseInt(ht1.get("SUM"));
				} catch (Exception ex) {
					log.debug("追加チャネル数の変換に失敗しました。" + ex.getMessage());
				}
				LocationInfoBean locationInfoBean = getLocationInfo(N_NUMBER_INFO_ID, LOCATION_NUMBER, extraChannel,
						dbConnection, aesPassword);
				locationInfoList.add(locationInfoBean);
			}

			// 全体のチャネル数を取得
			int allExtraChannel = geChNum(N_NUMBER_INFO_ID, dbConnection);

			// テンプレート読み込み
			LinkedList<String> lineElmList = null;
			// Lines are rejoined with "\n", so the template's line endings are normalised to LF
			// and a final newline is always added.
			StringBuffer buf = new StringBuffer();
			try {
				lineElmList = getFileContents(traffic_collection_script_template_filePath);
				for (String element : lineElmList) {
					buf.append(element);
					buf.append("\n");
				}
			} catch (Exception exception) {
				String mes = "トラヒック収集用テンプレートファイルの読み込みに失敗しました。ファイル = "
						+ traffic_collection_script_template_filePath;
				log.error(mes);
				// Only the message is rethrown; the underlying IOException detail is available
				// only in the debug log from getFileContents.
				throw new Exception(mes);
			}

			// テンプレートデータの編集処理
			templateContents = buf.toString();

			// ---テンプレート内の文字列置換処理
			// トラヒックDB登録用N番情報ID置換
			templateContents = templateContents.replaceAll("%N_NUMBER_INFO_ID%", Integer.toString(N_NUMBER_INFO_ID));
			// トラヒックDB登録用全体のチャネル数の置換
			templateContents = templateContents.replaceAll("%ALL_CHANNEL%", Integer.toString(allExtraChannel));
			// トラヒックDB登録用全拠点の利用チャンネル処理の編集部の置換
			templateContents = setLocationInfo(locationInfoList, templateContents);

			log.debug("テンプレートの編集を完了");

		} else {
			// No trailing newline is added here, so the uploaded file is exactly the shebang line.
			templateContents = "#!/bin/sh";
			log.debug("SO削除処理のため、トラヒック収集スクリプトは何もしないように中身はsh宣言のみにする");
		}

		// 編集したテンプレートをN番毎のファイルとして出力
		// テンプレートのファイル名にN番を付与する
		String outPutFile = traffic_collection_script_template_filePath + "." + n_number;

		// The local path is the template path plus the number, e.g. "/opt/tpl/traffic.sh" and "N1"
		// give "/opt/tpl/traffic.sh.N1", so each number has its own file.
		try {
			// 編集済みテンプレートファイルのサーバへの保存
			outPutScriptFile(outPutFile, templateContents);
		} catch (Exception exception) {
			String mes = "トラヒック収集用スクリプトファイルの出力に失敗しました。 ファイル = " + outPutFile;
			log.error(mes);
			log.error(exception.getMessage());
			throw new Exception(mes);
		}

		// 対象VMへアップロードする
		// 送信先は/tmp/配下のテンプレートと同名のファイルとする
		String remoteFile = TMP_PATH
				+ traffic_collection_script_template_filePath.substring(traffic_collection_script_template_filePath.lastIndexOf("/") + 1);
		// The remote name is the template's base name under /tmp, e.g. "/tmp/traffic.sh", whatever
		// the number.
		SftpWrapper sftpWrapper = new SftpWrapper(VM_PRIVATE_IP_B, OS_LOGIN_ID, OS_PASSWORD, server_asterisk_ssh_port,
				cuscon_retry_max_count, cuscon_retry_interval, n_number);
		// On a failed transfer the exception is thrown before deleteFile, so the local script is
		// left in place.
		if (!sftpWrapper.put_rename(outPutFile, remoteFile)) {
			String mes = "トラヒック収集スクリプトファイルの送信に失敗しました";
			log.error(mes);
			throw new Exception(mes);
		}

		// PUTが成功したら一時ファイルを削除する
		deleteFile(outPutFile);

		log.debug("[END] createTrafficReportCollectionScript");
	}

	/**
	 * <pre>
	 * 説明：   作成したトラヒック収集用スクリプトの一時ファイルを削除する。
	 * </pre>
	 * 
	 * @param outPutFile
	 */
	public void deleteFile(String outPutFile) {
		// File.delete returns false both for a missing file and for a failed delete; either case
		// only logs a warning and the upload still counts as successful.
		if (!new File(outPutFile).delete()) {
			String mes = "一時ファイル削除に失敗しました。 file = " + outPutFile;
			log.warn(mes);
		}
	}

	/**
	 * <pre>
	 * 説明： ファイルを出力する。既存ファイルは上書きされる。
	 * 引数：outPutFile    ：出力ファイルのフルパス
	 * 引数：templateContents：ファイルの内容にするテキスト本体
	 * 戻り値： 無し
	 * 補足：無し
	 * </pre>
	 * 
	 * @param outPutFile
	 * @param templateContents
	 * @throws Exception
	 */
	private void outPutScriptFile(String outPutFile, String templateContents) throws Exception {

		PrintWriter pw = null;

		try {
			// FileWriter truncates any existing file of the same name before writing. The script is
			// written in the charset the template was read with.
			pw = new PrintWriter(new BufferedWriter(new FileWriter(outPutFile, Charset.forName(CHAR_CODE))));
			// Closing in the finally block flushes the BufferedWriter; without it the buffered
			// text may never reach the file.
			pw.write(templateContents);
		} catch (IOException ex) {
			// Only I/O errors from opening the file arrive here, because PrintWriter reports write
			// errors through checkError instead of throwing.
			throw new Exception(ex);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	/**
	 * <pre>
	 * 説明：  内部で利用するLocationInfoBean構造のArrayListを入力し、テンプレート内の該当要素を編集して返す。
	 * 引数：locationInfoList     ：LocationInfoBeanのインスタンスをListにしたもの。
	 * 引数：templateContents     ：編集対象のテンプレート
	 * 戻り値：編集後のテンプレートデータ
	 * 補足：無し
	 * </pre>
	 * 
	 * @param locationInfoList
	 * @param templateContents
	 * @return String
	 */
	private String setLocationInfo(ArrayList<LocationInfoBean> locationInfoList, String templateContents) {

		// The index is 1-based and restarts for each of the five blocks; all blocks iterate the
		// same list, so suffix k names the same location in each block.
		int index = 1;
		// 拠点番号一覧
		StringBuffer buf = new StringBuffer();
		for (LocationInfoBean locationInfoBean : locationInfoList) {
			// Each location becomes a quoted shell assignment, e.g. location 001 gives
			// LOCATION_NUMBER1='001'.
			buf.append("LOCATION_NUMBER" + index + "=" + shellQuote(locationInfoBean.LocatoinNumber));
			buf.append("\n");
			index++;
		}

		String LOCATION_NUMBER_LIST = buf.toString();

		log.debug("%LOCATION_NUMBER_LIST% = " + LOCATION_NUMBER_LIST);

		// String.replace is literal, so characters such as $ or \ in the generated text are
		// inserted unchanged. The earlier replaceAll calls only insert digits.
		templateContents = templateContents.replace("%LOCATION_NUMBER_LIST%", LOCATION_NUMBER_LIST);

		// 拠点番号毎の追加チャネル数の一覧
		index = 1;
		buf = new StringBuffer();
		for (LocationInfoBean locationInfoBean : locationInfoList) {
			// extraChannel is an int, so it is written unquoted, e.g. EXTRA_CHANNEL2=5.
			buf.append("EXTRA_CHANNEL" + index + "=" + locationInfoBean.extraChannel);
			buf.append("\n");
			index++;
		}

		String EXTRA_CHANNEL_LIST = buf.toString();

		log.debug("%EXTRA_CHANNEL_LIST% = " + EXTRA_CHANNEL_LIST);

		templateContents = templateContents.replace("%EXTRA_CHANNEL_LIST%", EXTRA_CHANNEL_LIST);

		// 拠点番号毎の追加チャネル利用数を取得する為のコマンド実行と結果取得部分
		index = 1;
		buf = new StringBuffer();
		for (LocationInfoBean locationInfoBean : locationInfoList) {
			// The backquoted command runs on the VM when the script runs, and the variable
			// receives the line count printed by wc.
			buf.append("EXTRA_CHANNEL" + index + "_ONLINE=" + getExtraChanelCmd(locationInfoBean));
			buf.append("\n");
			index++;
		}

		String EXTRA_CHANNEL_ONLINE_LIST = buf.toString();

		log.debug("%EXTRA_CHANNEL_ONLINE_LIST% = " + EXTRA_CHANNEL_ONLINE_LIST);

		templateContents = templateContents.replace("%EXTRA_CHANNEL_ONLINE_LIST%", EXTRA_CHANNEL_ONLINE_LIST);

		// 拠点番号毎の追加チャネル利用数の取得結果の有効性チェックロジック
		// 数値であればログ出力し、それ以外の結果であれば0として後続処理を行う。
		index = 1;
		buf = new StringBuffer();
		for (LocationInfoBean locationInfoBean : locationInfoList) {

			// 拠点番号〇つ目の指定有り
			buf.append("debug \"拠点番号" + index + "つ目の指定有り\"" + "\n");
			// expr prints the number of leading characters that match and exits nonzero when that
			// number is 0. For example, "12" prints 2 and takes the then branch, while "" or "abc"
			// takes the else branch and is reset to 0.
			buf.append("if expr \"${EXTRA_CHANNEL" + index + "_ONLINE}\" : '[0-9]*' > /dev/null ; then" + "\n");

			buf.append("  debug \"拠点番号(${LOCATION_NUMBER" + index + "})の利用チャネル数 = ${EXTRA_CHANNEL" + index
					+ "_ONLINE}\"" + "\n");

			buf.append("else" + "\n");

			buf.append("  debug \"エラー発生。強制的に結果は0とする\"" + "\n");

			// エラー時の利用チャネル数は0にする
			buf.append("  EXTRA_CHANNEL" + index + "_ONLINE=0" + "\n");

			// if文を閉じる
			buf.append("fi" + "\n\n\n");

			index++;
		}

		String EXTRA_CHANNELX_ONLINE_GET_LOGIC_LIST = buf.toString();

		templateContents = templateContents.replace("%EXTRA_CHANNELX_ONLINE_GET_LOGIC_LIST%",
				EXTRA_CHANNELX_ONLINE_GET_LOGIC_LIST);

		// 拠点番号毎の追加チャネル数と追加チャネル利用数と拠点番号の結果一覧
		index = 1;
		buf = new StringBuffer();
		for (LocationInfoBean locationInfoBean : locationInfoList) {
			// Every entry but the last ends with a comma, a backslash and a newline; the last ends
			// with a bare backslash. With two locations the text is
			// "${EXTRA_CHANNEL1}<TAB>…${LOCATION_NUMBER1},\" then a newline, then the second entry
			// ending in "\". An empty list leaves every placeholder replaced by an empty string.
			if (locationInfoList.size() != index) {
				// 最後の要素ではないのでカンマと次行継続のための「\」を付ける
				buf.append("${EXTRA_CHANNEL" + index + "}\t${EXTRA_CHANNEL" + index + "_ONLINE}\t${LOCATION_NUMBER"
						+ index + "},\\\n");
			} else {
				// 最後の要素である
				buf.append("${EXTRA_CHANNEL" + index + "}\t${EXTRA_CHANNEL" + index + "_ONLINE}\t${LOCATION_NUMBER"
						+ index + "}\\");
			}
			index++;
		}

		String LOCATION_EXTRA_CHANNEL_RESULT_LIST = buf.toString();

		log.debug("%LOCATION_EXTRA_CHANNEL_RESULT_LIST% = " + LOCATION_EXTRA_CHANNEL_RESULT_LIST);

		templateContents = templateContents.replace("%LOCATION_EXTRA_CHANNEL_RESULT_LIST%",
				LOCATION_EXTRA_CHANNEL_RESULT_LIST);

		return templateContents;
	}

	/**
	 * <pre>
	 * 説明：  内部で利用するLocationInfoBean構造を入力し、編集したコマンドを返す。
	 * 引数：locationInfoBean     ：LocationInfoBeanのインスタンス。
	 * 戻り値：編集後のコマンド
	 * 補足：無し
	 * </pre>
	 * 
	 * @param locationInfoBean
	 * @return String
	 */
	private String getExtraChanelCmd(LocationInfoBean locationInfoBean) {

		// The pipeline counts lines of the SIP channel listing that name one of the listed codecs
		// and also contain any of the location's extension IDs.
		String cmdTemplate = "`/usr/sbin/asterisk -rx \"sip show channels\" | egrep \"ulaw|g729|speex|silk\" | grep %EXTENTION_ID_PARAM_FOR_GREP% | wc -l`";

		StringBuffer buf_extention_id = new StringBuffer();

		// 指定の拠点番号に属するterminal_type=3のエクステンションIDをgrep条件に指定
		for (String extension_id : locationInfoBean.extension_id_list) {
			// SIPアカウントIDが15桁以上ある場合は、チャネル取得用のgrepオプションで利用するSIPアカウントIDの長さを15桁に切り詰める
			if(null != extension_id && extension_id.length() >= SIP_ID_TRIM_LENGTH) {
				// IDs of 15 or more characters are cut to their first 15, e.g. a 20-character ID
				// keeps characters 0–14. IDs sharing those 15 characters then give duplicate -e
				// options, which do not change which lines match.
				extension_id = extension_id.substring(0, SIP_ID_TRIM_LENGTH);
			}
			// Each ID becomes a separate -e pattern, so grep keeps a line that matches any one of
			// them.
			buf_extention_id.append(" -e " + shellQuote(extension_id));
		}

		String EXTENTION_ID_PARAM_FOR_GREP = buf_extention_id.toString();

		String cmd = cmdTemplate.replace("%EXTENTION_ID_PARAM_FOR_GREP%", EXTENTION_ID_PARAM_FOR_GREP);

		log.debug("利用チャネル取得用コマンド = [" + cmd + "]");

		return cmd;
	}

	/**
	 * 文字列をシェルの単一引用符で囲み、引用符文字はエスケープする。
	 *
	 * @param value
	 *            対象文字列
	 * @return シェル用に引用符で囲まれた文字列
	 */
	private static String shellQuote(String value) {
		// Each embedded quote closes the quoted string, adds an escaped quote and reopens it, e.g.
		// it's becomes 'it'\''s'. A null value becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	/**
	 * NNumber単位のVoip Gw登録情報を取得する。<p>
	 * 拠点連携モデルのモデル種別のN番に紐づくVoipGw連携先エクステンション情報を取得する
	 *
	 * @param N_NUMBER_INFO_ID
	 * @param dbConnection
	 * @return 拠点番号と追加チャネル数の合計のリスト
	 * @throws Exception
	 */
	private ArrayList<Hashtable<String, String>> getVoipGwExtraChannel(int N_NUMBER_INFO_ID, Connection dbConnection)
			throws Exception {

		// VOIP GWのSIPエクステンションに関連するEXTENSION_NUMBER_INFOのレコードを取得
		String sql = "select e.location_number, SUM(e.extra_channel) " + "from "
				+ "(select DISTINCT location_number,location_num_multi_use,extra_channel from extension_number_info  "
				+ "where " + "n_number_info_id = " + N_NUMBER_INFO_ID + " " + "and terminal_type = 3 "
				+ " and delete_flag = false " + " order by location_number " + ") as e " + "group by location_number "
				+ "order by location_number ";

		// DISTINCT runs before the sum, so identical (location, multi-use, extra) triples count
		// once. For example, rows (A,x,2), (A,x,2) and (A,y,3) reduce to two rows and give A a sum
		// of 5.
		return new DbAccess().executeQueryExHssh(sql, dbConnection);

	}

	/**
	 * <pre>
	 * 説明：  	トラヒック収集スクリプト生成用に利用されるLocationInfoBeanを生成・取得する。
	 * </pre>
	 * 
	 * @param N_NUMBER_INFO_ID
	 * @param LocatoinNumber
	 * @param extraChannel
	 * @param dbConnection
	 * @param aesPassword
	 * @return LocationInfoBean
	 * @throws Exception
	 */
	private LocationInfoBean getLocationInfo(int N_NUMBER_INFO_ID, String LocatoinNumber, int extraChannel,
			Connection dbConnection, String aesPassword) throws Exception {
		// The sum computed by the caller is stored as is; only the extension IDs are queried here.
		LocationInfoBean extensionIdListByLocation = new LocationInfoBean();

		extensionIdListByLocation.LocatoinNumber = LocatoinNumber;
		extensionIdListByLocation.extraChannel = extraChannel;

		// 指定拠点番号のEXTENSION_NUMBER_INFOのレコードから対象エクステンションを取得
		String sql = "SELECT DISTINCT EXTENSION_ID  " + "FROM EXTENSION_NUMBER_INFO "
				+ " WHERE  N_NUMBER_INFO_ID = " + N_NUMBER_INFO_ID + " AND location_number = "
				+ sqlStringFormat(LocatoinNumber) + " and terminal_type = 3 " + " AND DELETE_FLAG = FALSE "
				+ " ORDER BY EXTENSION_ID ";

		// EXTENSION_ID is read back as an encrypted value, so the SQL ORDER BY sorts the encrypted
		// text, not the plain IDs.
		ArrayList<Hashtable<String, String>> list = new DbAccess().executeQueryExHssh(sql, dbConnection);

		for (Hashtable<String, String> ht : list) {
			String EXTENSION_ID = ht.get("EXTENSION_ID");

			Aes aes = new Aes(aesPassword);
			// Each ID is decrypted before being stored, because the generated grep patterns must
			// match the plain IDs shown by Asterisk.
			EXTENSION_ID = aes.decrypt(EXTENSION_ID);

			// The TreeSet re-sorts the decrypted IDs and drops duplicates, so their final order
			// comes from the plain text rather than the SQL.
			extensionIdListByLocation.extension_id_list.add(EXTENSION_ID);
		}

		return extensionIdListByLocation;
	}

	/**
	 * <pre>
	 * 説明：  	N番情報IDから利用可能なチャネル数をN_NUMBER_INFOテーブルから取得する
	 * </pre>
	 * 
	 * @param n_number_info_id
	 * @param dbConnection
	 * @return チャネル数
	 * @throws Exception
	 */
	private int geChNum(int n_number_info_id, Connection dbConnection) throws Exception {
		String sql = "SELECT CH_NUM FROM N_NUMBER_INFO WHERE N_NUMBER_INFO_ID = " + n_number_info_id
				+ " AND DELETE_FLAG = FALSE ";

		ArrayList<Hashtable<String, String>> list = new DbAccess().executeQueryExHssh(sql, dbConnection);

		// With no matching undeleted row, get(0) throws, and the exception ends the whole script
		// creation.
		Hashtable<String, String> ht = list.get(0);

		// A NULL or non-numeric CH_NUM raises NumberFormatException, which is not caught here and
		// reaches the caller.
		return Integer.parseInt(ht.get("CH_NUM"));
	}

	/**
	 * <pre>
	 * 説明： N番に一致するVMに登録されたN番情報ID、VMのIPアドレス、OSログインID、OSパスワードのリストを取得する。<br>
	 * 戻り値：VM情報のリスト
	 * </pre>
	 * 
	 * @param n_number
	 * @param dbConnection
	 * @return 以下の項目をもつHashtableを要素とするArrayList<br>
	 *         N_NUMBER_INFO_ID:String N番情報ID<br>
	 *         VM_PRIVATE_IP_B:String VM IPアドレス<br>
	 *         OS_LOGIN_ID:String OSログインID<br>
	 *         OS_PASSWORD:String OSパスワード
	 * @throws Exception
	 */
	private ArrayList<Hashtable<String, String>> getVM_infoByNNumber(String n_number, Connection dbConnection)
			throws Exception {

		// A null number is compared with the literal string 'null' rather than with SQL NULL.
		String sql = "SELECT N.N_NUMBER_INFO_ID, VM.VM_PRIVATE_IP_B,VM.OS_LOGIN_ID,VM.OS_PASSWORD  " + "FROM N_NUMBER_INFO N,VM_INFO AS VM "
				+ " WHERE  N.N_NUMBER_NAME = " + (n_number == null ? "'null'" : sqlStringFormat(n_number))
				+ " AND N.N_NUMBER_INFO_ID = VM.N_NUMBER_INFO_ID "
				// VMとN番の両方が削除されていないことを確認する
				+ " AND VM.DELETE_FLAG = FALSE " + " AND N.DELETE_FLAG = FALSE ";

		return new DbAccess().executeQueryExHssh(sql, dbConnection);
	}

	/**
	 * <pre>
	 * 説明： 指定文字列をPerl5Utilのsubstituteで置換する。
	 * 引数：str    ：対象文字列
	 * 引数：before：置換対象の文字列
	 * 引数：after：置換後の文字列
	 * 戻り値： String :置換後の文字列
	 * 補足：無し
	 * </pre>
	 * 
	 * @param str
	 * @param before
	 * @param after
	 * @return 置換後の文字列
	 */
	private String substitute(String str, String before, String after) {
		// before and after are inserted into a Perl s### expression with the g flag, so they are
		// read as a regex and a replacement, not as literal text.
		String pattern = "s#" + before + "#" + after + "#g";
		return perl.substitute(pattern, str);
	}

	/**
	 * 文字列をSQL用にフォーマット。 <br>
	 * 文字列をシングルクォート(')で囲み、クォート文字はエスケープする。<br>
	 * バックスラッシュ(\)は二重にする。<br>
	 *
	 * @param sqlString
	 *            対象文字列
	 * @return SQL用に整形された文字列
	 */
	private String sqlStringFormat(String sqlString) {

		// シングルクォート: 1文字を2文字に置換する
		sqlString = substitute(sqlString, "'", "''");
		// バックスラッシュ: 1文字を2文字に置換する
		sqlString = substitute(sqlString, "\\\\", "\\\\\\\\");

		// The escaped value is wrapped in single quotes, e.g. O'Br\x becomes 'O''Br\\x': the quote
		// is doubled first and then the backslash.
		StringBuffer buf = new StringBuffer();
		buf.append("'");
		buf.append(sqlString);

		buf.append("'");
		return buf.toString();
	}

	/**
	 * <pre>
	 * 説明：少量のファイルを読み込んで行単位の内容を要素とするリストを返す。
	 * 引数：filePath     ：ファイルのフルパス
	 * 戻り値：ファイルの中身の文字列を要素とするLinkedList<String>
	 * 補足：無し
	 * </pre>
	 * 
	 * @param filePath
	 * @return LinkedList<String>
	 * @throws Exception
	 */
	private LinkedList<String> getFileContents(String filePath) throws Exception {

		BufferedReader br = null;
		FileInputStream infile = null;
		InputStreamReader in = null;
		// An empty file gives an empty list, and the caller's buffer then stays empty.
		LinkedList<String> lineElmList = new LinkedList<String>();

		// ファイルオブジェクトを生成
		File file = null;

		String line = null;
		try {
			try {
				// Fileクラスのオブジェクトを生成
				file = new File(filePath);

				infile = new FileInputStream(file);

				in = new InputStreamReader(infile, CHAR_CODE);

				// テキストファイル読み込み
				br = new BufferedReader(in);

				log.debug("Reading : " + filePath);
				// ファイルデータを読み込み
				while ((line = br.readLine()) != null) {
					// readLine strips the line terminators; the caller adds "\n" back after each
					// line.
					lineElmList.add(line);
				}
				log.debug("Reading Finish : " + filePath);
			} catch (IOException ex) {
				log.debug("ファイル読み込み処理に失敗しました。\n詳細 = \n" + ex.toString());
				// The IOException is replaced by a plain Exception that carries only its message.
				throw new Exception(ex.getMessage());
			}
		} finally {
			// If closing fails, the exception thrown here replaces any exception from the read
			// block.
			try {
				br.close();
				in.close();
				infile.close();
			} catch (Exception e) {

				log.debug("ファイルのクローズに失敗しました\n詳細 = \n" + e.toString());
				throw new Exception(e.getMessage());
			}
		}
		return lineElmList;
	}

	/**
	 * <pre>
	 * 説明：  	トラヒック収集スクリプト生成用に利用されるLocationInfo、SIPエクステンションIDをまとめたJAVAオブジェクト
	 * </pre>
	 *
	 */
	public class LocationInfoBean {

		/** 拠点番号  */
		public String LocatoinNumber;

		/**
		 * Sum of extra channels for this location, or 0 when the sum could not be parsed.
		 */
		public int extraChannel;

		/**
		 * Decrypted extension IDs for this location, in sorted order and without duplicates.
		 */
		public TreeSet<String> extension_id_list = new TreeSet<String>();
	}
}
