package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.LegacyAdminCaseTO;

/** Turns an object of the UI into the legacy admin case it refers to. */
public interface ILegacyAdminCaseTOAdapter {

	/** @return the legacy admin case, or null if the object does not refer to one */
	LegacyAdminCaseTO adaptToLegacyAdminCaseTO(Object object);
}
