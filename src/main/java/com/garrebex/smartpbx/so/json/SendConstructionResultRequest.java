/*
 * Holds a pre-built request header, String identifier and reserved fields, and a messageInfo list.
 * It also has a resultInfo block, created at construction, whose gwOpenInfo list holds GwOpenInfo
 * entries.
 */
package com.garrebex.smartpbx.so.json;

import java.util.ArrayList;
import java.util.List;

public class SendConstructionResultRequest {
	
	//共通：ヘッダ部
	public RequestHeader requestHeader = new RequestHeader();
	
	//共通：受付番号
	public String soNum = null;
	
	//共通：枝番
	public String soBranchNum = null;

	//共通：受付番号(仮受コード)
	public String soNumReserved = "";

	//共通：補助番号１
	public String reserved1 = null;

	//共通：補助番号２
	public String reserved2 = null;

	//共通：補助番号３
	public String reserved3 = null;

	//共通：結果コード
	public String result = "";
	
	//共通：メッセージ情報
	public List<MessageInfo> messageInfo = new ArrayList<MessageInfo>();
	
	/**
	 * 結果情報
	 */
	public ResultInfo resultInfo = new ResultInfo();
	
	/**
	 * gwOpenCount starts at 0, and nothing here keeps it equal to gwOpenInfo.size(): after three
	 * entries are added it stays 0 unless set to 3. ResultInfo is an inner class, but GwOpenInfo
	 * is top-level and is created with plain new.
	 */
	public class ResultInfo{
		//Gw数
		public int gwOpenCount = 0;
		
		//Gw情報
		public List<GwOpenInfo> gwOpenInfo = new ArrayList<GwOpenInfo>();
	}
}
