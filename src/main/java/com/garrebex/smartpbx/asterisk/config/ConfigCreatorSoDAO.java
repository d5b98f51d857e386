/*
 * Reads and writes the Asterisk configuration tables through JDBC on a connection that the caller
 * supplies. Every public query runs through selectList, or through selectOne, which keeps the
 * first row selectList mapped. The two backup writers and the row lock run through execute. All
 * three bind parameters by position with bind and turn any SQLException into the NG result that
 * dbError builds. The RowMapper constants turn one row into a model object and decrypt the
 * credential columns with SoUtil.aesDecrypt. The FOR UPDATE lock from lockPbxFileBackupInfo lasts
 * only until the caller's transaction ends, so it covers a later upsert or delete only when both
 * run in that same transaction.
 */
package com.garrebex.smartpbx.asterisk.config;

import com.garrebex.smartpbx.model.db.AbsenceBehaviorInfo;
import com.garrebex.smartpbx.model.db.CallRegulationInfo;
import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.IncomingGroupInfo;
import com.garrebex.smartpbx.model.db.Inet;
import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.OutsideCallIncomingInfo;
import com.garrebex.smartpbx.model.db.OutsideCallInfo;
import com.garrebex.smartpbx.model.db.PbxFileBackupInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.model.SystemError;
import com.garrebex.smartpbx.so.util.LogMessage;
import com.garrebex.smartpbx.so.util.SoCommonValue;
import com.garrebex.smartpbx.so.util.SoUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DB access of the Asterisk configuration. Every method runs on the caller's connection, which
 * it never commits or closes. An SQL error gives retCode -1 (E010102). A single row that is
 * not found gives retCode -1 where the callers dereference it unchecked, else retCode 0 and null
 * data; lists are empty when nothing matches. Encrypted columns are decrypted.
 */
public class ConfigCreatorSoDAO {

    /**
     * Static because dbError, which both selectList and execute use, is static and logs through
     * it.
     */
    private static Logger log = Logger.getLogger(ConfigCreatorSoDAO.class);

    /**
     * Created eagerly when the class loads. The class has no instance fields, so callers share
     * nothing through this instance except the static logger and mappers.
     */
    private static final ConfigCreatorSoDAO INSTANCE = new ConfigCreatorSoDAO();

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ConfigCreatorSoDAO() {
    }

    public static ConfigCreatorSoDAO getInstance() {
        return INSTANCE;
    }

    /** Maps the current row of a ResultSet. */
    public interface RowMapper<T> {
        /**
         * Must read only the current row and must not call rs.next, because selectList moves the
         * cursor itself. Columns are read by name, so a mapper works with SELECT * whatever the
         * column order.
         */
        T map(ResultSet rs) throws SQLException;
    }

