package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;
import java.util.List;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;

/**
 * Sequence diagram service. Every returned transfer object is the client's own copy.
 */
public interface SequenceDiagram {

	/**
	 * Loads the sequence diagram of a test sequence (a new empty one if it has none yet). The diagram comes with its
	 * reference context ({@code setContext}, whose {@code contextResident} is the diagram): its pool holds the
	 * classes, operations and test flows the diagram refers to.
	 */
	SDSequenceDiagramCTO loadDiagram(String testSequenceId) throws RemoteException, ExamException;

	/**
	 * Stores the diagram with the elements it refers to and returns the lock the user holds on it.
	 *
	 * @throws NonExistentElementException if the diagram refers to an element that no longer exists or is invisible
	 */
	LockedObjectTO save(SDSequenceDiagramCTO diagram, List<ModelElementTO> containedElementsPool)
			throws RemoteException, ExamException;

	/** @return the classes with the ids */
	List<SDClassTO> getClass(List<String> classIds) throws RemoteException, ExamException;

	/** @return one reference context per class id; its pool holds the class and its operations */
	List<RefContextTO> getClassOperations(List<String> classIds) throws RemoteException, ExamException;

	/** @return one reference context whose pool holds the operations with the ids and their classes */
	RefContextTO getOperation(List<String> operationIds) throws RemoteException, ExamException;

	/** @return the test flows with the ids, as a Ref step calls them */
	List<SDTestFlowTO> getTestFlow(List<String> testFlowIds) throws RemoteException, ExamException;
}
