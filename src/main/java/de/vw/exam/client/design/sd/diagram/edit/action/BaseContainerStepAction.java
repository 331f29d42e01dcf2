/*
 * Shared logic for expanding and collapsing container steps. updateElements narrows the selection
 * to parts that have shape compartments and takes the step of the first one, refresh enables the
 * action when such a part exists, and doExecute(int) sets the collapsed flag on each compartment's
 * drawer style. Subclasses pass ACTION_EXPAND or ACTION_COLLAPSE; any other value changes no style
 * but still invalidates and revalidates the figures.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeEditPart;
import org.eclipse.gmf.runtime.notation.DrawerStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.ui.IWorkbenchPage;

@SuppressWarnings("unchecked")
public abstract class BaseContainerStepAction extends
		AbstractActionTyped<SDContainerStepTO> {

    /**
     * Values for doExecute(int) that choose which way the collapsed flag is set.
     */
    public static final int ACTION_EXPAND = 1;
    public static final int ACTION_COLLAPSE = 2;

    public BaseContainerStepAction(final IWorkbenchPage workbenchPage) {
	super(workbenchPage, SDContainerStepTO.class);
    }

    protected void doExecute(final int action) {
	final ArrayList<ShapeCompartmentEditPart> compartments = new ArrayList<ShapeCompartmentEditPart>();
	for (final GraphicalEditPart part : getParts()) {
	    compartments.addAll(SDDiagramUtil.getTypedChildEditParts(part,
		    ShapeCompartmentEditPart.class));
	}

	// other selections confuses the auto size of the gmf elements.
	final EditPartViewer viewer = getPart().getViewer();
	viewer.deselectAll();
	viewer.select(getPart());
	
	for (final ShapeCompartmentEditPart compartment : compartments) {
	    final View view = (View) SDDiagramUtil.getTypedModel(compartment,
		    View.class);
	    final DrawerStyle style = (DrawerStyle) view
		    .getStyle(NotationPackage.eINSTANCE.getDrawerStyle());
	    if (style == null) {
		continue;
	    }
	    if (ACTION_EXPAND == action) {
		style.setCollapsed(false);
		compartment.notifyChanged(new NotificationImpl(
			-1, null, style));
	    } else if (ACTION_COLLAPSE == action) {
		style.setCollapsed(true);
		compartment.notifyChanged(new NotificationImpl(
			-1, null, style));
		// deselect step
		for (final ShapeEditPart child : SDDiagramUtil
			.getTypedChildEditParts(compartment, ShapeEditPart.class)) {
		    viewer.deselect(child);
		}
	    }
	    // Each compartment's figure tree is invalidated here, and the root figure is revalidated
	    // once after the loop.
	    compartment.getFigure().invalidateTree();
	}
	FigureUtilities.getRoot(getPart().getFigure()).revalidate();
    }	
    
    @Override
    public void refresh() {
	super.refresh();
    	// updateElements already dropped parts without compartments, so the first part met becomes
    	// the current part and enables the action; HashSet order decides which one.
    	for (final GraphicalEditPart p : getParts()) {
	    final boolean b = !SDDiagramUtil.getTypedChildEditParts(p,
		    ShapeCompartmentEditPart.class).isEmpty();
	    if (b) {
		setPart(p);
		setEnabled(b);
		return;
	    }
	}
    }

    @Override
    protected void updateElements() {
	super.updateElements();

	GraphicalEditPart firstElement = null;
	// Removing through the iterator shrinks the shared parts set, so doExecute and refresh only
	// see container parts.
	for (final Iterator<GraphicalEditPart> it = getParts().iterator(); it
		.hasNext();) {
	    final GraphicalEditPart next = it.next();
	    final boolean b = !SDDiagramUtil.getTypedChildEditParts(next,
		    ShapeCompartmentEditPart.class).isEmpty();
	    if (b) {
		if (firstElement == null) {
		    firstElement = next;
		}
	    } else {
		it.remove();
	    }
	}

	// Only the element is replaced; getPart still holds the base class's first selected part until
	// refresh changes it.
	setElement((SDContainerStepTO) SDDiagramUtil.getModelElement(
		firstElement, SDContainerStepTO.class));
    }

}
