/*
 * Validates service orders (SOs) received as JSON before they are provisioned, for extension-side
 * orders (SOGetResponseJson_nai) and outside-line orders (SOGetResponseJson_gai), and turns each
 * verdict into an SOInputResultRequest. naisenValidationChecklist and gaisenValidationChecklist
 * check required fields, read the SO type from the database through dataConnection, and run a
 * fixed chain of check methods. A check answers "" when its operation is not in the SO and "00000"
 * when it passes; any other code ends the chain. The checks and the response builders share two
 * instance fields, the result code and a readable memo, so the response text carries the memo of
 * the last check that ran. Some checks also write phone number reservations or extension flags,
 * committing only on connections they opened themselves.
 */
package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.ExternalGwConnectChoiceInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.json.MessageInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_gai;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai.GwInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOInputResultRequest;
import com.garrebex.smartpbx.so.model.Result;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.arnx.jsonic.JSON;
import org.apache.log4j.Logger;

/**
 * Every check method writes the private fields resultSoGetInfo and resultMessageMemo of this
 * instance, and the response builders read both: request.result is copied from resultSoGetInfo and
 * the message text embeds resultMessageMemo. A check must therefore set its memo before its code
 * is turned into a response. Both fields keep their values between calls, so a path that sets no
 * memo reports whatever the instance last held.
 */
public class SOGetInfo {

