/*
 * Creates model objects for one ws1 EPackage. Ws1Model registers a creator per concrete EClass
 * name while building, and create(EClass) checks that the class belongs to this factory's package
 * before calling the creator. Enum values read from text are mapped to the Java enum constants
 * stored as literal instances.
 */
package de.vw.exam.shared.ws1.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * EFactory of a ws1 package: creates the implementation class registered for an EClass (used by the typed
 * create methods and by XMI loading).
 */
public class Ws1Factory extends EFactoryImpl {

	/**
	 * Keyed by EClass name, which is unique inside one package; a second register under the same
	 * name replaces the first.
	 */
	private final Map<String, Function<EClass, ? extends EObject>> creators = new HashMap<>();

	void register(final String eClassName, final Function<EClass, ? extends EObject> creator) {
		creators.put(eClassName, creator);
	}

	@Override
	public EObject create(final EClass eClass) {
		// getEPackage is the package this factory was attached to by Ws1Model.init, so classes of
		// another ws1 package are rejected here.
		if (eClass.getEPackage() != getEPackage() || eClass.isAbstract() || eClass.isInterface()) {
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
		final Function<EClass, ? extends EObject> creator = creators.get(eClass.getName());
		return creator != null ? creator.apply(eClass) : new TOImpl(eClass);
	}

	/** Enum values are the Java enum constants (the literals' instances). */
	@Override
	public Object createFromString(final EDataType eDataType, final String value) {
		if (eDataType instanceof EEnum && value != null) {
			final EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
			if (literal == null) {
				throw new IllegalArgumentException("The value '" + value + "' is not a valid " + eDataType.getName());
			}
			return literal.getInstance();
		}
		return super.createFromString(eDataType, value);
	}

	/** Creates an instance of the named EClass of this factory's package. */
	protected EObject create(final String eClassName) {
		return create((EClass) getEPackage().getEClassifier(eClassName));
	}
}
