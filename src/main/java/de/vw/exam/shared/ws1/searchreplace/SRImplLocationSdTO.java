/*
 * Narrows a search hit to one argument, naming it by argument id next to the inherited element id.
 */
package de.vw.exam.shared.ws1.searchreplace;

/** Search hit in a sequence diagram argument value. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SRImplLocationSdTO extends SRImplLocationTO {

	String getArgumentId();
}
