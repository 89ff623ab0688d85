/*
 * A modal dialog in which the user picks an input mode from a combo box and, in the enter-key
 * mode, types a key into a text field. A static initializer fills a string table that supplies
 * layout constraints, message keys, icon and font names to the build methods. The constructor
 * creates the window, then the type, key, server and button panels, and finally calls
 * updateVisibility to show only the panel for the selected mode. OK records OK_OPTION and copies
 * the key, while Cancel or Escape records CANCEL_OPTION, and callers read getResult and
 * getEnteredKey after the dialog closes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyEntryDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    private static final String title;
    private static final String[] strings;
    /**
     * Stays CANCEL_OPTION unless confirm runs, so any close that does not go through confirm
     * reports a cancel.
     */
    private int result = JOptionPane.CANCEL_OPTION;
    /**
     * Null until updateVisibility or the combo listener fills it from the combo's current
     * selection.
     */
    private InputMode selectedMode = null;
    private String enteredKey = "";
    private JPanel mainPanel;
    private JComboBox<InputMode> typeCombo;
    private JPanel typePanel;
    private JPanel enterKeyPanel;
    private JPanel queryServerPanel;
    private JPanel buttonPanel;
    JButton okButton;
    /**
     * One listener instance, shared by the Escape key binding registered in configureWindow.
     */
    ActionListener cancelListener = event -> cancel();
    private OptionsPanel headerPanel;
    JTextField keyField;
    private JTextField serverField;
    private JTextField portField;

    static
    {
        // All 59 slots start as empty strings, so an index that no chunk reaches still yields a
        // non-null value rather than null.
        String[] decoded = new String[59];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 14;
        int key = 17;
        boolean lastBlock = false;
        // Starting at -1 lets the offset++ at the top of the loop land on index 0 for the first
        // chunk; later it steps over the length character that precedes each chunk.
        int offset = -1;
        while (dataLength > 0)
        {
            offset++;
            // each chunk is XOR-ed with the block key and a position mask cycling through seven values
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do
            {
                int mask;
                switch (position % 7)
                {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                // Each character is XOR-ed with key and mask combined, so the same character
                // decodes differently depending on its block and on its place in the chunk.
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            }
            while (position < chars.length);
            // intern makes equal decoded strings share a single instance.
            decoded[count++] = new String(chars).intern();

            // For example, the first chunk covers indices 0 to 13, so offset becomes 14; the
            // character at 14 gives the next chunk's length and the next pass reads from 15.
            offset += chunkLength;
            if (offset < dataLength)
            {
                chunkLength = data.charAt(offset);
                continue;
            }
            // Once the first data block is used up, the loop switches once to a second block with
            // its own key and first chunk length, and it stops when that block is used up too.
            if (lastBlock)
            {
                break;
            }
            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = 7;
            offset = -1;
            key = 9;
        }
        strings = decoded;
        title = strings[34];
    }

    public int getResult()
    {
        return this.result;
    }

    public String getEnteredKey()
    {
        return this.enteredKey;
    }

    public KeyEntryDialog(Window parent)
    {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        configureWindow(parent);
        buildMainPanel();
        updateVisibility();
    }

    private void configureWindow(Window parent)
    {
        setResizable(false);
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape cancel whichever child component has focus.
        rootPane.registerKeyboardAction(this.cancelListener, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
        BufferedImage windowImage = IconLoader.loadImage(strings[54]);
        // The window icon is set only when the image loads; otherwise the platform default stays.
        if (windowImage != null)
        {
            setIconImage(windowImage);
        }

        addWindowListener(new WindowCloseListener(this));
        setTitle(Messages.getString(strings[13], new Object[0]));

        setSize(509, 339);
        getContentPane().setLayout(new MigLayout("", strings[42], strings[30]));
        this.headerPanel = new OptionsPanel();
        this.getContentPane().add(this.headerPanel, strings[47]);

        setLocationRelativeTo(parent);
        pack();
    }

    private void buildMainPanel()
    {
        mainPanel = new JPanel();
        mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(mainPanel, strings[52]);
        mainPanel.setLayout(new MigLayout("", strings[44], strings[16]));

        buildTypePanel();
        // Must run after buildTypePanel and before setDefaultButton, because okButton is created
        // here and a null default button would leave Enter with no action.
        buildButtonPanel();
        getContentPane().add(buttonPanel, strings[12]);

        // Pressing Enter anywhere in the dialog triggers okButton and so calls confirm.
        getRootPane().setDefaultButton(okButton);
    }

    private void buildTypePanel()
    {
        typePanel = new JPanel();
        mainPanel.add(typePanel, strings[7]);
        typePanel.setLayout(new MigLayout(strings[48], strings[36], strings[46]));
        JLabel lblType = new JLabel(Messages.getString(strings[50], new Object[0]));

        typePanel.add(lblType, strings[49]);
        typeCombo = new JComboBox<InputMode>();
        // The listener calls updateVisibility, which uses enterKeyPanel, queryServerPanel and
        // okButton, so it depends on all of them being built before a selection event arrives.
        typeCombo.addActionListener(e ->
        {
            selectedMode = (InputMode) typeCombo.getSelectedItem();
            updateVisibility();
        });

        // Built from the InputMode values in declaration order; the model selects the first one,
        // which becomes selectedMode when none has been chosen.
        typeCombo.setModel(new DefaultComboBoxModel<>(InputMode.values()));
        typePanel.add(typeCombo, strings[35]);

        buildEnterKeyPanel();
        mainPanel.add(enterKeyPanel, strings[11]);

        buildQueryServerPanel();
        mainPanel.add(queryServerPanel, strings[29]);
    }

    private void buildEnterKeyPanel()
    {
        enterKeyPanel = new JPanel();
        enterKeyPanel.setLayout(new MigLayout("", strings[43], strings[6]));

        JLabel keyLabel = new JLabel(Messages.getString(strings[3], new Object[0]));
        enterKeyPanel.add(keyLabel, strings[41]);
        keyField = new JTextField();
        // Focus and document changes in the key field are passed to helper listeners that hold
        // this dialog.
        keyField.addFocusListener(new FocusHandler(this));
        keyField.getDocument().addDocumentListener(new KeyFieldListener(this));

        keyField.setHorizontalAlignment(SwingConstants.CENTER);
        // The field starts with text taken from the string table, so a key that is never edited is
        // returned as that text.
        keyField.setText(strings[23]);
        keyField.setFont(new Font(strings[33], Font.PLAIN, 11));
        enterKeyPanel.add(keyField, strings[55]);
        keyField.setColumns(10);
    }

    private void buildQueryServerPanel()
    {
        queryServerPanel = new JPanel();
        queryServerPanel.setLayout(new MigLayout("", strings[18], strings[19]));

        JLabel serverLabel = new JLabel(Messages.getString(strings[24], new Object[0]));
        queryServerPanel.add(serverLabel, strings[1]);

        serverField = new JTextField();
        queryServerPanel.add(serverField, strings[28]);
        serverField.setColumns(10);

        JLabel portLabel = new JLabel(strings[9]);
        queryServerPanel.add(portLabel, strings[53]);

        portField = new JTextField();
        portField.setHorizontalAlignment(SwingConstants.CENTER);
        portField.setText(strings[15]);
        portField.setColumns(10);
        queryServerPanel.add(portField, strings[10]);

        JLabel lblDetails = new JLabel(Messages.getString(strings[39], new Object[0]));
        queryServerPanel.add(lblDetails, strings[56]);

        JLabel lblProtocol = new JLabel(Messages.getString(strings[25], new Object[0]));
        queryServerPanel.add(lblProtocol, strings[32]);

        // The protocol and authentication combos stay local and get no items here, so nothing in
        // this dialog reads their values.
        JComboBox<String> protocolCombo = new JComboBox<String>();
        queryServerPanel.add(protocolCombo, strings[0]);

        JLabel authenticationLbl = new JLabel(Messages.getString(strings[21], new Object[0]));
        queryServerPanel.add(authenticationLbl, strings[2]);
        JComboBox<String> authentication = new JComboBox<String>();
        queryServerPanel.add(authentication, strings[45]);
    }

    private void buildButtonPanel()
    {
        buttonPanel = new JPanel();
        buttonPanel.setBorder(null);
        buttonPanel.setLayout(new MigLayout(strings[14], strings[5], strings[26]));
        JPanel buttonGroupPanel = new JPanel();
        buttonPanel.add(buttonGroupPanel, strings[37]);
        buttonGroupPanel.setLayout(new MigLayout(strings[14], strings[31], strings[57]));
        String resourceName = strings[58];
        JButton cancelButton = new JButton(Messages.getString(strings[40], new Object[0]));
        cancelButton.setActionCommand(strings[4]);
        // Both buttons take their 16-pixel icons from the same resource, under different icon
        // names.
        cancelButton.setIcon(IconLoader.loadIcon(resourceName, strings[8], 16));
        cancelButton.addActionListener(event -> cancel());

        buttonGroupPanel.add(cancelButton, strings[38]);
        okButton = new JButton(Messages.getString(strings[22], new Object[0]));
        okButton.setFont(new Font(strings[20], Font.BOLD, 11));
        okButton.setActionCommand(strings[27]);
        okButton.setIcon(IconLoader.loadIcon(resourceName, strings[51], 16));
        okButton.addActionListener(event -> confirm());

        buttonGroupPanel.add(okButton, strings[17]);
    }

    private void updateVisibility()
    {
        // Both mode panels are hidden first, so exactly one is shown afterwards when selectedMode
        // matches one of the two modes, and neither is shown otherwise.
        this.enterKeyPanel.setVisible(false);

        FeatureFlags2.isEnabled();
        this.queryServerPanel.setVisible(false);
        this.typePanel.setVisible(true);

        if (selectedMode == null)
        {
            selectedMode = (InputMode) this.typeCombo.getSelectedItem();
        }

        // The OK button is disabled again on every mode change, whichever mode is chosen.
        okButton.setEnabled(false);
        enterKeyPanel.setVisible(selectedMode == InputMode.ENTER_KEY);
        queryServerPanel.setVisible(selectedMode == InputMode.QUERY_SERVER);

        if (selectedMode == InputMode.QUERY_SERVER)
        {
            // Only direct children are disabled, so the server and port fields and both combos are
            // visible but cannot be edited or used.
            for (Component component : queryServerPanel.getComponents())
            {
                component.setEnabled(false);
            }
        }

        // pack resizes the window to fit the panel that has just been shown or hidden.
        pack();
    }

    private void confirm()
    {
        result = JOptionPane.OK_OPTION;
        setVisible(false);

        // The key is copied only in ENTER_KEY mode; in any other mode enteredKey keeps its
        // previous value.
        if (selectedMode == InputMode.ENTER_KEY)
        {
            enteredKey = keyField.getText();
        }
    }

    /**
     * Shared by the Cancel button and the Escape binding; it does not clear enteredKey, so a key
     * kept from an earlier confirm stays readable.
     */
    final void cancel()
    {
        result = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
}
