package unnamed;

/** A measurement: its description and notes, the record it is stored in and how it is shown. */
public class Measurement {
    private final String description, notes;
    private final Record record;
    private final long unitCode;
    private final boolean checked;
    private final LengthUnit lengthUnit;

    public Measurement(String description, String notes, Record record, long unitCode, boolean checked, LengthUnit lengthUnit) {
        this.description = description;
        this.notes = notes;
        this.record = record;
        this.unitCode = unitCode;
        this.checked = checked;
        this.lengthUnit = lengthUnit;
    }

    /** The description, with its unit code if detailed. */
    public String getDescription(boolean detailed) {
        return detailed ? description + " [" + unitCode + "]" : description;
    }

    public String getNotes() {
        return notes;
    }

    /** The record it is stored in; null while it is not stored. */
    public Record getRecord() {
        return record;
    }

    public long getUnitCode() {
        return unitCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public LengthUnit getLengthUnit() {
        return lengthUnit;
    }
}
