/*
 * Reads and updates the SO processing tables through plain JDBC: so_info, n_number_info,
 * extension_number_info, outside_call_info, reserved_call_number_info, vm_info with its resource
 * type master, external_gw_connect_choice_info and mac_address_info. Most lookups walk a chain: a
 * web entry id gives the N number through getNNumber, the N number gives the n_number_info id
 * through getNNumberInfoId, and that id keys the final query. Each hop opens and closes its own
 * connection, so one call can span two or three sessions that do not see each other's uncommitted
 * writes. Besides the logger, the only shared state is the four static connection settings, and
 * just three methods write.
 */
package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.ExternalGwConnectChoiceInfo;
import com.garrebex.smartpbx.model.db.Inet;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.utils.CommonUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Data access for SO processing. Most methods open their own connection through getDBConnection
 * and close it in finally, so each call is a separate session. Methods that take a Connection use
 * the caller's when it is non-null and leave it open. Every catch logs and rethrows the same
 * exception, so callers get the original exception and message.
 */
public class SOGetDataConnection {
    /**
     * Used by every method. Most statements have their SQL text logged at debug level before they
     * run, and failures are logged at error level, mostly under the code E010102, before the same
     * exception is rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(SOGetDataConnection.class);

    /**
     * These values are copied once, when the class is initialized. Later changes to the
     * SoProperties values do not reach connections made here.
     */
    private static String DB_DRIVER = SoProperties.PropertiesValue.SERVER_DB_DVIVER;
    private static String DATABASE_URL = SoProperties.PropertiesValue.SERVER_DB_URL;
    private static String DATABASE_USERNAME = SoProperties.PropertiesValue.SERVER_DB_USERNAME;
    private static String DATABASE_PASSWORD = SoProperties.PropertiesValue.SERVER_DB_PASSWORD;
    
    /**
     * These messages are only written to the log before a caught exception is rethrown; none is
     * put into an exception.
     */
    public static class exceptionErrorMessage {

	    /**
	     * Several constants are shared between methods: exceptionError8 is logged by
	     * getExtensionNumberForDelete and getExtensionNumberInfoId, exceptionError9 by
	     * checkIfVoIPGwExtensionNumberInfoExist and getMaxVoIpGwPluralCount, exceptionError11 by
	     * both outside call checks, and exceptionError19 by the three VM range pickers, so the SQL
	     * text logged next to it is what tells those callers apart.
	     */
	    public static final String exceptionError1 = "WebエントリIDをキーにSoType取得に失敗しました" ;
	    
	    public static final String exceptionError2 = "SO情報のN番をキーに既に有効なN番がDB上に存在しないか確認に失敗しました" ;
	    public static final String exceptionError3 = "SOから取得したN番（処理中のSOに紐づくDBレコード「SO情報．N番」に保持した値）に紐づくDBレコード「N番情報」のカラム「拠点番号桁数」の取得に失敗しました" ;
	    public static final String exceptionError4 = "SOから取得したN番（処理中のSOに紐づくDBレコード「SO情報．N番」に保持した値）に紐づくDBレコード「N番情報」のカラム「端末番号桁数」の取得に失敗しました" ;
	    public static final String exceptionError5 = "WebEntryIDをキーに商品ツリーコードを取得する ";
	    public static final String exceptionError6 = "WebエントリIDをキーにN番情報を取得の取得に失敗しました" ;
	    
	    public static final String exceptionError7 = "内線番号追加： SO上のN番および内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」のレコードの取得に失敗しました" ;

	    public static final String exceptionError8 = "内線番号削除： SO上のN番および内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」のレコードの取得に失敗しました" ;
	    public static final String exceptionError9 = "対象のVoIP-GWが存在するかの確認に失敗しました" ;
	    public static final String exceptionError10 = "対象のVoIP-GWのチャネル数を取得に失敗しました" ;
	    
	    public static final String exceptionError11 = "外線番号情報の取得に失敗しました" ;
	    public static final String exceptionError12 = "DB上存在するすべての複数台利用の情報の取得に失敗しました" ;
	    public static final String exceptionError13 = "1つの拠点番号内で、DB上存在するすべての複数台利用の情報がSO情報上と一致しません" ;
	    public static final String exceptionError14 = "WebEntryIDをキーにVoIP-GW情報を集約し、同一拠点番号において複数台利用が1から連続した値のデータが存在することを確認に失敗しました" ;
	    public static final String exceptionError15 = "N番情報からチャネル数の取得に失敗しました" ;
	    public static final String exceptionError16 = "SOから取得したN番（処理中のSOに紐づくDBレコード「SO情報．N番」に保持した値）に紐づくDBレコード「VM情報」のカラム「VMリソースタイプマスタID」を取得に失敗しました";

	    public static final String exceptionError17 = "DB上の内線番号情報のレコードを、SOから取得したN番に紐づくN番情報IDと削除フラグ=falseをキーにレコード数を取得する";
	    public static final String exceptionError18 = "内線ID数の取得に失敗しました" ;

	    public static final String exceptionError19 = "DB上の「VMリソースタイプマスタ．VM払い出し判定下限値」からDB上の「VMリソースタイプマスタ．VM払い出し判定上限値」の間に合致するレコードの抽出に失敗しました";
	    public static final String exceptionError20 = "特定したVM情報からVM情報の取得に失敗しました";

	    /**
	     * getVmDecideTop and getVmDecideUnder log this constant at error level, while most methods
	     * log their constant at debug level next to the error-level SQL and exception lines.
	     */
	    public static final String exceptionError21 = "N番情報IDからVMリソースタイプマスタの取得に失敗しました。";
	    
	    public static final String exceptionError22 = "電話番号予約情報の追加に失敗しました。";
	    
	    public static final String exceptionError23 = "内線番号情報の更新に失敗しました。";
	    
		public static final String exceptionError24 = "N番情報IDからVM情報の取得に失敗しました。";
		public static final String exceptionError25 = "VPN移転先のVMの取得に失敗しました。";
		public static final String exceptionError26 = "N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。";
	    
	    public static final String exceptionError97 = "NumberFormatExceptionが発生しました。" ;
	    public static final String exceptionError98 = "SQLExceptionが発生しました。" ;
	    public static final String exceptionError99 = "NullPointerExceptionが発生しました。" ;
    }

    /**
     * DB接続取得 \
     *
     * @return DB接続  \
     */
    public Connection getDBConnection() throws SQLException, NullPointerException {

        // Each call asks DriverManager for a new connection and hands ownership to the caller, who
        // must close it; the methods in this class that open one close it themselves, and a
        // connection supplied by a caller is left to that caller.
        Connection dbConnection = null;

        try {
            // Loading the driver class by name runs on every call and registers the driver with
            // DriverManager on its first load; a missing class is turned into an SQLException
            // carrying the original message, so callers only have to handle SQLException.
            Class.forName(DB_DRIVER);
        } catch (ClassNotFoundException e) {
            throw new SQLException("DataConnection - ClassNotFoundException." + "[" + e.getMessage() + "]");
        }
        String connString = DATABASE_URL;
        // Only the URL is logged. The user name and password go only to DriverManager.
        LOGGER.debug("DataConnection - connect string. [" + connString + "]");
        try {
            // The credentials captured at class initialization are passed here. A driver failure
            // is logged with code E010206 and the same SQLException is rethrown, so the caller
            // sees the driver's own message.
            dbConnection = DriverManager.getConnection(connString, DATABASE_USERNAME, DATABASE_PASSWORD);

        } catch (SQLException e) {
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010206", "DBサーバへの接続に失敗しました。  エラー内容：" + e.toString()));

            throw e;

        }
        // This info line is written on every successful connect, so a method that first resolves
        // the N number, or the SO and then the N number, logs it two or three times per call.
        LOGGER.info(LogMessage.mergeCodeAndMessage("I010205", "DBサーバへの接続に成功しました。"));
        return dbConnection;

    }

    /**
     * WebエントリIDをキーにSoType取得 \
     * 入参: WebエントリID  \
     * 戻り値: SoType  \
     */
    public String getSoTypeByWebEntryID(String webEntryId) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetDataConnection.getSoTypeByWebEntryID method start");
        LOGGER.debug("webEntryId=" + webEntryId);

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        // The connection is opened before the try, so a connect failure propagates straight to the
        // caller without the exceptionError1 and E010102 logging below, and there is nothing to
        // close yet. Several other methods here open their connection in the same position.
        dbConnection = getDBConnection();
        // The "0" start value never reaches the caller: a matching row overwrites it and no row
        // throws. A matching row whose so_type is NULL returns null.
        String soType = "0";

        // Matches the web entry id against so_number_reserved, the key every so_info query in this
        // class uses; if several rows match, only the first row returned is read.
        String sql = "SELECT * FROM so_info WHERE so_number_reserved = ?";
        try {
            LOGGER.debug("Exec sql:" + sql);
            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, webEntryId);
            ResultSet rs = preparedStatement.executeQuery();

            if (rs.next()) {

                soType = rs.getString("so_type");
                LOGGER.debug("Get SoType=" + soType);

            } else {
                String message = "SO情報が取得できませんでした。  WebエントリID=" + webEntryId;
                LOGGER.error(message);
                // The missing-SO case is raised as an SQLException inside the try, so the catch
                // below logs it like a driver error before rethrowing it with this message.
                throw new SQLException(message);
            }
        } catch (SQLException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError1);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError1);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            // Closing the connection also releases the statement and result set created on it;
            // only the connection is closed explicitly here.
            if (null != dbConnection) {

                dbConnection.close();

            }
        }
        LOGGER.debug("SOGetDataConnection.getSoTypeByWebEntryID method end");

        return soType;

    }

/**
 * SO情報のN番をキーに既に有効なN番がDB上に存在しないか確認 \
 * 入参:WebエントリID \
 * 戻値:flagGetNNumberNameByNNumber：N番号がDB上に存在する true、N番号がDB上に存在しない false  \
 */

    public boolean checkIfNNumberNameExistByNNumber(String webEntryId) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.checkIfNNumberNameExistByNNumber method start");
        LOGGER.debug("webEntryId=" + webEntryId);
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        //前のメソッドに戻り値をN番として使う
        String nNumberName = getNNumber(webEntryId);

        //入参パラメーターのN番号と削除フラグについて、N番号がDB上に存在するかの確認のSQL文の発行
        String sql = "SELECT * FROM n_number_info WHERE n_number_name = ?" + " AND delete_flag = 'false'";

        // The N number was already resolved on a separate connection that is now closed. An
        // unknown web entry id has thrown by then, so false here means only that the N number has
        // no live n_number_info row, or that the SO's n_number is NULL.
        dbConnection = getDBConnection();

        // Boxed, but it starts as false and is only ever set to true, so unboxing it on return
        // cannot fail.
        Boolean flagGetNNumberNameByNNumber = false;

        try {
            LOGGER.debug("Exec sql:" + sql);
            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, nNumberName);

            ResultSet rs = preparedStatement.executeQuery();

            //条件に合うN番情報をもっている場合、Boolean型戻り値をtrueで返却
            if (rs.next()) {
                // The id and name are read only for this log line; the method reports whether a
                // live row exists, not which row matched.
                LOGGER.debug("N番に紐づくN番情報は存在します。  N番情報ID=" + rs.getInt("n_number_info_id") + "  N番" + rs.getString("n_number_name"));
                flagGetNNumberNameByNNumber = true;
            }
        } catch (SQLException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError2);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError2);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }
        }

        LOGGER.debug("SOGetDataConnection.checkIfNNumberNameExistByNNumber method end");

        return flagGetNNumberNameByNNumber;
    }

