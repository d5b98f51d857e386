/*
 * Builds the activation guide CSV for a service order, uploads it by FTP and then deletes the
 * local copy. outputCsvFileToLocal loads the N number info and the SO info. It fills one list of
 * lines through the inherited setup methods in a fixed order (header, SO, PBX admin, PBX,
 * extensions), writes the list to a local file and returns that file's name. uploadFile takes the
 * name back, sends the file to a temporary remote path, renames it to the final path and, only on
 * success, calls removeFile. Output failures are rethrown, while upload and removal failures are
 * only logged.
 */
package com.garrebex.smartpbx.so.kaian;

import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.SoInfo;
import com.garrebex.smartpbx.so.kaian.ftp.Ftp;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.model.VpnOderChangeInfo;
import com.garrebex.smartpbx.so.util.LogMessage;
import com.garrebex.smartpbx.so.util.SoCommonValue;
import com.garrebex.smartpbx.so.util.SoProperties;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ファイル操作クラス
 */
public class KaianCreator extends Kaian {

	private static Logger log = Logger.getLogger(KaianCreator.class);
	//singleton.
	private static KaianCreator theInstance = new KaianCreator();
	/**
	 * The constructor is private, so the eagerly created theInstance is the only instance and
	 * every caller shares it through getInstance.
	 */
	private KaianCreator(){}

	public static KaianCreator getInstance() {
		return theInstance;
	}

	
	/**
	 * 開通案内書(CSV形式)を生成する。
	 * @return ローカルに出力した開通案内書(CSV形式)のファイル名
	 * @throws Exception
	 */
	public String outputCsvFileToLocal(Connection dbConnection,long soInfoId,long vmInfoId,long nNumberInfoId,List<Long> extensionNumberInfoIdList,VpnOderChangeInfo vpnOderChangeInfo) throws Exception {
		log.debug("method start :outputCsvFileToLocal  soInfoId=" + soInfoId);
		
		String outputFilename = null;
		List<StringBuffer> lines = new ArrayList<StringBuffer>();
		NNumberInfo nNumberInfo = null;
		SoInfo soInfo = null;
		try{
			// Only null is rejected; an empty list passes, skips the sort below and still reaches
			// setExtInfo.
			if (null == extensionNumberInfoIdList){
				throw new IllegalArgumentException("内線番号情報IDのリストがnullです。");
			}
				
			//N番情報を取得する
			Result<NNumberInfo> reultGetNNum = KaianCreatorDAO.getInstance().getNNumberInfoById(dbConnection, nNumberInfoId);
			// An NG return code and a null payload are both treated as failure; the thrown
			// exception lands in this method's own catch, which logs it a second time and wraps
			// it.
			if (SoCommonValue.ReturnCode.NG == reultGetNNum.getRetCode() || null == reultGetNNum.getData()){
				//取得できない場合はエラーログを出力して処理終了
				String message ="N番情報の取得に失敗しました。  N番情報ID="+nNumberInfoId;
				log.error(message);
				throw new Exception(message);
			}
			else{
				nNumberInfo = reultGetNNum.getData();
			}

			//開通案内情報の元となるSO情報の取得
			soInfo = getSoInfo(dbConnection, soInfoId);
			//開通案内書の作成	
			//見出しセットアップ
			setCsvHeader(lines);
			//SO情報セットアップ
			setSoInfo(lines, dbConnection, soInfo);
			//PBX管理者情報セットアップ
			setPbxAdminInfo(lines, dbConnection, nNumberInfoId);
			//PBX情報セットアップ
			setPbxInfo(lines, dbConnection, nNumberInfoId,vmInfoId,vpnOderChangeInfo);
			//内線番号のソート
			if (extensionNumberInfoIdList.size() != 0){
				// The same list object is then handed to setExtInfo, so the extension lines follow
				// whatever order the list has after this call.
				sortExtensionNumberInfo(dbConnection, nNumberInfoId, extensionNumberInfoIdList);
			}
			//内線情報セットアップ
			setExtInfo(lines, dbConnection, nNumberInfoId, extensionNumberInfoIdList);

			//出力ファイル名を取得する
			outputFilename = getFilename(nNumberInfo.getNNumberName());
			//開通案内書をファイルに出力する
			writeFile(outputFilename,lines);
			// The SO's reserved number is logged as the Web entry ID, and the full local path is
			// logged rather than the bare name.
			log.info(LogMessage.mergeCodeAndMessage("I020714",String.format("開通案内を出力しました。  WebエントリID=%s、ファイル名=%s",soInfo.getSoNumberReserved(),getLocatFilePath(outputFilename))));

		}
		catch(Exception e){
			//開通案内情報の元となるSO情報がない場合も考慮。エラーログ用に空のインスタンスを作成
			if (null == soInfo){
				// soInfo is still null when the failure happened before getSoInfo returned; the
				// blank instance lets the error message be formatted instead of raising a second
				// exception inside the catch.
				soInfo = new SoInfo();
			}
			//ログ出力用にWebエントリID取得失敗を考慮
			log.error(LogMessage.mergeCodeAndMessage("E020715",String.format("開通案内を出力に失敗しました。  WebエントリID=%s、エラー内容：%s",soInfo.getSoNumberReserved(),e.toString())));

			// Only the cause's toString text is carried into the new exception, so the original
			// stack trace is not chained.
			throw new Exception("開通案内の出力に失敗しました。  :"+e.toString());
		}

		log.debug("method end   :outputCsvFileToLocal. return=" + outputFilename);
		// The bare file name is returned, not the path; uploadFile and removeFile expect this same
		// name and resolve it again with getLocatFilePath.
		return outputFilename;
	}

