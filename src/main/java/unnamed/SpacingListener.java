package unnamed;

class SpacingListener extends OptionsChange {
    SpacingListener(OptionsDialog2 dialog) {
        super(dialog);
    }
}
