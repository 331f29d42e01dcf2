/*
 * Extends the diagram selection tool to add editing and navigation for sequence diagram steps. It
 * swaps the rubberband drag tracker for a marquee tracker. Double clicks become breakpoint
 * commands or inline rich text editing of steps. F2, the arrow keys and Tab start label editing or
 * move the selection between steps and between argument values. Three modifier flags are shared by
 * the key handlers and the double-click handler. handleKeyDown and handleKeyTraversed both hand
 * step navigation to handleSteps, which wraps around the step list, selects the target step and
 * expands its collapsible compartments.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.edit.commands.BreakpointPropertiesCommand;
import de.vw.exam.client.design.sd.diagram.edit.commands.EnableDisableBreakpointCommand;
import de.vw.exam.client.design.sd.diagram.edit.commands.ToggleBreakpointCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.RichTextCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDMarqueeDragTracker;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.StepEditPartsDragTracker;
import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SimpleNameTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.internal.tools.RubberbandDragTracker;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.diagram.ui.services.palette.SelectionToolEx;
import org.eclipse.gmf.runtime.emf.type.core.commands.SetValueCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;
import org.eclipse.gmf.runtime.notation.DrawerStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;

public class MySelectionToolEx extends SelectionToolEx {

	/**
	 * Constructor.
	 */
	public MySelectionToolEx() {
		super();
	}
	
	
	/**
	 * Overwritten to replace the rubberband drag tracker with the marquee drag tracker.
	 */
	@Override
	public void setDragTracker(DragTracker newDragTracker) {
		// Only a rubberband tracker is replaced, with a new marquee tracker each time; every other
		// tracker is passed to the superclass unchanged.
		if (newDragTracker instanceof RubberbandDragTracker) {
			super.setDragTracker(new SDMarqueeDragTracker());
		} else {
			super.setDragTracker(newDragTracker);
		}
	}
	
	
	/**
	 * Modifier flags: key down sets them to true, key up sets them back to false, and
	 * updateKeyState overwrites them from the current selection request.
	 */
	private boolean ctrlPressed = false;
	private boolean shiftPressed = false;
	private boolean altPressed = false;
	
	
	@Override
	protected boolean handleDoubleClick(int button) {
		// The offsets stay 0 until an EditPart is seen. After that they hold the scroll of the
		// last EditPart visited, and they are added to the mouse point so it can be compared with
		// absolute figure bounds.
		int horizontalScroll = 0;
		int verticalScroll = 0;
		// The selected parts are visited in order; the first one that reaches a handled branch
		// consumes the click with true, and only if none does is the click passed to the
		// superclass.
		List<?> selectedEditParts = getCurrentViewer().getSelectedEditParts();
		for (Object editPart : selectedEditParts) {
			if (editPart instanceof EditPart) {
				horizontalScroll = SDDiagramUtil.getHorizontalScroll((EditPart) editPart);
				verticalScroll = SDDiagramUtil.getVerticalScroll((EditPart) editPart);
			}
			
			if (editPart instanceof ITextAwareEditPart) {
				ITextAwareEditPart p = (ITextAwareEditPart) editPart;
				// Only the primary selection starts label editing, so in a multi-selection the
				// other text parts are skipped.
				if (p.getSelected() != EditPart.SELECTED_PRIMARY) {
					continue;
				}
				StepEditPartsDragTracker.performLabelEdit(p);
				return true;
			}
			
			if (!(editPart instanceof GraphicalEditPart)) {
				continue;
			}
			
			GraphicalEditPart part = (GraphicalEditPart) editPart;
			
			Point location = getLocation();	// mouse location
			if (location == null) {
				// fall back to the figure's top right corner
				location = part.getFigure().getBounds().getTopRight();
			}
			// Adding the scroll turns the viewport point into a diagram point: a click at x=40
			// with horizontal scroll 100 becomes x=140, which is no longer in the breakpoint area.
			location.x += horizontalScroll;
			location.y += verticalScroll;

			// double click in the breakpoint area
			if (location.x < 55) {
				Command cmd = null;
				// The flags are re-read from the request so the modifiers held during the click
				// pick the command: shift switches enabled state, ctrl opens properties, and no
				// modifier toggles the breakpoint.
				updateKeyState();
				HashSet<GraphicalEditPart> parts = new HashSet<GraphicalEditPart>();
				parts.add(part);
				if (shiftPressed) {
					cmd = new EnableDisableBreakpointCommand(parts);
				} else if (ctrlPressed) {
					cmd = new BreakpointPropertiesCommand(part);
				} else {
					cmd = new ToggleBreakpointCommand(parts);
				}
				if (cmd.canExecute()) {
					cmd.execute();
					// make sure, the new marker figure is shown
					part.getContentPane().revalidate();
				}
				// The click counts as handled even when the command cannot execute, so the
				// superclass never sees a breakpoint-area double click.
				return true;
			}

			SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(part, SDSequenceDiagramCTO.class);
			// Only clicks inside the step text column are handled; with a step text width of 300,
			// points up to x=355 get through and anything further right moves on to the next
			// selected part.
			if (cto == null || location.x > 55 + cto.getStepTextWidth()) {
				continue;
			}

			SDStepTO step = SDDiagramUtil.getModelElement(part, SDStepTO.class);
			if (step == null) {
				continue;
			}
			Object modelObject = part.getModel();
			if (!(modelObject instanceof View)) {
				continue;
			}
			
			List<StepFigure> figures = SDDiagramUtil.getTypedChildFigures(part.getFigure(), StepFigure.class);
			View model = (View) modelObject;
			RichTextCompartmentEditPart rtPart = RichTextCompartmentEditPart.getInstance(model);
			// Each step figure under the part gets an editor, not only the one clicked; the
			// previous rich text part is deactivated before a new one is created, so one stays
			// active at a time.
			for (StepFigure stepFigure : figures) {
				if (stepFigure instanceof FragmentFigure){
					FragmentFigure ff = (FragmentFigure) stepFigure;
					Label l = ff.getCollapseExpandLabel();
					Rectangle rec = l.getBounds().getCopy();
					l.translateToAbsolute(rec);
					rec.x += horizontalScroll;
					rec.y += verticalScroll;
					// The label bounds are made absolute and shifted by the same scroll as the
					// click, so both sides of the test are in the same coordinate space.
					if(    location.x > rec.x 
						&& location.x < (rec.x + rec.width)
						&& location.y > rec.y 
						&& location.y < (rec.y + rec.height)) {
						// don't enter text on double click on expand/collapse label
						continue;
					}
				}

				ImageFigure stepTextFigure = stepFigure.getStepTextFigure();
				if (rtPart != null) {
					rtPart.deactivate();
				}
				rtPart = RichTextCompartmentEditPart.createInstance(model, step);
				rtPart.setParent(part);
				
				double zoom = SDDiagramUtil.getZoomManager(part).getZoom();
				Rectangle rec = new Rectangle();
				if (stepTextFigure != null) {
					rec = stepTextFigure.getBounds().getCopy();
				} else {
					rec = stepFigure.getBounds().getCopy();
				}
				// Width and height are divided by the zoom, while x and y are kept; at zoom 2.0 a
				// 200x40 figure gives a 100x20 editor figure.
				rec.width = (int) (rec.width / (double) zoom);
				rec.height = (int) (rec.height / (double) zoom);
				rtPart.getFigure().setBounds(rec);
				rtPart.activate();
				StepEditPartsDragTracker.performLabelEdit(rtPart);
			}
			// Once a step part reaches this branch the click counts as handled, even if every
			// figure was skipped.
			return true;
		}
		return super.handleDoubleClick(button);
	}

	
	/**
	 * The flags change only when the target request is a SelectionRequest; otherwise they keep the
	 * values set by the key events.
	 */
	private void updateKeyState() {
		Request request = getTargetRequest();
		if (request instanceof SelectionRequest) {
			SelectionRequest req = (SelectionRequest) request;
			altPressed = req.isAltKeyPressed();
			shiftPressed = req.isShiftKeyPressed();
			ctrlPressed = req.isControlKeyPressed();
		}
	}

	
	@Override
	protected boolean handleKeyDown(KeyEvent e) {
		List<?> selectedEditParts = getCurrentViewer().getSelectedEditParts();
		
		Object editPart = null;
		// Only the first selected part is looked at; with an empty selection the key is left
		// unhandled.
		if (selectedEditParts.size() > 0) {
			editPart = selectedEditParts.get(0);
		} else {
			return false;
		}
		
		if (e.keyCode == SWT.F2 && editPart instanceof ITextAwareEditPart) {
			if (editPart instanceof GraphicalEditPart) {
				GraphicalEditPart gep = (GraphicalEditPart) editPart;
				// Graphical text parts are switched into edit mode before the label editor is
				// opened.
				gep.enableEditMode();
			}
			ITextAwareEditPart p = (ITextAwareEditPart) editPart;
			StepEditPartsDragTracker.performLabelEdit(p);
			return true;
		}
		
		if (e.keyCode == SWT.SHIFT) {
			shiftPressed = true;
		}
		
		if (e.keyCode == SWT.ALT) {
			altPressed = true;
		}
		
		if (e.keyCode == SWT.CTRL) {
			ctrlPressed = true;
		}
		
		// Left and right return false without reaching the superclass, so the tool does nothing
		// with horizontal arrows.
		if (e.keyCode == SWT.ARROW_RIGHT || e.keyCode == SWT.ARROW_LEFT) {
			return false;
		}
		
		// Up and down are always consumed. Only shape nodes that are not simple name parts move
		// the step selection; for any other part the key does nothing.
		if (e.keyCode == SWT.ARROW_DOWN) {
			if (editPart instanceof ShapeNodeEditPart
					&& !(editPart instanceof SimpleNameTOEditPart)) {
				handleSteps(1, (ShapeNodeEditPart) editPart);
			}
			return true;
		}
		if (e.keyCode == SWT.ARROW_UP) {
			if (editPart instanceof ShapeNodeEditPart
					&& !(editPart instanceof SimpleNameTOEditPart)) {
				handleSteps(-1, (ShapeNodeEditPart) editPart);
			}
			return true;
		}
		
		return super.handleKeyDown(e);
	}

	
	@Override
	protected boolean handleKeyUp(KeyEvent e) {
		if (e.keyCode == SWT.SHIFT) {
			shiftPressed = false;
		}
		if (e.keyCode == SWT.ALT) {
			altPressed = false;
		}
		if (e.keyCode == SWT.CTRL) {
			ctrlPressed = false;
		}
		return super.handleKeyUp(e);
	}

	
	@Override
	protected void handleKeyTraversed(final TraverseEvent e) {
		// Only Tab traversal is handled; shift in the state mask reverses the direction.
		if (e.character != '\t') return;
		List<?> selectedEditParts = getCurrentViewer().getSelectedEditParts();
		if (selectedEditParts.size() < 1)
			return;
		
		Object editPart = selectedEditParts.get(0);
		if (editPart instanceof ITextAwareEditPart) {
			handleArgumentValues(e, (ITextAwareEditPart) editPart);
		}
		
		// Shape nodes other than simple names and lifelines step through the diagram steps; every
		// other part gets the default traversal.
		if (    !(editPart instanceof ShapeNodeEditPart)
				|| editPart instanceof SimpleNameTOEditPart
				|| editPart instanceof SDLifelineTOEditPart) {
			// do default behavior
			super.handleKeyTraversed(e);
			return;
		}
		handleSteps(e.stateMask == SWT.SHIFT ? -1 : 1, (ShapeNodeEditPart) editPart);
		
		/*
		 * prevent selection changed event from deselecting on traverse:
		 */
		resetHover();
		// Clearing doit stops SWT from running its own focus traversal for this Tab.
		e.doit = false;
		setState(STATE_TRAVERSE_HANDLE);
	}

	/**
	 * dir is +1 or -1, and index 0 is never a target. With 5 steps, moving down from index 4 wraps
	 * to 1 and moving up from 1 wraps to 4. A step missing from the list has index -1, so both
	 * directions land on the last step.
	 */
	private void handleSteps(int dir, ShapeNodeEditPart p) {
		SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(p, SDSequenceDiagramCTO.class);
		List<SDStepTO> steps = cto.getAllSteps();
		if (steps.size() < 2) {
			// no step other than index 0 to move to
			return;
		}
		SDStepTO modelElement = SDDiagramUtil.getModelElement(p, SDStepTO.class);
		// The old part is deselected before the target is selected, so only the new step remains
		// selected.
		getCurrentViewer().deselect(p);
		int index = steps.indexOf(modelElement);
		 // target index
		index += dir;

		if (index > steps.size() - 1) {
			// wrap around to the first step
			index = 1;
		}
		if (index < 1) {
			// last step
			index = steps.size() - 1;
		}
		
		SDStepTO newSelection = steps.get(index);
		
		/*
		 * selection
		 */
		SDSequenceDiagramCTOEditPart dgmEP = SDDiagramUtil.getDiagramEditPart(modelElement);
		if (dgmEP == null)
			return;
		
		// The edit part for the target step is searched from the diagram's root edit part.
		EditPart epToSelect = dgmEP.findEditPart(dgmEP, newSelection);
		if (epToSelect.isSelectable()) {
			getCurrentViewer().select(epToSelect);
		}
		
		
		/*
		 * expand the collapsible compartments of the selected step:
		 */
		ArrayList<ShapeCompartmentEditPart> compartments = new ArrayList<ShapeCompartmentEditPart>();
		compartments.addAll(SDDiagramUtil.getTypedChildEditParts(epToSelect, ShapeCompartmentEditPart.class));
		for (ShapeCompartmentEditPart compartment : compartments) {
			View view = SDDiagramUtil.getTypedModel(compartment, View.class);
			// Compartments without a drawer style cannot collapse and are skipped.
			DrawerStyle style = (DrawerStyle) view.getStyle(NotationPackage.eINSTANCE.getDrawerStyle());

			if (style == null) {
				continue;
			}
			
			// Collapsed is set to false through an undoable and redoable command, whose label is
			// the one shown in the undo history.
			SDDiagramUtil.executeCommand((IGraphicalEditPart) epToSelect,
						new SetValueCommand(new SetRequest(style,
								NotationPackage.eINSTANCE.getDrawerStyle_Collapsed(), false)) {
						@Override
						public String getLabel() {return "Expand/Collapse";}
						public boolean canUndo() {return true;}
						public boolean canRedo() {return true;}
			});
			// Scrolling to the selected step runs after each compartment that is expanded.
			SequenceDiagramEditor sde = (SequenceDiagramEditor) SDDiagramUtil.getGMFDiagramEditor(compartment, IDiagramWorkbenchPart.class);
			SDDiagramUtil.scrollSmoothTo(sde, epToSelect);
		}
	}

	/**
	 * Moves the selection to the next (or, with shift, the previous) argument value
	 * of the enclosing operation call.
	 */
	private void handleArgumentValues(final TraverseEvent e, ITextAwareEditPart p) {
		// The label is deselected before the parent checks, so when it is not inside an argument
		// value of an operation call nothing is selected afterwards.
		getCurrentViewer().deselect(p);
		SDArgumentValueTO2011EditPart argValue = SDDiagramUtil.getTypedParent(p, SDArgumentValueTO2011EditPart.class);
		// The argument value is looked up from the label itself, and the operation call from the
		// label's parent.
		SDOperationCallTOEditPart opCall = SDDiagramUtil.getTypedParent(p.getParent(), SDOperationCallTOEditPart.class);
		if (opCall == null || argValue == null)
			return;
		
		List<SDArgumentValueTO2011EditPart> argValues = SDDiagramUtil.getTypedChildEditParts(opCall, SDArgumentValueTO2011EditPart.class);
		int newIndex = argValues.indexOf(argValue);
		
		int dir = e.stateMask == SWT.SHIFT ? -1 : 1;
		
		newIndex += dir;	// target index
		// The index wraps at both ends: with 3 values, shift-Tab from index 0 goes to 2 and Tab
		// from index 2 goes back to 0.
		if (newIndex < 0) {
			newIndex = argValues.size() - 1;
		}
		if (newIndex >= argValues.size()) {
			newIndex = 0;
		}
		
		argValue = argValues.get(newIndex);
		
		// Only the first text-aware child of the target value is selected; the break ends the loop
		// after one.
		for (ITextAwareEditPart label : SDDiagramUtil.getTypedChildEditParts(argValue, ITextAwareEditPart.class)) {
			getCurrentViewer().select(label);
			break;
		}
	}


	@Override
	protected void doAutoexpose() {
		Point location = getLocation();
		// The pointer is shifted by the target part's scroll, and auto-expose is skipped when the
		// result is at or above the top edge (y below 1).
		location.translate(SDDiagramUtil.getScroll(getTargetEditPart()));
		if (location.y < 1) {
			// don't scroll up
			return;
		}
		super.doAutoexpose();
	}
}
