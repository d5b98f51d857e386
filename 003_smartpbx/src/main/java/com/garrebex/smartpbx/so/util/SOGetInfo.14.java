package com.garrebex.smartpbx.so.util;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai.GwInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/*******************************************************************************/
/**
 * SO情報取得クラス<br/>
 *
 *******************************************************************************/
public class SOGetInfo {

	/**
	 * SOGetDataConnection
	 */
	public SOGetDataConnection dataConnection = new SOGetDataConnection();

	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);

	/** 結果メッセージ用メモ */
	private String resultMessageMemo = "";


	/**
	 * 内線番号変更パラメータチェック
	 * @param list
	 * @param conn DB Connection
	 * @return 結果コード
	 * @exception SQLException
	 * @exception NullPointerException
	 */
	public String checkChangeExtensionNumber(SOGetResponseJson_nai list, Connection conn) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkChangeExtensionNumber method start");
		LOGGER.debug("内線番号変更パラメータチェック を開始します");

		// 内線番号変更 パラメータチェック 実施有無判断
		if (!SoUtil.doIfModExtensionNumberVoIPGw(list)) {
			LOGGER.debug("内線番号変更 パラメータチェック未実施");
			// An empty result means this check does not apply, as distinct from "00000" for passed
			// and "E0306" for rejected.
			return "";
		}

		try {

			List<GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;

			/* 拠点番号毎に複数台利用の数を把握したマップ */
			HashMap<String, List<GwInfo>> gwInfoMap = new HashMap<>();

			/* 変更後拠点番号を把握したマップ */
			HashMap<String, String> siteNumChangeMap = new HashMap<>();

			/* N番発行済み取得処理 */
			final String N_number = dataConnection.getNNumber(list.soNumReserved);
			// An empty N number means the lookup failed. It stops with E0306 before any per-entry
			// check.
			if (N_number.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			/* 拠点番号桁数取得 */
			final int siteNumDigit = dataConnection.getSiteNumDigit("0", N_number);

			LOGGER.debug("VoIP-GWがDB上に存在するか確認し、JSONのパラメータを拠点番号ごとに集約します。");
			// The loop is bounded by gwCount, not the list size. Entries past gwCount are not
			// checked, and gwCount must not exceed the list length.
			for (int i = 0; i < list.order.gwOrderInfo.gwCount; i++) {
				if ("3".equals(list.order.gwOrderInfo.gwInfo.get(i).orderType)) {

					/* JSONの取得項目 */
					final String afterSiteNum = gwInfo.get(i).afterSiteNum;
					final String siteNum = gwInfo.get(i).siteNum;
					final String sitePluralCount = gwInfo.get(i).sitePluralCount;
					LOGGER.debug("[DEBUG]target extension number. N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);

					// 内線番号（変更後）チェック
					if (null == afterSiteNum || afterSiteNum.length() != siteNumDigit) {
						resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					// 拠点番号（変更後）チェック
					if (!SoUtil.validateFirstNumber(afterSiteNum)) {
						resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					// 拠点番号（前）チェック
					if (!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(siteNum, sitePluralCount, N_number)) {
						resultMessageMemo = "変更前の内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					// 拠点番号（後）ユニークチェック
					if (dataConnection.checkIfVoIPGwExtensionNumberInfoExist(afterSiteNum, sitePluralCount, N_number)) {
						resultMessageMemo = "変更後の内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在します。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					// 拠点番号（前）毎の集約
					if (gwInfoMap.containsKey(siteNum)) {
						List<GwInfo> tmpList = gwInfoMap.get(siteNum);
						tmpList.add(gwInfo.get(i));
					} else {
						List<GwInfo> tmpList = new ArrayList<>();
						tmpList.add(gwInfo.get(i));
						gwInfoMap.put(siteNum, tmpList);
					}

					/* 複数台利用=1が複数存在しないか */
					if ("1".equals(sitePluralCount)) {
						if (siteNumChangeMap.containsKey(afterSiteNum)) {
							resultMessageMemo = "異なる拠点番号のVoIP-GWが同じ拠点番号への変更を行っています。";
							LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);
							return "E0306";
						}
						siteNumChangeMap.put(afterSiteNum, siteNum);
					}
				}
			}

			/* 拠点番号毎に複数台利用と変更先内線番号を確認 */
			LOGGER.debug("拠点番号毎に複数台利用と変更先内線番号を確認します。");
			Iterator<String> it = gwInfoMap.keySet().iterator();
			while (it.hasNext()) {
				final String siteNumBefore = it.next();
				List<GwInfo> gwInfoList = gwInfoMap.get(siteNumBefore);

				/* 同じ拠点番号内で同一の変更後拠点番号であることを確認 */
				final String siteNumAfter = gwInfoList.get(0).afterSiteNum;
				for (int i = 0; i < gwInfoList.size(); i++) {
					if (!siteNumAfter.equals(gwInfoList.get(i).afterSiteNum)) {
						resultMessageMemo = "同じ変更前の拠点番号内で指定されている「変更後 内線情報 拠点番号」が一致しません。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNumBefore + ", 複数台利用=" + gwInfoList.get(i).sitePluralCount);
						return "E0306";
					}
				}

				/* 同じ拠点番号内にあるgwInfoListを複数台利用の数で確認 */
				int count = 1;
				// Counts up from 1, one step per matching entry. With n entries, count ends at n+1
				// only if the values "1" to "n" each appear once. Example: "2","1","3" reach 4
				// (pass 1 matches "1", pass 2 matches "2" then "3"). "1","1" stop at 2, not 3.
				for (int i = 0; i < gwInfoList.size(); i++) {
					for (int j = 0; j < gwInfoList.size(); j++) {
						String countStr = String.valueOf(count);
						if (countStr.equals(gwInfoList.get(j).sitePluralCount)) {
							count++;
						}
					}
				}
				// This rejects duplicates, gaps and values that do not start at "1" within one
				// before-site.
				if (count != gwInfoList.size()+1) {
					resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
					LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNumBefore);
					return "E0306";
				}

				/* DBが持っている（1つの拠点番号の）複数台利用の最大値が、SO情報上の件数と一致するか */
				int maxVoIpGwPluralCount = dataConnection.getMaxVoIpGwPluralCount(conn, siteNumBefore, N_number);
				// Every unit the DB holds for this before-site must be in the request: the DB
				// maximum must equal the entry count. A site cannot be renumbered for only some of
				// its units.
				if (maxVoIpGwPluralCount != gwInfoList.size()) {
					resultMessageMemo = "1つの拠点番号内で、DB上存在するすべての複数台利用の情報が、SO情報上に存在しません。";
					LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNumBefore);
					return "E0306";
				}
			}
			LOGGER.debug("内線番号変更パラメータチェックに成功しました。");
			resultMessageMemo = "成功しました";
			LOGGER.debug(resultMessageMemo);
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			// The memo is recorded, then the exception is rethrown, so the caller gets both the
			// failure text and the exception.
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		return "00000";
	}

	/**
	 * 保守区分変更パラメータチェック
	 * @param list
	 * @return 結果コード
	 * @exception SQLException
	 * @exception NullPointerException
	 */
	public String checkMaintenanceChange(SOGetResponseJson_nai list) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkMaintenanceChange method start");
		LOGGER.debug("保守区分変更パラメータチェック を開始します");

		// 保守区分変更 パラメータチェック 実施有無判断
		if (!SoUtil.doIfModMaintenanceVoIPGw(list)) {
			LOGGER.debug("保守区分変更 パラメータチェック未実施");
			return "";
		}

		try {
			List<GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;

			final String NNumberName = dataConnection.getNNumber(list.soNumReserved);

			/* N番取得チェック */
			if (NNumberName.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			for (int i = 0; i < list.order.gwOrderInfo.gwCount; i++) {
				if ("6".equals(list.order.gwOrderInfo.gwInfo.get(i).orderType)) {

					/* N番取得チェック */
					if (NNumberName.equals("")) {
						resultMessageMemo = "N番の取得処理に失敗しました。";
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}

					/* JSONの取得項目 */
					final String sitePluralCount = gwInfo.get(i).sitePluralCount;
					// The current site number is the lookup key for the existence check, as in the
					// extension number change.
					final String extensionNum = gwInfo.get(i).siteNum;

					/* データ存在チェック */
					if (!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(extensionNum, sitePluralCount, NNumberName)) {
						resultMessageMemo = "対象のVoIP-GWが存在しません。 E0306";
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
				}
			}
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}

	/**
	 * 端末設定変更パラメータチェック
	 * @param list
	 * @return 結果コード
	 * @exception SQLException
	 * @exception NullPointerException
	 */
	public String checkChangeTerminalSetteing(SOGetResponseJson_nai list) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkChangeTerminalSetteing method start");
		LOGGER.debug("端末設定変更パラメータチェック を開始します");

		// 端末設定変更 パラメータチェック 実施有無判断
		if (!SoUtil.doIfModSettingVoIPGw(list)) {
			LOGGER.debug("端末設定変更 パラメータチェック未実施");
			return "";
		}

		try {
			List<GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;

			final String NNumberName = dataConnection.getNNumber(list.soNumReserved);

			/* N番取得チェック */
			if (NNumberName.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			for (int i = 0; i < list.order.gwOrderInfo.gwCount; i++) {
				if ("7".equals(list.order.gwOrderInfo.gwInfo.get(i).orderType)) {

					/* JSONの取得項目 */
					final String sitePluralCount = gwInfo.get(i).sitePluralCount;
					final String extensionNum = gwInfo.get(i).siteNum;

					/* データ存在チェック */
					if (!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(extensionNum, sitePluralCount, NNumberName)) {
						resultMessageMemo = "対象のVoIP-GWが存在しません。 E0306";
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
				}
			}
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}

	/**
	 * 利用住所変更パラメータチェック
	 * @param list
	 * @return 結果コード
	 * @exception SQLException
	 * @exception NullPointerException
	 */
	public String checkChengeUseAddr(SOGetResponseJson_nai list) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkChengeUseAddr method start");
		LOGGER.debug("利用住所変更パラメータチェック を開始します");

		// 利用住所変更 パラメータチェック 実施有無判断
		if (!SoUtil.doIfModUsingSiteAddressVoIPGw(list)) {
			LOGGER.debug("利用住所変更 パラメータチェック未実施");
			return "";
		}

		List<GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;
		for (int i = 0; i < list.order.gwOrderInfo.gwCount; i++) {
			if ("8".equals(list.order.gwOrderInfo.gwInfo.get(i).orderType)) {

				final String siteId = gwInfo.get(i).siteId;
				if (!checkIfExistSiteId(list, siteId)) {
					resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。:" + siteId;
					LOGGER.error(resultMessageMemo);
					// An unknown site ID returns E0307, unlike the E0306 used by the other checks.
					// This method makes no DB call.
					return "E0307";
				}
			}
		}

		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}

}
