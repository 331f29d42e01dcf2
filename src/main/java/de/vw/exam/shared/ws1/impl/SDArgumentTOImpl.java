/*
 * Argument of a sequence-diagram operation: it extends ArgumentTOImpl with read-only access to the
 * owning operation, the Python type, the default value and the default literal id, each looked up
 * by feature name.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDArgumentTO}; values are kept in EMF's reflective storage. */
public class SDArgumentTOImpl extends ArgumentTOImpl implements SDArgumentTO {

	public SDArgumentTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDOperationTO getOperation() {
		return (SDOperationTO) get("operation");
	}

	@Override
	public PythonType getPyType() {
		return (PythonType) get("pyType");
	}

	@Override
	public String getDefaultValue() {
		// str only casts what eGet returns and adds no default of its own, so an unset feature
		// gives whatever the EClass declares as its default.
		return str("defaultValue");
	}

	@Override
	public String getDefaultLiteralId() {
		return str("defaultLiteralId");
	}
}
