package com.synerio;

import java.awt.EventQueue;

/**
 * Runs construct() on a thread of its own, then finished() on the event thread. get() waits for
 * the value construct() returned.
 */
public abstract class SwingWorker {
	private Object value;
	private ThreadVar threadVar;

	/**
	 * Holds the worker thread until construct() has returned.
	 */
	private static class ThreadVar {
		private Thread thread;

		ThreadVar(Thread t) {
			thread = t;
		}

		synchronized Thread get() {
			return thread;
		}

		synchronized void clear() {
			thread = null;
		}
	}

	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};

		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					setValue(construct());
				}
				finally {
					threadVar.clear();
				}
				EventQueue.invokeLater(doFinished);
			}
		};

		threadVar = new ThreadVar(new Thread(doConstruct));
	}

	public abstract Object construct();

	public void finished() {
	}

	protected synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object x) {
		value = x;
	}

	public void start() {
		Thread t = threadVar.get();
		if (t != null)
			t.start();
	}

	/**
	 * Interrupts the worker thread; its value is then whatever construct() returns on interruption.
	 */
	public void interrupt() {
		Thread t = threadVar.get();
		if (t != null)
			t.interrupt();
	}

	/**
	 * Waits for construct() to return and gives its value. An interrupted wait gives null.
	 */
	public Object get() {
		while (true) {
			Thread t = threadVar.get();
			if (t == null)
				return getValue();
			try {
				t.join();
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}
}
