/*
 * Generic holder for the result of server-side processing: an int return code, an error object, a
 * payload of type T and a lock-table name, each with a plain getter and setter.
 */
package com.garrebex.smartpbx.so.model;

/**
 * サーバで処理の結果を格納する。
 *
 */
public class Result <T>{
	
	private int retCode = 0;
	/**
	 * Starts as a new SystemError, so getError() returns an object until setError replaces it.
	 */
	private SystemError error = new SystemError();
	private T data = null;
    private String lockTable;
	
	public int getRetCode() {
		return retCode;
	}
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	public SystemError getError() {
		return error;
	}
	public void setError(SystemError error) {
		this.error = error;
	}
	public T getData() {
    return data;
	}
	public void setData(T data) {
	  this.data = data;
	}
	public String getLockTable() {
		return lockTable;
	}
	public void setLockTable(String lockTable) {
		this.lockTable = lockTable;
	}
	
}//Result
