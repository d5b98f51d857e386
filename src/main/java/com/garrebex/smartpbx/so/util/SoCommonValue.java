/*
 * Gathers the constants of the SO processing code: separators and flags, code tables grouped into
 * nested static classes, regular-expression patterns, and shell command strings. Most fields are
 * literals, so the compiler inlines them into callers, and a changed value only reaches classes
 * that are recompiled. The path and command fields are different. They read
 * SoProperties.PropertiesValue when this class is initialized and are built once, in declaration
 * order, so each one sees the fields above it already set. If a property that they call substring
 * or lastIndexOf on were null at that moment, initialization would throw and the class could not
 * be used for the rest of the run. Nested classes that give the same idea in different forms, such
 * as the SO and DB forms of terminal or supply types, use different numbers, so a value has to be
 * converted, not copied, between them.
 */
package com.garrebex.smartpbx.so.util;

/**
 * 共通データクラス
 */
public class SoCommonValue {
	
    /**
     * ログ出力改行コード
     */
    public final static char lineFeedCode = 10;

    /**
     * Compile-time constant, so callers get it inlined; compare strings built at run time with
     * equals() or isEmpty(), since == only matches the same interned instance.
     */
    public final static String EMPTY = "";
	
    /**
     * The flags are the strings "1" and "0", not booleans or ints, so a value held as the int 1 or
     * the text "true" does not equal N_TRUE until it is converted.
     */
    public final static String N_TRUE = "1";
    /**
     * Any string other than "1" and "0" matches neither constant, so a test against N_FALSE is not
     * the negation of a test against N_TRUE.
     */
    public final static String N_FALSE = "0";

	/**
	 * The derived fields below split and join paths on FWDSLASH, and lastIndexOf(FWDSLASH) finds
	 * the last directory boundary, so changing this value changes every file and directory name
	 * taken from the properties.
	 */
	public static final String FWDSLASH = "/";
	/**
	 * The delimiters are Strings rather than chars, so they join with + and fit String methods
	 * that take a String argument.
	 */
	public static final String COLON = ":";
	/**
	 * As a regular expression "." matches any character, so DOT passed to split() or replaceAll()
	 * needs Pattern.quote; indexOf and replace treat it as a literal dot.
	 */
	public static final String DOT = ".";
	/**
	 * A lone "(" is not a valid regular expression, so using OPEN_BRACKET or CLOSE_BRACKET as the
	 * pattern in split() or matches() throws PatternSyntaxException unless it is quoted.
	 */
	public static final String OPEN_BRACKET = "(";
	public static final String CLOSE_BRACKET = ")";
	
    /**
     * ハイフン
     */
    public static final String HYPHEN = "-";
    
    /**
     *  ハイフンなし時の表示
     */
    public static final String HYPHEN_NONE_DATA = "―";

    /**
     * パスワードの最大連続文字数
     */
    public static final int PASSWORD_MAX_CHAR_CONTINUOUS = 3;

    /**
     * 一時ディレクトリ
     */
    public static final String TMP_PATH = "/tmp/";

    /**
     * 戻り値
     */
    public static class ReturnCode{
    	
    	/**
    	 * 正常
    	 */
    	public static final int OK = 0;
    	
    	/**
    	 * 異常
    	 */
    	public static final int NG = -1;
    }

    /**
     * システムID
     */
    public static class SystemId{
    	
    	/**
    	 * Web Entry
    	 */
    	public final static String WEB_ENTRY = "07430";
    	
    	/**
    	 * SmartPBX Cuscon
    	 */
    	public final static String SMARTPBX_CUSCON = "07431";
    	
    }

    /**
     * SO種別
     */
    public static class SoType{
    	
    	/**
    	 * 新設
    	 */
    	public final static String SHINSETSU = "1";
    	
    	/**
    	 * 変更(追加)
    	 */
    	public final static String HENKOU_TSUIKA = "2";
    	
    	/**
    	 * 廃止
    	 */
    	public final static String HAISHI = "3";
    	
    	/**
    	 * 取消
    	 */
    	public final static String TORIKESHI = "5";
    	
    	/**
    	 * 変更(変更)
    	 */
    	public final static String HENKOU_HENKOU = "6";
    	
    	/**
    	 * 変更(削除)
    	 */
    	public final static String HENKOU_SAKUZYO = "7";
    }

    /**
     * SO種別(文字列)
     */
    public static class SoTypeStr{
    	
    	/**
    	 * 新設
    	 */
    	public final static String SHINSETSU = "新設";
    	
    	/**
    	 * 変更(追加)
    	 */
    	public final static String HENKOU_TSUIKA = "変更(追加)";
    	
    	/**
    	 * 廃止
    	 */
    	public final static String HAISHI = "廃止";
    	
    	/**
    	 * 取消
    	 */
    	public final static String TORIKESHI = "取消";
    	
    	/**
    	 * 変更(変更)
    	 */
    	public final static String HENKOU_HENKOU = "変更(変更)";
    	
    	/**
    	 * 変更(削除)
    	 */
    	public final static String HENKOU_SAKUZYO = "変更(削除)";
    	
    }
    
    /**
     * Cuscon Traffic
     */
    public final static String CUSCON_TRAFFIC_LOG_DIR_PATH = SoProperties.PropertiesValue.CUSCON_TRAFFIC_LOG_DIR_PATH;

    /**
     * The commands here use only the part of this template path after its last slash, taken as the
     * script name below.
     */
    public final static String CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH = SoProperties.PropertiesValue.CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH;
    
    /**
     * Keeps the text after the last "/". For a template path "/opt/tpl/trafficLogCollection.sh",
     * lastIndexOf returns 8 and substring(9) yields "trafficLogCollection.sh". A path with no
     * slash gives -1 + 1 = 0, so the whole value is kept, and a path ending in "/" gives an empty
     * name.
     */
    public final static String TRAFFIC_SCRIPT_FILE_NAME = CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH.substring(CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH.lastIndexOf(FWDSLASH) + 1);
    
    /**
     * Moves the copy of the script in /tmp/ (the same directory as TMP_PATH) into the traffic log
     * directory under the same name, and -f overwrites an existing script there without prompting.
     * The directory property is joined with FWDSLASH, so a value that already ends in "/" yields
     * "//", which the file system reads as one separator.
     */
    public final static String TRAFFIC_MV_CMD = "/bin/mv -f /tmp/" + TRAFFIC_SCRIPT_FILE_NAME + " " + CUSCON_TRAFFIC_LOG_DIR_PATH + FWDSLASH + TRAFFIC_SCRIPT_FILE_NAME;
    
