/*
 * A step wrapping one SDCallTO, whose step reference points back here.
 */
package de.vw.exam.shared.ws1.sd;

/** Step holding a call. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDCallStepTO extends SDStepTO {

	SDCallTO getCall();

	void setCall(SDCallTO value);
}
