/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.parser;

/** Bit flags handed to {@link IParser} methods. */
public class ParserOptions {

	public static final ParserOptions NONE = new ParserOptions(0);

	private final int value;

	public ParserOptions(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}

	public boolean isSet(ParserOptions option) {
		return (value & option.value) == option.value;
	}
}
