package de.vw.exam.client.common.editor.commands;

/** How a test flow is implemented: by an activity diagram or by a sequence diagram. */
public enum CompositeImplementationType {
	/** activity diagram (test activities) */
	AD,
	/** sequence diagram (test sequences and the others) */
	SD
}