    /**
     * Targets the file in the log directory, so it has an effect only after the move above. Mode
     * 775 gives owner and group read, write and execute, and others read and execute, so the moved
     * script can be run.
     */
    public final static String TRAFFIC_CHMOD_CMD = "/bin/chmod 775 " + CUSCON_TRAFFIC_LOG_DIR_PATH + FWDSLASH + TRAFFIC_SCRIPT_FILE_NAME;
    
    /**
     * Deletes the /tmp/ copy by the same derived name; with -f, rm does not fail when the file is
     * already gone, as it is after a successful move.
     */
    public final static String TRAFFIC_RM_CMD = "/bin/rm -f /tmp/" + TRAFFIC_SCRIPT_FILE_NAME;

    /**
     * Removes every CSV in the log directory whose name contains trafficLogCollection. The *
     * wildcards are expanded only when the string runs through a shell, and with -f a pattern that
     * matches nothing is not an error.
     */
    public final static String TRAFFIC_CSV_RM_CMD = "/bin/rm -f " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/*trafficLogCollection*.csv";

    /**
     * Copies the live script to a _backup file. -p keeps mode and timestamps where it is allowed
     * to, and -f replaces an older backup. The name is the fixed trafficLogCollection.sh, not
     * TRAFFIC_SCRIPT_FILE_NAME, so the backup and the moved script refer to the same file only
     * when the template carries that name.
     */
    public final static String TRAFFIC_BACKUP_CP_CMD = "/bin/cp -fp " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/trafficLogCollection.sh " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/trafficLogCollection.sh_backup";
    
    /**
     * Sets the backup to 775 as well, so the script restored from it by the rollback move below
     * can be executed even if -p could not keep the mode.
     */
    public final static String TRAFFIC_BACKUP_CHMOD_CMD = "/bin/chmod 775 " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/trafficLogCollection.sh_backup";
    
    /**
     * Deletes the backup; -f makes this succeed when none exists, for example after the rollback
     * below has already moved it away.
     */
    public final static String TRAFFIC_BACKUP_RM_CMD = "/bin/rm -f " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/trafficLogCollection.sh_backup";
    
    /**
     * Restores the script by moving the backup over it, after which the backup no longer exists.
     * It returns the script as it was only if TRAFFIC_BACKUP_CP_CMD ran before TRAFFIC_MV_CMD
     * replaced it.
     */
    public final static String TRAFFIC_BACKUP_ROLLBACK_CMD = "/bin/mv -f " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/trafficLogCollection.sh_backup " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/trafficLogCollection.sh";
    
    /**
     * CDR remove
     */
    public final static String cdrRemoveCmd = "/bin/rm -rf " + SoProperties.PropertiesValue.SERVER_ASTERISK_CDR_FILE_PATH.substring(0, SoProperties.PropertiesValue.SERVER_ASTERISK_CDR_FILE_PATH.lastIndexOf(FWDSLASH) + 1) + "*Master*.csv*";
    
    /**
     * VoiceMail remove
     */
    public final static String voiceMailRemoveCmd = "/bin/rm -rf " + SoProperties.PropertiesValue.SERVER_ASTERISK_VOICEMAIL_BASE_PATH + "*";
    
    /**
     * CDR dir
     */
    public final static String cdrDirName = SoProperties.PropertiesValue.SERVER_ASTERISK_CDR_FILE_PATH.substring(0, SoProperties.PropertiesValue.SERVER_ASTERISK_CDR_FILE_PATH.lastIndexOf(FWDSLASH) + 1);
    
    /**
     * trafDir
     */
    public final static String trafDirName = SoProperties.PropertiesValue.CUSCON_TRAFFIC_LOG_DIR_PATH;
    
    /**
     * VoiceMail dir
     */
    public final static String voicemailDirName = SoProperties.PropertiesValue.SERVER_ASTERISK_VOICEMAIL_BASE_PATH;
    
    /**
     * cdrDirName is the CDR file path cut just after its last slash, e.g. "/data/cdr/Master.csv"
     * gives "/data/cdr/". find prints that directory and every entry beneath it, except names
     * ending in .sh or .txt, and xargs hands them to chmod u+r, which adds read permission for the
     * owner.
     */
    public final static String CHMOD_FOR_CDR = "find " + cdrDirName + " ! -name '*.sh' ! -name '*.txt' -print | xargs chmod u+r";
    
    /**
     * Appends "/" to the traffic directory, which is used without a trailing slash elsewhere in
     * this class. It also skips entries named siplog, but -name tests only each entry's own name,
     * so the files inside a directory called siplog are still listed and made readable.
     */
    public final static String CHMOD_FOR_TRAFFIC = "find " + trafDirName + "/" + " ! -name '*.sh' ! -name '*.txt' ! -name 'siplog' -print | xargs chmod u+r";
    
    /**
     * Uses the voicemail base path exactly as configured. voiceMailRemoveCmd appends "*" straight
     * to the same value, so with a trailing slash the glob matches the directory's contents, and
     * without one it matches names that begin with the same text.
     */
    public final static String CHMOD_FOR_VOICEMAIL = "find " + voicemailDirName + " ! -name '*.sh' ! -name '*.txt' -print | xargs chmod u+r";
    
    /**
     * musicDictionary
     */
    public final static String MUSIC_ENCODE_TEMPORARY_DIRECTORY = SoProperties.PropertiesValue.MUSIC_ENCODE_TEMPORARY_DIRECTORY;
    /**
     * Copied once when this class is initialized; if the PropertiesValue field were reassigned
     * afterwards, this field would keep the old value.
     */
    public final static String MUSIC_DEFAULT_HOLD_PATH = SoProperties.PropertiesValue.MUSIC_DEFAULT_HOLD_PATH;
    /**
     * Same one-time copy for the hold music file path.
     */
    public final static String MUSIC_HOLD_FILE_PATH = SoProperties.PropertiesValue.MUSIC_HOLD_FILE_PATH;
    
    /**
     * ダミーIPアドレス
     */
    public static final String DUMMY_IP_ADDRESS = "111.111.111.111";

