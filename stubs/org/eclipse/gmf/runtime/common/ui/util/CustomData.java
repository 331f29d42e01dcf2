/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.util;

/** Plain holder of custom clipboard data. */
public class CustomData implements ICustomData {
	private final String formatType;
	private final byte[] data;

	public CustomData(String formatType, byte[] data) {
		this.formatType = formatType;
		this.data = data;
	}

	public String getFormatType() {
		return formatType;
	}

	public byte[] getData() {
		return data;
	}
}
