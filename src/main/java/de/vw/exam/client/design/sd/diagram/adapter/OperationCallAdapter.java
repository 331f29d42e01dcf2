/*
 * Resolves call-related diagram edit parts to the model element behind the call: the called
 * operation for an operation call, or the referenced test flow for a test flow reference. Each
 * entry point first moves from the given part to the owning call step part (the parent for nested
 * parts, the source for a link) and then reads the step's SDCallStepTO through SDDiagramUtil. The
 * four typed test-flow methods share adaptToTestFlow, which returns the flow only when its element
 * kind matches. Their casts rely on that match. adaptToOperationTO ignores test flow references.
 */
package de.vw.exam.client.design.sd.diagram.adapter;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.adapter.ILegacyAdminCaseTOAdapter;
import de.vw.exam.client.common.adapter.ILegacyTestCaseTOAdapter;
import de.vw.exam.client.common.adapter.IOperationTOAdapter;
import de.vw.exam.client.common.adapter.ITestActivityTOAdapter;
import de.vw.exam.client.common.adapter.ITestSequenceTOAdapter;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTestFlowRefTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.base.LegacyAdminCaseTO;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.base.TestActivityTO;
import de.vw.exam.shared.ws1.base.TestSequenceTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;

import org.eclipse.gef.EditPart;

/**
 * Dieser Adapter adaptiert den {@link SDCallStepTO} des OpCall- oder RefCallEditParts auf
 * ein entsprechendes TO {@link OperationTO}, {@link LegacyTestCaseTO}, {@link LegacyAdminCaseTO}, {@link TestSequenceTO}, {@link TestActivityTO}
 */
public class OperationCallAdapter implements IElementTOAdapter, ILegacyTestCaseTOAdapter, ITestSequenceTOAdapter, ITestActivityTOAdapter, ILegacyAdminCaseTOAdapter, IOperationTOAdapter {

	@Override
  public ModelElementTO adapt(Object element) {
		// Operation call and reference parts are children of the call step part, and a link hangs
		// off its source. Each is therefore redirected to the step part before resolution.
		if (element instanceof SDOperationCallTOEditPart) {
			return adaptCallStepEditPart(((SDOperationCallTOEditPart)element).getParent());
		} else if (element instanceof SDOperationCallTOLinkEditPart) {
			return adaptCallStepEditPart(((SDOperationCallTOLinkEditPart)element).getSource());
		} else if (element instanceof SDTestFlowRefTOEditPart) {
			return adaptCallStepEditPart(((SDTestFlowRefTOEditPart)element).getParent());
		} else if (element instanceof EditPart) {
			// Any other edit part is tried as a call step itself. If it is not one,
			// adaptCallStepEditPart returns null.
			return adaptCallStepEditPart((EditPart) element);
		}
  	return null;
  }
	
	/**
	 * Returns the operation for an SDOperationCallTO, the test flow for an SDTestFlowRefTO, and
	 * null for other call types or for parts that are not call steps.
	 */
	protected ModelElementTO adaptCallStepEditPart(EditPart part) {
		if (part instanceof SDCallStepTOEditPart) {
			SDCallStepTOEditPart callStepEditPart = (SDCallStepTOEditPart) part;
	  	SDCallStepTO stepTO = SDDiagramUtil.getModelElement(
  				callStepEditPart,
  				SDCallStepTO.class);
  		SDCallTO call = stepTO.getCall();
  		if (call instanceof SDOperationCallTO) {
  			SDOperationCallTO opCall = (SDOperationCallTO) call;
    		return opCall.getOperation();
  		} else if (call instanceof SDTestFlowRefTO) {
  			SDTestFlowRefTO refCall = (SDTestFlowRefTO) call;
  			return refCall.getTestFlow();
  		}
  	}
  	return null;
	}

