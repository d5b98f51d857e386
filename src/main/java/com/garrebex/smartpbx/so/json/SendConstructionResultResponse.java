/*
 * Holds a pre-built response header, soNum and soBranchNum starting null, and soNumReserved and
 * result starting as empty strings.
 */
package com.garrebex.smartpbx.so.json;

public class SendConstructionResultResponse {
	
	//共通：ヘッダ部
	public ResponseHeader responseHeader = new ResponseHeader();
	
	//共通：受付番号
	public String soNum = null;
	
	//共通：枝番
	public String soBranchNum = null;

	//共通：受付番号(仮受コード)
	public String soNumReserved = "";
	
	//共通：受信結果コード
	public String result = "";

}
