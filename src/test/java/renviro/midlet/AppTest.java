/*
 * Drives the MIDlet end to end through the Headless host, one test per job, from the splash to
 * keeping the cart across starts. Each test starts the app with a memory or file record store,
 * types keys and presses labelled commands. It then checks the calculator by the strings its paint
 * draws, or the item list by its title and rows. The calculator draws, in order, the cart total,
 * the line subtotal, a three-digit quantity and the unit price; each list row reads quantity x
 * unit price.
 */
package renviro.midlet;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static renviro.midlet.Host.await;
import static renviro.midlet.Host.down;
import static renviro.midlet.Host.drawn;
import static renviro.midlet.Host.hold;
import static renviro.midlet.Host.keys;
import static renviro.midlet.Host.painted;
import static renviro.midlet.Host.press;
import static renviro.midlet.Host.startCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import renviro.lcd.CalculatorCanvas;
import renviro.lcd.ItemListScreen;
import renviro.lcd.SplashCanvas;

/**
 * One test per job of the MIDlet, driven through the host as a person would.
 */
public class AppTest {

    /**
     * Destroys the running MIDlet after each test so the next test starts a new instance.
     */
    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /** Types a price and stars on the calculator, then OK. */
    private static void add(String typed) throws Exception {
        keys(typed);
        press("OK");
        // Waits for the calculator again, which after an accepted OK is a new, empty one.
        await(CalculatorCanvas.class);
    }

    /** The list's title, then its rows. */
    private static List<String> list() throws Exception {
        // The title is the cart total, so the first element is the total and the rest are rows in
        // display order.
        ItemListScreen list = await(ItemListScreen.class);
        List<String> shown = new ArrayList<String>();
        shown.add(list.getTitle());
        for (int i = 0; i < list.size(); i++)
            shown.add(list.getString(i));
        return shown;
    }

    /**
     * Presses a list command that must fail, checks the alert text, and dismisses it; OK must lead
     * back to the list unchanged.
     */
    private static void alertThenList(String command, String message, List<String> after) throws Exception {
        press(command);
        assertEquals(message, await(Alert.class).getString());
        press("OK");
        assertEquals(after, list());
    }

    @Test
    public void startShowsSplashWithVersionThenEmptyCalculator() throws Exception {
        Host.start("memory");
        await(SplashCanvas.class);
        // The splash draws only the version string, read from the manifest that the host loads.
        assertEquals(asList("1.0.0"), drawn());
        await(CalculatorCanvas.class);
        assertEquals(asList("R$ 0,00", "R$ 0,00", "001", "R$ 0,00"), drawn());
        // Paused and resumed by the host, it shows the splash again and keeps the cart it had.
        add("350");
        // Pause then start, as the host does when the phone interrupts the app; the total must
        // still include the 3,50 added before.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        await(SplashCanvas.class);
        await(CalculatorCanvas.class);
        assertEquals(asList("R$ 3,50", "R$ 0,00", "001", "R$ 0,00"), drawn());
    }

    @Test
    public void keysTypePriceAndQuantity() throws Exception {
        startCalculator("memory");
        // Digits type 12,34, each '*' adds one to the quantity (1 to 3), and '#' drops the last
        // digit, giving 1,23; subtotal 3 x 1,23 = 3,69, while the total stays zero until OK.
        keys("1234**#");
        assertEquals(asList("R$ 0,00", "R$ 3,69", "003", "R$ 1,23"), drawn());
        // Holding '*' brings the quantity back to 1 and keeps the price; holding '#' then clears
        // the price.
        hold('*');
        assertEquals(asList("R$ 0,00", "R$ 1,23", "001", "R$ 1,23"), drawn());
        hold('#');
        assertEquals(asList("R$ 0,00", "R$ 0,00", "001", "R$ 0,00"), drawn());
        // A repaint of the top rows alone gives the same pixels there as a full one.
        assertArrayEquals(Arrays.copyOf(painted(208), 176 * 40), painted(40));
    }

    @Test
    public void okAddsItemAndRejectsZeroPrice() throws Exception {
        startCalculator("memory");
        add("350*");
        CalculatorCanvas fresh = await(CalculatorCanvas.class);
        assertEquals(asList("R$ 7,00", "R$ 0,00", "001", "R$ 0,00"), drawn());
        // Quantity becomes 3 while the price stays zero, so OK must be refused.
        keys("**");
        press("OK");
        assertEquals("O Valor deve ser maior que zero", await(Alert.class).getString());
        press("OK");
        assertSame(fresh, await(CalculatorCanvas.class));
        // The same calculator keeps quantity 003, and the total counts only the first item, 2 x
        // 3,50.
        assertEquals(asList("R$ 7,00", "R$ 0,00", "003", "R$ 0,00"), drawn());
    }

