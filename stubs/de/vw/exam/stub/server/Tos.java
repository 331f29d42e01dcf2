/* Stand-in for the product's server: reflective access to the transfer-object model, written for this project. */
package de.vw.exam.stub.server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.impl.Ws1Model;

/**
 * Creates transfer objects by their interface and sets the features the client API only reads, by name through the
 * EMF reflection of the transfer-object packages.
 */
final class Tos {

	private static final Map<Class<?>, EClass> ECLASSES = new ConcurrentHashMap<>();

	private Tos() {
	}

	/** @return the transfer-object packages */
	static List<EPackage> packages() {
		return Arrays.asList(Ws1Model.allPackages());
	}

	/** @return the model class of a transfer-object interface */
	static EClass eClass(Class<?> type) {
		return ECLASSES.computeIfAbsent(type, t -> {
			for (final EPackage pack : packages()) {
				for (final EClassifier classifier : pack.getEClassifiers()) {
					if (classifier instanceof EClass && classifier.getInstanceClass() == t) {
						return (EClass) classifier;
					}
				}
			}
			throw new IllegalArgumentException("No transfer-object class for " + t.getName()); //$NON-NLS-1$
		});
	}

	/** @return a new transfer object of the interface */
	static <T> T create(Class<T> type) {
		return type.cast(EcoreUtil.create(eClass(type)));
	}

	/** @return the feature of the object's class with the name, or {@code null} */
	static EStructuralFeature feature(EObject object, String name) {
		return object.eClass().getEStructuralFeature(name);
	}

	/** Sets a feature that must exist. */
	static void set(EObject object, String name, Object value) {
		final EStructuralFeature feature = feature(object, name);
		if (feature == null) {
			throw new IllegalArgumentException(object.eClass().getName() + " has no feature " + name); //$NON-NLS-1$
		}
		object.eSet(feature, value);
	}

	/** @return the id of a model element, or {@code null} */
	static String id(EObject object) {
		if (object instanceof ModelElementTO) {
			return ((ModelElementTO) object).getId();
		}
		if (object instanceof BrowserElementTO) {
			return ((BrowserElementTO) object).getId();
		}
		final EStructuralFeature feature = object == null ? null : feature(object, "id"); //$NON-NLS-1$
		return feature == null ? null : (String) object.eGet(feature);
	}
}
