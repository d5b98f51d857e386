package com.garrebex.smartpbx.so.model.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Base of the DAOs that run SELECT statements given as text.
 */
public class BaseDAO {

	private static final Logger log = Logger.getLogger(BaseDAO.class);

	/**
	 * Runs a SELECT statement and returns its open ResultSet. Neither the statement nor the
	 * connection is closed here; callers close the ResultSet and its statement with close.
	 */
	protected ResultSet selectSql(Connection dbConnection, String sql) throws SQLException {
		log.debug("Exec sql:" + sql);
		return dbConnection.createStatement().executeQuery(sql);
	}

	/**
	 * Closes a ResultSet of selectSql together with its statement; a failure to close is only
	 * logged.
	 */
	protected void close(ResultSet rs) {
		if (null == rs) {
			return;
		}
		try {
			rs.getStatement().close();
		} catch (SQLException e) {
			log.warn("ステートメントのクローズに失敗しました。" + e.toString());
		}
	}
}
