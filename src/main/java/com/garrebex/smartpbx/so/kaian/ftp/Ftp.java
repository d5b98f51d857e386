/*
 * Wraps an Apache Commons Net FTPClient to connect and log in to one server, upload local files in
 * binary mode and rename remote files, retrying each step on failure. connect() must succeed
 * first: it creates the client that the other methods use, and disconnect() logs out and closes
 * it. Each step runs the same loop: try, log a warning on any exception, then either sleep
 * retryInterval seconds and try again if the retries used are still under retryMaxCount, or
 * rethrow. A step succeeds only when the server's reply code is a positive completion (2xx).
 */
package com.garrebex.smartpbx.so.kaian.ftp;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class Ftp {

	  private static Logger log  = Logger.getLogger(Ftp.class);

	  private FTPClient ftpclient = null;
	  private String host = null;
	  /**
	   * Replaced by the constructor argument; the initial value only holds until then.
	   */
	  private int port = 22;
	  private String user = null;
	  private String password = null;
	  /**
	   * Milliseconds for connection, socket reads and data transfers; no constructor argument or
	   * other assignment changes it, so it stays 10000 ms.
	   */
	  private int timeout = 10000;
	  /**
	   * Retries allowed after the first attempt: 0 gives one attempt per step, 2 gives up to
	   * three.
	   */
	  private int retryMaxCount = 0;
	  /**
	   * Seconds between attempts; multiplied by 1000 for Thread.sleep, so 10 gives a 10000 ms
	   * pause.
	   */
	  private int retryInterval = 10;

	  public Ftp(
	      String host, int port, String user, String password, int retryMaxCount, int retryInterval) {
	    this.host = host;
	    this.port = port;
	    this.user = user;
	    this.password = password;
	    this.retryMaxCount = retryMaxCount;
	    this.retryInterval = retryInterval;
	  }
	  
	  /**
	   * リモートのFTPサーバに接続する。
	   * @throws Exception
	   */
	  public void connect() throws Exception {
		  
	    // Checked before any network traffic, so missing credentials fail at once and are not
	    // retried.
	    if (null == this.user || null == this.password) {
	        throw new IllegalArgumentException("ユーザ名またはパスワードがnullです");
	      }
	    
	    // A new client on every connect() call; in active mode the server opens data connections
	    // back to this host.
	    ftpclient = new FTPClient();
	    ftpclient.enterLocalActiveMode();

	    boolean connectFlag = false;
	    int retryCount = 0;
	    log.debug("try to connect.   host=" + this.host + "  port=" + this.port);
	    
	    while (true != connectFlag) {
	      
	      try {
	        
	    	// ftp connection!!
	        this.ftpclient.connect(this.host, this.port);
	        
	        // Set after connecting: the socket and data timeouts bound later reads and transfers,
	        // and the default timeout applies to sockets opened on later attempts.
	        this.ftpclient.setDefaultTimeout(this.timeout);
	        this.ftpclient.setSoTimeout(this.timeout);
	        this.ftpclient.setDataTimeout(this.timeout);
	        
	        // A refusing greeting (busy, too many connections) closes the socket and takes the
	        // counted retry path below.
	        if (true != FTPReply.isPositiveCompletion(ftpclient.getReplyCode())) {
	            String message = 
	                "FTPサーバへの接続に失敗しました。:" + this.ftpclient.getReplyString();
	            log.warn(message);
	            this.ftpclient.disconnect();
	            throw new Exception(message);
	          }
	        
	        log.info("FTPサーバへ接続しました。");
	        connectFlag = true;

	        //FTPの接続できなかった場合
	      } catch (Exception e) {
	        
	          String message   = "FTPサーバへの接続でエラーが発生しました。   " 
	          		 +  "試行回数 ="	+ (retryCount + 1) + ", " 
	                 + "ホスト =" + this.host + ", "
	                 + "ポート =" + this.port + ", "
	                 + "エラー内容 ："+ e.toString();
	          
	          log.warn(message);

	        //リトライの件数しー超えたか？
	        if (retryCount >= this.retryMaxCount) {
	            log.info(" over max retry count ");
	            throw e;
	          }
	        retryCount++;
	        Thread.sleep(retryInterval * 1000);
	        
	      }//try - catch
	      
	    }//while
	    
	    // Both counters are reset so login gets its own full retry budget, separate from the
	    // connect attempts; login retries reuse the connection already open.
	    connectFlag = false;
	    retryCount = 0;
	    
	    //ログインする
	    while (true != connectFlag) {
	        try {
	            // Login counts as successful only if the boolean result and the reply code both
	            // show success.
	            if (true != this.ftpclient.login(this.user, this.password)
	                || true != FTPReply.isPositiveCompletion(ftpclient.getReplyCode())) {
	              String message =
	                  "FTPサーバへのログインに失敗しました。   "
	                      + "username=" + this.user + ", password=****"
	                      + ", ReplyCode:" + this.ftpclient.getReplyString();
	              throw new Exception(message);
	            }
	            log.info("FTPサーバへのログインしました。");

	            connectFlag = true;
	          } catch (Exception e) {
	            log.warn(e.toString() + ", 試行回数=" + (retryCount + 1));
	            if (retryCount >= this.retryMaxCount) {
	              log.info(" over max retry count ");
	              throw e;
	            }
	            retryCount++;
	            Thread.sleep(this.retryInterval * 1000);
	          }
	    }//while
	  }//connect() method
	  
	  /**
	   * リモートのFTPサーバとの接続を閉じる。
	   * エラーが発生しても例外はスローしない。
	   */
	  public void disconnect() {
		  
	    // Nothing to do if connect() was never called.
	    if (null == this.ftpclient) return;

	    try {
	        
	      if (true != ftpclient.logout()) {
	        log.warn("FTPサーバへのログアウトに失敗しました。: " + ftpclient.getReplyString());
	      } else {
	        log.info("FTPサーバからのログアウトしました。");
	      }
	      // Runs whether or not the logout succeeded.
	      ftpclient.disconnect();
	      log.info("FTPサーバとの接続を切断しました。");
	    } catch (IOException e) {
	      log.warn("FTPサーバへのログアウトもしくは切断でエラーが発生しました。"
	          + "エラー内容 :" + e.toString());
	      // A failed logout still closes the socket.
	      try { ftpclient.disconnect(); } catch (IOException ioe) {}
	    }
	  }//disconnect() method

	  
	 /**
	  * ファイルタイプをバイナリタイプに設定する。
	  * @throws IOException
	  */
	  public void setFileTypeBinary() throws IOException {
		  
	    // Before connect() there is no client, so the call is skipped without error.
	    if (null != this.ftpclient) {
	      this.ftpclient.setFileType(FTP.BINARY_FILE_TYPE);
	      log.debug("set File type to BINARY");
	    }
	  }//setFileType() method
	  
	  /**
	   * Same as setFileTypeBinary but for ASCII; sendFile switches back to binary on every
	   * attempt, so this setting does not carry into an upload.
	   */
	  public void setFileTypeASCII() throws IOException {
		  
		if (null != this.ftpclient) {
		  this.ftpclient.setFileType(FTP.ASCII_FILE_TYPE);
		  log.debug("set File type to ASCII");
		 }
	  }//setFileType() method
	  
	  /**
	   * ファイル送信処理を呼び出す。
	   * @param localFlename  ローカルファイル名
	   * @param remoteFlename リモートファイル名
	   * @throws Exception 実行失敗時
	   */
	  public void sendFile(String localFlename, String remoteFlename)
	      throws Exception {

	    // Needs a client that connect() has connected and logged in.
	    boolean sendFlag = false;
	    int retryCount = 0;
	    String message = "";
	    
	    while (true != sendFlag) {
		    
	      try { //ファイル送信する
	        
	    	//localFile read in.  
	        FileInputStream fis = null;
	        // The stream is reopened on every attempt because storeFile consumes it; an unreadable
	        // local file also counts as a failed attempt and is retried.
	        try {
	            log.info("read file.  filename=" + localFlename);
	            fis = new FileInputStream(localFlename);
	          } catch (Exception e) {
	            if ( null != fis) {
	              try { fis.close(); } catch (IOException ioe) {}
	            }
	            message = "ローカルのファイルの読み込みに失敗しました。  "
	                + "ファイル名=" + localFlename + ", エラー内容=" + e.toString();
	            log.warn(message);
	            throw e;
	          }//try
	        
	        try {
	            this.setFileTypeBinary();
	            ftpclient.enterLocalActiveMode();
	            log.info("starting to put file.  filename=" + remoteFlename);
	            // The boolean result of storeFile is not used; the reply code checked next decides
	            // success.
	            this.ftpclient.storeFile(remoteFlename, fis);
	            if (true != FTPReply.isPositiveCompletion(ftpclient.getReplyCode())) {
	              throw new Exception(
	                  "リモートへのファイルの配置に失敗しました。:" + ftpclient.getReplyString());
	            }
	            log.info("FTPサーバにファイルを配置しました。" + "  ファイル名=" + remoteFlename);
	            sendFlag = true;
	          } catch (IOException e) {
	            message = "リモートへのファイルの配置に失敗しました。"
	                + "  ファイル名=" + remoteFlename + ", エラー内容=" + e.toString();
	            log.warn(message);
	            throw e;
	          } finally {
	            // Closes the stream after success or failure, so each retry starts from a new
	            // stream.
	            if ( null != fis) {
	              try { fis.close(); } catch (IOException ioe) {}
	            }
	          }
	        //ファイル送信する
	      } catch (Exception e) {
	        // Catches both the rethrown IOException and the reply-code exception, so both count
	        // toward retryMaxCount.
	        log.warn("ファイルの送信処理に失敗しました。, 試行回数="
	            + (retryCount + 1) + ", エラー内容：" + e.toString());
	        if (retryCount >= this.retryMaxCount) {
	          log.info(" over max retry count ");
	          throw e;
	        }
	        //リトライの回数が超えないの場合
	        retryCount++;
	        Thread.sleep(this.retryInterval * 1000);
	      }
	      
	    }//while
	    
	  }//sendFile()
	  
	  /**
	   * リモートのファイルをリネームする。
	   * @param beforeFilename 変更前ファイル名
	   * @param afterFilename 変更後ファイル名
	   * @throws Exception 実行失敗時
	   */
	  public void renameRemoteFile(String beforeFilename, String afterFilename)
	      throws Exception {
	    boolean renameFlag = false;
	    int retryCount = 0;
	    String message = "";
	    while (true != renameFlag) {
	      try { //ファイルのリネーム実行
	    	    // Mode and timeouts are set again on every attempt before the rename, which
	    	    // FTPClient sends as RNFR followed by RNTO.
	    	    ftpclient.enterLocalActiveMode();
	    	    ftpclient.setDefaultTimeout(timeout);
		        ftpclient.setSoTimeout(timeout);
		        ftpclient.setDataTimeout(timeout);  
		        log.info("starting to rename file.  before-filename=" + beforeFilename
		            + "  after-filename=" + afterFilename);
	            // The boolean result is ignored; the reply code below decides success.
	            this.ftpclient.rename(beforeFilename, afterFilename);
	            if (true != FTPReply.isPositiveCompletion(this.ftpclient.getReplyCode())) {
	              throw new Exception(
	                  "リモートへのファイルのリネームに失敗しました。:" + ftpclient.getReplyString());
	            }
	            log.info("リモートのファイルのファイル名を変更しました。"
	                + "    変更前=" + beforeFilename + ", 変更後=" + afterFilename);
	            renameFlag = true;
	          } catch (Exception e) {
	            message = "リモートのファイルのファイル名の変更に失敗しました。"
	                + "    変更前=" + beforeFilename + ", 変更後=" + afterFilename
	                + ", 試行回数=" + (retryCount + 1);
	            log.warn(message);
	            if (retryCount >= this.retryMaxCount) {
	              log.info(" over max retry count ");
	              throw e;
	            }
	            retryCount++;
	            Thread.sleep(this.retryInterval * 1000);
	          }
	      //ファイルのリネーム実行
	    }//while
	    
	  }

}//Ftp Class
