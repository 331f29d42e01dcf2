package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.layout.SDDiagramLayout;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.HashSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;

/**
 * This {@link Command} will be executed to set or remove a {@link SDStepTO} breakpoint in this diagram.
 */
public class ToggleBreakpointCommand extends Command {
  /**
   * Source parts for this command; nothing is copied, so changes made to the set before execute()
   * are seen.
   */
  private final HashSet<GraphicalEditPart> parts;

  /**
   * Constructs an ToggleBreakpointCommand Instance with a set of {@link GraphicalEditPart} serving as Source for the
   * {@link SDStepTO} which will be changed.
   * @param parts the source parts
   */
  public ToggleBreakpointCommand(HashSet<GraphicalEditPart> parts) {
    super("Change BreakPoint");
    this.parts = parts;
  }

  @Override
  public void execute() {
    super.execute();

    for (GraphicalEditPart part : parts) {
      SDStepTO element = SDDiagramUtil.getModelElement(part, SDStepTO.class);
      IFigure figure = part.getContentPane();
      // A part whose content pane is not a StepFigure ends the whole command, so any parts after
      // it in the set's unspecified iteration order are not toggled.
      if (!(figure instanceof StepFigure)) {
        return;
      }
      StepFigure stepFigure = (StepFigure) figure;
      IExamBreakpoint breakpoint = Debug.getBreakpointFactory().getBreakpoint(element);

      try {
        // This is the toggle: a step without a breakpoint gets one, a step with one loses it.
        // After a removal, null is what goes to fixBreakpointIcon.
        if (breakpoint == null) {
          breakpoint = Debug.getBreakpointFactory().createExamBreakpoint(element);
        } else {
          Debug.getBreakpointFactory().removeExamBreakpoint(breakpoint);
          breakpoint = null;
        }
        SDDiagramLayout.fixBreakpointIcon(stepFigure, breakpoint);
      } catch (CoreException | ExamException e) {
        // On failure the line-number icon is cleared whatever the real breakpoint state is, and
        // the loop goes on with the next part.
        stepFigure.getFigureLineNumber().setIcon(null);

        SequenceDiagramEditorPlugin.getInstance().logError("Error while toggle Breakpoint", e);
      }
    }
  }
}
