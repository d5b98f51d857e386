package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai.GwInfo;
import com.garrebex.smartpbx.so.model.Result;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Parameter checks for service orders. Each check returns "00000" on success, "E0306" on a rule
 * violation, or "" when the order holds nothing it checks.
 */
public class SOGetInfo {

	/** DB接続オブジェクト */
	public SOGetDataConnection dataConnection = new SOGetDataConnection();

	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);
	/**
	 * Overwritten by every check, so it holds only the message of the latest outcome.
	 */
	private String resultMessageMemo = "";

	/**
	 * 端末追加、UNO種別変更があった場合のVPN接続状態とVPN拠点N番のチェックを行う。
	 * ＜処理概要＞
	 * ①SO情報内の「1:端末追加」のVoIP-GW、および、「9:UNO接続変更」のVoIP-GWとDB上のレコード「内線番号情報」を集約する
	 * ②SO情報内の「1:端末追加」＋「9:UNO接続変更」のVoIP-GWのVPN回線種別と、DB上のレコード「内線番号情報」のVPN回線種別と同じかどうか確認する
	 * ③SO上の「1:端末追加」＋「9:UNO接続変更」のVoIP-GWのVPN拠点N番と、DB上のレコード「内線番号情報」のVPN拠点N番を同じかどうか確認する。
	 *
	 * @param so SO情報
	 * @return "00000":正常 "E0306":パラメータチェック異常 "":チェック未実施
	 * @throws SQLException
	 * @throws NullPointerException
	 */
	public String checkVpnLineTypeAndVpnLocationNNumber(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Returns "" only when the order has neither add-terminal nor UNO-connection-change
		// VoIP-GW entries.
		if (!SoUtil.doIfAddExtensionVoIPGw(so) && !SoUtil.doIfModVpnConnectVoIPGw(so)) {
			LOGGER.debug("端末追加 パラメータチェック（同一拠点番号内でVPN接続状態とVPN拠点N番が同じになるか確認）未実施");
			return "";
		}
		LOGGER.debug("端末追加 パラメータチェック（同一拠点番号内で、VPN接続状態とVPN拠点N番がすべて同じになるかの確認を開始します。）");
		LOGGER.debug("SOGetInfo.checkVpnLineTypeAndVpnLocationNNumber method start");

		LOGGER.debug("SO情報内の 「1:端末追加」のVoIP-GW、および、「9:UNO接続変更」のVoIP-GWとDB上のレコード「内線番号情報」を集約します");

		try {
			String nNumber = dataConnection.getNNumber(so.soNumReserved);
			long nNumberInfoId = dataConnection.getNNumberInfoId(nNumber);
			List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
			HashMap<String, List<GwInfo>> gwInfoMap = new HashMap<String, List<GwInfo>>();


			// Loops up to gwCount, not the list size, so gwCount must not exceed gwInfo.size(). An
			// index exception is not caught below.
			for (int i = 0; i < so.order.gwOrderInfo.gwCount; i++) {
				// Only order types "1" and "9" are grouped by siteNum. A null siteNum forms its
				// own group, because HashMap accepts a null key.
				if ("1".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType) || "9".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) {
					String siteNum = gwInfo.get(i).siteNum;
					String sitePluralCount = gwInfo.get(i).sitePluralCount;
					if (gwInfoMap.containsKey(siteNum)) {
						List<GwInfo> tmpList = gwInfoMap.get(siteNum);
						tmpList.add(gwInfo.get(i));
					} else {
						List<GwInfo> tmpList = new ArrayList<GwInfo>();
						tmpList.add(gwInfo.get(i));
						gwInfoMap.put(siteNum, tmpList);
					}

					// VPN利用ありの場合はVPNお客様契約番号が必須、利用なしの場合は指定不可
					if (null != so.order.gwOrderInfo.gwInfo.get(i).vpnLineType && !"01".equals(so.order.gwOrderInfo.gwInfo.get(i).vpnLineType)) {
						// A null or "01" line type means no VPN, and then no contract number may
						// be given. Any other type needs one. For example, type "02" with a null
						// contract number returns E0306.
						if (so.order.gwOrderInfo.gwInfo.get(i).vpnLineContractNum == null) {

							resultMessageMemo = "SO上のVoIP-GWのVPNお客様契約番号の値が不正です。(VPN利用ありの状態でVPNお客様契約番号が指定されていません。)";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					} else {
						if (so.order.gwOrderInfo.gwInfo.get(i).vpnLineContractNum != null) {
							resultMessageMemo = "SO上のVoIP-GWのVPNお客様契約番号の値が不正です。(VPN利用なしの状態でVPNお客様契約番号が指定されています。)";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					}
				}
			}

			Result<VmInfo> resultVmInfo = null;

			resultVmInfo = dataConnection.getVmInfo(nNumberInfoId);
			// A return code of -1 or missing data ends the check with E0306 before any site is
			// compared.
			if (-1 == resultVmInfo.getRetCode() || null == resultVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			VmInfo vmInfo = resultVmInfo.getData();

			// VPNサービス ＋ インターネット接続 接続形態変更後
			Integer vmConnectType_after = SoUtil.convertConnectTypeHenkou(so.order.optionInfo.vpnService.useService, so.order.optionInfo.vpnService.useInternet, vmInfo.getConnectType());
			LOGGER.debug("このSOで変更後のVMの接続形態を確認します. = " + vmConnectType_after);

			// 拠点番号ごとに、SO上のVoIP-GWとDB上の内線番号情報を比較する
			Iterator<String> it = gwInfoMap.keySet().iterator();

			while (it.hasNext()) {
				String siteNumInMap = it.next();
				List<GwInfo> gwInfoList = gwInfoMap.get(siteNumInMap);
				Result<List<ExtensionNumberInfo>> resultExtNumberInfo = dataConnection.getExtensionNumberInfoForVoipGw(nNumberInfoId, siteNumInMap);
				// getData() must not be null here. Otherwise size() below throws, and the
				// NullPointerException is logged and rethrown.
				List<ExtensionNumberInfo> extensionNumberInfoList = resultExtNumberInfo.getData();

				LOGGER.debug("SO上の端末追加もしくはUNO接続変更を行う数(gwInfoListSize) = " + gwInfoList.size());
				LOGGER.debug("内線番号情報のリスト数 = " + extensionNumberInfoList.size());
				// If any GW of this site is a type "9" change, the comparison with the DB records
				// is skipped for the whole site. The SO-internal checks still run.
				boolean isChangeVpnType_voipGw = false;
				for (int i = 0; i < gwInfoList.size(); i++) {
					if ("9".equals(gwInfoList.get(i).orderType)) {
						isChangeVpnType_voipGw = true;
					}
				}

				for (int i = 0; i < gwInfoList.size(); i++) {
					// 同一拠点番号配下の全VoIP-GWが、SO上から見ても同一のVPN接続状態か？
					String vpnLineType_voipGw_so = gwInfoList.get(i).vpnLineType;
					String vpnLineContractNum_voipGw_so = gwInfoList.get(i).vpnLineContractNum;

					Integer vpnLineType_voipGw_soToDb = SoUtil.convertVpnAccessTypeVoipGwToDB(vpnLineType_voipGw_so);

					// An existing connection allows only a null or "01" line type. Connection type
					// 1 requires a VPN line type. Any other connection type skips this per-GW
					// rule.
					if (SoCommonValue.ConnectType.PREVIOUS_VM == vmConnectType_after) {
						// 既設の場合は、SO上から見てVPN接続状態のチェック
						if (null != vpnLineType_voipGw_so && !"01".equals(vpnLineType_voipGw_so)) {
							resultMessageMemo = "SO変更後のVM情報.接続形態（既設）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」でなければいけません。";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					} else if (1 == vmConnectType_after.intValue()) { // VPNの接続のみ
						// VPN（内線番号）の場合、VPN利用ありに限定、
						if (null == vpnLineType_voipGw_so || "01".equals(vpnLineType_voipGw_so)) {
							resultMessageMemo = "SO変更後のVM情報.接続形態（VPN接続のみ）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」以外でなければいけません。";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					}

					// 同一拠点配下のVoIP-GWは、VPN回線種別、VPN拠点N番が同じであることが前提
					for (int j = 0; j < gwInfoList.size(); j++) {
						if (i != j) {
							if (null == vpnLineType_voipGw_so) {
								if (null != gwInfoList.get(j).vpnLineType) {
									resultMessageMemo = "SOで指定されたVoIP-GWのVPN回線種別が、全て同一ではありません。";
									LOGGER.error(resultMessageMemo);
									return "E0306";
								}
							} else if (!vpnLineType_voipGw_so.equals(gwInfoList.get(j).vpnLineType)) {
								resultMessageMemo = "SOで指定されたVoIP-GWのVPN回線種別が、全て同一ではありません。";
								LOGGER.error(resultMessageMemo);
								return "E0306";
							}
							if (null == vpnLineContractNum_voipGw_so) {
								if (null != gwInfoList.get(j).vpnLineContractNum) {
									resultMessageMemo = "SOで指定されたVoIP-GWのVPN拠点N番が、全て同一ではありません。";
									LOGGER.error(resultMessageMemo);
									return "E0306";
								}
							} else if (!vpnLineContractNum_voipGw_so.equals(gwInfoList.get(j).vpnLineContractNum)) {
								resultMessageMemo = "SOで指定されたVoIP-GWのVPN拠点N番が、全て同一ではありません。";
								LOGGER.error(resultMessageMemo);
								return "E0306";
							}
						}
					}

					// VPN回線種別、VPN拠点N番の
					// VM情報、SO上のVoIP-GWが同一か？、
					if (isChangeVpnType_voipGw) {
						// Skip to compare
						continue;
					}
					// The SO line type is compared only after conversion to the DB code. The
					// contract number is compared as is with VpnLocationNNumber. An empty DB list
					// passes.
					for (int j = 0; j < extensionNumberInfoList.size(); j++) {
						LOGGER.debug("  SO上のVPN回線種別 = " + vpnLineType_voipGw_so + ", DB上のVPN回線種別 = " + extensionNumberInfoList.get(j).getVpnAccessType());
						if (null == vpnLineType_voipGw_soToDb) {
							if (null != extensionNumberInfoList.get(j).getVpnAccessType()) {
								resultMessageMemo = "VM情報のVPN回線種別とSO上のVoIP-GWのVPN回線種別が異なっています。";
								LOGGER.error(resultMessageMemo);
								return "E0306";
							}
						} else if (!vpnLineType_voipGw_soToDb.equals(extensionNumberInfoList.get(j).getVpnAccessType())) {
							resultMessageMemo = "VM情報のVPN回線種別とSO上のVoIP-GWのVPN回線種別が異なっています。";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
						if (null == vpnLineContractNum_voipGw_so) {
							if (null != extensionNumberInfoList.get(j).getVpnLocationNNumber()) {
								resultMessageMemo = "VM情報のVPN拠点N番とSO上のVoIP-GWのVPN拠点N番が異なっています。";
								LOGGER.error(resultMessageMemo);
								return "E0306";
							}
						} else if (!vpnLineContractNum_voipGw_so.equals(extensionNumberInfoList.get(j).getVpnLocationNNumber())) {
							resultMessageMemo = "VM情報のVPN拠点N番とSO上のVoIP-GWのVPN拠点N番が異なっています。";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					}
				}
			}

			resultMessageMemo = "成功しました";
			LOGGER.debug(resultMessageMemo);
			LOGGER.debug("SOGetInfo.checkVpnLineTypeAndVpnLocationNNumber method end");
			return "00000";
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
	}

	/**
	 * 拠点番号チャネル追加パラメータチェック
	 *
	 * @param so SO情報
	 * @return "00000":正常 "E0306":パラメータチェック異常 "":チェック未実施
	 * @throws SQLException
	 * @throws NullPointerException
	 */
	public String checkVoipGwExtraChAdd(SOGetResponseJson_nai so)
		throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkVoipGwExtraChAdd method start");
		LOGGER.debug("拠点番号チャネル追加パラメータチェック を開始します。");
		// パラメータチェック
		if (!SoUtil.doIfAddChannelVoIPGw(so)) {
			LOGGER.debug("拠点番号チャネル追加 パラメータチェック未実施");
			return "";
		}

		List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;

		// Called before the try, so exceptions here skip the logging below. An empty result means
		// the lookup failed.
		String NNumberName = dataConnection.getNNumber(so.soNumReserved);
		if (NNumberName.equals("")) {
			resultMessageMemo = "N番の取得処理に失敗しました。";
			LOGGER.error(resultMessageMemo);
			return "E0306";
		}

		
		try {
			// SOのVoIP-GW分繰り返し、拠点番号チャネル追加のオーダーを確認する
			for (int j = 0; j < so.order.gwOrderInfo.gwCount; j++) {
				if ("2".equals(so.order.gwOrderInfo.gwInfo.get(j).orderType)) {
					// siteNum is passed as the extension number together with sitePluralCount. The
					// first type "2" GW with no matching record returns E0306.
					String extensionNum = gwInfo.get(j).siteNum;
					String sitePluralCount = gwInfo.get(j).sitePluralCount;
					if (!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(extensionNum, sitePluralCount, NNumberName)) {
						resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。";
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
				}
			}

			resultMessageMemo = "成功しました";
			LOGGER.debug(resultMessageMemo);
			return "00000";
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
	}

}
