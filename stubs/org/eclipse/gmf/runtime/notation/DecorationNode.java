/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation;

public interface DecorationNode extends Node {
}
