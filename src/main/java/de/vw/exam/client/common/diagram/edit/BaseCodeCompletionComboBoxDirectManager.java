/*
 * Opens a popup proposal list over a typed-id text editor and splices the chosen proposal into
 * that editor's text. A caller first sets the replace range and the typed prefix, then calls show.
 * show asks the subclass for proposals, filters them and builds the popup. The key listener it
 * hooks on the owner's text and the list's default-selection event both lead to choose, which
 * turns the proposal into fragments and inserts them. Every exit goes through close, which lifts
 * the focus-loss suspension, unhooks the key listener and disposes the popup, so popup, list and
 * keyListener are set together or null together.
 */
package de.vw.exam.client.common.diagram.edit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;

import de.vw.exam.client.common.ui.celleditor.TypedIdStyledTextCellEditor;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;

/**
 * Code completion for a typed-id direct edit (Ctrl+Space): a list of proposals under the caret of the owner's text,
 * narrowed by what was typed before the caret ({@link #setStartUIString(String)}). Choosing a proposal (Enter or
 * double-click) replaces the text range given by {@link #setSelection(Point)} with the proposal; a proposal standing
 * for database text ({@link #fullNameValues}) is inserted with its references, taken from
 * {@link #fillArgumentValues()}. Escape closes the list. The subclass supplies the proposals
 * ({@link #getItemsForDgm()}).
 */
public class BaseCodeCompletionComboBoxDirectManager {

	/** the edited diagram */
	protected AbstractEditableWithCreateNextLocalIdTO diagram;
	/** proposal shown -> database text inserted */
	protected Map<String, String> fullNameValues = new LinkedHashMap<>();

	private final GraphicalEditPart editPart;
	private final IFigure figure;
	private final TypedIdStyledTextDirectEditManager<?> owner;
	/**
	 * Range in the owner's text that the chosen proposal replaces; show clamps x to the text
	 * length to place the popup, and choose clamps both ends again, so a stale range never reaches
	 * past the text's end.
	 */
	private Point selection = new Point(0, 0);
	private String startUIString = ""; //$NON-NLS-1$
	/**
	 * Popup, list and key listener exist only while the proposal list is open; close sets all
	 * three back to null.
	 */
	private Shell popup;
	private org.eclipse.swt.widgets.List list;
	private VerifyKeyListener keyListener;

	public BaseCodeCompletionComboBoxDirectManager(GraphicalEditPart source, IFigure figure,
			TypedIdStyledTextDirectEditManager<?> owner, AbstractEditableWithCreateNextLocalIdTO diagram) {
		this.editPart = source;
		this.figure = figure;
		this.owner = owner;
		this.diagram = diagram;
	}

	/** @return the edit part whose text is completed */
	public GraphicalEditPart getEditPart() {
		return editPart;
	}

	/** @return the figure of the edited label */
	public IFigure getFigure() {
		return figure;
	}

	/** @return the proposals (null or empty: none) */
	public ArrayList<String> getItemsForDgm() {
		// The base class has no proposals, so show returns without opening a popup unless a
		// subclass overrides this.
		return new ArrayList<>();
	}

	/** @return the fragments that may hold the references of the proposals' database texts */
	protected Set<TextFragmentTO> fillArgumentValues() {
		// Empty in the base class, so choose converts the database text without any known
		// fragments.
		return new HashSet<>();
	}

	/** @return whether the text is one of the proposals already (also in quotes) */
	public boolean containsPlainText(String text, Set<String> proposals) {
		if (text == null || proposals == null) {
			return false;
		}
		for (final String proposal : proposals) {
			// A proposal also counts when it begins with the text in single quotes, e.g. text abc
			// matches the proposal 'abc' (x).
			if (text.equals(proposal) || proposal.startsWith("'" + text + "'")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			}
		}
		return false;
	}

	/** Sets the range of the owner's text the chosen proposal replaces (x: start, y: end). */
	public void setSelection(Point selection) {
		// A null range resets to the empty range at offset 0.
		this.selection = selection == null ? new Point(0, 0) : selection;
	}

	/** Sets what was typed of the proposal so far (narrows the list). */
	public void setStartUIString(String start) {
		this.startUIString = start == null ? "" : start; //$NON-NLS-1$
	}

