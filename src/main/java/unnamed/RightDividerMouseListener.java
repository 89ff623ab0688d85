/*
 * Adds nothing: all mouse handling is inherited from LeftDividerMouseListener, given the same
 * toolbar.
 */
package unnamed;

class RightDividerMouseListener extends LeftDividerMouseListener {
    RightDividerMouseListener(DividerToolbar toolbar) {
        super(toolbar);
    }
}