    /**
     * All database reads and writes of the checks go through this object. It is public and not
     * final, so code outside the class can replace it before a check runs, and each check uses
     * whatever instance is in the field at call time.
     */
    public SOGetDataConnection dataConnection = new SOGetDataConnection();
    /**
     * Besides tracing, this logger records rejected and warned SOs at info level; those records
     * pass through encodeForLog, which masks the SIP and activation-guide password values.
     */
    private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);



    /** 結果判定 */
    private String resultSoGetInfo = "";
    /** 結果判定メモ */
    private String resultMessageMemo = "";

    /**
     * Texts reporting a passed check, one per operation; as public static constants they can be
     * referenced from other classes without an instance of SOGetInfo.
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
     * Texts for a check that did not run because its operation is absent from the SO, which is the
     * situation in which a check method returns "". The numbering has gaps (no 8, 13 or 17 to 19),
     * so refer to entries by name rather than by position.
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
        // hissuParamCheck looks at no field of the SO. It unconditionally records the error99 text
        // and code E0102 and hands over to hissuParamCheckError, which formats that memo into an
        // E020303 response. Callers decide when it applies.
        LOGGER.debug("必須パラメータチェック結果 必須項目にnullが存在します。");
        // The memo must be stored before hissuParamCheckError runs, because that method reads
        // resultMessageMemo when it formats the response text; setting it afterwards would send
        // the previous check's memo.
        resultMessageMemo = errorMessage.error99;
        LOGGER.error(resultMessageMemo);
        // 処理結果返却設定
        resultSoGetInfo = "E0102";
        // ---[返却情報設定]---
        return hissuParamCheckError(soGetResponseJson, resultSoGetInfo);
    }


	/**
	 * 内線検証チェック
	 * @param so
	 * @param conn
	 * @return SOInputResultRequest
	 */
	public SOInputResultRequest naisenValidationChecklist(SOGetResponseJson_nai so , Connection conn) {
		// Entry point for an extension-side SO. Required blocks are checked first. The SO type is
		// then read from the database by the reserved web entry ID, and the chain of checks for
		// that type runs; the first check that answers neither "" nor "00000" ends the method with
		// that code. failorsuccess records whether any operation applied, so an SO with nothing to
		// do still ends with 00000. Database or null-pointer failures inside the chain become
		// E0399.
		LOGGER.debug("naisenValidationChecklist method start");
		String soType ;
		boolean failorsuccess = false;
		
		LOGGER.debug("内線必須パラメータチェック を開始します");
		// Each dereference below walks one block of the JSON tree. If order, extOrderInfo,
		// gwOrderInfo, siteOrderInfo or orderInfo is missing, Java throws NullPointerException,
		// which the catch turns into E0102. constDate is read directly, so a null there needs the
		// explicit throw.
		try {
			// 必須項目を参照し、null の場合は NullPointerException で検出する
			String soText = null;
			// The String.valueOf results are discarded; the statements only force the dereference
			// of each block.
			soText = String.valueOf(so.order.extOrderInfo.extNumCount);
			soText = String.valueOf(so.order.gwOrderInfo.gwCount);
			soText = String.valueOf(so.order.siteOrderInfo.siteCount);
			if (so.order.orderInfo.constDate == null) {
				throw new NullPointerException();
			}
		} catch (NullPointerException e) {
			//必須パラメータエラー E0102
			resultMessageMemo = "必須パラメータがnullです。";
			LOGGER.error(resultMessageMemo);
			resultSoGetInfo = "E0102";
			return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
		}
		LOGGER.debug("内線必須パラメータチェック結果 異常はありませんでした。");

		
		// From here on, a NullPointerException no longer means a missing required block. It is
		// caught at the end of this try and answered with the system-error code E0399. That
		// includes the case where the SO type lookup returns null and the switch below throws.
		try {
			// 予約WebオーダIDからSO種別を取得する
			String coordinatedOrderNumber = so.soNumReserved;
			soType = dataConnection.getSoTypeByWebEntryID(coordinatedOrderNumber);

				// SO種別 = 変更（追加） or 変更（変更） or 変更（削除）の場合
				if ("2".equals(soType) || "6".equals(soType) || "7".equals(soType)) {
					// The three change types share these prerequisites. If changeInfo,
					// isPhonePCInfo or voipGwInfo is itself null, the nested dereference throws
					// before the comparison completes, and the answer becomes E0399 from the outer
					// catch rather than E0102.
					LOGGER.debug("内線 変更時条件付きパラメータチェック を開始します");
					if (null == so.order.changeInfo.changeAppType || null == so.order.changeInfo.userInfoChange
							|| null == so.order.changeInfo.outlineServiceSetChange
							|| null == so.order.changeInfo.optionChange
							|| null == so.order.changeInfo.channelBasicInfoChange
							|| null == so.order.changeInfo.isPhonePCInfo.pcAdd
							|| null == so.order.changeInfo.isPhonePCInfo.pcDel
							|| null == so.order.changeInfo.voipGwInfo.voipGwAdd
							|| null == so.order.changeInfo.voipGwInfo.voipGwDel
							|| null == so.order.changeInfo.voipGwInfo.voipGwChannelNoChange
							|| null == so.order.changeInfo.voipGwInfo.voipGwOtherChange
							|| null == so.order.extBaseInfo.siteNumDigitChangeType) {
						//必須パラメータエラー E0102
						resultMessageMemo = "必須パラメータがnullです。";
						LOGGER.error(resultMessageMemo);
						resultSoGetInfo = "E0102";
						return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
					}else if("1".equals(so.order.extBaseInfo.siteNumDigitChangeType)&& so.order.extBaseInfo.siteNumDigit == null) {
						//必須パラメータエラー E0102
						resultMessageMemo = "必須パラメータがnullです。";
						LOGGER.error(resultMessageMemo);
						resultSoGetInfo = "E0102";
						return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
					}else if("2".equals(so.order.extBaseInfo.siteNumDigitChangeType) && so.order.extBaseInfo.termNumDigit == null ) {
						//必須パラメータエラー E0102
						resultMessageMemo = "必須パラメータがnullです。";
						LOGGER.error(resultMessageMemo);
						resultSoGetInfo = "E0102";
						return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
					}
					// Reaching this line means the digit count named by siteNumDigitChangeType is
					// present: type "1" needs siteNumDigit, type "2" needs termNumDigit, and any
					// other type needs neither.
					LOGGER.debug("内線 変更時条件付きパラメータチェック結果 異常はありませんでした。");
				}
			LOGGER.debug("SO種別=" + soType);
			// Types 1 (new installation), 2, 6 and 7 (changes) and 3 (cancellation) have cases.
			// Any other value falls to default, runs no check and is answered 00000 with the
			// no-operation memo.
			switch (soType) {
			case "1": // SO種別 = 新設
				LOGGER.debug("SO種別:新設");
				// 内線必須チェック
				LOGGER.debug("内線 新設時条件付きパラメータチェック を開始します");
				// Only siteNumDigit is required here. termNumDigit is not checked for null, but
				// checkAddNNumberInfo parses it, and Integer.parseInt rejects a null with
				// NumberFormatException, which that method turns into E0304.
				if (so.order.extBaseInfo.siteNumDigit == null) {
					//必須パラメータエラー E0102
					resultMessageMemo = "必須パラメータがnullです。";
					LOGGER.error(resultMessageMemo);
					resultSoGetInfo = "E0102";
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				LOGGER.debug("内線 新設時条件付きパラメータチェック結果 異常はありませんでした。");
				// In a new installation every check below runs in this order, and both "" and
				// "00000" let the chain continue, so failorsuccess is set only once the last check
				// has passed. On a failure the memo left by the failing check goes into the
				// response; on success it is replaced by the plain success text.
				resultSoGetInfo = checkAddNNumberInfo(so);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkAllotOfVM(so);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkShinsetsuNotUseVpn(so);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkShinsetsuUseVpn(so);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkExtensionNumberInfoDispensing(so);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkExtensionNumberInfoDispensingVoIPGW(so);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddGwAddress(so);
				if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
				} else {
					LOGGER.trace("checkAddGwAddress has error occurred");
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultMessageMemo = "成功しました";
				failorsuccess = true;
				break;
			case "2":// SO種別 =変更（追加）
				LOGGER.debug("SO種別:変更(追加)  内線");
				// In the change cases "00000" also marks that an operation applied, while "" means
				// that operation is absent and the chain moves on without recording anything. The
				// five VPN start, stop and info-change checks run first in all three change types,
				// before the type-specific checks.
				resultSoGetInfo = checkStartVpnWithInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkStartVpnNotWithInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkStopVpnService(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToUseInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToNotUseInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				// checkVoipGwAdd and checkExtensionNumberAdd receive the caller's connection; when
				// it is non-null they insert reservations on it without committing, so the caller
				// owns that transaction.
				resultSoGetInfo = checkVoipGwAdd(so, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVoipGwExtraChAdd(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkMaintenanceChange(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkChangeTerminalSetteing(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkChengeUseAddr(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkExtensionNumberAdd(so, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkModVpnConnectVoIPGw(so, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddGwAddressForUpdate(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					LOGGER.trace("checkAddGwAddressForUpdate has error occurred");
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				// 内線追加時は追加数に応じてVMリソース種別をチェックする
				if(SoUtil.doIfAddExtensionTerminal(so) || SoUtil.doIfAddExtensionVoIPGw(so) ) {
				// The extension-ID delta is the added terminal count plus SoUtil.getAddGwCount.
				// For example, extNumCount 3 and two added gateways give +5, which
				// checkVmResourceTypeByModExtenIdNum adds to the current ID count before scoring
				// the VM resource type.
				int diffOfExtensionId = 0;
					if(SoUtil.doIfAddExtensionTerminal(so) ) {
						diffOfExtensionId = diffOfExtensionId + so.order.extOrderInfo.extNumCount;
					}
					if(SoUtil.doIfAddExtensionVoIPGw(so)) {
						diffOfExtensionId = diffOfExtensionId + SoUtil.getAddGwCount(so);
					}
					// An A0399 from this check is neither "" nor "00000", so it ends the case here
					// and reaches validationNaisenForSOGetInfoResponse, which uses
					// SoUtil.isWarnCode to decide whether it is answered as a warning.
					// failorsuccess is left as the earlier checks set it.
					resultSoGetInfo = checkVmResourceTypeByModExtenIdNum(so, diffOfExtensionId);
					if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
					} else {
						LOGGER.trace("checkVmResourceTypeByModExtenIdNum has error occurred");
						return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
					}
				}
				break;
			case "6": // SO種別 = 変更（変更）
				LOGGER.debug("SO種別:変更(変更)");
				// Change (change) runs the VPN checks, then digit-count additions, site
				// renumbering, per-gateway maintenance, setting and address changes, VPN
				// connection changes and transfer-GW addresses, and ends with the total-channel
				// add and delete checks.
				resultSoGetInfo = checkStartVpnWithInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkStartVpnNotWithInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkStopVpnService(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToUseInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToNotUseInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkSiteNumDigitAdd(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkTermNumDigitAdd(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkChangeExtensionNumber(so, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkMaintenanceChange(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkChangeTerminalSetteing(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkChengeUseAddr(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkModVpnConnectVoIPGw(so, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddGwAddressForUpdate(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					LOGGER.trace("checkAddGwAddressForUpdate has error occurred");
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				// The total-channel checks come last. Either may answer A0399 when the recomputed
				// score leaves the VM limits, and that ends the chain like any other non-empty
				// code.
				resultSoGetInfo = checkAddAllChannel(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkDelAllChannel(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				break;
			case "7": // SO種別 = 変更（削除）
				LOGGER.debug("SO種別:変更(削除)");
				// Change (delete) mirrors the change (add) chain with removal checks in place of
				// additions: gateway removal and site-channel deletion here, and extension
				// deletion after the transfer-GW address check.
				resultSoGetInfo = checkStartVpnWithInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkStartVpnNotWithInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkStopVpnService(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToUseInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVpnInfoChangeToNotUseInternet(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVoipGwDel(so, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkVoipGwExtraChDel(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkMaintenanceChange(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkChangeTerminalSetteing(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkChengeUseAddr(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkModVpnConnectVoIPGw(so, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkAddGwAddressForUpdate(so);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					LOGGER.trace("checkAddGwAddressForUpdate has error occurred");
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultSoGetInfo = checkExtensionNumberDel(so, conn);
				if (resultSoGetInfo.equals("00000")) {
					failorsuccess = true;
				} else if (!resultSoGetInfo.equals("")) {
					return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				// 内線削除時は削除数に応じてVMリソース種別をチェックする
				if(SoUtil.doIfDelExtensionTerminal(so) || SoUtil.doIfDelExtensionVoIPGw(so) ) {
					// The delta is negative here. For example, deleting 2 terminals and 1 gateway
					// gives -3, and the reduced ID count is scored against both VM limits.
					int diffOfExtensionId = 0;
						if(SoUtil.doIfDelExtensionTerminal(so) ) {
							diffOfExtensionId = diffOfExtensionId - so.order.extOrderInfo.extNumCount;
						}
						if(SoUtil.doIfDelExtensionVoIPGw(so)) {
							diffOfExtensionId = diffOfExtensionId - SoUtil.getDelGwCount(so);
						}
						resultSoGetInfo = checkVmResourceTypeByModExtenIdNum(so, diffOfExtensionId);
						if (resultSoGetInfo.equals("00000") || resultSoGetInfo.equals("")) {
						} else {
							return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
						}
					}
				break;
			case "3": // SO種別 = 廃止
				// 廃止
				LOGGER.debug("SO種別:変更(廃止)");
				// Cancellation needs only an existing N-number for the reserved web entry ID; it
				// runs no other check and answers E0301 when the lookup finds none.
				if (dataConnection.checkIfNNumberNameExistByNNumber(so.soNumReserved)) {
					// 処理なし
				} else {
					LOGGER.debug("SOGetInfo.naisenValidationChecklist Failed Not Exist NNumber");
						resultSoGetInfo ="E0301";
						return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
				}
				resultMessageMemo = "成功しました";
				failorsuccess = true;
				break;
			default:
				break;
			}
		} catch (SQLException e) { // systemError
			// SQL failures from any check are answered with the system-error code E0399, which the
			// response builder maps to message code E020304; the memo is the one the failing check
			// set before rethrowing, where it sets one.
			LOGGER.error("SOGetInfo.naisenValidationChecklist SQLExcepsion" + e.toString());
			resultSoGetInfo = "E0399";
			return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
		} catch (NullPointerException e) { // systemError
			// Null-pointer failures get the same E0399 treatment. Checks that catch them set the
			// memo to a NullPointerException text before rethrowing, so that text appears in the
			// response.
			LOGGER.error("SOGetInfo.naisenValidationChecklist NullPointerException");
			resultSoGetInfo = "E0399";
			return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
		}
		// success
		if(failorsuccess == false) {
			// No applicable operation is still a success: the warning is logged and the memo is
			// replaced by the plain success text before the 00000 response is built.
			LOGGER.warn("工事対象のオペレーションはありません。(正常応答)");
			resultMessageMemo = "成功しました";
		}
		LOGGER.debug("  処理結果=" + resultMessageMemo);
		LOGGER.debug("SOGetInfo.naisenValidationChecklist Success Validation");
		// 00000 is written only on this path; every failure above returned its own code before
		// reaching here.
		resultSoGetInfo ="00000";
		return validationNaisenForSOGetInfoResponse(so,resultSoGetInfo);
	}
	
	

	/**
	 * 処理結果を変数へ設定して、レスポンス電文生成
	 * @param so 内線のSO情報取得応答
	 * @param messageCode メッセージコード
	 * @param messageMemo メッセージ内容
	 * @return SOInputResultRequest 結果入力用リクエスト
	 */
	private SOInputResultRequest makeRequestJsonNaisen(SOGetResponseJson_nai so, String messageCode, String messageMemo) {
		// Copies the sequence number and reserved web entry ID from the SO, sets a fixed sender
		// system ID literal, and adds one MessageInfo with the given code and text. The result is
		// taken from the resultSoGetInfo field rather than from a parameter.
		LOGGER.debug("SOGetInfo.makeRequestJsonNaisen method start");
		SOInputResultRequest request = new SOInputResultRequest();

		request.requestHeader.sequenceNo = so.responseHeader.sequenceNo;
		request.requestHeader.senderSystemId =  "07431";
		request.soNumReserved = so.soNumReserved;
		// Because the field is read here, callers must store the code in this.resultSoGetInfo
		// first, as validationNaisenForSOGetInfoResponse does; otherwise the request would carry
		// the previous check's code.
		request.result = resultSoGetInfo;

		MessageInfo messageInfo = new MessageInfo();
		messageInfo.messageCodes = messageCode;
		messageInfo.messageMemo = messageMemo;
		request.messageInfo.add(messageInfo);
		LOGGER.debug("SOGetInfo.makeRequestJsonNaisen method end.");
		return request;
	}

	/**
	 * Same construction as makeRequestJsonNaisen for the common SOGetResponseJson type; being
	 * private, it is reached only through hissuParamCheckError, and the result again comes from
	 * the resultSoGetInfo field.
	 */
	private SOInputResultRequest hissuMakeRequestJsonNaisen(SOGetResponseJson so, String messageCode, String messageMemo) {
		LOGGER.debug("SOGetInfo.hissuMakeRequestJsonNaisen method start");
		SOInputResultRequest request = new SOInputResultRequest();

		request.requestHeader.sequenceNo = so.responseHeader.sequenceNo;
		request.requestHeader.senderSystemId =  "07431";
		request.soNumReserved = so.soNumReserved;
		request.result = resultSoGetInfo;
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.messageCodes = messageCode;
		messageInfo.messageMemo = messageMemo;
		request.messageInfo.add(messageInfo);
		LOGGER.debug("SOGetInfo.hissuMakeRequestJsonNaisen method end");
		return request;
	}

	/**
	 * The order as JSON for the log, with the SIP and activation-guide passwords masked.
	 */
	private static String encodeForLog(Object so) {
		// The pattern captures the key "sipPw" or "kaianPass" with its colon and opening quote in
		// group 1. It then matches a JSON string body, made of characters that are neither quote
		// nor backslash or of backslash escapes, up to the closing quote. The body is replaced by
		// eight asterisks: for example, {"sipPw":"a\"b","x":1} becomes {"sipPw":"********","x":1},
		// while other keys stay as they are.
		return JSON.encode(so).replaceAll("(\"(?:sipPw|kaianPass)\":\")(?:[^\"\\\\]|\\\\.)*\"", "$1********\"");
	}

	/**
	 * 処理結果コードに応じた内線のレスポンス電文を生成する。
	 * @param so 内線のSO情報取得応答
	 * @param resultSoGetInfo 処理結果コード
	 * @return SOInputResultRequest 結果入力用リクエスト
	 */
	public SOInputResultRequest validationNaisenForSOGetInfoResponse(SOGetResponseJson_nai so, String resultSoGetInfo) {
		// Maps a result code to a message code: 00000 and any code accepted by SoUtil.isWarnCode
		// give I020302, E0399 gives E020304, and every other code gives E020303. All four branches
		// embed the sequence number, web entry ID and current resultMessageMemo in the text. The
		// three non-success branches also log the SO with passwords masked.
		LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method start");
		// makeRequestJsonNaisen copies the field into request.result
		this.resultSoGetInfo = resultSoGetInfo;

		// This first object is always replaced, since every branch assigns the result of
		// makeRequestJsonNaisen.
		SOInputResultRequest requestJSON = new SOInputResultRequest();
		String messageMemo = "";

		if (resultSoGetInfo.equals("00000")) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method Success ");
			messageMemo = String.format("SO情報取得の応答を受信しました。  送信番号=%s、WebエントリID=%s、処理結果=%s",
					so.responseHeader.sequenceNo,//送信番号
					so.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonNaisen(so, "I020302", messageMemo);
		} else if (SoUtil.isWarnCode(resultSoGetInfo)) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method validation warning :" + resultSoGetInfo);
			messageMemo = String.format("SO情報取得の応答を受信しました。  送信番号=%s、WebエントリID=%s、処理結果=%s",
					so.responseHeader.sequenceNo,//送信番号
					so.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonNaisen(so, "I020302", messageMemo);
			// A warning uses the same message code and text template as success; only this
			// info-level log entry, with the masked SO, sets it apart.
			LOGGER.info("準正常検知のSO :"+encodeForLog(so));
		} else if (resultSoGetInfo.equals("E0399")) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method validation error E0399");
			messageMemo = String.format("SO情報取得の処理でエラーが発生しました。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
					so.responseHeader.sequenceNo,//送信番号
					so.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonNaisen(so, "E020304", messageMemo);
			LOGGER.info("異常検知のSO :"+encodeForLog(so));
		} else {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method other error");
			messageMemo = String.format("SO情報取得の応答で受信した内容では処理を行えません。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
					so.responseHeader.sequenceNo,//送信番号
					so.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonNaisen(so, "E020303", messageMemo);
			LOGGER.info("異常検知のSO :"+encodeForLog(so));
		}
		return requestJSON;
	}

	/**
	 * 共通必須パラメータチェックエラー時のレスポンス電文を生成する。
	 * @param so SO情報取得応答
	 * @param resultSoGetInfo 処理結果コード
	 * @return SOInputResultRequest 結果入力用リクエスト
	 */
	public SOInputResultRequest hissuParamCheckError(SOGetResponseJson so, String resultSoGetInfo) {
		// Unlike validationNaisenForSOGetInfoResponse there is no branching: whatever code is
		// passed, message code E020303 and the "cannot process" text are used, with
		// resultMessageMemo embedded.
		LOGGER.debug("共通必須パラメータチェック用弾込め を開始します");
		LOGGER.debug("SOGetInfo.hissuParamCheck method start");
		// hissuMakeRequestJsonNaisen copies the field into request.result
		this.resultSoGetInfo = resultSoGetInfo;

		SOInputResultRequest requestJSON = new SOInputResultRequest();

		LOGGER.debug("SOGetInfo.hissuParamCheck method other error");
		String messageMemo = String.format("SO情報取得の応答で受信した内容では処理を行えません。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
				so.responseHeader.sequenceNo,//送信番号
				so.soNumReserved,//WebエントリID
				resultMessageMemo);//詳細文言
		requestJSON = hissuMakeRequestJsonNaisen(so, "E020303", messageMemo);
		return requestJSON;
	}


	/**
	 * Entry point for an outside-line SO. Required fields are checked, then the SO type and the
	 * common tree code are read from the database. Each of the first serviceCount phone entries
	 * must carry a number, a SIP ID and a SIP password. Only SO type 2 has checks, chosen by tree
	 * code 00800 or 00700; other types, and type 2 with another tree code, are answered 00000 with
	 * the no-operation memo.
	 */
	public SOInputResultRequest gaisenValidationChecklist(SOGetResponseJson_gai so, Connection conn) {
		LOGGER.debug("SOGetInfo.gaisenValidationChecklist method start");
		//必須パラメータチェック
		LOGGER.debug("外線必須パラメータチェック を開始します");

		try{
			//サービス数のnullチェック
			String.valueOf(so.order.serviceCount);
			//開通日とサービス種別のnullチェック
			if( so.order.constDate == null || so.order.serviceType == null){
				throw new NullPointerException();
			}

		}catch(NullPointerException e){

			resultMessageMemo = "必須パラメータがnullです。";
			LOGGER.error(resultMessageMemo);
			resultSoGetInfo = "E0102";
			return validationGaisenForSOGetInfoResponse(so, resultSoGetInfo);
		}
		if( so.order.constDate == null || so.order.serviceType == null
				|| String.valueOf(so.order.serviceCount) == null ){
			resultMessageMemo = "必須パラメータがnullです。";
			LOGGER.error(resultMessageMemo);
			resultSoGetInfo = "E0102";
			return validationGaisenForSOGetInfoResponse(so, resultSoGetInfo);
		}else{
			LOGGER.debug("外線必須パラメータチェック結果 異常はありませんでした。");
		}

		// operationFlag plays the role of failorsuccess in the extension entry point: it stays
		// false unless a check answers 00000.
		boolean operationFlag = false;
		try {

			//パラメータ条件事チェック//////////////////////////////////////////////////////////////////
			LOGGER.debug("外線 条件付きパラメータチェック を開始します");
			// Both lookups run inside the try, so a SQLException from either is answered E0399. In
			// the type-2 case a null tree code throws NullPointerException at the 00700 comparison
			// and gets the same answer.
			String soType = dataConnection.getSoTypeByWebEntryID(so.soNumReserved);

			// 共通ツリーコードを取得する。 commTree
			String commTree = dataConnection.getCommTreeCode(so.soNumReserved);

			//SO詳細構成のLoop
			for (int i=0; i<so.order.serviceCount; i++){
				// A phoneInfo list shorter than serviceCount counts as a missing parameter.
				// Because size() is tested first, serviceCount 3 with two entries fails at i = 2
				// with E0102 rather than an index error.
				if(so.order.phoneInfo.size() <= i
				|| so.order.phoneInfo.get(i).extPhoneNum == null
				|| so.order.phoneInfo.get(i).sipId == null
				|| so.order.phoneInfo.get(i).sipPw == null){
					resultMessageMemo = "必須パラメータがnullです。";
					LOGGER.error(resultMessageMemo);
					resultSoGetInfo = "E0102";
					return validationGaisenForSOGetInfoResponse(so, resultSoGetInfo);
				}
			}

			LOGGER.debug("外線 条件付きパラメータチェック結果 異常はありませんでした。");

			LOGGER.debug("SO種別="+soType);
			// A null SO type makes this switch throw NullPointerException, which the catch below
			// answers with E0399. Any type other than 2 has no case and passes without checks.
			switch (soType) {
			case "2":// 変更(追加)
				LOGGER.debug("SO種別:変更(追加)  外線");
				// 共通判定
				// 共通ツリーコードがIP-Voiceの場合//////////////////////////////////////////////////////////////////
				if ("00800".equals(commTree)) {
					LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse Comm_Tree_Code IP-Voice");
					// checkAddExternalNumberIpVoice itself answers "" unless serviceType is 2, so
					// a check runs only when the tree code and the service type agree. An answer
					// of "" leaves operationFlag untouched.
					resultSoGetInfo = checkAddExternalNumberIpVoice(so, conn);
					if(!resultSoGetInfo.equals("00000")){
						if(!resultSoGetInfo.equals("")){
							return validationGaisenForSOGetInfoResponse(so, resultSoGetInfo);
						}else{
						//Null処理はしない。
						}
					}else{
						//stとしてはNormalなので、変更(追加)はある。
						operationFlag = true;
					}
				}
				// 共通判定
				// 共通ツリーコードが050Plusの場合//////////////////////////////////////////////////////////////////
				if (commTree.equals("00700")) {
					LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse Comm_Tree_Code 050_Plus");

					// checkAddExternalNumber050Plus likewise answers "" unless serviceType is 1,
					// so tree code 00700 with service type 2 ends with the no-operation 00000.
					resultSoGetInfo = checkAddExternalNumber050Plus(so, conn);
					if(!resultSoGetInfo.equals("00000")){
						if(!resultSoGetInfo.equals("")){
							SOInputResultRequest request = validationGaisenForSOGetInfoResponse(so, resultSoGetInfo);
							return request;
						}else{
							//Null処理はしない。
						}
					}else{
						//stとしてはNormalなので、変更(追加)はある。
						operationFlag = true;
					}
				}

				break;
			}
		} catch (SQLException ex) {
			// The SQLException is logged at debug level only and answered E0399 with whatever memo
			// the failing check set.
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse SQLException " + ex.toString());
			resultSoGetInfo = "E0399";
			return validationGaisenForSOGetInfoResponse(so, resultSoGetInfo);
		} catch (NullPointerException np) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse NullPointerException ");
			resultSoGetInfo = "E0399";
			return validationGaisenForSOGetInfoResponse(so, resultSoGetInfo);
		}

		if(!operationFlag){
		//ノーオペレーション
			LOGGER.warn("工事対象のオペレーションはありません。(正常応答)");
			// Without this reset the response would carry whatever memo the instance last held,
			// possibly one left by an earlier SO.
			resultMessageMemo = "成功しました";
		}
		LOGGER.debug("  処理結果=" + resultMessageMemo);
		LOGGER.debug("SOGetInfo.gaisenValidationChecklist Success Validation");
		resultSoGetInfo = "00000";

		return validationGaisenForSOGetInfoResponse(so, resultSoGetInfo);
	}

	//***********************************************************************************************************
	// 処理結果を変数へ設定して、レスポンス電文生成
	//***********************************************************************************************************
	private SOInputResultRequest makeRequestJsonGaisen(SOGetResponseJson_gai so, String messageCode, String messageMemo) {
		// Outside-line twin of makeRequestJsonNaisen: header fields come from the SO, the result
		// from the resultSoGetInfo field, and one MessageInfo is added.
		LOGGER.debug("SOGetInfo.makeRequestJsonGaisen method start ");
		SOInputResultRequest request = new SOInputResultRequest();

		request.requestHeader.sequenceNo = so.responseHeader.sequenceNo;
		request.requestHeader.senderSystemId =  "07431";
		request.soNumReserved = so.soNumReserved;
		request.result = resultSoGetInfo;
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.messageCodes = messageCode;
		messageInfo.messageMemo = messageMemo;
		request.messageInfo.add(messageInfo);
		LOGGER.debug("SOGetInfo.makeRequestJsonGaisen method end ");
		return request;
	}
	//***********************************************************************************************************
	// 処理結果コードに応じた外線のレスポンス電文を生成する。
	//***********************************************************************************************************
	public SOInputResultRequest validationGaisenForSOGetInfoResponse(SOGetResponseJson_gai so, String resultSoGetInfo) {
		// Same code-to-message mapping as validationNaisenForSOGetInfoResponse: 00000 and warning
		// codes give I020302, E0399 gives E020304 and any other code E020303, with the masked SO
		// logged on the non-success branches.
		LOGGER.debug("SOGetInfo.validationGaisenForSOGetInfoResponse method start ");
		// makeRequestJsonGaisen copies the field into request.result
		this.resultSoGetInfo = resultSoGetInfo;
		SOInputResultRequest requestJSON = new SOInputResultRequest();

		String messageMemo = "";
		if (resultSoGetInfo.equals("00000")) {
			LOGGER.debug("SOGetInfo.validationGaisenForSOGetInfoResponse SoCommonValue Success");
			messageMemo = String.format("SO情報取得の応答を受信しました。  送信番号=%s、WebエントリID=%s、処理結果=%s",
					so.responseHeader.sequenceNo,//送信番号
					so.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonGaisen(so, "I020302", messageMemo);
		} else if (SoUtil.isWarnCode(resultSoGetInfo)) {
			LOGGER.debug("SOGetInfo.validationNaisenForSOGetInfoResponse method validation warning :" + resultSoGetInfo);
			messageMemo = String.format("SO情報取得の応答を受信しました。  送信番号=%s、WebエントリID=%s、処理結果=%s",
					so.responseHeader.sequenceNo,//送信番号
					so.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonGaisen(so, "I020302", messageMemo);
			LOGGER.info("準正常検知のSO :"+encodeForLog(so));
		} else if (resultSoGetInfo.equals("E0399")) {
			LOGGER.debug("SOGetInfo.validationGaisenForSOGetInfoResponse validation error E0399");
			messageMemo = String.format("SO情報取得の処理でエラーが発生しました。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
					so.responseHeader.sequenceNo,//送信番号
					so.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonGaisen(so, "E020304", messageMemo);
			LOGGER.info("異常検知のSO :"+encodeForLog(so));
		} else {
			LOGGER.debug("SOGetInfo.validationGaisenForSOGetInfoResponse other error");
			messageMemo = String.format("SO情報取得の応答で受信した内容では処理を行えません。  送信番号=%s、WebエントリID=%s、エラー内容：%s",
					so.responseHeader.sequenceNo,//送信番号
					so.soNumReserved,//WebエントリID
					resultMessageMemo);//詳細文言
			requestJSON = makeRequestJsonGaisen(so, "E020303", messageMemo);
			LOGGER.info("異常検知のSO :"+encodeForLog(so));
		}
		return requestJSON;
	}

	//開通日取得のため
	public String getActivationDataNaisen(SOGetResponseJson_nai so){
		LOGGER.debug("getActivationDataNaisen method start");
		// A null constDate becomes "", so callers get a non-null string; a missing order or
		// orderInfo block still throws NullPointerException.
		String activationData = so.order.orderInfo.constDate;

		if(activationData == null){
			return "";
		}else{
			return activationData;
		}

	}

	//開通日取得のため
	public String getActivationDataGaisen(SOGetResponseJson_gai so){
		LOGGER.debug("getActivationDataGaisen method start");
		// Same rule for the outside-line SO, whose activation date sits directly under order: null
		// becomes "", and a missing order throws.
		String activationData = so.order.constDate;

		if(activationData == null){
			return "";
		}else{
			return activationData;
		}

	}

	public String getLastSoSendId(String WebEntryId) throws SQLException{
		LOGGER.debug("SOGetInfo.getLastSoSendId Start");
		// This initial value is overwritten by every call that returns from the query. A
		// SQLException is logged and rethrown, so the initial value never stands in for a failed
		// lookup.
		String result = "0000000000";

		try{
			result = dataConnection.doSelectQeryUpdateSoSendId(WebEntryId);
		}catch(SQLException ex){
			LOGGER.error("SOGetInfo.getLastSoSendId SQLException occured" + ex.toString());
			throw ex;
		}
		LOGGER.debug("SOGetInfo.getLastSoSendId End");
		return result;
	}



	/**
	 * N番情報追加のパラメータチェック
	 * @param so
	 * @return
	 * @throws SQLException
	 * @throws NullPointerException
	 */
	public String checkAddNNumberInfo(SOGetResponseJson_nai so) throws SQLException , NullPointerException {
		
		// New-installation precheck of the N-number. The reserved web entry ID must resolve to an
		// N-number name, no N-number may exist yet for it, and both digit counts must parse and
		// pass SoGetInfoUtils.checkNNumAddSiteNumDigitAndTermNumDigit. Every failure answers E0304
		// except an N-number that already exists, which answers E0301. SQL and null-pointer
		// failures are logged, given a memo and rethrown.
		LOGGER.debug("SOGetInfo.checkAddNNumberInfo method start");
		LOGGER.debug("N番情報追加のパラメータチェックを開始します");
		
		try{
			// N番の取得
			String NNumberName = dataConnection.getNNumber(so.soNumReserved);
			// An empty name is the lookup's failure value; a null name would throw
			// NullPointerException here and be rethrown.
			if(NNumberName.equals("")){
				
				LOGGER.debug("SOGetInfo.checkAddNNumberInfo Failed Get NNumber");
				resultMessageMemo = "(WebエントリIDから)N番の取得処理に失敗しました。:" + so.soNumReserved;
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
			}
			
			// N番存在チェック
			boolean nnumberIsExistFlag = dataConnection.checkIfNNumberNameExistByNNumber(so.soNumReserved);
			// Cancellation requires this flag to be true; a new installation requires it to be
			// false.
			if(nnumberIsExistFlag){
				
				LOGGER.debug("SOGetInfo.checkAddNNumberInfo Failed Already Exist NNumber");
				resultMessageMemo = "N番が既に存在しています。";
				LOGGER.error(resultMessageMemo);
				
				return "E0301";
			}
			
			// -1 is only a placeholder: each parse either succeeds or returns E0304 before the
			// value is used, and a null text fails the parse like a non-numeric one.
			int siteNumDigit = -1;
			int termNumDigit = -1;
			
			try{
				siteNumDigit = Integer.parseInt(so.order.extBaseInfo.siteNumDigit);
				
			}catch(NumberFormatException e){
				
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(拠点番号) :" + e.toString();
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
				
			}
			try{
				
				termNumDigit = Integer.parseInt(so.order.extBaseInfo.termNumDigit);
				
			}catch(NumberFormatException e){
				
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(端末番号) :" + e.toString();
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
				
			}
			
			// 拠点番号・端末番号の桁数チェック
			SoGetInfoUtils soGetInfoUtils = new SoGetInfoUtils();
			
			// Status 1 flags the site digit count and 2 the terminal digit count as out of range;
			// any other return value is taken as a pass.
			int isDigitStatus = soGetInfoUtils.checkNNumAddSiteNumDigitAndTermNumDigit(siteNumDigit, termNumDigit);
			
			if(isDigitStatus == 1){
				
				LOGGER.debug("SOGetInfo.checkAddNNumberInfo invailed siteNum");
				resultMessageMemo = "内線拠点番号桁数が1～11ではありません。";
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
				
			}else if(isDigitStatus == 2){
				
				LOGGER.debug("SOGetInfo.checkAddNNumberInfo invailed termNum");
				resultMessageMemo = "内線端末番号桁数が1～11ではありません。";
				LOGGER.error(resultMessageMemo);
				
				return "E0304";
			}
			LOGGER.debug("SOGetInfo.checkAddNNumberInfo Success isDigitStatus");
			resultMessageMemo = "成功しました"; 
			LOGGER.info(resultMessageMemo);
	
			return "00000";
			
		}catch(SQLException e){
			
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			
			throw e;
		}catch(NullPointerException e){
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			
			throw e;
		}
	}
		
	/**
	 * VMの割り当て
	 * @param so
	 * @return
	 * @throws NullPointerException 
	 * @throws SQLException 
	 */
	public String checkAllotOfVM(SOGetResponseJson_nai so) throws NullPointerException, SQLException {

		// Confirms that a VM can be allocated for a new installation. A VPN request together with
		// wholesaler 02 is rejected, and the order's size is scored. One of three allocation
		// queries is then chosen by VPN use and wholesaler; a returned VM ID below 1 means no
		// stock and E0304. Only the returned ID is inspected here, and a NumberFormatException
		// from allChadd is rethrown to the caller.
		LOGGER.debug("SOGetInfo.checkAllotOfVM method start");
		LOGGER.debug("VM割り当てのパラメータチェックを開始します");
		
		String webEntryId = so.soNumReserved;
		// These reads sit before the try, so an SO without optionInfo, vpnService or orderInfo
		// throws NullPointerException straight to the caller, where naisenValidationChecklist
		// answers E0399.
		String useYn = so.order.optionInfo.vpnService.useYn;
		long vmInfoId = 0;
		String wholeSaler = so.order.orderInfo.wholeSaler;
		
		try{

			// useYn 01 requests VPN, and wholeSaler 02 is the wholesaler value the branches below
			// treat separately; the combination is refused before any scoring.
			if   ( null != useYn  && "01".equals(useYn) 
							&& null != wholeSaler  && ("02").equals(wholeSaler) ){

				resultMessageMemo = "VPN接続と閉域網接続を同時に申し込んでいます。）";
				LOGGER.error(resultMessageMemo);

				return "E0304";
			}

			// VM割り当て -- START		
			int numOfExtenId = so.order.extOrderInfo.extNumCount + so.order.gwOrderInfo.gwCount ;
			
			// The extension-ID count just computed is terminals plus gateways; for example, 10
			// terminals and 2 gateways give 12. A missing allChadd counts as 0 extra channels. A
			// non-numeric one throws NumberFormatException, which is caught below and rethrown.
			int addChNum = 0;
			if(null == so.order.extBaseInfo.allChadd){
				addChNum = 0;
			}else{
				addChNum = Integer.parseInt(so.order.extBaseInfo.allChadd);
			}
			
			// SoUtil turns the ID count and extra channels into a total channel count and then a
			// score; the score, not the raw counts, is what each allocation query receives.
			int totalChNum = SoUtil.calculateTotalChannelNum(numOfExtenId, addChNum);
			int score = SoUtil.calculateScoreForVmResource(totalChNum, numOfExtenId);
			LOGGER.debug("calclate score of VM-ResurceType.  ChNum=" + totalChNum + "  Number_of_Extension-ID=" + numOfExtenId + "  Result(socre)=" + score);
			
			// VPN非対応かつ、卸事業者(2)専用網接続用対応でのVM選定プロシージャ
			if ( ((null == useYn || "02".equals(useYn)) 
					 && !"02".equals(wholeSaler)) ){
				
				// No VPN (useYn null or 02) with any wholesaler except 02, null included, takes
				// the ordinary query. No VPN with wholesaler 02 takes the wholesale query, which
				// also receives the wholesaler code. VPN 01 without wholesaler 02 takes the VPN
				// query keyed by the AP-GW contract number, and that number must be present or
				// E0308 follows.
				LOGGER.debug("VPN非対応かつ、卸事業者(2)専用網接続用対応のVMを払い出します.");
				vmInfoId = dataConnection.getVMBetweenUpperAndUnder(webEntryId, score);
				
			// VPN非対応かつ、卸事業者(2)専用網接続用非対応のVMを払い出します.
			}else if  ( ((null == useYn || "02".equals(useYn)) 
					 && "02".equals(wholeSaler)) ){
				
				LOGGER.debug("VPN非対応かつ、卸事業者(2)専用網接続用非対応のVMを払い出します.");
				vmInfoId = dataConnection.getWholesaleVMBetweenUpperAndUnder(webEntryId, score, wholeSaler);
				
			// VPN対応済みのVMを払い出します.
			}else if("01".equals(useYn) && (null == wholeSaler 
																			|| !"02".equals(wholeSaler))){

				LOGGER.debug("VPN対応済みのVMを払い出します.");
				
				if(null == so.order.optionInfo.vpnService.apgwContractNum){
					resultMessageMemo = "必須パラメータがnullです。（Arcstar Universal One接続情報に関するパラメータがnullです。）";
					LOGGER.error(resultMessageMemo);
					
					return "E0308";
				}
				
				String apgwNnumber = so.order.optionInfo.vpnService.apgwContractNum;
				vmInfoId = dataConnection.getVpnVMBetweenUpperAndUnder(webEntryId, score, apgwNnumber);

		    }else{
		    	
		    	// Any other useYn value, for example 03, matches no branch. vmInfoId then stays 0,
		    	// and the method ends in the no-stock E0304 below rather than a parameter error.
		    	LOGGER.warn("受信したパラメータでは、VPN利用有無が判断できません。");
		    	
		    }			
			
			LOGGER.debug("VM情報ID=" + vmInfoId);
			
			// 払出し条件に合致するVMがない場合
			if(vmInfoId < 1){

				// The memo carries the inputs of the failed allocation (ID count, total channels,
				// score and contract number) so the missing stock can be matched to the order.
				resultMessageMemo = "VM割り当てのパラメータチェックでエラーが発生しました。"
														+ ":"
														+ "払出し条件に合致するVMの在庫が存在しません。  "
														+ "内線ID数=" + numOfExtenId
														+ ", "
														+ "全体チャネル数=" + totalChNum
														+ ", "
														+ "判断値=" + score
														+ ", "
														+ "AP-GW事業者接続管理番号(VPN利用時)=" + so.order.optionInfo.vpnService.apgwContractNum;

				LOGGER.error(resultMessageMemo);

				return "E0304";
			}
			
			resultMessageMemo = "成功しました"; 
			LOGGER.info(resultMessageMemo);
	
			return "00000";
			
		}catch(NullPointerException e){
			
			LOGGER.error("VM割り当てのパラメータチェックでエラーが発生しました。:" + e.toString());
			
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			
			throw e;
		}catch(SQLException e){
			
			LOGGER.error("VM割り当てのパラメータチェックでエラーが発生しました。:" + e.toString());
			
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			
			throw e;
		}catch(NumberFormatException e){
			
			LOGGER.error("パラメータの文字列から数値への変換に失敗しました。:" + e.toString());
			
			resultMessageMemo = "NumberFormatExceptionが発生しました。";
			throw e;
		}
	}
	
	/**
	 * Applies only when SoUtil.doIfShinsetsuNotUseVpn accepts the SO. Each of the first gwCount
	 * gateways must then have no VPN line type or type 01; any other type answers E0308. Otherwise
	 * the result is "" when the check does not apply and "00000" when it passes.
	 */
	public String checkShinsetsuNotUseVpn(SOGetResponseJson_nai so){
		
		LOGGER.debug("SOGetInfo.checkShinsetsuNotUseVpn method start");
		LOGGER.debug("Arcstar Universal One利用情報登録（利用なし）のパラメータチェックを開始します");
		
		// 新設　VPN利用有無が利用なしの場合
		if(SoUtil.doIfShinsetsuNotUseVpn(so)){
			
			try {
				
				List<SOGetResponseJson_nai.GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
				
				for(int i = 0;i < so.order.gwOrderInfo.gwCount; i++){
					
					String vpnLineType = gwInfo.get(i).vpnLineType;
					
					if (null == vpnLineType || "01".equals(vpnLineType)){
						
					}else{
						
						resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
						
						LOGGER.error(resultMessageMemo);
						
						return "E0308";
					}
				}
			}catch(NullPointerException e){
				
				LOGGER.error("Arcstar Universal One利用情報登録（利用なし）のパラメータチェックでエラーが発生しました。:" + e.toString());
				
				resultMessageMemo = "NullPointerExceptionが発生しました。";
				
				LOGGER.error(resultMessageMemo + e.toString());
				
				throw e;
			}catch(NumberFormatException e){
				
				LOGGER.error("パラメータの文字列から数値への変換に失敗しました。:" + e.toString());
				
				resultMessageMemo = "NumberFormatExceptionが発生しました。";
				
				throw e;
			}
		}else{
			
			LOGGER.debug("Arcstar Universal One利用情報登録（利用なし）のパラメータチェック未実施");
			
			return "";
		}
		
		LOGGER.debug("Arcstar Universal One利用情報登録（利用なし）のパラメータチェックが完了しました。");
		LOGGER.debug("SOGetInfo.checkShinsetsuNotUseVpn method end");
		
		return "00000";

	}
	
	/**
	 * Applies only when SoUtil.doIfShinsetsuUseVpn accepts the SO. Six VPN fields must be present,
	 * and the AP-GW source and in-network addresses must pass
	 * SoParamFormatCheck.isIpAddressFormat. The gateways are then checked against useInternet, and
	 * every failure answers E0308.
	 */
	public String checkShinsetsuUseVpn(SOGetResponseJson_nai so){
		
		LOGGER.debug("SOGetInfo.checkShinsetsuUseVpn method start");
		LOGGER.debug("Arcstar Universal One利用情報登録（利用あり）のパラメータチェックを開始します");
		
		// 新設　VPN利用有無が利用ありの場合
		if(SoUtil.doIfShinsetsuUseVpn(so)){
			
			try{
				
			if(null == so.order.optionInfo.vpnService.useInternet
					|| null == so.order.optionInfo.vpnService.customerContractNum
					|| null == so.order.optionInfo.vpnService.apgwContractNum
					|| null == so.order.optionInfo.vpnService.apgwFunctionNum
					|| null == so.order.optionInfo.vpnService.apgwSrcAddress
					|| null == so.order.optionInfo.vpnService.vpnCustomerIpAddress      ){
				
				resultMessageMemo = "必須パラメータがnullです。（Arcstar Universal One接続情報に関するパラメータがnullです。）";
				
				LOGGER.error(resultMessageMemo);
				
				return "E0308";
			}
			
			if(!SoParamFormatCheck.isIpAddressFormat(
									so.order.optionInfo.vpnService.apgwSrcAddress, "AP-GW 送信元IPアドレス")){
				
				resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   AP-GW 送信元IPアドレス：" + so.order.optionInfo.vpnService.apgwSrcAddress;
				
				LOGGER.error(resultMessageMemo);
				
				return "E0308";
			}
			
			if(!SoParamFormatCheck.isIpAddressFormat(
									so.order.optionInfo.vpnService.vpnCustomerIpAddress, "網内利用アドレス")){
				
				resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   網内利用アドレス：" + so.order.optionInfo.vpnService.vpnCustomerIpAddress;
				
				LOGGER.error(resultMessageMemo);
				
				return "E0308";
			}
			
				List<SOGetResponseJson_nai.GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
				String useInternet = so.order.optionInfo.vpnService.useInternet;
				
				for(int i = 0;i < so.order.gwOrderInfo.gwCount; i++){
					
					String vpnLineType = gwInfo.get(i).vpnLineType;
					
					// With useInternet 01, any gateway line type is accepted. Otherwise each
					// gateway must carry a line type other than 01; for example, useInternet 02
					// with a gateway whose type is null or 01 answers E0308.
					if("01".equals(useInternet)
						||	 (null != vpnLineType && !("01").equals(vpnLineType)) ){
						
					}else{
						
						resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
						
						LOGGER.error(resultMessageMemo);
						
						return "E0308";
					}
				}
				
			}catch(NullPointerException e){
				
				LOGGER.error("Arcstar Universal One利用情報登録（利用あり）のパラメータチェックでエラーが発生しました。:" + e.toString());
				
				resultMessageMemo = "NullPointerExceptionが発生しました。";
				
				LOGGER.error(resultMessageMemo + e.toString());
				
				throw e;
				
			}catch(NumberFormatException e){
				
				LOGGER.error("パラメータの文字列から数値への変換に失敗しました。:" + e.toString());
				
				resultMessageMemo = "NumberFormatExceptionが発生しました。";
				
				throw e;
			}
		}else{
			
			LOGGER.debug("Arcstar Universal One利用情報登録（利用あり）のパラメータチェック未実施");
			
			return "";
		}
		
		LOGGER.debug("Arcstar Universal One利用情報登録（利用あり）のパラメータチェックが完了しました。");
		LOGGER.debug("SOGetInfo.checkShinsetsuUseVpn method end");
		
		resultMessageMemo = "成功しました"; 
		
		LOGGER.debug(resultMessageMemo);

		return "00000";
	}

  /**
   * 内線番号情報払いだしパラメータチェック（IP Phone/PC/SmartDevice）.
   */
  public String checkExtensionNumberInfoDispensing(SOGetResponseJson_nai so) throws NullPointerException, SQLException {
    // New-installation check of terminal extensions, with digit counts taken from the SO itself.
    // Each of the first extNumCount entries must start correctly and be numeric with exactly the
    // declared length. It must also name a known site ID, have termType 1 to 3, be unique in the
    // SO and have a numeric supplyType. Finally the requested terminals of two counted kinds are
    // compared with the MAC address stock. Input failures answer E0305, unknown site IDs E0307.
    LOGGER.debug("SOGetInfo.checkExtensionNumberInfoDispensing method start");
    LOGGER.debug("内線番号情報払い出しパラメータチェック（IP Phone/PC/SmartDevice）を開始します");
    List<SOGetResponseJson_nai.ExtInfo> extInfo = so.order.extOrderInfo.extInfo;
    int countKxUt136nSo = 0;
    int countKxUt123nSo = 0;
    int countKxUt136nDb = 0;
    int countKxUt123nDb = 0;
    int siteDigitNum = 0;
    int termDigitNum = 0;
    // 内線桁数チェック
    try {
      // Both digit counts are parsed together, so a bad value in either gives the same E0305 memo;
      // a null field fails the parse too.
      siteDigitNum = Integer.parseInt(so.order.extBaseInfo.siteNumDigit);
      termDigitNum = Integer.parseInt(so.order.extBaseInfo.termNumDigit);
    } catch (NumberFormatException e) {
      this.resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(文字種別が不正です。)";
      LOGGER.error(this.resultMessageMemo);
      return "E0305";
    }

    Map<String, Integer> mapExtensionNumber = new HashMap<String, Integer>();

    for (int i = 0; i < so.order.extOrderInfo.extNumCount; i++) {
      // checkLengthRange is called below with equal minimum and maximum, so each number must have
      // exactly the declared digit count; for example, siteNumDigit 2 accepts 25 but rejects 251
      // and 2.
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
      // A null site ID passes, because checkIfExistSiteId treats null as present; only a non-null
      // ID missing from the SO's site list fails with E0307.
      if (!checkIfExistSiteId(so, siteId)) {
        this.resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。:" + siteId;
        LOGGER.error(this.resultMessageMemo);
        return "E0307";
      }
      // termTypeの値チェック
      int termType;
      try {
        termType = Integer.parseInt(extInfo.get(i).termType);
      } catch (NumberFormatException e) {
        this.resultMessageMemo = "内線番号情報払い出しパラメータチェックエラー: termTypeの値が不正です。:" + extInfo.get(i).termType;
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      // termType is limited to 1, 2 and 3; only type 1 takes part in the stock count below.
      if (!(termType == 1 || termType == 2 || termType == 3)) {
        this.resultMessageMemo = "内線番号情報払い出しパラメータチェックエラー: termTypeの値が不正です。:" + termType;
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      // 内線番号の重複チェック
      StringBuffer extensionNumberSB = new StringBuffer();
      // Every site number has the declared site length and every terminal number the terminal
      // length, so equal concatenations mean equal pairs; for example, 21 and 305 give 21305.
      extensionNumberSB.append(siteNum).append(termNum);
      // A repeat anywhere in the SO answers E0305 naming the number. The map is local, so numbers
      // are compared only within this SO, not with the database.
      if (mapExtensionNumber.containsKey(extensionNumberSB.toString())) {
        this.resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  内線番号="
            + extensionNumberSB.toString();
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      mapExtensionNumber.put(extensionNumberSB.toString(), i);
      // termType=1の場合、supplyTypeごとにKX-UT136/KX-UT123をカウントする
      int supplyType;
      try {
        // supplyType must be numeric for every entry, including those whose termType is not 1 and
        // which are therefore not counted.
        supplyType = Integer.parseInt(extInfo.get(i).supplyType);
      } catch (NumberFormatException e) {
        this.resultMessageMemo = "内線番号情報払い出しパラメータチェックエラー: supplyTypeの値が不正です。:" + extInfo.get(i).supplyType;
        LOGGER.error(this.resultMessageMemo);
        return "E0305";
      }
      // Only termType 1 entries are tallied, and among them only supplyType 3 and 4; other supply
      // types pass without a stock check.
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
      // Passes only when both tallies fit the stock counts returned by getCountMacAddressInfo for
      // arguments 3 and 5. For example, 4 requested against 3 in stock answers E0305 for the whole
      // SO.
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
  public String checkExtensionNumberInfoDispensingVoIPGW(SOGetResponseJson_nai so) {
    // New-installation check of VoIP-GW entries, skipped with "" when SoGetInfoUtils.getGwCount
    // rejects the gateway count. Each gateway is grouped by site number and validated. Then, per
    // site, the plural counts must run 1..n and every gateway must share the first one's VPN line
    // type and contract number. Errors answer E0306, unknown site IDs E0307.
    LOGGER.debug("SOGetInfo.checkExtensionNumberInfoDispensingVoIPGW method start");
    LOGGER.debug("内線番号情報払い出しパラメータチェック（VoIP-GW）  を開始します");
    Integer gwCount = so.order.gwOrderInfo.gwCount;
    List<SOGetResponseJson_nai.GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
    if (!SoGetInfoUtils.getGwCount(gwCount)) {
      LOGGER.debug("内線番号情報払い出しパラメータチェック（VoIP-GW） 未実施");
      return "";
    }
    // Gateways have no terminal number, so only the site digit count is parsed; a bad value
    // answers E0305, the terminal-side code, not E0306.
    int siteDigitNum = 0;
    // 内線桁数チェック
    try {
      siteDigitNum = Integer.parseInt(so.order.extBaseInfo.siteNumDigit);
    } catch (NumberFormatException e) {
      this.resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(文字種別が不正です。)";
      LOGGER.error(this.resultMessageMemo);
      return "E0305";
    }
    HashMap<String, List<SOGetResponseJson_nai.GwInfo>> gwInfoMap = new HashMap<String, List<SOGetResponseJson_nai.GwInfo>>();
    for (int i = 0; i < so.order.gwOrderInfo.gwCount; i++) {
      LOGGER.debug("SO情報内のVoIP-GW情報を集約します。");
      String siteNum = gwInfo.get(i).siteNum;
      // Grouping happens before the entry is validated; any failure below returns immediately, and
      // the map is then discarded.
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
      if (!checkIfExistSiteId(so, siteId)) {
        this.resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。:" + siteId;
        LOGGER.error(this.resultMessageMemo);
        return "E0307";
      }
      // VPN回線種別とVPNお客様契約番号の不整合チェック
      String vpnLineType = so.order.gwOrderInfo.gwInfo.get(i).vpnLineType;
      String vpnLineContractNum = so.order.gwOrderInfo.gwInfo.get(i).vpnLineContractNum;
      // A VPN line type other than 01 requires a contract number; with no type or 01, the contract
      // number is not examined here.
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
      // count rises only when it finds the next expected value, and the outer loop repeats the
      // scan size times, so list order does not matter. Plural counts 2, 1, 3 reach 4 = size + 1
      // and pass; 1, 3 stop at 2 and fail; 1, 1 also stop at 2.
      int count = 1;
      for (int i = 0; i < gwInfoList.size(); i++) {
        for (int j = 0; j < gwInfoList.size(); j++) {
          String countStr = String.valueOf(count);
          if (countStr.equals(gwInfoList.get(j).sitePluralCount)) {
            count++;
          }
        }
      }
      if (count != gwInfoList.size() + 1) {
        this.resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
        LOGGER.error(this.resultMessageMemo + " 拠点番号=" + siteNumBefore);
        return "E0306";
      }

      for (int i = 0; i < gwInfoList.size(); i++) {
        // Every gateway is compared with the first gateway of its site, which makes all of them
        // equal. A null must meet a null, and non-null values must be equal by String.equals.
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
  public boolean checkIfExistSiteId(SOGetResponseJson_nai so, String siteId) {
    // siteIdがnullの場合はチェック対象外
    if (null == siteId) {
      // A null siteId is treated as present, so an omitted site ID never fails the callers' site
      // check.
      return true;
    }
    boolean result = false;
    // Scans the first siteCount entries of siteInfo, skipping null entries; the result becomes
    // true on any matching ID, and the scan does not stop early.
    for (int i = 0; i < so.order.siteOrderInfo.siteCount; i++) {
      if (null != so.order.siteOrderInfo.siteInfo.get(i)) {
        if (siteId.equals(so.order.siteOrderInfo.siteInfo.get(i).siteId)) {
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * 転送GW IPアドレス追加パラメータチェック
   */
  public String checkAddGwAddress(SOGetResponseJson_nai so) {
    LOGGER.debug("SOGetInfo.checkAddGwAddress method start");
    LOGGER.debug("転送GW IPアドレス追加パラメータチェック を開始します");
    // 新設時の転送GW IPアドレス追加でなければチェックしない
    if (!SoUtil.doIfShinsetsuAddGwAddress(so)) {
      // "" marks the transfer-GW check as not applicable for this new installation.
      LOGGER.debug("転送GW IPアドレス追加パラメータチェック 未実施");
      return "";
    }

    // VPN接続を行わないユーザーの場合はエラー
    if (!SoUtil.doIfShinsetsuUseVpn(so)) {
      // In a new installation, transfer-GW addresses are accepted only together with VPN use;
      // without it the SO is rejected with E0309 rather than skipped.
      this.resultMessageMemo = "このユーザはVPN接続を行わないため、転送GW IPアドレス追加を行うことができません。";
      LOGGER.error(this.resultMessageMemo);
      return "E0309";
    }

    // siteCount is an Integer, so a null count throws NullPointerException when unboxed in the
    // loop condition, and the caller answers E0399.
    Integer siteCount = so.order.ipvOrderInfo.siteCount;
    List<SOGetResponseJson_nai.SiteInfoIPVoice> siteInfo = so.order.ipvOrderInfo.siteInfo;

    // Each site accepted by SoUtil.isAddGWAddressObject must have a transfer-GW address and an
    // AP-GW address that pass SoParamFormatCheck.isIpAddressFormat, and a transfer-GW address not
    // repeated among the qualifying sites. Null sites and other sites are skipped.
    for (int i = 0; i < siteCount; i++) {
      // 転送GW IPアドレス追加対象か判定
      if (null != siteInfo.get(i) && SoUtil.isAddGWAddressObject(so.order.ipvOrderInfo.siteInfo.get(i))) {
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
        if (checkTransGwIpAddressDuplicate(so, i)) {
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
  public boolean checkTransGwIpAddressDuplicate(SOGetResponseJson_nai so, int transGwIpAddressId) {
    LOGGER.debug("SOGetInfo.checkTransGwIpAddressDuplicate method start");
    // The set is seeded with the address at the given index even when that address is null or
    // empty. The loop then adds each other qualifying site's address, and Set.add returning false
    // marks a repeat.
    Set<String> listDistinct = new HashSet<String>();
    // 現在のtransGwIpAddressを必ず登録
    listDistinct.add(so.order.ipvOrderInfo.siteInfo.get(transGwIpAddressId).transGwIpAddress);
    for (int i = 0; i < so.order.ipvOrderInfo.siteCount; i++) {
      // 対象のtransGwIpAddressが空、追加対象外、同じインデックスの場合はスルー
      if (null != so.order.ipvOrderInfo.siteInfo.get(i)
          && !SoUtil.isEmptyString(so.order.ipvOrderInfo.siteInfo.get(i).transGwIpAddress)
          && SoUtil.isAddGWAddressObject(so.order.ipvOrderInfo.siteInfo.get(i)) && transGwIpAddressId != i) {
        // 登録済みのアドレスと重複したらtrue
        if (!listDistinct.add(so.order.ipvOrderInfo.siteInfo.get(i).transGwIpAddress)) {
          // Any repeat among the qualifying sites is reported, not only a repeat of the seeded
          // address. For example, checking index 0 with qualifying sites holding addresses A, B
          // and B answers true at site 2.
          return true;
        }
      } else {
        LOGGER.trace("Ignore if transGwIpAddress is null/empty OR siteType isn't 07 OR same index.");
      }
    }
    // 重複がなければfalse
    return false;
  }


    /**
     * Runs no check: it logs, sets the plain success memo and answers 00000 for any SO.
     */
    public String soShinsetsuCreateAsteriskFileAndOutput(SOGetResponseJson_nai so) {
        final String METHOD_NAME = "SOGetInfo.soShinsetsuCreateAsteriskFileAndOutput method start";
        LOGGER.debug(METHOD_NAME);

        LOGGER.debug("SO(新設)Asteriskのファイル生成と反映、および開通案内出力 を開始します");

        LOGGER.debug("SOGetInfo.soShinsetsuCreateAsteriskFileAndOutput method end");
        resultMessageMemo = "成功しました";
        LOGGER.debug(resultMessageMemo);
        return "00000";
    }



    /**
     * VPN start with internet use, applied when SoUtil.doIfStartVpnWithInternet accepts the SO.
     * The five VPN fields must be present and the two addresses well formed. The VM is then loaded
     * through N-number name, N-number info ID and VM info. It must not be wholesale type 3 or 4,
     * must not already hold a VPN N-number and must not be in a VPN transfer state; the SO's
     * nttEastDevChange must not be 02. A VM that cannot use VPN needs a free destination VM.
     * Failures answer E0308, one state combination E0306.
     */
    public String checkStartVpnWithInternet(SOGetResponseJson_nai so) throws SQLException, NullPointerException{
        final String METHOD_NAME = "SOGetInfo.checkStartVpnWithInternet method start";
        LOGGER.debug(METHOD_NAME);

        LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用あり）パラメータチェック");
        
        //Arcstar Universal One接続開始（インターネット利用あり）の対象でない場合は処理をさせない
        if(!SoUtil.doIfStartVpnWithInternet(so)) {
            LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用あり）のパラメータチェック未実施");
            return "";
        }

        // Everything that can fail with a database or null-pointer error sits inside this try, so
        // the memo is set before the exception is rethrown to naisenValidationChecklist.
        try{
            //必須パラメータのnullチェック
            if (null != so.order.optionInfo.vpnService.customerContractNum &&
                null != so.order.optionInfo.vpnService.apgwContractNum &&
                null != so.order.optionInfo.vpnService.apgwFunctionNum &&
                null != so.order.optionInfo.vpnService.apgwSrcAddress &&
                null != so.order.optionInfo.vpnService.vpnCustomerIpAddress) {
            }else{
                this.resultMessageMemo = "必須パラメータがnullです。（Arcstar Universal One接続情報に関するパラメータがnullです。）";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            boolean result = true;
            // パラメータのフォーマットチェック
            result = SoParamFormatCheck.isIpAddressFormat(so.order.optionInfo.vpnService.apgwSrcAddress, "AP-GW 送信元IPアドレス");
            // isIpAddressFormat receives a field label as its second argument; the memo repeats
            // the rejected value so it can be found in the log.
            if(!result) {
                this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   AP-GW 送信元IPアドレス：" + so.order.optionInfo.vpnService.apgwSrcAddress;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            result = SoParamFormatCheck.isIpAddressFormat(so.order.optionInfo.vpnService.vpnCustomerIpAddress, "網内利用アドレス");
            if(!result) {
                this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   網内利用アドレス：" + so.order.optionInfo.vpnService.vpnCustomerIpAddress;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }


            // Nからサイト(モデル名)の取得
            String siteName = this.dataConnection.getNNumber(so.soNumReserved);
            // N番の取得に失敗した場合
            if (siteName.equals("")) {

                // An empty name is the lookup's failure value; the same lookup chain of name, info
                // ID and VM appears in each VPN check of this class.
                this.resultMessageMemo = "N番の取得処理に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // Nからサイト(モデル名)に該当するIDを取得
            long nNumberInfoId = this.dataConnection.getNNumberInfoId(siteName);

            //N番情報IDからVM情報を取得
            Result<VmInfo> result2 = null;
            // getVmInfo wraps the VM in a Result; an NG return code or null data both mean the VM
            // could not be read, and both answer E0308.
            result2 = this.dataConnection.getVmInfo(nNumberInfoId);

            //VM情報が取得できなかった場合
            if (SoCommonValue.ReturnCode.NG == result2.getRetCode() || null == result2.getData()) {

                this.resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // The VM checks run in this order: wholesale type, the SO's nttEastDevChange flag, an
            // existing VPN N-number, then transfer state. The first failing one decides the memo.
            VmInfo vmInfo = result2.getData();

            // 「卸区分」が'3'(bizBOX接続機能(IPセントレックス)-IPセントレックス卸)、又は「卸区分」が'4'(bizBOX接続機能(外線タイプ)-ＳｉＰ中継卸)のVMの場合
            if((3 == vmInfo.getWholesaleType()) || (4 == vmInfo.getWholesaleType())) {
                this.resultMessageMemo = "使用しているVMが閉域網接続状態です。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }
            
            //NTT東日本発展型移行がnullでなく、「'02':有」の場合
            if (null != so.order.changeInfo.nttEastDevChange) {
                // Only the value 02 rejects; a null flag skips the comparison and any other value
                // passes.
                boolean nttEastDevChangeResult = true;
                nttEastDevChangeResult = "02".equals(so.order.changeInfo.nttEastDevChange);
                if (nttEastDevChangeResult) {
                    this.resultMessageMemo = "申込情報．変更申込内容．９．NTT東日本発展型移行が変更有です";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0308";
                }
            }

            // A VM that already holds a VPN N-number is in use for VPN, and starting VPN on it is
            // refused.
            if (null != vmInfo.getVpnNNumber()) {
                this.resultMessageMemo = "使用しているVMがVPN利用中です。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            //使用しているVMがVPN移転状態の場合、パラメータチェック環境エラー
            if(SoUtil.isVpnTransferStatus(vmInfo.getVmStatus())) {
                this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // VM状態が2、VPN利用不可、かつVPN用N番がある場合
            if ((2 == vmInfo.getVmStatus()) && (!vmInfo.getVpnUsableFlag() && (null != vmInfo.getVpnNNumber()))) {
                this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                LOGGER.error(this.resultMessageMemo);
                return "E0306";
            }

            // VPN利用可能フラグが不可の場合
            if (!vmInfo.getVpnUsableFlag()) {
                // 契約情報（UNO・VoIP-GW）に基づいて空きVMの情報を取得
                long vmInfoId = this.dataConnection.getVpnSrcVmInfoForVpnTransfer(vmInfo.getFkvmResourceTypeMasterId(),
                        so.order.optionInfo.vpnService.apgwContractNum);
                // The destination VM is only looked up, by the current VM's resource type and the
                // AP-GW contract number. An ID below 1 means none is free, and a found ID is only
                // logged.
                if (vmInfoId < 1) {
                    this.resultMessageMemo = "VPN移転先の空きVMを取得できませんでした。";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0308";
                }
                LOGGER.debug("VPN移転先のVM情報ID = " + vmInfoId);
            }


        } catch (SQLException e) {
            this.resultMessageMemo = "SQLExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo + e.toString());
            throw e;
        }catch (NullPointerException e) {
            this.resultMessageMemo = "NullPointerExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo);
            throw e;
        }


        this.resultMessageMemo = "成功しました";
        LOGGER.debug(this.resultMessageMemo);
        LOGGER.debug("SOGetInfo.checkStartVpnWithInternet method end");
        return "00000";
    }



    /**
     * VPN start without internet use, applied when SoUtil.doIfStartVpnNotWithInternet accepts the
     * SO. It repeats every check of checkStartVpnWithInternet and adds two gateway rules. Entries
     * of order type 1 or 9 must carry a VPN line type other than 01. The number of gateways the SO
     * moves to VPN must equal the number of VoIP-GW extensions the database holds for the
     * N-number.
     */
    public String checkStartVpnNotWithInternet(SOGetResponseJson_nai so) throws SQLException, NullPointerException{
        final String METHOD_NAME = "SOGetInfo.checkStartVpnNotWithInternet method start";
        LOGGER.debug(METHOD_NAME);

        LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用なし）パラメータチェック");
        
        
        //Arcstar Universal One接続開始（インターネット利用なし）の対象でない場合は処理をさせない
        if(!SoUtil.doIfStartVpnNotWithInternet(so)) {
            LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用なし）のパラメータチェック未実施");
            return "";
        }

        try{
            //必須パラメータのnullチェック
            if (null != so.order.optionInfo.vpnService.customerContractNum &&
                null != so.order.optionInfo.vpnService.apgwContractNum &&
                null != so.order.optionInfo.vpnService.apgwFunctionNum &&
                null != so.order.optionInfo.vpnService.apgwSrcAddress &&
                null != so.order.optionInfo.vpnService.vpnCustomerIpAddress) {
            }else{
                this.resultMessageMemo = "必須パラメータがnullです。（Arcstar Universal One接続情報に関するパラメータがnullです。）";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            boolean result = true;
            // パラメータのフォーマットチェック
            result = SoParamFormatCheck.isIpAddressFormat(so.order.optionInfo.vpnService.apgwSrcAddress, "AP-GW 送信元IPアドレス");
            if(!result) {
                this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   AP-GW 送信元IPアドレス：" + so.order.optionInfo.vpnService.apgwSrcAddress;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            result = SoParamFormatCheck.isIpAddressFormat(so.order.optionInfo.vpnService.vpnCustomerIpAddress, "網内利用アドレス");
            if(!result) {
                this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   網内利用アドレス：" + so.order.optionInfo.vpnService.vpnCustomerIpAddress;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }


            // Nからサイト(モデル名)の取得
            String siteName = this.dataConnection.getNNumber(so.soNumReserved);
            // N番の取得に失敗した場合
            if (siteName.equals("")) {

                this.resultMessageMemo = "N番の取得処理に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // Nからサイト(モデル名)に該当するIDを取得
            long nNumberInfoId = this.dataConnection.getNNumberInfoId(siteName);

            //N番情報IDからVM情報を取得
            Result<VmInfo> result2 = null;
            result2 = this.dataConnection.getVmInfo(nNumberInfoId);

            //VM情報が取得できなかった場合
            if (SoCommonValue.ReturnCode.NG == result2.getRetCode() || null == result2.getData()) {

                this.resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            VmInfo vmInfo = result2.getData();

            // 「卸区分」が'3'(bizBOX接続機能(IPセントレックス)-IPセントレックス卸)、又は「卸区分」が'4'(bizBOX接続機能(外線タイプ)-ＳｉＰ中継卸)のVMの場合
            if((3 == vmInfo.getWholesaleType()) || (4 == vmInfo.getWholesaleType())) {
                this.resultMessageMemo = "使用しているVMが閉域網接続状態です。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            //NTT東日本発展型移行がnullでなく、「'02':有」の場合
            if (null != so.order.changeInfo.nttEastDevChange) {
                boolean nttEastDevChangeResult = true;
                nttEastDevChangeResult = "02".equals(so.order.changeInfo.nttEastDevChange);
                if (nttEastDevChangeResult) {
                    this.resultMessageMemo = "申込情報．変更申込内容．９．NTT東日本発展型移行が変更有です";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0308";
                }
            }

            if (null != vmInfo.getVpnNNumber()) {
                this.resultMessageMemo = "使用しているVMがVPN利用中です。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            //使用しているVMがVPN移転状態の場合、パラメータチェック環境エラー
            if(SoUtil.isVpnTransferStatus(vmInfo.getVmStatus())) {
                this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // VM状態が2、VPN利用不可、かつVPN用N番がある場合
            if ((2 == vmInfo.getVmStatus()) && (!vmInfo.getVpnUsableFlag() && (null != vmInfo.getVpnNNumber()))) {
                this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                LOGGER.error(this.resultMessageMemo);
                return "E0306";
            }

            // VPN利用可能フラグが不可の場合
            if (!vmInfo.getVpnUsableFlag()) {
                // 契約情報（UNO・VoIP-GW）に基づいて空きVMの情報を取得
                long vmInfoId = this.dataConnection.getVpnSrcVmInfoForVpnTransfer(vmInfo.getFkvmResourceTypeMasterId(),
                        so.order.optionInfo.vpnService.apgwContractNum);
                if (vmInfoId < 1) {
                    this.resultMessageMemo = "VPN移転先の空きVMを取得できませんでした。";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0308";
                }
                LOGGER.debug("VPN移転先のVM情報ID = " + vmInfoId);
            }


            // 新設・変更対象のVoIP-GWの回線種別が未設定または"01"の場合は終了させる
            for(int i = 0; i < so.order.gwOrderInfo.gwCount; i++) {
                // Order types 1 and 9 are the gateway entries examined; entries of other order
                // types are not checked for their line type.
                if(("1".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) || ("9".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType))) {
                    if((null == so.order.gwOrderInfo.gwInfo.get(i).vpnLineType) || ("01".equals(so.order.gwOrderInfo.gwInfo.get(i).vpnLineType))) {
                        this.resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
                        LOGGER.error(this.resultMessageMemo);
                        return "E0308";
                    }
                }
            }

            // Both counts must agree exactly: for example, 3 gateways in the database and
            // SoUtil.getModVpnConnectGwCountToVpn returning 2 answers E0308.
            int extensionVoipGwNum = this.dataConnection.getExtensionNumForVoipGw_ALL(nNumberInfoId);
            int numberOfVoipGwOnSo_ChangeToVpn = SoUtil.getModVpnConnectGwCountToVpn(so);
            if(extensionVoipGwNum != numberOfVoipGwOnSo_ChangeToVpn) {
                this.resultMessageMemo = "SO上のUNO接続変更を行うVoIP-GWの数とDB上のVoIP-GW数が一致していません。"
                + "SO上のUNO接続変更のVoIP-GW数(VPNへの変更) = " + numberOfVoipGwOnSo_ChangeToVpn 
                + " DB上のVoIP-GW数 = " + extensionVoipGwNum;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }
        } catch (SQLException e) {
            this.resultMessageMemo = "SQLExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo + e.toString());
            throw e;
        }catch (NullPointerException e) {
            this.resultMessageMemo = "NullPointerExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo);
            throw e;
        }


        this.resultMessageMemo = "成功しました";
        LOGGER.debug(this.resultMessageMemo);
        LOGGER.debug("SOGetInfo.checkStartVpnNotWithInternet method end");
        return "00000";
    }

	/**
	 * Arcstar Universal One接続停止時のSO関連パラメータチェック
	 *
	 * @param soGetJson SO情報Json
	 * @return 結果コード（チェック対象外の場合は空文字）.
	 * @throws SQLException NullPointerException
	 */
	public String checkStopVpnService(SOGetResponseJson_nai soGetJson) throws SQLException, NullPointerException {

		// VPN stop, applied when SoUtil.doIfStopVpnService accepts the SO. The VM must currently
		// hold a VPN N-number, and gateway entries of order type 1 or 9 may carry only no line
		// type or 01. The gateways the SO moves to internet, less those whose database record
		// already has no VPN access type, must equal the database gateways with a VPN line type,
		// unless that count is 0. Failures answer E0308, a gateway missing from the database
		// E0306.
		LOGGER.debug("SOGetInfo.checkStopVpnService method start");

		LOGGER.debug("Arcstar Universal One接続停止処理のパラメータチェックを開始します。");

		// Arcstar Universal One接続停止かどうか判断
		if (!SoUtil.doIfStopVpnService(soGetJson)) {
			LOGGER.debug("Arcstar Universal One接続停止処理のパラメータチェック未実施");
			return "";
		}

		try {
			// N番-N番情報ID取得<-N番
			String nNnumber = dataConnection.getNNumber(soGetJson.soNumReserved);
			if (nNnumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// The N-number name is turned into the info ID that keys both the VM lookup and the
			// gateway counts below.
			long nNumberId = dataConnection.getNNumberInfoId(nNnumber);
			Result<VmInfo> tmpVmInfo = null;

			// VM情報取得
			tmpVmInfo = dataConnection.getVmInfo(nNumberId);
			// retCode　= "-1" ->　DB取得エラー
			if (SoCommonValue.ReturnCode.NG == tmpVmInfo.getRetCode() || null == tmpVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VPNを利用中のVMが存在するかどうか確認
			VmInfo tmpVmInfoExist = tmpVmInfo.getData();
			// Stopping requires the VM to be on VPN now, so a missing VPN N-number answers E0308.
			if (null == tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// SO上のVoIP-GWの回線種別が不正かどうかを判断
			for (int i = 0; i < soGetJson.order.gwOrderInfo.gwCount; i++) {
				//オーダ種別が1または9の場合→回線種別の判断
				if ((soGetJson.order.gwOrderInfo.gwInfo.get(i).orderType.equals("1"))
				|| (soGetJson.order.gwOrderInfo.gwInfo.get(i).orderType.equals("9"))) {
					// orderType is compared by calling equals on the field, so a null order type
					// throws NullPointerException, which is rethrown and answered E0399 by the
					// caller.
					if (null != soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType) {
						if (!("01".equals(soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType))) {
							resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
							LOGGER.error(resultMessageMemo);
							return "E0308";
						}
					}
				}
			}

			// DB上のVPN利用中のVoIP-GWの数
			int vpnUsingVoipGwNumDb = dataConnection.getExtensionNumForVoipGw_VpnLineTypeIsNotNull(nNumberId);

			// SO上のインターネットへ変更申込がされているVoIP-GW数
			int vpnUsingVoipGwNumSo = SoUtil.getModVpnConnectGwCountToInternet(soGetJson);

			// =====================================================================
			//　インターネットへの申込をしているが、DB上既にインターネット利用中のVoIP-GWの数
			int changeToInternetVoipGwNumSo = 0;
			// C counts SO gateways whose database record has no VPN access type and whose SO line
			// type is none or 01: they are listed in the SO but need no change. The per-gateway
			// lookup runs only when SoUtil.doIfModVpnConnectVoIPGw accepts the SO, and a gateway
			// not found in the database answers E0306.
			if (SoUtil.doIfModVpnConnectVoIPGw(soGetJson)) {
				for (int i = 0; i < soGetJson.order.gwOrderInfo.gwCount; i++){

					// Entries lacking a site number or plural count are skipped and never counted
					// into C.
					if (null != soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum
					&& null != soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount) {

						// SO上の拠点番号・複数台利用からDB上のVoIP-GWの内線番号情報を取得
						Result<ExtensionNumberInfo> rsGetExtGw = dataConnection.getExtensionNumberInfoForVoipGw_Single(
								nNumberId,
								soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum,
								soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount);

						if (null == rsGetExtGw.getData()) {
							resultMessageMemo = "内線番号情報の取得に失敗しました。" + "(指定されたVoIP-GWが見つかりませんでした。)";
							LOGGER.error(resultMessageMemo + "  拠点番号=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum + ", 複数台利用=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount);
							return "E0306";
						}

						ExtensionNumberInfo tmpExtensionNumberInfo_VoipGW = rsGetExtGw.getData();

						// 変更不要なVoIP-GWを数える
						if (SoCommonValue.VpnLineTypeForDB.NOTHING == tmpExtensionNumberInfo_VoipGW.getVpnAccessType()
						&& (null == soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType
								|| "01".equals(soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType))) {
							LOGGER.debug("変更不要なVoIP-GWがあります。  拠点番号=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum + ", 複数台利用=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount + ", 回線種別(SO上)=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType);
							changeToInternetVoipGwNumSo ++;
						}
					}
				}
			}
			// Example: A = 3 gateways on VPN in the database, B = 4 requested to internet, C = 1
			// already without VPN. Then 4 - 1 = 3 matches A and the check passes. With A = 0 the
			// comparison is skipped whatever B and C are.
			LOGGER.info("\n  (A)DB上のVPN利用中のVoIP-GW数:" + vpnUsingVoipGwNumDb
					  + "\n  (B)SO上のインターネットへ変更申込がされているVoIP-GW数:" + vpnUsingVoipGwNumSo
					  + "\n  (C)SO上のインターネットへ変更申込がされているが、DB上既にインターネット利用中のVoIP-GW数:" + changeToInternetVoipGwNumSo);

			// DB上存在するVoIP-GW数(A) <> SO上インターネットへ変更するVoIP-GW数(B)-(C)
			if (vpnUsingVoipGwNumDb != (vpnUsingVoipGwNumSo - changeToInternetVoipGwNumSo)
			// DB上存在するVoIP-GW数(A) != 0
			&& vpnUsingVoipGwNumDb != 0) {
				resultMessageMemo = "SO上のUNO接続変更を行うVoIP-GWの数とDB上のVoIP-GW数が一致していません。"
						+ "SO上のUNO接続変更のVoIP-GW数(インターネットへの変更) = " + vpnUsingVoipGwNumSo
						+ " DB上のVoIP-GW数 = " + vpnUsingVoipGwNumDb;
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		// 正常終了
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		LOGGER.debug("SOGetInfo.checkStopVpnService method end");

		return "00000";
	}

	/**
	 * ArcstarUniversalOne接続情報変更処理（インターネット利用あり）
	 *
	 * @param soGetJson SO情報Json.
	 * @return 結果コード（チェック対象外の場合は空文字）.
	 */
	public String checkVpnInfoChangeToUseInternet(SOGetResponseJson_nai soGetJson) throws SQLException, NullPointerException {
		// VPN information change with internet use, applied when
		// SoUtil.doIfVpnInfoChangeToUseInternet accepts the SO. It loads the VM as the other VPN
		// checks do and requires only that it holds a VPN N-number and is not in a transfer state.
		// Unlike the change without internet, no gateway rules or counts are checked.
		LOGGER.debug("SOGetInfo.checkVpnInfoChangeToUseInternet method start");

		LOGGER.debug("Arcstar Universal One接続情報変更処理（インターネット利用あり）のパラメータチェックを開始します。");

		// Arcstar Universal One接続情報変更処理（インターネット利用あり）か否かの判断
		if (!SoUtil.doIfVpnInfoChangeToUseInternet(soGetJson)) {
			LOGGER.debug("Arcstar Universal One接続情報変更処理（インターネット利用あり）のパラメータチェック未実施");
			return "";
		}

		try {
			// N番-N番情報ID取得<-N番
			String nNnumber = dataConnection.getNNumber(soGetJson.soNumReserved);
			if (nNnumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			long nNumberId = dataConnection.getNNumberInfoId(nNnumber);
			Result<VmInfo> tmpVmInfo = null;

			// VM情報取得
			tmpVmInfo = dataConnection.getVmInfo(nNumberId);
			// retCode　= "-1" ->　DB取得エラー
			if (SoCommonValue.ReturnCode.NG == tmpVmInfo.getRetCode() || null == tmpVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VM情報.VPN利用中のVMが存在するかどうか確認
			VmInfo tmpVmInfoExist = tmpVmInfo.getData();
			// Changing VPN information requires that VPN is in use, so a VM without a VPN N-number
			// answers E0308.
			if (null == tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VM情報.VPN移転状態である場合は登録エラー
			if (SoUtil.isVpnTransferStatus(tmpVmInfoExist.getVmStatus())) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}
			// VM状態、VPN利用可能フラグ、VPN_N番の組み合わせによる登録エラー
			if (
					// VM情報.VM状態 ＝ 2
					2 == tmpVmInfoExist.getVmStatus()
					// VPN利用可能フラグ ＝ OFF
					&& !tmpVmInfoExist.getVpnUsableFlag()
					// VM情報.VPN_N番がnull以外
					&& null != tmpVmInfoExist.getVpnNNumber()) {
				// This state combination answers E0306, while the transfer-state check just above
				// answers E0308.
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		// 正常終了
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		LOGGER.debug("SOGetInfo.checkVpnInfoChangeToUseInternet method end");

		return "00000";
	}

	/**
	 * ArcstarUniversalOne接続情報変更処理（インターネット利用なし）
	 *
	 * @param soGetJson SO情報Json.
	 * @return 結果コード（チェック対象外の場合は空文字）.
	 */
	public String checkVpnInfoChangeToNotUseInternet(SOGetResponseJson_nai soGetJson) throws SQLException, NullPointerException {
		// VPN information change without internet use, applied when
		// SoUtil.doIfVpnInfoChangeToNotUseInternet accepts the SO. The VM checks match
		// checkVpnInfoChangeToUseInternet. Gateway entries of order type 1 or 9 must then carry a
		// line type other than 01. The gateways moved to VPN, less those already on VPN in the
		// database, must equal the database gateways with no VPN line type, unless that count is
		// 0.
		LOGGER.debug("SOGetInfo.checkVpnInfoChangeToNotUseInternet method start");
		LOGGER.debug("Arcstar Universal One接続情報変更処理（インターネット利用なし）のパラメータチェックを開始します。");

		// Arcstar Universal One接続情報変更処理（インターネット利用なし）か否かの判断
		if (!SoUtil.doIfVpnInfoChangeToNotUseInternet(soGetJson)) {
			LOGGER.debug("Arcstar Universal One接続情報変更処理（インターネット利用なし）のパラメータチェック未実施");
			return "";
		}

		try {

			// N番-N番情報ID取得<-N番
			String nNnumber = dataConnection.getNNumber(soGetJson.soNumReserved);
			if (nNnumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			long nNumberId = dataConnection.getNNumberInfoId(nNnumber);
			Result<VmInfo> tmpVmInfo = null;

			// VM情報取得
			tmpVmInfo = dataConnection.getVmInfo(nNumberId);
			// retCode　= "-1" ->　DB取得エラー
			if (SoCommonValue.ReturnCode.NG == tmpVmInfo.getRetCode() || null == tmpVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VPNを利用中のVMが存在するかどうか確認（存在しない場合エラー）
			VmInfo tmpVmInfoExist = tmpVmInfo.getData();
			if (null == tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}

			// VM情報.VPN移転状態である場合は登録エラー
			if (SoUtil.isVpnTransferStatus(tmpVmInfoExist.getVmStatus())) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}
			// VM状態、VPN利用可能フラグ、VPN_N番の組み合わせによる登録エラー
			if (
					// VM情報.VM状態 ＝ 2
					2 == tmpVmInfoExist.getVmStatus()
					// VPN利用可能フラグ ＝ OFF
					&& !tmpVmInfoExist.getVpnUsableFlag()
					// VM情報.VPN_N番がnull以外
					&& null != tmpVmInfoExist.getVpnNNumber()) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			// SO上のVoIP-GWの回線種別が不正かどうかを判断
			for (int i = 0; i < soGetJson.order.gwOrderInfo.gwCount; i++) {
				//オーダ種別が1または9の場合→回線種別の判断
				if ((soGetJson.order.gwOrderInfo.gwInfo.get(i).orderType.equals("1"))
				|| (soGetJson.order.gwOrderInfo.gwInfo.get(i).orderType.equals("9"))) {
					// For order types 1 and 9, a missing or 01 line type would leave the gateway
					// off VPN, which this change refuses with E0308.
					if (null == soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType
					|| "01".equals(soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType)) {
						resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
						LOGGER.error(resultMessageMemo);
						return "E0308";
					}
				}
			}

			// DB上のインターネット利用中のVoIP-GWの数
			int internetUsingVoipGwNumDb = dataConnection.getExtensionNumForVoipGw_VpnLineTypeIsNull(nNumberId);

			// SO上のVPNへ変更申込がされているVoIP-GW数
			int internetUsingVoipGwNumSo = SoUtil.getModVpnConnectGwCountToVpn(soGetJson);

			// =====================================================================
			//　VPNへの申込をしているが、DB上既にVPN利用中のVoIP-GWの数
			int changeToVpnVoipGwNumSo = 0;
			if (SoUtil.doIfModVpnConnectVoIPGw(soGetJson)) {
				for (int i = 0; i < soGetJson.order.gwOrderInfo.gwCount; i++) {

					if (null != soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum
					&& null != soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount) {
						// SO上の拠点番号・複数台利用からDB上のVoIP-GWの内線番号情報を取得
						Result<ExtensionNumberInfo> rsGetExtGw = dataConnection.getExtensionNumberInfoForVoipGw_Single(
								nNumberId,
								soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum,
								soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount);
						if (null == rsGetExtGw.getData()) {
							resultMessageMemo = "内線番号情報の取得に失敗しました。" + "(指定されたVoIP-GWが見つかりませんでした。)";
							LOGGER.error(resultMessageMemo + "  拠点番号=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum
									+ ", 複数台利用=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount);
							return "E0306";
						}

						// C counts gateways whose database record already has a VPN access type
						// and whose SO line type is a VPN type other than 01: they are requested
						// but already on VPN.
						ExtensionNumberInfo tmpExtensionNumberInfo_VoipGW = rsGetExtGw.getData();

						// 変更不要なVoIP-GWを数える
						if ((SoCommonValue.VpnLineTypeForDB.NOTHING != tmpExtensionNumberInfo_VoipGW.getVpnAccessType()
						&& null != soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType)
						&&  !"01".equals(soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType)) {
							LOGGER.debug("変更不要なVoIP-GWがあります。  拠点番号=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).siteNum + ", 複数台利用=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).sitePluralCount + ", 回線種別(SO上)=" + soGetJson.order.gwOrderInfo.gwInfo.get(i).vpnLineType);
							changeToVpnVoipGwNumSo ++;
						}
					}
				}
			}

			// Example: A = 2 gateways without VPN in the database, B = 5 requested to VPN, C = 3
			// already on VPN. Then 5 - 3 = 2 matches A and the check passes. With A = 0 the
			// comparison is skipped.
			LOGGER.info("\n  (A)DB上のインターネット利用中のVoIP-GW数:" + internetUsingVoipGwNumDb
					+ "\n  (B)SO上のVPNへ変更申込がされているVoIP-GW数:" + internetUsingVoipGwNumSo
					+ "\n  (C)SO上のVPNへ変更申込がされているが、DB上既にVPN利用中のVoIP-GW数" + changeToVpnVoipGwNumSo);

			// DB上存在するVoIP-GW数(A) <> SO上VPNへ変更するVoIP-GW数(B)-(C)
			if (internetUsingVoipGwNumDb != (internetUsingVoipGwNumSo - changeToVpnVoipGwNumSo)
			// DB上存在するVoIP-GW数(A) != 0
			&& internetUsingVoipGwNumDb != 0) {
				resultMessageMemo = "SO上のUNO接続変更を行うVoIP-GWの数とDB上のVoIP-GW数が一致していません。"
						+ " SO上のUNO接続変更のVoIP-GW数（VPNへ変更） = " + internetUsingVoipGwNumSo
						+ " DB上のVoIP-GW数 = " + internetUsingVoipGwNumDb;
				LOGGER.error(resultMessageMemo);
				return "E0308";
			}
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		// 正常終了
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		LOGGER.debug("SOGetInfo.checkVpnInfoChangeToNotUseInternet method end");
		return "00000";
	}


    /**
     * Runs four service-order parameter checks. Each returns "" when the check does not apply, "00000"
     * on pass, "E0304" on bad input or a failed lookup, and "A0399" when a VM limit is crossed;
     * SQLException and NullPointerException are logged and rethrown.
     */
	// 内線番号桁数追加（拠点番号追加）パラメータチェック
	public String checkSiteNumDigitAdd(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// siteNumDigit is read here as the number of digits to add, not as a total. The current
		// count is fetched for the N-number, and the sum may not exceed 11: for example, 3 current
		// plus 2 added gives 5 and passes, while 10 plus 2 gives 12 and answers E0304.
		LOGGER.debug("SOGetInfo.checkSiteNumDigitAdd method start");
		LOGGER.debug("内線番号桁数追加 （拠点番号追加）パラメータチェック を開始します");
		if (!SoUtil.doIfAddSiteDigit(so)) {
			LOGGER.debug("内線番号桁数追加 （拠点番号追加）パラメータチェック未実施");
			return "";
		}
		try {
			// N番取得
			String NNumber = dataConnection.getNNumber(so.soNumReserved);
			if (NNumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 拠点番号桁数
			int addSiteNumDigit = -1;
			// INT変換。拠点番号桁数
			try {
				// 拠点番号追加桁数文字変換
				addSiteNumDigit = Integer.parseInt(so.order.extBaseInfo.siteNumDigit);
			} catch(NumberFormatException e) {
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(拠点番号) :" + e.toString();
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}

			// Zero or negative additions are refused before the database is asked for the current
			// count.
			if (addSiteNumDigit<1) {
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(拠点番号) :" + addSiteNumDigit;
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 拠点番号桁数取得（サービス変更前）
			int siteNumDigitBefore = dataConnection.getSiteNumDigit(Integer.toString(addSiteNumDigit), NNumber);
			// Only exactly -1 is taken as a failed lookup here, whereas checkTermNumDigitAdd
			// refuses any negative value; the added count is passed to the lookup as text.
			if (-1 == siteNumDigitBefore) {
				resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(拠点番号)";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 桁数
			int siteNumDigitAfter = siteNumDigitBefore + addSiteNumDigit;
			LOGGER.debug("try to mod siteNumDigit.  before=" + siteNumDigitBefore + "  after=" + siteNumDigitAfter);
			// 11桁を超えていないかどうか
			if ( siteNumDigitAfter > 11 ) {
				resultMessageMemo = "内線拠点番号桁数が11桁を超えています。  変更前=" + siteNumDigitBefore + "  変更後=" + siteNumDigitAfter;
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
		} catch(SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch(NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

        resultMessageMemo = "成功しました";
        LOGGER.debug(resultMessageMemo);
        return "00000";
	}

	// 内線番号桁数追加（端末番号追加）パラメータチェック
	public String checkTermNumDigitAdd(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Terminal-digit twin of checkSiteNumDigitAdd: termNumDigit is the count to add, the
		// current count comes from the database, and the sum may not exceed 11. For example, 4
		// current plus 3 added gives 7 and passes. Failures answer E0304.
		LOGGER.debug("SOGetInfo.checkTermNumDigitAdd method start");
		LOGGER.debug("内線番号桁数追加 （端末番号追加）パラメータチェック を開始します");
		if (!SoUtil.doIfAddTermDigit(so)) {
			LOGGER.debug("内線番号端末追加 パラメータチェック（端末番号追加） 未実施");
			return "";
		}
		try {
			// N番取得
			String NNumber = dataConnection.getNNumber(so.soNumReserved);
			if (NNumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 端末番号桁数
			int addTermNumDigit = -1;
			try {
				// 端末番号追加桁数文字変換
				addTermNumDigit = Integer.parseInt(so.order.extBaseInfo.termNumDigit);
			} catch(NumberFormatException e) {
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(端末番号) :" + e.toString();
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			if (addTermNumDigit<1) {
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(端末番号) :" + addTermNumDigit;
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 端末番号桁数取得（サービス変更前）
			int termNumDigitBefore = dataConnection.getTermNumDigit(Integer.toString(addTermNumDigit), NNumber);
			// Any negative current count is taken as a failed lookup.
			if (0 > termNumDigitBefore) {
				resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(端末番号)";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 桁数
			int termNumDigitAfter = termNumDigitBefore + addTermNumDigit;
			LOGGER.debug("try to mod termNumDigit.  before=" + termNumDigitBefore + "  after=" + termNumDigitAfter);
			// 11桁を超えていないかどうか
			if ( termNumDigitAfter > 11 ) {
				resultMessageMemo = "内線端末番号桁数が11桁を超えています。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
		} catch(SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch(NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
        resultMessageMemo = "成功しました";
        LOGGER.debug(resultMessageMemo);
        return "00000";
	}


	// 全体チャネル数変更（全体Ch追加）パラメータチェック
	public String checkAddAllChannel(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Total-channel addition. It reads the extension-ID count for the N-number and the current
		// total channels, adds allChadd (0 when absent), scores the result with
		// SoUtil.calculateScoreForVmResource and compares the score with the VM upper limit. A
		// score above the limit answers the warning code A0399; lookup or parse failures answer
		// E0304.
		LOGGER.debug("SOGetInfo.checkAddAllChannel method start");
		LOGGER.debug("全体チャネル数変更（全体Ch追加） パラメータチェック を開始します");
		if (!SoUtil.doIfAddAllCh(so)) {
			LOGGER.debug("全体チャネル数変更（全体Ch追加） パラメータチェック未実施");
			return "";
		}

		//「N番」取得
		String NNumber = dataConnection.getNNumber(so.soNumReserved);
		// The N-number lookup sits before the try, so a SQLException from it leaves without the
		// memo being updated.
		if (NNumber.equals("")) {
			resultMessageMemo = "N番の取得処理に失敗しました。";
			LOGGER.error(resultMessageMemo);
			return "E0304";
		}
		LOGGER.debug("N番=" + NNumber);

		try {
			// 「内線ID数」取得
			int extenIdNum = dataConnection.getExtensionIdNum(NNumber);
			// Negative counts are the lookups' failure values; 0 is a valid count and passes.
			if (extenIdNum < 0) {
				resultMessageMemo = "内線ID数の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 「N番」情報>「チャネル数」取得
			int chNumber = dataConnection.getAllChNumber(so.soNumReserved);
			if (chNumber < 0) {
				resultMessageMemo = "N番情報のチャネル数の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}

			// A missing allChadd adds nothing, so the check then scores the current state as it
			// stands.
			int addChNum = 0;
			if ( null != so.order.extBaseInfo.allChadd ) {
				// INT変換。全体チャネル追加数
				try {
					addChNum = Integer.parseInt(so.order.extBaseInfo.allChadd);
				} catch (NumberFormatException e) {
					resultMessageMemo = "全体チャネル追加数もしくは全体チャネル削除数の文字種別が不正です。 :" + e.toString();
					LOGGER.error(resultMessageMemo);
					return "E0304";
				}
			}

			// 追加後チャネル
			int totalAllChannel = chNumber + addChNum;
			// 判定値計算
			int score = SoUtil.calculateScoreForVmResource(totalAllChannel, extenIdNum);
			// VM払出上限値取得
			int vmDecideTop = dataConnection.getVmDecideTop(NNumber);
			// Only a score strictly above vmDecideTop warns: for example, upper limit 40 with
			// score 41 answers A0399, while a score of exactly 40 passes.
			LOGGER.debug("  VM払出し上限値:" + vmDecideTop + "  判断値:" + score);
			// VM払出上限値より判定値が上回る場合
			if ( vmDecideTop < score ) {
				resultMessageMemo = "全体チャネル数もしくは内線ID数の追加により、VM払出し判定の上限値を上回ります。";
				LOGGER.warn(resultMessageMemo);
				return "A0399";
			}

	        resultMessageMemo = "成功しました";
	        LOGGER.debug(resultMessageMemo);
	        return "00000";
		} catch(SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch(NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
	}

	// 全体チャネル数変更（全体Ch削除）パラメータチェック
	public String checkDelAllChannel(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Total-channel deletion. Like checkAddAllChannel it reads the ID and channel counts, but
		// it subtracts allChdel. It first requires SoUtil.validateDelAllChNum to accept the
		// current channels, IDs and deletion, then compares the score with the VM lower limit; a
		// score below it answers A0399.
		LOGGER.debug("SOGetInfo.checkDelAllChannel method start");
		LOGGER.debug("全体チャネル数変更（全体Ch削除） パラメータチェック を開始します");
		if (!SoUtil.doIfDelAllCh(so)) {
			LOGGER.debug("全体チャネル数変更（全体Ch削除） パラメータチェック未実施");
			return "";
		}
		try {
			// 「N番」取得
			String NNumber = dataConnection.getNNumber(so.soNumReserved);
			if (NNumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			LOGGER.debug("N番=" + NNumber);

			// 「内線ID数」取得
			int extenIdNum = dataConnection.getExtensionIdNum(NNumber);
			if (extenIdNum < 0) {
				resultMessageMemo = "内線ID数の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}

			// 「N番」情報>「チャネル数」取得
			int chNumber = dataConnection.getAllChNumber(so.soNumReserved);
			if (chNumber < 0) {
				resultMessageMemo = "N番情報のチャネル数の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}

			int delChNum = 0;
			if ( null != so.order.extBaseInfo.allChdel ) {
				// 全体チャネル削除数。文字変換
				try {
					delChNum = Integer.parseInt(so.order.extBaseInfo.allChdel);
				} catch (NumberFormatException e) {
					resultMessageMemo = "全体チャネル追加数もしくは全体チャネル削除数の文字種別が不正です。 :" + e.toString();
					LOGGER.error(resultMessageMemo);
					return "E0304";
				}
			}

			// 全体チャネル数の整合性チェック
			if (!SoUtil.validateDelAllChNum(chNumber, extenIdNum, delChNum)) {
				resultMessageMemo = "全体チャネルの追加分が不足しているため、全体チャネルの削除は行えません。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}

			// 削除後チャネル
			int totalAllChannel = chNumber - delChNum;
			// 判定値計算
			int score = SoUtil.calculateScoreForVmResource(totalAllChannel, extenIdNum);
			// VM払出下限値取得
			int vmDecideUnder = dataConnection.getVmDecideUnder(NNumber);
			// Only a score strictly below vmDecideUnder warns: for example, lower limit 10 with
			// score 9 answers A0399, while a score of exactly 10 passes.
			LOGGER.debug("  VM払出し下限値:" + vmDecideUnder + "  判断値:" + score);
			// VM払出下限値より判定値が下回る場合
			if ( vmDecideUnder > score ) {
				resultMessageMemo = "全体チャネル数もしくは内線ID数の削除により、VM払出し判定の下限値を下回ります。";
				LOGGER.warn(resultMessageMemo);
				return "A0399";
			}

	        resultMessageMemo = "成功しました";
	        LOGGER.debug(resultMessageMemo);
	        return "00000";
		} catch(SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch(NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
	}


	/**
	 * Terminal addition in a change SO, applied when SoUtil.doIfAddExtensionTerminal accepts it.
	 * Each added extension is validated like the new-installation check, except that digit counts
	 * come from the database, the order type must be 01 and the number may not yet exist. The same
	 * phone stock is compared, and all numbers are then reserved. Without a caller connection it
	 * opens one with autocommit off, commits after the insert and closes it in finally; a caller's
	 * connection is neither committed nor closed.
	 */
	public String checkExtensionNumberAdd(SOGetResponseJson_nai so, Connection conn) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkExtensionNumberAdd method start");
		LOGGER.debug("内線番号追加パラメータチェック を開始します");
    	// KX-UT136N、KX-UT123Nの内線端末台数(SO)
		int countKxUt136nSo = 0, countKxUt123nSo = 0;
    	// KX-UT136N、KX-UT123Nのレコード数(DB)
		int countKxUt136nDb = 0, countKxUt123nDb = 0;

    	// SOにおいて内線追加が有効なチェック
    	if(! SoUtil.doIfAddExtensionTerminal(so)){
			LOGGER.debug("内線番号追加 パラメータチェック 未実施");
			return "";
		}
		// N番を格納
    	String NNumberName = null;

    	LOGGER.debug("checkExtensionNubberAdd start");

		// 引数からコネクションを取得
		Connection tmpConnection = conn;
		// tmpConnection remembers whether the caller supplied the connection; every commit,
		// rollback and close below is guarded by it being null, so only a connection opened here
		// is managed here.
		if(null == conn) {
			// データベース接続
			conn = this.dataConnection.getDBConnection();
			// データベースへの自動コミットを無効(この処理でエラーが発生すれば、リバートする)
			conn.setAutoCommit(false);
		}

		// 内線番号を格納するMap
		Map<String, Integer> mapExtensionNumber = new HashMap<String, Integer>();

		// 内線件数と追加件数の一致チェック
		StringBuffer extNumCountSB = new StringBuffer();
		// extNumCount is rendered as text and compared with extNumAddCount as a string: for
		// example, 3 matches "3" but not "03", which answers E0305.
		extNumCountSB.append(so.order.extOrderInfo.extNumCount);
		if(! extNumCountSB.toString().equals(so.order.extOrderInfo.extNumAddCount)) {
			this.resultMessageMemo = "extNumCountとextNumAddCountもしくはextNumDelCountの値が一致しません。";
			LOGGER.error(this.resultMessageMemo);
			// This early return comes before the try and its finally, so a connection opened here
			// is closed explicitly.
			if(null == tmpConnection) {
				conn.close();
			}
			return "E0305";
		}

		try {
			// soNumReservedを元に、N番を取得
			NNumberName = this.dataConnection.getNNumber(so.soNumReserved);
			        	// N番を取得できたかチェック
					if(NNumberName.equals("")) {
						this.resultMessageMemo = "N番の取得処理に失敗しました。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}
					// N番に紐づく内線端末番号桁数を取得(拠点番号)
        			int siteDigitNum = this.dataConnection.getSiteNumDigit("0", NNumberName);
					// A -1 from either digit lookup is a failure. Both lookups are asked with "0"
					// as the first argument, unlike checkSiteNumDigitAdd and checkTermNumDigitAdd,
					// which pass the added count.
					if(-1 == siteDigitNum){
						this.resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(拠点番号)";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// N番に紐づく内線端末番号桁数を取得(端末番号)
					int termDigitNum = this.dataConnection.getTermNumDigit("0", NNumberName);
					if(-1 == termDigitNum){
						this.resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(端末番号)";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					List<SOGetResponseJson_nai.ExtInfo> extInfo = so.order.extOrderInfo.extInfo;

					for(int i = 0; i < so.order.extOrderInfo.extNumCount; i++){

						// ログ出力(内線番号及び申込種類)
						String siteNum = extInfo.get(i).siteNum;
						// checkLengthRange is called below with equal bounds, so site and terminal
						// numbers must have exactly the current database digit counts.
						String termNum = extInfo.get(i).termNum;
						// 内線番号
						String extensionNum = extInfo.get(i).siteNum + extInfo.get(i).termNum;
						LOGGER.debug("extensionNum = " + extensionNum);

						// 申込種別
						String orderType = extInfo.get(i).orderType;

						// 申込種別チェック(01以外はエラー)
						if(!"01".equals(orderType)) {
							// Only order type 01 is accepted in an addition;
							// checkExtensionNumberDel expects 02.
							this.resultMessageMemo = "申込種類が不正です。  内線番号=" + extensionNum + "  申込種別=" + orderType;
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}

						// 拠点番号・端末番号の先頭が2～9の数字かチェック
						if(!SoUtil.validateFirstNumber(siteNum)) {
							this.resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}
						if(!SoUtil.validateFirstNumber(termNum)) {
							this.resultMessageMemo = "端末番号が2～9のいずれかの数字で始まっていません。";
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}

						// 拠点番号が数値チェック
						// 拠点番号の桁数チェック
						if(!SoUtil.validatePhoneNumber(siteNum) || !SoUtil.checkLengthRange(siteNum, siteDigitNum, siteDigitNum)) {
							this.resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。(拠点番号):" + siteNum;
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}
						// 端末番号が数値チェック
						// 端末番号の桁数チェック
						if(!SoUtil.validatePhoneNumber(termNum) || !SoUtil.checkLengthRange(termNum, termDigitNum, termDigitNum)) {
							this.resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。(端末番号):" + termNum;
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}

            			// 指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しない場合、バリデーションエラー
            			String siteId = extInfo.get(i).siteId;
            			if(!this.checkIfExistSiteId(so, siteId)) {
            				this.resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。:" + siteId;
            				LOGGER.error(this.resultMessageMemo);
            				return "E0307";
            			}

            			// termType: 内線端末種別
            			// チェック：有効値(1～3)
						int termType = Integer.parseInt(extInfo.get(i).termType);
            			// termType is parsed without a local catch; a non-numeric value throws
            			// NumberFormatException, which none of this method's handlers catch.
            			if(termType != 1 && termType != 2 && termType != 3) {
            				this.resultMessageMemo = "内線番号情報払い出しパラメータチェックエラー: termTypeの値が不正です。:" + termType;
            				LOGGER.error(this.resultMessageMemo);
            				return "E0305";
            			}

            			// 内線番号が重複していないかチェック
						if(mapExtensionNumber.containsKey(extensionNum)){
							this.resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  " +
							"内線番号=" + extensionNum;
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}else{
							// The map holds the numbers seen in this SO only; the database is
							// tested separately right below.
							mapExtensionNumber.put(extensionNum, i);
						}

						// 内線番号情報が未登録かチェック
						if(!this.dataConnection.getExtensionNumberForAdd(NNumberName, extensionNum, conn)) {
							// getExtensionNumberForAdd answers false when the number already has a
							// record for this N-number, and that is refused with E0305. The lookup
							// uses the same connection as the later insert.
							this.resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在します。";
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}

						// IP Phoneの台数をカウント
						// KX-UT136N、KX-UT123Nは台数集計対象
						int supplyType = Integer.parseInt(extInfo.get(i).supplyType);
						// Same stock tally as checkExtensionNumberInfoDispensing: termType 1
						// entries with supplyType 3 or 4. Here supplyType is parsed without a
						// local catch.
						if(termType == 1) {
							if(supplyType == 3) countKxUt136nSo++;
							if(supplyType == 4) countKxUt123nSo++;
						}
					}

					// MACアドレス情報の各在庫数取得
					countKxUt136nDb = this.dataConnection.getCountMacAddressInfo(3); // KX-UT136N
					countKxUt123nDb = this.dataConnection.getCountMacAddressInfo(5); // KX-UT123N
					// IP_PHONEにKX-UT136N、KX-UT123Nを追加する際にチェックする
					if(countKxUt136nSo > countKxUt136nDb || countKxUt123nSo > countKxUt123nDb) {
						// Fails when either tally exceeds its stock, for example 2 requested
						// against 1 available; nothing has been written to the database yet at
						// this point.
						this.resultMessageMemo = "IP Phone用のMACアドレスの在庫が不足しているため、内線番号の追加が行えません。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// Mapから内線番号のリストを生成
					List<String> extensionNumberList = new ArrayList<String>();
					// The reservation list is built from the map's keys, so its order follows
					// HashMap iteration rather than the order in the SO.
					Iterator<String> itrMapExtensionNumber = mapExtensionNumber.keySet().iterator();
					while(itrMapExtensionNumber.hasNext()) {
						extensionNumberList.add(itrMapExtensionNumber.next());
					}

					// 電話番号予約情報を追加する
					try {
							// On a false result the method returns E0305 without committing or
							// rolling back; the finally block then closes a connection opened
							// here.
							if(!this.dataConnection.insertReservedCallNumberInfo(so.soNumReserved, extensionNumberList, conn)) {
							this.resultMessageMemo = "電話番号予約情報の追加に失敗しました。";
							LOGGER.error(this.resultMessageMemo);
							return "E0305";
						}
					} catch(SQLException e) {
						LOGGER.error("電話番号予約情報の追加に失敗しました。" + e.toString());
						if(null == tmpConnection) {
							// Only a connection opened here is rolled back; a caller's connection
							// is left to the caller, which owns that transaction.
							if(null != conn) conn.rollback();
						}
						throw e;
					} catch(NullPointerException e) {
						LOGGER.error("電話番号予約情報の追加に失敗しました。" + e.toString());
						if(null == tmpConnection) {
							if(null != conn) conn.rollback();
						}
						throw e;
					}

					if(null == tmpConnection) {
						LOGGER.info("電話番号予約情報の変更をコミットしました。");
						// Only a self-opened connection is committed here, so with a caller
						// connection the reservations become visible when the caller commits.
						conn.commit();
					}
        } catch(SQLException e) {
        	this.resultMessageMemo = "SQLExceptionが発生しました。";
        	LOGGER.error(this.resultMessageMemo + e.toString());
        	throw e;
        } catch(NullPointerException e) {
        	this.resultMessageMemo = "NullPointerExceptionが発生しました。";
        	LOGGER.error(this.resultMessageMemo);
        	throw e;
        } finally {
        	if(null == tmpConnection) {
        		// The finally block also runs after each early return inside the try, so a
        		// self-opened connection is closed on every path through the try.
        		if(null != conn) conn.close();
        	}
        }
		LOGGER.debug("SOGetInfo.checkExtensionNumberAdd validation OK");
		this.resultMessageMemo = "成功しました";
		LOGGER.debug(this.resultMessageMemo);
		return "00000";
	}

	/**
	 * Terminal deletion in a change SO, applied when SoUtil.doIfDelExtensionTerminal accepts it.
	 * extNumCount must equal extNumDelCount as text. Each entry must have order type 02, valid
	 * first digits and an existing record. The record IDs are collected in SO order and their SO
	 * flag is updated in one call, committed only on a self-opened connection.
	 */
	public String checkExtensionNumberDel(SOGetResponseJson_nai so, Connection conn) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkExtensionNumberDel method start");
		LOGGER.debug("内線番号削除パラメータチェック を開始します");

    	// SOにおいて内線削除が有効なチェック
    	if(! SoUtil.doIfDelExtensionTerminal(so)) {
			LOGGER.debug("内線番号削除 パラメータチェック 未実施");
			return "";
		}

		LOGGER.debug("checkExtensionNubberDel start");

		// 引数からコネクションを取得
		Connection tmpConnection = conn;
		if(null == conn) {
			// データベース接続
			conn = this.dataConnection.getDBConnection();
			// データベースへの自動コミットを無効(この処理でエラーが発生すれば、リバートする)
			conn.setAutoCommit(false);
		}

		List<Long> extensionNumberInfoIdList = new ArrayList<Long>();

		// 内線件数と削除件数の一致チェック
		StringBuffer extNumCountSB = new StringBuffer();
		extNumCountSB.append(so.order.extOrderInfo.extNumCount);
		// Compared as strings, as in checkExtensionNumberAdd: a count of 2 matches "2" only.
		if(! extNumCountSB.toString().equals(so.order.extOrderInfo.extNumDelCount)) {
			this.resultMessageMemo = "extNumCountとextNumAddCountもしくはextNumDelCountの値が一致しません。";
			LOGGER.error(this.resultMessageMemo);
			if(null == tmpConnection) {
				conn.close();
			}
			return "E0305";
		}

		try {
				String nNumberName = this.dataConnection.getNNumber(so.soNumReserved);
    			// N番を取得できたかチェック
    			if(nNumberName.equals("")) {
					this.resultMessageMemo = "N番の取得処理に失敗しました。";
					LOGGER.error(this.resultMessageMemo);
					return "E0305";
				}

				List<SOGetResponseJson_nai.ExtInfo> extInfo = so.order.extOrderInfo.extInfo;

				for(int i = 0; i < so.order.extOrderInfo.extNumCount; i++){

					// ログ出力(内線番号及び申込種類)
					String extensionNum = extInfo.get(i).siteNum + extInfo.get(i).termNum;
					// Unlike addition, no length check runs here; the database lookup below is
					// what rejects numbers that do not exist for the N-number.
					LOGGER.debug("extensionNum = " + extensionNum);

					// 申込種別
					String orderType = extInfo.get(i).orderType;

					// 申込種別チェック(02以外はエラー)
					if(!"02".equals(orderType)) {
						this.resultMessageMemo = "申込種類が不正です。  内線番号=" + extensionNum + "  申込種別=" + orderType;
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// 拠点番号・端末番号の先頭が2～9の数字かチェック
					if(!SoUtil.validateFirstNumber(extInfo.get(i).siteNum)) {
						this.resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}
					if(!SoUtil.validateFirstNumber(extInfo.get(i).termNum)) {
						this.resultMessageMemo = "端末番号が2～9のいずれかの数字で始まっていません。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// 削除対象の内線番号情報が登録済みかチェック
					if(!this.dataConnection.getExtensionNumberForDelete(nNumberName, extensionNum, conn)) {
						this.resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。";
						LOGGER.error(this.resultMessageMemo);
						return "E0305";
					}

					// 内線番号情報IDを取得
					Long extensionNumberInfoId = this.dataConnection.getExtensionNumberInfoId(
							nNumberName, extensionNum, null, conn);
					// The info ID is looked up with null as the third argument and on the same
					// connection; the list keeps the order of the SO entries.
					extensionNumberInfoIdList.add(extensionNumberInfoId);
				}

		    	// A false update result answers E0305 without a rollback; the outer finally still
		    	// closes a self-opened connection.
		    	try {
		        	// 内線番号情報のSOフラグを更新する
		        	if(!this.dataConnection.updateExtensionNumberInfoForSoFlag(nNumberName, extensionNumberInfoIdList, conn)) {
		        		this.resultMessageMemo = "内線番号情報の更新に失敗しました。";
		        		LOGGER.error(this.resultMessageMemo);
		        		return "E0305";
		        	} else {
		        		if(null == tmpConnection) {
		        			if(null != conn) conn.commit();
		        		}
		        	}
		    	} catch(SQLException e) {
		    		this.resultMessageMemo = "内線番号情報の更新に失敗しました。";
		    		LOGGER.error(this.resultMessageMemo + e.toString());
		    		if(null == tmpConnection) {
		    			// A caller's connection is not rolled back here either, so after an
		    			// exception the caller decides what happens to the update.
		    			if(null != conn) conn.rollback();
		    		}
		    		throw e;
		    	} catch(NullPointerException e) {
		    		this.resultMessageMemo = "内線番号情報の更新に失敗しました。";
		    		LOGGER.error(this.resultMessageMemo + e.toString());
		    		if(null == tmpConnection) {
		    			if(null != conn) conn.rollback();
		    		}
		    		throw e;
		    	}
        } catch(SQLException e) {
        	this.resultMessageMemo = "SQLExceptionが発生しました。";
        	LOGGER.error(this.resultMessageMemo + e.toString());
        	throw e;
        } catch(NullPointerException e) {
        	this.resultMessageMemo = "NullPointerExceptionが発生しました。";
        	LOGGER.error(this.resultMessageMemo);
        	throw e;
        } finally {
        	if(null == tmpConnection) {
        		if(null != conn) conn.close();
        	}
        }
		LOGGER.debug("SOGetInfo.checkExtensionNumberDel validation OK");
		this.resultMessageMemo = "成功しました";
		LOGGER.debug(this.resultMessageMemo);
		return "00000";
	}


    /**
     * VMリソース種別判定（内線ID数変更時）
     *
     * @param so SO情報
     * @param diffOfExtenId 変更内線ID数
     * @return 処理結果コード
     */
    public String checkVmResourceTypeByModExtenIdNum(SOGetResponseJson_nai so, int diffOfExtenId) throws SQLException, NullPointerException {

        // Applies an extension-ID delta to the current count and derives the new total channels
        // with SoUtil.calculateTotalChannelNumFromnNumberOfExten. It scores the result and
        // requires the score to stay within the VM lower and upper limits; leaving either answers
        // A0399. For example, 10 current IDs with delta +5 scores the state with 15 IDs. It has no
        // applicability test of its own, so callers decide when to run it.
        LOGGER.debug("SOGetInfo.checkVmResourceTypeByModExtenIdNum method start");

        try {
            // N番取得
            String NNumber = dataConnection.getNNumber(so.soNumReserved);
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
            int extenIdNumAfter = extenIdNumBefore + diffOfExtenId;

            // 変更前の全体チャネル数を取得
            int chNumberBefore = dataConnection.getAllChNumber(so.soNumReserved);
            if (chNumberBefore < 0) {
                this.resultMessageMemo = "N番情報のチャネル数の取得に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0304";
            }
            // 変更後の全体チャネル数を計算
            int chNumberAfter = chNumberBefore;
            // The initial copy of chNumberBefore is overwritten; the new total is derived from
            // both the old and the new ID counts, not from the delta alone.
            chNumberAfter = SoUtil.calculateTotalChannelNumFromnNumberOfExten(chNumberBefore, extenIdNumBefore, extenIdNumAfter);
            LOGGER.debug("mod total-Channel. (When this so is activated.)  before=" + chNumberBefore + "  after=" + chNumberAfter);

            // 変更後の全体チャネル数と内線ID数から判定値を計算
            int score = SoUtil.calculateScoreForVmResource(chNumberAfter, extenIdNumAfter);

            // 上限値＆下限値取得
            int vmDecideTop = dataConnection.getVmDecideTop(NNumber);
            int vmDecideUnder = dataConnection.getVmDecideUnder(NNumber);

            // Both limits are inclusive: a score equal to vmDecideUnder or vmDecideTop passes. The
            // lower limit is tested first, so its memo wins if both were crossed.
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
     * @param so SO情報
     * @param conn コネクション
     * @return 処理結果コード
     */
    public String checkVoipGwAdd(SOGetResponseJson_nai so, Connection conn) throws SQLException, NullPointerException {

        // VoIP-GW addition in a change SO, applied when SoUtil.doIfAddExtensionVoIPGw accepts it.
        // The VM must load and must not be in a transfer state. Each order-type-1 gateway needs a
        // valid site number of the database digit count, a known site ID and no existing record.
        // Per site, the new plural counts must continue the database maximum without gaps;
        // checkVpnLineTypeAndVpnLocationNNumber then runs and one reservation per site number is
        // inserted. Connection handling matches checkExtensionNumberAdd; errors answer E0306,
        // unknown site IDs E0307.
        LOGGER.debug("SOGetInfo.checkVoipGwAdd method start");

        LOGGER.debug("端末追加(VoIP-GW)パラメータチェック を開始します");

        // 端末追加(VoIP-GW)以外の場合は処理を抜ける
        if (!SoUtil.doIfAddExtensionVoIPGw(so)) {
            LOGGER.debug("端末追加 パラメータチェック未実施");
            return "";
        }

        // 引数のコネクションが空の場合、コネクションを取得してauto commitをオフにする
        Connection tmpConnection = conn;
        if (null == conn) {
            conn = dataConnection.getDBConnection();
            conn.setAutoCommit(false);
        }

        try {

            // 端末ごとの情報をリスト＆マップに格納するための前準備
            List<SOGetResponseJson_nai.GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
            HashMap<String, List<SOGetResponseJson_nai.GwInfo>> gwInfoMap = new HashMap<String, List<SOGetResponseJson_nai.GwInfo>>();
            // N番取得
            String NNumber = dataConnection.getNNumber(so.soNumReserved);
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
            // The whole check runs inside this branch; when the VM cannot be read, the else at the
            // end answers E0306.
            if (SoCommonValue.ReturnCode.NG != resultVmInfo.getRetCode() && null != resultVmInfo.getData()) {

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
                // Entries of other order types are skipped here;
                // checkVpnLineTypeAndVpnLocationNNumber later considers types 1 and 9 together.
                for (int i=0; i < so.order.gwOrderInfo.gwCount; i++) {
                    // 注文種別が端末追加の場合のみ処理を行う
                    if ("1".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) {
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
                        // As elsewhere, a null site ID passes because checkIfExistSiteId treats it
                        // as present.
                        if (!checkIfExistSiteId(so, siteId)) {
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

                        // Gateways are grouped by site number only after passing every per-entry
                        // check, so each list holds the validated additions for one site.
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

                // One entry per site number is collected; these site numbers, not per-gateway
                // numbers, are inserted as reservations below.
                List<String> extensionNumberList = new ArrayList<String>();
                // 拠点番号毎に複数台利用の最大値を取得
                LOGGER.debug("拠点番号毎に複数台利用の最大値を取得します。");
                Iterator<String> it = gwInfoMap.keySet().iterator();
                while (it.hasNext()) {
                    String siteNumInMap = it.next();
                    List<SOGetResponseJson_nai.GwInfo> gwInfoList = gwInfoMap.get(siteNumInMap);

                    LOGGER.debug(siteNumInMap);

                    // Example: database maximum 2 and SO plural counts 4 and 3. The scans accept
                    // 3, then 4, flagCount reaches 3 = size + 1, and the site passes. Counts 4 and
                    // 5 accept nothing and fail, since 3 is missing.
                    int maxVoIpGwPluralCount = dataConnection.getMaxVoIpGwPluralCount(conn, siteNumInMap, NNumber);
                    int flagCount = 1;
                    // マップに格納されたそれぞれの拠点番号、複数台利用の解析
                    for (int i=0; i < gwInfoList.size(); i++) {
                        for (int j=0; j < gwInfoList.size(); j++) {
                            // sitePluralCount is parsed without a local catch, so a non-numeric
                            // value throws NumberFormatException out of this method.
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
                this.resultSoGetInfo = checkVpnLineTypeAndVpnLocationNNumber(so);
                // Any result other than "" or "00000" is answered E0306 with the helper's memo,
                // and "" (nothing to compare) counts as a pass. The helper's code stays in
                // resultSoGetInfo until the response builder overwrites it.
                if (!this.resultSoGetInfo.equals("00000") && !this.resultSoGetInfo.equals("")) {
                    return "E0306";
                }

                // 電話番号予約情報の追加
                try {
                    if (!dataConnection.insertReservedCallNumberInfo(so.soNumReserved, extensionNumberList, conn)) {
                        this.resultMessageMemo = "電話番号予約情報の追加に失敗しました。";
                        LOGGER.error(this.resultMessageMemo);
                        return "E0306";
                    }

                } catch (SQLException e) {
                    LOGGER.error("電話番号予約情報の追加に失敗しました。" + e.toString());
                    // 自身がコネクション作成したものであれば、ロールバック
                    if ( null == tmpConnection && null != conn) {
                        // Only a connection opened here is rolled back; with a caller connection,
                        // the exception alone reaches the caller.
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
                    // With a caller connection the reservations stay uncommitted here and become
                    // visible only when the caller commits.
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
                // Closing happens in finally, so it also covers every early return inside the try.
                conn.close();
            }
        }
    }


	/**
	 * 端末追加、UNO種別変更があった場合のVPN接続状態とVPN拠点N番のチェックを行う。
	 * ＜処理概要＞
	 * ①SO情報内の「1:端末追加」のVoIP-GW、および、「9:UNO接続変更」のVoIP-GWとDB上のレコード「内線番号情報」を集約する
	 * ②SO情報内の「1:端末追加」＋「9:UNO接続変更」のVoIP-GWのVPN回線種別と、DB上のレコード「内線番号情報」のVPN回線種別と同じかどうか確認する
	 * ③SO上の「1:端末追加」＋「9:UNO接続変更」のVoIP-GWのVPN拠点N番と、DB上のレコード「内線番号情報」のVPN拠点N番を同じかどうか確認する。
	 *
	 * @param so SO情報
	 * @return "00000":正常 "E0306":パラメータチェック異常 "":チェック未実施
	 * @throws SQLException
	 * @throws NullPointerException
	 */
	public String checkVpnLineTypeAndVpnLocationNNumber(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Applies when the SO adds VoIP-GWs or changes their VPN connection. Gateways of order
		// types 1 and 9 are grouped by site; a VPN line type other than 01 requires a contract
		// number, while none or 01 forbids one. Each site must then fit the post-order connect
		// type and be uniform. Unless a site contains an order-type-9 entry, it must also match
		// the database records. Every failure answers E0306.
		if (!SoUtil.doIfAddExtensionVoIPGw(so) && !SoUtil.doIfModVpnConnectVoIPGw(so)) {
			LOGGER.debug("端末追加 パラメータチェック（同一拠点番号内でVPN接続状態とVPN拠点N番が同じになるか確認）未実施");
			return "";
		}
		LOGGER.debug("端末追加 パラメータチェック（同一拠点番号内で、VPN接続状態とVPN拠点N番がすべて同じになるかの確認を開始します。）");
		LOGGER.debug("SOGetInfo.checkVpnLineTypeAndVpnLocationNNumber method start");

		LOGGER.debug("SO情報内の 「1:端末追加」のVoIP-GW、および、「9:UNO接続変更」のVoIP-GWとDB上のレコード「内線番号情報」を集約します");

		try {
			String nNumber = dataConnection.getNNumber(so.soNumReserved);
			long nNumberInfoId = dataConnection.getNNumberInfoId(nNumber);
			List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
			HashMap<String, List<GwInfo>> gwInfoMap = new HashMap<String, List<GwInfo>>();


			for (int i = 0; i < so.order.gwOrderInfo.gwCount; i++) {
				if ("1".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType) || "9".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) {
					String siteNum = gwInfo.get(i).siteNum;
					String sitePluralCount = gwInfo.get(i).sitePluralCount;
					if (gwInfoMap.containsKey(siteNum)) {
						List<GwInfo> tmpList = gwInfoMap.get(siteNum);
						tmpList.add(gwInfo.get(i));
					} else {
						List<GwInfo> tmpList = new ArrayList<GwInfo>();
						tmpList.add(gwInfo.get(i));
						gwInfoMap.put(siteNum, tmpList);
					}

					// VPN利用ありの場合はVPNお客様契約番号が必須、利用なしの場合は指定不可
					if (null != so.order.gwOrderInfo.gwInfo.get(i).vpnLineType && !"01".equals(so.order.gwOrderInfo.gwInfo.get(i).vpnLineType)) {
						if (so.order.gwOrderInfo.gwInfo.get(i).vpnLineContractNum == null) {

							resultMessageMemo = "SO上のVoIP-GWのVPNお客様契約番号の値が不正です。(VPN利用ありの状態でVPNお客様契約番号が指定されていません。)";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					} else {
						if (so.order.gwOrderInfo.gwInfo.get(i).vpnLineContractNum != null) {
							resultMessageMemo = "SO上のVoIP-GWのVPNお客様契約番号の値が不正です。(VPN利用なしの状態でVPNお客様契約番号が指定されています。)";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					}
				}
			}

			Result<VmInfo> resultVmInfo = null;

			resultVmInfo = dataConnection.getVmInfo(nNumberInfoId);
			// The VM is used only for its current connect type, which feeds the post-order connect
			// type below.
			if (SoCommonValue.ReturnCode.NG == resultVmInfo.getRetCode() || null == resultVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			VmInfo vmInfo = resultVmInfo.getData();

			// VPNサービス ＋ インターネット接続 接続形態変更後
			Integer vmConnectType_after = SoUtil.convertConnectTypeHenkou(so.order.optionInfo.vpnService.useService, so.order.optionInfo.vpnService.useInternet, vmInfo.getConnectType());
			// The post-order connect type combines the SO's useService and useInternet with the
			// VM's current connect type. ConnectType.PREVIOUS_VM forbids VPN line types on the
			// gateways and value 1 requires them; other values add no rule here.
			LOGGER.debug("このSOで変更後のVMの接続形態を確認します. = " + vmConnectType_after);

			// 拠点番号ごとに、SO上のVoIP-GWとDB上の内線番号情報を比較する
			Iterator<String> it = gwInfoMap.keySet().iterator();

			while (it.hasNext()) {
				String siteNumInMap = it.next();
				List<GwInfo> gwInfoList = gwInfoMap.get(siteNumInMap);
				// The database side is read per site number, so all existing gateway records of
				// the site take part in the comparison, not only those named in the SO.
				Result<List<ExtensionNumberInfo>> resultExtNumberInfo = dataConnection.getExtensionNumberInfoForVoipGw(nNumberInfoId, siteNumInMap);
				List<ExtensionNumberInfo> extensionNumberInfoList = resultExtNumberInfo.getData();

				LOGGER.debug("SO上の端末追加もしくはUNO接続変更を行う数(gwInfoListSize) = " + gwInfoList.size());
				LOGGER.debug("内線番号情報のリスト数 = " + extensionNumberInfoList.size());
				// If any entry at the site has order type 9, the database comparison is skipped
				// for the whole site; only the SO-internal rules apply there.
				boolean isChangeVpnType_voipGw = false;
				for (int i = 0; i < gwInfoList.size(); i++) {
					if ("9".equals(gwInfoList.get(i).orderType)) {
						isChangeVpnType_voipGw = true;
					}
				}

				// Each gateway is compared with every other gateway at the same site for line type
				// and contract number; null equals only null.
				for (int i = 0; i < gwInfoList.size(); i++) {
					// 同一拠点番号配下の全VoIP-GWが、SO上から見ても同一のVPN接続状態か？
					String vpnLineType_voipGw_so = gwInfoList.get(i).vpnLineType;
					String vpnLineContractNum_voipGw_so = gwInfoList.get(i).vpnLineContractNum;

					// SoUtil.convertVpnAccessTypeVoipGwToDB converts the SO line type to the
					// database representation before it is compared with getVpnAccessType.
					Integer vpnLineType_voipGw_soToDb = SoUtil.convertVpnAccessTypeVoipGwToDB(vpnLineType_voipGw_so);

					if (SoCommonValue.ConnectType.PREVIOUS_VM == vmConnectType_after) {
						// 既設の場合は、SO上から見てVPN接続状態のチェック
						if (null != vpnLineType_voipGw_so && !"01".equals(vpnLineType_voipGw_so)) {
							resultMessageMemo = "SO変更後のVM情報.接続形態（既設）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」でなければいけません。";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					} else if (1 == vmConnectType_after.intValue()) { // VPNの接続のみ
						// VPN（内線番号）の場合、VPN利用ありに限定、
						if (null == vpnLineType_voipGw_so || "01".equals(vpnLineType_voipGw_so)) {
							resultMessageMemo = "SO変更後のVM情報.接続形態（VPN接続のみ）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」以外でなければいけません。";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					}

					// 同一拠点配下のVoIP-GWは、VPN回線種別、VPN拠点N番が同じであることが前提
					for (int j = 0; j < gwInfoList.size(); j++) {
						if (i != j) {
							if (null == vpnLineType_voipGw_so) {
								if (null != gwInfoList.get(j).vpnLineType) {
									resultMessageMemo = "SOで指定されたVoIP-GWのVPN回線種別が、全て同一ではありません。";
									LOGGER.error(resultMessageMemo);
									return "E0306";
								}
							} else if (!vpnLineType_voipGw_so.equals(gwInfoList.get(j).vpnLineType)) {
								resultMessageMemo = "SOで指定されたVoIP-GWのVPN回線種別が、全て同一ではありません。";
								LOGGER.error(resultMessageMemo);
								return "E0306";
							}
							if (null == vpnLineContractNum_voipGw_so) {
								if (null != gwInfoList.get(j).vpnLineContractNum) {
									resultMessageMemo = "SOで指定されたVoIP-GWのVPN拠点N番が、全て同一ではありません。";
									LOGGER.error(resultMessageMemo);
									return "E0306";
								}
							} else if (!vpnLineContractNum_voipGw_so.equals(gwInfoList.get(j).vpnLineContractNum)) {
								resultMessageMemo = "SOで指定されたVoIP-GWのVPN拠点N番が、全て同一ではありません。";
								LOGGER.error(resultMessageMemo);
								return "E0306";
							}
						}
					}

					// VPN回線種別、VPN拠点N番の
					// VM情報、SO上のVoIP-GWが同一か？、
					if (isChangeVpnType_voipGw) {
						// Skip to compare
						continue;
					}
					// Each existing database gateway at the site must have the converted line type
					// and the same contract number as the SO gateway. For example, an SO type
					// converting to null against a database record that has an access type answers
					// E0306.
					for (int j = 0; j < extensionNumberInfoList.size(); j++) {
						LOGGER.debug("  SO上のVPN回線種別 = " + vpnLineType_voipGw_so + ", DB上のVPN回線種別 = " + extensionNumberInfoList.get(j).getVpnAccessType());
						if (null == vpnLineType_voipGw_soToDb) {
							if (null != extensionNumberInfoList.get(j).getVpnAccessType()) {
								resultMessageMemo = "VM情報のVPN回線種別とSO上のVoIP-GWのVPN回線種別が異なっています。";
								LOGGER.error(resultMessageMemo);
								return "E0306";
							}
						} else if (!vpnLineType_voipGw_soToDb.equals(extensionNumberInfoList.get(j).getVpnAccessType())) {
							resultMessageMemo = "VM情報のVPN回線種別とSO上のVoIP-GWのVPN回線種別が異なっています。";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
						if (null == vpnLineContractNum_voipGw_so) {
							if (null != extensionNumberInfoList.get(j).getVpnLocationNNumber()) {
								resultMessageMemo = "VM情報のVPN拠点N番とSO上のVoIP-GWのVPN拠点N番が異なっています。";
								LOGGER.error(resultMessageMemo);
								return "E0306";
							}
						} else if (!vpnLineContractNum_voipGw_so.equals(extensionNumberInfoList.get(j).getVpnLocationNNumber())) {
							resultMessageMemo = "VM情報のVPN拠点N番とSO上のVoIP-GWのVPN拠点N番が異なっています。";
							LOGGER.error(resultMessageMemo);
							return "E0306";
						}
					}
				}
			}

			resultMessageMemo = "成功しました";
			LOGGER.debug(resultMessageMemo);
			LOGGER.debug("SOGetInfo.checkVpnLineTypeAndVpnLocationNNumber method end");
			return "00000";
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
	}

	/**
	 * 拠点番号チャネル追加パラメータチェック
	 *
	 * @param so SO情報
	 * @return "00000":正常 "E0306":パラメータチェック異常 "":チェック未実施
	 * @throws SQLException
	 * @throws NullPointerException
	 */
	public String checkVoipGwExtraChAdd(SOGetResponseJson_nai so)
		throws SQLException, NullPointerException {
		// Site-channel addition, applied when SoUtil.doIfAddChannelVoIPGw accepts the SO: each
		// gateway of order type 2 must already have a record for its site number and plural count.
		// The number of channels added is not examined here.
		LOGGER.debug("SOGetInfo.checkVoipGwExtraChAdd method start");
		LOGGER.debug("拠点番号チャネル追加パラメータチェック を開始します。");
		// パラメータチェック
		if (!SoUtil.doIfAddChannelVoIPGw(so)) {
			LOGGER.debug("拠点番号チャネル追加 パラメータチェック未実施");
			return "";
		}

		List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;

		// The N-number lookup sits before the try, so its SQLException leaves without the memo
		// being updated.
		String NNumberName = dataConnection.getNNumber(so.soNumReserved);
		if (NNumberName.equals("")) {
			resultMessageMemo = "N番の取得処理に失敗しました。";
			LOGGER.error(resultMessageMemo);
			return "E0306";
		}

		
		try {
			// SOのVoIP-GW分繰り返し、拠点番号チャネル追加のオーダーを確認する
			for (int j = 0; j < so.order.gwOrderInfo.gwCount; j++) {
				if ("2".equals(so.order.gwOrderInfo.gwInfo.get(j).orderType)) {
					String extensionNum = gwInfo.get(j).siteNum;
					String sitePluralCount = gwInfo.get(j).sitePluralCount;
					if (!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(extensionNum, sitePluralCount, NNumberName)) {
						resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。";
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
				}
			}

			resultMessageMemo = "成功しました";
			LOGGER.debug(resultMessageMemo);
			return "00000";
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
	}


	/**
	 * VoIP-GW端末廃止時のパラメータチェック処理<br>
	 * 
	 * 	@param so   VoIP-GW用リクエスト情報
	 *  @param conn DB接続に使用するオブジェクト
	 * 
	 *  @return 処理結果を端的に表す文字列<br>
	 *          00000:成功<br>
	 *          空文字:チェック対象外<br>
	 *          E0306:N番が取得できない場合、またはDBに登録されている情報と差異があるデータを受けとった場合。
	 * 
	 */
	public String checkVoipGwDel (SOGetResponseJson_nai so, Connection conn) throws SQLException, NullPointerException {
		// VoIP-GW removal, applied when SoUtil.doIfDelExtensionVoIPGw accepts the SO. Each
		// order-type-4 gateway must have a record. Per site, the removed plural counts must be the
		// top ones, counting down from the database maximum without gaps. Failures answer E0306.
		LOGGER.debug("SOGetInfo.checkVoipGwDel method start");

		LOGGER.debug("端末廃止パラメータチェック を開始します");
		if(!SoUtil.doIfDelExtensionVoIPGw(so)) {
			LOGGER.debug("端末廃止 パラメータチェック未実施");
			return "";
		}
	
		try {
			List<SOGetResponseJson_nai.GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
			HashMap<String, List<GwInfo>> gwInfoMap = new HashMap<String, List<GwInfo>>();

			String NNumber = dataConnection.getNNumber(so.soNumReserved);
			if(NNumber.equals("")){
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}
			LOGGER.debug("SO情報内のVoIP-GW情報とDB上のレコード「内線番号情報」を集約します");
			for(int i=0;i<so.order.gwOrderInfo.gwCount;i++) {
				// 端末廃止のみチェックする。
				if("4".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) {
					String siteNum = gwInfo.get(i).siteNum;
					String sitePluralCount = gwInfo.get(i).sitePluralCount;

					if(!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(siteNum, sitePluralCount, NNumber)) {
						resultMessageMemo="内線番号情報の取得に失敗しました。";
						LOGGER.error(resultMessageMemo + ", N番=" + NNumber + ", 拠点番号=" + siteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					if (gwInfoMap.containsKey(siteNum)) {
						List<GwInfo> tmpList = gwInfoMap.get(siteNum);
						tmpList.add(gwInfo.get(i));
					} else {
						List<GwInfo> tmpList = new ArrayList<GwInfo>();
						tmpList.add(gwInfo.get(i));
						gwInfoMap.put(siteNum, tmpList);
					}
				}
			}

			LOGGER.debug("拠点番号毎に複数台利用の最大値を取得します。");
			Set<String> keySet = gwInfoMap.keySet();
			Iterator<String> it = keySet.iterator();
			while(it.hasNext()) {
				String siteNumInMap = it.next();
				List<GwInfo> gwInfoList = gwInfoMap.get(siteNumInMap);

				//ログ
				LOGGER.debug(siteNumInMap);
				// Example: database maximum 4 and removals 3 and 4. The scans accept 4, then 3,
				// flagCount reaches 3 = size + 1, and the site passes. Removing only 2 accepts
				// nothing and fails, as 3 and 4 would remain above the gap.
				int maxVoIpGwPluralCount = dataConnection.getMaxVoIpGwPluralCount(conn, siteNumInMap, NNumber); // 拠点　N番　複数台利用
				// 最大値から1ずつ減らしながら一致する複数台利用を数え、1から連続しているかを確認する
				int flagCount = 1;
				for(int i = 0; i < gwInfoList.size(); i++ ) {
					for(int j = 0; j < gwInfoList.size(); j++ ){
						int intSitePluralCount = Integer.parseInt(gwInfoList.get(j).sitePluralCount);
						if(maxVoIpGwPluralCount == intSitePluralCount) {
							maxVoIpGwPluralCount--;
							flagCount++;
						}
					}
				}
				if(flagCount != gwInfoList.size() + 1){
					resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
					LOGGER.error(resultMessageMemo + ", N番=" + NNumber + ", 拠点番号(前)=" + siteNumInMap);
					return "E0306";
				}
			}
			LOGGER.debug("端末廃止のパラメータチェックに成功しました。");
			resultMessageMemo ="成功しました";
			LOGGER.debug(resultMessageMemo);
			return "00000";
		} catch(SQLException e) {
			resultMessageMemo="SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch(NullPointerException e) {
			resultMessageMemo="NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
	}

	/**
	 * VoIP-GW拠点番号チャネル削除時のパラメータチェック処理<br>
	 * 
	 * 	@param so   VoIP-GW用リクエスト情報
	 * 
	 *  @return 処理結果を端的に表す文字列<br>
	 *          00000:成功<br>
	 *          空文字:チェック対象外<br>
	 *          E0306:N番が取得できない場合、またはDBに登録されている情報と差異があるデータを受けとった場合。
	 * 
	 */
	public String checkVoipGwExtraChDel(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Site-channel deletion, applied when SoUtil.doIfDelChannelVoIPGw accepts the SO. For each
		// order-type-5 gateway the record must exist; its current extra channels are read and the
		// amount given in chAdd is subtracted. The result must stay above 0: for example, 4 - 3 =
		// 1 passes while 4 - 4 = 0 answers E0306.
		LOGGER.debug("SOGetInfo.checkVoipGwExtraChDel method start");

		LOGGER.debug("拠点番号チャネル削除パラメータチェック を開始します");
		if(!SoUtil.doIfDelChannelVoIPGw(so)) {
			LOGGER.debug("拠点番号チャネル削除 パラメータチェック未実施");
			return "";
		}

		List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;

		try {
			String NNumberName = dataConnection.getNNumber(so.soNumReserved);
			if(NNumberName.equals("")){
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			for(int j=0;j<so.order.gwOrderInfo.gwCount;j++) {
				// 拠点番号チャネル削除のみチェック
				if("5".equals(so.order.gwOrderInfo.gwInfo.get(j).orderType)) {
					String extensionNum = gwInfo.get(j).siteNum;
					String sitePluralCount = gwInfo.get(j).sitePluralCount;

					if(!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(extensionNum, sitePluralCount, NNumberName)) {
						resultMessageMemo = "内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。  N番=" + NNumberName + "  拠点番号=" + extensionNum + "  複数台利用=" + sitePluralCount;
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}

					// VoIP-GW 追加／削除チャネル数の取得
					int extraChNumBefore = dataConnection.getVoIPGwExtraChannel(extensionNum, sitePluralCount, NNumberName);
					// Any negative value is a failed lookup. 0 is a valid current count, but with
					// 0 any deletion amount of 0 or more then fails.
					if(extraChNumBefore < 0) {
						resultMessageMemo = "VoIP-GWの追加／削除チャネル数の取得に失敗しました。  N番=" + NNumberName + "  拠点番号=" + extensionNum + "  複数台利用=" + sitePluralCount;
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
					int chDel= 0;
					try {
						chDel = Integer.parseInt(gwInfo.get(j).chAdd);
					}catch (NumberFormatException e) {
						resultMessageMemo = "VoIP-GWの追加／削除チャネル数の取得に失敗しました。(JSONのパラメータの文字種別が不正です。)  拠点番号="+extensionNum+ "  複数台利用="+sitePluralCount;
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
					int extraChNumAfter = extraChNumBefore - chDel;
					LOGGER.debug("try to mod extra channel of VoIP-GW.  拠点番号=" + extensionNum + "  複数台利用=" + sitePluralCount + "  before" + extraChNumBefore + "  after" + extraChNumAfter);
					if(extraChNumAfter <= 0){
						resultMessageMemo = "対象のVoIP-GWのチャネル数が0以下になります。  拠点番号=" + extensionNum + "  複数台利用=" + sitePluralCount + "  (変更後)チャネル数=" + extraChNumAfter;
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
				}
			}
		} catch(SQLException e) {
			resultMessageMemo="SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch(NullPointerException e) {
			resultMessageMemo="NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
		LOGGER.debug("SOGetInfo.checkVoipGwExtraChDel Success");
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}


    /*******************************************************************************/
    /**
     * SO情報取得クラス<br/>
     *
     *******************************************************************************/
	/**
	 * 内線番号変更パラメータチェック
	 * @param so
	 * @param conn DB Connection
	 * @return 結果コード
	 * @exception SQLException
	 * @exception NullPointerException
	 */
	public String checkChangeExtensionNumber(SOGetResponseJson_nai so, Connection conn) throws SQLException, NullPointerException {
		// Site-number change for VoIP-GWs with order type 3, applied when
		// SoUtil.doIfModExtensionNumberVoIPGw accepts the SO. Each entry's new site number must
		// have the database digit count and a valid first digit; the old record must exist and the
		// new one must not. Per old site, all entries must move to the same new number, plural
		// counts must run 1..n and n must equal the database maximum, so a site is renumbered as a
		// whole. Failures answer E0306.
		LOGGER.debug("SOGetInfo.checkChangeExtensionNumber method start");
		LOGGER.debug("内線番号変更パラメータチェック を開始します");

		// 内線番号変更 パラメータチェック 実施有無判断
		if (!SoUtil.doIfModExtensionNumberVoIPGw(so)) {
			LOGGER.debug("内線番号変更 パラメータチェック未実施");
			return "";
		}

		try {

			List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;

			/* 拠点番号毎に複数台利用の数を把握したマップ */
			HashMap<String, List<GwInfo>> gwInfoMap = new HashMap<>();

			/* 変更後拠点番号を把握したマップ */
			HashMap<String, String> siteNumChangeMap = new HashMap<>();

			/* N番発行済み取得処理 */
			final String N_number = dataConnection.getNNumber(so.soNumReserved);
			// Unlike the VPN checks, this one needs no VM; only the N-number, its site digit count
			// and the gateway records are consulted.
			if (N_number.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			/* 拠点番号桁数取得 */
			final int siteNumDigit = dataConnection.getSiteNumDigit("0", N_number);

			LOGGER.debug("VoIP-GWがDB上に存在するか確認し、JSONのパラメータを拠点番号ごとに集約します。");
			for (int i = 0; i < so.order.gwOrderInfo.gwCount; i++) {
				if ("3".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) {

					/* JSONの取得項目 */
					final String afterSiteNum = gwInfo.get(i).afterSiteNum;
					// afterSiteNum is required and must have exactly the current site digit count;
					// with 2 digits, 31 passes, while 310 or a null fails.
					final String siteNum = gwInfo.get(i).siteNum;
					final String sitePluralCount = gwInfo.get(i).sitePluralCount;
					LOGGER.debug("[DEBUG]target extension number. N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);

					// 内線番号（変更後）チェック
					if (null == afterSiteNum || afterSiteNum.length() != siteNumDigit) {
						resultMessageMemo = "内線番号に指定している拠点番号もしくは端末番号の桁数が不正です。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					// 拠点番号（変更後）チェック
					if (!SoUtil.validateFirstNumber(afterSiteNum)) {
						resultMessageMemo = "拠点番号が2～9のいずれかの数字で始まっていません。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					// 拠点番号（前）チェック
					if (!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(siteNum, sitePluralCount, N_number)) {
						resultMessageMemo = "変更前の内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在しません。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					// 拠点番号（後）ユニークチェック
					if (dataConnection.checkIfVoIPGwExtensionNumberInfoExist(afterSiteNum, sitePluralCount, N_number)) {
						resultMessageMemo = "変更後の内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」が存在します。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);
						return "E0306";
					}

					// 拠点番号（前）毎の集約
					if (gwInfoMap.containsKey(siteNum)) {
						List<GwInfo> tmpList = gwInfoMap.get(siteNum);
						tmpList.add(gwInfo.get(i));
					} else {
						List<GwInfo> tmpList = new ArrayList<>();
						tmpList.add(gwInfo.get(i));
						gwInfoMap.put(siteNum, tmpList);
					}

					/* 複数台利用=1が複数存在しないか */
					if ("1".equals(sitePluralCount)) {
						// Plural count 1 serves as one representative per old site, so a second
						// old site aiming at the same new number is refused, for example old sites
						// 21 and 22 both moving to 31.
						if (siteNumChangeMap.containsKey(afterSiteNum)) {
							resultMessageMemo = "異なる拠点番号のVoIP-GWが同じ拠点番号への変更を行っています。";
							LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNum + ", 拠点番号(後)=" + afterSiteNum + ", 複数台利用=" + sitePluralCount);
							return "E0306";
						}
						siteNumChangeMap.put(afterSiteNum, siteNum);
					}
				}
			}

			/* 拠点番号毎に複数台利用と変更先内線番号を確認 */
			LOGGER.debug("拠点番号毎に複数台利用と変更先内線番号を確認します。");
			Iterator<String> it = gwInfoMap.keySet().iterator();
			while (it.hasNext()) {
				final String siteNumBefore = it.next();
				List<GwInfo> gwInfoList = gwInfoMap.get(siteNumBefore);

				/* 同じ拠点番号内で同一の変更後拠点番号であることを確認 */
				final String siteNumAfter = gwInfoList.get(0).afterSiteNum;
				// Every entry is compared with the first entry's new site number; afterSiteNum was
				// required non-null above, so equals cannot throw.
				for (int i = 0; i < gwInfoList.size(); i++) {
					if (!siteNumAfter.equals(gwInfoList.get(i).afterSiteNum)) {
						resultMessageMemo = "同じ変更前の拠点番号内で指定されている「変更後 内線情報 拠点番号」が一致しません。";
						LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNumBefore + ", 複数台利用=" + gwInfoList.get(i).sitePluralCount);
						return "E0306";
					}
				}

				/* 同じ拠点番号内にあるgwInfoListを複数台利用の数で確認 */
				int count = 1;
				// Same 1..n scan as in checkExtensionNumberInfoDispensingVoIPGW: plural counts 1,
				// 2, 3 in any order pass, while 1, 3 fail.
				for (int i = 0; i < gwInfoList.size(); i++) {
					for (int j = 0; j < gwInfoList.size(); j++) {
						String countStr = String.valueOf(count);
						if (countStr.equals(gwInfoList.get(j).sitePluralCount)) {
							count++;
						}
					}
				}
				if (count != gwInfoList.size()+1) {
					resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
					LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNumBefore);
					return "E0306";
				}

				/* DBが持っている（1つの拠点番号の）複数台利用の最大値が、SO情報上の件数と一致するか */
				int maxVoIpGwPluralCount = dataConnection.getMaxVoIpGwPluralCount(conn, siteNumBefore, N_number);
				// Example: database maximum 3 with SO entries 1 and 2 answers E0306, because
				// gateway 3 would stay on the old site number.
				if (maxVoIpGwPluralCount != gwInfoList.size()) {
					resultMessageMemo = "1つの拠点番号内で、DB上存在するすべての複数台利用の情報が、SO情報上に存在しません。";
					LOGGER.error(resultMessageMemo + ", N番=" + N_number + ", 拠点番号(前)=" + siteNumBefore);
					return "E0306";
				}
			}
			LOGGER.debug("内線番号変更パラメータチェックに成功しました。");
			resultMessageMemo = "成功しました";
			LOGGER.debug(resultMessageMemo);
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		return "00000";
	}

	/**
	 * 保守区分変更パラメータチェック
	 * @param so
	 * @return 結果コード
	 * @exception SQLException
	 * @exception NullPointerException
	 */
	public String checkMaintenanceChange(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Maintenance-class change, applied when SoUtil.doIfModMaintenanceVoIPGw accepts the SO:
		// each gateway of order type 6 must have a record for its site number and plural count.
		// Failures answer E0306.
		LOGGER.debug("SOGetInfo.checkMaintenanceChange method start");
		LOGGER.debug("保守区分変更パラメータチェック を開始します");

		// 保守区分変更 パラメータチェック 実施有無判断
		if (!SoUtil.doIfModMaintenanceVoIPGw(so)) {
			LOGGER.debug("保守区分変更 パラメータチェック未実施");
			return "";
		}

		try {
			List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;

			final String NNumberName = dataConnection.getNNumber(so.soNumReserved);

			/* N番取得チェック */
			if (NNumberName.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			for (int i = 0; i < so.order.gwOrderInfo.gwCount; i++) {
				if ("6".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) {

					/* N番取得チェック */
					if (NNumberName.equals("")) {
						resultMessageMemo = "N番の取得処理に失敗しました。";
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}

					/* JSONの取得項目 */
					final String sitePluralCount = gwInfo.get(i).sitePluralCount;
					final String extensionNum = gwInfo.get(i).siteNum;

					/* データ存在チェック */
					if (!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(extensionNum, sitePluralCount, NNumberName)) {
						resultMessageMemo = "対象のVoIP-GWが存在しません。 E0306";
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
				}
			}
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}

	/**
	 * 端末設定変更パラメータチェック
	 * @param so
	 * @return 結果コード
	 * @exception SQLException
	 * @exception NullPointerException
	 */
	public String checkChangeTerminalSetteing(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Terminal setting change, applied when SoUtil.doIfModSettingVoIPGw accepts the SO: the
		// same record-existence rule for gateways of order type 7.
		LOGGER.debug("SOGetInfo.checkChangeTerminalSetteing method start");
		LOGGER.debug("端末設定変更パラメータチェック を開始します");

		// 端末設定変更 パラメータチェック 実施有無判断
		if (!SoUtil.doIfModSettingVoIPGw(so)) {
			LOGGER.debug("端末設定変更 パラメータチェック未実施");
			return "";
		}

		try {
			List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;

			final String NNumberName = dataConnection.getNNumber(so.soNumReserved);

			/* N番取得チェック */
			if (NNumberName.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0306";
			}

			for (int i = 0; i < so.order.gwOrderInfo.gwCount; i++) {
				if ("7".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) {

					/* JSONの取得項目 */
					final String sitePluralCount = gwInfo.get(i).sitePluralCount;
					final String extensionNum = gwInfo.get(i).siteNum;

					/* データ存在チェック */
					if (!dataConnection.checkIfVoIPGwExtensionNumberInfoExist(extensionNum, sitePluralCount, NNumberName)) {
						resultMessageMemo = "対象のVoIP-GWが存在しません。 E0306";
						LOGGER.error(resultMessageMemo);
						return "E0306";
					}
				}
			}
		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}

		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}

	/**
	 * 利用住所変更パラメータチェック
	 * @param so
	 * @return 結果コード
	 * @exception SQLException
	 * @exception NullPointerException
	 */
	public String checkChengeUseAddr(SOGetResponseJson_nai so) throws SQLException, NullPointerException {
		// Address change, applied when SoUtil.doIfModUsingSiteAddressVoIPGw accepts the SO: each
		// gateway of order type 8 must name a site ID present in the SO's site list, with null IDs
		// passing. No database access happens in this check.
		LOGGER.debug("SOGetInfo.checkChengeUseAddr method start");
		LOGGER.debug("利用住所変更パラメータチェック を開始します");

		// 利用住所変更 パラメータチェック 実施有無判断
		if (!SoUtil.doIfModUsingSiteAddressVoIPGw(so)) {
			LOGGER.debug("利用住所変更 パラメータチェック未実施");
			return "";
		}

		List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
		for (int i = 0; i < so.order.gwOrderInfo.gwCount; i++) {
			if ("8".equals(so.order.gwOrderInfo.gwInfo.get(i).orderType)) {

				final String siteId = gwInfo.get(i).siteId;
				if (!checkIfExistSiteId(so, siteId)) {
					resultMessageMemo = "指定された拠点IDが、IP Phone/VoIP-GWご利用場所申し込み情報上に存在しません。:" + siteId;
					LOGGER.error(resultMessageMemo);
					return "E0307";
				}
			}
		}

		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}


	/**
	 * UNO接続変更(VoIP-GW）パラメータチェック
	 * @param so SO取得結果のJSON
	 * @param conn DB接続
	 * @return 処理結果コード
	 * @throws SQLException, NullPointerException
	 */
	public String checkModVpnConnectVoIPGw( SOGetResponseJson_nai so, Connection conn )
	throws SQLException, NullPointerException {

		// VoIP-GW VPN connection change with order type 9, applied when
		// SoUtil.doIfModVpnConnectVoIPGw accepts the SO. The VM must load, and unless the same SO
		// stops VPN, transfer states are refused. Each order-9 gateway must have a record and
		// carry a contract number exactly when its line type is other than 01. Per site, plural
		// counts run 1..n, n must equal the database maximum less this SO's removals at the site,
		// and line types must fit the post-order connect type and be uniform. Failures answer
		// E0306.
		LOGGER.debug("SOGetInfo.checkModVpnConnectVoIPGw method start");
		LOGGER.debug("UNO接続変更(VoIP-GW)パラメータチェック を開始します");

		if(!SoUtil.doIfModVpnConnectVoIPGw( so ) ) {
			LOGGER.debug("UNO接続変更(VoIP-GW)のパラメータチェック未実施");
			return "";
		}

		try
		{
			List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;

			Result<VmInfo> resultVmInfo = null;
			VmInfo vmInfo = null;
			Integer connectType_After = null;

			// N番の取得
			String NNumberName = dataConnection.getNNumber( so.soNumReserved );

			// N番が取得できなければエラーとする。
			if( NNumberName.equals("") ) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error( resultMessageMemo );
				return "E0306";
			}

			// N番情報IDを取得する。
			long nNumberInfoId = dataConnection.getNNumberInfoId( NNumberName );

			//（共通処理）VM管理情報をVM管理情報テーブルから取得する
			resultVmInfo = dataConnection.getVmInfo( nNumberInfoId);
			if( SoCommonValue.ReturnCode.NG == resultVmInfo.getRetCode() || null == resultVmInfo.getData() ) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error( resultMessageMemo );
				return "E0306";
			}
			vmInfo = resultVmInfo.getData();

			connectType_After = SoUtil.convertConnectTypeHenkou(
					so.order.optionInfo.vpnService.useService
					,so.order.optionInfo.vpnService.useInternet
					,vmInfo.getConnectType());

			// （個別処理）ＶＰＮ移転状態以外チェックを行う。
			// ＶＭ状態が２で、ＶＭ・ＧＷ間ＶＰＮ利用可能フラグがfalse、かつＶＰＮ用Ｎ番が設定されている場合、エラーとする。
			if( false == SoUtil.doIfStopVpnService( so ) ) {                        // ※１：UNO停止の同時申込なし
            	// When the SO also stops VPN, the VM state checks are skipped, so a VM in a
            	// transfer state can still pass this method.
            	LOGGER.debug("UNO停止の同時申込無し。  VM状態=" + vmInfo.getVmStatus());
				if( SoUtil.isVpnTransferStatus( vmInfo.getVmStatus() ) ) {            // ※２：VM状態＝VPN移転状態
    				resultMessageMemo = "使用しているVMがVPN移転状態です";
    				LOGGER.error( resultMessageMemo );
    				return "E0306";
				}
				else if( 2 == vmInfo.getVmStatus() && false == vmInfo.getVpnUsableFlag() ) { /* ※３：VM状態＝2 */
					if( null != vmInfo.getVpnNNumber() ) {                            // ※５：VPN用N番が設定されている
						resultMessageMemo = "使用しているVMがVPN移転状態です";
						LOGGER.error( resultMessageMemo );
						return "E0306";
					}
				}
			}
			else {// 同時申込ありの場合は、VM状態のチェックは行わない
            	LOGGER.debug("UNO停止の同時申込有り。  VM状態=" + vmInfo.getVmStatus());
			}

			/**GW機器ReqJsonから情報を拠点番号ごとにキーとしてリスト化したオブジェクトのMap*/
			HashMap<String, List<GwInfo>> gwInfoMap = new HashMap<String, List<GwInfo>>();

			/**1つの拠点番号ごとのパラメータをまとめたオブジェクト*/
			List<GwInfo> tmpList;
			
			for( int i = 0; i < so.order.gwOrderInfo.gwCount; i++ ) {
				if( "9".equals(so.order.gwOrderInfo.gwInfo.get( i ).orderType)) {//UNO接続変更(VoIP-GW)のみチェックを行う
					
					/**UNO接続変更（VoIP-GW）に対する複数台利用の数*/
					String sitePluralCount = gwInfo.get(i).sitePluralCount;
					
					/* 拠点番号でVoIP-GW内線管理情報の存在を確認する。 */
					String extensionNum = gwInfo.get(i).siteNum;
					
					// Record existence is checked before grouping, so every list in the map holds
					// gateways present in the database.
					if( dataConnection.checkIfVoIPGwExtensionNumberInfoExist( extensionNum, sitePluralCount, NNumberName ) == false ){
						
						resultMessageMemo  = "対象のVoIP-GWが存在しません。 E0306";
						LOGGER.error( resultMessageMemo );
						return "E0306";
					}
					
					LOGGER.debug("VoIP-GWがDB上に存在するか確認し、JSONのパラメータを拠点番号ごとに集約します。");
					
					/**拠点番号*/
					String siteNum = gwInfo.get(i).siteNum;

					if(gwInfoMap.containsKey(siteNum)) {//拠点番号が既にキーに存在する場合
						tmpList = gwInfoMap.get(siteNum);
						tmpList.add(gwInfo.get(i));
					}else {//なければ追加
						tmpList = new ArrayList<GwInfo>();
						tmpList.add(gwInfo.get(i));
						gwInfoMap.put(siteNum, tmpList);
					}
					/*  VPN回線種別がNULLまたは"01"の場合、VPNお客様契約番号が指定されていればエラーとします。
					*/
					if(null == so.order.gwOrderInfo.gwInfo.get( i ).vpnLineType ||
							//UNO利用しない“01”
							"01".equals(so.order.gwOrderInfo.gwInfo.get( i ).vpnLineType)) {
						// No line type or 01 forbids a contract number; any other line type
						// requires one.
						if(so.order.gwOrderInfo.gwInfo.get( i ).vpnLineContractNum != null) {
							resultMessageMemo = "SO上のVoIP-GWのVPNお客様契約番号の値が不正です。(VPN利用なしの状態でVPNお客様契約番号が指定されています。)";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
						
					}
					//  VPN回線種別が"01"以外の場合、UNOお客様契約番号の存在チェック
					else {
						if( null == so.order.gwOrderInfo.gwInfo.get( i ).vpnLineContractNum ) {
							resultMessageMemo  = "UNO接続変更（VoIP-GW）にて、Universal One\u3000お客様契約番号が存在しません。 ";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
				}
			}
			
			LOGGER.debug("1つの拠点番号毎にで、DB上存在するすべての複数台利用の情報が、SO情報上に存在することを確認します。");
				
			for( String siteNumKey: gwInfoMap.keySet() ) {
				
				List<GwInfo> gwInfoList = gwInfoMap.get(siteNumKey);
				// Same 1..n scan as the other gateway checks: plural counts 2, 1 pass, while 2, 3
				// fail because 1 is missing.
				int count = 1;
				for( int i = 0; i < gwInfoList.size(); i++ ) {
					//複数台利用が1から連続していなければエラー
					for( int j = 0; j < gwInfoList.size(); j++ ) {
						String str = String.valueOf(count);
						if(!str.equals(gwInfoList.get(j).sitePluralCount))
							continue;
						else
							count++;
					}
				}
				if(count != (gwInfoList.size() + 1)) {
					resultMessageMemo = "同一拠点番号において複数台利用が1から連続した値のデータになりません。";
					LOGGER.error( resultMessageMemo + ", N番=" + NNumberName + ", 拠点番号=" + siteNumKey);
					return "E0306";
				}
		
				//同一拠点番号に対してDB上のVoIP-GWの台数を取得する。
				int maxVoIpGwPluralCount = dataConnection.getMaxVoIpGwPluralCount( conn, siteNumKey, NNumberName);
				
				//SO情報上の端末廃止を行うVoIPGWの台数
				int delVoIpGwCount_SO = SoUtil.getDelGwCountByLocationNumber(so, siteNumKey);
				
				LOGGER.info(
						  "チェック内容："
						+" (DB上のVoIP-GWの台数 - 端末廃止を行うVoIP-GWの台数) == UNO接続変更を行うVoIP-GWの台数"
						+"\n  拠点番号:"+siteNumKey
						+"\n"
						+"  DB上のVoIP-GWの台数:"+maxVoIpGwPluralCount
						+"\n"
						+"  端末廃止を行うVoIP-GWの台数:"+delVoIpGwCount_SO
						+"\n"
						+"  UNO接続変更を行うVoIP-GWの台数:"+gwInfoList.size()
						+"\n"
							);

				// Example: 4 gateways in the database with 1 removed by this SO require 3 order-9
				// entries at the site; 2 entries answer E0306.
				if((maxVoIpGwPluralCount-delVoIpGwCount_SO) != (gwInfoList.size()) ) {
					resultMessageMemo = "1つの拠点番号内で、DB上存在するすべての複数台利用の情報が、SO情報上に存在しません。";
					LOGGER.error( resultMessageMemo + ", N番=" + NNumberName + ", 拠点番号=" + siteNumKey);
					return "E0306";
				}
				
				for( int i = 0; i < gwInfoList.size(); i++ ) {
					
					/*SO変更後のVM情報.接続形態（既設）の場合、SO上のVoIP-GWのVPN回線種別が"01"以外の場合、エラーとする。
					 */
					if(SoCommonValue.ConnectType.PREVIOUS_VM == connectType_After) {
						// Under PREVIOUS_VM each gateway must state 01 explicitly; unlike
						// checkVpnLineTypeAndVpnLocationNNumber, a null line type fails here.
						if(!("01".equals(gwInfoList.get(i).vpnLineType))) {
							resultMessageMemo = "SO変更後のVM情報.接続形態（既設）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」でなければいけません。";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
					/*SO変更後のVM情報.接続形態（VPN接続のみ）の場合、SO上のVoIP-GWのVPN回線種別がNULLまたは"01"の場合、エラーとする。
					 */
					else if(1 == connectType_After.intValue()) {
						if(null == gwInfoList.get(i).vpnLineType
								|| "01".equals(gwInfoList.get(i).vpnLineType)) {
							resultMessageMemo ="SO変更後のVM情報.接続形態（VPN接続のみ）の場合、SO上のVoIP-GWのVPN回線種別が「01:利用しない」以外でなければいけません。";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
					
					// Each gateway is compared with the first of its site, which together with the
					// loop makes the whole site uniform in line type and contract number.
					String vpnLineType = gwInfoList.get(0).vpnLineType;
					String vpnLineContractNum = gwInfoList.get(0).vpnLineContractNum;
					
					/*同一拠点番号内でVPN回線種別が同一であること
					 */
					if(vpnLineType == null) {
						if(null != gwInfoList.get(i).vpnLineType) {
							resultMessageMemo = "同一拠点番号においてVPN回線種別が同一ではありません。";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
					else if(!vpnLineType.equals(gwInfoList.get(i).vpnLineType)) {
						resultMessageMemo = "同一拠点番号においてVPN回線種別が同一ではありません。";
						LOGGER.error( resultMessageMemo );
						return "E0306";
					}
					/*同一拠点番号内でVPNお客様契約番号が同一であること。
					 */
					if(vpnLineContractNum == null ) {
						if(null != gwInfoList.get(i).vpnLineContractNum) {
							resultMessageMemo = "同一拠点番号においてVPN拠点N番が同一ではありません。";
							LOGGER.error( resultMessageMemo );
							return "E0306";
						}
					}
					else if(!vpnLineContractNum.equals(gwInfoList.get(i).vpnLineContractNum)) {
						resultMessageMemo = "同一拠点番号においてVPN拠点N番が同一ではありません。";
						LOGGER.error( resultMessageMemo );
						return "E0306";
					}
				}
			}
			resultMessageMemo = "成功しました";
			LOGGER.debug(resultMessageMemo);
		}
		catch( SQLException e ) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error( resultMessageMemo +e.toString() );
			throw e;
		}
		catch( NullPointerException e ) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error( resultMessageMemo );
			throw e;
		}
		LOGGER.debug("SOGetInfo.checkModVpnConnectVoIPGw method end");
		return "00000";
	}


	/**
	 * 追加処理 SOから提供されたJSONの構文チェックをおこなう（外線番号追加（IP-Voice））
	 * @param so SO情報(JSON)
	 * @param conn DB接続インスタンス
	 * @return チェック結果("00000":成功、"E0311"：失敗、"":チェック未実施)
	 * @throws java.sql.SQLException DB操作に失敗した場合
	 * @throws java.lang.NullPointerException DB操作(コミット、ロールバック)の失敗時
	 */
	public String checkAddExternalNumberIpVoice(SOGetResponseJson_gai so, Connection conn) throws SQLException, NullPointerException {
        // Outside-line addition for service type 2. Every line needs a connect ISP that no other
        // line in the SO has, and main and dial-in numbers must be non-null and unique across the
        // whole SO. If the N-number already exists, the database may hold no main number with the
        // same ISP and none of the numbers, and all numbers are then reserved. Every failure
        // answers E0311.
        LOGGER.debug("外線番号追加（IP-Voice） を開始します");
		LOGGER.debug("SOGetInfo.checkAddExternalNumberIpVoice method start");

		// パラメータチェック 商品タイプが2以外の場合、チェックしない
		if (! "2".equals(so.order.serviceType)) {
			LOGGER.debug("外線番号追加（IP-Voice）  パラメータチェック未実施");
			return ("");
		}
	
		String webEntryId = so.soNumReserved;
	
		// Ｎ番が存在するかどうかを取得する
		boolean nNumberExistFlag = false;
		// 引数.SO受注番号(reserved)で一致するデータが存在する場合、「外線番号情報」、「電話番号予約情報」をチェックする
		if (dataConnection.checkIfNNumberNameExistByNNumber(so.soNumReserved)) nNumberExistFlag = true;
		
		// DB接続インスタンスが取得できていない場合、ここで取得
		Connection tmpConnection = conn;
		// Connection handling follows checkExtensionNumberAdd: commit, rollback and close only for
		// a connection opened here. The N-number existence lookup above runs before this, outside
		// the try.
		if (null == conn) {
			conn = dataConnection.getDBConnection();
			conn.setAutoCommit(false);
		}
	
		//外線番号データ用
		Map<String, Integer> mapOutSideCallNumber = new HashMap<String, Integer>();
		
		try {
	
			// パラメータチェック 各回線の接続ISPが異なること
			for (int i = 0; i < so.order.serviceCount; i++) {
				// A null ISP is refused first. Each ISP is then compared with every other line's;
				// for example, ISPs 1, 2, 1 fail at i = 0 against j = 2.
				String ispType_i = so.order.phoneInfo.get(i).ispType;
				if (null == ispType_i) {
					resultMessageMemo = "接続ISPの文字種別が不正です。 " + " 外線番号=" + so.order.phoneInfo.get(i).extPhoneNum + "  接続ISP=" + so.order.phoneInfo.get(i).ispType;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0311"（接続ISPエラー）を返す
					return ("E0311");
				}
				for (int j = 0; j < so.order.serviceCount; j++) {
					if (i != j && ispType_i.equals(so.order.phoneInfo.get(j).ispType)) {
						resultMessageMemo = "IP-Voiceで同一の接続ISPをもつ基本番号が存在するため追加できません。(JSON同士)" + "  接続ISP=" + ispType_i;
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（接続ISPエラー）を返す
						return ("E0311");
					}
				}
			}
	
			// 外線番号追加（IP-Voice）(回線サービス（基本番号）)パラメータチェック
			for (int i = 0; i < so.order.serviceCount; i++) {
				//REQ.O.外線番号
				String outsideCallNumber = so.order.phoneInfo.get(i).extPhoneNum;
				if (null == outsideCallNumber) {
					resultMessageMemo = "外線番号の文字種別が不正です。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0311"（外線番号エラー）を返す
					return ("E0311");
				}
			
				//REQ.O.接続ISP
				int ispType = -1;
				// The ISP, already known to be non-null, must also be numeric; it is passed to the
				// database ISP check as an int.
				try {
					ispType = Integer.parseInt(so.order.phoneInfo.get(i).ispType);
				} catch (NumberFormatException exNumberFormat) {
					resultMessageMemo = "接続ISPの文字種別が不正です。  外線番号=" + outsideCallNumber + "  接続ISP=" + so.order.phoneInfo.get(i).ispType;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0311"（外線番号エラー）を返す
					return ("E0311");
				}
				
				//REQ.O.外線番号が既存リスト（ループを回しながら毎回追加していく）にある＝重複 "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。"
				if (mapOutSideCallNumber.containsKey(outsideCallNumber)) {
					resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0311"（外線番号エラー）を返す
					return ("E0311");
				}
				//REQ.O.外線番号が既存リストにない→追加用リストに追加
				mapOutSideCallNumber.put(outsideCallNumber, i);
	
				// ダイアルイン毎に
				SOGetResponseJson_gai.PhoneInfo phoneInfo = so.order.phoneInfo.get(i);
				for (int j = 0; j < phoneInfo.ipVoiceInfo.dialinCount; j++) {
					// 各ダイアルイン番号をチェックする
					if (null == phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j)) {
						resultMessageMemo = "外線番号の文字種別が不正です。  外線番号=" + phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j);
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（外線番号エラー）を返す
						return ("E0311");
					}
					
					// Dial-in numbers share the map with main numbers, so a dial-in equal to any
					// earlier main or dial-in number is a duplicate; the map value is the index of
					// the owning line.
					if (mapOutSideCallNumber.containsKey(phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j))) {
						resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  外線番号=" + phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j);
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（外線番号エラー）を返す
						return ("E0311");
					}
					
					mapOutSideCallNumber.put(phoneInfo.ipVoiceInfo.dialinPhoneNum.get(j), i);
				}
				
				// Without an existing N-number, the database checks and the reservation are
				// skipped and only the SO-internal rules apply.
				if (nNumberExistFlag) {
					// 同一Ｎ番内で同一のＩＳＰが存在しないことをチェック、外線番号は存在しないことをチェック
					if (!dataConnection.getOutsideCallNumberForBaseNumberOfIpVoice(webEntryId, ispType, conn)) {
						resultMessageMemo = "IP-Voiceで同一の接続ISPをもつ基本番号が存在するため追加できません。(DB上)" + "  外線番号=" + outsideCallNumber + "  接続ISP=" + ispType;
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（接続ISPエラー）を返す
						return ("E0311");
					}
	
					// 同一Ｎ番内で外線番号が存在したらエラー
					if (!dataConnection.getOutsideCallNumberForAdd(webEntryId, outsideCallNumber, conn)) {
						resultMessageMemo = "SO上のN番および外線番号に紐づくDBレコード「外線番号情報」のレコードが存在します。  外線番号=" + outsideCallNumber;
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（外線番号エラー）を返す
						return ("E0311");
					}
					// ダイアルイン毎に
					for (int j = 0; j < so.order.phoneInfo.get(i).ipVoiceInfo.dialinCount; j++) {
						// 各ダイアルイン番号をチェックする
						// 同一Ｎ番内で外線番号が存在したらエラー
						String dialinNumber = so.order.phoneInfo.get(i).ipVoiceInfo.dialinPhoneNum.get(j);
						// Dial-in numbers are checked against the database one by one, in the same
						// way as the main number.
						if (!dataConnection.getOutsideCallNumberForAdd(webEntryId, dialinNumber, conn)) {
							resultMessageMemo = "SO上のN番および外線番号に紐づくDBレコード「外線番号情報」のレコードが存在します。  外線番号=" + dialinNumber;
							LOGGER.error(resultMessageMemo);
							// カスタムエラーコード："E0311"（外線番号エラー）を返す
							return ("E0311");
						}
					}
				}
			}
	
			// リスト化
			List<String> outsideCallNumberList = new ArrayList<String>();
			// The reservation list covers main and dial-in numbers together, in HashMap key order.
			Iterator<String> itrMapOutSideCallNumber = mapOutSideCallNumber.keySet().iterator();
			while (itrMapOutSideCallNumber.hasNext()) {
				outsideCallNumberList.add(itrMapOutSideCallNumber.next());
			}
			// Ｎ番が存在する場合のみ実施
			if (nNumberExistFlag) {
				try {
					// 電話番号予約情報を追加する
					if (!dataConnection.insertReservedCallNumberInfo(webEntryId, outsideCallNumberList, conn)) {
						resultMessageMemo = "電話番号予約情報の追加に失敗しました。";
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0311"（外線番号エラー）を返す
						return ("E0311");
					}
				} catch (SQLException exSql) {
					// 電話番号予約情報の追加でエラーが発生したらエラー
					LOGGER.error("電話番号予約情報の追加に失敗しました。" + exSql.toString());
					// DB接続インスタンスが引数で指定されていない場合のみロールバック
					if (null == tmpConnection && null != conn) {
						conn.rollback();
					}
					throw exSql;
				} catch (NullPointerException exNull) {
					// 電話番号予約情報の追加でエラーが発生したらエラー
					LOGGER.error("電話番号予約情報の追加に失敗しました。" + exNull.toString());
					// DB接続インスタンスが引数で指定されていない場合のみロールバック
					if (null == tmpConnection && null != conn) {
						conn.rollback();
					}
					throw exNull;
				}
				// DB接続インスタンスが引数で指定されていない場合のみコミット
				if (null == tmpConnection) {
					LOGGER.info("電話番号予約情報の変更をコミットしました。");
					conn.commit();
				}
			}
		} catch (SQLException exSql) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + exSql.toString());
			throw exSql;
		} catch (NullPointerException exNull) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw exNull;
		} finally {
			// DB接続インスタンスが引数で指定されていない場合のみクローズ
			if (null == tmpConnection && null != conn) {
				conn.close();
			}
		}
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return ("00000");
	}


	/**
	 * 追加処理 SOから提供されたJSONの構文チェックをおこなう（外線番号追加（050Plus for Biz））
	 * @param so SO情報(JSON)
	 * @param conn DB接続インスタンス
	 * @return チェック結果("00000":成功、"E0321"：失敗、"":チェック未実施)
	 * @throws java.sql.SQLException DB操作に失敗した場合
	 * @throws java.lang.NullPointerException DB操作(コミット、ロールバック)の失敗時
	 */
	public String checkAddExternalNumber050Plus(SOGetResponseJson_gai so, Connection conn) throws SQLException, NullPointerException {
		// Outside-line addition for service type 1: main numbers must be non-null and unique in
		// the SO and, when the N-number exists, absent from the database; they are then reserved.
		// No ISP or dial-in rules apply. Every failure answers E0321.
		LOGGER.debug("SOGetInfo.checkAddExternalNumber050Plus method start");
		LOGGER.debug("外線番号追加（050Plus for Biz） を開始します");
		// パラメータチェック 商品タイプが1以外の場合、チェックしない
		if (! "1".equals(so.order.serviceType)) {
			LOGGER.debug("外線番号追加（050Plus For Biz）  パラメータチェック未実施");
			return ("");
		}
	
		String webEntryId = so.soNumReserved;
	
		// Ｎ番が存在するかどうかを取得する
		boolean nNumberExistFlag = false;
		// 引数.SO受注番号(reserved)で一致するデータが存在する場合、「外線番号情報」、「電話番号予約情報」をチェックする
		if (dataConnection.checkIfNNumberNameExistByNNumber(so.soNumReserved)) nNumberExistFlag = true;
		
		// DB接続インスタンスが取得できていない場合、ここで取得
		Connection tmpConnection = conn;
		if (null == conn) {
			conn = dataConnection.getDBConnection();
			conn.setAutoCommit(false);
		}
	
		//外線番号データ用
		Map<String, Integer> mapOutSideCallNumber = new HashMap<String, Integer>();
	
		try {
	
			// 外線番号追加（050Plus for Biz）パラメータチェック
			for (int i = 0; i < so.order.serviceCount; i++) {
				//REQ.O.外線番号
				String outsideCallNumber = so.order.phoneInfo.get(i).extPhoneNum;
				if (null == outsideCallNumber) {
					resultMessageMemo = "外線番号の文字種別が不正です。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0321"（外線番号エラー）を返す
					return ("E0321");
				}
				
				//REQ.O.外線番号が既存リスト（ループを回しながら毎回追加していく）にある＝重複 "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。"
				if (mapOutSideCallNumber.containsKey(outsideCallNumber)) {
					resultMessageMemo = "SO情報(JSON)上で内線番号もしくは外線番号が重複しています。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0321"（外線番号エラー）を返す
					return ("E0321");
				}
				//REQ.O.外線番号が既存リストにない→追加用リストに追加
				mapOutSideCallNumber.put(outsideCallNumber, i);
	
				// 同一Ｎ番内で外線番号が存在したらエラー
				if (nNumberExistFlag && !dataConnection.getOutsideCallNumberForAdd(webEntryId,  outsideCallNumber, conn)) {
					resultMessageMemo = "SO上のN番および外線番号に紐づくDBレコード「外線番号情報」のレコードが存在します。  外線番号=" + outsideCallNumber;
					LOGGER.error(resultMessageMemo);
					// カスタムエラーコード："E0321"（外線番号エラー）を返す
					return ("E0321");
				}
			}
	
			// リスト化
			List<String> outsideCallNumberList = new ArrayList<String>();
			// The list is inserted only when the N-number exists; otherwise it is built and
			// discarded.
			Iterator<String> itrMapOutSideCallNumber = mapOutSideCallNumber.keySet().iterator();
			while (itrMapOutSideCallNumber.hasNext()) {
				outsideCallNumberList.add(itrMapOutSideCallNumber.next());
			}
			// Ｎ番が存在する場合のみ実施
			if (nNumberExistFlag) {
				try {
					// 電話番号予約情報を追加する
					if (!dataConnection.insertReservedCallNumberInfo(webEntryId, outsideCallNumberList, conn)) {
						resultMessageMemo = "電話番号予約情報の追加に失敗しました。";
						LOGGER.error(resultMessageMemo);
						// カスタムエラーコード："E0321"（外線番号エラー）を返す
						return ("E0321");
					}
				} catch (SQLException exSql) {
					// 電話番号予約情報の追加でエラーが発生したらエラー
					LOGGER.error("電話番号予約情報の追加に失敗しました。" + exSql.toString());
					// DB接続インスタンスが引数で指定されていない場合のみロールバック
					if (null == tmpConnection && null != conn) {
						conn.rollback();
					}
					throw exSql;
				} catch (NullPointerException exNull) {
					// 電話番号予約情報の追加でエラーが発生したらエラー
					LOGGER.error("電話番号予約情報の追加に失敗しました。" + exNull.toString());
					// DB接続インスタンスが引数で指定されていない場合のみロールバック
					if (null == tmpConnection && null != conn) {
						conn.rollback();
					}
					throw exNull;
				}
				// DB接続インスタンスが引数で指定されていない場合のみコミット
				if (null == tmpConnection) {
					LOGGER.info("電話番号予約情報の変更をコミットしました。");
					conn.commit();
				}
	
			}
		} catch (SQLException exSql) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + exSql.toString());
			throw exSql;
		} catch (NullPointerException exNull) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw exNull;
		} finally {
			// DB接続インスタンスが引数で指定されていない場合のみクローズ
			if (null == tmpConnection && null != conn) {
				conn.close();
			}
		}
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return ("00000");
	}

	/**
	 * 変更の場合の転送GW IPアドレス追加のパラメータチェックおよびDB存在チェック
	 *
	 * １．変更の場合の転送GW IPアドレス追加の実施基準に当てはまらない場合は何もしない
	 * ２．変更の場合の転送GW IPアドレス追加の実施基準に当てはまる場合
	 *    １）N番を取得する（なければエラー）
	 *    ２）N番情報テーブルのIDを取得する
	 *    ３）VM情報を取得する（取得できなければエラー）
	 *    ４）VMがVPN移転状態の場合はエラー
	 *    ５）Arcstar Universal One接続開始処理（インターネット利用あり／なし）のいずれの実施基準にも該当しない場合、
	 *        VPN停止の実施基準に該当するか、VMがVPN利用中でなければエラー
	 *    ６）サイト単位に対して下記を行う
	 *       ⅰ．変更の場合の転送GW IPアドレス追加の実施基準に当てはまるサイトのみを対象に下記を実施する
	 *       ⅱ．IPアドレスフォーマット、重複チェック
	 *       ⅲ．DB上IPアドレス存在チェック
	 *
	 * @param so SOの取得結果
	 * @return エラーコード(正常時"00000"、実施基準に当てはまらない場合"")
	 * @throws SQLException,NullPointerException
	 */
	public String checkAddGwAddressForUpdate (SOGetResponseJson_nai so)
			throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkAddGwAddressForUpdate method start");

		VmInfo vmInfo;
		Integer siteCount;
		List<SOGetResponseJson_nai.SiteInfoIPVoice> siteInfo;
		long nNumberInfoId;

		LOGGER.debug("転送GW IPアドレス追加パラメータチェック を開始します");
		if (!SoUtil.doIfHenkouAddGwAddress(so)) {
			LOGGER.debug("転送GW IPアドレス追加パラメータチェック 未実施");
			return "";
		}
		// N番情報IDの取得
		try {
			//N番を取得する場合（なければエラー）
			String nNumberName = dataConnection.getNNumber(so.soNumReserved);
			if (nNumberName.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0309";
			}

			nNumberInfoId = dataConnection.getNNumberInfoId(nNumberName);
			Result<VmInfo> resultVmInfo = null;

			//VM情報を取得
			resultVmInfo = dataConnection.getVmInfo(nNumberInfoId);
			if (SoCommonValue.ReturnCode.NG == resultVmInfo.getRetCode() || null == resultVmInfo.getData()) {
				resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0309";
			}
			vmInfo = resultVmInfo.getData();
			// The VM test differs by state: state 2 fails only when VPN is unusable and a VPN
			// N-number is set, while any other state fails when SoUtil.isVpnTransferStatus accepts
			// it.
			if (2 == vmInfo.getVmStatus()) {
				if (!vmInfo.getVpnUsableFlag() && null != vmInfo.getVpnNNumber()) {
					resultMessageMemo = "使用しているVMがVPN移転状態です";
					LOGGER.error(resultMessageMemo);
					return "E0309";
				}
			} else if (SoUtil.isVpnTransferStatus(vmInfo.getVmStatus())) {
				resultMessageMemo = "使用しているVMがVPN移転状態です";
				LOGGER.error(resultMessageMemo);
				return "E0309";
			}
			// VPN接続開始の実施基準に該当しない場合
			if (SoUtil.doIfStartVpnWithInternet(so) == false && SoUtil.doIfStartVpnNotWithInternet(so) == false) {
				// When the SO starts no VPN, the VM must already hold a VPN N-number and the SO
				// must not stop VPN; if the SO does start VPN, these two rules are not applied.
				LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用あり）のオペレーションの実施基準に該当しない"
						+ "及びArcstar Universal One接続開始処理（インターネット利用なし）のオペレーションの実施基準に該当しない");
				if (SoUtil.doIfStopVpnService(so)) {
					resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
					LOGGER.error(resultMessageMemo);
					return "E0309";
				}
				if (null == vmInfo.getVpnNNumber()) {
					resultMessageMemo = "使用しているVMがVPN利用中ではありません。";
					LOGGER.error(resultMessageMemo);
					return"E0309";
				}
			}
			// 以降はサイト単位で
			siteCount = so.order.ipvOrderInfo.siteCount;
			siteInfo = so.order.ipvOrderInfo.siteInfo;
			// 各サイト情報に対して
			for (int i = 0; i < siteCount; i++) {
				// Site filtering and the format and duplicate checks match checkAddGwAddress; this
				// variant also refuses an address already registered for the N-number.
				if (null != siteInfo.get(i) && SoUtil.isAddGWAddressObject(so.order.ipvOrderInfo.siteInfo.get(i))) {// 転送GW IPアドレス追加対象のサイトに対してのみ

					// パラメータチェック　フォーマット
					if (!SoParamFormatCheck.isIpAddressFormat(siteInfo.get(i).transGwIpAddress, "転送GW IPアドレス")) {
						resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   " +
								"転送GW IPアドレス：" + siteInfo.get(i).transGwIpAddress;
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}
					// AP-GWグローバルIPアドレス
					if (!SoParamFormatCheck.isIpAddressFormat(siteInfo.get(i).apGwAddress, "AP-GWグローバルIPアドレス")) {
						resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   " +
								"AP-GWグローバルIPアドレス：" + siteInfo.get(i).apGwAddress;
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}
					// パラメータチェック　転送GW IPアドレス重複
					if (checkTransGwIpAddressDuplicate(so, i)) {
						resultMessageMemo = "転送GW IPアドレスが重複しています。";
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}

					Result<List<ExternalGwConnectChoiceInfo>> rsExtGwConnectChoiceInfo = dataConnection
							.getListExternalGwConnectChoiceInfoByNNumberIdAndExternalGwPrivateIp(nNumberInfoId,
									siteInfo.get(i).transGwIpAddress);

					// An NG return code is a failed lookup, and any row found with this private
					// address for the N-number info ID means the address is taken; both answer
					// E0309.
					if (SoCommonValue.ReturnCode.NG == rsExtGwConnectChoiceInfo.getRetCode()) {
						resultMessageMemo = "転送GW接続先候補情報の取得に失敗しました。";
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}
					if (rsExtGwConnectChoiceInfo.getData().size() > 0) {
						resultMessageMemo = "転送GWプライベートIPアドレスが既にDB上に存在しています。";
						LOGGER.error(resultMessageMemo);
						return "E0309";
					}
				} else {
					LOGGER.trace("Ignore if not (siteType is 1, 2, 3, 6, 7 and connectType is 2)");
				}
			}

		} catch (SQLException e) {
			resultMessageMemo = "SQLExceptionが発生しました。";
			LOGGER.error(resultMessageMemo + e.toString());
			throw e;
		} catch (NullPointerException e) {
			resultMessageMemo = "NullPointerExceptionが発生しました。";
			LOGGER.error(resultMessageMemo);
			throw e;
		}
		resultMessageMemo = "成功しました";
		LOGGER.debug(resultMessageMemo);
		return "00000";
	}


}
