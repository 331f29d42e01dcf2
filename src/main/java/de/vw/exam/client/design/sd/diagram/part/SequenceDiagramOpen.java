/*
 * Supplies the settings the generic open command needs to open a test sequence in the sequence
 * diagram editor. These are the editor input wrapping a TestSequenceTO, the perspective and editor
 * IDs, the functional right the user must hold, and a named performance measurement started on
 * open.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.ui.commands.AbstractOpenIn;
import de.vw.exam.client.utilities.util.util.PerformMeasureUtil;
import de.vw.exam.shared.ws1.base.TestSequenceTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.ui.IEditorInput;

public class SequenceDiagramOpen extends AbstractOpenIn {

	@Override
	public IEditorInput getEditorInput(Object element) {

		if (element instanceof TestSequenceTO) {
			return new ExamElementEditorInput((TestSequenceTO) element);
		}
		// Any element that is not a TestSequenceTO, including null, gets no editor input.
		return null;
	}

	@Override
	public String getPerspectiveId() {
		return "perspective.modeler.nonRestricted";
	}

	@Override
	public String getEditorId() {
		// SwitchPalette uses this same ID to find all open sequence diagram editors.
		return "editor.sd.editSequenceDiagram";
	}

	@Override
	public FunctionalRight getRequiredFunctionalRight() {
		return FunctionalRight.OPEN_SEQUENCE_DIAGRAM;
	}

	@Override
	public void startPerformanceMeasurement() {
		PerformMeasureUtil.start("Open SequenceDiagram");
	}

}
