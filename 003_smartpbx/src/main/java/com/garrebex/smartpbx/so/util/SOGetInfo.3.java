package com.garrebex.smartpbx.so.util;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOInputResultRequest;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Validates an extension order by SO type and returns the response built for the resulting code.
 * "00000" means success, E0102 a missing required parameter, E0301 a missing number on abolition,
 * and E0399 a system error.
 */
public class SOGetInfo {


	
	/**
	 * This connection does the SO type lookup and the abolition existence check. Checks given conn
	 * use the caller's connection instead.
	 */
	public SOGetDataConnection dataConnection = new SOGetDataConnection();
	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);
	/**
	 * These fields are overwritten on every call and carry the last result and message between
	 * calls on the same instance.
	 */
	private String resultSoGetInfo = "";// 検証結果
	private String resultMessageMemo ="";
	
	/**
	 * 内線検証チェック
	 * @param list
	 * @param conn
	 * @return SOInputResultRequest
	 */
	public SOInputResultRequest naisenValidationChecklist(SOGetResponseJson_nai list , Connection conn) {
		// Order of work: basic required fields, then change-only required fields, then the checks
		// for this SO type. Each failure returns immediately with its code.
		LOGGER.debug("naisenValidationChecklist method start");
		String soType ;
		boolean failorsuccess = false;
		
		LOGGER.debug("内線必須パラメータチェック を開始します");
		try {
			// 必須項目を参照し、null の場合は NullPointerException で検出する
			String soText = null;
			// soText is never read. These lines exist only so that following the chain throws
			// NullPointerException when any containing object is null.
			soText = String.valueOf(list.order.extOrderInfo.extNumCount);
			soText = String.valueOf(list.order.gwOrderInfo.gwCount);
			soText = String.valueOf(list.order.siteOrderInfo.siteCount);
			// constDate is only compared, never dereferenced. A null value would pass silently, so
			// the exception is thrown explicitly to share the E0102 handling.
			if (list.order.orderInfo.constDate == null) {
				throw new NullPointerException();
			}
		} catch (NullPointerException e) {
			//必須パラメータエラー E0102
			resultMessageMemo = "必須パラメータがnullです。";
			LOGGER.error(resultMessageMemo);
			resultSoGetInfo = "E0102";
			// This catch covers only the basic required fields, which map to E0102. A
			// NullPointerException later on maps to E0399 instead.
			return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
		}
		LOGGER.debug("内線必須パラメータチェック結果 異常はありませんでした。");

		
		try {
			// 予約WebオーダIDからSO種別を取得する
			String coordinatedOrderNumber = list.soNumReserved;
			// The SO type comes from the reserved web order ID. A lookup failure raises
			// SQLException and gives E0399.
			soType = dataConnection.getSoTypeByWebEntryID(coordinatedOrderNumber);

				// SO種別 = 変更（追加） or 変更（変更） or 変更（削除）の場合
				if ("2".equals(soType) || "6".equals(soType) || "7".equals(soType)) {
					LOGGER.debug("内線 変更時条件付きパラメータチェック を開始します");
					// Only the final fields are tested for null here. If changeInfo,
					// isPhonePCInfo, voipGwInfo or extBaseInfo is itself null, a
					// NullPointerException reaches the outer catch and gives E0399, not E0102.
					if (null == list.order.changeInfo.changeAppType || null == list.order.changeInfo.userInfoChange
							|| null == list.order.changeInfo.outlineServiceSetChange
							|| null == list.order.changeInfo.optionChange
							|| null == list.order.changeInfo.channelBasicInfoChange
							|| null == list.order.changeInfo.isPhonePCInfo.pcAdd
							|| null == list.order.changeInfo.isPhonePCInfo.pcDel
							|| null == list.order.changeInfo.voipGwInfo.voipGwAdd
							|| null == list.order.changeInfo.voipGwInfo.voipGwDel
							|| null == list.order.changeInfo.voipGwInfo.voipGwChannelNoChange
							|| null == list.order.changeInfo.voipGwInfo.voipGwOtherChange
							|| null == list.order.extBaseInfo.siteNumDigitChangeType) {
						//必須パラメータエラー E0102
						resultMessageMemo = "必須パラメータがnullです。";
						LOGGER.error(resultMessageMemo);
						resultSoGetInfo = "E0102";
						return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
					}else if("1".equals(list.order.extBaseInfo.siteNumDigitChangeType)&& list.order.extBaseInfo.siteNumDigit == null) {
						//必須パラメータエラー E0102
						resultMessageMemo = "必須パラメータがnullです。";
						LOGGER.error(resultMessageMemo);
						resultSoGetInfo = "E0102";
						return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
					}else if("2".equals(list.order.extBaseInfo.siteNumDigitChangeType) && list.order.extBaseInfo.termNumDigit == null ) {
						//必須パラメータエラー E0102
						resultMessageMemo = "必須パラメータがnullです。";
						LOGGER.error(resultMessageMemo);
						resultSoGetInfo = "E0102";
						return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
					}
					LOGGER.debug("内線 変更時条件付きパラメータチェック結果 異常はありませんでした。");
				}
			LOGGER.debug("SO種別=" + soType);
			// A null soType makes this switch throw NullPointerException, which the catch below
			// turns into E0399. An soType not listed here reaches the default branch and ends as a
			// "00000" success with no check run.
			switch (soType) {
			case "1": // SO種別 = 新設
				LOGGER.debug("SO種別:新設");
				// 内線必須チェック
				LOGGER.debug("内線 新設時条件付きパラメータチェック を開始します");
				// A new setup needs siteNumDigit no matter what the digit change type is.
				if (list.order.extBaseInfo.siteNumDigit == null) {
					//必須パラメータエラー E0102
					resultMessageMemo = "必須パラメータがnullです。";
					LOGGER.error(resultMessageMemo);
					resultSoGetInfo = "E0102";
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				LOGGER.debug("内線 新設時条件付きパラメータチェック結果 異常はありませんでした。");
				// For a new setup, every check must return "00000" or "". The first other value is
				// returned as the result and the rest are skipped.
				resultSoGetInfo = checkAddNNumberInfo(list);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkAllotOfVM(list);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkShinsetsuNotUseVpn(list);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkShinsetsuUseVpn(list);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkExtensionNumberInfoDispensing(list);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkExtensionNumberInfoDispensingVoIPGW(list);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddGwAddress(list);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					LOGGER.trace("checkAddGwAddress has error occurred");
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				// A new setup that passes every check always counts as an applied operation.
				resultMessageMemo = "成功しました";
				failorsuccess = true;
				break;
			case "2":// SO種別 =変更（追加）
				// Each check below returns "" when it does not apply to this order and "00000"
				// when it applied and passed. Any other value is an error code and is returned at
				// once, so the first failing check in this order decides the code.
				LOGGER.debug("SO種別:変更(追加)  内線");
				resultSoGetInfo = checkStartVpnWithInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkStartVpnNotWithInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkStopVpnService(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToUseInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToNotUseInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVoipGwAdd(list, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVoipGwExtraChAdd(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkMaintenanceChange(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkChangeTerminalSetteing(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkChengeUseAddr(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkExtensionNumberAdd(list, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkModVpnConnectVoIPGw(list, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddGwAddressForUpdate(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					LOGGER.trace("checkAddGwAddressForUpdate has error occurred");
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				// 内線追加時は追加数に応じてVMリソース種別をチェックする
				if(SoUtil.doIfAddExtensionTerminal(list) || SoUtil.doIfAddExtensionVoIPGw(list) ) {
				// The change in extension count is positive for additions. For example, 3 added
				// terminals plus 2 added gateways gives 5.
				int diffOfExtensionId = 0;
					if(SoUtil.doIfAddExtensionTerminal(list) ) {
						// The added terminal count is taken as extNumCount from the order.
						diffOfExtensionId = diffOfExtensionId + list.order.extOrderInfo.extNumCount;
					}
					if(SoUtil.doIfAddExtensionVoIPGw(list)) {
						diffOfExtensionId = diffOfExtensionId + SoUtil.getAddGwCount(list);
					}
					resultSoGetInfo = checkVmResourceTypeByModExtenIdNum(list, diffOfExtensionId);
					if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
					} else {
						LOGGER.trace("checkVmResourceTypeByModExtenIdNum has error occurred");
						return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
					}
				}
				break;
			case "6": // SO種別 = 変更（変更）
				LOGGER.debug("SO種別:変更(変更)");
				resultSoGetInfo = checkStartVpnWithInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkStartVpnNotWithInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkStopVpnService(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToUseInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToNotUseInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkSiteNumDigitAdd(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkTermNumDigitAdd(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkChangeExtensionNumber(list, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkMaintenanceChange(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkChangeTerminalSetteing(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkChengeUseAddr(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkModVpnConnectVoIPGw(list, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddGwAddressForUpdate(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					LOGGER.trace("checkAddGwAddressForUpdate has error occurred");
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddAllChannel(list);
				// Channel add and delete are checked only for change (change) orders.
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkDelAllChannel(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				break;
			case "7": // SO種別 = 変更（削除）
				LOGGER.debug("SO種別:変更(削除)");
				resultSoGetInfo = checkStartVpnWithInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkStartVpnNotWithInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkStopVpnService(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToUseInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToNotUseInternet(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVoipGwDel(list, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkVoipGwExtraChDel(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkMaintenanceChange(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkChangeTerminalSetteing(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkChengeUseAddr(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkModVpnConnectVoIPGw(list, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddGwAddressForUpdate(list);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					LOGGER.trace("checkAddGwAddressForUpdate has error occurred");
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				resultSoGetInfo = checkExtensionNumberDel(list, conn);
				// Extension deletion is checked last among the per-item checks for deletions.
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				// 内線削除時は削除数に応じてVMリソース種別をチェックする
				if(SoUtil.doIfDelExtensionTerminal(list) || SoUtil.doIfDelExtensionVoIPGw(list) ) {
					// The change in extension count is negative for deletions. For example, 3
					// deleted terminals and 2 deleted gateways give -5.
					int diffOfExtensionId = 0;
						if(SoUtil.doIfDelExtensionTerminal(list) ) {
							diffOfExtensionId = diffOfExtensionId - list.order.extOrderInfo.extNumCount;
						}
						if(SoUtil.doIfDelExtensionVoIPGw(list)) {
							diffOfExtensionId = diffOfExtensionId - SoUtil.getDelGwCount(list);
						}
						resultSoGetInfo = checkVmResourceTypeByModExtenIdNum(list, diffOfExtensionId);
						if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
						} else {
							return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
						}
					}
				break;
			case "3": // SO種別 = 廃止
				// 廃止
				LOGGER.debug("SO種別:変更(廃止)");
				// For abolition, the only check is that a name exists for the reserved number. If
				// none exists, the result is E0301.
				if (dataConnection.checkIfNNumberNameExistByNNumber(list.soNumReserved)) {
					// 処理なし
				} else {
					LOGGER.debug("SOGetInfo.naisenValidationChecklist Failed Not Exist NNumber");
						resultSoGetInfo ="E0301";
						return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
				}
				failorsuccess = true;
				break;
			default:
				break;
			}
		} catch (SQLException e) { // systemError
			// SQLException can come from the SO type lookup, the abolition existence check, or any
			// check given conn. All of them map to E0399.
			LOGGER.error("SOGetInfo.naisenValidationChecklist SQLExcepsion" + e.toString());
			resultSoGetInfo = "E0399";
			return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
		} catch (NullPointerException e) { // systemError
			// A NullPointerException from missing nested change data, or from a null soType, ends
			// here.
			LOGGER.error("SOGetInfo.naisenValidationChecklist NullPointerException");
			resultSoGetInfo = "E0399";
			return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
		}
		// success
		if(failorsuccess == false) {
			LOGGER.warn("工事対象のオペレーションはありません。(正常応答)");
			resultMessageMemo = "成功しました";
		}
		LOGGER.debug("  処理結果=" + resultMessageMemo);
		LOGGER.debug("SOGetInfo.naisenValidationChecklist Success Validation");
		// Every path that gets here answers "00000". Errors have already returned with their own
		// code.
		resultSoGetInfo ="00000";
		return validationNaisenForSOGetInfoResponse(list,resultSoGetInfo);
	}
	
	
}
