package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/**
 * Model browser service: finds model elements and walks the model tree.
 */
public interface Modeler {

	/** @return the element with the id, or {@code null} if there is none */
	BrowserElementTO findById(String id) throws RemoteException, ExamException;

	/** @return the elements with the ids, in the order of the ids; ids without element are left out */
	List<ModelElementTO> findById(List<String> ids) throws RemoteException, ExamException;

	/**
	 * @return the children of the element (of the top level for {@code null}) whose kind is one of {@code kinds}
	 *         (all children if empty or null)
	 */
	List<BrowserElementTO> getChildren(ModelElementTO element, Set<ElementKind> kinds)
			throws RemoteException, ExamException;

	/** @return the parent of the element (found by its id), or {@code null} for a top element */
	BrowserElementTO getParent(EObject element) throws RemoteException, ExamException;
}
