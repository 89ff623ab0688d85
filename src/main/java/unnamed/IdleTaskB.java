package unnamed;

/**
 * A task that does nothing.
**/
class IdleTaskB implements Runnable {
	
	@Override
	public void run(){};

}
