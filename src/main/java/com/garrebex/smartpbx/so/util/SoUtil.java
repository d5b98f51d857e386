/*
 * Static helpers for processing SO orders: format and range checks, channel and VM-resource
 * arithmetic, code conversions between SO, DB and activation-guide values, SQL text pieces, and
 * predicates on a parsed SOGetResponseJson_nai. The channel methods chain roundUp into
 * baseChannelNum. They read their units and rates from SoProperties.PropertiesValue, as aesDecrypt
 * reads its password there, so those settings must be loaded before these calls. The doIf...
 * predicates share three private scanners, hasAddGwAddress, hasExtOrderType and countGw, each
 * bounded by both the order's declared count and the list size. The converters return the input,
 * null or "" for any code they do not map.
 */
package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.encrypt.Aes;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai;
import com.garrebex.smartpbx.so.json.SOGetResponseJson_nai.GwInfo;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * SO processing utilities. The doIf... methods tell whether an SO order holds an operation; they
 * look at the order's content only. A list entry counts when it is within its count and not null.
 */
public class SoUtil {

	/**
	 * True when path names an existing directory; false for null or "".
	 */
	public static boolean validateDirectory(String path) {
		// new File(null) would throw NullPointerException, so null is screened here; a path naming
		// an existing regular file also gives false.
		if (null == path || path.isEmpty()) {
			return false;
		}
		return new File(path).isDirectory();
	}

