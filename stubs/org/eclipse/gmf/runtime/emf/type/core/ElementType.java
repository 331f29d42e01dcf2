/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.IEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

/** An element type declared in plugin.xml (see {@link ElementTypeRegistry}); metaclass and helper resolved lazily. */
final class ElementType implements IMetamodelType, IHintedType {

	private static final IEditHelper DEFAULT_HELPER = new AbstractEditHelper() {
		// moves and sets only
	};

	private final ElementTypeRegistry registry;

	private final IConfigurationElement element;

	private final String id;

	private final String name;

	private final String semanticHint;

	private EClass eClass;

	private IEditHelper editHelper;

	ElementType(ElementTypeRegistry registry, IConfigurationElement element) {
		this.registry = registry;
		this.element = element;
		this.id = element.getAttribute("id"); //$NON-NLS-1$
		String n = element.getAttribute("name"); //$NON-NLS-1$
		this.name = n == null ? id : n;
		this.semanticHint = element.getAttribute("semanticHint"); //$NON-NLS-1$
	}

	boolean isMetamodelType() {
		return "metamodelType".equals(element.getName()); //$NON-NLS-1$
	}

	private IElementType specialized() {
		String s = element.getAttribute("specializes"); //$NON-NLS-1$
		IElementType t = s == null ? null : registry.getType(s);
		return t == this ? null : t;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public String getSemanticHint() {
		return semanticHint;
	}

	@Override
	public synchronized EClass getEClass() {
		if (eClass == null) {
			if (isMetamodelType()) {
				EPackage p = EPackage.Registry.INSTANCE.getEPackage(element.getAttribute("nsURI")); //$NON-NLS-1$
				EClassifier c = p == null ? null : p.getEClassifier(element.getAttribute("eclass")); //$NON-NLS-1$
				eClass = c instanceof EClass ? (EClass) c : null;
			} else {
				IElementType t = specialized();
				eClass = t == null ? null : t.getEClass();
			}
		}
		return eClass;
	}

	@Override
	public synchronized IEditHelper getEditHelper() {
		if (editHelper == null) {
			if (element.getAttribute("edithelper") != null) { //$NON-NLS-1$
				try {
					Object helper = Service.createExtension(element, "edithelper"); //$NON-NLS-1$
					if (helper instanceof IEditHelper) {
						editHelper = (IEditHelper) helper;
					}
				} catch (CoreException | RuntimeException | LinkageError e) {
					System.err.println("[GMF element types] cannot create edit helper of " + id + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			if (editHelper == null) {
				IElementType t = isMetamodelType() ? null : specialized();
				// This stub lets a specialization type have an edit helper of its own. In GMF, a
				// specialization type uses its metamodel type's edit helper and adds behaviour
				// only through edit helper advice.
				editHelper = t == null ? DEFAULT_HELPER : t.getEditHelper();
			}
		}
		return editHelper;
	}

	@Override
	public ICommand getEditCommand(IEditCommandRequest request) {
		return getEditHelper().getEditCommand(request);
	}

	@Override
	public boolean canEdit(IEditCommandRequest request) {
		return getEditHelper().canEdit(request);
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	@Override
	public String toString() {
		return "ElementType[" + id + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