/**
 * 入参:N番 \
 * 戻り値:拠点番号桁数  \
 */
    public int getSiteNumDigit(String addSiteNumDigit, String NNumberName) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetDataConnection.getSiteNumDigit method start");
        LOGGER.debug("addSiteNumDigt: " + addSiteNumDigit + "NNumberName: " + NNumberName);

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        // Opened before the try, so a connect failure skips the exceptionError3 logging below and
        // leaves nothing to close.
        dbConnection = getDBConnection();

        // Integer.parseInt("-1") is simply -1. It never reaches the caller: a live row overwrites
        // it and no live row throws. A NULL site_digit reads as 0 through getInt.
        int resultSiteNumDigit = Integer.parseInt("-1");

        // Deleted rows are never considered, and only the first live row is read if the N number
        // has several. getTermNumDigit, getAllChNumber and getNNumberInfoId use the same filter on
        // n_number_info.
        String sql = "SELECT site_digit FROM n_number_info WHERE n_number_name = ?" + " AND delete_flag = 'false'";
        try {
            LOGGER.debug("Exec sql:" + sql);
            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, NNumberName);

            ResultSet rs = preparedStatement.executeQuery();

            if (rs.next()) {
                // The column is read once as a string for this log line and again as an int on the
                // next line; a stored value that is not a whole number would fail only on the
                // getInt.
                LOGGER.debug("N番情報IDをキーに拠点番号を取得 site_digit=" + rs.getString("site_digit"));
                resultSiteNumDigit = rs.getInt("site_digit");

            } else {

                String message = "N番情報が取得できませんでした。  N番=" + NNumberName;
                LOGGER.error(message);
                // Thrown inside the try so the catch below logs it with exceptionError3 and
                // rethrows it unchanged.
                throw new SQLException(message);

            }
        } catch (SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError3);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError3);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }

        }
        LOGGER.debug("SOGetDataConnection.getSiteNumDigit method end");

        return resultSiteNumDigit;

    }


/**
 * 入参:N番 \
 * 戻り値:端末番号桁数 \
 *
 */
    public int getTermNumDigit(String addTermNumDigit, String NNumberName) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getTermNumDigit method start");
        LOGGER.debug("addSiteNumDigt=" + addTermNumDigit + " NNumberName=" + NNumberName);

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        dbConnection = getDBConnection();

        // As in getSiteNumDigit, -1 is a start value only: no live row throws, and a NULL
        // terminal_digit reads as 0.
        int resultGetTermNumDigit = Integer.parseInt("-1");

        // Reads terminal_digit from the same live n_number_info row that getSiteNumDigit reads
        // site_digit from; a caller needing both digit counts makes two calls on two connections.
        String sql = "SELECT terminal_digit FROM n_number_info WHERE n_number_name = ?" + " AND delete_flag = 'false'";

        try {
            LOGGER.debug("Exec sql:" + sql);
            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, NNumberName);

            ResultSet rs = preparedStatement.executeQuery();

            if (rs.next()) {
                LOGGER.debug("N番情報IDをキーに内線拠点番号桁数を取得 terminal_digit=" + rs.getInt("terminal_digit"));
                resultGetTermNumDigit = rs.getInt("terminal_digit");

            } else {

                String message = "N番情報が取得できませんでした。  N番=" + NNumberName;
                LOGGER.error(message);
                // Caught by the catch just below, which logs the SQL and the exception before
                // exceptionError4, the reverse of the order used by the other methods in this
                // class.
                throw new SQLException(message);

            }

        } catch (SQLException e) {

            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            LOGGER.debug(exceptionErrorMessage.exceptionError4);

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError4);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }
        }

        LOGGER.debug("SOGetDataConnection.getTermNumDigit method end");


        return resultGetTermNumDigit;
    }


/**
 * 入参: WebエントリID \
 * 戻り値：商品ツリーコード \
 */
    public String getCommTreeCode(String webEntryId) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getCommTreeCode method start");
        LOGGER.debug("getCommTreeCode start");
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        dbConnection = getDBConnection();

        String sql = "SELECT * FROM so_info WHERE so_number_reserved = ?";
        // A matching row always overwrites this value, so the method returns the stored
        // comm_tree_code, null when that column is NULL, or throws when no SO matches.
        String resultCommonTreeCode = "";

        try {
            // Only a SELECT runs on this connection, and it is closed without commit or rollback,
            // so turning autocommit off changes no stored data.
            dbConnection.setAutoCommit(false);

            LOGGER.debug("Exec sql:" + sql);
            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, webEntryId);
            ResultSet rs = preparedStatement.executeQuery();

            // Only the first matching so_info row is read, as in getSoTypeByWebEntryID and
            // getNNumber.
            if (rs.next()) {

                resultCommonTreeCode = rs.getString("comm_tree_code");
                LOGGER.debug("商品ツリーコード： comm_tree_code=" + resultCommonTreeCode);


            } else {

                String message = "SO情報が取得できませんでした。  WebエントリID=" + webEntryId;
                LOGGER.error(message);
                throw new SQLException(message);
            }


        } catch (SQLException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError5);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError5);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }

        }

        LOGGER.debug("SOGetDataConnection.getCommTreeCode method end");


        return resultCommonTreeCode;

    }


