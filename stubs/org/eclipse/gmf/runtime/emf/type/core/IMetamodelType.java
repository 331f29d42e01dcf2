/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core;

/** The element type that stands for a metaclass as such. */
public interface IMetamodelType extends IElementType {
}
