/*
 * Builds and synchronizes a details section for three three-state lifeline display flags: full
 * names, stereotypes and two rows. The control-creation method lays out a header row and then one
 * row per flag, each holding a label and a group of radio buttons. The button arrays exist only
 * after that call, so the enable and sync methods depend on it running first. Widget-to-model sync
 * writes changed values into the inherited properties object and reports any change, while the
 * other two sync methods push stored values or null back to the buttons.
 */
package de.vw.exam.client.design.sd.diagram.properties;

import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.properties.SequenceDiagramDetailsPropertiesTO;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public abstract class
	AbstractSequenceDiagramDetailsPropertySection extends AbstractDetailsPropertySection<SequenceDiagramDetailsPropertiesTO> {

	// Widgets
	protected Button[] showLifelineFullnames;
	/**
	 * Each array holds the buttons create3RadioButtons returns for one flag; all three stay null
	 * until the section controls are created.
	 */
	protected Button[] showLifelineTwoRows;
	protected Button[] showLifelineStereotypes;

	/**
	 * @return The sub title.
	 */
	protected abstract String getSectionTitle();

	/**
	 * @return The form title.
	 */
	protected abstract String getFormTitle();

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.SEQUENCE_DIAGRAM;
	}

	@Override
	protected int getSectionCompositeNumColumns() {
		// Two columns match each row's pair of a title label and a composite of buttons.
		return 2;
	}

	@Override
	protected void createSectionCompositeControls(
		Composite clientArea,
		TabbedPropertySheetWidgetFactory factory) {

		// The empty spacer fills the label column of the header row, so the header labels sit over
		// the button composites.
		Label spacer = factory.createLabel(clientArea, null);
		GridData td = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		spacer.setLayoutData(td);
		Composite headerComposite = factory.createComposite(clientArea);
		td = new GridData(SWT.FILL, SWT.CENTER, false, false);
		headerComposite.setLayoutData(td);
		GridLayout layout = new GridLayout();
		// Every row uses the same three equal-width columns, so the header labels line up with the
		// radio buttons below them.
		layout.numColumns = 3;
		layout.makeColumnsEqualWidth = true;
		headerComposite.setLayout(layout);
		create3BooleanLabels(factory, headerComposite);

		Label showLifelineFullnamesTitle = factory.createLabel(clientArea, "Show Lifelines FullNames:");
		showLifelineFullnamesTitle.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		Composite showLifelineFullnamesComposite = factory.createComposite(clientArea);
		td = new GridData(SWT.FILL, SWT.CENTER, false, false);
		showLifelineFullnamesComposite.setLayoutData(td);
		layout = new GridLayout();
		layout.numColumns = 3;
		layout.makeColumnsEqualWidth = true;
		showLifelineFullnamesComposite.setLayout(layout);
		showLifelineFullnames = create3RadioButtons(factory, showLifelineFullnamesComposite);

		// Rows appear in this order: full names, stereotypes, two rows; the header labels apply to
		// all of them alike.
		Label showLifelineStereotypesTitle = factory.createLabel(clientArea, "Show Lifelines Stereotypes:");
		showLifelineStereotypesTitle.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		Composite showLifelineStereotypesComposite = factory.createComposite(clientArea);
		td = new GridData(SWT.FILL, SWT.CENTER, false, false);
		showLifelineStereotypesComposite.setLayoutData(td);
		layout = new GridLayout();
		layout.numColumns = 3;
		layout.makeColumnsEqualWidth = true;
		showLifelineStereotypesComposite.setLayout(layout);
		showLifelineStereotypes = create3RadioButtons(factory, showLifelineStereotypesComposite);

		Label showLifelinesInTwoRowsTitle = factory.createLabel(clientArea, "Show Lifelines In Two Rows:");
		showLifelinesInTwoRowsTitle.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		Composite showLifelineTwoRowsComposite = factory.createComposite(clientArea);
		td = new GridData(SWT.FILL, SWT.CENTER, false, false);
		showLifelineTwoRowsComposite.setLayoutData(td);
		layout = new GridLayout();
		layout.numColumns = 3;
		layout.makeColumnsEqualWidth = true;
		showLifelineTwoRowsComposite.setLayout(layout);
		showLifelineTwoRows = create3RadioButtons(factory, showLifelineTwoRowsComposite);
	}

	@Override
	protected void enableDisableControls(boolean readOnly) {

		// Read-only mode disables all three button groups, and editable mode enables them.
		boolean enabled = !readOnly;

		enableButtons(showLifelineFullnames, enabled);
		enableButtons(showLifelineStereotypes, enabled);
		enableButtons(showLifelineTwoRows, enabled);
	}

	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {

		boolean changed = false;

		// Show Lifeline Fullnames
		BooleanOrNull oldVal = properties.getShowLifelineFullnames();
		// syncFromWidgets gets the triggering widget and the stored value, so it can derive the
		// new value or fall back to the old one.
		BooleanOrNull newVal = syncFromWidgets(showLifelineFullnames, trigger, oldVal);

		// Objects.equals also treats null as a value, so null to null is no change and null to a
		// set value is a change.
		if (!Objects.equals(oldVal, newVal)) {
			properties.setShowLifelineFullnames(newVal);
			changed = true;
		}

		// Show Lifeline Stereotypes
		oldVal = properties.getShowLifelineStereotypes();
		newVal = syncFromWidgets(showLifelineStereotypes, trigger, oldVal);

		if (!Objects.equals(oldVal, newVal)) {
			properties.setShowLifelineStereotypes(newVal);
			changed = true;
		}

		// Show Lifelines in two rows
		oldVal = properties.getShowLifelineTwoRows();
		newVal = syncFromWidgets(showLifelineTwoRows, trigger, oldVal);

		if (!Objects.equals(oldVal, newVal)) {
			properties.setShowLifelineTwoRows(newVal);
			changed = true;
		}

		// True if at least one of the three flags differs from its stored value.
		return changed;
	}

	@Override
	protected void synchModelToWidgets() {

		syncToWidgets(showLifelineFullnames, properties.getShowLifelineFullnames());
		syncToWidgets(showLifelineStereotypes, properties.getShowLifelineStereotypes());
		syncToWidgets(showLifelineTwoRows, properties.getShowLifelineTwoRows());
	}

	@Override
	protected void synchNullToWidgets() {

		// Passing null resets every button group to the no-value state.
		syncToWidgets(showLifelineFullnames, null);
		syncToWidgets(showLifelineStereotypes, null);
		syncToWidgets(showLifelineTwoRows, null);
	}
}
