/*
 * Kaian builds the rows of an activation CSV and writes them to a local file, with helpers that
 * give the remote paths the file is placed under. Callers fill one List<StringBuffer>:
 * setCsvHeader adds the column-name lines, then setSoInfo, setPbxAdminInfo, setPbxInfo and
 * setExtInfo each add rows built from KaianCreatorDAO lookups, and writeFile writes every element
 * followed by a newline. Each row starts as a template of %Tag% placeholders that repeated
 * subStringWithAddPercent calls fill in by name. A template and its header line must therefore
 * list the same tags in the same order. A failed lookup logs and throws, and rows already added
 * stay in the list.
 */
package com.garrebex.smartpbx.so.kaian;

import com.garrebex.smartpbx.model.db.AbsenceBehaviorInfo;
import com.garrebex.smartpbx.model.db.AccountInfo;
import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.SiteAddressInfo;
import com.garrebex.smartpbx.model.db.SoInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.model.VpnOderChangeInfo;
import com.garrebex.smartpbx.so.util.SoCommonValue;
import com.garrebex.smartpbx.so.util.SoProperties;
import com.garrebex.smartpbx.so.util.SoUtil;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 開通案情報を出力.
 */
public class Kaian {

    /** ログ */
    private static Logger log = Logger.getLogger(Kaian.class);

    /**
     * 開通案情報ヘッダ行をリストに追加.
     *
     * @param lines 開通案情報ヘッダ行を追加するリスト
     */
    protected void setCsvHeader(List<StringBuffer> lines) {
        // Only lines is checked, because the header needs no other input.
        if (null == lines) {
            throw new IllegalArgumentException("追加対象の文字列がnullです");
        }

        // All four header lines go into one buffer, separated by '\n', so they become a single
        // list element. writeFile then writes that element with one trailing newline, which gives
        // four physical lines in the file.
        StringBuffer addStringSB = new StringBuffer();
        // Each header line starts with '#', which sets it apart from data rows, which start with a
        // record type. The tag lists that follow match the SO, administrator, PBX and extension
        // row templates, in that order.
        addStringSB.append("#");
        addStringSB.append(
            "%Record-Type%,%Record-Number%,%SO-Number%,%SO-Brunch-Number%,"
            + "%SO-Brunch-Number-Reserved%,%Order-Type%,%SO-Order-Date%,"
            + "%SO-Establish-Date%,%N-Number%");
        addStringSB.append('\n');
        addStringSB.append("#");
        addStringSB.append("%Record-Type%,%Record-Number%,%Cuscon-Administrator-ID%"
            + ",%Cuscon-Administrator-Password%,%Cuscon-Login-URL%");
        addStringSB.append('\n');
        addStringSB.append("#");
        addStringSB.append("%Record-Type%,%Record-Number%,%PBX-Global-IP%,%PBX-FQDN%"
            + ",%PBX-FQDN-VPN%,%PBX-FQDN-higashihatten%,%PBX-UDP-Port%,%PBX-TLS-Port%,%PBX-Channel-Number%");
        addStringSB.append('\n');
        addStringSB.append("#");

        addStringSB.append(
            "%Record-Type%,"
            + "%Record-Number%,"
            + "%Extension-Terminal-Type%,"
            + "%Voip-GW-RT-Setting%,"
            + "%Voip-GW-Multi-Use-Number%,"
            + "%Extension-Location-Number%,"
            + "%Extension-Terminal-Number%,"
            + "%Extension-Supply-Type%,"
            + "%Extension-Channel-Number%,"
            + "%Extension-SIP-ID%,"
            + "%Extension-SIP-Password%,"
            + "%Extension-Voicemail-Password%,"
            + "%Cuscon-User-ID%,"
            + "%Cuscon-User-Password%,"
            + "%Terminal-Location-Postnumber%,"
            + "%Terminal-Location-Address%,"
            + "%Terminal-Location-Address-Building%,"
            + "%Terminal-Location-Manager-Name%,"
            + "%Terminal-Location-Manager-Contact%");

        // Stripping every '%' turns the placeholder lists into plain column names; for example,
        // "#%Record-Type%,%Record-Number%" becomes "#Record-Type,Record-Number". subString works
        // on a copy, so addStringSB itself keeps its '%' signs.
        lines.add(subString(addStringSB, "%", ""));
    }

