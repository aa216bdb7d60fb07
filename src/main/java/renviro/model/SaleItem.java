package renviro.model;

import renviro.util.CurrencyFormat;

/**
 * Holds a quantity and an integer unit price. None of the setters or constructors validate their
 * values.
 */
public final class SaleItem {

    /**
     * Construtor padrao do item de venda
     */
    public SaleItem() {
    }

    /**
     * Construtor rapido do item de venda
     * 
     * @param quantity quantidade
     * @param price preco
     */
    public SaleItem(int quantity, int price) {
        this.quantity = quantity;
        this.price = price;
    }

    /**
     * Retornar quantidade
     * 
     * @return qtd na variavel
     */
    public final int getQuantity() {
        return quantity;
    }

    /**
     * Enviar a quantidade
     * 
     * @param quantity
     */
    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Retornar o valor
     * 
     * @return o valor na variavel
     */
    public final int getPrice() {
        return price;
    }

    /**
     * Enviar o valor unitario
     * 
     * @param price
     */
    public final void setPrice(int price) {
        this.price = price;
    }

    /**
     * Calcular o subtotal
     * 
     * @return subtotal do item
     */
    public final int getSubtotal() {
        // For example, 3 x 250 gives 750. The int product can overflow.
        return this.quantity * this.price;
    }

    /**
     * Descritivo do item no formato quantidade x valor
     * 
     * @return o descritivo do item
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        // Same layout as the calculator footer: the three-digit padded quantity, " x ", then the
        // formatted unit price.
        sb.append(CurrencyFormat.padNumber(this.quantity, 3));
        sb.append(" x ");
        sb.append(CurrencyFormat.format(this.price));
        return sb.toString();
    }

    /**
     * Variaveis do objeto de item
     */
    private int quantity, price;

}
