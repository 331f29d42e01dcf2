package de.vw.exam.client.design.sd.diagram.header.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderDiagramUpdater;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderEditorPlugin;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderNodeDescriptor;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CanonicalEditPolicy;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Keeps the header diagram's nodes (caller name, lifelines) in line with the sequence diagram.
 *
 * @generated
 */
public class SDSequenceDiagramCTOCanonicalEditPolicy extends CanonicalEditPolicy {

	/**
	 * @generated
	 */
	@Override
	@SuppressWarnings("rawtypes")
	protected List getSemanticChildrenList() {
		View viewObject = getHostView();
		List<EObject> result = new LinkedList<>();
		if (viewObject == null) {
			return result;
		}
		for (SequenceDiagramHeaderNodeDescriptor d : SequenceDiagramHeaderDiagramUpdater
				.getSDSequenceDiagramCTO_1000SemanticChildren(viewObject)) {
			result.add(d.getModelElement());
		}
		return result;
	}

	/**
	 * @generated
	 */
	@Override
	protected String getFactoryHint(EObject element) {
		View view = getHostView();
		int visualID = view == null ? -1 : SequenceDiagramHeaderVisualIDRegistry.getNodeVisualID(view, element);
		return visualID == -1 ? null : SequenceDiagramHeaderVisualIDRegistry.getType(visualID);
	}

	/**
	 * @generated
	 */
	@Override
	protected PreferencesHint getPreferencesHint() {
		return SequenceDiagramHeaderEditorPlugin.DIAGRAM_PREFERENCES_HINT;
	}
}
