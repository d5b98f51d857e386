/*
 * Has the same top-level fields as SOGetResponseJson, and adds a deep order tree that exists in
 * full as soon as the outer object is constructed. Order creates one instance of each section, and
 * each section's constructor or field initializers create its own children. Every String inside
 * that tree starts as an empty string, every int at 0 and every list empty, so callers can write
 * nested fields without null checks. All nested types are non-static inner classes tied to the
 * same outer instance, so list elements are created as response.new ExtInfo() and the like.
 */
package com.garrebex.smartpbx.so.json;

import java.util.ArrayList;
import java.util.List;

/**
 * At top level only soNum and soBranchNum start null; responseHeader exists, but its own fields
 * start null.
 */
public class SOGetResponseJson_nai {

	/**
	 * 共通項目
	 */
	//共通：ヘッダ部
	public ResponseHeader responseHeader = new ResponseHeader();

	//共通：受付番号
	public String soNum = null;

	//共通：受付番号(仮受コード)
	public String soNumReserved = "";

	//共通：枝番
	public String soBranchNum = null;

	//共通：発信結果
	public String result = "";

	//共通：SOシステム
	public String soSystem = "";

	/**
	 * いわゆる一般オーダ
	 */
	public Order order = new Order();

	/**
	 * Because Order is itself an inner class, these unqualified new calls bind every section to
	 * the same enclosing SOGetResponseJson_nai instance that Order belongs to.
	 */
	public class Order{
		public OrderInfo orderInfo = new OrderInfo();
		public ChangeInfo changeInfo = new ChangeInfo();
		public ContractCustomerInfo contractCustomerInfo = new ContractCustomerInfo();
		public NetWorkPersonInfo netWorkPersonInfo =new NetWorkPersonInfo();
		public PayeeInfo payeeInfo = new PayeeInfo();
		public GuidanceInfo guidanceInfo = new GuidanceInfo();
		public OptionInfo optionInfo = new OptionInfo();
		public ExtBaseInfo extBaseInfo = new ExtBaseInfo();
		/**
		 * extOrderInfo, gwOrderInfo, siteOrderInfo and ipvOrderInfo each pair an int count with a
		 * list. The count is a separate value, not derived from the list: adding two GwInfo
		 * entries leaves gwCount at 0 unless it is also set to 2.
		 */
		public ExtOrderInfo extOrderInfo = new ExtOrderInfo();
		public GwOrderInfo gwOrderInfo = new GwOrderInfo();
		public SiteOrderInfo siteOrderInfo = new SiteOrderInfo();
		public IpvOderInfo ipvOrderInfo = new IpvOderInfo();
	}

	/**
	 * オーダ情報
	 */
	public class OrderInfo {

		/**
		 * These four object fields have no initializer and are null only until the constructor
		 * body runs; the String fields below use initializers, which Java runs before that body.
		 */
		public OrderService orderService;

		public IpVoiceInfo ipVoiceInfo;

		public ZPlusforBiz zPlusforBiz;

		public SameOrderYn sameOrderYn;

		//発注日
		public String ordertDate = "";

		//サービス開始希望日
		public String reqDate = "";

		//構成番号
		public String constNo = "";

		//構成月日
		public String constDate = "";

		//卸元社コード
		public String wholeSaler = "";

		/**
		 * Removing any of these lines would leave that sub-object null, and a write such as
		 * orderInfo.orderService.service1 would then throw NullPointerException.
		 */
		public OrderInfo() {
			this.orderService = new OrderService();
			this.ipVoiceInfo = new IpVoiceInfo();
			this.zPlusforBiz = new ZPlusforBiz();
			this.sameOrderYn = new SameOrderYn();
		}

	}

	public class OrderService {
		public String service1;
		public String service2;
		public String service3;

		public OrderService() {
			service1="";
			service2="";
			service3="";
		}
	}

	/**
	 * This is a different type from the IpVoiceInfo in SOGetResponseJson_gai despite the shared
	 * simple name; each is an inner class of its own outer type, so references must name the right
	 * outer class.
	 */
	public class IpVoiceInfo {
		public String setYnChange;
		public String contractNum;

		public IpVoiceInfo() {
			setYnChange="";
			contractNum="";
		}
	}

	public class ZPlusforBiz {
		public String setYnChange;
		public String contractYn;
		public String contractNum;

		public ZPlusforBiz() {
			setYnChange="";
			contractYn="";
			contractNum="";
		}
	}

	public class SameOrderYn {
		public String ipvHaisi;
		public String pfBizHaisi;

		public SameOrderYn() {
			ipvHaisi="";
			pfBizHaisi="";
		}
	}

