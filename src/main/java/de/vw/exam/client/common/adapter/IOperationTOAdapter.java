package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.OperationTO;

/** Turns an object of the UI into the operation it refers to. */
public interface IOperationTOAdapter {

	/** @return the operation, or null if the object does not refer to one */
	OperationTO adaptToOperationTO(Object object);
}
