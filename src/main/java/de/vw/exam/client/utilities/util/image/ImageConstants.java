/*
 * Holds the icon keys used with ImageHelper, each a path relative to the plug-in root. String keys
 * go through ImageHelper's registry, which loads them on first use because they start with
 * "icons/" and end in ".gif". SEQUENCE_DIAGRAM is a ready descriptor instead and goes through the
 * descriptor lookup.
 */
package de.vw.exam.client.utilities.util.image;

/**
 * Keys of the shared images for {@link ImageHelper}. Each key is the path of the icon inside the plug-in
 * ({@link ImageHelper#PLUGIN_ID}); a missing file shows as a blank placeholder.
 */
public final class ImageConstants {
	/**
	 * Each path must keep the "icons/" prefix and a .gif or .png suffix, or
	 * ImageHelper.getImage(String) will not load it lazily and returns null.
	 */
	public static final String BREAKPOINT = "icons/obj16/breakpoint.gif";
	public static final String BREAKPOINT_CONDITION = "icons/obj16/breakpoint_condition.gif";
	public static final String BREAKPOINT_CONDITION_SKIP = "icons/obj16/breakpoint_condition_skip.gif";
	public static final String BREAKPOINT_DISABLED = "icons/obj16/breakpoint_disabled.gif";
	public static final String BREAKPOINT_DISABLED_CONDITION = "icons/obj16/breakpoint_disabled_condition.gif";
	public static final String BREAKPOINT_DISABLED_CONDITION_SKIP = "icons/obj16/breakpoint_disabled_condition_skip.gif";
	public static final String BREAKPOINT_DISABLED_SKIP = "icons/obj16/breakpoint_disabled_skip.gif";
	public static final String BREAKPOINT_SKIP = "icons/obj16/breakpoint_skip.gif";
	public static final String CLASS = "icons/obj16/class.gif";
	public static final String OPERATION = "icons/obj16/operation.gif";
	public static final String PARAMETER = "icons/obj16/parameter.gif";
	public static final String PARAMETER_CLASS = "icons/obj16/parameter_class.gif";
	public static final String PARAMETER_GROUP = "icons/obj16/parameter_group.gif";
	public static final String PROBLEM_OVR = "icons/ovr16/problem_ovr.gif";
	public static final String WATCH_EXPRESSION = "icons/obj16/watch_expression.gif";
	/**
	 * This is built during class initialisation, which is fine because PLUGIN_ID is a string
	 * literal constant. Passing it to ImageHelper.getImage(ImageDescriptor) yields one cached
	 * image for all equal descriptors.
	 */
	public static final ExamImageDescriptor SEQUENCE_DIAGRAM = new ExamImageDescriptor(ImageHelper.PLUGIN_ID,
			"icons/obj16/sequence_diagram.gif");

	private ImageConstants() {
	}
}
