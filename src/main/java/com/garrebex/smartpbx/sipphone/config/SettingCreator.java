/*
 * Prepares the input for AutoSettingCreastorService's auto-setting file generation and passes
 * commit and rollback through to it. createSipAutoSettingFile takes a caller-built
 * SettingCreatorData list and looks up the N-number and VM records by id. It passes an empty
 * delete list, so that path removes no MAC entries. createSipAutoSettingFileForSo instead builds
 * the data list by loading each active extension from the database. It also collects the MAC
 * addresses of the deleted extensions and sends no login id. One service instance, created in the
 * constructor, serves every call on an object.
 */
package com.garrebex.smartpbx.sipphone.config;

import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.model.SoDBAccessInfo;
import com.garrebex.smartpbx.so.util.SoProperties;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 内線端末の設定情報生成に必要なメソッドを提供するクラスです。
 */
public class SettingCreator {
    private static Logger log = Logger.getLogger(SettingCreator.class);

    /**
     * Static and overwritten by every constructor call, so all instances share whichever
     * properties object was fetched last.
     */
    private static SoProperties soProperties = null;
    protected SoDBAccessInfo soDBAccessInfo = null;
    private AutoSettingCreastorService autoSettingCreastorService = null;

    /**
     * The DB configuration is loaded here, so building an instance already reads settings.
     */
    public SettingCreator() {
        soProperties = SoProperties.getInstance();
        soDBAccessInfo = new SoDBAccessInfo();
        soDBAccessInfo.setDBConfig();
        autoSettingCreastorService = new AutoSettingCreastorService();
    }

    /**
     * 内線端末設定情報ファイルの設定内容を更新します。
     * @param loginId ログインID
     * @param dbConnection DBコネクション
     * @param nNumberInfoId N番号情報ID
     * @param settingCreatorDataList SettingCreatorDataのリスト
     * @throws Exception 関数内で発生した例外をスローします。(本メソッドでは、例外のキャッチは行いません。)
     */
    public void createSipAutoSettingFile(String loginId, Connection dbConnection, long nNumberInfoId, List<SettingCreatorData> settingCreatorDataList) throws Exception {
        // Only the connection and the list are checked; nNumberInfoId goes to the lookups
        // unvalidated.
        log.debug("method SettingCreator::createSipAutoSettingFile() start.");
        if (null == dbConnection
                || null == settingCreatorDataList) {
            throw new IllegalArgumentException("DBコネクションまたは、内線端末に関する情報がnullです。");
        }

        // The N-number record and the VM record are both fetched with the same id, on the caller's
        // connection.
        NNumberInfo nNumberInfo = autoSettingCreastorService.getNNumberInfoByNNumberInfoId(dbConnection, nNumberInfoId);
        VmInfo vmInfo = autoSettingCreastorService.getVmInfoByNNumberInfoId(dbConnection, nNumberInfoId);

        autoSettingCreastorService.createSipAutoSettingFile(loginId, dbConnection, settingCreatorDataList, new ArrayList<String>(), nNumberInfo, vmInfo);
        log.debug("method SettingCreator::createSipAutoSettingFile() end.");
    }

    /**
     * 内線端末設定情報ファイルの設定内容を更新します。
     * @param dbConnection DBコネクション
     * @param vmInfo V/M情報
     * @param nNumberInfo N番号情報
     * @param activeExtensionNumberInfoIdList 操作対象の内線端末情報IDのリスト
     * @param deleteExtensionNumberInfoList 削除対象の内線端末情報のリスト
     * @throws Exception 関数内で発生した例外をスローします。(本メソッドでは、例外のキャッチは行いません。)
     */
    public void createSipAutoSettingFileForSo(Connection dbConnection, VmInfo vmInfo, NNumberInfo nNumberInfo, List<Long> activeExtensionNumberInfoIdList, List<ExtensionNumberInfo> deleteExtensionNumberInfoList) throws Exception {
        // nNumberInfo is not in the null check; a null value fails with a NullPointerException at
        // the first getNNumberInfoId call below. vmInfo goes through as given.
        log.debug("method SettingCreator::createSipAutoSettingFileForSo() start.");
        if (null == dbConnection
                || null == activeExtensionNumberInfoIdList
                || null == deleteExtensionNumberInfoList) {
            throw new IllegalArgumentException("DBコネクションまたは、内線端末に関する情報がnullです。");
        }
        List<SettingCreatorData> settingCreatorDataList = makeSettingCreatorDataList(dbConnection, nNumberInfo.getNNumberInfoId(), activeExtensionNumberInfoIdList);
        List<String> deleteMacAddressList = makeDeleteMacAddressList(dbConnection, nNumberInfo.getNNumberInfoId(), deleteExtensionNumberInfoList);

        // The login id passed here is null.
        autoSettingCreastorService.createSipAutoSettingFile(null, dbConnection, settingCreatorDataList, deleteMacAddressList, nNumberInfo, vmInfo);
        log.debug("method SettingCreator::createSipAutoSettingFileForSo() end.");
    }

