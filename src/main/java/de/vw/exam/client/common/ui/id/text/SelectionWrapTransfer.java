/*
 * Serialises a SelectionWrap to bytes for the clipboard under its own registered type, and reads
 * it back. javaToNative writes the text, the first-range distance and the range count, then each
 * range's start, length, id, tooltip and visibility flag. nativeToJava reads the fields in exactly
 * that order, so the two methods must change together. Any I/O failure puts no data on the
 * clipboard when writing and gives null when reading.
 */
package de.vw.exam.client.common.ui.id.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/** Clipboard / drag-and-drop transfer of {@link SelectionWrap}s (typed-id text with its references). */
public final class SelectionWrapTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "de.vw.exam.client.common.ui.id.text.SelectionWrap"; //$NON-NLS-1$
	/**
	 * Registered with SWT once when the class loads; the single instance reuses this id for every
	 * operation.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final SelectionWrapTransfer INSTANCE = new SelectionWrapTransfer();

	private SelectionWrapTransfer() {
	}

	public static Transfer getInstance() {
		return INSTANCE;
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	protected boolean validate(Object object) {
		return object instanceof SelectionWrap;
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		if (!validate(object) || !isSupportedType(transferData)) {
			return;
		}
		final SelectionWrap wrap = (SelectionWrap) object;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			// writeUTF throws an IOException for strings over 65535 encoded bytes; the catch then
			// leaves the clipboard without this format.
			out.writeUTF(wrap.getSelectedText());
			out.writeInt(wrap.getFirstStyleRangeToLeftDistance());
			out.writeInt(wrap.getTypedIdStyleRanges().size());
			for (final BaseTypedIdStyleRange range : wrap.getTypedIdStyleRanges()) {
				out.writeInt(range.start);
				out.writeInt(range.length);
				// A null id and a null tooltip are written as empty strings; on reading, only the
				// tooltip is turned back into null.
				out.writeUTF(range.getTypedId() == null ? "" : range.getTypedId()); //$NON-NLS-1$
				out.writeUTF(range.getTooltip() == null ? "" : range.getTooltip()); //$NON-NLS-1$
				out.writeBoolean(range.isVisibleElement());
			}
		} catch (IOException e) {
			return;
		}
		super.javaToNative(bytes.toByteArray(), transferData);
	}

	@Override
	protected Object nativeToJava(TransferData transferData) {
		final byte[] bytes = (byte[]) super.nativeToJava(transferData);
		if (bytes == null) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
			final SelectionWrap wrap = new SelectionWrap();
			wrap.setSelectedText(in.readUTF());
			wrap.setFirstStyleRangeToLeftDistance(in.readInt());
			final int count = in.readInt();
			for (int i = 0; i < count; i++) {
				// Arguments are evaluated left to right, so start, length and id are read in the
				// order they were written.
				final BaseTypedIdStyleRange range = new BaseTypedIdStyleRange(in.readInt(), in.readInt(), in.readUTF());
				final String tooltip = in.readUTF();
				range.setTooltip(tooltip.isEmpty() ? null : tooltip);
				range.setVisibleElement(in.readBoolean());
				wrap.getTypedIdStyleRanges().add(range);
			}
			return wrap;
		} catch (IOException e) {
			return null;
		}
	}
}
