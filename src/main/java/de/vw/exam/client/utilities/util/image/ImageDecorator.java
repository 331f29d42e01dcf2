/*
 * Builds a composite descriptor that draws an overlay icon into a corner of a base icon. The size
 * always comes from the base, and a null base is replaced by the blank placeholder. The overlay is
 * clamped to start inside the base when it is larger.
 */
package de.vw.exam.client.utilities.util.image;

import java.util.Objects;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Point;

/** Lays an overlay image over a base image. */
public final class ImageDecorator {
	private ImageDecorator() {
	}

	/**
	 * The base image with the overlay drawn in the corner given by {@code position} (IDecoration.TOP_LEFT 0,
	 * TOP_RIGHT 1, BOTTOM_LEFT 2, BOTTOM_RIGHT 3; other values centre it). A null base gives a blank 16x16 base,
	 * a null overlay the base alone.
	 */
	public static ImageDescriptor decorateImage(ImageDescriptor base, ImageDescriptor overlay, int position) {
		// A new descriptor on each call; equals and hashCode let image caches treat two equal
		// decorations as one image.
		return new Decorated(base, overlay, position);
	}

	private static final class Decorated extends CompositeImageDescriptor {
		private final ImageDescriptor base, overlay;
		private final int position;

		Decorated(ImageDescriptor base, ImageDescriptor overlay, int position) {
			// Replacing a null base means getSize, drawCompositeImage and equals can use the base
			// without null checks.
			this.base = base != null ? base : ImageDescriptor.createFromImageData(ExamImageDescriptor.blank());
			this.overlay = overlay;
			this.position = position;
		}

		@Override
		protected Point getSize() {
			// The composite is exactly as large as the base, and an overlay never enlarges it.
			CachedImageDataProvider p = createCachedImageDataProvider(base);
			return new Point(p.getWidth(), p.getHeight());
		}

		@Override
		protected void drawCompositeImage(int width, int height) {
			drawImage(createCachedImageDataProvider(base), 0, 0);
			if (overlay == null) {
				return;
			}
			CachedImageDataProvider o = createCachedImageDataProvider(overlay);
			// These are the offsets that put the overlay flush with the right and bottom edges.
			// Example: base 16x16 and overlay 7x8 give right 9 and bottom 8. An overlay larger
			// than the base clamps to 0.
			int right = Math.max(0, width - o.getWidth()), bottom = Math.max(0, height - o.getHeight());
			switch (position) {
			case IDecoration.TOP_LEFT -> drawImage(o, 0, 0);
			case IDecoration.TOP_RIGHT -> drawImage(o, right, 0);
			case IDecoration.BOTTOM_LEFT -> drawImage(o, 0, bottom);
			case IDecoration.BOTTOM_RIGHT -> drawImage(o, right, bottom);
			// Any other position centres the overlay, so the 16x16 base with the 7x8 overlay draws
			// it at (4,4).
			default -> drawImage(o, right / 2, bottom / 2);
			}
		}

		@Override
		public boolean equals(Object obj) {
			// The base is never null after construction, so it is compared directly; the overlay
			// may be null.
			return obj instanceof Decorated d && d.base.equals(base) && Objects.equals(d.overlay, overlay)
					&& d.position == position;
		}

		@Override
		public int hashCode() {
			return Objects.hash(base, overlay, position);
		}
	}
}