    /**
     * 共通木構造コード
     */
    public static class CommonTreeCode{
    	
    	/**
    	 * SmartPBX内線
    	 */
    	public final static String SMARTPBX_EXTEN = "00900";
    	
    	/**
    	 * 050+
    	 */
    	public final static String O5O_PLUS = "00700";
    	
    	/**
    	 * IPボイス
    	 */
    	public final static String IP_VOICE = "00800";
    	
    }
    
    /**
     * C#_SO連携(新設)ステータス値
     */
    public static class SoStatusForDB{
    	
    	/**
    	 * SO情報取得待ち
    	 */
    	public final static int WAITING_GET_SO_INFORMATION = 1;
    	
    	/**
    	 * SO開通待ち
    	 */
    	public final static int WAITING_ACTIVATION = 3;
    	
    	/**
    	 * 開通完了通知送信待ち
    	 */
    	public final static int WAITING_NOTIFICATION_FOR_ACTIVATION_SUCCESS = 4;
    	
    	/**
    	 * 開通完了通知送信完了
    	 */
    	public final static int COMPLETE_NOTIFICATION_FOR_ACTIVATION_SUCCESS = 5;
    	
    	/**
    	 * SO情報取得失敗
    	 */
    	public final static int FAIL_GET_SO_INFORMATION = 92;
    	
    	/**
    	 * 内線情報追加開通失敗通知送信待ち
    	 */
    	public final static int WAITING_NOTIFICATION_FOR_ACTIVATION_FAILURE = 95;
    	
    	/**
    	 * 内線情報追加開通失敗通知送信完了
    	 */
    	public final static int COMPLETE_NOTIFICATION_FOR_ACTIVATION_FAILURE = 96;
    	
    	/**
    	 * 内線情報追加開通失敗通知送信失敗
    	 */
    	public final static int FAIL_NOTIFICATION_FOR_ACTIVATION_FAILURE = 97;
    	
    	/**
    	 * 開通完了通知送信失敗
    	 */
    	public final static int FAIL_NOTIFICATION_FOR_ACTIVATION_SUCCESS = 98;
    	
    }
    
    /**
     * C#_SO連携(変更)結果コード
     */
    public static class ResultCodeFromWebEntry{
    	
    	/**
    	 * 正常終了
    	 */
    	public final static String SUCCESS = "00000";
    	
    	/**
    	 * Web Entryからのリクエストデータ不備
    	 */
    	public final static String E0100 = "E0100";
    	
    	/**
    	 *  SOレコード更新エラー
    	 */
    	public final static String E0101 = "E0101";
    	
    	/**
    	 * バックアップファイル転送エラー
    	 */
    	public final static String E0102 = "E0102";
    	
    	/**
    	 * N番管理テーブル更新エラー
    	 */
    	public final static String E0103 = "E0103";
    	
    	/**
    	 * トランザクションデータベース登録エラー
    	 */
    	public final static String E0200 = "E0200";
    	
    	/**
    	 * トランザクションデータベース更新エラー
    	 */
    	public final static String E0201 = "E0201";
    	
    	/**
    	 * 重複IDエラー
    	 */
    	public final static String E0300 = "E0300";
    	
    	/**
    	 * システムエラー
    	 */
    	public final static String E9999 = "E9999";
    	
    }
    
    /**
     * C#_SO連携(変更)結果コード
     */
    public static class ResultCodeFromCuscon{
    	
    	/**
    	 * 正常終了
    	 */
    	public final static String SUCCESS = "00000";
    	
    	/**
    	 * 変更異常終了
    	 */
    	public final static String A0101 = "A0101"; 
    	/**
    	 * Like A0101, each A-code has its field name as its value, so a received code string names
    	 * the constant to compare it with; the Javadoc on A0101 is the only description the
    	 * A-codes carry.
    	 */
    	public final static String A0102 = "A0102"; 
    	public final static String A0103 = "A0103"; 
    	/**
    	 * The codes are compared as whole strings. The numbering jumps from A0199 to A0201, and
    	 * from A0309 to A0311 and A0321, so a numeric range test over them would not match this
    	 * table.
    	 */
    	public final static String A0199 = "A0199"; 
    	public final static String A0201 = "A0201"; 
    	public final static String A0202 = "A0202"; 
    	public final static String A0203 = "A0203"; 
    	public final static String A0204 = "A0204"; 
    	public final static String A0205 = "A0205"; 
    	public final static String A0299 = "A0299"; 
    	public final static String A0301 = "A0301"; 
    	public final static String A0302 = "A0302"; 
    	public final static String A0303 = "A0303"; 
    	public final static String A0304 = "A0304"; 
    	public final static String A0305 = "A0305"; 
    	public final static String A0306 = "A0306"; 
    	public final static String A0307 = "A0307"; 
    	public final static String A0308 = "A0308"; 
    	public final static String A0309 = "A0309"; 
    	public final static String A0311 = "A0311"; 
    	public final static String A0321 = "A0321"; 
    	public final static String A0399 = "A0399"; 
    	
    	
    	/**
    	 * 作成異常終了
    	 */
    	public final static String E0101 = "E0101"; 
    	/**
    	 * E0101, E0102 and E0103 have the same text here as in ResultCodeFromWebEntry, where the
    	 * comments give them different meanings, so a bare code string does not show its meaning;
    	 * it must be read through the nested class for the system that sent it.
    	 */
    	public final static String E0102 = "E0102"; 
    	public final static String E0103 = "E0103"; 
    	public final static String E0199 = "E0199"; 
    	/**
    	 * E0201 and SUCCESS "00000" also occur with equal text in ResultCodeFromWebEntry, so the
    	 * same rule applies: the nested class used for the comparison is what separates the two.
    	 */
    	public final static String E0201 = "E0201"; 
    	public final static String E0202 = "E0202"; 
    	public final static String E0203 = "E0203"; 
    	public final static String E0204 = "E0204"; 
    	public final static String E0205 = "E0205"; 
    	public final static String E0299 = "E0299"; 
    	public final static String E0301 = "E0301"; 
    	public final static String E0302 = "E0302"; 
    	public final static String E0303 = "E0303"; 
    	public final static String E0304 = "E0304"; 
    	public final static String E0305 = "E0305"; 
    	public final static String E0306 = "E0306"; 
    	public final static String E0307 = "E0307"; 
    	public final static String E0308 = "E0308"; 
    	public final static String E0309 = "E0309"; 
    	public final static String E0311 = "E0311"; 
    	public final static String E0321 = "E0321"; 
    	public final static String E0399 = "E0399"; 
    	