    /**
     * 開通案情報（お申し込み情報）をリストに追加.
     *
     * @param lines 開通案情報（お申し込み情報）を追加するリスト
     * @param dbConnection DB接続
     * @param soInfo 開通案情報（お申し込み情報）
     * @throws Exception 例外
     */
    protected void setSoInfo(List<StringBuffer> lines, Connection dbConnection, SoInfo soInfo)
        throws Exception {
        // lines and soInfo are required. A getter on soInfo that returns null, such as the
        // reserved branch number or the N number, still gives an empty field, because
        // subStringWithAddPercent turns a null value into "".
        if (null == lines || null == soInfo) {
            throw new IllegalArgumentException("開通案内情報の出力に必要な情報がnullです");
        }
        log.debug("method setSoInfo() start.");

        // レコード番号
        Integer recordNum = 1; // SO情報なのでレコード番号は必ず1

        // Placeholders are replaced by name, not by position, so the order of the calls below does
        // not change the result. Only this template fixes the column order.
        StringBuffer one_line = new StringBuffer(
            "%Record-Type%,%Record-Number%,%SO-Number%,%SO-Brunch-Number%,"
                + "%SO-Brunch-Number-Reserved%,%Order-Type%,%SO-Order-Date%,"
                + "%SO-Establish-Date%,%N-Number%");

        // レコード種別
        one_line = subStringWithAddPercent(one_line, "Record-Type", "SO-Info");

        // レコード番号
        one_line = subStringWithAddPercent(one_line, "Record-Number", recordNum.toString());

        // SO番号・SO枝番は空で出力
        one_line = subStringWithAddPercent(one_line, "SO-Number", "");
        // The search key includes both '%' signs, so "%SO-Brunch-Number%" does not match inside
        // "%SO-Brunch-Number-Reserved%". The two columns are therefore filled independently.
        one_line = subStringWithAddPercent(one_line, "SO-Brunch-Number", "");
        one_line = subStringWithAddPercent(one_line, "SO-Brunch-Number-Reserved", soInfo.getSoNumberReserved());

        // オーダタイプ
        one_line = subStringWithAddPercent(one_line, "Order-Type", soInfo.getSoType().toString());

        // SO連携日時
        SimpleDateFormat sdfColum = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // SO-Order-Date comes from the stored receive date, while SO-Establish-Date is the time
        // this row is built. Both use the yyyy/MM/dd HH:mm:ss pattern in the JVM's default time
        // zone.
        one_line = subStringWithAddPercent(one_line, "SO-Order-Date", sdfColum.format(soInfo.getReceiveDate()));

        // 開通案器連携日時
        one_line = subStringWithAddPercent(one_line, "SO-Establish-Date", sdfColum.format(new Date()));

        // N番号
        one_line = subStringWithAddPercent(one_line, "N-Number", soInfo.getnNumber());

        // The filled buffer itself is added. Every row builder creates its own template buffer, so
        // rows in the list never share a buffer.
        lines.add(one_line);

        log.debug("method setSoInfo() end.");
        return;
    }

    /**
     * 管理者情報をリストに追加.
     *
     * @param lines 管理者情報を追加するリスト
     * @param dbConnection DB接続
     * @param nNumberInfoId N番号情報ID
     * @throws Exception DB取得エラー
     */
    protected void setPbxAdminInfo(List<StringBuffer> lines, Connection dbConnection, long nNumberInfoId)
        throws Exception {
        // Only lines is checked; nNumberInfoId is passed straight to the DAO.
        if (null == lines) {
            throw new IllegalArgumentException("開通案内情報の出力に必要な情報がnullです");
        }
        log.debug("method setPbxAdminInfo() start.");

        // レコード番号
        Integer recordNum = 1; // 管理者情報なのでレコード番号は必ず1

        // These are five placeholders, matching the second header line; the administrator row
        // always has record number 1.
        StringBuffer one_line = new StringBuffer(
            "%Record-Type%,%Record-Number%,%Cuscon-Administrator-ID%,%Cuscon-Administrator-Password%,%Cuscon-Login-URL%");

        // The lookup runs before any placeholder is filled, so a failure throws without adding a
        // row.
        Result<AccountInfo> reult
            = KaianCreatorDAO.getInstance().getAccountOfPbxAdmin(dbConnection, nNumberInfoId);

        // A result counts as failed when it reports NG or carries no data. Both cases log the id
        // and throw a plain Exception, the same test every DAO call in this class uses.
        if (SoCommonValue.ReturnCode.NG == reult.getRetCode() || null == reult.getData()) {
            String message = "PBX管理者のアカウント情報の取得に失敗しました。  N番号情報ID=" + nNumberInfoId;
            log.error(message);
            throw new Exception(message);
        }
        AccountInfo accountInfo = reult.getData();

        // レコード種別
        one_line = subStringWithAddPercent(one_line, "Record-Type", "PBX-Administrator-Info");

        // レコード番号
        one_line = subStringWithAddPercent(one_line, "Record-Number", recordNum.toString());

        // Cuscon管理者ID
        one_line = subStringWithAddPercent(one_line, "Cuscon-Administrator-ID", accountInfo.getLoginId());

        // Cuscon管理者パスワード
        one_line = subStringWithAddPercent(
            one_line, "Cuscon-Administrator-Password", accountInfo.getPassword());

        // CusconログインURL ＜固定＞
        one_line = subStringWithAddPercent(
            one_line, "Cuscon-Login-URL", SoProperties.PropertiesValue.CUSCON_KAIAN_LOGIN_URL);

        // The login URL comes from configuration rather than the database, so every administrator
        // row carries the same value.
        lines.add(one_line);

        log.debug("method setPbxAdminInfo() end.");
    }

