/*
 * Keeps references inside a styled text whole while the user edits, copies, pastes and drops. Each
 * reference is a BaseTypedIdStyleRange among the widget's style ranges, so the style ranges are
 * the only record of which characters are references, and getTypedIdStyleRanges reads them back
 * for every conversion. A verify listener routes user edits through referenceSafeRange. The
 * programmatic edits in setExpression and insertFragments set the adjusting flag so they are not
 * redirected. toExamExpressionTO and toFragments turn text plus ranges into fragment lists, and
 * insertFragments turns fragment lists back into text plus ranges.
 */
package de.vw.exam.client.common.ui.id.text;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

/**
 * Styled text holding text with typed references to model elements. References are style ranges
 * ({@link BaseTypedIdStyleRange}) and behave as one unit: an edit that touches a reference replaces all of it,
 * typing inside a reference types after it. Copy and cut put the text with its references
 * ({@link SelectionWrapTransfer}) and the plain text on the clipboard; paste takes references back. Model elements
 * dragged from a tree (local selection transfer) are dropped as references at the drop point.
 */
public class TypedIdStyledText extends EXAMStyledText {

	/**
	 * True while this class makes its own edits; the verify listener then lets every change
	 * through unchanged.
	 */
	private boolean adjusting;

	public TypedIdStyledText(Composite parent, int style) {
		super(parent, style);
		addVerifyListener(event -> {
			if (!adjusting) {
				protectReferences(event.start, event.end, event);
			}
		});
		addListener(SWT.MouseHover, this::showReferenceTooltip);
		final DropTarget target = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
		target.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer(), TextTransfer.getInstance() });
		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void dragEnter(DropTargetEvent event) {
				// A default or move drop is turned into a copy, so the drag source is not asked to
				// remove what was dragged.
				if (event.detail == DND.DROP_NONE || event.detail == DND.DROP_MOVE) {
					event.detail = DND.DROP_COPY;
				}
			}

			@Override
			public void drop(DropTargetEvent event) {
				dropped(event);
			}
		});
	}

	private void protectReferences(int start, int end, org.eclipse.swt.events.VerifyEvent event) {
		final Point range = referenceSafeRange(start, end);
		// Edits that already cover whole references, and carets that are not inside one, go
		// through as typed.
		if (range.x == start && range.y == end) {
			return;
		}
		// The event is vetoed and the widened edit is replayed later through asyncExec; the
		// replay's own verify event passes through this listener again.
		event.doit = false;
		final String text = event.text;
		getDisplay().asyncExec(() -> {
			// The text may have shrunk, or the widget may be gone, before the replay runs, so a
			// range past the end is dropped.
			if (!isDisposed() && range.y <= getCharCount()) {
				replaceTextRange(range.x, range.y - range.x, text);
				setCaretOffset(range.x + text.length());
			}
		});
	}

	/**
	 * @return the range an edit of start..end takes so that references stay whole: a caret inside a reference moves
	 *         after it, a change of part of a reference takes all of it
	 */
	private Point referenceSafeRange(int start, int end) {
		int safeStart = start;
		int safeEnd = end;
		for (final BaseTypedIdStyleRange ref : getTypedIdStyleRanges()) {
			final int refEnd = ref.start + ref.length;
			// A caret strictly inside a reference jumps to its end, while a caret on its first
			// character stays; any range overlapping a reference grows to cover it. Example with a
			// reference at 5 of length 4 (5..9): caret 7 becomes 9..9, edit 3..6 becomes 3..9,
			// caret 5 stays 5..5. References are checked once, in list order.
			if (safeStart == safeEnd && safeStart > ref.start && safeStart < refEnd) {
				safeStart = refEnd;
				safeEnd = refEnd;
			} else if (safeStart < refEnd && safeEnd > ref.start) {
				safeStart = Math.min(safeStart, ref.start);
				safeEnd = Math.max(safeEnd, refEnd);
			}
		}
		return new Point(safeStart, safeEnd);
	}

	private void showReferenceTooltip(Event event) {
		final int offset = getOffsetAtPoint(new Point(event.x, event.y));
		String tooltip = null;
		if (offset >= 0) {
			// The last range covering the offset wins; with no hit the tooltip is set to null,
			// clearing any previous one.
			for (final StyleRange range : getStyleRanges()) {
				final BaseTypedIdStyleRange ref = BaseTypedIdStyleRange.of(range);
				if (ref != null && offset >= ref.start && offset < ref.start + ref.length) {
					tooltip = ref.getTooltip() != null ? ref.getTooltip() : ref.getTypedId();
				}
			}
		}
		setToolTipText(tooltip);
	}

	/** @return the display text */
	public String getUiText() {
		return getText();
	}

	/** @return the references of the text */
	public List<BaseTypedIdStyleRange> getTypedIdStyleRanges() {
		final List<BaseTypedIdStyleRange> result = new ArrayList<>();
		// Style ranges for which of returns null are skipped.
		for (final StyleRange range : getStyleRanges()) {
			final BaseTypedIdStyleRange ref = BaseTypedIdStyleRange.of(range);
			if (ref != null) {
				result.add(ref);
			}
		}
		return result;
	}

	/** Shows the referencing string (null: empty). */
	public void setExpression(ExpandedReferencingStringTO string) {
		// Set so that setText and setStyleRanges bypass the verify listener; finally resets it
		// even if the conversion throws.
		adjusting = true;
		try {
			final ExamExpressionTO expression = TypedIdUtil.convertToExamExpressionTO(string);
			setText(expression.getDisplayText());
			setStyleRanges(TypedIdUtil.convertDisplayTextToRanges(expression, 0).toArray(new StyleRange[0]));
		} finally {
			adjusting = false;
		}
	}

	/** @return the text with its references as an expression (plain fragments between the references) */
	public ExamExpressionTO toExamExpressionTO() {
		final ExamExpressionTO result = TypesMeta.FACTORY.createExamExpressionTO();
		final String text = getText();
		int pos = 0;
		// Text and references are walked together: for "a Foo b" with a reference at 2 of length
		// 3, the result is plain "a ", reference "Foo", plain " b". A reference end past the text
		// is clipped to the text length.
		for (final BaseTypedIdStyleRange ref : getTypedIdStyleRanges()) {
			if (ref.start > pos) {
				result.getFragments().add(NameUtil.createTextPlainTO(text.substring(pos, ref.start)));
			}
			final int end = Math.min(text.length(), ref.start + ref.length);
			result.getFragments().add(TypedIdUtil.createReference(ref.getTypedId(), text.substring(ref.start, end),
					ref.getTooltip(), ref.isVisibleElement()));
			pos = end;
		}
		if (pos < text.length()) {
			result.getFragments().add(NameUtil.createTextPlainTO(text.substring(pos)));
		}
		return result;
	}

	/** Replaces the selection with the fragments (references stay references). */
	public void insertFragments(List<? extends TextFragmentTO> fragments) {
		final Point selection = getSelection();
		// The selection is widened like a user edit, so a selection touching part of a reference
		// replaces all of it.
		final Point target = referenceSafeRange(selection.x, selection.y);
		adjusting = true;
		try {
			int pos = target.x;
			// The old text is removed first, then each fragment is inserted at pos; an empty list
			// therefore only deletes, which cut relies on.
			replaceTextRange(target.x, target.y - target.x, ""); //$NON-NLS-1$
			for (final TextFragmentTO fragment : fragments) {
				final String text = fragment.getDisplayText() == null ? "" : fragment.getDisplayText(); //$NON-NLS-1$
				// Empty fragments are skipped, so they never become zero-length ranges.
				if (text.isEmpty()) {
					continue;
				}
				replaceTextRange(pos, 0, text);
				if (fragment instanceof TextReferenceTO) {
					final BaseTypedIdStyleRange range = new BaseTypedIdStyleRange(pos, text.length(),
							TypedIdUtil.getReferencedId(fragment));
					range.setTooltip(((TextReferenceTO) fragment).getTooltip());
					range.setVisibleElement(((TextReferenceTO) fragment).isVisible());
					setStyleRange(range);
				}
				pos += text.length();
			}
			setSelection(pos);
		} finally {
			adjusting = false;
		}
		// Sent once for the whole insert, after adjusting has been reset.
		notifyModified();
	}

	/** Inserts references to the elements (separated by ", ") at the selection. */
	public void insertElements(List<?> elements) {
		final List<TextFragmentTO> fragments = new ArrayList<>();
		for (final Object element : elements) {
			final TextReferenceTO reference;
			// Unsupported objects are skipped, and the separator goes only between references
			// actually added, so elements a, x, b with x unsupported read "a, b".
			if (element instanceof ModelElementTO) {
				reference = TypedIdUtil.createReference((ModelElementTO) element);
			} else if (element instanceof BrowserElementTO) {
				// Only the first fragment of the link is used; createElementLink adds exactly one
				// fragment for a non-null element.
				reference = (TextReferenceTO) TypedIdUtil.createElementLink((BrowserElementTO) element).getFragments()
						.get(0);
			} else {
				continue;
			}
			if (!fragments.isEmpty()) {
				fragments.add(NameUtil.createTextPlainTO(", ")); //$NON-NLS-1$
			}
			fragments.add(reference);
		}
		if (!fragments.isEmpty()) {
			insertFragments(fragments);
		}
	}

	private void notifyModified() {
		final Event event = new Event();
		event.widget = this;
		notifyListeners(SWT.Modify, event);
	}

	private SelectionWrap selectionWrap() {
		final Point selection = getSelection();
		final SelectionWrap wrap = new SelectionWrap();
		// StyledText's getText(start, end) includes end, hence the minus one.
		wrap.setSelectedText(getText(selection.x, selection.y - 1));
		for (final BaseTypedIdStyleRange ref : getTypedIdStyleRanges()) {
			// Only references wholly inside the selection are copied, shifted to count from the
			// selection start: selection 4..12 with a reference at 6 of length 3 gives a copy at 2
			// and a first distance of 2.
			if (ref.start >= selection.x && ref.start + ref.length <= selection.y) {
				final BaseTypedIdStyleRange copy = new BaseTypedIdStyleRange(ref.start - selection.x, ref.length,
						ref.getTypedId());
				copy.setTooltip(ref.getTooltip());
				copy.setVisibleElement(ref.isVisibleElement());
				wrap.getTypedIdStyleRanges().add(copy);
			}
		}
		wrap.setFirstStyleRangeToLeftDistance(
				wrap.getTypedIdStyleRanges().isEmpty() ? 0 : wrap.getTypedIdStyleRanges().get(0).start);
		return wrap;
	}

	@Override
	public void copy() {
		checkWidget();
		final Point selection = getSelection();
		if (selection.x == selection.y) {
			return;
		}
		final SelectionWrap wrap = selectionWrap();
		final Clipboard clipboard = new Clipboard(getDisplay());
		try {
			// Both formats go on the clipboard, so other applications get the plain text while
			// this widget gets the references back.
			clipboard.setContents(new Object[] { wrap, wrap.getSelectedText() },
					new Transfer[] { SelectionWrapTransfer.getInstance(), TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	@Override
	public void cut() {
		checkWidget();
		final Point selection = getSelection();
		if (selection.x == selection.y || !getEditable()) {
			return;
		}
		copy();
		// An empty fragment list removes the selection, widened to whole references, and sends
		// Modify.
		insertFragments(new ArrayList<>());
	}

	@Override
	public void paste() {
		checkWidget();
		if (!getEditable()) {
			return;
		}
		final Clipboard clipboard = new Clipboard(getDisplay());
		try {
			// The reference format is preferred; plain text is the fallback when only that is
			// present.
			final Object wrap = clipboard.getContents(SelectionWrapTransfer.getInstance());
			if (wrap instanceof SelectionWrap) {
				insertFragments(toFragments((SelectionWrap) wrap));
				return;
			}
			final Object text = clipboard.getContents(TextTransfer.getInstance());
			if (text instanceof String) {
				final List<TextFragmentTO> fragments = new ArrayList<>();
				fragments.add(NameUtil.createTextPlainTO((String) text));
				insertFragments(fragments);
			}
		} finally {
			clipboard.dispose();
		}
	}

	/** @return the fragments the clipboard content stands for */
	public static List<TextFragmentTO> toFragments(SelectionWrap wrap) {
		final List<TextFragmentTO> fragments = new ArrayList<>();
		final String text = wrap.getSelectedText();
		int pos = 0;
		for (final BaseTypedIdStyleRange ref : wrap.getTypedIdStyleRanges()) {
			// References that overlap an earlier one or run past the text are skipped, and their
			// characters stay plain text. Example: text "x Foo" with a reference at 2 of length 3
			// gives plain "x " and reference "Foo".
			if (ref.start < pos || ref.start + ref.length > text.length()) {
				continue;
			}
			if (ref.start > pos) {
				fragments.add(NameUtil.createTextPlainTO(text.substring(pos, ref.start)));
			}
			fragments.add(TypedIdUtil.createReference(ref.getTypedId(), text.substring(ref.start, ref.start + ref.length),
					ref.getTooltip(), ref.isVisibleElement()));
			pos = ref.start + ref.length;
		}
		if (pos < text.length()) {
			fragments.add(NameUtil.createTextPlainTO(text.substring(pos)));
		}
		return fragments;
	}

	private void dropped(DropTargetEvent event) {
		if (!getEditable()) {
			event.detail = DND.DROP_NONE;
			return;
		}
		// Drop coordinates are display coordinates, so they are mapped to the widget first; a
		// point off the text (offset -1) drops at the end.
		final Point local = toControl(event.x, event.y);
		final int offset = getOffsetAtPoint(local);
		setSelection(offset >= 0 ? offset : getCharCount());
		// Local selections become references; text from other sources is inserted as one plain
		// fragment.
		if (LocalSelectionTransfer.getTransfer().isSupportedType(event.currentDataType)) {
			final ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
			if (selection instanceof IStructuredSelection) {
				insertElements(((IStructuredSelection) selection).toList());
			}
		} else if (event.data instanceof String) {
			final List<TextFragmentTO> fragments = new ArrayList<>();
			fragments.add(NameUtil.createTextPlainTO((String) event.data));
			insertFragments(fragments);
		}
	}

	/** @return a copy of the fragments of the expression (for callers building their own expressions) */
	public static List<TextFragmentTO> copyFragments(ExpandedReferencingStringTO string) {
		// EcoreUtil.copyAll copies the fragments, so callers can change them without touching the
		// given string.
		return string == null ? new ArrayList<>() : new ArrayList<>(EcoreUtil.copyAll(string.getFragments()));
	}
}
