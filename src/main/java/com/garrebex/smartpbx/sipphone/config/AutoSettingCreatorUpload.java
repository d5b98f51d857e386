/*
 * Pushes phone auto-setting files to two to four remote servers through Sftp, using a stage, back
 * up and swap sequence that can be finalised or undone. The constructor fills two parallel lists,
 * Sftp instances and host addresses, at matching indexes: servers 1 and 2 always, servers 3 and 4
 * only when their addresses are configured. Every batch method walks these lists in that order and
 * hands each server to a per-server method. executeFileUpload uploads to temporary paths, renames
 * existing live files to backup paths, then deletes and renames the temporary files into place,
 * undoing partial work when a server fails; commitUpload deletes the backups and rollbackUpload
 * restores them. Each public method connects on entry and calls disconnectServer in a finally
 * block, and all path lists are paired by position.
 */
package com.garrebex.smartpbx.sipphone.config;

import com.garrebex.smartpbx.asterisk.util.security.Sftp;
import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.util.LogMessage;
import com.garrebex.smartpbx.so.util.SoProperties;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 端末自動設定のアップロード処理に関するクラスです。
 */
public class AutoSettingCreatorUpload {

    private static Logger log = Logger
            .getLogger(AutoSettingCreatorUpload.class);

    /**
     * Servers 1 and 2 are always created by the constructor; 3 and 4 stay null unless their
     * address properties are set. After construction these instances are used only through
     * targetSftpInstanceList.
     */
    private Sftp sftpInstance_1 = null;
    private Sftp sftpInstance_2 = null;
    private Sftp sftpInstance_3 = null;
    private Sftp sftpInstance_4 = null;

    /**
     * Parallel lists: index i of the host list names the server at index i of the instance list,
     * because createSftpInstances appends to both together. Error messages and the recovery lists
     * built during failures rely on this pairing.
     */
    private List<Sftp> targetSftpInstanceList = new ArrayList<Sftp>();
    private List<String> targetHostNameList = new ArrayList<String>();

    /**
     * コンストラクタです。
     */
    public AutoSettingCreatorUpload() {
        // Instances are built here without connecting; each public method connects and disconnects
        // on its own, so one object can run executeFileUpload and then commitUpload or
        // rollbackUpload.
        createSftpInstances();
    }

    /**
     * ファイルのアップロード処理を実行します。<br>
     * 各自動設定サーバに対して、アップロード（一時配置）、既存ファイルの退避、運用ディレクトリへの配置を行います。<br>
     * 
     * @param loginId ログインID
     * @param dbConnection DBコネクション
     * @param nNumberInfo Nナンバー情報
     * @param localFileList ローカルのファイル一覧
     * @param dstFileList 差し替え先のファイル一覧
     * @param dstFileBackUpList 差し替え前に退避を行うファイル一覧
     * @param dstFileTmpList アップロード先（一時配置場所）のファイル一覧
     * @param delFileList 削除対象のファイル一覧
     * @param delFileBackUpList 削除前に退避を行うファイル一覧
     * @param vmInfo VM情報
     * @throws Exception  
     */
    public void executeFileUpload(String loginId, Connection dbConnection,
            NNumberInfo nNumberInfo, List<String> localFileList,
            List<String> dstFileList, List<String> dstFileBackUpList,
            List<String> dstFileTmpList, List<String> delFileList,
            List<String> delFileBackUpList, VmInfo vmInfo) throws Exception {

        log.debug("method executeFileUpload() start. ");
        // Checked before the try, so this failure is not logged by the catch and disconnectServer
        // is not called; no connection has been opened yet.
        if (null == vmInfo) {
            throw new IllegalArgumentException("VM情報がnullです。");
        }

        // The steps must run in this order: live files are renamed to backups only after every
        // server has received the temporary files, so an upload failure has not yet renamed or
        // deleted anything in the live paths. Steps 3 and 4 undo their own partial work before
        // they throw.
        try {
            // [1]自動設定サーバへのログイン
            connectServer(
                    SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                    SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL);

            // [2]ローカルのテンプレートファイルをアップロード（一時配置）
            uploadLocalFileToRemoteTmp(localFileList, dstFileList,
                    dstFileTmpList);

            // [3]存在する追加・更新・削除を行うファイルを退避
            backupRemoteOriginalFile(dstFileList, dstFileBackUpList,
                    delFileList, delFileBackUpList);

            // [4]追加・更新・削除するファイルを運用時に使用するディレクトリに配置
            moveRemoteFileToUsingDir(dstFileList, dstFileBackUpList,
                    dstFileTmpList, delFileList, delFileBackUpList);

        } catch (Exception e) {
            // Logs only the exception's text and rethrows the same exception to the caller; the
            // finally block still runs.
            log.error(e.toString());
            throw e;
        } finally {
            // Runs on success and on every failure after the vmInfo check, including a login
            // failure partway through the server list, so servers that did connect are closed.
            disconnectServer();
        }

        log.debug("method executeFileUpload() end. ");
    }

