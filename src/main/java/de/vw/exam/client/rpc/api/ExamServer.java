package de.vw.exam.client.rpc.api;

/**
 * The server as the client sees it: one object per service.
 */
public interface ExamServer {

	/** @return the model browser service */
	Modeler modeler();

	/** @return the sequence diagram service */
	SequenceDiagram sd();

	/** @return the test flow parameter service */
	Parameter param();

	/** @return the service of the logged-in user */
	User user();
}