	/** Shows the proposals under the owner's caret; does nothing if there are none. */
	public void show() {
		final TypedIdStyledTextCellEditor cellEditor = owner.getCellEditor();
		if (cellEditor == null || cellEditor.getTypedIdStyledText() == null) {
			return;
		}
		final TypedIdStyledText text = cellEditor.getTypedIdStyledText();
		// Cleared before getItemsForDgm so that a subclass can refill the shown-to-database map
		// for this round only; a proposal not put back is inserted exactly as shown.
		fullNameValues.clear();
		final List<String> items = filter(getItemsForDgm());
		if (items.isEmpty()) {
			return;
		}
		// An earlier popup is closed first so that its key listener is removed before a new one is
		// added and only one listener acts on the keys.
		close();
		// NO_FOCUS keeps the keyboard focus in the text, so typing goes on there; navigation keys
		// reach the list only through the verify key listener below.
		popup = new Shell(text.getShell(), SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		popup.setLayout(new FillLayout());
		list = new org.eclipse.swt.widgets.List(popup, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		list.setItems(items.toArray(new String[0]));
		list.select(0);
		list.addListener(SWT.DefaultSelection, e -> choose(text));
		// getLocationAtOffset needs an offset within the text, hence the clamp to getCharCount.
		final Point caret = text.toDisplay(text.getLocationAtOffset(Math.min(selection.x, text.getCharCount())));
		final Point size = list.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Width is the list's preferred width plus 20, kept between 150 and 400; height is the
		// preferred height plus 4, capped at 200. For example, a preferred size of 90x300 gives
		// 150x200, and the list scrolls. The popup sits one line below the caret.
		popup.setBounds(caret.x, caret.y + text.getLineHeight(), Math.max(150, Math.min(size.x + 20, 400)),
				Math.min(size.y + 4, 200));
		// The cell editor's focus-loss handling stays suspended while the popup is open; close
		// lifts it on every path.
		cellEditor.setFocusLossSuspended(true);
		keyListener = e -> {
			if (popup == null || popup.isDisposed()) {
				return;
			}
			if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
				// Arrow keys move the selection by one and are clamped to the list (Up on index 0
				// gives -1, clamped to 0); doit=false keeps the caret in the text from moving.
				final int index = list.getSelectionIndex() + (e.keyCode == SWT.ARROW_DOWN ? 1 : -1);
				list.select(Math.max(0, Math.min(list.getItemCount() - 1, index)));
				list.showSelection();
				e.doit = false;
			} else if (e.character == SWT.CR || e.character == SWT.LF) {
				e.doit = false;
				choose(text);
			} else if (e.character == SWT.ESC) {
				e.doit = false;
				close();
			}
		};
		text.addVerifyKeyListener(keyListener);
		popup.setVisible(true);
	}

	private List<String> filter(List<String> items) {
		final List<String> result = new ArrayList<>();
		if (items == null) {
			return result;
		}
		// The typed start is trimmed and compared case-insensitively. An item passes if it starts
		// with the start once its single quotes are removed, or if it contains the start anywhere.
		// For example, start ab keeps Abc, xab and a'b. An empty start keeps every non-null item.
		final String start = startUIString.trim().toLowerCase(Locale.ROOT);
		for (final String item : items) {
			if (item != null && (start.isEmpty() || item.toLowerCase(Locale.ROOT).replace("'", "").startsWith(start) //$NON-NLS-1$ //$NON-NLS-2$
					|| item.toLowerCase(Locale.ROOT).contains(start))) {
				result.add(item);
			}
		}
		return result;
	}

	private void choose(TypedIdStyledText text) {
		// The selected item is read before close, because close disposes the popup and clears
		// list.
		final int index = list == null || list.isDisposed() ? -1 : list.getSelectionIndex();
		final String item = index < 0 ? null : list.getItem(index);
		close();
		if (item == null || text.isDisposed()) {
			return;
		}
		// A proposal missing from fullNameValues is taken as its own database text.
		final String dbText = fullNameValues.getOrDefault(item, item);
		final EList<TextFragmentTO> known = new BasicEList<>(fillArgumentValues());
		final ExpandedReferencingStringTO inserted = TypedIdUtil.convertDbTextToRefString(dbText, known, true);
		// Start is clamped to [0, length] and end to [start, length]. For example, selection (5,2)
		// on a 10-character text gives 5..5, which inserts without replacing anything.
		final int start = Math.max(0, Math.min(selection.x, text.getCharCount()));
		final int end = Math.max(start, Math.min(selection.y, text.getCharCount()));
		text.setSelection(start, end);
		text.insertFragments(inserted.getFragments());
		// Focus is handed back to the text so typing continues after the inserted fragments.
		text.setFocus();
	}

	private void close() {
		final TypedIdStyledTextCellEditor cellEditor = owner.getCellEditor();
		if (cellEditor != null) {
			// The listener is removed only while the text exists and is undisposed, but the fields
			// are cleared regardless. A second call finds nothing to dispose and only lifts the
			// suspension again.
			cellEditor.setFocusLossSuspended(false);
			if (keyListener != null && cellEditor.getTypedIdStyledText() != null
					&& !cellEditor.getTypedIdStyledText().isDisposed()) {
				cellEditor.getTypedIdStyledText().removeVerifyKeyListener(keyListener);
			}
		}
		keyListener = null;
		if (popup != null && !popup.isDisposed()) {
			popup.dispose();
		}
		popup = null;
		list = null;
	}
}
