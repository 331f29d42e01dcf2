/*
 * Limits selection syncing between GEF viewers to lifeline root edit parts. A part is converted
 * only if it is an SDLifelineTORootEditPart whose model is a lifeline, a simple name or a
 * placeholder name. Every other part converts to null, so selecting it never selects anything in
 * the other viewer.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDLifelineTORootEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;

public class SequenceDiagramSelectionSynchronizer extends SelectionSynchronizer {

	/**
	 * @param sequenceDiagramEditor the editor.
	 */
	public SequenceDiagramSelectionSynchronizer(SequenceDiagramEditor sequenceDiagramEditor) {
		// The editor argument is accepted but not stored or used.
		super();
	}

	@Override
	protected EditPart convert(EditPartViewer viewer, EditPart part) {

		if (part instanceof SDLifelineTORootEditPart) {
			SDLifelineTO lifelineTO = SDDiagramUtil.getModelElement(part, SDLifelineTO.class);

			if (lifelineTO != null) {
				return super.convert(viewer, part);
			} else {
				// A root part without a lifeline model may instead carry a caller name, tried
				// first as SimpleNameTO and then as PlaceholderNameTO.
				NameTO caller = SDDiagramUtil.getModelElement(part, SimpleNameTO.class);

				if (caller == null) {
					caller = SDDiagramUtil.getModelElement(part, PlaceholderNameTO.class);
				}

				if (caller != null) {
					return super.convert(viewer, part);
				}
			}
		}

		return null; // do not select other parts!
	}

	@Override
	public void addViewer(EditPartViewer viewer) {
		// Only delegates; it adds nothing to the inherited behaviour.
		super.addViewer(viewer);
	}
}
