package de.vw.exam.client.design.sd.diagram.header.generated.part;

import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.update.DiagramUpdater;

/**
 * Visual IDs: 1000 diagram, 2002 simple name, 2003 placeholder name,
 * 2004 lifeline.
 *
 * @generated
 */
public class SequenceDiagramHeaderDiagramUpdater {

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderNodeDescriptor> getSemanticChildren(
			View view) {
		switch (SequenceDiagramHeaderVisualIDRegistry.getVisualID(view)) {
		case 1000:
			return getSDSequenceDiagramCTO_1000SemanticChildren(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderNodeDescriptor> getSDSequenceDiagramCTO_1000SemanticChildren(
			View view) {
		if (!view.isSetElement()) {
			return Collections.emptyList();
		}
		SDSequenceDiagramCTO modelElement = (SDSequenceDiagramCTO) view
				.getElement();
		LinkedList<SequenceDiagramHeaderNodeDescriptor> result = new LinkedList<SequenceDiagramHeaderNodeDescriptor>();
		NameTO childElement = modelElement.getName();
		int visualID = SequenceDiagramHeaderVisualIDRegistry
				.getNodeVisualID(view, childElement);
		if (visualID == 2003) {
			result.add(new SequenceDiagramHeaderNodeDescriptor(childElement,
					visualID));
		}
		if (visualID == 2002) {
			result.add(new SequenceDiagramHeaderNodeDescriptor(childElement,
					visualID));
		}
		for (Iterator<?> it = modelElement.getLifelines().iterator(); it
				.hasNext();) {
			SDLifelineTO childElement1 = (SDLifelineTO) it.next();
			int visualID1 = SequenceDiagramHeaderVisualIDRegistry
					.getNodeVisualID(view, childElement1);
			if (visualID1 == 2004) {
				result.add(new SequenceDiagramHeaderNodeDescriptor(
						childElement1, visualID1));
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getContainedLinks(
			View view) {
		switch (SequenceDiagramHeaderVisualIDRegistry.getVisualID(view)) {
		case 1000:
			return getSDSequenceDiagramCTO_1000ContainedLinks(view);
		case 2003:
			return getPlaceholderNameTO_2003ContainedLinks(view);
		case 2002:
			return getSimpleNameTO_2002ContainedLinks(view);
		case 2004:
			return getSDLifelineTO_2004ContainedLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getIncomingLinks(
			View view) {
		switch (SequenceDiagramHeaderVisualIDRegistry.getVisualID(view)) {
		case 2003:
			return getPlaceholderNameTO_2003IncomingLinks(view);
		case 2002:
			return getSimpleNameTO_2002IncomingLinks(view);
		case 2004:
			return getSDLifelineTO_2004IncomingLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getOutgoingLinks(
			View view) {
		switch (SequenceDiagramHeaderVisualIDRegistry.getVisualID(view)) {
		case 2003:
			return getPlaceholderNameTO_2003OutgoingLinks(view);
		case 2002:
			return getSimpleNameTO_2002OutgoingLinks(view);
		case 2004:
			return getSDLifelineTO_2004OutgoingLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getSDSequenceDiagramCTO_1000ContainedLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getPlaceholderNameTO_2003ContainedLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getSimpleNameTO_2002ContainedLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getSDLifelineTO_2004ContainedLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getPlaceholderNameTO_2003IncomingLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getSimpleNameTO_2002IncomingLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getSDLifelineTO_2004IncomingLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getPlaceholderNameTO_2003OutgoingLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getSimpleNameTO_2002OutgoingLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<SequenceDiagramHeaderLinkDescriptor> getSDLifelineTO_2004OutgoingLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static final DiagramUpdater TYPED_INSTANCE = new DiagramUpdater() {
		/**
		 * @generated
		 */
		public List<SequenceDiagramHeaderNodeDescriptor> getSemanticChildren(
				View view) {
			return SequenceDiagramHeaderDiagramUpdater.getSemanticChildren(view);
		}

		/**
		 * @generated
		 */
		public List<SequenceDiagramHeaderLinkDescriptor> getContainedLinks(
				View view) {
			return SequenceDiagramHeaderDiagramUpdater.getContainedLinks(view);
		}

		/**
		 * @generated
		 */
		public List<SequenceDiagramHeaderLinkDescriptor> getIncomingLinks(
				View view) {
			return SequenceDiagramHeaderDiagramUpdater.getIncomingLinks(view);
		}

		/**
		 * @generated
		 */
		public List<SequenceDiagramHeaderLinkDescriptor> getOutgoingLinks(
				View view) {
			return SequenceDiagramHeaderDiagramUpdater.getOutgoingLinks(view);
		}
	};

}
