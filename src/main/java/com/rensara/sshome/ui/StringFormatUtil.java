/*
 * Builds a spannable copy of a source string in which the first occurrence of a substring is drawn
 * in a color given as a resource id. Callers construct it, call fillColor, then read the result
 * with getResult. getResult returns null if fillColor was not called or found no match.
 */
package com.rensara.sshome.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringFormatUtil {
	
	private String sourceText; 			         //原始字符串
	private String highlightText;                //需要高亮的字符串
	private int    highlightColor;               //高亮颜色  
	private int    spanStart= 0,spanEnd = 0;        //高亮处理的起止位置
	private Context context;                           
	private SpannableStringBuilder spannableResult;
	
	
	
	public StringFormatUtil(Context context, String sourceText,
			String highlightText, int highlightColor) {
		super();
		this.context = context;
		this.sourceText = sourceText;
		this.highlightText = highlightText;
		this.highlightColor = highlightColor;
	}



	/**
	 * Returns null rather than this when either string is empty or the highlight text is absent,
	 * so a chained fillColor().getResult() needs a null check.
	 */
	public StringFormatUtil fillColor(){
		if(TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(highlightText)){
			return null;
		}
		if(!sourceText.contains(highlightText)){
			return null;
		}
		// Only the first match is colored; for source "abcabc" and highlight "bc", the span covers
		// indices 1 to 3.
		spanStart = sourceText.indexOf(highlightText);
		spanEnd = spanStart + highlightText.length();
		spannableResult = new SpannableStringBuilder(sourceText);
		// Until this line the field holds a color resource id; from here on it holds the resolved
		// ARGB value.
		highlightColor = context.getResources().getColor(highlightColor);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highlightColor);
		spannableResult.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}
	
	public SpannableStringBuilder getResult(){
		if(spannableResult != null){
			return spannableResult;
		}else{
			return null;
		}
	}
	
}
