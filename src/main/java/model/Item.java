package model;

/** An option of the program that is on or off, shown under its label. */
public class Item {
    private final String label;
    private boolean value;

    public Item(String label, boolean value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
