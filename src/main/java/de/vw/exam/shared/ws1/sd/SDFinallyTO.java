/*
 * The finally block of a try: a container step set as SDTryTO's finally, with try pointing back.
 */
package de.vw.exam.shared.ws1.sd;

/** Finally block of a try. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDFinallyTO extends SDContainerStepTO {

	SDTryTO getTry();

	void setTry(SDTryTO value);
}