    /**
     * 配置したファイルのコミット処理を実施します。<br>
     * 自動設定サーバのサーバ配置先で退避したファイル・ディレクトリを削除します。<br>
     * 削除に失敗している場合、ログを残します。<br> 
     * 
     * @param dstFileBackUpList 差し替え前に退避を行うファイル一覧
     * @param delFileBackUpList 削除前に退避を行うファイル一覧
     */
    public void commitUpload(List<String> dstFileBackUpList,
            List<String> delFileBackUpList) {

        // Finalises a successful executeFileUpload by deleting the backup paths on every server;
        // once they are gone, rollbackUpload has nothing left to rename back.
        log.debug("method commitUpload() start. ");
        // A login failure is only logged here; commitUpload has no throws clause and returns
        // normally even when no backup was deleted.
        try {
            // [1]自動設定サーバへのログイン
            connectServer(
                    SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                    SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL);

            // [2]サーバのコミットを実施
            removeRemoteBackupFile(dstFileBackUpList, delFileBackUpList);

        } catch (Exception e) {
            log.error(e.toString());

        } finally {
            disconnectServer();
        }

        log.debug("method commitUpload() end. ");
    }

    /**
     * 配置したファイルのロールバック処理を実施します。<br>
     * 自動設定サーバのサーバ配置先で退避したファイル・ディレクトリを元に戻します。<br>
     * 
     * @param dstFileList 差し替え先のファイル一覧
     * @param dstFileBackUpList 差し替え前に退避を行うファイル一覧
     * @param delFileList 削除対象のファイル一覧
     * @param delFileBackUpList 削除前に退避を行うファイル一覧
     */
    public void rollbackUpload(List<String> dstFileList,
            List<String> dstFileBackUpList, List<String> delFileList,
            List<String> delFileBackUpList) {

        // Undo path for a completed executeFileUpload: removes the placed files and renames each
        // backup to its original path on all servers.
        log.debug("method rollbackUpload() start. ");
        log.info("自動設定サーバ上の退避したファイルの一覧から、復旧を試みます。");
        // Unlike executeFileUpload, every failure here, login included, is caught and only logged,
        // so this method returns normally even when nothing was restored.
        try {
            // [1]自動設定サーバへのログイン
            connectServer(
                    SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                    SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL);

            // [2]配置した追加・更新のファイルを削除
            removeRemoteFile(dstFileList, targetSftpInstanceList,
                    targetHostNameList);

            // [3]追加・更新・削除しようとしたファイルで、前に退避したファイルがある場合、元のパスへ移動
            log.debug("追加・更新しようとしたファイルで、配置前に退避したファイルを元のパスへ移動します。");
            // Placed files are deleted first, which frees the live paths that these renames write
            // back to. removeRemoteFile rethrows, so a failing delete skips both restores and goes
            // straight to the catch. Example: dst [a.cfg] with backup [a.bak] deletes a.cfg, then
            // renames a.bak to a.cfg on each server.
            recoverOriginalFileFromRemoteFileList(dstFileList, dstFileBackUpList,
                    targetSftpInstanceList, targetHostNameList);
            log.debug("削除しようとしたファイルで、削除前に退避したファイルを元のパスへ移動します。");
            // Same restore for files that were meant to be deleted: each backup is renamed back to
            // its position-matched path in delFileList.
            recoverOriginalFileFromRemoteFileList(delFileList, delFileBackUpList,
                    targetSftpInstanceList, targetHostNameList);

            log.info("自動設定サーバ上の退避したファイルの一覧から、復旧を行いました。");

        } catch (Exception e) {
            log.error("自動設定サーバ上の退避したファイルの一覧からの復旧に失敗しました。:"
                    + e.toString());

        } finally {
            disconnectServer();
        }

        log.debug("method rollbackUpload() end. ");
    }

