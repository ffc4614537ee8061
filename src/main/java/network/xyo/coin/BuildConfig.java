package network.xyo.coin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "network.xyo.coin";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 464;
  public static final String VERSION_NAME = "4.6 release4";
  public static final boolean ALLOW_DEV_URL = false;
  public static final boolean TEST_SENSE360 = false;
  public static final boolean TEST_PRIVONOR = false;
  public static final boolean TEST_FIRSTRUN = false;
  public static final boolean TEST_REFERRER = false;
  public static final boolean TEST_ONBOARDING = false;
  public static final boolean TEST_SLOW_CONNECTION = false;
  public static final boolean TEST_STATUSBARS = false;
  public static final boolean USE_XYO_BLE = false;
  public static final boolean MOVIE = false;
  public static final boolean FORCE_AB_TEST_RESULT = false;
  public static final boolean SHOW_TEST_BUTTON = false;
  public static final boolean ENABLE_MINE_ANYWHERE = false;
  public static final boolean ENABLE_DEBUG_LOG = false;
  public static final boolean EMULATOR_MODE = false;
}
