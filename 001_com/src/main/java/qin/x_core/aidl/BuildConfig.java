package qin.x_core.aidl;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