    	/**
    	 * 依頼異常終了
    	 */
    	public final static String E9998 = "E9998"; 
    	
    	/**
    	 * システムエラー
    	 */
    	public final static String E9999 = "E9999"; 
    	
    }
    
    /**
     * PBX変更フラグ
     */
    public static class ModFlag{
    	
    	/**
    	 * 通信めりに係る情報の変更なし
    	 */
    	public final static String MOD_OFF = "01";
    	
    	/**
    	 * 通信めりに係る情報の変更あり
    	 */
    	public final static String MOD_ON = "02";
    	
    }
    
    /**
     * 内線変更種類
     */
    public static class ChangeAppType{
    	
    	/**
    	 * 追加
    	 */
    	public final static String ADD = "01";
    	
    	/**
    	 * PBX単位の廃止
    	 */
    	public final static String DEL = "02";
    	
    	/**
    	 * 1台内線単位の廃止
    	 */
    	public final static String MOD_EXTEN_SETTING = "03";
    	
    	/**
    	 * 通信めりに係る情報の変更なし
    	 */
    	public final static String ONLY_OTHER_MOD = "04";
    	
    }
    
    /**
     * 拠点番号桁数変更種類
     */
    public static class SiteNumDigitChangeType{
    	
    	/**
    	 * 変更なし
    	 */
    	public final static String NOTHING = "0";
    	
    	/**
    	 * 拠点番号変更あり
    	 */
    	public final static String LOCASION_NUM = "1";
    	
    	/**
    	 * 端末番号変更あり
    	 */
    	public final static String TERMINAL_NUM = "2";
    	
    }
    
    /**
     * チャンネル数単位増減変更種類
     */
    public static class AllChChangeType{
    	
    	/**
    	 * 増減なし
    	 */
    	public final static String NOTHING = "0";
    	
    	/**
    	 * チャンネル数増加
    	 */
    	public final static String ADD_ALL_CHANNEL = "1";
    	
    	/**
    	 * チャンネル数減少
    	 */
    	public final static String DEL_ALL_CHANNEL = "2";
    	
    }
    
    /**
     * 追加/廃止内線IP電話情報
     */
    public static class OrderTypeOfExtInfo{
    	
    	/**
    	 * 追加
    	 */
    	public final static String ADD_EXTEN = "01";
    	
    	/**
    	 * 廃止
    	 */
    	public final static String DEL_EXTEN = "02";
    }
    
    /**
     * VoIP-GWLT設定変更
     */
    public static class OrderTypeOfGwInfo{
    	
    	/**
    	 * VoIP-GW増設
    	 */
    	public final static String ADD_VOIPGW = "1";
    	
    	/**
    	 * CH増設
    	 */
    	public final static String ADD_CHANNEL = "2";
    	
    	/**
    	 * 着信番号変更
    	 */
    	public final static String MOD_EXTENSION_NUM = "3";
    	
    	/**
    	 * VoIP-GW廃止
    	 */
    	public final static String DEL_VOIPGW = "4";
    	
    	/**
    	 * CH廃止
    	 */
    	public final static String DEL_CHANNEL = "5";
    	
    	/**
    	 * 保守タイプ変更
    	 */
    	public final static String MOD_MAINTENANCE_TYPE = "6";
    	
    	/**
    	 * 通信めりに係る設定変更
    	 */
    	public final static String MOD_SETTING = "7";
    	
    	/**
    	 * VoIP-GW設置場所変更
    	 */
    	public final static String MOD_USE_SITE_ADDRESS = "8";
    	
    	/**
    	 * VPN接続方法変更
    	 */
    	public final static String MOD_VPN_CONNECT = "9";
    	
    	
    }
    
    /**
     * 選択サービス情報
     */
    public static class ServiceTypeOfOutside{
    	
    	/**
    	 * 050+
    	 */
    	public final static String PLUS_050 = "1";
    	
    	/**
    	 * IPボイス
    	 */
    	public final static String IP_VOICE = "2";
    	
    }
    
    /**
     * IPボイス選択時の回線種別
     */
    public static class IspTypeOfIpVoice{
    	
    	/**
    	 * OCN
    	 */
    	public final static String OCN = "1";
    	
    	/**
    	 * OCN以外
    	 */
    	public final static String NOT_OCN = "2";
    	
    }
    
    /**
     * VPNを利用フラグ
     */
    public static class VpnUseFlag{
    	
    	/**
    	 * VPNを利用する
    	 */
    	public final static String USE_VPN = "01";
    	
    	/**
    	 * VPNを利用しない
    	 */
    	public final static String NOT_USE_VPN = "02";
    	
    }
    
    /**
     * 卸フラグ
     */
    public static class Wholesaler{
    	
    	/**
    	 * 卸がある
    	 */
    	public final static String HAS_WHOLESALE = "01";
    	
    	/**
    	 * 卸がある（東日本途中変更）
    	 */
    	public final static String HAS_WHOLESALE_NTT_EAST_DEV = "02";
    	
    }
    
    /**
     * 東日本仕様変更フラグ
     */
    public static class NttEastDevChange{
    	
    	/**
    	 * 変更しない
    	 */
    	public final static String NOT_CHANGE = "01";
    	
    	/**
    	 * 変更する
    	 */
    	public final static String CHANGE = "02";
    	
    }

    /**
     * 利用サービスの変更指定
     */
    public static class VpnUseService{
    	
    	/**
    	 * 変更なし
    	 */
    	public final static String NOTHING = "01";
    	
    	/**
    	 * VPNを追加
    	 */
    	public final static String USE_VPN_SERVICE = "02";
    	
    	/**
    	 * VPNを削除
    	 */
    	public final static String NOT_USE_VPN_SERVICE = "03";
    	
    	/**
    	 * VPNサービス種別変更
    	 */
    	public final static String ORIGINAL_MOD_INFO = "04";
    	
    }
    
    /**
     * インターネットを利用
     */
    public static class VpnUseInternet{
    	
    	/**
    	 * インターネットを利用する
    	 */
    	public final static String USE_INTERNET = "01";
    	
    	/**
    	 * インターネットを利用しない
    	 */
    	public final static String NOT_USE_INTERNET = "02";
    	
    }

