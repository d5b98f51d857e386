package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Parameter checks for a service order; each check returns "00000" on success or an error code,
 * and leaves its last message in resultMessageMemo.
 */
public class SOGetInfo {
		
	public SOGetDataConnection dataConnection = new SOGetDataConnection();
	
	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);
	
	/**
	 * Every check overwrites this, so it holds only the latest call's outcome, and concurrent
	 * calls on one instance overwrite each other's message.
	 */
	private String resultMessageMemo = ""; 

	/**
	 * N番情報追加のパラメータチェック
	 * @param list
	 * @return
	 * @throws SQLException
	 * @throws NullPointerException
	 */
	public String checkAddNNumberInfo(SOGetResponseJson_nai list) throws SQLException , NullPointerException {
		
		LOGGER.debug("SOGetInfo.checkAddNNumberInfo method start");
		LOGGER.debug("N番情報追加のパラメータチェックを開始します");
		
		try{
			// N番の取得
			String NNumberName = dataConnection.getNNumber(list.soNumReserved);
			// An empty result means the lookup failed; a null result would throw
			// NullPointerException here, which is logged and rethrown below.
			if(NNumberName.equals("")){
				
				LOGGER.debug("SOGetInfo.checkAddNNumberInfo Failed Get NNumber");
				resultMessageMemo = "(WebエントリIDから)N番の取得処理に失敗しました。:" + list.soNumReserved;
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
			}
			
			// N番存在チェック
			boolean nnumberIsExistFlag = dataConnection.checkIfNNumberNameExistByNNumber(list.soNumReserved);
			// This is the only path that returns E0301.
			if(nnumberIsExistFlag){
				
				LOGGER.debug("SOGetInfo.checkAddNNumberInfo Failed Already Exist NNumber");
				resultMessageMemo = "N番が既に存在しています。";
				LOGGER.error(resultMessageMemo);
				
				return "E0301";
			}
			
			// The -1 defaults never reach the digit check, because each failed parse returns E0304
			// first. Integer.parseInt also throws NumberFormatException for null, so a missing
			// digit count lands in the same branch.
			int siteNumDigit = -1;
			int termNumDigit = -1;
			
			try{
				siteNumDigit = Integer.parseInt(list.order.extBaseInfo.siteNumDigit);
				
			}catch(NumberFormatException e){
				
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(拠点番号) :" + e.toString();
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
				
			}
			try{
				
				termNumDigit = Integer.parseInt(list.order.extBaseInfo.termNumDigit);
				
			}catch(NumberFormatException e){
				
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(端末番号) :" + e.toString();
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
				
			}
			
			// 拠点番号・端末番号の桁数チェック
			SoGetInfoUtils soGetInfoUtils = new SoGetInfoUtils();
			
			// Only statuses 1 and 2 fail; any other value is treated as success.
			int isDigitStatus = soGetInfoUtils.checkNNumAddSiteNumDigitAndTermNumDigit(siteNumDigit, termNumDigit);
			
			if(isDigitStatus == 1){
				
				LOGGER.debug("SOGetInfo.checkAddNNumberInfo invailed siteNum");
				resultMessageMemo = "内線拠点番号桁数が1～11ではありません。";
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
				
			}else if(isDigitStatus == 2){
				
				LOGGER.debug("SOGetInfo.checkAddNNumberInfo invailed termNum");
				resultMessageMemo = "内線端末番号桁数が1～11ではありません。";
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
			}
			LOGGER.debug("SOGetInfo.checkAddNNumberInfo Success isDigitStatus");
			resultMessageMemo = "成功しました"; 
			LOGGER.info(resultMessageMemo);
	
			return "00000";
			
		}catch(SQLException e){
			
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			
			throw e;
		}catch(NullPointerException e){
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			
			throw e;
		}
	}
		
	/**
	 * VMの割り当て
	 * @param list
	 * @return
	 * @throws NullPointerException 
	 * @throws SQLException 
	 */
	public String checkAllotOfVM(SOGetResponseJson_nai list) throws NullPointerException, SQLException {

		LOGGER.debug("SOGetInfo.checkAllotOfVM method start");
		LOGGER.debug("VM割り当てのパラメータチェックを開始します");
		
		String webEntryId = list.soNumReserved;
		// These reads sit outside the try, so a null order, optionInfo or vpnService propagates
		// without the error logs in the catch blocks below.
		String useYn = list.order.optionInfo.vpnService.useYn;
		long vmInfoId = 0;
		String wholeSaler = list.order.orderInfo.wholeSaler;
		
		try{

			// useYn "01" together with wholeSaler "02" is rejected before any VM lookup, so the
			// branches below never see that pair.
			if   ( null != useYn  && "01".equals(useYn) 
							&& null != wholeSaler  && ("02").equals(wholeSaler) ){

				resultMessageMemo = "VPN接続と閉域網接続を同時に申し込んでいます。）";
				LOGGER.error(resultMessageMemo);

				return "E0304";
			}

			// VM割り当て -- START		
			int numOfExtenId = list.order.extOrderInfo.extNumCount + list.order.gwOrderInfo.gwCount ;
			
			int addChNum = 0;
			// A missing channel addition counts as 0; a non-numeric one throws
			// NumberFormatException, which is rethrown below.
			if(null == list.order.extBaseInfo.allChadd){
				addChNum = 0;
			}else{
				addChNum = Integer.parseInt(list.order.extBaseInfo.allChadd);
			}
			
			int totalChNum = SoUtil.calculateTotalChannelNum(numOfExtenId, addChNum);
			int score = SoUtil.calculateScoreForVmResource(totalChNum, numOfExtenId);
			LOGGER.debug("calclate score of VM-ResurceType.  ChNum=" + totalChNum + "  Number_of_Extension-ID=" + numOfExtenId + "  Result(socre)=" + score);
			
			// VPN非対応かつ、卸事業者(2)専用網接続用対応でのVM選定プロシージャ
			if ( ((null == useYn || "02".equals(useYn)) 
					 && !"02".equals(wholeSaler)) ){
				
				LOGGER.debug("VPN非対応かつ、卸事業者(2)専用網接続用対応のVMを払い出します.");
				vmInfoId = dataConnection.getVMBetweenUpperAndUnder(webEntryId, score);
				
			// VPN非対応かつ、卸事業者(2)専用網接続用非対応のVMを払い出します.
			}else if  ( ((null == useYn || "02".equals(useYn)) 
					 && "02".equals(wholeSaler)) ){
				
				LOGGER.debug("VPN非対応かつ、卸事業者(2)専用網接続用非対応のVMを払い出します.");
				vmInfoId = dataConnection.getWholesaleVMBetweenUpperAndUnder(webEntryId, score, wholeSaler);
				
			// VPN対応済みのVMを払い出します.
			}else if("01".equals(useYn) && (null == wholeSaler 
																			|| !"02".equals(wholeSaler))){

				LOGGER.debug("VPN対応済みのVMを払い出します.");
				
				if(null == list.order.optionInfo.vpnService.apgwContractNum){
					resultMessageMemo = "必須パラメータがnullです。（Arcstar Universal One接続情報に関するパラメータがnullです。）";
					LOGGER.error(resultMessageMemo);
					
					return "E0308";
				}
				
				String apgwNnumber = list.order.optionInfo.vpnService.apgwContractNum;
				vmInfoId = dataConnection.getVpnVMBetweenUpperAndUnder(webEntryId, score, apgwNnumber);

		    }else{
		    	
		    	// For any other useYn value no lookup runs, vmInfoId stays 0 and the check below
		    	// returns E0304.
		    	LOGGER.warn("受信したパラメータでは、VPN利用有無が判断できません。");
		    	
		    }			
			
			LOGGER.debug("VM情報ID=" + vmInfoId);
			
			// 払出し条件に合致するVMがない場合
			if(vmInfoId < 1){

				resultMessageMemo = "VM割り当てのパラメータチェックでエラーが発生しました。"
														+ ":"
														+ "払出し条件に合致するVMの在庫が存在しません。  "
														+ "内線ID数=" + numOfExtenId
														+ ", "
														+ "全体チャネル数=" + totalChNum
														+ ", "
														+ "判断値=" + score
														+ ", "
														+ "AP-GW事業者接続管理番号(VPN利用時)=" + list.order.optionInfo.vpnService.apgwContractNum;

				LOGGER.error(resultMessageMemo);

				return "E0304";
			}
			
			resultMessageMemo = "成功しました"; 
			LOGGER.info(resultMessageMemo);
	
			return "00000";
			
		}catch(NullPointerException e){
			
			LOGGER.error("VM割り当てのパラメータチェックでエラーが発生しました。:" + e.toString());
			
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			
			throw e;
		}catch(SQLException e){
			
			LOGGER.error("VM割り当てのパラメータチェックでエラーが発生しました。:" + e.toString());
			
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			
			throw e;
		}catch(NumberFormatException e){
			
			LOGGER.error("パラメータの文字列から数値への変換に失敗しました。:" + e.toString());
			
			resultMessageMemo = "NumberFormatExceptionが発生しました。";
			throw e;
		}
	}
	
	/**
	 * Returns "" when the order is not a new setup without VPN, "00000" when every gateway passes,
	 * and E0308 otherwise.
	 */
	public String checkShinsetsuNotUseVpn(SOGetResponseJson_nai list){
		
		LOGGER.debug("SOGetInfo.checkShinsetsuNotUseVpn method start");
		LOGGER.debug("Arcstar Universal One利用情報登録（利用なし）のパラメータチェックを開始します");
		
		// 新設　VPN利用有無が利用なしの場合
		if(SoUtil.doIfShinsetsuNotUseVpn(list)){
			
			try {
				
				List<SOGetResponseJson_nai.GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;
				
				// gwCount drives the loop, so gwInfo must hold at least gwCount entries; otherwise
				// get throws IndexOutOfBoundsException, which neither catch handles.
				for(int i = 0;i < list.order.gwOrderInfo.gwCount; i++){
					
					String vpnLineType = gwInfo.get(i).vpnLineType;
					
					// Without VPN, each gateway's line type must be null or "01".
					if (null == vpnLineType || "01".equals(vpnLineType)){
						
					}else{
						
						resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
						
						LOGGER.error(resultMessageMemo);
						
						return "E0308";
					}
				}
			}catch(NullPointerException e){
				
				LOGGER.error("Arcstar Universal One利用情報登録（利用なし）のパラメータチェックでエラーが発生しました。:" + e.toString());
				
				resultMessageMemo = "NullPointerExceptionが発生しました。";
				
				LOGGER.error(resultMessageMemo + e.toString());
				
				throw e;
			}catch(NumberFormatException e){
				
				LOGGER.error("パラメータの文字列から数値への変換に失敗しました。:" + e.toString());
				
				resultMessageMemo = "NumberFormatExceptionが発生しました。";
				
				throw e;
			}
		}else{
			
			LOGGER.debug("Arcstar Universal One利用情報登録（利用なし）のパラメータチェック未実施");
			
			return "";
		}
		
		LOGGER.debug("Arcstar Universal One利用情報登録（利用なし）のパラメータチェックが完了しました。");
		LOGGER.debug("SOGetInfo.checkShinsetsuNotUseVpn method end");
		
		return "00000";

	}
	
	/**
	 * Returns "" when the order is not a new setup with VPN; otherwise all six VPN fields must be
	 * non-null and both addresses must pass the IP format check.
	 */
	public String checkShinsetsuUseVpn(SOGetResponseJson_nai list){
		
		LOGGER.debug("SOGetInfo.checkShinsetsuUseVpn method start");
		LOGGER.debug("Arcstar Universal One利用情報登録（利用あり）のパラメータチェックを開始します");
		
		// 新設　VPN利用有無が利用ありの場合
		if(SoUtil.doIfShinsetsuUseVpn(list)){
			
			try{
				
			if(null == list.order.optionInfo.vpnService.useInternet
					|| null == list.order.optionInfo.vpnService.customerContractNum
					|| null == list.order.optionInfo.vpnService.apgwContractNum
					|| null == list.order.optionInfo.vpnService.apgwFunctionNum
					|| null == list.order.optionInfo.vpnService.apgwSrcAddress
					|| null == list.order.optionInfo.vpnService.vpnCustomerIpAddress      ){
				
				resultMessageMemo = "必須パラメータがnullです。（Arcstar Universal One接続情報に関するパラメータがnullです。）";
				
				LOGGER.error(resultMessageMemo);
				
				return "E0308";
			}
			
			if(!SoParamFormatCheck.isIpAddressFormat(
									list.order.optionInfo.vpnService.apgwSrcAddress, "AP-GW 送信元IPアドレス")){
				
				resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   AP-GW 送信元IPアドレス：" + list.order.optionInfo.vpnService.apgwSrcAddress;
				
				LOGGER.error(resultMessageMemo);
				
				return "E0308";
			}
			
			if(!SoParamFormatCheck.isIpAddressFormat(
									list.order.optionInfo.vpnService.vpnCustomerIpAddress, "網内利用アドレス")){
				
				resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   網内利用アドレス：" + list.order.optionInfo.vpnService.vpnCustomerIpAddress;
				
				LOGGER.error(resultMessageMemo);
				
				return "E0308";
			}
			
				List<SOGetResponseJson_nai.GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;
				String useInternet = list.order.optionInfo.vpnService.useInternet;
				
				// As above, gwInfo must hold at least gwCount entries.
				for(int i = 0;i < list.order.gwOrderInfo.gwCount; i++){
					
					String vpnLineType = gwInfo.get(i).vpnLineType;
					
					// With useInternet "01" any line type passes; otherwise every gateway needs a
					// non-null line type other than "01", the opposite of the rule without VPN.
					if("01".equals(useInternet)
						||	 (null != vpnLineType && !("01").equals(vpnLineType)) ){
						
					}else{
						
						resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
						
						LOGGER.error(resultMessageMemo);
						
						return "E0308";
					}
				}
				
			}catch(NullPointerException e){
				
				LOGGER.error("Arcstar Universal One利用情報登録（利用あり）のパラメータチェックでエラーが発生しました。:" + e.toString());
				
				resultMessageMemo = "NullPointerExceptionが発生しました。";
				
				LOGGER.error(resultMessageMemo + e.toString());
				
				throw e;
				
			}catch(NumberFormatException e){
				
				LOGGER.error("パラメータの文字列から数値への変換に失敗しました。:" + e.toString());
				
				resultMessageMemo = "NumberFormatExceptionが発生しました。";
				
				throw e;
			}
		}else{
			
			LOGGER.debug("Arcstar Universal One利用情報登録（利用あり）のパラメータチェック未実施");
			
			return "";
		}
		
		LOGGER.debug("Arcstar Universal One利用情報登録（利用あり）のパラメータチェックが完了しました。");
		LOGGER.debug("SOGetInfo.checkShinsetsuUseVpn method end");
		
		resultMessageMemo = "成功しました"; 
		
		LOGGER.debug(resultMessageMemo);

		return "00000";
	}
}
