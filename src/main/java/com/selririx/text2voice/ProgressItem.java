package com.selririx.text2voice;

/**
 * Plain mutable holder; the percentage defaults to 25 until set.
 */
public class ProgressItem {
	
	/**
	 * Color
	 */
	public int color;
	
	/**
	 * Percentage of item progress
	 */
	public float progressItemPercentage = 25f;
}