    /**
     * 「利用VPNサービス」の選択値
     */
    public static class VpnLineTypeForSO{
    	
    	/**
    	 * 変更なし
    	 */
    	public final static String NOTHING = "01";
    	
    	/**
    	 * Arcstar Universal One
    	 */
    	public final static String ARCSTAR_UNIVERSAL_ONE = "02";
    	
    	/**
    	 * IP-VPN
    	 */
    	public final static String IP_VPN = "03";
    	
    	/**
    	 * Eバックアップ
    	 */
    	public final static String E_VLAN = "04";
    	
    	/**
    	 * グループVPN
    	 */
    	public final static String GROUP_VPN = "05";
    	
    }
    
    /**
     * VpnService　DBにセットする際の値
     */
    public static class VpnLineTypeForDB{
    	
    	/**
    	 * 変更なし
    	 */
    	public final static Integer NOTHING = null;
    	
    	/**
    	 * Arcstar Universal One
    	 */
    	public final static Integer ARCSTAR_UNIVERSAL_ONE = 0;
    	
    	/**
    	 * IP-VPN
    	 */
    	public final static Integer IP_VPN = 1;
    	
    	/**
    	 * Eバックアップ
    	 */
    	public final static Integer E_VLAN = 2;
    	
    	/**
    	 * グループVPN
    	 */
    	public final static Integer GROUP_VPN = 3;
    	
    }
    
    /**
     * 端末種別 SO設定値　
     */
    public static class TerminalTypeForSO{
    
    	/**
    	 * IP電話
    	 */
    	public final static int IP_PHONE  = 1;
    	
    	/**
    	 * スマートデバイス
    	 */
    	public final static int SMART_DEVICE = 2;
    	
    	/**
    	 * ソフトフォン
    	 */
    	public final static int SOFT_PHONE = 3;
    	
    }
    
    /**
     * 端末種別
     */
    public static class TerminalTypeForDB{
    	
    	/**
    	 * IP電話
    	 */
    	public final static int IP_PHONE  = 0;
    	
    	/**
    	 * スマートデバイス
    	 */
    	public final static int SMART_DEVICE = 1;
    	
    	/**
    	 * ソフトフォン
    	 */
    	public final static int SOFT_PHONE = 2;
    	
    	/**
    	 * VoIP-GW同時利用番号設定あり
    	 */
    	public final static int VOIP_GW_RT_ON = 3;
    	
    	/**
    	 * VoIP-GW同時利用番号設定なし
    	 */
    	public final static int VOIP_GW_RT_OFF = 4;
    	
    }
    
    /**
     * 電話機の個別提供種別 SO設定値
     */
    public static class SupplyTypeOfTerminalForSO{
    	
    	/**
    	 * 自前
    	 */
    	public final static int OWN = 1;
    	
    	/**
    	 * アプリケーション
    	 */
    	public final static int APPLICATION = 2;
    	
    	/**
    	 * 購入
    	 */
    	public final static int BUY = 3;
    	
    	/**
    	 * 購入(VoIP-GW同時接続数1)
    	 */
    	public final static int BUY_CHEAP = 4;
    	
    }

    /**
     * VoIP-GWの個別提供種別 SO設定値
     */
    public static class SupplyTypeOfVoipGwForSO{
    	
    	/**
    	 * 提供:貸出
    	 */
    	public final static int RENTAL = 0;
    	
    	/**
    	 * 自前
    	 */
    	public final static int OWN = 1;
    	
    }
    
    /**
     * 提供種別(電話機、VoIP-GW) DB保存値
     */
    public static class SupplyTypeOfAllForDB{
    	
    	/**
    	 * 自前
    	 */
    	public final static int OWN = 1;
    	
    	/**
    	 * アプリケーション
    	 */
    	public final static int APPLICATION = 2;
    	
    	/**
    	 * 購入
    	 */
    	public final static int BUY = 3;
    	
    	/**
    	 * 提供:貸出
    	 */
    	public final static int RENTAL = 4;
    	
    	/**
    	 * 購入(VoIP-GW同時接続数1)
    	 */
    	public final static int BUY_CHEAP = 5;
    	
    	/**
    	 * 購入済(VoIP-GW同時接続数2)
    	 */
    	public final static String PURCHASED_KX_UT136N = "KX-UT136N";
    	
    	/**
    	 * 購入済(VoIP-GW同時接続数1)
    	 */
    	public final static String PURCHASED_KX_UT123N = "KX-UT123N";
    	
    }
    

    /**
     * 【海南連携】提供種別(電話機、VoIP-GW) DB保存値
     */
    public static class SupplyTypeOfAllForKainan{
    	
    	/**
    	 * 自前電話機
    	 */
    	public final static int OWN_PHONE = 11;
    	
    	/**
    	 * アプリケーション電話機
    	 */
    	public final static int APPLICATION_PHONE = 12;
    	
    	/**
    	 * 購入電話機
    	 */
    	public final static int BUY_PHONE = 13;
    	
    	/**
    	 * 購入電話機 同時接続数1
    	 */
    	public final static int BUY_PHONE_CHEAP = 14;
    	
    	/**
    	 * 提供VoIP-GW
    	 */
    	public final static int RENTAL_VOIPGW = 21;
    	
    	/**
    	 * 自前VoIP-GW
    	 */
    	public final static int OWN_VOIPGW = 22;
    	
    }
    
    /**
     * 内線ステータス（monitoring内）
     */
    public static class VmStatusForDB{
    	
    	/** 正常 */
    	public final static int NORMAL = 1;
    	
    	/** 開通待ち */
    	public final static int ACTIVATION = 2;
    	
    	/** 移転待ち */
    	public final static int WAITING_REUSE = 3;
    	
    	/** 移転中 */
    	public final static int MOVING_TO = 4;
    	
    	/** 設定不備 */
    	public final static int IN_TROUBLE = 9;
    	
    	/** revpn WaitSrc*/
    	public final static int VPN_WAITING_SRC = 11;
    	
    	/** revpn WaitDst*/
    	public final static int VPN_WAITING_DST = 12;
    	
    	/** revpn ReservedSrc*/
    	public final static int VPN_RESERVED_SRC = 13;
    	
    	/** revpn ReservedDst*/
    	public final static int VPN_RESERVED_DST = 14;
    	
