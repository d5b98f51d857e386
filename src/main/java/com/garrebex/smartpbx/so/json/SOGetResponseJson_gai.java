/*
 * Has the same top-level fields and defaults as SOGetResponseJson and adds an order tree built at
 * construction. Order holds a list of PhoneInfo entries, and each PhoneInfo holds one IpVoiceInfo
 * with its own list of strings. These are non-static inner classes, so a new element needs an
 * enclosing instance, for example response.new PhoneInfo(), before it goes into order.phoneInfo.
 */
package com.garrebex.smartpbx.so.json;

import java.util.ArrayList;
import java.util.List;

public class SOGetResponseJson_gai {
	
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
	
	//共通：SOシステム
	public String soSystem = "";
	
	
	/**
	 * 外線オーダ情報
	 */
	public Order order = new Order();
	
	/**
	 * serviceCount is an int starting at 0 and is not derived from phoneInfo; the List itself sets
	 * no upper bound on entries.
	 */
	public class Order{
		
		//オーダー情報:構成月日
		public String constDate = "";			//8

		//オーダー情報:サービス種別
		public String serviceType = "";		//1

		//オーダー情報:サービス件数（IP-Voice）
		public int serviceCount;
		
		
		//IN電話リスト。SPBX1件につき最大2件のINリストがあり。その後SPBXが来るとまた最大2件のINリスト・・・の構成
		public List<PhoneInfo> phoneInfo = new ArrayList<PhoneInfo>();

	}

	
	public class PhoneInfo{

		//IN電話番号情報：ＩＳＰ加入種別
		public String ispType = "";

		//IN電話番号情報：IN電話番号
		public String extPhoneNum = "";

		//IN電話番号情報:SIP用ID
		public String sipId = "";

		//IN電話番号情報:SIP用Password
		public String sipPw = "";

		//IN電話番号情報：IP-Voice相乗り情報
		public IpVoiceInfo ipVoiceInfo = new IpVoiceInfo();		
		
	}
	
	/**
	 * dialinCount, like serviceCount, starts at 0 and nothing here keeps it equal to
	 * dialinPhoneNum.size().
	 */
	public class IpVoiceInfo{
		//数量
		public int dialinCount;
		
		//IP-Voice相乗り情報
		public List<String> dialinPhoneNum = new ArrayList<String>();
		
	}
	/**
	 * 外線オーダ情報ここまで
	 */

}