    /**
     * PBX情報をリストに追加.
     *
     * @param lines PBX情報を追加するリスト
     * @param dbConnection DB接続
     * @param nNumberInfoId N番号情報ID
     * @param vmInfoId 仮想化基盤情報ID
     * @param vpnOderChangeInfo VPNの情報
     * @throws Exception DB取得エラー
     */
    protected void setPbxInfo(List<StringBuffer> lines, Connection dbConnection,
        long nNumberInfoId, long vmInfoId, VpnOderChangeInfo vpnOderChangeInfo) throws Exception {
        log.debug("method setPbxInfo() start.");
        // Unlike the other row builders, this one logs its start before the argument check. A
        // start message can therefore appear without an end message when the check throws.
        if (null == lines || null == vpnOderChangeInfo) {
            throw new IllegalArgumentException("開通案内情報の出力に必要な情報がnullです");
        }

        // レコード番号
        Integer recordNum = 1; // PBX情報なのでレコード番号は必ず1

        // These are nine placeholders, in the same order as the third header line.
        StringBuffer one_line = new StringBuffer("%Record-Type%,%Record-Number%"
            + ",%PBX-Global-IP%,%PBX-FQDN%,%PBX-FQDN-VPN%,%PBX-FQDN-higashihatten%"
            + ",%PBX-UDP-Port%,%PBX-TLS-Port%,%PBX-Channel-Number%");

        // N番号情報の取得
        Result<NNumberInfo> reultGetNNum
            = KaianCreatorDAO.getInstance().getNNumberInfoById(dbConnection, nNumberInfoId);

        // The N number record is used only for its channel count, which fills PBX-Channel-Number
        // at the end.
        if (SoCommonValue.ReturnCode.NG == reultGetNNum.getRetCode() || null == reultGetNNum.getData()) {
            String message = "N番号情報の取得に失敗しました。  N番号情報ID=" + nNumberInfoId;
            log.error(message);
            throw new Exception(message);
        }
        NNumberInfo nNumberInfo = reultGetNNum.getData();

        // レコード種別
        one_line = subStringWithAddPercent(one_line, "Record-Type", "PBX-Info");

        // レコード番号
        one_line = subStringWithAddPercent(one_line, "Record-Number", recordNum.toString());

        // Each of the three host groups is filled from vpnOderChangeInfo only when its output flag
        // is set; otherwise its placeholders become empty strings. The row keeps its nine columns
        // either way.
        if (vpnOderChangeInfo.isOutputInternetHost()) {
            log.debug("Internet : [OUTPUT]");
            // PBXグローバルIP
            one_line = subStringWithAddPercent(
                one_line, "PBX-Global-IP", vpnOderChangeInfo.getInternetGlobalIpAddressForKaian());

            // PBX FQDN
            one_line = subStringWithAddPercent(
                one_line, "PBX-FQDN", vpnOderChangeInfo.getInternetDomainNameForKaian());
        } else {
            log.debug("Internet : [Not OUTPUT]");
        // PBXグローバルIP ヌル
            one_line = subStringWithAddPercent(
                one_line, "PBX-Global-IP", "");
            // PBX FQDN ヌル
            one_line = subStringWithAddPercent(
                one_line, "PBX-FQDN", "");
        }


        // The '%' delimiters keep "%PBX-FQDN%" from matching the start of "%PBX-FQDN-VPN%" or
        // "%PBX-FQDN-higashihatten%". That is why the plain FQDN can safely be replaced first.
        if (vpnOderChangeInfo.isOutputVpnHost()) {
            log.debug("Vpn : [OUTPUT]");
            // PBX FQDN-VPN
            one_line = subStringWithAddPercent(
                one_line, "PBX-FQDN-VPN", vpnOderChangeInfo.getVpnHostForKaian());
        } else {
            log.debug("Vpn : [Not OUTPUT]");
            // PBX FQDN-VPN ヌル
            one_line = subStringWithAddPercent(
                one_line, "PBX-FQDN-VPN", "");
        }

        if (vpnOderChangeInfo.isOutputWholesaleHost()) {
            log.debug("Wholesale : [OUTPUT]");
            // PBX FQDN-higashihatten
            one_line = subStringWithAddPercent(
                one_line, "PBX-FQDN-higashihatten", vpnOderChangeInfo.getWholesaleFqdnIpForKaian());
        } else {
            log.debug("Wholesale : [Not OUTPUT]");
            // PBX FQDN-higashihatten ヌル
            one_line = subStringWithAddPercent(
                one_line, "PBX-FQDN-higashihatten", "");
        }

        // PBX UDPポート ＜固定＞
        one_line = subStringWithAddPercent(
            one_line, "PBX-UDP-Port", SoProperties.PropertiesValue.CUSCON_KAIAN_UDP_PORT.toString());

        // PBX TLSポート ＜固定＞
        one_line = subStringWithAddPercent(
            one_line, "PBX-TLS-Port", SoProperties.PropertiesValue.CUSCON_KAIAN_SSL_PORT.toString());

        // PBX チャネル数
        one_line = subStringWithAddPercent(
            one_line, "PBX-Channel-Number", nNumberInfo.getChNum().toString());

        lines.add(one_line);

        log.debug("method setPbxInfo() end.");
    }

