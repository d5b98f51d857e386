/*
 * Builds a Commons DBCP connection pool from the driver, URL, credentials and pool limits in
 * SoProperties.PropertiesValue, then hands out pooled connections. setDBConfig() must run before
 * getConnection() or closeDataSrc(), since both use the pool it creates. closeDataSrc() shuts the
 * pool down and logs a failure instead of throwing it.
 */
package com.garrebex.smartpbx.so.model;

import com.garrebex.smartpbx.so.util.SoProperties;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

/**
 * DB接続情報をaccess
 *
 */
public class SoDBAccessInfo {
	
	private static Logger log = Logger.getLogger(SoDBAccessInfo.class);
	
	private BasicDataSource basicDataSrc = null;
	static SoProperties soProperties = null;
	
	/**
	 * DBのコネクションプール初期化設定
	 */
	public void setDBConfig() {
		log.debug("method: setDBConfig() start.");
		
		log.debug("init SoProperties class");
		// Obtained before the PropertiesValue constants are read; the field is static, so all
		// instances share it.
		soProperties = SoProperties.getInstance();
		
		log.debug("init BasicDataSource class");
		basicDataSrc = new BasicDataSource();
		
		//setting DB config information
		log.debug("set config about DB");
		basicDataSrc.setDriverClassName(SoProperties.PropertiesValue.SERVER_DB_DVIVER);
		basicDataSrc.setUrl(SoProperties.PropertiesValue.SERVER_DB_URL);
		basicDataSrc.setUsername(SoProperties.PropertiesValue.SERVER_DB_USERNAME); 
		basicDataSrc.setPassword(SoProperties.PropertiesValue.SERVER_DB_PASSWORD);
		
		//pool config
		basicDataSrc.setMaxActive(SoProperties.PropertiesValue.SERVER_DB_POOL_MAX_ACTIVE);
		basicDataSrc.setMaxIdle(SoProperties.PropertiesValue.SERVER_DB_POOL_MAX_IDLE);
		// DBCP takes maxWait in milliseconds, as how long getConnection blocks while every
		// connection is in use.
		basicDataSrc.setMaxWait(SoProperties.PropertiesValue.SERVER_DB_POOL_MAX_WAIT.intValue());
		
		//other config
		basicDataSrc.setDefaultTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		// Lets callers unwrap a pooled connection to reach the driver's own connection object.
		basicDataSrc.setAccessToUnderlyingConnectionAllowed(true);
		
		log.debug("method: setDBConfig() end.");
		
	}
	
	/**
	 * コネクションプールからコネクションを取得する。
	 * @return コネクション
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException  {
		
		// When the pool is exhausted this waits up to maxWait, then throws SQLException.
		return basicDataSrc.getConnection();
		
	}
	
	public void closeDataSrc(){
		try {
			basicDataSrc.close();
		} catch (SQLException e) {
			log.error("Close Data resource error" + e.toString());
		}
	}
	
}
