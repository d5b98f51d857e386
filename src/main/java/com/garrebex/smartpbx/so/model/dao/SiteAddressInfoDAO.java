/*
 * Reads one row of the site_address_info table into a SiteAddressInfo wrapped in a Result. Both
 * public lookups produce SQL text and hand it to the private executeSqlSelect. That method runs it
 * through the inherited selectSql, maps the first row by column name and decrypts the five address
 * and contact text columns. Failures are not thrown: they come back as a Result whose return code
 * and SystemError tell the caller what happened.
 */
package com.garrebex.smartpbx.so.model.dao;

import com.garrebex.smartpbx.model.db.SiteAddressInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.model.SystemError;
import com.garrebex.smartpbx.so.util.LogMessage;
import com.garrebex.smartpbx.so.util.SoCommonValue;
import com.garrebex.smartpbx.so.util.SoUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SiteAddressInfoDAO extends BaseDAO{
	
	private static final Logger log = Logger.getLogger(SiteAddressInfoDAO.class);
	
	/** Table name */
	public static final String TABLE_NAME = "site_address_info";
	
	/** Column name */
	public static final String SITE_ADDRESS_INFO_ID 		= "site_address_info_id";	// Site Address Info ID (PKEY)
	public static final String N_NUMBER_INFO_ID 			= "n_number_info_id";		// N Number ID
	public static final String LOCATION_ID 					= "location_id";			// Location ID
	public static final String LOCATION_NAME 				= "location_name";			// Location Name
	public static final String ZIP_CODE 					= "zip_code";				// Zip Code
	public static final String ADDRESS 						= "address";				// Address
	public static final String BUILDING_NAME 				= "building_name";			// Building Name
	public static final String SUPPORT_STAFF 				= "support_staff";			// Support Staff
	public static final String CONTACT_INFO 				= "contact_info";			// Contact Information
	public static final String LAST_UPDATE_ACCOUNT_INFO_ID 	= "last_update_account_info_id";	// Last Update Account Info ID
	public static final String LAST_UPDATE_TIME 			= "last_update_time";		// Last Update Time
	public static final String DELETE_FLAG 					= "delete_flag";			// Delete Flag
	
	/**
	 * Function for execution SELECT statements
	 * 
	 * @param dbConnection
	 * @param sql SQL statement
	 * @return Result<SiteAddressInfo>
	 */
	private Result<SiteAddressInfo> executeSqlSelect(Connection dbConnection, String sql){
		ResultSet rs = null;
		SiteAddressInfo sai = null;
		Result<SiteAddressInfo> result = new Result<SiteAddressInfo>();
		SystemError error = new SystemError();

		try {
			rs = selectSql(dbConnection, sql);
			// Only the first row is mapped, and any further rows the query returns are ignored, so
			// callers should expect at most one match.
			if(rs.next()) {
				sai = new SiteAddressInfo();
				sai.setSiteAddressInfoId(rs.getLong(SITE_ADDRESS_INFO_ID));
				sai.setNNumberInfoId(rs.getLong(N_NUMBER_INFO_ID));
				sai.setLocationId(rs.getString(LOCATION_ID));
				sai.setLocationName(rs.getString(LOCATION_NAME));
				// Zip code, address, building name, support staff and contact info are stored
				// encrypted and are decrypted with SoUtil.aesDecrypt before being set, while the
				// ID, name, flag and time columns are read as stored.
				sai.setZipCode(SoUtil.aesDecrypt(rs.getString(ZIP_CODE)));
				sai.setAddress(SoUtil.aesDecrypt(rs.getString(ADDRESS)));
				sai.setBuildingName(SoUtil.aesDecrypt(rs.getString(BUILDING_NAME)));
				sai.setSupportStaff(SoUtil.aesDecrypt(rs.getString(SUPPORT_STAFF)));
				sai.setContactInfo(SoUtil.aesDecrypt(rs.getString(CONTACT_INFO)));
				sai.setLastUpdateAccountInfoId(rs.getLong(LAST_UPDATE_ACCOUNT_INFO_ID));
				sai.setLastUpdateTime(rs.getTimestamp(LAST_UPDATE_TIME));
				sai.setDeleteFlag(rs.getBoolean(DELETE_FLAG));
				result.setData(sai);
			} else {
				//No data
				result.setData(null);
				// A missing row is not a failure here: the return code stays OK, but data is null
				// and error E010102 is attached, so callers must check the data and error as well
				// as the return code.
				error.setErrorCode("E010102");
				error.setErrorType(1);
				result.setError(error);
			}
			result.setRetCode(SoCommonValue.ReturnCode.OK);
		} catch(SQLException e) {
			// On a database error the return code becomes NG and the caller sees E9999, while the
			// log records E010102 with the SQL text.
			log.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
			result.setRetCode(SoCommonValue.ReturnCode.NG);			
			error.setErrorCode("E9999");
			error.setErrorType(1);
			result.setError(error);
		} catch (NullPointerException e) {
			// A NullPointerException inside the block is reported in the same way as an
			// SQLException.
			log.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
			result.setRetCode(SoCommonValue.ReturnCode.NG);			
			error.setErrorCode("E9999");
			error.setErrorType(1);
			result.setError(error);
		} finally {
			// The ResultSet is closed on every path, but the connection is not closed here and
			// stays with the caller.
			close(rs);
		}
		
		return result;
	}
	
	//=============================================
	
	/**
	 * Function to get information from Site Address Info by ID
	 * 
	 * @param dbConnection
	 * @param siteAddressInfoId
	 * @return Result<SiteAddressInfo>
	 */
	public Result<SiteAddressInfo> getSiteAddressInfoById(Connection dbConnection, long siteAddressInfoId) {
		StringBuffer sql = new StringBuffer("SELECT * FROM site_address_info ");
		
		// Deleted rows are excluded by matching delete_flag to false before the ID.
		// executeSqlSelect reads the columns by name, so the SELECT * must keep returning all of
		// them.
		SoUtil.appendWHERE(sql, DELETE_FLAG, "false");
		SoUtil.appendAND(sql, SITE_ADDRESS_INFO_ID, Long.valueOf(siteAddressInfoId));
		
		return executeSqlSelect(dbConnection, sql.toString());
	}
	
	/**
	 * Function to get information from Site Address Info with condition
	 * 
	 * @param dbConnection
	 * @param sql SQL statement
	 * @return Result<SiteAddressInfo>
	 */
	public Result<SiteAddressInfo> getSiteAddressInfo(Connection dbConnection, String sql) {
		// The SQL is run as given, with no delete_flag filter added, so the caller must include
		// any such condition.
		return executeSqlSelect(dbConnection, sql);
	}
}
