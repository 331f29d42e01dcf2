/*
 * Adds to the common model element only the passing mechanism: IN, OUT or IN_OUT.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.Mechanism;

/** Argument of an operation. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ArgumentTO extends ModelElementTO {

	Mechanism getMechanism();
}