	/**
	 * Decrypts a database value with the cuscon_aes_password setting; null gives null.
	 */
	public static String aesDecrypt(String encrypted) {
		if (null == encrypted) {
			return null;
		}
		// Only checked exceptions from Aes are wrapped, in IllegalStateException, so callers need
		// no throws clause; runtime exceptions pass through unchanged by the first catch.
		try {
			// A new Aes is built on every call from the password setting as it stands at that
			// moment.
			return new Aes(SoProperties.PropertiesValue.CUSCON_AES_PASSWORD).decrypt(encrypted);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A code of the warning class ("A...") */
	public static boolean isWarnCode(String code) {
		// The test is case-sensitive, so a code starting with a lower-case "a" is not a warning
		// code.
		return code != null && code.startsWith("A");
	}

	/** Rounds a number of extension IDs up to cuscon_terminal_rounding_up_number. */
	private static int roundUp(int numOfExtenId) {
		// Ceiling to a multiple of unit in integer arithmetic, with negative counts taken as 0;
		// with unit 10, 23 gives (23+9)/10*10 = 30, 30 stays 30 and 0 gives 0. unit must be
		// positive, or the division fails.
		int unit = SoProperties.PropertiesValue.CUSCON_TERMINAL_ROUNDING_UP_NUMBER;
		return ((Math.max(numOfExtenId, 0) + unit - 1) / unit) * unit;
	}

	/** Base channels of a number of extension IDs. */
	private static int baseChannelNum(int numOfExtenId) {
		// The base is the larger of the fixed base value and the rounded-up count times the base
		// rate, rounded half up; with base value 30, rate 1.5 and unit 10, 23 extension IDs give
		// max(30, round(30*1.5)) = 45.
		return Math.max(SoProperties.PropertiesValue.CUSCON_VM_CHANNEL_BACE_VALUE,
				(int) Math.round(roundUp(numOfExtenId) * SoProperties.PropertiesValue.CUSCON_VM_CHANNEL_BACE_RATE));
	}

	/** All channels: the base channels of the extension IDs plus the added channels. */
	public static int calculateTotalChannelNum(int numOfExtenId, int addChNum) {
		// addChNum is added as given, so a negative value brings the total below the base.
		return baseChannelNum(numOfExtenId) + addChNum;
	}

	/** All channels after the number of extension IDs changed; the added channels are kept. */
	public static int calculateTotalChannelNumFromnNumberOfExten(int chBefore, int extenIdBefore, int extenIdAfter) {
		// Keeps the added part of the old total, chBefore minus the old base floored at 0, on top
		// of the new base; with old base 45, chBefore 50 and new base 60 the result is 60 + 5 =
		// 65, and a chBefore below the old base gives just the new base.
		return baseChannelNum(extenIdAfter) + Math.max(0, chBefore - baseChannelNum(extenIdBefore));
	}

	/** True when delChNum channels can go: only added channels, never the base channels. */
	public static boolean validateDelAllChNum(int chNumber, int extenIdNum, int delChNum) {
		// With 50 channels and a base of 45, up to 5 can be deleted and 6 fails; deleting 0 passes
		// only when the current total already covers the base.
		return delChNum >= 0 && chNumber - delChNum >= baseChannelNum(extenIdNum);
	}

	/** VM resource score, compared with vm_resource_type_master's range. */
	public static int calculateScoreForVmResource(int totalChNum, int numOfExtenId) {
		// A weighted sum rounded half up to int; with channel rate 2 and terminal rate 0.5, 65
		// channels and 23 IDs give round(130 + 11.5) = 142.
		return (int) Math.round(SoProperties.PropertiesValue.CUSCON_VM_CHANNEL_RATE * totalChNum
				+ SoProperties.PropertiesValue.CUSCON_VM_TERMINAL_RATE * numOfExtenId);
	}

	/** The first character is 2 to 9. */
	public static boolean validateFirstNumber(String value) {
		// Only the first character is tested against FIRST_NUMBER_PATTERN; the empty check keeps
		// substring(0, 1) from throwing, and the rest of the string is not looked at.
		return null != value && !value.isEmpty()
				&& value.substring(0, 1).matches(SoCommonValue.Pattern.FIRST_NUMBER_PATTERN);
	}

	/** Digits only. */
	public static boolean validatePhoneNumber(String value) {
		// matches needs the whole string to match, and the + rejects "", so only a non-empty run
		// of ASCII digits passes.
		return null != value && value.matches("[0-9]+");
	}

	/**
	 * Both bounds are inclusive and count UTF-16 chars: with min 3 and max 5, "123" and "12345"
	 * pass while "12" and "123456" fail; null gives false.
	 */
	public static boolean checkLengthRange(String value, int min, int max) {
		return null != value && min <= value.length() && value.length() <= max;
	}

	/**
	 * A string of spaces is not empty here.
	 */
	public static boolean isEmptyString(String value) {
		return value == null || value.isEmpty();
	}

	/** A VM status of VPN transfer (11 to 16). */
	public static boolean isVpnTransferStatus(int vmStatus) {
		return SoCommonValue.VmStatusForDB.VPN_WAITING_SRC <= vmStatus
				&& vmStatus <= SoCommonValue.VmStatusForDB.VPN_MOVING_TO_DST;
	}

	/** The VM connect type after a change of the VPN service. */
	public static Integer convertConnectTypeHenkou(String useService, String useInternet, Integer current) {
		// The new-VPN and changed-VPN services both map by the internet flag; an unknown flag
		// there, or an unknown service, falls through and returns current unchanged, which may be
		// null.
		if (SoCommonValue.VpnUseService.USE_VPN_SERVICE.equals(useService)
				|| SoCommonValue.VpnUseService.ORIGINAL_MOD_INFO.equals(useService)) {
			if (SoCommonValue.VpnUseInternet.USE_INTERNET.equals(useInternet)) {
				return SoCommonValue.ConnectType.INTERNET_AND_VPN;
			}
			if (SoCommonValue.VpnUseInternet.NOT_USE_INTERNET.equals(useInternet)) {
				return SoCommonValue.ConnectType.ONLY_VPN;
			}
		} else if (SoCommonValue.VpnUseService.NOT_USE_VPN_SERVICE.equals(useService)) {
			// Stopping the VPN service ignores useInternet.
			return SoCommonValue.ConnectType.PREVIOUS_VM;
		}
		return current;
	}

	/** The VPN line type of a VoIP-GW, SO value to DB value; "01" and unknown values give null. */
	public static Integer convertVpnAccessTypeVoipGwToDB(String vpnLineType) {
		if (SoCommonValue.VpnLineTypeForSO.ARCSTAR_UNIVERSAL_ONE.equals(vpnLineType)) {
			return SoCommonValue.VpnLineTypeForDB.ARCSTAR_UNIVERSAL_ONE;
		} else if (SoCommonValue.VpnLineTypeForSO.IP_VPN.equals(vpnLineType)) {
			return SoCommonValue.VpnLineTypeForDB.IP_VPN;
		} else if (SoCommonValue.VpnLineTypeForSO.E_VLAN.equals(vpnLineType)) {
			return SoCommonValue.VpnLineTypeForDB.E_VLAN;
		} else if (SoCommonValue.VpnLineTypeForSO.GROUP_VPN.equals(vpnLineType)) {
			return SoCommonValue.VpnLineTypeForDB.GROUP_VPN;
		}
		return null;
	}

	/** A site of the IP-Voice order that adds a transfer GW address. */
	public static boolean isAddGWAddressObject(SOGetResponseJson_nai.SiteInfoIPVoice site) {
		// Both conditions must hold: the site type is one of five listed types, and the connect
		// type is UNIVERSAL_ONE_CONNECTION. A null site gives false, which lets the site scan pass
		// over null list entries.
		return site != null
				&& (SoCommonValue.SiteType.IP_VOICE_ACCESS_NEWLY.equals(site.siteType)
						|| SoCommonValue.SiteType.IP_VOICE_ACCESS_EXISTING.equals(site.siteType)
						|| SoCommonValue.SiteType.IP_VOICE_HIKARI_EXISTING.equals(site.siteType)
						|| SoCommonValue.SiteType.CONFIGURATION_CHANGE.equals(site.siteType)
						|| SoCommonValue.SiteType.TRANSFER_GW_IP_ADDRESS_ADD.equals(site.siteType))
				&& SoCommonValue.ConnectTypeIPVoice.UNIVERSAL_ONE_CONNECTION.equals(site.connectType);
	}

	public static boolean doIfShinsetsuUseVpn(SOGetResponseJson_nai so) {
		// Only an exact USE_VPN match counts, so a missing useYn gives false.
		return SoCommonValue.VpnUseFlag.USE_VPN.equals(so.order.optionInfo.vpnService.useYn);
	}

	/**
	 * Unlike the check above, a missing useYn counts as not using VPN; a value equal to neither
	 * flag makes both predicates false.
	 */
	public static boolean doIfShinsetsuNotUseVpn(SOGetResponseJson_nai so) {
		String useYn = so.order.optionInfo.vpnService.useYn;
		return useYn == null || SoCommonValue.VpnUseFlag.NOT_USE_VPN.equals(useYn);
	}

	/**
	 * The constant is the receiver of equals, so a null useService in the order just fails to
	 * match; a null useInternet argument drops the internet condition, which only
	 * doIfStopVpnService uses.
	 */
	private static boolean isVpnService(SOGetResponseJson_nai so, String useService, String useInternet) {
		return useService.equals(so.order.optionInfo.vpnService.useService)
				&& (null == useInternet || useInternet.equals(so.order.optionInfo.vpnService.useInternet));
	}

	public static boolean doIfStartVpnWithInternet(SOGetResponseJson_nai so) {
		return isVpnService(so, SoCommonValue.VpnUseService.USE_VPN_SERVICE, SoCommonValue.VpnUseInternet.USE_INTERNET);
	}

	public static boolean doIfStartVpnNotWithInternet(SOGetResponseJson_nai so) {
		return isVpnService(so, SoCommonValue.VpnUseService.USE_VPN_SERVICE, SoCommonValue.VpnUseInternet.NOT_USE_INTERNET);
	}

	public static boolean doIfStopVpnService(SOGetResponseJson_nai so) {
		return isVpnService(so, SoCommonValue.VpnUseService.NOT_USE_VPN_SERVICE, null);
	}

	public static boolean doIfVpnInfoChangeToUseInternet(SOGetResponseJson_nai so) {
		return isVpnService(so, SoCommonValue.VpnUseService.ORIGINAL_MOD_INFO, SoCommonValue.VpnUseInternet.USE_INTERNET);
	}

	public static boolean doIfVpnInfoChangeToNotUseInternet(SOGetResponseJson_nai so) {
		return isVpnService(so, SoCommonValue.VpnUseService.ORIGINAL_MOD_INFO, SoCommonValue.VpnUseInternet.NOT_USE_INTERNET);
	}

	/** Some IP-Voice site of the order adds a transfer GW address. */
	private static boolean hasAddGwAddress(SOGetResponseJson_nai so) {
		// Entries past siteCount are ignored even when present, and a list shorter than siteCount
		// ends the scan early.
		List<SOGetResponseJson_nai.SiteInfoIPVoice> sites = so.order.ipvOrderInfo.siteInfo;
		for (int i = 0; i < so.order.ipvOrderInfo.siteCount && i < sites.size(); i++) {
			if (isAddGWAddressObject(sites.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Identical to doIfHenkouAddGwAddress; neither checks the SO type.
	 */
	public static boolean doIfShinsetsuAddGwAddress(SOGetResponseJson_nai so) {
		return hasAddGwAddress(so);
	}

	public static boolean doIfHenkouAddGwAddress(SOGetResponseJson_nai so) {
		return hasAddGwAddress(so);
	}

	public static boolean doIfAddSiteDigit(SOGetResponseJson_nai so) {
		// The site-digit and terminal-digit predicates read the same field and differ only in the
		// constant compared.
		return SoCommonValue.SiteNumDigitChangeType.LOCASION_NUM.equals(so.order.extBaseInfo.siteNumDigitChangeType);
	}

	public static boolean doIfAddTermDigit(SOGetResponseJson_nai so) {
		return SoCommonValue.SiteNumDigitChangeType.TERMINAL_NUM.equals(so.order.extBaseInfo.siteNumDigitChangeType);
	}

	public static boolean doIfAddAllCh(SOGetResponseJson_nai so) {
		return SoCommonValue.AllChChangeType.ADD_ALL_CHANNEL.equals(so.order.extBaseInfo.allChChangeType);
	}

	public static boolean doIfDelAllCh(SOGetResponseJson_nai so) {
		return SoCommonValue.AllChChangeType.DEL_ALL_CHANNEL.equals(so.order.extBaseInfo.allChChangeType);
	}

	/** Some extension of the order has this order type. */
	private static boolean hasExtOrderType(SOGetResponseJson_nai so, String orderType) {
		// Bounded like the site scan, by extNumCount and the list size; null entries and entries
		// whose orderType is null never match.
		List<SOGetResponseJson_nai.ExtInfo> extInfo = so.order.extOrderInfo.extInfo;
		for (int i = 0; i < so.order.extOrderInfo.extNumCount && i < extInfo.size(); i++) {
			if (null != extInfo.get(i) && orderType.equals(extInfo.get(i).orderType)) {
				return true;
			}
		}
		return false;
	}

	public static boolean doIfAddExtensionTerminal(SOGetResponseJson_nai so) {
		return hasExtOrderType(so, SoCommonValue.OrderTypeOfExtInfo.ADD_EXTEN);
	}

	public static boolean doIfDelExtensionTerminal(SOGetResponseJson_nai so) {
		return hasExtOrderType(so, SoCommonValue.OrderTypeOfExtInfo.DEL_EXTEN);
	}

	/** Counts the VoIP-GWs of the order with this order type that match the location and line type. */
	private static int countGw(SOGetResponseJson_nai so, String orderType, boolean bySiteNum, String siteNum, Boolean toVpn) {
		// Each filter is optional: bySiteNum false skips the site test, and toVpn null skips the
		// line-type test. Objects.equals lets a null siteNum match GWs with no site number. For
		// example, three entries of the order type with line types null, NOTHING and IP_VPN give 1
		// for toVpn TRUE and 2 for FALSE.
		int count = 0;
		List<GwInfo> gwInfo = so.order.gwOrderInfo.gwInfo;
		// The scan stops at gwCount or the list end, whichever comes first.
		for (int i = 0; i < so.order.gwOrderInfo.gwCount && i < gwInfo.size(); i++) {
			GwInfo gw = gwInfo.get(i);
			if (null == gw || !orderType.equals(gw.orderType)) {
				continue;
			}
			if (bySiteNum && !Objects.equals(siteNum, gw.siteNum)) {
				continue;
			}
			if (null != toVpn) {
				boolean vpn = gw.vpnLineType != null && !SoCommonValue.VpnLineTypeForSO.NOTHING.equals(gw.vpnLineType);
				if (vpn != toVpn) {
					continue;
				}
			}
			count++;
		}
		return count;
	}

	/**
	 * Each boolean form below is countGw(...) > 0 for one GW order type, with no site or line-type
	 * filter.
	 */
	public static boolean doIfAddExtensionVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.ADD_VOIPGW, false, null, null) > 0;
	}

	public static boolean doIfAddChannelVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.ADD_CHANNEL, false, null, null) > 0;
	}

	public static boolean doIfModExtensionNumberVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.MOD_EXTENSION_NUM, false, null, null) > 0;
	}

