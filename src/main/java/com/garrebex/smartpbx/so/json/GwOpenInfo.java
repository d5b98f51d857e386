package com.garrebex.smartpbx.so.json;

/**
 * All fields default to an empty string, so an unset item is never null.
 */
public class GwOpenInfo {
	
	/**
	 * Gw情報
	 */
	//構成情報：収容サイト番号
	public String siteNum = "";
	
	//構成情報：数量（VoIP-GW はサイト複数接続の"数、専用サイトは１)	
	public String sitePluralCount = "";
	
	//構成情報：サーバ FQDN
	public String serverFqdn = "";
	
	//構成情報：ゲートウェイ端末番号
	public String gwTermNum = "";
	
	//構成情報：SIP用ID
	public String gwSipid = "";
	
	//構成情報：SIP用Password
	public String gwSippw = "";
	
}
