package renviro.midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import renviro.lcd.CalculatorCanvas;
import renviro.lcd.ItemListScreen;
import renviro.lcd.SplashCanvas;
import renviro.model.Cart;
import renviro.model.CartException;
import renviro.model.SaleItem;
import renviro.rms.RecordStoreRepository;

/**
 * Coordinates the screens. mode decides whether OK on the calculator adds a new item or overwrites
 * the item at selectedIndex.
 */
public class App extends MIDlet implements CommandListener, Runnable {

    /**
     * Construtor da aplicacao
     */
    public App() {
        super();

        this.display = Display.getDisplay(this);
    }

    /**
     * Rotina inicial da execucao
     * 
     * @see MIDlet#startApp()
     */
    protected void startApp() {
        String version = this.getAppProperty("MIDlet-Version");

        // mostar o splash
        this.display.setCurrent(new SplashCanvas(version));
        // The host may call startApp on the thread that paints the screen, so the wait and the
        // loading run on a thread of their own and the splash gets painted.
        new Thread(this).start();
    }

    /**
     * Espera do splash e carga do carrinho
     * 
     * @see Runnable#run()
     */
    public void run() {
        // The MIDlet name doubles as the record store name.
        String name = this.getAppProperty("MIDlet-Name");
        try {
            // Waits 1.5 s while the splash is current. startApp also runs on resume, which keeps
            // the cart in memory; only the first start loads it from the store.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            // sem tempero nem nada, so vaza
        }

        // executar no modo padrao
        this.mode = App.MODE_DEFAULT;

        try {
            if (this.cart == null) {
                // montar o repositorio
                this.store = new RecordStoreRepository(name);
                this.cart = this.store.loadAll();
            }

            // mostar na tela
            this.display.setCurrent(showCalculator());
        } catch (CartException e) {
            // If loadAll throws, store goes back to null so destroyApp does not write the empty
            // cart over the stored one.
            this.store = null;
            // inicializar como um objeto virgem
            this.cart = new Cart();

            // mostrar alerta e chamar a calculadora
            this.display.setCurrent(new Alert("Erro", e.getMessage(), null, AlertType.ERROR), showCalculator());
        }
    }

    /**
     * Rotina de pausa da execucao
     * 
     * @see MIDlet#pauseApp()
     */
    protected void pauseApp() {
        // nao faz nada, so cumpre a regra
    }

    /**
     * Rotina de final da execucao
     * 
     * @param unconditional caso o app seja finalizado de forma incondicional
     * @see MIDlet#destroyApp(boolean)
     */
    protected void destroyApp(boolean unconditional) {
        // gravar na rms agora
        if (this.store != null) {
            try {
                // This is the only place the cart is written. A failure is dropped silently.
                this.store.save(this.cart);
            } catch (CartException e) {
                // nao avisar, ninguem nunca vera
            }
        }
    }

