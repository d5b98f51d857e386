/*
 * Holds an error code and type, and builds a fixed user-facing title and a generic message that
 * contains the error code.
 */
package com.garrebex.smartpbx.so.model;

/**
 * システムエラー情報を格納する。
 *
 */
public class SystemError {
	
	private String errorTitle;
	private String errorMessage;
	private int errorType = 1;
	private String errorCode = "";
	
	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public String getErrorTitle() {
		errorTitle = "システムエラー";
		return errorTitle;
	}
	/**
	 * Rebuilt on every call, so it always shows the latest value passed to setErrorCode.
	 */
	public String getErrorMessage() {
		errorMessage = "内部エラーが発生しました。しばらくしてから、再度ご利用ください。" + 
		               "通知コード (" + errorCode + ")";
		return errorMessage;
	}

}//SystemError
