/*
 * Runs one shell command on a remote host over SSH with JSch and returns its output decoded with
 * charCode. exec opens a session checked against the user's known_hosts and retries the connection
 * on failure. It then opens an exec channel, reads all of the output, waits for the channel to
 * close and checks the exit status. The session and channel are held in fields that disconnect
 * clears, and exec calls disconnect after each failed connect and again at the end, so no
 * connection stays open once exec returns or throws.
 */
package com.garrebex.smartpbx.asterisk.traffic;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * このクラスは、SSH接続後、コマンド実行し、 その結果文字列を取得するためのAPIクラスです。 開発言語：Java
 * 
 */
public class Ssh {
	String host = "";
	String user = "";
	String passwd = "";
	Integer port = 0;
	/**
	 * Read only when exec decodes the output, so setCharCode has to be called before exec to take
	 * effect.
	 */
	String charCode = "UTF-8";

	LinkedList<String> commandArry = null;

	String xhost = "";
	int xport = 0;
	Session session;
	Channel channel;
	/* ロガー */
	private static Logger log = Logger.getLogger(Ssh.class);

	/**
	 * Ssh コンストラクタ.
	 * 
	 * @param host
	 *            SSH接続先IPアドレス
	 * @param port
	 *            SSH接続ポート
	 * @param user
	 *            SSH接続ユーザID
	 * @param passwd
	 *            SSH接続パスワード
	 */
	public Ssh(String host, String user, String passwd, int port) {
		this.host = host;
		this.user = user;
		this.passwd = passwd;
		this.port = port;
	}

	/**
	 * 実行結果の文字コードを設定します。
	 * 
	 * @param charCode
	 *            文字コード
	 */
	public void setCharCode(String charCode) {
		this.charCode = charCode;
	}

	/**
	 * 【機能】 コマンドを実行します。
	 * @param command コマンド
	 * @return 実行結果
	 * @param retryMaxCount リトライ最大回数
	 * @param retryInterval リトライインターバル(秒)
	 * @throws Exception
	 */
	public String exec(String command, int retryMaxCount, int retryInterval) throws Exception {
		String resultStr = null;
		JSch jsch = new JSch();
		// ホスト鍵は実行ユーザのknown_hostsで検証する（設定はこのセッションのみ）
		jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
		Hashtable<String, String> config = new Hashtable<String, String>();
		// With "yes", a host whose key is not in known_hosts is refused, and that failure goes
		// through the retry loop below like any other connect error.
		config.put("StrictHostKeyChecking", "yes");
		
		int retryCount = 0;
		boolean execFlag = false;
		while(!execFlag){
			try{
				this.session = jsch.getSession(this.user, this.host, this.port.intValue());//セッションを取得
				this.session.setConfig(config);
				this.session.setPassword(this.passwd);//パスワードプロンプトに認識文字列設定
				this.session.connect(10000);//sessionを接続(タイムアウト任意)
				execFlag = true;
			}catch (Exception e){
				log.warn("SSH:接続結果失敗 = " + e.toString());
				// Clears the partly built session so that the next attempt starts fresh.
				this.disconnect();
				// The check comes before the count is raised, so up to retryMaxCount + 1 attempts
				// are made. Example: retryMaxCount 2 gives three tries with two waits of
				// retryInterval seconds, and then the last exception is thrown.
				if(retryCount >= retryMaxCount){
					throw e;
				}
				retryCount++;
				Thread.sleep(retryInterval*1000);
			}
		}

		try {
			this.channel = this.session.openChannel("exec");
			((ChannelExec) channel).setCommand(command);

			Thread.sleep(200);// チャンネルが利用可能になるまで適当に待つ
			InputStream in = channel.getInputStream();
			this.channel.connect(10000);// channelを接続(タイムアウト任意)

			// 出力は終了待ちの前に読み切る（読まないと出力が詰まってコマンドが終わらない）
			byte[] resultByteArry = this.getResultByStream(in);

			// コマンド終了待ち
			while (!this.channel.isClosed()) {
				Thread.sleep(100);
			}

			resultStr = new String(resultByteArry, this.charCode);
			this.channel.disconnect();
			if(log.isDebugEnabled()){
				log.debug("result code=" + this.channel.getExitStatus());
			}
		    // A non-zero exit status becomes an exception, so the output of a failing command is
		    // not returned; only the status appears in the message.
		    if(0 != this.channel.getExitStatus()){
		        String message = "SSHでコマンド実行に失敗しました。  接続先ホスト=" + host +"  コマンドの終了コード=" + this.channel.getExitStatus() +"  コマンド=[" + command +"]";
		        log.error(message);
		        throw new Exception("終了ステータスが0以外です。：" + this.channel.getExitStatus());
		    }
		} catch (Exception e) {
			log.error("SSH:コマンド実行に失敗 : " + e.toString());
			throw e;
		}finally{
			// Runs on both success and failure, so the session is closed before the result or the
			// exception leaves exec.
			this.disconnect();
		}
		return resultStr;
	}


	/**
	 * 【機能】 通信を切断します。
	 */
	public void disconnect() {
		// チャンネルが開いている場合は閉じる
		if (null != this.channel) {
			this.channel.disconnect();
			this.channel = null;
		}

		// セッションが開いている場合は閉じる
		if (null != this.session) {
			this.session.disconnect();
			this.session = null;
		}
	}

	/**
	 * 【機能】 InputStreamからbyte配列を取得します
	 * 
	 * @param in
	 * @return byte[]
	 */
	private byte[] getResultByStream(InputStream in) throws Exception {
		byte[] resultByteArry = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		try {
			Thread.sleep(10);
			bis = new BufferedInputStream(in);
			byte[] buffer = new byte[1024];
			int j;

			baos = new ByteArrayOutputStream();
			// read blocks until data arrives and returns -1 only at end of stream, which comes
			// once the remote side closes the command's output.
			while ((j = bis.read(buffer)) != -1) {
				baos.write(buffer, 0, j);
			}
			Thread.sleep(10);

			resultByteArry = baos.toByteArray();
		} catch (Exception ex) {
			log.error(ex.toString());
			throw ex;
		} finally {
			try {
				if (null != bis) {
					bis.close();
				}
				if (null != baos) {
					baos.close();
				}
			} catch (IOException ioe) {
				log.warn("ストリームの開放でエラーが発生しました。" + ioe.toString());
			}
		}
		return resultByteArry;
	}

}
