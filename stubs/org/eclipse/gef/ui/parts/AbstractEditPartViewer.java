/* Stand-in for GEF (org.eclipse.gef.ui.parts): base of the viewers, written for this project, not the real library. */
package org.eclipse.gef.ui.parts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.RootEditPart;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Keeps what every viewer has: root and contents parts, the model-to-part registry, the figure-to-part map,
 * the selection (primary = last) with selection events, focus part, key handler, context menu and
 * properties. The control's mouse, key, traverse and focus events go to the edit domain.
 */
public abstract class AbstractEditPartViewer implements EditPartViewer {
	private final Map editPartRegistry = new HashMap();
	private final Map visualPartMap = new HashMap();
	private final List<EditPart> selection = new ArrayList<>();
	private final List<ISelectionChangedListener> selectionListeners = new ArrayList<>();
	private final Map<String, Object> properties = new HashMap<>();
	private Control control;
	private EditDomain domain;
	private EditPartFactory factory;
	private RootEditPart rootEditPart;
	private KeyHandler keyHandler;
	private MenuManager contextMenu;
	private EditPart focusPart;
	private EditPart focusShown;

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
		if (control == null) {
			return;
		}
		hookControl();
		if (contextMenu != null) {
			control.setMenu(contextMenu.createContextMenu(control));
		}
		if (rootEditPart != null && !rootEditPart.isActive()) {
			rootEditPart.activate();
		}
	}

	/** Passes the control's input events to the edit domain and deactivates the parts on dispose. */
	protected void hookControl() {
		// Mouse, key, traverse and focus events go straight from the SWT control to the edit
		// domain, and no drag-and-drop adapters are installed; GEF's graphical viewers route input
		// through a draw2d event dispatcher.
		Control c = control;
		c.addMouseListener(new MouseListener() {
			public void mouseDown(MouseEvent e) {
				if (!c.isDisposed() && !c.isFocusControl()) {
					c.forceFocus();
				}
				if (domain != null) {
					domain.mouseDown(e, AbstractEditPartViewer.this);
				}
			}

			public void mouseUp(MouseEvent e) {
				if (domain != null) {
					domain.mouseUp(e, AbstractEditPartViewer.this);
				}
			}

			public void mouseDoubleClick(MouseEvent e) {
				if (domain != null) {
					domain.mouseDoubleClick(e, AbstractEditPartViewer.this);
				}
			}
		});
		c.addMouseMoveListener((MouseMoveListener) e -> {
			if (domain == null) {
				return;
			}
			if ((e.stateMask & SWT.BUTTON_MASK) != 0) {
				domain.mouseDrag(e, this);
			} else {
				domain.mouseMove(e, this);
			}
		});
		c.addMouseTrackListener(new MouseTrackListener() {
			public void mouseEnter(MouseEvent e) {
				if (domain != null) {
					domain.viewerEntered(e, AbstractEditPartViewer.this);
				}
			}

			public void mouseExit(MouseEvent e) {
				if (domain != null) {
					domain.viewerExited(e, AbstractEditPartViewer.this);
				}
			}

			public void mouseHover(MouseEvent e) {
				if (domain != null) {
					domain.mouseHover(e, AbstractEditPartViewer.this);
				}
			}
		});
		c.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (domain != null) {
					domain.keyDown(e, AbstractEditPartViewer.this);
				} else if (keyHandler != null) {
					keyHandler.keyPressed(e);
				}
			}

			public void keyReleased(KeyEvent e) {
				if (domain != null) {
					domain.keyUp(e, AbstractEditPartViewer.this);
				} else if (keyHandler != null) {
					keyHandler.keyReleased(e);
				}
			}
		});
		c.addTraverseListener(e -> {
			if (domain != null) {
				domain.keyTraversed(e, this);
			}
		});
		c.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (domain != null) {
					domain.focusGained(e, AbstractEditPartViewer.this);
				}
			}

			public void focusLost(FocusEvent e) {
				if (domain != null) {
					domain.focusLost(e, AbstractEditPartViewer.this);
				}
			}
		});
		c.addDisposeListener(e -> handleDispose());
	}

	protected void handleDispose() {
		if (rootEditPart != null && rootEditPart.isActive()) {
			rootEditPart.deactivate();
		}
	}

	public EditDomain getEditDomain() {
		return domain;
	}

	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
	}

	public EditPartFactory getEditPartFactory() {
		return factory;
	}

	public void setEditPartFactory(EditPartFactory factory) {
		this.factory = factory;
	}

	public RootEditPart getRootEditPart() {
		return rootEditPart;
	}

	public void setRootEditPart(RootEditPart root) {
		if (rootEditPart != null) {
			if (rootEditPart.isActive()) {
				rootEditPart.deactivate();
			}
			rootEditPart.setViewer(null);
		}
		rootEditPart = root;
		if (root != null) {
			root.setViewer(this);
			if (control != null && !root.isActive()) {
				root.activate();
			}
		}
	}

	public EditPart getContents() {
		return rootEditPart == null ? null : rootEditPart.getContents();
	}

	public void setContents(EditPart editpart) {
		rootEditPart.setContents(editpart);
	}

	/** Makes the contents part for the model through the edit part factory. */
	public void setContents(Object contents) {
		// A null model or a missing factory gives null contents here; GEF's viewer asserts that a
		// factory is set and always asks it for the part.
		setContents(contents == null || factory == null ? null : factory.createEditPart(null, contents));
	}

	public Map getEditPartRegistry() {
		return editPartRegistry;
	}

	public Map getVisualPartMap() {
		return visualPartMap;
	}

	public EditPart findObjectAt(Point location) {
		return findObjectAtExcluding(location, null, null);
	}

	public EditPart findObjectAtExcluding(Point location, Collection exclusionSet) {
		return findObjectAtExcluding(location, exclusionSet, null);
	}

	/** Parts whose class is in the exclusion set are skipped like parts failing the condition. */
	protected static boolean accepts(EditPart part, Collection exclusionSet, Conditional conditional) {
		if (exclusionSet != null) {
			for (Object o : exclusionSet) {
				// An entry matches the part itself or a class the part is an instance of; GEF's
				// graphical viewer treats the exclusion set as figures to skip during the hit
				// test.
				if (o == part || o instanceof Class && ((Class) o).isInstance(part)) {
					return false;
				}
			}
		}
		return conditional == null || conditional.evaluate(part);
	}

	// ---- selection ----

	public void select(EditPart editpart) {
		if (selection.size() == 1 && selection.get(0) == editpart) {
			return;
		}
		clearSelection();
		appendSelection(editpart);
		if (selection.isEmpty()) {
			selectionChanged();
		}
	}

	/** Adds the part as the new primary selection; parts that are not selectable are ignored. */
	public void appendSelection(EditPart editpart) {
		if (editpart == null || !editpart.isSelectable()) {
			return;
		}
		if (!selection.isEmpty() && selection.get(selection.size() - 1) != editpart) {
			selection.get(selection.size() - 1).setSelected(EditPart.SELECTED);
		}
		selection.remove(editpart);
		selection.add(editpart);
		editpart.setSelected(EditPart.SELECTED_PRIMARY);
		selectionChanged();
	}

	public void deselect(EditPart editpart) {
		if (!selection.remove(editpart)) {
			return;
		}
		editpart.setSelected(EditPart.SELECTED_NONE);
		if (!selection.isEmpty()) {
			selection.get(selection.size() - 1).setSelected(EditPart.SELECTED_PRIMARY);
		}
		selectionChanged();
	}

	public void deselectAll() {
		clearSelection();
		selectionChanged();
	}

	private void clearSelection() {
		List<EditPart> old = new ArrayList<>(selection);
		selection.clear();
		for (EditPart part : old) {
			part.setSelected(EditPart.SELECTED_NONE);
		}
		focusPart = null;
	}

	/** A copy of the selected parts, primary selection last. */
	public List getSelectedEditParts() {
		return new ArrayList<>(selection);
	}

	/** The selected parts, or the contents part when nothing is selected. */
	public ISelection getSelection() {
		if (selection.isEmpty() && getContents() != null) {
			return new StructuredSelection(getContents());
		}
		return new StructuredSelection(new ArrayList<>(selection));
	}

	public void setSelection(ISelection newSelection) {
		if (!(newSelection instanceof IStructuredSelection)) {
			return;
		}
		clearSelection();
		for (Object o : ((IStructuredSelection) newSelection).toList()) {
			if (o instanceof EditPart && ((EditPart) o).isSelectable() && !selection.contains(o)) {
				selection.add((EditPart) o);
			}
		}
		for (int i = 0; i < selection.size(); i++) {
			selection.get(i).setSelected(i == selection.size() - 1 ? EditPart.SELECTED_PRIMARY : EditPart.SELECTED);
		}
		selectionChanged();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.remove(listener);
	}

	protected void fireSelectionChanged() {
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (ISelectionChangedListener listener : new ArrayList<>(selectionListeners)) {
			listener.selectionChanged(event);
		}
	}

	private void selectionChanged() {
		updateFocus();
		fireSelectionChanged();
	}

	// ---- focus: the explicit focus part, else the primary selection ----

	public EditPart getFocusEditPart() {
		if (focusPart != null) {
			return focusPart;
		}
		// With nothing selected and no contents this returns null; GEF falls back to the root edit
		// part.
		return selection.isEmpty() ? getContents() : selection.get(selection.size() - 1);
	}

	public void setFocus(EditPart part) {
		focusPart = part;
		updateFocus();
	}

	private void updateFocus() {
		EditPart now = focusPart != null ? focusPart : selection.isEmpty() ? null : selection.get(selection.size() - 1);
		if (now == focusShown) {
			return;
		}
		EditPart old = focusShown;
		focusShown = now;
		if (old != null) {
			old.setFocus(false);
		}
		if (now != null) {
			now.setFocus(true);
		}
	}

	// ---- misc ----

	public KeyHandler getKeyHandler() {
		return keyHandler;
	}

	public void setKeyHandler(KeyHandler handler) {
		keyHandler = handler;
	}

	public MenuManager getContextMenu() {
		return contextMenu;
	}

	public void setContextMenu(MenuManager menu) {
		contextMenu = menu;
		if (control != null && !control.isDisposed() && menu != null) {
			control.setMenu(menu.createContextMenu(control));
		}
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * No listener is told of the change here; GEF's viewer fires a property change event for the
	 * key.
	 */
	public void setProperty(String key, Object value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	public void setCursor(Cursor cursor) {
		if (control != null && !control.isDisposed()) {
			control.setCursor(cursor);
		}
	}

	public void flush() {
	}

	public void reveal(EditPart editpart) {
	}
}
