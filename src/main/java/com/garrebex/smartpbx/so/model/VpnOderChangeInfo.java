/*
 * Holds one VM's changes for a VPN order: the current VM's ID and the status to set on success, an
 * optional move destination, and three hosts (internet, VPN, wholesale), each with its own output
 * flag. setDataFromVmInfo copies the VM's values and picks the flags from its connect type.
 * Callers may then override any field through the setters, because later writes simply replace
 * earlier ones. The move fields, the two Object-typed settings and the skip flag are filled only
 * through their setters.
 */
package com.garrebex.smartpbx.so.model;

import com.garrebex.smartpbx.model.db.VmInfo;
import com.garrebex.smartpbx.so.util.SoCommonValue;

/**
 * VPNのオーダーおよび配置VMの変更情報を保持する
 * 
 */
public class VpnOderChangeInfo {

  private Long vmInfoId_current = null;
  /**
   * Stays 1 until a VmInfo is applied or the setter is called.
   */
  private int vmStatusIfSuccess_cuurentVm = 1;

  private boolean isNeedVpnMove = false;
  /**
   * Stays null unless isNeedVpnMove is set and a caller stores the destination ID.
   */
  private Long vmInfoId_move_dst = null;

  private boolean isOutputInternetHostForKaian = false;
  private String internetGlobalIpAddressForKaian = null;
  private String internetDomainNameForKaian = null;

  private boolean isOutputVpnHostForKaian = false;
  private String vpnHostForKaian = null;
 
  private boolean isOutputWholesaleHostForKaian = false;
  private String wholesaleFqdnIpForKaian = null;
 
  /**
   * Typed as Object, so the class only stores and returns these. Callers must cast them back to
   * whatever type they stored.
   */
  private Object packetFilterSettingInstance = null;
  private Object staticRoutingInstance = null;

  /**
   * ネットワーク設定に関するファイルの作成をスキップするかどうか
   */
  private boolean isSkipCreateNetworkSettingFiles = false;

  /**
   * With a null vmInfo the object keeps all its defaults, as if the no-argument constructor were
   * used.
   */
  public VpnOderChangeInfo(VmInfo vmInfo) {
    this.setDataFromVmInfo(vmInfo);
  }
  
  public VpnOderChangeInfo() {
	  
  }
  
  /**
   * Does nothing for a null vmInfo. The ID, status, domain name and global IP are always
   * overwritten, even with nulls. The VPN and wholesale hosts change only when the VmInfo holds a
   * value, so earlier values survive.
   */
  public void setDataFromVmInfo(VmInfo vmInfo) {

	if (null == vmInfo) return;
	  
    this.vmInfoId_current = vmInfo.getVmInfoId();
    this.vmStatusIfSuccess_cuurentVm = vmInfo.getVmStatus();
    this.setInternetDomainNameForKaian(vmInfo.getFqdn());
    this.setInternetGlobalIpAddressForKaian(vmInfo.getVmGlobalIp());
    if (null != vmInfo.getVpnFqdnIp()) {
      // The value is stored through its toString(), whatever type getVpnFqdnIp() returns.
      this.setVpnHostForKaian(vmInfo.getVpnFqdnIp().toString());
    }
    if (null != vmInfo.getWholesaleFqdnIp()) {
        // Goes through the setter, so any "/" suffix is stripped here too.
        this.setWholesaleFqdnIpForKaian(vmInfo.getWholesaleFqdnIp());
      }

	// Connect type decides which hosts are output. PREVIOUS_VM: internet only. 1: VPN only. 2:
	// internet and VPN. 4: internet and wholesale. Any other type leaves the three flags as they
	// were.
	if (SoCommonValue.ConnectType.PREVIOUS_VM == vmInfo.getConnectType()) {
      
      this.setToOutputInternetHostForKaian();
      this.setNotToOutputVpnHostForKaian();
      this.setNotToOutputWholesaleHostForKaian();

	} else if (SoCommonValue.ConnectType.ONLY_VPN == vmInfo.getConnectType().intValue()) {

      this.setNotToOutputInternetHostForKaian();
      this.setToOutputVpnHostForKaian();
      this.setNotToOutputWholesaleHostForKaian();
	    
	}else if (SoCommonValue.ConnectType.INTERNET_AND_VPN == vmInfo.getConnectType().intValue()) {
        this.setToOutputInternetHostForKaian();
        this.setToOutputVpnHostForKaian();
        this.setNotToOutputWholesaleHostForKaian();
        
    }else if (SoCommonValue.ConnectType.INTERNET_AND_WHOLESALE == vmInfo.getConnectType().intValue()) {
        this.setToOutputInternetHostForKaian();
        this.setNotToOutputVpnHostForKaian();
        this.setToOutputWholesaleHostForKaian();    
	}

  }
  
  /**
   * Each setTo/setNot pair writes the same field as the matching setOutput… boolean setter, so
   * whichever is called last wins.
   */
  public void setToOutputInternetHostForKaian() {
    this.isOutputInternetHostForKaian = true;
  }

