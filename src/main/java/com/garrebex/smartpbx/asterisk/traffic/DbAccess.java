/*
 * Runs a plain SQL query on a JDBC connection supplied by the caller and turns each result row
 * into a map from upper-cased column name to the value's string form. It also ends the caller's
 * transaction, with commit or rollback, and then closes the connection. The query method closes
 * only its own statement and result set, so the connection stays with the caller until close or
 * abort is called.
 */
package com.garrebex.smartpbx.asterisk.traffic;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * このクラスは、DBからのデータ取得機能を持つクラスです。 開発言語：Java
 * 
 */
public class DbAccess {
	private static Logger log = Logger.getLogger(DbAccess.class);

	/**
	 * 【機能】 selectを実行してDBから情報を取得します。
	 * 
	 * @return ArrayList<Hashtable<String, String>>
	 * @throws Exception
	 */
	public ArrayList<Hashtable<String, String>> executeQueryExHssh(
			String sql, Connection con) throws Exception {
		// An empty result set yields this empty list, not null.
		ArrayList<Hashtable<String, String>> tbl = new ArrayList<Hashtable<String, String>>();
		if (log.isDebugEnabled()) {
			log.debug("executeQuery = " + sql);
		}
		Hashtable<String, String> row = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		Statement st = null;
		try {
			st = con.createStatement();
			rs = st.executeQuery(sql);
			rsmd = rs.getMetaData();
			while (rs.next()) {
				row = new Hashtable<String, String>();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					try {
						// Hashtable rejects null values, so SQL NULL columns are left out and
						// appear as a missing key; if two columns share a name after upper-casing,
						// the later column overwrites the earlier one.
						if (rs.getObject(i) != null) {
							row.put(rsmd.getColumnName(i).toUpperCase(), rs.getObject(i).toString());
						}
					} catch (Exception e) {
						throw new Exception(e);
					}
				}
				tbl.add(row);
			}
		} catch (Exception e) {
			// The SQL text is logged before rethrowing so that a failure can be matched to its
			// statement.
			log.error("E010102 [DB ERROR] " + sql);
			log.error(e.getMessage());
			throw e;
		} finally {
			if (null != rs)
				rs.close();

			if (null != st)
				st.close();
		}
		return tbl;
	}

	/**
	 * DBをクローズします
	 * 
	 * @param con
	 * @throws Exception
	 */
	public void close(Connection con) throws Exception {
		try {
			if (con != null) {
				// If commit or close fails, abort rolls back and closes again; an exception thrown
				// by abort replaces the original one.
				con.commit();
				con.close();
			}
		} catch (Exception ex) {
			log.error(ex.getMessage());
			this.abort(con);
			throw ex;
		}
	}

	/**
	 * DBの処理を中止します。
	 * 
	 * @param con
	 * @throws Exception
	 */
	public void abort(Connection con) throws Exception {
		try {
			if (con != null) {
				con.rollback();
				con.close();
			}
		} catch (Exception ex) {
			log.error(ex.getMessage());
			throw ex;
		}
	}

}