    /**
     * Rotina de interface com o usuario
     * 
     * @param c comando de entrada
     * @param d display onde foi feito o comando
     * @see CommandListener#commandAction(Command, Displayable)
     */
    public void commandAction(Command c, Displayable d) {
        // List screens are rebuilt on every change, so the selection is captured here. Commands
        // coming from the calculator keep the index from the last list shown.
        if (d instanceof ItemListScreen)
            this.selectedIndex = ((ItemListScreen) d).getSelectedIndex();

        if (c.equals(App.exitCommand)) {
            // sair de definitivo
            this.destroyApp(false);
            // notifyDestroyed does not call destroyApp, so it is called first to save the cart.
            this.notifyDestroyed();
        } else if (c.equals(App.okCommand)) {
            if (d instanceof CalculatorCanvas) {
                CalculatorCanvas canvas = (CalculatorCanvas) d;
                try {
                    // A zero price is rejected. The alert returns to the same canvas, so the typed
                    // values are kept.
                    if (canvas.getPrice() == 0)
                        throw new CartException("O Valor deve ser maior que zero");

                    if (this.mode == App.MODE_DEFAULT) {
                        // novo item
                        this.cart.addItem(new SaleItem(canvas.getQuantity(), canvas.getPrice()));
                    } else if (this.mode == App.MODE_EDITOR) {
                        // editar item
                        SaleItem item = this.cart.getItem(this.selectedIndex);
                        // getItem returns the element held by the cart, so these setters change it
                        // in place.
                        item.setQuantity(canvas.getQuantity());
                        item.setPrice(canvas.getPrice());
                    }

                    // A fresh calculator shows the updated total. The mode goes back to default so
                    // the next OK adds an item.
                    this.display.setCurrent(showCalculator());
                    this.mode = App.MODE_DEFAULT;
                } catch (CartException e) {
                    this.display.setCurrent(new Alert("Erro", e.getMessage(), null, AlertType.ERROR), canvas);
                }
            }
        } else if (c.equals(App.backCommand)) {
            // apenas voltar para a lista
            this.display.setCurrent(showItemList());
        } else if (c.equals(App.addItemCommand)) {
            // mostrar a calculadora para incluir um novo item
            this.mode = App.MODE_DEFAULT;
            this.display.setCurrent(showCalculator());
        } else if (c.equals(App.editItemCommand)) {
            // mostrar a calculadora para alterar um item selecionado
            this.mode = App.MODE_EDITOR;
            try {
                // With an empty cart, the placeholder row gives index 0, getItem throws and the
                // alert returns to the list.
                SaleItem item = this.cart.getItem(this.selectedIndex);
                this.display.setCurrent(showEditor(item.getQuantity(), item.getPrice()));
            } catch (CartException e) {
                // se errar, volta para a lista, fica muito burro!
                this.display.setCurrent(new Alert("Erro", e.getMessage(), null, AlertType.ERROR), showItemList());
            }
        } else if (c.equals(App.deleteItemCommand)) {
            // remover um item da lista, se puder
            try {
                // Removing the placeholder row on an empty cart throws and shows an alert.
                this.cart.removeItem(this.selectedIndex);
                ItemListScreen list = showItemList();
                // tentar manter a escrolagem no local certo
                list.setSelectedIndex(this.selectedIndex == 0 ? 0 : this.selectedIndex - 1, true);
                this.display.setCurrent(list);
            } catch (CartException e) {
                this.display.setCurrent(new Alert("Erro", e.getMessage(), null, AlertType.ERROR), showItemList());
            }
        } else if (c.equals(App.totalCommand)) {
            // totalizar os itens da lista, se puder
            try {
                // Fails on an empty cart. Otherwise it collapses the list to one line.
                this.cart.totalize();
                this.display.setCurrent(showItemList());
            } catch (CartException e) {
                this.display.setCurrent(new Alert("Erro", e.getMessage(), null, AlertType.ERROR), showItemList());
            }
        } else if (c.equals(App.clearCommand)) {
            try {
                // Fails on an empty cart, which leads to the alert.
                this.cart.clear();
                this.display.setCurrent(showItemList());
            } catch (CartException e) {
                this.display.setCurrent(new Alert("Erro", e.getMessage(), null, AlertType.ERROR), showItemList());
            }
        }
    }

    /**
     * Construir o display da lista de itens
     * 
     * @return display da lista
     */
    private ItemListScreen showItemList() {
        ItemListScreen screen = new ItemListScreen(this.cart.getTotalText(), this.cart.getItemLabels());
        screen.setCommandListener(this);
        screen.addCommand(App.exitCommand);
        screen.addCommand(App.addItemCommand);
        screen.addCommand(App.editItemCommand);
        screen.addCommand(App.deleteItemCommand);
        screen.addCommand(App.totalCommand);
        screen.addCommand(App.clearCommand);
        return screen;
    }

    /**
     * Construir o display da calculadora
     * 
     * @return display da calculadora
     */
    private CalculatorCanvas showCalculator() {
        CalculatorCanvas canvas = new CalculatorCanvas(this.cart.getTotal());
        canvas.setCommandListener(this);
        canvas.addCommand(App.okCommand);
        canvas.addCommand(App.backCommand);
        return canvas;
    }

    /**
     * Construir o display do editor na callculadora
     * 
     * @return display editor da calculadora
     */
    private CalculatorCanvas showEditor(int qty, int price) {
        // The editor is a normal calculator preloaded with the item's quantity and price.
        CalculatorCanvas canvas = showCalculator();
        canvas.setQuantity(qty);
        canvas.setPrice(price);
        return canvas;
    }

    /**
     * Constantes de comandos
     */
    private static final Command exitCommand = new Command("Sair", Command.EXIT, 1);

    private static final Command addItemCommand = new Command("Adicionar", Command.SCREEN, 1);

    private static final Command editItemCommand = new Command("Editar", Command.SCREEN, 1);

    private static final Command deleteItemCommand = new Command("Excluir", Command.SCREEN, 1);

    private static final Command totalCommand = new Command("Totalizar", Command.SCREEN, 1);

    private static final Command clearCommand = new Command("Limpar", Command.SCREEN, 1);

    private static final Command okCommand = new Command("OK", Command.OK, 1);

    private static final Command backCommand = new Command("Voltar", Command.BACK, 1);

    /**
     * Constantes de modo de operacao da calculadora
     */
    private static final int MODE_DEFAULT = 0;

    private static final int MODE_EDITOR = 1;

    /**
     * Variaveis componentes do app
     */
    private Display display;

    private Cart cart;

    private RecordStoreRepository store;

    /**
     * Stays -1 until startApp sets the mode.
     */
    private int mode = -1;

    private int selectedIndex = -1;

}
