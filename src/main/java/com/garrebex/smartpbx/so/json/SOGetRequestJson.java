/*
 * Holds a pre-built request header and three String identifiers, soNum, soBranchNum and
 * soNumReserved, all of which start null until set.
 */
package com.garrebex.smartpbx.so.json;

public class SOGetRequestJson {
	
	/**
	 * 共通項目
	 */
	//共通：ヘッダ部
	public RequestHeader requestHeader = new RequestHeader();
	
	//共通：受付番号
	public String soNum = null;
	
	//共通：枝番
	public String soBranchNum = null;
	
	//共通：受付番号(仮受コード)
	public String soNumReserved;
}
