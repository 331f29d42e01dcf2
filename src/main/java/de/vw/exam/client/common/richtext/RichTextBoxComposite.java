package de.vw.exam.client.common.richtext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Rich text editing box: an optional tool bar (bold, italic, underline for the selection) over the rich text
 * control. The text is read and written as RTF ({@link #getRtf()}, {@link #setRtf(String)}); the control's
 * automation handle ({@link #getOleAutomation()}) lets {@link RichTextUtil} drive it.
 */
public class RichTextBoxComposite extends Composite {

	/**
	 * Holds the StyledText and the automation handle registered with RichTextUtil; every accessor
	 * below delegates to it.
	 */
	private final RichTextField field;

	/**
	 * @param parent the parent
	 * @param layoutData the composite's grid data (null: none)
	 * @param withToolBar whether the formatting tool bar is shown
	 * @param withBorder whether the text has a border
	 */
	public RichTextBoxComposite(Composite parent, GridData layoutData, boolean withToolBar, boolean withBorder) {
		super(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		setLayout(layout);
		if (layoutData != null) {
			setLayoutData(layoutData);
		}
		if (withToolBar) {
			createToolBar();
		}
		// The text is created after the tool bar, so the grid places it below the bar; its grid
		// data gives it all the remaining space.
		field = new RichTextField(this, withBorder ? SWT.BORDER : SWT.NONE);
		field.text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	private void createToolBar() {
		final ToolBar bar = new ToolBar(this, SWT.FLAT);
		addStyleItem(bar, "B", "Bold", SWT.BOLD); //$NON-NLS-1$ //$NON-NLS-2$
		addStyleItem(bar, "I", "Italic", SWT.ITALIC); //$NON-NLS-1$ //$NON-NLS-2$
		addStyleItem(bar, "U", "Underline", SWT.UNDERLINE_SINGLE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void addStyleItem(ToolBar bar, String label, String tooltip, int style) {
		final ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText(label);
		item.setToolTipText(tooltip);
		item.addListener(SWT.Selection, e -> toggleStyle(style));
	}

	/** Switches bold / italic / underline ({@link SWT#UNDERLINE_SINGLE}) for the selected text. */
	public void toggleStyle(int style) {
		final StyledText text = field.text;
		final Point selection = text.getSelection();
		if (selection.x == selection.y) {
			return;
		}
		// getStyleRanges returns only styled ranges, so unstyled gaps are detected by summing
		// lengths. For a selection 0..5 with bold on 0..3 only, covered is 3, allSet becomes false
		// and the whole selection turns bold; the style is removed only when every character
		// already has it.
		final StyleRange[] current = text.getStyleRanges(selection.x, selection.y - selection.x, true);
		boolean allSet = current.length > 0;
		int covered = 0;
		for (final StyleRange range : current) {
			covered += range.length;
			// Underline is a separate flag on StyleRange, while bold and italic are bits in
			// fontStyle, so each is tested differently.
			allSet &= style == SWT.UNDERLINE_SINGLE ? range.underline : (range.fontStyle & style) != 0;
		}
		allSet &= covered >= selection.y - selection.x;
		// Each character gets its own one-character range cloned from its current style, so the
		// styles it already has are kept and only the toggled one changes.
		for (int i = selection.x; i < selection.y; i++) {
			StyleRange range = text.getStyleRangeAtOffset(i);
			range = range == null ? new StyleRange() : (StyleRange) range.clone();
			range.start = i;
			range.length = 1;
			if (style == SWT.UNDERLINE_SINGLE) {
				range.underline = !allSet;
			} else {
				range.fontStyle = allSet ? range.fontStyle & ~style : range.fontStyle | style;
			}
			text.setStyleRange(range);
		}
	}

	/** @return the rich text control's automation handle */
	public OleAutomation getOleAutomation() {
		return field.automation;
	}

	/** @return the text with its styles as RTF */
	public String getRtf() {
		return field.getRtf();
	}

	/** Shows the RTF (plain text is shown as it is). */
	public void setRtf(String rtf) {
		field.setRtf(rtf);
	}

	/** @return the plain text */
	public String getText() {
		return field.text.getText();
	}

	/** @return the text control */
	public StyledText getStyledText() {
		return field.text;
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		field.text.setBackground(color);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Besides disabling the composite, the text is made read-only, and editable again when
		// enabled.
		field.text.setEditable(enabled);
	}

	@Override
	public boolean setFocus() {
		// Focus goes straight to the text, so typing lands at its caret.
		return field.text.setFocus();
	}
}
