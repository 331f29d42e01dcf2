/* Stand-in for GEF (org.eclipse.gef.tools): base of all tools, written for this project, not the real library. */
package org.eclipse.gef.tools;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.AutoexposeHelper;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Keeps the input state of the mouse and the modifier keys and turns the SWT events the edit domain passes
 * in into calls of the handle* hooks of its subclasses. A tool moves through states (bit flags); the
 * subclasses change them with {@link #stateTransition(int, int)} and {@link #setState(int)}.
 */
public abstract class AbstractTool implements Tool {
	protected static final int STATE_INITIAL = 1;
	protected static final int STATE_DRAG = 2;
	protected static final int STATE_DRAG_IN_PROGRESS = 4;
	protected static final int STATE_INVALID = 8;
	protected static final int STATE_ACCESSIBLE_DRAG = 16;
	protected static final int STATE_ACCESSIBLE_DRAG_IN_PROGRESS = 32;
	protected static final int STATE_TERMINAL = 1 << 30;
	protected static final int MAX_STATE = 32;
	/** Tool property: Boolean, whether the domain goes back to its default tool when this tool is done. */
	public static final Object PROPERTY_UNLOAD_WHEN_FINISHED = "unloadWhenFinished";
	private static final int DRAG_THRESHOLD = 5;
	private static final int AUTOEXPOSE_BAND = 18;
	private static final int AUTOEXPOSE_STEP = 12;

	private EditDomain domain;
	private EditPartViewer viewer;
	private int state = STATE_INITIAL;
	private boolean active;
	private boolean unloadWhenFinished = true;
	private final Point location = new Point();
	private Point startLocation = new Point();
	private int modifiers;
	private int buttons;
	private boolean pastThreshold;
	private Command command;
	private Cursor defaultCursor;
	private Cursor disabledCursor;
	private AutoexposeHelper autoexposeHelper;
	private boolean autoexposing;

	public void activate() {
		active = true;
		state = STATE_INITIAL;
		buttons = 0;
		pastThreshold = false;
		command = null;
		refreshCursor();
	}

	public void deactivate() {
		active = false;
		command = null;
		autoexposing = false;
	}

	protected boolean isActive() {
		return active;
	}

	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
	}

	protected EditDomain getDomain() {
		return domain;
	}

	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}

	protected EditPartViewer getCurrentViewer() {
		return viewer;
	}

	public void setProperties(Map properties) {
		if (properties == null) {
			return;
		}
		for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			applyProperty(entry.getKey(), entry.getValue());
		}
	}

	protected void applyProperty(Object key, Object value) {
		// This stub reads only this key and drops all others; GEF's AbstractTool also applies a
		// String key to the tool's bean property of that name.
		if (PROPERTY_UNLOAD_WHEN_FINISHED.equals(key) && value instanceof Boolean) {
			setUnloadWhenFinished(((Boolean) value).booleanValue());
		}
	}

	protected boolean unloadWhenFinished() {
		return unloadWhenFinished;
	}

	public void setUnloadWhenFinished(boolean value) {
		unloadWhenFinished = value;
	}

	// ---- state ----

	protected int getState() {
		return state;
	}

	protected void setState(int state) {
		this.state = state;
	}

	protected boolean isInState(int mask) {
		return (state & mask) != 0;
	}

	protected boolean stateTransition(int from, int to) {
		if (isInState(from)) {
			setState(to);
			return true;
		}
		return false;
	}

	// ---- input ----

	/** Current mouse location in viewer control coordinates; a copy the caller may change. */
	protected Point getLocation() {
		return location.getCopy();
	}

	protected Point getStartLocation() {
		return startLocation.getCopy();
	}

	protected Dimension getDragMoveDelta() {
		return location.getDifference(startLocation);
	}

	protected boolean movedPastThreshold() {
		return pastThreshold;
	}

	/** SWT modifier mask (SWT.CTRL, SWT.SHIFT, SWT.ALT, SWT.COMMAND) held at the last event. */
	protected int getModifiers() {
		return modifiers;
	}

	protected boolean isModifierDown(int mask) {
		return (modifiers & mask) != 0;
	}

	protected boolean isAnyButtonDown() {
		return buttons != 0;
	}

	private void readMouse(MouseEvent e, EditPartViewer v) {
		setViewer(v);
		location.setLocation(e.x, e.y);
		modifiers = e.stateMask & SWT.MODIFIER_MASK;
	}

	private static int buttonMask(int button) {
		return button >= 1 && button <= 5 ? 1 << (button - 1) : 0;
	}

	// ---- Tool events ----

	public void mouseDown(MouseEvent e, EditPartViewer v) {
		readMouse(e, v);
		if ((e.stateMask & SWT.BUTTON_MASK) == 0) {
			// no button is held: a release that never came (the press that opened a context menu) is forgotten
			buttons = 0;
		}
		if (buttons == 0) {
			startLocation = location.getCopy();
			pastThreshold = false;
		}
		buttons |= buttonMask(e.button);
		handleButtonDown(e.button);
	}

	public void mouseUp(MouseEvent e, EditPartViewer v) {
		readMouse(e, v);
		buttons &= ~buttonMask(e.button);
		handleButtonUp(e.button);
	}

	public void mouseDoubleClick(MouseEvent e, EditPartViewer v) {
		readMouse(e, v);
		handleDoubleClick(e.button);
	}

	public void mouseDrag(MouseEvent e, EditPartViewer v) {
		boolean wasPast = pastThreshold;
		readMouse(e, v);
		if (!pastThreshold) {
			Dimension d = getDragMoveDelta();
			pastThreshold = Math.abs(d.width) > DRAG_THRESHOLD || Math.abs(d.height) > DRAG_THRESHOLD;
		}
		handleDrag();
		if (pastThreshold) {
			if (!wasPast) {
				handleDragStarted();
			}
			handleDragInProgress();
			startAutoexpose();
		}
	}

	public void mouseMove(MouseEvent e, EditPartViewer v) {
		readMouse(e, v);
		handleMove();
	}

	public void mouseHover(MouseEvent e, EditPartViewer v) {
		readMouse(e, v);
		handleHover();
	}

	/**
	 * The body is empty in this stub, so wheel handlers registered on the viewer, such as a zoom
	 * handler, never run; GEF's AbstractTool passes the event to the MouseWheelHandler the viewer
	 * holds for the pressed modifiers.
	 */
	public void mouseWheelScrolled(Event event, EditPartViewer v) {
		// the canvas scrolls by itself
	}

	public void viewerEntered(MouseEvent e, EditPartViewer v) {
		readMouse(e, v);
		handleViewerEntered();
	}

	public void viewerExited(MouseEvent e, EditPartViewer v) {
		readMouse(e, v);
		handleViewerExited();
	}

	public void keyDown(KeyEvent e, EditPartViewer v) {
		setViewer(v);
		modifiers = (e.stateMask | modifierOf(e.keyCode)) & SWT.MODIFIER_MASK;
		if (!handleKeyDown(e) && v != null && v.getKeyHandler() != null) {
			v.getKeyHandler().keyPressed(e);
		}
	}

	public void keyUp(KeyEvent e, EditPartViewer v) {
		setViewer(v);
		modifiers = e.stateMask & ~modifierOf(e.keyCode) & SWT.MODIFIER_MASK;
		if (!handleKeyUp(e) && v != null && v.getKeyHandler() != null) {
			v.getKeyHandler().keyReleased(e);
		}
	}

	private static int modifierOf(int keyCode) {
		return (keyCode & SWT.MODIFIER_MASK) == keyCode ? keyCode : 0;
	}

	public void keyTraversed(TraverseEvent e, EditPartViewer v) {
		setViewer(v);
		handleKeyTraversed(e);
	}

	public void focusGained(FocusEvent e, EditPartViewer v) {
		setViewer(v);
		handleFocusGained();
	}

	public void focusLost(FocusEvent e, EditPartViewer v) {
		setViewer(v);
		handleFocusLost();
	}

	public void nativeDragStarted(DragSourceEvent e, EditPartViewer v) {
		setViewer(v);
		handleNativeDragStarted(e);
	}

	public void nativeDragFinished(DragSourceEvent e, EditPartViewer v) {
		setViewer(v);
		handleNativeDragFinished(e);
	}

	// ---- hooks ----

	protected boolean handleButtonDown(int button) {
		return false;
	}

	protected boolean handleButtonUp(int button) {
		return false;
	}

	protected boolean handleDoubleClick(int button) {
		return false;
	}

	protected boolean handleDrag() {
		return false;
	}

	protected boolean handleDragStarted() {
		return false;
	}

	protected boolean handleDragInProgress() {
		return false;
	}

	protected boolean handleMove() {
		return false;
	}

	protected boolean handleHover() {
		return false;
	}

	protected boolean handleViewerEntered() {
		return false;
	}

	protected boolean handleViewerExited() {
		return false;
	}

	/** Escape during a drag cancels it; other keys are left to the viewer's key handler. */
	protected boolean handleKeyDown(KeyEvent e) {
		if (e.keyCode == SWT.ESC && isInState(STATE_DRAG | STATE_DRAG_IN_PROGRESS)) {
			setState(STATE_INVALID);
			return handleInvalidInput();
		}
		return false;
	}

	protected boolean handleKeyUp(KeyEvent e) {
		return false;
	}

	protected void handleKeyTraversed(TraverseEvent e) {
	}

	protected boolean handleFocusGained() {
		return false;
	}

	protected boolean handleFocusLost() {
		return false;
	}

	protected boolean handleNativeDragStarted(DragSourceEvent e) {
		return false;
	}

	protected boolean handleNativeDragFinished(DragSourceEvent e) {
		return false;
	}

	protected boolean handleInvalidInput() {
		setCurrentCommand(null);
		return true;
	}

	/**
	 * Called when the tool's work is done. The domain's active tool goes back to the default tool (or is
	 * restarted when it stays loaded); a drag tracker run by another tool is left to that tool.
	 */
	protected void handleFinished() {
		if (domain == null || domain.getActiveTool() != this) {
			return;
		}
		if (unloadWhenFinished()) {
			domain.loadDefaultTool();
		} else {
			deactivate();
			activate();
		}
	}

	// ---- commands ----

	/** The command the tool would run now; null by default. */
	protected Command getCommand() {
		return null;
	}

	protected Command getCurrentCommand() {
		return command;
	}

	protected void setCurrentCommand(Command c) {
		command = c;
		refreshCursor();
	}

	protected void executeCurrentCommand() {
		Command c = getCurrentCommand();
		if (c != null && c.canExecute() && domain != null) {
			domain.getCommandStack().execute(c);
		}
		setCurrentCommand(null);
	}

	// ---- cursor ----

	protected Cursor calculateCursor() {
		if (isInState(STATE_INITIAL | STATE_TERMINAL)) {
			return getDefaultCursor();
		}
		Command c = getCurrentCommand();
		return c != null && c.canExecute() ? getDefaultCursor() : getDisabledCursor();
	}

	protected void refreshCursor() {
		if (active && viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed()) {
			viewer.setCursor(calculateCursor());
		}
	}

	protected Cursor getDefaultCursor() {
		return defaultCursor != null ? defaultCursor : Cursors.ARROW;
	}

	public void setDefaultCursor(Cursor cursor) {
		defaultCursor = cursor;
	}

	protected Cursor getDisabledCursor() {
		return disabledCursor != null ? disabledCursor : Cursors.NO;
	}

	public void setDisabledCursor(Cursor cursor) {
		disabledCursor = cursor;
	}

	// ---- autoexpose: scrolls the canvas while a drag stays near its border ----

	protected AutoexposeHelper getAutoexposeHelper() {
		return autoexposeHelper;
	}

	protected void setAutoexposeHelper(AutoexposeHelper helper) {
		autoexposeHelper = helper;
	}

	private Point exposeStep() {
		Control c = viewer == null ? null : viewer.getControl();
		if (!(c instanceof FigureCanvas) || c.isDisposed()) {
			return null;
		}
		Rectangle area = c.getBounds();
		int dx = location.x < AUTOEXPOSE_BAND ? -AUTOEXPOSE_STEP
				: location.x > area.width - AUTOEXPOSE_BAND ? AUTOEXPOSE_STEP : 0;
		int dy = location.y < AUTOEXPOSE_BAND ? -AUTOEXPOSE_STEP
				: location.y > area.height - AUTOEXPOSE_BAND ? AUTOEXPOSE_STEP : 0;
		return dx == 0 && dy == 0 ? null : new Point(dx, dy);
	}

	private boolean autoexposeWanted() {
		return active && isAnyButtonDown() && isInState(STATE_DRAG_IN_PROGRESS | MAX_STATE << 1) && exposeStep() != null;
	}

	private void startAutoexpose() {
		if (autoexposing || !autoexposeWanted()) {
			return;
		}
		autoexposing = true;
		Display.getCurrent().timerExec(60, this::autoexposeTick);
	}

	private void autoexposeTick() {
		if (!autoexposing || !autoexposeWanted()) {
			autoexposing = false;
			return;
		}
		doAutoexpose();
		Display.getCurrent().timerExec(60, this::autoexposeTick);
	}

	/** Scrolls the viewer one step toward the border the pointer is near and updates the drag. */
	protected void doAutoexpose() {
		// This stub ignores the helper given to setAutoexposeHelper and scrolls 12 pixels whenever
		// the pointer is within 18 pixels of a canvas edge; in GEF that AutoexposeHelper does the
		// scrolling.
		Point step = exposeStep();
		if (step == null) {
			return;
		}
		FigureCanvas canvas = (FigureCanvas) viewer.getControl();
		Point view = canvas.getViewport().getViewLocation();
		canvas.scrollTo(view.x + step.x, view.y + step.y);
		handleAutoexpose();
	}

	protected void handleAutoexpose() {
		handleDragInProgress();
	}

	public String toString() {
		return getClass().getSimpleName() + "[state=" + state + "]";
	}
}
