/*
 * Name-based lookups into this package's own classifiers, used by the typed package getters in
 * Ws1Model. Nothing is cached, so each call searches the package by name again.
 */
package de.vw.exam.shared.ws1.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/** EPackage of the ws1 model, built in code by {@link Ws1Model}; offers lookups for the typed package getters. */
public class Ws1EPackage extends EPackageImpl {

	protected EClass c(final String name) {
		return (EClass) getEClassifier(name);
	}

	protected EStructuralFeature f(final String cls, final String feature) {
		// An unknown class name makes c return null, and this call then throws
		// NullPointerException.
		return c(cls).getEStructuralFeature(feature);
	}

	protected EAttribute a(final String cls, final String feature) {
		return (EAttribute) f(cls, feature);
	}

	protected EReference r(final String cls, final String feature) {
		return (EReference) f(cls, feature);
	}
}
