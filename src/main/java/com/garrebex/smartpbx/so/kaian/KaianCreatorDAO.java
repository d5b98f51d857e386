/*
 * Reads the records that the activation guide needs (N number, SO, admin and user accounts,
 * extension, absence behaviour and site address) over a connection the caller supplies. Most
 * lookups pass SQL, a row mapper and parameters to ConfigCreatorSoDAO, or call its ready-made
 * lookups. The site address comes from a SiteAddressInfoDAO built on each call. The class holds no
 * changing state, so every caller uses the one instance from getInstance.
 */
package com.garrebex.smartpbx.so.kaian;

import com.garrebex.smartpbx.asterisk.config.ConfigCreatorSoDAO;
import com.garrebex.smartpbx.model.db.AbsenceBehaviorInfo;
import com.garrebex.smartpbx.model.db.AccountInfo;
import com.garrebex.smartpbx.model.db.ExtensionNumberInfo;
import com.garrebex.smartpbx.model.db.NNumberInfo;
import com.garrebex.smartpbx.model.db.SiteAddressInfo;
import com.garrebex.smartpbx.model.db.SoInfo;
import com.garrebex.smartpbx.so.model.Result;
import com.garrebex.smartpbx.so.model.dao.SiteAddressInfoDAO;
import com.garrebex.smartpbx.so.util.SoCommonValue;
import com.garrebex.smartpbx.so.util.SoUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * DB access of the activation guide, on the caller's connection (never committed or closed).
 * A row found gives retCode 0 and the data, no row retCode 0 and null data, an SQL error
 * retCode -1 (E010102).
 */
public class KaianCreatorDAO {

	/**
	 * The only instance; the private constructor below stops others from being made.
	 */
	private static final KaianCreatorDAO INSTANCE = new KaianCreatorDAO();

	private KaianCreatorDAO() {
	}

	public static KaianCreatorDAO getInstance() {
		return INSTANCE;
	}

	/**
	 * Maps each account_info column; for SQL NULL, JDBC getLong returns 0 and getBoolean returns
	 * false, so a missing extension id reads as 0.
	 */
	private static final ConfigCreatorSoDAO.RowMapper<AccountInfo> ACCOUNT_INFO = rs -> {
		AccountInfo a = new AccountInfo();
		a.setAccountInfoId(rs.getLong("account_info_id"));
		a.setNNumberInfoId(rs.getLong("n_number_info_id"));
		a.setExtensionNumberInfoId(rs.getLong("extension_number_info_id"));
		a.setAccountType(rs.getInt("account_type"));
		a.setLoginId(rs.getString("login_id"));
		a.setPassword(rs.getString("password"));
		a.setLastUpdateAccountInfoId(rs.getLong("last_update_account_info_id"));
		a.setLastUpdateTime(rs.getTimestamp("last_update_time"));
		a.setDeleteFlag(rs.getBoolean("delete_flag"));
		return a;
	};

	/**
	 * The setter for the common tree code reads the column comm_tree_code.
	 */
	private static final ConfigCreatorSoDAO.RowMapper<SoInfo> SO_INFO = rs -> {
		SoInfo s = new SoInfo();
		s.setSoInfoId(rs.getLong("so_info_id"));
		s.setSoNumber(rs.getString("so_number"));
		s.setSoBranchNumber(rs.getInt("so_branch_number"));
		s.setSoNumberReserved(rs.getString("so_number_reserved"));
		s.setCommonTreeCode(rs.getString("comm_tree_code"));
		s.setnNumber(rs.getString("n_number"));
		s.setSoType(rs.getString("so_type"));
		s.setReceiveDate(rs.getTimestamp("receive_date"));
		s.setActivationDate(rs.getTimestamp("activation_date"));
		s.setSoStatus(rs.getInt("so_status"));
		// so_info and activation_result_info are decrypted with SoUtil.aesDecrypt as the row is
		// read, so callers receive plain text.
		s.setSoInfo(SoUtil.aesDecrypt(rs.getString("so_info")));
		s.setActivationResultInfo(SoUtil.aesDecrypt(rs.getString("activation_result_info")));
		s.setActivationResultSendCount(rs.getInt("activation_result_send_count"));
		return s;
	};

