/*
 * Stand-in for the DVT platform's image registry. The host's icons are not part of this build: every image is one
 * blank 16x16 placeholder.
 */
package ro.evvono.dvt.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class DVTImages {

    /** A transparent 16x16 image. */
    private static final ImageDescriptor BLANK = ImageDescriptor.createFromImageDataProvider(zoom -> {
        ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB[] { new RGB(255, 255, 255), new RGB(0, 0, 0) }));
        data.transparentPixel = 0;
        return data;
    });

    public static final ImageDescriptor DESC_E_MODULE = BLANK;
    public static final ImageDescriptor DESC_E_MODULE_LINKED = BLANK;
    public static final ImageDescriptor DESC_LAUNCH_MAIN_TAB = BLANK;
    public static final ImageDescriptor EXPECT = BLANK;
    public static final ImageDescriptor E_LANGUAGE = BLANK;
    public static final ImageDescriptor IMG_LINTER = BLANK;
    public static final ImageDescriptor IMG_TAB_OVM_ARCH = BLANK;
    public static final ImageDescriptor IMG_TAB_OVM_CHECKS = BLANK;
    public static final ImageDescriptor IMG_TAB_OVM_STATS = BLANK;
    public static final ImageDescriptor INSTANCE_LOOP = BLANK;
    public static final ImageDescriptor LINT_WIZARD = BLANK;
    public static final ImageDescriptor MACROS = BLANK;
    public static final ImageDescriptor METHOD_TYPE = BLANK;
    public static final ImageDescriptor NONE = BLANK;
    public static final ImageDescriptor OUTLINE_CONSTRAINT = BLANK;
    public static final ImageDescriptor OUTLINE_ENUM_ITEM = BLANK;
    public static final ImageDescriptor OUTLINE_EVENT = BLANK;
    public static final ImageDescriptor OUTLINE_FIELD = BLANK;
    public static final ImageDescriptor OUTLINE_FORK_JOIN = BLANK;
    public static final ImageDescriptor OUTLINE_FORK_JOIN_PROCESS = BLANK;
    public static final ImageDescriptor OUTLINE_INTERFACE_CLASS = BLANK;
    public static final ImageDescriptor OUTLINE_INTERFACE_CLASS_GRAY = BLANK;
    public static final ImageDescriptor OUTLINE_METHOD = BLANK;
    public static final ImageDescriptor OUTLINE_PACKAGE = BLANK;
    public static final ImageDescriptor OUTLINE_PSTRUCT = BLANK;
    public static final ImageDescriptor OUTLINE_PSTRUCT_HALF = BLANK;
    public static final ImageDescriptor OUTLINE_PUNIT = BLANK;
    public static final ImageDescriptor OUTLINE_PUNIT_HALF = BLANK;
    public static final ImageDescriptor OUTLINE_PUNIT_INSTANCE = BLANK;
    public static final ImageDescriptor OUTLINE_SDL_AGENT = BLANK;
    public static final ImageDescriptor OUTLINE_SDL_SCENARIO = BLANK;
    public static final ImageDescriptor OUTLINE_SEQUENCE = BLANK;
    public static final ImageDescriptor OUTLINE_SEQUENCE_ITEM = BLANK;
    public static final ImageDescriptor OUTLINE_SLN_ACTION = BLANK;
    public static final ImageDescriptor OUTLINE_SLN_COMPONENT = BLANK;
    public static final ImageDescriptor OUTLINE_SLN_TOKEN = BLANK;
    public static final ImageDescriptor OUTLINE_STRUCT = BLANK;
    public static final ImageDescriptor OUTLINE_STRUCT_EXTEND = BLANK;
    public static final ImageDescriptor OUTLINE_STRUCT_EXTEND_GRAY = BLANK;
    public static final ImageDescriptor OUTLINE_STRUCT_GRAY = BLANK;
    public static final ImageDescriptor OUTLINE_STRUCT_WHEN = BLANK;
    public static final ImageDescriptor OUTLINE_STRUCT_WHEN_GRAY = BLANK;
    public static final ImageDescriptor OUTLINE_TYPE = BLANK;
    public static final ImageDescriptor OUTLINE_TYPE_EXTEND = BLANK;
    public static final ImageDescriptor OUTLINE_UNIT = BLANK;
    public static final ImageDescriptor OUTLINE_UNIT_EXTEND = BLANK;
    public static final ImageDescriptor OUTLINE_UNIT_EXTEND_GRAY = BLANK;
    public static final ImageDescriptor OUTLINE_UNIT_GRAY = BLANK;
    public static final ImageDescriptor OUTLINE_UNIT_INSTANCE = BLANK;
    public static final ImageDescriptor OUTLINE_UNIT_WHEN = BLANK;
    public static final ImageDescriptor OUTLINE_UNIT_WHEN_GRAY = BLANK;
    public static final ImageDescriptor OVM_ARCHITECTURE_BUTTON = BLANK;
    public static final ImageDescriptor OVM_ARROW_LEFT_RIGHT_IMG = BLANK;
    public static final ImageDescriptor OVM_ARROW_RIGHT_LEFT_IMG = BLANK;
    public static final ImageDescriptor OVM_AUTOMATIC = BLANK;
    public static final ImageDescriptor OVM_CHECKS_BUTTON = BLANK;
    public static final ImageDescriptor OVM_CHECK_PROPERTIES = BLANK;
    public static final ImageDescriptor OVM_DARROW_LEFT_RIGHT_IMG = BLANK;
    public static final ImageDescriptor OVM_DARROW_RIGHT_LEFT_IMG = BLANK;
    public static final ImageDescriptor OVM_EXPORT_HTML_BUTTON = BLANK;
    public static final ImageDescriptor OVM_MANUAL = BLANK;
    public static final ImageDescriptor OVM_MARK_AS_FAILED = BLANK;
    public static final ImageDescriptor OVM_MARK_AS_NOT_APPLIED = BLANK;
    public static final ImageDescriptor OVM_MARK_AS_PASSED = BLANK;
    public static final ImageDescriptor OVM_REPORT_REFRESH = BLANK;
    public static final ImageDescriptor OVM_RESTORE_DEFAULTS = BLANK;
    public static final ImageDescriptor OVM_STATISTICS_BUTTON = BLANK;
    public static final ImageDescriptor OVM_STATUS_DISABLED = BLANK;
    public static final ImageDescriptor OVM_STATUS_ERROR = BLANK;
    public static final ImageDescriptor OVM_STATUS_INFO = BLANK;
    public static final ImageDescriptor OVM_STATUS_NOT_APPLIED = BLANK;
    public static final ImageDescriptor OVM_STATUS_PASSED = BLANK;
    public static final ImageDescriptor OVM_STATUS_WARNING = BLANK;
    public static final ImageDescriptor OVM_SUMMARY = BLANK;
    public static final ImageDescriptor OVR_OUTSIDE_PACKAGE = BLANK;
    public static final ImageDescriptor OVR_PHYSICAL_CLASS = BLANK;
    public static final ImageDescriptor PACKAGE_GRAY = BLANK;
    public static final ImageDescriptor PORT_BUFFER_IN = BLANK;
    public static final ImageDescriptor PORT_BUFFER_OUT = BLANK;
    public static final ImageDescriptor PORT_EVENT_IN = BLANK;
    public static final ImageDescriptor PORT_EVENT_INOUT = BLANK;
    public static final ImageDescriptor PORT_EVENT_OUT = BLANK;
    public static final ImageDescriptor PORT_INTERFACE_IN = BLANK;
    public static final ImageDescriptor PORT_INTERFACE_OUT = BLANK;
    public static final ImageDescriptor PORT_METHOD_IN = BLANK;
    public static final ImageDescriptor PORT_METHOD_OUT = BLANK;
    public static final ImageDescriptor PORT_SIMPLE_IN = BLANK;
    public static final ImageDescriptor PORT_SIMPLE_INOUT = BLANK;
    public static final ImageDescriptor PORT_SIMPLE_OUT = BLANK;
    public static final ImageDescriptor SLN_COMPONENT_INSTANCE = BLANK;
    public static final ImageDescriptor SLN_EXECUTABLE_INSTANCE = BLANK;
    public static final ImageDescriptor SLN_PLACE_INSTANCE = BLANK;
    public static final ImageDescriptor SLN_THREAD_INSTANCE = BLANK;
    public static final ImageDescriptor TYPES = BLANK;

    /** Images created on the display, one per descriptor. */
    public static final ImageCache imageCache = new ImageCache();

    public static class ImageCache {

        private final Map<ImageDescriptor, Image> fImages = new HashMap<>();

        public synchronized Image getImage(ImageDescriptor descriptor) {
            if (descriptor == null) {
                return null;
            }
            return fImages.computeIfAbsent(descriptor, d -> d.createImage(Display.getCurrent() != null
                    ? Display.getCurrent() : Display.getDefault()));
        }
    }
}
