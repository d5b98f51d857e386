package com.garrebex.smartpbx.so.util;
import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.model.Result;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SOGetInfo {

    /** インスタンス */
    public SOGetDataConnection dataConnection = new SOGetDataConnection();

    /** ロガー */
    private static final Logger LOGGER = Logger.getLogger(SOGetInfo.class);

    /**
     * Holds the reason for the last outcome of any check on this instance. Each call overwrites
     * it, so it is only meaningful right after the call that set it.
     */
    private String resultMessageMemo = "";

    public String soShinsetsuCreateAsteriskFileAndOutput(SOGetResponseJson_nai list) {
        final String METHOD_NAME = "SOGetInfo.soShinsetsuCreateAsteriskFileAndOutput method start";
        LOGGER.debug(METHOD_NAME);

        LOGGER.debug("SO(新設)Asteriskのファイル生成と反映、および開通案内出力 を開始します");

        LOGGER.debug("SOGetInfo.soShinsetsuCreateAsteriskFileAndOutput method end");
        resultMessageMemo = "成功しました";
        LOGGER.debug(resultMessageMemo);
        return "00000";
    }



    /**
     * Returns "" when the order is not an Arcstar Universal One start with Internet use, "00000"
     * when every check passes, and otherwise an error code, mostly "E0308". The reason for the
     * latest outcome is kept in resultMessageMemo. A SQLException or NullPointerException is
     * logged and then rethrown, not turned into a code.
     */
    public String checkStartVpnWithInternet(SOGetResponseJson_nai list) throws SQLException, NullPointerException{
        final String METHOD_NAME = "SOGetInfo.checkStartVpnWithInternet method start";
        LOGGER.debug(METHOD_NAME);

        LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用あり）パラメータチェック");
        
        //Arcstar Universal One接続開始（インターネット利用あり）の対象でない場合は処理をさせない
        if(!SoUtil.doIfStartVpnWithInternet(list)) {
            LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用あり）のパラメータチェック未実施");
            // The empty string is distinct from "00000", so a caller can tell a skipped check from
            // a passed one.
            return "";
        }

        // The order fields are reached through long dereference chains, so a missing level ends in
        // the NullPointerException handler, which records a message and rethrows.
        try{
            //必須パラメータのnullチェック
            if (null != list.order.optionInfo.vpnService.customerContractNum &&
                null != list.order.optionInfo.vpnService.apgwContractNum &&
                null != list.order.optionInfo.vpnService.apgwFunctionNum &&
                null != list.order.optionInfo.vpnService.apgwSrcAddress &&
                null != list.order.optionInfo.vpnService.vpnCustomerIpAddress) {
            }else{
                this.resultMessageMemo = "必須パラメータがnullです。（Arcstar Universal One接続情報に関するパラメータがnullです。）";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // The same flag is reused for both address checks. The first invalid address returns
            // at once and is included in the message.
            boolean result = true;
            // パラメータのフォーマットチェック
            result = SoParamFormatCheck.isIpAddressFormat(list.order.optionInfo.vpnService.apgwSrcAddress, "AP-GW 送信元IPアドレス");
            if(!result) {
                this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   AP-GW 送信元IPアドレス：" + list.order.optionInfo.vpnService.apgwSrcAddress;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            result = SoParamFormatCheck.isIpAddressFormat(list.order.optionInfo.vpnService.vpnCustomerIpAddress, "網内利用アドレス");
            if(!result) {
                this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   網内利用アドレス：" + list.order.optionInfo.vpnService.vpnCustomerIpAddress;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }


            // Nからサイト(モデル名)の取得
            String siteName = this.dataConnection.getNNumber(list.soNumReserved);
            // N番の取得に失敗した場合
            if (siteName.equals("")) {

                this.resultMessageMemo = "N番の取得処理に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // Nからサイト(モデル名)に該当するIDを取得
            long nNumberInfoId = this.dataConnection.getNNumberInfoId(siteName);

            //N番情報IDからVM情報を取得
            Result<VmInfo> result2 = null;
            // nNumberInfoId is not checked here. A bad id is caught only by the return code or
            // null data from getVmInfo.
            result2 = this.dataConnection.getVmInfo(nNumberInfoId);

            //VM情報が取得できなかった場合
            if (-1 == result2.getRetCode() || null == result2.getData()) {

                this.resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            VmInfo vmInfo = result2.getData();

            // 「卸区分」が'3'(bizBOX接続機能(IPセントレックス)-IPセントレックス卸)、又は「卸区分」が'4'(bizBOX接続機能(外線タイプ)-ＳｉＰ中継卸)のVMの場合
            if((3 == vmInfo.getWholesaleType()) || (4 == vmInfo.getWholesaleType())) {
                this.resultMessageMemo = "使用しているVMが閉域網接続状態です。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }
            
            //NTT東日本発展型移行がnullでなく、「'02':有」の場合
            if (null != list.order.changeInfo.nttEastDevChange) {
                boolean nttEastDevChangeResult = true;
                // "02" means a change is requested. Any other non-null value lets the check pass.
                nttEastDevChangeResult = "02".equals(list.order.changeInfo.nttEastDevChange);
                if (nttEastDevChangeResult) {
                    this.resultMessageMemo = "申込情報．変更申込内容．９．NTT東日本発展型移行が変更有です";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0308";
                }
            }

            // Any VM that already has a VPN N number stops here. Later checks only see VMs whose
            // VPN N number is null.
            if (null != vmInfo.getVpnNNumber()) {
                this.resultMessageMemo = "使用しているVMがVPN利用中です。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            //使用しているVMがVPN移転状態の場合、パラメータチェック環境エラー
            if(SoUtil.isVpnTransferStatus(vmInfo.getVmStatus())) {
                this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // VM状態が2、VPN利用不可、かつVPN用N番がある場合
            if ((2 == vmInfo.getVmStatus()) && (!vmInfo.getVpnUsableFlag() && (null != vmInfo.getVpnNNumber()))) {
                this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                LOGGER.error(this.resultMessageMemo);
                return "E0306";
            }

            // VPN利用可能フラグが不可の場合
            if (!vmInfo.getVpnUsableFlag()) {
                // 契約情報（UNO・VoIP-GW）に基づいて空きVMの情報を取得
                long vmInfoId = this.dataConnection.getVpnSrcVmInfoForVpnTransfer(vmInfo.getFkvmResourceTypeMasterId(),
                        list.order.optionInfo.vpnService.apgwContractNum);
                // An id below 1 means no free VM was found. The lookup runs only when the VM's VPN
                // usable flag is off.
                if (vmInfoId < 1) {
                    this.resultMessageMemo = "VPN移転先の空きVMを取得できませんでした。";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0308";
                }
                LOGGER.debug("VPN移転先のVM情報ID = " + vmInfoId);
            }


        } catch (SQLException e) {
            this.resultMessageMemo = "SQLExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo + e.toString());
            throw e;
        }catch (NullPointerException e) {
            this.resultMessageMemo = "NullPointerExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo);
            throw e;
        }


        this.resultMessageMemo = "成功しました";
        LOGGER.debug(this.resultMessageMemo);
        LOGGER.debug("SOGetInfo.checkStartVpnWithInternet method end");
        return "00000";
    }



    /**
     * Runs the same checks as checkStartVpnWithInternet, in the same order, and then two more on
     * the VoIP-GWs in the order: the line type of each new or changed GW, and the GW count against
     * the database.
     */
    public String checkStartVpnNotWithInternet(SOGetResponseJson_nai list) throws SQLException, NullPointerException{
        final String METHOD_NAME = "SOGetInfo.checkStartVpnNotWithInternet method start";
        LOGGER.debug(METHOD_NAME);

        LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用なし）パラメータチェック");
        
        
        //Arcstar Universal One接続開始（インターネット利用なし）の対象でない場合は処理をさせない
        if(!SoUtil.doIfStartVpnNotWithInternet(list)) {
            LOGGER.debug("Arcstar Universal One接続開始処理（インターネット利用なし）のパラメータチェック未実施");
            return "";
        }

        try{
            //必須パラメータのnullチェック
            if (null != list.order.optionInfo.vpnService.customerContractNum &&
                null != list.order.optionInfo.vpnService.apgwContractNum &&
                null != list.order.optionInfo.vpnService.apgwFunctionNum &&
                null != list.order.optionInfo.vpnService.apgwSrcAddress &&
                null != list.order.optionInfo.vpnService.vpnCustomerIpAddress) {
            }else{
                this.resultMessageMemo = "必須パラメータがnullです。（Arcstar Universal One接続情報に関するパラメータがnullです。）";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // The same flag is reused for both address checks. The first invalid address returns
            // at once and is included in the message.
            boolean result = true;
            // パラメータのフォーマットチェック
            result = SoParamFormatCheck.isIpAddressFormat(list.order.optionInfo.vpnService.apgwSrcAddress, "AP-GW 送信元IPアドレス");
            if(!result) {
                this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   AP-GW 送信元IPアドレス：" + list.order.optionInfo.vpnService.apgwSrcAddress;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            result = SoParamFormatCheck.isIpAddressFormat(list.order.optionInfo.vpnService.vpnCustomerIpAddress, "網内利用アドレス");
            if(!result) {
                this.resultMessageMemo = "IPアドレスのフォーマットが不正です。(サブネット不要かつ、0パディング不可)   網内利用アドレス：" + list.order.optionInfo.vpnService.vpnCustomerIpAddress;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }


            // Nからサイト(モデル名)の取得
            String siteName = this.dataConnection.getNNumber(list.soNumReserved);
            // N番の取得に失敗した場合
            if (siteName.equals("")) {

                this.resultMessageMemo = "N番の取得処理に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // Nからサイト(モデル名)に該当するIDを取得
            long nNumberInfoId = this.dataConnection.getNNumberInfoId(siteName);

            //N番情報IDからVM情報を取得
            Result<VmInfo> result2 = null;
            result2 = this.dataConnection.getVmInfo(nNumberInfoId);

            //VM情報が取得できなかった場合
            if (-1 == result2.getRetCode() || null == result2.getData()) {

                this.resultMessageMemo = "N番情報IDからVM情報の取得に失敗しました。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            VmInfo vmInfo = result2.getData();

            // 「卸区分」が'3'(bizBOX接続機能(IPセントレックス)-IPセントレックス卸)、又は「卸区分」が'4'(bizBOX接続機能(外線タイプ)-ＳｉＰ中継卸)のVMの場合
            if((3 == vmInfo.getWholesaleType()) || (4 == vmInfo.getWholesaleType())) {
                this.resultMessageMemo = "使用しているVMが閉域網接続状態です。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            //NTT東日本発展型移行がnullでなく、「'02':有」の場合
            if (null != list.order.changeInfo.nttEastDevChange) {
                boolean nttEastDevChangeResult = true;
                // "02" means a change is requested. Any other non-null value lets the check pass.
                nttEastDevChangeResult = "02".equals(list.order.changeInfo.nttEastDevChange);
                if (nttEastDevChangeResult) {
                    this.resultMessageMemo = "申込情報．変更申込内容．９．NTT東日本発展型移行が変更有です";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0308";
                }
            }

            if (null != vmInfo.getVpnNNumber()) {
                this.resultMessageMemo = "使用しているVMがVPN利用中です。";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            //使用しているVMがVPN移転状態の場合、パラメータチェック環境エラー
            if(SoUtil.isVpnTransferStatus(vmInfo.getVmStatus())) {
                this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }

            // VM状態が2、VPN利用不可、かつVPN用N番がある場合
            if ((2 == vmInfo.getVmStatus()) && (!vmInfo.getVpnUsableFlag() && (null != vmInfo.getVpnNNumber()))) {
                this.resultMessageMemo = "使用しているVMがVPN移転状態です";
                LOGGER.error(this.resultMessageMemo);
                return "E0306";
            }

            // VPN利用可能フラグが不可の場合
            if (!vmInfo.getVpnUsableFlag()) {
                // 契約情報（UNO・VoIP-GW）に基づいて空きVMの情報を取得
                long vmInfoId = this.dataConnection.getVpnSrcVmInfoForVpnTransfer(vmInfo.getFkvmResourceTypeMasterId(),
                        list.order.optionInfo.vpnService.apgwContractNum);
                // An id below 1 means no free VM was found. The lookup runs only when the VM's VPN
                // usable flag is off.
                if (vmInfoId < 1) {
                    this.resultMessageMemo = "VPN移転先の空きVMを取得できませんでした。";
                    LOGGER.error(this.resultMessageMemo);
                    return "E0308";
                }
                LOGGER.debug("VPN移転先のVM情報ID = " + vmInfoId);
            }


            // 新設・変更対象のVoIP-GWの回線種別が未設定または"01"の場合は終了させる
            for(int i = 0; i < list.order.gwOrderInfo.gwCount; i++) {
                // Only GWs with order type "1" or "9" are checked. For them, a missing line type
                // or "01" rejects the whole order. gwCount must not exceed the size of gwInfo.
                if(("1".equals(list.order.gwOrderInfo.gwInfo.get(i).orderType)) || ("9".equals(list.order.gwOrderInfo.gwInfo.get(i).orderType))) {
                    if((null == list.order.gwOrderInfo.gwInfo.get(i).vpnLineType) || ("01".equals(list.order.gwOrderInfo.gwInfo.get(i).vpnLineType))) {
                        this.resultMessageMemo = "SO上のVoIP-GWの回線種別が不正です。";
                        LOGGER.error(this.resultMessageMemo);
                        return "E0308";
                    }
                }
            }

            // The counts must match exactly. For example, 3 GWs in the database and 2 switched to
            // VPN in the order gives E0308.
            int extensionVoipGwNum = this.dataConnection.getExtensionNumForVoipGw_ALL(nNumberInfoId);
            int numberOfVoipGwOnSo_ChangeToVpn = SoUtil.getModVpnConnectGwCountToVpn(list);
            if(extensionVoipGwNum != numberOfVoipGwOnSo_ChangeToVpn) {
                this.resultMessageMemo = "SO上のUNO接続変更を行うVoIP-GWの数とDB上のVoIP-GW数が一致していません。"
                + "SO上のUNO接続変更のVoIP-GW数(VPNへの変更) = " + numberOfVoipGwOnSo_ChangeToVpn 
                + " DB上のVoIP-GW数 = " + extensionVoipGwNum;
                LOGGER.error(this.resultMessageMemo);
                return "E0308";
            }
        } catch (SQLException e) {
            this.resultMessageMemo = "SQLExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo + e.toString());
            throw e;
        }catch (NullPointerException e) {
            this.resultMessageMemo = "NullPointerExceptionが発生しました。";
            LOGGER.error(this.resultMessageMemo);
            throw e;
        }


        this.resultMessageMemo = "成功しました";
        LOGGER.debug(this.resultMessageMemo);
        LOGGER.debug("SOGetInfo.checkStartVpnNotWithInternet method end");
        return "00000";
    }
}
