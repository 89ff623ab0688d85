/*
 * Relays each change notification to its host, refreshing state before display.
 */
package unnamed;

class ChangeRelay implements ChangeListener2 {

	final Host owner;
	
	ChangeRelay(Host outer){
		owner = outer;
	}
	
	@Override
	public void onChange() {
		owner.updateState();
		owner.updateDisplay();
	}
	
}
