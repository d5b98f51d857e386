/*
 * Turns extension rows into per-phone auto-setting files. Each file is filled in from one
 * template, encrypted with openssl through CommandExec, and handed to AutoSettingCreatorUpload
 * with matching remote, temporary and backup paths, together with the remote files to delete. Rows
 * are read through ConfigCreatorSoDAO.selectOne. The paths of each successful upload pile up in
 * four instance lists across calls to createSipAutoSettingFile, until commitSipAutoSettingFile or
 * rollbackSipAutoSettingFile passes them on and clears them. One of the two should therefore end
 * each unit of work; otherwise the next commit or rollback also acts on the older paths.
 */
package com.garrebex.smartpbx.sipphone.config;

import com.garrebex.smartpbx.asterisk.config.ConfigCreatorSoDAO;
import com.garrebex.smartpbx.command.CommandExec;
import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.util.LogMessage;
import com.garrebex.smartpbx.so.util.SoCommonValue;
import com.garrebex.smartpbx.so.util.SoProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * SIP電話機の自動設定ファイルを生成・暗号化し、自動設定サーバへ配置します。<br>
 * 配置に成功したファイルは、commit（退避ファイルの削除）またはrollback（退避ファイルの復旧）まで記録します。
 */
public class AutoSettingCreastorService {

    private static Logger log = Logger.getLogger(AutoSettingCreastorService.class);

    /** テンプレートファイル名 */
    private static final String TEMPLATE_FILE_NAME = "sip_auto_setting_template.cfg";
    /** 自動設定ファイル名（MACアドレス） */
    private static final String AUTO_SETTING_FILE_NAME_FORMAT = "%s.cfg";
    /** 暗号化前のファイル名の接尾辞 */
    private static final String PLAIN_SUFFIX = ".plain";
    private static final String TMP_SUFFIX = ".tmp";
    private static final String BACKUP_SUFFIX = ".bak";

    private final AutoSettingCreatorUpload upload;

    /**
     * Filled only after executeFileUpload returns normally, so a call that throws adds nothing
     * here. A later rollback then covers only the earlier successful calls.
     */
    private final List<String> uploadedDstFileList = new ArrayList<String>();
    private final List<String> uploadedDstFileBackUpList = new ArrayList<String>();
    private final List<String> uploadedDelFileList = new ArrayList<String>();
    private final List<String> uploadedDelFileBackUpList = new ArrayList<String>();

    public AutoSettingCreastorService() {
        upload = new AutoSettingCreatorUpload();
    }

