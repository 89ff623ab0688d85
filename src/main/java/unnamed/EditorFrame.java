package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The base of an editor window of a document: createUI builds the transform panel, the table with the item panel
 * beside it, then the buttons (OK, Cancel, help) that call the hooks of the subclass.
 */
public abstract class EditorFrame extends JFrame implements ContextSource {
    private static final long serialVersionUID = 1L;
    protected final MainFrame mainFrame;
    /** The document edited. */
    protected final Context document;
    /** The running application: tells the registered panels of the model's changes. */
    protected final AppContext changeSupport;
    protected final JPanel contentPanel = new JPanel(new MigLayout("wrap 1", "[grow,fill]"));
    protected ButtonPanel buttonPanel;
    /** The OK button: the default button of the window. */
    protected JButton mainButton;
    private final byte buttons;
    private final List<ObjectPropertiesPanel> panels = new ArrayList<>();

    /** buttons: those of the default button panel (see ButtonPanel). */
    protected EditorFrame(String title, MainFrame mainFrame, byte buttons) {
        super(title);
        this.mainFrame = mainFrame;
        this.document = mainFrame.getController();
        this.buttons = buttons;
        changeSupport = getAppContext();
        setContentPane(contentPanel);
    }

    public abstract void initTransformPanel(JPanel transformPanel);

    public abstract void initTablePanel(JPanel tablePanel, JPanel itemPanel);

    public abstract void initSequenceItemPanel(JPanel itemPanel, JPanel newItemPanel);

    protected abstract void okPressed();

    protected abstract void cancelPressed();

    public abstract String getHelpText();

    protected void createUI() {
        JPanel transformPanel = new JPanel(), tablePanel = new JPanel(new MigLayout()), itemPanel = new JPanel();
        initTransformPanel(transformPanel);
        initTablePanel(tablePanel, itemPanel);
        initSequenceItemPanel(itemPanel, new JPanel());
        contentPanel.add(transformPanel);
        contentPanel.add(tablePanel);
        createButtonPanel();
        pack();
    }

    protected void createButtonPanel() {
        buttonPanel = new ButtonPanel(this, buttons);
        contentPanel.add(buttonPanel);
        bindButtonActions();
    }

    protected void bindButtonActions() {
        mainButton = buttonPanel.okButton;
        getRootPane().setDefaultButton(mainButton);
        buttonPanel.okButton.addActionListener(e -> okPressed());
        buttonPanel.cancelButton.addActionListener(e -> cancelPressed());
        buttonPanel.helpButton.addActionListener(e -> {
            StringBuilder help = new StringBuilder(getHelpText());
            panels.forEach(p -> help.append(p.getHelpText()));
            JOptionPane.showMessageDialog(this, help.toString());
        });
    }

    /** Adds a panel of the window: its help follows the window's own. */
    public void addPanelListener(ObjectPropertiesPanel panel) {
        panels.add(panel);
    }

    /** The item selected in the views, if any. */
    public Item[] getSelectedItems() {
        Item item = Application.getSelectedItem();
        return item == null ? new Item[0] : new Item[] {item};
    }

    @Override
    public MainFrame getMainFrame() {
        return mainFrame;
    }

    @Override
    public Context getContext() {
        return document;
    }

    /** The running application; one is made if none runs. */
    @Override
    public AppContext getAppContext() {
        AppContext app = AppContext.getInstance();
        return app != null ? app : AppBase.getInstance();
    }
}
