/* Stand-in for GEF (org.eclipse.gef.tools): in-place editing of a part's text, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows a cell editor on the viewer control over the edited part's figure. Applying the value (Enter or
 * focus loss) commits: the part's command for a DirectEditRequest carrying the cell editor runs on the
 * command stack; then the editor is brought down. Escape brings it down without a command.
 */
public abstract class DirectEditManager {
	private GraphicalEditPart source;
	private final Class editorType;
	private CellEditorLocator locator;
	private final Object feature;
	private CellEditor cellEditor;
	private DirectEditRequest request;
	private boolean dirty;
	private boolean committing;
	private boolean feedbackShown;
	private ICellEditorListener editorListener;
	private AncestorListener ancestorListener;

	public DirectEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator) {
		this(source, editorType, locator, null);
	}

	public DirectEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator, Object feature) {
		this.source = source;
		this.editorType = editorType;
		this.locator = locator;
		this.feature = feature;
	}

	/** Creates the cell editor on the viewer control, initialises, places and focuses it. */
	public void show() {
		if (cellEditor != null) {
			return;
		}
		Control control = source.getViewer().getControl();
		cellEditor = createCellEditorOn((Composite) control);
		if (cellEditor == null) {
			return;
		}
		initCellEditor();
		cellEditor.activate();
		placeCellEditor();
		hookListeners();
		if (cellEditor.getControl() != null) {
			cellEditor.getControl().setVisible(true);
		}
		cellEditor.setFocus();
		showFeedback();
	}

	/** Instantiates the editor type through its (Composite, int) or (Composite) constructor. */
	protected CellEditor createCellEditorOn(Composite composite) {
		if (editorType == null) {
			return null;
		}
		// GEF's DirectEditManager tries only a (Composite) constructor and gives null when that
		// fails. This stub first tries (Composite, int) with SWT.SINGLE and throws
		// IllegalStateException when neither constructor works.
		try {
			try {
				return (CellEditor) editorType.getConstructor(Composite.class, int.class).newInstance(composite, SWT.SINGLE);
			} catch (NoSuchMethodException e) {
				return (CellEditor) editorType.getConstructor(Composite.class).newInstance(composite);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create cell editor " + editorType.getName(), e);
		}
	}

	/** Called once by show() after the cell editor was created; subclasses put the initial value in. */
	protected void initCellEditor() {
	}

	protected void placeCellEditor() {
		if (locator != null && cellEditor != null) {
			locator.relocate(cellEditor);
		}
	}

	private void hookListeners() {
		editorListener = new ICellEditorListener() {
			public void applyEditorValue() {
				commit();
			}

			public void cancelEditor() {
				bringDown();
			}

			public void editorValueChanged(boolean oldValidState, boolean newValidState) {
				setDirty(true);
				showFeedback();
			}
		};
		cellEditor.addListener(editorListener);
		IFigure figure = source.getFigure();
		ancestorListener = new AncestorListener.Stub() {
			public void ancestorMoved(IFigure ancestor) {
				placeCellEditor();
			}
		};
		figure.addAncestorListener(ancestorListener);
	}

	private void unhookListeners() {
		if (cellEditor != null && editorListener != null) {
			cellEditor.removeListener(editorListener);
		}
		if (ancestorListener != null) {
			source.getFigure().removeAncestorListener(ancestorListener);
		}
		editorListener = null;
		ancestorListener = null;
	}

	/** Runs the part's direct edit command if the value changed, then brings the editor down. */
	protected void commit() {
		if (committing || cellEditor == null) {
			return;
		}
		committing = true;
		try {
			eraseFeedback();
			if (isDirty()) {
				Command command = source.getCommand(getDirectEditRequest());
				if (command != null && command.canExecute()) {
					source.getViewer().getEditDomain().getCommandStack().execute(command);
				}
			}
		} finally {
			bringDown();
			committing = false;
		}
	}

	/** Erases the feedback and disposes the cell editor. */
	protected void bringDown() {
		eraseFeedback();
		unhookListeners();
		CellEditor editor = cellEditor;
		cellEditor = null;
		request = null;
		dirty = false;
		if (editor != null) {
			editor.deactivate();
			// disposed at once: a key that brought the editor down (e.g. Tab) then goes no further to its control
			editor.dispose();
		}
	}

	protected DirectEditRequest createDirectEditRequest() {
		return new DirectEditRequest(RequestConstants.REQ_DIRECT_EDIT);
	}

	protected DirectEditRequest getDirectEditRequest() {
		if (request == null) {
			request = createDirectEditRequest();
		}
		request.setCellEditor(cellEditor);
		request.setDirectEditFeature(feature);
		return request;
	}

	protected void showFeedback() {
		if (cellEditor != null) {
			source.showSourceFeedback(getDirectEditRequest());
			feedbackShown = true;
		}
	}

	protected void eraseFeedback() {
		if (feedbackShown) {
			source.eraseSourceFeedback(getDirectEditRequest());
		}
		feedbackShown = false;
	}

	protected CellEditor getCellEditor() {
		return cellEditor;
	}

	protected void setCellEditor(CellEditor editor) {
		cellEditor = editor;
	}

	protected GraphicalEditPart getEditPart() {
		return source;
	}

	protected void setEditPart(GraphicalEditPart part) {
		source = part;
	}

	protected CellEditorLocator getLocator() {
		return locator;
	}

	public void setLocator(CellEditorLocator locator) {
		this.locator = locator;
	}

	protected boolean isDirty() {
		return dirty;
	}

	protected void setDirty(boolean value) {
		dirty = value;
	}
}