  public void setToOutputVpnHostForKaian() {
    this.isOutputVpnHostForKaian = true;
  }
  
  public void setToOutputWholesaleHostForKaian() {
      this.isOutputWholesaleHostForKaian = true;
  }
  
  public void setNotToOutputInternetHostForKaian() {
    this.isOutputInternetHostForKaian = false;
  }

  public void setNotToOutputVpnHostForKaian() {
      this.isOutputVpnHostForKaian = false;
  }
  
  public void setNotToOutputWholesaleHostForKaian() {
     this.isOutputWholesaleHostForKaian = false;
  }
  public Long getVmInfoId_current() {
    return vmInfoId_current;
  }

  public void setVmInfoId_current(Long vmInfoId_current) {
    this.vmInfoId_current = vmInfoId_current;
  }

  public int getVmStatusIfSuccess_cuurentVm() {
    return vmStatusIfSuccess_cuurentVm;
  }

  public void setVmStatusIfSuccess_cuurentVm(int vmStatusIfSuccess_cuurentVm) {
    this.vmStatusIfSuccess_cuurentVm = vmStatusIfSuccess_cuurentVm;
  }

  public boolean isNeedVpnMove() {
    return isNeedVpnMove;
  }

  public void setNeedVpnMove(boolean isNeedVpnMove) {
    this.isNeedVpnMove = isNeedVpnMove;
  }

  public Long getVmInfoId_move_dst() {
    return vmInfoId_move_dst;
  }

  public void setVmInfoId_move_dst(Long vmInfoId_move_dst) {
    this.vmInfoId_move_dst = vmInfoId_move_dst;
  }

  /**
   * The getter drops "ForKaian" from the field name. It reads the flag set by setDataFromVmInfo or
   * by either setter style.
   */
  public boolean isOutputInternetHost() {
    return isOutputInternetHostForKaian;
  }

  public String getInternetGlobalIpAddressForKaian() {
    return internetGlobalIpAddressForKaian;
  }

  public void setInternetGlobalIpAddressForKaian(String internetGlobalIpAddressForKaian) {
    this.internetGlobalIpAddressForKaian = internetGlobalIpAddressForKaian;
  }

  public void setOutputInternetHost(boolean isOutputInternetHost) {
    this.isOutputInternetHostForKaian = isOutputInternetHost;
  }

  public String getInternetDomainNameForKaian() {
    return internetDomainNameForKaian;
  }

  public void setInternetDomainNameForKaian(String internetDomainNameForKaian) {
    this.internetDomainNameForKaian = internetDomainNameForKaian;
  }

  public boolean isOutputVpnHost() {
    return isOutputVpnHostForKaian;
  }

  public void setOutputVpnHost(boolean isOutputVpnHost) {
    this.isOutputVpnHostForKaian = isOutputVpnHost;
  }

  public String getVpnHostForKaian() {
    return vpnHostForKaian;
  }

  public void setVpnHostForKaian(String vpnHostForKaian) {
    this.vpnHostForKaian = vpnHostForKaian;
  }

  /**
   * The argument must not be null, because indexOf is called on it at once. setDataFromVmInfo
   * checks for null before calling.
   */
  public void setWholesaleFqdnIpForKaian(String wholesaleFqdnIpForKaian) {
    
	// "/" 以降（プレフィックス長など）を取り除く
	int idx = wholesaleFqdnIpForKaian.indexOf('/');
	if (idx > -1) {
	  wholesaleFqdnIpForKaian = wholesaleFqdnIpForKaian.substring(0, idx);
	}
    this.wholesaleFqdnIpForKaian = wholesaleFqdnIpForKaian;
  }
 
  public String getWholesaleFqdnIpForKaian() {
      return wholesaleFqdnIpForKaian;
    }

  public Object getPacketFilterSettingInstance() {
    return packetFilterSettingInstance;
  }

  public void setPacketFilterSettingInstance(Object packetFilterSettingInstance) {
    this.packetFilterSettingInstance = packetFilterSettingInstance;
  }

  public Object getStaticRoutingInstance() {
    return staticRoutingInstance;
  }

  public void setStaticRoutingInstance(Object staticRoutingInstance) {
    this.staticRoutingInstance = staticRoutingInstance;
  }

  /**
   * Only stored here. Callers read it to decide whether to skip building network setting files.
   */
  public boolean isSkipCreateNetworkSettingFiles() {
    return isSkipCreateNetworkSettingFiles;
  }

  public void setSkipCreateNetworkSettingFiles(boolean isSkipCreateNetworkSettingFiles) {
    this.isSkipCreateNetworkSettingFiles = isSkipCreateNetworkSettingFiles;
  }

  public boolean isOutputWholesaleHost() {
    return isOutputWholesaleHostForKaian;
  }

  /**
   * Named with an "Is" prefix, unlike setOutputInternetHost and setOutputVpnHost, but it works the
   * same way.
   */
  public void setIsOutputWholesaleHost(boolean isOutputWholesaleHostForKaian) {
    this.isOutputWholesaleHostForKaian = isOutputWholesaleHostForKaian;
  }



}
