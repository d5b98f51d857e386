package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.model.Result;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Each check returns "" when the SO is not of its kind, "00000" when every step passes, and E0308
 * or E0306 otherwise. resultMessageMemo is overwritten by each call, so it holds only the latest
 * message.
 */
public class SOGetInfo {

	public SOGetDataConnection dataConnection = new SOGetDataConnection();

	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);
	/** 結果メッセージ */
	private String resultMessageMemo = "";

	/**
	 * Arcstar Universal One接続停止時のSO関連パラメータチェック
	 *
	 * @param soGetJson SO情報Json
	 * @return 結果コード（チェック対象外の場合は空文字）.
	 * @throws SQLException NullPointerException
	 */
	public String checkStopVpnService(SOGetResponseJson_nai soGetJson) throws SQLException, NullPointerException {

		LOGGER.debug("SOGetInfo.checkStopVpnService method start");

		LOGGER.debug("Arcstar Universal One接続停止処理のパラメータチェックを開始します。");

		// Arcstar Universal One接続停止かどうか判断
		if (!SoUtil.doIfStopVpnService(soGetJson)) {
			LOGGER.debug("Arcstar Universal One接続停止処理のパラメータチェック未実施");
			// "" means the check does not apply, which callers must keep apart from "00000".
			return "";
		}

		try {
			// N番-N番情報ID取得<-N番
			String nNnumber = dataConnection.getNNumber(soGetJson.soNumReserved);
			// An empty N番 stops the check before any ID or VM lookup is made.
			if (nNnumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// Every later DB lookup in this method is keyed by this ID.
			long nNumberId = dataConnection.getNNumberInfoId(nNnumber);
			Result<VmInfo> tmpVmInfo = null;

			// VM情報取得
			tmpVmInfo = dataConnection.getVmInfo(nNumberId);
			// retCode　= "-1" ->　DB取得エラー
			if (-1 == tmpVmInfo.getRetCode() || null == tmpVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VPNを利用中のVMが存在するかどうか確認
			VmInfo tmpVmInfoExist = tmpVmInfo.getData();
			// A VM without a VPN_N番 is not on VPN, so there is nothing to stop.
			if (null == tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// SO上のVoIP-GWの回線種別が不正かどうかを判断
			for (int i = 0; i < soGetJson.order.gwOrderInfo.gwCount; i++) {
				//オーダ種別が1または9の場合→回線種別の判断
				if ((soGetJson.order.gwOrderInfo.gwInfo.get(i).orderType.equals("1"))
				|| (soGetJson.order.gwOrderInfo.gwInfo.get(i).orderType.equals("9"))) {
					// In this check a null line type passes and only a non-"01" value fails.
					// Entries whose order type is not 1 or 9 are not checked. gwCount must not
					// exceed the size of gwInfo, or get(i) throws.
					if (null != soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType) {
						if (!("01".equals(soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType))) {
							resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
							LOGGER.error(resultMessageMemo);
							return "E0308";
						}
					}
				}
			}

			// DB上のVPN利用中のVoIP-GWの数
			int vpnUsingVoipGwNumDb = dataConnection.getExtensionNumForVoipGw_VpnLineTypeIsNotNull(nNumberId);

			// SO上のインターネットへ変更申込がされているVoIP-GW数
			int vpnUsingVoipGwNumSo = SoUtil.getModVpnConnectGwCountToInternet(soGetJson);

			// =====================================================================
			//　インターネットへの申込をしているが、DB上既にインターネット利用中のVoIP-GWの数
			int changeToInternetVoipGwNumSo = 0;
			// C stays 0 unless the SO is a VoIP-GW connection change. Entries with a null siteNum
			// or sitePluralCount are skipped and never counted.
			if (SoUtil.doIfModVpnConnectVoIPGw(soGetJson)) {
				for (int i = 0; i < soGetJson.order.gwOrderInfo.gwCount; i++){

					if (null != soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum
					&& null != soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount) {

						// SO上の拠点番号・複数台利用からDB上のVoIP-GWの内線番号情報を取得
						Result<ExtensionNumberInfo> rsGetExtGw = dataConnection.getExtensionNumberInfoForVoipGw_Single(
								nNumberId,
								soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum,
								soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount);

						// An SO site with no matching GW in the DB returns E0306, while the count
						// and line type failures return E0308.
						if (null == rsGetExtGw.getData()) {
							resultMessageMemo = "内線番号情報の取得に失敗しました。" + "(指定されたVoIP-GWが見つかりませんでした。)";
							LOGGER.error(resultMessageMemo + "  拠点番号=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum + ", 複数台利用=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount);
							return "E0306";
						}

						// A GW is counted into C when the DB already has access type NOTHING and
						// the SO line type is null or "01". Such GWs are subtracted from B before
						// comparing with A.
						ExtensionNumberInfo tmpExtensionNumberInfo_VoipGW = rsGetExtGw.getData();

						// 変更不要なVoIP-GWを数える
						if (SoCommonValue.VpnLineTypeForDB.NOTHING == tmpExtensionNumberInfo_VoipGW.getVpnAccessType()
						&& (null == soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType
								|| "01".equals(soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType))) {
							LOGGER.debug("変更不要なVoIP-GWがあります。  拠点番号=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum + ", 複数台利用=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount + ", 回線種別(SO上)=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType);
							changeToInternetVoipGwNumSo ++;
						}
					}
				}
			}
			// A is compared with B minus C; for example A=3, B=4, C=1 passes because 4-1=3. A=3,
			// B=2, C=0 returns E0308. When A is 0, no mismatch is an error.
			LOGGER.info("\n  (A)DB上のVPN利用中のVoIP-GW数:" + vpnUsingVoipGwNumDb
					  + "\n  (B)SO上のインターネットへ変更申込がされているVoIP-GW数:" + vpnUsingVoipGwNumSo
					  + "\n  (C)SO上のインターネットへ変更申込がされているが、DB上既にインターネット利用中のVoIP-GW数:" + changeToInternetVoipGwNumSo);

			// DB上存在するVoIP-GW数(A) <> SO上インターネットへ変更するVoIP-GW数(B)-(C)
			if (vpnUsingVoipGwNumDb != (vpnUsingVoipGwNumSo - changeToInternetVoipGwNumSo)
			// DB上存在するVoIP-GW数(A) != 0
			&& vpnUsingVoipGwNumDb != 0) {
				resultMessageMemo = "SO上のUNO接続変更を行うVoIP-GWの数とDB上のVoIP-GW数が一致していません。"
						+ "SO上のUNO接続変更のVoIP-GW数(インターネットへの変更) = " + vpnUsingVoipGwNumSo
						+ " DB上のVoIP-GW数 = " + vpnUsingVoipGwNumDb;
				LOGGER.error(resultMessageMemo);
				return "E0308";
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

		// 正常終了
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		LOGGER.debug("SOGetInfo.checkStopVpnService method end");

		// "00000" is reached only after all of the checks above pass.
		return "00000";
	}

	/**
	 * ArcstarUniversalOne接続情報変更処理（インターネット利用あり）
	 *
	 * @param soGetJson SO情報Json.
	 * @return 結果コード（チェック対象外の場合は空文字）.
	 */
	public String checkVpnInfoChangeToUseInternet(SOGetResponseJson_nai soGetJson) throws SQLException, NullPointerException {
		// This check covers only the VM state. Unlike the other two checks, it does not look at
		// the line types or the GW counts.
		LOGGER.debug("SOGetInfo.checkVpnInfoChangeToUseInternet method start");

		LOGGER.debug("Arcstar Universal One接続情報変更処理（インターネット利用あり）のパラメータチェックを開始します。");

		// Arcstar Universal One接続情報変更処理（インターネット利用あり）か否かの判断
		if (!SoUtil.doIfVpnInfoChangeToUseInternet(soGetJson)) {
			LOGGER.debug("Arcstar Universal One接続情報変更処理（インターネット利用あり）のパラメータチェック未実施");
			return "";
		}

		try {
			// N番-N番情報ID取得<-N番
			String nNnumber = dataConnection.getNNumber(soGetJson.soNumReserved);
			if (nNnumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			long nNumberId = dataConnection.getNNumberInfoId(nNnumber);
			Result<VmInfo> tmpVmInfo = null;

			// VM情報取得
			tmpVmInfo = dataConnection.getVmInfo(nNumberId);
			// retCode　= "-1" ->　DB取得エラー
			if (-1 == tmpVmInfo.getRetCode() || null == tmpVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VM情報.VPN利用中のVMが存在するかどうか確認
			VmInfo tmpVmInfoExist = tmpVmInfo.getData();
			if (null == tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VM情報.VPN移転状態である場合は登録エラー
			if (SoUtil.isVpnTransferStatus(tmpVmInfoExist.getVmStatus())) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}
			// VM状態、VPN利用可能フラグ、VPN_N番の組み合わせによる登録エラー
			if (
					// VM情報.VM状態 ＝ 2
					2 == tmpVmInfoExist.getVmStatus()
					// VPN利用可能フラグ ＝ OFF
					&& !tmpVmInfoExist.getVpnUsableFlag()
					// VM情報.VPN_N番がnull以外
					&& null != tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0306";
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

		// 正常終了
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		LOGGER.debug("SOGetInfo.checkVpnInfoChangeToUseInternet method end");

		return "00000";
	}

	/**
	 * ArcstarUniversalOne接続情報変更処理（インターネット利用なし）
	 *
	 * @param soGetJson SO情報Json.
	 * @return 結果コード（チェック対象外の場合は空文字）.
	 */
	public String checkVpnInfoChangeToNotUseInternet(SOGetResponseJson_nai soGetJson) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkVpnInfoChangeToNotUseInternet method start");
		LOGGER.debug("Arcstar Universal One接続情報変更処理（インターネット利用なし）のパラメータチェックを開始します。");

		// Arcstar Universal One接続情報変更処理（インターネット利用なし）か否かの判断
		if (!SoUtil.doIfVpnInfoChangeToNotUseInternet(soGetJson)) {
			LOGGER.debug("Arcstar Universal One接続情報変更処理（インターネット利用なし）のパラメータチェック未実施");
			return "";
		}

		try {

			// N番-N番情報ID取得<-N番
			String nNnumber = dataConnection.getNNumber(soGetJson.soNumReserved);
			if (nNnumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			long nNumberId = dataConnection.getNNumberInfoId(nNnumber);
			Result<VmInfo> tmpVmInfo = null;

			// VM情報取得
			tmpVmInfo = dataConnection.getVmInfo(nNumberId);
			// retCode　= "-1" ->　DB取得エラー
			if (-1 == tmpVmInfo.getRetCode() || null == tmpVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VPNを利用中のVMが存在するかどうか確認（存在しない場合エラー）
			VmInfo tmpVmInfoExist = tmpVmInfo.getData();
			if (null == tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VM情報.VPN移転状態である場合は登録エラー
			if (SoUtil.isVpnTransferStatus(tmpVmInfoExist.getVmStatus())) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}
			// VM状態、VPN利用可能フラグ、VPN_N番の組み合わせによる登録エラー
			if (
					// VM情報.VM状態 ＝ 2
					2 == tmpVmInfoExist.getVmStatus()
					// VPN利用可能フラグ ＝ OFF
					&& !tmpVmInfoExist.getVpnUsableFlag()
					// VM情報.VPN_N番がnull以外
					&& null != tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			// SO上のVoIP-GWの回線種別が不正かどうかを判断
			for (int i = 0; i < soGetJson.order.gwOrderInfo.gwCount; i++) {
				//オーダ種別が1または9の場合→回線種別の判断
				if ((soGetJson.order.gwOrderInfo.gwInfo.get(i).orderType.equals("1"))
				|| (soGetJson.order.gwOrderInfo.gwInfo.get(i).orderType.equals("9"))) {
					// Here the rule is reversed: every entry of type 1 or 9 must give a line type,
					// and it must not be "01".
					if (null == soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType
					|| "01".equals(soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType)) {
						resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
						LOGGER.error(resultMessageMemo);
						return "E0308";
					}
				}
			}

			// DB上のインターネット利用中のVoIP-GWの数
			int internetUsingVoipGwNumDb = dataConnection.getExtensionNumForVoipGw_VpnLineTypeIsNull(nNumberId);

			// SO上のVPNへ変更申込がされているVoIP-GW数
			int internetUsingVoipGwNumSo = SoUtil.getModVpnConnectGwCountToVpn(soGetJson);

			// =====================================================================
			//　VPNへの申込をしているが、DB上既にVPN利用中のVoIP-GWの数
			int changeToVpnVoipGwNumSo = 0;
			if (SoUtil.doIfModVpnConnectVoIPGw(soGetJson)) {
				for (int i = 0; i < soGetJson.order.gwOrderInfo.gwCount; i++) {

					if (null != soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum
					&& null != soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount) {
						// SO上の拠点番号・複数台利用からDB上のVoIP-GWの内線番号情報を取得
						Result<ExtensionNumberInfo> rsGetExtGw = dataConnection.getExtensionNumberInfoForVoipGw_Single(
								nNumberId,
								soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum,
								soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount);
						if (null == rsGetExtGw.getData()) {
							resultMessageMemo = "内線番号情報の取得に失敗しました。" + "(指定されたVoIP-GWが見つかりませんでした。)";
							LOGGER.error(resultMessageMemo + "  拠点番号=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum
									+ ", 複数台利用=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount);
							return "E0306";
						}

						// A GW is counted into C when the DB access type is not NOTHING and the SO
						// gives a line type other than "01". Such GWs are subtracted from B before
						// comparing with A.
						ExtensionNumberInfo tmpExtensionNumberInfo_VoipGW = rsGetExtGw.getData();

						// 変更不要なVoIP-GWを数える
						if ((SoCommonValue.VpnLineTypeForDB.NOTHING != tmpExtensionNumberInfo_VoipGW.getVpnAccessType()
						&& null != soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType)
						&&  !"01".equals(soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType)) {
							LOGGER.debug("変更不要なVoIP-GWがあります。  拠点番号=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum + ", 複数台利用=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount + ", 回線種別(SO上)=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType);
							changeToVpnVoipGwNumSo ++;
						}
					}
				}
			}

			// A is compared with B minus C; for example A=2, B=3, C=1 passes because 3-1=2. A=2,
			// B=1, C=0 returns E0308. When A is 0, no mismatch is an error.
			LOGGER.info("\n  (A)DB上のインターネット利用中のVoIP-GW数:" + internetUsingVoipGwNumDb
					+ "\n  (B)SO上のVPNへ変更申込がされているVoIP-GW数:" + internetUsingVoipGwNumSo
					+ "\n  (C)SO上のVPNへ変更申込がされているが、DB上既にVPN利用中のVoIP-GW数" + changeToVpnVoipGwNumSo);

			// DB上存在するVoIP-GW数(A) <> SO上VPNへ変更するVoIP-GW数(B)-(C)
			if (internetUsingVoipGwNumDb != (internetUsingVoipGwNumSo - changeToVpnVoipGwNumSo)
			// DB上存在するVoIP-GW数(A) != 0
			&& internetUsingVoipGwNumDb != 0) {
				resultMessageMemo = "SO上のUNO接続変更を行うVoIP-GWの数とDB上のVoIP-GW数が一致していません。"
						+ " SO上のUNO接続変更のVoIP-GW数（VPNへ変更） = " + internetUsingVoipGwNumSo
						+ " DB上のVoIP-GW数 = " + internetUsingVoipGwNumDb;
				LOGGER.error(resultMessageMemo);
				return "E0308";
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

		// 正常終了
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		LOGGER.debug("SOGetInfo.checkVpnInfoChangeToNotUseInternet method end");
		return "00000";
	}

}
