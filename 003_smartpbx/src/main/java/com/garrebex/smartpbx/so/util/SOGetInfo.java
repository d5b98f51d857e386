package com.garrebex.smartpbx.so.util;

import org.apache.log4j.Logger;

/**
 * Holds a data connection, two result strings and message catalogues. The result strings start as
 * empty strings rather than null, so reading them before any assignment yields "".
 */
public class SOGetInfo {

    /**
     * Each SOGetInfo builds its own SOGetDataConnection when it is constructed. The field is
     * public and not final, so any caller can replace it after construction.
     */
    public SOGetDataConnection dataConnection = new SOGetDataConnection();
    /**
     * The logger is static, so one logger named after this class is shared by every instance.
     */
    private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);



    /** 結果判定 */
    private String resultSoGetInfo = "";
    /** 結果判定メモ */
    private String resultMessageMemo = "";

    /**
     * Every field here is a static final String set from literals, or from literals joined with +.
     * That makes each one a compile-time constant, which the compiler copies into every class that
     * uses it. If you edit a text, recompile those callers as well, or they keep the old wording.
     * success19 and success21 hold the same text, so comparing a result string against them cannot
     * tell the two apart. Reference these constants by name and do not rely on the numbering.
     */
    public static class successMessage {
        /** 成功しました */
        public static final String success = "成功しました";
        /** パラメータチェックに成功しました */
        public static final String successDBAccess = "パラメータチェックに成功しました";
        /** 電話番号予約情報にレコードを追加しました */
        public static final String success1 = "電話番号予約情報にレコードを追加しました";
        /** 電話番号予約情報には既にレコードが追加されています */
        public static final String success2 = "電話番号予約情報には既にレコードが追加されています";
        /** VM割り当てパラメータチェックに成功しました */
        public static final String success3 = "VM割り当てパラメータチェックに成功しました";

        /** 内線番号情報払い出しパラメータチェック（IP Phone/PC/SmartDevice）パラメータチェックに成功しました */
        public static final String success4 = "内線番号情報払い出しパラメータチェック（IP Phone/PC/SmartDevice）" +
                "パラメータチェックに成功しました";
        /** 内線番号情報払い出しパラメータチェック（VoIP-GW） パラメータチェックに成功しました */
        public static final String success5 = "内線番号情報払い出しパラメータチェック（VoIP-GW） " +
                "パラメータチェックに成功しました";
        /** SO(新設)Asteriskのファイル生成と反映、および開通案内出力パラメータチェックに成功しました */
        public static final String success6 = "SO(新設)Asteriskのファイル生成と反映、および開通案内出力" +
                "パラメータチェックに成功しました";
        /** 内線番号桁数追加 （拠点番号）パラメータチェックパラメータチェックに成功しました */
        public static final String success7 = "内線番号桁数追加 （拠点番号）パラメータチェックパラメータチェックに成功しました";
        /** 内線番号端末追加 パラメータチェック（端末番号追加）パラメータチェックに成功しました */
        public static final String success8 = "内線番号端末追加 パラメータチェック（端末番号追加）" +
                "パラメータチェックに成功しました";
        /** 全体チャネル数変更（全体Ch追加） パラメータチェックに成功しました */
        public static final String success9 = "全体チャネル数変更（全体Ch追加） パラメータチェックに成功しました";
        /** 全体チャネル数変更（全体Ch削除） パラメータチェックに成功しました */
        public static final String success10 = "全体チャネル数変更（全体Ch削除） パラメータチェックに成功しました";

        /** 内線番号追加 パラメータチェックに成功しました */
        public static final String success11 = "内線番号追加 パラメータチェックに成功しました";
        /** 内線番号削除 パラメータチェックに成功しました */
        public static final String success12 = "内線番号削除 パラメータチェックに成功しました";
        /** 端末追加 パラメータチェックに成功しました */
        public static final String success13 = "端末追加 パラメータチェックに成功しました";
        /** 拠点番号チャネル追加 パラメータチェックに成功しました */
        public static final String success14 = "拠点番号チャネル追加 パラメータチェックに成功しました";
        /** 端末廃止パラメータチェックに成功しました */
        public static final String success15 = "端末廃止パラメータチェックに成功しました";
        /** 拠点番号チャネル削除パラメータチェックに成功しました    */
        public static final String success16 = "拠点番号チャネル削除パラメータチェックに成功しました";
        /** 対象のVoIP-GWのチャネル数が0以下にならないかの確認に成功しました */
        public static final String success17 = "対象のVoIP-GWのチャネル数が0以下にならないかの確認に成功しました";
        /** 内線番号変更パラメータチェックに成功しました */
        public static final String success18 = "内線番号変更パラメータチェックに成功しました";
        /** 保守区分変更パラメータチェックに成功しました */
        public static final String success19 = "保守区分変更パラメータチェックに成功しました";
        /** 端末設定変更パラメータチェックに成功しました */
        public static final String success20 = "端末設定変更パラメータチェックに成功しました";
        /** 保守区分変更パラメータチェックに成功しました */
        public static final String success21 = "保守区分変更パラメータチェックに成功しました";
        /** 利用住所変更パラメータチェックに成功しました */
        public static final String success22 = "利用住所変更パラメータチェックに成功しました";
        /** SO(変更)Asteriskのファイル生成と反映、および開通案内出力パラメータチェックに成功しました */
        public static final String success23 = "SO(変更)Asteriskのファイル生成と反映、" +
                "および開通案内出力パラメータチェックに成功しました";
        /** 外線番号追加（IP-Voice）パラメータチェックに成功しました */
        public static final String success24 = "外線番号追加（IP-Voice）パラメータチェックに成功しました";
        /** 外線番号追加（050Plus For Biz）パラメータチェックに成功しました */
        public static final String success25 = "外線番号追加（050Plus For Biz）パラメータチェックに成功しました";
        /** 内線番号情報のSO工事予約フラグの更新に成功しました。*/
        public static final String success26 = "内線番号情報のSO工事予約フラグの更新に成功しました。";
    }

    /**
     * Most of these texts end in 未実施 and report that a given parameter check was not carried out.
     * notOperation33 to notOperation35 instead state a condition, such as the operation not
     * meeting its criteria or a connection not being in use. Callers should not assume that every
     * message here follows the 未実施 pattern. The numeric suffixes skip several values, so the
     * highest suffix does not give the count of messages. Like successMessage, these are
     * compile-time constants that get copied into callers, so any change to their text needs those
     * callers recompiled.
     */
    public static class notOperationMessage {

        /** 内線番号情報払い出しパラメータチェック（VoIP-GW） 未実施 */
        public static final String notOperation1 = "内線番号情報払い出しパラメータチェック（VoIP-GW） 未実施";
        /** 内線番号端末追加 パラメータチェック（端末番号追加） 未実施 */
        public static final String notOperation2 = "内線番号端末追加 パラメータチェック（端末番号追加） 未実施";
        /** 内線番号追加 パラメータチェック 未実施 */
        public static final String notOperation3 = "内線番号追加 パラメータチェック 未実施";
        /** 内線番号削除 パラメータチェック 未実施 */
        public static final String notOperation4 = "内線番号削除 パラメータチェック 未実施";
        /** 拠点番号チャネル追加 パラメータチェック未実施 */
        public static final String notOperation5 = "拠点番号チャネル追加 パラメータチェック未実施";
        /** 端末廃止 パラメータチェック未実施   */
        public static final String notOperation6 = "端末廃止 パラメータチェック未実施";
        /** 拠点番号チャネル削除 パラメータチェック未実施   */
        public static final String notOperation7 = "拠点番号チャネル削除 パラメータチェック未実施";

        /** 内線番号変更 パラメータチェック未実施 */
        public static final String notOperation9 = "内線番号変更 パラメータチェック未実施";
        /** 保守区分変更 パラメータチェック未実施 */
        public static final String notOperation10 = "保守区分変更 パラメータチェック未実施";
        /** 端末設定変更 パラメータチェック未実施 */
        public static final String notOperation11 = "端末設定変更 パラメータチェック未実施";
        /** 利用住所変更 パラメータチェック未実施 */
        public static final String notOperation12 = "利用住所変更 パラメータチェック未実施";

        /** 外線番号追加（IP-Voice）  パラメータチェック未実施 */
        public static final String notOperation14 = "外線番号追加（IP-Voice）  パラメータチェック未実施";
        /** 外線番号追加（050Plus For Biz）  パラメータチェック未実施 */
        public static final String notOperation15 = "外線番号追加（050Plus For Biz）  パラメータチェック未実施";
        /** 内線番号桁数追加 （拠点番号追加）パラメータチェック未実施 */
        public static final String notOperation16 = "内線番号桁数追加 （拠点番号追加）パラメータチェック未実施";

        /** 全体チャネル数変更（全体Ch追加） パラメータチェック未実施 */
        public static final String notOperation20 = "全体チャネル数変更（全体Ch追加） パラメータチェック未実施";
        /** 全体チャネル数変更（全体Ch削除） パラメータチェック未実施 */
        public static final String notOperation21 = "全体チャネル数変更（全体Ch削除） パラメータチェック未実施";
        /** 端末追加 パラメータチェック未実施 */
        public static final String notOperation22 = "端末追加 パラメータチェック未実施";
        /** Arcstar Universal One利用情報登録（利用なし）のパラメータチェック未実施 */
        public static final String notOperation23 = "Arcstar Universal One利用情報登録（利用なし）のパラメータチェック未実施";
        /** Arcstar Universal One利用情報登録（利用あり）のパラメータチェック未実施 */
        public static final String notOperation24 = "Arcstar Universal One利用情報登録（利用あり）のパラメータチェック未実施";
        /** Arcstar Universal One接続開始処理（インターネット利用あり）のパラメータチェック未実施 */
        public static final String notOperation25 = "Arcstar Universal One接続開始処理（インターネット利用あり）"
                + "のパラメータチェック未実施";
        /** Arcstar Universal One接続開始処理（インターネット利用なし）のパラメータチェック未実施 */
        public static final String notOperation26 = "Arcstar Universal One接続開始処理（インターネット利用なし）"
                + "のパラメータチェック未実施";
        /** Arcstar Universal One接続停止処理のパラメータチェック未実施 */
        public static final String notOperation27 = "Arcstar Universal One接続停止処理のパラメータチェック未実施";
        /** Arcstar Universal One接続情報変更処理（インターネット利用あり）のパラメータチェック未実施 */
        public static final String notOperation28 = "Arcstar Universal One接続情報変更処理（インターネット利用あり）"
                + "のパラメータチェック未実施";
        /** Arcstar Universal One接続情報変更処理（インターネット利用なし）のパラメータチェック未実施 */
        public static final String notOperation29 = "Arcstar Universal One接続情報変更処理（インターネット利用なし）"
                + "のパラメータチェック未実施";
        /** UNO接続変更(VoIP-GW)のパラメータチェック未実施 */
        public static final String notOperation30 = "UNO接続変更(VoIP-GW)のパラメータチェック未実施";

        /** 端末追加 パラメータチェック（同一拠点番号内でVPN接続状態とVPN拠点N番が同じになるか確認）未実施 */
        public static final String notOperation31 = "端末追加 パラメータチェック（同一拠点番号内でVPN接続状態とVPN拠点N番が同じになるか確認）未実施";

        /** 転送GW IPアドレス追加パラメータチェック 未実施 */
        public static final String notOperation32 = "転送GW IPアドレス追加パラメータチェック 未実施";

        /** Arcstar Universal One接続開始処理（インターネット利用あり）のオペレーションの実施基準に該当しない及びArcstar Universal One接続開始処理（インターネット利用なし）のオペレーションの実施基準に該当しない */
        public static final String notOperation33 = "Arcstar Universal One接続開始処理（インターネット利用あり）のオペレーションの実施基準に該当しない"
                + "及びArcstar Universal One接続開始処理（インターネット利用なし）のオペレーションの実施基準に該当しない";
        /** Arcstar Universal One接続停止処理に該当する */
        public static final String notOperation34 = "Arcstar Universal One接続停止処理に該当する";
        /** Arcstar Universal One接続が利用中でないこと */
        public static final String notOperation35 = "Arcstar Universal One接続が利用中でないこと";
    }
}
