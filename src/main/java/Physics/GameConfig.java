/*
 * Shared settings: a default 240x320 screen size used for layout, site and privacy addresses, and
 * the store name and app ID copied from ApplicationMidlet's static fields when this class is first
 * initialized, not updated afterwards.
 */
package Physics;

public final class GameConfig
{
    public static int screenWidth           = 240;
    public static int screenHeight          = 320;
    public static String siteUrl            = "www.gamestudio.example";
    public static String storeName          = ApplicationMidlet.store;
    public static String appId              = ApplicationMidlet.App_ID;
    public static String privacyUrl         = "http://www.gamestudio.example/privacy-policy.html";


    static
    {
    int table[] = {
            0, 2, 32, 36, 40, 44, 48, 52, 57, 61,
            66, 69, 74, 76
        };
    }


}
