package de.vw.exam.client.design.sd.diagram.generated.part;

import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;
import de.vw.exam.shared.ws1.types.TypesMeta;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.structure.DiagramStructure;

/**
 * @generated
 */
public class SequenceDiagramVisualIDRegistry {

	/**
	 * @generated
	 */
	private static final String DEBUG_KEY = "de.vw.exam.client.design.sd.diagram/debug/visualID"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static int getVisualID(View view) {
		if (view instanceof Diagram) {
			if ("SequenceDiagram".equals(view.getType())) { //$NON-NLS-1$
				return 79;
			} else {
				return -1;
			}
		}
		return getVisualID(view.getType());
	}

	/**
	 * @generated
	 */
	public static String getModelID(View view) {
		View diagram = view.getDiagram();
		// walk up to the diagram; a shortcut annotation on the way names the model
		for (; view != diagram; view = (View) view.eContainer()) {
			EAnnotation annotation = view.getEAnnotation("Shortcut"); //$NON-NLS-1$
			if (annotation != null) {
				return (String) annotation.getDetails().get("modelID"); //$NON-NLS-1$
			}
		}
		return diagram != null ? diagram.getType() : null;
	}

	/**
	 * @generated
	 */
	public static int getVisualID(String type) {
		try {
			return Integer.parseInt(type);
		} catch (NumberFormatException e) {
			if (Boolean.TRUE.toString().equalsIgnoreCase(
					Platform.getDebugOption(DEBUG_KEY))) {
				SequenceDiagramEditorPlugin
						.getInstance()
						.logError(
								"Unable to parse view type as a visualID number: " + type); //$NON-NLS-1$
			}
		}
		return -1;
	}

	/**
	 * @generated
	 */
	public static String getType(int visualID) {
		return Integer.toString(visualID);
	}

	/**
	 * @generated
	 */
	public static int getDiagramVisualID(EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		if (SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO()
				.isSuperTypeOf(domainElement.eClass())
				&& isDiagram((SDSequenceDiagramCTO) domainElement)) {
			return 79;
		}
		return -1;
	}

