package com.synerio;

/**
 * A ConsoleWorker that carries the id of the request it runs, so a finished() can tell whether its
 * request is still the current one.
 */
public abstract class MyConsoleWorker extends ConsoleWorker {
	private String id;

	public MyConsoleWorker(String id) {
		super();
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