	public static boolean doIfDelExtensionVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.DEL_VOIPGW, false, null, null) > 0;
	}

	public static boolean doIfDelChannelVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.DEL_CHANNEL, false, null, null) > 0;
	}

	public static boolean doIfModMaintenanceVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.MOD_MAINTENANCE_TYPE, false, null, null) > 0;
	}

	public static boolean doIfModSettingVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.MOD_SETTING, false, null, null) > 0;
	}

	public static boolean doIfModUsingSiteAddressVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.MOD_USE_SITE_ADDRESS, false, null, null) > 0;
	}

	public static boolean doIfModVpnConnectVoIPGw(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.MOD_VPN_CONNECT, false, null, null) > 0;
	}

	/**
	 * Counts every entry of the order type, with no site or line-type filter.
	 */
	public static int getAddGwCount(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.ADD_VOIPGW, false, null, null);
	}

	public static int getDelGwCount(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.DEL_VOIPGW, false, null, null);
	}

	/**
	 * Only deletions at siteNum count; a null siteNum counts deletions whose siteNum is null.
	 */
	public static int getDelGwCountByLocationNumber(SOGetResponseJson_nai so, String siteNum) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.DEL_VOIPGW, true, siteNum, null);
	}

	/** VoIP-GWs whose VPN connection changes to a VPN line ("" counts as VPN). */
	public static int getModVpnConnectGwCountToVpn(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.MOD_VPN_CONNECT, false, null, Boolean.TRUE);
	}

	/** VoIP-GWs whose VPN connection changes to the internet (line type null or "01"). */
	public static int getModVpnConnectGwCountToInternet(SOGetResponseJson_nai so) {
		return countGw(so, SoCommonValue.OrderTypeOfGwInfo.MOD_VPN_CONNECT, false, null, Boolean.FALSE);
	}

	/** The log text of an SO type; "" for null and unknown types. */
	public static String convertSoTypeToStr(String soType) {
		// Each SoType constant maps to the SoTypeStr constant of the same name.
		if (SoCommonValue.SoType.SHINSETSU.equals(soType)) {
			return SoCommonValue.SoTypeStr.SHINSETSU;
		} else if (SoCommonValue.SoType.HENKOU_TSUIKA.equals(soType)) {
			return SoCommonValue.SoTypeStr.HENKOU_TSUIKA;
		} else if (SoCommonValue.SoType.HAISHI.equals(soType)) {
			return SoCommonValue.SoTypeStr.HAISHI;
		} else if (SoCommonValue.SoType.TORIKESHI.equals(soType)) {
			return SoCommonValue.SoTypeStr.TORIKESHI;
		} else if (SoCommonValue.SoType.HENKOU_HENKOU.equals(soType)) {
			return SoCommonValue.SoTypeStr.HENKOU_HENKOU;
		} else if (SoCommonValue.SoType.HENKOU_SAKUZYO.equals(soType)) {
			return SoCommonValue.SoTypeStr.HENKOU_SAKUZYO;
		}
		return "";
	}

	/** The supply type of the activation guide for a DB supply type and terminal type. */
	public static Integer convertSupplyTypeFromDbToKaian(Integer supplyType, Integer terminalType) {
		// A null in either argument returns supplyType unchanged, which also keeps the switch from
		// unboxing a null terminalType.
		if (null == supplyType || null == terminalType) {
			return supplyType;
		}
		int supply = supplyType;
		// Pairs with no mapping leave the switch and return the DB value as is; for example,
		// RENTAL on an IP_PHONE is not converted.
		switch (terminalType) {
		case SoCommonValue.TerminalTypeForDB.IP_PHONE:
		case SoCommonValue.TerminalTypeForDB.SMART_DEVICE:
		case SoCommonValue.TerminalTypeForDB.SOFT_PHONE:
			if (supply == SoCommonValue.SupplyTypeOfAllForDB.OWN) {
				return SoCommonValue.SupplyTypeOfAllForKainan.OWN_PHONE;
			} else if (supply == SoCommonValue.SupplyTypeOfAllForDB.APPLICATION) {
				return SoCommonValue.SupplyTypeOfAllForKainan.APPLICATION_PHONE;
			} else if (supply == SoCommonValue.SupplyTypeOfAllForDB.BUY) {
				return SoCommonValue.SupplyTypeOfAllForKainan.BUY_PHONE;
			} else if (supply == SoCommonValue.SupplyTypeOfAllForDB.BUY_CHEAP) {
				return SoCommonValue.SupplyTypeOfAllForKainan.BUY_PHONE_CHEAP;
			}
			break;
		case SoCommonValue.TerminalTypeForDB.VOIP_GW_RT_ON:
		case SoCommonValue.TerminalTypeForDB.VOIP_GW_RT_OFF:
			if (supply == SoCommonValue.SupplyTypeOfAllForDB.RENTAL) {
				return SoCommonValue.SupplyTypeOfAllForKainan.RENTAL_VOIPGW;
			} else if (supply == SoCommonValue.SupplyTypeOfAllForDB.OWN) {
				return SoCommonValue.SupplyTypeOfAllForKainan.OWN_VOIPGW;
			}
			break;
		default:
			break;
		}
		return supplyType;
	}

	/** Appends " WHERE column = 'value'". */
	public static void appendWHERE(StringBuffer sql, String column, String value) {
		// value is put between single quotes as given; a null value yields the text 'null'.
		sql.append(" WHERE " + column + " = '" + value + "'");
	}

	/** Appends " AND column = value". */
	public static void appendAND(StringBuffer sql, String column, Long value) {
		// The Long is appended without quotes, so a null gives "= null".
		sql.append(" AND " + column + " = " + value);
	}
}
