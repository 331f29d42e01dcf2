/*
 * Static helpers for the job tests, which run on the workbench's UI thread. Each test gets the
 * active sequence diagram editor, finds edit parts by local id, and drives the viewer's control
 * with synthetic SWT mouse, key and menu events. Every event helper ends with settle, so layout
 * and async work are done before the next lookup or check. checkDrawn compares the EMF model under
 * the root step with the figures and connections on screen. All failures surface as AssertionError
 * through check.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * What the job tests share. They run inside the plug-in (the test classes are its fragment), on the UI thread of
 * the running workbench that the start command's application opened on the test data.
 */
final class JobSupport {

	private JobSupport() {
	}

	/**
	 * Throws AssertionError directly rather than using the assert statement, so checks fail even
	 * when the JVM runs without -ea.
	 */
	static void check(boolean condition, String message) {
		if (!condition) {
			throw new AssertionError(message);
		}
	}

	/** Lets the display handle what is pending (layout, async runnables). */
	static void settle() {
		// Display.getCurrent is null off the UI thread, so calling this from any other thread ends
		// in a NullPointerException.
		final Display display = Display.getCurrent();
		// readAndDispatch returns false once the queue is empty, so the loop never sleeps waiting
		// for new events.
		while (display.readAndDispatch()) {
			// drain
		}
	}

	/** @return the active sequence diagram editor */
	static SequenceDiagramEditor editor() {
		// Drains first so that a pending editor activation is reflected before the active editor
		// is read.
		settle();
		// Fails with a NullPointerException if there is no active window or page.
		final IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		check(part instanceof SequenceDiagramEditor, "no sequence diagram editor is active: " + part);
		return (SequenceDiagramEditor) part;
	}

	/**
	 * @return the edit part of the viewer whose own view shows the diagram item with the local id (not one of its
	 *         labels or compartments, whose views inherit the element)
	 */
	static IGraphicalEditPart part(EditPartViewer viewer, String localId) {
		// The registry order is unspecified, so the first matching part wins.
		for (final Object value : viewer.getEditPartRegistry().values()) {
			if (value instanceof IGraphicalEditPart) {
				final EObject element = ((IGraphicalEditPart) value).resolveSemanticElement();
				if (element instanceof AbstractItemWithLocalIdTO
						&& localId.equals(((AbstractItemWithLocalIdTO) element).getLocalId())
						&& ((IGraphicalEditPart) value).getNotationView().isSetElement()) {
					return (IGraphicalEditPart) value;
				}
			}
		}
		throw new AssertionError("no edit part for local id " + localId);
	}

