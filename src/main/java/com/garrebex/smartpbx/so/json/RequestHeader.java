package com.garrebex.smartpbx.so.json;

/**
 * Neither field has an initializer, so an unset header item stays null.
 */
public class RequestHeader {

	//共通項目: シーケンス番号
	public String	sequenceNo;

	//共通項目：送信元システムID
	public String senderSystemId;
}
