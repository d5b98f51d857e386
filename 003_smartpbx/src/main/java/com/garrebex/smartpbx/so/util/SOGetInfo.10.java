package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Checks the extension add and delete parts of an SO request. It returns "00000" on success,
 * "E0307" for an unknown site ID, "E0305" for any other rule failure, and "" when the SO carries
 * no such request. resultMessageMemo holds the message for the latest outcome, but the "" paths
 * leave it unchanged.
 */
public  class SOGetInfo {

	public SOGetDataConnection dataConnection = new SOGetDataConnection();
	private final static Logger LOGGER = Logger.getLogger(SOGetInfo.class);
	private String resultMessageMemo = "";


	/**
	 * Add check. Every entry must pass, and only then are the extension numbers reserved. A
	 * caller-supplied connection is used as is: it is never committed, rolled back or closed here.
	 */
	public String checkExtensionNumberAdd(SOGetResponseJson_nai list, Connection conn) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkExtensionNumberAdd method start");
		LOGGER.debug("内線番号追加パラメータチェック を開始します");
    	// KX-UT136N、KX-UT123Nの内線端末台数(SO)
		int countKxUt136nSo = 0, countKxUt123nSo = 0;
    	// KX-UT136N、KX-UT123Nのレコード数(DB)
		int countKxUt136nDb = 0, countKxUt123nDb = 0;

    	// SOにおいて内線追加が有効なチェック
    	if(! SoUtil.doIfAddExtensionTerminal(list)){
			LOGGER.debug("内線番号追加 パラメータチェック 未実施");
			return "";
		}
		// N番を格納
    	String NNumberName = null;

    	LOGGER.debug("checkExtensionNubberAdd start");

		// 引数からコネクションを取得
		Connection tmpConnection = conn;
		// Only a connection opened here is owned by this method. It alone is committed, rolled
		// back and closed below.
		if(null == conn) {
			// データベース接続
			conn = this.dataConnection.getDBConnection();
			// データベースへの自動コミットを無効(この処理でエラーが発生すれば、リバートする)
			conn.setAutoCommit(false);
		}

		// 内線番号を格納するMap
		Map<String, Integer> mapExtensionNumber = new HashMap<String, Integer>();

		// 内線件数と追加件数の一致チェック
		StringBuffer extNumCountSB = new StringBuffer();
		// extNumCount is compared as text, so 3 matches "3" but not "03" or " 3".
		extNumCountSB.append(list.order.extOrderInfo.extNumCount);
		if(! extNumCountSB.toString().equals(list.order.extOrderInfo.extNumAddCount)) {
			this.resultMessageMemo = "extNumCountとextNumAddCountもしくはextNumDelCountの値が一致しません。";
			LOGGER.error(this.resultMessageMemo);
			// This return comes before the try block, so the finally block never runs and the
			// owned connection must be closed here.
			if(null == tmpConnection) {
				conn.close();
			}
			return "E0305";
		}

