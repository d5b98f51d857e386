/*
 * Holds a pre-built request header and seven String fields, all of which start null, three
 * explicitly and four by Java's default for uninitialized fields.
 */
package com.garrebex.smartpbx.so.json;

public class SONotifyRequestJson {
	

	//共通：ヘッダ部
	public RequestHeader requestHeader = new RequestHeader();
	
	//共通：受付番号
	public String soNum = null;
	
	//共通：枝番
	public String soBranchNum = null;
	
	//共通：受付番号(仮受コード)
	public String soNumReserved;

	//共通：商流コード
	public String commTreeCode;

	//共通：契約番号
	public String contractNumber;
	
	//共通：受付種別コード
	public String soKindCode;

	//共通：代表契約番号
	public String repContractNum = null;
	
}
