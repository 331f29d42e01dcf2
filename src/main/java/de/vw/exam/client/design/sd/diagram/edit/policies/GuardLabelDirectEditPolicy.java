/*
 * Handles in-place editing of guard labels: while editing, the label's parent figure is hidden,
 * and it is shown again when the feedback is erased. On commit, an expanded referencing string
 * from the cell editor is turned into a parse command by the label's parser. The parser gets an
 * adapter that can supply both the semantic element and its notation view. Other values go to the
 * inherited handling.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.LabelDirectEditPolicy;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.CellEditor;

/**
 * Direct edit policy for guard labels.
 */
public class GuardLabelDirectEditPolicy extends LabelDirectEditPolicy
{

    /**
     * When asked for View and the wrapped element yields nothing, this adapter returns the stored
     * view, so the parser can reach the notation view as well as the element.
     */
    class EObjectAdapterEx extends EObjectAdapter
    {
        private final View view;

        public EObjectAdapterEx(final EObject element, final View view) {
            super(element);
            this.view = view;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Object getAdapter(final Class adapter) {
            // Whatever the base adapter finds is returned first; the view is only a fallback.
            final Object o = super.getAdapter(adapter);
            if (o != null) {
                return o;
            }
            if (adapter.equals(View.class)) {
                return view;
            }
            return null;
        }
    }

    /**
     * Hides the parent figure, not only the label, so nothing behind the cell editor shows
     * through.
     */
    protected void showCurrentEditValue(final DirectEditRequest request) {
        final IFigure hostFigure = ((ITextAwareEditPart) getHost()).getFigure();

        // make the label invisible so that the feedback is not obstructed.
        hostFigure.getParent().setVisible(false);
    }

    @Override
    protected Command getDirectEditCommand(final DirectEditRequest edit) {
        Object value;
        final CellEditor cellEditor = edit.getCellEditor();
        if (cellEditor != null) {
            value = cellEditor.getValue();
        } else {
            value = null;
        }
        // A missing editor or a null value becomes an expression built from an empty string, so a
        // cleared field still goes through the steps below.
        if (value == null) {
            value = TypedIdUtil.convertToExamExpressionTO(NameUtil
                    .createSimpleStringTO(""));
        }
        // Only expanded referencing strings get the guard-specific command; any other value type
        // uses the standard label edit.
        if (!(value instanceof ExpandedReferencingStringTO)) {
            return super.getDirectEditCommand(edit);
        }
        final View view = SDDiagramUtil.getTypedModel(getHost(), View.class);
        final ExpandedReferencingStringTO labelText = (ExpandedReferencingStringTO) value;
        final ITextAwareEditPart compartment = (ITextAwareEditPart) getHost();
        final EObject model = SDDiagramUtil
                .getTypedModel(getHost(), EObject.class);
        // With a view, the adapter wraps the view's resolved semantic element; without one, it
        // wraps the host's model with a null view.
        final EObjectAdapter elementAdapter = view != null ? new EObjectAdapterEx(
                ViewUtil.resolveSemanticElement(view), view)
                : new EObjectAdapterEx(model, null);
        final String prevText = compartment.getParser().getEditString(
                elementAdapter, compartment.getParserOptions().intValue());
        if (prevText != null && prevText.equals(labelText)) {
            return null;
        }
        // The parser receives the text from NameUtil.getDatabaseText rather than the value object
        // itself, with parse option 0.
        final ICommand iCommand = compartment.getParser().getParseCommand(
                elementAdapter, NameUtil.getDatabaseText(labelText), 0);
        return new ICommandProxy(iCommand);
    }

    @Override
    protected void eraseDirectEditFeedback(final DirectEditRequest request) {
        // The inherited cleanup runs first, and then the visibility hidden in showCurrentEditValue
        // is restored.
        super.eraseDirectEditFeedback(request);

        // make the label visible again
        final IFigure hostFigure = ((ITextAwareEditPart) getHost()).getFigure();
        hostFigure.getParent().setVisible(true);
    }
}
