package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.so.json.MessageInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_gai;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOInputResultRequest;

import java.sql.Connection;
import java.sql.SQLException;

import net.arnx.jsonic.JSON;

import org.apache.log4j.Logger;

/**
 * Calls on one instance share resultSoGetInfo and resultMessageMemo, so one call's message text
 * and result code can carry into the next, and concurrent use of one instance mixes them.
 */
public class SOGetInfo {
	public SOGetDataConnection dataConnection = new SOGetDataConnection();
		
	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);
	//結果用共通文字列
	private String resultSoGetInfo = "";

	//結果用共通文字列
	private String resultMessageMemo = "";
	
	/**
	 * 処理結果を変数へ設定して、レスポンス電文生成
	 * @param list 内線のSO情報取得応答
	 * @param messageCode メッセージコード
	 * @param messageMemo メッセージ内容
	 * @return SOInputResultRequest 結果入力用リクエスト
	 */
	private SOInputResultRequest makeRequestJsonNaisen(SOGetResponseJson_nai list, String messageCode, String messageMemo) {
		LOGGER.debug("SOGetInfo.makeRequestJsonNaisen method start");
		SOInputResultRequest request = new SOInputResultRequest();

		request.requestHeader.sequenceNo = list.responseHeader.sequenceNo;
		request.requestHeader.senderSystemId =  "07431";
		request.soNumReserved = list.soNumReserved;
		// request.result comes from the resultSoGetInfo field, not from the code the caller
		// branched on, so callers must set the field before building the request.
		request.result = resultSoGetInfo;

		MessageInfo messageInfo = new MessageInfo();
		messageInfo.messageCodes = messageCode;
		messageInfo.messageMemo = messageMemo;
		request.messageInfo.add(messageInfo);
		LOGGER.debug("SOGetInfo.makeRequestJsonNaisen method end.");
		return request;
	}

	private SOInputResultRequest hissuMakeRequestJsonNaisen(SOGetResponseJson list, String messageCode, String messageMemo) {
		LOGGER.debug("SOGetInfo.hissuMakeRequestJsonNaisen method start");
		SOInputResultRequest request = new SOInputResultRequest();

		request.requestHeader.sequenceNo = list.responseHeader.sequenceNo;
		request.requestHeader.senderSystemId =  "07431";
		request.soNumReserved = list.soNumReserved;
		request.result = resultSoGetInfo;
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.messageCodes = messageCode;
		messageInfo.messageMemo = messageMemo;
		request.messageInfo.add(messageInfo);
		LOGGER.debug("SOGetInfo.hissuMakeRequestJsonNaisen method end");
		return request;
	}

	/**
	 * 処理結果コードに応じた内線のレスポンス電文を生成する。
	 * @param list 内線のSO情報取得応答
	 * @param resultSoGetInfo 処理結果コード
	 * @return SOInputResultRequest 結果入力用リクエスト
	 */
	public SOInputResultRequest validationNaisenForSOGetInfoResponse(SOGetResponseJson_nai list, String resultSoGetInfo) {
		LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method start");
		

		SOInputResultRequest requestJSON = new SOInputResultRequest();
		String messageMemo = "";

		// resultSoGetInfo must be non-null. Mapping: "00000" and warning codes give I020302, E0399
		// gives E020304, any other code gives E020303.
		if (resultSoGetInfo.equals("00000")) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method Success ");
			messageMemo = String.format("SO情報取得の応答を受信しました。  送信番号=%s、WebエントリID=%s、処理結果=%s",
					list.responseHeader.sequenceNo,//送信番号
					list.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonNaisen(list, "I020302", messageMemo);
		} else if (SoUtil.isWarnCode(resultSoGetInfo)) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method validation warning :" + resultSoGetInfo);
			messageMemo = String.format("SO情報取得の応答を受信しました。  送信番号=%s、WebエントリID=%s、処理結果=%s",
					list.responseHeader.sequenceNo,//送信番号
					list.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonNaisen(list, "I020302", messageMemo);
			LOGGER.info("準正常検知のSO :"+JSON.encode(list));
		} else if (resultSoGetInfo.equals("E0399")) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method validation error E0399");
			messageMemo = String.format("SO情報取得の処理でエラーが発生しました。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
					list.responseHeader.sequenceNo,//送信番号
					list.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonNaisen(list, "E020304", messageMemo);
			LOGGER.info("異常検知のSO :"+JSON.encode(list));
		} else {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method other error");
			messageMemo = String.format("SO情報取得の応答で受信した内容では処理を行えません。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
					list.responseHeader.sequenceNo,//送信番号
					list.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonNaisen(list, "E020303", messageMemo);
			LOGGER.info("異常検知のSO :"+JSON.encode(list));
		}
		return requestJSON;
	}

	/**
	 * 共通必須パラメータチェックエラー時のレスポンス電文を生成する。
	 * @param list SO情報取得応答
	 * @param resultSoGetInfo 処理結果コード
	 * @return SOInputResultRequest 結果入力用リクエスト
	 */
	public SOInputResultRequest hissuParamCheckError(SOGetResponseJson list, String resultSoGetInfo) {
		LOGGER.debug("共通必須パラメータチェック用弾込め を開始します");
		LOGGER.debug("SOGetInfo.hissuParamCheck method start");

		SOInputResultRequest requestJSON = new SOInputResultRequest();

		LOGGER.debug("SOGetInfo.hissuParamCheck method other error");
		String messageMemo = String.format("SO情報取得の応答で受信した内容では処理を行えません。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
				list.responseHeader.sequenceNo,//送信番号
				list.soNumReserved,//WebエントリID
				resultMessageMemo);//詳細文言
		requestJSON = hissuMakeRequestJsonNaisen(list, "E020303", messageMemo);
		return requestJSON;
	}


	public SOInputResultRequest gaisenValidationChecklist(SOGetResponseJson_gai list, Connection conn) {
		LOGGER.debug("SOGetInfo.gaisenValidationChecklist method start");
		//必須パラメータチェック
		LOGGER.debug("外線必須パラメータチェック を開始します");

		try{
			//サービス数のnullチェック
			String.valueOf(list.order.serviceCount);
			//開通日とサービス種別のnullチェック
			if( list.order.constDate == null || list.order.serviceType == null){
				throw new NullPointerException();
			}

		}catch(NullPointerException e){

			resultMessageMemo = "必須パラメータがnullです。";
			LOGGER.error(resultMessageMemo);
			resultSoGetInfo = "E0102";
			return validationGaisenForSOGetInfoResponse(list, resultSoGetInfo);
		}
		if( list.order.constDate == null || list.order.serviceType == null
				|| String.valueOf(list.order.serviceCount) == null ){
			resultMessageMemo = "必須パラメータがnullです。";
			LOGGER.error(resultMessageMemo);
			resultSoGetInfo = "E0102";
			return validationGaisenForSOGetInfoResponse(list, resultSoGetInfo);
		}else{
			LOGGER.debug("外線必須パラメータチェック結果 異常はありませんでした。");
		}

		boolean operationFlag = false;
		try {

			//パラメータ条件事チェック//////////////////////////////////////////////////////////////////
			LOGGER.debug("外線 条件付きパラメータチェック を開始します");
			String soType = dataConnection.getSoTypeByWebEntryID(list.soNumReserved);

			// 共通ツリーコードを取得する。 commTree
			String commTree = dataConnection.getCommTreeCode(list.soNumReserved);

			//SO詳細構成のLoop
			for (int i=0; i<list.order.serviceCount; i++){
				if(list.order.phoneInfo.get(i).extPhoneNum == null
				|| list.order.phoneInfo.get(i).sipId == null
				|| list.order.phoneInfo.get(i).sipPw == null){
					resultMessageMemo = "必須パラメータがnullです。";
					LOGGER.error(resultMessageMemo);
					resultSoGetInfo = "E0102";
					return validationGaisenForSOGetInfoResponse(list, resultSoGetInfo);
				}
			}

			LOGGER.debug("外線 条件付きパラメータチェック結果 異常はありませんでした。");

			LOGGER.debug("SO種別="+soType);
			// A null soType makes this switch throw NullPointerException, which is reported below
			// as E0399, not E0102. Only type "2" is handled; any other type falls through to the
			// no-operation success.
			switch (soType) {
			case "2":// 変更(追加)
				LOGGER.debug("SO種別:変更(追加)  外線");
				// 共通判定
				// 共通ツリーコードがIP-Voiceの場合//////////////////////////////////////////////////////////////////
				if ("00800".equals(commTree)) {
					LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse Comm_Tree_Code IP-Voice");
					resultSoGetInfo = checkAddExternalNumberIpVoice(list, conn);
					if(!resultSoGetInfo.equals("00000")){
						// An empty result is neither error nor success: processing goes on, and
						// operationFlag stays as it was.
						if(!resultSoGetInfo.equals("")){
							return validationGaisenForSOGetInfoResponse(list, resultSoGetInfo);
						}else{
						//Null処理はしない。
						}
					}else{
						//stとしてはNormalなので、変更(追加)はある。
						operationFlag = true;
					}
				}
				// 共通判定
				// 共通ツリーコードが050Plusの場合//////////////////////////////////////////////////////////////////
				if (commTree.equals("00700")) {
					LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse Comm_Tree_Code 050_Plus");

					resultSoGetInfo = checkAddExternalNumber050Plus(list, conn);
					if(!resultSoGetInfo.equals("00000")){
						if(!resultSoGetInfo.equals("")){
							SOInputResultRequest request = validationGaisenForSOGetInfoResponse(list, resultSoGetInfo);
							return request;
						}else{
							//Null処理はしない。
						}
					}else{
						//stとしてはNormalなので、変更(追加)はある。
						operationFlag = true;
					}
				}

				break;
			}
		} catch (SQLException ex) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse SQLException " + ex.toString());
			resultSoGetInfo = "E0399";
			return validationGaisenForSOGetInfoResponse(list, resultSoGetInfo);
		} catch (NullPointerException np) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse NullPointerException ");
			resultSoGetInfo = "E0399";
			return validationGaisenForSOGetInfoResponse(list, resultSoGetInfo);
		}

		// With no operation done, the memo is replaced by a fixed success text; otherwise
		// resultMessageMemo is left as it is.
		if(!operationFlag){
		//ノーオペレーション
			LOGGER.warn("工事対象のオペレーションはありません。(正常応答)");
			resultMessageMemo = "成功しました";
		}
		LOGGER.debug("  処理結果=" + resultMessageMemo);
		LOGGER.debug("SOGetInfo.gaisenValidationChecklist Success Validation");
		// Assigned to the field before line 251 because makeRequestJsonGaisen copies the field,
		// not the argument, into request.result.
		resultSoGetInfo = "00000";

		return validationGaisenForSOGetInfoResponse(list, resultSoGetInfo);
	}

	//***********************************************************************************************************
	// 処理結果を変数へ設定して、レスポンス電文生成
	//***********************************************************************************************************
	private SOInputResultRequest makeRequestJsonGaisen(SOGetResponseJson_gai list, String messageCode, String messageMemo) {
		LOGGER.debug("SOGetInfo.makeRequestJsonGaisen method start ");
		SOInputResultRequest request = new SOInputResultRequest();

		request.requestHeader.sequenceNo = list.responseHeader.sequenceNo;
		request.requestHeader.senderSystemId =  "07431";
		request.soNumReserved = list.soNumReserved;
		// Same rule as the inner-line builder: request.result is the field value, which is why
		// gaisenValidationChecklist assigns the field before every call to
		// validationGaisenForSOGetInfoResponse.
		request.result = resultSoGetInfo;
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.messageCodes = messageCode;
		messageInfo.messageMemo = messageMemo;
		request.messageInfo.add(messageInfo);
		LOGGER.debug("SOGetInfo.makeRequestJsonGaisen method end ");
		return request;
	}
	//***********************************************************************************************************
	// 処理結果コードに応じた外線のレスポンス電文を生成する。
	//***********************************************************************************************************
	public SOInputResultRequest validationGaisenForSOGetInfoResponse(SOGetResponseJson_gai list, String resultSoGetInfo) {
		LOGGER.debug("SOGetInfo.validationGaisenForSOGetInfoResponse method start ");
		SOInputResultRequest requestJSON = new SOInputResultRequest();

		String messageMemo = "";
		// resultSoGetInfo must be non-null. Mapping: "00000" and warning codes give I020302, E0399
		// gives E020304, any other code gives E020303. Every non-success branch also logs the
		// whole SO as JSON.
		if (resultSoGetInfo.equals("00000")) {
			LOGGER.debug("SOGetInfo.validationGaisenForSOGetInfoResponse SoCommonValue Success");
			messageMemo = String.format("SO情報取得の応答を受信しました。  送信番号=%s、WebエントリID=%s、処理結果=%s",
					list.responseHeader.sequenceNo,//送信番号
					list.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonGaisen(list, "I020302", messageMemo);
		} else if (SoUtil.isWarnCode(resultSoGetInfo)) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method validation warning :" + resultSoGetInfo);
			messageMemo = String.format("SO情報取得の応答を受信しました。  送信番号=%s、WebエントリID=%s、処理結果=%s",
					list.responseHeader.sequenceNo,//送信番号
					list.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonGaisen(list, "I020302", messageMemo);
			LOGGER.info("準正常検知のSO :"+JSON.encode(list));
		} else if (resultSoGetInfo.equals("E0399")) {
			LOGGER.debug("SOGetInfo.validationGaisenForSOGetInfoResponse validation error E0399");
			messageMemo = String.format("SO情報取得の処理でエラーが発生しました。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
					list.responseHeader.sequenceNo,//送信番号
					list.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonGaisen(list, "E020304", messageMemo);
			LOGGER.info("異常検知のSO :"+JSON.encode(list));
		} else {
			LOGGER.debug("SOGetInfo.validationGaisenForSOGetInfoResponse other error");
			messageMemo = String.format("SO情報取得の応答で受信した内容では処理を行えません。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
					list.responseHeader.sequenceNo,//送信番号
					list.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonGaisen(list, "E020303", messageMemo);
			LOGGER.info("異常検知のSO :"+JSON.encode(list));
		}
		return requestJSON;
	}

	//開通日取得のため
	public String getActivationDataNaisen(SOGetResponseJson_nai list){
		LOGGER.debug("getActivationDataNaisen method start");
		// order.orderInfo must be non-null; a missing date is returned as "".
		String activationData = list.order.orderInfo.constDate;

		if(activationData == null){
			return "";
		}else{
			return activationData;
		}

	}

	//開通日取得のため
	public String getActivationDataGaisen(SOGetResponseJson_gai list){
		LOGGER.debug("getActivationDataGaisen method start");
		// order must be non-null; a missing date is returned as "".
		String activationData = list.order.constDate;

		if(activationData == null){
			return "";
		}else{
			return activationData;
		}

	}

	public String getLastSoSendId(String WebEntryId) throws SQLException{
		LOGGER.debug("SOGetInfo.getLastSoSendId Start");
		String result = "0000000000";

		try{
			result = dataConnection.doSelectQeryUpdateSoSendId(WebEntryId);
		}catch(SQLException ex){
			LOGGER.error("SOGetInfo.getLastSoSendId SQLException occured" + ex.toString());
			throw ex;
		}
		LOGGER.debug("SOGetInfo.getLastSoSendId End");
		return result;
	}


}
