package com.synerio;

/**
 * A SwingWorker that carries the id of the request it runs, so a finished() can tell whether its
 * request is still the current one.
 */
public abstract class MySwingWorker extends SwingWorker {
	private String id;

	public MySwingWorker(String id) {
		super();
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
