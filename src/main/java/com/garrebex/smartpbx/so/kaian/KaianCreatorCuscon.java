/*
 * Produces the same activation guide CSV for on-demand output tied to an N number rather than a
 * service order. No SO record is read. Instead, a placeholder SoInfo carries the N number and a
 * marked label that stands in for the Web entry ID in every log message. setSoInfo is overridden
 * so the SO-Info row has blank SO fields. The file is then uploaded by FTP (temporary name, then
 * rename) and deleted locally. Unlike KaianCreator, the upload method rethrows failures and leaves
 * the local file in place, while removal still only logs its failures.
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

public class KaianCreatorCuscon extends Kaian{

	//singleton.
	private static KaianCreatorCuscon theInstance = new KaianCreatorCuscon();
	/**
	 * The private constructor keeps the eagerly created theInstance as the sole instance.
	 */
	private KaianCreatorCuscon(){}

	/**
	 * SoProperties.getInstance() runs on every call, before the caller can reach the upload method
	 * that reads the FTP settings from SoProperties.PropertiesValue.
	 */
	public static KaianCreatorCuscon getInstance() {
		//プロパティ読み込み
		SoProperties.getInstance();
		return theInstance;
	}

	/**
	 * The logger is declared after theInstance; this is harmless because the constructor is empty
	 * and does not log.
	 */
	private static Logger log = Logger.getLogger(KaianCreatorCuscon.class);

	/**
	 * カスコン用の開通案内書(CSV形式)を作成して、ローカルに出力する。
	 * @throws Exception
	 */
	public String outputCsvFileToLocalForCuscon(Connection dbConnection,long vmInfoId,long nNumberInfoId,List<Long> extensionNumberInfoIdList,VpnOderChangeInfo vpnOderChangeInfo)throws Exception{
		log.debug("method start :outputCsvFileToLocal  nNumberInfoId=" + nNumberInfoId);

		String outputFilename = null;
		List<StringBuffer> lines = new ArrayList<StringBuffer>();
		NNumberInfo nNumberInfo = null;
		SoInfo soInfo = null;
		try{
			// Only null is rejected; an empty list skips the sort but still reaches setExtInfo.
			if (null == extensionNumberInfoIdList){
				throw new IllegalArgumentException("内線番号情報IDのリストがnullです。");
			}

			//N番情報を取得する
			Result<NNumberInfo> reultGetNNum = KaianCreatorDAO.getInstance().getNNumberInfoById(dbConnection, nNumberInfoId);
			// An NG return code and null data both count as failure; the exception is caught
			// below, logged as E020715 and wrapped.
			if (SoCommonValue.ReturnCode.NG == reultGetNNum.getRetCode() || null == reultGetNNum.getData()){
				//取得できない場合はエラーログを出力して処理終了
				String message ="N番情報の取得に失敗しました。  N番情報ID="+nNumberInfoId;
				log.error(message);
				throw new Exception(message);
			}
			else{
				nNumberInfo = reultGetNNum.getData();
			}
			//この時点では未取得なので他のメソッドに対する基準表記とnnumberだけセットする
			soInfo = new SoInfo();
			soInfo.setnNumber(nNumberInfo.getNNumberName());
			// The label is the fixed marker followed by the N number, e.g. N number N001 gives
			// "[開通案内随時出力機能]N001".
			soInfo.setSoNumberReserved("[開通案内随時出力機能]" + nNumberInfo.getNNumberName());//指定表記
		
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
				// The same list object goes to setExtInfo next, so the extension rows follow
				// whatever order it has after this call.
				sortExtensionNumberInfo(dbConnection, nNumberInfoId, extensionNumberInfoIdList);
			}
			//内線情報セットアップ
			setExtInfo(lines, dbConnection, nNumberInfoId, extensionNumberInfoIdList);

			//出力ファイル名を取得する
			outputFilename = getFilename(nNumberInfo.getNNumberName());
			//開通案内書をファイルに出力する
			writeFile(outputFilename,lines);
			// The logged Web entry ID is the placeholder label, not a real SO number.
			log.info(LogMessage.mergeCodeAndMessage("I020714",String.format("開通案内を出力しました。  WebエントリID=%s、ファイル名=%s",soInfo.getSoNumberReserved(),getLocatFilePath(outputFilename))));

		}
		catch(Exception e){
			//開通案内情報の元となるSO情報がない場合も考慮。エラーログ用に空のインスタンスを作成
			if (null == soInfo){
				// soInfo is null only if the failure came before the placeholder was built, for
				// example on a null list or a failed N number lookup.
				soInfo = new SoInfo();
			}
			//ログ出力用にWebエントリID取得失敗を考慮
			log.error(LogMessage.mergeCodeAndMessage("E020715",String.format("開通案内を出力に失敗しました。  WebエントリID=%s、エラー内容：%s",soInfo.getSoNumberReserved(),e.toString())));

			// The cause is reduced to its toString text, and the stack trace is not chained.
			throw new Exception("開通案内の出力に失敗しました。  :"+e.toString());
		}

		log.debug("method end   :outputCsvFileToLocal. return=" + outputFilename);
		return outputFilename;
	}

	/**
	 * 開通案内書(CSV形式)が存在する場合、FTPサーバにアップロードする。
	 * @param nNumberInfoId
	 * @throws Exception
	 */
	public void uploadFileForCuscon(Connection dbConnection,long nNumberInfoId,String filenameOfLocal) throws Exception{
		log.debug("method start :uploadCsvFile  filenameOfLocal=" + filenameOfLocal);
	
		// soInfo is created up front so the catch can format its message without a null check; its
		// label stays unset until the N number lookup succeeds.
		SoInfo soInfo = new SoInfo();
		String localFilePath = null;
		String remoteFilePathPut = null;
		String remoteFilePathRename = null;
		NNumberInfo nNumberInfo = null;

		try{
			// The empty-string check guards all three derived paths, which share this one name.
			if (null == filenameOfLocal || filenameOfLocal.equals("")){
				throw new IllegalArgumentException("ファイル名が空文字もしくはnullです。");
			}
			localFilePath = getLocatFilePath(filenameOfLocal);
			remoteFilePathPut = getRemoteFilePathBeforeRename(filenameOfLocal);
			remoteFilePathRename = getRemoteFilePathAfterRename(filenameOfLocal);

		
			//N番情報を取得する
			Result<NNumberInfo> reultGetNNum = KaianCreatorDAO.getInstance().getNNumberInfoById(dbConnection, nNumberInfoId);
			// The N number is looked up here only to build the log label; a failed lookup aborts
			// the upload before any FTP connection is made.
			if (SoCommonValue.ReturnCode.NG == reultGetNNum.getRetCode() || null == reultGetNNum.getData()){
				//取得できない場合はエラーログを出力して処理終了
				String message ="N番情報の取得に失敗しました。  N番情報ID="+nNumberInfoId;
				log.error(message);
				throw new Exception(message);
			}
			else{
				nNumberInfo = reultGetNNum.getData();
			}
			soInfo.setSoNumberReserved("[開通案内随時出力機能]" + nNumberInfo.getNNumberName());//指定表記

			Ftp ftp = new Ftp(	SoProperties.PropertiesValue.SERVER_KAIAN_HOST,
			SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PORT,
			SoProperties.PropertiesValue.SERVER_KAIAN_FTP_USERNAME,
			SoProperties.PropertiesValue.SERVER_KAIAN_FTP_PASSWORD,
			SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT,
			SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL); 

			// A failed connect is outside the inner try, so disconnect is skipped and the outer
			// catch rethrows.
			ftp.connect();
			try {
				ftp.sendFile(localFilePath, remoteFilePathPut);//FTP転送する。
				// The rename runs only after sendFile completes, so the final remote name appears
				// only for a fully sent file.
				ftp.renameRemoteFile(remoteFilePathPut, remoteFilePathRename);//ファイルの拡張子を変更。
			} finally {
				ftp.disconnect();
			}

			log.info(LogMessage.mergeCodeAndMessage("I020716",String.format("開通案内を配置しました。  WebエントリID=%s、ファイル名=%s",soInfo.getSoNumberReserved(),getLocatFilePath(filenameOfLocal))));
			//配置に成功したファイルを削除する
			removeFileForCuscon(dbConnection, nNumberInfoId,filenameOfLocal);

		}
		catch(Exception e){
			//失敗した場合はローカルにファイルを残す
			log.warn(LogMessage.mergeCodeAndMessage("W020717",String.format("開通案内の配置に失敗しました。  WebエントリID=%s、(ローカル)ファイル名=%s、エラー内容：%s",soInfo.getSoNumberReserved(),getLocatFilePath(filenameOfLocal),e.toString())));

			// Unlike KaianCreator.uploadFile, the failure reaches the caller, but only as message
			// text wrapped in a new Exception.
			throw new Exception("開通案内の配置に失敗しました。  :" + e.toString());
		}
		log.debug("method end   :uploadCsvFile ");
	}

	/**
	 * 開通案内書(CSV形式)が存在する場合、出力したファイルを削除する。
	 * @param nNumberInfoId
	 */
	public void removeFileForCuscon(Connection dbConnection,long nNumberInfoId,String filenameOfLocal) {
		log.debug("method start :removeFile.  filenameOfLocal=" + filenameOfLocal);

		// A null connection or name returns early without deleting anything, because the N number
		// lookup below needs the connection.
		if(null == dbConnection || null == filenameOfLocal){
			log.warn("DBコネクションまたは削除対象のファイルパスがnullです。");
			return;
		}

		// The placeholder exists so the catch can log even when the lookup fails before the label
		// is set.
		SoInfo soInfo = new SoInfo();
		NNumberInfo nNumberInfo = null;
		String localFilePath = getLocatFilePath(filenameOfLocal);
		try{		
			//N番情報を取得する
			Result<NNumberInfo> reultGetNNum = KaianCreatorDAO.getInstance().getNNumberInfoById(dbConnection, nNumberInfoId);
			// If this lookup fails, the throw skips the deletion entirely, so the local file stays
			// even though the upload may have succeeded.
			if (SoCommonValue.ReturnCode.NG == reultGetNNum.getRetCode() || null == reultGetNNum.getData()){
				//取得できない場合はエラーログを出力して処理終了
				String message ="N番情報の取得に失敗しました。  N番情報ID="+nNumberInfoId;
				log.error(message);
				throw new Exception(message);
			}
			else{
				nNumberInfo = reultGetNNum.getData();
			}
			soInfo.setSoNumberReserved("[開通案内随時出力機能]" + nNumberInfo.getNNumberName());//指定表記

			//ファイルを削除する。
			File file = new File(localFilePath);
			// A file that is already gone is not an error, and the I020718 message is logged
			// either way.
			if(file.exists()){
				log.info("start to remove file. file=" + localFilePath);
				file.delete();
				log.info("complete to remove file. file=" + localFilePath);
			}
			
			log.info(LogMessage.mergeCodeAndMessage("I020718",String.format("ローカルディスク上の開通案内のファイルを削除しました。  WebエントリID=%s、ファイル名=%s",soInfo.getSoNumberReserved(),getLocatFilePath(filenameOfLocal))));

		}
		catch(Exception e){
			// Failures are logged as W020719 and swallowed, so a caller such as
			// uploadFileForCuscon continues as if the removal had succeeded.
			log.warn(LogMessage.mergeCodeAndMessage("W020719",String.format("ローカルディスク上の開通案内のファイル削除に失敗しました。   WebエントリID=%s、(ローカル)ファイル名=%s、エラー内容：%s",soInfo.getSoNumberReserved(),getLocatFilePath(filenameOfLocal),e.toString())));
			//後続処理は実行するので、ここでは例外はスローしない。
		}
		log.debug("method end   :removeFile.  ");
	}
	
	/**
	 *カスコン用なのでSO番号等は空文字で出力する
	 *SO情報セットアップ
	 * @param lines
	 * @param dbConnection
	 * @param soInfo
	 * @throws Exception
	 */
	@Override
	protected void setSoInfo(List<StringBuffer> lines,Connection dbConnection,SoInfo soInfo) throws Exception{
		
		// dbConnection is not used here, so only lines and soInfo are checked.
		if (null == lines || null == soInfo){
			throw new IllegalArgumentException("開通案内情報の出力に必要な情報がnullです");
		}
		log.debug("method setSoInfo() start.");
		
		// There is a single SO-Info row, so its record number is always 1.
		Integer recordNum = 1;
		// The template holds nine %Name% placeholders; each call below is given the name without
		// its percent signs and returns the buffer that replaces one_line.
		StringBuffer one_line = new StringBuffer("%Record-Type%,%Record-Number%,%SO-Number%,%SO-Brunch-Number%,%SO-Brunch-Number-Reserved%,%Order-Type%,%SO-Order-Date%,%SO-Establish-Date%,%N-Number%");
		
		one_line = subStringWithAddPercent(one_line, "Record-Type", "SO-Info");//固定文字列
		one_line = subStringWithAddPercent(one_line, "Record-Number", recordNum.toString());//固定1件
		one_line = subStringWithAddPercent(one_line, "SO-Number", "");//空文字固定
		one_line = subStringWithAddPercent(one_line, "SO-Brunch-Number", "");//空文字固定
		one_line = subStringWithAddPercent(one_line, "SO-Brunch-Number-Reserved", "");//空文字固定。
		one_line = subStringWithAddPercent(one_line, "Order-Type", "");//空文字固定。
		one_line = subStringWithAddPercent(one_line, "SO-Order-Date", "");//空文字固定
		one_line = subStringWithAddPercent(one_line, "SO-Establish-Date", "");//空文字固定
		// The only non-blank SO field, taken from the N number that the caller copied into the
		// placeholder SoInfo.
		one_line = subStringWithAddPercent(one_line, "N-Number", soInfo.getnNumber());
		
		// Exactly one line is appended, right after the header lines added by setCsvHeader.
		lines.add(one_line);
		
		log.debug("method setSoInfo() end.");
		return;
		
	}
	
}
