/*
 * Maps a selection in the sequence diagram to the class that the tabbed property views use to
 * choose their sections. It reads the step, call, lifeline and argument model elements behind an
 * edit part. It then returns the class of the most specific referenced object, checking call
 * targets first, then the step, the lifeline and the argument.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.views.properties.tabbed.AbstractTypeMapper;

/**
 * {@link AbstractTypeMapper} for the sequence diagram.
 *
 */
public class DiagramTypeMapper extends AbstractTypeMapper {

    public DiagramTypeMapper() {
        super();
    }

    /**
     * {@inheritDoc}<br>
     * Returns the model class of the selected {@link EditPart}
     */
    @Override
    public Class<?> mapType(Object object) {
        SDStepTO sdStep = null;
        SDCallTO sdCall = null;
        SDLifelineTO sdLifeline = null;
        SDArgumentValueTO sdArgument = null;
        if (object instanceof EditPart) {
            EditPart ep = (EditPart) object;
            sdStep = SDDiagramUtil.getModelElement(ep, SDStepTO.class);
            sdCall = SDDiagramUtil.getModelElement(ep, SDCallTO.class);
            sdLifeline = SDDiagramUtil.getModelElement(ep, SDLifelineTO.class);
            sdArgument = SDDiagramUtil.getModelElement(ep, SDArgumentValueTO.class);
        }
        // A call step's own call replaces any call read directly from the edit part.
        if (sdStep instanceof SDCallStepTO) {
            sdCall = ((SDCallStepTO) sdStep).getCall();
        }
        // A test flow reference maps to its test flow's class and an operation call to its
        // operation's class, ahead of the step itself.
        if (sdCall instanceof SDTestFlowRefTO) {
            SDTestFlowRefTO sdTestFlowRef = (SDTestFlowRefTO) sdCall;
            return sdTestFlowRef.getTestFlow().getClass();
        } else if (sdCall instanceof SDOperationCallTO) {
            SDOperationCallTO sdOperationCall = (SDOperationCallTO) sdCall;
            return sdOperationCall.getOperation().getClass();
        } else if (sdStep != null) {
            return sdStep.getClass();
        } else if (sdLifeline != null) {
            return sdLifeline.getClazz().getClass();
        } else if (sdArgument != null) {
            return sdArgument.getArgument().getClass();
        }

        // Non-edit-part input, or a part backed by none of these model types, gives null.
        return null;
    }

}
