/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.util;

/** Custom clipboard data: a format name and its bytes. */
public interface ICustomData {

	String getFormatType();

	byte[] getData();
}
