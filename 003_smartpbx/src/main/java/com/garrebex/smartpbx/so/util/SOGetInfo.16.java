package com.garrebex.smartpbx.so.util;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_gai;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Checks an SO order before external numbers are added, and reserves the numbers when the N number
 * already exists.
 */
public class SOGetInfo {
    public SOGetDataConnection dataConnection = new SOGetDataConnection();
    private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);
    /**
     * This holds only the latest message. Each check overwrites it, so it is shared by all calls
     * on this instance.
     */
    private String resultMessageMemo = "";
    
	/**
	 * 追加処理 SOから提供されたJSONの構文チェックをおこなう（外線番号追加（IP-Voice））
	 * @param list SO情報(JSON)
	 * @param conn DB接続インスタンス
	 * @return チェック結果("00000":成功、"E0311"：失敗、"":チェック未実施)
	 * @throws java.sql.SQLException DB操作に失敗した場合
	 * @throws java.lang.NullPointerException DB操作(コミット、ロールバック)の失敗時
	 */
	public String checkAddExternalNumberIpVoice(SOGetResponseJson_gai list, Connection conn) throws java.sql.SQLException, java.lang.NullPointerException {
        LOGGER.debug("外線番号追加（IP-Voice） を開始します");
		LOGGER.debug("SOGetInfo.checkAddExternalNumberIpVoice method start");

		// パラメータチェック 商品タイプが2以外の場合、チェックしない
		if (! "2".equals(list.order.serviceType)) {
			LOGGER.debug("外線番号追加（IP-Voice）  パラメータチェック未実施");
			return ("");
		}
	
		// soNumReserved is the key for the N number lookup and for every DB check and insert
		// below.
		String webEntryId = list.soNumReserved;
	
		// Ｎ番が存在するかどうかを取得する
		boolean nNumberExistFlag = false;
		// 引数.SO受注番号(reserved)で一致するデータが存在する場合、「外線番号情報」、「電話番号予約情報」をチェックする
		if (dataConnection.checkIfNNumberNameExistByNNumber(list.soNumReserved)) nNumberExistFlag = true;
		
		// DB接続インスタンスが取得できていない場合、ここで取得
		Connection tmpConnection = conn;
		// tmpConnection stays null only when this method opened the connection itself; only then
		// does it commit, roll back or close. A connection passed in by the caller is left
		// untouched.
		if (null == conn) {
			conn = dataConnection.getDBConnection();
			conn.setAutoCommit(false);
		}
	
		//外線番号データ用
		Map<String, Integer> mapOutSideCallNumber = new HashMap<String, Integer>();
		
		// Every early return inside this try still runs the finally block, so a connection opened
		// here is closed without a commit.
		try {
	
			// パラメータチェック 各回線の接続ISPが異なること
			for (int i = 0; i < list.order.serviceCount; i++) {
				String ispType_i = list.order.phoneInfo.get(i).ispType;
				// The null check comes before equals(), so the inner loop can dereference
				// ispType_i. A null at index j is simply unequal.
				if (null == ispType_i) {
					resultMessageMemo = "接続ISPの文字種別が不正です。 " + " 外線番号=" + list.order.phoneInfo.get(i).extPhoneNum + "  接続ISP=" + list.order.phoneInfo.get(i).ispType;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0311"（接続ISPエラー）を返す
					return ("E0311");
				}
				for (int j = 0; j < list.order.serviceCount; j++) {
					if (i != j && ispType_i.equals(list.order.phoneInfo.get(j).ispType)) {
						resultMessageMemo = "IP-Voiceで同一の接続ISPをもつ基本番号が存在するため追加できません。(JSON同士)" + "  接続ISP=" + ispType_i;
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（接続ISPエラー）を返す
						return ("E0311");
					}
				}
			}
	
			// 外線番号追加（IP-Voice）(回線サービス（基本番号）)パラメータチェック
			for (int i = 0; i < list.order.serviceCount; i++) {
				//REQ.O.外線番号
				String outsideCallNumber = list.order.phoneInfo.get(i).extPhoneNum;
				if (null == outsideCallNumber) {
					resultMessageMemo = "外線番号の文字種別が不正です。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0311"（外線番号エラー）を返す
					return ("E0311");
				}
			
				//REQ.O.接続ISP
				int ispType = -1;
				try {
					// ispType is already non-null from the first loop, so this only fails on
					// non-numeric text. The parsed int is what the DB check uses.
					ispType = Integer.parseInt(list.order.phoneInfo.get(i).ispType);
				} catch (java.lang.NumberFormatException exNumberFormat) {
					resultMessageMemo = "接続ISPの文字種別が不正です。  外線番号=" + outsideCallNumber + "  接続ISP=" + list.order.phoneInfo.get(i).ispType;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0311"（外線番号エラー）を返す
					return ("E0311");
				}
				
				//REQ.O.外線番号が既存リスト（ループを回しながら毎回追加していく）にある＝重複 "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。"
				if (mapOutSideCallNumber.containsKey(outsideCallNumber)) {
					resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0311"（外線番号エラー）を返す
					return ("E0311");
				}
				//REQ.O.外線番号が既存リストにない→追加用リストに追加
				mapOutSideCallNumber.put(outsideCallNumber, i);
	
				// ダイアルイン毎に
				SOGetResponseJson_gai.PhoneInfo phoneInfo = list.order.phoneInfo.get(i);
				// dialinCount must not exceed dialinPhoneNum.size(). A missing ipVoiceInfo throws
				// a NullPointerException, which the outer catch logs and rethrows.
				for (int j = 0; j < phoneInfo.ipVoiceInfo.dialinCount; j++) {
					// 各ダイアルイン番号をチェックする
					if (null == phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j)) {
						resultMessageMemo = "外線番号の文字種別が不正です。  外線番号=" + phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j);
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（外線番号エラー）を返す
						return ("E0311");
					}
					
					if (mapOutSideCallNumber.containsKey(phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j))) {
						resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  外線番号=" + phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j);
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（外線番号エラー）を返す
						return ("E0311");
					}
					
					mapOutSideCallNumber.put(phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j), i);
				}
				
				// The DB checks and the insert run only when the N number exists. Otherwise the
				// method returns "00000" after the JSON checks alone.
				if (nNumberExistFlag) {
					// 同一Ｎ番内で同一のＩＳＰが存在しないことをチェック、外線番号は存在しないことをチェック
					if (!dataConnection.getOutsideCallNumberForBaseNumberOfIpVoice(webEntryId, ispType, conn)) {
						resultMessageMemo = "IP-Voiceで同一の接続ISPをもつ基本番号が存在するため追加できません。(DB上)" + "  外線番号=" + outsideCallNumber + "  接続ISP=" + ispType;
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（接続ISPエラー）を返す
						return ("E0311");
					}
	
					// 同一Ｎ番内で外線番号が存在したらエラー
					if (!dataConnection.getOutsideCallNumberForAdd(webEntryId, outsideCallNumber, conn)) {
						resultMessageMemo = "SO上のN番および外線番号に紐づくDBレコード「外線番号情報」のレコードが存在します。  外線番号=" + outsideCallNumber;
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（外線番号エラー）を返す
						return ("E0311");
					}
					// ダイアルイン毎に
					for (int j = 0; j < list.order.phoneInfo.get(i).ipVoiceInfo.dialinCount; j++) {
						// 各ダイアルイン番号をチェックする
						// 同一Ｎ番内で外線番号が存在したらエラー
						String dialinNumber = list.order.phoneInfo.get(i).ipVoiceInfo.dialinPhoneNum.get(j);
						if (!dataConnection.getOutsideCallNumberForAdd(webEntryId, dialinNumber, conn)) {
							resultMessageMemo = "SO上のN番および外線番号に紐づくDBレコード「外線番号情報」のレコードが存在します。  外線番号=" + dialinNumber;
							LOGGER.error(resultMessageMemo);
							// カスタムエラーコード："E0311"（外線番号エラー）を返す
							return ("E0311");
						}
					}
				}
			}
	
			// リスト化
			List<String> outsideCallNumberList = new ArrayList<String>();
			// The list follows HashMap iteration order, not JSON order. It holds every base and
			// dial-in number, e.g. 2 lines with 3 dial-ins each give 8 entries.
			Iterator<String> itrMapOutSideCallNumber = mapOutSideCallNumber.keySet().iterator();
			while (itrMapOutSideCallNumber.hasNext()) {
				outsideCallNumberList.add(itrMapOutSideCallNumber.next());
			}
			// Ｎ番が存在する場合のみ実施
			if (nNumberExistFlag) {
				// The inner catches roll back and rethrow. The outer catch then logs again and
				// rethrows, and finally closes the connection.
				try {
					// 電話番号予約情報を追加する
					if (!dataConnection.insertReservedCallNumberInfo(webEntryId, outsideCallNumberList, conn)) {
						resultMessageMemo = "電話番号予約情報の追加に失敗しました。";
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（外線番号エラー）を返す
						return ("E0311");
					}
				} catch (java.sql.SQLException exSql) {
					// 電話番号予約情報の追加でエラーが発生したらエラー
					LOGGER.error("電話番号予約情報の追加に失敗しました。" + exSql.toString());
					// DB接続インスタンスが引数で指定されていない場合のみロールバック
					if (null == tmpConnection && null != conn) {
						conn.rollback();
					}
					throw exSql;
				} catch (java.lang.NullPointerException exNull) {
					// 電話番号予約情報の追加でエラーが発生したらエラー
					LOGGER.error("電話番号予約情報の追加に失敗しました。" + exNull.toString());
					// DB接続インスタンスが引数で指定されていない場合のみロールバック
					if (null == tmpConnection && null != conn) {
						conn.rollback();
					}
					throw exNull;
				}
				// DB接続インスタンスが引数で指定されていない場合のみコミット
				if (null == tmpConnection) {
					LOGGER.info("電話番号予約情報の変更をコミットしました。");
					conn.commit();
				}
			}
		} catch (java.sql.SQLException exSql) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + exSql.toString());
			throw exSql;
		} catch (java.lang.NullPointerException exNull) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw exNull;
		} finally {
			// DB接続インスタンスが引数で指定されていない場合のみクローズ
			if (null == tmpConnection && null != conn) {
				conn.close();
			}
		}
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return ("00000");
	}


	/**
	 * 追加処理 SOから提供されたJSONの構文チェックをおこなう（外線番号追加（050Plus for Biz））
	 * @param list SO情報(JSON)
	 * @param conn DB接続インスタンス
	 * @return チェック結果("00000":成功、"E0321"：失敗、"":チェック未実施)
	 * @throws java.sql.SQLException DB操作に失敗した場合
	 * @throws java.lang.NullPointerException DB操作(コミット、ロールバック)の失敗時
	 */
	public String checkAddExternalNumber050Plus(SOGetResponseJson_gai list, Connection conn) throws java.sql.SQLException, java.lang.NullPointerException {
		LOGGER.debug("SOGetInfo.checkAddExternalNumber050Plus method start");
		LOGGER.debug("外線番号追加（050Plus for Biz） を開始します");
		// パラメータチェック 商品タイプが1以外の場合、チェックしない
		if (! "1".equals(list.order.serviceType)) {
			LOGGER.debug("外線番号追加（050Plus For Biz）  パラメータチェック未実施");
			return ("");
		}
	
		String webEntryId = list.soNumReserved;
	
		// Ｎ番が存在するかどうかを取得する
		boolean nNumberExistFlag = false;
		// 引数.SO受注番号(reserved)で一致するデータが存在する場合、「外線番号情報」、「電話番号予約情報」をチェックする
		if (dataConnection.checkIfNNumberNameExistByNNumber(list.soNumReserved)) nNumberExistFlag = true;
		
		// DB接続インスタンスが取得できていない場合、ここで取得
		Connection tmpConnection = conn;
		// Here too a connection opened by this method is committed, rolled back and closed only by
		// this method.
		if (null == conn) {
			conn = dataConnection.getDBConnection();
			conn.setAutoCommit(false);
		}
	
		//外線番号データ用
		Map<String, Integer> mapOutSideCallNumber = new HashMap<String, Integer>();
	
		try {
	
			// 外線番号追加（050Plus for Biz）パラメータチェック
			for (int i = 0; i < list.order.serviceCount; i++) {
				//REQ.O.外線番号
				String outsideCallNumber = list.order.phoneInfo.get(i).extPhoneNum;
				if (null == outsideCallNumber) {
					resultMessageMemo = "外線番号の文字種別が不正です。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0321"（外線番号エラー）を返す
					return ("E0321");
				}
				
				//REQ.O.外線番号が既存リスト（ループを回しながら毎回追加していく）にある＝重複 "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。"
				if (mapOutSideCallNumber.containsKey(outsideCallNumber)) {
					resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0321"（外線番号エラー）を返す
					return ("E0321");
				}
				//REQ.O.外線番号が既存リストにない→追加用リストに追加
				mapOutSideCallNumber.put(outsideCallNumber, i);
	
				// 同一Ｎ番内で外線番号が存在したらエラー
				if (nNumberExistFlag && !dataConnection.getOutsideCallNumberForAdd(webEntryId,  outsideCallNumber, conn)) {
					resultMessageMemo = "SO上のN番および外線番号に紐づくDBレコード「外線番号情報」のレコードが存在します。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0321"（外線番号エラー）を返す
					return ("E0321");
				}
			}
	
			// リスト化
			List<String> outsideCallNumberList = new ArrayList<String>();
			Iterator<String> itrMapOutSideCallNumber = mapOutSideCallNumber.keySet().iterator();
			while (itrMapOutSideCallNumber.hasNext()) {
				outsideCallNumberList.add(itrMapOutSideCallNumber.next());
			}
			// Ｎ番が存在する場合のみ実施
			if (nNumberExistFlag) {
				try {
					// 電話番号予約情報を追加する
					if (!dataConnection.insertReservedCallNumberInfo(webEntryId, outsideCallNumberList, conn)) {
						resultMessageMemo = "電話番号予約情報の追加に失敗しました。";
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0321"（外線番号エラー）を返す
						return ("E0321");
					}
				} catch (java.sql.SQLException exSql) {
					// 電話番号予約情報の追加でエラーが発生したらエラー
					LOGGER.error("電話番号予約情報の追加に失敗しました。" + exSql.toString());
					// DB接続インスタンスが引数で指定されていない場合のみロールバック
					if (null == tmpConnection && null != conn) {
						conn.rollback();
					}
					throw exSql;
				} catch (java.lang.NullPointerException exNull) {
					// 電話番号予約情報の追加でエラーが発生したらエラー
					LOGGER.error("電話番号予約情報の追加に失敗しました。" + exNull.toString());
					// DB接続インスタンスが引数で指定されていない場合のみロールバック
					if (null == tmpConnection && null != conn) {
						conn.rollback();
					}
					throw exNull;
				}
				// DB接続インスタンスが引数で指定されていない場合のみコミット
				if (null == tmpConnection) {
					LOGGER.info("電話番号予約情報の変更をコミットしました。");
					conn.commit();
				}
	
			}
		} catch (java.sql.SQLException exSql) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + exSql.toString());
			throw exSql;
		} catch (java.lang.NullPointerException exNull) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw exNull;
		} finally {
			// DB接続インスタンスが引数で指定されていない場合のみクローズ
			if (null == tmpConnection && null != conn) {
				conn.close();
			}
		}
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return ("00000");
	}
}
