/*
 * Opens the workbench properties dialog for the breakpoint set on a step, then updates the
 * breakpoint icon drawn on that step's figure. execute acts only when the part's content pane is a
 * StepFigure and the debug breakpoint factory has a breakpoint for the step; otherwise it does
 * nothing.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.layout.SDDiagramLayout;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.dialogs.PropertyDialogAction;

public class BreakpointPropertiesCommand extends Command {
	
	private final GraphicalEditPart part;
	
	public BreakpointPropertiesCommand(GraphicalEditPart part) {
		super("Set Breakpoint Properties");
		this.part = part;
	}
	
	@Override
	public void execute() {
		super.execute();
		IFigure figure = part.getContentPane();
		SDStepTO step = SDDiagramUtil.getModelElement(part, SDStepTO.class);
		if(figure instanceof StepFigure) {
			IExamBreakpoint bp = Debug.getBreakpointFactory().getBreakpoint(step);
			if(bp != null) {
				SequenceDiagramEditor editor  = SDDiagramUtil.getGMFDiagramEditor(part, SequenceDiagramEditor.class);
				// The inline selection provider always reports a selection holding just this
				// breakpoint and ignores listeners and setSelection, so the dialog targets that
				// breakpoint whatever the diagram selection is.
				PropertyDialogAction action = new PropertyDialogAction(editor.getSite(), new ISelectionProvider() {
					
					@Override
					public void addSelectionChangedListener(
							ISelectionChangedListener listener) {
					}

					@Override
					public ISelection getSelection() {
						return new StructuredSelection(bp);
					}

					@Override
					public void removeSelectionChangedListener(
							ISelectionChangedListener listener) {
					}

					@Override
					public void setSelection(ISelection selection) {
					}
				});
				action.run();
				try {
					// Runs after action.run returns, so the icon reflects properties changed in
					// the dialog; a CoreException here is only printed and the command still
					// completes.
					SDDiagramLayout.fixBreakpointIcon((StepFigure) figure, bp);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
