package de.vw.exam.client.design.sd.diagram.generated.providers;

import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.providers.IViewProvider;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateDiagramViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateEdgeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateNodeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.BasicCompartment;
import org.eclipse.gmf.runtime.notation.DecorationNode;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.DrawerStyle;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Makes the notation views of the sequence diagram (model id "SequenceDiagram"): the diagram (79), one node per node
 * visual id with its label (40xx) and step compartments (50xx), and the call link (3001). Every view's type is its
 * visual id.
 *
 * @generated
 */
public class SequenceDiagramNotationViewProvider extends AbstractProvider implements IViewProvider {

	/**
	 * @generated
	 */
	public final boolean provides(IOperation operation) {
		if (operation instanceof CreateDiagramViewOperation) {
			return provides((CreateDiagramViewOperation) operation);
		}
		if (operation instanceof CreateNodeViewOperation) {
			return provides((CreateNodeViewOperation) operation);
		}
		if (operation instanceof CreateEdgeViewOperation) {
			return provides((CreateEdgeViewOperation) operation);
		}
		return false;
	}

	/**
	 * @generated
	 */
	protected boolean provides(CreateDiagramViewOperation op) {
		return SDSequenceDiagramCTOEditPart.MODEL_ID.equals(op.getSemanticHint())
				&& SequenceDiagramVisualIDRegistry.getDiagramVisualID(getSemanticElement(op.getSemanticAdapter())) != -1;
	}

	/**
	 * @generated
	 */
	protected boolean provides(CreateNodeViewOperation op) {
		View container = op.getContainerView();
		if (container == null
				|| !SDSequenceDiagramCTOEditPart.MODEL_ID.equals(SequenceDiagramVisualIDRegistry.getModelID(container))) {
			return false;
		}
		IElementType elementType = getSemanticElementType(op.getSemanticAdapter());
		EObject domainElement = getSemanticElement(op.getSemanticAdapter());
		int visualID = getNodeVisualID(op, elementType, domainElement);
		if (!isNodeVisualID(visualID)) {
			return false;
		}
		if (elementType != null && elementType != SequenceDiagramElementTypes.getElementType(visualID)) {
			return false;
		}
		if (domainElement != null && visualID != SequenceDiagramVisualIDRegistry.getNodeVisualID(container, domainElement)) {
			return false;
		}
		if (domainElement == null && elementType == null) {
			return false;
		}
		return SequenceDiagramVisualIDRegistry.canCreateNode(container, visualID);
	}

	/**
	 * @generated
	 */
	protected boolean provides(CreateEdgeViewOperation op) {
		View container = op.getContainerView();
		if (container == null
				|| !SDSequenceDiagramCTOEditPart.MODEL_ID.equals(SequenceDiagramVisualIDRegistry.getModelID(container))) {
			return false;
		}
		IElementType elementType = getSemanticElementType(op.getSemanticAdapter());
		EObject domainElement = getSemanticElement(op.getSemanticAdapter());
		int visualID = getEdgeVisualID(op, elementType, domainElement);
		return visualID == 3001 && (elementType == null || elementType == SequenceDiagramElementTypes.SDOperationCallTO_3001);
	}

	/**
	 * @generated
	 */
	private static int getNodeVisualID(CreateNodeViewOperation op, IElementType elementType, EObject domainElement) {
		if (op.getSemanticHint() != null && op.getSemanticHint().length() > 0) {
			return SequenceDiagramVisualIDRegistry.getVisualID(op.getSemanticHint());
		}
		if (elementType != null) {
			return visualIDOf(elementType);
		}
		return SequenceDiagramVisualIDRegistry.getNodeVisualID(op.getContainerView(), domainElement);
	}

	/**
	 * @generated
	 */
	private static int getEdgeVisualID(CreateEdgeViewOperation op, IElementType elementType, EObject domainElement) {
		if (op.getSemanticHint() != null && op.getSemanticHint().length() > 0) {
			return SequenceDiagramVisualIDRegistry.getVisualID(op.getSemanticHint());
		}
		if (elementType != null) {
			return visualIDOf(elementType);
		}
		return SequenceDiagramVisualIDRegistry.getLinkWithClassVisualID(domainElement);
	}

	/**
	 * @generated
	 */
	private static int visualIDOf(IElementType elementType) {
		for (int vid : new int[] { 1001, 1002, 1003, 1004, 2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009, 2010,
				2011, 2012, 2013, 3001 }) {
			if (SequenceDiagramElementTypes.getElementType(vid) == elementType) {
				return vid;
			}
		}
		return -1;
	}