    /**
     * 内線番号情報をリストに追加.
     *
     * @param lines 内線番号情報を追加するリスト
     * @param dbConnection DB接続
     * @param nNumberInfoId N番号情報ID
     * @param extensionNumberInfoIdList 内線の情報IDのリスト
     * @throws Exception DB取得エラー
     */
    protected void setExtInfo(List<StringBuffer> lines, Connection dbConnection,
        long nNumberInfoId, List<Long> extensionNumberInfoIdList) throws Exception {
        // Both lines and the id list are required. An empty id list adds no rows.
        if (null == lines || null == extensionNumberInfoIdList) {
            throw new IllegalArgumentException("開通案内情報の出力に必要な情報がnullです");
        }
        log.debug("method setExtInfo() start.");

        // レコード番号  ※レコード種別が同じなら通し番号で良い
        Integer recordNum = 1;
        // mapExtId records each id already written, with its list index as the value. Only the key
        // is checked, to skip repeats.
        HashMap<Long, Integer> mapExtId = new HashMap<Long, Integer>();

        // 内線情報リスト分、開通案に出力
        log.debug("loop start");
        // The list is walked in its current order. To get another order, reorder the list
        // beforehand, as sortExtensionNumberInfo does in place.
        for (int i = 0; i < extensionNumberInfoIdList.size(); ++i) {

            // Null ids and repeats are skipped before a record number is used, so numbering counts
            // only written rows. For ids [5, null, 5, 7], id 5 becomes record 1 and id 7 becomes
            // record 2.
            if (null == extensionNumberInfoIdList.get(i)
                    || mapExtId.containsKey(extensionNumberInfoIdList.get(i))) {
                continue; // nullまたは出力済みなら出力せずに処理をスキップ
            } else {
                mapExtId.put(extensionNumberInfoIdList.get(i), i);
            }

            // Each extension gets a fresh template with nineteen placeholders, matching the fourth
            // header line.
            StringBuffer one_line = new StringBuffer(
                "%Record-Type%,"
                + "%Record-Number%,"
                + "%Extension-Terminal-Type%,"
                + "%Voip-GW-RT-Setting%,"
                + "%Voip-GW-Multi-Use-Number%,"
                + "%Extension-Location-Number%,"
                + "%Extension-Terminal-Number%,"
                + "%Extension-Supply-Type%,"
                + "%Extension-Channel-Number%,"
                + "%Extension-SIP-ID%,"
                + "%Extension-SIP-Password%,"
                + "%Extension-Voicemail-Password%,"
                + "%Cuscon-User-ID%,"
                + "%Cuscon-User-Password%,"
                + "%Terminal-Location-Postnumber%,"
                + "%Terminal-Location-Address%,"
                + "%Terminal-Location-Address-Building%,"
                + "%Terminal-Location-Manager-Name%,"
                + "%Terminal-Location-Manager-Contact%");

            // レコード種別
            one_line = subStringWithAddPercent(one_line, "Record-Type", "Extension-Info");

            // レコード番号
            one_line = subStringWithAddPercent(one_line, "Record-Number", recordNum.toString());
            // レコード番号インクリメント
            ++recordNum;

            // 内線情報の取得
            Result<ExtensionNumberInfo> reultGetExt
                = KaianCreatorDAO.getInstance().getExtensionNumberInfoById(
                    dbConnection, extensionNumberInfoIdList.get(i));

            // The record number is already incremented, but the row is added only at the end. A
            // failed lookup here throws before anything for this id reaches lines, while rows for
            // earlier ids stay in the list.
            if (SoCommonValue.ReturnCode.NG == reultGetExt.getRetCode() || null == reultGetExt.getData()) {
                String message = "内線番号情報の取得に失敗しました。  内線番号情報ID=" + extensionNumberInfoIdList.get(i);
                log.error(message);
                throw new Exception(message);
            }
            ExtensionNumberInfo extensionNumberInfo = reultGetExt.getData();

            // 端末種別
            one_line = subStringWithAddPercent(one_line, "Extension-Terminal-Type",
                extensionNumberInfo.getTerminalType().toString());

            // Voip-GW-RT-Setting, the multi-use number and the channel count are filled only for
            // the VOIP_GW_RT_ON terminal type. For any other type these three columns are empty.
            if (SoCommonValue.TerminalTypeForDB.VOIP_GW_RT_ON == extensionNumberInfo.getTerminalType().intValue()) {
                // GW契約 VoIP-GW RT設定（"1"を出力固定）
                one_line = subStringWithAddPercent(one_line, "Voip-GW-RT-Setting", "1");
            } else {
                // VoIP-GW RT設定 ヌル
                one_line = subStringWithAddPercent(one_line, "Voip-GW-RT-Setting", "");
            }

            if (SoCommonValue.TerminalTypeForDB.VOIP_GW_RT_ON == extensionNumberInfo.getTerminalType().intValue()) {
                // GW契約 VoIP-GW 多重利用番号
                one_line = subStringWithAddPercent(one_line, "Voip-GW-Multi-Use-Number",
                    extensionNumberInfo.getLocationNumMultiUse().toString());
            } else {
                // VoIP-GW 多重利用番号（ヌル）
                one_line = subStringWithAddPercent(one_line, "Voip-GW-Multi-Use-Number", "");
            }

            // 内線ロケーション番号
            one_line = subStringWithAddPercent(one_line, "Extension-Location-Number",
                extensionNumberInfo.getLocationNumber());

            // 内線ターミナルNo
            one_line = subStringWithAddPercent(one_line, "Extension-Terminal-Number",
                extensionNumberInfo.getTerminalNumber());

            // 提供区分（開通案の表記に変換）
            Integer supplyType = SoUtil.convertSupplyTypeFromDbToKaian(
                    extensionNumberInfo.getSupplyType(), extensionNumberInfo.getTerminalType());
            // SoUtil converts the stored supply type to the file's code, taking the terminal type
            // as a second input.
            one_line = subStringWithAddPercent(one_line, "Extension-Supply-Type",
                    supplyType.toString());

            if (SoCommonValue.TerminalTypeForDB.VOIP_GW_RT_ON == extensionNumberInfo.getTerminalType().intValue()) {
                // GW契約
                Integer realExtraChannel = extensionNumberInfo.getExtraChannel() - 1;
                // The stored extra-channel value is written minus one; for example, a stored 3
                // prints as "2".
                one_line = subStringWithAddPercent(one_line, "Extension-Channel-Number", realExtraChannel.toString());
            } else {
                // チャネル数 ヌル
                one_line = subStringWithAddPercent(one_line, "Extension-Channel-Number", "");
            }


            // 内線ID
            one_line = subStringWithAddPercent(one_line, "Extension-SIP-ID", extensionNumberInfo.getExtensionId());

            // 内線パスワード
            one_line = subStringWithAddPercent(
                one_line, "Extension-SIP-Password", extensionNumberInfo.getExtensionPassword());

            // 留守電パスワード
            Result<AbsenceBehaviorInfo> reultGetAbsence
                = KaianCreatorDAO.getInstance().getAbsenceBehaviorInfoById(
                    dbConnection, extensionNumberInfoIdList.get(i).longValue());

            // The voicemail password is looked up by extension number info id alone, while the
            // account lookup below also needs the N number info id.
            if (SoCommonValue.ReturnCode.NG == reultGetAbsence.getRetCode() || null == reultGetAbsence.getData()) {
                String message = "不在時動作情報の取得に失敗しました。  内線番号情報ID=" + extensionNumberInfoIdList.get(i);
                log.error(message);
                throw new Exception(message);
            }
            AbsenceBehaviorInfo absenceBehaviorInfo = reultGetAbsence.getData();

            // Only the answerphone password is taken from the absence behavior record.
            one_line = subStringWithAddPercent(one_line, "Extension-Voicemail-Password",
                absenceBehaviorInfo.getAnswerphonePassword());

            // ユーザID
            Result<AccountInfo> reultGetAccount
                = KaianCreatorDAO.getInstance().getAccountByExtensionNumberInfoId(
                    dbConnection, nNumberInfoId, extensionNumberInfoIdList.get(i));

            if (SoCommonValue.ReturnCode.NG == reultGetAccount.getRetCode() || null == reultGetAccount.getData()) {
                String message = "アカウント情報の取得に失敗しました。  内線番号情報ID=" + extensionNumberInfoIdList.get(i);
                log.error(message);
                throw new Exception(message);
            }
            AccountInfo accountInfo = reultGetAccount.getData();

            // User ID and password come from the account linked to this extension under the given
            // N number.
            one_line = subStringWithAddPercent(one_line, "Cuscon-User-ID", accountInfo.getLoginId());

            // ユーザパスワード
            one_line = subStringWithAddPercent(one_line, "Cuscon-User-Password", accountInfo.getPassword());

            // 内線情報の設置場所住所NOが設定されていなければ処理をスキップ
            if (null == extensionNumberInfo.getFkSiteAddressInfoId()
                    || 0 == extensionNumberInfo.getFkSiteAddressInfoId().longValue()) {
                // A null site address id and a zero id both mean no address. In that case all five
                // location columns are emptied and no lookup is made.
                log.debug("設置場所住所情報の設定なし");

                // 設置場所ポストナンバー
                one_line = subStringWithAddPercent(one_line, "Terminal-Location-Postnumber", "");

                // 設置場所住所
                one_line = subStringWithAddPercent(one_line, "Terminal-Location-Address", "");

                // 設置場所住所建物
                one_line = subStringWithAddPercent(one_line, "Terminal-Location-Address-Building", "");

                // 設置場所担当者
                one_line = subStringWithAddPercent(one_line, "Terminal-Location-Manager-Name", "");

                // 設置場所担当者連絡先
                one_line = subStringWithAddPercent(one_line, "Terminal-Location-Manager-Contact", "");
            } else {
                log.debug("設置場所住所の取得を行います");

                // Only a non-zero id reaches this lookup. A failure here also aborts the whole
                // call, and the log names both the extension id and the site address id.
                Result<SiteAddressInfo> reultGetSiteAddr
                    = KaianCreatorDAO.getInstance().getSiteAddressInfoById(
                        dbConnection, extensionNumberInfo.getFkSiteAddressInfoId());

                if (SoCommonValue.ReturnCode.NG == reultGetSiteAddr.getRetCode() || null == reultGetSiteAddr.getData()) {
                    String message = "設置場所住所情報の取得に失敗しました。  内線番号情報ID=" + extensionNumberInfoIdList.get(i)
                                    + "  設置場所住所情報ID=" + extensionNumberInfo.getFkSiteAddressInfoId();
                    log.error(message);
                    throw new Exception(message);
                }
                SiteAddressInfo siteAddressInfo = reultGetSiteAddr.getData();

                // 設置場所ポストナンバー
                one_line = subStringWithAddPercent(one_line, "Terminal-Location-Postnumber", siteAddressInfo.getZipCode());

                // 設置場所住所
                one_line = subStringWithAddPercent(one_line, "Terminal-Location-Address", siteAddressInfo.getAddress());

                // 設置場所住所建物
                one_line = subStringWithAddPercent(
                    one_line, "Terminal-Location-Address-Building", siteAddressInfo.getBuildingName());

                // 設置場所担当者
                one_line = subStringWithAddPercent(
                    one_line, "Terminal-Location-Manager-Name", siteAddressInfo.getSupportStaff());

                // 設置場所担当者連絡先
                one_line = subStringWithAddPercent(
                    one_line, "Terminal-Location-Manager-Contact", siteAddressInfo.getContactInfo());
            }

            log.debug("loop end");
            // The row is added only after every lookup for this id has succeeded.
            lines.add(one_line);
        }
        log.debug("method setExtInfo() end.");
    }

