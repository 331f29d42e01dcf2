/*
 * Decides between activity-diagram and sequence-diagram implementation for a called flow. When a
 * server is connected, it loads the flow by id and keeps the result in loadedElement for the
 * caller. A server error while loading is logged, and the kind stored on the flow is used instead.
 * The right check runs only in the sequence-diagram case and only when a server exists.
 * loadedElement is per-instance state reset by every getType call, so it belongs to the latest
 * call.
 */
package de.vw.exam.client.common.editor.commands;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

import de.vw.exam.client.common.core.InsufficientRightsException;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * Finds out how a called test flow is implemented. The flow is loaded from the server (the loaded element, e.g. the
 * test sequence itself, is what an editor opens); a test activity is implemented by an activity diagram, everything
 * else by a sequence diagram.
 */
public class ImplementationTypeFinder {

	private ModelElementTO loadedElement;

	/** @return the element loaded by the last {@link #getType}, or null if it could not be loaded */
	public ModelElementTO getLoadedElement() {
		return loadedElement;
	}

	/**
	 * @param flow the called flow
	 * @param checkRights whether the user must hold the right to open the implementation
	 * @return the implementation type, null for a null flow
	 * @throws InsufficientRightsException if rights are checked and the user may not open a sequence diagram
	 */
	public CompositeImplementationType getType(SDTestFlowTO flow, boolean checkRights)
			throws InsufficientRightsException {
		// Reset first, so a null flow or a failed load leaves null rather than the previous call's
		// element.
		loadedElement = null;
		if (flow == null) {
			return null;
		}
		ElementKind kind = flow.getType();
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server != null && flow.getId() != null) {
			try {
				final List<ModelElementTO> found = server.modeler().findById(Collections.singletonList(flow.getId()));
				if (found != null && !found.isEmpty() && found.get(0) != null) {
					loadedElement = found.get(0);
					// The loaded element's type wins over the flow's own type whenever it has one.
					if (loadedElement.getType() != null) {
						kind = loadedElement.getType();
					}
				}
			} catch (RemoteException | ExamException e) {
				Log.logger(ImplementationTypeFinder.class).error("Cannot load test flow " + flow.getId(), e); //$NON-NLS-1$
			}
		}
		// Only TEST_ACTIVITY maps to AD; any other kind, null included, gives SD.
		final CompositeImplementationType type = kind == ElementKind.TEST_ACTIVITY ? CompositeImplementationType.AD
				: CompositeImplementationType.SD;
		if (checkRights && type == CompositeImplementationType.SD && server != null) {
			boolean granted;
			try {
				// A missing user object, or a server error while asking, counts as not granted and
				// leads to the exception below.
				granted = server.user() != null && server.user().hasFunctionalRight(FunctionalRight.OPEN_SEQUENCE_DIAGRAM);
			} catch (RemoteException | ExamException e) {
				granted = false;
			}
			if (!granted) {
				throw new InsufficientRightsException(FunctionalRight.OPEN_SEQUENCE_DIAGRAM);
			}
		}
		return type;
	}
}