	/**
	 * @generated
	 */
	private static boolean isNodeVisualID(int visualID) {
		return visualID >= 1001 && visualID <= 1004 || visualID >= 2001 && visualID <= 2013;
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
		IElementType elementType = getSemanticElementType(semanticAdapter);
		EObject domainElement = getSemanticElement(semanticAdapter);
		int visualID;
		if (semanticHint != null && semanticHint.length() > 0) {
			visualID = SequenceDiagramVisualIDRegistry.getVisualID(semanticHint);
		} else if (elementType != null) {
			visualID = visualIDOf(elementType);
		} else {
			visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(containerView, domainElement);
		}
		switch (visualID) {
		case 1001:
			return createSDReturnTO_1001(domainElement, containerView, index, persisted, preferencesHint);
		case 1002:
			return createSimpleNameTO_1002(domainElement, containerView, index, persisted, preferencesHint);
		case 1003:
			return createPlaceholderNameTO_1003(domainElement, containerView, index, persisted, preferencesHint);
		case 1004:
			return createSDLifelineTO_1004(domainElement, containerView, index, persisted, preferencesHint);
		case 2001:
			return createSDWhileTO_2001(domainElement, containerView, index, persisted, preferencesHint);
		case 2002:
			return createSDAltTO_2002(domainElement, containerView, index, persisted, preferencesHint);
		case 2003:
			return createSDAltNextTO_2003(domainElement, containerView, index, persisted, preferencesHint);
		case 2004:
			return createSDBreakTO_2004(domainElement, containerView, index, persisted, preferencesHint);
		case 2005:
			return createSDForTO_2005(domainElement, containerView, index, persisted, preferencesHint);
		case 2006:
			return createSDReturnTO_2006(domainElement, containerView, index, persisted, preferencesHint);
		case 2007:
			return createSDTryTO_2007(domainElement, containerView, index, persisted, preferencesHint);
		case 2008:
			return createSDCatchTO_2008(domainElement, containerView, index, persisted, preferencesHint);
		case 2009:
			return createSDCallStepTO_2009(domainElement, containerView, index, persisted, preferencesHint);
		case 2010:
			return createSDOperationCallTO_2010(domainElement, containerView, index, persisted, preferencesHint);
		case 2011:
			return createSDArgumentValueTO_2011(domainElement, containerView, index, persisted, preferencesHint);
		case 2012:
			return createSDTestFlowRefTO_2012(domainElement, containerView, index, persisted, preferencesHint);
		case 2013:
			return createSDFinallyTO_2013(domainElement, containerView, index, persisted, preferencesHint);
		default:
			return null;
		}
	}

	/**
	 * @generated
	 */
	public Edge createEdge(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		IElementType elementType = getSemanticElementType(semanticAdapter);
		EObject domainElement = getSemanticElement(semanticAdapter);
		int visualID;
		if (semanticHint != null && semanticHint.length() > 0) {
			visualID = SequenceDiagramVisualIDRegistry.getVisualID(semanticHint);
		} else if (elementType != null) {
			visualID = visualIDOf(elementType);
		} else {
			visualID = SequenceDiagramVisualIDRegistry.getLinkWithClassVisualID(domainElement);
		}
		if (visualID == 3001) {
			return createSDOperationCallTO_3001(domainElement, containerView, index, persisted, preferencesHint);
		}
		return null;
	}

	/** @generated */
	public Node createSDReturnTO_1001(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		return createShape(domainElement, containerView, 1001, index, persisted);
	}

	/** @generated */
	public Node createSimpleNameTO_1002(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		return createShape(domainElement, containerView, 1002, index, persisted);
	}

	/** @generated */
	public Node createPlaceholderNameTO_1003(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		return createShape(domainElement, containerView, 1003, index, persisted);
	}

	/** @generated */
	public Node createSDLifelineTO_1004(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		return createShape(domainElement, containerView, 1004, index, persisted);
	}