    /**
     * 内線端末設定情報ファイル更新処理をコミットします。
     */
    public void commitSipAutoSettingFile() {
        log.debug("method SettingCreator::commitSipAutoSettingFile() start.");
        autoSettingCreastorService.commitSipAutoSettingFile();
        log.debug("method SettingCreator::commitSipAutoSettingFile() end.");
    }

    /**
     * 内線端末設定情報ファイル更新処理をロールバックします。
     */
    public void rollbackSipAutoSettingFile() {
        log.debug("method SettingCreator::rollbackSipAutoSettingFile() start.");
        autoSettingCreastorService.rollbackSipAutoSettingFile();
        log.debug("method SettingCreator::rollbackSipAutoSettingFile() end.");
    }

    /**
     * Produces one entry per non-null id, in list order, each from a separate database lookup. The
     * extension's current MAC address, auto-setting flag, type and id are stored as the entry's
     * old values.
     */
    private List<SettingCreatorData> makeSettingCreatorDataList(Connection dbConnection, long nNumberInfoId, List<Long> activeExtensionNumberInfoIdList) throws Exception {
        log.debug("method SettingCreator::makeSettingCreatorDataList() start.");

        List<SettingCreatorData> settingCreatorDataList = new ArrayList<SettingCreatorData>();
        for (Long tmpExtensionNumberInfoId : activeExtensionNumberInfoIdList) {
            // Null ids are skipped, so the result can be shorter than the input list.
            if (null == tmpExtensionNumberInfoId) {
                continue;
            }
            ExtensionNumberInfo tmpExtensionNumberInfo = autoSettingCreastorService.getExtensionNumberInfoById(dbConnection, tmpExtensionNumberInfoId);
            SettingCreatorData tmpSettingCreatorData = new SettingCreatorData(tmpExtensionNumberInfo.getTerminalMacAddress(),
                    tmpExtensionNumberInfo.getAutomaticSettingFlag(),
                    tmpExtensionNumberInfo.getAutoSettingType(),
                    tmpExtensionNumberInfo.getExtensionNumberInfoId());

            settingCreatorDataList.add(tmpSettingCreatorData);

        }

        log.debug("method SettingCreator::makeSettingCreatorDataList() end.");
        return settingCreatorDataList;
    }

    /**
     * Entries that are null or have no MAC address are skipped. Duplicate addresses are kept as
     * they appear.
     */
    private List<String> makeDeleteMacAddressList(Connection dbConnection, long nNumberInfoId, List<ExtensionNumberInfo> deleteExtensionNumberInfoList) {
        log.debug("method SettingCreator::makeDeleteMacAddressList() start.");
        List<String> deleteMacAddressList = new ArrayList<String>();
        for (ExtensionNumberInfo tmpExtensionNumberInfo: deleteExtensionNumberInfoList) {
            if (null == tmpExtensionNumberInfo
                    || null == tmpExtensionNumberInfo.getTerminalMacAddress()) {

                continue;
            }
            deleteMacAddressList.add(tmpExtensionNumberInfo.getTerminalMacAddress());
        }
        log.debug("method SettingCreator::makeDeleteMacAddressList() end.");
        return deleteMacAddressList;
    }
}
