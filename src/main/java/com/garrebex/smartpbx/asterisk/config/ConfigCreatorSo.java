/*
 * Regenerates the Asterisk configuration files of one N number from database records, stores their
 * contents in the backup table, and swaps them onto the PBX VM over SFTP before asking Asterisk
 * for a SIP reload through AMI. createAllConfig drives a run: private set…Data helpers fill
 * parallel lists, ConfigCreatorFile computes paths and writes the files, executeBackUp records
 * them, and executeFileUpload installs them. The upload stages files in temporary paths and moves
 * live files aside as backups. It then renames the staged files into place, and restores the
 * backups if a later step or the reload fails. A traffic collection script is also generated and
 * moved into place over SSH.
 */
package com.garrebex.smartpbx.asterisk.config;

import com.garrebex.smartpbx.asterisk.ami.Ami;
import com.garrebex.smartpbx.asterisk.traffic.Ssh;
import com.garrebex.smartpbx.asterisk.traffic.TrafficReportCollectionScriptCreator;
import com.garrebex.smartpbx.asterisk.util.security.Sftp;
import com.garrebex.smartpbx.model.db.AbsenceBehaviorInfo;
import com.garrebex.smartpbx.model.db.CallRegulationInfo;
import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.IncomingGroupInfo;
import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.OutsideCallIncomingInfo;
import com.garrebex.smartpbx.model.db.OutsideCallInfo;
import com.garrebex.smartpbx.model.db.PbxFileBackupInfo;
import com.garrebex.smartpbx.model.db.SoInfo;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.util.LogMessage;
import com.garrebex.smartpbx.so.util.SoCommonValue;
import com.garrebex.smartpbx.so.util.SoProperties;
import com.garrebex.smartpbx.so.util.SoUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Creates the Asterisk configuration files for an SO and uploads them to the VM.
 */
public class ConfigCreatorSo {
    /**
     * Private so that the only instance is the one built by Inner. Its only work is building
     * ConfigCreatorProperties. Any failure there is logged at debug level and turned into a
     * RuntimeException, so the singleton is never created half-initialized.
     */
    private ConfigCreatorSo(){
        try{
            configCreatorProperties = new ConfigCreatorProperties();
        }catch(Exception e){
            log.debug(e.toString());
            // Thrown while Inner is being initialized, so the JVM hands the first getInstance
            // caller an ExceptionInInitializerError wrapping it. Any later access to Inner then
            // fails with NoClassDefFoundError instead of retrying the constructor.
            throw new RuntimeException("Singleton constructor failure!");
        }
    }

    /**
     * Lazy holder singleton. Inner is initialized on the first call, under the JVM's
     * class-initialization lock, so concurrent first calls share one instance without explicit
     * synchronization. Loading ConfigCreatorSo alone does not run the constructor.
     */
    public static ConfigCreatorSo getInstance(){
        try{
            return Inner.theInstance;
        } catch (ExceptionInInitializerError e) {
            // Rethrows the same error object. The catch adds no handling, so callers see the
            // initialization failure exactly as the JVM reported it.
            throw e;
        }
    }

    /**
     * Holder class whose only job is to delay construction until getInstance first reads
     * theInstance.
     */
    private static class Inner{
        private static ConfigCreatorSo theInstance
                = new ConfigCreatorSo();
    }

    private static ConfigCreatorProperties configCreatorProperties = null;
    static private Logger log = Logger.getLogger(ConfigCreatorSo.class);

    /** temporary directory */
    private static final String TMP_PATH = "/tmp/";
    /** Directory the traffic collection script is placed in */
    private static final String CUSCON_TRAFFIC_LOG_DIR_PATH = SoProperties.PropertiesValue.CUSCON_TRAFFIC_LOG_DIR_PATH;
    /** Template path of the traffic collection script */
    private static final String CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH = SoProperties.PropertiesValue.CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH;
    /** File name of the traffic collection script */
    private static final String TRAFFIC_SCRIPT_FILE_NAME = CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH.substring(CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH.lastIndexOf("/") +1);
    /**
     * Runs on the VM over SSH and moves the script from TMP_PATH into the traffic log directory,
     * overwriting any older copy. TRAFFIC_SCRIPT_FILE_NAME is the text after the last slash of the
     * template path. For a template ending in /traffic.sh, the name is traffic.sh and the command
     * becomes /bin/mv -f /tmp/traffic.sh followed by the log directory plus /traffic.sh. A
     * template path with no slash gives lastIndexOf -1, so the substring starts at 0 and the whole
     * path is used as the name.
     */
    private static final String TRAFFIC_MV_CMD = "/bin/mv -f " + TMP_PATH + TRAFFIC_SCRIPT_FILE_NAME + " " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/" + TRAFFIC_SCRIPT_FILE_NAME;
    /**
     * Targets the moved path, so it has to run after TRAFFIC_MV_CMD. Mode 775 gives owner and
     * group read, write and execute, and everyone else read and execute.
     */
    private static final String TRAFFIC_CHMOD_CMD = "/bin/chmod 775 " + CUSCON_TRAFFIC_LOG_DIR_PATH + "/" + TRAFFIC_SCRIPT_FILE_NAME;
    /**
     * Used only in the failure handler of createAllConfig to remove a script still sitting in
     * TMP_PATH. The -f flag keeps rm from reporting an error when no such file exists, for example
     * when the run failed before the script was made.
     */
    private static final String TRAFFIC_RM_CMD = "/bin/rm -f " + TMP_PATH + TRAFFIC_SCRIPT_FILE_NAME;

