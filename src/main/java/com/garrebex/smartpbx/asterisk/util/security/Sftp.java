package com.garrebex.smartpbx.asterisk.util.security;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * SFTPクラスです。
 */
public class Sftp {

    /** ロガー。 */
    private static Logger log = Logger.getLogger(Sftp.class);

    /** ホスト名。 */
    private String host;

    /** ユーザID。 */
    private String id;

    /** パスワード。 */
    private String passwd;

    /** ポート。 */
    private Integer port;

    /** セッション。 */
    private Session session;

    /** チャネルSFTP。 */
    private ChannelSftp channel;

    /**
     * コンストラクター。
     * 
     * @param host
     *            ホスト名。
     * @param id
     *            ユーザID。
     * @param passwd
     *            パスワード。
     * @param port
     *            ポート。
     */
    public Sftp(String host, String id, String passwd, int port) {
        this.host = host;
        this.id = id;
        this.passwd = passwd;
        this.port = port;
    }

    /**
     * サーバーに接続します。
     * <p>
     * 引数の「再試行最大回数」と「再試行間隔（秒）」で、接続失敗時のリトライを行います。
     * 
     * @param retryMaxCount
     *            再試行最大回数。
     * @param retryInterval
     *            再試行間隔（秒）。
     * @throws Exception
     *             すべてのリトライで異常発生。
     */
    public void connect(int retryMaxCount, int retryInterval) throws Exception {

        // Only the host-key setup below sits outside the retry loop, so a failure there is
        // rethrown at once with no retry.
        try {
            JSch jsch = new JSch();
            // Host keys are read from known_hosts in the running user's home directory. With
            // strict checking on, a server missing from that file fails every attempt the same
            // way.
            jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
            Hashtable<String, String> config = new Hashtable<String, String>();
            config.put("StrictHostKeyChecking", "yes");
            // JSch.setConfig is static, so this setting applies to every JSch session in the
            // process.
            JSch.setConfig(config);

            // Attempts total retryMaxCount + 1. For example, 3 means four tries, and zero or a
            // negative count means exactly one try.
            int retryCount = 0;
            boolean connectFlag = false;
            while (!connectFlag) {
                try {
                    session = jsch.getSession(this.id, this.host, this.port);
                    session.setPassword(this.passwd);
                    session.connect(10000);

                    channel = (ChannelSftp) session.openChannel("sftp");
                    channel.connect(10000);

                    connectFlag = true;

                } catch (Exception e) {
                    // The catch closes any partly opened channel and session before the next try
                    // or the rethrow, so a failed connect leaves both fields null.
                    log.warn("SFTP接続失敗 = " + e.toString());

                    // SFTPのセッションをクローズする。
                    disconnect();

                    // 処理結果。
                    if (retryCount < retryMaxCount) {
                        // 再試行する場合。
                        retryCount++;
                        // This converts seconds to milliseconds, so 5 gives 5000 ms. The product
                        // is an int, so intervals above 2147483 seconds overflow. A negative
                        // result makes Thread.sleep throw and leave the loop.
                        Thread.sleep(retryInterval * 1000);
                    } else {
                        // 再試行しない場合。
                        throw e;
                    }
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * サーバーから切断します。
     */
    public void disconnect() {
        // The channel is closed before its session. Both fields are nulled, so a second call, or a
        // call after a partial connect, does nothing more.
        if (null != channel) {
            channel.disconnect();
            channel = null;
        }
        if (null != session) {
            session.disconnect();
            session = null;
        }
    }

    /**
     * ローカルからサーバーにファイルを送信します。
     * <p>
     * 引数の「再試行最大回数」と「再試行間隔（秒）」で、ファイル送信失敗時のリトライを行います。
     * 
     * @param retryMaxCount
     *            再試行最大回数。
     * @param retryInterval
     *            再試行間隔（秒）。
     * @param srcFile
     *            対象ファイル (SRC)。
     * @param dstFile
     *            対象ファイル (DST)。
     * @throws Exception
     *             すべてのリトライで異常発生。
     */
    public void put(int retryMaxCount, int retryInterval, String srcFile, String dstFile) throws Exception {

        // This needs a prior successful connect. The same channel is reused on every try and
        // nothing reconnects between tries.
        int retryCount = 0;
        boolean putFlag = false;
        while (!putFlag) {
            try {
                // ファイル送信。
                channel.put(srcFile, dstFile);
                log.debug("対象ファイルを送信しました " + "SRC = [" + srcFile + "] → " + "DST = [" + dstFile + "]");
                putFlag = true;

            } catch (Exception e) {
                log.warn("SFTP:PUT失敗 = " + e.toString());

                // 処理結果。
                if (retryCount < retryMaxCount) {
                    // 再試行する場合。
                    retryCount++;
                    Thread.sleep(retryInterval * 1000);
                } else {
                    // 再試行しない場合。
                    throw e;
                }
            }
        }
    }

    /**
     * サーバーのファイルを削除します。
     * <p>
     * 引数の「再試行最大回数」と「再試行間隔（秒）」で、ファイル削除失敗時のリトライを行います。
     * 
     * @param retryMaxCount
     *            再試行最大回数。
     * @param retryInterval
     *            再試行間隔（秒）。
     * @param delFile
     *            対象ファイル (DEL)。
     * @throws Exception
     *             すべてのリトライで異常発生。
     */
    public void del(int retryMaxCount, int retryInterval, String delFile) throws Exception {
        
        int retryCount = 0;
        boolean delFlag = false;
        while (!delFlag) {
            try {
                // ファイルの存在確認。
                boolean fileExistFlag = true;
                try {
                    // Only a missing file counts as absent; any other SftpException takes the
                    // retry path below. An absent file ends the loop as a success without
                    // deleting. lstat does not follow a symbolic link, so the link itself is
                    // checked.
                    channel.lstat(delFile);
                } catch (SftpException sftpe) {
                    if (ChannelSftp.SSH_FX_NO_SUCH_FILE != sftpe.id) {
                        throw sftpe;
                    }
                    fileExistFlag = false;
                }

                // ファイル削除。
                if (fileExistFlag) {
                    channel.rm(delFile);
                    log.debug("対象ファイルを削除しました " + "DST = [" + delFile + "]");
                }
                delFlag = true;

            } catch (Exception e) {
                log.warn("SFTP:RM失敗 = " + e.toString());

                // 処理結果。
                if (retryCount < retryMaxCount) {
                    // 再試行する場合。
                    retryCount++;
                    Thread.sleep(retryInterval * 1000);
                } else {
                    // 再試行しない場合。
                    throw e;
                }
            }
        }
    }

    /**
     * サーバーのファイル名を変更します。
     * <p>
     * 引数の「再試行最大回数」と「再試行間隔（秒）」で、ファイル名変更失敗時のリトライを行います。
     * 
     * @param retryMaxCount
     *            再試行最大回数。
     * @param retryInterval
     *            再試行間隔（秒）。
     * @param dstFile
     *            対象ファイル (DST)。
     * @param dstFileBackup
     *            対象ファイル (DST Backup)。
     * @throws Exception
     *             すべてのリトライで異常発生。
     */
    public void rename(int retryMaxCount, int retryInterval, String dstFile, String dstFileBackup) throws Exception {

        int retryCount = 0;
        boolean renameFlag = false;
        while (!renameFlag) {
            try {
                // ファイルの存在確認。
                boolean fileExistFlag = true;
                try {
                    // Same existence rule as del: if dstFile is missing, the rename is skipped
                    // and counted as done.
                    channel.lstat(dstFile);
                } catch (SftpException sftpe) {
                    if (ChannelSftp.SSH_FX_NO_SUCH_FILE != sftpe.id) {
                        throw sftpe;
                    }
                    fileExistFlag = false;
                }

                // ファイル移動。
                if (fileExistFlag) {
                    channel.rename(dstFile, dstFileBackup);
                    log.debug("対象ファイルを移動しました " + "SRC = [" + dstFile + "] → " + "DST = [" + dstFileBackup + "]");
                }
                renameFlag = true;

            } catch (Exception e) {
                log.warn("SFTP:DEL失敗 = " + e.toString());

                // 処理結果。
                if (retryCount < retryMaxCount) {
                    // 再試行する場合。
                    retryCount++;
                    Thread.sleep(retryInterval * 1000);
                } else {
                    // 再試行しない場合。
                    throw e;
                }
            }
        }
    }
}
