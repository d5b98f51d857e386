package com.garrebex.smartpbx.so.json;

/**
 * Both fields have no initializer and are null until assigned.
 */
public class ResponseHeader {
	
	//共通項目: シーケンス番号(回答用)
	public String sequenceNo;	
	
	//共通項目: 受信日時
	public String receiveDate;	
}
