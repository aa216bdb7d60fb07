/*
 * Renders an amount in cents as R$ text and zero-pads integers to a fixed width, which RecordCodec
 * also uses for its record fields.
 */
package renviro.util;

/**
 * Format object in R$ 000,00 currency
 */
public final class CurrencyFormat {

	public static String format(int amount) {
		// Signs are stripped and added back as text: -1234 gives cents 34 and integral 12, so "R$
		// -12,34".
		int cents = Math.abs(amount % 100);
		int integral = Math.abs(amount / 100);
		StringBuffer str = new StringBuffer();
		str.append(amount < 0 ? "R$ -" : "R$ ");
		str.append(integral);
		str.append(",");
		str.append( (cents == 0)? "00" : padNumber(cents, 2));
		return str.toString();
	}
	
	public static String padNumber(int number, int size){
		String strNumber = Integer.toString(number);
		StringBuffer str = new StringBuffer();
		str.append(repeatChar('0', size - strNumber.length()));
		str.append(strNumber);
		return str.toString();
	}
	
	private static String repeatChar(char c, int count) {
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < count; i++) {
			str.append(c);
		}
		return str.toString();
	}
}
