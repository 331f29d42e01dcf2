/*
 * Compartment holding a try fragment's sub-fragments. It reorders the model children so that a
 * finally shape, if present, comes last. It also returns no command when the request's "index"
 * extended data exceeds the number of catch child parts.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

@SuppressWarnings("all")
public class SDTryTOFragmentSubFragmentCompartmentEditPart
		extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOFragmentSubFragmentCompartmentEditPart {

	public SDTryTOFragmentSubFragmentCompartmentEditPart(View view) {
		super(view);
	}
	
	/**
	 * Returns all children and makes sure that the finally 
	 * is always at the very end.
	 */
	@Override
	protected List getModelChildren() {
		List retVal = super.getModelChildren();
		
		// Only the first Shape whose element is an SDFinallyTO is moved. For example, [finally,
		// catchA, catchB] becomes [catchA, catchB, finally]. Without a finally, indexOf(null)
		// gives -1 and the list is left as it is.
		Shape finallyShape = null;
		for (Object obj : retVal) {
			if (!(obj instanceof Shape)) {
				continue;
			}
			Shape next = (Shape) obj;
			EObject element = next.getElement();
			if (element instanceof SDFinallyTO) {
				finallyShape = next;
				break;
			}
		}
		int finallyIndex = retVal.indexOf(finallyShape);
		if (finallyShape != null && finallyIndex != retVal.size() - 1) {
			retVal.remove(finallyShape);
			retVal.add(finallyShape);
		}
		
		
		// return children
		return retVal;
	}
	
	@Override
	public Command getCommand(Request req) {
		Command parentCommand = super.getCommand(req);
		Object objIndex = req.getExtendedData().get("index");
		// the command fails if the index lies beyond the number of catch children
		if (objIndex instanceof Integer) {
			int index = (Integer) objIndex;
			List<SDCatchTOEditPart> catchEditParts = SDDiagramUtil
					.getTypedChildEditParts(this, SDCatchTOEditPart.class);
			// An index equal to the catch count still passes. With two catches, index 2 places the
			// element right after the last catch, while index 3 gets null.
			if (index > catchEditParts.size()) {
				return null;
			}
		}
		return parentCommand;
	}
}
