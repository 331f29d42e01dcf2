/*
 * Builds a two-column grid for the breakpoint that is the page's element, fills the check boxes
 * and the condition from the breakpoint and its marker, and writes them back only when OK is
 * pressed.
 */
package de.vw.exam.client.common.ui.debug;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

import de.vw.exam.client.common.core.debug.ExamBreakpoint;

/**
 * Property page of a step breakpoint (registered for {@link ExamBreakpoint} in plugin.xml): shows the step and the
 * diagram it is on, and edits whether it is enabled and its condition.
 */
public class ExamBreakpointPropertyPage extends PropertyPage {

	private Button enabled;
	private Button conditionEnabled;
	private Text condition;

	/**
	 * An element that is not an ExamBreakpoint fails here with a ClassCastException.
	 */
	private ExamBreakpoint breakpoint() {
		return (ExamBreakpoint) getElement();
	}

	@Override
	protected Control createContents(final Composite parent) {
		// There is no Restore Defaults or Apply button, so changes are written only in performOk.
		noDefaultAndApplyButton();
		final ExamBreakpoint breakpoint = breakpoint();
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Step:"); //$NON-NLS-1$
		// Shows the marker's message, or the breakpoint's location when the marker has no message.
		new Label(composite, SWT.NONE).setText(breakpoint.getMarker().getAttribute(
				org.eclipse.core.resources.IMarker.MESSAGE, breakpoint.getLocation()));
		enabled = new Button(composite, SWT.CHECK);
		enabled.setText("Enabled"); //$NON-NLS-1$
		enabled.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		conditionEnabled = new Button(composite, SWT.CHECK);
		conditionEnabled.setText("Condition"); //$NON-NLS-1$
		conditionEnabled.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		condition = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		condition.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		try {
			enabled.setSelection(breakpoint.isEnabled());
		} catch (CoreException e) {
			// A failed read leaves the box unchecked and shows the error on the page instead of
			// stopping the page from being built.
			setErrorMessage(e.getMessage());
		}
		// The condition flag is read straight from the marker attribute and is false when the
		// attribute is absent.
		conditionEnabled.setSelection(breakpoint.getMarker().getAttribute(ExamBreakpoint.CONDITION_ENABLED, false));
		condition.setText(breakpoint.getCondition());
		return composite;
	}

	@Override
	public boolean performOk() {
		final ExamBreakpoint breakpoint = breakpoint();
		try {
			breakpoint.setEnabled(enabled.getSelection());
			// The condition is trimmed before it is saved. The enabled flag is written first and
			// stays written if setting the condition fails.
			breakpoint.setCondition(condition.getText().trim(), conditionEnabled.getSelection());
			return true;
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
			// Returning false keeps the dialog open with the error shown.
			return false;
		}
	}
}