    /**
     * 自動設定サーバに接続するインスタンスを生成します。
     */
    private void createSftpInstances() {

        // １台目の自動設定サーバ用のアップロードのインスタンス生成
        sftpInstance_1 = new Sftp(
                SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_1,
                SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME,
                SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD,
                SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT);
        // The host address is appended right after its instance so both lists stay index-aligned.
        targetSftpInstanceList.add(sftpInstance_1);
        targetHostNameList
                .add(SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_1);

        // 2台目の自動設定サーバ用のアップロードのインスタンス生成
        sftpInstance_2 = new Sftp(
                SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_2,
                SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME,
                SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD,
                SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT);
        targetSftpInstanceList.add(sftpInstance_2);
        targetHostNameList
                .add(SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_2);

        // 3台目の自動設定サーバ用のアップロードのインスタンス生成
        if (isSettingServer_3()) {
            // Created only when isSettingServer_3 finds a non-null address, so the lists hold two,
            // three or four entries. With address 3 unset but address 4 set, server 4 sits at
            // index 2.
            sftpInstance_3 = new Sftp(
                    SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3,
                    SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME,
                    SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD,
                    SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT);
            targetSftpInstanceList.add(sftpInstance_3);
            targetHostNameList
                    .add(SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3);
        }

        // 4台目の自動設定サーバ用のアップロードのインスタンス生成
        if (isSettingServer_4()) {
            // Same condition for the fourth server; it is appended after any third one, keeping
            // list order by server number.
            sftpInstance_4 = new Sftp(
                    SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4,
                    SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME,
                    SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PASSWORD,
                    SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT);
            targetSftpInstanceList.add(sftpInstance_4);
            targetHostNameList
                    .add(SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4);
        }
    }

    /**
     * 各自動設定サーバに接続します。
     * 
     * @param retryMaxCount 接続許容最大回数
     * @param retryInterval 接続リトライインターバル
     * @throws Exception
     */
    private void connectServer(int retryMaxCount, int retryInterval)
            throws Exception {

        log.debug("method connectServer() start. ");
        log.info("自動設定サーバへログインします。");

        // Connects in list order and stops at the first failure; servers before it stay connected
        // until the caller's finally block runs disconnectServer.
        for (int i = 0; i < targetSftpInstanceList.size(); i++) {
            try {
                targetSftpInstanceList.get(i).connect(retryMaxCount,
                        retryInterval);

            } catch (Exception e) {
                // The message carries the configured user name and the cause's text. The new
                // Exception is built from this text alone, without the original as its cause.
                String msg = "自動設定サーバへのログインに失敗しました。  ID="
                        + SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_USERNAME
                        + "  :" + e.toString();
                log.error(msg);
                log.error(LogMessage.mergeCodeAndMessage(
                        "E031705",
                        String.format(
                                "端末自動設定ファイルの転送に失敗しました。 サーバアドレス=%s、エラー内容=%s",
                                targetHostNameList.get(i),
                                msg)));
                throw new Exception(msg);
            }
        }
        log.info("自動設定サーバへログインしました。");
        log.debug("method connectServer() end. ");
    }

    /**
     * 各自動設定サーバと切断します。
     */
    private void disconnectServer() {

        log.debug("method disconnectServer() start. ");
        // Attempts every instance, whether or not it connected; each failure is caught and logged
        // as a warning, and the loop moves on to the next server.
        for (int i = 0; i < targetSftpInstanceList.size(); i++) {
            try {
                targetSftpInstanceList.get(i).disconnect();

            } catch (Exception e) {
                log.warn("自動設定サーバとの通信の切断に失敗しました。  ホスト="
                        + targetHostNameList.get(i)
                        + "  port="
                        + SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_FTP_PORT
                        + "  エラー内容=" + e.toString());
            }
        }

        log.debug("method disconnectServer() end. ");
    }

    /**
     * 自動設定サーバに対して、ローカルのファイルをアップロードします。<br>
     * 各自動設定サーバに対して、アップロードを行います。
     * 
     * @param localFileList ローカルのファイル一覧
     * @param dstFileList アップロード先のファイル一覧
     * @param dstFileTmpList アップロード先（一時配置場所）のファイル一覧
     * @throws Exception
     */
    private void uploadLocalFileToRemoteTmp(List<String> localFileList,
            List<String> dstFileList, List<String> dstFileTmpList)
                    throws Exception {

        log.debug("method uploadLocalFileToRemoteTmp() start. ");
        log.debug("ファイルのアップロードを行います。");

        // Uploads to one server at a time. On the first failing server the loop stops, the three
        // lists are logged and a new Exception carrying the cause's text is thrown; servers later
        // in the list receive nothing.
        for (int i = 0; i < targetSftpInstanceList.size(); i++) {
            try {
                uploadLocalFileToRemoteTmpforSingleServer(localFileList,
                        dstFileList, dstFileTmpList,
                        targetSftpInstanceList.get(i),
                        targetHostNameList.get(i));

            } catch (Exception e) {
                String msg = "自動設定サーバへのファイルアップロードに失敗しました。:" + e.toString();
                log.error(msg);
                log.info("ローカルのファイル一覧:" + localFileList.toString());
                log.info("差し替え先のファイル一覧:" + dstFileList.toString());
                log.info("アップロード先(一時配置場所)のファイル一覧:" + dstFileTmpList.toString());
                throw new Exception(msg);
            }
        }
        log.debug("method uploadLocalFileToRemoteTmp() end. ");
    }

