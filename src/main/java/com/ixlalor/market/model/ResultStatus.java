package com.ixlalor.market.model;

import java.io.Serializable;

/**
 * Serializable result status in which code -1 marks a timeout and -2 a cancel; any other code is
 * neither.
 */
public class ResultStatus implements Serializable {
	public int code;
	public int level;
	public String message;
	public float ratio;
	public int count;
	
	public boolean isTimeout() {
		return (this.code == -1);
	}
	
	public boolean isCancelled() {
		return (this.code == -2);
	}
}
