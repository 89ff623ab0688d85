package unnamed;

/** A choice the options dialog keeps while its popup is hidden; null: none made. */
class StateHolder {
    Boolean value;

    StateHolder(OptionsDialog2 dialog) {
    }
}
