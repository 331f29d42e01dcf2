package de.vw.exam.client.design.sd.diagram.generated.part;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.update.DiagramUpdater;

/**
 * @generated
 */
public class SequenceDiagramUpdater {

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSemanticChildren(View view) {
		switch (SequenceDiagramVisualIDRegistry.getVisualID(view)) {
		case 79:
			return getSDSequenceDiagramCTO_79SemanticChildren(view);
		case 1001:
			return getSDReturnTO_1001SemanticChildren(view);
		case 2009:
			return getSDCallStepTO_2009SemanticChildren(view);
		case 2010:
			return getSDOperationCallTO_2010SemanticChildren(view);
		case 5001:
			return getSDWhileTOFragmentStepCompartment_5001SemanticChildren(view);
		case 5002:
			return getSDAltTOFragmentStepCompartment_5002SemanticChildren(view);
		case 5003:
			return getSDAltTOFragmentSubFragmentCompartment_5003SemanticChildren(view);
		case 5004:
			return getSDAltNextTOFragmentStepCompartment_5004SemanticChildren(view);
		case 5005:
			return getSDBreakTOFragmentStepCompartment_5005SemanticChildren(view);
		case 5006:
			return getSDForTOFragmentStepCompartment_5006SemanticChildren(view);
		case 5007:
			return getSDReturnTOFragmentStepCompartment_5007SemanticChildren(view);
		case 5008:
			return getSDTryTOFragmentStepCompartment_5008SemanticChildren(view);
		case 5009:
			return getSDTryTOFragmentSubFragmentCompartment_5009SemanticChildren(view);
		case 5010:
			return getSDCatchTOFragmentStepCompartment_5010SemanticChildren(view);
		case 5011:
			return getSDFinallyTOFragmentStepCompartment_5011SemanticChildren(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDSequenceDiagramCTO_79SemanticChildren(View view) {
		if (!view.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO modelElement = (de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO) view
				.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		{
			de.vw.exam.shared.ws1.sd.SDReturnTO childElement = modelElement.getRootStep();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 1001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
		}
		{
			de.vw.exam.shared.ws1.types.NameTO childElement = modelElement.getName();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 1002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
			if (visualID == 1003) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
		}
		for (java.util.Iterator<?> it = modelElement.getLifelines().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDLifelineTO childElement = (de.vw.exam.shared.ws1.sd.SDLifelineTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 1004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDReturnTO_1001SemanticChildren(View view) {
		if (!view.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDReturnTO modelElement = (de.vw.exam.shared.ws1.sd.SDReturnTO) view.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDCallStepTO_2009SemanticChildren(View view) {
		if (!view.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDCallStepTO modelElement = (de.vw.exam.shared.ws1.sd.SDCallStepTO) view.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		{
			de.vw.exam.shared.ws1.sd.SDCallTO childElement = modelElement.getCall();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2010) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
			if (visualID == 2012) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDOperationCallTO_2010SemanticChildren(View view) {
		if (!view.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDOperationCallTO modelElement = (de.vw.exam.shared.ws1.sd.SDOperationCallTO) view
				.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getArgumentValues().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDArgumentValueTO childElement = (de.vw.exam.shared.ws1.sd.SDArgumentValueTO) it
					.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2011) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDWhileTOFragmentStepCompartment_5001SemanticChildren(
			View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDWhileTO modelElement = (de.vw.exam.shared.ws1.sd.SDWhileTO) containerView
				.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDAltTOFragmentStepCompartment_5002SemanticChildren(View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDAltTO modelElement = (de.vw.exam.shared.ws1.sd.SDAltTO) containerView.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDAltTOFragmentSubFragmentCompartment_5003SemanticChildren(
			View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDAltTO modelElement = (de.vw.exam.shared.ws1.sd.SDAltTO) containerView.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getAltNext().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDAltNextTO childElement = (de.vw.exam.shared.ws1.sd.SDAltNextTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2003) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDAltNextTOFragmentStepCompartment_5004SemanticChildren(
			View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDAltNextTO modelElement = (de.vw.exam.shared.ws1.sd.SDAltNextTO) containerView
				.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDBreakTOFragmentStepCompartment_5005SemanticChildren(
			View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDBreakTO modelElement = (de.vw.exam.shared.ws1.sd.SDBreakTO) containerView
				.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDForTOFragmentStepCompartment_5006SemanticChildren(View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDForTO modelElement = (de.vw.exam.shared.ws1.sd.SDForTO) containerView.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDReturnTOFragmentStepCompartment_5007SemanticChildren(
			View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDReturnTO modelElement = (de.vw.exam.shared.ws1.sd.SDReturnTO) containerView
				.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDTryTOFragmentStepCompartment_5008SemanticChildren(View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDTryTO modelElement = (de.vw.exam.shared.ws1.sd.SDTryTO) containerView.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDTryTOFragmentSubFragmentCompartment_5009SemanticChildren(
			View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDTryTO modelElement = (de.vw.exam.shared.ws1.sd.SDTryTO) containerView.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getCatch().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDCatchTO childElement = (de.vw.exam.shared.ws1.sd.SDCatchTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2008) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
		}
		{
			de.vw.exam.shared.ws1.sd.SDFinallyTO childElement = modelElement.getFinally();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2013) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDCatchTOFragmentStepCompartment_5010SemanticChildren(
			View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDCatchTO modelElement = (de.vw.exam.shared.ws1.sd.SDCatchTO) containerView
				.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramNodeDescriptor> getSDFinallyTOFragmentStepCompartment_5011SemanticChildren(
			View view) {
		if (!(view.eContainer() instanceof View)) {
			return Collections.emptyList();
		}
		View containerView = (View) view.eContainer();
		if (!containerView.isSetElement()) {
			return Collections.emptyList();
		}
		de.vw.exam.shared.ws1.sd.SDFinallyTO modelElement = (de.vw.exam.shared.ws1.sd.SDFinallyTO) containerView
				.getElement();
		LinkedList<SequenceDiagramNodeDescriptor> result = new LinkedList<SequenceDiagramNodeDescriptor>();
		for (java.util.Iterator<?> it = modelElement.getContainedSteps().iterator(); it.hasNext();) {
			de.vw.exam.shared.ws1.sd.SDStepTO childElement = (de.vw.exam.shared.ws1.sd.SDStepTO) it.next();
			int visualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(view, childElement);
			if (visualID == 2002) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2004) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2005) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2006) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2007) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2001) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == 2009) {
				result.add(new SequenceDiagramNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getContainedLinks(View view) {
		switch (SequenceDiagramVisualIDRegistry.getVisualID(view)) {
		case 79:
			return getSDSequenceDiagramCTO_79ContainedLinks(view);
		case 1001:
			return getSDReturnTO_1001ContainedLinks(view);
		case 1002:
			return getSimpleNameTO_1002ContainedLinks(view);
		case 1003:
			return getPlaceholderNameTO_1003ContainedLinks(view);
		case 1004:
			return getSDLifelineTO_1004ContainedLinks(view);
		case 2001:
			return getSDWhileTO_2001ContainedLinks(view);
		case 2002:
			return getSDAltTO_2002ContainedLinks(view);
		case 2003:
			return getSDAltNextTO_2003ContainedLinks(view);
		case 2004:
			return getSDBreakTO_2004ContainedLinks(view);
		case 2005:
			return getSDForTO_2005ContainedLinks(view);
		case 2006:
			return getSDReturnTO_2006ContainedLinks(view);
		case 2007:
			return getSDTryTO_2007ContainedLinks(view);
		case 2008:
			return getSDCatchTO_2008ContainedLinks(view);
		case 2009:
			return getSDCallStepTO_2009ContainedLinks(view);
		case 2010:
			return getSDOperationCallTO_2010ContainedLinks(view);
		case 2011:
			return getSDArgumentValueTO_2011ContainedLinks(view);
		case 2012:
			return getSDTestFlowRefTO_2012ContainedLinks(view);
		case 2013:
			return getSDFinallyTO_2013ContainedLinks(view);
		case 3001:
			return getSDOperationCallTO_3001ContainedLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getIncomingLinks(View view) {
		switch (SequenceDiagramVisualIDRegistry.getVisualID(view)) {
		case 1001:
			return getSDReturnTO_1001IncomingLinks(view);
		case 1002:
			return getSimpleNameTO_1002IncomingLinks(view);
		case 1003:
			return getPlaceholderNameTO_1003IncomingLinks(view);
		case 1004:
			return getSDLifelineTO_1004IncomingLinks(view);
		case 2001:
			return getSDWhileTO_2001IncomingLinks(view);
		case 2002:
			return getSDAltTO_2002IncomingLinks(view);
		case 2003:
			return getSDAltNextTO_2003IncomingLinks(view);
		case 2004:
			return getSDBreakTO_2004IncomingLinks(view);
		case 2005:
			return getSDForTO_2005IncomingLinks(view);
		case 2006:
			return getSDReturnTO_2006IncomingLinks(view);
		case 2007:
			return getSDTryTO_2007IncomingLinks(view);
		case 2008:
			return getSDCatchTO_2008IncomingLinks(view);
		case 2009:
			return getSDCallStepTO_2009IncomingLinks(view);
		case 2010:
			return getSDOperationCallTO_2010IncomingLinks(view);
		case 2011:
			return getSDArgumentValueTO_2011IncomingLinks(view);
		case 2012:
			return getSDTestFlowRefTO_2012IncomingLinks(view);
		case 2013:
			return getSDFinallyTO_2013IncomingLinks(view);
		case 3001:
			return getSDOperationCallTO_3001IncomingLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getOutgoingLinks(View view) {
		switch (SequenceDiagramVisualIDRegistry.getVisualID(view)) {
		case 1001:
			return getSDReturnTO_1001OutgoingLinks(view);
		case 1002:
			return getSimpleNameTO_1002OutgoingLinks(view);
		case 1003:
			return getPlaceholderNameTO_1003OutgoingLinks(view);
		case 1004:
			return getSDLifelineTO_1004OutgoingLinks(view);
		case 2001:
			return getSDWhileTO_2001OutgoingLinks(view);
		case 2002:
			return getSDAltTO_2002OutgoingLinks(view);
		case 2003:
			return getSDAltNextTO_2003OutgoingLinks(view);
		case 2004:
			return getSDBreakTO_2004OutgoingLinks(view);
		case 2005:
			return getSDForTO_2005OutgoingLinks(view);
		case 2006:
			return getSDReturnTO_2006OutgoingLinks(view);
		case 2007:
			return getSDTryTO_2007OutgoingLinks(view);
		case 2008:
			return getSDCatchTO_2008OutgoingLinks(view);
		case 2009:
			return getSDCallStepTO_2009OutgoingLinks(view);
		case 2010:
			return getSDOperationCallTO_2010OutgoingLinks(view);
		case 2011:
			return getSDArgumentValueTO_2011OutgoingLinks(view);
		case 2012:
			return getSDTestFlowRefTO_2012OutgoingLinks(view);
		case 2013:
			return getSDFinallyTO_2013OutgoingLinks(view);
		case 3001:
			return getSDOperationCallTO_3001OutgoingLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDSequenceDiagramCTO_79ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDReturnTO_1001ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSimpleNameTO_1002ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getPlaceholderNameTO_1003ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDLifelineTO_1004ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDWhileTO_2001ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDAltTO_2002ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDAltNextTO_2003ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDBreakTO_2004ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDForTO_2005ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDReturnTO_2006ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDTryTO_2007ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDCatchTO_2008ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDCallStepTO_2009ContainedLinks(View view) {
		de.vw.exam.shared.ws1.sd.SDCallStepTO modelElement = (de.vw.exam.shared.ws1.sd.SDCallStepTO) view.getElement();
		LinkedList<SequenceDiagramLinkDescriptor> result = new LinkedList<SequenceDiagramLinkDescriptor>();
		result.addAll(getContainedTypeModelFacetLinks_SDOperationCallTO_3001(modelElement));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDOperationCallTO_2010ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDArgumentValueTO_2011ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDTestFlowRefTO_2012ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDFinallyTO_2013ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDOperationCallTO_3001ContainedLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDReturnTO_1001IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSimpleNameTO_1002IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getPlaceholderNameTO_1003IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDLifelineTO_1004IncomingLinks(View view) {
		de.vw.exam.shared.ws1.sd.SDLifelineTO modelElement = (de.vw.exam.shared.ws1.sd.SDLifelineTO) view.getElement();
		java.util.Map<EObject, Collection<EStructuralFeature.Setting>> crossReferences = EcoreUtil.CrossReferencer
				.find(view.eResource().getResourceSet().getResources());
		LinkedList<SequenceDiagramLinkDescriptor> result = new LinkedList<SequenceDiagramLinkDescriptor>();
		result.addAll(getIncomingTypeModelFacetLinks_SDOperationCallTO_3001(modelElement, crossReferences));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDWhileTO_2001IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDAltTO_2002IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDAltNextTO_2003IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDBreakTO_2004IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDForTO_2005IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDReturnTO_2006IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDTryTO_2007IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDCatchTO_2008IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDCallStepTO_2009IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDOperationCallTO_2010IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDArgumentValueTO_2011IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDTestFlowRefTO_2012IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDFinallyTO_2013IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDOperationCallTO_3001IncomingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDReturnTO_1001OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSimpleNameTO_1002OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getPlaceholderNameTO_1003OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDLifelineTO_1004OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDWhileTO_2001OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDAltTO_2002OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDAltNextTO_2003OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDBreakTO_2004OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDForTO_2005OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDReturnTO_2006OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDTryTO_2007OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDCatchTO_2008OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDCallStepTO_2009OutgoingLinks(View view) {
		de.vw.exam.shared.ws1.sd.SDCallStepTO modelElement = (de.vw.exam.shared.ws1.sd.SDCallStepTO) view.getElement();
		LinkedList<SequenceDiagramLinkDescriptor> result = new LinkedList<SequenceDiagramLinkDescriptor>();
		result.addAll(getOutgoingTypeModelFacetLinks_SDOperationCallTO_3001(modelElement));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDOperationCallTO_2010OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDArgumentValueTO_2011OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDTestFlowRefTO_2012OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDFinallyTO_2013OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramLinkDescriptor> getSDOperationCallTO_3001OutgoingLinks(View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	private static Collection<SequenceDiagramLinkDescriptor> getContainedTypeModelFacetLinks_SDOperationCallTO_3001(
			SDCallStepTO container) {
		LinkedList<SequenceDiagramLinkDescriptor> result = new LinkedList<SequenceDiagramLinkDescriptor>();
		de.vw.exam.shared.ws1.sd.SDCallTO linkObject = container.getCall();
		if (!(linkObject instanceof de.vw.exam.shared.ws1.sd.SDOperationCallTO)) {
			return result;
		}
		de.vw.exam.shared.ws1.sd.SDOperationCallTO link = (de.vw.exam.shared.ws1.sd.SDOperationCallTO) linkObject;
		if (3001 != SequenceDiagramVisualIDRegistry.getLinkWithClassVisualID(link)) {
			return result;
		}
		de.vw.exam.shared.ws1.sd.SDLifelineTO dst = link.getTargetLifeline();
		de.vw.exam.shared.ws1.sd.SDCallStepTO src = link.getStep();
		result.add(new SequenceDiagramLinkDescriptor(src, dst, link, SequenceDiagramElementTypes.SDOperationCallTO_3001,
				3001));
		return result;
	}

	/**
	 * @generated
	 */
	private static Collection<SequenceDiagramLinkDescriptor> getIncomingTypeModelFacetLinks_SDOperationCallTO_3001(
			SDLifelineTO target, Map<EObject, Collection<EStructuralFeature.Setting>> crossReferences) {
		LinkedList<SequenceDiagramLinkDescriptor> result = new LinkedList<SequenceDiagramLinkDescriptor>();
		Collection<EStructuralFeature.Setting> settings = crossReferences.get(target);
		if (settings == null) {
			return result;
		}
		for (EStructuralFeature.Setting setting : settings) {
			if (setting.getEStructuralFeature() != SequenceDiagramMeta.PACKAGE.getSDOperationCallTO_TargetLifeline()) {
				continue;
			}
			if (setting.getEObject() instanceof de.vw.exam.shared.ws1.sd.SDOperationCallTO) {
				de.vw.exam.shared.ws1.sd.SDOperationCallTO link = (de.vw.exam.shared.ws1.sd.SDOperationCallTO) setting
						.getEObject();
				if (3001 != SequenceDiagramVisualIDRegistry.getLinkWithClassVisualID(link)) {
					continue;
				}
				de.vw.exam.shared.ws1.sd.SDCallStepTO src = link.getStep();
				result.add(new SequenceDiagramLinkDescriptor(src, target, link,
						SequenceDiagramElementTypes.SDOperationCallTO_3001, 3001));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	private static Collection<SequenceDiagramLinkDescriptor> getOutgoingTypeModelFacetLinks_SDOperationCallTO_3001(
			SDCallStepTO source) {
		SDCallStepTO container = null;
		// Find container element for the link.
		// Climb up by containment hierarchy starting from the source
		// and return the first element that is instance of the container class.
		for (EObject element = source; element != null && container == null; element = element.eContainer()) {
			if (element instanceof SDCallStepTO) {
				container = (SDCallStepTO) element;
			}
		}
		if (container == null) {
			return Collections.emptyList();
		}
		LinkedList<SequenceDiagramLinkDescriptor> result = new LinkedList<SequenceDiagramLinkDescriptor>();
		de.vw.exam.shared.ws1.sd.SDCallTO linkObject = container.getCall();
		if (!(linkObject instanceof de.vw.exam.shared.ws1.sd.SDOperationCallTO)) {
			return result;
		}
		de.vw.exam.shared.ws1.sd.SDOperationCallTO link = (de.vw.exam.shared.ws1.sd.SDOperationCallTO) linkObject;
		if (3001 != SequenceDiagramVisualIDRegistry.getLinkWithClassVisualID(link)) {
			return result;
		}
		de.vw.exam.shared.ws1.sd.SDLifelineTO dst = link.getTargetLifeline();
		de.vw.exam.shared.ws1.sd.SDCallStepTO src = link.getStep();
		if (src != source) {
			return result;
		}
		result.add(new SequenceDiagramLinkDescriptor(src, dst, link, SequenceDiagramElementTypes.SDOperationCallTO_3001,
				3001));
		return result;
	}

	/**
	 * @generated
	 */
	public static final DiagramUpdater TYPED_INSTANCE = new DiagramUpdater() {
		/**
		 * @generated
		 */
		public List<SequenceDiagramNodeDescriptor> getSemanticChildren(View view) {
			return SequenceDiagramUpdater.getSemanticChildren(view);
		}

		/**
		 * @generated
		 */
		public List<SequenceDiagramLinkDescriptor> getContainedLinks(View view) {
			return SequenceDiagramUpdater.getContainedLinks(view);
		}

		/**
		 * @generated
		 */
		public List<SequenceDiagramLinkDescriptor> getIncomingLinks(View view) {
			return SequenceDiagramUpdater.getIncomingLinks(view);
		}

		/**
		 * @generated
		 */
		public List<SequenceDiagramLinkDescriptor> getOutgoingLinks(View view) {
			return SequenceDiagramUpdater.getOutgoingLinks(view);
		}
	};

}