    /**
     * 開通情報を取得.
     *
     * @param dbConnection DB接続
     * @param soInfoId SO情報ID
     * @return 開通情報
     * @throws Exception レコードの取得に失敗
     */
    protected SoInfo getSoInfo(Connection dbConnection, long soInfoId) throws Exception {
        // This returns the stored SO record and throws when the DAO reports NG or no data. The
        // result has the type setSoInfo takes as its soInfo argument.
        Result<SoInfo> reult = KaianCreatorDAO.getInstance().getSoInfoById(dbConnection, soInfoId);
        if (SoCommonValue.ReturnCode.NG == reult.getRetCode() || null == reult.getData()) {
            String message = "SO情報の取得に失敗しました。  SO情報ID=" + soInfoId;
            log.error(message);
            throw new Exception(message);
        }

        return reult.getData();
    }

    /**
     * 開通案ファイルのファイル名を取得.
     *
     * @param nNumber N番号
     * @return 開通案ファイルのファイル名
     */
    protected String getFilename(String nNumber) {
        StringBuffer filenameSB = new StringBuffer();
        // The name is the N number, an underscore, a timestamp to the second and ".csv". Two calls
        // for the same N number within one second give the same name, and writeFile would then
        // overwrite the earlier file.
        SimpleDateFormat sdfFilename = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String dateStr = sdfFilename.format(date);

        // A null nNumber is appended as the text "null".
        filenameSB.append(nNumber);
        filenameSB.append("_");
        filenameSB.append(dateStr);
        filenameSB.append(".csv");

        return filenameSB.toString();
    }