/**
 * WebエントリIDをキーにN番情報を取得の取得 \
 * 入参:WebエントリID \
 * 戻値:N番情報（N番） \
 */
    public String getNNumber(String webEntryId) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getNNumber method start");

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        // First hop of the web-entry chain: checkIfNNumberNameExistByNNumber, getAllChNumber,
        // getOutsideCallNumberForAdd, getOutsideCallNumberForBaseNumberOfIpVoice and
        // insertReservedCallNumberInfo each call this, and each call costs a separate connection.
        dbConnection = getDBConnection();

        //WebエントリIDをキーにN番を取得するSQL文の発行
        String sql = "SELECT * FROM so_info WHERE so_number_reserved = ?";

        String resultNNumber = "";

        try {
            dbConnection.setAutoCommit(false);

            LOGGER.debug("Exec sql:" + sql);
            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, webEntryId);

            ResultSet rs = preparedStatement.executeQuery();

            //N番をもっている場合
            if (rs.next()) {

                // A NULL n_number returns null. Callers then bind null as the N number;
                // n_number_name = NULL matches no row, so getNNumberInfoId and getAllChNumber
                // throw, and checkIfNNumberNameExistByNNumber returns false.
                resultNNumber = rs.getString("n_number");
                LOGGER.debug("n_number = " + resultNNumber);


            } else {
                String message = "SO情報が取得できませんでした。  WebエントリID=" + webEntryId;
                LOGGER.error(message);
                // The message names the web entry id, so the caller of any method in the chain can
                // see which SO was missing.
                throw new SQLException(message);

            }
        } catch (SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError6);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError6);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            if (dbConnection != null) {

                dbConnection.close();

            }

        }
        LOGGER.debug("SOGetDataConnection.getNNumber method end");

        return resultNNumber;

    }

    // 内線番号追加 入参: N番、内線番号（拠点番号＋端末番号） \
    // 戻値: 内線番号の存無チェック SO上のN番および内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」のレコードが存在しないこと \
    public boolean getExtensionNumberForAdd(String NNumber, String extensionNum, Connection dbConnection) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getExtensionNumberForAdd method start");
        LOGGER.debug("nNumber = " + NNumber);

        // tmpConnection keeps the caller's argument so the finally block can tell a caller's
        // connection from one opened here; only the latter is closed. A private connection gets
        // autocommit off, though this method only reads.
        Connection tmpConnection = dbConnection;

        // N番をn_number_idを取得（失敗時に接続が残らないよう、接続より先に行う）
        long nNumberInfoId = getNNumberInfoId(NNumber);

        if (null == tmpConnection) {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);

        }


        PreparedStatement preparedStatement = null;

        // true means the extension number is free to add under this N number; false means a live
        // row already holds it. An unknown N number never yields false, because getNNumberInfoId
        // has already thrown.
        Boolean resultIfExist = false;

        // SO上のN番および内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」のレコードが存在しないこと確認
        LOGGER.debug("SO上のN番および内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」のレコードが存在しないことを確認");
        // The N number id is placed in the text as a quoted literal and only the extension number
        // is bound. Example: id 12 with extension number 2001 looks for live rows having
        // n_number_info_id 12 and extension_number 2001; a deleted row with the same number does
        // not block the add.
        String sql2 = "SELECT * FROM extension_number_info WHERE n_number_info_id = " + "\'" + nNumberInfoId + "\'" + " AND extension_number = ?" + " AND delete_flag = 'false'";

        try {

            LOGGER.debug("Exec sql:" + sql2);
            preparedStatement = dbConnection.prepareStatement(sql2);
            preparedStatement.setString(1, extensionNum);
            ResultSet rsExtensionNumber = preparedStatement.executeQuery();

            // Any matching row means the number is taken. Returning from inside try still runs the
            // finally block.
            if (rsExtensionNumber.next()) {
                LOGGER.error("DBレコード「内線番号情報」のレコードが存在しています。  N番=" + NNumber + "  内線番号=" + extensionNum);

                resultIfExist = false;
                return resultIfExist;
            } else {


                // Reached only when no row matched; control then leaves the try, the finally block
                // closes a private connection, and the method logs that no record exists.
                resultIfExist = true;
            }
        } catch (SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError7);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError7);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            // Only a connection opened by this method is closed; a caller's connection stays open
            // along with any transaction it carries.
            if ((tmpConnection == null) && (dbConnection != null)) {

                dbConnection.close();
            }
        }


        LOGGER.debug("DBレコード「内線番号情報」のレコードが存在しません");
        LOGGER.debug("SOGetDataConnection.getExtensionNumberForAdd method end");

        return resultIfExist;

    }


    // 内線番号削除 入参 : N番、内線番号（拠点番号＋端末番号）\
    //戻値: 内線番号の存在チェック SO上のN番および内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」のレコードが 存在すること

    public boolean getExtensionNumberForDelete(String NNumber, String extensionNum, Connection dbConnection) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getExtensionNumberForDelete method start");
        
       // Holds the argument unchanged, so both the early-return branch and the finally block can
       // tell a caller's connection from one opened here.
       Connection tmpConnection = dbConnection;

        //N番をn_number_idを取得（失敗時に接続が残らないよう、接続より先に行う）
        long nNumberInfoId = getNNumberInfoId(NNumber);

        // Same rule as getExtensionNumberForAdd: a connection is opened only when the caller
        // passes null, and only such a connection is closed by this method.
        if (null == tmpConnection) {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);

        }

        PreparedStatement preparedStatement = null;


        Boolean resultIfExist = false;
        // Filled from the matching row for the log line below only; the method itself returns a
        // boolean. getExtensionNumberInfoId is the method that returns this id.
        int extensionNumberInfoId = -1;

        // SO上のN番および内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」のレコードが存在しない
        LOGGER.debug("SO上のN番および内線番号（拠点番号＋端末番号）に紐づくDBレコード「内線番号情報」のレコードが存在しないことを確認: n_number_info_id=" + nNumberInfoId);
        // Here the id is concatenated without quotes, so it is sent as a numeric literal; the
        // extension number is still bound as a parameter.
        String sql2 = "SELECT * FROM extension_number_info WHERE n_number_info_id = " + nNumberInfoId + " AND extension_number = ?" + " AND delete_flag = 'false'";

        try {

            LOGGER.debug("Exec sql:" + sql2);
            preparedStatement = dbConnection.prepareStatement(sql2);
            preparedStatement.setString(1, extensionNum);

            ResultSet rsExtensionNumber = preparedStatement.executeQuery();


            // No live row means there is nothing to delete, so the answer is false; any live row
            // makes it true.
            if (!rsExtensionNumber.next()) {

                LOGGER.error("内線番号に紐づくDBレコード「内線番号情報」が存在しません。  N番=" + NNumber + "  内線番号=" + extensionNum);
                // The private connection is closed before returning false. The finally block then
                // closes it again, which has no effect on an already closed connection.
                if ((tmpConnection == null) && (dbConnection != null)) {
                    
                    dbConnection.close();
                }
                resultIfExist = false;
                return resultIfExist;
            }else {

                extensionNumberInfoId=rsExtensionNumber.getInt("extension_number_info_id");
                LOGGER.debug("DBレコード「内線番号情報」のレコードが存在: extension_number="+extensionNum+" extension_number_info_id="+extensionNumberInfoId);
                // sqlの戻り値を取得
                resultIfExist = true;
            }
        } catch (SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError8);

            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError8);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

        } finally {

            if ((tmpConnection == null) && (dbConnection != null)) {

                dbConnection.close();
            }


        }

        LOGGER.debug("SOGetDataConnection.getExtensionNumberForDelete method end");
        // true here means a live row exists, the reverse of what true means for
        // getExtensionNumberForAdd.
        return resultIfExist;

    }

    /**
     * Returns true when at least one live extension_number_info row has this extension number and
     * multi-use value under the N number. The N number id is looked up on a separate connection
     * before this method opens its own. A missing N number surfaces as an SQLException, not false.
     */
    public boolean checkIfVoIPGwExtensionNumberInfoExist(String extensionNum, String sitePluralCount, String NNumber) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.checkIfVoIPGwExtensionNumberInfoExist method start");

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        // N番をn_number_idを取得し、パラメータとして後読出す（失敗時に接続が残らないよう、接続より先に行う）
        long nNumberInfoId = getNNumberInfoId(NNumber);
        LOGGER.debug("N番情報をキーにN番情報IDを取得 n_number_info_id=" + nNumberInfoId);

        dbConnection = getDBConnection();

        // Starts false and turns true on the first matching row; it never goes back to false.
        boolean flagGetVoIPGWExtensionNumberInfo=false;

        String sqlCheckVoIPGWExist = "SELECT extension_number_info_id FROM extension_number_info WHERE extension_number = ?" + " AND location_num_multi_use = ?"
                + " AND n_number_info_id = " + "\'" + nNumberInfoId + "\'"
                + " AND delete_flag = 'false'";
        try {

            LOGGER.debug("Exec sql:" + sqlCheckVoIPGWExist);
            preparedStatement = dbConnection.prepareStatement(sqlCheckVoIPGWExist);
            preparedStatement.setString(1, extensionNum);
            // Types.OTHER leaves the type of sitePluralCount to the database, so the text is
            // converted to the type of location_num_multi_use instead of being compared as a
            // string. getVoIPGwExtraChannel and getExtensionNumberInfoForVoipGw_Single bind it the
            // same way.
            preparedStatement.setObject(2, sitePluralCount, Types.OTHER);
            ResultSet rsExtensionInfo = preparedStatement.executeQuery();

            // The loop reads every matching row only to log each id; the first row already makes
            // the result true, and further rows change nothing.
            while (rsExtensionInfo.next()) {
                LOGGER.debug("対象のVoIP-GWが存在するかの確認: extensionNumberInfoid=" + rsExtensionInfo.getString("extension_number_info_id"));
                flagGetVoIPGWExtensionNumberInfo=true;
            }

        } catch (SQLException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError9);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sqlCheckVoIPGWExist));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError9);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sqlCheckVoIPGWExist));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {
            // The connection is closed without a null check. getDBConnection either returns a
            // connection or throws, so dbConnection is always set once this try is reached.
            dbConnection.close();

        }
        LOGGER.debug("SOGetDataConnection.checkIfVoIPGwExtensionNumberInfoExist method end");

        return flagGetVoIPGWExtensionNumberInfo;

    }

    /**
     * 拠点番号複数台利用の最大値の取得 \
     * 入参: DB接続、内線番号、N番 \
     * 戻り値: 複数台利用の最大値 \
     */
    public int getMaxVoIpGwPluralCount(Connection dbConnection, String extensionNum, String NNumber) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getMaxVoIpGwPluralCount method start");

        // Stays 0 when nothing matches: max() over no rows yields one row holding NULL, and getInt
        // reads NULL as 0. An extension number with no terminal type 3 rows and one whose largest
        // value is 0 therefore both give 0.
        int maxVoIpGwPluralCount=0;

        // Unlike the other methods, tmpConnection here holds the connection this method opens, not
        // the caller's; non-null therefore means opened here and to be closed in finally.
        Connection tmpConnection = null;

        // 失敗時に接続が残らないよう、接続より先に行う
        long nNumberInfoId = getNNumberInfoId(NNumber);

        if (null == dbConnection) {
            tmpConnection = getDBConnection();
            // From here on dbConnection is used for the query however it was obtained; a caller's
            // connection is never closed.
            dbConnection = tmpConnection;
        }

        PreparedStatement preparedStatement = null;
        String sql=null;

        // Example: live terminal type 3 rows for extension 2001 with multi-use values 1, 2 and 4
        // give 4. The largest value is returned, not a count, so a gap such as the missing 3 is
        // not detected.
        try {
            //SQL文で内線番号を元にDB上のMax値を取得する
            sql = "select max(location_num_multi_use) from extension_number_info where n_number_info_id = "+nNumberInfoId+" and  terminal_type = "+3+" and  extension_number = ?" +" and  delete_flag = false";

            LOGGER.debug("Exec sql :" + sql);

            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, extensionNum);
            ResultSet rsMaxMultiUse = preparedStatement.executeQuery();

            // The aggregate yields exactly one row, so the loop body runs once; the column is read
            // by the label "max", the name the database gives the unaliased aggregate.
            while (rsMaxMultiUse.next()) {
                //maxVoIpGwPluralCountという戻り値の更新
                maxVoIpGwPluralCount =  rsMaxMultiUse.getInt("max");
                LOGGER.debug("拠点番号複数台利用の最大値を取得。 最大値="+ maxVoIpGwPluralCount +", 拠点番号="+extensionNum);
                }
        } catch (SQLException e) {

            // Logs exceptionError9, the same text that checkIfVoIPGwExtensionNumberInfoExist logs,
            // so the SQL line that follows is what shows which query failed.
            LOGGER.debug(exceptionErrorMessage.exceptionError9);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

        } catch (NullPointerException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError9);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

        } finally {

            if (tmpConnection != null) {


                tmpConnection.close();
            }

        }

        LOGGER.debug("SOGetDataConnection.getMaxVoIpGwPluralCount method end");

        return maxVoIpGwPluralCount;

    }

    /**
     * Returns ch_num of the live n_number_info row for the SO's N number. It throws when either
     * row is missing, so -1 is never returned. A NULL ch_num reads as 0.
     */
    public int getAllChNumber(String webEntryId) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetDataConnection.getAllChNumber method start");
        // Resolves the N number on its own connection before this method opens one, so a missing
        // SO throws here with nothing left open.
        String nNumber=getNNumber(webEntryId);
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;


        dbConnection = getDBConnection();


        int resultChNum = Integer.parseInt("-1");

        // Matches by N number name, not by the n_number_info id that most later methods use; both
        // ways select live rows only.
        String sql = "SELECT ch_num FROM n_number_info WHERE n_number_name = ?" + " AND delete_flag = 'false'";

        try {
            LOGGER.debug("Exec sql:" + sql);
            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, nNumber);

            ResultSet rs = preparedStatement.executeQuery();

            if (rs.next()) {

                LOGGER.debug("N番情報をキーにチャネル数を取得 ch_num=" + rs.getInt("ch_num"));
                resultChNum = rs.getInt("ch_num");

            }else{
                String message = "N番情報が取得できませんでした。 N番=" + nNumber;
                LOGGER.error(message);
                throw new SQLException(message);
            }

        } catch (SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError15);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError15);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }

        }
        LOGGER.debug("SOGetDataConnection.getAllChNumber method end");

        return resultChNum;

    }
    
    /**
     * Returns vm_dicide_top of the resource type linked through a live vm_info row of the N
     * number. It throws when there is none, so -1 is never returned. If the N number has several
     * live vm_info rows, the query has no ORDER BY, so which one is read is not fixed.
     */
    public int getVmDecideTop (  String  NNumber ) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetDataConnection.getVmDecideTop method start");
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        // Only a start value: a row overwrites it and no row throws the SQLException below.
        int vmRTMasterTop = -1;

        //N番をn_number_idを取得し、パラメータとして後読出す
        long nNumberInfoId = getNNumberInfoId(NNumber);
        // Joins each live vm_info row of the N number to its resource type master and reads the
        // master's limits. Only vm_info is filtered by delete flag; master rows are taken as
        // joined. getVmDecideUnder runs this same text.
        String sql = "SELECT vm_resource_type_master.* from vm_resource_type_master  INNER JOIN vm_info ON ( vm_info.vm_resource_type_master_id = vm_resource_type_master.vm_resource_type_master_id )"
        		+" WHERE vm_info.n_number_info_id = "
                + "\'" + nNumberInfoId + "\'" +" "
                +" AND vm_info.delete_flag = "+ "\'" + "false" + "\'"  ;


        try {
            // Opened inside the try, so a connect failure is logged with exceptionError21 before
            // it is rethrown, and the finally block finds dbConnection still null.
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
            preparedStatement = dbConnection.prepareStatement(sql);
            LOGGER.debug("Exec sql:" + sql);
            ResultSet rsGetVmTop = preparedStatement.executeQuery();


            // sqlの戻り値を取得
            if (rsGetVmTop.next()) {

                // Read as int, so a NULL vm_dicide_top gives 0.
                vmRTMasterTop = rsGetVmTop.getInt("vm_dicide_top");
            } else {
                // Thrown inside the try, so the catch logs it with exceptionError21, whose text
                // this message begins with, and rethrows it with the N number appended.
                throw new SQLException("N番情報IDからVMリソースタイプマスタの取得に失敗しました。,N番="+NNumber);
            }
        } catch (SQLException  e) {        	

        	LOGGER.error(exceptionErrorMessage.exceptionError21);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } catch (NullPointerException  e) {        	

        	LOGGER.error(exceptionErrorMessage.exceptionError21);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } finally {

            if (null != dbConnection) {
                dbConnection.close();
            }
        }

        LOGGER.debug("SOGetDataConnection.getVmDecideTop method end");

        return vmRTMasterTop;
    }
    
    /**
     * Same query as getVmDecideTop, reading vm_dicide_under instead. A missing row throws, so -1
     * is never returned.
     */
    public int getVmDecideUnder (  String  NNumber ) throws SQLException, NullPointerException {

        // Calling getVmDecideTop and then this method runs the same join twice, each after its own
        // N number lookup, so one pair of limits costs four connections; with several live vm_info
        // rows the two calls are not guaranteed to read the same row.
        LOGGER.debug("SOGetDataConnection.getVmDecideUnder method start");
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        int vmRTMasterUnder = -1;

        //N番をn_number_idを取得し、パラメータとして後読出す
        long nNumberInfoId = getNNumberInfoId(NNumber);
        String sql = "SELECT vm_resource_type_master.* from vm_resource_type_master  INNER JOIN vm_info ON ( vm_info.vm_resource_type_master_id = vm_resource_type_master.vm_resource_type_master_id )"
        		+" WHERE vm_info.n_number_info_id = "
                + "\'" + nNumberInfoId + "\'" +" "
                +" AND vm_info.delete_flag = "+ "\'" + "false" + "\'"  ;

        try {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
            preparedStatement = dbConnection.prepareStatement(sql);
            LOGGER.debug("Exec sql:" + sql);
            ResultSet rsGetVmTop = preparedStatement.executeQuery();


            // sqlの戻り値を取得
            if (rsGetVmTop.next()) {

            	// Read as int, so a NULL vm_dicide_under gives 0.
            	vmRTMasterUnder = rsGetVmTop.getInt("vm_dicide_under");
            } else {
                throw new SQLException("N番情報IDからVMリソースタイプマスタの取得に失敗しました。,N番="+NNumber);
            }
        } catch (SQLException  e) {        	

        	LOGGER.error(exceptionErrorMessage.exceptionError21);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } catch (NullPointerException  e) {        	

        	LOGGER.error(exceptionErrorMessage.exceptionError21);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }

        }
        LOGGER.debug("SOGetDataConnection.getVmDecideUnder method end");

        return vmRTMasterUnder;
    }
    
    /**
     * Returns extra_channel of the first live row matching extension number, multi-use value and N
     * number. Integer.MIN_VALUE is returned when no row matches, which keeps "not found" apart
     * from a stored 0. An SQL NULL extra_channel is read as 0 by getInt. The early return still
     * passes through finally, so the connection is closed.
     */
    public int getVoIPGwExtraChannel (  String extensionNum , String sitePluralCount , String NNumber ) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetDataConnection.getVoIPGwExtraChannel method start");
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        // Resolved before any connection is opened here, so an unknown N number throws with
        // nothing to close.
        long nNumberInfoId = getNNumberInfoId(NNumber);

        int resultExtraChannel = Integer.MIN_VALUE;


        String sql2 = "SELECT extra_channel FROM extension_number_info WHERE extension_number = ?" + " AND location_num_multi_use = ?"
                + " AND n_number_info_id = " + "\'" + nNumberInfoId + "\'"
                + " AND delete_flag = 'false'";
        try {
            // Opened inside the try: a connect failure is logged by the catch below, and the
            // finally block then finds dbConnection still null.
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
            preparedStatement = dbConnection.prepareStatement(sql2);
            preparedStatement.setString(1, extensionNum);
            // Because this binding matches the one in checkIfVoIPGwExtensionNumberInfoExist, a row
            // that method reports as existing is one this query can also find.
            preparedStatement.setObject(2, sitePluralCount, Types.OTHER);

            LOGGER.debug("sql2");
            ResultSet rsExtensionInfo = preparedStatement.executeQuery();


            // Only the first matching row is read; if several live rows match, the others are
            // ignored.
            if (!rsExtensionInfo.next()) {

                LOGGER.error("対象のVoIP-GWのチャネル数を取得に失敗しました  内線番号=" + extensionNum + "  複数台利用数=" + sitePluralCount + "  N番=" + NNumber);
                return resultExtraChannel;

            }

// レコードの場合、レコードの「VoIP-GWチャネル数」を取得 \
            resultExtraChannel = rsExtensionInfo.getInt("extra_channel");
            LOGGER.debug("SO上の内線番号、拠点複数台利用、N番をキーにDBレコード「内線番号情報」を取得 extra_channel=" + resultExtraChannel);


		} catch (SQLException e) {

            // These catch blocks log a literal message with the same text as exceptionError10
            // rather than the constant.
            LOGGER.error("対象のVoIP-GWのチャネル数を取得に失敗しました");

            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {

            LOGGER.error("対象のVoIP-GWのチャネル数を取得に失敗しました");

            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {
            if (null != dbConnection) {
            	
                dbConnection.close();

            }
        }
        LOGGER.debug("SOGetDataConnection.getVoIPGwExtraChannel method end");
        return resultExtraChannel;
    }
    
    // “外線番号情報”の追加可能確認　外線番号情報の取得 \
    // 入参: WebエントリID、 外線番号、 DB接続 \
    // 戻り値: 存在チェック \
    public boolean getOutsideCallNumberForAdd(String webEntryId, String outsidecallNumber,Connection dbConnection) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetDataConnection.getOutsideCallNumberForAdd method start");
        // true means the outside call number is not yet registered under this N number; false
        // means a live row holds it.
        boolean resultIfExist = false;

        // Two lookups, each on its own connection, turn the web entry id into the n_number_info
        // id; either throws when its row is missing, before any connection for the main query
        // exists.
        String nNumber=getNNumber(webEntryId);

        long nNumberInfoId = getNNumberInfoId(nNumber);

        Connection tmpConnection = dbConnection;

        // A connection is opened only when the caller passes null, and only that one is closed in
        // finally.
        if (null == tmpConnection) {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
        }

        PreparedStatement preparedStatement = null;

        // Only live rows of this N number are checked: the same outside call number under another
        // N number, or on a row with delete_flag true, does not block the add.
        String sql2 =  "SELECT outside_call_number FROM outside_call_info WHERE n_number_info_id = " + "\'" + nNumberInfoId + "\'" + " AND outside_call_number = ?"  + " AND delete_flag = 'false'";

        try {

            LOGGER.debug("Exec sql:" + sql2);
            preparedStatement = dbConnection.prepareStatement(sql2);
            preparedStatement.setString(1, outsidecallNumber);
            ResultSet rsOutsideCallNumber = preparedStatement.executeQuery();

            if (rsOutsideCallNumber.next()) {
                LOGGER.error("DBレコード「外線番号情報」のレコードが存在します。  N番=" + nNumber + "  外線番号=" + outsidecallNumber);

                // This false path closes a private connection through the finally block, just as
                // the true path does.
                resultIfExist = false;
                return resultIfExist;
            }else {
                LOGGER.debug("DBレコード「外線番号情報」のレコードが存在しません");
                resultIfExist=true;
            }
        } catch (SQLException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError11);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError11);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            if ((tmpConnection == null) && (dbConnection != null)) {

                dbConnection.close();
            }
        }

        LOGGER.debug("SOGetDataConnection.getOutsideCallNumberForAdd method end");

        return resultIfExist;
    }


    /**
     * Returns false when the SO's N number already has a live outside_call_info row with add_flag
     * false, service type '2' and line type ispType. Returns true otherwise.
     */
    public boolean getOutsideCallNumberForBaseNumberOfIpVoice(String webEntryId,int ispType, Connection dbConnection) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetDataConnection.getOutsideCallNumberForBaseNumberOfIpVoice method start" );
        boolean resultIfExist = false;
        // Resolves the web entry id to the n_number_info id on two separate connections before the
        // caller's connection is used; either lookup throws when its row is missing.
        String nNumber=getNNumber(webEntryId);
        long nNumberInfoId = getNNumberInfoId(nNumber);
        Connection tmpConnection = dbConnection;

        if (null == tmpConnection) {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
        }

        PreparedStatement preparedStatement = null;

        // IP-Voiceかつ基本番号の外線番号が既に存在しないことを確認する
        String sql2 = "SELECT outside_call_number FROM outside_call_info WHERE n_number_info_id = "
                + "\'" + nNumberInfoId + "\'" + " AND outside_call_service_type = "
                + "\'" + "2" + "\'" + " AND outside_call_line_type = "
                + "\'" + ispType + "\'" + " AND add_flag = 'false'"+ " AND delete_flag = 'false'";
        // No parameter is bound: the N number id, the service type '2' and ispType are all
        // literals in the SQL text. Example: id 12 and ispType 1 look for live rows with add_flag
        // false, service type 2 and line type 1 under N number id 12.
        try {
            LOGGER.debug("Exec sql:" + sql2);
            preparedStatement = dbConnection.prepareStatement(sql2);

            ResultSet rsOutsideCallNumber = preparedStatement.executeQuery();

            // One row is enough to answer false; only the first is read.
            if (rsOutsideCallNumber.next()) {
                LOGGER.error("DBレコード「外線番号情報」のIP-Voiceかつ基本番号のレコードが存在します。  N番=" + nNumber + "  接続ISP=" + ispType);

                resultIfExist = false;
                return resultIfExist;
            }

        }catch (SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError11);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError11);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } finally {

            // A caller's connection is left open; only a connection opened here is closed.
            if ((tmpConnection == null) && (dbConnection != null)) {

                dbConnection.close();
            }
        }

        // This is reached only when no row was found; the false case returns from inside try.
        resultIfExist=true;


        LOGGER.debug("SOGetDataConnection.getOutsideCallNumberForBaseNumberOfIpVoice method end");

        return resultIfExist;
    }

    /**
     * Counts the live extension_number_info rows of the N number. count(*) without GROUP BY always
     * returns one row, so the result is 0 or more and Integer.MIN_VALUE is only a start value. The
     * N number lookup throws when the N number is missing.
     */
    public int getExtensionIdNum(String NNumber) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getExtensionIdNum method start");

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;


        // The -1 is replaced on the next step; getNNumberInfoId throws rather than returning a
        // missing id, so the count query always gets a real id.
        long nNumberInfoId = -1;

        int extenIdNum = Integer.MIN_VALUE;
        //N番をNnumberIdを取得し、変数に格納
        nNumberInfoId = getNNumberInfoId(NNumber);
        // Counts every live row of the N number whatever its terminal type, while
        // getExtensionNumForVoipGw_ALL counts only terminal type 3 rows.
        String sql2 = "SELECT count(*) FROM extension_number_info WHERE n_number_info_id = " + nNumberInfoId
                + " AND delete_flag = 'false'";

        try {

            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
            LOGGER.debug("Exec sql:" + sql2);
            preparedStatement = dbConnection.prepareStatement(sql2);
            ResultSet rs1 = preparedStatement.executeQuery();

            if (rs1.next()) {

                // The value is read by the label "count", the name the database gives the
                // unaliased aggregate.
                extenIdNum = rs1.getInt("count");

            }
            LOGGER.debug("内線ID数=" + extenIdNum);

        } catch (SQLException e) {

            // The literal logged here has the same text as exceptionError18 rather than referring
            // to it.
            LOGGER.error("内線ID数の取得に失敗しました");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

        } catch (NullPointerException e) {

            LOGGER.error("内線ID数の取得に失敗しました");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }
        }
        LOGGER.debug("SOGetDataConnection.getExtensionIdNum method end");
        return extenIdNum;
    }


