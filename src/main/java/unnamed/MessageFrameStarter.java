package unnamed;

/** Opens the message window on the event thread (started by {@link MessageFrame#main}). */
class MessageFrameStarter implements Runnable {

	@Override
	public void run() {
		try {
			MessageFrame frame = new MessageFrame();
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
