package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * Service of the logged-in user.
 */
public interface User {

	/** @return whether the user holds the functional right */
	boolean hasFunctionalRight(FunctionalRight right) throws RemoteException, ExamException;
}
