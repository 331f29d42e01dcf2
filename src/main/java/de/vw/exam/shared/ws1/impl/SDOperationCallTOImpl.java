/*
 * A call of an operation from a step. It keeps the operation, the lifeline the call is sent to and
 * one SDArgumentValueTO per supplied argument, in addition to the step link it inherits from
 * SDCallTOImpl.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDOperationCallTO}; values are kept in EMF's reflective storage. */
public class SDOperationCallTOImpl extends SDCallTOImpl implements SDOperationCallTO {

	public SDOperationCallTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<SDArgumentValueTO> getArgumentValues() {
		// Argument values are kept in a live list; nothing here checks their order or whether they
		// match the operation's arguments.
		return list("argumentValues");
	}

	@Override
	public SDOperationTO getOperation() {
		return (SDOperationTO) get("operation");
	}

	@Override
	public void setOperation(SDOperationTO value) {
		set("operation", value);
	}

	@Override
	public SDLifelineTO getTargetLifeline() {
		return (SDLifelineTO) get("targetLifeline");
	}

	@Override
	public void setTargetLifeline(SDLifelineTO value) {
		set("targetLifeline", value);
	}
}