		// Returns inside this block skip the commit, but finally still closes an owned connection.
		try {
			// soNumReservedを元に、N番を取得
			NNumberName = this.dataConnection.getNNumber(list.soNumReserved);
			        	// N番を取得できたかチェック
					if(NNumberName.equals("")) {
						this.resultMessageMemo = "N番の取得処理に失敗しました。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}
					// N番に紐づく内線端末番号桁数を取得(拠点番号)
        			int siteDigitNum = this.dataConnection.getSiteNumDigit("0", NNumberName);
					if(-1 == siteDigitNum){
						this.resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(拠点番号)";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// N番に紐づく内線端末番号桁数を取得(端末番号)
					int termDigitNum = this.dataConnection.getTermNumDigit("0", NNumberName);
					if(-1 == termDigitNum){
						this.resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(端末番号)";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					List<SOGetResponseJson_nai.ExtInfo> extInfo = list.order.extOrderInfo.extInfo;

					// The loop runs extNumCount times. Entries past that count are never checked,
					// and fewer entries make get(i) throw IndexOutOfBoundsException.
					for(int i = 0; i < list.order.extOrderInfo.extNumCount; i++){

						// ログ出力(内線番号及び申込種類)
						String siteNum = extInfo.get(i).siteNum;
						String termNum = extInfo.get(i).termNum;
						// 内線番号
						String extensionNum = extInfo.get(i).siteNum + extInfo.get(i).termNum;
						LOGGER.debug("extensionNum = " + extensionNum);

						// 申込種別
						String orderType = extInfo.get(i).orderType;

						// 申込種別チェック(01以外はエラー)
						if(!"01".equals(orderType)) {
							this.resultMessageMemo = "申込種類が不正です。  内線番号=" + extensionNum + "  申込種別=" + orderType;
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}

						// 拠点番号・端末番号の先頭が2～9の数字かチェック
						if(!SoUtil.validateFirstNumber(siteNum)) {
							this.resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}
						if(!SoUtil.validateFirstNumber(termNum)) {
							this.resultMessageMemo = "端末番号が2～9のいずれかの数字で始まっていません。";
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}

						// 拠点番号が数値チェック
						// 拠点番号の桁数チェック
						if(!SoUtil.validatePhoneNumber(siteNum) || !SoUtil.checkLengthRange(siteNum, siteDigitNum, siteDigitNum)) {
							this.resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。(拠点番号):" + siteNum;
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}
						// 端末番号が数値チェック
						// 端末番号の桁数チェック
						if(!SoUtil.validatePhoneNumber(termNum) || !SoUtil.checkLengthRange(termNum, termDigitNum, termDigitNum)) {
							this.resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。(端末番号):" + termNum;
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}

            			// 指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しない場合、バリデーションエラー
            			String siteId = extInfo.get(i).siteId;
            			if(!this.checkIfExistSiteId(list, siteId)) {
            				this.resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。:" + siteId;
            				LOGGER.error(this.resultMessageMemo);
            				return "E0307";
            			}

            			// termType: 内線端末種別
            			// チェック：有効値(1～3)
						int termType = Integer.parseInt(extInfo.get(i).termType);
            			if(termType != 1 && termType != 2 && termType != 3) {
            				this.resultMessageMemo = "内線番号情報払い出しパラメータチェックエラー: termTypeの値が不正です。:" + termType;
            				LOGGER.error(this.resultMessageMemo);
            				return "E0305";
            			}

            			// 内線番号が重複していないかチェック
						if(mapExtensionNumber.containsKey(extensionNum)){
							this.resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  " +
							"内線番号=" + extensionNum;
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}else{
							mapExtensionNumber.put(extensionNum, i);
						}

						// 内線番号情報が未登録かチェック
						if(!this.dataConnection.getExtensionNumberForAdd(NNumberName, extensionNum, conn)) {
							this.resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在します。";
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}

						// IP Phoneの台数をカウント
						// KX-UT136N、KX-UT123Nは台数集計対象
						int supplyType = Integer.parseInt(extInfo.get(i).supplyType);
						if(termType == 1) {
							if(supplyType == 3) countKxUt136nSo++;
							if(supplyType == 4) countKxUt123nSo++;
						}
					}

					// MACアドレス情報の各在庫数取得
					countKxUt136nDb = this.dataConnection.getCountMacAddressInfo(3); // KX-UT136N
					countKxUt123nDb = this.dataConnection.getCountMacAddressInfo(5); // KX-UT123N
					// IP_PHONEにKX-UT136N、KX-UT123Nを追加する際にチェックする
					if(countKxUt136nSo > countKxUt136nDb || countKxUt123nSo > countKxUt123nDb) {
						this.resultMessageMemo = "IP Phone用のMACアドレスの在庫が不足しているため、内線番号の追加が行えません。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// Mapから内線番号のリストを生成
					List<String> extensionNumberList = new ArrayList<String>();
					// HashMap order is unspecified, so the list does not follow request order.
					Iterator<String> itrMapExtensionNumber = mapExtensionNumber.keySet().iterator();
					while(itrMapExtensionNumber.hasNext()) {
						extensionNumberList.add(itrMapExtensionNumber.next());
					}

					// 電話番号予約情報を追加する
					try {
							if(!this.dataConnection.insertReservedCallNumberInfo(list.soNumReserved, extensionNumberList, conn)) {
							this.resultMessageMemo = "電話番号予約情報の追加に失敗しました。";
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}
					} catch(SQLException e) {
						LOGGER.error("電話番号予約情報の追加に失敗しました。" + e.toString());
						// Roll back only an owned connection, then rethrow. The outer catch logs
						// again and finally closes.
						if(null == tmpConnection) {
							if(null != conn) conn.rollback();
						}
						throw e;
					} catch(NullPointerException e) {
						LOGGER.error("電話番号予約情報の追加に失敗しました。" + e.toString());
						if(null == tmpConnection) {
							if(null != conn) conn.rollback();
						}
						throw e;
					}

					// Reached only after every check and the insert succeeded.
					if(null == tmpConnection) {
						LOGGER.info("電話番号予約情報の変更をコミットしました。");
						conn.commit();
					}
        } catch(SQLException e) {
        	this.resultMessageMemo = "SQLExceptionが発生しました。";
        	LOGGER.error(this.resultMessageMemo + e.toString());
        	throw e;
        } catch(NullPointerException e) {
        	this.resultMessageMemo = "NullPointerExceptionが発生しました。";
        	LOGGER.error(this.resultMessageMemo);
        	throw e;
        } finally {
        	if(null == tmpConnection) {
        		if(null != conn) conn.close();
        	}
        }
		LOGGER.debug("SOGetInfo.checkExtensionNumberAdd validation OK");
		this.resultMessageMemo = "成功しました";
		LOGGER.debug(this.resultMessageMemo);
		return "00000";
	}

	/**
	 * Delete check. Each entry must exist in the database, and then the SO flag of all matched
	 * records is updated in one call. Unlike the add check, number lengths, site ID and termType
	 * are not checked.
	 */
	public String checkExtensionNumberDel(SOGetResponseJson_nai list, Connection conn) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkExtensionNumberDel method start");
		LOGGER.debug("内線番号削除パラメータチェック を開始します");

    	// SOにおいて内線削除が有効なチェック
    	if(! SoUtil.doIfDelExtensionTerminal(list)) {
			LOGGER.debug("内線番号削除 パラメータチェック 未実施");
			return "";
		}

		LOGGER.debug("checkExtensionNubberDel start");

		// 引数からコネクションを取得
		Connection tmpConnection = conn;
		if(null == conn) {
			// データベース接続
			conn = this.dataConnection.getDBConnection();
			// データベースへの自動コミットを無効(この処理でエラーが発生すれば、リバートする)
			conn.setAutoCommit(false);
		}

		List<Long> extensionNumberInfoIdList = new ArrayList<Long>();

		// 内線件数と削除件数の一致チェック
		StringBuffer extNumCountSB = new StringBuffer();
		extNumCountSB.append(list.order.extOrderInfo.extNumCount);
		if(! extNumCountSB.toString().equals(list.order.extOrderInfo.extNumDelCount)) {
			this.resultMessageMemo = "extNumCountとextNumAddCountもしくはextNumDelCountの値が一致しません。";
			LOGGER.error(this.resultMessageMemo);
			// As in the add check, finally does not cover this return, so an owned connection is
			// closed here.
			if(null == tmpConnection) {
				conn.close();
			}
			return "E0305";
		}

		try {
				String nNumberName = this.dataConnection.getNNumber(list.soNumReserved);
    			// N番を取得できたかチェック
    			if(nNumberName.equals("")) {
					this.resultMessageMemo = "N番の取得処理に失敗しました。";
					LOGGER.error(this.resultMessageMemo);
					return "E0305";
				}

				List<SOGetResponseJson_nai.ExtInfo> extInfo = list.order.extOrderInfo.extInfo;

				// The same extNumCount bound as in the add check applies to extInfo.
				for(int i = 0; i < list.order.extOrderInfo.extNumCount; i++){

					// ログ出力(内線番号及び申込種類)
					String extensionNum = extInfo.get(i).siteNum + extInfo.get(i).termNum;
					LOGGER.debug("extensionNum = " + extensionNum);

					// 申込種別
					String orderType = extInfo.get(i).orderType;

					// 申込種別チェック(02以外はエラー)
					if(!"02".equals(orderType)) {
						this.resultMessageMemo = "申込種類が不正です。  内線番号=" + extensionNum + "  申込種別=" + orderType;
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// 拠点番号・端末番号の先頭が2～9の数字かチェック
					if(!SoUtil.validateFirstNumber(extInfo.get(i).siteNum)) {
						this.resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}
					if(!SoUtil.validateFirstNumber(extInfo.get(i).termNum)) {
						this.resultMessageMemo = "端末番号が2～9のいずれかの数字で始まっていません。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// 削除対象の内線番号情報が登録済みかチェック
					if(!this.dataConnection.getExtensionNumberForDelete(nNumberName, extensionNum, conn)) {
						this.resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// 内線番号情報IDを取得
					Long extensionNumberInfoId = this.dataConnection.getExtensionNumberInfoId(
							nNumberName, extensionNum, null, conn);
					// IDs are collected in request order for the single update below.
					extensionNumberInfoIdList.add(extensionNumberInfoId);
				}

		    	try {
		        	// 内線番号情報のSOフラグを更新する
		        	if(!this.dataConnection.updateExtensionNumberInfoForSoFlag(nNumberName, extensionNumberInfoIdList, conn)) {
		        		this.resultMessageMemo = "内線番号情報の更新に失敗しました。";
		        		LOGGER.error(this.resultMessageMemo);
		        		return "E0305";
		        	} else {
		        		// Commit only an owned connection. A caller-supplied one is left for the
		        		// caller.
		        		if(null == tmpConnection) {
		        			if(null != conn) conn.commit();
		        		}
		        	}
		    	} catch(SQLException e) {
		    		this.resultMessageMemo = "内線番号情報の更新に失敗しました。";
		    		LOGGER.error(this.resultMessageMemo + e.toString());
		    		if(null == tmpConnection) {
		    			if(null != conn) conn.rollback();
		    		}
		    		throw e;
		    	} catch(NullPointerException e) {
		    		this.resultMessageMemo = "内線番号情報の更新に失敗しました。";
		    		LOGGER.error(this.resultMessageMemo + e.toString());
		    		if(null == tmpConnection) {
		    			if(null != conn) conn.rollback();
		    		}
		    		throw e;
		    	}
        } catch(SQLException e) {
        	this.resultMessageMemo = "SQLExceptionが発生しました。";
        	LOGGER.error(this.resultMessageMemo + e.toString());
        	throw e;
        } catch(NullPointerException e) {
        	this.resultMessageMemo = "NullPointerExceptionが発生しました。";
        	LOGGER.error(this.resultMessageMemo);
        	throw e;
        } finally {
        	if(null == tmpConnection) {
        		if(null != conn) conn.close();
        	}
        }
		LOGGER.debug("SOGetInfo.checkExtensionNumberDel validation OK");
		this.resultMessageMemo = "成功しました";
		LOGGER.debug(this.resultMessageMemo);
		return "00000";
	}

}
