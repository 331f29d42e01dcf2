/*
 * Supplies the Properties view page for a sequence diagram editor. The anonymous contributor
 * handed to the superclass reports CONTRIBUTOR_ID, so the tabbed property framework shows exactly
 * the tabs and sections registered under that id. The editor passed in is kept for the page's
 * lifetime and handed out by getEditor.
 */
package de.vw.exam.client.common.properties.pages;

import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;

/**
 * The Properties view page of the EXAM editors: a tabbed property page whose tabs and sections are the ones
 * registered for the contributor id {@value #CONTRIBUTOR_ID} (org.eclipse.ui.views.properties.tabbed
 * propertyContributor / propertyTabs / propertySections).
 */
public class ExamTabbedPropertySheetPage extends TabbedPropertySheetPage {

	/** Contributor id of the EXAM property tabs and sections. */
	public static final String CONTRIBUTOR_ID = "de.vw.exam.client.common.properties"; //$NON-NLS-1$

	private final SequenceDiagramEditor editor;

	public ExamTabbedPropertySheetPage(SequenceDiagramEditor editor) {
		// The contributor can only use the static constant, because no instance field is assigned
		// before the superclass constructor returns.
		super(new ITabbedPropertySheetPageContributor() {
			@Override
			public String getContributorId() {
				return CONTRIBUTOR_ID;
			}
		});
		this.editor = editor;
	}

	/** @return the editor whose selection the page shows */
	public SequenceDiagramEditor getEditor() {
		return editor;
	}
}
