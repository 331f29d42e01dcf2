package de.vw.exam.client.design.sd.diagram.generated.providers;

import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDBreakTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDForTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDLifelineTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDWhileTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.ui.services.modelingassistant.ModelingAssistantProvider;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * @generated
 */
@SuppressWarnings("rawtypes")
public class SequenceDiagramModelingAssistantProvider
		extends
		ModelingAssistantProvider {

	/**
	 * @generated
	 */
	public List getTypesForPopupBar(IAdaptable host) {
		IGraphicalEditPart editPart = (IGraphicalEditPart) host
				.getAdapter(IGraphicalEditPart.class);
		if (editPart instanceof SDSequenceDiagramCTOEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(4);
			types.add(SequenceDiagramElementTypes.SDReturnTO_1001);
			types.add(SequenceDiagramElementTypes.SimpleNameTO_1002);
			types.add(SequenceDiagramElementTypes.PlaceholderNameTO_1003);
			types.add(SequenceDiagramElementTypes.SDLifelineTO_1004);
			return types;
		}
		if (editPart instanceof SDReturnTORootEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDCallStepTOEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(2);
			types.add(SequenceDiagramElementTypes.SDOperationCallTO_2010);
			types.add(SequenceDiagramElementTypes.SDTestFlowRefTO_2012);
			return types;
		}
		if (editPart instanceof SDOperationCallTOEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(1);
			types.add(SequenceDiagramElementTypes.SDArgumentValueTO_2011);
			return types;
		}
		if (editPart instanceof SDWhileTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDAltTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDAltTOFragmentSubFragmentCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(1);
			types.add(SequenceDiagramElementTypes.SDAltNextTO_2003);
			return types;
		}
		if (editPart instanceof SDAltNextTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDBreakTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDForTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDReturnTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDTryTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDTryTOFragmentSubFragmentCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(2);
			types.add(SequenceDiagramElementTypes.SDCatchTO_2008);
			types.add(SequenceDiagramElementTypes.SDFinallyTO_2013);
			return types;
		}
		if (editPart instanceof SDCatchTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		if (editPart instanceof SDFinallyTOFragmentStepCompartmentEditPart) {
			List<IElementType> types = new ArrayList<IElementType>(7);
			types.add(SequenceDiagramElementTypes.SDAltTO_2002);
			types.add(SequenceDiagramElementTypes.SDBreakTO_2004);
			types.add(SequenceDiagramElementTypes.SDForTO_2005);
			types.add(SequenceDiagramElementTypes.SDReturnTO_2006);
			types.add(SequenceDiagramElementTypes.SDTryTO_2007);
			types.add(SequenceDiagramElementTypes.SDWhileTO_2001);
			types.add(SequenceDiagramElementTypes.SDCallStepTO_2009);
			return types;
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * @generated
	 */
	public List getRelTypesOnSource(IAdaptable source) {
		IGraphicalEditPart sourceEditPart = (IGraphicalEditPart) source
				.getAdapter(IGraphicalEditPart.class);
		if (sourceEditPart instanceof SDCallStepTOEditPart) {
			return ((SDCallStepTOEditPart) sourceEditPart)
					.getMARelTypesOnSource();
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * @generated
	 */
	public List getRelTypesOnTarget(IAdaptable target) {
		IGraphicalEditPart targetEditPart = (IGraphicalEditPart) target
				.getAdapter(IGraphicalEditPart.class);
		if (targetEditPart instanceof SDLifelineTORootEditPart) {
			return ((SDLifelineTORootEditPart) targetEditPart)
					.getMARelTypesOnTarget();
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * @generated
	 */
	public List getRelTypesOnSourceAndTarget(IAdaptable source,
			IAdaptable target) {
		IGraphicalEditPart sourceEditPart = (IGraphicalEditPart) source
				.getAdapter(IGraphicalEditPart.class);
		IGraphicalEditPart targetEditPart = (IGraphicalEditPart) target
				.getAdapter(IGraphicalEditPart.class);
		if (sourceEditPart instanceof SDCallStepTOEditPart) {
			return ((SDCallStepTOEditPart) sourceEditPart)
					.getMARelTypesOnSourceAndTarget(targetEditPart);
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * @generated
	 */
	public List getTypesForSource(IAdaptable target, IElementType relationshipType) {
		IGraphicalEditPart targetEditPart = (IGraphicalEditPart) target
				.getAdapter(IGraphicalEditPart.class);
		if (targetEditPart instanceof SDLifelineTORootEditPart) {
			return ((SDLifelineTORootEditPart) targetEditPart)
					.getMATypesForSource(relationshipType);
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * @generated
	 */
	public List getTypesForTarget(IAdaptable source, IElementType relationshipType) {
		IGraphicalEditPart sourceEditPart = (IGraphicalEditPart) source
				.getAdapter(IGraphicalEditPart.class);
		if (sourceEditPart instanceof SDCallStepTOEditPart) {
			return ((SDCallStepTOEditPart) sourceEditPart)
					.getMATypesForTarget(relationshipType);
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * @generated
	 */
	public EObject selectExistingElementForSource(IAdaptable target,
			IElementType relationshipType) {
		return selectExistingElement(target,
				getTypesForSource(target, relationshipType));
	}

	/**
	 * @generated
	 */
	public EObject selectExistingElementForTarget(IAdaptable source,
			IElementType relationshipType) {
		return selectExistingElement(source,
				getTypesForTarget(source, relationshipType));
	}

	/**
	 * @generated
	 */
	protected EObject selectExistingElement(IAdaptable host, Collection types) {
		if (types.isEmpty()) {
			return null;
		}
		IGraphicalEditPart editPart = (IGraphicalEditPart) host
				.getAdapter(IGraphicalEditPart.class);
		if (editPart == null) {
			return null;
		}
		Diagram diagram = (Diagram) editPart.getRoot().getContents().getModel();
		Collection elements = new HashSet();
		for (Iterator it = diagram.getElement().eAllContents(); it.hasNext();) {
			EObject element = (EObject) it.next();
			if (isApplicableElement(element, types)) {
				elements.add(element);
			}
		}
		if (elements.isEmpty()) {
			return null;
		}
		return selectElement((EObject[]) elements.toArray(new EObject[elements
				.size()]));
	}

	/**
	 * @generated
	 */
	protected boolean isApplicableElement(EObject element, Collection types) {
		IElementType type = ElementTypeRegistry.getInstance().getElementType(
				element);
		return types.contains(type);
	}

	/**
	 * @generated
	 */
	protected EObject selectElement(EObject[] elements) {
		Shell shell = Display.getCurrent().getActiveShell();
		ILabelProvider labelProvider = new AdapterFactoryLabelProvider(
				de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin
						.getInstance().getItemProvidersAdapterFactory());
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				shell, labelProvider);
		dialog.setMessage(Messages.SequenceDiagramModelingAssistantProviderMessage);
		dialog
				.setTitle(Messages.SequenceDiagramModelingAssistantProviderTitle);
		dialog.setMultipleSelection(false);
		dialog.setElements(elements);
		EObject selected = null;
		if (dialog.open() == Window.OK) {
			selected = (EObject) dialog.getFirstResult();
		}
		return selected;
	}
}
