/*
 * A guarded branch listed in an SDTryTO's catch list, with try linking back.
 */
package de.vw.exam.shared.ws1.sd;

/** Catch branch of a try. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDCatchTO extends SDGuardStepTO {

	SDTryTO getTry();

	void setTry(SDTryTO value);
}