    /** Runs a query with parameters on the connection and maps every row. */
    public <T> Result<List<T>> selectList(String sql, RowMapper<T> mapper, Connection dbConnection, Object... params) {
        // The result starts with no retCode set; exactly one of the OK branch or dbError fills it
        // in.
        Result<List<T>> result = new Result<>();
        log.debug("Exec sql:" + sql);
        // try-with-resources closes the statement and its result set, but never the connection,
        // which stays with the caller.
        try (PreparedStatement ps = dbConnection.prepareStatement(sql)) {
            bind(ps, params);
            // The list is built locally and stored on the result only after every row has been
            // mapped. A SQLException partway through, including one thrown by a mapper, therefore
            // ends in dbError with null data, never a partial list.
            List<T> list = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(mapper.map(rs));
                }
            }
            result.setData(list);
            result.setRetCode(SoCommonValue.ReturnCode.OK);
        } catch (SQLException e) {
            dbError(result, sql, e);
        }
        return result;
    }

    /** The first row of a query; not found gives retCode notFoundRetCode and null data. */
    public <T> Result<T> selectOne(String sql, RowMapper<T> mapper, int notFoundRetCode, Connection dbConnection, Object... params) {
        // Every matching row is fetched and mapped, and only the first is kept. Each query's ORDER
        // BY decides which row wins when several match; the queries without one filter on a single
        // id.
        Result<List<T>> rows = selectList(sql, mapper, dbConnection, params);
        Result<T> result = new Result<>();
        // RetCode and error are copied before the emptiness check, so an NG from selectList passes
        // through unchanged with null data and the not-found code is never applied to it.
        result.setRetCode(rows.getRetCode());
        result.setError(rows.getError());
        if (rows.getRetCode() == SoCommonValue.ReturnCode.OK) {
            // Only an OK result with an empty list gets notFoundRetCode. For example,
            // getVmInfoByNNumberInfoId with no live VM row returns retCode -1, while
            // getNNumberInfoById with no live row returns retCode 0; both have null data.
            if (rows.getData().isEmpty()) {
                result.setRetCode(notFoundRetCode);
            } else {
                result.setData(rows.getData().get(0));
            }
        }
        return result;
    }

    /** Runs an update or a locking query with parameters. */
    private Result<Boolean> execute(String sql, Connection dbConnection, Object... params) {
        // Success returns TRUE whatever the number of affected rows. A delete that matches
        // nothing, or a lock that finds no row, still comes back OK.
        Result<Boolean> result = new Result<>();
        log.debug("Exec sql:" + sql);
        try (PreparedStatement ps = dbConnection.prepareStatement(sql)) {
            bind(ps, params);
            // The boolean from execute and any result set are ignored. For the SELECT ... FOR
            // UPDATE, running the statement is enough to take the row lock. Closing the statement
            // afterwards does not release that lock; it ends with the transaction.
            ps.execute();
            result.setData(Boolean.TRUE);
            result.setRetCode(SoCommonValue.ReturnCode.OK);
        } catch (SQLException e) {
            dbError(result, sql, e);
        }
        return result;
    }

    /**
     * JDBC parameter indexes start at 1, so params[0] binds the first '?'. For example,
     * getOutsideCallInfoForBaceNumberOfIpVoice(7, 2, con) binds 7 to n_number_info_id and 2 to
     * outside_call_line_type. setObject picks the SQL type from the Java type of each value.
     */
    private static void bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
    }

    /**
     * Logs the SQL text without its parameter values, and then the exception text. Every DB
     * failure gets the same code, E010102, with error type 1. Data is cleared so that an NG result
     * never carries a value.
     */
    private static void dbError(Result<?> result, String sql, SQLException e) {
        log.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
        log.error(e.toString());
        SystemError error = new SystemError();
        error.setErrorCode("E010102");
        error.setErrorType(1);
        result.setError(error);
        result.setRetCode(SoCommonValue.ReturnCode.NG);
        result.setData(null);
    }

    /** Reads an int column that may be NULL. */
    private static Integer getInteger(ResultSet rs, String column) throws SQLException {
        // getInt returns 0 for SQL NULL, so wasNull, which must be called right after that read,
        // tells the two apart: NULL gives null, and a stored 0 gives 0.
        int value = rs.getInt(column);
        return rs.wasNull() ? null : value;
    }

    /**
     * The getInt and getBoolean reads turn SQL NULL into 0 or false, so these fields cannot show
     * that a column was NULL.
     */
    public static final RowMapper<NNumberInfo> N_NUMBER_INFO = rs -> {
        NNumberInfo n = new NNumberInfo();
        n.setNNumberInfoId(rs.getLong("n_number_info_id"));
        n.setNNumberName(rs.getString("n_number_name"));
        n.setSiteDigit(rs.getInt("site_digit"));
        n.setTerminalDigit(rs.getInt("terminal_digit"));
        n.setChNum(rs.getInt("ch_num"));
        n.setOutsideCallPrefix(rs.getInt("outside_call_prefix"));
        n.setExtensionRandomWord(rs.getString("extension_random_word"));
        n.setTutorialFlag(rs.getBoolean("tutorial_flag"));
        n.setMusicHoldFlag(rs.getBoolean("music_hold_flag"));
        n.setLastUpdateAccountInfoId(rs.getInt("last_update_account_info_id"));
        n.setLastUpdateTime(rs.getTimestamp("last_update_time"));
        n.setDeleteFlag(rs.getBoolean("delete_flag"));
        return n;
    };

    /**
     * The private, VPN and wholesale addresses are parsed with Inet.valueOf, and the OS login id
     * and password are decrypted before they are stored.
     */
    public static final RowMapper<VmInfo> VM_INFO = rs -> {
        VmInfo vmInfo = new VmInfo();
        vmInfo.setVmInfoId(rs.getLong("vm_info_id"));
        vmInfo.setVmId(rs.getString("vm_id"));
        vmInfo.setVmGlobalIp(rs.getString("vm_global_ip"));
        vmInfo.setVmPrivateIpF(Inet.valueOf(rs.getString("vm_private_ip_f")));
        vmInfo.setVmPrivateIpB(Inet.valueOf(rs.getString("vm_private_ip_b")));
        vmInfo.setFqdn(rs.getString("fqdn"));
        vmInfo.setApgwGlobalIp(rs.getString("apgw_global_ip"));
        vmInfo.setVpnGlobalIp(rs.getString("vpn_global_ip"));
        vmInfo.setVpnPrivateIp(Inet.valueOf(rs.getString("vpn_private_ip")));
        vmInfo.setVpnFqdnIp(Inet.valueOf(rs.getString("vpn_fqdn_ip")));
        // The getString check catches SQL NULL before getInt would turn it into 0. When the column
        // is NULL the setter is not called, and the field keeps whatever VmInfo holds by default.
        // connect_type below follows the same rule.
        if (null != rs.getString("vpn_fqdn_octet_four")) {
            vmInfo.setVpnFqdnOctetFour(rs.getInt("vpn_fqdn_octet_four"));
        }
        vmInfo.setOsLoginId(SoUtil.aesDecrypt(rs.getString("os_login_id")));
        vmInfo.setOsPassword(SoUtil.aesDecrypt(rs.getString("os_password")));
        vmInfo.setFkvmResourceTypeMasterId(rs.getLong("vm_resource_type_master_id"));
        vmInfo.setFileVersion(rs.getString("file_version"));
        vmInfo.setFkNNumberInfoId(rs.getLong("n_number_info_id"));
        vmInfo.setVpnNNumber(rs.getString("vpn_n_number"));
        vmInfo.setApgwFunctionNumber(rs.getString("apgw_function_number"));
        vmInfo.setBhecNNumber(rs.getString("bhec_n_number"));
        vmInfo.setApgwNNumber(rs.getString("apgw_n_number"));
        vmInfo.setVpnUsableFlag(rs.getBoolean("vpn_usable_flag"));
        vmInfo.setWholesaleUsableFlag(rs.getBoolean("wholesale_usable_flag"));
        vmInfo.setWholesaleType(rs.getInt("wholesale_type"));
        vmInfo.setWholesalePrivateIp(Inet.valueOf(rs.getString("wholesale_private_ip")));
        vmInfo.setWholesaleFqdnIp(rs.getString("wholesale_fqdn_ip"));
        if (null != rs.getString("connect_type")) {
            vmInfo.setConnectType(rs.getInt("connect_type"));
        }
        vmInfo.setVmStatus(rs.getInt("vm_status"));
        vmInfo.setAbolitionTime(rs.getTimestamp("abolition_time"));
        vmInfo.setLastUpdateAccountInfoId(rs.getLong("last_update_account_info_id"));
        vmInfo.setLastUpdateTime(rs.getTimestamp("last_update_time"));
        return vmInfo;
    };

    /**
     * extension_id, extension_password and terminal_mac_address are decrypted. auto_setting_type
     * and vpn_access_type go through getInteger, so NULL stays null, whereas terminal_type and
     * supply_type read NULL as 0.
     */
    public static final RowMapper<ExtensionNumberInfo> EXTENSION_NUMBER_INFO = rs -> {
        ExtensionNumberInfo e = new ExtensionNumberInfo();
        e.setExtensionNumberInfoId(rs.getLong("extension_number_info_id"));
        e.setFkSiteAddressInfoId(rs.getLong("site_address_info_id"));
        e.setFkNNumberInfoId(rs.getLong("n_number_info_id"));
        e.setExtensionNumber(rs.getString("extension_number"));
        e.setLocationNumber(rs.getString("location_number"));
        e.setTerminalNumber(rs.getString("terminal_number"));
        e.setTerminalType(rs.getInt("terminal_type"));
        e.setSupplyType(rs.getInt("supply_type"));
        e.setExtensionId(SoUtil.aesDecrypt(rs.getString("extension_id")));
        e.setExtensionPassword(SoUtil.aesDecrypt(rs.getString("extension_password")));
        e.setLocationNumMultiUse(rs.getInt("location_num_multi_use"));
        e.setExtraChannel(rs.getInt("extra_channel"));
        e.setOutboundFlag(rs.getBoolean("outbound_flag"));
        e.setAbsenceFlag(rs.getBoolean("absence_flag"));
        e.setCallRegulationFlag(rs.getBoolean("call_regulation_flag"));
        e.setAutomaticSettingFlag(rs.getBoolean("automatic_setting_flag"));
        e.setTerminalMacAddress(SoUtil.aesDecrypt(rs.getString("terminal_mac_address")));
        e.setSoActivationReserveFlag(rs.getBoolean("so_activation_reserve_flag"));
        e.setAutoSettingType(getInteger(rs, "auto_setting_type"));
        e.setVpnAccessType(getInteger(rs, "vpn_access_type"));
        e.setVpnLocationNNumber(rs.getString("vpn_location_n_number"));
        e.setLastUpdateAccountInfoId(rs.getLong("last_update_account_info_id"));
        e.setLastUpdateTime(rs.getTimestamp("last_update_time"));
        e.setDeleteFlag(rs.getBoolean("delete_flag"));
        return e;
    };

    /**
     * The forward types, call time and start and end times are read with getInt, so a NULL in any
     * of them becomes 0.
     */
    public static final RowMapper<AbsenceBehaviorInfo> ABSENCE_BEHAVIOR_INFO = rs -> {
        AbsenceBehaviorInfo a = new AbsenceBehaviorInfo();
        a.setAbsenceBehaviorInfoId(rs.getLong("absence_behavior_info_id"));
        a.setFkExtensionNumberInfoId(rs.getLong("extension_number_info_id"));
        a.setAbsenceBehaviorType(rs.getInt("absence_behavior_type"));
        a.setForwardPhoneNumber(rs.getString("forward_phone_number"));
        a.setForwardBehaviorTypeUnconditional(rs.getInt("forward_behavior_type_unconditional"));
        a.setForwardBehaviorTypeBusy(rs.getInt("forward_behavior_type_busy"));
        a.setForwardBehaviorTypeOutside(rs.getInt("forward_behavior_type_outside"));
        a.setForwardBehaviorTypeNoAnswer(rs.getInt("forward_behavior_type_no_answer"));
        a.setCallTime(rs.getInt("call_time"));
        a.setConnectNumber1(rs.getString("connect_number1"));
        a.setConnectNumber2(rs.getString("connect_number2"));
        a.setCallStartTime1(rs.getInt("call_start_time1"));
        a.setCallStartTime2(rs.getInt("call_start_time2"));
        a.setCallEndTime(rs.getInt("call_end_time"));
        a.setAnswerphoneFlag(rs.getBoolean("answerphone_flag"));
        a.setAnswerphonePassword(rs.getString("answerphone_password"));
        a.setLastUpdateAccountInfoId(rs.getLong("last_update_account_info_id"));
        a.setLastUpdateTime(rs.getTimestamp("last_update_time"));
        a.setDeleteFlag(rs.getBoolean("delete_flag"));
        return a;
    };

    /**
     * sip_id and sip_password are decrypted. outside_call_line_type goes through getInteger, so a
     * NULL line type stays null instead of becoming 0.
     */
    private static final RowMapper<OutsideCallInfo> OUTSIDE_CALL_INFO = rs -> {
        OutsideCallInfo o = new OutsideCallInfo();
        o.setOutsideCallInfoId(rs.getLong("outside_call_info_id"));
        o.setFkNNumberInfoId(rs.getLong("n_number_info_id"));
        o.setOutsideCallServiceType(rs.getInt("outside_call_service_type"));
        o.setOutsideCallLineType(getInteger(rs, "outside_call_line_type"));
        o.setOutsideCallNumber(rs.getString("outside_call_number"));
        o.setAddFlag(rs.getBoolean("add_flag"));
        o.setSipId(SoUtil.aesDecrypt(rs.getString("sip_id")));
        o.setSipPassword(SoUtil.aesDecrypt(rs.getString("sip_password")));
        o.setSipServerAddress(rs.getString("sip_server_address"));
        o.setLastUpdateAccountInfoId(rs.getLong("last_update_account_info_id"));
        o.setLastUpdateTime(rs.getTimestamp("last_update_time"));
        o.setDeleteFlag(rs.getBoolean("delete_flag"));
        return o;
    };

    /**
     * Maps the row that ties an outside number to the extension it rings; the other lookups join
     * through this table.
     */
    private static final RowMapper<OutsideCallIncomingInfo> OUTSIDE_CALL_INCOMING_INFO = rs -> {
        OutsideCallIncomingInfo o = new OutsideCallIncomingInfo();
        o.setOutsideCallIncomingInfoId(rs.getLong("outside_call_incoming_info_id"));
        o.setFkOutsideCallInfoId(rs.getLong("outside_call_info_id"));
        o.setFkExtensionNumberInfoId(rs.getLong("extension_number_info_id"));
        o.setLastUpdateAccountInfoId(rs.getLong("last_update_account_info_id"));
        o.setLastUpdateTime(rs.getTimestamp("last_update_time"));
        o.setDeleteFlag(rs.getBoolean("delete_flag"));
        return o;
    };

    /**
     * group_call_type is read as a plain int; the value 3 is the one the pickup group queries
     * filter on.
     */
    private static final RowMapper<IncomingGroupInfo> INCOMING_GROUP_INFO = rs -> {
        IncomingGroupInfo g = new IncomingGroupInfo();
        g.setIncomingGroupInfoId(rs.getLong("incoming_group_info_id"));
        g.setFkNNumberInfoId(rs.getLong("n_number_info_id"));
        g.setFkExtensionNumberInfoId(rs.getLong("extension_number_info_id"));
        g.setIncomingGroupName(rs.getString("incoming_group_name"));
        g.setGroupCallType(rs.getInt("group_call_type"));
        g.setNoAnswerTimer(rs.getInt("no_answer_timer"));
        g.setLastUpdateAccountInfoId(rs.getLong("last_update_account_info_id"));
        g.setLastUpdateTime(rs.getTimestamp("last_update_time"));
        g.setDeleteFlag(rs.getBoolean("delete_flag"));
        return g;
    };

    /**
     * The twenty regulation numbers are read one per column as strings, so a NULL column stays
     * null.
     */
    private static final RowMapper<CallRegulationInfo> CALL_REGULATION_INFO = rs -> {
        CallRegulationInfo c = new CallRegulationInfo();
        c.setCallRegulationInfoId(rs.getLong("call_regulation_info_id"));
        c.setFkNNumberInfoId(rs.getLong("n_number_info_id"));
        c.setCallRegulationNumber1(rs.getString("call_regulation_number1"));
        c.setCallRegulationNumber2(rs.getString("call_regulation_number2"));
        c.setCallRegulationNumber3(rs.getString("call_regulation_number3"));
        c.setCallRegulationNumber4(rs.getString("call_regulation_number4"));
        c.setCallRegulationNumber5(rs.getString("call_regulation_number5"));
        c.setCallRegulationNumber6(rs.getString("call_regulation_number6"));
        c.setCallRegulationNumber7(rs.getString("call_regulation_number7"));
        c.setCallRegulationNumber8(rs.getString("call_regulation_number8"));
        c.setCallRegulationNumber9(rs.getString("call_regulation_number9"));
        c.setCallRegulationNumber10(rs.getString("call_regulation_number10"));
        c.setCallRegulationNumber11(rs.getString("call_regulation_number11"));
        c.setCallRegulationNumber12(rs.getString("call_regulation_number12"));
        c.setCallRegulationNumber13(rs.getString("call_regulation_number13"));
        c.setCallRegulationNumber14(rs.getString("call_regulation_number14"));
        c.setCallRegulationNumber15(rs.getString("call_regulation_number15"));
        c.setCallRegulationNumber16(rs.getString("call_regulation_number16"));
        c.setCallRegulationNumber17(rs.getString("call_regulation_number17"));
        c.setCallRegulationNumber18(rs.getString("call_regulation_number18"));
        c.setCallRegulationNumber19(rs.getString("call_regulation_number19"));
        c.setCallRegulationNumber20(rs.getString("call_regulation_number20"));
        c.setLastUpdateAccountInfoId(rs.getLong("last_update_account_info_id"));
        c.setLastUpdateTime(rs.getTimestamp("last_update_time"));
        c.setDeleteFlag(rs.getBoolean("delete_flag"));
        return c;
    };

    /** Locks the VM row of the N number, which guards its backup rows. */
    public Result<Boolean> lockPbxFileBackupInfo(long nNumberInfoId, Connection dbConnection) {
        // The selected id is discarded; only the lock matters. With no live VM row for the N
        // number, nothing is locked, yet the result is still OK.
        return execute("SELECT vm_info_id FROM vm_info WHERE n_number_info_id = ? AND delete_flag = false FOR UPDATE",
                dbConnection, nNumberInfoId);
    }

    public Result<Boolean> upsertPbxFileBackupInfo(PbxFileBackupInfo info, Connection dbConnection) {
        // The ON CONFLICT target (vm_info_id, pbx_file_path) needs a unique constraint or index on
        // those columns in PostgreSQL. On a conflict, only the file data, the updater and the time
        // change. last_update_time always comes from the database clock, now(), and never from
        // info.
        return execute("INSERT INTO pbx_file_backup_info (vm_info_id, pbx_file_path, pbx_file_data, last_update_account_info_id, last_update_time)"
                + " VALUES (?, ?, ?, ?, now()) ON CONFLICT (vm_info_id, pbx_file_path) DO UPDATE SET pbx_file_data = EXCLUDED.pbx_file_data,"
                + " last_update_account_info_id = EXCLUDED.last_update_account_info_id, last_update_time = now()",
                dbConnection, info.getFkVmInfoId(), info.getPbxFilePath(), info.getPbxFileData(), info.getLastUpdateAccountInfoId());
    }

    public Result<Boolean> deletePbxFileBackupInfo(PbxFileBackupInfo info, Connection dbConnection) {
        // Removes the row outright instead of setting a delete flag. A missing row still gives OK,
        // because execute does not check the row count.
        return execute("DELETE FROM pbx_file_backup_info WHERE vm_info_id = ? AND pbx_file_path = ?",
                dbConnection, info.getFkVmInfoId(), info.getPbxFilePath());
    }

    public Result<VmInfo> getVmInfoByNNumberInfoId(long nNumberInfoId, Connection dbConnection) {
        // Not found gives -1. If several live VM rows share the N number, the lowest vm_info_id is
        // returned.
        return selectOne("SELECT * FROM vm_info WHERE n_number_info_id = ? AND delete_flag = false ORDER BY vm_info_id",
                VM_INFO, -1, dbConnection, nNumberInfoId);
    }

    public Result<Long> getAccountInfoIdByLoginId(String loginId, Connection dbConnection) {
        // Reads column 1, the account id. For example, a login id with no live account gives
        // retCode -1 and null data.
        return selectOne("SELECT account_info_id FROM account_info WHERE login_id = ? AND delete_flag = false ORDER BY account_info_id",
                rs -> rs.getLong(1), -1, dbConnection, loginId);
    }

    public Result<ExtensionNumberInfo> getExtensionNumberInfoById(long extensionNumberInfoId, Connection dbConnection) {
        // Not found gives -1.
        return selectOne("SELECT * FROM extension_number_info WHERE extension_number_info_id = ? AND delete_flag = false",
                EXTENSION_NUMBER_INFO, -1, dbConnection, extensionNumberInfoId);
    }

    public Result<OutsideCallInfo> getOutsideCallInfoByOutsideCallSendingInfoId(long outsideCallSendingInfoId, Connection dbConnection) {
        // Both the outside line and the sending row must be live, or the result is not found, with
        // code -1.
        return selectOne("SELECT o.* FROM outside_call_info o JOIN outside_call_sending_info s ON s.outside_call_info_id = o.outside_call_info_id"
                + " WHERE s.outside_call_sending_info_id = ? AND o.delete_flag = false AND s.delete_flag = false",
                OUTSIDE_CALL_INFO, -1, dbConnection, outsideCallSendingInfoId);
    }

    public Result<NNumberInfo> getNNumberInfoById(long nNumberInfoId, Connection dbConnection) {
        // Not found gives 0, unlike the -1 lookups above.
        return selectOne("SELECT * FROM n_number_info WHERE n_number_info_id = ? AND delete_flag = false",
                N_NUMBER_INFO, 0, dbConnection, nNumberInfoId);
    }

    /** The call pickup group (type 3) that has the extension as a child. */
    public Result<IncomingGroupInfo> getPickUpGroup(long extensionNumberInfoId, Connection dbConnection) {
        // If the extension is a child of several pickup groups, the one with the lowest
        // incoming_group_info_id is returned. Not found gives 0.
        return selectOne("SELECT g.* FROM incoming_group_info g JOIN incoming_group_child_number_info c ON c.incoming_group_info_id = g.incoming_group_info_id"
                + " WHERE c.extension_number_info_id = ? AND g.group_call_type = 3 AND g.delete_flag = false ORDER BY g.incoming_group_info_id",
                INCOMING_GROUP_INFO, 0, dbConnection, extensionNumberInfoId);
    }

    public Result<AbsenceBehaviorInfo> getAbsenceBehaviorInfoById(long extensionNumberInfoId, Connection dbConnection) {
        // Matches on extension_number_info_id; when several live rows exist, the lowest
        // absence_behavior_info_id wins.
        return selectOne("SELECT * FROM absence_behavior_info WHERE extension_number_info_id = ? AND delete_flag = false ORDER BY absence_behavior_info_id",
                ABSENCE_BEHAVIOR_INFO, 0, dbConnection, extensionNumberInfoId);
    }

    /** The outside line the extension calls out on (outside_call_sending_info). */
    public Result<OutsideCallInfo> getOutsideCallInfoByExtensionNumberInfoId(long extensionNumberInfoId, Connection dbConnection) {
        // If the extension has several live sending rows, the one with the lowest
        // outside_call_sending_info_id decides the line.
        return selectOne("SELECT o.* FROM outside_call_info o JOIN outside_call_sending_info s ON s.outside_call_info_id = o.outside_call_info_id"
                + " WHERE s.extension_number_info_id = ? AND o.delete_flag = false AND s.delete_flag = false ORDER BY s.outside_call_sending_info_id",
                OUTSIDE_CALL_INFO, 0, dbConnection, extensionNumberInfoId);
    }

    /** The incoming group the extension pilots. */
    public Result<IncomingGroupInfo> getIncomingGroupInfoByExtensionNumberInfoId(long extensionNumberInfoId, Connection dbConnection) {
        // Matches the group's own extension_number_info_id column, not its child rows as
        // getPickUpGroup does.
        return selectOne("SELECT * FROM incoming_group_info WHERE extension_number_info_id = ? AND delete_flag = false ORDER BY incoming_group_info_id",
                INCOMING_GROUP_INFO, 0, dbConnection, extensionNumberInfoId);
    }

    /** The base number (not added) of the N number's IP-Voice line of that line type. */
    public Result<OutsideCallInfo> getOutsideCallInfoForBaceNumberOfIpVoice(long nNumberInfoId, Integer lineType, Connection dbConnection) {
        // Filters on service type 2 and add_flag false; lineType is bound as the second parameter.
        return selectOne("SELECT * FROM outside_call_info WHERE n_number_info_id = ? AND outside_call_service_type = 2"
                + " AND outside_call_line_type = ? AND add_flag = false AND delete_flag = false ORDER BY outside_call_info_id",
                OUTSIDE_CALL_INFO, 0, dbConnection, nNumberInfoId, lineType);
    }

    public Result<CallRegulationInfo> getCallRegulationInfoByNNumberInfoId(long nNumberInfoId, Connection dbConnection) {
        // When several live rows share the N number, the lowest call_regulation_info_id wins. Not
        // found gives 0.
        return selectOne("SELECT * FROM call_regulation_info WHERE n_number_info_id = ? AND delete_flag = false ORDER BY call_regulation_info_id",
                CALL_REGULATION_INFO, 0, dbConnection, nNumberInfoId);
    }

    public Result<OutsideCallInfo> getOutsideCallInfoById(long outsideCallInfoId, Connection dbConnection) {
        // A lookup by primary key among live rows; not found gives 0.
        return selectOne("SELECT * FROM outside_call_info WHERE outside_call_info_id = ? AND delete_flag = false",
                OUTSIDE_CALL_INFO, 0, dbConnection, outsideCallInfoId);
    }

    public Result<OutsideCallIncomingInfo> getOutsideCallIncomingInfoByOutsideCallInfoId(long outsideCallInfoId, Connection dbConnection) {
        // When several live incoming rows point at the line, the lowest
        // outside_call_incoming_info_id wins.
        return selectOne("SELECT * FROM outside_call_incoming_info WHERE outside_call_info_id = ? AND delete_flag = false ORDER BY outside_call_incoming_info_id",
                OUTSIDE_CALL_INCOMING_INFO, 0, dbConnection, outsideCallInfoId);
    }

    /** The extension an outside number rings (outside_call_incoming_info). */
    public Result<ExtensionNumberInfo> getExtensionNumberInfoWithExtByOutsideCallInfoId(long outsideCallInfoId, Connection dbConnection) {
        // The extension and the incoming row must both be live. The earliest incoming row, by id,
        // decides which extension is returned.
        return selectOne("SELECT e.* FROM extension_number_info e JOIN outside_call_incoming_info i ON i.extension_number_info_id = e.extension_number_info_id"
                + " WHERE i.outside_call_info_id = ? AND e.delete_flag = false AND i.delete_flag = false ORDER BY i.outside_call_incoming_info_id",
                EXTENSION_NUMBER_INFO, 0, dbConnection, outsideCallInfoId);
    }

    public Result<IncomingGroupInfo> getIncomingGroupInfoById(long incomingGroupInfoId, Connection dbConnection) {
        // A lookup by primary key among live groups; not found gives 0.
        return selectOne("SELECT * FROM incoming_group_info WHERE incoming_group_info_id = ? AND delete_flag = false",
                INCOMING_GROUP_INFO, 0, dbConnection, incomingGroupInfoId);
    }

    public Result<ExtensionNumberInfo> getExtensionNumberInfoByOutsideCallSendingInfoId(long outsideCallSendingInfoId, Connection dbConnection) {
        // Both the extension and the sending row must be live; there is no ORDER BY because the
        // filter is a single sending id.
        return selectOne("SELECT e.* FROM extension_number_info e JOIN outside_call_sending_info s ON s.extension_number_info_id = e.extension_number_info_id"
                + " WHERE s.outside_call_sending_info_id = ? AND e.delete_flag = false AND s.delete_flag = false",
                EXTENSION_NUMBER_INFO, 0, dbConnection, outsideCallSendingInfoId);
    }

    /** The extension numbers of a group's children, by incoming order. */
    public Result<List<String>> getGroupChildNumber(long incomingGroupInfoId, Connection dbConnection) {
        // Children whose extension is deleted are dropped. Ties in incoming_order are broken by
        // child row id, so the order stays stable from one call to the next.
        return selectList("SELECT e.extension_number FROM incoming_group_child_number_info c JOIN extension_number_info e"
                + " ON e.extension_number_info_id = c.extension_number_info_id WHERE c.incoming_group_info_id = ? AND e.delete_flag = false"
                + " ORDER BY c.incoming_order, c.incoming_group_child_number_info_id",
                rs -> rs.getString(1), dbConnection, incomingGroupInfoId);
    }

    public Result<List<ExtensionNumberInfo>> getExtensionNumberInfoListByNNumberInfoId(long nNumberInfoId, Connection dbConnection) {
        // An N number with no live extensions gives an empty list with OK.
        return selectList("SELECT * FROM extension_number_info WHERE n_number_info_id = ? AND delete_flag = false ORDER BY extension_number, extension_number_info_id",
                EXTENSION_NUMBER_INFO, dbConnection, nNumberInfoId);
    }

    /** The extensions that are not VoIP-GWs with RT (terminal type 3). */
    public Result<List<ExtensionNumberInfo>> getExtensionNumberInfoWithoutRtAriByNNumberInfoId(long nNumberInfoId, Connection dbConnection) {
        // Because <> never matches NULL in SQL, a row with a NULL terminal_type is left out as
        // well as the type 3 rows.
        return selectList("SELECT * FROM extension_number_info WHERE n_number_info_id = ? AND terminal_type <> 3 AND delete_flag = false"
                + " ORDER BY extension_number, extension_number_info_id",
                EXTENSION_NUMBER_INFO, dbConnection, nNumberInfoId);
    }

    public Result<List<IncomingGroupInfo>> getPickUpGroupListByNNumberInfoId(long nNumberInfoId, Connection dbConnection) {
        // Only groups of call type 3 are listed, in id order; none gives an empty list.
        return selectList("SELECT * FROM incoming_group_info WHERE n_number_info_id = ? AND group_call_type = 3 AND delete_flag = false ORDER BY incoming_group_info_id",
                INCOMING_GROUP_INFO, dbConnection, nNumberInfoId);
    }

    public Result<List<OutsideCallInfo>> getOutsideCallInfoListByNNumberInfoId(long nNumberInfoId, Connection dbConnection) {
        // Sorted by number, with the id breaking ties, so repeated runs list the lines in the same
        // order.
        return selectList("SELECT * FROM outside_call_info WHERE n_number_info_id = ? AND delete_flag = false ORDER BY outside_call_number, outside_call_info_id",
                OUTSIDE_CALL_INFO, dbConnection, nNumberInfoId);
    }

    /** The outside numbers of the N number that ring an extension. */
    public Result<List<OutsideCallInfo>> getOutsideCallInfoListWithExtByNNumberInfoId(long nNumberInfoId, Connection dbConnection) {
        // EXISTS lists each outside line once, however many live incoming rows point at it.
        return selectList("SELECT * FROM outside_call_info o WHERE o.n_number_info_id = ? AND o.delete_flag = false AND EXISTS"
                + " (SELECT 1 FROM outside_call_incoming_info i WHERE i.outside_call_info_id = o.outside_call_info_id AND i.delete_flag = false)"
                + " ORDER BY o.outside_call_number, o.outside_call_info_id",
                OUTSIDE_CALL_INFO, dbConnection, nNumberInfoId);
    }

    /** The outside numbers that ring the extension. */
    public Result<List<Long>> getOutsideCallInfoIdListByExtensionNumberInfoId(long extensionNumberInfoId, Connection dbConnection) {
        // Returns only the ids, ascending; an extension that no outside number rings gives an
        // empty list.
        return selectList("SELECT outside_call_info_id FROM outside_call_incoming_info WHERE extension_number_info_id = ? AND delete_flag = false"
                + " ORDER BY outside_call_info_id",
                rs -> rs.getLong(1), dbConnection, extensionNumberInfoId);
    }
}
