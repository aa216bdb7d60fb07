package renviro.lcd;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import renviro.util.CurrencyFormat;

/**
 * Calculator screen. Number keys type the unit price, star raises the quantity and pound deletes
 * the last price digit. The top line shows the cart total and the middle line shows quantity times
 * price.
 */
public final class CalculatorCanvas extends Canvas {

    /**
     * Construir o display da calculadora
     * 
     * @param total total atual do carrinho para efeito de display
     */
    public CalculatorCanvas(int total) {
        super();
        this.total = total;
    }

    /**
     * Algoritmo de desenho do display
     * 
     * @param g graphics onde eh deferido o desenho
     * @see Canvas#paint(Graphics)
     */
    protected final void paint(Graphics g) {
        int height = this.getHeight(), width = this.getWidth();

        // pintar o fundo de cinza
        g.setColor(200, 200, 200);
        g.fillRect(0, 0, width, height);

        // grid da lcd
        g.setColor(0, 0, 0);
        // drawRect covers width + 1 pixels, so width - 1 keeps the right and bottom edges on
        // screen.
        g.drawRect(0, 0, width - 1, height - 1);
        // A white top and left edge with a black bottom and right edge inside the border give the
        // display a raised look.
        g.setColor(255, 255, 255);
        g.drawLine(1, 1, width - 2, 1);
        g.drawLine(1, 1, 1, height - 2);
        g.setColor(0, 0, 0);
        g.drawLine(1, height - 2, width - 2, height - 2);
        g.drawLine(width - 2, 1, width - 2, height - 2);

        // total do carrinho no topo
        g.setFont(CalculatorCanvas.largeFont);
        g.drawString(CurrencyFormat.format(this.total), width / 2, 3, Graphics.HCENTER | Graphics.TOP);

        // texto de estado da calculadora
        g.drawString(CurrencyFormat.format(this.quantity * this.price), width / 2, height / 2, Graphics.HCENTER
                | Graphics.BOTTOM);
        g.setFont(CalculatorCanvas.smallFont);
        // The quantity is padded to three digits, which matches the 999 limit in keyPressed.
        g.drawString(CurrencyFormat.padNumber(this.quantity, 3), 3, height - 3, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(CurrencyFormat.format(this.price), width - 3, height - 3, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Interface com o usuario pelo teclado
     * 
     * @param keyCode
     * @see Canvas#keyPressed(int)
     */
    protected final void keyPressed(int keyCode) {
        // parseInt can throw here. Any exception ends the event with the state unchanged and no
        // repaint.
        try {
            switch (keyCode) {
                case Canvas.KEY_STAR:
                    // The quantity stops at 999 so it still fits the three-digit pad.
                    if (this.quantity < 999)
                        this.quantity++;
                    break;
                case Canvas.KEY_POUND:
                    // Pound drops the last decimal digit, so 1234 becomes 123. A single digit
                    // becomes 0.
                    String s = Integer.toString(this.price);
                    if (s.length() > 1) {
                        s = s.substring(0, s.length() - 1);
                        this.price = Integer.parseInt(s);
                    } else
                        this.price = 0;
                    break;
                case Canvas.KEY_NUM0:
                    appendDigit(0);
                    break;
                case Canvas.KEY_NUM1:
                    appendDigit(1);
                    break;
                case Canvas.KEY_NUM2:
                    appendDigit(2);
                    break;
                case Canvas.KEY_NUM3:
                    appendDigit(3);
                    break;
                case Canvas.KEY_NUM4:
                    appendDigit(4);
                    break;
                case Canvas.KEY_NUM5:
                    appendDigit(5);
                    break;
                case Canvas.KEY_NUM6:
                    appendDigit(6);
                    break;
                case Canvas.KEY_NUM7:
                    appendDigit(7);
                    break;
                case Canvas.KEY_NUM8:
                    appendDigit(8);
                    break;
                case Canvas.KEY_NUM9:
                    appendDigit(9);
                    break;
            }
            // Repaint runs for every key, including keys not handled above.
            repaint();
        } catch (Exception e) {
            // so parar o evento
        }
    }

    /**
     * Interface com o usuario senso de repeticao do teclado
     * 
     * @param keyCode
     * @see Canvas#keyRepeated(int)
     */
    protected final void keyRepeated(int keyCode) {
        // A held key first triggers keyPressed and then keyRepeated. Holding star therefore ends
        // at quantity 1, and holding pound clears the price to 0.
        switch (keyCode) {
            case Canvas.KEY_STAR:
                this.quantity = 1;
                break;
            case Canvas.KEY_POUND:
                this.price = 0;
                break;
        }
        repaint();
    }

    /**
     * Interface de acesso de entrada de valor unitario da calculadora
     * 
     * @param price valor unitario a ser atribuido
     */
    public final void setPrice(int price) {
        // There is no range check here, so this path skips the six-digit limit of appendDigit.
        this.price = price;
    }

    /**
     * Interface de acesso de leitura de valor unitario
     * 
     * @return valor unitario
     */
    public final int getPrice() {
        return this.price;
    }

    /**
     * Interface de acesso de entrada de quantidade unitaria da calculadora
     * 
     * @param quantity quantidade a ser atribuido
     */
    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Interface de acesso de leitura de quantidade unitaria
     * 
     * @return quantidade unitaria
     */
    public final int getQuantity() {
        return this.quantity;
    }

    /**
     * Construir o numero digito por digito pelo teclado
     * 
     * @param di digito
     */
    private void appendDigit(int di) {
        // Appends a digit to the decimal text of the price: 12 plus 5 gives 125, and 0 plus 7
        // gives "07", which parses as 7. Once the price has six digits (at most 999999), more
        // digits are ignored.
        StringBuffer sb = new StringBuffer();
        sb.append(this.price);
        if (sb.length() < 6)
            sb.append(di);
        this.price = Integer.parseInt(sb.toString());
    }

    /**
     * Constantes de fontes
     */
    private static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Variaveis de estado da calculadora
     */
    private int quantity = 1, price = 0, total;

}