	/**
	 * Checks that the body shows the model as it is now: one row figure per step, each within the drawn body, rows that
	 * are not nested within one another apart, and on the connection layer one arrow per operation call with a target
	 * lifeline and no other.
	 */
	static void checkDrawn(SequenceDiagramEditor editor) {
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Repeats the drain-and-repaint pair so that work queued by the first update is also
		// processed before figures are measured.
		for (int i = 0; i < 2; i++) {
			settle();
			((org.eclipse.gef.GraphicalEditPart) body.getRootEditPart()).getFigure().getUpdateManager().performUpdate();
		}
		final List<EObject> steps = new ArrayList<>();
		final List<EObject> calls = new ArrayList<>();
		// eAllContents excludes the root step itself, so the root is never counted as a row.
		for (final Iterator<EObject> it = editor.getDiagramCTO().getRootStep().eAllContents(); it.hasNext();) {
			final EObject next = it.next();
			if (next instanceof SDStepTO) {
				steps.add(next);
			} else if (next instanceof SDOperationCallTO) {
				check(((SDOperationCallTO) next).getTargetLifeline() != null, "call without its lifeline");
				calls.add(next);
			}
		}
		final List<EObject> shown = new ArrayList<>();
		final List<Rectangle> rows = new ArrayList<>();
		final List<IFigure> figures = new ArrayList<>();
		Rectangle drawn = null;
		for (final Object value : body.getEditPartRegistry().values()) {
			if (value instanceof IGraphicalEditPart && ((IGraphicalEditPart) value).getNotationView().isSetElement()
					&& ((IGraphicalEditPart) value).resolveSemanticElement() == editor.getDiagramCTO().getRootStep()) {
				// Copies the bounds because translateToAbsolute modifies its argument in place and
				// would otherwise move the figure's own bounds.
				drawn = ((IGraphicalEditPart) value).getFigure().getBounds().getCopy();
				((IGraphicalEditPart) value).getFigure().translateToAbsolute(drawn);
			}
		}
		for (final Object value : body.getEditPartRegistry().values()) {
			// Only showing figures count, so a step whose figure is hidden is missing from shown
			// and makes the count check fail.
			if (value instanceof IGraphicalEditPart && ((IGraphicalEditPart) value).getNotationView().isSetElement()
					&& steps.contains(((IGraphicalEditPart) value).resolveSemanticElement())
					&& ((IGraphicalEditPart) value).getFigure().isShowing()) {
				final IFigure figure = ((IGraphicalEditPart) value).getFigure();
				final Rectangle bounds = figure.getBounds().getCopy();
				figure.translateToAbsolute(bounds);
				// Compares each row with every earlier one. Rows in an ancestor relation may
				// overlap, for example a nested step drawn inside its parent's figure; any other
				// intersection fails.
				for (int i = 0; i < figures.size(); i++) {
					check(isAncestor(figure, figures.get(i)) || isAncestor(figures.get(i), figure)
							|| !bounds.intersects(rows.get(i)), "rows overlap: " + value);
				}
				check(drawn != null && drawn.contains(bounds), "row within the drawn body " + drawn + ": " + bounds);
				figures.add(figure);
				rows.add(bounds);
				shown.add(((IGraphicalEditPart) value).resolveSemanticElement());
			}
		}
		// The set-size test catches duplicates: for 3 steps with one drawn twice and one missing,
		// shown has 3 entries but only 2 distinct ones.
		check(shown.size() == steps.size() && new HashSet<>(shown).size() == steps.size(),
				"one row per step: " + shown.size() + " rows for " + steps.size() + " steps");
		final List<EObject> arrows = new ArrayList<>();
		for (final Object figure : ((LayerManager) body.getRootEditPart()).getLayer(LayerConstants.CONNECTION_LAYER)
				.getChildren()) {
			// The visual part map links a connection figure back to its edit part, which is null
			// for a figure no part owns.
			final Object part = body.getVisualPartMap().get(figure);
			// Hidden connections and connections lacking either anchor are ignored, not counted as
			// arrows.
			if (figure instanceof Connection && ((Connection) figure).isVisible()
					&& ((Connection) figure).getSourceAnchor() != null && ((Connection) figure).getTargetAnchor() != null) {
				check(part instanceof IGraphicalEditPart && ((IGraphicalEditPart) part).isActive(),
						"arrow without its part: " + figure);
				arrows.add(((IGraphicalEditPart) part).resolveSemanticElement());
			}
		}
		// containsAll guards against duplicates: calls {a, b} against arrows {a, a} have equal
		// sizes but fail.
		check(arrows.size() == calls.size() && arrows.containsAll(calls),
				"one arrow per call: " + arrows.size() + " arrows for " + calls.size() + " calls");
	}

	/**
	 * Walks the parent chain up from the figure, so a figure counts as its own ancestor.
	 */
	private static boolean isAncestor(IFigure ancestor, IFigure figure) {
		for (IFigure f = figure; f != null; f = f.getParent()) {
			if (f == ancestor) {
				return true;
			}
		}
		return false;
	}

	/** @return the center of the part's figure in the coordinates of its viewer's control */
	static Point center(org.eclipse.gef.GraphicalEditPart part) {
		final IFigure figure = part.getFigure();
		final Rectangle bounds = figure.getBounds().getCopy();
		figure.translateToAbsolute(bounds);
		return bounds.getCenter();
	}

