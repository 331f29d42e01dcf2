/*
 * An operation argument as seen from a sequence diagram: links back to its operation and adds a
 * PythonType, a default value and a default literal id.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.base.ArgumentTO;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/** Argument of an operation. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDArgumentTO extends ArgumentTO {

	SDOperationTO getOperation();

	PythonType getPyType();

	String getDefaultValue();

	String getDefaultLiteralId();
}
