package com.bravalor.hsh.examquestionbank.util;

import java.text.DecimalFormat;
import java.util.Arrays;

public class StringUtils {
	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True when the text is made of digits only.
	 */
	public static boolean isNum(String str) {
		return str.matches("[0-9]+");
	}

	/**
	 * Multiple-choice grading: the same letters, in any order.
	 */
	public static boolean isLetterEqual(String answer, String chosen) {
		if (answer == null || chosen == null)
			return false;
		return sortedLetters(answer).equals(sortedLetters(chosen));
	}

	private static String sortedLetters(String str) {
		char[] chars = removerepeatedchar(str.replaceAll("[^A-Za-z]", "").toUpperCase()).toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}

	/**
	 * Keeps the first of each repeated character, e.g. "ABA" gives "AB".
	 */
	public static String removerepeatedchar(String str) {
		if (str == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			if (sb.indexOf(String.valueOf(c)) < 0)
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * part of total as a percentage with two decimals, e.g. getPercent(3, 4) gives "75.00%".
	 */
	public static String getPercent(int part, int total) {
		return new DecimalFormat("0.00").format(part * 100.0 / total) + "%";
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1[3-9].
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9][0-9]{9}");
	}
}