    	/** revpn MovingToSrc*/
    	public final static int VPN_MOVING_TO_SRC = 15;
    	
    	/** revpn MovingToDst*/
    	public final static int VPN_MOVING_TO_DST = 16;
    	
    }
   
    /**
     * 外線電話番号種別プレフィックス値（monitoring内）
     */
    public static class OutsideCallPrefixForDB{
    	
    	/** +0 */
    	public final static int PLUS_ZERO = 1;
    	
    	/** +null */
    	public final static int PLUS_NOTHING = 2;
    	
    }

    /**
     * 外線番号種別（monitoring内）
     */
    public static class OutsideCallTypeForDB{
    	
    	/** 050+ */
    	public final static int O5O_PLUS = 1;
    	
    	/** IP VOICE */
    	public final static int IP_Voice = 2;
    	
    	/** ひかり電話c */
    	public final static int HIKARI_NUMBER_C = 3;
    	
    	/** ひかり電話ｉ */
    	public final static int HIKARI_NUMBER_I = 4;
    	
    	/** GW_IP_VOICE */
    	public final static int GATEWAY_IP_VOICE = 5;
    	
    	/** GW_IP_VOICE_VPN */
    	public final static int GATEWAY_IP_VOICE_VPN = 6;
    	
    }

    /**
     * 発信回線種別（monitoring内）
     */
    public static class CallLineTypeForDB{
    	
    	/** OCN */
    	public final static int OCN = 1;
    	
    	/** OCN以外 */
    	public final static int NOT_OCN = 2;
    	
    }

    /**
     * 	アカウント種別（admin内）
     */
    public static class AcountTypeForDB{
    	
    	/** オペレーター */
    	public final static int OPERATOR = 1;
    	
    	/** Nユーザー管理者 */
    	public final static int ADMIN_OF_N_NUM = 2;
    	
    	/** 端末ユーザー */
    	public final static int TERMINAL_USER = 3;
    
    }

    /**
     * 	【海南連携】海南用CSVカラム名
     */
    public static class KaianColumName{
    	
    	/** レコード種別 */
    	public final static String RECORD_TYPE = "Record-Type";
    	
    	/** レコード番号 */
    	public final static String RECORD_NUMBER = "Record-Number";
    	
    	/** SO番号 */
    	public final static String SO_NUMBER = "SO-Number";
    	
    	/** SO枝番 */
    	public final static String SO_BRUNCH_NUMBER = "SO-Brunch-Number";
    	
    	/** SO枝番（予約用） */
    	public final static String SO_BRUNCH_NUMBER_RESERVED = "SO-Brunch-Number-Reserved";
    	
    	/** 依頼種別 */
    	public final static String ORDER_TYPE = "Order-Type";
    	
    	/** 依頼日 */
    	public final static String SO_ORDER_DATE = "SO-Order-Date";
    	
    	/** 確定日 */
    	public final static String SO_ESTABLISH_DATE = "SO-Establish-Date";
    	
    	/** N番 */
    	public final static String N_NUMBER = "N-Number";
    	
    	/** CUSCON管理者ID */
    	public final static String CUSCON_ADMINISTRATOR_ID = "Cuscon-Administrator-ID";
    	
    	/** CUSCON管理者パスワード */
    	public final static String CUSCON_ADMINISTRATOR_PASSWORD = "Cuscon-Administrator-Password";
    	
    	/** CUSCON接続URL */
    	public final static String CUSCON_LOGIN_URL = "Cuscon-Login-URL";
    	
    	/** PBXグローバルIPアドレス */
    	public final static String PBX_GLOBAL_IP = "PBX-Global-IP";
    	
    	/** PBX認証用FQDN(インターネット) */
    	public final static String PBX_FQDN = "PBX-FQDN";
    	
    	/** PBX認証用FQDN(VPN) */
    	public final static String PBX_FQDN_VPN = "PBX-FQDN-VPN";
    	
    	/** PBX認証用FQDN(東日本券売) */
    	public final static String PBX_FQDN_HIGASHIHATTEN = "PBX-FQDN-higashihatten";
    	
    	/** PBX用UDPポート番号 */
    	public final static String PBX_UDP_PORT = "PBX-UDP-Port";
    	
    	/** PBX用TLSポート番号 */
    	public final static String PBX_TLS_PORT = "PBX-TLS-Port";
    	
    	/** PBXチャネル数 */
    	public final static String PBX_CHANNEL_NUMBER = "PBX-Channel-Number";
    	
    	/** 内線端末種別 */
    	public final static String EXTENSION_TERMINAL_TYPE = "Extension-Terminal-Type";
    	
    	/** Voip-GW同時利用番号設定 */
    	public final static String VOIP_GW_RT_SETTING = "Voip-GW-RT-Setting";
    	
    	/** Voip-GW同時利用番号 */
    	public final static String VOIP_GW_MULTI_USE_NUMBER = "Voip-GW-Multi-Use-Number";
    	
    	/** 内線ロケーション番号 */
    	public final static String EXTENSION_LOCATION_NUMBER = "Extension-Location-Number";
    	
    	/** 内線端末番号 */
    	public final static String EXTENSION_TERMINAL_NUMBER = "Extension-Terminal-Number";
    	
    	/** 内線提供種別 */
    	public final static String EXTENSION_SUPPLY_TYPE = "Extension-Supply-Type";
    	
    	/** 内線チャネル数 */
    	public final static String EXTENSION_CHANNEL_NUMBER = "Extension-Channel-Number";
    	
    	/** 内線SIP-ID */
    	public final static String EXTENSION_SIP_ID = "Extension-SIP-ID";
    	
    	/** 内線SIPパスワード */
    	public final static String EXTENSION_SIP_PASSWORD = "Extension-SIP-Password";
    	
    	/** 内線ボイスメールパスワード */
    	public final static String EXTENSION_VOICEMAIL_PASSWORD = "Extension-Voicemail-Password";
    	
    	/** CUSCONユーザID */
    	public final static String CUSCON_USER_ID = "Cuscon-User-ID";
    	
    	/** CUSCONユーザパスワード */
    	public final static String CUSCON_USER_PASSWORD = "Cuscon-User-Password";
    	
    	/** 端末設置先郵便番号 */
    	public final static String TERMINAL_LOCATION_POSTNUMBER = "Terminal-Location-Postnumber";
    	
