package de.vw.exam.client.design.sd.diagram.generated.providers;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * The element types of the sequence diagram, one per visual id. They are declared in the plug-in's plugin.xml under
 * the ids {@code de.vw.exam.client.design.sd.diagram.<Element>_<visualId>}.
 *
 * @generated
 */
public class SequenceDiagramElementTypes {

	/**
	 * @generated
	 */
	private SequenceDiagramElementTypes() {
	}

	/**
	 * @generated
	 */
	private static Map<IElementType, ENamedElement> elements;

	/**
	 * @generated
	 */
	private static ImageRegistry imageRegistry;

	/** @generated */
	public static final IElementType SDSequenceDiagramCTO_79 = getElementType("de.vw.exam.client.design.sd.diagram.SDSequenceDiagramCTO_79"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDReturnTO_1001 = getElementType("de.vw.exam.client.design.sd.diagram.SDReturnTO_1001"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SimpleNameTO_1002 = getElementType("de.vw.exam.client.design.sd.diagram.SimpleNameTO_1002"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType PlaceholderNameTO_1003 = getElementType("de.vw.exam.client.design.sd.diagram.PlaceholderNameTO_1003"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDLifelineTO_1004 = getElementType("de.vw.exam.client.design.sd.diagram.SDLifelineTO_1004"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDWhileTO_2001 = getElementType("de.vw.exam.client.design.sd.diagram.SDWhileTO_2001"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDAltTO_2002 = getElementType("de.vw.exam.client.design.sd.diagram.SDAltTO_2002"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDAltNextTO_2003 = getElementType("de.vw.exam.client.design.sd.diagram.SDAltNextTO_2003"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDBreakTO_2004 = getElementType("de.vw.exam.client.design.sd.diagram.SDBreakTO_2004"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDForTO_2005 = getElementType("de.vw.exam.client.design.sd.diagram.SDForTO_2005"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDReturnTO_2006 = getElementType("de.vw.exam.client.design.sd.diagram.SDReturnTO_2006"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDTryTO_2007 = getElementType("de.vw.exam.client.design.sd.diagram.SDTryTO_2007"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDCatchTO_2008 = getElementType("de.vw.exam.client.design.sd.diagram.SDCatchTO_2008"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDCallStepTO_2009 = getElementType("de.vw.exam.client.design.sd.diagram.SDCallStepTO_2009"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDOperationCallTO_2010 = getElementType("de.vw.exam.client.design.sd.diagram.SDOperationCallTO_2010"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDArgumentValueTO_2011 = getElementType("de.vw.exam.client.design.sd.diagram.SDArgumentValueTO_2011"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDTestFlowRefTO_2012 = getElementType("de.vw.exam.client.design.sd.diagram.SDTestFlowRefTO_2012"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDFinallyTO_2013 = getElementType("de.vw.exam.client.design.sd.diagram.SDFinallyTO_2013"); //$NON-NLS-1$
	/** @generated */
	public static final IElementType SDOperationCallTO_3001 = getElementType("de.vw.exam.client.design.sd.diagram.SDOperationCallTO_3001"); //$NON-NLS-1$

	/**
	 * @generated
	 */
	private static IElementType getElementType(String id) {
		return ElementTypeRegistry.getInstance().getType(id);
	}

	/**
	 * The type of the view made for the visual id, or null.
	 *
	 * @generated
	 */
	public static IElementType getElementType(int visualID) {
		switch (visualID) {
		case 79:
			return SDSequenceDiagramCTO_79;
		case 1001:
			return SDReturnTO_1001;
		case 1002:
			return SimpleNameTO_1002;
		case 1003:
			return PlaceholderNameTO_1003;
		case 1004:
			return SDLifelineTO_1004;
		case 2001:
			return SDWhileTO_2001;
		case 2002:
			return SDAltTO_2002;
		case 2003:
			return SDAltNextTO_2003;
		case 2004:
			return SDBreakTO_2004;
		case 2005:
			return SDForTO_2005;
		case 2006:
			return SDReturnTO_2006;
		case 2007:
			return SDTryTO_2007;
		case 2008:
			return SDCatchTO_2008;
		case 2009:
			return SDCallStepTO_2009;
		case 2010:
			return SDOperationCallTO_2010;
		case 2011:
			return SDArgumentValueTO_2011;
		case 2012:
			return SDTestFlowRefTO_2012;
		case 2013:
			return SDFinallyTO_2013;
		case 3001:
			return SDOperationCallTO_3001;
		default:
			return null;
		}
	}

	/**
	 * @generated
	 */
	private static synchronized Map<IElementType, ENamedElement> elements() {
		if (elements == null) {
			elements = new HashMap<>();
			for (int vid : new int[] { 79, 1001, 1002, 1003, 1004, 2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009,
					2010, 2011, 2012, 2013, 3001 }) {
				IElementType type = getElementType(vid);
				if (type != null && type.getEClass() != null) {
					elements.put(type, type.getEClass());
				}
			}
		}
		return elements;
	}

	/**
	 * Whether the type is one of this diagram's element types.
	 *
	 * @generated
	 */
	public static boolean isKnownElementType(IElementType elementType) {
		return elementType != null && elements().containsKey(elementType);
	}

	/**
	 * The metaclass of the hint's element type (or, without a known type, of the hint's element or view element).
	 *
	 * @generated
	 */
	public static ENamedElement getElement(IAdaptable hint) {
		if (hint == null) {
			return null;
		}
		Object type = hint.getAdapter(IElementType.class);
		if (type instanceof IElementType) {
			return elements().get(type);
		}
		Object view = hint.getAdapter(View.class);
		if (view instanceof View) {
			EObject element = ((View) view).getElement();
			return element == null ? null : element.eClass();
		}
		Object element = hint.getAdapter(EObject.class);
		return element instanceof EObject ? ((EObject) element).eClass() : null;
	}

	/**
	 * @generated
	 */
	private static synchronized ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
		}
		return imageRegistry;
	}

	/**
	 * The icon of the metaclass, as its item provider shows it.
	 *
	 * @generated
	 */
	public static ImageDescriptor getImageDescriptor(ENamedElement element) {
		if (!(element instanceof EClass) || ((EClass) element).isAbstract() || ((EClass) element).isInterface()) {
			return null;
		}
		try {
			EObject instance = EcoreUtil.create((EClass) element);
			SequenceDiagramEditorPlugin plugin = SequenceDiagramEditorPlugin.getInstance();
			if (plugin == null) {
				return null;
			}
			Object provider = plugin.getItemProvidersAdapterFactory().adapt(instance, IItemLabelProvider.class);
			if (provider instanceof IItemLabelProvider) {
				Object image = ((IItemLabelProvider) provider).getImage(instance);
				return image == null ? null : ExtendedImageRegistry.getInstance().getImageDescriptor(image);
			}
		} catch (RuntimeException e) {
			// no icon for this metaclass
		}
		return null;
	}

	/**
	 * @generated
	 */
	public static Image getImage(IAdaptable hint) {
		ENamedElement element = getElement(hint);
		if (element == null) {
			return null;
		}
		String key = element.eClass().getName() + ':' + element.getName();
		ImageRegistry registry = getImageRegistry();
		Image image = registry.get(key);
		if (image == null) {
			ImageDescriptor descriptor = getImageDescriptor(element);
			if (descriptor == null) {
				return null;
			}
			registry.put(key, descriptor);
			image = registry.get(key);
		}
		return image;
	}
}
