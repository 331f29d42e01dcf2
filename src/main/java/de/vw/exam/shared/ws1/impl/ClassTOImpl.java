/*
 * Concrete class for model classes that adds nothing; accessors are inherited and features come
 * from the EClass passed in.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.ClassTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ClassTO}; values are kept in EMF's reflective storage. */
public class ClassTOImpl extends ModelElementTOImpl implements ClassTO {

	public ClassTOImpl(final EClass eClass) {
		super(eClass);
	}
}
