package com.synerio;

/**
 * Runs construct() on a thread of its own, then finished() on that same thread. get() waits for
 * finished() to return and gives the value construct() returned.
 */
public abstract class ConsoleWorker {
	private Object value;
	private ThreadVar threadVar;

	/**
	 * Holds the worker thread until finished() has returned.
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

	public ConsoleWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};

		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					setValue(construct());
					doFinished.run();
				}
				finally {
					threadVar.clear();
				}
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
	 * Waits for construct() and finished() to return and gives the value. An interrupted wait
	 * gives null.
	 */
	public Object get() {
		while (true) {
			Thread t = threadVar.get();
			// finished() may ask for the value on the worker thread itself
			if (t == null || t == Thread.currentThread())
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
