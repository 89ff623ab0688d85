package unnamed;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** A date and time picker; OK hides it and getDate gives the chosen time. */
public class DateTimeDialog extends JDialog {
    private final JSpinner spinner;

    /** A picker showing date (date and time if fields is 2, else the date alone). */
    public DateTimeDialog(int fields, Date date, boolean modal) {
        setModal(modal);
        spinner = new JSpinner(new SpinnerDateModel(date, null, null, java.util.Calendar.MINUTE));
        spinner.setEditor(new JSpinner.DateEditor(spinner, fields == 2 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd"));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> setVisible(false));
        add(spinner, BorderLayout.CENTER);
        add(ok, BorderLayout.SOUTH);
        pack();
    }

    /** A picker showing now. */
    public DateTimeDialog(int fields, boolean modal) {
        this(fields, new Date(), modal);
    }

    public Date getDate() {
        return (Date) spinner.getValue();
    }
}
