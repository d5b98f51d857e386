package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Runs four service-order parameter checks. Each returns "" when the check does not apply, "00000"
 * on pass, "E0304" on bad input or a failed lookup, and "A0399" when a VM limit is crossed;
 * SQLException and NullPointerException are logged and rethrown.
 */
public class SOGetInfo {
	public SOGetDataConnection dataConnection = new SOGetDataConnection();
	private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);
	/**
	 * Holds the message of the last check run. It is shared across calls and is not updated on the
	 * "" return, so it can still hold the previous call's message.
	 */
	private String resultMessageMemo = "";

	// 内線番号桁数追加（拠点番号追加）パラメータチェック
	public String checkSiteNumDigitAdd(SOGetResponseJson_nai list) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkSiteNumDigitAdd method start");
		LOGGER.debug("内線番号桁数追加 （拠点番号追加）パラメータチェック を開始します");
		// "" means the check was skipped, which callers must tell apart from the pass code
		// "00000".
		if (!SoUtil.doIfAddSiteDigit(list)) {
			LOGGER.debug("内線番号桁数追加 （拠点番号追加）パラメータチェック未実施");
			return "";
		}
		try {
			// N番取得
			String NNumber = dataConnection.getNNumber(list.soNumReserved);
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
				addSiteNumDigit = Integer.parseInt(list.order.extBaseInfo.siteNumDigit);
			} catch(NumberFormatException e) {
				// Also reached for a null, empty or non-numeric value, since parseInt throws
				// NumberFormatException for all of them.
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(拠点番号) :" + e.toString();
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}

			// An addition of zero or fewer digits is rejected, so only positive counts reach the
			// database lookup.
			if (addSiteNumDigit<1) {
				resultMessageMemo = "拠点番号もしくは端末番号の追加桁数が不正です。(拠点番号) :" + addSiteNumDigit;
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 拠点番号桁数取得（サービス変更前）
			int siteNumDigitBefore = dataConnection.getSiteNumDigit(new Integer(addSiteNumDigit).toString(), NNumber);
			// Only -1 counts as a failed lookup here, while the terminal check below rejects any
			// negative value.
			if (-1 == siteNumDigitBefore) {
				resultMessageMemo = "内線端末番号桁数の取得に失敗しました。(拠点番号)";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 桁数
			int siteNumDigitAfter = siteNumDigitBefore + addSiteNumDigit;
			// The new total must not exceed 11 digits; for example, 4 existing plus 3 added gives
			// 7, which passes, and 9 plus 3 gives 12, which fails.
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
	public String checkTermNumDigitAdd(SOGetResponseJson_nai list) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkTermNumDigitAdd method start");
		LOGGER.debug("内線番号桁数追加 （端末番号追加）パラメータチェック を開始します");
		if (!SoUtil.doIfAddTermDigit(list)) {
			LOGGER.debug("内線番号端末追加 パラメータチェック（端末番号追加） 未実施");
			return "";
		}
		try {
			// N番取得
			String NNumber = dataConnection.getNNumber(list.soNumReserved);
			if (NNumber.equals("")) {
				resultMessageMemo = "N番の取得処理に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 端末番号桁数
			int addTermNumDigit = -1;
			try {
				// 端末番号追加桁数文字変換
				addTermNumDigit = Integer.parseInt(list.order.extBaseInfo.termNumDigit);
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
			int termNumDigitBefore = dataConnection.getTermNumDigit(new Integer(addTermNumDigit).toString(), NNumber);
			// Any negative result counts as a failed lookup; zero is accepted as a current digit
			// count.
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
	public String checkAddAllChannel(SOGetResponseJson_nai list) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkAddAllChannel method start");
		LOGGER.debug("全体チャネル数変更（全体Ch追加） パラメータチェック を開始します");
		if (!SoUtil.doIfAddAllCh(list)) {
			LOGGER.debug("全体チャネル数変更（全体Ch追加） パラメータチェック未実施");
			return "";
		}

		//「N番」取得
		String NNumber = dataConnection.getNNumber(list.soNumReserved);
		if (NNumber.equals("")) {
			resultMessageMemo = "N番の取得処理に失敗しました。";
			LOGGER.error(resultMessageMemo);
			return "E0304";
		}
		LOGGER.debug("N番=" + NNumber);

		// The N number lookup above sits outside this try, so an SQLException from it propagates
		// without this method logging it or setting the memo.
		try {
			// 「内線ID数」取得
			int extenIdNum = dataConnection.getExtensionIdNum(NNumber);
			if (extenIdNum < 0) {
				resultMessageMemo = "内線ID数の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}
			// 「N番」情報>「チャネル数」取得
			int chNumber = dataConnection.getAllChNumber(list.soNumReserved);
			if (chNumber < 0) {
				resultMessageMemo = "N番情報のチャネル数の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}

			int addChNum = 0;
			// With no addition given, the count stays 0 and the VM check runs against the current
			// channel total.
			if ( null != list.order.extBaseInfo.allChadd ) {
				// INT変換。全体チャネル追加数
				try {
					addChNum = Integer.parseInt(list.order.extBaseInfo.allChadd);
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
	public String checkDelAllChannel(SOGetResponseJson_nai list) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetInfo.checkDelAllChannel method start");
		LOGGER.debug("全体チャネル数変更（全体Ch削除） パラメータチェック を開始します");
		if (!SoUtil.doIfDelAllCh(list)) {
			LOGGER.debug("全体チャネル数変更（全体Ch削除） パラメータチェック未実施");
			return "";
		}
		try {
			// 「N番」取得
			String NNumber = dataConnection.getNNumber(list.soNumReserved);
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
			int chNumber = dataConnection.getAllChNumber(list.soNumReserved);
			if (chNumber < 0) {
				resultMessageMemo = "N番情報のチャネル数の取得に失敗しました。";
				LOGGER.error(resultMessageMemo);
				return "E0304";
			}

			int delChNum = 0;
			// With no deletion given, the count stays 0 and the VM check uses the current channel
			// total.
			if ( null != list.order.extBaseInfo.allChdel ) {
				// 全体チャネル削除数。文字変換
				try {
					delChNum = Integer.parseInt(list.order.extBaseInfo.allChdel);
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

}