    /**
     * ローカルの開通案ファイルのフルパスを取得.
     *
     * @param filename 開通案ファイルのファイル名
     * @return ローカルの開通案ファイルのフルパス
     */
    protected String getLocatFilePath(String filename) {
        StringBuffer filepathSB = new StringBuffer();

        // No separator is added between the configured directory and the name, so the directory
        // value has to end with one.
        filepathSB.append(SoProperties.PropertiesValue.CUSCON_KAIAN_TEMPORARY_DIRECTORY);
        filepathSB.append(filename);
        log.debug("set local filename. result=" + filepathSB.toString());
        return filepathSB.toString();
    }

    /**
     * リモートサーバの一時的な開通案ファイル名のフルパスを取得.
     *
     * <pre>
     * ファイル名の前に一時ファイル用のプレフィックスを付加する
     * </pre>
     *
     * @param filename 開通案ファイルのファイル名
     * @return リモートサーバの一時的な開通案ファイル名のフルパス
     */
    protected String getRemoteFilePathBeforeRename(String filename) {
        StringBuffer filepathSB = new StringBuffer();

        filepathSB.append(SoProperties.PropertiesValue.SERVER_KAIAN_PUT_DIRECTORY);
        // The temporary name puts the configured prefix in front of the file name, in the same
        // directory; for example, prefix P and name F give the directory followed by "PF".
        // getRemoteFilePathAfterRename gives the same path without the prefix.
        filepathSB.append(SoProperties.PropertiesValue.SERVER_KAIAN_PUT_FILENAME_PREFIX).append(filename);
        log.debug("set remote filename(before rename). result=" + filepathSB.toString());
        return filepathSB.toString();
    }

