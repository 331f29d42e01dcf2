/*
 * A further guarded branch whose alt reference points back to the SDAltTO whose altNext list holds
 * it.
 */
package de.vw.exam.shared.ws1.sd;

/** Further branch of an alternative. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDAltNextTO extends SDGuardStepTO {

	SDAltTO getAlt();

	void setAlt(SDAltTO value);
}
