/*
 * Bundle keys shared by the client classes: XCore.BundleBuilder writes values under them and
 * XCore's static accessors read them back. A value only round-trips when both sides use the same
 * key.
 */
package qin.x_core.aidl;

public class XCoreConst {
    public static final String APP_KEY = "app_key";
    public static final String AT_ONCE = "atonce";
    public static final String BYTE_ARRAY = "byteArray";
    public static final String CMD_ID = "cmd_id";
    public static final String CMD_IDS = "cmd_ids";
    public static final String DATA_OBSERVER = "data_observer";
    public static final String FLOAT_ARRAY = "floatArray";
    public static final String INT_ARRAY = "intArray";
    public static final String INT_LIST = "intList";
    public static final String LONG_ARRAY = "longArray";
    public static final String MODULE = "module_id";
    public static final String NAME = "name";
    public static final String PACKAGE = "package";
    public static final String STRING_ARRAY = "stringArray";
    public static final String STRING_LIST = "stringList";
}
