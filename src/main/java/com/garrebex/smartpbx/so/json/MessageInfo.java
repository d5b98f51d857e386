/*
 * Holds one message code string and its text; both start null.
 */
package com.garrebex.smartpbx.so.json;

public class MessageInfo {

	// 共通項目：メッセージコード
	public String messageCodes;
	
	// 共通項目：メッセージ文
	public String messageMemo;
}
