/*
 * A guarded catch step that records its try block in the try feature, while SDTryTOImpl keeps the
 * catches of a try in its catch list.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDCatchTO}; values are kept in EMF's reflective storage. */
public class SDCatchTOImpl extends SDGuardStepTOImpl implements SDCatchTO {

	public SDCatchTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDTryTO getTry() {
		return (SDTryTO) get("try");
	}

	@Override
	public void setTry(SDTryTO value) {
		set("try", value);
	}
}
