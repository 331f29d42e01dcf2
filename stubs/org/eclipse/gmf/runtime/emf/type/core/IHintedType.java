/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core;

/** An element type carrying the semantic hint (visual id) of the views made for it. */
public interface IHintedType extends IElementType {

	String getSemanticHint();
}
