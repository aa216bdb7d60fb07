/*
 * Checks the rules beneath the screens: money text from cents, zero-padded numbers, the
 * fixed-width item record, and the calculator's input limits driven through the host.
 */
package renviro.midlet;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import renviro.model.SaleItem;
import renviro.util.CurrencyFormat;
import renviro.util.RecordCodec;

/**
 * The rules under the jobs: money text, the record layout and the calculator's limits.
 */
public class RulesTest {

    @Test
    public void currencyShowsCentsWithTwoDigitsAndPadKeepsLongNumbers() {
        assertEquals("R$ 0,05", CurrencyFormat.format(5));
        assertEquals("R$ 12,30", CurrencyFormat.format(1230));
        assertEquals("R$ 100,00", CurrencyFormat.format(10000));
        assertEquals("007", CurrencyFormat.padNumber(7, 3));
        // Padding only widens; a number longer than the width is kept whole.
        assertEquals("1234", CurrencyFormat.padNumber(1234, 3));
    }

    @Test
    public void recordLayoutRoundTrips() {
        // A record is a three-digit quantity followed by a ten-digit price in cents.
        assertEquals("0020000000350", new String(RecordCodec.encode(new SaleItem(2, 350))));
        SaleItem item = RecordCodec.decode("9991234567890".getBytes());
        assertEquals(999, item.getQuantity());
        assertEquals(1234567890, item.getPrice());
    }

    @Test
    public void calculatorStopsAtSixPriceDigitsAndQuantity999() throws Exception {
        Host.startCalculator("memory");
        try {
            // Typing 7 then '#' deletes it, leaving the price at zero.
            Host.keys("7#");
            assertEquals(asList("R$ 0,00", "R$ 0,00", "001", "R$ 0,00"), Host.drawn());
            StringBuilder stars = new StringBuilder("1234567");
            for (int i = 0; i < 1000; i++)
                stars.append('*');
            // The seventh digit is ignored, so the price is 123456 cents, and the quantity stops
            // at 999; subtotal 999 x 123456 = 123332544 cents, shown as R$ 1233325,44.
            Host.keys(stars.toString());
            assertEquals(asList("R$ 0,00", "R$ 1233325,44", "999", "R$ 1234,56"), Host.drawn());
        } finally {
            Host.stop();
        }
    }
}
