package unnamed;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/** A choice of the program's languages; each item is {name in the language, name in English, code}. */
public class LanguageSelector extends JComboBox<String[]> {
    private static final long serialVersionUID = 1L;
    static final String[] CODES = {"en", "fr", "de"};

    public LanguageSelector() {
        for (String code : CODES) {
            Locale l = new Locale(code);
            addItem(new String[] {l.getDisplayLanguage(l), l.getDisplayLanguage(Locale.ENGLISH), code});
        }
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                    boolean focus) {
                return super.getListCellRendererComponent(list, value == null ? "" : ((String[]) value)[0], index,
                        selected, focus);
            }
        });
    }

    /** Selects the language of that code; the selection stays when there is none. */
    public void setLanguage(String code) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i)[2].equals(code)) {
                setSelectedIndex(i);
            }
        }
    }

    public String getSelectedCode() {
        return ((String[]) getSelectedItem())[2];
    }

    public Locale getSelected() {
        return new Locale(getSelectedCode());
    }
}
