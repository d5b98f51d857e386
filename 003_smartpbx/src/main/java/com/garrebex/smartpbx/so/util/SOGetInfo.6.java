package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SOGetInfo {

  public SOGetDataConnection dataConnection = new SOGetDataConnection();

  private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);

  /**
   * Each check overwrites this message, so it reflects only the most recent call.
   */
  private String resultMessageMemo = "";

  /**
   * 内線番号情報払いだしパラメータチェック（IP Phone/PC/SmartDevice）.
   */
  public String checkExtensionNumberInfoDispensing(SOGetResponseJson_nai list) throws NullPointerException, SQLException {
    LOGGER.debug("SOGetInfo.checkExtensionNumberInfoDispensing method start");
    LOGGER.debug("内線番号情報払い出しパラメータチェック（IP Phone/PC/SmartDevice）を開始します");
    List<SOGetResponseJson_nai.ExtInfo> extInfo = list.order.extOrderInfo.extInfo;
    int countKxUt136nSo = 0;
    int countKxUt123nSo = 0;
    int countKxUt136nDb = 0;
    int countKxUt123nDb = 0;
    int siteDigitNum = 0;
    int termDigitNum = 0;
    // 内線桁数チェック
    try {
      // Both digit counts must parse as integers before any entry is checked; a parse failure
      // returns E0305.
      siteDigitNum = Integer.parseInt(list.order.extBaseInfo.siteNumDigit);
      termDigitNum = Integer.parseInt(list.order.extBaseInfo.termNumDigit);
    } catch (NumberFormatException e) {
      this.resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(文字種別が不正です。)";
      LOGGER.error(this.resultMessageMemo);
      return "E0305";
    }

    Map<String, Integer> mapExtensionNumber = new HashMap<String, Integer>();

    // The loop runs to the declared extNumCount, not the list size, so extInfo must hold at least
    // that many entries.
    for (int i = 0; i < list.order.extOrderInfo.extNumCount; i++) {
      String siteNum = extInfo.get(i).siteNum;
      String termNum = extInfo.get(i).termNum;
      // 拠点番号1桁目が2～9であることチェック(SO情報(JSON))
      if (!SoUtil.validateFirstNumber(siteNum)) {
        this.resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      // 端末番号1桁目が2～9であることチェック(SO情報(JSON))
      if (!SoUtil.validateFirstNumber(termNum)) {
        this.resultMessageMemo = "端末番号が2～9のいずれかの数字で始まっていません。";
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      // 拠点番号が数字のみの桁数であることチェック(SO情報(JSON))
      if (!(SoUtil.validatePhoneNumber(siteNum) && SoUtil.checkLengthRange(siteNum, siteDigitNum, siteDigitNum))) {
        this.resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。(拠点番号):" + siteNum;
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      // 端末番号が数字のみの桁数であることチェック(SO情報(JSON))
      if (!(SoUtil.validatePhoneNumber(termNum) && SoUtil.checkLengthRange(termNum, termDigitNum, termDigitNum))) {
        this.resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。(端末番号):" + termNum;
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      // siteIDが拠点情報上に存在するかをチェック
      String siteId = extInfo.get(i).siteId;
      if (!checkIfExistSiteId(list, siteId)) {
        this.resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。:" + siteId;
        LOGGER.error(this.resultMessageMemo);
        return "E0307";
      }
      // termTypeの値チェック
      int termType = Integer.parseInt(extInfo.get(i).termType);
      if (!(termType == 1 || termType == 2 || termType == 3)) {
        this.resultMessageMemo = "内線番号情報払い出しパラメータチェックエラー: termTypeの値が不正です。:" + termType;
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      // 内線番号の重複チェック
      StringBuffer extensionNumberSB = new StringBuffer();
      // Both parts already have their exact configured lengths, so the joined key is unambiguous.
      // Site "21" with term "345" gives "21345".
      extensionNumberSB.append(siteNum).append(termNum);
      if (mapExtensionNumber.containsKey(extensionNumberSB.toString())) {
        this.resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  内線番号="
            + extensionNumberSB.toString();
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      mapExtensionNumber.put(extensionNumberSB.toString(), i);
      // termType=1の場合、supplyTypeごとにKX-UT136/KX-UT123をカウントする
      int supplyType = Integer.parseInt(extInfo.get(i).supplyType);
      if (termType == 1) {
        if (supplyType == 3) {
          countKxUt136nSo++;
        }
        if (supplyType == 4) {
          countKxUt123nSo++;
        }
      }

    }
    // MACアドレス数取得（KX-UT136）
    countKxUt136nDb = this.dataConnection.getCountMacAddressInfo(3);
    // MACアドレス数取得（KX-UT123）
    countKxUt123nDb = this.dataConnection.getCountMacAddressInfo(5);
    // SO情報のカウント台数がDBの台数以下であることチェック（KX-UT136/KX-UT123）
    if (countKxUt136nSo <= countKxUt136nDb && countKxUt123nSo <= countKxUt123nDb) {
      this.resultMessageMemo = "成功しました";
      LOGGER.debug(this.resultMessageMemo);
      return "00000";
    } else {
      this.resultMessageMemo = "IP Phone用のMACアドレスの在庫が不足しているため、内線番号の追加が行えません。";
      LOGGER.error(this.resultMessageMemo);
      return "E0305";
    }
  }

  /**
   * 内線番号情報払いだしパラメータチェック（VoIP-GW）.
   */
  public String checkExtensionNumberInfoDispensingVoIPGW(SOGetResponseJson_nai list) {
    LOGGER.debug("SOGetInfo.checkExtensionNumberInfoDispensingVoIPGW method start");
    LOGGER.debug("内線番号情報払い出しパラメータチェック（VoIP-GW）  を開始します");
    Integer gwCount = list.order.gwOrderInfo.gwCount;
    List<SOGetResponseJson_nai.GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;
    if (!SoGetInfoUtils.getGwCount(gwCount)) {
      LOGGER.debug("内線番号情報払い出しパラメータチェック（VoIP-GW） 未実施");
      // An empty string means the check was not run, which is distinct from "00000" for success.
      return "";
    }
    int siteDigitNum = 0;
    // 内線桁数チェック
    try {
      siteDigitNum = Integer.parseInt(list.order.extBaseInfo.siteNumDigit);
    } catch (NumberFormatException e) {
      this.resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(文字種別が不正です。)";
      LOGGER.error(this.resultMessageMemo);
      return "E0305";
    }
    HashMap<String, List<SOGetResponseJson_nai.GwInfo>> gwInfoMap = new HashMap<String, List<SOGetResponseJson_nai.GwInfo>>();
    // The loop is bounded by gwCount, so gwInfo must hold at least gwCount entries. Each entry is
    // grouped by siteNum before it is validated.
    for (int i = 0; i < list.order.gwOrderInfo.gwCount; i++) {
      LOGGER.debug("SO情報内のVoIP-GW情報を集約します。");
      String siteNum = gwInfo.get(i).siteNum;
      if (gwInfoMap.containsKey(siteNum)) {
        List<SOGetResponseJson_nai.GwInfo> tmpList = gwInfoMap.get(siteNum);
        tmpList.add(gwInfo.get(i));
      } else {
        List<SOGetResponseJson_nai.GwInfo> tmpList = new ArrayList<SOGetResponseJson_nai.GwInfo>();
        tmpList.add(gwInfo.get(i));
        gwInfoMap.put(siteNum, tmpList);
      }
      // 拠点番号1桁目が2～9であることチェック(SO情報(JSON))
      if (!SoUtil.validateFirstNumber(siteNum)) {
        this.resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
        LOGGER.error(this.resultMessageMemo);
        return "E0306";
      }
      // 拠点番号が数字のみの桁数であることチェック(SO情報(JSON))
      if (!(SoUtil.validatePhoneNumber(siteNum) && SoUtil.checkLengthRange(siteNum, siteDigitNum, siteDigitNum))) {
        this.resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。(拠点番号):" + siteNum;
        LOGGER.error(this.resultMessageMemo);
        return "E0306";
      }
      // siteIDが拠点情報上に存在するかをチェック
      String siteId = gwInfo.get(i).siteId;
      if (!checkIfExistSiteId(list, siteId)) {
        this.resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。:" + siteId;
        LOGGER.error(this.resultMessageMemo);
        return "E0307";
      }
      // VPN回線種別とVPNお客様契約番号の不整合チェック
      String vpnLineType = list.order.gwOrderInfo.gwInfo.get(i).vpnLineType;
      String vpnLineContractNum = list.order.gwOrderInfo.gwInfo.get(i).vpnLineContractNum;
      // A contract number is needed only when vpnLineType is present and not "01". A null type
      // needs none.
      if (null != vpnLineType && !"01".equals(vpnLineType)) {
        if (vpnLineContractNum == null) {
          this.resultMessageMemo = "SO上のVoIP-GWのVPNお客様契約番号の値が不正です。";
          LOGGER.error(this.resultMessageMemo);
          return "E0306";
        }
      }
    }
    LOGGER.debug("拠点番号毎に複数台利用と内線番号を確認します。");
    for (Iterator<String> it = gwInfoMap.keySet().iterator(); it.hasNext();) {
      String siteNumBefore = it.next();
      List<SOGetResponseJson_nai.GwInfo> gwInfoList = gwInfoMap.get(siteNumBefore);
      // sitePluralCount must hold exactly "1".."n" for a group of n entries, in any order. Each
      // outer pass rescans the whole group and moves count on when it finds the next expected
      // value. For "2","1","3", the first pass finds "1" (count 2) and the second finds "2" and
      // "3" (count 4 = 3 + 1). A duplicate or a gap stops count early. Values are compared as
      // strings, so "01" never matches 1.
      int count = 1;
      for (int i = 0; i < gwInfoList.size(); i++) {
        for (int j = 0; j < gwInfoList.size(); j++) {
          String countStr = String.valueOf(count);
          if (countStr.equals(gwInfoList.get(j).sitePluralCount)) {
            count++;
          }
        }
      }
      // Only an unbroken run from 1 ends with count equal to size + 1. For "1","1" count stops at
      // 2, which is not 3, so the check fails.
      if (count != gwInfoList.size() + 1) {
        this.resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
        LOGGER.error(this.resultMessageMemo + " 拠点番号=" + siteNumBefore);
        return "E0306";
      }

      // Every entry in the group is compared with the group's first entry. Null matches only null,
      // so one entry with a type and one without fails.
      for (int i = 0; i < gwInfoList.size(); i++) {
        String vpnLineType = gwInfoList.get(0).vpnLineType;
        String vpnLineContractNum = gwInfoList.get(0).vpnLineContractNum;
        if (null == vpnLineType) {
          if (null != gwInfoList.get(i).vpnLineType) {
            this.resultMessageMemo = "同一拠点番号において" + "VPN回線種別" + "が同一ではありません。";
            LOGGER.error(this.resultMessageMemo);
            return "E0306";
          }
        } else {
          if (!vpnLineType.equals(gwInfoList.get(i).vpnLineType)) {
            this.resultMessageMemo = "同一拠点番号において" + "VPN回線種別" + "が同一ではありません。";
            LOGGER.error(this.resultMessageMemo);
            return "E0306";
          }
        }
        if (null == vpnLineContractNum) {
          if (null != gwInfoList.get(i).vpnLineContractNum) {
            this.resultMessageMemo = "同一拠点番号において" + "VPN拠点N番" + "が同一ではありません。";
            LOGGER.error(this.resultMessageMemo);
            return "E0306";
          }
        } else {
          if (!vpnLineContractNum.equals(gwInfoList.get(i).vpnLineContractNum)) {
            this.resultMessageMemo = "同一拠点番号において" + "VPN拠点N番" + "が同一ではありません。";
            LOGGER.error(this.resultMessageMemo);
            return "E0306";
          }
        }
      }
    }
    this.resultMessageMemo = "成功しました";
    LOGGER.debug(this.resultMessageMemo);
    return "00000";
  }

  /**
   * 拠点IDが拠点申し込み情報上に存在するか判定する.
   */
  public boolean checkIfExistSiteId(SOGetResponseJson_nai list, String siteId) {
    // siteIdがnullの場合はチェック対象外
    if (null == siteId) {
      // A null siteId counts as found, so entries without a site reference always pass.
      return true;
    }
    boolean result = false;
    // The loop does not stop at the first match; null site entries are skipped. With siteCount 0
    // the result is always false.
    for (int i = 0; i < list.order.siteOrderInfo.siteCount; i++) {
      if (null != list.order.siteOrderInfo.siteInfo.get(i)) {
        if (siteId.equals(list.order.siteOrderInfo.siteInfo.get(i).siteId)) {
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * 転送GW IPアドレス追加パラメータチェック
   */
  public String checkAddGwAddress(SOGetResponseJson_nai list) {
    LOGGER.debug("SOGetInfo.checkAddGwAddress method start");
    LOGGER.debug("転送GW IPアドレス追加パラメータチェック を開始します");
    // 新設時の転送GW IPアドレス追加でなければチェックしない
    if (!SoUtil.doIfShinsetsuAddGwAddress(list)) {
      LOGGER.debug("転送GW IPアドレス追加パラメータチェック 未実施");
      // An empty string means this is not a new-install gateway address addition, so nothing was
      // checked.
      return "";
    }

    // VPN接続を行わないユーザーの場合はエラー
    if (!SoUtil.doIfShinsetsuUseVpn(list)) {
      this.resultMessageMemo = "このユーザはVPN接続を行わないため、転送GW IPアドレス追加を行うことができません。";
      LOGGER.error(this.resultMessageMemo);
      return "E0309";
    }

    Integer siteCount = list.order.ipvOrderInfo.siteCount;
    List<SOGetResponseJson_nai.SiteInfoIPVoice> siteInfo = list.order.ipvOrderInfo.siteInfo;

    // siteCount is unboxed here and bounds the siteInfo index.
    for (int i = 0; i < siteCount; i++) {
      // 転送GW IPアドレス追加対象か判定
      if (null != siteInfo.get(i) && SoUtil.isAddGWAddressObject(list.order.ipvOrderInfo.siteInfo.get(i))) {
        // transGwIpAddressフォーマットチェック
        if (!SoParamFormatCheck.isIpAddressFormat(siteInfo.get(i).transGwIpAddress, "転送GW IPアドレス")) {
          this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   転送GW IPアドレス："
              + siteInfo.get(i).transGwIpAddress;
          LOGGER.error(this.resultMessageMemo);
          return "E0309";
        }
        // apGwAddressフォーマットチェック
        if (!SoParamFormatCheck.isIpAddressFormat(siteInfo.get(i).apGwAddress, "AP-GWグローバルIPアドレス")) {
          this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   AP-GWグローバルIPアドレス："
              + siteInfo.get(i).apGwAddress;
          LOGGER.error(this.resultMessageMemo);
          return "E0309";
        }
        // 転送GW IPアドレスの重複をチェック
        if (checkTransGwIpAddressDuplicate(list, i)) {
          this.resultMessageMemo = "転送GW IPアドレスが重複しています。";
          LOGGER.error(this.resultMessageMemo);
          return "E0309";
        }
      } else {
        LOGGER.trace("Ignore if not (siteType is 1, 2, 3, 6, 7 and connectType is 2)");
      }
    }
    this.resultMessageMemo = "成功しました";
    LOGGER.debug(this.resultMessageMemo);
    return "00000";
  }

  /**
   * 転送GW IPアドレス重複チェック
   */
  public boolean checkTransGwIpAddressDuplicate(SOGetResponseJson_nai list, int transGwIpAddressId) {
    LOGGER.debug("SOGetInfo.checkTransGwIpAddressDuplicate method start");
    Set<String> listDistinct = new HashSet<String>();
    // 現在のtransGwIpAddressを必ず登録
    listDistinct.add(list.order.ipvOrderInfo.siteInfo.get(transGwIpAddressId).transGwIpAddress);
    for (int i = 0; i < list.order.ipvOrderInfo.siteCount; i++) {
      // 対象のtransGwIpAddressが空、追加対象外、同じインデックスの場合はスルー
      if (null != list.order.ipvOrderInfo.siteInfo.get(i)
          && !SoUtil.isEmptyString(list.order.ipvOrderInfo.siteInfo.get(i).transGwIpAddress)
          && SoUtil.isAddGWAddressObject(list.order.ipvOrderInfo.siteInfo.get(i)) && transGwIpAddressId != i) {
        // 登録済みのアドレスと重複したらtrue
        if (!listDistinct.add(list.order.ipvOrderInfo.siteInfo.get(i).transGwIpAddress)) {
          return true;
        }
      } else {
        LOGGER.trace("Ignore if transGwIpAddress is null/empty OR siteType isn't 07 OR same index.");
      }
    }
    // 重複がなければfalse
    return false;
  }

}
