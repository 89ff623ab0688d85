package unnamed;

/** Opens the {@link ExportWindow} with its table filled. */
public class MainLauncher implements Runnable {
	@Override
	public void run() {
		ExportWindow window = new ExportWindow();
		window.populateTable();
		window.setVisible(true);
	}
}
