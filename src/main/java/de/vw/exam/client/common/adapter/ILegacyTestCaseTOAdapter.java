package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;

/** Turns an object of the UI into the legacy test case it refers to. */
public interface ILegacyTestCaseTOAdapter {

	/** @return the legacy test case, or null if the object does not refer to one */
	LegacyTestCaseTO adaptToLegacyTestCaseTO(Object object);
}