    @Test
    public void backShowsItemList() throws Exception {
        startCalculator("memory");
        add("350*");
        add("100");
        press("Voltar");
        assertEquals(asList("R$ 8,00", "002 x R$ 3,50", "001 x R$ 1,00"), list());
    }

    @Test
    public void addAfterAbandonedEditAddsNewItem() throws Exception {
        startCalculator("memory");
        add("100");
        press("Voltar");
        // Leaving an edit without OK must not leave the calculator in edit mode, so the next add
        // appends a row instead of replacing one.
        press("Editar");
        press("Voltar");
        press("Adicionar");
        assertEquals(asList("R$ 1,00", "R$ 0,00", "001", "R$ 0,00"), drawn());
        add("250");
        press("Voltar");
        assertEquals(asList("R$ 3,50", "001 x R$ 1,00", "001 x R$ 2,50"), list());
    }

    @Test
    public void editOverwritesSelectedItem() throws Exception {
        startCalculator("memory");
        add("100");
        add("350*");
        press("Voltar");
        // Selects the second row, the 2 x 3,50 item.
        down();
        press("Editar");
        assertEquals(asList("R$ 8,00", "R$ 7,00", "002", "R$ 3,50"), drawn());
        // One more '*' makes quantity 3 and replaces that row: 1,00 + 3 x 3,50 = 11,50.
        add("*");
        press("Voltar");
        assertEquals(asList("R$ 11,50", "001 x R$ 1,00", "003 x R$ 3,50"), list());
    }

    @Test
    public void deleteRemovesSelectedItemAndMovesSelectionUp() throws Exception {
        startCalculator("memory");
        add("100");
        add("200");
        add("300");
        press("Voltar");
        down();
        down();
        // Deletes the last row, index 2; the selection moves up to the new last row, index 1.
        press("Excluir");
        assertEquals(asList("R$ 3,00", "001 x R$ 1,00", "001 x R$ 2,00"), list());
        assertEquals(1, await(ItemListScreen.class).getSelectedIndex());
    }

    @Test
    public void totalizeCollapsesItemsIntoOneRow() throws Exception {
        startCalculator("memory");
        add("150*");
        add("300");
        press("Voltar");
        press("Totalizar");
        // 2 x 1,50 + 3,00 = 6,00 becomes one row of quantity 1 at the whole total.
        assertEquals(asList("R$ 6,00", "001 x R$ 6,00"), list());
    }

    @Test
    public void clearRemovesEveryItem() throws Exception {
        startCalculator("memory");
        add("150*");
        add("300");
        press("Voltar");
        press("Limpar");
        // An empty cart shows a placeholder row.
        assertEquals(asList("R$ 0,00", "<<Vazio>>"), list());
    }

    @Test
    public void listCommandsOnEmptyCartAlertAndReturnToList() throws Exception {
        startCalculator("memory");
        press("Voltar");
        List<String> empty = asList("R$ 0,00", "<<Vazio>>");
        assertEquals(empty, list());
        alertThenList("Editar", "Nao foi possivel obter o item", empty);
        alertThenList("Excluir", "Nao foi possivel remover", empty);
        alertThenList("Totalizar", "Nao e possivel totalizar", empty);
        alertThenList("Limpar", "Nao e possivel limpar", empty);
    }

    @Test
    public void exitSavesCartForNextStart() throws Exception {
        // The file store keeps records on disk under the temporary user.home that Host sets, so
        // the cart outlives the MIDlet.
        startCalculator("file");
        add("350*");
        add("100");
        press("Voltar");
        press("Sair");

        startCalculator("file");
        assertEquals("R$ 8,00", drawn().get(0));
        press("Voltar");
        List<String> rows = list();
        // Sorting makes the comparison ignore row order.
        Collections.sort(rows);
        assertEquals(asList("001 x R$ 1,00", "002 x R$ 3,50", "R$ 8,00"), rows);
        press("Limpar");
        press("Adicionar");
        add("5");
        // Ended by the host instead of Sair; the next start shows only the 0,05 item, so both the
        // clearing and the new item were stored.
        Host.stop();

        startCalculator("file");
        press("Voltar");
        assertEquals(asList("R$ 0,05", "001 x R$ 0,05"), list());
    }
}
