/* Stand-in for GEF (org.eclipse.gef.ui.actions): clipboard for edit parts and models, written for this project, not the real library. */
package org.eclipse.gef.ui.actions;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;

/**
 * Puts any object on the system clipboard. The object stays in this process; the clipboard carries a
 * token through {@link #TRANSFER}, so other clipboard contents set later replace it as usual.
 */
public class Clipboard {
	private static final Transfer TRANSFER = new LocalTransfer();
	private static final Clipboard DEFAULT = new Clipboard();
	private Object fallbackContents;

	/** Holds the last object given to the transfer and hands it back for its token. */
	private static final class LocalTransfer extends ByteArrayTransfer {
		private static final String TYPE = "gef-standin-object-" + System.nanoTime();
		private static final int TYPE_ID = registerType(TYPE);
		private static final AtomicLong TOKENS = new AtomicLong();
		private long token;
		private Object object;

		protected int[] getTypeIds() {
			return new int[] { TYPE_ID };
		}

		protected String[] getTypeNames() {
			return new String[] { TYPE };
		}

		protected void javaToNative(Object value, TransferData data) {
			token = TOKENS.incrementAndGet();
			object = value;
			super.javaToNative(ByteBuffer.allocate(Long.BYTES).putLong(token).array(), data);
		}

		protected Object nativeToJava(TransferData data) {
			byte[] bytes = (byte[]) super.nativeToJava(data);
			return bytes != null && bytes.length == Long.BYTES && ByteBuffer.wrap(bytes).getLong() == token ? object : null;
		}
	}

	public static Clipboard getDefault() {
		return DEFAULT;
	}

	public Object getContents() {
		Display display = Display.getCurrent();
		// With no display on this thread, the object last set on this instance is returned; GEF's
		// Clipboard always reads the SWT clipboard.
		if (display == null) {
			return fallbackContents;
		}
		org.eclipse.swt.dnd.Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(display);
		try {
			Object contents = clipboard.getContents(TRANSFER);
			// where the system clipboard holds nothing at all (its owner is gone, or this process could not take it
			// yet), nothing has replaced what this process put there last
			return contents == null && clipboard.getAvailableTypeNames().length == 0 ? fallbackContents : contents;
		} finally {
			clipboard.dispose();
		}
	}

	public void setContents(Object contents) {
		fallbackContents = contents;
		Display display = Display.getCurrent();
		// Off the UI thread the object is kept only in this instance and never reaches the system
		// clipboard.
		if (display == null) {
			return;
		}
		org.eclipse.swt.dnd.Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(display);
		try {
			clipboard.setContents(new Object[] { contents }, new Transfer[] { TRANSFER });
		} finally {
			clipboard.dispose();
		}
	}
}
