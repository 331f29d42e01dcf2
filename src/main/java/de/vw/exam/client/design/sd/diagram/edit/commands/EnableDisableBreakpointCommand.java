/*
 * Toggles the enabled state of breakpoints on a set of step parts, as a plain GEF command outside
 * the EMF transaction. For each part whose content pane is a StepFigure, the step's breakpoint is
 * looked up from the Debug breakpoint factory; if one exists it is flipped and the breakpoint icon
 * on the figure is updated to match.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.layout.SDDiagramLayout;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.HashSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;

/**
 * A Command for enabling or disabling breakpoints.
 */
public class EnableDisableBreakpointCommand extends Command {

	/** Parts for which the breakpoint shall be enabled or disabled. */
	private final HashSet<GraphicalEditPart> parts;

	/**
	 * Constructor.
	 * 
	 * @param parts
	 *            The objects.
	 */
	public EnableDisableBreakpointCommand(HashSet<GraphicalEditPart> parts) {
		super("Enable/Disable Breakpoint");
		this.parts = parts;
	}

	/** {@inheritDoc} */
	@Override
	public void execute() {
		super.execute();

		for (GraphicalEditPart part : parts) {
			IFigure figure = part.getContentPane();
			// The step model is looked up per part and is the key for the breakpoint lookup.
			SDStepTO step = SDDiagramUtil.getModelElement(part, SDStepTO.class);

			if (figure instanceof StepFigure) {
				StepFigure figureTyped = (StepFigure) figure;
				IExamBreakpoint bp = Debug.getBreakpointFactory().getBreakpoint(step);

				// Parts whose step has no breakpoint are skipped; this command never creates one.
				if (bp != null) {
					try {
						// Each breakpoint is flipped on its own, so a mixed selection stays mixed:
						// enabled ones become disabled and the others enabled.
						if (bp.isEnabled()) {
							bp.setEnabled(false);
						} else {
							bp.setEnabled(true);
						}
						// The icon is only updated after setEnabled succeeded; a CoreException
						// skips it and is logged.
						SDDiagramLayout.fixBreakpointIcon(figureTyped, bp);
					} catch (CoreException e) {
						SequenceDiagramEditorPlugin.getInstance().logError(Messages.ErrorEditingBreakpoint, e);
					}
				}
			}
		}
	}
}
