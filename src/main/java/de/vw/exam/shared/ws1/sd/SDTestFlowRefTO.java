/*
 * A call whose target is a test flow, set through testFlow, rather than an operation.
 */
package de.vw.exam.shared.ws1.sd;

/** Call of a test flow. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDTestFlowRefTO extends SDCallTO {

	SDTestFlowTO getTestFlow();

	void setTestFlow(SDTestFlowTO value);
}
