/*
 * Holds a pre-built response header, with soNum and soBranchNum starting null and soNumReserved
 * and result starting as empty strings.
 */
package com.garrebex.smartpbx.so.json;

public class SOInputResultResponse {

	
	/**
	 * 共通項目
	 */
	//共通：ヘッダ部
	public ResponseHeader responseHeader = new ResponseHeader();
	
	//共通：受付番号
	public String soNum = null;
	
	//共通：枝番
	public String soBranchNum = null;
	
	//共通：受付番号(仮受コード)
	public String soNumReserved = "";
	
	//共通：発信結果
	public String result = "";	
	
	//この電文にはmessageInfoが無いため存在しない。
}