	/**
	 * 開通案内書(CSV形式)が存在する場合、FTPサーバにアップロードする。
	 * @param soInfoId
	 * @throws Exception
	 */
	public void uploadFile(Connection dbConnection,long soInfoId,String filenameOfLocal) throws Exception{
		log.debug("method start :uploadCsvFile  filenameOfLocal=" + filenameOfLocal);
		
		SoInfo soInfo = null;
		String localFilePath = null;
		String remoteFilePathPut = null;
		String remoteFilePathRename = null;
		
		try{
			// The empty-string check matters because all three paths below are derived from this
			// one name.
			if (null == filenameOfLocal || filenameOfLocal.equals("")){
				throw new IllegalArgumentException("ファイル名が空文字もしくはnullです。");
			}
			// One name yields three paths: the local file, the remote upload target and the remote
			// name it gets after the rename.
			localFilePath = getLocatFilePath(filenameOfLocal);
			remoteFilePathPut = getRemoteFilePathBeforeRename(filenameOfLocal);
			remoteFilePathRename = getRemoteFilePathAfterRename(filenameOfLocal);


			//ログ出力用にSO情報を取得
			soInfo = getSoInfo(dbConnection, soInfoId);

			Ftp ftp = new Ftp(	SoProperties.PropertiesValue.SERVER_KAIAN_HOST,
			SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PORT,
			SoProperties.PropertiesValue.SERVER_KAIAN_FTP_USERNAME,
			SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PASSWORD,
			SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
			SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL); 

			// connect is outside the inner try, so a failed connect skips disconnect and goes
			// straight to the outer catch.
			ftp.connect();
			try {
				ftp.sendFile(localFilePath, remoteFilePathPut);//FTP転送する
				// The rename runs only if sendFile returned without throwing, so the final remote
				// name appears only after a complete transfer.
				ftp.renameRemoteFile(remoteFilePathPut, remoteFilePathRename);//ファイルの拡張子を変更。
			} finally {
				// The finally block closes the connection even when the send or the rename throws;
				// the exception still propagates to the outer catch.
				ftp.disconnect();
			}
			

			// The local file is removed only after both send and rename succeed; on any failure it
			// stays on disk.
			log.info(LogMessage.mergeCodeAndMessage("I020716",String.format("開通案内を配置しました。  WebエントリID=%s、ファイル名=%s",soInfo.getSoNumberReserved(),getLocatFilePath(filenameOfLocal))));
			//配置に成功したファイルを削除する
			removeFile(dbConnection, soInfoId,filenameOfLocal);
				
		}
		catch(Exception e){
			// The exception is swallowed here, so callers get a normal return whether or not the
			// upload worked.
			if (null == soInfo){
				soInfo = new SoInfo();
			}
			//失敗したことだけ記録しておき、後続処理を継続する。
			log.warn(LogMessage.mergeCodeAndMessage("W020717",String.format("開通案内の配置に失敗しました。  WebエントリID=%s、(ローカル)ファイル名=%s、エラー内容：%s",soInfo.getSoNumberReserved(),getLocatFilePath(filenameOfLocal),e.toString())));
		}
		log.debug("method end   :uploadCsvFile ");
	}
	
	/**
	 * 開通案内書(CSV形式)が存在する場合、出力したファイルを削除する。
	 * @param soInfoId
	 */
	public void removeFile(Connection dbConnection,long soInfoId,String filenameOfLocal) {
		log.debug("method start :removeFile.  filenameOfLocal=" + filenameOfLocal);
		
		// Returns without deleting if either argument is null; the connection is needed only for
		// the SO lookup used in the log message.
		if(null == dbConnection || null == filenameOfLocal){
			log.warn("DBコネクションまたは削除対象のファイルパスがnullです。");
			return;
		}
		
		SoInfo soInfo = null;
		String localFilePath = getLocatFilePath(filenameOfLocal);
		try{
			//ログ出力用にSO情報を取得
			soInfo = getSoInfo(dbConnection, soInfoId);
			//ファイルを削除する。
			File file = new File(localFilePath);
			// A missing file is not treated as an error, and the I020718 success message below is
			// logged either way.
			if(file.exists()){
				log.info("start to remove file. file=" + localFilePath);
				file.delete();
				log.info("complete to remove file. file=" + localFilePath);
			}
			
			log.info(LogMessage.mergeCodeAndMessage("I020718",String.format("ローカルディスク上の開通案内のファイルを削除しました。  WebエントリID=%s、ファイル名=%s",soInfo.getSoNumberReserved(),getLocatFilePath(filenameOfLocal))));
		}
		catch(Exception e){
			if (null == soInfo){
				soInfo = new SoInfo();
			}
			
			log.warn(LogMessage.mergeCodeAndMessage("W020719",String.format("ローカルディスク上の開通案内のファイル削除に失敗しました。   WebエントリID=%s、(ローカル)ファイル名=%s、エラー内容：%s",soInfo.getSoNumberReserved(),getLocatFilePath(filenameOfLocal),e.toString())));
			//後続処理は実行するので、ここでは例外はスローしない。
		}
		log.debug("method end   :removeFile.  ");
	}
}
