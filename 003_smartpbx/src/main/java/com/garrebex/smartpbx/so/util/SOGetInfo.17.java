package com.garrebex.smartpbx.so.util;
import com.garrebex.smartpbx.model.db.ExternalGwConnectChoiceInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.model.Result;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class SOGetInfo {

	public SOGetDataConnection dataConnection = new SOGetDataConnection();
	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);

	/** オーダー処理結果の要注意メッセージ用文字列 */
	private String resultMessageMemo = "";

	/**
	 * 変更の場合の転送GW IPアドレス追加のパラメータチェックおよびDB存在チェック
	 *
	 * １．変更の場合の転送GW IPアドレス追加の実施基準に当てはまらない場合は何もしない
	 * ２．変更の場合の転送GW IPアドレス追加の実施基準に当てはまる場合
	 *    １）N番を取得する（なければエラー）
	 *    ２）N番情報テーブルのIDを取得する
	 *    ３）VM情報を取得する（取得できなければエラー）
	 *    ４）VMがVPN移転状態の場合はエラー
	 *    ５）Arcstar Universal One接続開始処理（インターネット利用あり／なし）のいずれの実施基準にも該当しない場合、
	 *        VPN停止の実施基準に該当するか、VMがVPN利用中でなければエラー
	 *    ６）サイト単位に対して下記を行う
	 *       ⅰ．変更の場合の転送GW IPアドレス追加の実施基準に当てはまるサイトのみを対象に下記を実施する
	 *       ⅱ．IPアドレスフォーマット、重複チェック
	 *       ⅲ．DB上IPアドレス存在チェック
	 *
	 * @param list SOの取得結果
	 * @return エラーコード(正常時"00000"、実施基準に当てはまらない場合"")
	 * @throws SQLException,NullPointerException
	 */
	public String checkAddGwAddressForUpdate (SOGetResponseJson_nai list)
			throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkAddGwAddressForUpdate method start");

		VmInfo vmInfo;
		Integer siteCount;
		List<SOGetResponseJson_nai.SiteInfoIPVoice> siteInfo;
		long nNumberInfoId;

		LOGGER.debug("転送GW IPアドレス追加パラメータチェック を開始します");
		// An empty string, not "00000", tells the caller that no check applied.
		if (!SoUtil.doIfHenkouAddGwAddress(list)) {
			LOGGER.debug("転送GW IPアドレス追加パラメータチェック 未実施");
			return "";
		}
		// N番情報IDの取得
		try {
			//N番を取得する場合（なければエラー）
			String nNumberName = dataConnection.getNNumber(list.soNumReserved);
			// An empty name means no N-number was found. A null name throws NullPointerException,
			// which is logged and rethrown below.
			if (nNumberName.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				// Every failure returns E0309, so resultMessageMemo is the only record of which
				// check failed.
				return "E0309";
			}

			nNumberInfoId = dataConnection.getNNumberInfoId(nNumberName);
			Result<VmInfo> resultVmInfo = null;

			//VM情報を取得
			resultVmInfo = dataConnection.getVmInfo(nNumberInfoId);
			if (-1 == resultVmInfo.getRetCode() || null == resultVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0309";
			}
			vmInfo = resultVmInfo.getData();
			// Status 2 counts as VPN transfer only when VPN is not usable and a VPN N-number is
			// set. Every other status is judged by SoUtil.isVpnTransferStatus.
			if (2 == vmInfo.getVmStatus()) {
				if (!vmInfo.getVpnUsableFlag() && null != vmInfo.getVpnNNumber()) {
					resultMessageMemo = "使用しているVMがVPN移転状態です";
					LOGGER.error(resultMessageMemo);
					return "E0309";
				}
			} else if (SoUtil.isVpnTransferStatus(vmInfo.getVmStatus())) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0309";
			}
			// VPN接続開始の実施基準に該当しない場合
			if (SoUtil.doIfStartVpnWithInternet(list) == false && SoUtil.doIfStartVpnNotWithInternet(list) == false) {
				LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用あり）のオペレーションの実施基準に該当しない"
						+ "及びArcstar Universal One接続開始処理（インターネット利用なし）のオペレーションの実施基準に該当しない");
				if (SoUtil.doIfStopVpnService(list)) {
					resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
					LOGGER.error(resultMessageMemo);
					return "E0309";
				}
				if (null == vmInfo.getVpnNNumber()) {
					resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
					LOGGER.error(resultMessageMemo);
					return"E0309";
				}
			}
			// 以降はサイト単位で
			siteCount = list.order.ipvOrderInfo.siteCount;
			siteInfo = list.order.ipvOrderInfo.siteInfo;
			// 各サイト情報に対して
			for (int i = 0; i < siteCount; i++) {
				if (null != siteInfo.get(i) && SoUtil.isAddGWAddressObject(list.order.ipvOrderInfo.siteInfo.get(i))) {// 転送GW IPアドレス追加対象のサイトに対してのみ

					// パラメータチェック　フォーマット
					if (!SoParamFormatCheck.isIpAddressFormat(siteInfo.get(i).transGwIpAddress, "転送GW IPアドレス")) {
						resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   " +
								"転送GW IPアドレス：" + siteInfo.get(i).transGwIpAddress;
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}
					// AP-GWグローバルIPアドレス
					if (!SoParamFormatCheck.isIpAddressFormat(siteInfo.get(i).apGwAddress, "AP-GWグローバルIPアドレス")) {
						resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   " +
								"AP-GWグローバルIPアドレス：" + siteInfo.get(i).apGwAddress;
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}
					// パラメータチェック　転送GW IPアドレス重複
					if (checkTransGwIpAddressDuplicate(list, i)) {
						resultMessageMemo = "転送GW IPアドレスが重複しています。";
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}

					Result<List<ExternalGwConnectChoiceInfo>> rsExtGwConnectChoiceInfo = dataConnection
							.getListExternalGwConnectChoiceInfoByNNumberIdAndExternalGwPrivateIp(nNumberInfoId,
									siteInfo.get(i).transGwIpAddress);

					if (-1 == rsExtGwConnectChoiceInfo.getRetCode()) {
						resultMessageMemo = "転送GW接続先候補情報の取得に失敗しました。";
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}
					// Any existing row for this N-number and private IP rejects the order. Data is
					// assumed non-null once retCode is not -1.
					if (rsExtGwConnectChoiceInfo.getData().size() > 0) {
						resultMessageMemo = "転送GWプライベートIPアドレスが既にDB上に存在しています。";
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}
				} else {
					LOGGER.trace("Ignore if not (siteType is 1, 2, 3, 6, 7 and connectType is 2)");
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


}