    /**
     * Creates the traffic collection script and all Asterisk configuration files, uploads them to the VM by SFTP
     * and reloads SIP with an AMI command.
     * Arguments: loginId - ログインID
     * soInfo - SO情報
     * dbConnection - DB Connection
     * nNumberInfoId - not null
     * extensionNumberInfoIdArray - not null
     * extensionNumberArrayOfDel - 削除する内線番号リスト
     * outsideCallInfoIdArray - not null
     * outsideCallNumberArrayOfDel - 削除する外線番号リスト
     * @throws Exception if something failed.
    */
    public void createAllConfig(String loginId, SoInfo soInfo,
            Connection dbConnection,long nNumberInfoId,
            List<Long> extensionNumberInfoIdArray,
            List<String> extensionNumberArrayOfDel,
            List<Long> outsideCallInfoIdArray,
            List<String> outsideCallNumberArrayOfDel) throws Exception {

        Result<VmInfo> rsVmInfo = null;
        VmInfo vmInfo = new VmInfo();
        // The VM record supplies the SSH host address, OS login and password. A non-OK return code
        // stops the run here, before the lock is taken and before anything is generated or sent to
        // the VM.
        rsVmInfo = ConfigCreatorSoDAO.getInstance().getVmInfoByNNumberInfoId(nNumberInfoId, dbConnection);
        if(rsVmInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            vmInfo = rsVmInfo.getData();
        } else {
            throw new Exception("VM情報の取得に失敗しました。");
        }

        //Initialize the Ssh
        Ssh ssh = new Ssh(vmInfo.getVmPrivateIpB().inetAddress().getHostAddress()
                ,vmInfo.getOsLoginId()
                ,vmInfo.getOsPassword()
                ,ConfigCreatorProperties.PropertiesValue.ASTERISK_SSH_PORT);
        // Everything after this point sits in one try: the lock, script creation, data reads, file
        // generation, backup registration and upload. Any failure therefore runs the
        // temporary-script removal on the VM before the exception propagates.
        try {
            log.debug("method start :createAllAteriskConfig");
            //Files Backup Lock
            executeLock(dbConnection, nNumberInfoId);
            // Create the traffic collection script for the N number
            try {
                // The N number name is the only database value the script creator receives
                // directly. The other arguments come from SoProperties, and the last argument,
                // false, is passed through unchanged.
                NNumberInfo nNumberInfo = getNNumberInfo(dbConnection, nNumberInfoId);
                String n_number = nNumberInfo.getNNumberName();
                TrafficReportCollectionScriptCreator trafficReportCollectionScriptCreator = new TrafficReportCollectionScriptCreator();
                trafficReportCollectionScriptCreator.createTrafficReportCollectionScript(n_number
                                                                                        ,dbConnection
                                                                                        ,SoProperties.PropertiesValue.CUSCON_TRAFFIC_COLLECTION_SCRIPT_TEMPLATE_FILEPATH
                                                                                        ,SoProperties.PropertiesValue.SERVER_ASTERISK_SSH_PORT
                                                                                        ,SoProperties.PropertiesValue.CUSCON_RETRY_MAX_COUNT
                                                                                        ,SoProperties.PropertiesValue.CUSCON_RETRY_INTERVAL
                                                                                        ,SoProperties.PropertiesValue.CUSCON_TRAFFIC_LOG_DIR_PATH
                                                                                        ,SoProperties.PropertiesValue.CUSCON_AES_PASSWORD
                                                                                        ,false);
            } catch(Exception exception) {
                // Only the cause's message is carried into the new Exception, not the cause object
                // itself. The outer catch still runs afterwards and removes the temporary script.
                final String mes = "トラヒック収集スクリプト生成処理に失敗しました。"
                        +"詳細 = "+ exception.getMessage();
                log.error(mes);
                throw new Exception(mes);
            }


            // Substitutes an empty SoInfo when the caller passed null. The success and failure
            // messages here, and every log line in executeFileUpload, read SoInfo fields, and they
            // could not be formatted from a null reference.
            if(null == soInfo) {
                soInfo = new SoInfo();
            }
            // Fetched again because the earlier copy is scoped to the script-creation try block.
            // The same record is then passed to every ConfigCreatorFile path setter and create
            // method below.
            NNumberInfo nNumberInfo = getNNumberInfo(dbConnection, nNumberInfoId);
            // These four lists are parallel. executeFileUpload walks local, destination, backup
            // and temporary paths with iterators that advance together, so entry i of each must
            // describe the same file. Every setPathList call must therefore append to all four in
            // matching positions.
            List<String> localFileList = new ArrayList<>();
            List<String> dstFileList = new ArrayList<>();
            List<String> dstFileBackUpList = new ArrayList<>();
            List<String> dstFileTmpList = new ArrayList<>();
            // Destination paths of files to remove from the VM, with their backup paths at the
            // same positions in delFileBackUpList. The deletion path setters get fresh throwaway
            // lists for the local and temporary slots, so only these two kinds of path are kept
            // for removed extensions and outside numbers.
            List<String> delFileList = new ArrayList<>();
            List<String> delFileBackUpList = new ArrayList<>();

            // Data read from the DB for each "*.conf" file
            List<CallRegulationInfo> callRegulationInfoList = new ArrayList<>();
            List<IncomingGroupInfo> incomingGroupInfoListOfCallPickUp = new ArrayList<>();
            // Entry i holds the child numbers of entry i of incomingGroupInfoListOfCallPickUp.
            // setExtensionsGroupConfDataByNNumberInfoId appends to both lists together.
            List<List<String>> childExtensionNumberListExtGroup = new ArrayList<>();
            List<ExtensionNumberInfo> extensionNumberInfoListVoice = new ArrayList<>();
            List<AbsenceBehaviorInfo> absenceBehaviorInfoListVoice = new ArrayList<>();
            // Filled from the same DAO query as extensionNumberInfoListExtUser, but held
            // separately so each conf file has its own list.
            List<ExtensionNumberInfo> extensionNumberInfoListSipUser = new ArrayList<>();
            List<VmInfo> vmInfoSipList = new ArrayList<>();
            List<OutsideCallInfo> outsideCallInfoListSip = new ArrayList<>();
            List<ExtensionNumberInfo> extensionNumberInfoListSip = new ArrayList<>();
            List<String> pickUpGroupListSip = new ArrayList<>();
            // The five ExtExtNumIn lists each grow by one entry per extension ID in the first
            // loop. Index i across them always refers to the same extension, which the IN conf
            // creator relies on.
            List<ExtensionNumberInfo> extensionNumberInfoListExtExtNumIn = new ArrayList<>();
            List<AbsenceBehaviorInfo> absenceBehaviorInfoListExtExtNumIn = new ArrayList<>();
            List<OutsideCallInfo> outsideCallInfoListExtExtNumIn = new ArrayList<>();
            List<List<String>> childextensionNumberInfoListExtExtNumIn = new ArrayList<>();
            List<Integer> groupCallTypeListExtExtNumIn = new ArrayList<>();
            List<ExtensionNumberInfo> extensionNumberInfoListExtExtNumOut = new ArrayList<>();
            List<OutsideCallInfo> outsideCallInfoListExtExtNumOut = new ArrayList<>();
            // Holds the extension's own outside call record. outsideCallInfoListExtExtNumOut may
            // hold the IP-Voice base number at the same index instead.
            List<OutsideCallInfo> outsideCallInfoListExtExtNumOutForDialIn = new ArrayList<>();
            List<ExtensionNumberInfo> extensionNumberInfoListExtUser = new ArrayList<>();
            // These two lists can end up shorter than outsideCallInfoIdArray, because additional
            // IP-Voice numbers are skipped when they are filled. The OUT-IN lists below always get
            // one entry per ID.
            List<OutsideCallInfo> outsideCallInfoListSipOut = new ArrayList<>();
            List<OutsideCallInfo> outsideCallInfoListSipReg = new ArrayList<>();
            List<OutsideCallInfo> outsideCallInfoListExtOutsideNumIn = new ArrayList<>();
            List<OutsideCallIncomingInfo> outsideCallIncomingInfoListExtOutsideNumIn = new ArrayList<>();
            List<ExtensionNumberInfo> extensionNumberInfoListExtOutsideNumIn = new ArrayList<>();
            List<OutsideCallInfo> outsideCallInfoListExtOut = new ArrayList<>();

            // Any failure in the reads, path setup, file creation or backup registration is logged
            // once with code E020802 and rethrown to the outer handler. createExtensionsGlobalConf
            // and createSipConf read element 0 of callRegulationInfoList and vmInfoSipList. That
            // works because their setters each add exactly one element on success.
            try {
                //Read the data for each conf file from the DB.
            	//■extensions_globals.conf setting
                setExtensionsGlobalsConfDataByNNumberInfoId(dbConnection, nNumberInfoId, callRegulationInfoList);
            	//■extensions_group.conf setting
                setExtensionsGroupConfDataByNNumberInfoId(dbConnection, nNumberInfoId, incomingGroupInfoListOfCallPickUp, childExtensionNumberListExtGroup);
                //■Include 設定
                Iterator<Long> itrExtensionNumberInfoId = extensionNumberInfoIdArray.iterator();
                // Each extension ID adds one entry to every sip and IN/OUT list. An ID whose
                // lookup fails is not skipped: the exception ends the whole run before any file is
                // written.
                while(itrExtensionNumberInfoId.hasNext()) {
                    long extensionNumberInfoId = itrExtensionNumberInfoId.next();
                    // ・sip_番号.conf
                    setSipExtensionNumberConfDataByExtensionNumberInfoId(dbConnection, extensionNumberInfoId, extensionNumberInfoListSip, pickUpGroupListSip);
                    // ・extensions_番号_IN.conf
                    setExtensionsExtensionNumberInConfDataByExtensionNumberInfoId(dbConnection, extensionNumberInfoId, extensionNumberInfoListExtExtNumIn, absenceBehaviorInfoListExtExtNumIn, outsideCallInfoListExtExtNumIn, childextensionNumberInfoListExtExtNumIn, groupCallTypeListExtExtNumIn);
                    // ・extensions_番号_OUT.conf
                    setExtensionsExtensionNumberOutConfDataByExtensionNumberInfoId(dbConnection, extensionNumberInfoId, extensionNumberInfoListExtExtNumOut, outsideCallInfoListExtExtNumOut, outsideCallInfoListExtExtNumOutForDialIn);
                }
                //SO
                //・voicemail.conf
                setVoiceMailConfDataByNNumberInfoId(dbConnection, nNumberInfoId, extensionNumberInfoListVoice, absenceBehaviorInfoListVoice);
            	//・extensions_user.conf
                setExtensionUserConfDataByNNumberInfoId(dbConnection, nNumberInfoId, extensionNumberInfoListExtUser);
            	//・sip_user.conf
                setSipUserConfDataByNNumberInfoId(dbConnection, nNumberInfoId, extensionNumberInfoListSipUser);
                //■Include 設定
                Iterator<Long> itrAddOutsideCallInfoId = outsideCallInfoIdArray.iterator();
                while(itrAddOutsideCallInfoId.hasNext()) {
                    // Each outside call ID always adds one aligned entry to the three OUT-IN
                    // lists. It adds to the two sip outgoing lists only when it is not an
                    // additional IP-Voice number.
                    long outsideCallInfoId = itrAddOutsideCallInfoId.next();
                    // [Addition]
                    // ・sip_番号_出（流番）.conf
                    setSipOutgoingNumberConfDataByOutsideCallInfoId(dbConnection, outsideCallInfoId, outsideCallInfoListSipOut);
                    // ・sip_番号_出（直収）.conf
                    setSipRegOutgoingNumberConfDataByOutsideCallInfoId(dbConnection, outsideCallInfoId, outsideCallInfoListSipReg);
                    // ・extensions_番号_OUT-IN.conf
                    setExtensionsOutgoingNumberInConfDataByOutsideCallInfoId(dbConnection, outsideCallInfoId, outsideCallInfoListExtOutsideNumIn, outsideCallIncomingInfoListExtOutsideNumIn, extensionNumberInfoListExtOutsideNumIn);
                }
                //■SO
                //・sip.conf
                setSipConfDataByNNumberInfoId(dbConnection, nNumberInfoId, vmInfoSipList, outsideCallInfoListSip);
                //・extensions_out.conf
                setExtensionsOutConfByNNumberInfoId(dbConnection, nNumberInfoId, outsideCallInfoListExtOut);

                //Set the local, destination, backup and temporary paths of each file.
                //・extensions_globals.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsGlobalConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
            	//■extensions_group.conf setting
                ConfigCreatorFile.getInstance().setPathListOfExtensionsGroupConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //■Include 設定
                //・sip_番号.conf
                ConfigCreatorFile.getInstance().setPathListOfSipExtensionNumberConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionNumberInfoListSip);
                //・extensions_番号_IN.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsExtensionNumberInConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionNumberInfoListExtExtNumIn);
                //・extensions_番号_OUT.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsExtensionNumberOutConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, extensionNumberInfoListExtExtNumOut);
                //■SO
                //・voicemail.conf
                ConfigCreatorFile.getInstance().setPathListOfVoicemailConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
            	//・extensions_user.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsUserConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
            	//・sip_user.conf
                ConfigCreatorFile.getInstance().setPathListOfSipUserConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
            	//・sip.conf
                ConfigCreatorFile.getInstance().setPathListOfSipConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //■Add
                //・sip_番号_出（流番）.conf
                ConfigCreatorFile.getInstance().setPathListOfSipOutgoingNumberConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, outsideCallInfoListSipOut);
                //・sip_番号_出（直収）.conf
                ConfigCreatorFile.getInstance().setPathListOfSipRegOutgoingNumberConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, outsideCallInfoListSipReg);
                //■SO
                //・extensions_out.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsOutConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //■Add
                //・extensions_番号_OUT-IN.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsOutgoingNumberInConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo, outsideCallInfoListExtOutsideNumIn);
                //■Asterisk
                //・extensions.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //・extensions_rule.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsRuleConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //・extensions_outband.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsOutbandConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //・extensions_incoming.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsIncomingConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //・extensions_inrule.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsInruleConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //・extensions_wait.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsWaitConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //・features.conf
                ConfigCreatorFile.getInstance().setPathListOfFeaturesConf(localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, nNumberInfo);
                //【Files to delete】
                //・sip_番号.conf
                ConfigCreatorFile.getInstance().setPathListOfSipExtensionNumberConfByExtensionNumber(new ArrayList<>(), delFileList, delFileBackUpList, new ArrayList<>()
                        , nNumberInfo, extensionNumberArrayOfDel);
                //・extensions_番号_IN.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsExtensionNumberInConfByExtensionNumber(new ArrayList<>(), delFileList, delFileBackUpList, new ArrayList<>()
                        , nNumberInfo, extensionNumberArrayOfDel);
                //・extensions_番号_OUT.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsExtensionNumberOutConfByExtensionNumber(new ArrayList<>(), delFileList, delFileBackUpList, new ArrayList<>()
                        , nNumberInfo, extensionNumberArrayOfDel);
                //・sip_番号_出（流番）.conf
                ConfigCreatorFile.getInstance().setPathListOfSipOutgoingNumberConfByOutgoingNumber(new ArrayList<>(), delFileList, delFileBackUpList, new ArrayList<>()
                        , nNumberInfo, outsideCallNumberArrayOfDel);
                //・sip_番号_出（直収）.conf
                ConfigCreatorFile.getInstance().setPathListOfSipRegOutgoingNumberConfByOutgoingNumber(new ArrayList<>(), delFileList, delFileBackUpList, new ArrayList<>()
                        , nNumberInfo, outsideCallNumberArrayOfDel);
                //・extensions_番号_OUT-IN.conf
                ConfigCreatorFile.getInstance().setPathListOfExtensionsOutgoingNumberInConfByOutgoingNumber(new ArrayList<>(), delFileList, delFileBackUpList, new ArrayList<>()
                        , nNumberInfo, outsideCallNumberArrayOfDel);

                //Create the configuration files
            	//■extensions_globals.conf setting
                ConfigCreatorFile.getInstance().createExtensionsGlobalConf(callRegulationInfoList.get(0), nNumberInfo);
            	//■extensions_group.conf setting
                ConfigCreatorFile.getInstance().createExtensionsGroupConf(incomingGroupInfoListOfCallPickUp, childExtensionNumberListExtGroup, nNumberInfo);
            	//■Include 設定
                //・sip_番号.conf
                ConfigCreatorFile.getInstance().createSipExtensionNumberConf(extensionNumberInfoListSip, pickUpGroupListSip, nNumberInfo);
            	//・extensions_番号_IN.conf
                ConfigCreatorFile.getInstance().createExtensionsExtensionNumberInConf(extensionNumberInfoListExtExtNumIn, absenceBehaviorInfoListExtExtNumIn, outsideCallInfoListExtExtNumIn, groupCallTypeListExtExtNumIn
                                                    , childextensionNumberInfoListExtExtNumIn, nNumberInfo);
            	//・extensions_番号_OUT.conf
                ConfigCreatorFile.getInstance().createExtensionsExtensionNumberOutConf(extensionNumberInfoListExtExtNumOut, outsideCallInfoListExtExtNumOut, outsideCallInfoListExtExtNumOutForDialIn, nNumberInfo);
                //■SO
            	//・voicemail.conf
                ConfigCreatorFile.getInstance().createVoicemailConf(extensionNumberInfoListVoice, absenceBehaviorInfoListVoice, nNumberInfo);
            	//・extensions_user.conf
                ConfigCreatorFile.getInstance().createExtensionsUserConf(extensionNumberInfoListExtUser, nNumberInfo);
            	//・sip_user.conf
                ConfigCreatorFile.getInstance().createSipUserConf(extensionNumberInfoListSipUser, nNumberInfo);
            	//・sip.conf
                ConfigCreatorFile.getInstance().createSipConf(vmInfoSipList.get(0), outsideCallInfoListSip, nNumberInfo);
                //■Add
                //・sip_番号_出（流番）.conf
                ConfigCreatorFile.getInstance().createSipOutgoingNumberConf(outsideCallInfoListSipOut, nNumberInfo);
            	//・sip_番号_出（直収）.conf
                ConfigCreatorFile.getInstance().createSipRegOutgoingNumberConf(outsideCallInfoListSipReg, nNumberInfo);
            	//■SO
            	//・extensions_out.conf
                ConfigCreatorFile.getInstance().createExtensionsOutConf(outsideCallInfoListExtOut, nNumberInfo);
                //■Add
                //・extensions_番号_OUT-IN.conf
                ConfigCreatorFile.getInstance().createExtensionsOutgoingNumberInConf(outsideCallInfoListExtOutsideNumIn, outsideCallIncomingInfoListExtOutsideNumIn, extensionNumberInfoListExtOutsideNumIn, nNumberInfo);
                //■Asterisk
                //・extensions.conf
                ConfigCreatorFile.getInstance().createExtensionsConf(nNumberInfo);
	            //・extensions_rule.conf
            	ConfigCreatorFile.getInstance().createExtensionsRuleConf(nNumberInfo);
            	//・extensions_outband.conf
                ConfigCreatorFile.getInstance().createExtensionsOutbandConf(nNumberInfo);
            	//・extensions_incoming.conf
                ConfigCreatorFile.getInstance().createExtensionsIncomingConf(nNumberInfo);
            	//・extensions_inrule.conf
                ConfigCreatorFile.getInstance().createExtensionsInruleConf(nNumberInfo);
            	//・extensions_wait.conf
                ConfigCreatorFile.getInstance().createExtensionsWaitConf(nNumberInfo);
            	//・features.conf
                ConfigCreatorFile.getInstance().createFeaturesConf(nNumberInfo);

                //Register the backup information of the files
                executeBackUp(loginId, dbConnection, nNumberInfoId, localFileList, dstFileList, delFileList);
                // Reached only after executeBackUp has read every generated local file into the
                // backup table. That is why file creation must come before backup registration,
                // and why both come before any upload.
                log.info(LogMessage.mergeCodeAndMessage("I020801",String.format("内線サーバ設定ファイルの生成に成功しました。  WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、ログインID=%s"
                        ,soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), loginId)));
            }catch(Exception e) {
                // soInfo cannot be null here because of the substitution above, so this failure
                // message can always be formatted.
                log.error(LogMessage.mergeCodeAndMessage("E020802",String.format("内線サーバ設定ファイルの生成に失敗しました。  WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、ログインID=%s"
                        ,soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), loginId)));
                // Rethrown unchanged so that the outer catch still removes the temporary traffic
                // script from the VM.
                throw e;
            }
            // Passing null for vmInfo makes executeFileUpload look up the VM again by
            // nNumberInfoId. The call sits outside the inner try, so upload and reload failures
            // skip the E020802 message but still reach the outer cleanup.
            executeFileUpload(loginId, dbConnection, nNumberInfoId, localFileList, dstFileList, dstFileBackUpList, dstFileTmpList, delFileList, delFileBackUpList, soInfo, null);
            // Runs only after the configuration files are installed and SIP has been reloaded. If
            // the upload fails, the script is still in TMP_PATH for the outer catch to delete.
            // Both commands pass the configured retry count and interval to Ssh.
            ssh.exec(TRAFFIC_MV_CMD, ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL);
            // Must follow the move, because it changes the mode of the moved file, not the copy in
            // TMP_PATH.
            ssh.exec(TRAFFIC_CHMOD_CMD, ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL);
        } catch (Exception e) {
            //Delete the traffic collection script left in the temporary directory
            ssh.exec(TRAFFIC_RM_CMD, ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL);
            log.debug("method error :createAllAteriskConfig = " + e.toString());
            // The original exception propagates after the rm attempt, so callers see the failure
            // that stopped the run.
            throw e;
        }
        log.debug("method end :createAllAteriskConfig");
    }

    /**
     * Lock the backup information of the server configuration files of the N number.
     * 
     * @param dbConnection
     * @param nNumberInfoId N番情報ID
     * @throws Exception
     */
    private void executeLock(Connection dbConnection
            ,long nNumberInfoId) throws Exception {
        log.trace("method start :executeLock");
        Result<Boolean> rs = null;

        // Runs before any file is generated or uploaded, so a lock failure leaves both the VM and
        // the backup table untouched. The lock is requested on the caller's connection, the same
        // one used for every later query and update in the run.
        rs = ConfigCreatorSoDAO.getInstance().lockPbxFileBackupInfo(nNumberInfoId, dbConnection);

        // Only the OK return code counts as success. Any other code is turned into an exception
        // carrying the N number ID.
        if(rs.getRetCode() != SoCommonValue.ReturnCode.OK) {
            String msg = "N番情報IDに紐づく内線サーバ設定ファイルバックアップ情報のロック取得に失敗しました。  N番情報ID=" + nNumberInfoId;
            log.error(msg);
            throw new Exception(msg);
        }
        log.trace("method end :executeLock");
    }


    /**
     * Registers the created files in the backup table and deletes the entries of the deleted files.
     * 
     * @param loginId
     * @param dbConnection
     * @param nNumberInfoId N番情報ID
     * @param localFileList ローカルファイルパスリスト
     * @param dstFileList 転送先ファイルパスリスト
     * @param delFileList 削除ファイルパスリスト
     * @throws Exception
     */
    private void executeBackUp(String loginId, Connection dbConnection,long nNumberInfoId,
            List<String> localFileList,
            List<String> dstFileList,
            List<String> delFileList) throws Exception {
        log.trace("method start :executeBackUp");
        VmInfo vmInfo = new VmInfo();
        // Stays 0 when loginId is null. That value is then stored as the last-update account ID of
        // every backup row written below.
        long accountInfoId = 0;
        PbxFileBackupInfo pbxFileBackupInfo = null;
        Result<Boolean> rs = null;

        //Acquire VM information.
        Result<VmInfo> rsVmInfo = ConfigCreatorSoDAO.getInstance().getVmInfoByNNumberInfoId(nNumberInfoId, dbConnection);

        // The VM ID becomes the foreign key of each backup row, so each row pairs this VM with one
        // destination path.
        if(rsVmInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            vmInfo = rsVmInfo.getData();
        } else {
            String msg = "N番情報IDに紐づくVM情報の取得に失敗しました。  N番情報ID=" + nNumberInfoId;
            log.error(msg);
            throw new Exception(msg);
        }
        //It acquires a ● account information by using the log-in ID
        if(null != loginId) {
            // A login ID that resolves to no account aborts the method before any backup row is
            // written or deleted.
            Result<Long> rsAccountInfoId = ConfigCreatorSoDAO.getInstance().getAccountInfoIdByLoginId(loginId, dbConnection);
            if(rsAccountInfoId.getRetCode() == SoCommonValue.ReturnCode.OK) {
                accountInfoId = rsAccountInfoId.getData();
            } else {
                String msg = "ログインIDに紐づくアカウント情報の取得に失敗しました。  ログインID=" + loginId;
                log.error(msg);
                throw new Exception(msg);
            }
        } else {
            accountInfoId = 0L;
        }

        //File information backup table registration
        if(localFileList != null) {
            // The local and destination iterators advance together, so row i stores the content of
            // local file i under destination path i. dstFileList must be aligned with
            // localFileList and at least as long as it.
            Iterator<String> itrlocalFile = localFileList.iterator();
            Iterator<String> itrdstFile = dstFileList.iterator();
            while(itrlocalFile.hasNext()) {
                pbxFileBackupInfo = new PbxFileBackupInfo();
                pbxFileBackupInfo.setFkVmInfoId(vmInfo.getVmInfoId());
                pbxFileBackupInfo.setPbxFilePath(itrdstFile.next());
                // Reads the generated file from local disk, so the create step must already have
                // written it. The stored text is whatever readFileReturnStirngWithEscape returns,
                // not the raw bytes.
                pbxFileBackupInfo.setPbxFileData(ConfigCreatorFile.getInstance().readFileReturnStirngWithEscape(itrlocalFile.next()));
                pbxFileBackupInfo.setLastUpdateAccountInfoId(accountInfoId);
                // The first row that does not return OK stops the loop with an exception. Rows
                // already sent in earlier iterations stay as they were written on the connection.
                rs = ConfigCreatorSoDAO.getInstance().upsertPbxFileBackupInfo(pbxFileBackupInfo, dbConnection);
                if(rs.getRetCode() != SoCommonValue.ReturnCode.OK) {
                    String msg = "内線サーバ設定ファイルバックアップ情報の更新に失敗しました。";
                    log.error(msg);
                    throw new Exception(msg);
                }
            }
        }
        //Delete the backup entries of deleted files.
        if(delFileList != null) {
            // Removed files are identified only by VM ID and destination path. Their local and
            // temporary paths play no part in the backup table.
            Iterator<String> itrdelFile = delFileList.iterator();
            while(itrdelFile.hasNext()) {
                pbxFileBackupInfo = new PbxFileBackupInfo();
                pbxFileBackupInfo.setFkVmInfoId(vmInfo.getVmInfoId());
                pbxFileBackupInfo.setPbxFilePath(itrdelFile.next());
                rs = ConfigCreatorSoDAO.getInstance().deletePbxFileBackupInfo(pbxFileBackupInfo, dbConnection);
                if(rs.getRetCode() != SoCommonValue.ReturnCode.OK) {
                    String msg = "内線サーバ設定ファイルバックアップ情報の削除に失敗しました。";
                    log.error(msg);
                    throw new Exception(msg);
                }
            }
        }
        log.trace("method end :executeBackUp");
    }

    /**
     * Adds the default configuration files to the local path list and their destination, backup and temporary
     * upload paths to the other lists.
     */
    public void makeFileListForHaishiVM(final List<String> localFileList
                                       ,final List<String> dstFileList
                                       ,final List<String> dstFileBackUpList
                                       ,final List<String> dstUploadTmpDirectryList){

        log.debug("trace start :makeFileListForHaishiVM");
        // All four lists must be supplied, because entries are appended to them rather than
        // returned. A null list is rejected with IllegalArgumentException before anything is added
        // to any list.
        if((null == localFileList ) || (null == dstFileList ) || (null == dstFileBackUpList ) || (null == dstUploadTmpDirectryList )) {
            final String message = "(引数不正)構築するListがnullです。";
            log.error(message + ":makeFileListForHaishiVM");
            throw new IllegalArgumentException(message);
        }

        log.trace(" [start]");
        // Sizes are traced before and after because the lists may already hold entries from the
        // caller; this method only appends.
        log.trace("             localFileList : " + localFileList.size());
        log.trace("               dstFileList : " + dstFileList.size());
        log.trace("         dstFileBackUpList : " + dstFileBackUpList.size());
        log.trace("  dstUploadTmpDirectryList : " + dstUploadTmpDirectryList.size());

        String filename = null;

        // A placeholder NNumberInfo named DUMMY is passed wherever the path setters need one. No
        // database lookup happens in this method.
        final NNumberInfo nNumberInfo_dummy = new NNumberInfo();
        nNumberInfo_dummy.setNNumberName("DUMMY");

        // The local files are the defaults; only the other path lists are filled by ConfigCreatorFile.
        filename = "extensions.conf";
        // The local path is the directory property joined directly to the file name, so the
        // directory value must end with a separator. The setter gets a throwaway list in its local
        // slot, so its own local path is discarded. The default file is paired with the
        // destination, backup and temporary paths the setter appends.
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_globals.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsGlobalConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_group.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsGroupConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_incoming.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsIncomingConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_inrule.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsInruleConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_out.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsOutConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_outband.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsOutbandConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_rule.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsRuleConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_user.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsUserConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "extensions_wait.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfExtensionsWaitConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "features.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfFeaturesConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "sip.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        // Same pattern for sip.conf: the default file path goes into localFileList, and the setter
        // adds the matching remote paths built from the DUMMY record.
        ConfigCreatorFile.getInstance().setPathListOfSipConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "sip_user.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        ConfigCreatorFile.getInstance().setPathListOfSipUserConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        filename = "voicemail.conf";
        localFileList.add(SoProperties.PropertiesValue.CUSCON_ASTERISK_CONFIG_DEFAULT_DIRECTORY + filename);
        // Fourteen default files are listed, so localFileList grows by exactly 14 entries. For
        // executeFileUpload's lockstep iteration, each setter must also add one entry per file to
        // each remote path list.
        ConfigCreatorFile.getInstance().setPathListOfVoicemailConf(new ArrayList<String>(), dstFileList, dstFileBackUpList, dstUploadTmpDirectryList, nNumberInfo_dummy);

        log.trace(" [result]");
        log.trace("             localFileList : " + localFileList.size());
        log.trace("               dstFileList : " + dstFileList.size());
        log.trace("         dstFileBackUpList : " + dstFileBackUpList.size());
        log.trace("  dstUploadTmpDirectryList : " + dstUploadTmpDirectryList.size());

        log.trace("method end :makeFileListForHaishiVM");
        return;
    }

    /**
     * Perform the processing of SFTP.
     * 
     * @param loginId
     * @param dbConnection
     * @param nNumberInfoId N番情報ID
     * @param localFileList ローカルファイルパスリスト
     * @param dstFileList 転送先ファイルパスリスト
     * @param dstFileBackUpList 転送先ファイルパスバックアップリスト
     * @param dstFileTmpList 転送先ファイルパス一時リスト
     * @param delFileList 削除ファイルパスリスト
     * @param delFileBackUpList 削除ファイルパスバックアップリスト
     * @param soInfo SO情報
     * @param vmInfo VM情報(nullの場合はN番情報IDから取得する)
     * @throws Exception 
     */
    public void executeFileUpload(String loginId, Connection dbConnection
                                 ,long nNumberInfoId
                                 ,List<String> localFileList
                                 ,List<String> dstFileList
                                 ,List<String> dstFileBackUpList
                                 ,List<String> dstFileTmpList
                                 ,List<String> delFileList
                                 ,List<String> delFileBackUpList
                                 ,SoInfo soInfo
                                 ,VmInfo vmInfo) throws Exception {
        // Counts failed AMI reload attempts. With RETRY_MAX_COUNT retries allowed after the first
        // try, the reload is attempted at most RETRY_MAX_COUNT plus one times.
        int retryCount = 0;
        Result<VmInfo> rsVmInfo = null;
        boolean sipReloadFlag = false;
        log.debug("method start :executeFileUpload");

        //If no VM is given, get the VM of the N number
        if(null == vmInfo) {
            // Runs only when the caller passes no VM. createAllConfig always passes null, so on
            // that path the VM record is fetched a second time here.
            rsVmInfo = ConfigCreatorSoDAO.getInstance().getVmInfoByNNumberInfoId(nNumberInfoId, dbConnection);
            if(rsVmInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
                vmInfo = rsVmInfo.getData();
            } else {
                String msg = "N番情報IDに紐づくVM情報の取得に失敗しました。  N番情報ID=" + nNumberInfoId;
                log.error(msg);
                throw new Exception(msg);
            }
        }

        // The SFTP session reaches the same VM address, OS login and password as the SSH client in
        // createAllConfig, on ASTERISK_SSH_PORT.
        Sftp sftpInstance = new Sftp(vmInfo.getVmPrivateIpB().inetAddress().getHostAddress(),
                vmInfo.getOsLoginId(),
                vmInfo.getOsPassword(),ConfigCreatorProperties.PropertiesValue.ASTERISK_SSH_PORT);
        //AMI instance used for the SIP reload.
        Ami amiInstance = new Ami();

        // SFTP接続
        try {
            // The retry count and interval are handed to Sftp. If the connection still fails,
            // nothing on the VM has changed yet, so the error is logged and rethrown with no
            // rollback.
            sftpInstance.connect(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL);
        } catch (Exception e) {
            // Each log line in this method reads fields of soInfo and vmInfo. soInfo must
            // therefore not be null, even though vmInfo has a fallback lookup.
            log.error(LogMessage.mergeCodeAndMessage("E020804"
                    ,String.format("内線サーバへの、内線サーバ設定ファイルのSFTPアップロードに失敗しました。 WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、VM-ID=%s、(画面)ログインID=%s、接続先ホスト=%s"
                    , soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), vmInfo.getVmId(), loginId, vmInfo.getVmPrivateIpB().inetAddress().getHostAddress())));
            throw e;
        }

        //Upload the local files to the temporary paths
        try {
            // The loop walks localFileList but is guarded by dstFileList. When dstFileList is
            // non-null, localFileList and dstFileTmpList must also be non-null, aligned and of the
            // same length.
            if(dstFileList != null) {
                Iterator<String> itrlocalFile = localFileList.iterator();
                Iterator<String> itrdstTmpFile = dstFileTmpList.iterator();
                while(itrlocalFile.hasNext()) {
                    // Files are uploaded to temporary paths first, so the live configuration is
                    // untouched if any upload fails part-way.
                    sftpInstance.put(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrlocalFile.next(), itrdstTmpFile.next());
                }
            }
        } catch (Exception e) {
            log.error(LogMessage.mergeCodeAndMessage("E020804"
                    ,String.format("内線サーバへの、内線サーバ設定ファイルのSFTPアップロードに失敗しました。 WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、VM-ID=%s、(画面)ログインID=%s、接続先ホスト=%s"
                    , soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), vmInfo.getVmId(), loginId, vmInfo.getVmPrivateIpB().inetAddress().getHostAddress())));
            // Only temporary paths have been written at this point, so disconnecting and
            // rethrowing is the whole handling for this stage.
            sftpInstance.disconnect();
            throw e;
        }

        //Move the current files to their backup paths
        try {
            // Each live file is renamed to its backup path. This frees the destination for the
            // staged copy while keeping the old content on the VM, where it can be restored.
            if(dstFileList != null) {
                Iterator<String> itrdstFile = dstFileList.iterator();
                Iterator<String> itrdstFileBackUp = dstFileBackUpList.iterator();
                while(itrdstFile.hasNext()) {
                    sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdstFile.next(), itrdstFileBackUp.next());
                }
            }
            // Files due for removal are moved aside the same way, so they can be put back if a
            // later stage fails.
            if(delFileList != null) {
                Iterator<String> itrdelFile = delFileList.iterator();
                Iterator<String> itrdelFileBackUp = delFileBackUpList.iterator();
                while(itrdelFile.hasNext()) {
                    sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdelFile.next(), itrdelFileBackUp.next());
                }
            }
        } catch (Exception e) {
            log.error(LogMessage.mergeCodeAndMessage("E020804"
                    ,String.format("内線サーバへの、内線サーバ設定ファイルのSFTPアップロードに失敗しました。 WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、VM-ID=%s、(画面)ログインID=%s、接続先ホスト=%s"
                    , soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), vmInfo.getVmId(), loginId, vmInfo.getVmPrivateIpB().inetAddress().getHostAddress())));
            // Rollback renames each backup path back to its live path, in the same order as the
            // forward pass, using the same pairing of dstFileList and dstFileBackUpList.
            if(dstFileList != null) {
                Iterator<String> itrdstFile = dstFileList.iterator();
                Iterator<String> itrdstFileBackUp = dstFileBackUpList.iterator();
                while(itrdstFile.hasNext()) {
                    //Move the backups back to their original paths.
                    sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdstFileBackUp.next(), itrdstFile.next());
                }
            }
            if(delFileList != null) {
                Iterator<String> itrdelFile = delFileList.iterator();
                Iterator<String> itrdelFileBackUp = delFileBackUpList.iterator();
                while(itrdelFile.hasNext()) {
                    //Move the backups of the files to delete back to their original paths.
                    sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdelFileBackUp.next(), itrdelFile.next());
                }
            }
            // Disconnects only after the rollback renames, because they need the open session.
            sftpInstance.disconnect();
            throw e;
        }
        // Final swap stage: staged files are renamed onto their destination paths, then the paths
        // in delFileList are deleted.
        try {
            if(dstFileList != null) {
                Iterator<String> itrdstFile = dstFileList.iterator();
                Iterator<String> itrdstFileTmp = dstFileTmpList.iterator();
                while(itrdstFile.hasNext()) {
                    //Move the uploaded files from the temporary paths to the destination paths.
                    sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdstFileTmp.next(), itrdstFile.next());
                }
            }
            if(delFileList != null) {
                Iterator<String> itrdelFile = delFileList.iterator();
                while(itrdelFile.hasNext()) {
                    //Delete the files to delete.
                    sftpInstance.del(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdelFile.next());
                }
            }
            // Logged only after every rename and delete of the swap stage has returned without an
            // exception.
            log.info(LogMessage.mergeCodeAndMessage("I020803"
                    ,String.format("内線サーバへの、内線サーバ設定ファイルのSFTPアップロードに成功しました。  WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、VM-ID=%s、(画面)ログインID=%s、接続先ホスト=%s"
                    , soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), vmInfo.getVmId(), loginId, vmInfo.getVmPrivateIpB().inetAddress().getHostAddress())));
        } catch (Exception e) {
            log.error(LogMessage.mergeCodeAndMessage("E020804"
                    ,String.format("内線サーバへの、内線サーバ設定ファイルのSFTPアップロードに失敗しました。 WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、VM-ID=%s、(画面)ログインID=%s、接続先ホスト=%s"
                    , soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), vmInfo.getVmId(), loginId, vmInfo.getVmPrivateIpB().inetAddress().getHostAddress())));
            // Rollback of the swap: delete the new live files, rename the backups into their
            // places, then restore the files that were moved aside for removal. Deleting first
            // frees each destination path before its backup is renamed back into it.
            if(dstFileList != null) {
                Iterator<String> itrdstFile = dstFileList.iterator();
                while(itrdstFile.hasNext()) {
                    //Delete the new files.
                    sftpInstance.del(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdstFile.next());
                }
            }
            if(dstFileList != null) {
                Iterator<String> itrdstFile = dstFileList.iterator();
                Iterator<String> itrdstFileBackUp = dstFileBackUpList.iterator();
                while(itrdstFile.hasNext()) {
                    //Move the backups back to their original paths.
                    sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdstFileBackUp.next(), itrdstFile.next());
                }
            }
            if(delFileList != null) {
                Iterator<String> itrdelFile = delFileList.iterator();
                Iterator<String> itrdelFileBackUp = delFileBackUpList.iterator();
                while(itrdelFile.hasNext()) {
                    //Move the backups of the files to delete back to their original paths.
                    sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdelFileBackUp.next(), itrdelFile.next());
                }
            }
            // Disconnect after the rollback, then rethrow so that createAllConfig's outer handler
            // also runs.
            sftpInstance.disconnect();
            throw e;
        }

        //Reload the SIP.
        while(sipReloadFlag == false) {
            try {
                // The reload goes to the VM address on ASTERISK_AMI_PORT, with the AMI user name
                // and password from properties. The flag is set only when the call returns without
                // throwing, which ends the loop.
                amiInstance.executeSipReload(ConfigCreatorProperties.PropertiesValue.ASTERISK_AMI_USERNAME, ConfigCreatorProperties.PropertiesValue.ASTERISK_AMI_PASSWORD, vmInfo.getVmPrivateIpB().inetAddress().getHostAddress(), ConfigCreatorProperties.PropertiesValue.ASTERISK_AMI_PORT);
                sipReloadFlag = true;
                log.info(LogMessage.mergeCodeAndMessage("I020805"
                        ,String.format("内線サーバへの、AMIコマンドに成功しました。  WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、VM-ID=%s、ログインID=%s"
                        , soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), vmInfo.getVmId(), loginId)));
            } catch (Exception e) {
                // retryCount is compared before it is incremented. The failure that finds
                // retryCount already equal to RETRY_MAX_COUNT takes the rollback branch instead of
                // sleeping.
                if(retryCount < ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT) {
                    retryCount++;
                    Thread.sleep(ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL * 1000);
                } else {
                    // Once retries are used up, the new files are deleted and the backups restored
                    // exactly as when the swap stage fails. The VM is left with its previous
                    // configuration files.
                    log.error(LogMessage.mergeCodeAndMessage("E020806"
                            ,String.format("内線サーバへの、AMIコマンドに失敗しました。  WebエントリID=%s、(予備)=%s、SO種別=%s、N番=%s、VM-ID=%s、ログインID=%s"
                            , soInfo.getSoNumberReserved(), null, SoUtil.convertSoTypeToStr(soInfo.getSoType()), soInfo.getnNumber(), vmInfo.getVmId(), loginId)));
                    if(dstFileList != null) {
                        Iterator<String> itrdstFile = dstFileList.iterator();
                        while(itrdstFile.hasNext()) {
                            sftpInstance.del(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdstFile.next());
                        }
                    }
                    if(dstFileList != null) {
                        Iterator<String> itrdstFile = dstFileList.iterator();
                        Iterator<String> itrdstFileBackUp = dstFileBackUpList.iterator();
                        while(itrdstFile.hasNext()) {
                            //Move the backups back to their original paths.
                            sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdstFileBackUp.next(), itrdstFile.next());
                        }
                    }
                    if(delFileList != null) {
                        Iterator<String> itrdelFile = delFileList.iterator();
                        Iterator<String> itrdelFileBackUp = delFileBackUpList.iterator();
                        while(itrdelFile.hasNext()) {
                            //Move the backups of the files to delete back to their original paths.
                            sftpInstance.rename(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdelFileBackUp.next(), itrdelFile.next());
                        }
                    }
                    sftpInstance.disconnect();
                    throw e;
                }
            }
        }

        // Reached only after a successful reload. The backup copies on the VM are no longer needed
        // for rollback and are deleted here.
        try {
            //Delete the backup files after the reload succeeded.
            if(dstFileBackUpList != null) {
                Iterator<String> itrdstFileBackUp = dstFileBackUpList.iterator();
                while(itrdstFileBackUp.hasNext()) {
                    sftpInstance.del(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdstFileBackUp.next());
                }
            }
            if(delFileBackUpList != null) {
                Iterator<String> itrdelFileBackUp = delFileBackUpList.iterator();
                while(itrdelFileBackUp.hasNext()) {
                    sftpInstance.del(ConfigCreatorProperties.PropertiesValue.RETRY_MAX_COUNT, ConfigCreatorProperties.PropertiesValue.RETRY_INTERVAL, itrdelFileBackUp.next());
                }
            }

            sftpInstance.disconnect();
        } catch(Exception e) {
            // A failure here comes after the new files are live and reloaded, so no rollback is
            // attempted. The session is closed and the exception is still rethrown to the caller.
            log.debug("転送先のバックアップ面のファイルを削除 処理失敗 = " + e.toString());
            sftpInstance.disconnect();
            throw e;
        }

        log.debug("method end :executeFileUpload");
    }

    /**
     * Collects the extensions_番号_IN.conf data of the extension number of the given incoming group.
     * 
     * @param dbConnection
     * @param incomingGroupInfoId
     * @param extensionNumberInfoList
     * @param absenceBehaviorInfoList
     * @param outsideCallInfoList
     * @param childExtensionNumberInfoList
     * @param groupCallTypeList
     * @throws Exception
     */
    private void setExtensionsExtensionNumberInConfDataByIncomingGroupInfoId(Connection dbConnection
            ,long incomingGroupInfoId
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ,List<AbsenceBehaviorInfo> absenceBehaviorInfoList
            ,List<OutsideCallInfo> outsideCallInfoList
            ,List<List<String>> childExtensionNumberInfoList
            ,List<Integer> groupCallTypeList
            ) throws Exception {
        log.trace("method start :setExtensionsExtensionNumberInConfDataByIncomingGroupInfoId");
        log.trace("method param :incomingGroupInfoId = " + incomingGroupInfoId);
        IncomingGroupInfo imcomingGroupInfo = null;
        Result<IncomingGroupInfo> rsIncomingGroupInfo = null;
        // Resolves the incoming group to its owning extension through getFkExtensionNumberInfoId,
        // then appends that extension's IN data. Each successful call therefore adds exactly one
        // entry to each of the five lists.
        rsIncomingGroupInfo = ConfigCreatorSoDAO.getInstance().getIncomingGroupInfoById(incomingGroupInfoId, dbConnection);

        if(rsIncomingGroupInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            imcomingGroupInfo = rsIncomingGroupInfo.getData();

            // An OK code with no data counts as failure too, and is reported as
            // IllegalArgumentException just like a non-OK code.
            if(rsIncomingGroupInfo.getData() == null) {
                String msg = "着信グループ情報IDから着信グループ情報の取得に失敗しました。 着信グループ情報ID = " + incomingGroupInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }
            setExtensionsExtensionNumberInConfDataByExtensionNumberInfoId(dbConnection,
                    imcomingGroupInfo.getFkExtensionNumberInfoId(),
                    extensionNumberInfoList,
                    absenceBehaviorInfoList,
                    outsideCallInfoList,
                    childExtensionNumberInfoList,
                    groupCallTypeList);
        } else {
            String msg = "着信グループ情報の取得に失敗しました。  着信グループ情報ID=" + incomingGroupInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setExtensionsExtensionNumberInConfDataByIncomingGroupInfoId");
    }

    /**
     * Gets the extension number information and its pickup group name and adds them to the lists.
     * 
     * @param dbConnection
     * @param extensionNumberInfoId
     * @param extensionNumberInfoList
     * @param pickUpGroupList
     * @throws Exception
     */
    private void setSipExtensionNumberConfDataByExtensionNumberInfoId(Connection dbConnection
            ,long extensionNumberInfoId
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ,List<String> pickUpGroupList
            ) throws Exception {

        log.trace("method start :setSipExtensionNumberConfDataByExtensionNumberInfoId");
        log.trace("method param :extensionNumberInfoId = " + extensionNumberInfoId);
        ExtensionNumberInfo extensionNumberInfo = null;
        Result<ExtensionNumberInfo> rsExtensionNumberInfo = null;
        Result<IncomingGroupInfo> rsIncomingGroupInfo = null;
        // This initial value never reaches the list. Every path that gets to the add replaces it
        // with either the group name or null.
        String pickUpGroup = new String();

        rsExtensionNumberInfo = ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoById(extensionNumberInfoId, dbConnection);
        // Both a non-OK code here and an OK code with null data below are rejected, so
        // extensionNumberInfoList never receives a null extension record from this method.
        if(rsExtensionNumberInfo.getRetCode() != SoCommonValue.ReturnCode.OK) {
            String msg = "内線番号情報の取得に失敗しました。  内線番号情報ID=" + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }

        extensionNumberInfo = rsExtensionNumberInfo.getData();
        if(rsExtensionNumberInfo.getData() == null) {
            String msg = "内線番号情報IDから内線番号情報の取得に失敗しました。 内線番号情報ID = " + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }

        // Having no pickup group is not an error. In that case null is appended to
        // pickUpGroupList, which stays index-aligned with extensionNumberInfoList.
        rsIncomingGroupInfo = ConfigCreatorSoDAO.getInstance().getPickUpGroup(extensionNumberInfoId, dbConnection);

        if(rsIncomingGroupInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {

            if(rsIncomingGroupInfo.getData() != null) {
                pickUpGroup = rsIncomingGroupInfo.getData().getIncomingGroupName();
            } else {
                pickUpGroup = null;
            }
        } else {
            String msg = "着信グループ情報の取得に失敗しました。  内線番号情報ID=" + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // Both adds happen together at the end, so an exception earlier in the method leaves both
        // lists unchanged.
        extensionNumberInfoList.add(extensionNumberInfo);
        pickUpGroupList.add(pickUpGroup);

        log.trace("method end :setSipExtensionNumberConfDataByExtensionNumberInfoId");

    }

    /**
     * Gets the extension number information, the absence behavior information, the outside call information and the
     * incoming group information of the given extension number information ID and adds them to the lists.
     * 
     * @param dbConnection SOデータベースコネクション
     * @param extensionNumberInfoId 内線番号情報ID
     * @param extensionNumberInfoList 内線番号情報リスト
     * @param absenceBehaviorInfoList 不在時動作情報リスト
     * @param outsideCallInfoList 外線情報（外線発信情報）リスト
     * @param childExtensionNumberInfoList グループ子番号の内線番号情報リストのリスト
     * @param groupCallTypeList グループ着信種別のリスト
     */
    private void setExtensionsExtensionNumberInConfDataByExtensionNumberInfoId(Connection dbConnection
            ,long extensionNumberInfoId
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ,List<AbsenceBehaviorInfo> absenceBehaviorInfoList
            ,List<OutsideCallInfo> outsideCallInfoList
            ,List<List<String>> childExtensionNumberInfoList
            ,List<Integer> groupCallTypeList
            ) throws Exception {
        log.trace("method start :setExtensionsExtensionNumberInConfDataByExtensionNumberInfoId");
        log.trace("method param :extensionNumberInfoId = " + extensionNumberInfoId);
        ExtensionNumberInfo extensionNumberInfo = null;
        AbsenceBehaviorInfo absenceBehaviorInfo = null;
        OutsideCallInfo outsideCallInfo = null;
        IncomingGroupInfo imcomingGroupInfo = null;
        int groupCallType = 0;
        List<String> groupExtensionNumberList = null;
        Result<AbsenceBehaviorInfo> rsAbsenceBehaviorInfo = null;
        Result<ExtensionNumberInfo> rsExtensionNumberInfo = null;
        Result<OutsideCallInfo> rsOutsideCallInfo = null;
        Result<IncomingGroupInfo> rsIncomingGroupInfo = null;
        Result<List<String>> rsExtensionNumberInfoList = null;
        //Generate.
        absenceBehaviorInfo = new AbsenceBehaviorInfo();
        extensionNumberInfo = new ExtensionNumberInfo();
        outsideCallInfo = new OutsideCallInfo();
        imcomingGroupInfo = new IncomingGroupInfo();
        groupExtensionNumberList = new ArrayList<>();

        rsExtensionNumberInfo = ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoById(extensionNumberInfoId, dbConnection);

        if(rsExtensionNumberInfo.getRetCode() != SoCommonValue.ReturnCode.OK) {
            String msg = "内線番号情報の取得に失敗しました。  内線番号情報ID=" + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        extensionNumberInfo = rsExtensionNumberInfo.getData();

        // The absence behavior lookup takes its ID from the fetched extension record; the outside
        // call and incoming group lookups below use the parameter.
        rsAbsenceBehaviorInfo = ConfigCreatorSoDAO.getInstance().getAbsenceBehaviorInfoById(extensionNumberInfo.getExtensionNumberInfoId(), dbConnection);

        if(rsAbsenceBehaviorInfo.getRetCode() != SoCommonValue.ReturnCode.OK) {
            String msg = "内線番号情報IDから不在時動作情報の取得に失敗しました。  内線番号情報ID = " + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        absenceBehaviorInfo = rsAbsenceBehaviorInfo.getData();

        rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoByExtensionNumberInfoId(extensionNumberInfoId, dbConnection);
        if(rsOutsideCallInfo.getRetCode() != SoCommonValue.ReturnCode.OK) {
            String msg = "内線番号情報IDから外線情報（外線発信情報）の取得に失敗しました。  内線番号情報ID = " + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // Appended as returned; this method does not check it for null.
        outsideCallInfo = rsOutsideCallInfo.getData();

        rsIncomingGroupInfo = ConfigCreatorSoDAO.getInstance().getIncomingGroupInfoByExtensionNumberInfoId(extensionNumberInfoId, dbConnection);
        if(rsIncomingGroupInfo.getRetCode() != SoCommonValue.ReturnCode.OK) {
            String msg = "内線番号情報IDから着信グループ情報の取得に失敗しました。  内線番号情報ID = " + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        imcomingGroupInfo = rsIncomingGroupInfo.getData();

        // Only extensions that belong to an incoming group get a call type and child numbers.
        // Example: an extension in a group of call type 1 with children 201 and 202 appends 1 and
        // [201, 202]. An extension in no group appends 0 and an empty list.
        if(imcomingGroupInfo != null) {
            groupCallType = imcomingGroupInfo.getGroupCallType();
            rsExtensionNumberInfoList = ConfigCreatorSoDAO.getInstance().getGroupChildNumber(imcomingGroupInfo.getIncomingGroupInfoId(),dbConnection);
            if(rsExtensionNumberInfoList.getRetCode() != SoCommonValue.ReturnCode.OK) {
                String msg = "着信グループ情報IDからグループ子番号の内線番号情報の取得に失敗しました。"
                        + "  内線番号情報ID = " + extensionNumberInfoId + "  着信グループ情報ID = " + imcomingGroupInfo.getIncomingGroupInfoId();
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }
            groupExtensionNumberList = rsExtensionNumberInfoList.getData();
        }
        // All five adds come after every lookup, so the lists stay index-aligned. Entry i of each
        // describes the same extension, and none of them changes when a lookup throws.
        extensionNumberInfoList.add(extensionNumberInfo);
        absenceBehaviorInfoList.add(absenceBehaviorInfo);
        outsideCallInfoList.add(outsideCallInfo);
        childExtensionNumberInfoList.add(groupExtensionNumberList);
        groupCallTypeList.add(groupCallType);

        log.trace("method end :setExtensionsExtensionNumberInConfDataByExtensionNumberInfoId");
    }

    /**
     * Gets the extension number information and the outside call information of the given extension number
     * information ID and adds them to the lists.
     * 
     * @param dbConnection
     * @param extensionNumberInfoId
     * @param extensionNumberInfoList
     * @param outsideCallInfoList
     * @param outsideCallInfoForDialInList
     * @throws Exception
     */
    private void setExtensionsExtensionNumberOutConfDataByExtensionNumberInfoId(Connection dbConnection
            ,long extensionNumberInfoId
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ,List<OutsideCallInfo> outsideCallInfoList
            ,List<OutsideCallInfo> outsideCallInfoForDialInList
            ) throws Exception {
        log.trace("method start :setExtensionsExtensionNumberOutConfDataByExtensionNumberInfoId");
        log.trace("method param :extensionNumberInfoId = " + extensionNumberInfoId);
        ExtensionNumberInfo extensionNumberInfo = null;
        OutsideCallInfo outsideCallInfo = null;
        OutsideCallInfo outsideCallInfoForDialIn = null;
        Result<ExtensionNumberInfo> rsExtensionNumberInfo = null;
        Result<OutsideCallInfo> rsOutsideCallInfo = null;

        extensionNumberInfo = new ExtensionNumberInfo();
        outsideCallInfo = new OutsideCallInfo();
        outsideCallInfoForDialIn = new OutsideCallInfo();

        rsExtensionNumberInfo = ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoById(extensionNumberInfoId, dbConnection);

        // The success branch holds every later lookup, so a non-OK code for the extension skips
        // them all and ends in the else branch's exception.
        if(rsExtensionNumberInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            extensionNumberInfo = rsExtensionNumberInfo.getData();

            if(rsExtensionNumberInfo.getData() == null) {
                String msg = "内線番号情報IDから内線番号情報の取得に失敗しました。 内線番号情報ID = " + extensionNumberInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }

            rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoByExtensionNumberInfoId(extensionNumberInfoId, dbConnection);
            if(rsOutsideCallInfo.getRetCode() != SoCommonValue.ReturnCode.OK) {
                String msg = "内線番号情報IDから外線情報（外線発信情報）の取得に失敗しました。  内線番号情報ID = " + extensionNumberInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }
            // Both variables start as the extension's own outside call. Only outsideCallInfo may
            // be swapped for the IP-Voice base number below, while outsideCallInfoForDialIn keeps
            // the original record.
            outsideCallInfo = rsOutsideCallInfo.getData();
            outsideCallInfoForDialIn = rsOutsideCallInfo.getData();

            // IPボイスの追加外線の場合、基本番号の外線情報で外線発信を行う。
            if ((null != outsideCallInfo)
                    && (outsideCallInfo.getOutsideCallServiceType().intValue() == SoCommonValue.OutsideCallTypeForDB.IP_Voice)
                    && (true == outsideCallInfo.getAddFlag())) {

                // Applies when the outside call is an additional IP-Voice number. The base number
                // of the same N number and line type is fetched and used for outgoing calls.
                // Example: such an added line goes into outsideCallInfoList as its base number
                // record, but into outsideCallInfoForDialInList as itself.
                log.debug("try to get Bace Number Of IP-Voice.");
                rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoForBaceNumberOfIpVoice(
                        outsideCallInfo.getFkNNumberInfoId(),
                        outsideCallInfo.getOutsideCallLineType(), dbConnection);
                if (rsOutsideCallInfo.getRetCode() != SoCommonValue.ReturnCode.OK) {
                    // Thrown as a plain Exception rather than IllegalArgumentException; either way
                    // the whole config run stops.
                    throw new Exception("IP-Voice外線の基本番号の取得に失敗しました。");
                }
                outsideCallInfo = rsOutsideCallInfo.getData();
            }
        } else {
            String msg = "内線番号情報の取得に失敗しました。  内線番号情報ID=" + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // Each call appends one entry to each list. When the extension has no outside call record,
        // null is appended to both outside call lists and the base-number swap is skipped.
        extensionNumberInfoList.add(extensionNumberInfo);
        outsideCallInfoList.add(outsideCallInfo);
        outsideCallInfoForDialInList.add(outsideCallInfoForDialIn);

        log.trace("method end :setExtensionsExtensionNumberOutConfDataByExtensionNumberInfoId");
    }

    /**
     * Collects the incoming data of every outside call linked to the given extension number information ID.
     * 
     * @param dbConnection
     * @param extensionNumberInfoId
     * @param outsideCallInfoList
     * @param outsideCallIncomingInfoList
     * @param extensionNumberInfoList
     * @throws Exception
     */
    private void setExtensionsOutGoingNumberInConfDataByExtensionNumberInfoId(Connection dbConnection
            ,long extensionNumberInfoId
            ,List<OutsideCallInfo> outsideCallInfoList
            ,List<OutsideCallIncomingInfo> outsideCallIncomingInfoList
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ) throws Exception {
        log.trace("method start :setExtensionsOutGoingNumberInConfDataByExtensionNumberInfoId");
        log.trace("method param :extensionNumberInfoId = " + extensionNumberInfoId);
        List<Long> outsideCallInfoIdList = new ArrayList<>();
        // Expands one extension into every outside call linked to it. Each ID goes through
        // setExtensionsOutgoingNumberInConfDataByOutsideCallInfoId, which appends one entry to
        // each of the three lists. An extension with three linked outside calls therefore adds
        // three aligned entries.
        Result<List<Long>> rsOutsideCallInfoIdList = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoIdListByExtensionNumberInfoId(extensionNumberInfoId, dbConnection);

        if(rsOutsideCallInfoIdList.getRetCode() == SoCommonValue.ReturnCode.OK) {
            // An empty ID list adds nothing and is not treated as an error.
            outsideCallInfoIdList = rsOutsideCallInfoIdList.getData();
            Iterator<Long> itrOutsideCallInfoId = outsideCallInfoIdList.iterator();
            while(itrOutsideCallInfoId.hasNext()) {
                setExtensionsOutgoingNumberInConfDataByOutsideCallInfoId(dbConnection,
                        itrOutsideCallInfoId.next(),
                        outsideCallInfoList,
                        outsideCallIncomingInfoList,
                        extensionNumberInfoList);
            }
        } else {
            String msg = "内線番号情報IDから外線情報（外線着信情報）の取得に失敗しました。  内線番号情報ID = " + extensionNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setExtensionsOutGoingNumberInConfDataByExtensionNumberInfoId");
    }

    /**
     * Adds the extension number information of the given N number information ID to the list.
     * 
     * @param dbConnection
     * @param NNumberInfoId
     * @param extensionNumberInfoList
     * @throws Exception
     */
    private void setSipUserConfDataByNNumberInfoId(Connection dbConnection
            ,long NNumberInfoId
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ) throws Exception {
        log.trace("method start :setSipUserConfDataByNNumberInfoId");
        log.trace("method param :NNumberInfoId = " + NNumberInfoId);
        List<ExtensionNumberInfo> extensionNumberInfoListLocal = new ArrayList<>();
        // Copies every extension of the N number into the caller's list, in the order the DAO
        // returns them. An OK code with null data still counts as failure.
        Result<List<ExtensionNumberInfo>> rsExtensionNumberInfoList = ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoListByNNumberInfoId(NNumberInfoId, dbConnection);
        if(rsExtensionNumberInfoList.getRetCode() == SoCommonValue.ReturnCode.OK) {
            extensionNumberInfoListLocal = rsExtensionNumberInfoList.getData();
            if(rsExtensionNumberInfoList.getData() == null){
                String msg = "N番情報IDから内線番号情報の取得に失敗しました。 N番情報ID = " + NNumberInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }

            // Appends rather than replaces, so entries already in extensionNumberInfoList are
            // kept. An empty result adds nothing without an error.
            Iterator<ExtensionNumberInfo> itrExtensionNumberInfo = extensionNumberInfoListLocal.iterator();
            while(itrExtensionNumberInfo.hasNext()) {
                ExtensionNumberInfo extensionNumberInfo = itrExtensionNumberInfo.next();
                extensionNumberInfoList.add(extensionNumberInfo);
            }
        } else {
            String msg = "N番情報IDから内線番号情報の取得に失敗しました。 N番情報ID = " + NNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setSipUserConfDataByNNumberInfoId");
    }

    /**
     * Adds the extension number information of the given N number information ID to the list.
     * 
     * @param dbConnection
     * @param NNumberInfoId
     * @param extensionNumberInfoList
     * @throws Exception
     */
    private void setExtensionUserConfDataByNNumberInfoId(Connection dbConnection
            ,long NNumberInfoId
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ) throws Exception {
        log.trace("method start :setExtensionUserConfDataByNNumberInfoId");
        log.trace("method param :NNumberInfoId = " + NNumberInfoId);
        List<ExtensionNumberInfo> extensionNumberInfoListLocal = new ArrayList<>();

        // Same query and handling as setSipUserConfDataByNNumberInfoId. The two fill separate
        // lists, so extensions_user.conf and sip_user.conf are each built from their own copy.
        Result<List<ExtensionNumberInfo>> rsExtensionNumberInfoList = ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoListByNNumberInfoId(NNumberInfoId, dbConnection);

        if(rsExtensionNumberInfoList.getRetCode() == SoCommonValue.ReturnCode.OK) {
            extensionNumberInfoListLocal = rsExtensionNumberInfoList.getData();
            if(rsExtensionNumberInfoList.getData() == null){
                String msg = "N番情報IDから内線番号情報の取得に失敗しました。 N番情報ID = " + NNumberInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }

            Iterator<ExtensionNumberInfo> itrExtensionNumberInfo = extensionNumberInfoListLocal.iterator();
            while(itrExtensionNumberInfo.hasNext()) {
                ExtensionNumberInfo extensionNumberInfo = itrExtensionNumberInfo.next();
                extensionNumberInfoList.add(extensionNumberInfo);
            }
        } else {
            String msg = "N番情報IDから内線番号情報の取得に失敗しました。 N番情報ID = " + NNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setExtensionUserConfDataByNNumberInfoId");
    }

    /**
     * Adds the extension number information of the given N number information ID and its absence behavior
     * information to the lists.
     * 
     * @param dbConnection SOデータベースコネクション
     * @param nNumberInfoId N番情報ID
     * @param extensionNumberInfoList 内線番号情報リスト
     * @param absenceBehaviorInfoList 不在時動作情報リスト
     */
    private void setVoiceMailConfDataByNNumberInfoId(Connection dbConnection
            ,long nNumberInfoId
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ,List<AbsenceBehaviorInfo> absenceBehaviorInfoList
            ) throws Exception {
        log.trace("method start :setVoiceMailConfDataByNNumberInfoId");
        log.trace("method param :NNumberInfoId = " + nNumberInfoId);
        AbsenceBehaviorInfo absenceBehaviorInfo = null;
        List<ExtensionNumberInfo> extensionNumberInfoListLocal = new ArrayList<>();
        Result<List<ExtensionNumberInfo>> rsExtensionNumberInfoList = null;

        // Uses a different DAO query from the user conf setters, so this list of extensions need
        // not match theirs. Each returned extension is paired with its own absence behavior.
        rsExtensionNumberInfoList = ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoWithoutRtAriByNNumberInfoId(nNumberInfoId, dbConnection);

        if(rsExtensionNumberInfoList.getRetCode() == SoCommonValue.ReturnCode.OK) {
            extensionNumberInfoListLocal = rsExtensionNumberInfoList.getData();
            Iterator<ExtensionNumberInfo> itrExtensionNumberInfo = extensionNumberInfoListLocal.iterator();
            while(itrExtensionNumberInfo.hasNext()) {
                Result<AbsenceBehaviorInfo> rsAbsenceBehaviorInfo = null;
                absenceBehaviorInfo = new AbsenceBehaviorInfo();
                ExtensionNumberInfo extensionNumberInfo = itrExtensionNumberInfo.next();
                // Absence behavior is looked up by each extension's own ID. An OK result is
                // appended as returned, null included.
                rsAbsenceBehaviorInfo = ConfigCreatorSoDAO.getInstance().getAbsenceBehaviorInfoById(extensionNumberInfo.getExtensionNumberInfoId(), dbConnection);
                if(rsAbsenceBehaviorInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
                    absenceBehaviorInfo = rsAbsenceBehaviorInfo.getData();
                } else {
                    String msg = "内線番号情報IDから不在時動作情報の取得に失敗しました。  内線番号情報ID = " + extensionNumberInfo.getExtensionNumberInfoId();
                    log.error(msg);
                    throw new IllegalArgumentException(msg);
                }
                // Added in pairs, so entry i of absenceBehaviorInfoList belongs to entry i of
                // extensionNumberInfoList.
                extensionNumberInfoList.add(extensionNumberInfo);
                absenceBehaviorInfoList.add(absenceBehaviorInfo);
            }
        } else {
            String msg = "N番情報IDから内線番号情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setVoiceMailConfDataByNNumberInfoId");
    }


    /**
     * Adds the call regulation information of the given N number information ID to the list.
     * 
     * @param dbConnection
     * @param nNumberInfoId
     * @param callRegulationInfoList
     * @throws Exception
     */
    private void setExtensionsGlobalsConfDataByNNumberInfoId(Connection dbConnection
            ,long nNumberInfoId
            ,List<CallRegulationInfo> callRegulationInfoList
            ) throws Exception {
        log.trace("method start :setExtensionsGlobalsConfDataByNNumberInfoId");
        log.trace("method param :nNumberInfoId = " + nNumberInfoId);
        Result<CallRegulationInfo> rsCallRegulationInfo = null;

        // Adds exactly one element on success, even when the data is null. createAllConfig reads
        // element 0 for extensions_globals.conf.
        rsCallRegulationInfo = ConfigCreatorSoDAO.getInstance().getCallRegulationInfoByNNumberInfoId(nNumberInfoId, dbConnection);
        if(rsCallRegulationInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            callRegulationInfoList.add(rsCallRegulationInfo.getData());
        } else {
            String msg = "N番情報IDから発信規制情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setExtensionsGlobalsConfDataByNNumberInfoId");
    }

    /**
     * Adds the pickup groups of the given N number information ID and their child numbers to the lists.
     * 
     * @param dbConnection
     * @param nNumberInfoId
     * @param incomingGroupInfoListOfCallPickUp
     * @param childExtensionNumberListExtGroup
     * @throws Exception
     */
    private void setExtensionsGroupConfDataByNNumberInfoId(Connection dbConnection, long nNumberInfoId, List<IncomingGroupInfo> incomingGroupInfoListOfCallPickUp, List<List<String>> childExtensionNumberListExtGroup) throws Exception {
        log.trace("method start :setExtensionsGroupConfDataByNNumberInfoId");
        log.trace("method param :nNumberInfoId = " + nNumberInfoId);
        List<IncomingGroupInfo> incomingGroupInfoListOfLocal = new ArrayList<>();

        // Fetches the pickup groups of the N number and, for each, its child numbers. Both lists
        // grow together, so entry i of the child list belongs to group i.
        Result<List<IncomingGroupInfo>> rsIncGroupList = ConfigCreatorSoDAO.getInstance().getPickUpGroupListByNNumberInfoId(nNumberInfoId, dbConnection);

        if(rsIncGroupList.getRetCode() == SoCommonValue.ReturnCode.OK) {
            incomingGroupInfoListOfLocal = rsIncGroupList.getData();
            Iterator<IncomingGroupInfo> itrIncomingGroupInfo = incomingGroupInfoListOfLocal.iterator();
            while(itrIncomingGroupInfo.hasNext()) {
                IncomingGroupInfo incomingGroupInfo = itrIncomingGroupInfo.next();
                List<String> childExtensionNumberList = new ArrayList<>();
                // A null group entry is still appended, paired with an empty child list, so the
                // two lists keep the same length.
                if(incomingGroupInfo != null) {
                    Result<List<String>> rsExtensionNumberInfoList = ConfigCreatorSoDAO.getInstance().getGroupChildNumber(incomingGroupInfo.getIncomingGroupInfoId(),dbConnection);
                    if(rsExtensionNumberInfoList.getRetCode() != SoCommonValue.ReturnCode.OK) {
                        // Failures in this method throw a plain Exception instead of the
                        // IllegalArgumentException the other setters use.
                        throw new Exception("着信グループ情報IDから着信グループ配下の子番号の取得に失敗しました。着信グループ情報ID=" + incomingGroupInfo.getIncomingGroupInfoId());
                    }
                    childExtensionNumberList = rsExtensionNumberInfoList.getData();

                }
                incomingGroupInfoListOfCallPickUp.add(incomingGroupInfo);
                childExtensionNumberListExtGroup.add(childExtensionNumberList);
            }
        } else {
            throw new Exception("N番情報IDから着信グループ情報に失敗しました。N番情報ID=" + nNumberInfoId);
        }
        log.trace("method end :setExtensionsGroupConfDataByNNumberInfoId");
    }

    /**
     * Adds the VM information and the outside call information of the given N number information ID to the lists.
     * 
     * @param dbConnection
     * @param nNumberInfoId
     * @param vmInfoList
     * @param outsideCallInfoList
     * @throws Exception
     */
    private void setSipConfDataByNNumberInfoId(Connection dbConnection
            ,long nNumberInfoId
            ,List<VmInfo> vmInfoList
            ,List<OutsideCallInfo> outsideCallInfoList
            ) throws Exception {
        log.trace("method start :setSipConfDataByNNumberInfoId");
        log.trace("method param :nNumberInfoId = " + nNumberInfoId);

        VmInfo vmInfo = null;
        Result<VmInfo> rsVmInfo = null;

        List<OutsideCallInfo> OutsideCallInfoListLocal = new ArrayList<>();
        Result<List<OutsideCallInfo>> rsOutsideCallInfoList = null;

        // Adds exactly one VmInfo on success, which createAllConfig reads as element 0 for
        // sip.conf.
        rsVmInfo = ConfigCreatorSoDAO.getInstance().getVmInfoByNNumberInfoId(nNumberInfoId, dbConnection);
        if(rsVmInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            vmInfo = rsVmInfo.getData();
        } else {
            String msg = "N番情報IDからVM情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        vmInfoList.add(vmInfo);

        rsOutsideCallInfoList = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoListByNNumberInfoId(nNumberInfoId, dbConnection);
        if(rsOutsideCallInfoList.getRetCode() == SoCommonValue.ReturnCode.OK) {
            OutsideCallInfoListLocal = rsOutsideCallInfoList.getData();
            Iterator<OutsideCallInfo> itrOutsideCallInfo = OutsideCallInfoListLocal.iterator();
            while(itrOutsideCallInfo.hasNext()) {
                OutsideCallInfo outsideCallInfo = itrOutsideCallInfo.next();

                // Filters out additional IP-Voice numbers, so sip.conf gets base numbers and every
                // other kind of outside call but never an added IP-Voice line.
                if ((outsideCallInfo.getOutsideCallServiceType().intValue() == SoCommonValue.OutsideCallTypeForDB.IP_Voice)
                        && (true == outsideCallInfo.getAddFlag())) {
                    // Additional IP-Voice numbers (service type 2) are not base numbers; skip them.
                    log.trace(" skip add list, becuase this outside-number is not Bace Number Of IP-Voice.");
                    continue;
                }

                outsideCallInfoList.add(outsideCallInfo);
            }
        } else {
            String msg = "N番情報IDから外線情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setSipConfDataByNNumberInfoId");
    }


    /**
     * Adds the outside call information with extensions of the given N number information ID to the list.
     * 
     * @param dbConnection
     * @param nNumberInfoId
     * @param outsideCallInfoList
     * @throws Exception
     */
    private void setExtensionsOutConfByNNumberInfoId(Connection dbConnection
            ,long nNumberInfoId
            ,List<OutsideCallInfo> outsideCallInfoList
            ) throws Exception {
        log.trace("method start :setExtensionsOutConfByNNumberInfoId");
        log.trace("method param :nNumberInfoId = " + nNumberInfoId);

        List<OutsideCallInfo> OutsideCallInfoListLocal = new ArrayList<>();
        Result<List<OutsideCallInfo>> rsOutsideCallInfoList = null;

        // Every returned row is copied, with no IP-Voice filtering as in
        // setSipConfDataByNNumberInfoId.
        rsOutsideCallInfoList = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoListWithExtByNNumberInfoId(nNumberInfoId, dbConnection);
        if(rsOutsideCallInfoList.getRetCode() == SoCommonValue.ReturnCode.OK) {
            OutsideCallInfoListLocal = rsOutsideCallInfoList.getData();
            Iterator<OutsideCallInfo> itrOutsideCallInfo = OutsideCallInfoListLocal.iterator();
            while(itrOutsideCallInfo.hasNext()) {
                OutsideCallInfo outsideCallInfo = itrOutsideCallInfo.next();
                outsideCallInfoList.add(outsideCallInfo);
            }
        } else {
            String msg = "N番情報IDから外線情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setExtensionsOutConfByNNumberInfoId");
    }

    /**
     * Adds the outside call information of the given outside call information ID to the list.
     * 
     * @param dbConnection
     * @param outsideCallInfoId
     * @param outsideCallInfoList
     * @throws Exception
     */
    private void setSipOutgoingNumberConfDataByOutsideCallInfoId(Connection dbConnection
            ,long outsideCallInfoId
            ,List<OutsideCallInfo> outsideCallInfoList
            ) throws Exception {
        log.debug("method start :setSipOutgoingNumberConfDataByOutsideCallInfoId");
        log.debug("method param :outsideCallInfoId = " + outsideCallInfoId);

        OutsideCallInfo outsideCallInfo = null;
        Result<OutsideCallInfo> rsOutsideCallInfo = null;

        outsideCallInfo = new OutsideCallInfo();

        // Adds at most one entry: nothing when the call is an additional IP-Voice number, the
        // record itself otherwise.
        rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoById(outsideCallInfoId, dbConnection);

        if(rsOutsideCallInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            outsideCallInfo = rsOutsideCallInfo.getData();
            if(rsOutsideCallInfo.getData() == null){
                String msg = "外線情報IDから外線情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }

            // Returning early is not an error. createAllConfig simply gets no sip outgoing entry
            // for this ID.
            if ((outsideCallInfo.getOutsideCallServiceType().intValue() == SoCommonValue.OutsideCallTypeForDB.IP_Voice)
                    && (true == outsideCallInfo.getAddFlag())) {
                // Additional IP-Voice numbers (service type 2) are not base numbers; skip them.
                log.trace(" skip add list, becuase this outside-number is not Bace Number Of IP-Voice.");
                log.trace("method end :setSipOutgoingNumberConfDataByOutsideCallInfoId");
                return;
            }
            outsideCallInfoList.add(outsideCallInfo);
        } else {
            String msg = "外線情報IDから外線情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setSipOutgoingNumberConfDataByOutsideCallInfoId");
    }

    /**
     * Adds the outside call information of the given outside call information ID to the list.
     * 
     * @param dbConnection
     * @param outsideCallInfoId
     * @param outsideCallInfoList
     * @throws Exception
     */
    private void setSipRegOutgoingNumberConfDataByOutsideCallInfoId(Connection dbConnection
            ,long outsideCallInfoId
            ,List<OutsideCallInfo> outsideCallInfoList
            ) throws Exception {
        log.trace("method start :setSipRegOutgoingNumberConfDataByOutsideCallInfoId");
        log.trace("method param :outsideCallInfoId = " + outsideCallInfoId);
        OutsideCallInfo outsideCallInfo = null;
        Result<OutsideCallInfo> rsOutsideCallInfo = null;

        outsideCallInfo = new OutsideCallInfo();

        // Same lookup and IP-Voice filter as setSipOutgoingNumberConfDataByOutsideCallInfoId. The
        // two differ only in the list the caller supplies, so for one ID both lists get the same
        // record or neither does.
        rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoById(outsideCallInfoId, dbConnection);

        if(rsOutsideCallInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            outsideCallInfo = rsOutsideCallInfo.getData();
            if(rsOutsideCallInfo.getData() == null) {
                String msg = "外線情報IDから外線情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }

            if ((outsideCallInfo.getOutsideCallServiceType().intValue() == SoCommonValue.OutsideCallTypeForDB.IP_Voice)
                    && (true == outsideCallInfo.getAddFlag())) {
                // Additional IP-Voice numbers (service type 2) are not base numbers; skip them.
                log.trace(" skip add list, becuase this outside-number is not Bace Number Of IP-Voice.");
                log.trace("method end :setSipRegOutgoingNumberConfDataByOutsideCallInfoId");
                return;
            }

            outsideCallInfoList.add(outsideCallInfo);
        } else {
            String msg = "外線情報IDから外線情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setSipRegOutgoingNumberConfDataByOutsideCallInfoId");
    }

    /**
     * Adds the outside call information, its incoming information and the linked extension number information
     * of the given outside call information ID to the lists.
     * 
     * @param dbConnection
     * @param outsideCallInfoId
     * @param outsideCallInfoList
     * @param outsideCallIncomingInfoList
     * @param extensionNumberInfoList
     * @throws Exception
     */
    private void setExtensionsOutgoingNumberInConfDataByOutsideCallInfoId(Connection dbConnection
            ,long outsideCallInfoId
            ,List<OutsideCallInfo> outsideCallInfoList
            ,List<OutsideCallIncomingInfo> outsideCallIncomingInfoList
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ) throws Exception {
        log.trace("method start :setExtensionsOutgoingNumberInConfDataByOutsideCallInfoId");
        log.trace("method param :outsideCallInfoId = " + outsideCallInfoId);
        ExtensionNumberInfo extensionNumberInfo = null;
        OutsideCallInfo outsideCallInfo = null;
        OutsideCallIncomingInfo outsideCallIncomingInfo = null;
        Result<ExtensionNumberInfo> rsExtensionNumberInfo = null;
        Result<OutsideCallInfo> rsOutsideCallInfo = null;
        Result<OutsideCallIncomingInfo> rsOutsideCallIncomingInfo = null;

        extensionNumberInfo = new ExtensionNumberInfo();
        outsideCallInfo = new OutsideCallInfo();
        outsideCallIncomingInfo = new OutsideCallIncomingInfo();

        // Three chained lookups: the outside call, its incoming information, and the extension
        // linked to it. Only the first is checked for null data; the other two are appended as
        // returned.
        rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoById(outsideCallInfoId, dbConnection);

        if(rsOutsideCallInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            outsideCallInfo = rsOutsideCallInfo.getData();
            if(rsOutsideCallInfo.getData() == null) {
                String msg = "外線情報IDから外線情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }
            rsOutsideCallIncomingInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallIncomingInfoByOutsideCallInfoId(outsideCallInfoId, dbConnection);
            if(rsOutsideCallIncomingInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
                outsideCallIncomingInfo = rsOutsideCallIncomingInfo.getData();
                rsExtensionNumberInfo = ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoWithExtByOutsideCallInfoId(outsideCallInfoId, dbConnection);
                if(rsExtensionNumberInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
                    extensionNumberInfo = rsExtensionNumberInfo.getData();
                } else {
                    String msg = "外線情報IDから外線着信情報に紐づく内線番号情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
                    log.error(msg);
                    throw new IllegalArgumentException(msg);
                }
            } else {
                String msg = "外線情報IDから外線着信情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }
        } else {
            String msg = "外線情報IDから外線情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // All three adds happen after every lookup has succeeded, keeping the three lists aligned
        // by index.
        outsideCallInfoList.add(outsideCallInfo);
        outsideCallIncomingInfoList.add(outsideCallIncomingInfo);
        extensionNumberInfoList.add(extensionNumberInfo);

        log.trace("method end :setExtensionsOutgoingNumberInConfDataByOutsideCallInfoId");
    }


    /**
     * Adds the extension number information and the outside call information of the given outside call sending
     * information ID to the lists.
     * 
     * @param dbConnection
     * @param outsideCallSendingInfoId
     * @param extensionNumberInfoList
     * @param outsideCallInfoList
     * @throws Exception
     */
    private void setExtensionsExtensionNumberOutConfDataByOutsideCallSendingInfoId(Connection dbConnection
            ,long outsideCallSendingInfoId
            ,List<ExtensionNumberInfo> extensionNumberInfoList
            ,List<OutsideCallInfo> outsideCallInfoList
            )throws Exception {
        log.trace("method start :setExtensionsExtensionNumberOutConfDataByOutsideCallSendingInfoId");
        log.trace("method param :outsideCallSendingInfoId = " + outsideCallSendingInfoId);
        ExtensionNumberInfo extensionNumberInfo = null;
        OutsideCallInfo outsideCallInfo = null;
        Result<OutsideCallInfo> rsOutsideCallInfo = null;
        Result<ExtensionNumberInfo> rsExtensionNumberInfo = null;

        extensionNumberInfo = new ExtensionNumberInfo();
        outsideCallInfo = new OutsideCallInfo();

        //Get outer number information.
        rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoByOutsideCallSendingInfoId(outsideCallSendingInfoId, dbConnection);

        if(rsOutsideCallInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            outsideCallInfo = rsOutsideCallInfo.getData();

            // IPボイスの追加外線の場合、基本番号の外線情報で外線発信を行う。
            if ((outsideCallInfo.getOutsideCallServiceType().intValue() == SoCommonValue.OutsideCallTypeForDB.IP_Voice)
                    && (true == outsideCallInfo.getAddFlag())) {

                // Same IP-Voice base-number substitution as the per-extension OUT setter, but no
                // copy of the original outside call is kept here.
                log.trace("try to get Bace Number Of IP-Voice.");
                rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoForBaceNumberOfIpVoice(
                        outsideCallInfo.getFkNNumberInfoId(),
                        outsideCallInfo.getOutsideCallLineType(), dbConnection);
                if (rsOutsideCallInfo.getRetCode() != SoCommonValue.ReturnCode.OK) {
                    throw new Exception("IP-Voice外線の基本番号の取得に失敗しました。");
                }
                outsideCallInfo = rsOutsideCallInfo.getData();
            }

            //Get the extension number of the outside call sending information ID.
            rsExtensionNumberInfo = ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoByOutsideCallSendingInfoId(outsideCallSendingInfoId, dbConnection);
            // Both adds sit inside the success branch, so the two lists grow together or not at
            // all.
            if(rsExtensionNumberInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
                extensionNumberInfo = rsExtensionNumberInfo.getData();
                extensionNumberInfoList.add(extensionNumberInfo);
                outsideCallInfoList.add(outsideCallInfo);
            } else {
                String msg = "外線発信情報IDから内線情報の取得に失敗しました。 外線発信情報ID = " + outsideCallSendingInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }
        } else {
            String msg = "外線発信情報IDから外線情報の取得に失敗しました。 外線発信情報ID = " + outsideCallSendingInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        log.trace("method end :setExtensionsExtensionNumberOutConfDataByOutsideCallSendingInfoId");
    }

    /**
     * Gets the N number information of the given N number information ID.
     * 
     * @param dbConnection
     * @param nNumberInfoId
     * @return
     * @throws Exception
     */
    private NNumberInfo getNNumberInfo(Connection dbConnection
            ,long nNumberInfoId
            ) throws Exception {
        log.trace("method start :getNNumberInfo");
        log.trace("method param :nNumberInfoId = " + nNumberInfoId);
        Result<NNumberInfo> rsNNumberInfo = null;
        // Null data is checked before the return code, so an OK result without data and a non-OK
        // result fail with the same message and exception type.
        rsNNumberInfo = ConfigCreatorSoDAO.getInstance().getNNumberInfoById(nNumberInfoId, dbConnection);
        if(rsNNumberInfo.getData() == null) {
                String msg = "N番情報IDからN番情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
        }
        if(rsNNumberInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            return rsNNumberInfo.getData();
        } else {
            String msg = "N番情報IDからN番情報の取得に失敗しました。 N番情報ID = " + nNumberInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Gets the outside call number of the given outside call information ID.
     * 
     * @param dbConnection
     * @param outsideCallInfoId
     * @return 
     * @throws Exception
     */
    private String getOutsideCallNumber(Connection dbConnection
            ,long outsideCallInfoId
            ) throws Exception {
        log.trace("method start :getOutsideCallNumber");
        log.trace("method param :outsideCallInfoId = " + outsideCallInfoId);
        Result<OutsideCallInfo> rsOutsideCallInfo = null;
        // Same two-step check as getNNumberInfo, but returns only the outside call number string
        // of the fetched record.
        rsOutsideCallInfo = ConfigCreatorSoDAO.getInstance().getOutsideCallInfoById(outsideCallInfoId, dbConnection);
        if(rsOutsideCallInfo.getData() == null) {
                String msg = "外線情報IDから外線情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
                log.error(msg);
                throw new IllegalArgumentException(msg);
        }
        if(rsOutsideCallInfo.getRetCode() == SoCommonValue.ReturnCode.OK) {
            return rsOutsideCallInfo.getData().getOutsideCallNumber();
        } else {
            String msg = "外線情報IDから外線情報の取得に失敗しました。 外線情報ID = " + outsideCallInfoId;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }
}
