package renviro.util;

import renviro.model.SaleItem;

/**
 * Text based serialization of sale items into records: a 3 digit quantity
 * followed by a 10 digit price.
 */
public final class RecordCodec {

	/**
	 * Characters 0 to 2 are the quantity, and everything after them is the price.
	 */
	public static SaleItem decode(byte[] data){
		SaleItem item = new SaleItem();
        String stringData = new String(data);
        item.setQuantity(Integer.parseInt(
                stringData.substring(0,3)) );
        item.setPrice(Integer.parseInt(
                stringData.substring(3)) );
		
        return item;
	}
	
	/**
	 * The quantity must stay within 0 to 999, or the fixed three-character split breaks; for
	 * example, quantity 2 and price 350 give "0020000000350".
	 */
	public static byte[] encode(SaleItem item) {
        StringBuffer record = new StringBuffer();
        
        record.append(CurrencyFormat.padNumber(item.getQuantity(), 3) );
        record.append(CurrencyFormat.padNumber(item.getPrice(), 10) );
        return record.toString().getBytes();
	}
}
