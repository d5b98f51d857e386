package com.garrebex.smartpbx.so.model.dao;

import com.garrebex.smartpbx.model.db.SoInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.model.SystemError;
import com.garrebex.smartpbx.so.util.LogMessage;
import com.garrebex.smartpbx.so.util.SoCommonValue;
import com.garrebex.smartpbx.so.util.SoUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SoInfoDAO extends BaseDAO {

	private static final Logger log = Logger.getLogger(SoInfoDAO.class);
	
	/** Table name */
	public static final String TABLE_NAME = "so_info";
	
	/** Column name */
	public static final String SO_INFO_ID					= "so_info_id";					// SO Info ID
	public static final String SO_NUMBER					= "so_number";					// SO Number
	public static final String SO_BRANCH_NUMBER				= "so_branch_number";			// SO Branch Number
	public static final String SO_NUMBER_RESERVED			= "so_number_reserved";			// SO Number(reserved)
	public static final String COMM_TREE_CODE				= "comm_tree_code";				// Common Tree Code
	public static final String N_NUMBER						= "n_number";					// N / number
	public static final String SO_TYPE						= "so_type";					// SO Type
	public static final String RECEIVE_DATE					= "receive_date";				// Receive Date
	public static final String ACTIVATION_DATE				= "activation_date";			// Activation Date
	public static final String SO_STATUS					= "so_status";					// SO Status
	public static final String SO_INFO						= "so_info";					// SO Info
	public static final String ACTIVATION_RESULT_INFO		= "activation_result_info";		// Actiovartion Result Info
	public static final String ACTIVATION_RESULT_SEND_COUNT	= "activation_result_send_count";	// Activation Rsult Send Count
	public static final String LAST_SO_SEND_ID				= "last_so_send_id";			// Last SO Send ID
	public static final String LAST_UPDATE_ACCOUNT_INFO_ID 	= "last_update_account_info_id";	// Last Update Account Info ID
	public static final String LAST_UPDATE_TIME 			= "last_update_time";		// Last Update Time
	public static final String DELETE_FLAG 					= "delete_flag";			// Delete Flag
	
	
	/**
	 * Function for execution SELECT statements on SO Info
	 * 
	 * @param dbConnection
	 * @param sql statement
	 * @return Result<List<SoInfo>
	 * @throws SQLException 
	 */
	public Result<List<SoInfo>> executeSqlSelect(Connection dbConnection, String sql) throws SQLException {
		// Maps every row in order. When there are no rows, the result is an empty list with
		// retCode 0 and no error set.
		List<SoInfo> soInfoList = new ArrayList<>();
		ResultSet rs = null;
		SoInfo obj = null;
		Result<List<SoInfo>> result = new Result<>();
		SystemError error = new SystemError();
		
		try {
			//Execute SQL
			rs = selectSql(dbConnection, sql);
			// Only columns up to the send count are read. last_so_send_id, the last update fields
			// and delete_flag are not set on each SoInfo. so_info and activation_result_info are
			// decrypted.
			while (rs.next()) {
				// A new object per row keeps the list entries distinct.
				obj = new SoInfo();
				
				// set SO Info ID
				obj.setSoInfoId(rs.getLong(SO_INFO_ID));
				// set SO Number
				obj.setSoNumber(rs.getString(SO_NUMBER));
				// set SO Branch Number
				obj.setSoBranchNumber(rs.getInt(SO_BRANCH_NUMBER));
				// set SO Number(reserved)
				obj.setSoNumberReserved(rs.getString(SO_NUMBER_RESERVED));
				// set Common Tree Code
				obj.setCommonTreeCode(rs.getString(COMM_TREE_CODE));
				// set N / No
				obj.setnNumber(rs.getString(N_NUMBER));
				// set SO Type
				obj.setSoType(rs.getString(SO_TYPE));
				// set Receive Date
				obj.setReceiveDate(rs.getTimestamp(RECEIVE_DATE));
				// set Activeation Date
				obj.setActivationDate(rs.getTimestamp(ACTIVATION_DATE));
				// set SO Status
				obj.setSoStatus(rs.getInt(SO_STATUS));
				// set SO Info
				obj.setSoInfo(SoUtil.aesDecrypt(rs.getString(SO_INFO)));
				// set Actiovartion Result Info
				obj.setActivationResultInfo(SoUtil.aesDecrypt(rs.getString(ACTIVATION_RESULT_INFO)));
				// set Activation Result Send Count
				obj.setActivationResultSendCount(rs.getInt(ACTIVATION_RESULT_SEND_COUNT));
				// add SoInfo to soInfoList
				soInfoList.add(obj);
			} 
			//set result list
			result.setData(soInfoList);
			// retCode 0 is set only after every row is mapped. A failure partway through leaves
			// the data unset.
			result.setRetCode(SoCommonValue.ReturnCode.OK);

		} catch (SQLException e) {
			//Output log when SQLException occurred
			log.error(LogMessage.mergeCodeAndMessage("E010102", "[DB ERROR]" + sql));
			// SQL failures give retCode -1 with code E010102, unlike the E9999 used by
			// SiteAddressInfoDAO. Only the SQL text is logged, and the exception is not rethrown.
			result.setRetCode(SoCommonValue.ReturnCode.NG);			
			error.setErrorCode("E010102");
			error.setErrorType(1);
			result.setError(error);
		} finally {
			close(rs);
		}
		return result;
	}
}
