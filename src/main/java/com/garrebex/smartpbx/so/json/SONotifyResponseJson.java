/*
 * Holds a pre-built response header, four Strings that all start null, and a messageInfo list that
 * starts empty, so result is null until set.
 */
package com.garrebex.smartpbx.so.json;

import java.util.ArrayList;
import java.util.List;

public class SONotifyResponseJson {
	
	//共通：ヘッダ部
	public ResponseHeader responseHeader = new ResponseHeader();
	
	//共通：受付番号
	public String soNum = null;
	
	//共通：枝番
	public String soBranchNum = null;
	
	//共通：受付番号(仮受コード)
	public String soNumReserved;
	
	//共通：受信結果コード
	public String result;
	
	//共通：メッセージ情報
	public List<MessageInfo> messageInfo = new ArrayList<MessageInfo>();	
}