    /**
     * 自動設定サーバ（単独）に対して、ローカルのファイルをアップロードします。
     * 
     * @param localFileList ローカルのファイル一覧
     * @param dstFileList 差し替え先のファイル一覧
     * @param dstFileTmpList アップロード先（一時配置場所）のファイル一覧
     * @param sftpInstance SFTPインスタンス
     * @param hostname ホスト名
     * @throws Exception
     */
    private void uploadLocalFileToRemoteTmpforSingleServer(
            List<String> localFileList, List<String> dstFileList,
            List<String> dstFileTmpList, Sftp sftpInstance, String hostname)
                    throws Exception {

        log.debug("method uploadLocalFileToRemoteTmpforSingleServer() start.  host="
                + hostname);

        try {
            // Only a non-null dstFileList enables uploading, but the loop walks localFileList and
            // dstFileTmpList. When dstFileList is non-null, those two must be non-null and
            // dstFileTmpList needs at least as many entries as localFileList, or next() throws
            // NoSuchElementException.
            if (dstFileList != null) {
                for (Iterator<String> itrlocalFile = localFileList
                        .iterator(), itrdstTmpFile = dstFileTmpList
                        .iterator(); itrlocalFile.hasNext();) {

                    // Pairs by position: local [a.cfg, b.cfg] with temporary [t/a, t/b] makes two
                    // puts, a.cfg to t/a and then b.cfg to t/b. The retry count and interval
                    // properties are passed through to Sftp.
                    sftpInstance.put(
                            SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                            SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL,
                            itrlocalFile.next(), itrdstTmpFile.next());
                }
            }

        } catch (Exception e) {
            String msg = "自動設定へのファイルアップロードに失敗しました。:" + e.toString();
            log.error(msg);
            log.error(LogMessage.mergeCodeAndMessage(
                    "E031705",
                    String.format(
                            "端末自動設定ファイルの転送に失敗しました。 サーバアドレス=%s、エラー内容=%s",
                            hostname,
                            msg)));
            // Rethrows the original exception after logging E031705 with this host's address; the
            // batch method then logs the lists and wraps it.
            throw e;
        }
        log.debug("method uploadLocalFileToRemoteTmpforSingleServer() end. ");
    }

    /**
     * 自動設定サーバに対して、退避処理を実施します。<br>
     * 各自動設定サーバに対して、退避処理を実施します。<br>
     * 
     * @param dstFileList 差し替え先のファイル一覧
     * @param dstFileBackUpList 差し替え前に退避を行うファイル一覧
     * @param delFileList 削除対象のファイル一覧
     * @param delFileBackUpList 削除前に退避を行うファイル一覧
     * @throws Exception
     */
    private void backupRemoteOriginalFile(List<String> dstFileList,
            List<String> dstFileBackUpList, List<String> delFileList,
            List<String> delFileBackUpList) throws Exception {

        log.debug("method backupRemoteOriginalFile() start. ");

        // Collects the servers whose backup step has finished so that a later failure can restore
        // them; their order follows the main lists.
        List<Sftp> targetRecoverSftpInstanceList = new ArrayList<Sftp>();
        List<String> targetRecoverHostNameList = new ArrayList<String>();
        log.debug("サーバ上存在する追加・更新・削除を行うファイルを退避します。");

        for (int i = 0; i < targetSftpInstanceList.size(); i++) {
            try {
                backupRemoteOriginalFileforSingleServer(dstFileList,
                        dstFileBackUpList, delFileList, delFileBackUpList,
                        targetSftpInstanceList.get(i),
                        targetHostNameList.get(i));
                // Added only after the whole backup for this server has succeeded.
                targetRecoverSftpInstanceList.add(targetSftpInstanceList.get(i));
                targetRecoverHostNameList.add(targetHostNameList.get(i));

            } catch (Exception e) {
                String msg = "自動設定サーバ上のファイルの移動(退避)に失敗しました。:" + e.toString();
                log.error(msg);
                log.info("差し替え先のファイル一覧:" + dstFileList.toString());
                log.info("差し替え前に退避を行うファイル一覧:" + dstFileBackUpList.toString());
                log.info("削除対象のファイル一覧:" + delFileList.toString());
                log.info("削除前に退避を行うファイル一覧:" + delFileBackUpList.toString());
                log.info("自動設定サーバ上の退避したファイルの一覧から、復旧を試みます。");

                // 退避に成功したサーバと、途中まで退避した失敗サーバを対象に、復旧処理を実施する。
                targetRecoverSftpInstanceList.add(targetSftpInstanceList.get(i));
                targetRecoverHostNameList.add(targetHostNameList.get(i));
                // The restore runs through pairs in the same order as the backup, so on the
                // failing server the renames that did happen come first. The first failing rename,
                // such as one whose backup path was never created, ends that server's restore with
                // only a log entry.
                recoverOriginalFileFromRemoteFileList(dstFileList, dstFileBackUpList,
                        targetRecoverSftpInstanceList, targetRecoverHostNameList);
                recoverOriginalFileFromRemoteFileList(delFileList, delFileBackUpList,
                        targetRecoverSftpInstanceList, targetRecoverHostNameList);

                log.info("自動設定サーバ上の退避したファイルの一覧から、復旧を行いました。");
                // Thrown after recovery, so executeFileUpload skips step 4 and rethrows. Servers
                // later in the list were never backed up and need no restore.
                throw new Exception(msg);
            }
        }
        log.debug("method backupRemoteOriginalFile() end. ");
    }

