/*
 * Turns a typed action into an on/off toggle: refresh copies getState into the checked mark, and
 * each run inverts that state and then marks the selected part's editor dirty.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.ui.IWorkbenchPage;

public abstract class AbstractBooleanActionTyped<T extends EObject> extends
	AbstractActionTyped<T> {

    public AbstractBooleanActionTyped(final IWorkbenchPage workbenchPage,
	    final Class<T> type) {
	super(workbenchPage, type);
    }

    @Override
    public void refresh() {
	super.refresh();
	setChecked(getState());
    }

    protected abstract boolean getState();

    protected abstract void setState(boolean b);

    @Override
    protected void doExecute() {
	// Read first so the toggle flips whatever value is current.
	final boolean state = getState();
	setState(!state);
	SDDiagramUtil.markEditorDirty(getPart());
    }

}
