package de.vw.exam.client.design.sd.diagram.header.generated.providers;

import de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.providers.IViewProvider;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateDiagramViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateNodeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.DecorationNode;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Makes the notation views of the header diagram (model id "SequenceDiagramHeader"): the diagram (1000), the caller
 * head (2002 name, 2003 placeholder name) and the lifeline heads (2004) with their name label (5001). The header
 * has no links.
 *
 * @generated
 */
public class SequenceDiagramHeaderViewProvider extends AbstractProvider implements IViewProvider {

	/**
	 * @generated
	 */
	public final boolean provides(IOperation operation) {
		if (operation instanceof CreateDiagramViewOperation) {
			CreateDiagramViewOperation op = (CreateDiagramViewOperation) operation;
			return SDSequenceDiagramCTOEditPart.MODEL_ID.equals(op.getSemanticHint())
					&& SequenceDiagramHeaderVisualIDRegistry.getDiagramVisualID(getSemanticElement(op
							.getSemanticAdapter())) != -1;
		}
		if (operation instanceof CreateNodeViewOperation) {
			return provides((CreateNodeViewOperation) operation);
		}
		return false;
	}

	/**
	 * @generated
	 */
	protected boolean provides(CreateNodeViewOperation op) {
		View container = op.getContainerView();
		if (container == null
				|| !SDSequenceDiagramCTOEditPart.MODEL_ID.equals(SequenceDiagramHeaderVisualIDRegistry
						.getModelID(container))) {
			return false;
		}
		IElementType elementType = getSemanticElementType(op.getSemanticAdapter());
		EObject domainElement = getSemanticElement(op.getSemanticAdapter());
		int visualID = getVisualID(container, op.getSemanticHint(), elementType, domainElement);
		if (visualID != 2002 && visualID != 2003 && visualID != 2004) {
			return false;
		}
		if (elementType != null && (visualID != 2004 || elementType != SequenceDiagramHeaderElementTypes.SDLifelineTO_2004)) {
			return false;
		}
		if (domainElement != null
				&& visualID != SequenceDiagramHeaderVisualIDRegistry.getNodeVisualID(container, domainElement)) {
			return false;
		}
		if (domainElement == null && elementType == null) {
			return false;
		}
		return SequenceDiagramHeaderVisualIDRegistry.canCreateNode(container, visualID);
	}

	/**
	 * @generated
	 */
	private static int getVisualID(View container, String semanticHint, IElementType elementType, EObject domainElement) {
		if (semanticHint != null && semanticHint.length() > 0) {
			return SequenceDiagramHeaderVisualIDRegistry.getVisualID(semanticHint);
		}
		if (elementType != null) {
			return elementType == SequenceDiagramHeaderElementTypes.SDLifelineTO_2004 ? 2004 : -1;
		}
		return SequenceDiagramHeaderVisualIDRegistry.getNodeVisualID(container, domainElement);
	}

	/**
	 * @generated
	 */
	public Diagram createDiagram(IAdaptable semanticAdapter, String diagramKind, PreferencesHint preferencesHint) {
		Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
		diagram.setType(SDSequenceDiagramCTOEditPart.MODEL_ID);
		diagram.setElement(getSemanticElement(semanticAdapter));
		diagram.setMeasurementUnit(MeasurementUnit.PIXEL);
		return diagram;
	}

	/**
	 * @generated
	 */
	public Node createNode(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		EObject domainElement = getSemanticElement(semanticAdapter);
		switch (getVisualID(containerView, semanticHint, getSemanticElementType(semanticAdapter), domainElement)) {
		case 2002:
			return createSimpleNameTO_2002(domainElement, containerView, index, persisted, preferencesHint);
		case 2003:
			return createPlaceholderNameTO_2003(domainElement, containerView, index, persisted, preferencesHint);
		case 2004:
			return createSDLifelineTO_2004(domainElement, containerView, index, persisted, preferencesHint);
		default:
			return null;
		}
	}

	/**
	 * The header has no links.
	 *
	 * @generated
	 */
	public Edge createEdge(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		return null;
	}

	/** @generated */
	public Node createSimpleNameTO_2002(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		return createShape(domainElement, containerView, 2002, index, persisted);
	}

	/** @generated */
	public Node createPlaceholderNameTO_2003(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		return createShape(domainElement, containerView, 2003, index, persisted);
	}

	/** @generated */
	public Node createSDLifelineTO_2004(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2004, index, persisted);
		DecorationNode label = NotationFactory.eINSTANCE.createDecorationNode();
		label.setType(SequenceDiagramHeaderVisualIDRegistry.getType(5001));
		ViewUtil.insertChildView(node, label, ViewUtil.APPEND, true);
		return node;
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	protected Node createShape(EObject domainElement, View containerView, int visualID, int index, boolean persisted) {
		Shape node = NotationFactory.eINSTANCE.createShape();
		FillStyle fill = NotationFactory.eINSTANCE.createFillStyle();
		node.getStyles().add(fill);
		node.setType(SequenceDiagramHeaderVisualIDRegistry.getType(visualID));
		ViewUtil.insertChildView(containerView, node, index, persisted);
		node.setElement(domainElement);
		return node;
	}

	/**
	 * @generated
	 */
	private static EObject getSemanticElement(IAdaptable semanticAdapter) {
		Object element = semanticAdapter == null ? null : semanticAdapter.getAdapter(EObject.class);
		return element instanceof EObject ? (EObject) element : null;
	}

	/**
	 * @generated
	 */
	private static IElementType getSemanticElementType(IAdaptable semanticAdapter) {
		Object type = semanticAdapter == null ? null : semanticAdapter.getAdapter(IElementType.class);
		return type instanceof IElementType ? (IElementType) type : null;
	}
}
