/*
 * Lifeline edit part that blocks manual moving and resizing, strips composite commands down to
 * their semantic-create steps, and also acts as an EMF adapter on the sequence diagram's CTO.
 * createNodeFigure registers the part on the CTO, and setTarget, removeNotificationAdapters and
 * installNotificationAdapters keep that registration tied to the stored target. notifyChanged then
 * receives the CTO's events: a MOVE of a lifeline makes the parent refresh so the lifeline parts
 * follow the model order, while every other event goes to the inherited handling.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDLifelineTORootEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.SemanticCreateCommand;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ResizableShapeEditPolicy;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Represents an edit part for a {@link SDLifelineTO}.
 */
public class SDLifelineTOEditPart
    extends SDLifelineTORootEditPart implements Adapter {

    /**
     * The target.
     */
    private Notifier target;

    public SDLifelineTOEditPart(View view) {
        super(view);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.gef.editparts.AbstractEditPart#getCommand(org.eclipse.gef.Request
     * )
     */
    @Override
    public Command getCommand(final Request request) {
        // A resize request yields no command, so a lifeline cannot be resized by hand; this check
        // runs before the inherited lookup.
        if ("resize".equals(request.getType())) {
            // prevent manual resizing of lifelines
            return null;
        }
        // Moves are rejected only when they arrive as a ChangeBoundsRequest; a request of another
        // class typed "move" falls through to the inherited command.
        if ((request instanceof ChangeBoundsRequest)
            && "move".equals(request.getType())) {
            // prevent manual moving of lifelines
            return null;
        }
        Command command = super.getCommand(request);
        if (command instanceof ICommandProxy) {
            ICommandProxy proxy = (ICommandProxy)command;
            ICommand iCommand = proxy.getICommand();
            // From a composite command only the SemanticCreateCommand children remain. For
            // example, a composite of one create and two other commands ends up with just the
            // create. A command that is not a composite passes through unchanged.
            if (iCommand instanceof CompositeCommand) {
                CompositeCommand cc = (CompositeCommand)iCommand;
                for (Iterator<?> it = cc.iterator(); it.hasNext();) {
                    Object cmd = it.next();
                    if (!(cmd instanceof SemanticCreateCommand)) {
                        it.remove();
                    }
                }
                return command;
            }
        }
        return command;
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart#createNodeFigure
     * ()
     */
    @Override
    protected NodeFigure createNodeFigure() {
        NodeFigure figure = super.createNodeFigure();

        final SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(this, SDSequenceDiagramCTO.class);

        // From here on, changes on the sequence diagram CTO reach notifyChanged on this part.
        cto.eAdapters().add(this);

        return figure;
    }

    /**
     * Provides a drag policy with selection handles only at the top and bottom.
     */
    @Override
    public EditPolicy getPrimaryDragEditPolicy() {
        // Handles are made only at the north and south positions, so a selected lifeline shows
        // none on its sides or corners.
        ResizableShapeEditPolicy policy = new ResizableShapeEditPolicy() {
            @SuppressWarnings({ "unchecked" })
            @Override
            protected List createSelectionHandles() {
                List list = new ArrayList();
                createDragHandle(list, PositionConstants.NORTH);
                createDragHandle(list, PositionConstants.SOUTH);
                return list;
            }
        };
        return policy;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.emf.common.notify.Adapter#getTarget()
     */
    @Override
    public Notifier getTarget() {
        return target;
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.emf.common.notify.Adapter#setTarget(org.eclipse.emf.common
     * .notify.Notifier)
     */
    @Override
    public void setTarget(final Notifier notifier) {
        // Setting the same notifier again does nothing, so the registration is not removed and
        // added again.
        if (this.target == notifier) {
            return;
        }

        // The part leaves the old target's adapter list before the field changes, because
        // removeNotificationAdapters works on the current field.
        removeNotificationAdapters();
        this.target = notifier;
        installNotificationAdapters();
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.emf.common.notify.Adapter#isAdapterForType(java.lang.Object)
     */
    @Override
    public boolean isAdapterForType(final Object type) {
        // Returning false means type-based adapter lookups never select this part.
        return false;
    }

    /**
     * Deregisters as an adapter at the target.
     */
    protected void removeNotificationAdapters() {
        if (target != null) {
            EList<Adapter> adapters = target.eAdapters();
            adapters.remove(this);
        }
    }

    /**
     * Registers as an adapter at the target.
     */
    protected void installNotificationAdapters() {
        if (target != null) {
            EList<Adapter> adapters = target.eAdapters();
            // The contains check keeps this part in a target's adapter list at most once, so each
            // notification reaches it a single time.
            if (!adapters.contains(this)) {
                adapters.add(this);
            }
        }
    }

    /**
     * @see
     * org.eclipse.emf.common.notify.Adapter#notifyChanged(org.eclipse.emf.common
     * .notify.Notification)
     */
    @Override
    public void notifyChanged(Notification notification) {
        Object newValue = notification.getNewValue();
        EditPart parentPart = getParent();
        // Without a parent the part unregisters itself and ignores the notification.
        if (parentPart == null) {
            removeNotificationAdapters();
            return;
        }
        List<SDLifelineTOEditPart> siblings = SDDiagramUtil.getTypedChildEditParts(getParent(), SDLifelineTOEditPart.class);
        int oldIndex = siblings.indexOf(this);
        // Only MOVE notifications whose new value is a lifeline take this branch. All others,
        // including adds and removes, go to the inherited handler.
        if (notification.getEventType() == Notification.MOVE
            && newValue instanceof SDLifelineTO) {
            // A lifeline was moved in the diagram semantics: compare its index in the
            // semantic model and refresh the parent to update the lifeline order.
            SDLifelineTO lifeline = (SDLifelineTO)newValue;
            int newIndex = lifeline.getDiagram().getLifelines().indexOf(lifeline);
            if (newIndex != oldIndex) {
                siblings.indexOf(this);
            }
            // The parent is refreshed for every such move, whether or not the two indexes differ.
            parentPart.refresh();
        } else {
            super.notifyChanged(notification);
        }
    }

    @Override
    public List<IElementType> getMARelTypesOnTarget() {
        // The empty list means no relationship types are offered with a lifeline as target.
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<IElementType> getMATypesForSource(IElementType relationshipType) {
        // In the same way, no source types are offered for any relationship type.
        return Collections.EMPTY_LIST;
    }

}