	/**
	 * 変更情報
	 */
	public class ChangeInfo {
		/**
		 * Mostly flat String fields, except isPhonePCInfo and voipGwInfo, which are grouped
		 * sub-objects created in the constructor.
		 */
		public String changeAppType;
		public String userInfoChange;
		public String outlineServiceSetChange;
		public String optionChange;
		public String channelBasicInfoChange;
		public IsPhonePCInfo isPhonePCInfo;
		public VoipGwInfo voipGwInfo;
		public String ipvchange;
		public String nttEastDevChange;

		/**
		 * Assigns all nine fields, seven Strings and two objects; a field added to this class
		 * without a line here would start null, unlike its siblings.
		 */
		public ChangeInfo() {
			this.changeAppType="";
			this.userInfoChange="";
			this.outlineServiceSetChange="";
			this.optionChange="";
			this.channelBasicInfoChange="";
			this.isPhonePCInfo = new IsPhonePCInfo();
			this.voipGwInfo = new VoipGwInfo();
			this.ipvchange="";
			this.nttEastDevChange="";
		}
	}

	public class IsPhonePCInfo {
		public String pcAdd;
		public String pcDel;

		public IsPhonePCInfo() {
			this.pcAdd="";
			this.pcDel="";
		}
	}

	public class VoipGwInfo {
		public String voipGwAdd;
		public String voipGwDel;
		public String voipGwChannelNoChange;
		public String voipGwOtherChange;

		public VoipGwInfo() {
			this.voipGwAdd="";
			this.voipGwDel="";
			this.voipGwChannelNoChange="";
			this.voipGwOtherChange="";
		}
	}

	/**
	 * 契約者の基本情報
	 */
	public class ContractCustomerInfo {

		/**
		 * Unlike most sections, this one builds its three parts with field initializers and has no
		 * explicit constructor; Java's default constructor runs them.
		 */
		public CustomerName customerName = new CustomerName();
		public ContactInfo contactInfo = new ContactInfo();
		public ContractAddInfo contractAddInfo = new ContractAddInfo();

	}

	/**
	 * The constructor comes before the field declarations, which Java permits; since these fields
	 * have no initializers, these assignments are their only defaults.
	 */
	public class CustomerName {
		public CustomerName() {
			this.contractCustomerNameKana = "";
			this.contractCustomerName="";
			this.abbreviatedName="";
		}

		//契約社社名カナ
		public String contractCustomerNameKana;

		//契約社社名
		public String contractCustomerName;

		//契約社社名略称
		public String abbreviatedName;
	}

	/**
	 * Same layout as CustomerName: the constructor comes first and sets the five uninitialized
	 * fields below to empty strings.
	 */
	public class ContactInfo {
		public ContactInfo() {
			this.contactDeptName="";
			this.contactPersonName="";
			this.contactPhoneNumber="";
			this.contactFaxNumber="";
			this.contactMailaddress="";
		}

		//ご連絡事項用部署
		public String contactDeptName;

		//ご連絡事項用担当者名
		public String contactPersonName;

		//ご連絡事項用電話番号
		public String contactPhoneNumber;

		//ご連絡事項用FAX番号
		public String contactFaxNumber;

		//ご連絡事項Mail
		public String contactMailaddress;
	}

	public class ContractAddInfo {
		public ContractAddInfo() {
			this.postalNumber="";
			this.contractCustomerAddress="";
			this.buildingName="";
		}

		//契約社住所郵便番号
		public String postalNumber;

		//契約社住所
		public String contractCustomerAddress;

		//契約社住所（ビル名・部屋番号）
		public String buildingName;
	}

	/**
	 * ネットワーク担当者情報
	 */
	public class NetWorkPersonInfo {
		/**
		 * This orderDiv is independent of the orderDiv fields in PayeeInfo and GuidanceInfo; each
		 * section carries its own value.
		 */
		public NetWorkPersonInfo() {
			this.orderDiv="";
			this.personName="";
			this.mailaddress="";
			this.phoneNumber="";
			this.faxNumber="";
		}
		public String orderDiv;				//発注区分
		public String personName;			//ネットワーク管理者名
		public String mailaddress;			//ネットワーク管理者Mail
		public String phoneNumber;			//ネットワーク管理者電話番号
		public String faxNumber;			//ネットワーク管理者FAX番号
	}

	/**
	 * 請求先情報
	 */
	public class PayeeInfo{
		/**
		 * Creates usageFeeInfo and billInfo up front so their address and contact fields can be
		 * written directly.
		 */
		public PayeeInfo() {
			this.orderDiv="";
			this.usageFeeInfo = new UsageFeeInfo();
			this.billInfo = new BillInfo();
		}
		public String orderDiv;
		public UsageFeeInfo usageFeeInfo;
		public BillInfo billInfo;
	}

	/**
	 * Uses the name postalNumber where GuidanceSendInfo and SiteInfo use postalCode, so code that
	 * copies between these sections has to map the names.
	 */
	public class UsageFeeInfo{
		public UsageFeeInfo() {
			this.postalNumber ="";
			this.address="";
			this.buildingName="";
		}
		public String postalNumber;
		public String address;
		public String buildingName;
	}

