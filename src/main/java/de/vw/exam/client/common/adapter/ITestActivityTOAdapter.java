package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.TestActivityTO;

/** Turns an object of the UI into the test activity it refers to. */
public interface ITestActivityTOAdapter {

	/** @return the test activity, or null if the object does not refer to one */
	TestActivityTO adaptToTestActivityTO(Object object);
}