    	/** 端末設置先住所 */
    	public final static String TERMINAL_LOCATION_ADDRESS = "Terminal-Location-Address";
    	
    	/** 端末設置先建物名 */
    	public final static String TERMINAL_LOCATION_ADDRESS_BUILDING = "Terminal-Location-Address-Building";
    	
    	/** 端末設置先管理担当者 */
    	public final static String TERMINAL_LOCATION_MANAGER_NAME = "Terminal-Location-Manager-Name";
    	
    	/** 端末設置先コンタクト情報 */
    	public final static String TERMINAL_LOCATION_MANAGER_CONTACT = "Terminal-Location-Manager-Contact";
    
    }
    
    /**
     * 	【海南連携】海南用CSVレコード種別
     */
    public static class KaianRecordType{
    	
    	/** SO情報 */
    	public final static String SO_INFO = "SO-Info";
    	
    	/** PBX管理者情報 */
    	public final static String PBX_ADMIN_INFO = "PBX-Administrator-Info";
    	
    	/** PBX情報 */
    	public final static String PBX_INFO = "PBX-Info";
    	
    	/** 内線情報 */
    	public final static String EXTENSION_INFO = "Extension-Info";
    
    }

    /**
     * 	【海南連携】海南用CSVフォーマット設定
     */
    public static class KaianRecordFormat{
    	
    	/** コメントアウト記号 */
    	public final static String COMMENT_OUT = "#";
    	
    	/** 改行コード */
        public final static char LINE_FEED_CODE = 10;
        
        /** カラム区切り文字 */
    	public final static String COLUM_SEPARATOR = ",";
    	
    	/** 文字コード */
    	public final static String STRING_CODE = "utf-8";

    	/** ファイル拡張子 */
    	public final static String FILENAME_EXTENSION = ".csv";

    	/** ファイル名区切り文字 */
    	public final static String FILENAME_SEPARATOR = "_";

    	/** ファイル名日付フォーマット */
    	public final static String FILENAME_DATE_FORMAT = "yyyyMMddHHmmss";

    	/** データ日付フォーマット */
    	public final static String COLUM_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    	/** SO情報カラムフォーマット */
    	public final static String SO_INFO = "%Record-Type%,%Record-Number%,%SO-Number%,%SO-Brunch-Number%,%SO-Brunch-Number-Reserved%,%Order-Type%,%SO-Order-Date%,%SO-Establish-Date%,%N-Number%";
    	
    	/** PBX管理者情報カラムフォーマット */
    	public final static String PBX_ADMIN_INFO = "%Record-Type%,%Record-Number%,%Cuscon-Administrator-ID%,%Cuscon-Administrator-Password%,%Cuscon-Login-URL%";
    	
    	/** PBX情報カラムフォーマット */
    	public final static String PBX_INFO = "%Record-Type%,%Record-Number%,%PBX-Global-IP%,%PBX-FQDN%,%PBX-FQDN-VPN%,%PBX-FQDN-higashihatten%,%PBX-UDP-Port%,%PBX-TLS-Port%,%PBX-Channel-Number%";
    	
    	/** 内線情報カラムフォーマット */
    	public final static String EXTENSION_INFO = "%Record-Type%,%Record-Number%,%Extension-Terminal-Type%,%Voip-GW-RT-Setting%,%Voip-GW-Multi-Use-Number%,%Extension-Location-Number%,%Extension-Terminal-Number%,%Extension-Supply-Type%,%Extension-Channel-Number%,%Extension-SIP-ID%,%Extension-SIP-Password%,%Extension-Voicemail-Password%,%Cuscon-User-ID%,%Cuscon-User-Password%,%Terminal-Location-Postnumber%,%Terminal-Location-Address%,%Terminal-Location-Address-Building%,%Terminal-Location-Manager-Name%,%Terminal-Location-Manager-Contact%";
    
    }

    /**
     * 	【海南連携】拠点番号同時利用フラグ
     */
    public static class KaianLocationNumMultiUseFlag{
    	
    	/** 利用している */
    	public final static String USE = "1";
    	
    	/** 利用していない */
    	public final static String NOT_USE = "0";
    	
    	/** 該当無し */
    	public final static String EXCLUDED = "";

    }
    
    /**
     * パターン
     */
    public static class Pattern{
    	
    	/** パスワード */
        public final static String PASSWORD_PATTERN = "^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]+$";//1または複数の半角英字と半角数字。
    	
        /** SIP ID　・　SIP PASSWORD */
        public final static String SIP_ID_PASSWORD_PATTERN = "^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]+$";//1または複数の半角英数
        /**
         * Unlike the two patterns above, this one has no ^ or $, so it checks the whole value only
         * through String.matches or Matcher.matches; with Matcher.find, "12a" passes because "12"
         * matches. It also has no letter lookahead: "1234" passes here but fails
         * SIP_ID_PASSWORD_PATTERN, which needs at least one letter and one digit. An empty string
         * fails both.
         */
        public final static String SIP_ID_PASSWORD_PATTERN_VOIP_GW = "[0-9]+";//数字のみ

        /** ユーザＩＤ */
        public final static String USERNAME_PATTERN = "^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]+$";

        /** DATE */
        public final static String DATE_PATTERN = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    	
        /** 
         * 先頭数字用
         * [2-9]
         */
        public final static String FIRST_NUMBER_PATTERN = "[2-9]";
        
        /** 
         * 末尾数字用
         * 0~9 と *
         */
        public final static String LAST_CHARACTER_PATTERN = "[0-9*]";
        
        /** 
         * 外線電話番号用
         * 英数字と"-"
         */
        public final static String OUTSIDE_CALL_NUMBER_PATTERN = "[\\-a-zA-Z0-9]+";
        
        /**
         * SIP SERVER ADDRESS
         */
   		public final static String SIP_SERVER_ADDRESS_PATTERN = "[\\-\\.a-zA-Z0-9]+";
   		
   		/**
   		 * FILE_VERSION
   		 */
   		public final static String FILE_VERSION = "[\\-\\.a-zA-Z0-9]+";
   		
   		/**
   		 * VOICEMAIL_PASSWORD
   		 */
   		public final static String VOICEMAIL_PASSWORD = "[0-9]+";
   		
   		/**
   		 * GLOBAL_IP_PATTERN
   		 */
   		public final static String GLOBAL_IP_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
   										   "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
   										   "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
   										   "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
    }
    