    /**
     * 自動設定サーバ（単独）に対して、退避処理を実施します。
     * 
     * @param dstFileList 差し替え先のファイル一覧
     * @param dstFileBackUpList 差し替え前に退避を行うファイル一覧
     * @param delFileList 削除対象のファイル一覧
     * @param delFileBackUpList 削除前に退避を行うファイル一覧
     * @param sftpInstance SFTPインスタンス
     * @param hostname ホスト名
     * @throws Exception
     */
    private void backupRemoteOriginalFileforSingleServer(List<String> dstFileList,
            List<String> dstFileBackUpList, List<String> delFileList,
            List<String> delFileBackUpList, Sftp sftpInstance, String hostname)
                    throws Exception {

        log.debug("method backupRemoteOriginalFileforSingleServer() start.  host="
                + hostname);

        try {
            // Renames each live file to its position-matched backup path, so each backup list
            // needs at least as many entries as its partner list. Example: dst [p1, p2] with
            // backups [b1, b2] renames p1 to b1, then p2 to b2.
            if (dstFileList != null) {
                for (Iterator<String> itrdstFile = dstFileList
                        .iterator(), itrdstFileBackUp = dstFileBackUpList
                        .iterator(); itrdstFile.hasNext();) {

                    sftpInstance.rename(
                            SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                            SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL,
                            itrdstFile.next(), itrdstFileBackUp.next());
                }
            }

            // Files to be deleted are also moved to backup paths instead of being removed. This
            // lets rollbackUpload rename them back; commitUpload deletes the backups later.
            if (delFileList != null) {
                for (Iterator<String> itrdelFile = delFileList
                        .iterator(), itrdelFileBackUp = delFileBackUpList
                        .iterator(); itrdelFile.hasNext();) {

                    sftpInstance.rename(
                            SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                            SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL,
                            itrdelFile.next(), itrdelFileBackUp.next());
                }
            }

        } catch (Exception e) {
            String msg = "自動設定サーバ上のファイルの移動(退避)に失敗しました。:" + e.toString();
            log.error(msg);
            log.error(LogMessage.mergeCodeAndMessage(
                    "E031705",
                    String.format(
                            "端末自動設定ファイルの転送に失敗しました。 サーバアドレス=%s、エラー内容=%s",
                            hostname,
                            msg)));
            // The original exception propagates, and pairs after the failing one stay unrenamed;
            // the batch method's restore depends on that order.
            throw e;
        }
        log.debug("method backupRemoteOriginalFileforSingleServer() end. ");
    }