    /**
     * リモートサーバの開通案ファイル名のフルパスを取得.
     *
     * @param filename 開通案ファイルのファイル名
     * @return リモートサーバの開通案ファイル名のフルパス
     */
    protected String getRemoteFilePathAfterRename(String filename) {
        StringBuffer filepathSB = new StringBuffer();

        filepathSB.append(SoProperties.PropertiesValue.SERVER_KAIAN_PUT_DIRECTORY);
        filepathSB.append(filename);
        log.debug("set remote filename(after rename). result=" + filepathSB.toString());
        return filepathSB.toString();
    }

    /**
     * ローカルに開通案ファイルファイルを作成.
     *
     * @param filename 開通案ファイルのファイル名
     * @param line 開通案ファイルの文字列
     * @throws IOException IOエラー
     * @throws FileNotFoundException ファイルが存在しなかった場合
     */
    protected synchronized void writeFile(String filename, List<StringBuffer> line)
        throws IOException, FileNotFoundException {
        log.debug("method start :writeFile()    filename=" + filename);

        // The full path comes from getLocatFilePath, so filename is expected to be a bare name,
        // such as the one getFilename returns.
        String filepath = getLocatFilePath(filename);
        FileOutputStream fs = null;
        OutputStreamWriter sw = null;
        BufferedWriter bw = null;
        try {
            log.info("write file start:" + filepath);

            // FileOutputStream creates the file or empties an existing one. A missing directory
            // raises FileNotFoundException, which is handled below.
            fs = new FileOutputStream(filepath);
            // Content is encoded as UTF-8, whatever the platform's default charset is.
            sw = new OutputStreamWriter(fs, "utf-8");
            bw = new BufferedWriter(sw);

            // Every element is followed by a single '\n', including the last, and nothing else
            // separates rows. An empty list leaves an empty file.
            for (int i = 0; i < line.size(); ++i) {
                bw.write(line.get(i).toString());
                bw.write('\n');
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so its handler must come first.
            // Both handlers log the path and rethrow the same exception.
            log.error("書き込み先のファイルパスが見つかりませんでした。  filepath=" + filepath);
            throw e; // 自分を呼び出し元へthrow
        } catch (IOException e) {
            log.error("書き込み処理でIOExceptionが発生しました。  filepath=" + filepath);
            throw e; // 自分を呼び出し元へthrow
        } finally {
            // Streams are closed outermost first, and closing the BufferedWriter flushes it and
            // closes the streams it wraps. A close failure is only logged as a warning, so it
            // cannot replace an exception already being thrown.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    log.warn(e.toString());
                }
            }
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    log.warn(e.toString());
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    log.warn(e.toString());
                }
            }
            log.info("write file end  :" + filepath);
        }
        log.debug("method end   :writeFile()");
    }

    /**
     * 文字列置き換え.
     *
     * <pre>
     * targetSBの複製に含まれるbeforeを先頭から順にすべてafterに置換する
     * </pre>
     *
     * @param targetSB 置換対象の文字列
     * @param before 置換される文字列
     * @param after 置換する文字列
     * @return 文字列置き換え後ののStringBuffer
     */
    protected StringBuffer subString(StringBuffer targetSB, String before, String after) {
        int start = 0;
        int end = 0;
        // The input buffer is copied first, so callers' templates are never changed by this
        // method.
        StringBuffer resultSB = new StringBuffer(targetSB);
        // To remove "%" from "a%b%", the loop finds index 1 and gets "ab%", resumes at 1, finds
        // index 2 and gets "ab", then stops when indexOf returns -1.
        while (resultSB.indexOf(before, start) >= 0) {
            start = resultSB.indexOf(before, start);
            end = start + before.length();
            resultSB = resultSB.replace(start, end, after);
            // Moving start past the inserted text means a replacement is never searched again,
            // even if it contains before.
            start += after.length();
        }

        return resultSB;
    }

    /**
     * 文字列置き換え.
     *
     * <pre>
     * {@code %タグ%} の形の文字列に置換出来るようにする。
     * 内部で使用するsubStringメソッドを実行する前に、beforeに{@code %}を付加する
     * </pre>
     *
     * @param targetSB 置換対象の文字列
     * @param before 置換される文字列。{@code %}を付加する
     * @param after 置換する文字列
     * @return 文字列置き換え後ののStringBuffer
     * @see #subString(StringBuffer,String,String)
     */
    protected StringBuffer subStringWithAddPercent(StringBuffer targetSB, String before, String after) {
        // A null value is written as an empty field rather than the text "null", which lets
        // getters be passed in directly.
        if (null == after) {
            after = "";
        }

        // Wrapping the tag in '%' makes the match end at both delimiters; for example, "N-Number"
        // becomes "%N-Number%".
        StringBuffer beforeWithPercent = new StringBuffer();
        beforeWithPercent.append("%").append(before).append("%");
        return subString(targetSB, beforeWithPercent.toString(), after);
    }

    /**
     * 内線番号IDを番号順にソート.
     *
     * @param dbConnection DB接続
     * @param nNumberInfoId N番号情報ID
     * @param extensionNumberInfoIdList 内線番号IDのリスト
     * @throws Exception DBエラー
     */
    protected void sortExtensionNumberInfo(Connection dbConnection,
        Long nNumberInfoId, List<Long> extensionNumberInfoIdList) throws Exception {
        log.debug("method start :sortExtensionNumberInfo");
        // The DAO receives the N number info id together with the ids and returns them as a new
        // list in its order.
        Result<List<Long>> reultSortExt = KaianCreatorDAO.getInstance().sortExtensionNumberList(
                dbConnection, nNumberInfoId, extensionNumberInfoIdList);
        if (SoCommonValue.ReturnCode.NG == reultSortExt.getRetCode() || null == reultSortExt.getData()) {
            String message = "内線番号の昇順ソートに失敗しました";
            log.error(message);
            throw new Exception(message);
        }
        // The caller's list is refilled in place, so it must be mutable. On failure the list is
        // left untouched, because the exception is thrown before clear.
        extensionNumberInfoIdList.clear();
        extensionNumberInfoIdList.addAll(reultSortExt.getData());

        log.debug("method end :sortExtensionNumberInfo");
        return;
    }
}
