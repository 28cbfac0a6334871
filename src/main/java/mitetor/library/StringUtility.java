/*
 * Shared text helpers: a table of numerals for values 0 to 30, and fixed DecimalFormat patterns
 * for rounding and thousands separators.
 */
package mitetor.library;

import java.text.DecimalFormat;

public final class StringUtility
{

	/**
	 * Index 0 is the digit 0 and indexes 1 to 30 are Roman numerals. Any index outside 0 to 30
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public final static String[] NUMERALS =
		{
			"0",
			"I",
			"II",
			"III",
			"IV",
			"V",
			"VI",
			"VII",
			"VIII",
			"IX",
			"X",
			"XI",
			"XII",
			"XIII",
			"XIV",
			"XV",
			"XVI",
			"XVII",
			"XVIII",
			"XIX",
			"XX",
			"XXI",
			"XXII",
			"XXIII",
			"XXIV",
			"XXV",
			"XXVI",
			"XXVII",
			"XXVIII",
			"XXIX",
			"XXX"
		};
	
	/**
	 * Each pattern prints at most its number of decimals and drops trailing zeros, so with one
	 * decimal 2.0 prints as 2 and 2.46 as 2.5. Symbols follow the default locale. DecimalFormat is
	 * not synchronized, so concurrent callers of these shared instances need outside locking.
	 */
	private final static DecimalFormat _oneDForm = new DecimalFormat("#.#");
	private final static DecimalFormat _twoDForm = new DecimalFormat("#.##");
	private final static DecimalFormat _threeDForm = new DecimalFormat("#.###");
	private final static DecimalFormat _fourDForm = new DecimalFormat("#.####");
	private final static DecimalFormat _fiveDForm = new DecimalFormat("#.#####");
	/**
	 * Groups thousands and keeps up to two decimals: 1234567 prints as 1,234,567 and 1234.5 as
	 * 1,234.5.
	 */
	private final static DecimalFormat _commaForm = new DecimalFormat("#,###.##");
	
	public final static String getCommas(int value)
	{
		return _commaForm.format(value);
	}
	
	public final static String getCommas(float value)
	{
		return _commaForm.format(value);
	}
	
	public final static String getCommas(double value)
	{
		return _commaForm.format(value);
	}
	
	public final static String getCommas(long value)
	{
		return _commaForm.format(value);
	}
	
	public final static String roundOneDecimals(double d)
	{
		return _oneDForm.format(d);
	}
	
	public final static String roundTwoDecimals(double d)
	{
		return _twoDForm.format(d);
	}
	
	public final static String roundThreeDecimals(double d)
	{
		return _threeDForm.format(d);
	}
	
	public final static String roundFourDecimals(double d)
	{
		return _fourDForm.format(d);
	}
	
	public final static String roundFiveDecimals(double d)
	{
		return _fiveDForm.format(d);
	}
}
