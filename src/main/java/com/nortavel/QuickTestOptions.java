/*
 * Holds one quiz choice: the string shown in the custom font and the English string compared
 * against the answer.
 */
package com.nortavel;

public class QuickTestOptions {

	private String kanStr;
	private String engStr;
	
	public QuickTestOptions(String kStr, String eStr){
		kanStr = kStr;
		engStr = eStr;
	}
	
	public String getKanStr() {
		return kanStr;
	}

	public void setKanStr(String kanStr) {
		this.kanStr = kanStr;
	}

	public String getEngStr() {
		return engStr;
	}

	public void setEngStr(String engStr) {
		this.engStr = engStr;
	}
}
