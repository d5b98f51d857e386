/*
 * Performs single SFTP operations with JSch, each of which opens its own session and channel, runs
 * one action and closes both. The public methods wrap a channel call in an Action lambda and pass
 * it to execute, which owns the connection's lifetime and logs and rethrows any failure unchanged.
 * No connection is kept between calls, so the host, user, password and port fields are the only
 * state they share.
 */
package com.garrebex.smartpbx.asterisk.traffic;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * SFTPクライアントです（SftpWrapperが利用）。
 * 各操作は接続、実行、切断を1回で行い、失敗は例外で返します（リトライはSftpWrapperが行います）。
 */
public class Sftp {
	/* ロガー */
	private static Logger log = Logger.getLogger(Sftp.class);

	String host = "";
	String id = "";
	String passwd = "";
	/**
	 * Each execute reads the current value, so setPort must come before the operation it should
	 * affect.
	 */
	int port = 22;

	/**
	 * Sftp コンストラクタ（ポートは setPort まで22）.
	 *
	 * @param host 接続先IPアドレス
	 * @param id 接続ユーザID
	 * @param passwd 接続パスワード
	 */
	public Sftp(String host, String id, String passwd) {
		this.host = host;
		this.id = id;
		this.passwd = passwd;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/** 1回の操作 */
	private interface Action {
		void run(ChannelSftp channel) throws Exception;
	}

	/**
	 * 接続してactionを実行し、切断します。
	 */
	private void execute(Action action) throws Exception {
		JSch jsch = new JSch();
		// ホスト鍵は実行ユーザのknown_hostsで検証する（設定はこのセッションのみ）
		jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
		Hashtable<String, String> config = new Hashtable<String, String>();
		config.put("StrictHostKeyChecking", "yes");
		Session session = null;
		ChannelSftp channel = null;
		try {
			session = jsch.getSession(this.id, this.host, this.port);
			session.setConfig(config);
			session.setPassword(this.passwd);
			// The session connect and the channel connect each time out after 10000 ms.
			session.connect(10000);
			channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect(10000);
			action.run(channel);
		} catch (Exception e) {
			log.warn("SFTP:操作失敗 = " + e.toString());
			throw e;
		} finally {
			// The channel is closed before the session, and the null checks cover a failure before
			// either one was opened.
			if (null != channel) {
				channel.disconnect();
			}
			if (null != session) {
				session.disconnect();
			}
		}
	}

	/** リモートファイルを取得します。 */
	public void get(String remoteSrc, String localDst) throws Exception {
		execute(channel -> channel.get(remoteSrc, localDst));
	}

	/** ファイルを送信します。 */
	public void put(String localSrc, String remoteDst) throws Exception {
		execute(channel -> channel.put(localSrc, remoteDst));
	}

	/** ファイルを一時名（_tmp）で送信し、送信先の名前に変更します。 */
	public void put_rename(String localSrc, String remoteDst) throws Exception {
		execute(channel -> {
			// The destination name appears only after the whole upload under the _tmp name has
			// finished.
			channel.put(localSrc, remoteDst + "_tmp");
			channel.rename(remoteDst + "_tmp", remoteDst);
		});
	}

	/** リモートファイルを削除します。 */
	public void delete(String remoteFile) throws Exception {
		execute(channel -> channel.rm(remoteFile));
	}

	/** ディレクトリ内で名前（glob）に合うファイル名の一覧を返します。 */
	public Vector<String> getFileList(String remoteDir, String fileName) throws Exception {
		// Filled inside the lambda. If execute throws, the method exits with that exception and
		// the list is never returned.
		Vector<String> fileList = new Vector<String>();
		execute(channel -> {
			for (Object entry : channel.ls(remoteDir + "/" + fileName)) {
				fileList.add(((ChannelSftp.LsEntry) entry).getFilename());
			}
		});
		return fileList;
	}
}
