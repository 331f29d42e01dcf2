package de.vw.exam.client.design.sd.diagram.generated.edit.helpers;

import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.MoveRequest;
import org.eclipse.gmf.tooling.runtime.edit.helpers.GeneratedEditHelperBase;

/**
 * @generated
 */
public class SequenceDiagramBaseEditHelper extends GeneratedEditHelperBase {
	@Override
	protected ICommand getMoveCommand(MoveRequest req) {

		Set<?> keySet = req.getElementsToMove().keySet();
		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			Object part = iterator.next();
			if (part instanceof SDAltNextTO) {
				if (!(req.getTargetContainer() instanceof SDAltTO)) {
					return null;
				}
			}
			if (part instanceof SDCatchTO || part instanceof SDFinallyTO) {
				if (!(req.getTargetContainer() instanceof SDTryTO)) {
					return null;
				}
			}
		}
		return super.getMoveCommand(req);
	}
}
