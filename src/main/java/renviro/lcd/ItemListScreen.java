package renviro.lcd;

import javax.microedition.lcdui.List;

public final class ItemListScreen extends List {

    /**
     * Construtor do display com a lista de itens
     * 
     * @param title titulo da lista
     * @param items descritivo dos itens
     */
    public ItemListScreen(String title, String[] items) {
        // Cart.getItemLabels returns null for an empty cart, and List rejects a null array, so a
        // single placeholder row is shown instead.
        super(title, List.IMPLICIT, items == null ? ItemListScreen.NONE_STRING : items, null);
    }

    /**
     * Constante referente ao descritivo de uma lista vazia
     */
    private static final String NONE_STRING[] = {"<<Vazio>>"};
}
