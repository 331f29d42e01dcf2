package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Base class for actions that operate on T type transfer objects.
 *
 */
@SuppressWarnings("unchecked")
public abstract class AbstractActionTyped<T extends EObject> extends
		AbstractActionHandler {

    /**
     * Shared empty list of adapters.
     */
    public final static List<Adapter> EMPTY_ADAPTERS = Collections
	    .<Adapter> emptyList();

    /**
     * Maintain a reference to the first selected part
     */
    private GraphicalEditPart part;

    /**
     * Maintain a reference to all selected parts
     */
    private final HashSet<GraphicalEditPart> parts = new HashSet<GraphicalEditPart>();

    /**
     * Maintain a reference to the transaction domain which can be used for
     * executing commands on the currently selected element.
     */
    private TransactionalEditingDomain editDomain;

    /**
     * Maintain a reference to the first selected transfer object.
     */
    private T element;

    /**
     * Maintain a reference to the type of the currently selected transfer
     * objects
     */
    private final Class<T> type;

    /**
     * type is the class the first selected part must resolve to; getModelElement passes it to
     * SDDiagramUtil.getModelElement.
     */
    public AbstractActionTyped(final IWorkbenchPage workbenchPage,
	    final Class<T> type) {
	super(workbenchPage);
	this.type = type;
    }

    @Override
    public void init() {
	super.init();
	doInit();
    }

    @Override
    protected void doRun(final IProgressMonitor progressMonitor) {
	updateElements();
	if (!getParts().isEmpty() && getElement() != null
		&& getEditDomain() != null) {
	    getEditDomain().getCommandStack().execute(
		    new RecordingCommand(getEditDomain()) {
			@Override
			public String getLabel() {
			    return getText();
			}

			@Override
			protected void doExecute() {
			    AbstractActionTyped.this.doExecute();

			}

		    });
	}

    }

    /**
     * Enabled exactly when the current selection resolves to an element of type T.
     */
    public void refresh() {
	updateElements();
	if (getElement() != null) {
	    setEnabled(true);
	} else {
	    setEnabled(false);
	}
    }

    public T getElement() {
	return this.element;
    }

    public GraphicalEditPart getPart() {
	return this.part;
    }

    public HashSet<GraphicalEditPart> getParts() {
	return this.parts;
    }

    /**
     * Recomputed from the current element on every call and overwrites the cached field; null when
     * there is no element or it belongs to no transactional domain.
     */
    public TransactionalEditingDomain getEditDomain() {
	TransactionalEditingDomain domain = null;
	if (getElement() != null) {
	    domain = TransactionUtil.getEditingDomain(this.element);
	}
	if (this.editDomain != domain) {
	    this.editDomain = domain;
	}
	return this.editDomain;
    }

    protected void addPart(final GraphicalEditPart p) {
	this.parts.add(p);
    }

    protected void setPart(final GraphicalEditPart part) {
	this.part = part;
    }

    protected void setElement(final T element) {
	this.element = element;
    }

    protected Class<T> getType() {
	return this.type;
    }

    protected abstract void doInit();

    /**
     * The first part comes only from the first selected object, so it is null when that object is
     * neither kind of part, even if later objects are.
     */
    protected void updateElements() {
	GraphicalEditPart firstPart = null;
	final Object selectedElement = getStructuredSelection()
		.getFirstElement();

	if (selectedElement instanceof GraphicalEditPart) {
	    firstPart = (GraphicalEditPart) selectedElement;
	} else if (selectedElement instanceof SDOperationCallTOLinkEditPart) {
	    firstPart = (GraphicalEditPart) ((SDOperationCallTOLinkEditPart) selectedElement)
		    .getSource();
	}

	setPart(firstPart);

	final Iterator<?> it = getStructuredSelection().iterator();
	// Cleared before refilling so parts always mirrors the current selection; the set merges
	// duplicates, such as two links with the same source part.
	this.parts.clear();
	while (it.hasNext()) {
	    final Object next = it.next();
	    if (next instanceof GraphicalEditPart) {
		this.parts.add((GraphicalEditPart) next);
	    } else {
		// links contribute their source part
		if (next instanceof SDOperationCallTOLinkEditPart) {
		    this.parts
			    .add((GraphicalEditPart) ((SDOperationCallTOLinkEditPart) next)
				    .getSource());
		}
	    }
	}

	// With no first part, getModelElement falls back to any part in the set.
	setElement(getModelElement(firstPart));
	// Called only to refresh the cached editing domain for the new element.
	getEditDomain();
    }

    /**
     * Returns a element of the type defined in the constructor or
     * <code>null</code> either if something went wrong (e.g. a class target is
     * requested for an interface or no parts or elements are selected.
     */
    protected T getModelElement(GraphicalEditPart p) {
	GraphicalEditPart tmpPart = p;
	// HashSet order is undefined, so this fallback is not necessarily the earliest selected part.
	if (tmpPart == null && !this.parts.isEmpty()) {
	    tmpPart = this.parts.iterator().next();
	}
	if (tmpPart == null) {
	    return null;
	}
	return (T) SDDiagramUtil.getModelElement(tmpPart, getType());
    }

    /**
     * Uses the first part only, with no fallback to the other selected parts.
     */
    protected T getModelElement() {
	return (T) SDDiagramUtil.getModelElement(getPart(), getType());
    }

    protected abstract void doExecute();

}
