package renviro.model;

/**
 * Checked exception whose message App shows directly as the alert text.
 */
public final class CartException extends Exception {

    /**
     * Construtor padrao da excessao de carrinho de compras
     * 
     * @param message mensagem de erro
     */
    public CartException(String message) {
        super(message);
    }

}
