package unnamed;

import java.time.ZoneId;
import java.util.TimeZone;

import javax.swing.table.DefaultTableModel;

/** The table demo's data: one row per time zone of the Java runtime, offsets as numeric strings. */
class DemoTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = {"Zone", "Region", "City", "Name", "Short name", "Offset (h)", "DST (min)",
            "Uses DST"};

    DemoTableModel(TableDemo demo) {
        super(COLUMNS, 0);
    }

    /** Whether the column holds numbers as strings. */
    boolean isNumeric(int column) {
        return column == 5 || column == 6;
    }

    /** Fills the table with the time zones, sorted by id. */
    void loadData() {
        setRowCount(0);
        for (String id : ZoneId.getAvailableZoneIds().stream().sorted().toList()) {
            TimeZone z = TimeZone.getTimeZone(id);
            int slash = id.indexOf('/');
            addRow(new Object[] {id, slash < 0 ? "" : id.substring(0, slash),
                    id.substring(id.lastIndexOf('/') + 1).replace('_', ' '), z.getDisplayName(),
                    z.getDisplayName(false, TimeZone.SHORT), String.valueOf(z.getRawOffset() / 3600000.0),
                    String.valueOf(z.getDSTSavings() / 60000), String.valueOf(z.useDaylightTime())});
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
