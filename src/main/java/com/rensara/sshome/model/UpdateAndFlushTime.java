/*
 * Mutable holder of four int timing values, two current and two base, each with a plain getter and
 * setter.
 */
package com.rensara.sshome.model;

public class UpdateAndFlushTime {
	
	/**
	 * Each int defaults to 0 until set, and nothing here ties a current value to its base value.
	 */
	private int UPDATE_TIME ;
	private int FLUSH_TIME ;
	private int BASE_UPDATE_TIME ;
	private int BASE_FLUSH_TIME ;
	public int getBASE_FLUSH_TIME() {
		return BASE_FLUSH_TIME;
	}
	public int getBASE_UPDATE_TIME() {
		return BASE_UPDATE_TIME;
	}
	public int getFLUSH_TIME() {
		return FLUSH_TIME;
	}
	public int getUPDATE_TIME() {
		return UPDATE_TIME;
	}
	public void setBASE_FLUSH_TIME(int bASE_FLUSH_TIME) {
		BASE_FLUSH_TIME = bASE_FLUSH_TIME;
	}
	public void setBASE_UPDATE_TIME(int bASE_UPDATE_TIME) {
		BASE_UPDATE_TIME = bASE_UPDATE_TIME;
	}
	public void setFLUSH_TIME(int fLUSH_TIME) {
		FLUSH_TIME = fLUSH_TIME;
	}
	public void setUPDATE_TIME(int uPDATE_TIME) {
		UPDATE_TIME = uPDATE_TIME;
	}
	
	

}
