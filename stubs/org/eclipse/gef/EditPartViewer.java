/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A viewer of edit parts: root edit part and contents, registries (model -> part, figure -> part),
 * selection and focus, key handler and context menu. The selection events carry the selected edit parts.
 */
public interface EditPartViewer extends ISelectionProvider {

	/** Condition used when searching edit parts at a location. */
	interface Conditional {
		boolean evaluate(EditPart editpart);
	}

	Control createControl(Composite composite);
	Control getControl();
	void setControl(Control control);

	EditDomain getEditDomain();
	void setEditDomain(EditDomain domain);

	EditPartFactory getEditPartFactory();
	void setEditPartFactory(EditPartFactory factory);

	RootEditPart getRootEditPart();
	void setRootEditPart(RootEditPart root);

	EditPart getContents();
	void setContents(EditPart editpart);
	void setContents(Object contents);

	/** Model object -> edit part (also holds the root under LayerManager.ID). */
	Map getEditPartRegistry();

	/** Figure -> edit part. */
	Map getVisualPartMap();

	EditPart findObjectAt(Point location);
	EditPart findObjectAtExcluding(Point location, Collection exclusionSet);
	EditPart findObjectAtExcluding(Point location, Collection exclusionSet, Conditional conditional);

	void select(EditPart editpart);
	void appendSelection(EditPart editpart);
	void deselect(EditPart editpart);
	void deselectAll();
	List getSelectedEditParts();

	EditPart getFocusEditPart();
	void setFocus(EditPart focus);

	void reveal(EditPart editpart);
	void flush();

	KeyHandler getKeyHandler();
	void setKeyHandler(KeyHandler keyHandler);

	MenuManager getContextMenu();
	void setContextMenu(MenuManager contextMenu);

	Object getProperty(String key);
	void setProperty(String key, Object value);

	void setCursor(Cursor cursor);
}
