package unnamed;

import java.util.List;

/** The program's actions, by menu. */
public class AppActions {
	private final List<Runnable> fileActions;

	AppActions(List<Runnable> fileActions) {
		this.fileActions = fileActions;
	}

	/** The File menu's actions: 0 chooses the project folder, 1 the file to import. */
	public List<Runnable> fileActions() {
		return fileActions;
	}
}
