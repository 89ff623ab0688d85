package unnamed;

/**
 * A task that does nothing.
**/
class IdleTaskC implements Runnable {
	
	@Override
	public void run(){};

}