    /**
     * 自動設定サーバに対して、ファイル移動処理を実施します。<br>
     * 各サーバに対して、ファイルの配置を行います。<br>
     * 
     * @param dstFileList 差し替え先のファイル一覧
     * @param dstFileBackUpList 差し替え前に退避を行うファイル一覧
     * @param dstFileTmpList アップロード先（一時配置場所）のファイル一覧
     * @param delFileList 削除対象のファイル一覧
     * @param delFileBackUpList 削除前に退避を行うファイル一覧
     * @throws Exception  
     */
    private void moveRemoteFileToUsingDir(List<String> dstFileList,
            List<String> dstFileBackUpList, List<String> dstFileTmpList,
            List<String> delFileList, List<String> delFileBackUpList)
                    throws Exception {
        log.debug("method moveRemoteFileToUsingDir() start. ");

        // As in backupRemoteOriginalFile, this list gathers servers that completed placement, in
        // list order.
        List<Sftp> targetRecoverSftpInstanceList = new ArrayList<Sftp>();
        List<String> targetRecoverHostNameList = new ArrayList<String>();
        log.debug("追加・更新・削除するファイルを、運用時に使用するディレクトリに配置します。");

        for (int i = 0; i < targetSftpInstanceList.size(); i++) {
            try {
                moveRemoteFileToUsingDirforSingleServer(dstFileList,
                        dstFileTmpList, delFileList,
                        targetSftpInstanceList.get(i),
                        targetHostNameList.get(i));

                targetRecoverSftpInstanceList.add(targetSftpInstanceList.get(i));
                targetRecoverHostNameList.add(targetHostNameList.get(i));
                // Each earlier server succeeded and was appended, so index i of
                // targetRecoverHostNameList is this server's address. The size() calls require
                // both lists to be non-null here, although the per-server method accepts null.
                // Example: two dst entries and no del entries log I031704 once per server; two
                // empty lists log nothing.
                if (dstFileList.size() > 0 || delFileList.size() > 0) {
                    // 自動設定サーバとの転送処理を行った場合のみ実施
                    log.info(LogMessage.mergeCodeAndMessage(
                            "I031704",
                            String.format(
                                    "端末自動設定ファイルを転送しました。 サーバアドレス=%s",
                                    targetRecoverHostNameList.get(i))));
                }

            } catch (Exception e) {
                String msg = "自動設定サーバ上のファイルの移動(配置)に失敗しました。:" + e.toString();
                log.error(msg);

                log.info("アップロード先(一時配置場所)のファイル一覧:" + dstFileTmpList.toString());
                log.info("差し替え先のファイル一覧:" + dstFileList.toString());
                log.info("差し替え前に退避を行うファイル一覧:" + dstFileBackUpList.toString());
                log.info("削除対象のファイル一覧:" + delFileList.toString());
                log.info("削除前に退避を行うファイル一覧:" + delFileBackUpList.toString());
                log.info("自動設定サーバ上の退避したファイルの一覧から、復旧を試みます。");

                // 配置に成功したサーバと途中まで配置した失敗サーバから配置済みファイルを削除し、全サーバで退避したファイルを元に戻す。
                targetRecoverSftpInstanceList.add(targetSftpInstanceList.get(i));
                targetRecoverHostNameList.add(targetHostNameList.get(i));
                // removeRemoteFile rethrows its first failure, which leaves this handler with that
                // exception before either restore runs. The restores use the full server lists
                // because step 3 finished on every server before this step began.
                removeRemoteFile(dstFileList, targetRecoverSftpInstanceList,
                        targetRecoverHostNameList);
                recoverOriginalFileFromRemoteFileList(dstFileList, dstFileBackUpList,
                        targetSftpInstanceList, targetHostNameList);
                recoverOriginalFileFromRemoteFileList(delFileList, delFileBackUpList,
                        targetSftpInstanceList, targetHostNameList);

                log.info("自動設定サーバ上の退避したファイルの一覧から、復旧を行いました。");
                // Servers after the failing one never received placement; the calls above have
                // already restored their backups.
                throw new Exception(msg);
            }
        }

        log.debug("method moveRemoteFileToUsingDir() end. ");
    }

