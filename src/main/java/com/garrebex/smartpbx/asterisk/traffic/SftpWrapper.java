/*
 * Wraps an SFTP client with a fixed retry rule for downloading, uploading, uploading with rename,
 * deleting and listing files. Each operation is tried up to retry_max_count times, sleeping
 * retry_interval seconds after every failure, and the outcome is reported as a boolean, or as null
 * for a listing, instead of an exception. host and N_NUMBER_NAME are used only to label log
 * messages. The retry loop and counter are written out separately in each of the five methods, so
 * a change to the rule has to be made in each of them.
 */
package com.garrebex.smartpbx.asterisk.traffic;

import java.util.Vector;

import org.apache.log4j.Logger;

public class SftpWrapper {
    private static Logger log = Logger.getLogger(SftpWrapper.class);
	/** SFTPクライアント */
	Sftp sftp ;
	/** SFTPコマンドリトライ最大回数 */
	int retry_max_count;
	/** リトライ間隔（秒） */
	int retry_interval ;
	/** N番名称 */
	String N_NUMBER_NAME;
	/** IP アドレス */
	String host;
	/**
	 * コンストラクタ
	 * @param host IPアドレス
	 * @param id ユーザID
	 * @param passwd パスワード
	 * @param port コネクションポート番号
	 * @param retry_max_count 最大リトライ回数
	 * @param retry_interval リトライ間隔
	 * @param N_NUMBER_NAME N番名称
	 */
	public SftpWrapper(String host,String id,String passwd,int port,int retry_max_count,int retry_interval ,String N_NUMBER_NAME){
		sftp = new Sftp(host,id,passwd);
		sftp.setPort(port);
		// A value of 0 or less means no attempt is ever made and every method reports failure at
		// once.
		this.retry_max_count = retry_max_count;
		this.retry_interval = retry_interval ;
		this.N_NUMBER_NAME = N_NUMBER_NAME;
		this.host =host;
	}

	/**
	 * ファイルを取得
	 *
	 */
	public boolean get(String srcFilePath, String distPath) {
		boolean result = false;
		log.debug("リモートファイルパス = " + srcFilePath);
		log.debug("ダウンロード先 = " + distPath);

		int k = 0;
		// k counts only failed attempts, because a success breaks out before k++ runs, so k equals
		// retry_max_count exactly when every attempt failed. Example: with 3 retries and success
		// on the second try, k ends at 1 and the method returns true.
		for (int i = 0; i < retry_max_count; i++) {
			try {
				sftp.get(srcFilePath, distPath);
				break;
			} catch (Exception e) {
				log.warn("ファイルの取得に失敗しました。再度取得を試みます。" + "　N番 = [" + N_NUMBER_NAME + "] , " + "IPアドレス = ["
						+ host + "] ");
				try {
					// The sleep also runs after the last failed attempt, so a total failure takes
					// about retry_max_count times retry_interval seconds.
					Thread.sleep(1000 * retry_interval);
				} catch (InterruptedException e1) {
					// Restoring the interrupt flag makes every later sleep in this loop throw at
					// once, so the remaining retries run without waiting.
					Thread.currentThread().interrupt();
				}
			}
			k++;
		}
		// With retry_max_count of 0 the loop never runs and k stays 0, so this branch logs a
		// failure even though nothing was tried.
		if (k == retry_max_count) {
			log.error("ファイルの取得に失敗しました。" + "　N番 = [" + N_NUMBER_NAME + "] , "
					+ "IPアドレス = [" + host + "] , " + "対象ファイル = ["
					+ srcFilePath + "] , " + "保存先 = [" + distPath + "] " + "");

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * ファイルを送信
	 *
	 */
	public boolean put(String srcFilePath, String distPath) {
		boolean result = false;

		int k = 0;
		// Same counting as in get: a success breaks out before k is incremented.
		for (int i = 0; i < retry_max_count; i++) {
			try {
				sftp.put(srcFilePath, distPath);
				break;
			} catch (Exception e) {
				log.warn("ファイルの送信に失敗しました。再度試みます。　N番 = [" + N_NUMBER_NAME + "] , "
						+ "IPアドレス = [" + host + "] ");
				try {
					Thread.sleep(1000 * retry_interval);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
				}
			}
			k++;
		}
		if (k == retry_max_count) {
			log.error("ファイルの送信に失敗しました。　N番 = [" + N_NUMBER_NAME + "] , "
					+ "IPアドレス = [" + host + "]  , " + "対象ファイル = ["
					+ srcFilePath + "]  , " + "送信先 = [" + distPath + "] "
					+ "");

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * ファイルを送信
	 *
	 */
	public boolean put_rename(String srcFile, String distFile) {
		boolean result = false;

		int k = 0;
		for (int i = 0; i < retry_max_count; i++) {
			try {
				// A failure retries the whole call again from the start.
				sftp.put_rename(srcFile, distFile);
				break;
			} catch (Exception e) {
				log.warn("ファイルの送信に失敗しました。再度試みます。　N番 = [" + N_NUMBER_NAME + "] , "
						+ "IPアドレス = [" + host + "] ");
				try {
					Thread.sleep(1000 * retry_interval);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
				}
			}
			k++;
		}
		if (k == retry_max_count) {
			log.error("ファイルの送信に失敗しました。　N番 = [" + N_NUMBER_NAME + "] , "
					+ "IPアドレス = [" + host + "]  , " + "対象ファイル = ["
					+ srcFile + "]  , " + "送信先 = [" + distFile + "] " + "");

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * ファイルを削除
	 *
	 */
	public boolean delete(String delFile) {
		boolean result = false;

		int k = 0;
		for (int i = 0; i < retry_max_count; i++) {
			try {
				// As in the other methods, only a thrown exception counts as a failure here.
				sftp.delete(delFile);
				break;
			} catch (Exception e) {
				log.warn("ファイルの削除に失敗しました。再度試みます。　N番 = [" + N_NUMBER_NAME + "] , "
						+ "IPアドレス = [" + host + "] ");
				try {
					Thread.sleep(1000 * retry_interval);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
				}
			}
			k++;
		}
		if (k == retry_max_count) {
			log.error("ファイルの削除に失敗しました。　N番 = [" + N_NUMBER_NAME + "] , "
					+ "IPアドレス = [" + host + "]  , " + "対象ファイル = ["
					+ delFile + "]");

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * ファイルリストを取得します
	 * @param targetPath
	 * @param targetFile
	 * @return ファイル名の一覧（全リトライで取得に失敗した場合はnull）
	 */
	public Vector<String> getFileList(String targetPath, String targetFile) {
		// Starts as an empty Vector and is replaced by the client's result on success; after all
		// attempts fail it becomes null, so callers must check for null.
		Vector<String> fileList = new Vector<String>();

		int k = 0;
		for (int i = 0; i < retry_max_count; i++) {
			try {
				fileList = sftp.getFileList(targetPath,targetFile);
				break;
			} catch (Exception e) {
				log.warn("ファイルリストの取得に失敗しました。再度試みます。　N番 = [" + N_NUMBER_NAME + "] , "
						+ "IPアドレス = [" + host + "] ");
				try {
					Thread.sleep(1000 * retry_interval);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
				}
			}
			k++;
		}
		if (k == retry_max_count) {
			log.error("ファイルリストの取得に失敗しました。　N番 = [" + N_NUMBER_NAME + "] , "
					+ "IPアドレス = [" + host + "] , " + "対象ディレクトリ = ["
					+ targetPath + "] , " + "対象ファイル = [" + targetFile + "]");
			fileList = null;
		}
		return fileList;
	}
}