	public class BillInfo{
		public BillInfo() {
			this.deptName="";
			this.personName="";
			this.phoneNumber="";
		}
		public String deptName;
		public String personName;
		public String phoneNumber;
	}

	/**
	 * コンサールマニュアル送付関連情報
	 */
	public class GuidanceInfo{
		public GuidanceInfo(){
			this.kaianMailaddress="";
			this.kaianPass="";
			this.orderDiv="";
			this.guidanceSendInfo = new GuidanceSendInfo();
		}
		public String kaianMailaddress;
		public String kaianPass;
		public String orderDiv;
		public GuidanceSendInfo guidanceSendInfo;
	}

	public class GuidanceSendInfo{
		public GuidanceSendInfo() {
			this.postalCode="";
			this.address="";
			this.buildingName="";
			this.kaianMailingName="";
			this.kaianMailingDeptName="";
			this.kaianMailingPerson="";
			this.phoneNumber="";
		}
		public String postalCode;			//送付先郵便番号
		public String address;				//送付先住所
		public String buildingName;			//送付先ビル名
		public String kaianMailingName;		//送付先宛名
		public String kaianMailingDeptName;	//送付先部署名
		public String kaianMailingPerson;	//送付先担当者名
		public String phoneNumber;			//送付先TEL
	}

	/**
	 * オプション情報
	 */
	public class OptionInfo {
		public OptionInfo() {
			this.phoneBookService = new PhoneBookService();
			this.vpnService = new VpnService();
			this.userHelpdesk = "";
		}

		public PhoneBookService phoneBookService;
		public VpnService vpnService;
		public String userHelpdesk;

	}

	/**
	 * useCount, useAddCount and useDelCount are Strings, not ints, so they default to empty rather
	 * than 0 and must be parsed before any arithmetic.
	 */
	public class PhoneBookService {
		public PhoneBookService() {
			this.useYn = "";
			this.useCount = "";
			this.useService = "";
			this.useAddCount = "";
			this.useDelCount = "";
			this.contractUse = "";
			this.contractNum = "";
		}
		public String useYn;
		public String useCount;
		public String useService;
		public String useAddCount;
		public String useDelCount;
		public String contractUse;
		public String contractNum;
	}

	/**
	 * The constructor sets each of the twelve String fields to empty; a field added here without
	 * its own assignment would start null.
	 */
	public class VpnService {
		public VpnService() {
			this.useYn = "";
			this.useService = "";
			this.vpnCustomerName = "";
			this.vpnCustomerAddress = "";
			this.vpnContractNum = "";
			this.customerContractNum = "";
			this.useNetWork = "";
			this.useInternet = "";
			this.vpnCustomerIpAddress = "";
			this.apgwContractNum = "";
			this.apgwSrcAddress = "";
			this.apgwFunctionNum = "";
		}

		public String useYn;
		public String useService;
		public String vpnCustomerName;
		public String vpnCustomerAddress;
		public String vpnContractNum;
		public String customerContractNum;
		public String useNetWork;
		public String useInternet;
		public String vpnCustomerIpAddress;
		public String apgwContractNum;
		public String apgwSrcAddress;
		public String apgwFunctionNum;
	}

	/**
	 * 基本内線番号情報
	 */
	public class ExtBaseInfo{
		public String siteNumDigitChangeType;	//サイトコード長変更区分
		public String siteNumDigit;	//サイトコード桁数
		public String termNumDigit;	//端末コード桁数
		public String allChChangeType;	//全CH変更区分
		public String allChadd;	//ダミーCH追加
		public String allChdel;	//ダミーCH削除
		public String extTermType;//内線端末種別

		public ExtBaseInfo() {
			this.siteNumDigitChangeType="";
			this.siteNumDigit="";
			this.termNumDigit="";
			this.allChChangeType="";
			this.allChadd="";
			this.allChdel="";
			this.extTermType="";
		}
	}

	/**
	 * 内線オーダ情報
	 */

	public class ExtOrderInfo{
		//内線番号件数
		public int extNumCount;

		//増加数
		public String extNumAddCount;

		//削除数
		public String extNumDelCount;

		//内線情報
		public List<ExtInfo> extInfo = new ArrayList<ExtInfo>();

		/**
		 * Only the two String counts need setting here. extNumCount is an int that already starts
		 * at 0, and extInfo comes from its field initializer, so nothing in this class starts
		 * null.
		 */
		public ExtOrderInfo() {
			this.extNumAddCount="";
			this.extNumDelCount="";
		}
	}

	/**
	 * 内線情報１件分の内容
	 */
	public class ExtInfo{
		//オーダ種別
		public String orderType;

		//収容サイト番号
		public String siteNum;