    /**
     * 自動設定サーバ（単独）に対して、ファイル移動処理を実施します。
     * 
     * @param dstFileList 差し替え先のファイル一覧
     * @param dstFileTmpList アップロード先（一時配置場所）のファイル一覧
     * @param delFileList 削除対象のファイル一覧
     * @param sftpInstance SFTPインスタンス
     * @param hostname ホスト名
     * @throws Exception  
     */
    private void moveRemoteFileToUsingDirforSingleServer(List<String> dstFileList,
            List<String> dstFileTmpList, List<String> delFileList,
            Sftp sftpInstance, String hostname) throws Exception {

        log.debug("method moveRemoteFileToUsingDirforSingleServer() start.  host="
                + hostname);

        try {
            // 削除対象のファイルを削除
            if (delFileList != null) {
                // Deletions run before the renames. A failure in either loop stops this server at
                // that point and propagates.
                for (Iterator<String> itrdelFile = delFileList.iterator(); itrdelFile
                        .hasNext();) {
                    sftpInstance.del(
                            SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                            SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL,
                            itrdelFile.next());
                }
            }

            // 更新・追加するファイルを一時配置場所から差し替え先へ移動
            if (dstFileList != null) {
                // Moves each temporary file onto its live path: tmp entry k is renamed to dst
                // entry k, so dstFileTmpList needs at least as many entries as dstFileList.
                for (Iterator<String> itrdstFile = dstFileList
                        .iterator(), itrdstFileTmp = dstFileTmpList
                        .iterator(); itrdstFile.hasNext();) {

                    // リネーム実施
                    sftpInstance.rename(
                            SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                            SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL,
                            itrdstFileTmp.next(), itrdstFile.next());
                }
            }

        } catch (Exception e) {
            String msg = "自動設定サーバ上のファイルの移動(配置)に失敗しました。:" + e.toString();
            log.error(msg);
            log.error(LogMessage.mergeCodeAndMessage(
                    "E031705",
                    String.format(
                            "端末自動設定ファイルの転送に失敗しました。 サーバアドレス=%s、エラー内容=%s",
                            hostname,
                            msg)));
            throw e;
        }
        log.debug("method moveRemoteFileToUsingDirforSingleServer() end. ");
    }

    /**
     * 自動設定サーバに対して、退避処理を実施したファイル・ディレクトリに対して、削除処理を実施します。<br>
     * 削除に失敗した場合、ログを残します。<br>
     * 
     * @param dstFileBackUpList 差し替え前に退避を行うファイル一覧
     * @param delFileBackUpList 削除前に退避を行うファイル一覧
     */
    private void removeRemoteBackupFile(List<String> dstFileBackUpList,
            List<String> delFileBackUpList) {

        log.debug("method removeRemoteBackupFile() start. ");
        log.debug("追加・更新・削除を行うファイルで、配置・削除前に退避したファイルを削除します。");

        try {
            // If the first call throws, the second is skipped and the delete-list backups remain.
            // The failure is logged at warn level and is not rethrown.
            removeRemoteFile(dstFileBackUpList, targetSftpInstanceList,
                    targetHostNameList);

            removeRemoteFile(delFileBackUpList, targetSftpInstanceList,
                    targetHostNameList);

        } catch (Exception e) {
            String msg = "自動設定サーバ上の変更前のファイルの削除に失敗しました。:" + e.toString();
            log.warn(msg);
            log.info("差し替え前に退避を行ったファイル一覧:" + dstFileBackUpList.toString());
            log.info("削除前に退避を行ったファイル一覧:" + delFileBackUpList.toString());
        }

        log.debug("method removeRemoteBackupFile() end. ");
    }

    /**
     * 対象の自動設定サーバに対して、指定したファイルの削除処理を実施します。<br>
     * 
     * @param remoteFileList 削除対象のファイル一覧
     * @param targetRemoveSftpInstanceList SFTPインスタンスリスト（削除の対象）
     * @param targetRemoveHostNameList ホスト名リスト（削除の対象）
     * @throws Exception  
     */
    private void removeRemoteFile(List<String> remoteFileList,
            List<Sftp> targetRemoveSftpInstanceList, List<String> targetRemoveHostNameList)
                    throws Exception {

        log.debug("method removeRemoteFile() start. ");

        // Stops at the first server that fails and rethrows the original exception, so servers
        // later in the list are not touched.
        for (int i = 0; i < targetRemoveSftpInstanceList.size(); i++) {
            try {
                removeRemoteFileForSingleServer(remoteFileList,
                        targetRemoveSftpInstanceList.get(i), targetRemoveHostNameList.get(i));

            } catch (Exception e) {
                String msg = "自動設定サーバで退避を行ったファイルの削除に失敗しました。  ホスト="
                        + targetRemoveHostNameList.get(i) + "  エラー内容=" + e.toString();
                log.error(msg);
                throw e;
            }
        }
        log.debug("method removeRemoteFile() end. ");
    }

    /**
     * 自動設定サーバ（単独）に対して、指定したファイルの削除処理を実施します。
     * 
     * @param remoteFileList 削除対象のファイル一覧
     * @param sftpInstance SFTPインスタンス
     * @param hostname ホスト名
     * @throws Exception
     */
    private void removeRemoteFileForSingleServer(List<String> remoteFileList,
            Sftp sftpInstance, String hostname) throws Exception {

        log.debug("method removeRemoteFileForSingleServer() start.  host="
                + hostname);

        try {
            // A null list deletes nothing. The first failing del ends the loop for this server and
            // is rethrown after logging.
            if (remoteFileList != null) {
                for (Iterator<String> itrdstFile = remoteFileList.iterator(); itrdstFile
                        .hasNext();) {
                    sftpInstance.del(
                            SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                            SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL,
                            itrdstFile.next());
                }
            }
        } catch (Exception e) {
            String msg = "自動設定サーバ上のファイルの削除に失敗しました。  ホスト="
                    + hostname + "  エラー内容=" + e.toString();
            log.error(msg);
            throw e;
        }
        log.debug("method removeRemoteFileForSingleServer() end. ");
    }

