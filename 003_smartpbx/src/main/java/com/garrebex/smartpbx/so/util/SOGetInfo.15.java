package com.garrebex.smartpbx.so.util;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai.GwInfo;
import com.garrebex.smartpbx.so.model.Result;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class SOGetInfo {
    public SOGetDataConnection dataConnection = new SOGetDataConnection();

    private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);

    private String resultMessageMemo = "";

	/**
	 * UNO接続変更(VoIP-GW）パラメータチェック
	 * @param list SO取得結果のJSON
	 * @param conn DB接続
	 * @return 処理結果コード
	 * @throws SQLException, NullPointerException
	 */
	public String checkModVpnConnectVoIPGw( SOGetResponseJson_nai list, Connection conn )
	throws SQLException, NullPointerException {

		LOGGER.debug("SOGetInfo.checkModVpnConnectVoIPGw method start");
		LOGGER.debug("UNO接続変更(VoIP-GW)パラメータチェック を開始します");

		// When this SO does not call for the UNO connection change (VoIP-GW) check, "" is
		// returned, which is distinct from both "00000" (passed) and "E0306" (failed).
		if(!SoUtil.doIfModVpnConnectVoIPGw( list ) ) {
			LOGGER.debug("UNO接続変更(VoIP-GW)のパラメータチェック未実施");
			return "";
		}

		try
		{
			List<GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;

			Result<VmInfo> resultVmInfo = null;
			VmInfo vmInfo = null;
			Integer connectType_After = null;

			// N番の取得
			String NNumberName = dataConnection.getNNumber( list.soNumReserved );

			// N番が取得できなければエラーとする。
			if( NNumberName.equals("") ) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error( resultMessageMemo );
				return "E0306";
			}

			// N番情報IDを取得する。
			long nNumberInfoId = dataConnection.getNNumberInfoId( NNumberName );

			//（共通処理）VM管理情報をVM管理情報テーブルから取得する
			resultVmInfo = dataConnection.getVmInfo( nNumberInfoId);
			// A return code of -1 or missing data both count as a lookup failure.
			if( -1 == resultVmInfo.getRetCode() || null == resultVmInfo.getData() ) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error( resultMessageMemo );
				return "E0306";
			}
			vmInfo = resultVmInfo.getData();

			// The connection type after the change is derived from the requested VPN service flags
			// and the VM's current type. The per-unit line type checks below depend on it.
			connectType_After = SoUtil.convertConnectTypeHenkou(
					list.order.optionInfo.vpnService.useService
					,list.order.optionInfo.vpnService.useInternet
					,vmInfo.getConnectType());

			// （個別処理）ＶＰＮ移転状態以外チェックを行う。
			// ＶＭ状態が２で、ＶＭ・ＧＷ間ＶＰＮ利用可能フラグがfalse、かつＶＰＮ用Ｎ番が設定されている場合、エラーとする。
			if( false == SoUtil.doIfStopVpnService( list ) ) {                        // ※１：UNO停止の同時申込なし
            	LOGGER.debug("UNO停止の同時申込無し。  VM状態=" + vmInfo.getVmStatus());
				if( SoUtil.isVpnTransferStatus( vmInfo.getVmStatus() ) ) {            // ※２：VM状態＝VPN移転状態
    				resultMessageMemo = "使用しているVMがVPN移転状態です";
    				LOGGER.error( resultMessageMemo );
    				return "E0306";
				}
				else if( 2 == vmInfo.getVmStatus() && false == vmInfo.getVpnUsableFlag() ) { /* ※３：VM状態＝2 */
					if( null != vmInfo.getVpnNNumber() ) {                            // ※５：VPN用N番が設定されている
						resultMessageMemo = "使用しているVMがVPN移転状態です";
						LOGGER.error( resultMessageMemo );
						return "E0306";
					}
				}
			}
			else {// 同時申込ありの場合は、VM状態のチェックは行わない
            	LOGGER.debug("UNO停止の同時申込有り。  VM状態=" + vmInfo.getVmStatus());
			}

			/**GW機器ReqJsonから情報を拠点番号ごとにキーとしてリスト化したオブジェクトのMap*/
			HashMap<String, List<GwInfo>> gwInfoMap = new HashMap<String, List<GwInfo>>();

			/**1つの拠点番号ごとのパラメータをまとめたオブジェクト*/
			List<GwInfo> tmpList;
			
			// gwCount is used as the number of entries to read, so it must not exceed the size of
			// gwInfo. Only orderType "9" entries are checked and grouped.
			for( int i = 0; i < list.order.gwOrderInfo.gwCount; i++ ) {
				if( "9".equals(list.order.gwOrderInfo.gwInfo.get( i ).orderType)) {//UNO接続変更(VoIP-GW)のみチェックを行う
					
					/**UNO接続変更（VoIP-GW）に対する複数台利用の数*/
					String sitePluralCount = gwInfo.get(i).sitePluralCount;
					
					/* 拠点番号でVoIP-GW内線管理情報の存在を確認する。 */
					String extensionNum = gwInfo.get(i).siteNum;
					
					if( dataConnection.checkIfVoIPGwExtensionNumberInfoExist( extensionNum, sitePluralCount, NNumberName ) == false ){
						
						resultMessageMemo  = "対象のVoIP-GWが存在しません。 E0306";
						LOGGER.error( resultMessageMemo );
						return "E0306";
					}
					
					LOGGER.debug("VoIP-GWがDB上に存在するか確認し、JSONのパラメータを拠点番号ごとに集約します。");
					
					/**拠点番号*/
					String siteNum = gwInfo.get(i).siteNum;

					if(gwInfoMap.containsKey(siteNum)) {//拠点番号が既にキーに存在する場合
						tmpList = gwInfoMap.get(siteNum);
						tmpList.add(gwInfo.get(i));
					}else {//なければ追加
						tmpList = new ArrayList<GwInfo>();
						tmpList.add(gwInfo.get(i));
						gwInfoMap.put(siteNum, tmpList);
					}
					/*  VPN回線種別がNULLまたは"01"の場合、VPNお客様契約番号が指定されていればエラーとします。
					*/
					if(null == list.order.gwOrderInfo.gwInfo.get( i ).vpnLineType ||
							//UNO利用しない“01”
							"01".equals(list.order.gwOrderInfo.gwInfo.get( i ).vpnLineType)) {
						if(list.order.gwOrderInfo.gwInfo.get( i ).vpnLineContractNum != null) {
							resultMessageMemo = "SO上のVoIP-GWのVPNお客様契約番号の値が不正です。(VPN利用なしの状態でVPNお客様契約番号が指定されています。)";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
						
					}
					//  VPN回線種別が"01"以外の場合、UNOお客様契約番号の存在チェック
					else {
						if( null == list.order.gwOrderInfo.gwInfo.get( i ).vpnLineContractNum ) {
							resultMessageMemo  = "UNO接続変更（VoIP-GW）にて、Universal One\u3000お客様契約番号が存在しません。 ";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
				}
			}
			
			LOGGER.debug("1つの拠点番号毎にで、DB上存在するすべての複数台利用の情報が、SO情報上に存在することを確認します。");
				
			// HashMap order is unspecified, so when several sites fail, which site is reported
			// first can vary.
			for( String siteNumKey: gwInfoMap.keySet() ) {
				
				List<GwInfo> gwInfoList = gwInfoMap.get(siteNumKey);
				int count = 1;
				// Checks that the plural counts within one site are exactly "1".."n" in any order.
				// Each outer pass rescans the whole list, so n passes find the values even in
				// reverse order. Example: {"2","1","3"} gives count 3 after the first pass and 4
				// after the second, which equals size + 1. {"1","1"} stops at 2 and {"1","3"}
				// stops at 2, so both fail.
				for( int i = 0; i < gwInfoList.size(); i++ ) {
					//複数台利用が1から連続していなければエラー
					for( int j = 0; j < gwInfoList.size(); j++ ) {
						String str = String.valueOf(count);
						if(!str.equals(gwInfoList.get(j).sitePluralCount))
							continue;
						else
							count++;
					}
				}
				if(count != (gwInfoList.size() + 1)) {
					resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
					LOGGER.error( resultMessageMemo + ", N番=" + NNumberName + ", 拠点番号=" + siteNumKey);
					return "E0306";
				}
		
				//同一拠点番号に対してDB上のVoIP-GWの台数を取得する。
				int maxVoIpGwPluralCount = dataConnection.getMaxVoIpGwPluralCount( conn, siteNumKey, NNumberName);
				
				//SO情報上の端末廃止を行うVoIPGWの台数
				int delVoIpGwCount_SO = SoUtil.getDelGwCountByLocationNumber(list, siteNumKey);
				
				LOGGER.info(
						  "チェック内容："
						+" (DB上のVoIP-GWの台数 - 端末廃止を行うVoIP-GWの台数) == UNO接続変更を行うVoIP-GWの台数"
						+"\n  拠点番号:"+siteNumKey
						+"\n"
						+"  DB上のVoIP-GWの台数:"+maxVoIpGwPluralCount
						+"\n"
						+"  端末廃止を行うVoIP-GWの台数:"+delVoIpGwCount_SO
						+"\n"
						+"  UNO接続変更を行うVoIP-GWの台数:"+gwInfoList.size()
						+"\n"
							);

				// Every unit in the DB for the site must be either deleted or changed in this SO.
				// Example: 3 units in the DB with 1 deleted means exactly 2 change entries must be
				// present.
				if((maxVoIpGwPluralCount-delVoIpGwCount_SO) != (gwInfoList.size()) ) {
					resultMessageMemo = "1つの拠点番号内で、DB上存在するすべての複数台利用の情報が、SO情報上に存在しません。";
					LOGGER.error( resultMessageMemo + ", N番=" + NNumberName + ", 拠点番号=" + siteNumKey);
					return "E0306";
				}
				
				for( int i = 0; i < gwInfoList.size(); i++ ) {
					
					/*SO変更後のVM情報.接続形態（既設）の場合、SO上のVoIP-GWのVPN回線種別が"01"以外の場合、エラーとする。
					 */
					if(SoCommonValue.ConnectType.PREVIOUS_VM == connectType_After) {
						if(!("01".equals(gwInfoList.get(i).vpnLineType))) {
							resultMessageMemo = "SO変更後のVM情報.接続形態（既設）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」でなければいけません。";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
					/*SO変更後のVM情報.接続形態（VPN接続のみ）の場合、SO上のVoIP-GWのVPN回線種別がNULLまたは"01"の場合、エラーとする。
					 */
					else if(1 == connectType_After.intValue()) {
						if(null == gwInfoList.get(i).vpnLineType
								|| "01".equals(gwInfoList.get(i).vpnLineType)) {
							resultMessageMemo ="SO変更後のVM情報.接続形態（VPN接続のみ）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」以外でなければいけません。";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
					
					// The first entry for the site is the reference, and every entry must match
					// its VPN line type and contract number, with null matching only null.
					String vpnLineType = gwInfoList.get(0).vpnLineType;
					String vpnLineContractNum = gwInfoList.get(0).vpnLineContractNum;
					
					/*同一拠点番号内でVPN回線種別が同一であること
					 */
					if(vpnLineType == null) {
						if(null != gwInfoList.get(i).vpnLineType) {
							resultMessageMemo = "同一拠点番号においてVPN回線種別が同一ではありません。";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
					else if(!vpnLineType.equals(gwInfoList.get(i).vpnLineType)) {
						resultMessageMemo = "同一拠点番号においてVPN回線種別が同一ではありません。";
						LOGGER.error( resultMessageMemo );
						return "E0306";
					}
					/*同一拠点番号内でVPNお客様契約番号が同一であること。
					 */
					if(vpnLineContractNum == null ) {
						if(null != gwInfoList.get(i).vpnLineContractNum) {
							resultMessageMemo = "同一拠点番号においてVPN拠点N番が同一ではありません。";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
					else if(!vpnLineContractNum.equals(gwInfoList.get(i).vpnLineContractNum)) {
						resultMessageMemo = "同一拠点番号においてVPN拠点N番が同一ではありません。";
						LOGGER.error( resultMessageMemo );
						return "E0306";
					}
				}
			}
			resultMessageMemo = "成功しました";
			LOGGER.debug(resultMessageMemo);
		}
		catch( SQLException e ) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error( resultMessageMemo +e.toString() );
			throw e;
		}
		catch( NullPointerException e ) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error( resultMessageMemo );
			throw e;
		}
		LOGGER.debug("SOGetInfo.checkModVpnConnectVoIPGw method end");
		return "00000";
	}

}