		//端末コード
		public String termNum;

		//端末種別
		public String termType;

		//供給区分
		public String supplyType;

		//サイトID
		public String siteId;

		/**
		 * Runs for each element added to extOrderInfo.extInfo, so every element starts with six
		 * empty strings.
		 */
		public ExtInfo() {
			this.orderType="";
			this.siteNum="";
			this.termNum="";
			this.termType="";
			this.supplyType="";
			this.siteId="";
		}
	}

	/**
	 * Gw情報
	 */
	public class GwOrderInfo{
		//Gw数
		public int gwCount;
		//Gw情報
		public List<GwInfo> gwInfo = new ArrayList<GwInfo>();
	}

	/**
	 * One element of gwOrderInfo.gwInfo. sitePluralCount and chAdd are Strings even where they
	 * carry quantities, so they default to empty rather than 0.
	 */
	public class GwInfo{

		/**
		 * Assigns all seventeen fields; the declarations below have no initializers, so a field
		 * added without a line here would start null.
		 */
		public GwInfo() {
			this.orderType="";
			this.gwNum="";
			this.sitePluralCount="";
			this.siteNum="";
			this.supplyType="";
			this.rentalTermType="";
			this.mentType="";
			this.constType="";
			this.siteId="";
			this.hearingsheet="";
			this.constDispatch="";
			this.constReqDate="";
			this.constReqTime="";
			this.chAdd="";
			this.afterSiteNum="";
			this.vpnLineType="";
			this.vpnLineContractNum="";
		}

		//オーダー種別
		public String orderType;

		//ＧＷ番号
		public String gwNum;

		//サイト複数収容数：サービス詳細での指定にあたる
		public String sitePluralCount;

		//構成情報：ＶｏＩＰ－ＧＷ収容サイト番号（変更後）
		public String siteNum;

		//構成情報：供給区分
		public String supplyType;

		//構成情報：新設・増設工事時のみ 専用貸出期間
		public String rentalTermType;

		//構成情報：補修種別
		public String mentType;

		//構成情報：構成種別
		public String constType;

		//構成情報：サイトID
		public String siteId;

		//構成情報：ヒアリングシート要有無
		public String hearingsheet;

		//構成情報：構成依頼_具体的な依頼内容は備考に記載
		public String constDispatch;

		//構成情報：工事希望日
		public String constReqDate;

		//配線関連時のみ記載：新設・増設時のみ配備希望時間
		public String constReqTime;

		//配線関連時のみ記載：チャネル数変更時の変更後Ch数
		public String chAdd;


		//機器関連時のみ記載：移転先のサイト収容番号
		public String afterSiteNum;

		//VPN情報：VPN回線種別
		public String vpnLineType;

		//VPN情報：VPN回線契約数
		public String vpnLineContractNum;
	}

	/**
	 * 各種収容サイトの情報
	 */
	public class SiteOrderInfo{

		//サイト件数
		public int siteCount;

		//サイト情報
		public List<SiteInfo> siteInfo = new ArrayList<SiteInfo>();
	}

	/**
	 * One element of siteOrderInfo.siteInfo. Its siteId is a plain String, and nothing here links
	 * it to the siteId fields in ExtInfo or GwInfo.
	 */
	public class SiteInfo{

		public SiteInfo() {
			this.siteId="";
			this.siteName="";
			this.postalCode="";
			this.address_1="";
			this.address_2="";
			this.contactPerson="";
			this.contactNum="";
		}

		//サイトID
		public String siteId;

		//サイト名：サービス詳細項目名
		public String siteName;

		//郵便番号
		public String postalCode;

		//住所１
		public String address_1;

		//住所２
		public String address_2;

		//担当者
		public String contactPerson;

		//連絡先
		public String contactNum;
	}

	/**
	 * ＩＰ－Ｖｏｉｃｅ情報
	 */
	public class IpvOderInfo{
		//IP-VOICE情報件数
		public int siteCount;

		//サイト情報
		public List<SiteInfoIPVoice> siteInfo = new ArrayList<SiteInfoIPVoice>();
	}

	/**
	 * One element of ipvOrderInfo.siteInfo. That list is typed separately from
	 * siteOrderInfo.siteInfo, so the compiler keeps SiteInfo and SiteInfoIPVoice entries from
	 * being mixed.
	 */
	public class SiteInfoIPVoice{

		public SiteInfoIPVoice() {
			this.siteType="";
			this.connectType="";
			this.transGwIpAddress="";
			this.apGwAddress="";
		}
		//ＳＰ接続区分
		public String siteType;

		//IP-VOICE情報：IP-Voice接続種類
		public String connectType;

		//IP-VOICE情報：IP変換GWアドレス
		public String transGwIpAddress;

		//IP-VOICE情報：APGWアドレス
		public String apGwAddress;
	}
}
