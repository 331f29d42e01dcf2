package de.vw.exam.client.design.sd.diagram.header.edit.commands;

import de.vw.exam.client.design.sd.diagram.dialogs.SDClassSelectionEditDialog;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderDocumentProvider;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ecore.data.ExamProxy;
import de.vw.exam.shared.ws1.base.ClassTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * @generated NOT
 */
public class SDLifelineTOCreateCommand extends
    de.vw.exam.client.design.sd.diagram.header.generated.edit.commands.SDLifelineTOCreateCommand {

    /**
     * @generated NOT
     */
    public static final String LABEL = "Create Lifeline";
    
    private SDClassTO sdClassTO;
	/**
	 * the Location Parameter
	 */
	public static final String LOCATION = "lifelineLocation";
	public static final String CONTAINER = "containerEditPart";
	private int undoIndex;

	/**
     * Creates the command for the given request. If no class is given, the
     * user is asked to select one when the command is executed.
     */
    public SDLifelineTOCreateCommand(/* final */CreateElementRequest req,
        /* final */SDClassTO sdClassTO) {
        
        super(req);
        this.sdClassTO = sdClassTO;
		req.setParameter("visual_id", 2004);
		req.setParameter("edit policy command", this);
    }

    /**
     * @generated NOT
     */
    public SDLifelineTOCreateCommand(/* final */CreateElementRequest req) {
        this(req,null);
    }

    /**
     * @generated NOT
     * <p>
     * The method is overridden to allow the Dialog to set the class of created
     * Lifeline
     * </p>
     */
    @Override
    protected CommandResult /* final */doExecuteWithResult(final IProgressMonitor monitor,
        final IAdaptable info) throws ExecutionException {
        
        final SDSequenceDiagramCTO owner = (SDSequenceDiagramCTO) this.getElementToEdit();
        
		if (this.sdClassTO == null) { // First time created
			// select the class
			final SDClassSelectionEditDialog dlg = new SDClassSelectionEditDialog(owner);
			final int btn = dlg.open();
			if (btn != Dialog.OK) { // user canceled out
				return CommandResult.newCancelledCommandResult();
			}
			final ClassTO clazz = dlg.getElement();
			final String id = (clazz != null) ? clazz.getId() : "";
			try {
				final List<SDClassTO> sdClasses = ExamServerRepo.INSTANCE.srv().sd().getClass(Arrays.asList(id));
				this.sdClassTO = sdClasses.size() > 0 ? sdClasses.get(0) : null;
			} catch (final RemoteException | ExamException e) {
				SequenceDiagramEditorPlugin.getInstance().logError("Error during class selection", e);
				return CommandResult.newErrorCommandResult(e);
			}
		}
		if (this.sdClassTO != null) {
			// reference the selected class by its proxy URI
			ExamProxy.setProxyURI(this.sdClassTO);
		}
        final SDLifelineTO newElement = SequenceDiagramMeta.FACTORY.createSDLifelineTO();

        Point location = getTypedParameter(this.getRequest(), LOCATION, Point.class);
        if (location == null) {
        	// Position Parameter is missing
			location = Display.getCurrent().getCursorLocation();
        }
		return updateLifelines(newElement, location);
    }

	/**
     * @generated NOT
     */
    private static <T> T getTypedParameter(final IEditCommandRequest req, final String parameter,
        final Class<T> type) {
        
        T retVal = null;
        final Object parUntyped = req.getParameter(parameter);
        if (type.isInstance(parUntyped)) {
            retVal = type.cast(parUntyped);
        }
        return retVal;
    }

    /**
     * @generated NOT
     */
    private CommandResult updateLifelines(final SDLifelineTO newElement, final Point location) {

        final SDSequenceDiagramCTO owner = (SDSequenceDiagramCTO) this.getElementToEdit();
        int index = 0;
		final List<SDLifelineTOEditPart> lifelineEditParts = SDDiagramUtil.getTypedChildEditParts( // the EditPart for Container
		        getTypedParameter(getRequest(), CONTAINER, SDSequenceDiagramCTOEditPart.class), // the type of Child EditParts
		        SDLifelineTOEditPart.class);
		final EList<SDLifelineTO> lifelines = owner.getLifelines();
		for (final SDLifelineTOEditPart llEP : lifelineEditParts) {
			final int xPos = llEP.getContentPane().getBounds().getCenter().x - 55;
			if (xPos < location.x) {
				index++;
			}
		}
		
		if (index >= 0 && index < lifelines.size() ) {
			lifelines.add(index, newElement);
		} else {
			lifelines.add(newElement);
		}
        newElement.setDiagram(owner);
        

        if ( this.sdClassTO != null ) {
		    final String nextID = owner.createNextLocalId();
		    newElement.setLocalId(nextID);
		    newElement.setXPos(location.x);
		    newElement.setClazz(this.sdClassTO);
		    ExamProxy.setProxyURI(this.sdClassTO);
        }
        ((CreateElementRequest) this.getRequest()).setNewElement(newElement);

		SequenceDiagramHeaderDocumentProvider.INSTANCE.changed(newElement);
		SequenceDiagramDocumentProvider.INSTANCE.changed(newElement);
		return CommandResult.newOKCommandResult(newElement);
    }

	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		final EObject newElement = ((CreateElementRequest) this.getRequest()).getNewElement();
		final SDSequenceDiagramCTO cto =  (SDSequenceDiagramCTO) this.getElementToEdit();
		EList<SDLifelineTO> lifelines = cto.getLifelines();
		this.undoIndex = lifelines.indexOf(newElement);
		if (this.undoIndex < 0) {
			return CommandResult.newCancelledCommandResult().getStatus();
		}
		lifelines.remove(this.undoIndex);
		return CommandResult.newOKCommandResult().getStatus();
	}

	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		final SDLifelineTO newElement = (SDLifelineTO) ((CreateElementRequest) this.getRequest()).getNewElement();
		final SDSequenceDiagramCTO cto =  (SDSequenceDiagramCTO) this.getElementToEdit();
        final EList<SDLifelineTO> lifelines = cto.getLifelines();
		if (this.undoIndex >= 0 && this.undoIndex < lifelines.size() ) {
			lifelines.add(this.undoIndex, newElement);
		} else {
			lifelines.add(newElement);
		}
		return CommandResult.newOKCommandResult().getStatus();
	}

}
