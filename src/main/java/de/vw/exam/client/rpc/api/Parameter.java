package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;
import java.util.List;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterContainerTO;

/**
 * Test flow parameter service.
 */
public interface Parameter {

	/** @return the parameter classes of the test flow with the id, for the toolbox */
	List<ToolboxParameterContainerTO> getParametersForTestFlow(String testFlowId)
			throws RemoteException, ExamException;
}