    /**
     * 自動設定サーバに対して、退避処理を実施したファイル・ディレクトリを元に戻します。<br>
     * 各サーバに対して、退避処理を実施したファイルに対して行います。<br>
     * 
     * @param remoteFileList オリジナルファイル一覧
     * @param remoteFileBackUpList 退避処理を実施したファイル一覧
     * @param targetRecoverSftpInstanceList SFTPインスタンスリスト（復旧処理対象）
     * @param targetRecoverHostNameList ホスト名リスト（復旧処理対象）
     * @throws Exception
     */
    private void recoverOriginalFileFromRemoteFileList(List<String> remoteFileList,
            List<String> remoteFileBackUpList, List<Sftp> targetRecoverSftpInstanceList,
            List<String> targetRecoverHostNameList) throws Exception {

        log.debug("method recoverOriginalFileFromRemoteFileList() start. ");

        // The per-server restore catches its own exceptions, so a failure on one server does not
        // stop this loop from trying the next.
        for (int i = 0; i < targetRecoverSftpInstanceList.size(); i++) {
            try {
                recoverOriginalFileFromRemoteFileListForSingleServer(remoteFileList,
                        remoteFileBackUpList, targetRecoverSftpInstanceList.get(i), targetRecoverHostNameList.get(i));

            } catch (Exception e) {
                String msg = "自動設定サーバ上で退避を行ったファイルの復元(リネーム)に失敗しました。  エラー内容=" + e.toString();
                log.error(msg);
                throw e;
            }
        }
        log.debug("method recoverOriginalFileFromRemoteFileList() end. ");
    }

    /**
     * 自動設定サーバ（単独）に対して、退避処理を実施したファイル・ディレクトリを元に戻します。<br>
     * 復旧に失敗した場合、ログを残します。<br>
     * 
     * @param remoteFileList オリジナルファイル一覧
     * @param remoteFileBackUpList 退避処理を実施したファイル一覧
     * @param sftpInstance SFTPインスタンス
     * @param hostname ホスト名
     */
    private void recoverOriginalFileFromRemoteFileListForSingleServer(List<String> remoteFileList,
            List<String> remoteFileBackUpList, Sftp sftpInstance, String hostname) {

        log.debug("method recoverOriginalFileFromRemoteFileListForSingleServer() start.  host="
                + hostname);

        try {
            if (remoteFileList != null) {
                // Renames backup k back to original k, the reverse direction of the backup step.
                // The whole loop sits in one try, so the first failing rename ends this server's
                // restore. The error is only logged, and callers cannot tell a partial restore
                // from a full one.
                for (Iterator<String> itrdstFile = remoteFileList.iterator(), itrdstFileBackUp = remoteFileBackUpList
                        .iterator(); itrdstFile.hasNext();) {

                    sftpInstance.rename(
                            SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
                            SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL,
                            itrdstFileBackUp.next(), itrdstFile.next());
                }
            }
        } catch (Exception e) {
            String msg = "自動設定サーバ上で退避を行ったファイルの復元(リネーム)に失敗しました。  ホスト="
                    + hostname + "  エラー内容=" + e.toString();
            log.error(msg);
        }
        log.debug("method recoverOriginalFileFromRemoteFileListForSingleServer() end. ");
    }

    /**
     * 3台目の自動設定サーバの情報が設定されているかを判断します。
     * 
     * @return boolean
     */
    private boolean isSettingServer_3() {
        boolean result = false;
        // Only a null address counts as unset; the result decides whether createSftpInstances adds
        // a third server to both lists.
        if (null != SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_3) {
            result = true;
        }
        return result;
    }

    /**
     * 4台目の自動設定サーバの情報が設定されているかを判断します。
     * 
     * @return boolean
     */
    private boolean isSettingServer_4() {
        boolean result = false;
        // Same test for the fourth address; it is checked independently of the third, so server 4
        // can be present without server 3.
        if (null != SoProperties.PropertiesValue.SERVER_SIP_PHONE_AUTO_SETTING_ADDRESS_4) {
            result = true;
        }
        return result;
    }
}