	/** @generated */
	public Node createSDWhileTO_2001(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2001, index, persisted);
		createLabel(node, 4009);
		createCompartment(node, 5001);
		return node;
	}

	/** @generated */
	public Node createSDAltTO_2002(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2002, index, persisted);
		createLabel(node, 4008);
		createCompartment(node, 5002);
		createCompartment(node, 5003);
		return node;
	}

	/** @generated */
	public Node createSDAltNextTO_2003(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2003, index, persisted);
		createLabel(node, 4007);
		createCompartment(node, 5004);
		return node;
	}

	/** @generated */
	public Node createSDBreakTO_2004(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2004, index, persisted);
		createLabel(node, 4006);
		createCompartment(node, 5005);
		return node;
	}

	/** @generated */
	public Node createSDForTO_2005(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2005, index, persisted);
		createLabel(node, 4005);
		createCompartment(node, 5006);
		return node;
	}

	/** @generated */
	public Node createSDReturnTO_2006(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2006, index, persisted);
		createLabel(node, 4004);
		createCompartment(node, 5007);
		return node;
	}

	/** @generated */
	public Node createSDTryTO_2007(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2007, index, persisted);
		createCompartment(node, 5008);
		createCompartment(node, 5009);
		return node;
	}

	/** @generated */
	public Node createSDCatchTO_2008(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2008, index, persisted);
		createLabel(node, 4003);
		createCompartment(node, 5010);
		return node;
	}

	/** @generated */
	public Node createSDCallStepTO_2009(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		return createShape(domainElement, containerView, 2009, index, persisted);
	}

	/** @generated */
	public Node createSDOperationCallTO_2010(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2010, index, persisted);
		createLabel(node, 4002);
		return node;
	}

	/** @generated */
	public Node createSDArgumentValueTO_2011(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2011, index, persisted);
		createLabel(node, 4001);
		return node;
	}

	/** @generated */
	public Node createSDTestFlowRefTO_2012(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		return createShape(domainElement, containerView, 2012, index, persisted);
	}

	/** @generated */
	public Node createSDFinallyTO_2013(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Node node = createShape(domainElement, containerView, 2013, index, persisted);
		createCompartment(node, 5011);
		return node;
	}

	/**
	 * The call arrow; it goes into the diagram's edges, its ends are set by the caller.
	 *
	 * @generated
	 */
	public Edge createSDOperationCallTO_3001(EObject domainElement, View containerView, int index, boolean persisted,
			PreferencesHint preferencesHint) {
		Edge edge = NotationFactory.eINSTANCE.createEdge();
		RoutingStyle routing = NotationFactory.eINSTANCE.createRoutingStyle();
		edge.getStyles().add(routing);
		edge.setType(SequenceDiagramVisualIDRegistry.getType(3001));
		edge.setElement(domainElement);
		Diagram diagram = containerView instanceof Diagram ? (Diagram) containerView : containerView.getDiagram();
		if (diagram != null) {
			diagram.insertEdge(edge);
		}
		return edge;
	}

	/**
	 * A shape for the element with a fill style, inserted into the container.
	 *
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	protected Node createShape(EObject domainElement, View containerView, int visualID, int index, boolean persisted) {
		Shape node = NotationFactory.eINSTANCE.createShape();
		FillStyle fill = NotationFactory.eINSTANCE.createFillStyle();
		node.getStyles().add(fill);
		node.setType(SequenceDiagramVisualIDRegistry.getType(visualID));
		ViewUtil.insertChildView(containerView, node, index, persisted);
		node.setElement(domainElement);
		return node;
	}

	/**
	 * A label node of its owner (it shows the owner's element).
	 *
	 * @generated
	 */
	protected Node createLabel(View owner, int visualID) {
		DecorationNode label = NotationFactory.eINSTANCE.createDecorationNode();
		label.setType(SequenceDiagramVisualIDRegistry.getType(visualID));
		ViewUtil.insertChildView(owner, label, ViewUtil.APPEND, true);
		return label;
	}

	/**
	 * A step compartment of its owner, expanded.
	 *
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	protected Node createCompartment(View owner, int visualID) {
		BasicCompartment compartment = NotationFactory.eINSTANCE.createBasicCompartment();
		DrawerStyle drawer = NotationFactory.eINSTANCE.createDrawerStyle();
		drawer.setCollapsed(false);
		compartment.getStyles().add(drawer);
		compartment.setType(SequenceDiagramVisualIDRegistry.getType(visualID));
		ViewUtil.insertChildView(owner, compartment, ViewUtil.APPEND, true);
		return compartment;
	}

	/**
	 * @generated
	 */
	static EObject getSemanticElement(IAdaptable semanticAdapter) {
		if (semanticAdapter == null) {
			return null;
		}
		Object element = semanticAdapter.getAdapter(EObject.class);
		return element instanceof EObject ? (EObject) element : null;
	}

	/**
	 * @generated
	 */
	static IElementType getSemanticElementType(IAdaptable semanticAdapter) {
		if (semanticAdapter == null) {
			return null;
		}
		Object type = semanticAdapter.getAdapter(IElementType.class);
		return type instanceof IElementType ? (IElementType) type : null;
	}
}
