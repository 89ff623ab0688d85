/*
 * Runs the program as a text console instead of a window. factoryForArgs selects it when any
 * argument matches one of two table strings. Prompts, questions and confirmations use
 * System.console when one exists, and otherwise fall back to ConsoleIO on standard input and
 * output. On APP_READY, startWorkers builds a bounded queue and two threads: one reads lines into
 * the queue, and the other polls it and dispatches each command. Both threads share the volatile
 * running flag, which stopWorkers clears before interrupting them.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.Console;
import java.io.EOFException;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Supplier;

import javax.swing.Icon;

public class ConsoleApp extends AppBase {

	private static final boolean ENABLED = true;

	/**
	 * Filled once by the static block; every lookup indexes it by position, so the order of
	 * entries is fixed.
	 */
	private static final String[] strings;

	static {
		// Two encoded blocks; each entry is its length followed by its XOR-encoded characters.
		final String[] str = new String[33];
		java.util.Arrays.fill(str, "");
		int i = 0;
		String tmp = "";
		int len = tmp.length();
		char c = 7;
		int index = -1;
		int key = 118;
		boolean lastBlock = false;
		// Each pass takes c characters after the current index. It XORs each one with the key
		// mixed with one of seven constants chosen by position modulo 7, interns the result, and
		// reads the next length character. When the first block is used up, the loop switches to
		// the second block's key and first length, and it stops after that block.
		while (len > 0) {
			index++;
			final char[] data = tmp.substring(index, index + c).toCharArray();
			int k = 0;
			do {
				data[k] = (char) (data[k] ^ (key ^ (((k % 7) != 0) ? ((k % 7 != 1) ? ((k % 7 != 2) ? ((k % 7 != 3) ? ((k % 7 != 4) ? ((k % 7 != 5) ? 4 : 73) : 8) : 57) : 54) : 79) : 15)));
				k++;
			} while (k < data.length);
			str[i++] = new String(data).intern();
			index += c;
			if (index < len) {
				c = tmp.charAt(index);
			} else if (lastBlock) {
				break;
			} else {
				tmp = "";
				len = tmp.length();
				c = 3;
				index = -1;
				key = 93;
				lastBlock = true;
			}
		}
		strings = str;
	}

	/**
	 * Volatile so both worker loops see the write made by stopWorkers without locking.
	 */
	private volatile boolean running;

	/**
	 * Holds at most 100 lines; ArrayBlockingQueue.add throws IllegalStateException rather than
	 * waiting when it is full.
	 */
	private BlockingQueue<String> commandQueue;

	private Thread[] workers;

	/**
	 * The first argument matching either string, ignoring case, wins; null means no match, so
	 * callers must check for it.
	 */
	public static Supplier<ConsoleApp> factoryForArgs(final String[] args) {
		for (final String arg : args) {
			if (ConsoleApp.strings[15].equalsIgnoreCase(arg)) {
				return ConsoleApp::new;
			}
			if (ConsoleApp.strings[21].equalsIgnoreCase(arg)) {
				return ConsoleApp::new;
			}
		}
		return null;
	}

	@Override
	public void printAndConfirm(final Messages messages, final Messages detail, final LogLevel logLevel, final Icon icon) {
		if (detail != null) {
			this.printLine(detail.toString());
		}
		this.confirm(messages.toString());
	}

	/**
	 * With a console, prints the message and waits for one character; the result is true unless
	 * the stream has ended, and a read error is logged and gives false.
	 */
	private boolean confirm(final String message) {
		final Console console = System.console();
		if (console != null) {
			this.printLine(message);
			try {
				return console.reader().read() != -1;
			} catch (IOException e) {
				Log.LOGGER.error(Log.describe(e));
				return false;
			}
		}
		return ConsoleIO.confirm(System.in, message, System.out);
	}

	/**
	 * Collects characters up to a newline and trims them. At end of stream, a partial line is
	 * returned, but an empty one raises EOFException, which readInputLoop uses to stop.
	 */
	private String readLine(final String prompt) throws IOException {
		this.printLine(prompt);
		final Console console = System.console();
		if (console != null) {
			this.printLine(prompt);
			final StringBuilder line = new StringBuilder();
			int c;
			do {
				c = console.reader().read();
				if (c != -1) {
					final char car = (char) c;
					if (car == '\n') {
						return line.toString().trim();
					}
					line.append(car);
				} else if (line.length() == 0) {
					throw new EOFException();
				} else {
					return line.toString().trim();
				}
				Thread.yield();
			} while (true);
		}
		return ConsoleIO.readLine(System.in);
	}

	private void printLine(final String message) {
		if (System.console() != null) {
			// The message goes in as an argument to a format taken from the table.
			System.console().printf(ConsoleApp.strings[18], message);
		} else {
			System.out.println(message);
		}
	}

	private void printPrompt(final String message) {
		if (System.console() != null) {
			System.console().printf(ConsoleApp.strings[3], message);
		} else {
			System.out.print(message);
		}
	}

	@Override
	public boolean isHeadless() {
		// Sets a system property from the table before querying the graphics environment; both
		// branches return true.
		System.setProperty(ConsoleApp.strings[24], ConsoleApp.strings[30]);
		GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsEnvironment.isHeadless();
		if (System.console() != null) {
			this.printLine(ConsoleApp.strings[14]);
		} else {
			this.printLine(ConsoleApp.strings[6]);
		}
		return true;
	}

	@Override
	public boolean handleAnswer(final Messages messages, final Messages messages2, final LogLevel logLevel) {
		if (messages2 != null) {
			this.printLine(messages2.toString());
		}
		try {
			// The reply is lowercased before matching, and a read failure prints the error and
			// counts as no.
			final String answer = this.readLine(new Messages(ConsoleApp.strings[1], messages).toString()).toLowerCase();
			// accepted answers are matched by hash first, then by value
			switch (answer.hashCode()) {
			case 111: {
				return answer.equals("");
			}
			case 121: {
				return answer.equals("");
			}
			case 110403: {
				return answer.equals(ConsoleApp.strings[31]);
			}
			case 119527: {
				return answer.equals(ConsoleApp.strings[11]);
			}
			default: {
				return false;
			}
			}
		} catch (IOException e) {
			this.printLine(Log.describe(e));
			return false;
		}
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	protected Handler createHandler(final Settings4 settings, final String s, final FileEntry fileEntry) {
		return new ConsolePrompter(this);
	}

	@Override
	protected FileEntry selectPath(final Settings4 settings, final SiteProfile siteProfile, final FileEntry fileEntry) {
		// The default base is the first sorted page's path, or DefaultPaths.DESTINATION when there
		// are no pages.
		String fileName = "";
		try {
			final List<BuildStep> destinationPaths = siteProfile.sortedPages();
			Path docBase = DefaultPaths.DESTINATION;
			if (!Lists.isEmpty(destinationPaths)) {
				docBase = destinationPaths.get(0).getPath();
			}
			if (!Lists.isNull(docBase)) {
				fileName = this.readLine(new Messages(ConsoleApp.strings[29], docBase).toString());
			} else {
				fileName = this.readLine(new Messages(ConsoleApp.strings[9]).toString());
			}
			// An empty reply lists the destinations numbered from 1 and asks again; a non-number
			// is taken as a path.
			if ("".equalsIgnoreCase(fileName)) {
				int index = 1;
				for (final BuildStep destination : destinationPaths) {
					this.printLine(new StringBuilder(String.valueOf(index++)).append(ConsoleApp.strings[12]).append(destination.getPath()).toString());
				}
				final String input = this.readLine(new Messages(ConsoleApp.strings[17]).toString());
				if (Numbers.isInteger(input)) {
					// The menu is 1-based, so input 2 selects destinationPaths.get(1); an
					// out-of-range number leaves the name empty.
					final int index2 = IntParser.parse(input, 1) - 1;
					if (index2 >= 0 && index2 < destinationPaths.size()) {
						fileName = destinationPaths.get(index2).getPath().toString();
					}
				} else {
					fileName = input;
				}
			}
			// A blank choice falls back to the default base.
			if (Lists.isBlank(fileName)) {
				fileName = docBase.toString();
			}
			final Path siteRoot = Paths.get(fileName);
			return FileEntry.of(siteRoot, true);
		} catch (InvalidPathException e) {
			this.printLine(new StringBuilder(ConsoleApp.strings[22]).append(fileName).append(ConsoleApp.strings[27]).toString());
			// Asks again by calling itself, so each invalid path adds a stack frame.
			return this.selectPath(settings, siteProfile, fileEntry);
		} catch (IOException e2) {
			// Any other I/O failure, end of input included, yields null.
			return null;
		}
	}

	@Override
	public boolean checkAvailable() {
		return super.checkAvailable();
	}

	@Override
	public void onStateChanged(final ActionType actionType, final Object args) {
		super.onStateChanged(actionType, args);
		if (actionType == ActionType.APP_READY) {
			this.printLine(ConsoleApp.strings[4]);
			// Workers exist only after this, so stopWorkers depends on APP_READY having arrived
			// first.
			this.startWorkers();
		}
	}

	@Override
	public void stopWorkers() {
		super.stopWorkers();
		this.running = false;
		for (final Thread worker : this.workers) {
			worker.interrupt();
		}
	}

	private void processCommands() {
		while (this.running) {
			// poll does not block, so the loop spins with yield until running is cleared.
			final String commandString = this.commandQueue.poll();
			if (commandString != null) {
				this.handleCommand(commandString.trim());
			}
			Thread.yield();
		}
	}

	private void handleCommand(final String commandString) {
		// The trimmed command is matched ignoring case; anything unrecognised is echoed back after
		// a prefix.
		if (ConsoleApp.strings[0].equalsIgnoreCase(commandString)) {
			this.printLine(new StringBuilder(ConsoleApp.strings[5]).append(VersionInfo.getVersionString()).toString());
			return;
		}
		if (ConsoleApp.strings[20].equalsIgnoreCase(commandString)) {
			final FileSuffix extMap = AppContext2.getInstance().getFileSuffix();
			this.printLine(new StringBuilder(ConsoleApp.strings[13]).append(extMap.getName()).toString());
			this.printLine(new StringBuilder(ConsoleApp.strings[19]).append(extMap.getDetails().toString()).toString());
			if (extMap.isActive()) {
				this.printLine(ConsoleApp.strings[28]);
			}
			return;
		}
		if (ConsoleApp.strings[23].equalsIgnoreCase(commandString)) {
			if (this.checkAvailable()) {
				this.confirm(ConsoleApp.strings[10]);
			} else {
				this.showMessage(Messages.ERROR, new Message(ConsoleApp.strings[7]), LogLevel.ERROR, null);
				// Terminates the whole process with status 1 when the availability check fails.
				System.exit(1);
			}
		} else if (ConsoleApp.strings[8].equalsIgnoreCase(commandString)) {
			this.printLine(ConsoleApp.strings[32]);
		} else {
			this.printLine(new StringBuilder(ConsoleApp.strings[16]).append(commandString).toString());
		}
	}

	private void readInputLoop() {
		while (this.running) {
			try {
				final String input = this.readLine(ConsoleApp.strings[26]);
				this.commandQueue.add(input);
			} catch (EOFException endOfInput) {
				// End of input stops only the reader; the command thread keeps polling until
				// stopWorkers.
				break;
			} catch (IOException ioException) {
				Log.LOGGER.error(Log.describe(ioException));
			}
			Thread.yield();
		}
	}

	private void startWorkers() {
		// A new queue and new threads are made on each call.
		this.commandQueue = new ArrayBlockingQueue<String>(100);
		this.workers = new Thread[2];
		this.workers[0] = new Thread(this::readInputLoop);
		this.workers[1] = new Thread(this::processCommands);
		this.workers[0].setName(ConsoleApp.strings[2]);
		this.workers[1].setName(ConsoleApp.strings[25]);
		// Set before start so neither loop sees false and exits at once.
		this.running = true;
		for (final Thread worker : this.workers) {
			worker.start();
		}
	}
}
