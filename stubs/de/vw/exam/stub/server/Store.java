/* Stand-in for the product's server: the shape of the in-memory server's data file, written for this project. */
package de.vw.exam.stub.server;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The model tree the server keeps, around the transfer objects: a {@code Store} root (the user's functional rights
 * and the top entries) and {@code Entry} nodes. An entry holds one transfer object ({@code element}: package, class,
 * test sequence, sequence diagram, parameter class...), its child entries and, for a sequence diagram, the reference
 * context ({@code context}) whose pool holds the elements the diagram refers to.
 */
final class Store {

	static final String NS_URI = "http://stub.server.exam.example/store"; //$NON-NLS-1$

	static final EPackage PACKAGE;
	static final EClass STORE;
	static final EClass ENTRY;
	private static final EAttribute RIGHTS;
	private static final EReference STORE_CHILDREN;
	private static final EReference CHILDREN;
	private static final EReference ELEMENT;
	private static final EReference CONTEXT;

	static {
		final EcoreFactory f = EcoreFactory.eINSTANCE;
		PACKAGE = f.createEPackage();
		PACKAGE.setName("store"); //$NON-NLS-1$
		PACKAGE.setNsPrefix("store"); //$NON-NLS-1$
		PACKAGE.setNsURI(NS_URI);
		STORE = f.createEClass();
		STORE.setName("Store"); //$NON-NLS-1$
		ENTRY = f.createEClass();
		ENTRY.setName("Entry"); //$NON-NLS-1$
		PACKAGE.getEClassifiers().add(STORE);
		PACKAGE.getEClassifiers().add(ENTRY);
		RIGHTS = f.createEAttribute();
		RIGHTS.setName("rights"); //$NON-NLS-1$
		RIGHTS.setEType(EcorePackage.Literals.ESTRING);
		RIGHTS.setUpperBound(-1);
		STORE.getEStructuralFeatures().add(RIGHTS);
		STORE_CHILDREN = containment(STORE, "children", ENTRY, -1); //$NON-NLS-1$
		ELEMENT = containment(ENTRY, "element", EcorePackage.Literals.EOBJECT, 1); //$NON-NLS-1$
		CONTEXT = containment(ENTRY, "context", EcorePackage.Literals.EOBJECT, 1); //$NON-NLS-1$
		CHILDREN = containment(ENTRY, "children", ENTRY, -1); //$NON-NLS-1$
	}

	private Store() {
	}

	private static EReference containment(EClass owner, String name, EClass type, int upper) {
		final EReference ref = EcoreFactory.eINSTANCE.createEReference();
		ref.setName(name);
		ref.setEType(type);
		ref.setContainment(true);
		ref.setUpperBound(upper);
		owner.getEStructuralFeatures().add(ref);
		return ref;
	}

	static EObject createStore() {
		return EcoreUtil.create(STORE);
	}

	static EObject createEntry(EObject element) {
		final EObject entry = EcoreUtil.create(ENTRY);
		entry.eSet(ELEMENT, element);
		return entry;
	}

	/** @return the rights names of a store */
	@SuppressWarnings("unchecked")
	static List<String> rights(EObject store) {
		return (List<String>) store.eGet(RIGHTS);
	}

	/** @return the child entries of a store or an entry */
	@SuppressWarnings("unchecked")
	static List<EObject> children(EObject storeOrEntry) {
		return (List<EObject>) storeOrEntry.eGet(storeOrEntry.eClass() == STORE ? STORE_CHILDREN : CHILDREN);
	}

	static EObject element(EObject entry) {
		return (EObject) entry.eGet(ELEMENT);
	}

	static void setElement(EObject entry, EObject element) {
		entry.eSet(ELEMENT, element);
	}

	static EObject context(EObject entry) {
		return (EObject) entry.eGet(CONTEXT);
	}

	static void setContext(EObject entry, EObject context) {
		entry.eSet(CONTEXT, context);
	}

	static boolean isEntry(EObject object) {
		return object != null && object.eClass() == ENTRY;
	}
}
