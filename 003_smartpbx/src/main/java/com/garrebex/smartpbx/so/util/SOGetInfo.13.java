package com.garrebex.smartpbx.so.util;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai.GwInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class SOGetInfo {

	public SOGetDataConnection dataConnection = new SOGetDataConnection();

	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);

	/**
	 * 処理結果メッセージ保存用変数
	 */
	private String resultMessageMemo = "";

	/**
	 * VoIP-GW端末廃止時のパラメータチェック処理<br>
	 * 
	 * 	@param list   VoIP-GW用リクエスト情報
	 *  @param conn DB接続に使用するオブジェクト
	 * 
	 *  @return 処理結果を端的に表す文字列<br>
	 *          00000:成功<br>
	 *          空文字:チェック対象外<br>
	 *          E0306:N番が取得できない場合、またはDBに登録されている情報と差異があるデータを受けとった場合。
	 * 
	 */
	public String checkVoipGwDel (SOGetResponseJson_nai list, Connection conn) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkVoipGwDel method start");

		LOGGER.debug("端末廃止パラメータチェック を開始します");
		// An empty return means the request holds nothing this check applies to, which is distinct
		// from success.
		if(!SoUtil.doIfDelExtensionVoIPGw(list)) {
			LOGGER.debug("端末廃止 パラメータチェック未実施");
			return "";
		}
	
		try {
			List<SOGetResponseJson_nai.GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;
			// Groups the type "4" entries by site number so each site is checked once against its
			// own DB maximum.
			HashMap<String, List<GwInfo>> gwInfoMap = new HashMap<String, List<GwInfo>>();

			String NNumber = dataConnection.getNNumber(list.soNumReserved);
			// An empty N number means lookup failed, and every later DB check depends on it.
			if(NNumber.equals("")){
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}
			LOGGER.debug("SO情報内のVoIP-GW情報とDB上のレコード「内線番号情報」を集約します");
			// gwCount bounds the loop, so it must not exceed gwInfo's size, or get(i) throws.
			for(int i=0;i<list.order.gwOrderInfo.gwCount;i++) {
				// 端末廃止のみチェックする。
				if("4".equals(list.order.gwOrderInfo.gwInfo.get(i).orderType)) {
					String siteNum = gwInfo.get(i).siteNum;
					String sitePluralCount = gwInfo.get(i).sitePluralCount;

					if(!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(siteNum, sitePluralCount, NNumber)) {
						resultMessageMemo="内線番号情報の取得に失敗しました。";
						LOGGER.error(resultMessageMemo + ", N番=" + NNumber + ", 拠点番号=" + siteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					if (gwInfoMap.containsKey(siteNum)) {
						List<GwInfo> tmpList = gwInfoMap.get(siteNum);
						tmpList.add(gwInfo.get(i));
					} else {
						List<GwInfo> tmpList = new ArrayList<GwInfo>();
						tmpList.add(gwInfo.get(i));
						gwInfoMap.put(siteNum, tmpList);
					}
				}
			}

			LOGGER.debug("拠点番号毎に複数台利用の最大値を取得します。");
			Set<String> keySet = gwInfoMap.keySet();
			Iterator<String> it = keySet.iterator();
			while(it.hasNext()) {
				String siteNumInMap = it.next();
				List<GwInfo> gwInfoList = gwInfoMap.get(siteNumInMap);

				//ログ
				LOGGER.debug(siteNumInMap);
				int maxVoIpGwPluralCount = dataConnection.getMaxVoIpGwPluralCount(conn, siteNumInMap, NNumber); // 拠点　N番　複数台利用
				// 最大値から1ずつ減らしながら一致する複数台利用を数え、1から連続しているかを確認する
				int flagCount = 1;
				// The outer loop repeats the scan once per entry so matches are found in any input
				// order. Each hit lowers the expected value by one. Example: DB max 3 and entries
				// {2, 3} give flagCount 3 = size + 1, which passes.
				for(int i = 0; i < gwInfoList.size(); i++ ) {
					for(int j = 0; j < gwInfoList.size(); j++ ){
						// A non-numeric sitePluralCount throws NumberFormatException, which
						// neither catch block handles.
						int intSitePluralCount = Integer.parseInt(gwInfoList.get(j).sitePluralCount);
						if(maxVoIpGwPluralCount == intSitePluralCount) {
							maxVoIpGwPluralCount--;
							flagCount++;
						}
					}
				}
				// This passes only when the entries cover the top consecutive plural counts ending
				// at the DB maximum. A duplicate such as {3, 3} matches once, so flagCount is 2
				// and the check fails.
				if(flagCount != gwInfoList.size() + 1){
					resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
					LOGGER.error(resultMessageMemo + ", N番=" + NNumber + ", 拠点番号(前)=" + siteNumInMap);
					return "E0306";
				}
			}
			LOGGER.debug("端末廃止のパラメータチェックに成功しました。");
			resultMessageMemo ="成功しました";
			LOGGER.debug(resultMessageMemo);
			return "00000";
		} catch(SQLException e) {
			resultMessageMemo="SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch(NullPointerException e) {
			resultMessageMemo="NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
	}

	/**
	 * VoIP-GW拠点番号チャネル削除時のパラメータチェック処理<br>
	 * 
	 * 	@param list   VoIP-GW用リクエスト情報
	 * 
	 *  @return 処理結果を端的に表す文字列<br>
	 *          00000:成功<br>
	 *          空文字:チェック対象外<br>
	 *          E0306:N番が取得できない場合、またはDBに登録されている情報と差異があるデータを受けとった場合。
	 * 
	 */
	public String checkVoipGwExtraChDel(SOGetResponseJson_nai list) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkVoipGwExtraChDel method start");

		LOGGER.debug("拠点番号チャネル削除パラメータチェック を開始します");
		if(!SoUtil.doIfDelChannelVoIPGw(list)) {
			LOGGER.debug("拠点番号チャネル削除 パラメータチェック未実施");
			return "";
		}

		// A null here is thrown before the try, so it is neither logged nor recorded in
		// resultMessageMemo.
		List<GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;

		try {
			String NNumberName = dataConnection.getNNumber(list.soNumReserved);
			if(NNumberName.equals("")){
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			for(int j=0;j<list.order.gwOrderInfo.gwCount;j++) {
				// 拠点番号チャネル削除のみチェック
				if("5".equals(list.order.gwOrderInfo.gwInfo.get(j).orderType)) {
					String extensionNum = gwInfo.get(j).siteNum;
					String sitePluralCount = gwInfo.get(j).sitePluralCount;

					if(!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(extensionNum, sitePluralCount, NNumberName)) {
						resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。  N番=" + NNumberName + "  拠点番号=" + extensionNum + "  複数台利用=" + sitePluralCount;
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}

					// VoIP-GW 追加／削除チャネル数の取得
					int extraChNumBefore = dataConnection.getVoIPGwExtraChannel(extensionNum, sitePluralCount, NNumberName);
					// A negative value signals that the channel count could not be read.
					if(extraChNumBefore < 0) {
						resultMessageMemo = "VoIP-GWの追加／削除チャネル数の取得に失敗しました。  N番=" + NNumberName + "  拠点番号=" + extensionNum + "  複数台利用=" + sitePluralCount;
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
					int chDel= 0;
					try {
						chDel = Integer.parseInt(gwInfo.get(j).chAdd);
					}catch (NumberFormatException e) {
						resultMessageMemo = "VoIP-GWの追加／削除チャネル数の取得に失敗しました。(JSONのパラメータの文字種別が不正です。)  拠点番号="+extensionNum+ "  複数台利用="+sitePluralCount;
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
					// chAdd is read as the number of channels to remove. Example: before 4 and
					// chAdd 3 leaves 1, which passes, while chAdd 4 leaves 0 and is rejected.
					int extraChNumAfter = extraChNumBefore - chDel;
					LOGGER.debug("try to mod extra channel of VoIP-GW.  拠点番号=" + extensionNum + "  複数台利用=" + sitePluralCount + "  before" + extraChNumBefore + "  after" + extraChNumAfter);
					if(extraChNumAfter <= 0){
						resultMessageMemo = "対象のVoIP-GWのチャネル数が0以下になります。  拠点番号=" + extensionNum + "  複数台利用=" + sitePluralCount + "  (変更後)チャネル数=" + extraChNumAfter;
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
				}
			}
		} catch(SQLException e) {
			resultMessageMemo="SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch(NullPointerException e) {
			resultMessageMemo="NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
		LOGGER.debug("SOGetInfo.checkVoipGwExtraChDel Success");
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}

}