// N番情報IDを取得する //
    public long getNNumberInfoId(String NNumber) throws SQLException, NullPointerException {

        LOGGER.debug("SOGetDataConnection.getNNumberInfoId method start");
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        //N番に紐付くN番情報が存在するかの確認のSQL文の発行
        String sql = "SELECT n_number_info_id FROM n_number_info WHERE n_number_name = ?" + " AND delete_flag = 'false'";
        // Never returned: a live row overwrites it and no live row throws. Many methods here call
        // this before opening their own connection, so a missing N number reaches their callers as
        // this method's SQLException.
        long nNumberInfoId = -1;

        try {
            dbConnection = getDBConnection();
            // The connection only reads and is closed without commit, so autocommit off has no
            // lasting effect.
            dbConnection.setAutoCommit(false);

            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, NNumber);
            ResultSet rs = preparedStatement.executeQuery();
            LOGGER.debug("Exec sql:" + sql);

            if (rs.next()) {

                // Read as long to match the return type; if the N number has several live rows,
                // the first one returned is used.
                nNumberInfoId = rs.getLong("n_number_info_id");
                LOGGER.debug("N番情報ID=" + nNumberInfoId);

            } else {

                // Thrown inside the try, so the catch below logs it and rethrows it with this
                // message, which names the N number.
                throw new SQLException("N番に紐付くN番情報IDが存在しません。  N番=" + NNumber);

            }

        } catch (SQLException e) {

            LOGGER.error("内線ID数の取得に失敗しました");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

        } catch (NullPointerException e) {
            LOGGER.error("内線ID数の取得に失敗しました");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {
            if (null != dbConnection) {
                dbConnection.close();
            }
        }

        LOGGER.debug("SOGetDataConnection.getNNumberInfoId method end");

        return nNumberInfoId;
    }

    /**
     * Picks the lowest vm_info_id among VMs that meet all of these: the resource type range covers
     * totalVali, status is 1, not deleted, not yet assigned to an N number, and neither VPN-usable
     * nor wholesale-usable. Returns 0 when no VM qualifies. The query only reads; the chosen VM is
     * not marked here.
     */
    public long getVMBetweenUpperAndUnder(String webEntryId ,int totalVali) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getVMBetweenUpperAndUnder method start");

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        // Stays 0 when no VM qualifies; callers receive 0 as the "none found" answer.
        long vmInfoId=0;

        StringBuffer sqlSB = new StringBuffer();
        // The inner join keeps only VMs whose resource type master row exists; a VM without one is
        // never a candidate.
        sqlSB.append("SELECT VM_INFO.* FROM VM_INFO INNER JOIN VM_RESOURCE_TYPE_MASTER ");
        sqlSB.append(" ON VM_INFO.VM_RESOURCE_TYPE_MASTER_ID = VM_RESOURCE_TYPE_MASTER.VM_RESOURCE_TYPE_MASTER_ID");
        // The master range is inclusive at both ends. With VM_DICIDE_UNDER 10 and VM_DICIDE_TOP
        // 50, a totalVali of 10, 30 or 50 matches and 51 does not.
        sqlSB.append(" WHERE VM_RESOURCE_TYPE_MASTER.VM_DICIDE_UNDER <= ").append(totalVali);
        sqlSB.append(" AND VM_RESOURCE_TYPE_MASTER.VM_DICIDE_TOP >= ").append(totalVali);
    	// Status, delete flag and usability flags are literals, and totalVali is appended as an
    	// int, so the statement has no bound parameters.
    	sqlSB.append(" AND VM_INFO.VM_STATUS = ").append(1);
    	sqlSB.append(" AND VM_INFO.DELETE_FLAG = false");
    	sqlSB.append(" AND VM_INFO.N_NUMBER_INFO_ID IS NULL");
    	sqlSB.append(" AND VM_INFO.VPN_USABLE_FLAG = false");
    	sqlSB.append(" AND VM_INFO.WHOLESALE_USABLE_FLAG = false");
    	// Ordering by id makes the choice repeatable: among equal candidates, the lowest id wins.
    	sqlSB.append(" ORDER BY VM_INFO.VM_INFO_ID ASC");
    	String sql3 = sqlSB.toString();

        try {
            // Opened inside the try, so a connect failure is logged with exceptionError19 and the
            // finally block finds dbConnection still null.
            dbConnection = getDBConnection();

            dbConnection.setAutoCommit(false);
            LOGGER.debug("Exec sql:" + sql3);
            preparedStatement = dbConnection.prepareStatement(sql3);
            ResultSet r3 = preparedStatement.executeQuery();

            // Only the first row after ordering is read; the remaining candidates are ignored.
            if (r3.next()) {
                vmInfoId = r3.getLong("vm_info_id");
            }

        } catch (SQLException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError19);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql3));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } catch (NullPointerException e) {

            LOGGER.debug(exceptionErrorMessage.exceptionError19);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql3));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }

        }

        LOGGER.debug("SOGetDataConnection.getVMBetweenUpperAndUnder method end");

        return vmInfoId;
    }
    
    
    /**
     * Inserts one reserved_call_number_info row per non-null phone number, all tied to the N
     * number found from webEntryId. The rows are written on the caller's connection, which is
     * neither committed nor closed here, so the caller decides whether they persist. If one insert
     * fails, the earlier ones stay pending on that connection. dbConnection must be non-null as
     * soon as the list holds a non-null number. An empty list, or one holding only nulls, inserts
     * nothing and still returns true. Both N number lookups run on their own connections before
     * any insert, and they throw if the SO or the N number is missing.
     */
    public boolean insertReservedCallNumberInfo(String webEntryId,List<String> phoneNumberList,Connection dbConnection) throws NullPointerException, SQLException {

        LOGGER.debug("SOGetDataConnection.insertReservedCallNumberInfo method start");
        // Set to true only after the loop finishes; every failure rethrows, so callers never
        // receive false.
        Boolean resultInsert = false;
        // Both lookups finish before the loop, so a missing SO or N number throws before anything
        // is inserted on the caller's connection.
        String nNumber=getNNumber(webEntryId);

        long nNumberInfoId = getNNumberInfoId(nNumber);

        PreparedStatement preparedStatement = null;
        String sql3 = "";

        try {

            for (int i = 0; i < phoneNumberList.size(); i++) {

                // 電話番号を取得
                String phoneNumber = phoneNumberList.get(i);
                // Null entries are skipped, not inserted.
                if (null != phoneNumber) {
                    // The text is the same on every iteration; only the bound phone number
                    // changes. Example: a list [A, null, B] with N number id 12 inserts the rows
                    // (A, 12) and (B, 12) and skips the null.
                    sql3 = "INSERT INTO reserved_call_number_info (reserved_call_number, n_number_info_id) VALUES ( ?, " + nNumberInfoId + ")";

                    LOGGER.debug("Exec sql:" + sql3);
                    // A new statement is prepared for every number, all on the caller's
                    // connection.
                    preparedStatement = dbConnection.prepareStatement(sql3);
                    preparedStatement.setString(1, phoneNumber);
                    preparedStatement.executeUpdate();
                    LOGGER.info(LogMessage.mergeCodeAndMessage("I010101", "[DB SUCCESS]" + sql3));
                }

            }
            // Logged after the loop even when nothing was inserted, for example for an empty list.
            LOGGER.info("電話番号予約情報にレコードを追加しました");

            resultInsert=true;

        } catch (SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError22);
            // sql3 holds the text of the last insert prepared, which is the failing one when an
            // insert fails.
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql3));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());


            throw e;

        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError22);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql3));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());


            throw e;

        }

        LOGGER.debug("SOGetDataConnection.insertReservedCallNumberInfo method end");

        return resultInsert;
    }
    
    /**
     * Returns the extension_number_info_id of the live row matching the N number, extension number
     * and multi-use value. If several match, the first row is read. A missing row is an
     * SQLException, not a return value, so -1 is never returned. When dbConnection is null, a
     * private connection with autocommit off is opened and closed before returning. A caller's
     * connection is used as is and left open.
     */
    public long getExtensionNumberInfoId(String NNumber, String extensionNum,Integer sitePluralCount,Connection dbConnection) throws SQLException, NullPointerException {
    	LOGGER.debug("SOGetDataConnection.getExtensionNumberInfoId method start");

    	// Holds the argument unchanged, so the not-found branch and the finally block close only a
    	// connection opened here.
    	Connection tmpConnection = dbConnection;

        //N番をn_number_idを取得（失敗時に接続が残らないよう、接続より先に行う）
        long nNumberInfoId = getNNumberInfoId(NNumber);

        if (null == tmpConnection) {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
        }

        PreparedStatement preparedStatement = null;
        // Start value only: a match overwrites it and no match throws.
        long extensionNumberInfoId = -1;

        //内線番号情報を取得
        StringBuffer sqlSB = new StringBuffer();
        sqlSB.append("SELECT * FROM extension_number_info");
        sqlSB.append(" WHERE n_number_info_id = "+"\'" + nNumberInfoId + "\'");
        sqlSB.append(" AND extension_number = ?");
        // SQL "= NULL" never matches, so a null sitePluralCount is turned into an IS NULL test.
        // Rows whose location_num_multi_use is NULL are found only through this branch.
        if(null == sitePluralCount) {
        	sqlSB.append(" AND location_num_multi_use is null ");
        }else {
        	// A non-null value is quoted into the text, so sitePluralCount 2 adds
        	// location_num_multi_use = '2'. Only the extension number is a bound parameter.
        	sqlSB.append(" AND location_num_multi_use = "+ "\'" + sitePluralCount + "\'");
        }
        sqlSB.append(" AND delete_flag = 'false'");

        String sql2 = sqlSB.toString();

        try {
            LOGGER.debug("Exec sql:" + sql2);
            preparedStatement = dbConnection.prepareStatement(sql2);
            preparedStatement.setString(1, extensionNum);
            ResultSet rsExtensionNumber = preparedStatement.executeQuery();

            if (!rsExtensionNumber.next()) {
                String message = "内線番号に紐づくDBレコード「内線番号情報」が存在しません。  N番=" + NNumber + "  内線番号=" + extensionNum;
                LOGGER.error(message);
                if (tmpConnection == null && dbConnection != null) {


                    // The private connection is closed before the throw, and the finally block
                    // closes it again. JDBC defines close on an already closed connection as
                    // having no effect.
                    dbConnection.close();
                }

                // Thrown inside the try, so the catch below logs it under exceptionError8 and
                // rethrows it with this message.
                throw new SQLException(message);

            } else {
            	// Read with getInt and widened to long on assignment.
            	extensionNumberInfoId = rsExtensionNumber.getInt("extension_number_info_id");
            	LOGGER.debug("DBレコード「内線番号情報」のレコードが存在: extension_number="+extensionNum+" extension_number_info_id="+extensionNumberInfoId);
            }
        } catch (SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError8);

            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;
        } catch (NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError8);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

        } finally {

            if ((tmpConnection == null) && (dbConnection != null)) {


                dbConnection.close();
            }
        }

        LOGGER.debug("SOGetDataConnection.getExtensionNumberInfoId method end");

        return extensionNumberInfoId;
    }
    
    /**
     * Sets so_activation_reserve_flag to true on each listed live extension_number_info row. With
     * a caller's connection, nothing is committed or rolled back here, so the updates become part
     * of the caller's transaction. With no caller connection, all updates commit together after
     * the loop, and a failure rolls back every update made so far, so the list is applied all or
     * nothing. An empty list updates nothing and still returns true. The method returns true or
     * throws, never false. An id with no live row updates zero rows without an error.
     */
    public boolean updateExtensionNumberInfoForSoFlag(String NNumber,List<Long> extensionNumberInfoIdList,Connection dbConnection) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.updateExtensionNumberInfoForSoFlag method start");

        // Holds the argument unchanged; every commit, rollback and close below is guarded by
        // tmpConnection == null, so a caller's connection is used only to run the updates.
        Connection tmpConnection = dbConnection;

        if (null == tmpConnection) {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
        }

        PreparedStatement preparedStatement = null;


        // Becomes true only after the loop and any commit have succeeded; each failure rethrows
        // instead.
        Boolean resultIfExist = false;


        String sql2 = "";

        try {
            // 内線番号情報ごとにSO工事予約フラグを更新する

        	for(int i=0;i<extensionNumberInfoIdList.size();i++) {


        		Long extensionNumberInfoId=extensionNumberInfoIdList.get(i);

        		// Example: a list [5, 9] runs two updates, first for id 5 and then for id 9. An id
        		// whose row is deleted or missing updates zero rows, and the row count is not
        		// checked.
        		sql2 = "UPDATE extension_number_info SET so_activation_reserve_flag = 'true' WHERE extension_number_info_id = " + "\'" + extensionNumberInfoId + "\'" + " AND DELETE_FLAG = 'false'";

        		LOGGER.debug("Exec sql:" + sql2);
        		// A new statement is prepared per id on the same connection, so all updates share
        		// that connection's transaction.
        		preparedStatement = dbConnection.prepareStatement(sql2);
        		preparedStatement.executeUpdate();
        		LOGGER.info(LogMessage.mergeCodeAndMessage("I010101", "[DB SUCCESS]" + sql2));
        		// SQL文はコミットしていませんので、成功と失敗をトランザクションする目的することができる
        		LOGGER.info("内線番号情報のSO工事予約フラグの更新に成功しました。");
        	}

        	// Only a connection opened here is committed. Committing a caller's connection would
        	// also commit whatever else the caller has pending on it.
        	if(tmpConnection == null && dbConnection != null) {

        		dbConnection.commit();

        	}

            resultIfExist = true;

        } catch (SQLException e) {
        	LOGGER.debug(exceptionErrorMessage.exceptionError23);

            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            // Rolling back the private connection discards the earlier loop updates, which are
            // still uncommitted. A caller's connection is left for the caller to roll back.
            if (tmpConnection == null && dbConnection != null) {

                dbConnection.rollback();
            }

            throw e;
        } catch (NullPointerException e) {
        	LOGGER.debug(exceptionErrorMessage.exceptionError23);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql2));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());


            if (tmpConnection == null && dbConnection != null) {

                dbConnection.rollback();
            }

            throw e;
        } finally {

            if ((tmpConnection == null) && (dbConnection != null)) {

                dbConnection.close();

            }

        }

        LOGGER.debug("SOGetDataConnection.updateExtensionNumberInfoForSoFlag method end");

        return resultIfExist;

    }
    
    /**
     * Draws the next value of so_send_id_seq and writes it as a ten-digit string into
     * so_info.last_so_send_id for the SO whose so_number_reserved equals webEntryId. It then
     * commits and returns that string. The connection is always opened and committed here, so this
     * write never joins a caller's transaction. If no so_info row matches, the update touches zero
     * rows, yet the commit still runs and the new id is still returned. A sequence value is used
     * up even when the update then fails, so stored ids can skip numbers.
     */
    public String doSelectQeryUpdateSoSendId(String webEntryId) throws SQLException {
    	LOGGER.debug("SOGetDataConnection.doSelectQeryUpdateSoSendId method start");

    	// The sequence value is taken on the same connection as the update, with autocommit off.
    	// The update of last_so_send_id and last_update_time then becomes permanent only at the
    	// single commit below.
    	String sql1 = "select nextval('so_send_id_seq')";
    	Connection dbConnection = null;
    	long result = 0;
    	// Replaced by the format step below; if nextval returned no row, result stays 0 and
    	// formats to ten zeros as well.
    	String soSendId ="0000000000";
    	// we should assign an initial value to rs.
        ResultSet rs = null;

        Statement statement = null;

        // Get DB server connection
        dbConnection = getDBConnection();
        dbConnection.setAutoCommit(false);

        try {
            LOGGER.debug("Exec sql:" + sql1);
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(sql1);

            if (rs.next()) {
            	// Read by the label "nextval", the name the database gives the unaliased function
            	// call.
            	result = rs.getInt("nextval");
                
            }
        } catch (SQLException e) {
	        // The finally block below belongs only to the second try, so on a failure here the
	        // result set, statement and connection are closed in this catch before the rethrow.
	        LOGGER.error("[DB ERROR]" + sql1);
	        LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
	
	        if (null != rs) {
	        	rs.close();
	        }
	        if (null != statement) {
	        	statement.close();
	        }
	        dbConnection.close();
	        throw e;
        }

        
        // String.format runs over this whole SQL text before it is prepared, so '%s' must stay the
        // only format specifier in it. Any other percent sign added here, including one inside the
        // time string, would be read as a format directive. The ? is left alone by format and is
        // bound to webEntryId below.
        String sql2 = "update so_info set last_so_send_id='%s' , last_update_time=" + "\'" + CommonUtil.getCurrentTime() + "\'" + " where so_number_reserved=?" ;
        String updateSQL = "";

        // Reaching this try means the first one succeeded, so rs and statement are both set when
        // the finally block closes them without null checks.
        try {
            
            LOGGER.debug("Exec sql:" + sql2);
            // Zero-pads the sequence value to ten digits, e.g. nextval 42 gives "0000000042". A
            // value longer than ten digits is printed in full, not cut.
            soSendId = String.format("%1$010d", result);
            // Example: soSendId "0000000042" turns the text into last_so_send_id='0000000042'; the
            // web entry id is then bound to the placeholder.
            updateSQL = String.format(sql2,soSendId);
            PreparedStatement updateStatement = dbConnection.prepareStatement(updateSQL);
            updateStatement.setString(1, webEntryId);
            // Updates every so_info row whose so_number_reserved equals webEntryId; the row count
            // is not checked.
            updateStatement.executeUpdate();
    		LOGGER.info(LogMessage.mergeCodeAndMessage("I010101", "[DB SUCCESS]" + updateSQL));
    		// SQLはコミットしました。
    		dbConnection.commit();
    		
        } catch (SQLException e) {

            // Logs the formatted SQL, so the id that was drawn appears in the log even when the
            // update fails.
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + updateSQL));
            LOGGER.error(LogMessage.mergeCodeAndMessage("E020102", "DBサーバからエラーが返却されました。  エラー内容：" + e.toString()));

            throw e;
        
        } finally {
        	
            // レコードセットを閉じる
            rs.close();

            // ステートメントを閉じる
            statement.close();

            // DB接続を閉じる
            dbConnection.close();

        }

    	LOGGER.debug("SOGetDataConnection.doSelectQeryUpdateSoSendId method end");
		
    	return soSendId;
	}
    
    /**
     * Uses the same inclusive range rule as getVMBetweenUpperAndUnder, but only for VPN-usable,
     * non-wholesale VMs whose APGW_N_NUMBER equals apgwNnumber. Candidates are ordered by
     * VPN_FQDN_OCTET_FOUR first, so the lowest fourth octet wins and vm_info_id breaks ties.
     * Returns 0 when none qualify.
     */
    public long getVpnVMBetweenUpperAndUnder(String webEntryId,int totalVali,String apgwNnumber ) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getVpnVMBetweenUpperAndUnder method start");

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        long vmInfoId=0;

    	StringBuffer sqlSB = new StringBuffer();
        sqlSB.append("SELECT VM_INFO.* FROM VM_INFO INNER JOIN VM_RESOURCE_TYPE_MASTER ");
        sqlSB.append(" ON VM_INFO.VM_RESOURCE_TYPE_MASTER_ID = VM_RESOURCE_TYPE_MASTER.VM_RESOURCE_TYPE_MASTER_ID");
        sqlSB.append(" WHERE VM_RESOURCE_TYPE_MASTER.VM_DICIDE_UNDER <= ").append(totalVali);
        sqlSB.append(" AND VM_RESOURCE_TYPE_MASTER.VM_DICIDE_TOP >= ").append(totalVali);
    	sqlSB.append(" AND VM_INFO.VM_STATUS = ").append(1);
    	sqlSB.append(" AND VM_INFO.DELETE_FLAG = false");
    	// The only bound parameter. APGW_N_NUMBER = NULL matches no row, so a null apgwNnumber
    	// finds nothing and 0 is returned.
    	sqlSB.append(" AND VM_INFO.APGW_N_NUMBER = ?");
    	sqlSB.append(" AND VM_INFO.N_NUMBER_INFO_ID IS NULL");
    	sqlSB.append(" AND VM_INFO.VPN_USABLE_FLAG = true");
    	sqlSB.append(" AND VM_INFO.WHOLESALE_USABLE_FLAG = false");
    	// Example: candidates (octet 20, id 7), (octet 10, id 9) and (octet 10, id 3) give id 3,
    	// since octet 10 comes before 20 and id 3 before 9.
    	sqlSB.append(" ORDER BY VM_INFO.VPN_FQDN_OCTET_FOUR ASC, VM_INFO.VM_INFO_ID ASC");
    	String sql3 = sqlSB.toString();

        try {
            dbConnection = getDBConnection();

            dbConnection.setAutoCommit(false);
            LOGGER.debug("Exec sql:" + sql3);
            preparedStatement = dbConnection.prepareStatement(sql3);
            preparedStatement.setString(1, apgwNnumber);
            ResultSet r3 = preparedStatement.executeQuery();

            if (r3.next()) {
                vmInfoId = r3.getLong("vm_info_id");
            }

        } catch (SQLException e) {

        	LOGGER.debug(exceptionErrorMessage.exceptionError19);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql3));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } catch (NullPointerException e) {

        	LOGGER.debug(exceptionErrorMessage.exceptionError19);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql3));

            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;
        } finally {

            if (null != dbConnection) {

                dbConnection.close();

            }

        }
        LOGGER.debug("SOGetDataConnection.getVMBetweenUpperAndUnder method end");

        return vmInfoId;
    }
    
    /**
     * Loads the first live vm_info row assigned to nNumberInfoId into a VmInfo. The OS login id
     * and password pass through SoUtil.aesDecrypt before they are stored on the object.
     */
    public Result<VmInfo> getVmInfo(long nNumberInfoId) throws SQLException, NullPointerException {
    	LOGGER.debug("SOGetDataConnection.getVmInfo method start : "+ "N番情報ID = " + nNumberInfoId);
    	
		Connection dbConnection = null;
		PreparedStatement preparedStatement = null;
		// Stays null when no live vm_info row is assigned, and that null becomes the result's
		// data.
		VmInfo vmInfo = null;
		Result<VmInfo> result = new Result<>();
        StringBuffer sqlSB = new StringBuffer();
        // nNumberInfoId is appended as a long, so the statement has no bound parameters.
        sqlSB.append("SELECT * FROM VM_INFO WHERE N_NUMBER_INFO_ID = ").append(nNumberInfoId);
        sqlSB.append(" AND DELETE_FLAG = false");
        String sql = sqlSB.toString();

		try {
			dbConnection = getDBConnection();
			dbConnection.setAutoCommit(false);
			
			LOGGER.debug("Exec sql:" + sql);
			
			preparedStatement = dbConnection.prepareStatement(sql);
			
			ResultSet rs = preparedStatement.executeQuery();

			// Only the first live row is mapped; if several are assigned to the N number, the rest
			// are ignored, and the query has no ORDER BY to choose among them.
			if(rs.next()) {
				LOGGER.debug("--Get Data Success--");
				vmInfo = new  VmInfo();
				vmInfo.setVmInfoId(rs.getLong("VM_INFO_ID"));
				vmInfo.setVmId(rs.getString("VM_ID"));
				vmInfo.setVmGlobalIp(rs.getString("VM_GLOBAL_IP"));
				// Inet.valueOf receives the raw text of each address column, which is null when
				// the column is NULL.
				vmInfo.setVmPrivateIpF(Inet.valueOf(rs.getString("VM_PRIVATE_IP_F")));
				vmInfo.setVmPrivateIpB(Inet.valueOf(rs.getString("VM_PRIVATE_IP_B")));
				vmInfo.setFqdn(rs.getString("FQDN"));
				vmInfo.setApgwGlobalIp(rs.getString("APGW_GLOBAL_IP"));
				vmInfo.setVpnGlobalIp(rs.getString("VPN_GLOBAL_IP"));
				vmInfo.setVpnPrivateIp(Inet.valueOf(rs.getString("VPN_PRIVATE_IP")));
				vmInfo.setVpnFqdnIp(Inet.valueOf(rs.getString("VPN_FQDN_IP")));
				// getInt returns 0 for SQL NULL, so the column is first read as a string and the
				// setter is skipped when it is NULL. The field then keeps the value VmInfo starts
				// with instead of 0. CONNECT_TYPE below follows the same rule.
				if(null != rs.getString("VPN_FQDN_OCTET_FOUR")) {
					vmInfo.setVpnFqdnOctetFour(rs.getInt("VPN_FQDN_OCTET_FOUR"));
				}
				vmInfo.setOsLoginId(SoUtil.aesDecrypt(rs.getString("OS_LOGIN_ID")));
				vmInfo.setOsPassword(SoUtil.aesDecrypt(rs.getString("OS_PASSWORD")));
				// Columns read with getLong, getInt or getBoolean and no string pre-check, such as
				// VM_STATUS and WHOLESALE_TYPE, turn NULL into 0 or false.
				vmInfo.setFkvmResourceTypeMasterId(rs.getLong("VM_RESOURCE_TYPE_MASTER_ID"));
				vmInfo.setFileVersion(rs.getString("FILE_VERSION"));
				vmInfo.setFkNNumberInfoId(rs.getLong("N_NUMBER_INFO_ID"));
				vmInfo.setVpnNNumber(rs.getString("VPN_N_NUMBER"));
				vmInfo.setApgwFunctionNumber(rs.getString("APGW_FUNCTION_NUMBER"));
				vmInfo.setBhecNNumber(rs.getString("BHEC_N_NUMBER"));
				vmInfo.setApgwNNumber(rs.getString("APGW_N_NUMBER"));
				vmInfo.setVpnUsableFlag(rs.getBoolean("VPN_USABLE_FLAG"));
				vmInfo.setWholesaleUsableFlag(rs.getBoolean("WHOLESALE_USABLE_FLAG"));
				vmInfo.setWholesaleType(rs.getInt("WHOLESALE_TYPE"));
				vmInfo.setWholesalePrivateIp(Inet.valueOf(rs.getString("WHOLESALE_PRIVATE_IP")));
				vmInfo.setWholesaleFqdnIp(rs.getString("WHOLESALE_FQDN_IP"));
				if(null != rs.getString("CONNECT_TYPE")) {
					vmInfo.setConnectType(rs.getInt("CONNECT_TYPE"));
				}
				vmInfo.setVmStatus(rs.getInt("VM_STATUS"));
				// getTimestamp keeps NULL as null, so ABOLITION_TIME stays null for a row without
				// one.
				vmInfo.setAbolitionTime(rs.getTimestamp("ABOLITION_TIME"));
				vmInfo.setLastUpdateAccountInfoId(rs.getLong("LAST_UPDATE_ACCOUNT_INFO_ID"));
				vmInfo.setLastUpdateTime(rs.getTimestamp("LAST_UPDATE_TIME"));
			}
			// retCode is 0 whether or not a row was found; a missing row shows only as null data.
			// Callers never see the -1 set in the catch blocks, because the exception is rethrown
			// and result is not returned.
			result.setData(vmInfo);
			result.setRetCode(SoCommonValue.ReturnCode.OK);
			
		} catch(SQLException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError24);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            result.setRetCode(SoCommonValue.ReturnCode.NG);
            throw e;
			
		}catch(NullPointerException e) {
            LOGGER.debug(exceptionErrorMessage.exceptionError24);
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            result.setRetCode(SoCommonValue.ReturnCode.NG);
            throw e;
		}finally {

			if (null != dbConnection) {

				dbConnection.close();

			}

		}
		return result;
	}

    // VMリソースタイプマスタIDとAPGWのN番からVPN移転先のVM情報IDを取得する
    public long getVpnSrcVmInfoForVpnTransfer(long vmResourceTypeMasterId , String apgwNnumber) throws SQLException, NullPointerException  {
        LOGGER.debug("SOGetDataConnection.getVpnSrcVmInfoForVpnTransfer method start : VMリソースタイプマスタID = "+vmResourceTypeMasterId);

        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        // Stays 0 when no VM matches.
        long vmInfoId =0;
        StringBuffer sqlSB = new StringBuffer();
        // Unlike getVpnVMBetweenUpperAndUnder, candidates are fixed by resource type master id
        // rather than a value range, and WHOLESALE_USABLE_FLAG is not filtered.
        sqlSB.append("SELECT * FROM VM_INFO WHERE VM_RESOURCE_TYPE_MASTER_ID = ").append(vmResourceTypeMasterId);
        sqlSB.append(" AND VM_STATUS = ").append(1);
        sqlSB.append(" AND N_NUMBER_INFO_ID IS NULL");
        sqlSB.append(" AND APGW_N_NUMBER = ?");
        sqlSB.append(" AND DELETE_FLAG = false");
        sqlSB.append(" AND VPN_USABLE_FLAG = true");
        // Same tie-break as getVpnVMBetweenUpperAndUnder: lowest fourth octet first, then lowest
        // vm_info_id.
        sqlSB.append(" ORDER BY VPN_FQDN_OCTET_FOUR ASC , VM_INFO_ID ASC");
        String sql = sqlSB.toString();
        try {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
            LOGGER.debug("Exec sql:" + sql);
            preparedStatement = dbConnection.prepareStatement(sql);
            preparedStatement.setString(1, apgwNnumber);

            ResultSet rs = preparedStatement.executeQuery();

            // Only the top candidate's id is read.
            if (rs.next()) {
                    vmInfoId = rs.getLong("vm_info_id");
            }
        } catch (SQLException e) {
            //  VPN移転先のVMの取得に失敗しました。
            LOGGER.debug(exceptionErrorMessage.exceptionError25);

            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } catch (NullPointerException e) {
            //  VPN移転先のVMの取得に失敗しました。
            LOGGER.debug(exceptionErrorMessage.exceptionError25);

            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

            throw e;

        } finally {

            if (null != dbConnection) {

            	dbConnection.close();

            }

        }

        LOGGER.debug("SOGetDataConnection.getVpnSrcVmInfoForVpnTransfer method end");

        return vmInfoId;
    }

    /**
     * Counts live rows with terminal type 3 for nNumberInfoId. The aggregate always yields one
     * row, so the result is 0 or more.
     */
    public int getExtensionNumForVoipGw_ALL(long nNumberInfoId) throws SQLException, NullPointerException {
    	LOGGER.debug("SOGetDataConnection.getExtensionNumForVoipGw_ALL method start");

		Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        int extenVoipGwNum = Integer.MIN_VALUE;

        StringBuffer sqlSb = new StringBuffer();
        // Example: three live terminal type 3 rows and one deleted row for the id give 3.
        sqlSb.append(" SELECT COUNT(*) FROM EXTENSION_NUMBER_INFO WHERE N_NUMBER_INFO_ID = ").append(nNumberInfoId);
        sqlSb.append(" AND TERMINAL_TYPE = ").append(3);
        sqlSb.append(" AND DELETE_FLAG = false");

        String sql = sqlSb.toString();

		try {
			dbConnection = getDBConnection();
			dbConnection.setAutoCommit(false);

			LOGGER.debug("Exec sql:" + sql);

			preparedStatement = dbConnection.prepareStatement(sql);

			ResultSet rs1 = preparedStatement.executeQuery();

			if (rs1.next()) {
				// Read by the label "count", as in getExtensionIdNum.
				extenVoipGwNum = rs1.getInt("count");
			}

			LOGGER.debug("内線番号情報数（VoIP-GW）="+ extenVoipGwNum);

		} catch(SQLException e) {
            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

		} catch(NullPointerException e) {

            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

		} finally {

			if (null != dbConnection) {
				dbConnection.close();
			}
		}
		LOGGER.debug("SOGetDataConnection.getExtensionNumForVoipGw_ALL method end");
		return extenVoipGwNum;
	}

    /**
     * The part of the _ALL count with VPN_ACCESS_TYPE set. Added to the IsNull count it gives the
     * _ALL count only if the table does not change between calls, since each call uses its own
     * connection.
     */
    public int getExtensionNumForVoipGw_VpnLineTypeIsNotNull(long nNumberInfoId) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetDataConnection.getExtensionNumForVoipGw_VpnLineTypeIsNotNull method start");

		Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        int extenVoipGwNum = Integer.MIN_VALUE;

        StringBuffer sqlSb = new StringBuffer();
        sqlSb.append(" SELECT COUNT(*) FROM EXTENSION_NUMBER_INFO WHERE N_NUMBER_INFO_ID = ").append(nNumberInfoId);
        sqlSb.append(" AND TERMINAL_TYPE = ").append(3);
        sqlSb.append(" AND DELETE_FLAG = false");
        // Example: if two of those three rows have VPN_ACCESS_TYPE set, this gives 2 and
        // getExtensionNumForVoipGw_VpnLineTypeIsNull gives 1.
        sqlSb.append(" AND VPN_ACCESS_TYPE IS NOT NULL");

        String sql = sqlSb.toString();

		try {
			dbConnection = getDBConnection();
			dbConnection.setAutoCommit(false);

			LOGGER.debug("Exec sql:" + sql);

			preparedStatement = dbConnection.prepareStatement(sql);

			ResultSet rs1 = preparedStatement.executeQuery();

			if (rs1.next()) {
				extenVoipGwNum = rs1.getInt("count");
			}

			LOGGER.debug("内線番号情報数（VoIP-GW）="+ extenVoipGwNum);

		} catch(SQLException e) {
            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

		} catch(NullPointerException e) {

            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

		} finally {

			if (null != dbConnection) {
				dbConnection.close();
			}
		}
		LOGGER.debug("SOGetDataConnection.getExtensionNumForVoipGw_VpnLineTypeIsNotNull method end");
		return extenVoipGwNum;
	}

    /**
     * The part of the _ALL count with VPN_ACCESS_TYPE unset; the complement of the IsNotNull
     * count.
     */
    public int getExtensionNumForVoipGw_VpnLineTypeIsNull(long nNumberInfoId) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetDataConnection.getExtensionNumForVoipGw_VpnLineTypeIsNull method start");

		Connection dbConnection = null;
        PreparedStatement preparedStatement = null;

        int extenVoipGwNum = Integer.MIN_VALUE;

        StringBuffer sqlSb = new StringBuffer();
        sqlSb.append(" SELECT COUNT(*) FROM EXTENSION_NUMBER_INFO WHERE N_NUMBER_INFO_ID = ").append(nNumberInfoId);
        sqlSb.append(" AND TERMINAL_TYPE = ").append(3);
        sqlSb.append(" AND DELETE_FLAG = false");
        // With the example above this gives 1; IS NULL is needed because a comparison with NULL
        // would match nothing.
        sqlSb.append(" AND VPN_ACCESS_TYPE IS NULL");

        String sql = sqlSb.toString();

		try {
			dbConnection = getDBConnection();
			dbConnection.setAutoCommit(false);

			LOGGER.debug("Exec sql:" + sql);

			preparedStatement = dbConnection.prepareStatement(sql);

			ResultSet rs1 = preparedStatement.executeQuery();

			if (rs1.next()) {
				extenVoipGwNum = rs1.getInt("count");
			}

			LOGGER.debug("内線番号情報数（VoIP-GW）="+ extenVoipGwNum);

		} catch(SQLException e) {
            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

		} catch(NullPointerException e) {

            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            throw e;

		} finally {

			if (null != dbConnection) {
				dbConnection.close();
			}
		}

		LOGGER.debug("SOGetDataConnection.getExtensionNumForVoipGw_VpnLineTypeIsNull method end");
		return extenVoipGwNum;
	}

    /**
     * Returns every live terminal type 3 row with extension number siteNum. When none match, the
     * list is empty and retCode is 0. The order is not fixed, since the query has no ORDER BY. The
     * extension id, password and MAC address pass through SoUtil.aesDecrypt.
     */
    public Result<List<ExtensionNumberInfo>> getExtensionNumberInfoForVoipGw(long nNumberInfoId, String siteNum) throws SQLException, NullPointerException {
    	LOGGER.debug("SOGetDataConnection.getExtensionNumberInfoForVoipGw method start");

		Connection dbConnection = null;
		PreparedStatement preparedStatement = null;
		// A fresh object is created for each row, so the list entries share no state.
		ExtensionNumberInfo extNumberInfo = null;
		Result<List<ExtensionNumberInfo>> result = new Result<List<ExtensionNumberInfo>> ();
		List<ExtensionNumberInfo> dataList = new ArrayList<ExtensionNumberInfo>();

		StringBuffer sqlSB = new StringBuffer();
		sqlSB.append("SELECT * FROM EXTENSION_NUMBER_INFO");
		sqlSB.append(" WHERE N_NUMBER_INFO_ID = ").append(nNumberInfoId);
		sqlSB.append(" AND EXTENSION_NUMBER = ?");
		sqlSB.append(" AND TERMINAL_TYPE = ").append(3);
		sqlSB.append(" AND DELETE_FLAG = false");

		String sql = sqlSB.toString();
		try {
			dbConnection = getDBConnection();

			dbConnection.setAutoCommit(false);
			LOGGER.debug("Exec sql:" + sql);

			preparedStatement = dbConnection.prepareStatement(sql);
			// Despite its name, siteNum is compared with EXTENSION_NUMBER, not LOCATION_NUMBER.
			preparedStatement.setString(1, siteNum);

			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				extNumberInfo = new ExtensionNumberInfo();
				LOGGER.debug("--Get Data Success--");
				extNumberInfo.setExtensionNumberInfoId(rs.getLong("EXTENSION_NUMBER_INFO_ID"));
				// getLong turns a NULL SITE_ADDRESS_INFO_ID into 0.
				extNumberInfo.setFkSiteAddressInfoId(rs.getLong("SITE_ADDRESS_INFO_ID"));
				extNumberInfo.setFkNNumberInfoId(rs.getLong("N_NUMBER_INFO_ID"));
				extNumberInfo.setExtensionNumber(rs.getString("EXTENSION_NUMBER"));
				extNumberInfo.setLocationNumber(rs.getString("LOCATION_NUMBER"));
				extNumberInfo.setTerminalNumber(rs.getString("TERMINAL_NUMBER"));
				extNumberInfo.setTerminalType(rs.getInt("TERMINAL_TYPE"));
				extNumberInfo.setSupplyType(rs.getInt("SUPPLY_TYPE"));
				extNumberInfo.setExtensionId(SoUtil.aesDecrypt(rs.getString("EXTENSION_ID")));
				extNumberInfo.setExtensionPassword(SoUtil.aesDecrypt(rs.getString("EXTENSION_PASSWORD")));
				// getInt reads an SQL NULL as 0, so a row without a multi-use value or extra
				// channel looks like one with 0. The two type columns below are instead left unset
				// when NULL.
				extNumberInfo.setLocationNumMultiUse(rs.getInt("LOCATION_NUM_MULTI_USE"));
				extNumberInfo.setExtraChannel(rs.getInt("EXTRA_CHANNEL"));
				extNumberInfo.setOutboundFlag(rs.getBoolean("OUTBOUND_FLAG"));
				extNumberInfo.setAbsenceFlag(rs.getBoolean("ABSENCE_FLAG"));
				extNumberInfo.setCallRegulationFlag(rs.getBoolean("CALL_REGULATION_FLAG"));
				extNumberInfo.setAutomaticSettingFlag(rs.getBoolean("AUTOMATIC_SETTING_FLAG"));
				extNumberInfo.setTerminalMacAddress(SoUtil.aesDecrypt(rs.getString("TERMINAL_MAC_ADDRESS")));
				if(null != rs.getString("AUTO_SETTING_TYPE")) {
					extNumberInfo.setAutoSettingType(rs.getInt("AUTO_SETTING_TYPE"));
				}
				if(null != rs.getString("VPN_ACCESS_TYPE")) {
					extNumberInfo.setVpnAccessType(rs.getInt("VPN_ACCESS_TYPE"));
				}
				extNumberInfo.setVpnLocationNNumber(rs.getString("VPN_LOCATION_N_NUMBER"));
				extNumberInfo.setLastUpdateAccountInfoId(rs.getLong("LAST_UPDATE_ACCOUNT_INFO_ID"));
				extNumberInfo.setLastUpdateTime(rs.getTimestamp("LAST_UPDATE_TIME"));
				extNumberInfo.setDeleteFlag(rs.getBoolean("DELETE_FLAG"));
				dataList.add(extNumberInfo);
			}
			// The list is set as data whether it holds rows or not.
			result.setData(dataList);
			result.setRetCode(SoCommonValue.ReturnCode.OK);

		} catch(SQLException e) {
            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            result.setRetCode(SoCommonValue.ReturnCode.NG);
            throw e;

		} catch(NullPointerException e) {

            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            result.setRetCode(SoCommonValue.ReturnCode.NG);
            throw e;

		} finally {

			if (null != dbConnection) {
				dbConnection.close();
			}
		}

		LOGGER.debug("SOGetDataConnection.getExtensionNumberInfoForVoipGw method end");
		return result;
	}

    /**
     * Like getExtensionNumberInfoForVoipGw, but also matching the multi-use value. Returns the
     * first matching row, or null data with retCode 0 when none match.
     */
    public Result<ExtensionNumberInfo> getExtensionNumberInfoForVoipGw_Single(long nNumberInfoId, String siteNum, String sitePluralCount) throws SQLException, NullPointerException {
		LOGGER.debug("SOGetDataConnection.getExtensionNumberInfoForVoipGw_Single method start");

    	Connection dbConnection = null;
		PreparedStatement preparedStatement = null;
		ExtensionNumberInfo extNumberInfo = null;
		Result<ExtensionNumberInfo> result = new Result<ExtensionNumberInfo> ();

		StringBuffer sqlSB = new StringBuffer();
		sqlSB.append("SELECT * FROM EXTENSION_NUMBER_INFO");
		sqlSB.append(" WHERE N_NUMBER_INFO_ID = ").append(nNumberInfoId);
		sqlSB.append(" AND EXTENSION_NUMBER = ?");
		sqlSB.append(" AND LOCATION_NUM_MULTI_USE = ?");
		sqlSB.append(" AND TERMINAL_TYPE = ").append(3);
		sqlSB.append(" AND DELETE_FLAG = false");

		String sql = sqlSB.toString();
		try {
			dbConnection = getDBConnection();

			dbConnection.setAutoCommit(false);
			LOGGER.debug("Exec sql:" + sql);

			preparedStatement = dbConnection.prepareStatement(sql);
			preparedStatement.setString(1, siteNum);
			// A null sitePluralCount makes the test LOCATION_NUM_MULTI_USE = NULL, which matches
			// nothing, so the data is null.
			preparedStatement.setObject(2, sitePluralCount, Types.OTHER);

			ResultSet rs = preparedStatement.executeQuery();

			// Only the first matching row is mapped; others are ignored.
			if (rs.next()) {
				extNumberInfo = new ExtensionNumberInfo();
				LOGGER.debug("--Get Data Success--");
				extNumberInfo.setExtensionNumberInfoId(rs.getLong("EXTENSION_NUMBER_INFO_ID"));
				extNumberInfo.setFkSiteAddressInfoId(rs.getLong("SITE_ADDRESS_INFO_ID"));
				extNumberInfo.setFkNNumberInfoId(rs.getLong("N_NUMBER_INFO_ID"));
				extNumberInfo.setExtensionNumber(rs.getString("EXTENSION_NUMBER"));
				extNumberInfo.setLocationNumber(rs.getString("LOCATION_NUMBER"));
				extNumberInfo.setTerminalNumber(rs.getString("TERMINAL_NUMBER"));
				extNumberInfo.setTerminalType(rs.getInt("TERMINAL_TYPE"));
				extNumberInfo.setSupplyType(rs.getInt("SUPPLY_TYPE"));
				extNumberInfo.setExtensionId(SoUtil.aesDecrypt(rs.getString("EXTENSION_ID")));
				extNumberInfo.setExtensionPassword(SoUtil.aesDecrypt(rs.getString("EXTENSION_PASSWORD")));
				// NULL reads as 0 here, as in getExtensionNumberInfoForVoipGw.
				extNumberInfo.setLocationNumMultiUse(rs.getInt("LOCATION_NUM_MULTI_USE"));
				extNumberInfo.setExtraChannel(rs.getInt("EXTRA_CHANNEL"));
				extNumberInfo.setOutboundFlag(rs.getBoolean("OUTBOUND_FLAG"));
				extNumberInfo.setAbsenceFlag(rs.getBoolean("ABSENCE_FLAG"));
				extNumberInfo.setCallRegulationFlag(rs.getBoolean("CALL_REGULATION_FLAG"));
				extNumberInfo.setAutomaticSettingFlag(rs.getBoolean("AUTOMATIC_SETTING_FLAG"));
				extNumberInfo.setTerminalMacAddress(SoUtil.aesDecrypt(rs.getString("TERMINAL_MAC_ADDRESS")));
				if(null != rs.getString("AUTO_SETTING_TYPE")) {
					extNumberInfo.setAutoSettingType(rs.getInt("AUTO_SETTING_TYPE"));
				}
				if(null != rs.getString("VPN_ACCESS_TYPE")) {
					extNumberInfo.setVpnAccessType(rs.getInt("VPN_ACCESS_TYPE"));
				}
				extNumberInfo.setVpnLocationNNumber(rs.getString("VPN_LOCATION_N_NUMBER"));
				extNumberInfo.setLastUpdateAccountInfoId(rs.getLong("LAST_UPDATE_ACCOUNT_INFO_ID"));
				extNumberInfo.setLastUpdateTime(rs.getTimestamp("LAST_UPDATE_TIME"));
				extNumberInfo.setDeleteFlag(rs.getBoolean("DELETE_FLAG"));

			}
			// Null data with retCode 0 is how "not found" reaches the caller.
			result.setData(extNumberInfo);
			result.setRetCode(SoCommonValue.ReturnCode.OK);

		} catch(SQLException e) {
            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            result.setRetCode(SoCommonValue.ReturnCode.NG);
            throw e;

		} catch(NullPointerException e) {

            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            result.setRetCode(SoCommonValue.ReturnCode.NG);
            throw e;

		} finally {

			if (null != dbConnection) {
				dbConnection.close();
			}
		}

		LOGGER.debug("SOGetDataConnection.getExtensionNumberInfoForVoipGw_Single method end");
		return result;
	}

    /**
     * 外線接続情報ID集合を取得する。
     *
     * @param nNumberInfoId
     * @param externalGwPrivateIp
     * @return result<List>
     * @throws SQLException
     */
    public Result<List<ExternalGwConnectChoiceInfo>> getListExternalGwConnectChoiceInfoByNNumberIdAndExternalGwPrivateIp(
            long nNumberInfoId,
            String externalGwPrivateIp
    ) throws SQLException, NullPointerException {
        // Returns every external_gw_connect_choice_info row for the N number id whose
        // EXTERNAL_GW_PRIVATE_IP equals externalGwPrivateIp. When none match, the list is empty
        // and retCode is 0. The -1 retCode set on failure is never returned, because the exception
        // is rethrown.
        LOGGER.debug("SOGetDataConnection.getListExternalGwConnectChoiceInfoByNNumberIdAndExternalGwPrivateIp method start");

        Connection dbConnection = null;

        PreparedStatement preparedStatement = null;
        ExternalGwConnectChoiceInfo obj = null;
        Result<List<ExternalGwConnectChoiceInfo>> result = new Result<List<ExternalGwConnectChoiceInfo>>();
        List<ExternalGwConnectChoiceInfo> dataList = new ArrayList<ExternalGwConnectChoiceInfo>();
        // nNumberInfoId is appended as text and only the private IP is bound; no delete flag
        // condition is applied.
        StringBuffer sql = new StringBuffer("SELECT * FROM EXTERNAL_GW_CONNECT_CHOICE_INFO ");
        sql.append(" WHERE  N_NUMBER_INFO_ID");
        sql.append(" = " + nNumberInfoId);
        sql.append(" AND EXTERNAL_GW_PRIVATE_IP");
        sql.append(" = ? ");
        
        try {
            dbConnection = getDBConnection();
            dbConnection.setAutoCommit(false);
            LOGGER.debug("Exec sql:" + sql.toString());
            preparedStatement = dbConnection.prepareStatement(sql.toString());
            // Types.OTHER hands the text to the database without fixing it as a character type, so
            // it is converted to the column's own type before comparison.
            preparedStatement.setObject(1, externalGwPrivateIp, Types.OTHER);
            ResultSet rs = preparedStatement.executeQuery();

            while (rs.next()) {
                LOGGER.debug("--Get Data Success--");
                obj = new ExternalGwConnectChoiceInfo();
                obj.setExternalGwConnectChoiceInfoId(rs.getLong("EXTERNAL_GW_CONNECT_CHOICE_INFO_ID"));
                obj.setnNumberInfoId(rs.getLong("N_NUMBER_INFO_ID"));
                // Both address columns go through Inet.valueOf with their raw text.
                obj.setApgwGlobalIp(Inet.valueOf(rs.getString("APGW_GLOBAL_IP")));
                obj.setExternalGwPrivateIp(Inet.valueOf(rs.getString("EXTERNAL_GW_PRIVATE_IP")));
                obj.setLastUpdateAccountInfoId(rs.getLong("LAST_UPDATE_ACCOUNT_INFO_ID"));
                obj.setLastUpdateTime(rs.getTimestamp("LAST_UPDATE_TIME"));
                dataList.add(obj);
            }
            result.setData(dataList);
            result.setRetCode(SoCommonValue.ReturnCode.OK);
        } catch (Exception e) {
            LOGGER.error("N番情報IDから内線番号情報（VoIP-GW）の取得に失敗しました。");
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql.toString()));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
            result.setRetCode(SoCommonValue.ReturnCode.NG);
            throw e;
        } finally {
            if (null != dbConnection) {
                dbConnection.close();
            }

        }

        LOGGER.debug("SOGetDataConnection.getListExternalGwConnectChoiceInfoByNNumberIdAndExternalGwPrivateIp method end");

        return result;
    }
    
    /**
     * Counts every mac_address_info row with this supply type. The aggregate always yields one
     * row, so the result is 0 or more.
     */
    public int getCountMacAddressInfo( int supplyType ) throws SQLException, NullPointerException {
        LOGGER.debug("SOGetDataConnection.getCountMacAddressInfo method start");
      
        // Start value only: count(*) always returns a row, so it is overwritten.
        int countMaxAddrInfo = 0;
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
      
        String sql=null;
      
        try {
          dbConnection = getDBConnection();
          dbConnection.setAutoCommit(false);
        
          // supplyType is appended as an int, and no delete_flag condition is applied, unlike most
          // queries here.
          sql = "select count(*) from mac_address_info where supply_type = " + supplyType;
          LOGGER.debug("Exec sql :" + sql);
          preparedStatement = dbConnection.prepareStatement(sql);
        
          ResultSet rsCountMacAddrInfo = preparedStatement.executeQuery();
       
          if (rsCountMacAddrInfo.next()) {
            countMaxAddrInfo =  rsCountMacAddrInfo.getInt("count");
            LOGGER.debug("Get count Mac address info. ");
          }
        }catch (SQLException e) {
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
      
            throw e;
        } catch (NullPointerException e) {
      
            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());
      
            throw e;
        } finally {
        
            if (dbConnection != null) {
              dbConnection.close();
            }
        }
      LOGGER.debug("SOGetDataConnection.getCountMacAddressInfo method end");
      return countMaxAddrInfo;
    }

    /**
     * Uses the same inclusive range rule as getVMBetweenUpperAndUnder, but only for
     * wholesale-usable VMs whose WHOLESALE_TYPE equals wholesaleType. The lowest vm_info_id wins,
     * and 0 is returned when none qualify.
     */
    public long getWholesaleVMBetweenUpperAndUnder(String webEntryId ,int totalVali, String wholesaleType ) throws SQLException, NullPointerException {
	        LOGGER.debug("SOGetDataConnection.getWholesaleVMBetweenUpperAndUnder method start");

	        Connection dbConnection = null;
	        PreparedStatement preparedStatement = null;
	        long vmInfoId=0;

	        StringBuffer sqlSB = new StringBuffer();
	        sqlSB.append("SELECT VM_INFO.* FROM VM_INFO INNER JOIN VM_RESOURCE_TYPE_MASTER ");
	        sqlSB.append(" ON VM_INFO.VM_RESOURCE_TYPE_MASTER_ID = VM_RESOURCE_TYPE_MASTER.VM_RESOURCE_TYPE_MASTER_ID");
	        sqlSB.append(" WHERE VM_RESOURCE_TYPE_MASTER.VM_DICIDE_UNDER <= ").append(totalVali);
	        sqlSB.append(" AND VM_RESOURCE_TYPE_MASTER.VM_DICIDE_TOP >= ").append(totalVali);
	        sqlSB.append(" AND VM_INFO.VM_STATUS = ").append(1);
	        sqlSB.append(" AND VM_INFO.DELETE_FLAG = false");
	        // Unlike getVMBetweenUpperAndUnder, VPN_USABLE_FLAG is not filtered, so a VM that is
	        // both VPN-usable and wholesale-usable can be chosen.
	        sqlSB.append(" AND VM_INFO.N_NUMBER_INFO_ID IS NULL");
	        sqlSB.append(" AND VM_INFO.WHOLESALE_USABLE_FLAG = true");
	        sqlSB.append(" AND VM_INFO.WHOLESALE_TYPE = ?");
	        sqlSB.append(" ORDER BY VM_INFO.VM_INFO_ID ASC");

	    	String sql3 = sqlSB.toString();

	        try {
	            dbConnection = getDBConnection();
	            dbConnection.setAutoCommit(false);
	            LOGGER.debug("Exec sql:" + sql3);
	            preparedStatement = dbConnection.prepareStatement(sql3);
	            // Types.OTHER lets the database convert the text wholesaleType to the column's
	            // type.
	            preparedStatement.setObject(1, wholesaleType, Types.OTHER);
	            ResultSet r3 = preparedStatement.executeQuery();

	            // Only the lowest-id candidate is read.
	            if (r3.next()) {
	                vmInfoId = r3.getLong("vm_info_id");
	            }

	        } catch (SQLException e) {

	            LOGGER.debug(exceptionErrorMessage.exceptionError19);
	            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql3));
	            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

	            throw e;
	        } catch (NullPointerException e) {

	            LOGGER.debug(exceptionErrorMessage.exceptionError19);
	            LOGGER.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql3));
	            LOGGER.error("DBサーバからエラーが返却されました。  エラー内容：" + e.toString());

	            throw e;
	        } finally {

	            if (null != dbConnection) {

	                dbConnection.close();

	            }
	        }

	        LOGGER.debug("SOGetDataConnection.getWholesaleVMBetweenUpperAndUnder method end");

	        return vmInfoId;
	}
}
