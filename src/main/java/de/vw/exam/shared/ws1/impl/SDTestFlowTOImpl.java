/*
 * A test flow as a sequence diagram sees it: a model element offering the default step text and
 * the default report flag for steps that call it, just as SDOperationTOImpl does for operations.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDTestFlowTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDTestFlowTO}; values are kept in EMF's reflective storage. */
public class SDTestFlowTOImpl extends ModelElementTOImpl implements SDTestFlowTO {

	public SDTestFlowTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getDefaultStepText() {
		return str("defaultStepText");
	}

	@Override
	public boolean isDefaultDocumentStepInReport() {
		return bool("defaultDocumentStepInReport");
	}
}
