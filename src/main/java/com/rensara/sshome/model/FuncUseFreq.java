package com.rensara.sshome.model;

/**
 * Use count (freq) of the function button at index.
 */
public class FuncUseFreq {
	private int index;
	private int freq;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getFreq() {
		return freq;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}
}
