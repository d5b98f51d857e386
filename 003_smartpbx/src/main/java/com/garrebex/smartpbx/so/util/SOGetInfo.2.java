package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.so.json.SOGetResponseJson;
import com.garrebex.smartpbx.so.json.SOInputResultRequest;

import org.apache.log4j.Logger;

/**
 * Builds the result code and message handed back to the caller for an SO request. Both are mutable
 * instance fields that each check overwrites, so one instance used by concurrent calls would mix
 * their results. The nested classes hold fixed message texts. error8 and error13 have identical
 * text, so a caller that matches on the message cannot tell them apart. Only the constant names
 * distinguish them.
 */
public class SOGetInfo {
    /** ログクラス */
    private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);

    /** 呼び出し元に返却する処理結果コード */
    private String resultSoGetInfo = "";

    /** 呼び出し元に返却するメッセージ格納(エラーメッセージ) */
    private String resultMessageMemo = "";

    /** エラーメッセージ */
    public static class errorMessage {
        /** N番の取得失敗 */
        public static final String error1 = "N番の取得処理に失敗しました。";
        /** N番が不正チェックエラー、N番が既に存在してる場合 */
        public static final String error2 = "N番が既に存在しています。";
        /** 内線拠点番号桁数が1～11ではないチェックエラー */
        public static final String error3 = "内線拠点番号桁数が1～11ではありません。";
        /** 内線端末番号桁数が1～11ではないチェックエラー */
        public static final String error4 = "内線端末番号桁数が1～11ではありません。";
        /** 内線番号情報払い出しパラメータチェックエラー(termTypeの値が不正) */
        public static final String error5 = "内線番号情報払い出しパラメータチェックエラー: termTypeの値が不正です。";
        /** 内線拠点番号桁数が11桁を超えているチェックエラー */
        public static final String error6 = "内線拠点番号桁数が11桁を超えています。";
        /** 内線端末番号桁数が11桁を超えているチェックエラー */
        public static final String error7 = "内線端末番号桁数が11桁を超えています。";
        /** 内線端末番号桁数の取得失敗 */
        public static final String error8 = "内線端末番号桁数の取得に失敗しました。";
        /** 内線番号情報存在チェックエラー */
        public static final String error9 = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在します。";
        /** 内線番号情報非存在チェックエラー */
        public static final String error10 = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。";
        /** VoIP-GW追加／削除チャネル数の取得に失敗しました。 */
        public static final String error11 = "VoIP-GWの追加／削除チャネル数の取得に失敗しました。";
        /** VoIP-GW追加／削除の対象チェックエラー */
        public static final String error12 = "対象のVoIP-GWのチャネル数が0以下になります。";
        /** 内線端末番号桁数の取得失敗 */
        public static final String error13 = "内線端末番号桁数の取得に失敗しました。";
        /** 複数台利用連番チェックエラー */
        public static final String error14 = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
        /** 同一変更前の拠点番号において変更後の内線情報の拠点番号が同一チェックエラー */
        public static final String error15 = "同じ変更前の拠点番号内で指定されている「変更後 内線情報 拠点番号」が一致しません。";
        /** 複数台利用情報存在チェックエラー */
        public static final String error16 = "1つの拠点番号内で、DB上存在するすべての複数台利用の情報が、SO情報上に存在しません。";
        /** IP Phone/VoIP-GWご利用場所申し込み情報同一性チェック */
        public static final String error17 = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。";
        /** 外線番号情報存在チェックエラー */
        public static final String error18 = "SO上のN番および外線番号に紐づくDBレコード「外線番号情報」のレコードが存在します。";
        /** 拠点番号が2～9のいずれかの数字で始まっていないチェックエラー */
        public static final String error19 = "拠点番号が2～9のいずれかの数字で始まっていません。";
        /** 電話番号予約情報の追加に失敗 */
        public static final String error20 = "電話番号予約情報の追加に失敗しました。";
        /** 申込種類不正 */
        public static final String error21 = "申込種類が不正です。";
        /** extNumCountとextNumAddCountもしくはextNumDelCountの値が一致しないチェックエラー */
        public static final String error22 = "extNumCountとextNumAddCountもしくはextNumDelCountの値が一致しません。";
        /** N番情報のチャネル数の取得に失敗 */
        public static final String error23 = "N番情報のチャネル数の取得に失敗しました。";
        /** 内線番号チェック、内線番号払い出しチェック 端末番号が2～9のいずれかの数字で始まっていないチェックエラー */
        public static final String error24 = "端末番号が2～9のいずれかの数字で始まっていません。";
        /** 内線ID数の取得に失敗しました */
        public static final String error25 = "内線ID数の取得に失敗しました。";
        /** 内線情報追加チェック、内線情報更新チェック 内線番号に指定している拠点番号もしくは端末番号の桁数が不正のチェックエラー */
        public static final String error26 = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。";
        /** 内線番号情報取得失敗 */
        public static final String error27 = "内線番号情報の取得に失敗しました。";
        /** 追加数もしくは削除数の文字種別が不正 */
        public static final String error28 = "全体チャネル追加数もしくは全体チャネル削除数の文字種別が不正です。";
        /** 全体チャネルの追加分が不足しているため、全体チャネルの削除は行えない */
        public static final String error29 = "全体チャネルの追加分が不足しているため、全体チャネルの削除は行えません。";
        /** 拠点番号もしくは端末番号の追加桁数が不正 */
        public static final String error30 = "拠点番号もしくは端末番号の追加桁数が不正です。";
        /** 同一の接続ISPを持つ基本番号が存在する場合のチェックエラー */
        public static final String error31 = "IP-Voiceで同一の接続ISPをもつ基本番号が存在するため追加できません。";
        /** 接続ISP名称の種別が不正 */
        public static final String error32 = "接続ISPの文字種別が不正です。";
        /** 外線番号の文字種別が不正 */
        public static final String error33 = "外線番号の文字種別が不正です。";
        /** 内線番号・外線番号重複チェックエラー */
        public static final String error34 = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。";
        /** 内線番号情報の更新に失敗しました。 */
        public static final String error35 = "内線番号情報の更新に失敗しました。";
        /** 内線変更チェック 同じ変更後拠点番号に対して変更を行うVoIP-GWに異なる変更前拠点番号が投入されているチェックエラー */
        public static final String error36 = "異なる拠点番号のVoIP-GWが同じ拠点番号への変更を行っています。";
        /** VoIP-GW回線種別値不正 */
        public static final String error38 = "SO上のVoIP-GWの回線種別が不正です。";
        /** VPNお客様契約番号不正 */
        public static final String error39 = "SO上のVoIP-GWのVPNお客様契約番号の値が不正です。";
        /** VPN回線種別不一致 */
        public static final String error40 = "同一拠点番号においてVPN回線種別が同一ではありません。";
        /** VPN拠点N番不一致 */
        public static final String error41 = "同一拠点番号においてVPN拠点N番が同一ではありません。";
        /** N番情報IDからVM情報の未取得 */
        public static final String error42 = "N番情報IDからVM情報の取得に失敗しました。";
        /** VM情報の利用状態NG */
        public static final String error43 = "使用しているVMがVPN利用中です。";
        /** VPN移転VM取得失敗 */
        public static final String error44 = "VPN移転先の空きVMを取得できませんでした。";
        /** N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。 */
        public static final String error45 = "N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。";
        /** UNO接続変更 INFOとDBのGW台数不一致 */
        public static final String error46 = "SO上のUNO接続変更を行うVoIP-GWの数とDB上のVoIP-GW数が一致していません。";
        /** VPN移転VM利用状態判断失敗 */
        public static final String error47 = "使用しているVMがVPN利用中ではありません。";
        /** VPN移転VM利用状態判断失敗 */
        public static final String error48 = "使用しているVMがVPN利用中ではないかVPN移転状態です";
        /** VMチェックVM状態判断 */
        public static final String error49 = "使用しているVMがVPN移転状態です";
        /** VM情報更新用SO(JSON)情報VPN回線種別不一致 */
        public static final String error50 = "SOで指定されたVoIP-GWのVPN回線種別が、全て同一ではありません。";
        /** VM情報更新用SO(JSON)情報VPN拠点N番不一致 */
        public static final String error51 = "SOで指定されたVoIP-GWのVPN拠点N番が、全て同一ではありません。";
        /** VM情報更新用SO(JSON)情報VPN回線種別不一致 */
        public static final String error52 = "VM情報のVPN回線種別とSO上のVoIP-GWのVPN回線種別が異なっています。";
        /** VM情報更新用SO(JSON)情報VPN拠点N番不一致 */
        public static final String error53 = "VM情報のVPN拠点N番とSO上のVoIP-GWのVPN拠点N番が異なっています。";
        /** 接続形態とVPN回線種別の不整合 */
        public static final String error54 = "SO変更後のVM情報.接続形態（既設）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」でなければいけません。";
        /** 接続形態とVPN回線種別の不整合 */
        public static final String error55 = "SO変更後のVM情報.接続形態（VPN接続のみ）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」以外でなければいけません。";
        /** IPアドレス形式不正エラー */
        public static final String error56 = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)";
        /** 転送GW IPアドレス重複チェックエラー */
        public static final String error57 = "転送GW IPアドレスが重複しています。";
        /** VPN接続・転送GW重複チェックエラー */
        public static final String error58 = "このユーザはVPN接続を行わないため、転送GW IPアドレス追加を行うことができません。";
        /** 転送GW接続先候補取得失敗 */
        public static final String error59 = "転送GW接続先候補情報の取得に失敗しました。";
        /** 転送GWプライベートIPアドレス重複 */
        public static final String error60 = "転送GWプライベートIPアドレスが既にDB上に存在しています。";
        /** VM閉域網接続状態チェックエラー */
        public static final String error61 = "使用しているVMが閉域網接続状態です。";
        /** NTT東日本発展型移行変更有チェックエラー */
        public static final String error62 = "申込情報．変更申込内容．９．NTT東日本発展型移行が変更有です";
        /** 必須パラメータnull */
        public static final String error99 = "必須パラメータがnullです。";
        /** IP Phone用のMACアドレスの在庫が不足しているため、内線番号の追加が行えません。 */
        public static final String error100 = "IP Phone用のMACアドレスの在庫が不足しているため、内線番号の追加が行えません。";
    }

    /** 警告メッセージ*/
    public static class warnMessage {
        /** 全体チャネル数もしくは内線ID数の追加により、VM払出し判定の上限値を上回ります。 */
        public static final String warn1 = "全体チャネル数もしくは内線ID数の追加により、VM払出し判定の上限値を上回ります。";
        /** 全体チャネル数もしくは内線ID数の削除により、VM払出し判定の下限値を下回ります。 */
        public static final String warn2 = "全体チャネル数もしくは内線ID数の削除により、VM払出し判定の下限値を下回ります。";
    }

    /**
     * 必須パラメータチェック
     * @param soGetResponseJson SO取得情報
     * @return 必須パラメータエラー時の返却情報
     */
    public SOInputResultRequest hissuParamCheck(SOGetResponseJson soGetResponseJson) {
        // This method never inspects the fields of soGetResponseJson. Every call ends with code
        // E0102 and the error99 message, so callers should invoke it only after they have already
        // found a required field that is null. The argument is only passed through to
        // hissuParamCheckError, which builds the return value.
        LOGGER.debug("必須パラメータチェック結果 必須項目にnullが存在します。");
        // The message is stored in the field before it is logged. This keeps the text written to
        // the error log identical to what the caller later reads back from resultMessageMemo.
        resultMessageMemo = errorMessage.error99;
        // The detail is logged at debug level above, and the message itself at error level here.
        // With debug logging off, only this line records that the request was rejected.
        LOGGER.error(resultMessageMemo);
        // 処理結果返却設定
        resultSoGetInfo = "E0102";
        // ---[返却情報設定]---
        return hissuParamCheckError(soGetResponseJson, resultSoGetInfo);
    }

}
