/*
 * Maps sequence-diagram edit parts to adapter objects that turn them into model transfer objects,
 * choosing first by the requested adapter interface and then by the edit part's class. getAdapter
 * hands out one of three adapter instances held in final fields, so repeated requests get the same
 * instance. The four test-flow interfaces go through isTestFlowOfKind, which reads the call step
 * behind a reference edit part and compares the referenced flow's element kind. getAdapterList
 * declares the six interfaces getAdapter answers, and for any other type or object getAdapter
 * returns null.
 */
package de.vw.exam.client.design.sd.diagram.adapter;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.adapter.ILegacyAdminCaseTOAdapter;
import de.vw.exam.client.common.adapter.ILegacyTestCaseTOAdapter;
import de.vw.exam.client.common.adapter.IOperationTOAdapter;
import de.vw.exam.client.common.adapter.ITestActivityTOAdapter;
import de.vw.exam.client.common.adapter.ITestSequenceTOAdapter;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTestFlowRefTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.gef.EditPart;

/**
 * @see IAdapterFactory
 */
public class EditPartAdapterFactory implements IAdapterFactory {
	
	@SuppressWarnings("unchecked")
	@Override
  public Object getAdapter(Object adaptableObject, Class adapterType) {
		
		// IElementTOAdapter is chosen by edit part family: lifelines, the diagram itself, or
		// call-related parts. Each branch lists classes from several packages because parts with
		// the same simple name in the header and generated packages are distinct types.
		if (adapterType == IElementTOAdapter.class) {
			if ((adaptableObject instanceof SDLifelineTOEditPart)
					|| (adaptableObject instanceof de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDLifelineTOEditPart)
					|| (adaptableObject instanceof de.vw.exam.client.design.sd.diagram.header.edit.part.SDLifelineTOEditPart)) {
				return llAdapter;
			} else if ((adaptableObject instanceof SDSequenceDiagramCTOEditPart)
					|| (adaptableObject instanceof de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart)
					|| (adaptableObject instanceof de.vw.exam.client.design.sd.diagram.header.edit.part.SDSequenceDiagramCTOEditPart) 
					|| (adaptableObject instanceof de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDSequenceDiagramCTOEditPart)) {
				return ctoAdapter;
			} else if (adaptableObject instanceof SDCallStepTOEditPart) {
				// A call step part gets the operation adapter only when its model element exists
				// and has a call; otherwise it falls through to null.
				SDCallStepTO stepTO = SDDiagramUtil.getModelElement(
						(SDCallStepTOEditPart) adaptableObject,
						SDCallStepTO.class);
				if (stepTO != null && stepTO.getCall() != null) {
					return opAdapter;
				}
			} else if ((adaptableObject instanceof SDOperationCallTOLinkEditPart)
					|| (adaptableObject instanceof SDTestFlowRefTOEditPart)
					|| (adaptableObject instanceof SDOperationCallTOEditPart)) {
				// Link, reference and operation call parts always get the adapter, because
				// OperationCallAdapter resolves them through their parent or source call step.
				return opAdapter;
			}	
		} else if (adapterType == ILegacyTestCaseTOAdapter.class) {
			// Each test-flow interface returns the same operation adapter, but only when the
			// referenced flow's kind matches; for example, a reference to a TEST_SEQUENCE flow
			// yields the adapter for ITestSequenceTOAdapter and null for ILegacyTestCaseTOAdapter.
			if (isTestFlowOfKind(ElementKind.LEGACY_TEST_CASE, adaptableObject)) {
				return opAdapter;
			}
		} else if (adapterType == ITestSequenceTOAdapter.class) {
			if (isTestFlowOfKind(ElementKind.TEST_SEQUENCE, adaptableObject)) {
				return opAdapter;
			}
		} else if (adapterType == ITestActivityTOAdapter.class) {
			if (isTestFlowOfKind(ElementKind.TEST_ACTIVITY, adaptableObject)) {
				return opAdapter;
			}
		}
		else if (adapterType == ILegacyAdminCaseTOAdapter.class) {
			if (isTestFlowOfKind(ElementKind.LEGACY_ADMIN_CASE, adaptableObject)) {
				return opAdapter;
			}
		}
		else if (adapterType == IOperationTOAdapter.class) {
			// Only operation call parts and their links qualify, so a test flow reference gets
			// null here.
			if ((adaptableObject instanceof SDOperationCallTOLinkEditPart) 
					|| (adaptableObject instanceof SDOperationCallTOEditPart)) {
				return opAdapter;	
			}
		}
		
		return null;
	}

	/**
	 * Returns true only for a test flow reference edit part whose parent call step holds an
	 * SDTestFlowRefTO pointing at a flow of the given kind. The step is read from the parent
	 * because the reference part is nested inside the call step part.
	 */
	private static boolean isTestFlowOfKind(ElementKind kind, Object adaptableObject) {
	    if (adaptableObject instanceof SDTestFlowRefTOEditPart) {
	    	EditPart eP = ((SDTestFlowRefTOEditPart) adaptableObject).getParent();
	    	SDCallStepTO stepTO = SDDiagramUtil.getModelElement(
	    			eP, SDCallStepTO.class);
	    	SDCallTO call = stepTO.getCall();
	    	
	    	if (call instanceof SDTestFlowRefTO) {
	    		SDTestFlowRefTO refCall = (SDTestFlowRefTO) call;
	    		SDTestFlowTO to = refCall.getTestFlow();
	    		
	    		// Calling equals on the given kind means a flow with a null type gives false.
	    		return kind.equals(to.getType());
	    	}
	    }
	  return false;
  }

	@SuppressWarnings("unchecked")
	@Override
  public Class[] getAdapterList() {
			// Must match the branches of getAdapter so that the platform asks this factory for
			// exactly these types.
			return new Class[] {IElementTOAdapter.class, ILegacyTestCaseTOAdapter.class, ITestSequenceTOAdapter.class, ITestActivityTOAdapter.class, ILegacyAdminCaseTOAdapter.class, IOperationTOAdapter.class};
	}
	
	/**
	 * Each adapter is created once per factory and shared by every getAdapter call.
	 */
	private final LifelineAdapter llAdapter = new LifelineAdapter();
	private final SequenceDiagramAdapter ctoAdapter = new SequenceDiagramAdapter();
	private final OperationCallAdapter opAdapter = new OperationCallAdapter();
}  // EditPartAdapterFactory
