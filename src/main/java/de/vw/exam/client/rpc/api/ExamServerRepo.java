/*
 * One enum constant holds the single connection shared by all callers; connect sets or clears it,
 * and srv fails fast when it is unset.
 */
package de.vw.exam.client.rpc.api;

/**
 * Holds the client's connection to the server. The program start connects it once; every service call goes through
 * {@link #srv()}.
 */
public enum ExamServerRepo {

	INSTANCE;

	/**
	 * volatile, so calls on other threads see the latest connect.
	 */
	private volatile ExamServer server;

	/**
	 * Connects the repository to a server; {@code null} disconnects it.
	 */
	public void connect(ExamServer examServer) {
		this.server = examServer;
	}

	/**
	 * @return the connected server, or {@code null} if none is connected
	 */
	public ExamServer get() {
		return this.server;
	}

	/**
	 * @return the connected server
	 * @throws IllegalStateException if no server is connected
	 */
	public ExamServer srv() {
		// Read once, so the null check and the return see the same server.
		final ExamServer result = this.server;
		if (result == null) {
			throw new IllegalStateException("Not connected to a server"); //$NON-NLS-1$
		}
		return result;
	}
}
