package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.dialogs.FilteredOperationsSelectionDialog;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramLinkDescriptor;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.SequenceDiagram;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ecore.data.ExamProxy;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationDetailTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.dialogs.Dialog;
import org.osgi.service.prefs.Preferences;

/**
 * Creates an operation call link whose source may be a NameTO instead of a call step. In that case
 * a call step is first made by the simplified-call command from the request. If no operation was
 * set, one is chosen in a dialog.
 */
public class SDOperationCallTOLinkCreateCommand	extends de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDOperationCallTOLinkCreateCommand {

	/**
	 * Name of property of the source view. 
	 */
	public static final String SOURCE_VIEW = "sourceView";

	/**
	 * Name of property of the destination view.
	 */
	public static final String DEST_VIEW = "destView";

	private SDOperationTO operation;

	/**
	 * This is set, if the source of this command was just a Name (not a CallStepTO). In that case
	 * the simplified call command of the request is used in doExecute in order to create the
	 * step for the call. 
	 */
	private NameTO callerSource = null;

	/**
	 * If the source of this command is not resolved and a call step was created calling getSource()
	 * returns this call step. 
	 */
	private SDCallStepTO newSource = null;
	
	private SDCallStepTO undoStep;
	private SDSequenceDiagramCTOEditPart diagramEditPart;
	private Edge edge;
	private SDContainerStepTO parentContainer;
	private int parentIndex;

	public SDOperationCallTOLinkCreateCommand(final CreateRelationshipRequest request,
			final EObject source, final EObject target) {
		super(request, source, target);
		if (source instanceof NameTO) {
			this.callerSource = (NameTO) source;
		}
	}
	
	@Override
	public boolean canExecute() {
		if (this.callerSource != null) {
			// let the command be executed since it will try to update the source
			// from the name TO to a call step TO (which it will create)
			return true;
		}

		return super.canExecute();
	}
	
	@Override
	protected SDCallStepTO getSource() {
		// For a NameTO source this is the step created by resolveSimplification, and null until
		// that has run.
		if (this.callerSource == null) {
			return super.getSource();
		}

		if (this.newSource != null) {
			return this.newSource;
		}

		return null;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
			IAdaptable info) throws ExecutionException {
		// Order matters. The operation is chosen first, so a cancelled dialog creates nothing. The
		// simplification then creates the source step that getContainer falls back to. Only after
		// that may the superclass create the call.
		if (!canExecute()) {
			return CommandResult.newCancelledCommandResult();
		}
	
		try {
			final SDOperationTO opDetails = getOperationDetails();
			if (opDetails == null) {
				return CommandResult.newCancelledCommandResult();
			}
	
			resolveSimplification();
			
			// With no container even after resolving, the result is OK but no call is created.
			if (this.getContainer() == null) {
				return CommandResult.newOKCommandResult();
				
			} else {
				
				// EXECUTE
				final CommandResult retVal = super.doExecuteWithResult(monitor, info);
				final Object newElement = retVal.getReturnValue();
				SDOperationCallTO opCall = null;
				if (newElement instanceof SDOperationCallTO) {
					opCall = (SDOperationCallTO) newElement;
					opCall.setOperation(opDetails);
					// invent a new proxy uri
					ExamProxy.setProxyURI(opDetails);
					
					// This reads opCall.getStep(), so it has to run after the superclass created
					// the call.
					setCallStepProperties(opDetails, opCall);
					
					// now create an edge (to have all eObjects filled)
					this.edge = createEdge(opCall);
					// Runs after the edge exists. It also links a freshly created source step to
					// the call.
					updateArguments(opDetails, opCall);
					
					return retVal;
				}
			}
		} catch (final RemoteException e) {
			return CommandResult.newErrorCommandResult(e);
		} catch (final ExamException e) {
			return CommandResult.newErrorCommandResult(e);
		}

		// Reached when the superclass returned anything other than an operation call.
		return CommandResult.newCancelledCommandResult();
	}

