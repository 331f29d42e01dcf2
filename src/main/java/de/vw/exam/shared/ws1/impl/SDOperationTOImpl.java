/*
 * An operation of an SDClassTO as offered in sequence diagrams: read-only access to its arguments,
 * its owning class, its default step text, and whether steps calling it are documented in the
 * report by default.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDOperationTO}; values are kept in EMF's reflective storage. */
public class SDOperationTOImpl extends OperationTOImpl implements SDOperationTO {

	public SDOperationTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<SDArgumentTO> getArguments() {
		return list("arguments");
	}

	@Override
	public SDClassTO getClazz() {
		return (SDClassTO) get("clazz");
	}

	@Override
	public String getDefaultStepText() {
		return str("defaultStepText");
	}

	@Override
	public boolean isDefaultDocumentStepInReport() {
		// bool reads an unset or null flag as false.
		return bool("defaultDocumentStepInReport");
	}
}
