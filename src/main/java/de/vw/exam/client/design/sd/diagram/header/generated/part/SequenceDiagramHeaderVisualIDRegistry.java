package de.vw.exam.client.design.sd.diagram.header.generated.part;

import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;
import de.vw.exam.shared.ws1.types.TypesMeta;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.structure.DiagramStructure;

public class SequenceDiagramHeaderVisualIDRegistry {

	private static final String DEBUG_KEY = "de.vw.exam.client.design.sd.diagram.header" + "/debug/visualID"; //$NON-NLS-1$ //$NON-NLS-2$

	public static int getVisualID(View view) {
		if (view instanceof Diagram) {
			if ("SequenceDiagramHeader".equals(view.getType())) { //$NON-NLS-1$
				return 1000;
			} else {
				return -1;
			}
		}
		return de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
				.getVisualID(view.getType());
	}

	public static String getModelID(View view) {
		View diagram = view.getDiagram();
		while (view != diagram) {
			EAnnotation shortcutAnnotation = view.getEAnnotation("Shortcut"); //$NON-NLS-1$
			if (shortcutAnnotation != null) {
				return (String) shortcutAnnotation.getDetails().get("modelID"); //$NON-NLS-1$
			}
			view = (View) view.eContainer();
		}
		return diagram != null ? diagram.getType() : null;
	}

	public static int getVisualID(String type) {
		try {
			return Integer.parseInt(type);
		} catch (NumberFormatException e) {
			if (Boolean.TRUE.toString().equalsIgnoreCase(Platform.getDebugOption(de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry.DEBUG_KEY))) {
				SequenceDiagramHeaderEditorPlugin.getInstance()
						.logError("Unable to parse view type as a visualID number: " + type); //$NON-NLS-1$
			}
		}
		return -1;
	}

	public static String getType(int vid) {
		return Integer.toString(vid);
	}

	public static int getDiagramVisualID(EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		if (SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO().isSuperTypeOf(domainElement.eClass())
				&& isDiagram((de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO) domainElement)) {
			return 1000;
		}
		return -1;
	}

	public static int getNodeVisualID(View containerView, EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		String containerModelID = de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
				.getModelID(containerView);
		if (!"SequenceDiagramHeader".equals(containerModelID)) { //$NON-NLS-1$
			return -1;
		}
		int containerVisualID;
		if ("SequenceDiagramHeader".equals(containerModelID)) { //$NON-NLS-1$
			containerVisualID = de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
					.getVisualID(containerView);
		} else {
			if (containerView instanceof Diagram) {
				containerVisualID = 1000;
			} else {
				return -1;
			}
		}
		switch (containerVisualID) {
		case 1000:
			if (TypesMeta.PACKAGE.getPlaceholderNameTO().isSuperTypeOf(domainElement.eClass())) {
				return 2003;
			}
			if (TypesMeta.PACKAGE.getSimpleNameTO().isSuperTypeOf(domainElement.eClass())) {
				return 2002;
			}
			if (SequenceDiagramMeta.PACKAGE.getSDLifelineTO().isSuperTypeOf(domainElement.eClass())) {
				return 2004;
			}
			break;
		}
		return -1;
	}

	public static boolean canCreateNode(View containerView, int nodeVisualID) {
		String containerModelID = de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
				.getModelID(containerView);
		if (!"SequenceDiagramHeader".equals(containerModelID)) { //$NON-NLS-1$
			return false;
		}
		int containerVisualID;
		if ("SequenceDiagramHeader".equals(containerModelID)) { //$NON-NLS-1$
			containerVisualID = de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
					.getVisualID(containerView);
		} else {
			if (containerView instanceof Diagram) {
				containerVisualID = 1000;
			} else {
				return false;
			}
		}
		switch (containerVisualID) {
		case 1000:
			if (2003 == nodeVisualID) {
				return true;
			}
			if (2002 == nodeVisualID) {
				return true;
			}
			if (2004 == nodeVisualID) {
				return true;
			}
			break;
		case 2004:
			if (5001 == nodeVisualID) {
				return true;
			}
			break;
		}
		return false;
	}

	public static int getLinkWithClassVisualID(EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		return -1;
	}

	private static boolean isDiagram(de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO element) {
		return true;
	}

	public static boolean checkNodeVisualID(View containerView, EObject domainElement, int candidate) {
		if (candidate == -1) {
			//unrecognized id is always bad
			return false;
		}
		int basic = de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
				.getNodeVisualID(containerView, domainElement);
		return basic == candidate;
	}

	/**
	 * @generated
	 */
	public static boolean isCompartmentVisualID(int visualID) {
		return false;
	}

	/**
	 * @generated
	 */
	public static boolean isSemanticLeafVisualID(int visualID) {
		switch (visualID) {
		case 1000:
			return false;
		case 2003:
		case 2002:
		case 2004:
			return true;
		default:
			break;
		}
		return false;
	}

	public static final DiagramStructure TYPED_INSTANCE = new DiagramStructure() {

		public int getVisualID(View view) {
			return de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
					.getVisualID(view);
		}

		public String getModelID(View view) {
			return de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
				.getModelID(view);
		}

		public int getNodeVisualID(View containerView, EObject domainElement) {
			return de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
					.getNodeVisualID(containerView, domainElement);
		}

		public boolean checkNodeVisualID(View containerView, EObject domainElement, int candidate) {
			return de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
					.checkNodeVisualID(containerView, domainElement, candidate);
		}

		public boolean isCompartmentVisualID(int visualID) {
			return de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
					.isCompartmentVisualID(visualID);
		}

		public boolean isSemanticLeafVisualID(int visualID) {
			return de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry
					.isSemanticLeafVisualID(visualID);
		}
		
	};

}
