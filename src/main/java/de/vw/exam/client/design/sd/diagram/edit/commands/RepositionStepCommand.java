/*
 * Moves one or more step views to a new position inside their compartment and mirrors the new
 * order in the step model. setStepsToMove must run before execution to collect the views and the
 * compartment, and setNewIndex gives the target position. Execution first runs the inherited
 * reposition on the given element list. For each collected view it then moves the view among the
 * compartment's children and the step within whichever model list owns it, refreshing the
 * compartment after each move.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.commands.core.commands.RepositionEObjectCommand;
import org.eclipse.gmf.runtime.notation.View;

/**
 * The {@link RepositionStepCommand} is an extension of
 * {@link RepositionEObjectCommand}
 */
public class RepositionStepCommand extends RepositionEObjectCommand {

    public static final String LABEL = "Move Step";

    /**
     * Target child index; it grows during execution so that later steps land after earlier ones.
     */
    private int newIndex = 0;

    private final List<View> stepViews;

    private View compartmentView;

    private EditPart compartment;

    public RepositionStepCommand(final TransactionalEditingDomain editingDomain, final String label,
            final EList<?> elements, final EObject element, final int displacement) {
        // The unchecked cast hands the list to the superclass as an EObject list without checking
        // its element type.
        super(editingDomain, label, (EList<EObject>) elements, element, displacement);
        this.stepViews = new ArrayList<>();
    }

    public void setNewIndex(final int newIndex) {
        this.newIndex = newIndex;
    }

    public void setStepsToMove(final List<EditPart> stepsToMove) {
        for (final EditPart stepToMove : stepsToMove) {
            if (stepToMove != null) {
                this.stepViews.add(SDDiagramUtil.getTypedModel(stepToMove, View.class));
                // Overwritten for every non-null edit part, so the parent of the last one is used
                // for all steps.
                this.compartment = stepToMove.getParent();
                this.compartmentView = SDDiagramUtil.getTypedModel(this.compartment, View.class);
            }
        }
    }

    @Override
    protected CommandResult doExecuteWithResult(final IProgressMonitor progressMonitor, final IAdaptable info)
            throws ExecutionException {
        final CommandResult retVal = super.doExecuteWithResult(progressMonitor, info);
        boolean isFirstTime = true;
        for (final View stepView : this.stepViews) {
            if (stepView != null && this.compartmentView != null && this.compartment != null) {
                final int indexOf = this.compartmentView.getChildren().indexOf(stepView);
                // A step already at the target is skipped and does not count as the first move.
                if (indexOf == this.newIndex) {
                    continue;
                }
                // Example: newIndex 2 with steps at 5 and 6: the first moves to 2 unchanged; the
                // second (6 > 2) bumps newIndex to 3 and lands after it. A step from before the
                // target causes no bump.
                if ( (indexOf > this.newIndex) && !isFirstTime) {
                    this.newIndex++;
                }
                isFirstTime = false;
                ViewUtil.repositionChildAt(this.compartmentView, stepView, this.newIndex);
                final SDStepTO step = (SDStepTO) stepView.getElement();
                final SDContainerStepTO container = step.getContainer();
                // The owning model list is chosen by type: an alt-next sits in its alt's list, a
                // catch in its try's list, and any other step in its container's steps; the view's
                // index is reused for it.
                if (step instanceof SDAltNextTO) {
                    final SDAltNextTO nextStep = (SDAltNextTO) step;
                    nextStep.getAlt().getAltNext().move(this.newIndex, nextStep);
                }
                else if (step instanceof SDCatchTO) {
                    final SDCatchTO catchStep = (SDCatchTO) step;
                    catchStep.getTry().getCatch().move(this.newIndex, catchStep);
                }
                else if (container != null) {
                    container.getContainedSteps().move(this.newIndex, step);
                }
                // Refresh makes the compartment's edit parts follow the reordered views.
                this.compartment.refresh();
            }
        }
        return retVal;
    }

    @Override
    public String getLabel() {
        return LABEL;
    }
}