	/**
	 * @generated
	 */
	public static int getNodeVisualID(View containerView, EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		String containerModelID = getModelID(containerView);
		if (!"SequenceDiagram".equals(containerModelID)) { //$NON-NLS-1$
			return -1;
		}
		int containerVisualID;
		if ("SequenceDiagram".equals(containerModelID)) { //$NON-NLS-1$
			containerVisualID = getVisualID(containerView);
		} else {
			if (containerView instanceof Diagram) {
				containerVisualID = 79;
			} else {
				return -1;
			}
		}
		// 79 is the diagram itself, 5001-5011 are compartments
		switch (containerVisualID) {
		case 79:
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 1001;
			}
			if (TypesMeta.PACKAGE.getSimpleNameTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 1002;
			}
			if (TypesMeta.PACKAGE.getPlaceholderNameTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 1003;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDLifelineTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 1004;
			}
			break;
		case 1001:
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 2009:
			if (SequenceDiagramMeta.PACKAGE.getSDOperationCallTO()
					.isSuperTypeOf(domainElement.eClass())) {
				return 2010;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTestFlowRefTO()
					.isSuperTypeOf(domainElement.eClass())) {
				return 2012;
			}
			break;
		case 2010:
			if (SequenceDiagramMeta.PACKAGE.getSDArgumentValueTO()
					.isSuperTypeOf(domainElement.eClass())) {
				return 2011;
			}
			break;
		case 5001:
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 5002:
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 5003:
			if (SequenceDiagramMeta.PACKAGE.getSDAltNextTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2003;
			}
			break;
		case 5004:
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 5005:
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 5006:
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 5007:
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 5008:
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 5009:
			if (SequenceDiagramMeta.PACKAGE.getSDCatchTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2008;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDFinallyTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2013;
			}
			break;
		case 5010:
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		case 5011:
			if (SequenceDiagramMeta.PACKAGE.getSDAltTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDBreakTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2004;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDForTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2005;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDReturnTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2006;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDTryTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2007;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDWhileTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2001;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDCallStepTO().isSuperTypeOf(
					domainElement.eClass())) {
				return 2009;
			}
			break;
		}
		return -1;
	}

	/**
	 * @generated
	 */
	public static boolean canCreateNode(View containerView, int nodeVisualID) {
		String containerModelID = getModelID(containerView);
		if (!"SequenceDiagram".equals(containerModelID)) { //$NON-NLS-1$
			return false;
		}
		int containerVisualID;
		if ("SequenceDiagram".equals(containerModelID)) { //$NON-NLS-1$
			containerVisualID = getVisualID(containerView);
		} else {
			if (containerView instanceof Diagram) {
				containerVisualID = 79;
			} else {
				return false;
			}
		}
		switch (containerVisualID) {
		case 79:
			if (1001 == nodeVisualID) {
				return true;
			}
			if (1002 == nodeVisualID) {
				return true;
			}
			if (1003 == nodeVisualID) {
				return true;
			}
			if (1004 == nodeVisualID) {
				return true;
			}
			break;
		case 1001:
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 2001:
			if (4009 == nodeVisualID) {
				return true;
			}
			if (5001 == nodeVisualID) {
				return true;
			}
			break;
		case 2002:
			if (4008 == nodeVisualID) {
				return true;
			}
			if (5002 == nodeVisualID) {
				return true;
			}
			if (5003 == nodeVisualID) {
				return true;
			}
			break;
		case 2003:
			if (4007 == nodeVisualID) {
				return true;
			}
			if (5004 == nodeVisualID) {
				return true;
			}
			break;
		case 2004:
			if (4006 == nodeVisualID) {
				return true;
			}
			if (5005 == nodeVisualID) {
				return true;
			}
			break;
		case 2005:
			if (4005 == nodeVisualID) {
				return true;
			}
			if (5006 == nodeVisualID) {
				return true;
			}
			break;
		case 2006:
			if (4004 == nodeVisualID) {
				return true;
			}
			if (5007 == nodeVisualID) {
				return true;
			}
			break;
		case 2007:
			if (5008 == nodeVisualID) {
				return true;
			}
			if (5009 == nodeVisualID) {
				return true;
			}
			break;
		case 2008:
			if (4003 == nodeVisualID) {
				return true;
			}
			if (5010 == nodeVisualID) {
				return true;
			}
			break;
		case 2009:
			if (2010 == nodeVisualID) {
				return true;
			}
			if (2012 == nodeVisualID) {
				return true;
			}
			break;
		case 2010:
			if (4002 == nodeVisualID) {
				return true;
			}
			if (2011 == nodeVisualID) {
				return true;
			}
			break;
		case 2011:
			if (4001 == nodeVisualID) {
				return true;
			}
			break;
		case 2013:
			if (5011 == nodeVisualID) {
				return true;
			}
			break;
		case 5001:
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 5002:
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 5003:
			if (2003 == nodeVisualID) {
				return true;
			}
			break;
		case 5004:
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 5005:
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 5006:
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 5007:
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 5008:
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 5009:
			if (2008 == nodeVisualID) {
				return true;
			}
			if (2013 == nodeVisualID) {
				return true;
			}
			break;
		case 5010:
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		case 5011:
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			if (2005 == nodeVisualID) {
				return true;
			}
			if (2006 == nodeVisualID) {
				return true;
			}
			if (2007 == nodeVisualID) {
				return true;
			}
			if (2001 == nodeVisualID) {
				return true;
			}
			if (2009 == nodeVisualID) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * @generated
	 */
	public static int getLinkWithClassVisualID(EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		if (SequenceDiagramMeta.PACKAGE.getSDOperationCallTO().isSuperTypeOf(
				domainElement.eClass())) {
			return 3001;
		}
		return -1;
	}

	/**
	 * @generated
	 */
	private static boolean isDiagram(SDSequenceDiagramCTO element) {
		return true;
	}

	/**
	 * @generated
	 */
	public static boolean checkNodeVisualID(View containerView,
			EObject domainElement, int candidate) {
		if (candidate == -1) {
			//unrecognized id is always bad
			return false;
		}
		int basic = getNodeVisualID(containerView, domainElement);
		return basic == candidate;
	}

	/**
	 * @generated
	 */
	public static boolean isCompartmentVisualID(int visualID) {
		switch (visualID) {
		case 5001:
		case 5002:
		case 5003:
		case 5004:
		case 5005:
		case 5006:
		case 5007:
		case 5008:
		case 5009:
		case 5010:
		case 5011:
			return true;
		}
		return false;
	}

	/**
	 * @generated
	 */
	public static boolean isSemanticLeafVisualID(int visualID) {
		switch (visualID) {
		case 79:
			return false;
		case 1002:
		case 1003:
		case 1004:
		case 2011:
		case 2012:
			return true;
		}
		return false;
	}

	/**
	 * Exposes the static lookups of this registry as a {@link DiagramStructure}.
	 */
	public static final DiagramStructure TYPED_INSTANCE = new DiagramStructure() {

		public int getVisualID(View view) {
			return SequenceDiagramVisualIDRegistry.getVisualID(view);
		}

		public String getModelID(View view) {
			return SequenceDiagramVisualIDRegistry.getModelID(view);
		}

		public int getNodeVisualID(View containerView, EObject domainElement) {
			return SequenceDiagramVisualIDRegistry.getNodeVisualID(
					containerView, domainElement);
		}

		public boolean checkNodeVisualID(View containerView,
				EObject domainElement, int candidate) {
			return SequenceDiagramVisualIDRegistry.checkNodeVisualID(
					containerView, domainElement, candidate);
		}

		public boolean isCompartmentVisualID(int visualID) {
			return SequenceDiagramVisualIDRegistry
					.isCompartmentVisualID(visualID);
		}

		public boolean isSemanticLeafVisualID(int visualID) {
			return SequenceDiagramVisualIDRegistry
					.isSemanticLeafVisualID(visualID);
		}
	};

}
