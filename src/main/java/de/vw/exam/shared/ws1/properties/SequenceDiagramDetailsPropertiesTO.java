/*
 * Carries three lifeline display flags of a sequence diagram as BooleanOrNull values, each with a
 * getter and setter pair. The flags match the EAttributes in PropertiesPackage and the same-named
 * flags of SDSequenceDiagramCTO.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;

/** Detail properties of a sequence diagram. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SequenceDiagramDetailsPropertiesTO extends PropertiesTO {

	BooleanOrNull getShowLifelineFullnames();

	void setShowLifelineFullnames(BooleanOrNull value);

	BooleanOrNull getShowLifelineStereotypes();

	void setShowLifelineStereotypes(BooleanOrNull value);

	BooleanOrNull getShowLifelineTwoRows();

	void setShowLifelineTwoRows(BooleanOrNull value);
}