	public Result<NNumberInfo> getNNumberInfoById(Connection dbConnection, long nNumberInfoId) {
		return ConfigCreatorSoDAO.getInstance().getNNumberInfoById(nNumberInfoId, dbConnection);
	}

	public Result<SoInfo> getSoInfoById(Connection dbConnection, long soInfoId) {
		// Rows flagged deleted are never returned.
		return ConfigCreatorSoDAO.getInstance().selectOne("SELECT * FROM so_info WHERE so_info_id = ? AND delete_flag = false", SO_INFO, 0,
				dbConnection, soInfoId);
	}

	/** The administrator account (type 2) of the N number. */
	public Result<AccountInfo> getAccountOfPbxAdmin(Connection dbConnection, long nNumberInfoId) {
		// The ORDER BY fixes which row comes first when several admin accounts match.
		return ConfigCreatorSoDAO.getInstance().selectOne("SELECT * FROM account_info WHERE n_number_info_id = ? AND account_type = ?"
				+ " AND delete_flag = false ORDER BY account_info_id", ACCOUNT_INFO, 0, dbConnection,
				nNumberInfoId, SoCommonValue.AcountTypeForDB.ADMIN_OF_N_NUM);
	}

	public Result<ExtensionNumberInfo> getExtensionNumberInfoById(Connection dbConnection, Long extensionNumberInfoId) {
		return ConfigCreatorSoDAO.getInstance().getExtensionNumberInfoById(extensionNumberInfoId, dbConnection);
	}

	/** The absence behaviour of the extension. */
	public Result<AbsenceBehaviorInfo> getAbsenceBehaviorInfoById(Connection dbConnection, long extensionNumberInfoId) {
		return ConfigCreatorSoDAO.getInstance().getAbsenceBehaviorInfoById(extensionNumberInfoId, dbConnection);
	}

	/** The user account of the extension. */
	public Result<AccountInfo> getAccountByExtensionNumberInfoId(Connection dbConnection, long nNumberInfoId, Long extensionNumberInfoId) {
		// The account must match both the N number and the extension, and must not be deleted.
		return ConfigCreatorSoDAO.getInstance().selectOne("SELECT * FROM account_info WHERE n_number_info_id = ? AND extension_number_info_id = ?"
				+ " AND delete_flag = false ORDER BY account_info_id", ACCOUNT_INFO, 0, dbConnection, nNumberInfoId, extensionNumberInfoId);
	}

	public Result<SiteAddressInfo> getSiteAddressInfoById(Connection dbConnection, Long siteAddressInfoId) {
		return new SiteAddressInfoDAO().getSiteAddressInfoById(dbConnection, siteAddressInfoId);
	}

	/** The live extension IDs of the list that belong to the N number, by extension number. */
	public Result<List<Long>> sortExtensionNumberList(Connection dbConnection, Long nNumberInfoId, List<Long> extensionNumberInfoIdList) {
		// LinkedHashSet drops duplicates and keeps first-seen order, and null is removed; for
		// example {5, null, 5, 3} becomes [5, 3]. A null list throws NullPointerException here.
		Set<Long> ids = new LinkedHashSet<>(extensionNumberInfoIdList);
		ids.remove(null);
		// An empty IN () list is not valid SQL, so an empty result is returned without running a
		// query.
		if (ids.isEmpty()) {
			Result<List<Long>> result = new Result<>();
			result.setData(new ArrayList<Long>());
			return result;
		}
		// One placeholder per id, so two ids give "IN (?, ?)". The result follows extension number
		// order with the id as tie-breaker, not the input order, and ids of other N numbers or
		// deleted rows are left out.
		String sql = "SELECT extension_number_info_id FROM extension_number_info WHERE n_number_info_id = ? AND delete_flag = false"
				+ " AND extension_number_info_id IN (" + String.join(", ", Collections.nCopies(ids.size(), "?")) + ")"
				+ " ORDER BY extension_number, extension_number_info_id";
		List<Object> params = new ArrayList<>();
		// The N number binds first and the ids follow in set order, which matches the order of the
		// placeholders.
		params.add(nNumberInfoId);
		params.addAll(ids);
		// The query selects one column, so each row maps to its id through index 1.
		return ConfigCreatorSoDAO.getInstance().selectList(sql, rs -> rs.getLong(1), dbConnection, params.toArray());
	}
}