	/**
	 * @return a point of the part's figure (viewer control coordinates) where a click hits the part itself, away from
	 *         the control's border (where a drag would scroll the canvas)
	 */
	static Point grip(EditPartViewer viewer, org.eclipse.gef.GraphicalEditPart part) {
		final Rectangle bounds = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(bounds);
		final org.eclipse.swt.graphics.Point size = viewer.getControl().getSize();
		// Scans a 3-pixel grid, starting 2 px inside the top and 1 px inside the left edge, and
		// stays 20 px inside the control. For bounds at x=10, y=5 the scan starts at (20, 20). The
		// first point whose hit test yields this part itself, not a child, is returned.
		for (int y = Math.max(bounds.y + 2, 20); y < Math.min(bounds.bottom(), size.y - 20); y += 3) {
			for (int x = Math.max(bounds.x + 1, 20); x < Math.min(bounds.right(), size.x - 20); x += 3) {
				if (viewer.findObjectAt(new Point(x, y)) == part) {
					return new Point(x, y);
				}
			}
		}
		// Reached when the part is scrolled out of view or completely covered by its children.
		throw new AssertionError("no point of " + part + " hits it");
	}

	/** Sends one SWT mouse or key event to the viewer's control, as the display does for the user. */
	static void send(EditPartViewer viewer, int type, int x, int y, int button, int stateMask) {
		final Control control = viewer.getControl();
		final Event event = new Event();
		event.x = x;
		event.y = y;
		event.button = button;
		event.stateMask = stateMask;
		event.widget = control;
		event.display = control.getDisplay();
		// notifyListeners hands the event straight to the control's listeners, bypassing the OS
		// queue.
		control.notifyListeners(type, event);
		settle();
	}

	/** Clicks at the point (button 1, with the modifier mask held). */
	static void click(EditPartViewer viewer, Point at, int modifiers) {
		send(viewer, SWT.MouseDown, at.x, at.y, 1, modifiers);
		// The release carries BUTTON1 in its state mask because SWT reports the state before the
		// event, when the button was still down.
		send(viewer, SWT.MouseUp, at.x, at.y, 1, modifiers | SWT.BUTTON1);
	}

	/** Presses button 1 at {@code from}, drags in steps to {@code to} and releases there, holding the modifiers. */
	static void drag(EditPartViewer viewer, Point from, Point to, int modifiers) {
		send(viewer, SWT.MouseDown, from.x, from.y, 1, modifiers);
		// Four intermediate moves by integer division; from x=0 to x=10 they land at 2, 5, 7 and
		// 10, so the last move always reaches the target.
		for (int i = 1; i <= 4; i++) {
			// Moves report button 0 because no button changes; the held button shows only in the
			// state mask.
			send(viewer, SWT.MouseMove, from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4, 0,
					modifiers | SWT.BUTTON1);
		}
		send(viewer, SWT.MouseUp, to.x, to.y, 1, modifiers | SWT.BUTTON1);
	}

	/** Presses and releases a key in the viewer's control. */
	static void key(EditPartViewer viewer, char character, int keyCode, int modifiers) {
		// Key down and key up are sent back to back, with a single settle after both.
		for (final int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
			final Event event = new Event();
			event.character = character;
			event.keyCode = keyCode;
			event.stateMask = modifiers;
			event.widget = viewer.getControl();
			viewer.getControl().notifyListeners(type, event);
		}
		settle();
	}

	/** Opens the viewer's context menu as a right click does; @return its item of the action id, or null */
	static MenuItem menuItem(EditPartViewer viewer, String actionId) {
		// Fails with a NullPointerException when the control has no context menu.
		final Menu menu = viewer.getControl().getMenu();
		// The Show event lets listeners that fill the menu on show, as a JFace menu manager does,
		// add their items.
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem found = null;
		for (final MenuItem item : menu.getItems()) {
			// If several items carry the id, the last one wins.
			if (item.getData() instanceof IContributionItem && actionId.equals(((IContributionItem) item.getData()).getId())) {
				found = item;
			}
		}
		menu.notifyListeners(SWT.Hide, new Event());
		settle();
		return found;
	}

	/** Chooses the context menu item of the action id, which must be there and enabled. */
	static void choose(EditPartViewer viewer, String actionId) {
		final MenuItem item = menuItem(viewer, actionId);
		check(item != null && item.isEnabled(), "context menu item there and enabled: " + actionId);
		// The Selection event runs the item's action directly, without opening the menu on screen.
		item.notifyListeners(SWT.Selection, new Event());
		settle();
	}
}