	/**
	 * Returns null unless the call and both views were passed in the request. An outgoing edge of
	 * the source view is reused only while that view has no children. Otherwise a new link edge is
	 * appended to the destination view's diagram. Source, target and element are always set again,
	 * which lets redo call this too.
	 */
	private Edge createEdge(SDOperationCallTO opCall) {
		View dstView = getTypedRequestParameter(DEST_VIEW, View.class);
		View srcView = getTypedRequestParameter(SOURCE_VIEW, View.class);
		if (opCall != null && dstView != null && srcView != null) {
			// fill Source and Target
			Diagram dgm = dstView.getDiagram();
			Edge retVal = null;
			Iterator<?> edgeIterator = srcView.getSourceEdges().iterator();
			if (edgeIterator.hasNext() && srcView.getChildren().isEmpty()) {
				retVal = (Edge) edgeIterator.next();
			}
			if (retVal == null) {
				IAdaptable semanticAdapter = new SequenceDiagramLinkDescriptor(
							srcView, dstView, SequenceDiagramElementTypes.SDOperationCallTO_3001,
							3001).getSemanticAdapter();
				retVal = (Edge) ViewService.getInstance().createEdge(
							semanticAdapter, dgm, SequenceDiagramVisualIDRegistry
									.getType(3001),
							ViewUtil.APPEND,
							SequenceDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
			}
			retVal.setSource(srcView);
			retVal.setTarget(dstView);
			retVal.setElement(opCall);
			return retVal;
		}
		return null;
	}

	/**
	 * Undo does not delete the call; it detaches it. The link edit parts of the step lose both
	 * ends, the edge leaves the diagram, and the call loses its step and target lifeline. A source
	 * step created by this command is taken out of its container. The step, diagram edit part,
	 * container and the step's index in it are kept in fields for doRedo.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		SDOperationCallTO newElement = getNewElement();
		if (newElement == null) {
			return CommandResult.newCancelledCommandResult().getStatus();
		}
		
		undoStep = newElement.getStep();
		// remove all references to the TO-elements 
		diagramEditPart = SDDiagramUtil.getDiagramEditPart(undoStep);
		SDCallStepTOEditPart stepEditPart = (SDCallStepTOEditPart) diagramEditPart.findEditPart(diagramEditPart, undoStep);
		List<SDOperationCallTOLinkEditPart> sourceConnections = stepEditPart.getSourceConnections();
		for (SDOperationCallTOLinkEditPart con : sourceConnections) {
			con.setSource(null);
			con.setTarget(null);
		}
		
		if (edge != null) {
			edge.setSource(null);
			edge.setTarget(null);
			
			Diagram diagram = edge.getDiagram();
			if (diagram != null) {
				diagram.removeEdge(edge);
			}
		}

		newElement.setStep(null);
		newElement.setTargetLifeline(null);
		if (newSource != null) {
			parentContainer = newSource.getContainer();
			parentIndex = parentContainer.getContainedSteps().indexOf(newSource);
			newSource.setContainer(null);
		}
		
		return CommandResult.newOKCommandResult().getStatus();
	}

	private SDOperationCallTO getNewElement() {
		IEditCommandRequest req = getRequest();
		SDOperationCallTO retVal = null;
		if (req instanceof CreateElementRequest) {
			EObject newElement = ((CreateElementRequest) req).getNewElement();
			if (newElement instanceof SDOperationCallTO) {
				retVal = (SDOperationCallTO) newElement;
			}
			
		}
		return retVal;
	}

	/**
	 * Rebuilds what doUndo detached from the fields doUndo stored, so this relies on doUndo having
	 * run on this instance first. Source and destination views are put back into the request so
	 * that createEdge finds them again.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		SDOperationCallTO newElement = getNewElement();
		if (newElement == null) {
			return CommandResult.newCancelledCommandResult().getStatus();
		}
		
		if (newSource != null) {
			parentContainer.getContainedSteps().add(parentIndex, newSource);
		}
		
		SDCallStepTOEditPart parentEditPart = (SDCallStepTOEditPart) diagramEditPart.findEditPart(diagramEditPart, undoStep);
		List<SDLifelineTOEditPart> lifelineEditParts =
				SDDiagramUtil.getTypedChildEditParts(diagramEditPart, SDLifelineTOEditPart.class);
		if (parentEditPart != null) {
			getRequest().setParameter(SOURCE_VIEW, parentEditPart.getModel());
		} else {
			getRequest().setParameter(SOURCE_VIEW, null);
		}
		
		// The target is the first lifeline whose class has the id of the operation's class. If none
		// matches, DEST_VIEW stays as it was and the call gets the lifeline read here, which undo
		// set to null.
		SDLifelineTO targetLifeline = newElement.getTargetLifeline();
		SDLifelineTOEditPart targetLifelineEditPart = null;
		SDClassTO clazz = operation.getClazz();
		for (SDLifelineTOEditPart llEP : lifelineEditParts) {
			SDLifelineTO ll = SDDiagramUtil.getModelElement(llEP, SDLifelineTO.class);
			if (ll != null) {
				if (ll.getClazz().getId().equals(clazz.getId())) {
					getRequest().setParameter(DEST_VIEW, llEP.getModel());
					targetLifeline = ll;
					targetLifelineEditPart = llEP;
					break;
				}
			}
		}
		
		if (parentEditPart != null) {
			List<SDOperationCallTOLinkEditPart> sourceConnections = parentEditPart.getSourceConnections();
			for (SDOperationCallTOLinkEditPart con : sourceConnections) {
				con.setSource(parentEditPart);
				con.setTarget(targetLifelineEditPart);
			}
		}
		
		newElement.setStep(undoStep);
		undoStep.setCall(newElement);
		newElement.setTargetLifeline(targetLifeline);
		
		this.edge = createEdge(newElement);
		
		return CommandResult.newOKCommandResult().getStatus();
	}

	/**
	 * Runs the "AddSimplifiedCall" command from the request only for a NameTO source with no step
	 * yet, so a second call does nothing. The result counts if it is a call step or a list holding
	 * exactly one call step; anything else leaves newSource null.
	 */
	public void resolveSimplification() {
		final ICommandProxy cmd = getTypedRequestParameter(
				"AddSimplifiedCall",
				ICommandProxy.class);
	
		CommandResult result = null;
		if (this.callerSource != null && this.getSource() == null
				&& cmd != null) {
			if (cmd.canExecute()) {
				cmd.execute();
			}
			result = cmd.getICommand().getCommandResult();
		}

		Object untypedReturnValue = null;
		if (result != null) {
			if (result.getReturnValue() != null) {
				untypedReturnValue = result.getReturnValue();
			}
		}

		if (untypedReturnValue instanceof List) {
			List<?> l = (List<?>) untypedReturnValue;
			if (l.size() == 1) {
				untypedReturnValue = l.get(0);
			}
		}

		if (untypedReturnValue instanceof SDCallStepTO) {
			this.newSource = (SDCallStepTO) untypedReturnValue;
		}

	}

	/**
	 * Utility method to get parameters typesafe
	 * 
	 * @param name
	 *            The name of the parameter
	 * @param type
	 *            The class of the type of the parameter
	 * @return <code>null</code> if the parameter is <code>null</code> or
	 *         doesn't match the type. The correctly typed parameter otherwise.
	 */
	private <T> T getTypedRequestParameter(String name, Class<T> type) {
		T retVal = null;
		Object parameter = getRequest().getParameter(name);
		if (type.isInstance(parameter)) {
			retVal = type.cast(parameter);
		}
		return retVal;
	}

	/**
	 * sets the new arguments of the operation as argument values in the newly
	 * created call
	 * 
	 * @param opDetails
	 * @param opCall
	 */
	private void updateArguments(SDOperationTO opDetails,
			SDOperationCallTO opCall) {
		// Adds one value per operation argument, in the operation's order. An IN argument of
		// Python type ID gets the "platform_default_id" preference as its text, or 'ID1' when the
		// preference is unset. Every other argument gets an empty expression.
		EList<SDArgumentTO> arguments = opDetails.getArguments();
		for (SDArgumentTO argument : arguments) {
			SDArgumentValueTO sdArgumentValueTO = SequenceDiagramMeta.FACTORY.createSDArgumentValueTO();
			ExamExpressionTO value = sdArgumentValueTO.getValue();
			if (value == null) {
				value = TypesMeta.FACTORY.createExamExpressionTO();
			
				if (PythonType.ID.equals(argument.getPyType())) {
					if (Mechanism.IN.equals(argument.getMechanism())) {
						TextPlainTO t = TypesMeta.FACTORY.createTextPlainTO();
						// set the configured platform id as default value
						Preferences prefs = InstanceScope.INSTANCE.getNode("de.vw.exam.client.common.diagram");
						String platformId = prefs.get("platform_default_id", "'ID1'");
						t.setDisplayText(platformId);
						value.getFragments().add(t);
					}
				}
				sdArgumentValueTO.setValue(value);
			}
			sdArgumentValueTO.setArgument(argument);
			opCall.getArgumentValues().add(sdArgumentValueTO);
		}
		
		if (this.newSource != null) {
			this.newSource.setCall(opCall);
		}
	}

	/**
	 * set some properties through defaults
	 * @param opDetails
	 * @param opCall
	 */
	static private void setCallStepProperties(SDOperationTO opDetails,
			SDOperationCallTO opCall) {
		// set default step text
		if (opCall.getStep().getStepText().isEmpty()) {
			opCall.getStep().setStepText(opDetails.getDefaultStepText());
		}

		if (opDetails.isDefaultDocumentStepInReport()) {
			opCall.getStep().setDocumentStepInReport(true);
		}
	}

	@Override
	public SDCallStepTO getContainer() {
		// Falls back to the source step, which for a NameTO source is the step made by
		// resolveSimplification.
		SDCallStepTO container = super.getContainer();
		if (container == null) {
			container = getSource();
		}
		return container;
	}

	@SuppressWarnings("unchecked")
	private static CommandResult findOperation(List<String> classes) throws RemoteException, ExamException {
		// Asks the server for the operations of the given classes and lets the user pick one. The
		// result is cancelled if the dialog is not confirmed or the pick is no operation detail.
		// Otherwise it is OK and carries the detail with fresh proxy URIs.
		SequenceDiagram sd = ExamServerRepo.INSTANCE.srv().sd();
	
		List<RefContextTO> classOperations = sd.getClassOperations(classes);
		List<SDOperationDetailTO> opDetails = getOperationDetails(classOperations);
	
		// open dialog..
		FilteredOperationsSelectionDialog dialog = new FilteredOperationsSelectionDialog(opDetails);
		dialog.setInitialPattern("* ");
		
		if (dialog.open() != Dialog.OK) {
			return CommandResult.newCancelledCommandResult();
		}
	
		Object firstResult = dialog.getFirstResult();
		SDOperationDetailTO operationDetails = updateOperationDetails(firstResult);
		if (operationDetails == null) {
			return CommandResult.newCancelledCommandResult();
		}
		
		return CommandResult.newOKCommandResult(operationDetails);
	}

	/** 
	 * Sets new proxy URIs on the delivered operation details and their arguments.
	 * @param obj SDOperationDetail object
	 * @return the object cast to 'operation details', or <code>null</code> if it is none
	 */
	public static SDOperationDetailTO updateOperationDetails(Object obj) {
		SDOperationDetailTO operationDetails = null;
		if (obj instanceof SDOperationDetailTO) {
			operationDetails = (SDOperationDetailTO) obj;
			
			ExamProxy.setProxyURI(operationDetails);
			EList<SDArgumentTO> arguments = operationDetails.getArguments();
			for (SDArgumentTO sdArgumentTO : arguments) {
				ExamProxy.setProxyURI(sdArgumentTO);
			}
			
			return operationDetails;
		}
		return operationDetails;
	}

	public static List<SDOperationDetailTO> getOperationDetails(List<RefContextTO> classOperations) {
		List<SDOperationDetailTO> opDetails = new LinkedList<SDOperationDetailTO>();
		// Only the first context's pool is read and later contexts are ignored. An empty input
		// gives an empty list, and pool elements that are not operation details are skipped.
		if (!classOperations.isEmpty()) {
			RefContextTO classOperationContext = classOperations.get(0);
			List<ModelElementTO> pool = classOperationContext.getContainedElementsPool();
			for (ModelElementTO element : pool) {
				if (element instanceof SDOperationDetailTO) {
					SDOperationDetailTO opDetail = (SDOperationDetailTO) element;
					opDetails.add(opDetail);
				}
			}
			return opDetails;
		}
		
		return opDetails;
	}
	
	
	/**
	 * Use this setter to set operation details. if they are unset, a Dialog
	 * will be opened..
	 * @param operationDetails the operation to be called
	 */
	public void setOperationDetails(SDOperationTO operationDetails) {
		operation = operationDetails;
	}

	protected SDOperationTO getOperationDetails() throws RemoteException, ExamException {
		// The chosen operation is cached, so the dialog opens at most once per command, and doRedo
		// reads the same field. Only the target lifeline's class is searched.
		if (operation == null) {
			List<String> classes = Arrays.asList(getTarget().getClazz().getId());
			
			CommandResult result = findOperation(classes);
			Object resultValue = result.getReturnValue();
			if (result.getStatus().isOK() && resultValue instanceof SDOperationDetailTO) {
				operation = (SDOperationDetailTO) resultValue;
				return (SDOperationDetailTO) resultValue;
			}

			return null;
		}
		
		return operation;
	}
	
}
