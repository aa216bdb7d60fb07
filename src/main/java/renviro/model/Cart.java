package renviro.model;

import java.util.Vector;

import renviro.util.CurrencyFormat;

/**
 * Keeps SaleItems in insertion order. Labels are built in the same order, so list row i is item i.
 */
public final class Cart {

    /**
     * Construtor do carrinho de compras
     */
    public Cart() {
        this.items = new Vector();
    }

    /**
     * Adicionar um item ao carrinho de compras
     * 
     * @param item item para adicionar
     */
    public final void addItem(SaleItem item) {
        this.items.addElement(item);
    }

    /**
     * Obter um item pelo indice
     * 
     * @return item {@link SaleItem}
     */
    public final SaleItem getItem(int index) throws CartException {
        // Vector reports a negative or too-large index as ArrayIndexOutOfBoundsException, which
        // becomes a CartException whose message App shows.
        try {
            return (SaleItem) this.items.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new CartException("Nao foi possivel obter o item");
        }
    }

    /**
     * Remover um item pelo indice
     * 
     * @param index indice para remover
     */
    public final void removeItem(int index) throws CartException {
        try {
            this.items.removeElementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new CartException("Nao foi possivel remover");
        }
    }

    /**
     * Obter o total
     */
    public final int getTotal() {
        // This is an int sum, so an overflow wraps without error.
        int gt = 0;
        for (int i = 0; i < this.items.size(); i++)
            gt += ((SaleItem) this.items.elementAt(i)).getSubtotal();
        return gt;
    }

    /**
     * Obter o total formatado
     * 
     * @return string com total
     */
    public final String getTotalText() {
        return CurrencyFormat.format(this.getTotal());
    }

    /**
     * Obter a lista de itens
     */
    public final SaleItem[] getItems() {
        // Returns null rather than an empty array when the cart is empty.
        SaleItem[] arr = null;
        if (this.items.size() != 0) {
            arr = new SaleItem[this.items.size()];
            for (int i = 0; i < this.items.size(); i++)
                arr[i] = (SaleItem) this.items.elementAt(i);
        }
        return arr;
    }

    /**
     * Obter a lista de strings de cada item
     * 
     * @return lista de strings dos itens
     */
    public final String[] getItemLabels() {
        // Returns null when the cart is empty. ItemListScreen replaces null with a placeholder
        // row.
        String[] arr = null;
        if (this.items.size() != 0) {
            arr = new String[this.items.size()];
            for (int i = 0; i < this.items.size(); i++)
                arr[i] = ((SaleItem) this.items.elementAt(i)).toString();
        }
        return arr;
    }

    /**
     * Limpar todos os itens
     */
    public final void clear() throws CartException {
        if (this.items.size() == 0)
            throw new CartException("Nao e possivel limpar");
        this.items.removeAllElements();
    }

    /**
     * Totalizar
     */
    public final void totalize() throws CartException {
        // The total is computed before the items are removed. For example, 2 x 150 and 1 x 300
        // become a single line of 1 x 600.
        if (this.items.size() == 0)
            throw new CartException("Nao e possivel totalizar");
        int total = this.getTotal();
        this.items.removeAllElements();
        this.items.addElement(new SaleItem(1, total));
    }

    /**
     * Componente principal do carrinho de compras
     */
    private Vector items;
}
