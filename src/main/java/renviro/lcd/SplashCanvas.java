/*
 * Shows a splash screen: the constructor settles the version text and tries once to load the logo,
 * and paint clears to white, centers the logo or a "?" when it failed to load, then writes the
 * version in the bottom-right corner.
 */
package renviro.lcd;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    /**
     * Construtor do splashscreen
     * 
     * @param version versao do programa
     */
    public SplashCanvas(String version) {
        super();

        if (version != null)
            this.version = version;
        else
            this.version = "?.?.?";

        try {
            // Loaded once here, not in paint; an IOException leaves logo null, which paint checks.
            this.logo = Image.createImage("/img/splash.png");
        } catch (IOException e) {
            this.logo = null;
        }
    }

    /**
     * @param g ferramenta grafica
     * @see Canvas#paint(Graphics)
     */
    protected final void paint(Graphics g) {
        int h = this.getHeight(), w = this.getWidth();

        // pintar o fundo de branco
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, w, h);

        // mostrar o logo
        g.setColor(0, 0, 0);
        // Anchor 0 means TOP|LEFT, so (w - logoWidth) / 2 centers it: a 240-wide screen and
        // 100-wide logo give x = 70.
        if (this.logo != null)
            g.drawImage(this.logo, (w - this.logo.getWidth()) / 2, (h - this.logo.getHeight()) / 2, 0);
        else {
            g.setFont(SplashCanvas.titleFont);
            g.drawString("?", w / 2, h / 2, Graphics.HCENTER | Graphics.BOTTOM);
        }

        // mostrar a versao no canto
        g.setFont(SplashCanvas.versionFont);
        // RIGHT|BOTTOM at (w, h) keeps the text flush with the corner at any length.
        g.drawString(this.version, w, h, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Variaveis componentes
     */
    private String version;

    private Image logo;

    /**
     * Constantes de fontes
     */
    private static final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private static final Font versionFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
}
