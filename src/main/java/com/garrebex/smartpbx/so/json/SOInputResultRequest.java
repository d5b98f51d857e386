/*
 * Holds a pre-built request header, soNum, soBranchNum and soControl starting null, and
 * soNumReserved and result starting empty. It also has a messageInfo list that starts empty and
 * takes one MessageInfo per message.
 */
package com.garrebex.smartpbx.so.json;

import java.util.ArrayList;
import java.util.List;

public class SOInputResultRequest {
	
	/**
	 * 共通項目
	 */
	//共通：ヘッダ部
	public RequestHeader requestHeader = new RequestHeader();
	
	//共通：受付番号
	public String soNum = null;			//5
	
	//共通：枝番
	public String soBranchNum = null;	//2
	
	//共通：制御情報
	public String soControl = null;		//1
	
	//共通：受付番号(仮受コード)
	public String soNumReserved = "";	//12
	
	//共通：結果コード
	public String result = "";			//1
	
	//共通：メッセージ情報
	public List<MessageInfo> messageInfo = new ArrayList<MessageInfo>();
	
	/**
	 * 共通項目ここまで
	 */
	
}
