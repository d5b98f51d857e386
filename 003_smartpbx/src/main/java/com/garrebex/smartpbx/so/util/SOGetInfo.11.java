package com.garrebex.smartpbx.so.util;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.model.Result;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Parameter checks for service orders. Each call overwrites resultMessageMemo with the message of
 * its last outcome.
 */
public class SOGetInfo {

    /** データコネクション */
    public SOGetDataConnection dataConnection = new SOGetDataConnection();

    /** ロガー */
    private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);

    /** SO情報取得関連の処理結果情報 */
    private String resultSoGetInfo = "";

    /** メッセージメモ */
    private String resultMessageMemo = "";


    /**
     * VMリソース種別判定（内線ID数変更時）
     *
     * @param list SO情報
     * @param diffOfExtenId 変更内線ID数
     * @return 処理結果コード
     */
    public String checkVmResourceTypeByModExtenIdNum(SOGetResponseJson_nai list, int diffOfExtenId) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetInfo.checkVmResourceTypeByModExtenIdNum method start");

        try {
            // N番取得
            String NNumber = dataConnection.getNNumber(list.soNumReserved);
            if (NNumber.equals("")) {
                this.resultMessageMemo = "N番の取得処理に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0304";
            }
            LOGGER.debug("N番=" + NNumber);

            // 変更前の内線ID数取得
            int extenIdNumBefore = dataConnection.getExtensionIdNum(NNumber);
            if (extenIdNumBefore < 0) {
                this.resultMessageMemo = "内線ID数の取得に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0304";
            }
            // diffOfExtenId may be negative when extension IDs are removed.
            int extenIdNumAfter = extenIdNumBefore + diffOfExtenId;

            // 変更前の全体チャネル数を取得
            int chNumberBefore = dataConnection.getAllChNumber(list.soNumReserved);
            if (chNumberBefore < 0) {
                this.resultMessageMemo = "N番情報のチャネル数の取得に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0304";
            }
            // 変更後の全体チャネル数を計算
            int chNumberAfter = chNumberBefore;
            chNumberAfter = SoUtil.calculateTotalChannelNumFromnNumberOfExten(chNumberBefore, extenIdNumBefore, extenIdNumAfter);
            LOGGER.debug("mod total-Channel. (When this so is activated.)  before=" + chNumberBefore + "  after=" + chNumberAfter);

            // 変更後の全体チャネル数と内線ID数から判定値を計算
            int score = SoUtil.calculateScoreForVmResource(chNumberAfter, extenIdNumAfter);

            // 上限値＆下限値取得
            int vmDecideTop = dataConnection.getVmDecideTop(NNumber);
            int vmDecideUnder = dataConnection.getVmDecideUnder(NNumber);

            LOGGER.debug("vmDeecideTop=" + vmDecideTop + ", calc result=" + score + ", vmDecideUnder=" + vmDecideUnder);

            // 判定値が下限値を下回らないことをチェック
            if (vmDecideUnder > score) {
                this.resultMessageMemo = "全体チャネル数もしくは内線ID数の削除により、VM払出し判定の下限値を下回ります。";
                LOGGER.warn(this.resultMessageMemo);
                return "A0399";
            }

            // 判定値が上限値を上回らないことをチェック
            if (vmDecideTop < score) {
                this.resultMessageMemo = "全体チャネル数もしくは内線ID数の追加により、VM払出し判定の上限値を上回ります。";
                LOGGER.warn(this.resultMessageMemo);
                return "A0399";
            }

        } catch (SQLException e) {
            this.resultMessageMemo = "SQLExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo + e.toString());
            throw e;

        } catch (NullPointerException e) {
            this.resultMessageMemo = "NullPointerExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo);
            throw e;

        }

        LOGGER.debug("SOGetInfo.checkVmResourceTypeByModExtenIdNum method end");

        this.resultMessageMemo = "成功しました";
        LOGGER.debug(this.resultMessageMemo);
        return "00000";
    }


    /**
     * 端末追加(VoIP-GW)のパラメータチェック
     *
     * @param list SO情報
     * @param conn コネクション
     * @return 処理結果コード
     */
    public String checkVoipGwAdd(SOGetResponseJson_nai list, Connection conn) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetInfo.checkVoipGwAdd method start");

        LOGGER.debug("端末追加(VoIP-GW)パラメータチェック を開始します");

        // 端末追加(VoIP-GW)以外の場合は処理を抜ける
        if (!SoUtil.doIfAddExtensionVoIPGw(list)) {
            LOGGER.debug("端末追加 パラメータチェック未実施");
            // Empty string means the check does not apply, not failure. The "" check at line 273
            // relies on the same convention.
            return "";
        }

        // 引数のコネクションが空の場合、コネクションを取得してauto commitをオフにする
        Connection tmpConnection = conn;
        if (null == conn) {
            conn = dataConnection.getDBConnection();
            // Auto-commit is off so the reservation insert stays uncommitted until the explicit
            // commit below.
            conn.setAutoCommit(false);
        }

        try {

            // 端末ごとの情報をリスト＆マップに格納するための前準備
            List<SOGetResponseJson_nai.GwInfo> gwInfo = list.order.gwOrderInfo.gwInfo;
            HashMap<String, List<SOGetResponseJson_nai.GwInfo>> gwInfoMap = new HashMap<String, List<SOGetResponseJson_nai.GwInfo>>();
            // N番取得
            String NNumber = dataConnection.getNNumber(list.soNumReserved);
            if (NNumber.equals("")) {
                this.resultMessageMemo = "N番の取得処理に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0306";
            }

            // N番情報IDを取得
            long nNumberInfoId =  dataConnection.getNNumberInfoId(NNumber);

            // VM情報を取得
            Result<VmInfo> resultVmInfo = null;
            resultVmInfo = dataConnection.getVmInfo(nNumberInfoId);
            // A return code of -1 or missing data goes to the else branch and returns E0306.
            if (-1 != resultVmInfo.getRetCode() && null != resultVmInfo.getData()) {

                VmInfo vmInfo = resultVmInfo.getData();

                // VMステータスを確認し、VPN移転状態であればエラー
                if (SoUtil.isVpnTransferStatus(vmInfo.getVmStatus())) {
                    this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0306";
                }
                // VMステータスが2かつvpn利用可能フラグがOFFかつ
                // VM VPN N番が有る場合、エラーとする
                if (2 == vmInfo.getVmStatus()
                        && !vmInfo.getVpnUsableFlag()
                        && null != vmInfo.getVpnNNumber()) {
                    this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0306";
                }

                // 拠点番号の桁数を取得
                int siteDigitNum = dataConnection.getSiteNumDigit("0", NNumber);

                // SO情報内のVoIP-GW情報とDB上のレコードの集約
                LOGGER.debug("SO情報内のVoIP-GW情報とDB上のレコード「内線番号情報」を集約します");
                // Runs up to gwCount, not gwInfo.size(), so gwCount must not exceed the list size.
                for (int i=0; i < list.order.gwOrderInfo.gwCount; i++) {
                    // 注文種別が端末追加の場合のみ処理を行う
                    if ("1".equals(list.order.gwOrderInfo.gwInfo.get(i).orderType)) {
                        String siteNum = gwInfo.get(i).siteNum;
                        String sitePluralCount = gwInfo.get(i).sitePluralCount;

                        // 拠点番号の先頭の数字チェック
                        if (!SoUtil.validateFirstNumber(siteNum)) {
                            this.resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
                            LOGGER.error(this.resultMessageMemo + ", N番=" + NNumber + ", 拠点番号=" + siteNum + ", 複数台利用=" + sitePluralCount);
                            return "E0306";
                        }

                        // 拠点番号の形式と桁数チェック
                        if (!SoUtil.validatePhoneNumber(siteNum)
                                || !SoUtil.checkLengthRange(siteNum, siteDigitNum, siteDigitNum)) {
                            this.resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。(拠点番号):" + siteNum;
                            LOGGER.error(this.resultMessageMemo);
                            return "E0306";
                        }

                        // 拠点IDの存在チェック
                        String siteId = gwInfo.get(i).siteId;
                        // Site ID must appear in the SO's own location data, not the DB. Returns
                        // E0307 so this case is told apart from the other E0306 failures.
                        if (!checkIfExistSiteId(list, siteId)) {
                            this.resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申込み情報上に存在しません。:" + siteId;
                            LOGGER.error(this.resultMessageMemo);
                            return "E0307";
                        }

                        // 拠点番号＋複数台利用の情報を元にVoIP-GWの
                        // レコードが内線番号情報テーブルに既に存在するかをチェック
                        if (dataConnection.checkIfVoIPGwExtensionNumberInfoExist(siteNum, sitePluralCount, NNumber)) {
                            this.resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在します。";
                            LOGGER.error(this.resultMessageMemo + "  N番=" + NNumber + ", 拠点番号=" + siteNum + ", 複数台利用=" + sitePluralCount);
                            return "E0306";
                        }

                        // Groups add orders by site number, keeping SO order within each group.
                        if (gwInfoMap.containsKey(siteNum)) {
                            // 既に拠点番号のリストがあるため、そのリストにVoIP-GW情報を追加する。
                            List<SOGetResponseJson_nai.GwInfo> tmpList = gwInfoMap.get(siteNum);
                            tmpList.add(gwInfo.get(i));
                        } else {
                            // 拠点番号ごとのVoIP-GW情報リストを生成し、
                            // マップに格納する。
                            List<SOGetResponseJson_nai.GwInfo> tmpList = new ArrayList<SOGetResponseJson_nai.GwInfo>();
                            tmpList.add(gwInfo.get(i));
                            gwInfoMap.put(siteNum, tmpList);
                        }
                    }
                }

                List<String> extensionNumberList = new ArrayList<String>();
                // 拠点番号毎に複数台利用の最大値を取得
                LOGGER.debug("拠点番号毎に複数台利用の最大値を取得します。");
                Iterator<String> it = gwInfoMap.keySet().iterator();
                while (it.hasNext()) {
                    String siteNumInMap = it.next();
                    List<SOGetResponseJson_nai.GwInfo> gwInfoList = gwInfoMap.get(siteNumInMap);

                    LOGGER.debug(siteNumInMap);

                    // Reads through the passed connection so it sees rows written in the same
                    // transaction.
                    int maxVoIpGwPluralCount = dataConnection.getMaxVoIpGwPluralCount(conn, siteNumInMap, NNumber);
                    // flagCount starts at 1, so a site passes only when it reaches
                    // gwInfoList.size() + 1, one step per GW. The inner loop is repeated size
                    // times so values given out of order still chain. Example: DB max 2 and values
                    // "4","3" give 3 on the first pass and 4 on the second, so flagCount is 3 for
                    // size 2. A duplicate value cannot match twice, so it always fails.
                    int flagCount = 1;
                    // マップに格納されたそれぞれの拠点番号、複数台利用の解析
                    for (int i=0; i < gwInfoList.size(); i++) {
                        for (int j=0; j < gwInfoList.size(); j++) {
                            // A sitePluralCount that is not numeric throws NumberFormatException,
                            // which none of these catch blocks handle.
                            int intSitePluralCount = Integer.parseInt(gwInfoList.get(j).sitePluralCount);
                            // 複数台利用の値が最大値+1と合致しているかをチェックする。
                            if (maxVoIpGwPluralCount + 1 == intSitePluralCount) {
                                maxVoIpGwPluralCount++;
                                flagCount++;
                            }
                        }
                    }

                    // 同一拠点番号における複数台利用の連続した値がgwInfoListと同数存在するかを比較
                    if (flagCount != gwInfoList.size() + 1) {
                        this.resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
                        LOGGER.error(this.resultMessageMemo + ", N番=" + NNumber + ", 拠点番号(前)=" + siteNumInMap);
                        return "E0306";
                    }
                    // 拠点番号をリストに追加
                    extensionNumberList.add(siteNumInMap);
                }

                // VPN回線種別とVPN接続先N番の確認を行う
                this.resultSoGetInfo = checkVpnLineTypeAndVpnLocationNNumber(list);
                if (!this.resultSoGetInfo.equals("00000") && !this.resultSoGetInfo.equals("")) {
                    return "E0306";
                }

                // 電話番号予約情報の追加
                try {
                    if (!dataConnection.insertReservedCallNumberInfo(list.soNumReserved, extensionNumberList, conn)) {
                        this.resultMessageMemo = "電話番号予約情報の追加に失敗しました。";
                        LOGGER.error(this.resultMessageMemo);
                        return "E0306";
                    }

                } catch (SQLException e) {
                    LOGGER.error("電話番号予約情報の追加に失敗しました。" + e.toString());
                    // 自身がコネクション作成したものであれば、ロールバック
                    if ( null == tmpConnection && null != conn) {
                        conn.rollback();
                    }
                    throw e;

                } catch (NullPointerException e) {
                    LOGGER.error("電話番号予約情報の追加に失敗しました。" + e.toString());
                    // 自身がコネクション作成したものであれば、ロールバック
                    if ( null == tmpConnection && null != conn) {
                        conn.rollback();
                    }
                    throw e;

                }

                // 自身が作成したコネクションのみコミットを行う
                if (null == tmpConnection) {
                    LOGGER.info("電話番号予約情報の変更をコミットしました。");
                    conn.commit();
                }

                LOGGER.debug("端末追加のパラメータチェックに成功しました。");

                this.resultMessageMemo = "成功しました";
                LOGGER.debug(this.resultMessageMemo);
                return "00000";

            } else {
                // VM情報が取得できない場合はエラー
                this.resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0306";
            }

        } catch (SQLException e) {
            this.resultMessageMemo = "SQLExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo + e.toString());
            throw e;

        } catch (NullPointerException e) {
            this.resultMessageMemo = "NullPointerExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo);
            throw e;

        } finally {
            // 引数のコネクションが空の場合、コネクションのクローズ
            if (null == tmpConnection && null != conn) {
                conn.close();
            }
        }
    }

}