	@Override
  public LegacyTestCaseTO adaptToLegacyTestCaseTO(Object element) {
    ModelElementTO to = adaptToTestFlow(element, ElementKind.LEGACY_TEST_CASE);
  	if (to != null) {
  		// The cast relies on adaptToTestFlow returning a non-null result only for a flow of kind
  		// LEGACY_TEST_CASE.
  		return (LegacyTestCaseTO) to;
  	}
  	return null;
  }

	@Override
  public LegacyAdminCaseTO adaptToLegacyAdminCaseTO(Object element) {
    ModelElementTO to = adaptToTestFlow(element, ElementKind.LEGACY_ADMIN_CASE);
  	if (to != null) {
  		// Same pattern as the legacy test case: non-null only when the flow kind is
  		// LEGACY_ADMIN_CASE.
  		return (LegacyAdminCaseTO) to;
  	}
  	return null;
  }

	@Override
  public TestActivityTO adaptToTestActivityTO(Object element) {
    ModelElementTO to = adaptToTestFlow(element, ElementKind.TEST_ACTIVITY);
  	if (to != null) {
  		return (TestActivityTO) to;
  	}
  	return null;
  }

	@Override
  public TestSequenceTO adaptToTestSequenceTO(Object element) {
    ModelElementTO to = adaptToTestFlow(element, ElementKind.TEST_SEQUENCE);
  	if (to != null) {
  		return (TestSequenceTO) to;
  	}
  	return null;
  }

	/*
	 * Adaptiere OperationCall auf einen TestFlow, wenn die Art für einen Objekttyp stimmt.
	 * 
	 * @param element
	 *          Objekt, das adaptiert wird.
	 * @param kindToAdaptTo
	 *          Art, auf die adaptiert wird.
	 * @return adaptiertes Objekt.
	 */
	private static ModelElementTO adaptToTestFlow(Object element, ElementKind kindToAdaptTo) {
	  // Only reference edit parts qualify. For example, a reference to a flow of type
	  // TEST_ACTIVITY returns that flow for kindToAdaptTo TEST_ACTIVITY and null for
	  // TEST_SEQUENCE.
	  if (element instanceof SDTestFlowRefTOEditPart) {
    		EditPart eP = ((SDTestFlowRefTOEditPart) element).getParent();
    		SDCallStepTO stepTO = SDDiagramUtil.getModelElement(
    				eP,
    				SDCallStepTO.class);
    		SDCallTO call = stepTO.getCall();
    	  if (call instanceof SDTestFlowRefTO) {
    			SDTestFlowRefTO refCall = (SDTestFlowRefTO) call;
    			SDTestFlowTO to = refCall.getTestFlow();
    			ElementKind kind = to.getType();
    			if (kind.equals(kindToAdaptTo)) {
    				return to;
    			}
    		}
    	}
    	return null;
	}

	@Override
  public OperationTO adaptToOperationTO(Object element) {
	  // Starts as null, so elements of any other type, including test flow reference parts, end
	  // with null.
	  EditPart ep = null;
	  if (element instanceof SDOperationCallTOEditPart) {
			ep = ((SDOperationCallTOEditPart)element).getParent();
		}
	  // A part is either a node or a link part, so at most one of the two assignments takes
	  // effect.
	  if (element instanceof SDOperationCallTOLinkEditPart) {
	  	ep = ((SDOperationCallTOLinkEditPart)element).getSource();
	  }

	  if (ep instanceof SDCallStepTOEditPart) {
			SDCallStepTOEditPart callStepEditPart = (SDCallStepTOEditPart) ep;
	  	SDCallStepTO stepTO = SDDiagramUtil.getModelElement(
  				callStepEditPart,
  				SDCallStepTO.class);
  		SDCallTO call = stepTO.getCall();
  		// Only operation calls produce a result; a test flow reference under the same step returns
  		// null.
  		if (call instanceof SDOperationCallTO) {
  			SDOperationCallTO opCall = (SDOperationCallTO) call;
    		return opCall.getOperation();
  		}
  	}
	  
  	return null;
  }
}
