/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.service.Service;

/**
 * The element types, read from the extension registry. Extension point {@value #EXTENSION_POINT_ID}, elements:
 * <pre>
 * &lt;metamodelType id="..." name="..." nsURI="(EPackage nsURI)" eclass="(EClass name)"
 *                edithelper="(IEditHelper class, optional)" semanticHint="(visual id, optional)"/&gt;
 * &lt;specializationType id="..." name="..." specializes="(id of another type)"
 *                semanticHint="(visual id, optional)" edithelper="(optional, else the specialized type's)"/&gt;
 * </pre>
 * The EPackage must be in {@code EPackage.Registry.INSTANCE} when the EClass is first needed. A specialization
 * type has the metaclass of the type it specializes. {@link #getElementType(EObject)} answers the first metamodel
 * type declared for the object's EClass (or its nearest super class).
 */
public final class ElementTypeRegistry {

	/**
	 * GMF reads element types from org.eclipse.gmf.runtime.emf.type.core.elementTypes and binds
	 * them to client contexts. This stub reads only its own extension point and has no client
	 * contexts or bindings.
	 */
	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.elementTypes"; //$NON-NLS-1$

	private static final ElementTypeRegistry INSTANCE = new ElementTypeRegistry();

	private Map<String, ElementType> types;

	private ElementTypeRegistry() {
	}

	public static ElementTypeRegistry getInstance() {
		return INSTANCE;
	}

	private synchronized Map<String, ElementType> types() {
		if (types == null) {
			types = new LinkedHashMap<>();
			for (IConfigurationElement e : Service.getConfigurationElements(EXTENSION_POINT_ID)) {
				String id = e.getAttribute("id"); //$NON-NLS-1$
				if (id == null || types.containsKey(id)) {
					continue;
				}
				if ("metamodelType".equals(e.getName()) || "specializationType".equals(e.getName())) { //$NON-NLS-1$ //$NON-NLS-2$
					types.put(id, new ElementType(this, e));
				}
			}
		}
		return types;
	}

	/** The element type with the id, or null. */
	public IElementType getType(String id) {
		return id == null ? null : types().get(id);
	}

	/** The metamodel type of the object's metaclass (or nearest super class), or null. */
	public IElementType getElementType(EObject eObject) {
		return eObject == null ? null : getElementType(eObject.eClass());
	}

	/** The metamodel type declared for the metaclass (or its nearest super class), or null. */
	public IElementType getElementType(EClass eClass) {
		if (eClass == null) {
			return null;
		}
		List<ElementType> metamodelTypes = new ArrayList<>();
		for (ElementType t : types().values()) {
			if (t.isMetamodelType() && t.getEClass() != null) {
				metamodelTypes.add(t);
			}
		}
		for (ElementType t : metamodelTypes) {
			if (t.getEClass() == eClass) {
				return t;
			}
		}
		for (EClass superType : eClass.getEAllSuperTypes()) {
			for (ElementType t : metamodelTypes) {
				if (t.getEClass() == superType) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * The element type of a request context: an element type itself, the type of an EObject (an adaptable is asked
	 * for either), or null.
	 */
	public IElementType getElementType(Object context) {
		if (context instanceof IElementType) {
			return (IElementType) context;
		}
		if (context instanceof EObject) {
			return getElementType((EObject) context);
		}
		if (context instanceof org.eclipse.core.runtime.IAdaptable) {
			org.eclipse.core.runtime.IAdaptable a = (org.eclipse.core.runtime.IAdaptable) context;
			IElementType type = a.getAdapter(IElementType.class);
			if (type != null) {
				return type;
			}
			EObject o = a.getAdapter(EObject.class);
			return o == null ? null : getElementType(o);
		}
		return null;
	}
}
