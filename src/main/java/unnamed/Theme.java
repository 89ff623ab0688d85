package unnamed;

/** The look a style belongs to, with the record it is stored in. */
public class Theme {

    private final DbRecord record;

    public Theme(DbRecord record) {
        this.record = record;
    }

    public DbRecord getRecord() {
        return record;
    }
}
