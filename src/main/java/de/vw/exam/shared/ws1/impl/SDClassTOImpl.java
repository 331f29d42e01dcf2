/*
 * A class as seen from a sequence diagram: it adds read access to its assigned stereotype names
 * and its package name on top of ClassTOImpl; lifelines and operations refer to it.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.types.NameTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDClassTO}; values are kept in EMF's reflective storage. */
public class SDClassTOImpl extends ClassTOImpl implements SDClassTO {

	public SDClassTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<NameTO> getAssignedStereotypes() {
		return list("assignedStereotypes");
	}

	@Override
	public NameTO getPackageName() {
		return (NameTO) get("packageName");
	}
}
