package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.TestSequenceTO;

/** Turns an object of the UI into the test sequence it refers to. */
public interface ITestSequenceTOAdapter {

	/** @return the test sequence, or null if the object does not refer to one */
	TestSequenceTO adaptToTestSequenceTO(Object object);
}