    /**
     * エラー種別
     */
    public static class ERROR_TYPE{
    	
    	/**
    	 * システムエラー
    	 */
    	public final static int SYSTEM_ERROR = 1;
    	
    }
    
    /**
     * 移転ステータス（monitoring内）
     */
    public static class VmTransferStatusForDB{
        
        /** 移転待ち */
        public final static int WAIT_TRANSFER = 1;
        
        /** 移転中 */
        public final static int MOVING_TO = 2;
        
        /** 成功終了 */
        public final static int SUCCESS = 3;
        
        /** 通知ファイル送信失敗 */
        public final static int SEND_FILE_NG = 4;
        
        /** 想定外エラー */
        public final static int ERROR = 9;
        
        /** REVPN WaitTransfer */
        public final static int VPN_WAIT_TRANSFER = 11;
        
        /** REVPN MovingTo */
        public final static int VPN_MOVING_TO = 12;
        
        /** REVPN Success */
        public final static int VPN_SUCCESS = 13;
        
        /** REVPN VPN_SEND_FILE_NG */
        public final static int VPN_SEND_FILE_NG = 14;
        
        /** REVPN Error */
        public final static int VPN_ERROR = 19;
        
    }
 
    
    /**
     * 内線vpn有効フラグ
     */
    public static class VpnEnableFlagVm{
    	
    	/**
    	 * Boolean form of the VPN setting: true means VPN and false means internet only, so it has
    	 * no third state, unlike VmUsableFlag below, which also has WHOLESALE.
    	 */
    	public final static boolean VPN = true;
    	
    	/**
    	 * Because it is the primitive false, a boolean field left at its default value reads as
    	 * ONLY_INTERNET.
    	 */
    	public final static boolean ONLY_INTERNET = false;
    	
    }
    
    /**
     * 内線利用可能区分
     */
    public static class VmUsableFlag{
    	
    	/**
    	 * String labels whose value equals the field name, so compare text against them with
    	 * equals().
    	 */
    	public final static String VPN = "VPN";
    	
    	/**
    	 * WHOLESALE has no counterpart among the two values of VpnEnableFlagVm.
    	 */
    	public final static String WHOLESALE = "WHOLESALE";
    	
    	public final static String ONLY_INTERNET = "ONLY_INTERNET";
    	
    }
    
    /**
     * vpna用add/del/mod Type　(AutoSettingType用)
     */
    public static class AutoSettingType{
    
    	
    	/**
    	 * PREVIOUS is a null Integer. Unboxing it into an int throws NullPointerException, and so
    	 * does PREVIOUS.equals(x), so test it with == null or Objects.equals.
    	 */
    	public final static Integer PREVIOUS = null;
    	
    	/**
    	 * INTERNET is 0, VPN 1 and WHOLESALE 2. Autoboxed Integers from -128 to 127 come from the
    	 * boxing cache, so == happens to work for them, but Objects.equals holds for any Integer
    	 * and also handles PREVIOUS.
    	 */
    	public final static Integer INTERNET = 0;
    	
    	/**
    	 * ConnectType.ONLY_VPN is also 1, but 2 means internet plus VPN in ConnectType and
    	 * wholesale here, so values from the two classes must not be mixed.
    	 */
    	public final static Integer VPN = 1;
    	
    	public final static Integer WHOLESALE = 2;
    	
    }
    
 
    /**
	 * VM ADD DEL　WAN接続種別
	 */
	public static class ConnectType{
	
		/**
		 * Only this member is a nullable Integer; the rest of ConnectType are int. Assigning
		 * PREVIOUS_VM to an int variable throws NullPointerException, so a field that may hold it
		 * must be Integer.
		 */
		public final static Integer PREVIOUS_VM = null;
		
		/**
		 * Numbering starts at 1, so zero, such as an unset int field, matches no ConnectType
		 * value.
		 */
		public final static int ONLY_VPN = 1;
		
		public final static int INTERNET_AND_VPN = 2;
		
		public final static int ONLY_WHOLESALE = 3;
		
		/**
		 * Odd values are the single-path forms (VPN only, wholesale only), and the even value
		 * after each adds internet.
		 */
		public final static int INTERNET_AND_WHOLESALE = 4;
		
	}
	
	
    /**
	 * 卸種別コード
	 */
	public static class WholesaleType{
	
		/**
		 * An int 2, while the Wholesaler codes are two-digit strings such as "02".
		 * Integer.parseInt("02") gives 2, but "2".equals("02") is false, so convert before
		 * comparing.
		 */
		public final static int EAST_DEV = 2;
		
	}
	
 
	/**
	 * 拠点種別
	 */
	public static class SiteType{
		
		/**
		 * IPボイスアクセス新設
		 */
		public final static String IP_VOICE_ACCESS_NEWLY = "01";
		
		/**
		 * IPボイスアクセス既設
		 */
		public final static String IP_VOICE_ACCESS_EXISTING = "02";
		
		/**
		 * IPボイスひかり既設
		 */
		public final static String IP_VOICE_HIKARI_EXISTING = "03";
		
		/**
		 * IPボイスアクセス撤去
		 */
		public final static String IP_VOICE_ACCESS_ABOLITION = "04";
		
		/**
		 * IPボイスひかり撤去
		 */
		public final static String IP_VOICE_HIKARI_ABOLITION = "05";
		
		/**
		 * 構成変更
		 */
		public final static String CONFIGURATION_CHANGE = "06";
		
		/**
		 * 通信めり用拠点IPアドレス追加
		 */
		public final static String TRANSFER_GW_IP_ADDRESS_ADD = "07";
	}

	/**
	 * IPボイス接続種別
	 */
	public static class ConnectTypeIPVoice{
		
		/**
		 * IPボイス・インターネット回線共用
		 */
		public final static String INTERNET_COMBINED = "01";
		
		/**
		 * IPボイス単独回線（Universal One接続回線）
		 */
		public final static String UNIVERSAL_ONE_CONNECTION = "02";
	}	

    /**
     * 追加形式定数
     */
	public static class AdditionalStyle{
		
		/**
		 * INSERT and APPEND are the distinct ints 1 and 2; zero, the default of an unset int
		 * field, matches neither.
		 */
		public static final int INSERT = 1;
		
		public static final int APPEND = 2;
	}
    

}