    /** One row by id (ConfigCreatorSoDAO.selectOne); a DB error throws SQLException, not found an Exception with the message. */
    private <T> T selectById(Connection dbConnection, String sql, ConfigCreatorSoDAO.RowMapper<T> mapper, long id,
            String notFoundMessage) throws Exception {
        // An NG return code becomes an SQLException carrying message code E010102 and the SQL. A
        // null data value means no row; it is logged first and then thrown as a plain Exception.
        Result<T> result = ConfigCreatorSoDAO.getInstance().selectOne(sql, mapper, 0, dbConnection, id);
        if (SoCommonValue.ReturnCode.NG == result.getRetCode()) {
            throw new SQLException(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
        }
        if (null == result.getData()) {
            log.error(notFoundMessage);
            throw new Exception(notFoundMessage);
        }
        return result.getData();
    }

    public NNumberInfo getNNumberInfoByNNumberInfoId(Connection dbConnection, long nNumberInfoId) throws Exception {
        return selectById(dbConnection, "SELECT * FROM n_number_info WHERE n_number_info_id = ?", ConfigCreatorSoDAO.N_NUMBER_INFO,
                nNumberInfoId, "N番情報IDからN番情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId);
    }

    public VmInfo getVmInfoByNNumberInfoId(Connection dbConnection, long nNumberInfoId) throws Exception {
        return selectById(dbConnection, "SELECT * FROM vm_info WHERE n_number_info_id = ? AND delete_flag = false ORDER BY vm_info_id",
                ConfigCreatorSoDAO.VM_INFO, nNumberInfoId, "N番情報IDからVM情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId);
    }

    /** The extension row, also when it is flagged deleted (it then counts as auto setting off). */
    public ExtensionNumberInfo getExtensionNumberInfoById(Connection dbConnection, long extensionNumberInfoId) throws Exception {
        return selectById(dbConnection, "SELECT * FROM extension_number_info WHERE extension_number_info_id = ?",
                ConfigCreatorSoDAO.EXTENSION_NUMBER_INFO, extensionNumberInfoId,
                "内線番号情報IDから内線番号情報の取得に失敗しました。 内線番号情報ID = " + extensionNumberInfoId);
    }

    /** The MAC address without ":", "-" and ".", in upper case; null gives "". */
    private static String normalizeMacAddress(String macAddress) {
        // Example: "00:1a-2b.3c:4d:5e" gives "001A2B3C4D5E". The result is the key for the file
        // name, so differently written forms of one address end up on one file.
        return null == macAddress ? "" : macAddress.replaceAll("[:.-]", "").toUpperCase();
    }

    private static String remotePath(String macAddress) {
        String root = SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_PATH;
        // Trailing slashes of the root are dropped before one is added. Root "/cfg//" with MAC
        // "001A2B3C4D5E" gives "/cfg/001A2B3C4D5E.cfg", and a root of "/" gives
        // "/001A2B3C4D5E.cfg".
        return root.replaceAll("/+$", "") + "/" + String.format(AUTO_SETTING_FILE_NAME_FORMAT, macAddress);
    }

    /** The SIP server of the phone, by its auto-setting type. */
    private static String sipServer(ExtensionNumberInfo ext, VmInfo vmInfo) {
        // A null or unmatched type falls through to the VM's FQDN, since the constants are
        // compared with equals.
        Integer type = ext.getAutoSettingType();
        if (SoCommonValue.AutoSettingType.VPN.equals(type)) {
            return null == vmInfo.getVpnFqdnIp() ? null : vmInfo.getVpnFqdnIp().inetAddress().getHostAddress();
        } else if (SoCommonValue.AutoSettingType.WHOLESALE.equals(type)) {
            String host = vmInfo.getWholesaleFqdnIp();
            return null == host || host.indexOf("/") < 0 ? host : host.substring(0, host.indexOf("/"));
        }
        return vmInfo.getFqdn();
    }

    private static String nullToEmpty(String value) {
        return null == value ? "" : value;
    }

    /**
     * Writes, encrypts and uploads the files of the phones whose auto setting is on, and deletes
     * the files of the phones whose auto setting went off, whose MAC address changed, or whose
     * MAC address is in deleteMacAddressList.
     */
    public void createSipAutoSettingFile(String loginId, Connection dbConnection, List<SettingCreatorData> settingCreatorDataList,
            List<String> deleteMacAddressList, NNumberInfo nNumberInfo, VmInfo vmInfo) throws Exception {
        log.debug("method createSipAutoSettingFile() start.");
        // Keyed by normalized MAC with insertion order kept. If two extensions carry the same MAC,
        // the later one in the list replaces the earlier and only one file is written.
        Map<String, ExtensionNumberInfo> write = new LinkedHashMap<String, ExtensionNumberInfo>();
        Set<String> delete = new LinkedHashSet<String>();
        for (SettingCreatorData data : settingCreatorDataList) {
            // Each extension is re-read from the database, so its current flag and MAC decide. A
            // missing row throws before any file is touched.
            ExtensionNumberInfo ext = getExtensionNumberInfoById(dbConnection, data.getExtensionNumberInfoId());
            String newMac = normalizeMacAddress(ext.getTerminalMacAddress());
            // Null flags count as off and as not deleted. An empty MAC on its own switches the
            // file off.
            boolean on = Boolean.TRUE.equals(ext.getAutomaticSettingFlag()) && !Boolean.TRUE.equals(ext.getDeleteFlag()) && !newMac.isEmpty();
            String oldMac = normalizeMacAddress(data.getOldMacAddress());
            boolean wasOn = Boolean.TRUE.equals(data.getOldAutoSettingFlag()) && !oldMac.isEmpty();
            if (on) {
                write.put(newMac, ext);
            }
            // Examples: on with MAC AA before and on with BB now gives write BB and delete AA. On
            // before and off now gives delete AA. The same MAC on both times gives a write only.
            if (wasOn && (!on || !oldMac.equals(newMac))) {
                delete.add(oldMac);
            }
        }
        for (String mac : deleteMacAddressList) {
            if (!normalizeMacAddress(mac).isEmpty()) {
                delete.add(normalizeMacAddress(mac));
            }
        }
        // A MAC in both sets is only written. If one extension leaves MAC M1 and another takes it
        // in the same call, M1 is rewritten, not deleted.
        delete.removeAll(write.keySet());
        // Returns before the template is read, so a missing template does not matter when nothing
        // changes.
        if (write.isEmpty() && delete.isEmpty()) {
            log.debug("配置・削除する自動設定ファイルはありません。");
            return;
        }

        List<String> localFileList = new ArrayList<String>();
        List<String> dstFileList = new ArrayList<String>();
        List<String> dstFileBackUpList = new ArrayList<String>();
        List<String> dstFileTmpList = new ArrayList<String>();
        List<String> delFileList = new ArrayList<String>();
        List<String> delFileBackUpList = new ArrayList<String>();
        File outputDir = new File(SoProperties.PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_OUTPUT_DIRECTORY);
        try {
            String template = new String(Files.readAllBytes(new File(
                    SoProperties.PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_TEMPLATE_DIRECTORY, TEMPLATE_FILE_NAME).toPath()),
                    StandardCharsets.UTF_8);
            for (Map.Entry<String, ExtensionNumberInfo> entry : write.entrySet()) {
                String mac = entry.getKey();
                ExtensionNumberInfo ext = entry.getValue();
                String fileName = String.format(AUTO_SETTING_FILE_NAME_FORMAT, mac);
                // The template is read once per call as UTF-8. String.replace swaps every
                // occurrence literally, and nullToEmpty makes null values empty text rather than
                // "null".
                String content = template.replace("%MAC_ADDRESS%", mac)
                        .replace("%SIP_SERVER%", nullToEmpty(sipServer(ext, vmInfo)))
                        .replace("%SIP_ID%", nullToEmpty(ext.getExtensionId()))
                        .replace("%SIP_PASSWORD%", nullToEmpty(ext.getExtensionPassword()))
                        .replace("%EXTENSION_NUMBER%", nullToEmpty(ext.getExtensionNumber()))
                        .replace("%N_NUMBER%", nullToEmpty(nNumberInfo.getNNumberName()));
                // The plain file gets the .plain suffix so the encrypted output can take the bare
                // name. Only file names, not the directory, are passed to execOpenSslCommand.
                File plain = new File(outputDir, fileName + PLAIN_SUFFIX);
                // Recorded before encryption runs, so the outer finally block also removes a
                // partly written output.
                localFileList.add(new File(outputDir, fileName).getPath());
                try {
                    Files.write(plain.toPath(), content.getBytes(StandardCharsets.UTF_8));
                    CommandExec.getInstance().execOpenSslCommand(
                            SoProperties.PropertiesValue.CUSCON_SIP_PHONE_AUTO_SETTING_ENC_PASSWORD, plain.getName(), fileName);
                } finally {
                    // The unencrypted content is removed whether encryption succeeds or throws.
                    plain.delete();
                }
                // The i-th entries of localFileList, dstFileList, dstFileBackUpList and
                // dstFileTmpList all describe the same file. The delete lists are aligned the same
                // way.
                String dst = remotePath(mac);
                dstFileList.add(dst);
                dstFileBackUpList.add(dst + BACKUP_SUFFIX);
                dstFileTmpList.add(dst + TMP_SUFFIX);
            }
            for (String mac : delete) {
                String del = remotePath(mac);
                delFileList.add(del);
                delFileBackUpList.add(del + BACKUP_SUFFIX);
            }
            upload.executeFileUpload(loginId, dbConnection, nNumberInfo, localFileList, dstFileList, dstFileBackUpList,
                    dstFileTmpList, delFileList, delFileBackUpList, vmInfo);
            // Reached only when the upload returns normally. These paths are what commit and
            // rollback later act on.
            uploadedDstFileList.addAll(dstFileList);
            uploadedDstFileBackUpList.addAll(dstFileBackUpList);
            uploadedDelFileList.addAll(delFileList);
            uploadedDelFileBackUpList.addAll(delFileBackUpList);
        } finally {
            // The encrypted local copies serve only the upload and are removed on success and
            // failure alike.
            for (String local : localFileList) {
                new File(local).delete();
            }
        }
        log.debug("method createSipAutoSettingFile() end.");
    }

    /** Removes the backups of the uploads on the servers. */
    public void commitSipAutoSettingFile() {
        // Only the backup lists go to commitUpload. The lists are cleared even when nothing was
        // uploaded.
        if (!uploadedDstFileBackUpList.isEmpty() || !uploadedDelFileBackUpList.isEmpty()) {
            upload.commitUpload(uploadedDstFileBackUpList, uploadedDelFileBackUpList);
        }
        clearUploaded();
    }

    /** Puts back the previous files of the uploads that succeeded. */
    public void rollbackSipAutoSettingFile() {
        // Rollback needs all four lists: the targets and their backups, for written files and for
        // deleted ones.
        if (!uploadedDstFileList.isEmpty() || !uploadedDelFileList.isEmpty()) {
            upload.rollbackUpload(uploadedDstFileList, uploadedDstFileBackUpList, uploadedDelFileList, uploadedDelFileBackUpList);
        }
        clearUploaded();
    }

    private void clearUploaded() {
        uploadedDstFileList.clear();
        uploadedDstFileBackUpList.clear();
        uploadedDelFileList.clear();
        uploadedDelFileBackUpList.clear();
    }
}
