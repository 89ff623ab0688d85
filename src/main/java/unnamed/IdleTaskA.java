package unnamed;

/**
 * A task that does nothing.
**/
class IdleTaskA implements Runnable {
	
	@Override
	public void run(){};

}
