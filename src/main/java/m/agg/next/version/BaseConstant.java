package m.agg.next.version;

/**
 * Shared values of the version package; REWMANAGER_KEY names the home screen's page (the speed
 * fragment's class).
 */
public class BaseConstant {

    public static String REWMANAGER_KEY;
}
